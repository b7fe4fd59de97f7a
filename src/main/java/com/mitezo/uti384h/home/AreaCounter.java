/*
 * Turns one marked shape on the display into a set of image pixels and writes back the hottest and
 * coldest points found among them. run first checks that mBmp_ExtInf carries plat_temper. doAction
 * then maps the shape's screen bounds to image coordinates through ration_X and ration_Y and
 * collects pixels by shape type. It hands them to Bmp_ExtInf.countTemper, scales the two returned
 * points back to screen space and stores them with their temperatures on the DataObj, or on its
 * parent when the object is a line's child. After onDestroy drops all three references, run only
 * logs.
 */
package com.mitezo.uti384h.home;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.PixObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti384h.bean.Bmp_ExtInf;

import java.util.ArrayList;
import java.util.List;

public class AreaCounter implements Runnable {
	/**
	 * Result of the last run; it stays false when plat_temper is missing or doAction fails.
	 */
	boolean success;
	Context mContext;
	Bmp_ExtInf mBmp_ExtInf;
	DataObj mDataObj;

	public AreaCounter(Context mContext, Bmp_ExtInf mBmp_ExtInf, DataObj mDataObj) {
		this.mContext = mContext;
		this.mBmp_ExtInf = mBmp_ExtInf;
		this.mDataObj = mDataObj;
	}

	public void run() {
		if (null != mBmp_ExtInf && mBmp_ExtInf.plat_temper != null) {
			success = doAction();
		} else {
			Log.e("AreaCounter", ">>>>>>>>>>>>AreaCounter no plat_temper!!>>>>>>>>>>>>");
		}
	}

