/*
 * Marks one pixel position with its temperature, a level temperature and a type of normal, maximum
 * or minimum; DataObj holds two of these as minPix and maxPix.
 */
package com.mitezo.common.bean;

import java.io.Serializable;

public class PixObj implements Serializable {
	public static final long serialVersionUID = 1318824539146791008L;
	public static final int TYPE_nor = 0;
	public static final int TYPE_max = 1;
	public static final int TYPE_min = 2;
	public int PostX, PostY;
	public double mTemper = 0, levTemper = 0;
	public int type;
}
