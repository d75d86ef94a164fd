/*
 * Holds formula text and finds where it splits around an operator outside all brackets: the
 * rightmost binary + or -, the rightmost * or /, or the first ^. Each search gives -1 when there
 * is no match. One more method tests for a single bracket pair around the whole text. Every search
 * keeps a depth counter in which [, { and ( and their closers are interchangeable, and reads the
 * text only through the formula* helpers.
 */
package jp.privira.calcengine;

import java.io.Serializable;

public class OKFormulaContext implements Serializable {
	
	private String formulaText;
	
	public OKFormulaContext(String formulaText) {
		this.formulaText = formulaText;
	}
	
	/**
	 * A + or - is skipped at index 0, after an operator, or after a function name, so "2*-3+4"
	 * gives 4 and "2*-3" gives -1.
	 */
	public int lastIndexOfAdditionOrSubtractionInDepth0() {
		int index = -1;
		int depth = 0;
		for (int i = formulaLength() - 1; i >= 0; i--) {
			if (formulaSubstring(i, i + 1).equals("]") ||
					formulaSubstring(i, i + 1).equals("}") ||
					formulaSubstring(i, i + 1).equals(")"))
				depth++;
			// Depth drops only after the scan has passed left of an opening bracket. So in
			// "1-(2+3)" the '(' at 2 still counts as inside, and the '-' at 1 is found.
			if (i + 1 < formulaLength() &&
					(formulaSubstring(i + 1, i + 2).equals("[") ||
							formulaSubstring(i + 1, i + 2).equals("{") ||
							formulaSubstring(i + 1, i + 2).equals("(")))
				depth--;
			if ((depth > 0)) {
				//do nothing
			} else if ((i > 0)
							&& !formulaSubstring(i - 1, i).equals("+")
							&& !formulaSubstring(i - 1, i).equals("-")
							&& !formulaSubstring(i - 1, i).equals("*")
							&& !formulaSubstring(i - 1, i).equals("/")
							&& !formulaSubstring(i - 1, i).equals("^")) {
				// In "3*sin-1" this skips the '-' after sin, and the call returns -1.
				if ((i > 2) && formulaSubstring(i - 3, i).equals("abs")) {
					//do nothing
				} else if ((i > 3) && formulaSubstring(i - 4, i).equals("sqrt")) {
					//do nothing
				} else if ((i > 0) && formulaSubstring(i - 1, i).equals("\u221a")) {
					//do nothing
				} else if ((i > 2) && formulaSubstring(i - 3, i).equals("log")) {
					//do nothing
				} else if ((i > 1) && formulaSubstring(i - 2, i).equals("ln")) {
					//do nothing
				} else if ((i > 2) && formulaSubstring(i - 3, i).equals("exp")) {
					//do nothing
				} else if ((i > 2) && formulaSubstring(i - 3, i).equals("sin")) {
					//do nothing
				} else if ((i > 2) && formulaSubstring(i - 3, i).equals("cos")) {
					//do nothing
				} else if ((i > 2) && formulaSubstring(i - 3, i).equals("tan")) {
					//do nothing
				} else if ((i > 3) && formulaSubstring(i - 4, i).equals("sinh")) {
					//do nothing
				} else if ((i > 3) && formulaSubstring(i - 4, i).equals("cosh")) {
					//do nothing
				} else if ((i > 3) && formulaSubstring(i - 4, i).equals("tanh")) {
					//do nothing
				} else if ((i > 2) && formulaSubstring(i - 3, i).equals("hex")) {
					//do nothing
				} else if ((i > 2) && formulaSubstring(i - 3, i).equals("oct")) {
					//do nothing
				} else if ((i > 2) && formulaSubstring(i - 3, i).equals("bin")) {
					//do nothing
				} else if (formulaSubstring(i, i + 1).equals("+") ||
						formulaSubstring(i, i + 1).equals("-")) {
					index = i;
					break;
				}
			}
		}
		return index;
	}
	
