/*
 * One date group of records; isHeader marks the group as a header entry.
 */
package com.mitezo.uti165bj.bean;

import java.util.ArrayList;
import java.util.List;

public class RecordList {
    public boolean isHeader;
    public String createDate;//createTime
    public List<RecordBean> list = new ArrayList<>();
}
