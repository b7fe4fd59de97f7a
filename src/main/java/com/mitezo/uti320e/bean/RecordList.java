/*
 * Groups RecordBean entries under one createDate; the list starts empty.
 */
package com.mitezo.uti320e.bean;

import java.util.ArrayList;
import java.util.List;

public class RecordList{
	public String createDate;
	public boolean isHeader ;
	public List<RecordBean> list = new ArrayList<RecordBean>(); 
}
