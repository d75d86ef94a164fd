/*
 * Base type holding the unit string that its angle subclasses convert from.
 */
package jp.privira.calcengine;

public abstract class OKAngle {
	
	public final static String UNIT_DEGREE = "Degree";
	public final static String UNIT_RADIAN = "Radian";
	public final static String UNIT_GRADIAN = "Gradian";
	
	protected String unit;
	
}
