/*
 * One entry of a record list: a date, a flag marking the entry as a date header, and the records
 * under it.
 */
package com.mitezo.uti260v.bean;

import java.util.ArrayList;
import java.util.List;

public class RecordList {
    public boolean isHeader; //是否是日期标题
    public String createDate;
    public List<RecordBean> list=new ArrayList<>();
}
