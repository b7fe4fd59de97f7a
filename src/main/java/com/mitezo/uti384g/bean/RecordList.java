/*
 * Groups records under one creation date; isHeader marks an entry that acts as a section header.
 */
package com.mitezo.uti384g.bean;

import java.util.ArrayList;
import java.util.List;

public class RecordList {
    public List<RecordBean> list = new ArrayList<RecordBean>();
    public String createDate;
    public boolean isHeader;

}
