/*
 * Scans formula text once, left to right, tracking the nesting depth of [ ], { } and ( ) as one
 * shared count. It throws OKFormulaTextParenthesesException when a closer has no opener or when
 * the text ends with an opener unclosed, and returns normally otherwise, including for empty text.
 */
package jp.privira.calcengine;

import java.util.ArrayList;

public class OKFormulaTextParenthesesChecker {
	public static void check(String formulaText) {
		// ***** Check of parentheses *****
		// [ ] {} ()

		int ndepth=0;
		// Index of the last left parenthesis opened at each depth
		ArrayList indexes_lastleft=new ArrayList();

		for (int nchar=0;nchar < formulaText.length();nchar++) {
			// A closer lowers the depth only on the following step, so while the closer itself is
			// examined, the depth still includes the bracket it closes.
			if (nchar>0) {
				if (formulaText.substring(nchar-1,nchar).equals("]")
				|| formulaText.substring(nchar-1,nchar).equals("}")
				|| formulaText.substring(nchar-1,nchar).equals(")")) {
					ndepth--;
				}
			}
			if (formulaText.substring(nchar,nchar+1).equals("[")
			|| formulaText.substring(nchar,nchar+1).equals("{")
			|| formulaText.substring(nchar,nchar+1).equals("(")) {
				ndepth++;
				// The slot for this depth already exists from an earlier, finished group, so it is
				// replaced rather than appended; the list size always stays at least the current
				// depth.
				if (indexes_lastleft.size()>ndepth-1) {
					indexes_lastleft.remove(ndepth-1);
					indexes_lastleft.add(ndepth-1,new Integer(nchar));
				} else {
					indexes_lastleft.add(new Integer(nchar));
				}
			}
			// Because of the delayed decrement, a depth of zero or less at a closer means nothing
			// is open, e.g. "a)" gives depth 0 at index 1 and reports "(" expected with "a)".
			if (ndepth<=0
				&& (formulaText.substring(nchar,nchar+1).equals("]")
				|| formulaText.substring(nchar,nchar+1).equals("}")
				|| formulaText.substring(nchar,nchar+1).equals(")")
			)) {
				String s_lastleft="";
				if (formulaText.substring(nchar,nchar+1).equals("]")) {
					s_lastleft="[";
				} else if (formulaText.substring(nchar,nchar+1).equals("}")){
					s_lastleft="{";
				} else {
					s_lastleft="(";
				}
				throw new OKFormulaTextParenthesesException("\""+s_lastleft+"\""+OKFormulaTextParenthesesException.MESSAGE_SEGMENT0_LEFT_PARENTHESIS_EXPECTED+"\""+formulaText.substring(0,nchar+1)+"\"");
			}
			// Only the last character decides unclosed openers.
			if (nchar==formulaText.length()-1) {
				if  (formulaText.substring(nchar,nchar+1).equals("]")
					|| formulaText.substring(nchar,nchar+1).equals("}")
					|| formulaText.substring(nchar,nchar+1).equals(")")
				) {
					// The final closer's decrement never happens, so one level is still counted
					// for it, e.g. "((a)" has depth 2 here and reports the opener at slot 0 with
					// "((a)".
					if (ndepth>=2) {
						int i_lastleft=((Integer)(indexes_lastleft.get(ndepth-2))).intValue();
						String s_lastleft=formulaText.substring(i_lastleft,i_lastleft+1);
						String s_correspondedright="";
						if (s_lastleft.equals("[")) {
							s_correspondedright="]";
						} else if (s_lastleft.equals("{")) {
							s_correspondedright="}";
						} else {
							s_correspondedright=")";
						}
						throw new OKFormulaTextParenthesesException("\""+s_correspondedright+"\""+OKFormulaTextParenthesesException.MESSAGE_SEGMENT0_RIGHT_PARENTHESIS_EXPECTED+"\""+formulaText.substring(i_lastleft)+"\"");
					}
				} else {
					// For "(a", the depth is 1 at the end, slot 0 holds index 0, and the method
					// reports ")" expected with "(a".
					if (ndepth>=1) {
						int i_lastleft=((Integer)(indexes_lastleft.get(ndepth-1))).intValue();
						String s_lastleft=formulaText.substring(i_lastleft,i_lastleft+1);
						String s_correspondedright="";
						if (s_lastleft.equals("[")) {
							s_correspondedright="]";
						} else if (s_lastleft.equals("{")) {
							s_correspondedright="}";
						} else {
							s_correspondedright=")";
						}
						throw new OKFormulaTextParenthesesException("\""+s_correspondedright+"\""+OKFormulaTextParenthesesException.MESSAGE_SEGMENT0_RIGHT_PARENTHESIS_EXPECTED+"\""+formulaText.substring(i_lastleft)+"\"");
					}
				}
			}
		}
	}
}
