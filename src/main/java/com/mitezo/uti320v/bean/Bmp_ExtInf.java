/*
 * Holds one infrared capture's extra data: header text fields, the raw gray frame, the per-pixel
 * temperature grid, marker objects and display state. setGrayData or setTempData load a frame and
 * set the raw size. initData then finds the gray extremes and turns every gray value into a
 * temperature by a linear map between MinValue/MaxValue and MinTemper/MaxTemper, so those
 * temperatures must already be set. updateDisplaySize rescales marker boxes and the
 * picture-in-picture rectangle from the last display size to a new one. countTemper reads
 * plat_temper at chosen pixels, and most fields are public and shared by reference with callers.
 */
package com.mitezo.uti320v.bean;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.bean.BmpInfo;
import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.DrawPath;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.bean.PixObj;
import com.mitezo.common.bean.ReportInfo;
import com.mitezo.common.bean.TempMarkBean;
import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.util.DeviceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: C03 的附加数据
 */
public class Bmp_ExtInf implements Serializable {
	public static final long serialVersionUID = 1318824539146791009L;
	public static final String Bmp_ExtInf_Start = "=========Bmp_ExtInf_Start========";
	public static final String Bmp_ExtInf_End = "=========Bmp_ExtInf_End========";
	/**
	 * Raw frame size in pixels, 320 by 240 until a setter replaces it; the ration_X/Y ratios
	 * divide by it and the scans in initData and genTemperData_B use it as bounds, so plat_byte
	 * must have at least HIGHT rows of WIDTH entries.
	 */
	private int WIDTH = 320;
	private int HIGHT = 240; // 图片的大小

	// ==============缓存文件信息
	public String uQrCode; // 二维码 范例：F230817F08rn5WnqxWnqxWnq
	public int uFileSize; // 记录文件的总大小
	/**
	 * <li>形式 369_19_滨州 <li>uTemperature[0]：室内温度 <li>uTemperature[1]：室内湿度 <li>uTemperature[2]:城市名称
	 */
	public String uTemperature; // 测温时拍摄时环境温度等信息
	/** <li>室内湿度<li>形式 369 */
	public String uHumidity; // 测温时拍摄时环境温度等信息
	public String uManual; // 32 Byte为测温距离等信息
	public String uEmissivity; // 32 Byte发射率
	public String uTransmittance; // 32 Byte透射率
	public String uTemperature_reflect; // 32 Byte反射温度等信息
	public String uModelNum; // 32 Byte仪器型号
	public String uHWVersion; // 32 Byte硬件版本型号
	public String uSWVersion; // 32 Byte软件版本型号
	public String uResolution; // 32 Byte测温文件标识符
	public long uCreatedTime; // 8 Byte测温日期和时间
	public String uMessageData; // 328 Byte预留位300字节
	public String uReservedData; // 96 Byte预留位96字节

	// ==============处理红外原始数据========
	/** 红外图片数据 */
	public int[][] plat_byte;
	/** 温度数据 */
	public float[][] plat_temper;
	/**
	 * After initData this is the same array object as plat_temper, so writes through either are
	 * seen by both.
	 */
	public float[][] plat_temper_B;
	/**
	 * Lookup table indexed by gray value, so Get_Color needs every plat_byte entry to lie in
	 * 0..255; setGrayData replaces it with a zero-filled table.
	 */
	public int[] plat_color = new int[256];
	
	//=======热点温度数据两组
	/** 当前数据 */
	public List<DataObj> dataObjList;
	/** 热点测温原始数据 举例:”1_8_10_12_15_17_20_640_480_1_8_20”*/
	public List<CompareBean> compareBeanList;
	/** 当前数据 */
	public HotUnitBean mHotUnitBean = new HotUnitBean();
	/** 比例尺的准换，在涉及坐标点转换时需要 */
	public double ration_X = 1d, ration_Y = 1d;
	/** 屏幕变换时，需要使用到此比例尺 */
	public double ration_X_screen = 1d, ration_Y_screen = 1d;
	/**
	 * Last accepted display size: calCoordinate scales boxes by the new size divided by this, and
	 * updateDisplaySize overwrites it only when scaling succeeds, so each call scales relative to
	 * the previous accepted size.
	 */
	public int WIDTH_screen = 640; // 屏幕显示尺寸
	public int HIGHT_screen = 480;

