/*
 * Computes temperature statistics for one measurement shape drawn over a thermal image. It turns
 * the shape's display-space bounds into image pixels by dividing by the ration_X and ration_Y
 * ratios. It then collects the pixels the shape covers (ellipse, rectangle, line or single point)
 * and hands them to Bmp_ExtInf.countTemper. The returned pixels are scaled back to display
 * coordinates, and the first two are stored on the DataObj as max and min; for a type 6 object
 * whose parent is type 2 they go on the parent instead. run() checks that image data exists before
 * calling doAction(), and onDestroy() drops all three references.
 */
package com.mitezo.uti260e.home;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.PixObj;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.MathUtil;
import com.mitezo.uti260e.bean.Bmp_ExtInf;

import java.util.ArrayList;
import java.util.List;

public class AreaCounter implements Runnable
{
	Context mContext;
	DataObj mDataObj;
	Bmp_ExtInf mBmp_ExtInf;
	/**
	 * Holds the result of the last doAction() called from run(); it is left unchanged when run()
	 * exits early.
	 */
	boolean success;
	
	public AreaCounter(Context context,Bmp_ExtInf bmpExtInf,DataObj dataObj)
	{
		mContext = context;
		mBmp_ExtInf = bmpExtInf;
		mDataObj = dataObj;
		
	}
	
	@Override
	public void run()
	{
		// Without plat_temper there is no temperature grid to sample, so no count is attempted and
		// success keeps its old value.
		if(mBmp_ExtInf == null || mBmp_ExtInf.plat_temper == null)
		{
			Log.e("AreaCounter", ">>>>>>>>>>>>AreaCounter no plat_temper!!>>>>>>>>>>>>");
			return;
		}
		success = doAction();		
	}
	
	
	public void onDestroy()
	{
		mBmp_ExtInf = null;
		mDataObj = null;
		mContext = null;
	}
	
	
	
	
	//===================================
	
