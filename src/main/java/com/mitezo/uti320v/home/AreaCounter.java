/*
 * Computes the highest, lowest and average temperature inside one drawn shape. It maps the shape's
 * display box into image pixels with ration_X and ration_Y, collects the pixels the shape covers,
 * and passes them to Bmp_ExtInf.countTemper. run is the Runnable entry: it checks for a Bmp_ExtInf
 * with plat_temper and stores doAction's outcome in success. doAction writes the results into the
 * DataObj, or into its parent when the object is a type 6 child of a line.
 */
package com.mitezo.uti320v.home;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.PixObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti320v.bean.Bmp_ExtInf;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算区域的最大，最小，平均温度
 */
public class AreaCounter implements Runnable {

	Context mContext;
	Bmp_ExtInf mBmp_ExtInf;
	/**
	 * Result of the last run; it is not updated when run returns early at the plat_temper check.
	 */
	boolean success;
	DataObj mDataObj;

	public AreaCounter(Context mContext, Bmp_ExtInf mBmp_ExtInf, DataObj mDataObj) {
		this.mContext = mContext;
		this.mBmp_ExtInf = mBmp_ExtInf;
		this.mDataObj = mDataObj;
	}

	@Override
	public void run() {
		if (mBmp_ExtInf == null || mBmp_ExtInf.plat_temper == null) {
			Log.e("AreaCounter", ">>>>>>>>>>>>AreaCounter no plat_temper!!>>>>>>>>>>>>");
			return;
		}
		success = doAction();
	}

