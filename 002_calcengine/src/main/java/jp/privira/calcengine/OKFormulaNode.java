/*
 * Parses a calculator formula string into a tree of nodes and evaluates that tree in either double
 * or BigDecimal arithmetic. getParsedRootNode checks the parentheses, reshapes the text and builds
 * the root. The root's parse splits its text at the first rule that matches and recursively parses
 * each piece into child nodes held in nodeList. Each node records its kind in type, while leaves
 * keep their text and read it as a variable, constant, prefixed integer or decimal only at
 * evaluation time. Evaluation walks the tree bottom-up, so one parsed tree can be computed
 * repeatedly with different variable maps and angle units, but parse must have run first because
 * every calc call branches on type.
 */
package jp.privira.calcengine;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

public class OKFormulaNode implements Serializable {

    /**
     * Kind tags that parse stores in type and that both calc methods compare with equals; any tag
     * no calc branch matches, TYPE_NUMBER included, is evaluated as a leaf.
     */
    public static final String TYPE_ADDITION = "Addition";
    public static final String TYPE_SUBTRACTION = "Subtraction";
    public static final String TYPE_MULTIPLICATION = "Multiplication";
    public static final String TYPE_DIVISION = "Division";
    public static final String TYPE_PLUS_SIGN = "PlusSign";
    public static final String TYPE_MINUS_SIGN = "MinusSign";
    public static final String TYPE_POWER = "Power";
    public static final String TYPE_SIN = "Sin";
    public static final String TYPE_COS = "Cos";
    public static final String TYPE_TAN = "Tan";
    public static final String TYPE_ASIN = "ASin";
    public static final String TYPE_ACOS = "ACos";
    public static final String TYPE_ATAN = "ATan";
    public static final String TYPE_SINH = "Sinh";
    public static final String TYPE_COSH = "Cosh";
    public static final String TYPE_TANH = "Tanh";
    public static final String TYPE_ABS = "Abs";
    public static final String TYPE_SQRT = "SqRt";
    public static final String TYPE_LOG = "Log";
    public static final String TYPE_LN = "LN";
    public static final String TYPE_EXP = "Exp";
    public static final String TYPE_PARENTHESES = "Parentheses";
    public static final String TYPE_NUMBER = "Number";
    /**
     * Number of decimal places kept by bigCalc division, which rounds half-even; 1/3 yields
     * 0.333333333333333.
     */
    public static final int NON_TERMINATING_DECIMAL_ROUNDING_SCALE = 15;

    /**
     * Text of this node's subformula; children get fresh contexts built from substrings of it, and
     * leaves reread it at calc time.
     */
    private OKFormulaContext formulaContext;
    /**
     * Kind tag set by parse; it is null until parse runs, so calling either calc method earlier
     * fails at type.equals.
     */
    private String type;
    /**
     * Child nodes in operand order: binary kinds hold left then right, single-argument kinds hold
     * one, and leaves hold none.
     */
    private ArrayList nodeList;

    public OKFormulaNode(OKFormulaContext formulaContext) {
        this.formulaContext = formulaContext;
        nodeList = new ArrayList();
    }