	public boolean doAction()
	{
		try
		{
			
			// Edges move inward by this padding before scaling. For example, a box from 100 to 300
			// display px with padding 4 and ration_X 2 becomes image columns (100+4)/2 = 52 to
			// (300-4)/2 = 148.
			int padding = DeviceUtil.dip2px(mContext, 2);
			int leftPadding = padding; //画框时左右有边线所引起的边界偏差
			int topPadding = padding;
			
			int left = (int) Math.rint((mDataObj.left + leftPadding) / mBmp_ExtInf.ration_X);
			int right = (int) Math.rint((mDataObj.right - leftPadding) / mBmp_ExtInf.ration_X);
			int top = (int) Math.rint((mDataObj.top + topPadding) / mBmp_ExtInf.ration_Y);
			int bottom = (int) Math.rint((mDataObj.bottom - topPadding) / mBmp_ExtInf.ration_Y);
			
			
			if (mDataObj.type == 1)//点
			{
				// A point keeps its unpadded bounds, so its small box is not shrunk to nothing.
				left = (int) Math.rint((mDataObj.left) / mBmp_ExtInf.ration_X);
				right = (int) Math.rint((mDataObj.right) / mBmp_ExtInf.ration_X);
				top = (int) Math.rint((mDataObj.top) / mBmp_ExtInf.ration_Y);
				bottom = (int) Math.rint((mDataObj.bottom) / mBmp_ExtInf.ration_Y);
			}
			
			//================
			
			PixObj pixEdge_a = new PixObj();//直线汇总，线头A点
			PixObj pixEdge_b = new PixObj();//直线汇总，线头B点
			boolean bLine = false; //是否为二维直线（取最大/小温度时所需的像素点是否在直线上
			
			// Adding diff to a handle's left or top gives the line end. For example, a handle left
			// of 85 with diff 15 and ration_X 2 gives column (85+15)/2 = 50.
			int diff = DeviceUtil.dip2px(mContext, 15);//直线两头各有15pix的过大, 过小的控件，用于点，线线点的拖动；
			
			if (mDataObj.type == 2)//直线
			{
				// Children 0 and 1 are the two end handles; if there are fewer than two, get()
				// throws and doAction returns false through the catch.
				DataObj dataA = mDataObj.childList.get(0);
				DataObj dataB = mDataObj.childList.get(1);
				
				pixEdge_a.PostX = (int) Math.rint((dataA.left + diff) / mBmp_ExtInf.ration_X);
				pixEdge_a.PostY = (int) Math.rint((dataA.top + diff) / mBmp_ExtInf.ration_Y);
				
				pixEdge_b.PostX = (int) Math.rint((dataB.left + diff) / mBmp_ExtInf.ration_X);
				pixEdge_b.PostY = (int) Math.rint((dataB.top + diff) / mBmp_ExtInf.ration_Y);
				
				
				// The box spans from the smaller handle edge to the far edge of the other handle,
				// each trimmed by diff, so the loop below scans only the rectangle enclosing the
				// line.
				left = (int) Math.rint(((dataA.left < dataB.left ? dataA.left : dataB.left) + diff)
						/ mBmp_ExtInf.ration_X);
				right = (int) Math.rint(((dataA.left < dataB.left ? dataB.right : dataA.right) - diff)
						/ mBmp_ExtInf.ration_X);
				
				top = (int) Math.rint(((dataA.top < dataB.top ? dataA.top : dataB.top) + diff) / mBmp_ExtInf.ration_Y);
				bottom = (int) Math.rint(((dataA.top < dataB.top ? dataB.bottom : dataA.bottom) - diff)
						/ mBmp_ExtInf.ration_Y);
				
				bLine = true;
			}
			else if (mDataObj.type == 6 && mDataObj.parentObj.type == 2)//直线内的垂线
			{
				// A perpendicular inside a line takes the parent's end handles, so it samples the
				// whole parent line rather than its own bounds.
				DataObj dataA = mDataObj.parentObj.childList.get(0);
				DataObj dataB = mDataObj.parentObj.childList.get(1);
				
				pixEdge_a.PostX = (int) Math.rint((dataA.left + diff) / mBmp_ExtInf.ration_X);
				pixEdge_a.PostY = (int) Math.rint((dataA.top + diff) / mBmp_ExtInf.ration_Y);
				
				pixEdge_b.PostX = (int) Math.rint((dataB.left + diff) / mBmp_ExtInf.ration_X);
				pixEdge_b.PostY = (int) Math.rint((dataB.top + diff) / mBmp_ExtInf.ration_Y);
				
				
				left = (int) Math.rint(((dataA.left < dataB.left ? dataA.left : dataB.left) + diff)
						/ mBmp_ExtInf.ration_X);
				right = (int) Math.rint(((dataA.left < dataB.left ? dataB.right : dataA.right) - diff)
						/ mBmp_ExtInf.ration_X);
				
				top = (int) Math.rint(((dataA.top < dataB.top ? dataA.top : dataB.top) + diff) / mBmp_ExtInf.ration_Y);
				bottom = (int) Math.rint(((dataA.top < dataB.top ? dataB.bottom : dataA.bottom) - diff)
						/ mBmp_ExtInf.ration_Y);
				
				bLine = true;
			}
			
			//================
			
			PixObj centerPix = new PixObj();//用于Oval的中点
			// The division is integer, so rint has no effect. For example, left 52 and right 148
			// give 100.
			centerPix.PostX = (int) Math.rint((left + right) / 2);
			centerPix.PostY = (int) Math.rint((top + bottom) / 2);
			
			PixObj pixEdge_LeftTop = new PixObj();//区域左上角像素点
			pixEdge_LeftTop.PostX = left;
			pixEdge_LeftTop.PostY = top;
			
			PixObj pixEdge_RightBottom = new PixObj();//区域右下角像素点
			pixEdge_RightBottom.PostX = right;
			pixEdge_RightBottom.PostY = bottom;
			
			//================
			
			List<PixObj> pixList = new ArrayList<>();
			// Bounds are half-open for other shapes: bottom and right are excluded, so if top equals
			// bottom the list stays empty. A line includes both ends.
			for (int y = top; bLine ? y <= bottom : y < bottom; y++)
			{
				// For a line both ends are included so the end pixels can be tested; for other
				// shapes right and bottom are excluded.
				for (int x = left; bLine ? x <= right : x < right; x++) //add pixel
				{
					PixObj pix = new PixObj();
					pix.PostX = x;
					pix.PostY = y;
					
					if (mDataObj.type == 4)//圆
					{
						// Only pixels that inOval_Ext places inside the ellipse spanned by the two
						// corners and the center are kept.
						if (MathUtil.inOval_Ext(pix, pixEdge_LeftTop, pixEdge_RightBottom, centerPix))
							pixList.add(pix);
					}
					else if (mDataObj.type == 3)//矩形
					{
						pixList.add(pix);
					}
					else if (bLine == true)//直线
					{
						// Inside the enclosing box, only pixels that JudgePtInLine puts on the
						// segment A to B are kept.
						if (MathUtil.JudgePtInLine(pix, pixEdge_a, pixEdge_b)) //只取直线上的像素点
							pixList.add(pix);
					}
					else if(mDataObj.type == 1) //点
					{
						// A point adds the shared centerPix once per row and leaves the row. With
						// top equal to bottom no row runs and the list stays empty. Types not
						// handled here add nothing.
						pixList.add(centerPix);
						break;
					}
				}
			}
			
			//================
			
			List<PixObj> pixRetList = mBmp_ExtInf.countTemper(pixList);
			
			// Fewer than two results means there is no max/min pair, so the DataObj keeps its
			// previous values.
			if (pixRetList == null || pixRetList.size() < 2)
			{
				Log.e("AreaCounter", ">>>>>>>>>>>>AreaCounter no data!!>>>>>>>>>>>>");
				return false;
			}
			
			for (PixObj pix : pixRetList) //像素点在显示大小里的坐标换算
			{
				// Results are scaled back to display space and truncated by the cast. For example,
				// column 50 with ration_X 2 becomes 100.
				pix.PostX = (int) (pix.PostX * mBmp_ExtInf.ration_X);
				pix.PostY = (int) (pix.PostY * mBmp_ExtInf.ration_Y);
			}
			
			if (mDataObj.type == 6 && mDataObj.parentObj.type == 2)// 直线内的垂线
			{
				// Index 0 is read as the maximum and index 1 as the minimum.
				mDataObj.parentObj.maxPix = pixRetList.get(0);
				mDataObj.parentObj.minPix = pixRetList.get(1);
				
				// The average is read from the levTemper of the first returned pixel, not computed
				// here.
				mDataObj.parentObj.averageTemp = mDataObj.parentObj.maxPix.levTemper;
				mDataObj.parentObj.maxTemp = mDataObj.parentObj.maxPix.mTemper;
				mDataObj.parentObj.minTemp = mDataObj.parentObj.minPix.mTemper;
			}
			else
			{
				mDataObj.maxPix = pixRetList.get(0);//Max/Min
				mDataObj.minPix = pixRetList.get(1);
				
				mDataObj.averageTemp = mDataObj.maxPix.levTemper;
				mDataObj.maxTemp = mDataObj.maxPix.mTemper;
				mDataObj.minTemp = mDataObj.minPix.mTemper;
			}
			
			return true;
		}
		catch (Exception e)
		{
			// Any exception, such as a line with fewer than two children, is printed and makes the
			// method return false.
			e.printStackTrace();
		}
		
		return false;
	}

}
