/*
 * Deserializes a JSON string into an ExtDataBean with Gson and exposes its parts in usable form:
 * DataObj shapes built from toolState, a parsed remark, the image state, the colour index and the
 * temperature unit. parserData has to succeed before the getters are used; while dataBean is null
 * they return an empty list, null or 0, except getTempUnit, which throws NullPointerException. A
 * later successful parserData replaces the bean for all getters.
 */
package com.mitezo.uti640q.socket.parser;

import com.google.gson.Gson;
import com.mitezo.common.bean.DataObj;

import java.util.ArrayList;
import java.util.List;

public class ExtDataParser {
	
	// *********************************************************************************************
	// ***************************************************变量声明*******************************************
	// *********************************************************************************************

	//---------------------------------------数据变量---------------------------------------
	ExtDataBean dataBean;
	
	
	
	// *********************************************************************************************
	// ************************************************生命周期********************************************
	// *********************************************************************************************
	

	public ExtDataParser() {
	}
	

	
	// *********************************************************************************************
	// **************************************************处理数据*********************************************
	// *********************************************************************************************

	public boolean parserData(String jData) {
		try {
			Gson gson=new Gson();
			// Malformed JSON throws before the assignment, so a failed call leaves the previous
			// bean in place.
			dataBean=gson.fromJson(jData, ExtDataBean.class);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 生成编辑对象的数据
	 */
	public List<DataObj> gen_BmpExtInf_dataObjList() {
		List<DataObj> list=new ArrayList<>();
		try {
			// toolState must use the seven-field record layout of Gen_BmpExtInf_dataObjList; bad
			// records shorten the list instead of throwing.
			Gen_BmpExtInf_dataObjList gen=new Gen_BmpExtInf_dataObjList(dataBean.toolState);
			list.addAll(gen.doGen());
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	
	public ExDataParser_Remark getExDataParser_Remark() {
		ExDataParser_Remark remark=null;
		try {
			remark=new ExDataParser_Remark(dataBean.remark);
			// Its result is not checked, so the returned object may be only partly filled; null
			// comes back only when dataBean is null.
			remark.parserData();
			return remark;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return remark;
	}
	
	public ImageState_640 getImageState_640() {
		try {
			return dataBean.imageState;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	public int getColorIndex() {
		try {
			return dataBean.pesudo;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	
	public int getTempUnit() {
		return dataBean.tempUnit;
	}
	

	
}
