/*
 * Groups records sharing one createDate, flagged when shown as a header.
 */
package com.mitezo.uti260bj.bean;

import java.util.ArrayList;
import java.util.List;

public class RecordList {
    public List<RecordBean> list = new ArrayList<>();
    public String createDate;
    public boolean isHeader;
}
