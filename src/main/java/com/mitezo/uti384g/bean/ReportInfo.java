package com.mitezo.uti384g.bean;

/**
 * A separate class from com.mitezo.common.bean.ReportInfo, which is the one Bmp_ExtInf holds.
 */
public class ReportInfo {
    public String title;
    public String desc;
}
