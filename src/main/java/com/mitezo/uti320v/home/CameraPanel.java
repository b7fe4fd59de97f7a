/*
 * Hosts the live thermal preview: a BitmapSurfaceView inside camera_contend draws each incoming
 * frame next to a DragView, and a set of InHandler helpers is each built around this panel.
 * onPreviewResult draws the frame, adopts the frame's Bmp_ExtInf sized to the DragView and, once
 * more than a second has passed since lastUpdateTime, starts an area count and a refresh. The
 * other methods post UI changes to the root view, capture the frame plus the DragView as one
 * bitmap, and return copies of the data panels' measurement lists.
 */
package com.mitezo.uti320v.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.BitmapUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.BitmapSurfaceView;
import com.mitezo.common.widget.DragView;
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.bean.Bmp_ExtInf;

import java.util.ArrayList;
import java.util.List;

public class CameraPanel extends BaseWidget  {

	RelativeLayout camera_contend;
	RelativeLayout lay_root;
	RelativeLayout lay_mark;
	DragView drag_view;
	BitmapSurfaceView mSurfaceViewBig;

	/**
	 * Starts as an empty instance and is replaced by each frame's info that arrives non-null.
	 */
	Bmp_ExtInf mBmp_ExtInf = new Bmp_ExtInf();

	/**
	 * These handlers are created as field initializers with this panel passed in, so they exist
	 * once the BaseWidget constructor returns.
	 */
	InHandler_KeyView mInHandler_KeyView = new InHandler_KeyView(this);// 按键处理

	InHandler_HotBar mInHandler_HotBar = new InHandler_HotBar(this);// 色带

	InHandler_DataPanel mInHandler_DataPanel = new InHandler_DataPanel(this);// 数据面板

	InHandler_DragView mInHandler_DragView = new InHandler_DragView(this);// 绘图处理
	
	InHandler_Refresh mInHandler_Refresh=new InHandler_Refresh(this);

	/**
	 * Millisecond time the count in onPreviewResult is measured against; a count runs only when
	 * now minus this value exceeds 1000.
	 */
	long lastUpdateTime;

	public CameraPanel(Context mContext, Activity mActivity) {
		super(mContext, mActivity);
	}

	@Override
	protected void updateTheme() {

	}

	@Override
	protected View initView() {
		View v = LayoutInflater.from(mContext).inflate(R.layout._320v_camera_panel, null, false);
		this.camera_contend = (RelativeLayout) v.findViewById(R.id.camera_contend);
		this.lay_root = (RelativeLayout) v.findViewById(R.id.lay_root);
		this.lay_mark = (RelativeLayout) v.findViewById(R.id.lay_mark);
		drag_view = (DragView) v.findViewById(R.id.drag_view);

		// The surface view can only be added after camera_contend has been looked up above.
		initSurfaceViewBig(true);
		return v;
	}

	public void onPreviewResult(Bitmap mBmp, Bmp_ExtInf mBmp_ExtInf_) {

		// A null frame is ignored; with a null ext info the frame is still drawn, but the previous
		// mBmp_ExtInf is kept and no count runs.
		if (mBmp != null) {
			try {
				if (mSurfaceViewBig != null) {
					mSurfaceViewBig.appendBitmap(mBmp);

					if (mBmp_ExtInf_ != null) {
						
						mBmp_ExtInf = mBmp_ExtInf_;

						// The DragView's current width and height are set on the ext info as the
						// display size before the count reads it.
						int display_widthPixels = drag_view.getWidth();
						int display_heightPixels = drag_view.getHeight();
						
						mBmp_ExtInf.setDisplaySize(display_widthPixels, display_heightPixels);
						mBmp_ExtInf.updateDisplaySize(mContext, display_widthPixels, display_heightPixels);
						
						// 计算ROI
						if ((System.currentTimeMillis() - lastUpdateTime > 1000)) {
							// A new InHandler_AreaCounter is made for each count, while the
							// refresh handler is the shared field.
							InHandler_AreaCounter mInHandler_AreaCounter=new InHandler_AreaCounter(this);
							mInHandler_AreaCounter.doCount(mBmp_ExtInf);
							mInHandler_Refresh.doRefresh();
						}
					}
				}
			} catch (Exception e) {
				// Any exception while drawing or counting is printed and not passed to the caller.
				e.printStackTrace();
			}
		}
	}

	/*
	 * 接收事件
	 */
	MyListener mMyListener;

	public void setMyListener(MyListener mMyListener) {
		this.mMyListener = mMyListener;
	}

	public interface MyListener {
		void onObjectFocusChange(int type, boolean has);

		void onLevelValueChange(float value, float coe);
	}

	private void initSurfaceViewBig(boolean isInit) {
		// 清除旧view
		if (mSurfaceViewBig != null) {
			// The old view is stopped before it is removed and released, so calling with isInit
			// false only tears it down.
			mSurfaceViewBig.stop();
			LayoutUtil.removeView(mSurfaceViewBig);
			mSurfaceViewBig = null;
		}

		// 显示背景大图
		if (isInit) {

			RelativeLayout.LayoutParams params_back = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

			// The surface view is built on the activity rather than mContext and fills
			// camera_contend from its top-left corner.
			mSurfaceViewBig = new BitmapSurfaceView(mActivity);
			params_back.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params_back.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			mSurfaceViewBig.setVisibility(View.VISIBLE);
			camera_contend.addView(mSurfaceViewBig, params_back);
		}
	}

