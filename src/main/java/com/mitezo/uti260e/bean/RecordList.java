/*
 * Groups RecordBean entries under one createDate, with isHeader marking a header row.
 */
package com.mitezo.uti260e.bean;

import java.util.ArrayList;
import java.util.List;

public class RecordList {
    public boolean isHeader;
    public String createDate;

    /**
     * Starts empty rather than null.
     */
    public List<RecordBean> list=new ArrayList<>();
}
