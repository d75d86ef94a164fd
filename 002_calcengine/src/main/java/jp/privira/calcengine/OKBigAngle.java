/*
 * Converts an arbitrary-precision angle between degrees, radians and gradians. The formula is
 * picked from the stored unit and the requested unit. Any unit other than Degree or Radian is
 * treated as gradians, on both sides.
 */
package jp.privira.calcengine;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class OKBigAngle extends OKAngle {
	
	/**
	 * Scale for divisions by 180 or pi, whose quotients may not terminate; HALF_EVEN rounding at
	 * 15 places turns 90 degrees into 100.000000000000000 gradians.
	 */
	public static final int NON_TERMINATING_DECIMAL_ROUNDING_SCALE = 15;
	
	private BigDecimal value;
	
	public OKBigAngle(BigDecimal value, String unit) {
		this.value = value;
		this.unit = unit;
	}	 
	
	public BigDecimal valueBy(String targetUnit) {
		BigDecimal val;
		if (unit.equals(OKAngle.UNIT_DEGREE)) {
			if (targetUnit.equals(OKAngle.UNIT_DEGREE)) {
				val = value;
			} else if (targetUnit.equals(OKAngle.UNIT_RADIAN)) {
				// new BigDecimal(Math.PI) holds the exact binary value of the double, so the
				// result is only as accurate as Math.PI.
				val = value.multiply(new BigDecimal(Math.PI)).
					divide(new BigDecimal(180.0), NON_TERMINATING_DECIMAL_ROUNDING_SCALE, RoundingMode.HALF_EVEN);
			} else {
				val = value.multiply(new BigDecimal(200.0)).
					divide(new BigDecimal(180.0), NON_TERMINATING_DECIMAL_ROUNDING_SCALE, RoundingMode.HALF_EVEN);
			}
		} else if (unit.equals(OKAngle.UNIT_RADIAN)) {
			if (targetUnit.equals(OKAngle.UNIT_DEGREE)) {
				val = value.multiply(new BigDecimal(180.0)).
					divide(new BigDecimal(Math.PI), NON_TERMINATING_DECIMAL_ROUNDING_SCALE, RoundingMode.HALF_EVEN);
			} else if (targetUnit.equals(OKAngle.UNIT_RADIAN)) {
				val = value;
			} else {
				val = value.multiply(new BigDecimal(200.0)).
					divide(new BigDecimal(Math.PI), NON_TERMINATING_DECIMAL_ROUNDING_SCALE, RoundingMode.HALF_EVEN);
			}
		} else {
			if (targetUnit.equals(OKAngle.UNIT_DEGREE)) {
				// Dividing a finite decimal by 200 always terminates, so no scale is needed and
				// this cannot throw ArithmeticException.
				val = value.multiply(new BigDecimal(180.0)).divide(new BigDecimal(200.0));
			} else if (targetUnit.equals(OKAngle.UNIT_RADIAN)) {
				val = value.multiply(new BigDecimal(Math.PI)).divide(new BigDecimal(200.0));
			} else {
				val = value;
			} 
		}
		return val;
	}
	
}
