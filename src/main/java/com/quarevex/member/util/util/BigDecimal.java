/*
 * Mutable wrapper around java.math.BigDecimal for arithmetic that truncates. The instance methods
 * add, sub, mul and div replace the held value, while the static comparisons and twoValue methods
 * leave their inputs unchanged and return new results. Every operand is first read through
 * getBigDecimalString, which cuts it to five decimal places rounding toward zero, so digits past
 * the fifth never take part in any operation.
 */
package com.quarevex.member.util.util;

public class BigDecimal {

	/**
	 * Decimal places kept for division results and operand text, and the fallback when a negative
	 * scale is passed.
	 */
	private static final int DEF_DIV_SCALE = 5;
	private java.math.BigDecimal bigDecimal = null;

	/**
	 * Null or empty text counts as zero; any other text that is not a decimal number makes the
	 * java.math constructor throw NumberFormatException.
	 */
	public BigDecimal(String numberString) {
		if (numberString == null || numberString.equals("")) {
			numberString = "0";
		}

		bigDecimal = new java.math.BigDecimal(numberString);
	}

	public java.math.BigDecimal getBigDecimal() {
		return bigDecimal;
	}

	public void setBigDecimal(java.math.BigDecimal bigDecimal) {
		this.bigDecimal = bigDecimal;
	}

	public void add(BigDecimal value) {
		// Only the operand is truncated: adding 1.234567 adds 1.23456, while this object's own
		// value keeps its full scale.
		bigDecimal = bigDecimal.add(new java.math.BigDecimal(value.getBigDecimalString()));
	}

	public void sub(BigDecimal value) {
		bigDecimal = bigDecimal.subtract(new java.math.BigDecimal(value.getBigDecimalString()));
	}

	public void mul(BigDecimal value) {
		bigDecimal = bigDecimal.multiply(new java.math.BigDecimal(value.getBigDecimalString()));
	}

	public void div(BigDecimal value) {
		this.div(value, java.math.BigDecimal.ROUND_DOWN);
	}

	/**
	 * A negative mode falls back to ROUND_DOWN; the quotient keeps five places, so 10 divided by 3
	 * gives 3.33333, and a zero divisor throws ArithmeticException.
	 */
	public void div(BigDecimal value, int roundingMode) {
		if (roundingMode < 0) {
			roundingMode = java.math.BigDecimal.ROUND_DOWN;
		}

		bigDecimal = bigDecimal.divide(new java.math.BigDecimal(value.getBigDecimalString()), DEF_DIV_SCALE,
				roundingMode);
	}

	/**
	 * Two places rounded toward zero, so 3.789 shows as 3.78 and -2.349 as -2.34.
	 */
	public String getDisplayString() {
		return this.getBigDecimalString(2, java.math.BigDecimal.ROUND_DOWN);
	}

	public String getBigDecimalString() {
		return this.getBigDecimalString(DEF_DIV_SCALE, java.math.BigDecimal.ROUND_DOWN);
	}

	public String getBigDecimalString(int newScale) {
		return this.getBigDecimalString(newScale, java.math.BigDecimal.ROUND_DOWN);
	}

	/**
	 * A larger scale pads with zeros, so 1.5 at scale 3 gives 1.500; ROUND_DOWN only drops digits
	 * and never rounds up.
	 */
	public String getBigDecimalString(int newScale, int roundingMode) {
		if (newScale < 0) {
			newScale = DEF_DIV_SCALE;
		}

		if (roundingMode < 0) {
			roundingMode = java.math.BigDecimal.ROUND_DOWN;
		}

		return bigDecimal.setScale(newScale, roundingMode).toString();
	}

	/**
	 * Compares the truncated values, so 1.000001 and 1.000009 count as equal; java.math compareTo
	 * returns exactly 1, 0 or -1, which the equality tests here rely on.
	 */
	public static boolean isMax(BigDecimal value1, BigDecimal value2) {
		java.math.BigDecimal valueBigDecimal1 = new java.math.BigDecimal(value1.getBigDecimalString());
		java.math.BigDecimal valueBigDecimal2 = new java.math.BigDecimal(value2.getBigDecimalString());

		// Value1 > Value2 return true
		if (1 == valueBigDecimal1.compareTo(valueBigDecimal2)) {
			return true;
		}

		return false;
	}

	public static boolean isMin(BigDecimal value1, BigDecimal value2) {
		java.math.BigDecimal valueBigDecimal1 = new java.math.BigDecimal(value1.getBigDecimalString());
		java.math.BigDecimal valueBigDecimal2 = new java.math.BigDecimal(value2.getBigDecimalString());

		// Value1 < Value2 return true
		if (-1 == valueBigDecimal1.compareTo(valueBigDecimal2)) {
			return true;
		}

		return false;
	}

	public static boolean isEqual(BigDecimal value1, BigDecimal value2) {
		java.math.BigDecimal valueBigDecimal1 = new java.math.BigDecimal(value1.getBigDecimalString());
		java.math.BigDecimal valueBigDecimal2 = new java.math.BigDecimal(value2.getBigDecimalString());

		// Value1 == Value2 return true
		if (0 == valueBigDecimal1.compareTo(valueBigDecimal2)) {
			return true;
		}

		return false;
	}

	/**
	 * Builds a new object from the text of the sum; neither input changes.
	 */
	public static BigDecimal twoValueAdd(BigDecimal value1, BigDecimal value2) {
		java.math.BigDecimal valueBigDecimal1 = new java.math.BigDecimal(value1.getBigDecimalString());
		java.math.BigDecimal valueBigDecimal2 = new java.math.BigDecimal(value2.getBigDecimalString());

		return new BigDecimal(valueBigDecimal1.add(valueBigDecimal2).toString());
	}

	public static BigDecimal twoValueSub(BigDecimal value1, BigDecimal value2) {
		java.math.BigDecimal valueBigDecimal1 = new java.math.BigDecimal(value1.getBigDecimalString());
		java.math.BigDecimal valueBigDecimal2 = new java.math.BigDecimal(value2.getBigDecimalString());

		return new BigDecimal(valueBigDecimal1.subtract(valueBigDecimal2).toString());
	}

	public static BigDecimal twoValueMul(BigDecimal value1, BigDecimal value2) {
		java.math.BigDecimal valueBigDecimal1 = new java.math.BigDecimal(value1.getBigDecimalString());
		java.math.BigDecimal valueBigDecimal2 = new java.math.BigDecimal(value2.getBigDecimalString());

		return new BigDecimal(valueBigDecimal1.multiply(valueBigDecimal2).toString());
	}

	public static BigDecimal twoValueDiv(BigDecimal value1, BigDecimal value2) {
		java.math.BigDecimal valueBigDecimal1 = new java.math.BigDecimal(value1.getBigDecimalString());
		java.math.BigDecimal valueBigDecimal2 = new java.math.BigDecimal(value2.getBigDecimalString());

		// Same five-place truncating division as div; a zero divisor throws ArithmeticException.
		return new BigDecimal(
				valueBigDecimal1.divide(valueBigDecimal2, DEF_DIV_SCALE, java.math.BigDecimal.ROUND_DOWN).toString());
	}

}
