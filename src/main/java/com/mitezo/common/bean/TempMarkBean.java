/*
 * Holds which temperature marks are shown (base, max, min, average, centre, data), alarm limits,
 * and an overflow label with integer bounds. setMarkAble sets four flags directly, while
 * setMarkNum clears all six flags and then decodes a code.
 */
package com.mitezo.common.bean;

public class TempMarkBean {
	public static final String OL_Name = "OL";
	public static final int OL_MAX = 410;
	public static final int OL_MIN = -20;

	public boolean markAble_Base =false;
	public boolean markAble_Max = true;
	public boolean markAble_Min = true;
	public boolean markAble_Avg = true;
	public boolean markAble_Cent = true;
	public boolean markAble_Data = true;

	/**
	 * Alarm limits default to 37 and 0, and almarmAble turns alarms on by default.
	 */
	public double almarmMax = 37;
	public double almarmMin = 0;

	/**
	 * Ignores the Data, Avg and Base flags, so with only Data on it returns false.
	 */
	public boolean isMarkOpen() {
		return (markAble_Max || markAble_Min || markAble_Cent);
	}

	public boolean almarmAble = true;

	/**
	 * Leaves Base and Avg unchanged, unlike setMarkNum, which clears them through reset.
	 */
	public void setMarkAble(boolean markAble_Max, boolean markAble_Min,
			boolean markAble_Cent, boolean markAble_Data) {
		this.markAble_Max = markAble_Max;
		this.markAble_Min = markAble_Min;
		this.markAble_Cent = markAble_Cent;
		this.markAble_Data = markAble_Data;
	}

	private void reset() {
		markAble_Base = false;
		markAble_Max = false;
		markAble_Min = false;
		markAble_Cent = false;
		markAble_Avg = false;
		markAble_Data = false;
	}

	// num 为位掩码: 1-Data, 2-Min, 4-Max, 8-Cent
	public void setMarkNum(int num) {
		// Clears every flag first, so unlisted values such as 0 or 16 leave all marks off;
		// Base and Avg are never set here. E.g. 13 = 8 + 4 + 1 turns on Cent, Max and Data.
		reset();
		// Single-bit codes each set one flag; every other code falls through to the combinations
		// below.
		if (num == 1) {
			markAble_Data = true;
		} else if (num == 2) {
			markAble_Min = true;
		} else if (num == 4) {
			markAble_Max = true;
		} else if (num == 8) {
			markAble_Cent = true;
		} else {
			// Each combination sets exactly the flags for its set bits; e.g. 6 = 4 + 2 turns on
			// Max and Min, and 11 = 8 + 2 + 1 turns on Cent, Min and Data.
			if (num == 3) {
				markAble_Data = true;
				markAble_Min = true;
			} else if (num == 5) {
				markAble_Data = true;
				markAble_Max = true;
			} else if (num == 6) {
				markAble_Min = true;
				markAble_Max = true;
			} else if (num == 7) {
				markAble_Min = true;
				markAble_Max = true;
				markAble_Data = true;
			} else if (num == 9) {
				markAble_Data = true;
				markAble_Cent = true;
			} else if (num == 10) {
				markAble_Min = true;
				markAble_Cent = true;
			} else if (num == 11) {
				markAble_Data = true;
				markAble_Min = true;
				markAble_Cent = true;
			} else if (num == 12) {
				markAble_Max = true;
				markAble_Cent = true;
			} else if (num == 13) {
				markAble_Data = true;
				markAble_Max = true;
				markAble_Cent = true;
			} else if (num == 14) {
				markAble_Min = true;
				markAble_Max = true;
				markAble_Cent = true;
			} else if (num == 15) {
				markAble_Data = true;
				markAble_Min = true;
				markAble_Max = true;
				markAble_Cent = true;
			}
		}
	}
}
