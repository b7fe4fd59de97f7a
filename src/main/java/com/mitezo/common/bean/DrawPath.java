/*
 * Records one drawn stroke as an ordered list of points, plus a pen colour that defaults to black.
 */
package com.mitezo.common.bean;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DrawPath {
	public static class DrawPoint {
		public float x, y;

		public DrawPoint(float x, float y) {
			super();
			this.x = x;
			this.y = y;
		}
	}

	public int penColor = Color.BLACK;
	private List<DrawPoint> list = new ArrayList<>();

	public void addPoint(DrawPoint dp) {
		list.add(dp);
	}

	public int length() {
		return list.size();
	}

	/**
	 * Returns the internal list itself, not a copy, so changes made through it alter this path.
	 */
	public List<DrawPoint> getList() {
		return list;
	}
}