    public void parse() {
        int index = -1;
        if ((index = formulaContext.lastIndexOfAdditionOrSubtractionInDepth0()) != -1) {
            // Splits around the operator character at index, and that character decides the kind:
            // anything other than '+' is treated as subtraction. When index is the final operator,
            // "1-2-3" splits into "1-2" and "3", giving (1-2)-3.
            parse4BinaryOperation(index);
            if (formulaContext.formulaSubstring(index, index + 1).equals("+")) {
                type = TYPE_ADDITION;
            } else {
                type = TYPE_SUBTRACTION;
            }
        } else if ((index = formulaContext.lastIndexOfMultiplicationOrDivisionInDepth0()) != -1) {
            // Same split for * and /; with index at the last of them, "8/4/2" becomes (8/4)/2 = 1.
            parse4BinaryOperation(index);
            if (formulaContext.formulaSubstring(index, index + 1).equals("*")) {
                type = TYPE_MULTIPLICATION;
            } else {
                type = TYPE_DIVISION;
            }
        } else if (formulaContext.formulaStartsWith("+")) {
            parse4MonadicOperation();
            type = TYPE_PLUS_SIGN;
        } else if (formulaContext.formulaStartsWith("-")) {
            parse4MonadicOperation();
            type = TYPE_MINUS_SIGN;
        } else if ((index = formulaContext.firstIndexOfPowerInDepth0()) != -1) {
            parse4BinaryOperation(index);
            type = TYPE_POWER;
        } else if (formulaContext.formulaStartsWith("abs")) {
            parse4Function(3);
            type = TYPE_ABS;
        } else if (formulaContext.formulaStartsWith("sqrt")) {
            parse4Function(4);
            type = TYPE_SQRT;
        } else if (formulaContext.formulaStartsWith("√")) {
            parse4Function(1);
            type = TYPE_SQRT;
        } else if (formulaContext.formulaStartsWith("log")) {
            parse4Function(3);
            type = TYPE_LOG;
        } else if (formulaContext.formulaStartsWith("ln")) {
            parse4Function(2);
            type = TYPE_LN;
        } else if (formulaContext.formulaStartsWith("exp")) {
            parse4Function(3);
            type = TYPE_EXP;
        } else if (formulaContext.formulaStartsWith("sin") && !formulaContext.formulaStartsWith("sinh")) {
            parse4Function(3);
            type = TYPE_SIN;
        } else if (formulaContext.formulaStartsWith("cos") && !formulaContext.formulaStartsWith("cosh")) {
            parse4Function(3);
            type = TYPE_COS;
        } else if (formulaContext.formulaStartsWith("tan") && !formulaContext.formulaStartsWith("tanh")) {
            parse4Function(3);
            type = TYPE_TAN;
        } else if (formulaContext.formulaStartsWith("asin")) {
            parse4Function(4);
            type = TYPE_ASIN;
        } else if (formulaContext.formulaStartsWith("acos")) {
            parse4Function(4);
            type = TYPE_ACOS;
        } else if (formulaContext.formulaStartsWith("atan")) {
            parse4Function(4);
            type = TYPE_ATAN;
        } else if (formulaContext.formulaStartsWith("sinh")) {
            parse4Function(4);
            type = TYPE_SINH;
        } else if (formulaContext.formulaStartsWith("cosh")) {
            parse4Function(4);
            type = TYPE_COSH;
        } else if (formulaContext.formulaStartsWith("tanh")) {
            parse4Function(4);
            type = TYPE_TANH;
        } else if (formulaContext.isInParentheses()) {
            parse4Parentheses();
            type = TYPE_PARENTHESES;
        } else {
            // A leaf has no children, and its text is interpreted only in the calc methods, so an
            // unknown word is not rejected here.
            type = TYPE_NUMBER;
        }
    }

    /**
     * Both sides must be non-empty: "3+" or "*2" throws a parse exception naming the whole
     * subformula. Each side gets its own context and node, which is parsed at once, and the two
     * are stored left then right to match getNode(0) and getNode(1).
     */
    private void parse4BinaryOperation(int index) {
        String formulaText0 = formulaContext.formulaSubstring(0, index);
        if (formulaText0.equals("")) {
            throw new OKFormulaNodeParseException(OKFormulaNodeParseException.
                MESSAGE_SEGMENT0_NO_NUMBER + '"' + formulaContext + '"');
        }
        String formulaText1 = formulaContext.formulaSubstring(index + 1,
            formulaContext.formulaLength());
        if (formulaText1.equals("")) {
            throw new OKFormulaNodeParseException(OKFormulaNodeParseException.
                MESSAGE_SEGMENT0_NO_NUMBER + '"' + formulaContext + '"');
        }
        OKFormulaContext context0 = new OKFormulaContext(formulaText0);
        OKFormulaContext context1 = new OKFormulaContext(formulaText1);
        OKFormulaNode node0 = new OKFormulaNode(context0);
        OKFormulaNode node1 = new OKFormulaNode(context1);
        node0.parse();
        node1.parse();
        nodeList.add(node0);
        nodeList.add(node1);
    }

