/*
 * Groups RecordBean entries that share one createDate string; the list starts out empty.
 */
package com.mitezo.uti320v.bean;

import java.util.ArrayList;
import java.util.List;

public class RecordList {
	/**创建日期，RecordBean 是根据该日期分组的，该参数无需赘述*/
	public String createDate;
	public List<RecordBean> list = new ArrayList<RecordBean>();
	public boolean isHeader;
}
