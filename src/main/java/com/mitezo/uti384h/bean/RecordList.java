/*
 * Holds the records that share one creation date, with an isHeader flag; the list starts empty.
 */
package com.mitezo.uti384h.bean;

import java.util.ArrayList;
import java.util.List;

public class RecordList{
    public String createDate;
    public List<RecordBean> list=new ArrayList<>();
    public boolean isHeader;
}