    /**
     * Drops the one-character sign and parses the rest as the sole operand; a lone "-" leaves
     * nothing and throws.
     */
    private void parse4MonadicOperation() {
        String formulaText0 = formulaContext.formulaSubstring(1,
            formulaContext.formulaLength());
        if (formulaText0.equals("")) {
            throw new OKFormulaNodeParseException(OKFormulaNodeParseException.
                MESSAGE_SEGMENT0_NO_NUMBER + '"' + formulaContext + '"');
        }
        OKFormulaContext context0 = new OKFormulaContext(formulaText0);
        OKFormulaNode node0 = new OKFormulaNode(context0);
        node0.parse();
        nodeList.add(node0);
    }

    /**
     * length is the number of characters in the function name; "log" with nothing after it leaves
     * an empty argument and throws.
     */
    private void parse4Function(int length) {
        String formulaText0 = formulaContext.formulaSubstring(length,
            formulaContext.formulaLength());
        if (formulaText0.equals("")) {
            throw new OKFormulaNodeParseException(OKFormulaNodeParseException.
                MESSAGE_SEGMENT0_NO_NUMBER + '"' + formulaContext + '"');
        }
        OKFormulaContext context0 = new OKFormulaContext(formulaText0);
        OKFormulaNode node0 = new OKFormulaNode(context0);
        node0.parse();
        nodeList.add(node0);
    }

    /**
     * Keeps the text between the outer pair; "()" leaves an empty string and throws.
     */
    private void parse4Parentheses() {
        String formulaText0 = formulaContext.formulaSubstring(1,
            formulaContext.formulaLength() - 1);
        if (formulaText0.equals("")) {
            throw new OKFormulaNodeParseException(OKFormulaNodeParseException.
                MESSAGE_SEGMENT0_NO_NUMBER + '"' + formulaContext + '"');
        }
        OKFormulaContext context0 = new OKFormulaContext(formulaText0);
        OKFormulaNode node0 = new OKFormulaNode(context0);
        node0.parse();
        nodeList.add(node0);
    }

