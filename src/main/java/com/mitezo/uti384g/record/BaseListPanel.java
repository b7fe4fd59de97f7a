/*
 * Declares, as an abstract BaseWidget, the contract a record list panel must meet. It covers
 * switching select mode and answering refresh, next-page and stop requests. It also covers taking
 * local RecordBean data or remote RecordList entries, reporting the selected records, clearing
 * data and tearing down. Subclasses supply every behaviour.
 */
package com.mitezo.uti384g.record;

import android.app.Activity;
import android.content.Context;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.uti384g.bean.RecordBean;
import com.mitezo.uti384g.bean.RecordList;

import java.util.List;

public abstract class BaseListPanel extends BaseWidget {


	public BaseListPanel(Context context) {
		super(context);
	}

	public BaseListPanel(Context context, Activity activity) {
		super(context, activity);
	}

	public abstract void setSelectMode(boolean selectMode);

	public abstract boolean isSelectMode();

	public abstract void notifyDataChange();

	public abstract void onRequest_Refresh();

	public abstract void onRequest_Next();

	public abstract void onRequest_Stop();

	public abstract void setData(List<RecordBean> data);

	public abstract void setList(List<RecordList> remotelist);

	public abstract void onDestroy();

	public abstract List<RecordBean> getSelectedList();

	public abstract void cleanData();
}