	/**
	 * Uses the same depth rule with no sign checks; the rightmost match leaves earlier operators
	 * before it, so "8/4/2" gives 3.
	 */
	public int lastIndexOfMultiplicationOrDivisionInDepth0() {
		int index = -1;
		int depth = 0;
		for (int i = formulaLength() - 1; i >= 0; i--) {
			if (formulaSubstring(i, i + 1).equals("]") ||
					formulaSubstring(i, i + 1).equals("}") ||
					formulaSubstring(i, i + 1).equals(")"))
				depth++;
			if (i + 1 < formulaLength() &&
					(formulaSubstring(i + 1, i + 2).equals("[") ||
							formulaSubstring(i + 1, i + 2).equals("{") ||
							formulaSubstring(i + 1, i + 2).equals("(")))
				depth--;
			if ((depth > 0)) {
				//do nothing
			} else if ((formulaSubstring(i, i + 1).equals("*") ||
					formulaSubstring(i, i + 1).equals("/"))
					) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Scans left to right instead and skips index 0, so "2^3^2" gives 1 with "3^2" after it; a
	 * closing bracket still counts as inside at its own position.
	 */
	public int firstIndexOfPowerInDepth0() {
		int index = -1;
		int depth = 0;
		for (int i = 0; i < formulaLength(); i++) {
			if (formulaSubstring(i, i + 1).equals("[") ||
					formulaSubstring(i, i + 1).equals("{") ||
					formulaSubstring(i, i + 1).equals("("))
				depth++;
			if (i > 0 &&
					(formulaSubstring(i - 1, i).equals("]") ||
							formulaSubstring(i - 1, i).equals("}") ||
							formulaSubstring(i - 1, i).equals(")")))
				depth--;
			if ((depth > 0)) {
				//do nothing
			} else if (((i > 0))
					&& formulaSubstring(i, i + 1).equals("^")) {
					index = i;
					break;					
				}
		}
		return index;
	}
	
	/**
	 * True for "((1))" or "()". False for "(1)+(2)", whose first bracket closes at index 2 before
	 * the end, for "(1", and for empty text.
	 */
	public boolean isInParentheses() {
		int depth = 0;
		if (formulaStartsWith("[") ||
				formulaStartsWith("{") ||
				formulaStartsWith("(")) {
			//do nothing next
		} else {
			return false;
		}
		for (int i = 0; i < formulaLength(); i++) {
			if (formulaSubstring(i, i + 1).equals("[") ||
					formulaSubstring(i, i + 1).equals("{") ||
					formulaSubstring(i, i + 1).equals("("))
				depth++;
			if (i > 0 && 
					(formulaSubstring(i - 1, i).equals("]") ||
							formulaSubstring(i - 1, i).equals("}") ||
							formulaSubstring(i - 1, i).equals(")")))
				depth--;
			if (i < formulaLength() - 1 &&
					(formulaSubstring(i, i + 1).equals("]") ||
							formulaSubstring(i, i + 1).equals("}") ||
							formulaSubstring(i, i + 1).equals(")")) &&
					depth == 1) {
				return false;
			}
		}
		// The final closer is never subtracted in the loop, so depth 1 here means every earlier
		// bracket matched.
		if ((formulaEndsWith("]") ||
				formulaEndsWith("}") ||
				formulaEndsWith(")")) &&
				depth == 1) {
			//do nothing
		} else {
			return false;
		}				
		return true;
	}
	
	public int formulaLength() {
		return formulaText.length();
	}
	
	public String formulaSubstring(int beginIndex, int endIndex) {
		return formulaText.substring(beginIndex, endIndex);
	}
	
	public boolean formulaStartsWith(String prefix) {
		return formulaText.startsWith(prefix);
	}
	
	public boolean formulaEndsWith(String suffix) {
		return formulaText.endsWith(suffix);
	}
	
	@Override
	public String toString() {
		return formulaText;
	}
}
