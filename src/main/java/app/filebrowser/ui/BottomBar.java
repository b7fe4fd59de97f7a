/*
 * Builds a bottom bar of three equal-width tabs (share, download, delete) from R.layout.bottom_bar
 * and sends each tab's events to its own callback object. The constructor fills the layout and the
 * items list in one fixed order, and setMode and DeleteTabCallback rely on that order by position.
 * Owners add behaviour by setting shareCallback, downloadCallback and deleteCallback. The callback
 * classes read those fields when an event arrives, so the fields may be set or replaced after
 * construction.
 */
package app.filebrowser.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.thermal_link.R;

import java.util.ArrayList;
import java.util.List;

import com.mitezo.common.util.DeviceUtil;
import app.ui2.TabItem;

/**
 * 底部导航按扭的事件
 *
 */
public class BottomBar {
    /**
     * Static, so every BottomBar shares one value; setMode compares its argument against it to
     * choose which tabs to show.
     */
    public static int currentMode = 0;

    public Context context;
    public View view;

    public LinearLayout tabGroup;

    /**
     * Only the constructor fills this list, and readers index it as 0, 1 and 2.
     */
    public List<TabItem> items = new ArrayList<>();

    public TabItem.TabItemListener shareCallback;
    public TabItem.TabItemListener downloadCallback;
    /**
     * May stay null; DeleteTabCallback checks it for null before each call.
     */
    public TabItem.TabItemListener deleteCallback;

    public BottomBar(Context context) {
        this.context = context;
        //加载View
        view = LayoutInflater.from(this.context).inflate(R.layout.bottom_bar, null);
        //找到底部外框
        tabGroup = (LinearLayout) view.findViewById(R.id.lay_tabgroup);
        //分享按扭
        TabItem share = new TabItem(this.context);
        share.setBackgrounds(null, null);
        share.setIconBackground(this.context.getDrawable(R.drawable.ic_share));
        share.setIconSize(DeviceUtil.dip2px(this.context, 25), DeviceUtil.dip2px(this.context, 25));
        share.index = 1;
        // A ColorDrawable built with no argument has color 0, which is fully transparent.
        share.setBackgrounds(new ColorDrawable(), new ColorDrawable());
        //下载按扭
        TabItem download = new TabItem(this.context);
        download.setBackgrounds(null, null);
        download.setIconBackground(this.context.getDrawable(R.drawable.ic_download));
        download.setBackgrounds(new ColorDrawable(), new ColorDrawable());
        download.setIconSize(DeviceUtil.dip2px(this.context, 40), DeviceUtil.dip2px(this.context, 40));
        download.index = 2;
        //删除按扭
        TabItem delete = new TabItem(this.context);
        delete.setBackgrounds(null, null);
        delete.setIconBackground(this.context.getDrawable(R.drawable.ic_delete_record));
        delete.setBackgrounds(new ColorDrawable(), new ColorDrawable());
        delete.setIconSize(DeviceUtil.dip2px(this.context, 40), DeviceUtil.dip2px(this.context, 40));
        delete.index = 3;
        // The three addView calls share one params object with weight 1 and MATCH_PARENT, so the
        // tabs split the row width equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;

        //添加{分享，下载，删除} 到底部内框
        tabGroup.addView(share.view, params);
        tabGroup.addView(download.view, params);
        tabGroup.addView(delete.view, params);
        // The add order is fixed: 0 is share, 1 is download, 2 is delete. setMode and
        // DeleteTabCallback index by it.
        items.add(share);
        items.add(download);
        items.add(delete);

        share.listener = new ShareTabCallback(this);
        download.listener = new DownloadTabCallback(this);
        delete.listener = new DeleteTabCallback(this);
    }

    /**
     * Shows a subset of the tabs. With currentMode at 0, setMode(0) leaves share and delete
     * visible, while setMode(1) or any other value leaves only download visible.
     */
    public void setMode(int index) {
        for (TabItem item : items) {
            // Every tab is hidden first, so only the tabs chosen below stay on screen; GONE also
            // frees their layout space.
            item.view.setVisibility(View.GONE);
        }

        TabItem selected;
        if (index == currentMode) {
            items.get(2).view.setVisibility(View.VISIBLE);
            selected = items.get(0);
        } else {
            selected = items.get(1);
        }
        selected.view.setVisibility(View.VISIBLE);
    }

    /**
     * Calls setSelected(false) on an item that is currently selected and leaves an unselected item
     * untouched.
     */
    public final void refreshItem(TabItem item) {
        if (item.selected) {
            item.setSelected(false);
        }
    }

}
