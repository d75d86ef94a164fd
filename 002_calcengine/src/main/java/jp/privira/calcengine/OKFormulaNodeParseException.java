/*
 * Unchecked exception that carries only a message; its constant holds opening text for a no-number
 * report.
 */
package jp.privira.calcengine;

public class OKFormulaNodeParseException extends RuntimeException {

    public static final String MESSAGE_SEGMENT0_NO_NUMBER = "No number at ";

    public OKFormulaNodeParseException(String message) {
        super(message);
    }
}
