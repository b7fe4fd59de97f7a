/*
 * A selectable list item with an id, a label and whether its checkbox is checked.
 */
package com.mitezo.common.bean;

public class SelectorBean {

	public int id;
	public String name;
	public boolean isCheck;// 选择框是否选中
}
