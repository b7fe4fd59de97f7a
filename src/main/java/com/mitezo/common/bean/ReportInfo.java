/*
 * Holds a report's title and description text.
 */
package com.mitezo.common.bean;

//报告信息.
public class ReportInfo {
	public String title;
	public String desc;
}
