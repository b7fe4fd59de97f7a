/*
 * Groups RecordBean entries under one createDate, flagged as a header or not; the list starts
 * empty.
 */
package com.mitezo.uti640q.bean;

import java.util.ArrayList;
import java.util.List;

public class RecordList {

	public boolean isHeader;
	public String createDate;
	public List<RecordBean> list = new ArrayList<RecordBean>();
}
