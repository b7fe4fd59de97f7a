/*
 * Holds a named rate value for a material type. Static ids, names and default values cover custom,
 * black body, human body and metal. Each instance carries a value identity (id, name) and a
 * separate type identity (typeId, typeName).
 */
package com.mitezo.common.bean;

import java.io.Serializable;

public class SRateBean implements Serializable {
	public static final long serialVersionUID = 1318824539146791008L;

	public static int TypeId_Custom = 0;
	public static int TypeId_blackBody = 1;
	public static int TypeId_humanBody = 2;
	public static int TypeId_metal = 3;

	public static String TypeName_Custom = "Custom(自定义)";
	public static String TypeName_blackBody = "Black(黑体)";
	public static String TypeName_humanBody = "Human(人体)";
	public static String TypeName_metal = "Metal(金属)";

	public static double TypeValue_Custom = 0.95;
	public static double TypeValue_blackBody = 0.95;
	public static double TypeValue_humanBody = 0.98;
	public static double TypeValue_metal = 0.75;

	public String name;
	public double value;

	public String typeName;
	public int typeId;
	public int id;

	/**
	 * Sets value to 0.95 and type to black body; name, typeName and id stay unset.
	 */
	public SRateBean() {
		super();
		value = 0.95;
		typeId = TypeId_blackBody;
	}

	/**
	 * Always sets typeId to black body, whatever arguments are passed, and leaves typeName null.
	 */
	public SRateBean(int id, String name, double value) {
		super();
		typeId = TypeId_blackBody;
		this.id = id;
		this.name = name;
		this.value = value;
	}

	/**
	 * Builds a copy keyed by type: typeId becomes the new id and typeName the new name, so typeId
	 * 3 gives id 3. The copy's own typeId is reset to black body.
	 */
	public SRateBean getTypeBean() {
		return new SRateBean(typeId, typeName, value);
	}

	public SRateBean getValueBean() {
		return new SRateBean(id, name, value);
	}

	@Override
	public String toString() {
		return name;
	}
}
