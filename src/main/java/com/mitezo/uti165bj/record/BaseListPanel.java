/*
 * Abstract widget contract for a record list panel. Subclasses hold the record data, track select
 * mode and the records selected under it, and react to stop, next and refresh requests and to
 * being destroyed.
 */
package com.mitezo.uti165bj.record;

import android.app.Activity;
import android.content.Context;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti165bj.bean.RecordBean;
import com.mitezo.uti165bj.bean.RecordList;

import java.util.List;

public abstract class BaseListPanel extends BaseWidget {


	public BaseListPanel(Context context) {
		super(context);
	}

	public BaseListPanel(Context mContext, Activity mActivity) {
		super(mContext, mActivity);
	}

	


	public abstract void setList(List<RecordList> mTempList);

	

	
	public abstract void setData(List<RecordBean> list);

	public abstract void notifyDataChange();

	public abstract boolean isSelectMode();

	/**
	 * Selection state belongs to the subclass, and getSelectedList reads whatever that state
	 * holds.
	 */
	public abstract void setSelectMode(boolean b);
	
	public abstract List<RecordBean> getSelectedList();
	
	public abstract void cleanData();

	public abstract void onDestroy();

	/**
	 * How each paging request is handled is left entirely to the subclass.
	 */
	public abstract void onRequest_Stop();

	public abstract void onRequest_Next();

	public abstract void onRequest_Refresh();
}