	public List<DrawPath> drawPathList;

	public int index_colorPlane = 0; // 这里默认是铁虹膜
	
	//=====与测温有关
	
	/** 最大温度 */
	public float MaxTemper = 0;
	/** 最低温度 */
	public float MinTemper = 0;
	/** 中心十字线对应位置的温度 */
	public float CenterTemper = 0;
	
	/** 最大 亮度值 */
	public int MaxValue = 0;
	/** 最小 亮度值 */
	public int MinValue = 0;
	/** 最大 亮度值位置 */
	public int PostXMax = 0;
	/** 最大 亮度值位置 */
	public int PostYMax = 0;
	
	/** 最小 亮度值位置 */
	public int PostXMin = 0;
	/** 最小 亮度值位置 */
	public int PostYMin = 0;
	/** 中心位置 亮度值位置 */
	public int PostXCenter = 0;
	/** 中心位置 亮度值位置 */
	public int PostYCenter = 0;
	
	/**
	 * 补偿值
	 */
	public int tm_offSet_X = 0;
	public int tm_offSet_Y = 0;
	
	

	// **************************初始化当前界面参数***********************//
	/** 当前文件详细信息 */
	public ReportInfo mReportInfo;
	/** 可见光的数据 */
	public BmpInfo bmp_visible;
	/** 当前的红外图片数据 */
	public BmpInfo bmp_infrared_cur;
	
	public TempMarkBean mTempMarkBean = new TempMarkBean();
	public ImageModeState mImageModeState = new ImageModeState();
	public ColorScaleState mColorScaleState = new ColorScaleState();
	
	
	/** 保存当前 灭火 锁定时的参数 */
	public HotUnitBean mHotUnitBean_Display = new HotUnitBean(); // 当前使用

	public void setVisibleData(BmpInfo mBmpInfo) {
		this.bmp_visible = mBmpInfo;
	}

	/** 红外图片灰色数据 */
	public void setGrayData(int w, int h, int[][] mplat_byte) {
		this.WIDTH = w;
		this.HIGHT = h;
		this.plat_byte = mplat_byte;
		// Gives a fresh zero-filled grid of h rows by w columns, so temperatures read as 0 until
		// initData or setTempData fills it.
		this.plat_color = new int[256];
		this.plat_temper = new float[h][w];
	}

	/** 红外图片尺寸 */
	public void setRawSize(int w, int h) {
		this.WIDTH = w;
		this.HIGHT = h;
	}