    /**
     * Evaluates this subtree in double arithmetic, children first, then this node's operation. No
     * domain checks are made, so out-of-range input follows IEEE rules: sqrt(-1) and log(-1) give
     * NaN. valueHashMap is consulted at every leaf, and every tree ends in leaves, so it must not
     * be null.
     */
    public double doubleCalc(String unitOfAngle,
        HashMap<String, Double> valueHashMap) {
        double val;
        if (type.equals(TYPE_ADDITION)) {
            double val0 = getNode(0).doubleCalc(unitOfAngle, valueHashMap);
            double val1 = getNode(1).doubleCalc(unitOfAngle, valueHashMap);
            val = val0 + val1;
        } else if (type.equals(TYPE_SUBTRACTION)) {
            double val0 = getNode(0).doubleCalc(unitOfAngle, valueHashMap);
            double val1 = getNode(1).doubleCalc(unitOfAngle, valueHashMap);
            val = val0 - val1;
        } else if (type.equals(TYPE_MULTIPLICATION)) {
            double val0 = getNode(0).doubleCalc(unitOfAngle, valueHashMap);
            double val1 = getNode(1).doubleCalc(unitOfAngle, valueHashMap);
            val = val0 * val1;
        } else if (type.equals(TYPE_DIVISION)) {
            double val0 = getNode(0).doubleCalc(unitOfAngle, valueHashMap);
            double val1 = getNode(1).doubleCalc(unitOfAngle, valueHashMap);
            // Division by zero yields Infinity or NaN here rather than an exception, unlike
            // bigCalc.
            val = val0 / val1;
        } else if (type.equals(TYPE_PLUS_SIGN)) {
            double val0 = getNode(0).doubleCalc(unitOfAngle, valueHashMap);
            val = val0;
        } else if (type.equals(TYPE_MINUS_SIGN)) {
            double val0 = getNode(0).doubleCalc(unitOfAngle, valueHashMap);
            val = -val0;
        } else if (type.equals(TYPE_POWER)) {
            double val0 = getNode(0).doubleCalc(unitOfAngle, valueHashMap);
            double val1 = getNode(1).doubleCalc(unitOfAngle, valueHashMap);
            val = Math.pow(val0, val1);
        } else if (type.equals(TYPE_ABS)) {
            double val0 = getNode(0).doubleCalc(unitOfAngle, valueHashMap);
            val = Math.abs(val0);
        } else if (type.equals(TYPE_SQRT)) {
            double val0 = getNode(0).doubleCalc(unitOfAngle, valueHashMap);
            val = Math.sqrt(val0);
        } else if (type.equals(TYPE_LOG)) {
            double val0 = getNode(0).doubleCalc(unitOfAngle, valueHashMap);
            val = Math.log10(val0);
        } else if (type.equals(TYPE_LN)) {
            double val0 = getNode(0).doubleCalc(unitOfAngle, valueHashMap);
            val = Math.log(val0);
        } else if (type.equals(TYPE_EXP)) {
            double val0 = getNode(0).doubleCalc(unitOfAngle, valueHashMap);
            val = Math.exp(val0);
        } else if (type.equals(TYPE_SIN)) {
            double val0 = getNode(0).doubleCalc(unitOfAngle, valueHashMap);
            // The argument is read in unitOfAngle and converted to radians before Math.sin, so
            // when that unit is degrees, sin(30) is about 0.5.
            OKDoubleAngle angle = new OKDoubleAngle(val0, unitOfAngle);
            val = Math.sin(angle.valueBy(OKAngle.UNIT_RADIAN));
        } else if (type.equals(TYPE_COS)) {
            double val0 = getNode(0).doubleCalc(unitOfAngle, valueHashMap);
            OKDoubleAngle angle = new OKDoubleAngle(val0, unitOfAngle);
            val = Math.cos(angle.valueBy(OKAngle.UNIT_RADIAN));
        } else if (type.equals(TYPE_TAN)) {
            double val0 = getNode(0).doubleCalc(unitOfAngle, valueHashMap);
            OKDoubleAngle angle = new OKDoubleAngle(val0, unitOfAngle);
            val = Math.tan(angle.valueBy(OKAngle.UNIT_RADIAN));
        } else if (type.equals(TYPE_ASIN)) {
            double val0 = getNode(0).doubleCalc(unitOfAngle, valueHashMap);
            // Inverse functions go the other way: Math.asin answers in radians and the angle is
            // converted into unitOfAngle, so asin(1) gives 90 when that unit is degrees.
            OKDoubleAngle angle = new OKDoubleAngle(Math.asin(val0),
                OKAngle.UNIT_RADIAN);
            val = angle.valueBy(unitOfAngle);
        } else if (type.equals(TYPE_ACOS)) {
            double val0 = getNode(0).doubleCalc(unitOfAngle, valueHashMap);
            OKDoubleAngle angle = new OKDoubleAngle(Math.acos(val0),
                OKAngle.UNIT_RADIAN);
            val = angle.valueBy(unitOfAngle);
        } else if (type.equals(TYPE_ATAN)) {
            double val0 = getNode(0).doubleCalc(unitOfAngle, valueHashMap);
            OKDoubleAngle angle = new OKDoubleAngle(Math.atan(val0),
                OKAngle.UNIT_RADIAN);
            val = angle.valueBy(unitOfAngle);
        } else if (type.equals(TYPE_SINH)) {
            // Hyperbolic functions take their argument as a plain number with no angle conversion.
            double val0 = getNode(0).doubleCalc(unitOfAngle, valueHashMap);
            val = Math.sinh(val0);
        } else if (type.equals(TYPE_COSH)) {
            double val0 = getNode(0).doubleCalc(unitOfAngle, valueHashMap);
            val = Math.cosh(val0);
        } else if (type.equals(TYPE_TANH)) {
            double val0 = getNode(0).doubleCalc(unitOfAngle, valueHashMap);
            val = Math.tanh(val0);
        } else if (type.equals(TYPE_PARENTHESES)) {
            double val0 = getNode(0).doubleCalc(unitOfAngle, valueHashMap);
            val = val0;
        } else {
            // Leaf lookup order matters: a map entry wins, so a variable named "e" or "pi" hides
            // the constant. A name starting with hex, oct or bin is parsed as an integer after
            // those three letters are removed.
            String numberText = formulaContext.toString();
            if (valueHashMap.containsKey(numberText)) {
                val = valueHashMap.get(numberText);
            } else if (numberText.equals("e")) {
                val = Math.E;
            } else if (numberText.equals("π") || numberText.equals("pi")) {
                val = Math.PI;
            } else if (numberText.startsWith("hex")) {
                String hexNumberText = numberText.substring(3,
                    numberText.length());
                // Long.parseLong limits these to 64-bit signed values: "hexff" gives 255, but
                // seventeen or more significant hex digits throw NumberFormatException, while
                // bigCalc accepts them.
                val = Long.parseLong(hexNumberText, 16);
            } else if (numberText.startsWith("oct")) {
                String octNumberText = numberText.substring(3,
                    numberText.length());
                val = Long.parseLong(octNumberText, 8);
            } else if (numberText.startsWith("bin")) {
                String binNumberText = numberText.substring(3,
                    numberText.length());
                val = Long.parseLong(binNumberText, 2);
            } else {
                // Any other text must be a decimal literal; an unknown word throws
                // NumberFormatException.
                val = Double.parseDouble(numberText);
            }
        }
        return val;
    }

