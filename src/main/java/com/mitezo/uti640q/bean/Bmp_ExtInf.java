/*
 * Holds one saved thermal image: metadata strings from the file, the raw gray frame, a per-pixel
 * temperature grid at raw resolution, and the on-screen overlay objects. There are two ways to
 * fill the temperature grid. setTempData takes a finished grid and finds its extremes.
 * Alternatively, setGrayData, setKeyTemper and then initData derive the grid by mapping gray
 * levels linearly onto the known maximum and minimum temperatures. countTemper and Get_Color read
 * these arrays at raw-pixel coordinates, while updateDisplaySize rescales overlay boxes and the
 * picture-in-picture rectangle when the display size changes. The raw size WIDTH/HIGHT bounds
 * every array loop and is shared by all of these methods.
 */
package com.mitezo.uti640q.bean;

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
import com.mitezo.common.bean.imgdata.Rect;
import com.mitezo.common.util.DeviceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Bmp_ExtInf implements Serializable {

	public long uCreatedTime;
	public String uTransmittance;
	public String uResolution;
	public String uManual;
	public String uTemperature;
	public String uTemperature_reflect;
	public String uEmissivity;
	public String uHumidity;
	public String uModelNum;
	public String uSWVersion;
	public String uHWVersion;
	public String uQrCode;
	public String uMessageData;
	public String uReservedData;
	public int uFileSize;

	public ReportInfo mReportInfo;
	public BmpInfo bmp_visible;

	public BmpInfo bmp_infrared_cur;

	public static final long serialVersionUID = 1318824539146791009L;
	/**
	 * Raw frame size, 320x240 until setGrayData, setTempData or setRawSize replaces it; every
	 * array loop and the ration_X/ration_Y divisor use these values.
	 */
	private int WIDTH = 320;
	private int HIGHT = 240;

	/**
	 * MaxValue/MinValue are the extreme gray levels found by initData and are the input range that
	 * Cal_Temperature maps from.
	 */
	public int MaxValue, MinValue, ems = 0;
	public int PostXMax = 0, PostYMax = 0;
	public int PostXMin = 0, PostYMin = 0;
	public int PostXCenter = 0, PostYCenter = 0;

	public int FW_Ver = 0;
	public long machine = 0, machineID = 0;
	/**
	 * Lookup from gray level 0..255 to colour, used by Get_Color; setGrayData replaces it with a
	 * fresh all-zero table.
	 */
	public int[] plat_color = new int[256];
	public int[][] plat_byte;
	/**
	 * Temperatures indexed [row][column], i.e. [y][x], at raw resolution; after initData,
	 * plat_temper_B refers to the same array.
	 */
	public float[][] plat_temper;
	public float[][] plat_temper_B;
	public List<CompareBean> compareBeanList; // 多画面保存的对比数据
	public List<DataObj> dataObjList;
	public List<DrawPath> drawPathList;

	public static final String Bmp_ExtInf_Start = "=========Bmp_ExtInf_Start========";
	public static final String Bmp_ExtInf_End = "=========Bmp_ExtInf_End========";

	public HotUnitBean mHotUnitBean = new HotUnitBean(); // 原始尺寸热图数据初始化上一次记录热图相关数据
	public double ration_X = 1, ration_Y = 1; // 针对单画面保存，相对于图片保存宽度来缩放
	public double ration_X_screen = 1, ration_Y_screen = 1; // 屏幕尺寸的缩放比例
	public int WIDTH_screen = 640, HIGHT_screen = 480; // 显示屏的尺寸

	public int index_colorPlane = 0; // 测温图片的调色板索引
	public TempMarkBean mTempMarkBean = new TempMarkBean(); // 点测温数据

	public ImageModeState mImageModeState = new ImageModeState(); // 图像模式数据

	public ColorScaleState mColorScaleState = new ColorScaleState(); // 色标状态机

	public HotUnitBean mHotUnitBean_Display = new HotUnitBean(); // 当前屏幕尺寸热图数据

	public float MaxTemper = 0, MinTemper = 0, CenterTemper = 0;

	public void setVisibleData(BmpInfo bmp_visible) {
		this.bmp_visible = bmp_visible;
	}

	/**
	 * Stores the gray frame by reference and allocates a zero-filled temperature grid of the new
	 * size; temperatures become meaningful only after initData or setTempData.
	 */
	public void setGrayData(int width, int hight, int[][] plat_byte) {
		this.WIDTH = width;
		this.HIGHT = hight;
		this.plat_byte = plat_byte;
		plat_color = new int[256];
		this.plat_temper = new float[hight][width];
	}

	public void setRawSize(int w, int h) {
		this.WIDTH = w;
		this.HIGHT = h;
	}

	public void setDisplaySize(int w, int h) {
		this.WIDTH_screen = w;
		this.HIGHT_screen = h;
	}

	/**
	 * The screen size is committed only when calCoordinate succeeds, because calCoordinate divides
	 * by the old WIDTH_screen/HIGHT_screen to get its ratio.
	 */
	public void updateDisplaySize(Context context, int w, int h) { // 更新屏幕尺寸
		if (calCoordinate(context, w, h)) { // 重新计算所有热点、感兴趣区域和画笔点的坐标
			this.WIDTH_screen = w;
			this.HIGHT_screen = h;
		}
	}

	private boolean calCoordinate(Context context, int w, int h) {// 重新计算所有热点、感兴趣区域和画笔点的坐标
		try {
			// ration_X maps raw pixels to the new width, and ration_X_screen maps the previous
			// screen to the new one; e.g. raw 320, old screen 640 and new w 1280 give 4.0 and 2.0.
			// A zero divisor gives Infinity or NaN in floating-point math rather than an
			// exception.
			this.ration_X = 1.0f * w / this.WIDTH;
			this.ration_Y = 1.0f * h / this.HIGHT;
			this.ration_X_screen = 1.0f * w / this.WIDTH_screen;
			this.ration_Y_screen = 1.0f * h / this.HIGHT_screen;
			if (dataObjList != null) {
				for (DataObj obj : dataObjList) {
					int x, y;
					// Cross icon: keep its centre, scale it, and rebuild a square 40 dp wide
					// around it, so the icon does not grow with the screen.
					if (obj.type == 1) {// 十字图标
						int map_w_area = DeviceUtil.dip2px(context, 40);
						x = (obj.left + obj.right) / 2;
						y = (obj.top + obj.bottom) / 2;
						obj.left = (int) (x * ration_X_screen) - map_w_area / 2;
						obj.top = (int) (y * ration_Y_screen) - map_w_area / 2;
						obj.right = (int) (x * ration_X_screen) + map_w_area / 2;
						obj.bottom = (int) (y * ration_Y_screen) + map_w_area / 2;
					} else if (obj.type == 2) {// 划线
						int map_w = DeviceUtil.dip2px(context, 30);
						int map_w_area = DeviceUtil.dip2px(context, 40);
						// With no children the line object is only logged and keeps its old
						// coordinates, so the division by the child count below is never reached.
						if (obj.childList == null || obj.childList.size() == 0) {
							Log.w("xx", ">>>>>>>>>>>>:obj.childList.size()==0 may be divide by zero");
						} else {
							int x_sum = 0, y_sum = 0;
							for (DataObj mobj : obj.childList) {
								x = (mobj.left + mobj.right) / 2;
								y = (mobj.top + mobj.bottom) / 2;
								mobj.left = (int) (x * ration_X_screen) - map_w / 2;
								mobj.top = (int) (y * ration_Y_screen) - map_w / 2;
								mobj.right = (int) (x * ration_X_screen) + map_w / 2;
								mobj.bottom = (int) (y * ration_Y_screen) + map_w / 2;
								// The sums use unscaled child centres; the parent's centre is
								// their integer mean, scaled afterwards, e.g. children centred at
								// x 10 and 21 give 15.
								x_sum += x;
								y_sum += y;
							}
							x = x_sum / obj.childList.size();
							y = y_sum / obj.childList.size();
							obj.left = (int) (x * ration_X_screen) - map_w_area / 2;
							obj.top = (int) (y * ration_Y_screen) - map_w_area / 2;
							obj.right = (int) (x * ration_X_screen) + map_w_area / 2;
							obj.bottom = (int) (y * ration_Y_screen) + map_w_area / 2;
						}
					} else {
						// Area boxes have their edges scaled and are widened by 2 dp on each side,
						// except when both ratios are 1, so a repeat call with an unchanged size
						// leaves them as they are.
						int delta = (ration_X_screen == 1 && ration_Y_screen == 1) ? 0 : DeviceUtil.dip2px(context, 2);
						obj.left = (int) (obj.left * ration_X_screen) - delta;
						obj.top = (int) (obj.top * ration_Y_screen) - delta;
						obj.right = (int) (obj.right * ration_X_screen) + delta;
						obj.bottom = (int) (obj.bottom * ration_Y_screen) + delta;
						Log.d("calCoordinate", ">>>>>>>>>calCoordinate >>>>>>>>" + obj.left + "&obj.top:" + obj.top + "&obj.right:" + obj.right + "&obj.bottom:" + obj.bottom);
					}
				}
			}
			// 画中画位置也要计算
			if (this.mImageModeState != null) {
				// The picture-in-picture rectangle is scaled in place by the same screen ratios,
				// truncating each value to int.
				Rect geo = this.mImageModeState.pipGeo;
				if (geo != null) {
					geo.x = (int) (geo.x * ration_X_screen);
					geo.y = (int) (geo.y * ration_Y_screen);
					geo.w = (int) (geo.w * ration_X_screen);
					geo.h = (int) (geo.h * ration_Y_screen);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 그 온도 데이터 설정
	 */
	public void setTempData(int width, int hight, float[][] plat_temper) {
		this.WIDTH = width;
		this.HIGHT = hight;

		// The centre sample uses integer halves, e.g. a 240x320 grid picks row 120, column 160.
		int mr = Math.round(hight / 2);
		int mc = Math.round(WIDTH / 2);
		float tempTemper = plat_temper[mr][mc];
		float temp_Max = 0, temp_Min = 0;

		int count = 0;
		int posXMin = 0, posYMin = 0;
		int posXMax = 0, posYMax = 0;
		float value;
		for (int row = 0; row < hight; row++) {
			for (int col = 0; col < width; col++) {
				value = plat_temper[row][col];
				// The first pixel seeds both extremes; strict comparisons keep the first position
				// in row-major order when values tie.
				if (count == 0) {
					posYMin = posYMax = row;
					posXMin = posXMax = col;
					temp_Min = temp_Max = value;
				}

				if (value > temp_Max) {
					temp_Max = value;
					posXMax = col;
					posYMax = row;
				}
				if (value < temp_Min) {
					temp_Min = value;
					posXMin = col;
					posYMin = row;
				}
				count++;
			}
		}
		Log.e("setKeyTemper", ">>>>>>>>>>>>>checkValue>>>>>>count:" + count + "&value:" + temp_Min + "-" + temp_Max + ",POS:" + posXMin + "-" + posYMin + "," + posXMax + "-" + posYMax);
		// Sets max, min and centre temperature first; the positions follow, and the grid is stored
		// by reference last.
		setKeyTemper(temp_Max, temp_Min, tempTemper);
		this.PostXMin = posXMin;
		this.PostYMin = posYMin;
		this.PostXMax = posXMax;
		this.PostYMax = posYMax;

		this.plat_temper = plat_temper;
	}

	/**
	 * initData reads MaxTemper and MinTemper, so on the gray-data path this must be called before
	 * initData; if both are left at 0, every derived temperature is 0.
	 */
	public void setKeyTemper(float max, float min, float center) {
		this.MaxTemper = max;
		this.MinTemper = min;
		this.CenterTemper = center;
	}

	public int getWIDTH() {
		return this.WIDTH;
	}

	public int getHIGHT() {
		return this.HIGHT;
	}

	/**
	 * Scans plat_byte over the raw size for its extreme gray levels and their positions, then
	 * builds plat_temper from them. It returns without change when no gray data is set, and since
	 * fields are assigned only after the scan, an exception during the scan leaves them untouched.
	 */
	public void initData() {
		try {
			if (plat_byte == null) {
				return;
			}
			int MaxValue = 0;
			int MinValue = 255;
			int posXMin = 0, posYMin = 0;
			int posXMax = 0, posYMax = 0;
			int count = 0;
			int value;
			for (int row = 0; row < HIGHT; row++) {
				for (int col = 0; col < WIDTH; col++) {
					value = this.plat_byte[row][col];
					if (count == 0) {
						posYMin = posYMax = row;
						posXMin = posXMax = col;
						MaxValue = MinValue = value;
					}

					if (value > MaxValue) {
						MaxValue = value;
						posXMax = col;
						posYMax = row;
					}
					if (value < MinValue) {
						MinValue = value;
						posXMin = col;
						posYMin = row;
					}
					count++;
				}
			}

			this.MaxValue = MaxValue;
			this.MinValue = MinValue;
			this.PostXMin = posXMin;
			this.PostYMin = posYMin;
			this.PostXMax = posXMax;
			this.PostYMax = posYMax;
			// Must run after MaxValue/MinValue are stored, since genTemperData_B reads the fields,
			// not the locals.
			this.plat_temper = genTemperData_B();
			plat_temper_B = plat_temper;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Converts every gray value using the current extremes; returns null if any step throws, e.g.
	 * when plat_byte is smaller than the raw size.
	 */
	private float[][] genTemperData_B() {
		float[][] temp = null;
		try {
			temp = new float[HIGHT][WIDTH];
			for (int row = 0; row < HIGHT; row++) {
				for (int col = 0; col < WIDTH; col++) {
					temp[row][col] = Cal_Temperature(plat_byte[row][col], MaxTemper, MinTemper, MaxValue, MinValue);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return temp;
	}

	/**
	 * x is the column and y the row; the gray value must be 0..255 to index plat_color.
	 */
	public double Get_Color(int x, int y) {

		double result = 0.0;
		int value = plat_byte[y][x];
		result = plat_color[value];
		return result;

	}

	/**
	 * Looks up each mark's temperature at raw-pixel coordinates and returns two PixObj: the
	 * maximum (type 1) then the minimum (type 2), both carrying the average. Null or empty input
	 * returns null.
	 */
	public List<PixObj> countTemper(List<PixObj> markList) {
		List<PixObj> result = null;

		if (markList == null || markList.size() == 0) { return result; }

		PixObj maxPixObj = new PixObj();
		maxPixObj.type = 1;
		PixObj minPixObj = new PixObj();
		minPixObj.type = 2;

		float average = 0;
		// Sentinels -100 and 420: if every mark is skipped, count is 0, the average stays 0, and
		// these sentinels are returned.
		float maxTemperature = -100;
		float minTemperature = 420;
		int postY, postX;
		int count = 0;
		float temperature;
		for (PixObj pixobj : markList) {
			try {
				// Coordinates past the far edge are clamped to the last row or column; negative
				// ones are logged and skipped. The reported position is the mark's own, not the
				// clamped one.
				postY = pixobj.PostY >= HIGHT ? HIGHT - 1 : pixobj.PostY;
				postX = pixobj.PostX >= WIDTH ? WIDTH - 1 : pixobj.PostX;
				if (postY < 0 || postY > HIGHT || postX < 0 || postX > WIDTH) {
					Log.e("countTemper", ">>>>>>>>>>countTemper error pos:" + postY + "_" + postX + "_" + ration_X + "_" + ration_Y);
					continue;
				}
				temperature = plat_temper[postY][postX];

				if (maxTemperature < temperature) {
					maxTemperature = temperature;
					maxPixObj.PostX = pixobj.PostX;
					maxPixObj.PostY = pixobj.PostY;
				}

				if (minTemperature > temperature) {
					minTemperature = temperature;
					minPixObj.PostX = pixobj.PostX;
					minPixObj.PostY = pixobj.PostY;
				}
				average += temperature;
				count++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Dividing by at least 1 keeps an empty count from producing NaN.
		average /= Math.max(count, 1);

		minPixObj.levTemper = average;
		minPixObj.mTemper = minTemperature;
		maxPixObj.levTemper = average;
		maxPixObj.mTemper = maxTemperature;
		result = new ArrayList<PixObj>();
		result.add(maxPixObj);
		result.add(minPixObj);

		return result;
	}

	/**
	 * Splits uTemperature on "_" into three parts, e.g. "25.5_40_20" gives "25.5", "40", "20"; the
	 * second and third must parse as integers. Results are assigned only after all parsing, so any
	 * failure returns three nulls.
	 */
	public String[] getTemperatureParam() {
		String[] mParams = new String[3];
		try {
			String[] params = uTemperature.split("_");
			String min = params[0].trim();
			int maxValue = Integer.valueOf(params[1].trim());
			int minValue = Integer.valueOf(params[2].trim());
			mParams[0] = min;
			mParams[1] = maxValue + "";
			mParams[2] = minValue + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mParams;
	}

	/**
	 * Strips the unit letters m, M and 米 from uManual. The second entry is "1" when no unit was
	 * present and "0" otherwise, e.g. "2.5m" gives "2.5", "0" and "3" gives "3", "1". A null
	 * uManual yields two nulls.
	 */
	public String[] getDistanceParam() {
		String[] params = new String[2];
		try {
			String value = this.uManual.replace("m", "").replace("M", "").replace("米", "").trim();
			boolean isNumber = !(this.uManual.contains("m") || this.uManual.contains("M") || this.uManual.contains("米"));
			
			int isNumberValue = isNumber ? 1 : 0;
			
			params[0] = value;
			params[1] = isNumberValue+"";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	// 将灰度值线性映射到 [T_Min, T_Max] 温度区间
	private static float Cal_Temperature(float par_1, float T_Max, float T_Min, float MAX, float MIN) {
		// Equal gray extremes mean a flat frame, so every pixel gets T_Min instead of a division
		// by zero.
		if (MAX == MIN)
			return T_Min;
		float T_K1, T_K2, TEMP;
		// Line through (MIN, T_Min) and (MAX, T_Max): gray 50..250 mapped to 20..40 gives slope
		// 0.1 and intercept 15, so gray 150 becomes 30.
		T_K1 = (T_Min - T_Max) / (MIN - MAX);
		T_K2 = (T_Max * MIN - T_Min * MAX) / (MIN - MAX);
		TEMP = T_K1 * par_1 + T_K2;
		return TEMP;
	}
}
