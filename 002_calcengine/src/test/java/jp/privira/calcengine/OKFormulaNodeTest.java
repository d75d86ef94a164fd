/*
 * Checks formula parsing and evaluation. Each formula is parsed once, then calculated both in
 * BigDecimal and in double with x bound to 3, and the two results must agree. check takes
 * alternating formulas and expected values. The tests cover precedence, implicit multiplication,
 * functions, constants, prefixed hex, octal and binary literals, the messenger's naming of errors,
 * and units of angle in trigonometry.
 */
package jp.privira.calcengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.HashMap;

import org.junit.Test;

/** Parsing and calculating formulas, their errors and units of angle. */
public class OKFormulaNodeTest {

	/**
	 * Tolerance used both for the BigDecimal/double agreement and for expected values.
	 */
	private static final double EPS = 1e-9;

	/** Calculates with bigCalc and doubleCalc, x = 3, and checks that both agree. */
	private static double calc(String formula, String unit) {
		HashMap<String, BigDecimal> big = new HashMap<>();
		big.put("x", new BigDecimal("3"));
		HashMap<String, Double> dbl = new HashMap<>();
		dbl.put("x", 3.0);
		OKFormulaNode node = OKFormulaNode.getParsedRootNode(formula);
		// The BigDecimal result, as a double, must match doubleCalc within EPS, and is then
		// returned.
		double b = node.bigCalc(unit, big).doubleValue();
		assertEquals(formula, b, node.doubleCalc(unit, dbl), EPS);
		return b;
	}

	private static void check(String unit, Object... formulasAndValues) {
		// Arguments come in pairs of formula then value, so i steps by 2.
		for (int i = 0; i < formulasAndValues.length; i += 2) {
			assertEquals((String) formulasAndValues[i], ((Number) formulasAndValues[i + 1]).doubleValue(),
					calc((String) formulasAndValues[i], unit), EPS);
		}
	}

	@Test
	public void parseAndCalculate() {
		assertEquals(new BigDecimal("7"), OKFormulaNode.getParsedRootNode("1+2*3").bigCalc("Radian", new HashMap<>()));
		// With x = 3: 2*9 + 10 - 1 = 27.
		check("Radian", "2x^2+hexA-1", 27);
	}

	@Test
	public void precedenceAndAssociativity() {
		// Subtraction and division group from the left (5-3-1 = 1), and power groups from the
		// right (2^3^2 = 2^9 = 512). Unary minus binds looser than power, so -2^2 = -4.
		check("Radian", "1+2*3", 7, "(1+2)*3", 9, "5-3-1", 1, "1-2+3", 2, "8/4/2", 1, "2^3^2", 512,
				"2*3^2", 18, "-2^2", -4, "1*-2", -2, "+4", 4, "2/3", 2.0 / 3);
	}

	@Test
	public void implicitMultiplication() {
		// A number, constant, function result or closing parenthesis next to another value
		// multiplies, so 2x = 6 and x(x+1) = 12. The reversed order x2 also reads as 6.
		check("Radian", "2(3+4)", 14, "(1+2)(3+4)", 21, "2x", 6, "x(x+1)", 12, "2\u03C0", 2 * Math.PI,
				"\u03C0x", 3 * Math.PI, "2abs(-3)", 6, "2hexA", 20, "(2)3", 6, "x2", 6);
	}

	@Test
	public void functionsAndConstants() {
		// The square root and exp also take an argument without parentheses. log is base 10 and ln
		// is natural.
		check("Radian", "abs(-3)", 3, "\u221A(16)", 4, "\u221A16", 4, "sqrt(9)", 3, "log(1000)", 3, "ln(e)", 1,
				"exp(2)", Math.exp(2), "exp1", Math.E, "\u03C0", Math.PI, "pi", Math.PI, "e", Math.E,
				"sin(\u03C0/2)", 1, "cos(0)", 1, "tan(\u03C0/4)", 1, "asin(1)", Math.PI / 2, "acos(-1)", Math.PI,
				"atan(1)", Math.PI / 4, "sinh(1)", Math.sinh(1), "cosh(1)", Math.cosh(1), "tanh(1)", Math.tanh(1),
				"(8)^(1/3)", 2, "10^(2)", 100);
	}

	@Test
	public void hexOctalAndBinaryLiterals() {
		// hexFF + oct10 * bin11 = 255 + 8*3 = 279.
		check("Radian", "hexFF", 255, "oct17", 15, "bin101", 5, "hexFF+oct10*bin11", 279);
	}

	@Test
	public void errorsAreNamedByTheMessenger() {
		// Each case pairs a formula with the name the messenger must give its exception.
		String[][] cases = {{"(1+2", "Parentheses Exception"}, {"1+2)", "Parentheses Exception"},
				{"1+", "Syntax Exception"}, {"()", "Syntax Exception"}, {"\u221A(-1)", "Calc Exception"},
				{"log(0)", "Calc Exception"}, {"ln(-1)", "Calc Exception"}, {"asin(2)", "Calc Exception"},
				{"acos(-2)", "Calc Exception"}, {"1/0", "Arithmetic Exception"}, {"1.2.3", "Number Format Exception"}};
		OKCalcEngineExceptionMessenger messenger = new OKCalcEngineExceptionMessenger();
		for (String[] c : cases) {
			try {
				OKFormulaNode.getParsedRootNode(c[0]).bigCalc("Radian", new HashMap<>());
				fail(c[0]);
			} catch (RuntimeException ex) {
				String message = messenger.getPlainMessage(ex, true);
				// With true, the name is followed by a line break. Without it, the name is
				// followed by the exception's own message.
				assertTrue(c[0] + ": " + message, message.startsWith("<html>" + c[1] + ": <br>"));
				assertTrue(message, messenger.getPlainMessage(ex).startsWith("<html>" + c[1] + ": " + ex.getMessage()));
			}
		}
		// An exception from outside the engine is named plainly "Exception", and having no
		// message, gets nothing appended.
		assertEquals("<html>Exception", messenger.getPlainMessage(new IllegalStateException()));
	}

	@Test
	public void anglesConvertBetweenUnits() {
		String[] units = {"Degree", "Radian", "Gradian"};
		// A straight angle is given in each unit, so every pair of units, including a unit with
		// itself, must convert one value to the other.
		double[] straight = {180, Math.PI, 200};
		for (int from = 0; from < 3; from++) {
			for (int to = 0; to < 3; to++) {
				assertEquals(straight[to], new OKDoubleAngle(straight[from], units[from]).valueBy(units[to]), EPS);
				assertEquals(straight[to], new OKBigAngle(new BigDecimal(straight[from]), units[from]).valueBy(units[to]).doubleValue(), EPS);
			}
		}
	}

	@Test
	public void trigonometryFollowsTheUnitOfAngle() {
		// In degrees, sin(30) = 0.5 and asin(1) = 90: both arguments and inverse results follow
		// the unit, while in radians sin(30) means 30 radians.
		check("Degree", "sin(30)", 0.5, "cos(60)", 0.5, "tan(45)", 1, "asin(1)", 90, "atan(1)", 45);
		check("Gradian", "sin(100)", 1, "acos(0)", 100);
		check("Radian", "sin(30)", Math.sin(30));
	}
}
