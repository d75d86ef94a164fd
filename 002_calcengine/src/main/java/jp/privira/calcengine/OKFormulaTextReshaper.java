/*
 * Rewrites formula text so implied multiplication becomes an explicit "*", for example "2(3)"
 * becomes "2*(3)"; reshape only applies insertAsterisk. insertAsterisk makes two right-to-left
 * passes. The first inserts "*" before an opening bracket, pi, a function name or x unless
 * operator, opening bracket or function text precedes it. The second inserts "*" after a closing
 * bracket, pi or x unless an operator or closing bracket follows.
 */
package jp.privira.calcengine;

public class OKFormulaTextReshaper {
	public static String reshape(String formulaText) {
		String rft=formulaText;

		rft=insertAsterisk(rft);

		return rft;
	}

	public static String insertAsterisk(String formulaText) {
		String rft=formulaText;

		// Insert "*" before a parenthesis, constant, function name or "x" that directly follows an operand

		// A rough way is as the following.  This loop is from the last character to before the first character.
		for (int i_current=rft.length()-1;i_current>0;i_current--) {
			// An insertion at i_current only changes text from that index on, so the lower indices
			// still to visit keep their meaning. Index 0 is never reached, so no "*" is put before
			// the first character.
			String s_lastpart=rft.substring(i_current);
			String s_firstpart1=rft.substring(0,i_current);
			// The "a" check keeps the sin in "asin" from becoming "a*sin". The x checks skip the x
			// inside "exp" and the x ending "hex". The i_current < 2 guard keeps substring off a
			// negative index.
			if (s_lastpart.startsWith("[")
				|| s_lastpart.startsWith("{")
				|| s_lastpart.startsWith("(")
				|| s_lastpart.startsWith("\u03C0")
				|| s_lastpart.startsWith("pi")
				|| s_lastpart.startsWith("abs")
				|| s_lastpart.startsWith("sqrt")
				|| s_lastpart.startsWith("\u221A")
				|| s_lastpart.startsWith("log")
				|| s_lastpart.startsWith("ln")
				|| s_lastpart.startsWith("exp")
				|| ((s_lastpart.startsWith("sin")
					|| s_lastpart.startsWith("cos")
					|| s_lastpart.startsWith("tan")
				) && !rft.substring(i_current-1).startsWith("a"))
				|| s_lastpart.startsWith("asin")
				|| s_lastpart.startsWith("acos")
				|| s_lastpart.startsWith("atan")
				|| s_lastpart.startsWith("hex")
				|| s_lastpart.startsWith("oct")
				|| s_lastpart.startsWith("bin")
				|| (s_lastpart.startsWith("x")
					&& !rft.substring(i_current-1).startsWith("exp")
					&& ( 	i_current < 2
							|| (i_current >= 2
								&& !rft.substring(i_current-2).startsWith("hex")
							)
					)
				)
			) {
				if (!(s_firstpart1.endsWith("+")
					|| s_firstpart1.endsWith("-")
					|| s_firstpart1.endsWith("*")
					|| s_firstpart1.endsWith("/")
					|| s_firstpart1.endsWith("^")
					|| s_firstpart1.endsWith("[")
					|| s_firstpart1.endsWith("{")
					|| s_firstpart1.endsWith("(")
					|| s_firstpart1.endsWith("abs")
					|| s_firstpart1.endsWith("sqrt")
					|| s_firstpart1.endsWith("\u221A")
					|| s_firstpart1.endsWith("log")
					|| s_firstpart1.endsWith("ln")
					|| s_firstpart1.endsWith("exp")
					|| s_firstpart1.endsWith("sin")
					|| s_firstpart1.endsWith("cos")
					|| s_firstpart1.endsWith("tan")
					|| s_firstpart1.endsWith("sinh")
					|| s_firstpart1.endsWith("cosh")
					|| s_firstpart1.endsWith("tanh")
					|| s_firstpart1.endsWith("hex")
					|| s_firstpart1.endsWith("oct")
					|| s_firstpart1.endsWith("bin")
				)) {
					// For "2pi", index 1 matches "pi" and the prefix "2" ends in no listed text,
					// giving "2*pi".
					rft=s_firstpart1+"*"+s_lastpart;
				}
			}
		}

		// Insert "*" after a closing parenthesis, constant or "x" that is directly followed by an operand
		for (int i_last=rft.length()-2;i_last>=0;i_last--) {
			// Starting at length-2 means a character always follows. Inserting after i_last leaves
			// the lower indices unchanged.
			String s_firstpart=rft.substring(0,i_last+1);
			if (s_firstpart.endsWith("]")
				|| s_firstpart.endsWith("}")
				|| s_firstpart.endsWith(")")
				|| s_firstpart.endsWith("\u03C0")
				|| s_firstpart.endsWith("pi")
				|| (s_firstpart.endsWith("x")
					&& ( 	i_last < 1
							|| (i_last >= 1
								&& !rft.substring(i_last-1).startsWith("exp")
							)
					)
					&& ( 	i_last < 2
							|| (i_last >= 2
								&& !rft.substring(i_last-2).startsWith("hex")
							)
					)
				)
			) {
				String s_secondpart=rft.substring(i_last+1);

				if (!(s_secondpart.startsWith("+")
					|| s_secondpart.startsWith("-")
					|| s_secondpart.startsWith("*")
					|| s_secondpart.startsWith("/")
					|| s_secondpart.startsWith("^")
					|| s_secondpart.startsWith("]")
					|| s_secondpart.startsWith("}")
					|| s_secondpart.startsWith(")")
				)) {
					// For "(2)3", index 2 gives prefix "(2)", which ends with ")", and "3"
					// follows, giving "(2)*3".
					rft=s_firstpart+"*"+s_secondpart;
				}
			}
		}

		return rft;
	}
}
