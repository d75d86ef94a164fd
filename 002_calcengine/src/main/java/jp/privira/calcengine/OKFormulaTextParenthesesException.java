/*
 * Unchecked exception whose message is just the given reason; both public constants hold the
 * identical fragment " expected at ".
 */
package jp.privira.calcengine;

public class OKFormulaTextParenthesesException extends RuntimeException {
	public final static String MESSAGE_SEGMENT0_LEFT_PARENTHESIS_EXPECTED=" expected at ";
	public final static String MESSAGE_SEGMENT0_RIGHT_PARENTHESIS_EXPECTED=" expected at ";

	public OKFormulaTextParenthesesException(String reason) {
		super(reason);
	}
}
