/*
 * Groups records under one creation date, with isHeader marking a header row.
 */
package com.mitezo.uti260t.bean;

import java.util.ArrayList;
import java.util.List;

public class RecordList {
    public String createDate;
    public boolean isHeader;
    public List<RecordBean> list = new ArrayList<RecordBean>();
}