	public boolean doAction() {
		try {
			// Shrinks the box by 2dp on each side so border pixels are left out; e.g. if this
			// gives 4px and ration_X is 2.0, a screen left of 100 becomes rint(104 / 2.0) = 52.
			int offDp = DeviceUtil.dip2px(mContext, 2);// 偏移2dp

			// 计算出显示屏上的区域对应的图像实际大小
			int left = (int) Math.rint((mDataObj.left + offDp) / mBmp_ExtInf.ration_X);
			int right = (int) Math.rint((mDataObj.right - offDp) / mBmp_ExtInf.ration_X);
			int top = (int) Math.rint((mDataObj.top + offDp) / mBmp_ExtInf.ration_Y);
			int bottom = (int) Math.rint((mDataObj.bottom - offDp) / mBmp_ExtInf.ration_Y);
			// Type 1 keeps the raw bounds with no inset, so its box spans the full marked area.
			if (mDataObj.type == 1) {// 不做偏移
				left = (int) Math.rint(mDataObj.left / mBmp_ExtInf.ration_X);
				right = (int) Math.rint(mDataObj.right / mBmp_ExtInf.ration_X);
				top = (int) Math.rint(mDataObj.top / mBmp_ExtInf.ration_Y);
				bottom = (int) Math.rint(mDataObj.bottom / mBmp_ExtInf.ration_Y);
			}

			PixObj pix_start = new PixObj();
			PixObj pix_end = new PixObj();
			boolean isLine = false;
			int offDp1 = DeviceUtil.dip2px(mContext, 15);// 点直线取成15
			// Type 2 is a line set by its first two children; a list shorter than two throws and
			// doAction returns false. Each end point is the child's left/top plus 15dp, and the
			// box runs from the lesser child's left/top to the other child's right/bottom, inset
			// by the same 15dp.
			if (mDataObj.type == 2) {
				isLine = true;
				DataObj ch1 = mDataObj.childList.get(0);
				DataObj ch2 = mDataObj.childList.get(1);
				pix_start.PostX = (int) Math.rint((ch1.left + offDp1) / mBmp_ExtInf.ration_X);
				pix_start.PostY = (int) Math.rint((ch1.top + offDp1) / mBmp_ExtInf.ration_Y);
				pix_end.PostX = (int) Math.rint((ch2.left + offDp1) / mBmp_ExtInf.ration_X);
				pix_end.PostY = (int) Math.rint((ch2.top + offDp1) / mBmp_ExtInf.ration_Y);

				left = (int) Math.rint(((ch1.left < ch2.left ? ch1.left : ch2.left) + offDp1) / mBmp_ExtInf.ration_X);
				right = (int) Math
						.rint(((ch1.left < ch2.left ? ch2.right : ch1.right) - offDp1) / mBmp_ExtInf.ration_X);
				top = (int) Math.rint(((ch1.top < ch2.top ? ch1.top : ch2.top) + offDp1) / mBmp_ExtInf.ration_Y);
				bottom = (int) Math.rint(((ch1.top < ch2.top ? ch2.bottom : ch1.bottom) - offDp1) / mBmp_ExtInf.ration_Y);
			}
			// A type 6 object whose parent is a type 2 line is measured as that whole line; a null
			// parentObj throws here and the method returns false.
			if (mDataObj.type == 6) {
				if (mDataObj.parentObj.type == 2) {
					isLine = true;
					DataObj ch1 = mDataObj.parentObj.childList.get(0);
					DataObj ch2 = mDataObj.parentObj.childList.get(1);
					pix_start.PostX = (int) Math.rint((ch1.left + offDp1) / mBmp_ExtInf.ration_X);
					pix_start.PostY = (int) Math.rint((ch1.top + offDp1) / mBmp_ExtInf.ration_Y);
					pix_end.PostX = (int) Math.rint((ch2.left + offDp1) / mBmp_ExtInf.ration_X);
					pix_end.PostY = (int) Math.rint((ch2.top + offDp1) / mBmp_ExtInf.ration_Y);

					left = (int) Math
							.rint(((ch1.left < ch2.left ? ch1.left : ch2.left) + offDp1) / mBmp_ExtInf.ration_X);
					right = (int) Math
							.rint(((ch1.left < ch2.left ? ch2.right : ch1.right) - offDp1) / mBmp_ExtInf.ration_X);
					top = (int) Math
							.rint(((ch1.top < ch2.top ? ch1.top : ch2.top) + offDp1) / mBmp_ExtInf.ration_Y);
					bottom = (int) Math
							.rint(((ch1.top < ch2.top ? ch2.bottom : ch1.bottom) - offDp1) / mBmp_ExtInf.ration_Y);
				}
			}
			PixObj top_left = new PixObj();
			top_left.PostX = left;
			top_left.PostY = top;
			PixObj bottom_right = new PixObj();
			bottom_right.PostX = right;
			bottom_right.PostY = bottom;
			PixObj center = new PixObj();
			// left + right is divided as ints before rint, so left 10 and right 15 give a center x
			// of 12.
			center.PostX = (int) Math.rint((left + right) / 2);
			center.PostY = (int) Math.rint((top + bottom) / 2);

			List<PixObj> pixList = new ArrayList<PixObj>();// 测温点队列
			// Other shapes exclude the right column and bottom row; with no pixels nothing is written back.
			// A line includes its end row and column, so a level or upright line still has pixels.
			for (int y = top; y < bottom + (isLine ? 1 : 0); y++) {
				for (int x = left; x < right + (isLine ? 1 : 0); x++) {
					// 保存当前索引像素至队列
					PixObj current = new PixObj();
					current.PostX = x;
					current.PostY = y;

					// The type checks come before isLine, but types 2 and 6 are neither 4 nor 3,
					// so lines reach the JudgePtInLine branch.
					if (mDataObj.type == 4) {
						if (MathUtil.inOval_Ext(current, top_left, bottom_right, center)) {
							pixList.add(current);
						}
					} else if (mDataObj.type == 3) {
						pixList.add(current);
					} else if (isLine) {// AA两点
						if (MathUtil.JudgePtInLine(current, pix_start, pix_end)) {
							pixList.add(current);
						}

					} else if (mDataObj.type == 1) {
						// The break leaves only the inner loop, so the same center object is added
						// once for each row of the box.
						pixList.add(center);// 点测温
						break;// go out
					}
				}
			}
			// The first returned point is read as the maximum and the second as the minimum; a
			// null list or fewer than two points counts as no data.
			List<PixObj> max_min_list = mBmp_ExtInf.countTemper(pixList);
			if (max_min_list != null && max_min_list.size() >= 2) {
				// 转化为屏幕上的坐标
				for (PixObj pix : max_min_list) {
					// Scaling back truncates, so image x 52 at ration_X 2.0 gives screen x 104,
					// and any fraction is dropped.
					pix.PostX = (int) (pix.PostX * mBmp_ExtInf.ration_X);
					pix.PostY = (int) (pix.PostY * mBmp_ExtInf.ration_Y);
				}
				if (mDataObj.type == 6 && mDataObj.parentObj.type == 2) {
					mDataObj.parentObj.maxPix = max_min_list.get(0);
					mDataObj.parentObj.minPix = max_min_list.get(1);
					// 中心温度
					mDataObj.parentObj.averageTemp = mDataObj.parentObj.maxPix.levTemper;
					mDataObj.parentObj.maxTemp = mDataObj.parentObj.maxPix.mTemper;
					mDataObj.parentObj.minTemp = mDataObj.parentObj.minPix.mTemper;
				} else {
					mDataObj.maxPix = max_min_list.get(0);
					mDataObj.minPix = max_min_list.get(1);
					// 中心温度
					mDataObj.averageTemp = mDataObj.maxPix.levTemper;
					mDataObj.maxTemp = mDataObj.maxPix.mTemper;
					mDataObj.minTemp = mDataObj.minPix.mTemper;
				}

				return true;
			} else {
				Log.e("AreaCounter", ">>>>>>>>>>>>AreaCounter no data!!>>>>>>>>>>>>");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Afterwards run sees a null mBmp_ExtInf and only logs, while a direct doAction call throws
	 * inside its try and returns false.
	 */
	public void onDestroy() {
		this.mBmp_ExtInf = null;
		this.mDataObj = null;
		this.mContext = null;
	}

}
