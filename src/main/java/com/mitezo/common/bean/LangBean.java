package com.mitezo.common.bean;

public class LangBean {
	/**
	 * Defaults id and type to 100, paired with the automatic language name.
	 */
	public int id=100;
	public int type=100;
	public String name="Auto/自动";
}
