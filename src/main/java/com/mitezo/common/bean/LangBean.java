package com.mitezo.common.bean;

import com.mitezo.common.language.LangType;

import java.io.Serializable;

public class LangBean implements Serializable {
	/**
	 * Defaults id and type to the automatic language, with its name.
	 */
	public int id=LangType.CustomType.LType_Auto;
	public int type=LangType.CustomType.LType_Auto;
	public String name=LangType.CustomType.Name_LType_Auto;
}
