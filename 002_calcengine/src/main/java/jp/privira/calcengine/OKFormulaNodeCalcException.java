/*
 * Unchecked exception that carries only a message; its constant holds opening text for an
 * out-of-domain report.
 */
package jp.privira.calcengine;

public class OKFormulaNodeCalcException extends RuntimeException {

    public static final String MESSAGE_SEGMENT0_OUT_OF_DOMAIN =
        "Out of domain at ";

    public OKFormulaNodeCalcException(String message) {
        super(message);
    }
}
