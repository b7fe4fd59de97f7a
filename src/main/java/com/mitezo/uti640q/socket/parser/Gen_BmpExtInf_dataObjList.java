/*
 * Builds DataObj shapes from comma-separated seven-field records, with the same name, coordinate
 * and type handling as Gen_BmpExtInf_aiData: name at field 0, integers at fields 2 to 5, field 1
 * unread. A type-2 name yields a line stored as two zero-size fixed point children; other types
 * keep the numbers as left, top, right and bottom.
 */
package com.mitezo.uti640q.socket.parser;

import android.text.TextUtils;

import com.mitezo.common.bean.DataObj;

import java.util.ArrayList;
import java.util.List;

public class Gen_BmpExtInf_dataObjList {

	
	
	String str;

	public Gen_BmpExtInf_dataObjList(String str) {
		super();
		this.str = str;
	}

	public List<DataObj> doGen() {
		List<DataObj> alldata=new ArrayList<>();
		
		try {
			// 解析字符串数据
			String devData[] = str.split(",");
			// 循环创建追踪目标对象
			for (int i = 0; i < devData.length-6; i=i+7) {
				String name = devData[i];
				// A blank name skips the record but still consumes its seven fields.
				if (TextUtils.isEmpty(name)) continue;
				int tem1 = Integer.valueOf(devData[i + 2]);
				int tem2 = Integer.valueOf(devData[i + 3]);
				int tem3 = Integer.valueOf(devData[i + 4]);
				int tem4 = Integer.valueOf(devData[i + 5]);
				// 第7个字段仅做数字校验
				int tem5 = Integer.valueOf(devData[i + 6]);
				DataObj obj=new DataObj();
				obj.genUUID();
				obj.name=name;
				obj.checkNameType();
				
				// 开始赋值
				if (obj.type==1) {
					obj.left=tem1;
					obj.top=tem2;
					obj.right=tem3;
					obj.bottom=tem4;
				}
				else if (obj.type==2) {
					// 线段: 两个端点作为子对象
					DataObj pobj=new DataObj();
					pobj.type=6;
					pobj.isParent=false;
					pobj.isFixedSize=true;
					pobj.whitebg=false;
					pobj.name="";
					pobj.left=tem1;
					pobj.top=tem2;
					pobj.right=tem1;
					pobj.bottom=tem2;

					DataObj pobj2=new DataObj();
					pobj2.type=6;
					pobj2.isParent=false;
					pobj2.isFixedSize=true;
					pobj2.whitebg=false;
					pobj2.name="";
					pobj2.left=tem3;
					pobj2.top=tem4;
					pobj2.right=tem3;
					pobj2.bottom=tem4;

					obj.childList.add(pobj);
					obj.childList.add(pobj2);
				}
				else
				{
					obj.left=tem1;
					obj.top=tem2;
					obj.right=tem3;
					obj.bottom=tem4;
				}

				alldata.add(obj);

			}
			return alldata;
		} catch (Exception e) {
			// Reached on a non-integer or on null input; the objects built before the failure are
			// returned.
			e.printStackTrace();
		}
		return alldata;
	}

	
	
}