    /**
     * Evaluates this subtree with BigDecimal operands. Addition, subtraction, multiplication,
     * signs, abs and parentheses are exact. Every other function goes through double, so its
     * result has only double precision even though it is stored as a BigDecimal. Unlike
     * doubleCalc, out-of-domain input throws OKFormulaNodeCalcException instead of producing NaN.
     */
    public BigDecimal bigCalc(String unitOfAngle,
        HashMap<String, BigDecimal> valueHashMap) {
        BigDecimal val;
        if (type.equals(TYPE_ADDITION)) {
            BigDecimal val0 = getNode(0).bigCalc(unitOfAngle, valueHashMap);
            BigDecimal val1 = getNode(1).bigCalc(unitOfAngle, valueHashMap);
            val = val0.add(val1);
        } else if (type.equals(TYPE_SUBTRACTION)) {
            BigDecimal val0 = getNode(0).bigCalc(unitOfAngle, valueHashMap);
            BigDecimal val1 = getNode(1).bigCalc(unitOfAngle, valueHashMap);
            val = val0.subtract(val1);
        } else if (type.equals(TYPE_MULTIPLICATION)) {
            BigDecimal val0 = getNode(0).bigCalc(unitOfAngle, valueHashMap);
            BigDecimal val1 = getNode(1).bigCalc(unitOfAngle, valueHashMap);
            val = val0.multiply(val1);
        } else if (type.equals(TYPE_DIVISION)) {
            BigDecimal val0 = getNode(0).bigCalc(unitOfAngle, valueHashMap);
            BigDecimal val1 = getNode(1).bigCalc(unitOfAngle, valueHashMap);
            // The scale fixes the result at 15 decimal places whatever the operands' scales, so
            // 10/4 is 2.500000000000000; a zero divisor makes BigDecimal.divide throw
            // ArithmeticException.
            val = val0.divide(val1, NON_TERMINATING_DECIMAL_ROUNDING_SCALE,
                RoundingMode.HALF_EVEN);
        } else if (type.equals(TYPE_PLUS_SIGN)) {
            BigDecimal val0 = getNode(0).bigCalc(unitOfAngle, valueHashMap);
            val = val0.plus();
        } else if (type.equals(TYPE_MINUS_SIGN)) {
            BigDecimal val0 = getNode(0).bigCalc(unitOfAngle, valueHashMap);
            val = val0.negate();
        } else if (type.equals(TYPE_POWER)) {
            BigDecimal val0 = getNode(0).bigCalc(unitOfAngle, valueHashMap);
            BigDecimal val1 = getNode(1).bigCalc(unitOfAngle, valueHashMap);
            // Power is computed in double. A NaN result, as for (-8)^0.5, or an overflow to
            // infinity, as for 10^400, is rejected with OKFormulaNodeCalcException.
            double power = Math.pow(val0.doubleValue(), val1.doubleValue());
            if (Double.isNaN(power) || Double.isInfinite(power)) {
                throw new OKFormulaNodeCalcException(OKFormulaNodeCalcException.
                    MESSAGE_SEGMENT0_OUT_OF_DOMAIN + '"' + formulaContext + '"');
            }
            // new BigDecimal(double) keeps the exact binary expansion of the double, so 2^0.5
            // comes out with dozens of digits, all taken from the double's binary value.
            val = new BigDecimal(power);
        } else if (type.equals(TYPE_ABS)) {
            BigDecimal val0 = getNode(0).bigCalc(unitOfAngle, valueHashMap);
            val = val0.abs();
        } else if (type.equals(TYPE_SQRT)) {
            BigDecimal val0 = getNode(0).bigCalc(unitOfAngle, valueHashMap);
            // The domain check uses doubleValue, so zero passes and yields 0, while any negative
            // value throws.
            if (val0.doubleValue() < 0) {
                throw new OKFormulaNodeCalcException(OKFormulaNodeCalcException.
                    MESSAGE_SEGMENT0_OUT_OF_DOMAIN + '"' + formulaContext + '"');
            }
            val = new BigDecimal(Math.sqrt(val0.doubleValue()));
        } else if (type.equals(TYPE_LOG)) {
            BigDecimal val0 = getNode(0).bigCalc(unitOfAngle, valueHashMap);
            // Zero is rejected as well as negatives, because the logarithm is undefined there; ln
            // below does the same.
            if (val0.doubleValue() <= 0) {
                throw new OKFormulaNodeCalcException(OKFormulaNodeCalcException.
                    MESSAGE_SEGMENT0_OUT_OF_DOMAIN + '"' + formulaContext + '"');
            }
            val = new BigDecimal(Math.log10(val0.doubleValue()));
        } else if (type.equals(TYPE_LN)) {
            BigDecimal val0 = getNode(0).bigCalc(unitOfAngle, valueHashMap);
            if (val0.doubleValue() <= 0) {
                throw new OKFormulaNodeCalcException(OKFormulaNodeCalcException.
                    MESSAGE_SEGMENT0_OUT_OF_DOMAIN + '"' + formulaContext + '"');
            }
            val = new BigDecimal(Math.log(val0.doubleValue()));
        } else if (type.equals(TYPE_EXP)) {
            BigDecimal val0 = getNode(0).bigCalc(unitOfAngle, valueHashMap);
            // Large arguments overflow the double to Infinity, which new BigDecimal(double)
            // rejects with NumberFormatException; sinh and cosh behave alike.
            val = new BigDecimal(Math.exp(val0.doubleValue()));
        } else if (type.equals(TYPE_SIN)) {
            BigDecimal val0 = getNode(0).bigCalc(unitOfAngle, valueHashMap);
            // As in doubleCalc, the argument is converted from unitOfAngle to radians and then
            // passed to Math.sin as a double.
            OKBigAngle angle = new OKBigAngle(val0, unitOfAngle);
            val = new BigDecimal(Math.sin(angle.
                valueBy(OKAngle.UNIT_RADIAN).doubleValue()));
        } else if (type.equals(TYPE_COS)) {
            BigDecimal val0 = getNode(0).bigCalc(unitOfAngle, valueHashMap);
            OKBigAngle angle = new OKBigAngle(val0, unitOfAngle);
            val = new BigDecimal(Math.cos(angle.
                valueBy(OKAngle.UNIT_RADIAN).doubleValue()));
        } else if (type.equals(TYPE_TAN)) {
            BigDecimal val0 = getNode(0).bigCalc(unitOfAngle, valueHashMap);
            OKBigAngle angle = new OKBigAngle(val0, unitOfAngle);
            val = new BigDecimal(Math.tan(angle.
                valueBy(OKAngle.UNIT_RADIAN).doubleValue()));
        } else if (type.equals(TYPE_ASIN)) {
            BigDecimal val0 = getNode(0).bigCalc(unitOfAngle, valueHashMap);
            // asin and acos are defined only on [-1, 1], so values outside that range throw before
            // Math.asin is reached.
            if (val0.doubleValue() < -1 || val0.doubleValue() > 1) {
                throw new OKFormulaNodeCalcException(OKFormulaNodeCalcException.
                    MESSAGE_SEGMENT0_OUT_OF_DOMAIN + '"' + formulaContext + '"');
            }
            OKBigAngle angle = new OKBigAngle(new BigDecimal(
                Math.asin(val0.doubleValue())), OKAngle.UNIT_RADIAN);
            val = angle.valueBy(unitOfAngle);
        } else if (type.equals(TYPE_ACOS)) {
            BigDecimal val0 = getNode(0).bigCalc(unitOfAngle, valueHashMap);
            if (val0.doubleValue() < -1 || val0.doubleValue() > 1) {
                throw new OKFormulaNodeCalcException(OKFormulaNodeCalcException.
                    MESSAGE_SEGMENT0_OUT_OF_DOMAIN + '"' + formulaContext + '"');
            }
            OKBigAngle angle = new OKBigAngle(new BigDecimal(
                Math.acos(val0.doubleValue())), OKAngle.UNIT_RADIAN);
            val = angle.valueBy(unitOfAngle);
        } else if (type.equals(TYPE_ATAN)) {
            BigDecimal val0 = getNode(0).bigCalc(unitOfAngle, valueHashMap);
            // atan accepts any real value, so it has no domain check.
            OKBigAngle angle = new OKBigAngle(new BigDecimal(
                Math.atan(val0.doubleValue())), OKAngle.UNIT_RADIAN);
            val = angle.valueBy(unitOfAngle);
        } else if (type.equals(TYPE_SINH)) {
            BigDecimal val0 = getNode(0).bigCalc(unitOfAngle, valueHashMap);
            val = new BigDecimal(Math.sinh(val0.doubleValue()));
        } else if (type.equals(TYPE_COSH)) {
            BigDecimal val0 = getNode(0).bigCalc(unitOfAngle, valueHashMap);
            val = new BigDecimal(Math.cosh(val0.doubleValue()));
        } else if (type.equals(TYPE_TANH)) {
            BigDecimal val0 = getNode(0).bigCalc(unitOfAngle, valueHashMap);
            val = new BigDecimal(Math.tanh(val0.doubleValue()));
        } else if (type.equals(TYPE_PARENTHESES)) {
            BigDecimal val0 = getNode(0).bigCalc(unitOfAngle, valueHashMap);
            val = val0;
        } else {
            // Same lookup order as doubleCalc. The map's BigDecimal is returned as it is, and e
            // and pi come from the double constants, so they are exact only to double precision.
            String numberText = formulaContext.toString();
            if (valueHashMap.containsKey(numberText)) {
                val = valueHashMap.get(numberText);
            } else if (numberText.equals("e")) {
                val = new BigDecimal(Math.E);
            } else if (numberText.equals("π") || numberText.equals("pi")) {
                val = new BigDecimal(Math.PI);
            } else if (numberText.startsWith("hex")) {
                String hexNumberText = numberText.substring(3,
                    numberText.length());
                // BigInteger has no size limit, so long hex, octal or binary literals are accepted
                // here; "bin101" gives 5 and "oct17" gives 15.
                val = new BigDecimal(new BigInteger(hexNumberText, 16));
            } else if (numberText.startsWith("oct")) {
                String octalNumberText = numberText.substring(3,
                    numberText.length());
                val = new BigDecimal(new BigInteger(octalNumberText, 8));
            } else if (numberText.startsWith("bin")) {
                String binaryNumberText = numberText.substring(3,
                    numberText.length());
                val = new BigDecimal(new BigInteger(binaryNumberText, 2));
            } else {
                try {
                    val = new BigDecimal(numberText);
                } catch (NumberFormatException ex) {
                    // Replaces the exception with one whose message is just the quoted leaf text,
                    // so callers see which token failed.
                    throw new NumberFormatException("\"" + formulaContext + '"');
                }
            }
        }
        return val;
    }

    /**
     * Index 0 is the left or only operand and index 1 the right one; the cast is needed because
     * nodeList is a raw list.
     */
    private OKFormulaNode getNode(int index) {
        return (OKFormulaNode)nodeList.get(index);
    }

    /**
     * The parentheses check runs on the raw text before reshaping, and parsing uses the reshaped
     * text. Leaf text, and so the variable-map keys matched at calc time, are therefore in
     * reshaped form. The returned root is fully parsed and ready for doubleCalc or bigCalc.
     */
    public static OKFormulaNode getParsedRootNode(String formulaText) {
        OKFormulaTextParenthesesChecker.check(formulaText);
        String rft = OKFormulaTextReshaper.reshape(formulaText);
        OKFormulaContext context = new OKFormulaContext(rft);
        OKFormulaNode formulaNode = new OKFormulaNode(context);
        formulaNode.parse();
        return formulaNode;
    }
}
