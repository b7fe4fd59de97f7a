package com.mitezo.common.bean;

import com.mitezo.common.language.LangType;

public class LangBean {
	/**
	 * Defaults id and type to the automatic language, with its name.
	 */
	public int id=LangType.CustomType.LType_Auto;
	public int type=LangType.CustomType.LType_Auto;
	public String name=LangType.CustomType.Name_LType_Auto;
}