	public boolean doAction() {
		try {
			// Shrinks the box by 2 dp on each side before dividing by the display-to-image ratio;
			// with a 2 px border and ration_X of 2, a left edge of 100 maps to rint(102 / 2) = 51.
			int border = DeviceUtil.dip2px(mContext, 2);
			int left = (int) Math.rint((mDataObj.left + border) / mBmp_ExtInf.ration_X);
			int right = (int) Math.rint((mDataObj.right - border) / mBmp_ExtInf.ration_X);
			int top = (int) Math.rint((mDataObj.top + border) / mBmp_ExtInf.ration_Y);
			int bottom = (int) Math.rint((mDataObj.bottom - border) / mBmp_ExtInf.ration_Y);

			// A point uses its box without the inset, so its center is taken from the full drawn
			// box.
			if (mDataObj.type == 1) {// 点
				left = (int) Math.rint((mDataObj.left) / mBmp_ExtInf.ration_X);
				right = (int) Math.rint((mDataObj.right) / mBmp_ExtInf.ration_X);
				top = (int) Math.rint((mDataObj.top) / mBmp_ExtInf.ration_Y);
				bottom = (int) Math.rint((mDataObj.bottom) / mBmp_ExtInf.ration_Y);
			}
			PixObj LinePix1 = new PixObj();
			PixObj LinePix2 = new PixObj();

			// Line endpoints are each child handle's top-left corner shifted by 15 dp; a handle at
			// left 40 with toPx 30 gives an endpoint x of rint(70 / ration_X).
			int toPx = DeviceUtil.dip2px(mContext, 15);

			boolean isLine = false;
			if (mDataObj.type == 2) {// 线
				DataObj temp1 = mDataObj.childList.get(0);
				DataObj temp2 = mDataObj.childList.get(1);

				LinePix1.PostX = (int) Math.rint(((temp1.left + toPx) / mBmp_ExtInf.ration_X));
				LinePix1.PostY = (int) Math.rint(((temp1.top + toPx) / mBmp_ExtInf.ration_Y));
				LinePix2.PostX = (int) Math.rint(((temp2.left + toPx) / mBmp_ExtInf.ration_X));
				LinePix2.PostY = (int) Math.rint(((temp2.top + toPx) / mBmp_ExtInf.ration_Y));

				left = (int) Math.rint(((temp1.left < temp2.left ? temp1.left : temp2.left) + toPx) / mBmp_ExtInf.ration_X);
				right = (int) Math.rint(((temp1.left < temp2.left ? temp2.right : temp1.right) - toPx) / mBmp_ExtInf.ration_X);
				top = (int) Math.rint(((temp1.top < temp2.top ? temp1.top : temp2.top) + toPx) / mBmp_ExtInf.ration_Y);
				bottom = (int) Math.rint(((temp1.top < temp2.top ? temp2.bottom : temp1.bottom) - toPx) / mBmp_ExtInf.ration_Y);
				isLine = true;
			} else if (mDataObj.type == 6 && mDataObj.parentObj.type == 2) {
				DataObj temp1 = mDataObj.parentObj.childList.get(0);
				DataObj temp2 = mDataObj.parentObj.childList.get(1);

				LinePix1.PostX = (int) Math.rint(((temp1.left + toPx) / mBmp_ExtInf.ration_X));
				LinePix1.PostY = (int) Math.rint(((temp1.top + toPx) / mBmp_ExtInf.ration_Y));
				LinePix2.PostX = (int) Math.rint(((temp2.left + toPx) / mBmp_ExtInf.ration_X));
				LinePix2.PostY = (int) Math.rint(((temp2.top + toPx) / mBmp_ExtInf.ration_Y));

				left = (int) Math.rint(((temp1.left < temp2.left ? temp1.left : temp2.left) + toPx) / mBmp_ExtInf.ration_X);
				right = (int) Math.rint(((temp1.left < temp2.left ? temp2.right : temp1.right) - toPx) / mBmp_ExtInf.ration_X);
				top = (int) Math.rint(((temp1.top < temp2.top ? temp1.top : temp2.top) + toPx) / mBmp_ExtInf.ration_Y);
				bottom = (int) Math.rint(((temp1.top < temp2.top ? temp2.bottom : temp1.bottom) - toPx) / mBmp_ExtInf.ration_Y);
				isLine = true;
			}

			// (left + right) / 2 is integer division before rint, so left 3 and right 8 give a
			// center x of 5.
			PixObj center = new PixObj();
			center.PostX = (int) Math.rint((left + right) / 2);
			center.PostY = (int) Math.rint((top + bottom) / 2);
			PixObj lt = new PixObj();
			lt.PostX = left;
			lt.PostY = top;
			PixObj rb = new PixObj();
			rb.PostX = right;
			rb.PostY = bottom;

			List<PixObj> listPix = new ArrayList<PixObj>();

			// Other shapes exclude the right column and bottom row, so an empty box yields no pixels.
			// A line includes its end row and column, so a level or upright line still has pixels.
			for (int y = top; y < bottom + (isLine ? 1 : 0); y++) {
				for (int x = left; x < right + (isLine ? 1 : 0); x++) {
					PixObj pix = new PixObj();
					pix.PostX = x;
					pix.PostY = y;
					// Ovals keep pixels inside the ellipse bounded by lt and rb, rectangles keep
					// every pixel, and lines keep the pixels JudgePtInLine accepts; a point adds
					// center and breaks, so center is added once per row.
					if (mDataObj.type == 4) {
						if (MathUtil.inOval_Ext(pix, lt, rb, center)) {
							listPix.add(pix);
						}
					} else if (mDataObj.type == 3) {
						listPix.add(pix);
					} else if (isLine) {
						if (MathUtil.JudgePtInLine(pix, LinePix1, LinePix2))
							listPix.add(pix);
					} else if (mDataObj.type == 1) {
						listPix.add(center);
						break;
					}
				}
			}
			// Index 0 is read as the max pixel, carrying levTemper as the average, and index 1 as
			// the min pixel, so fewer than two entries counts as failure.
			List<PixObj> t_list = mBmp_ExtInf.countTemper(listPix);
			if (t_list == null || t_list.size() < 2) {
				Log.e("AreaCounter", ">>>>>>>>>>>>AreaCounter no data!!>>>>>>>>>>>>");
				return false;
			}
			// Scales the pixels back to display coordinates, truncating; an image x of 51 with
			// ration_X 2 becomes 102.
			for (PixObj pix : t_list) {
				pix.PostX = (int) (pix.PostX * mBmp_ExtInf.ration_X);
				pix.PostY = (int) (pix.PostY * mBmp_ExtInf.ration_Y);
			}
			
			if (mDataObj.type == 6 && mDataObj.parentObj.type == 2) {
				mDataObj.parentObj.maxPix = t_list.get(0);
				mDataObj.parentObj.minPix = t_list.get(1);
				mDataObj.parentObj.averageTemp = mDataObj.parentObj.maxPix.levTemper;
				mDataObj.parentObj.maxTemp = mDataObj.parentObj.maxPix.mTemper;
				mDataObj.parentObj.minTemp = mDataObj.parentObj.minPix.mTemper;
			} else {
				mDataObj.maxPix = t_list.get(0);
				mDataObj.minPix = t_list.get(1);
				mDataObj.averageTemp = mDataObj.maxPix.levTemper;
				mDataObj.maxTemp = mDataObj.maxPix.mTemper;
				mDataObj.minTemp = mDataObj.minPix.mTemper;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Releases the references; a later run then stops at the null check on mBmp_ExtInf.
	 */
	public void onDestroy(){
		mBmp_ExtInf=null;
		mDataObj=null;
		mContext=null;
	}

}
