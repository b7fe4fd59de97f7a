/*
 * Holds identifying details of a connected device: product and vendor ids, names, version and
 * serial number. clean resets the strings to empty and the ids to -1.
 */
package com.mitezo.common.bean;

import java.io.Serializable;

public class ModelInfoBean implements Serializable {
	public String mProductName;
	public int mProductId;
	public String mVersionName;
	public String mVersionCode;
	public String mManufacturerName;
	public String mSerialNumber;
	public int mVendorId;

	public void clean() {
		mProductName = "";
		mProductId = -1;
		mVersionName = "";
		mVersionCode = "";
		mManufacturerName = "";
		mSerialNumber = "";
		mVendorId = -1;
	}
}
