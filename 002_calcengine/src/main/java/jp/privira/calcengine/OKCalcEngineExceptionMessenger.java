/*
 * Maps an exception to a short display name by its type. Each name is read from a resource bundle
 * on first use and cached in a field, so later calls skip the lookup. Five exception types have
 * keys; anything else, including null, gets the fixed name "Exception".
 */
package jp.privira.calcengine;

import jp.privira.lang.OKExceptionMessenger;
import jp.privira.util.resource.OKGUIResourceBundle;

public class OKCalcEngineExceptionMessenger extends OKExceptionMessenger {
	
	private OKGUIResourceBundle resBundle = new OKGUIResourceBundle("jp.privira.calcengine.resources.OKCalcEngineExceptionMessengerResources");
	
	/**
	 * Each of these stays null until its type is first seen, then keeps the bundle's text for this
	 * instance.
	 */
	private String plainNameOfOKFormulaTextParenthesesException;
	private String plainNameOfOKFormulaNodeParseException;
	private String plainNameOfArithmeticException;
	private String plainNameOfNumberFormatException;
	private String plainNameOfOKFormulaNodeCalcException;
	
	public String getPlainName(Exception ex) {
		String plainName = "";
		// The instanceof checks run in this order, so an exception that matches two branches gets
		// the earlier name; null matches none and falls to the last branch.
		if (ex instanceof OKFormulaTextParenthesesException) {
			if (plainNameOfOKFormulaTextParenthesesException == null)
				plainNameOfOKFormulaTextParenthesesException = resBundle.getString("plainNameOfOKFormulaTextParenthesesException", "Parentheses Exception");
			plainName = plainNameOfOKFormulaTextParenthesesException;
		} else if (ex instanceof OKFormulaNodeParseException) {
			if (plainNameOfOKFormulaNodeParseException == null)
				plainNameOfOKFormulaNodeParseException = resBundle.getString("plainNameOfOKFormulaNodeParseException", "Syntax Exception");
			plainName = plainNameOfOKFormulaNodeParseException;
		} else if (ex instanceof ArithmeticException) {
			if (plainNameOfArithmeticException == null)
				plainNameOfArithmeticException = resBundle.getString("plainNameOfArithmeticException", "Arithmetic Exception");
			plainName = plainNameOfArithmeticException;
		} else if (ex instanceof NumberFormatException) {
			if (plainNameOfNumberFormatException == null)
				plainNameOfNumberFormatException = resBundle.getString("plainNameOfNumberFormatException", "Number Format Exception");
			plainName = plainNameOfNumberFormatException;
		} else if (ex instanceof OKFormulaNodeCalcException) {
			if (plainNameOfOKFormulaNodeCalcException == null)
				plainNameOfOKFormulaNodeCalcException = resBundle.getString("plainNameOfOKFormulaNodeCalcException", "Calc Exception");
			plainName = plainNameOfOKFormulaNodeCalcException;
		} else {
			// This name is not read from the bundle and is not cached.
			plainName = "Exception";
		}
		return plainName;
	}
}
