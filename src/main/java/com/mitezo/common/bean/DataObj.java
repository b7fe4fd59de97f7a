/*
 * Describes one measurement shape with its bounds, min/max pixels and temperature statistics;
 * shapes can form a tree through childList and parentObj. checkNameType infers type from the
 * name's leading tag letter, and genUUID assigns an id once.
 */
package com.mitezo.common.bean;

import android.text.TextUtils;

import com.mitezo.common.util.UIDUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataObj implements Serializable {
	public static final long serialVersionUID = 1318824539146791008L;
	public static final String TAG_line = "L";
	public static final String TAG_react = "R";
	public static final String TAG_oval = "C";//椭圆
	public static final String TAG_point = "P";//点.
	public static final String TAG_point384 = "S";//点.
	public static final int TYPE_point = 1;//点.
	public static final int TYPE_line = 2;
	public static final int TYPE_react = 3;
	public static final int TYPE_ovl = 4;//椭圆
	public static final int TYPE_Triangle = 5;//三角形
	public static final int TYPE_Vertex = 6;

	public String uuId;
	public int id;
	public String name;
	public int type;
	public String diff;
	public int left, right, top, bottom;
	public int dx, dy, minwidth, minheight;
	public PixObj minPix, maxPix;
	public double maxTemp,minTemp,averageTemp;
	public int eventType;
	
	public List<DataObj> childList = new ArrayList<>();
	public boolean isParent = true;
	public DataObj parentObj;

	public boolean isFixedSize;//固定大小的对象，例如 点。
	
	public boolean isCounting;
	public boolean whitebg;
	
	/**
	 * A name that matches no tag leaves type unchanged. A null name throws inside the try, which
	 * is caught and printed, so type also stays as it was.
	 */
	public void checkNameType() {
		try {
			// Both the P and S prefixes map to a point, and only points become fixed-size; e.g.
			// name "P1" gives TYPE_point.
			if (name.startsWith(TAG_point) || name.startsWith(TAG_point384)) {
				type = TYPE_point;
				isFixedSize = true;
			} else if (name.startsWith(TAG_line)) {
				type = TYPE_line;
			} else if (name.startsWith(TAG_react)) {
				type = TYPE_react;
			} else if (name.startsWith(TAG_oval)) {
				type = TYPE_ovl;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps an existing non-empty uuId, so repeated calls do not change it; returns false only
	 * when generating the id throws.
	 */
	public boolean genUUID() {
		try {
			if (TextUtils.isEmpty(uuId)) {
				uuId = UIDUtil.getUUID();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
