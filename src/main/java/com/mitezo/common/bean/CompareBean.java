/*
 * Groups object ids with an id, type, name and max/min/average temperatures, and joins the ids
 * into one string.
 */
package com.mitezo.common.bean;

import java.util.ArrayList;
import java.util.List;

public class CompareBean {
	public List<String> objIds = new ArrayList<String>();
	public int id;
	public int type;
	public String name;
	public double maxTemp, minTemp, averageTemp;

	public String getObjIdsStr() {
		try {
			String idsStr = "";
			// Ids are joined with no separator, so ["L1","R2"] gives "L1R2" and an empty list
			// gives "".
			for (String s : objIds) {
				idsStr += s;
			}
			return idsStr;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