	/** 显示尺寸变化 */
	public void setDisplaySize(int w, int h) {
		this.WIDTH_screen = w;
		this.HIGHT_screen = h;
	}
	/**
	 * 尺寸变化
	 * 0.calCoordinate
	 * 1.点
	 * 2.区域
	 * 3.镜像 其实不需要，因为本来存的就是镜像后的数据
	 */
	public void updateDisplaySize(Context mContext, int w, int h){
		// The display size is stored only after the boxes are rescaled; on an exception it stays
		// at the old size.
		if(calCoordinate(mContext, w, h)){
			setDisplaySize(w, h);
		}
	}
	/**
	 * 计算坐标数据
	 * @param w
	 * @param h
	 * @return
	 */
	private boolean calCoordinate(Context mContext, int w, int h){
		try{
			// ration_X/Y map raw pixels to the new size, while the _screen ratios map the old
			// display size to the new one, e.g. 640 to 1280 gives 2.
			ration_X = w * 1.0f / WIDTH;
			ration_Y = h * 1.0f / HIGHT;
			ration_X_screen = w * 1.0f / WIDTH_screen;
			ration_Y_screen = h * 1.0f / HIGHT_screen;
			if (null != dataObjList) {
				for (DataObj obj : dataObjList) {
					// Type 1 keeps only the box center: it is scaled and a 40 dp square is rebuilt
					// around it, e.g. left 100 and right 140 give center 120, which becomes 240 at
					// ratio 2 and then extends len/2 each way.
					if (obj.type == 1) {
						int len = DeviceUtil.dip2px(mContext,40);
						int cent_x = (int)((obj.left  + obj.right) / 2.0);
						int cent_y = (int)((obj.top  + obj.bottom) / 2.0);
						obj.left = (int) (cent_x * ration_X_screen) - len / 2;
						obj.top = (int) (cent_y * ration_Y_screen) - len / 2;
						obj.right = (int) (cent_x * ration_X_screen) + len / 2;
						obj.bottom = (int) (cent_y * ration_Y_screen) + len / 2;	
					}else if(obj.type == 2){
						// Type 2 gives each child a 30 dp square around its scaled center, and the
						// parent a 40 dp square around the mean of the children's unscaled
						// centers, scaled afterwards; the mean uses integer division.
						int len = DeviceUtil.dip2px(mContext,30);
						int len2 = DeviceUtil.dip2px(mContext,40);
						int cent_x = 0;
						int cent_y = 0;
						// With no children the parent box is left unchanged and only a warning is
						// logged, which keeps the division below from using a size of zero.
						if(null == obj.childList || obj.childList.size() == 0){
							Log.w("xx",">>>>>>>>>>>>:obj.childList.size()==0 may be divide by zero");
						}else{
						for(DataObj obj_temp : obj.childList){
							int cent_x_temp = (int)((obj_temp.left  + obj_temp.right) / 2.0);
							int cent_y_temp = (int)((obj_temp.top  + obj_temp.bottom) / 2.0);
							obj_temp.left = (int) (cent_x_temp * ration_X_screen) - len / 2;
							obj_temp.top = (int) (cent_y_temp * ration_Y_screen) - len / 2;
							obj_temp.right = (int) (cent_x_temp * ration_X_screen) + len / 2;
							obj_temp.bottom = (int) (cent_y_temp * ration_Y_screen) + len / 2;	
							cent_x += cent_x_temp;
							cent_y += cent_y_temp;
						}
						cent_x /= obj.childList.size();
						cent_y /= obj.childList.size();
						obj.left = (int) (cent_x * ration_X_screen) - len2 / 2;
						obj.top = (int) (cent_y * ration_Y_screen) - len2 / 2;
						obj.right = (int) (cent_x * ration_X_screen) + len2 / 2;
						obj.bottom = (int) (cent_y * ration_Y_screen) + len2 / 2;	
						}
					} else {
						// Other types scale each edge and then widen the box by 2 dp on every
						// side, unless both ratios are exactly 1, so a same-size update leaves the
						// box untouched.
						int len = (ration_X_screen==1&&ration_Y_screen==1)?0:DeviceUtil.dip2px(mContext,2);
						obj.left = (int) (obj.left * ration_X_screen) - len;
						obj.top = (int) (obj.top * ration_Y_screen) - len;
						obj.right = (int) (obj.right * ration_X_screen) + len;
						obj.bottom = (int) (obj.bottom * ration_Y_screen) + len;		
						Log.d("calCoordinate", ">>>>>>>>>calCoordinate >>>>>>>>"+obj.left +"&obj.top:"+obj.top +"&obj.right:"+obj.right +"&obj.bottom:"+obj.bottom);
					}
				}
			}
			//pip data
			if(null != mImageModeState && null != mImageModeState.pipGeo){
				mImageModeState.pipGeo.x = (int) (mImageModeState.pipGeo.x* ration_X_screen);
				mImageModeState.pipGeo.y = (int) (mImageModeState.pipGeo.y* ration_Y_screen);
				mImageModeState.pipGeo.w = (int) (mImageModeState.pipGeo.w* ration_X_screen);
				mImageModeState.pipGeo.h = (int) (mImageModeState.pipGeo.h* ration_Y_screen);
			}
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	/** 红外图片 本身数据 */
	public void setTempData(int w, int h, float[][] temper) {
		this.WIDTH = w;
		this.HIGHT = h;
		// The center temperature is read at row h/2 and column w/2 before the scan, e.g. row 120,
		// column 160 for a 240 by 320 grid; WIDTH already equals w here.
		float maxT = 0, minT = 0,currentT = temper[Math.round(h / 2)][Math.round(WIDTH / 2)];
		int MaxPostX = 0, MaxPostY = 0, MinPostX = 0, MinPostY = 0, countTemp = 0;
		for (int j = 0; j < h; j++) {
			for (int k = 0; k < w; k++) {
				// The first cell seeds both extremes; later comparisons are strict, so ties keep
				// the earliest position in row-major order.
				if (countTemp == 0) {
					maxT = temper[j][k];		
					MaxPostX = k;
					MaxPostY = j;	
					minT = temper[j][k];
					MinPostX = k;
					MinPostY = j;						
				}	
				float currTemp = temper[j][k];
				if (temper[j][k] > maxT) {
					maxT = currTemp;
					MaxPostX = k;
					MaxPostY = j;
				}
				if (temper[j][k] < minT) {
					minT = currTemp;
					MinPostX = k;
					MinPostY = j;
				}
				countTemp++;
			}
		}
		// Positions are raw pixel indexes, X the column and Y the row, and they overwrite any set
		// by initData.
		this.setKeyTemper(maxT, minT, currentT);
		PostXMin = MinPostX;
		PostYMin = MinPostY;
		PostXMax = MaxPostX;
		PostYMax = MaxPostY;
		this.plat_temper = temper;
	}

	public void setKeyTemper(float maxTemper, float mintemper, float currentT) {
		this.MaxTemper = maxTemper;
		this.MinTemper = mintemper;
		this.CenterTemper = currentT;
	}

	public int getWIDTH() {
		return WIDTH;
	}

	public int getHIGHT() {
		return HIGHT;
	}

	public Bmp_ExtInf() {
		super();
	}

	public void initData() {
		int countTemp = 0, MaxPostX = 0, MaxPostY = 0, MinPostX = 0, MinPostY = 0;
		int MinV = 255, MaxV = 0;
		try {
			// Without a gray frame nothing is computed, and the previous extremes and temperatures
			// remain.
			if (null == plat_byte) {
				return;
			}

			for (int j = 0; j < HIGHT; j++) {
				for (int k = 0; k < WIDTH; k++) {
					int currV = plat_byte[j][k];
					if (countTemp == 0) {
						MinV = currV;
						MinPostX = k;
						MinPostY = j;
						MaxV = currV;
						MaxPostX = k;
						MaxPostY = j;
					}
					if (currV > MaxV) {
						MaxV = currV;
						MaxPostX = k;
						MaxPostY = j;
					}
					if (currV < MinV) {
						MinV = currV;
						MinPostX = k;
						MinPostY = j;
					}
					countTemp++;
				}
			}

			this.MaxValue = MaxV;
			this.MinValue = MinV;
			PostXMin = MinPostX;
			PostYMin = MinPostY;
			PostXMax = MaxPostX;
			PostYMax = MaxPostY;
			// Order matters here: genTemperData_B maps gray to temperature using the MaxValue and
			// MinValue just stored, together with MaxTemper and MinTemper, which must already hold
			// the frame's temperature range.
			plat_temper = genTemperData_B();
			plat_temper_B = plat_temper;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 计算温度数组 */
	private float[][] genTemperData_B() {
		try {
			float[][] rlt = new float[HIGHT][WIDTH];
			for (int j = 0; j < HIGHT; j++) {
				for (int k = 0; k < WIDTH; k++) {
					rlt[j][k] = Cal_Temperature(plat_byte[j][k], MaxTemper, MinTemper, MaxValue, MinValue);
				}
			}
			return rlt;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 原始图片数据 参数都是根据当前图片的点击区域的像素位置（x对应宽，y对应高） */
	public double Get_Color(int XPos, int YPos) {
		// Indexes plat_byte by row YPos, then column XPos, the reverse of the argument order.
		return plat_color[plat_byte[YPos][XPos]];
	}

	/**
	 * 计算多个点的最高、最低温度和平均值
	 * 
	 * @param list
	 * @return
	 */
	public List<PixObj> countTemper(List<PixObj> list) {
		// Maximum starts at -100 and minimum at 420, so only readings above -100 can become the
		// maximum and only readings below 420 the minimum; with no usable points the results carry
		// these start values and an average of 0.
		float averg_T = 0F, currentValue, maxT = -100,minT = 420;
		int count = 0;
		if (null == list || list.size() == 0) {
			return null;
		}
		PixObj mPixMax = new PixObj();
		mPixMax.type = 1;
		PixObj mPixMin = new PixObj();
		mPixMin.type = 2;
		for (PixObj temp : list) {
			try {
				// Coordinates at or past the frame edge are pulled back to the last row or column,
				// while negative ones are skipped; the reported positions are the caller's
				// unclamped ones.
				int TempY = temp.PostY >= HIGHT ? HIGHT - 1 : temp.PostY;
				int TempX = temp.PostX >= WIDTH ? WIDTH - 1 : temp.PostX;
				if (TempY < 0 || TempY > HIGHT|| TempX <0 || TempX>WIDTH) {
					Log.e("countTemper",">>>>>>>>>>countTemper error pos:" + TempY + "_" + TempX + "_"+ration_X + "_" + ration_Y);
					continue;
				}
				currentValue = plat_temper[TempY][TempX];
				if (maxT < currentValue) {
					maxT = currentValue;
					mPixMax.PostY = temp.PostY;
					mPixMax.PostX = temp.PostX;			
				}
				if (minT > currentValue) {
					minT = currentValue;
					mPixMin.PostY = temp.PostY;
					mPixMin.PostX = temp.PostX;
				}
				averg_T += plat_temper[TempY][TempX];
				count++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Math.max keeps a zero count from dividing; e.g. readings 30, 35 and 40 give max 40, min
		// 30 and average 35 in both results.
		mPixMin.levTemper = averg_T / Math.max(count, 1);
		mPixMin.mTemper = minT;
		mPixMax.levTemper = mPixMin.levTemper;
		mPixMax.mTemper = maxT;
		// A non-empty input always yields the maximum first and the minimum second.
		List<PixObj> rslt = new ArrayList<PixObj>();
		rslt.add(mPixMax);
		rslt.add(mPixMin);
		return rslt;

	}

	/**
	 * @return uTemperature 以“_”分隔的三项：String[0]、String[1]、String[2]
	 */
	public String[] getTemperatureParam() {
		String[] rslt = new String[3];
		try {
			// Each part is trimmed, and parts 1 and 2 must parse as integers, which drops leading
			// zeros; if there are fewer than three parts or a parse fails, all three entries stay
			// null because they are assigned only after every parse.
			String[] uTemperature_arry = uTemperature.split("_");
			String ant = uTemperature_arry[0].trim();
			int inner_T = Integer.valueOf(uTemperature_arry[1].trim());
			int inner_S = Integer.valueOf(uTemperature_arry[2].trim());
			rslt[0] = ant;
			rslt[1] = inner_T + "";
			rslt[2] = inner_S + "";
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rslt;
	}

	/**
	 * @return String[0]:距离<br>
	 *         String[1]:0 代表单位是M,1代表单位是英尺 <br>
	 */
	public String[] getDistanceParam() {
		String[] rslt = new String[2];
		try {
			// Every m, M and 米 is removed from the whole string, not only a trailing unit; e.g.
			// "5.0m" gives ["5.0","0"] and "16" gives ["16","1"], and a null uManual leaves both
			// entries null.
			String distance = uManual.replace("m", "").replace("M", "").replace("米", "").trim();
			int unit = 0; // 0-m 1-ft
			if (uManual.contains("m") || uManual.contains("M") || uManual.contains("米")) {
				unit = 0;
			} else {
				unit = 1;
			}
			rslt[0] = distance;
			rslt[1] = unit + "";
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rslt;
	}

	/**
	 * 按灰度值在最高/最低灰度与最高/最低温度之间线性换算温度
	 *
	 * @param curRawGrayVal
	 *            灰度数据 v
	 * @param temperMax_Vm
	 *            最高温度
	 * @param temperMin_Vn
	 *            最低温度
	 * @param VMax
	 *            灰度数据最高值
	 * @param VMin
	 *            灰度数据最低值
	 * @return 温度
	 */
	private static float Cal_Temperature(float curRawGrayVal, float temperMax_Vm, float temperMin_Vn, float VMax,
			float VMin) {
		if (VMax == VMin)
			return temperMin_Vn;
		float diff = VMin - VMax;
		// This is a line through (VMax, temperMax) and (VMin, temperMin). With VMin 0, VMax 255,
		// Tmin 20 and Tmax 45.5, gray 100 gives 30. Equal VMax and VMin return temperMin above.
		return (temperMin_Vn - temperMax_Vm) / diff * curRawGrayVal + (temperMax_Vm * VMin - temperMin_Vn * VMax) / diff;
	}
}
