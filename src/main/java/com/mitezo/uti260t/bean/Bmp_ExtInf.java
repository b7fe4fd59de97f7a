/*
 * Holds one capture's raw thermal grid, its derived temperatures, the visible image and the
 * overlay objects, and rescales overlay coordinates when the display size changes. Gray values
 * enter through setGrayData. setKeyTemper or setTempData then supplies the temperature span, and
 * initData finds the gray extremes and converts every pixel linearly into plat_temper. setTempData
 * can instead take a finished temperature grid and record its extremes directly. countTemper and
 * Get_Color index the grids as [row][column], so WIDTH and HIGHT must match the array sizes.
 */
package com.mitezo.uti260t.bean;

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
	public static final String Bmp_ExtInf_Start = "=========Bmp_ExtInf_Start========";
	public static final String Bmp_ExtInf_End = "=========Bmp_ExtInf_End========";
	public static final long serialVersionUID = 1318824539146791009L;
	public BmpInfo bmp_visible;
	public BmpInfo bmp_infrared_cur;
	public List<DataObj> dataObjList;
	public List<DrawPath> drawPathList;
	public List<CompareBean> compareBeanList;
	/**
	 * Raw grid size used by every scan loop, so it must not exceed the arrays' dimensions; it is
	 * 320 by 240 until a setter changes it.
	 */
	private int WIDTH = 320;
	private int HIGHT = 240;
	/**
	 * Grid positions of the lowest and highest reading, set by initData or setTempData; ties keep
	 * the first pixel met in row-major order.
	 */
	public int PostXMin;
	public int PostYMin;
	public int PostXMax;
	public int PostYMax;
	public int[] plat_color = new int[256];
	public int[][] plat_byte;
	public int MinValue;
	public int MaxValue;
	public long uCreatedTime;
	public float[][] plat_temper_B;
	public float[][] plat_temper;
	public String uModelNum;// 探头型号
	public String uReservedData;// 预留字段
	public String uSWVersion;// 软件版本
	public String uHWVersion;
	public String uEmissivity;// 发射率
	public String uManual;// 距离
	public String uTemperature;// 修正温度
	public String uTransmittance;// 透过
	public String uTemperature_reflect;// 反射温度
	public String uHumidity;// 湿度
	public String uQrCode;// 二维码
	public String uResolution;
	public String uMessageData;
	public int tm_offSet_X;//温度偏移量
	public int tm_offSet_Y;
	public int uFileSize;
	public float MaxTemper;
	public float MinTemper;
	public float CenterTemper;
	public String smartMeterInfo;

	public HotUnitBean mHotUnitBean = new HotUnitBean();
	public ImageModeState mImageModeState = new ImageModeState();
	public ColorScaleState mColorScaleState = new ColorScaleState();
	/**
	 * Display width over raw grid width (and the same for height), recomputed in calCoordinate.
	 */
	public double ration_X = 1;
	public double ration_Y = 1;
	public int PostXCenter;
	public int PostYCenter;
	public int index_colorPlane = 0;

	public TempMarkBean mTempMarkBean = new TempMarkBean();
	public ReportInfo mReportInfo;

	public void setVisibleData(BmpInfo bmp_RGB) {
		bmp_visible = bmp_RGB;
	}

	public void setGrayData(int width, int hight, int[][] gray) {
		this.WIDTH = width;
		this.HIGHT = hight;
		this.plat_byte = gray;
		this.plat_color = new int[256];
		this.plat_temper = new float[HIGHT][WIDTH];
	}

	public void setRawSize(int width, int hight) {
		this.WIDTH = width;
		this.HIGHT = hight;
	}

	/**
	 * Display size that overlay coordinates currently refer to; calCoordinate scales from it
	 * before updateDisplaySize replaces it.
	 */
	public int WIDTH_screen = 640;
	public int HIGHT_screen = 480;

	public void setDisplaySize(int width, int hight) {
		WIDTH_screen = width;
		HIGHT_screen = hight;
	}

	public double ration_X_screen = 1;
	public double ration_Y_screen = 1;
	public HotUnitBean mHotUnitBean_Display = new HotUnitBean();

	/**
	 * Scales the overlays from the old display size to the new one and only then records the new
	 * size, so the next call scales relative to this one; if calCoordinate throws, the old size is
	 * kept.
	 */
	public void updateDisplaySize(Context context, int width, int hight) {
		boolean isFirst = calCoordinate(context, width, hight);
		if (isFirst) {
			WIDTH_screen = width;
			HIGHT_screen = hight;
		}
	}

	private boolean calCoordinate(Context context, int width, int hight) {// 坐标映射
		try {
			// For example, a 320 by 240 grid shown at 640 by 480 gives ration_X = ration_Y = 2.
			ration_X = (width * 1.0f) / (WIDTH * 1.0f);
			ration_Y = (hight * 1.0f) / (HIGHT * 1.0f);
			ration_X_screen = (width * 1.0f) / (WIDTH_screen * 1.0f);
			ration_Y_screen = (hight * 1.0f) / (HIGHT_screen * 1.0f);
			if (dataObjList != null) {
				for (DataObj obj : dataObjList) {
					if (obj.type == 1) {
						// Type 1 objects become a fixed 40dp square around their scaled centre: an
						// old centre (100, 50) with screen ratio 2 moves to (200, 100), and each
						// edge sits half the 40dp pixel size away from it.
						int ration_X_int = DeviceUtil.dip2px(context, 40);
						int oldX = (obj.left + obj.right) / 2;
						int oldY = (obj.top + obj.bottom) / 2;

						obj.left = (int) (ration_X_screen * oldX) - ration_X_int / 2;
						obj.top = (int) (ration_Y_screen * oldY) - ration_X_int / 2;
						obj.right = (int) (ration_X_screen * oldX) + ration_X_int / 2;
						obj.bottom = (int) (ration_Y_screen * oldY) + ration_X_int / 2;
					} else if (obj.type == 2) {
						// Type 2 objects: each child becomes a 30dp square around its scaled
						// centre, and the parent becomes a 40dp square around the scaled average
						// of the children's old centres, using integer division.
						int ion_int_child = DeviceUtil.dip2px(context, 30);
						int ion_int_parent = DeviceUtil.dip2px(context, 40);
						int sumX = 0;
						int sumY = 0;
						if (obj.childList == null || obj.childList.size() == 0) {
							Log.w("xx", ">>>>>>>>>>>>:obj.childList.size()==0 may be divide by zero");
						} else {
							for (DataObj p : obj.childList) {
								int oldX = (p.left + p.right) / 2;
								int oldY = (p.top + p.bottom) / 2;
								p.left = (int) (ration_X_screen * oldX) - ion_int_child / 2;
								p.top = (int) (ration_Y_screen * oldY) - ion_int_child / 2;
								p.right = (int) (ration_X_screen * oldX) + ion_int_child / 2;
								p.bottom = (int) (ration_Y_screen * oldY) + ion_int_child / 2;
								sumX = sumX + oldX;
								sumY = sumY + oldY;
							}
							sumX = sumX / obj.childList.size();
							sumY = sumY / obj.childList.size();
							obj.left = (int) (ration_X_screen * sumX) - ion_int_parent / 2;
							obj.top = (int) (ration_Y_screen * sumY) - ion_int_parent / 2;
							obj.right = (int) (ration_X_screen * sumX) + ion_int_parent / 2;
							obj.bottom = (int) (ration_Y_screen * sumY) + ion_int_parent / 2;
						}
					} else {
						// Other objects scale each edge and grow by 2dp on every side; when both
						// ratios are 1 the box is left unchanged.
						int offfix = (ration_X_screen == 1 && ration_Y_screen == 1) ? 0 : DeviceUtil.dip2px(context, 2);
						obj.left = (int) (ration_X_screen * obj.left) - offfix;
						obj.top = (int) (ration_Y_screen * obj.top) - offfix;
						obj.right = (int) (ration_X_screen * obj.right) + offfix;
						obj.bottom = (int) (ration_Y_screen * obj.bottom) + offfix;

						Log.d("calCoordinate", ">>>>>>>>>calCoordinate >>>>>>>>" + obj.left + "&obj.top:"
								+ obj.top + "&obj.right:" + obj.right + "&obj.bottom:" + obj.bottom);
					}
				}
			}

			if (mImageModeState != null) {
				// The picture-in-picture rectangle is scaled in place, truncating each value to an
				// int.
				if (mImageModeState.pipGeo != null) {
					Rect r = mImageModeState.pipGeo;
					r.x = (int) (r.x * ration_X_screen);
					r.y = (int) (r.y * ration_Y_screen);
					r.w = (int) (r.w * ration_X_screen);
					r.h = (int) (r.h * ration_Y_screen);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Maps MinValue to MinTemper and MaxValue to MaxTemper along a straight line. With gray 0–255
	 * onto 20–40 the slope is 20/255 and the offset is (255*20 - 0*40)/255 = 20, so gray 255 gives
	 * 40. Equal values return MinTemper.
	 */
	private static float Cal_Temperature(float Data, float MaxTemper, float MinTemper, float MaxValue, float MinValue) {
		if (MaxValue == MinValue)
			return MinTemper;
		float Slope, Offset;
		Slope = (MaxTemper - MinTemper) / (MaxValue - MinValue);
		Offset = MaxValue * MinTemper - MinValue * MaxTemper;
		Offset = Offset / (MaxValue - MinValue);
		return Data * Slope + Offset;
	}

	/**
	 * Stores a ready temperature grid and records its extremes and their positions. The centre
	 * reading is taken at row hight/2 and column WIDTH/2 with integer division, so a 240 by 320
	 * grid reads [120][160].
	 */
	public void setTempData(int width, int hight, float[][] temp) {
		this.WIDTH = width;
		this.HIGHT = hight;
		int iCount = 0;
		float mMaxTemper = 0.0f;
		float mMinTemper = 0.0f;
		float mCenterTemper = 0.0f;
		int centerY = Math.round(hight / 2);
		int centerX = Math.round(WIDTH / 2);
		mCenterTemper = temp[centerY][centerX];
		int mixX = 0;
		int mixY = 0;
		int maxX = 0;
		int maxY = 0;
		for (int iY = 0; iY < hight; iY++) {
			for (int ix = 0; ix < width; ix++) {
				float data = temp[iY][ix];
				// The first pixel seeds both extremes, so no sentinel value is needed.
				if (iCount == 0) {
					mMaxTemper = data;
					mMinTemper = data;
					mixX = ix;
					mixY = iY;
					maxX = ix;
					maxY = iY;
				}
				if (data > mMaxTemper) {
					mMaxTemper = data;
					maxX = ix;
					maxY = iY;
				}
				if (data < mMinTemper) {
					mMinTemper = data;
					mixX = ix;
					mixY = iY;
				}
				iCount++;
			}
		}
		setKeyTemper(mMaxTemper, mMinTemper, mCenterTemper);
		PostXMin = mixX;
		PostXMax = maxX;
		PostYMin = mixY;
		PostYMax = maxY;
		plat_temper = temp;
	}

	public void setKeyTemper(float MaxTemper, float minTemper, float centerTemper) {
		this.MaxTemper = MaxTemper;
		this.MinTemper = minTemper;
		this.CenterTemper = centerTemper;
	}

	public int getWIDTH() {
		return WIDTH;
	}

	public int getHIGHT() {
		return HIGHT;
	}

	/**
	 * Needs plat_byte, plus the temperature span from setKeyTemper or setTempData, because
	 * genTemperData_B reads MaxTemper and MinTemper. It returns at once when there is no gray
	 * data. Afterwards plat_temper and plat_temper_B refer to the same array.
	 */
	public void initData() {
		try {
			if (plat_byte == null)
				return;
			int iCount = 0;
			int mMaxValue = 0;
			int mMinValue = 255;
			int mixX = 0;
			int mixY = 0;
			int maxX = 0;
			int maxY = 0;
			for (int iY = 0; iY < HIGHT; iY++) {
				for (int ix = 0; ix < WIDTH; ix++) {
					int data = plat_byte[iY][ix];
					if (iCount == 0) {
						mMaxValue = data;
						mMinValue = data;
						mixX = ix;
						mixY = iY;
						maxX = ix;
						maxY = iY;
					}
					if (data > mMaxValue) {
						mMaxValue = data;
						maxX = ix;
						maxY = iY;
					}
					if (data < mMinValue) {
						mMinValue = data;
						mixX = ix;
						mixY = iY;
					}
					iCount++;
				}
			}
			this.MaxValue = mMaxValue;
			this.MinValue = mMinValue;
			PostXMin = mixX;
			PostXMax = maxX;
			PostYMin = mixY;
			PostYMax = maxY;
			plat_temper = genTemperData_B();
			plat_temper_B = plat_temper;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null if any access throws.
	 */
	private float[][] genTemperData_B() {
		try {
			float[][] uTempData = new float[HIGHT][WIDTH];
			for (int y = 0; y < HIGHT; y++) {
				for (int x = 0; x < WIDTH; x++) {
					int mGray = plat_byte[y][x];
					uTempData[y][x] = Cal_Temperature(mGray, MaxTemper, MinTemper, MaxValue, MinValue);
				}
			}
			return uTempData;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The gray value at row Y, column X indexes the 256-entry palette, so gray values must lie in
	 * 0–255.
	 */
	public double Get_Color(int X, int Y) {
		return plat_color[plat_byte[Y][X]];
	}

	/**
	 * Returns [max, min] over the listed pixels, each carrying the mean as levTemper, or null for
	 * null or empty input. Positions past the far edge are clamped to the last row or column, and
	 * negative ones are skipped. The positions stored in the results are the unclamped ones.
	 */
	public List<PixObj> countTemper(List<PixObj> data) {
		if (data == null || data.size() == 0) {
			return null;
		}
		PixObj mMaxPix = new PixObj();
		mMaxPix.type = 1;
		PixObj mMinPix = new PixObj();
		mMinPix.type = 2;
		
		float currTemper = Float.MIN_VALUE;
		// Because of these starting bounds, the reported max is never below -100 and the min never
		// above 420.
		float maxTemper = -100;
		float minTemper = 420;
		float sumTemper = 0;
		int count = 0;
		for (PixObj pix : data) {
			try {
				int PostY = pix.PostY;
				int PostX = pix.PostX;

				if (PostY >= HIGHT)
					PostY = HIGHT - 1;
				if (PostX >= WIDTH)
					PostX = WIDTH - 1;

				if (PostY < 0 || PostY > HIGHT || PostX < 0 || PostX > WIDTH) {
					Log.e("countTemper", ">>>>>>>>>>countTemper error pos:" + PostY + "_" + PostX + "_" + ration_X + "_" + ration_Y);
					continue;
				}

				currTemper = plat_temper[PostY][PostX];
				if (maxTemper < currTemper) {
					mMaxPix.PostY = pix.PostY;
					mMaxPix.PostX = pix.PostX;
					maxTemper = currTemper;
				}
				if (minTemper > currTemper) {
					mMinPix.PostY = pix.PostY;
					mMinPix.PostX = pix.PostX;
					minTemper = currTemper;
				}
				sumTemper = sumTemper + currTemper;
				count++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Divides by the number of pixels read, so skipped or failed ones are left out.
		float aveTemper = (float) (sumTemper / Math.max(count, 1));

		mMinPix.levTemper = aveTemper;
		mMinPix.mTemper = minTemper;
		mMaxPix.levTemper = aveTemper;
		mMaxPix.mTemper = maxTemper;

		List<PixObj> result = new ArrayList<>();
		result.add(mMaxPix);
		result.add(mMinPix);

		return result;
	}
	
	// splits uTemperature at "_"; the last two parts must be integers
	public String[] getTemperatureParam() {
		// All entries stay null if splitting or parsing fails, since they are set only after all
		// three parts parse. For example, "25_ 07_1" gives ["25", "7", "1"].
		String[] data = new String[3];
		try {
			String[] data_r = uTemperature.split("_");
			String first = data_r[0].trim();
			int second = Integer.valueOf(data_r[1].trim());
			int third = Integer.valueOf(data_r[2].trim());
			data[0] = first;
			data[1] = "" + second;
			data[2] = "" + third;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
	
	// distance value without unit, and "1" when uManual carries no unit
	public String[] getDistanceParam() {
		// For example, "5m" gives ["5", "0"] and "5" gives ["5", "1"]; a null uManual leaves both
		// entries null.
		String[] data = new String[2];
		try {
			data[0] = uManual.replace("m", "").replace("M", "").replace("米", "").trim();
			if (uManual.contains("m") || uManual.contains("M") || uManual.contains("米")) {
				data[1] = "" + 0;
			} else {
				data[1] = "" + 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
}