	public BitmapSurfaceView getSurfaceViewBig() {
		return mSurfaceViewBig;
	}

	public Bitmap getScreenShot() {
		// Returns null on any exception, including a null surface view; when the DragView yields
		// no bitmap, the background is returned unscaled.
		try {

			int width = drag_view.getWidth();
			int height = drag_view.getHeight();

			// 大视图
			Bitmap mBitmap_background = getSurfaceViewBig().getmCurBitmap();

			// 小视图

			Bitmap mBitmap_small = BitmapUtil.getViewBitmap(drag_view);
			if (mBitmap_small != null) {
				// The background is scaled to the DragView's width and height before the DragView
				// bitmap is merged onto it.
				Bitmap bm_temp = BitmapUtil.getScaleBitmap(mBitmap_background, width, height);
				Bitmap result = BitmapUtil.mergeBitmap(bm_temp, mBitmap_small, mActivity.getWindowManager());
				return result;
			} else {
				return mBitmap_background;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public Bitmap getDragViewBitmap() {
		try {
			return BitmapUtil.getViewBitmap(drag_view);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void showColorBar(final boolean mToShow) {
		// View.post queues the change on the UI thread, so these methods can be called from other
		// threads, and the change happens after they return.
		getRoot().post(new Runnable() {

			@Override
			public void run() {
				mInHandler_HotBar.showHotBar(mToShow);
			}
		});
	}

	public void cleanFocusStatus() {

		getRoot().post(new Runnable() {

			@Override
			public void run() {

				try {
					// Outer focus is cleared before inner; an exception, such as from a handler
					// whose DragView is not yet set, is caught and printed.
					mInHandler_DragView.mDragView.cleanFocusStatus();
					mInHandler_DragView.mDragView.cleanFocusStatus_Inner();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void showInnerBox(final boolean mToShow) {
		getRoot().post(new Runnable() {

			@Override
			public void run() {
				try {
					mInHandler_DragView.mDragView.showInnerBox(mToShow);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public List<DataObj> getDataList() {
		// Each item and its direct children are copied field by field into new DataObj instances;
		// maxPix, minPix and parentObj are not copied, and the children's own childList entries
		// are not walked.
		List<DataObj> temp_list = new ArrayList<DataObj>();
		List<DataObj> myDataList = mInHandler_DataPanel.mDataPanel.getDataList();
		for (DataObj mFragment_BeanObj : myDataList) {// 复制数据
			DataObj my_share_obj = new DataObj();

			my_share_obj.name = mFragment_BeanObj.name;
			my_share_obj.type = mFragment_BeanObj.type;
			my_share_obj.right = mFragment_BeanObj.right;
			my_share_obj.left = mFragment_BeanObj.left;
			my_share_obj.bottom = mFragment_BeanObj.bottom;
			my_share_obj.top = mFragment_BeanObj.top;
			my_share_obj.isParent = mFragment_BeanObj.isParent;
			my_share_obj.isFixedSize = mFragment_BeanObj.isFixedSize;
			my_share_obj.maxTemp = mFragment_BeanObj.maxTemp;
			my_share_obj.minTemp = mFragment_BeanObj.minTemp;
			my_share_obj.averageTemp = mFragment_BeanObj.averageTemp;

			// 子项目
			if (mFragment_BeanObj.childList != null) {

				for (DataObj mFragment_BeanObj_Child : mFragment_BeanObj.childList) {
					DataObj my_share_obj_child = new DataObj();
					my_share_obj_child.name = mFragment_BeanObj_Child.name;
					my_share_obj_child.type = mFragment_BeanObj_Child.type;
					my_share_obj_child.right = mFragment_BeanObj_Child.right;
					my_share_obj_child.left = mFragment_BeanObj_Child.left;
					my_share_obj_child.bottom = mFragment_BeanObj_Child.bottom;
					my_share_obj_child.top = mFragment_BeanObj_Child.top;
					my_share_obj_child.isParent = mFragment_BeanObj_Child.isParent;
					my_share_obj_child.isFixedSize = mFragment_BeanObj_Child.isFixedSize;

					my_share_obj_child.maxTemp = mFragment_BeanObj_Child.maxTemp;
					my_share_obj_child.minTemp = mFragment_BeanObj_Child.minTemp;
					my_share_obj_child.averageTemp = mFragment_BeanObj_Child.averageTemp;
					// Appending here needs a newly constructed DataObj to have a non-null
					// childList.
					my_share_obj.childList.add(my_share_obj_child);
				}
			}

			temp_list.add(my_share_obj);
		}

		return temp_list;
	}

	public List<CompareBean> getDataList_Compare() {
		List<CompareBean> temp_list = new ArrayList<CompareBean>();
		List<CompareBean> myDataList = mInHandler_DataPanel.mDataPanel_Compare.getDataList();
		// Each bean is serialized to JSON and read back with Gson, giving new instances; fields
		// Gson skips, such as transient ones, come back with their default values.
		Gson mGson = new Gson();
		for (CompareBean mCompareBean : myDataList) {
			String toCompare = mGson.toJson(mCompareBean);
			CompareBean mCompareBean1 = mGson.fromJson(toCompare, CompareBean.class);
			temp_list.add(mCompareBean1);
		}
		
		return temp_list;
	}

}
