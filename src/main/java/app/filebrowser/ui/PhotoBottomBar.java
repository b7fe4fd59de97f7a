/*
 * Builds the bottom tab bar for photo mode from the bottom_bar layout: five equal-width tabs, in
 * the order info, comments, edit, pdf and delete. Each tab gets a forwarding listener that holds
 * this bar, and those forwarders call the public listener fields. Because of this, callers may set
 * or replace the fields at any time after construction. The tabs list keeps the same order as the
 * row, and the pdf and delete forwarders rely on positions 3 and 4.
 */
package app.filebrowser.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import app.ui2.TabItem;
import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.MyApp;

import java.util.ArrayList;
import java.util.List;

//拍照模式下的底部tab条
public class PhotoBottomBar {
	public Context context;
	public View rootView;
	public LinearLayout tabGroup;
	//tab集合
	public List<TabItem> tabs = new ArrayList<TabItem>();
	//点击事件
	public TabItem.TabItemListener infoListener;
	public TabItem.TabItemListener editListener;
	public TabItem.TabItemListener pdfListener;
	public TabItem.TabItemListener commentsListener;
	public TabItem.TabItemListener deleteListener;

	public PhotoBottomBar(Context context) {
		this.context = context;
		this.rootView = LayoutInflater.from(this.context).inflate(R.layout.bottom_bar, null);
		//tab 项所在的布局
		this.tabGroup = rootView.findViewById(R.id.lay_tabgroup);
		//信息
		TabItem infoItem = new TabItem(context);
		infoItem.setBackgrounds(null, null);
		infoItem.setIconBackground(this.context.getDrawable(R.drawable.ic_info_record));
		infoItem.setIconSize(DeviceUtil.dip2px(context, 40), DeviceUtil.dip2px(context, 40));
		// The index values run from 1 to 5 in row order, one above each tab's position in tabs.
		infoItem.index = 1;
		//备注
		TabItem commentsItem = new TabItem(context);
		commentsItem.setBackgrounds(null, null);
		commentsItem.setIconBackground(this.context.getDrawable(R.drawable.ic_comments_record));
		commentsItem.setIconSize(DeviceUtil.dip2px(context, 40), DeviceUtil.dip2px(context, 40));
		commentsItem.index = 2;

		//编辑
		TabItem editItem = new TabItem(context);
		editItem.setBackgrounds(null, null);
		editItem.setIconBackground(this.context.getDrawable(R.drawable.ic_edit_record));
		editItem.setIconSize(DeviceUtil.dip2px(context, 40), DeviceUtil.dip2px(context, 40));
		editItem.index = 3;
		//pdf
		TabItem pdfItem = new TabItem(context);
		pdfItem.setBackgrounds(null, null);
		pdfItem.setIconBackground(this.context.getDrawable(R.drawable.ic_pdf_record));
		pdfItem.setIconSize(DeviceUtil.dip2px(context, 40), DeviceUtil.dip2px(context, 40));
		pdfItem.index = 4;
		//删除
		TabItem deleteItem = new TabItem(context);
		deleteItem.setBackgrounds(null, null);
		deleteItem.setIconBackground(this.context.getDrawable(R.drawable.ic_delete_record));
		deleteItem.setIconSize(DeviceUtil.dip2px(context, 40), DeviceUtil.dip2px(context, 40));
		deleteItem.index = 5;

		// A shared weight of 1 gives every visible tab an equal share of the row width.
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-1, -1);
		itemParams.weight = 1;
		
		this.tabGroup.addView(infoItem.view, itemParams);
		this.tabGroup.addView(commentsItem.view, itemParams);
		this.tabGroup.addView(editItem.view, itemParams);
		this.tabGroup.addView(pdfItem.view, itemParams);
		this.tabGroup.addView(deleteItem.view, itemParams);
	

		// The list order must match the row order, since tabs.get(3) and tabs.get(4) are taken as
		// the pdf and delete tabs.
		this.tabs.add(infoItem);
		this.tabs.add(commentsItem);
		this.tabs.add(editItem);
		this.tabs.add(pdfItem);
		this.tabs.add(deleteItem);
		boolean onlineMode = MyApp.instance.getConfig().flag;
		infoItem.listener = new InfoTabListener(this);
		commentsItem.listener = new CommentsTabListener(this);
		editItem.listener = new EditTabListener(this);
		pdfItem.listener = new PdfTabListener(this);
		deleteItem.listener = new DeleteTabListener(this);

	}

	public void setDeleteVisible(boolean setVisible) {
		try {
			// Hiding with GONE removes the delete tab from the layout, so the remaining four tabs
			// share the width; any exception here is only printed.
			TabItem deleteItem = tabs.get(4);
			if (setVisible) {
				deleteItem.view.setVisibility(View.VISIBLE);
			} else {
				deleteItem.view.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	public View getRootView() {
		return rootView;
	}
	
	/**
	 * setSelected is called only on a selected tab, so calling this on a tab that is not selected
	 * has no effect.
	 */
	public final void deselectTab(TabItem tab){
		if(tab.selected){
			tab.setSelected(false);		
		}
	}
}
