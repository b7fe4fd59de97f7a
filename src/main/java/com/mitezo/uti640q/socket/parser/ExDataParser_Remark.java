/*
 * Splits a colon-separated remark into six leading measurement values, six trailing location, time
 * and address values, and the free-text remark between them.
 */
package com.mitezo.uti640q.socket.parser;

import android.util.Log;

public class ExDataParser_Remark {

	
	private String srcInput;

	public ExDataParser_Remark(String srcInput) {
		super();
		this.srcInput = srcInput;
	}

	public Float emissivity;				//物体辐射率
	public String temp_correct;				// 校正温度
	public String temp_reflect;				// 反射温度
	public String temp_env;					// 环境温度
	public Float distance;					// 物距
	public Float humidity;					// 湿度
	public String mark_Latitude;			//标记测温点 纬度
	public String mark_longitude;			//标记测温点 经度
	public String Latitude;					//中心点 纬度
	public String longitude;				//中心点 经度
	public String captureTime;				//拍照时间
	public String positionDesc;				//地址描述
	public String photoRemark;				//备注

	public boolean parserData() {
		try 
		{
			Log.d("Remark", ">>>>>>>>Remark:"+srcInput);

			// Limit -1 keeps trailing empty fields, so the indexes counted from the end stay
			// aligned when the last values are blank.
			String[] arr=srcInput.split(":", -1);
			int arrLen=arr.length;
			
			temp_correct=arr[0];
			temp_reflect=arr[1];
			temp_env=arr[2];
			humidity=Float.valueOf(arr[3]);
			emissivity=Float.valueOf(arr[4]);
			distance=Float.valueOf(arr[5]);
			
			mark_Latitude=arr[arrLen-6];
			mark_longitude=arr[arrLen-5];
			
			Latitude=arr[arrLen-4];
			longitude=arr[arrLen-3];
			captureTime=arr[arrLen-2];
			positionDesc=arr[arrLen-1];
			
			// 如果有备注
			if (arrLen>13) 
			{
				for (int i = 6; i < arrLen-6; i++) 
				{
					if (i==6) photoRemark=arr[6];
					else photoRemark+=":"+arr[i];
				}
			}
			else 
			{
				photoRemark=arr[6];
			}
			
			
			return true;
		} catch (Exception e) {
			// Null input, fewer than seven fields or a non-number in fields 3 to 5 end here, and
			// fields assigned before the failure keep their values.
			return false;
		}
	}
	
	

	
	
}
