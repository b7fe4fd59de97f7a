/*
 * Builds a bottom bar from the bottom_bar layout with three icon tabs: share, preview and delete.
 * The tabs are kept in that order, so the listeners find them at list positions 0, 1 and 2. Each
 * tab's own listener forwards its events to the matching shareListener, previewListener or
 * deleteListener, which the bar's user sets. The preview tab is hidden with GONE.
 */
package app.filebrowser.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.thermal_link.R;

import app.ui2.TabItem;

import java.util.ArrayList;
import java.util.List;

public class VideoBottomBar {
    public View view;
    public Context context;
    public LinearLayout tabGroup;
    public List<TabItem> tabs = new ArrayList<>();
    public TabItem.TabItemListener shareListener;
    public TabItem.TabItemListener previewListener;
    public TabItem.TabItemListener deleteListener;

    public VideoBottomBar(Context context) {
        this.context = context;
        this.view = LayoutInflater.from(this.context).inflate(R.layout.bottom_bar, null);
        this.tabGroup = this.view.findViewById(R.id.lay_tabgroup);

        // 创建 Tab 按钮1
        TabItem shareTab = new TabItem(this.context);
        shareTab.setBackgrounds(null, null);
        shareTab.setIconBackground(this.context.getDrawable(R.drawable.ic_share));
        // The index values 1 to 3 differ from the list positions 0 to 2. PreviewTabListener
        // compares these index values, not positions.
        shareTab.index = 1;

        // 创建 Tab 按钮2
        TabItem previewTab = new TabItem(this.context);
        previewTab.setBackgrounds(null, null);
        previewTab.setIconBackground(this.context.getDrawable(R.drawable.ic_tab_kejian_preview));
        previewTab.index = 2;

        // 创建 Tab 按钮3
        TabItem deleteTab = new TabItem(this.context);
        deleteTab.setBackgrounds(null, null);
        deleteTab.setIconBackground(this.context.getDrawable(R.drawable.ic_delete_record));
        deleteTab.index = 3;

        // 将按钮添加到布局中
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 on each tab splits the row equally. The GONE preview tab takes no space, so
        // share and delete each get half.
        params.weight = 1;
        this.tabGroup.addView(shareTab.view, params);
        this.tabGroup.addView(previewTab.view, params);
        this.tabGroup.addView(deleteTab.view, params);

        tabs.add(shareTab);
        tabs.add(previewTab);
        tabs.add(deleteTab);
        previewTab.view.setVisibility(View.GONE);

        shareTab.listener = new ShareTabListener(this);
        previewTab.listener = new PreviewTabListener(this);
        deleteTab.listener = new VideoDeleteTabListener(this);
    }

    public final void deselectTab(TabItem tab) {
        if (tab.selected) {
            tab.setSelected(false);
        }
    }

    public View getView() {
        return this.view;
    }
}
