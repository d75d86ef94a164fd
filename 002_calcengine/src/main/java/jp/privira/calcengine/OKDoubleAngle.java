/*
 * Converts a double angle between degrees, radians and gradians by a scale factor chosen from the
 * stored and requested units; units other than Degree or Radian count as gradians.
 */
package jp.privira.calcengine;

public class OKDoubleAngle extends OKAngle {
	
	private double value;
	
	public OKDoubleAngle(double value, String unit) {
		this.value = value;
		this.unit = unit;
	}	 
	
	public double valueBy(String targetUnit) {
		double val;
		if (unit.equals(OKAngle.UNIT_DEGREE)) {
			if (targetUnit.equals(OKAngle.UNIT_DEGREE)) {
				val = value;
			} else if (targetUnit.equals(OKAngle.UNIT_RADIAN)) {
				val = value * Math.PI / 180.0;
			} else {
				// Degrees to gradians scales by 200/180, so 90 degrees gives 100 gradians.
				val = value * 200.0 / 180.0;
			}
		} else if (unit.equals(OKAngle.UNIT_RADIAN)) {
			if (targetUnit.equals(OKAngle.UNIT_DEGREE)) {
				val = value * 180.0 / Math.PI;
			} else if (targetUnit.equals(OKAngle.UNIT_RADIAN)) {
				val = value;
			} else {
				val = value * 200.0 / Math.PI;
			}
		} else {
			if (targetUnit.equals(OKAngle.UNIT_DEGREE)) {
				val = value * 180.0 / 200.0;
			} else if (targetUnit.equals(OKAngle.UNIT_RADIAN)) {
				val = value * Math.PI / 200.0;
			} else {
				val = value;
			}
		}
		return val;
	}
	
}
