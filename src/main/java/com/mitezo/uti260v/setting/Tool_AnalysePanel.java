/*
 * Builds a row of six analysis-tool tabs (point, line, rect, round, contrast, delete) with mIds 1
 * to 6. Each tab acts as a momentary button: its onChecked handler unchecks that same tab and
 * passes the tab's mId with true to the registered CheckListener. itemList holds the tabs in
 * layout order. showBtn_compare and setChecked_contrastTab reach the contrast tab through its list
 * index.
 */
package com.mitezo.uti260v.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260v.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分析工具
 */
public class Tool_AnalysePanel {

    Context mContext;
    View root;

    LinearLayout tabgroup;
    TextView txt_title;
    /**
     * Order matters: indices 0 to 5 match the layout order, and the handlers and contrast methods
     * rely on them.
     */
    List<ComTabItem> itemList = new ArrayList<>();
    int curCheckedId;
    CheckListener mCheckListener;
    /**
     * This is a list index, not an mId: itemList.get(4) is tab_contrast, whose mId is 5.
     */
    int tabId_contrast = 4;

    public View getRoot() {
        return root;
    }

    public void setCheckListener(CheckListener mCheckListener) {
        this.mCheckListener = mCheckListener;
    }

    public Tool_AnalysePanel(Context context) {
        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the root has no layout params until the caller adds it
        // to a container.
        View v = LayoutInflater.from(mContext).inflate(R.layout._260v_tool_analyse_panel, null);
        root = v;
        tabgroup = v.findViewById(R.id.lay_tabgroup);
        txt_title = v.findViewById(R.id.txt_title);

        final ComTabItem tab_point = new ComTabItem(mContext);
        tab_point.setDrawableTop(null, null);
        tab_point.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_point));
        tab_point.mId =1;

        final ComTabItem tab_line = new ComTabItem(mContext);
        tab_line.setDrawableTop(null, null);
        tab_line.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_line));
        tab_line.mId =2;

        final ComTabItem tab_rect = new ComTabItem(mContext);
        tab_rect.setDrawableTop(null, null);
        tab_rect.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_rect));
        tab_rect.mId =3;

        final ComTabItem tab_round = new ComTabItem(mContext);
        tab_round.setDrawableTop(null, null);
        tab_round.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_round));
        tab_round.mId =4;

        final ComTabItem tab_contrast = new ComTabItem(mContext);
        tab_contrast.setDrawableTop(null, null);
        tab_contrast.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_contrast));
        tab_contrast.mId =5;

        final ComTabItem tab_delete = new ComTabItem(mContext);
        tab_delete.setDrawableTop(null, null);
        tab_delete.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_delete));
        tab_delete.mId =6;

        // One params object with weight 1 is shared by all six tabs, so they divide the group in
        // equal parts.
        LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        p.weight=1;

        tabgroup.addView(tab_point.getRoot(),p);
        tabgroup.addView(tab_line.getRoot(),p);
        tabgroup.addView(tab_rect.getRoot(),p);
        tabgroup.addView(tab_round.getRoot(),p);
        tabgroup.addView(tab_contrast.getRoot(),p);
        tabgroup.addView(tab_delete.getRoot(),p);
        itemList.add(tab_point);
        itemList.add(tab_line);
        itemList.add(tab_rect);
        itemList.add(tab_round);
        itemList.add(tab_contrast);
        itemList.add(tab_delete);
        // INVISIBLE rather than GONE, so the contrast slot still takes its share and the other
        // tabs keep their positions until showBtn_compare reveals it.
        tab_contrast.getRoot().setVisibility(View.INVISIBLE);

        tab_point.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // The tab unchecks itself rather than the others, so a tap does not leave it
                // checked. The listener always receives true with the tab's mId, 1 for point; the
                // other five handlers follow the same pattern.
                unCheckMe(itemList.get(0));
                if (mCheckListener != null)
                    mCheckListener.onChecked(tab_point.mId, true);
            }

            @Override
            public void unChecked(ComTabItem item) {

            }
        });
        tab_line.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckMe(itemList.get(1));
                if (mCheckListener != null)
                    mCheckListener.onChecked(tab_line.mId, true);
            }

            @Override
            public void unChecked(ComTabItem item) {

            }
        });
        tab_rect.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckMe(itemList.get(2));
                if (mCheckListener != null)
                    mCheckListener.onChecked(tab_rect.mId, true);
            }

            @Override
            public void unChecked(ComTabItem item) {

            }
        });
        tab_round.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckMe(itemList.get(3));
                if (mCheckListener != null)
                    mCheckListener.onChecked(tab_round.mId, true);
            }

            @Override
            public void unChecked(ComTabItem item) {

            }
        });
        tab_contrast.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // Reports mId 5, while tabId_contrast, the list index of this tab, is 4.
                unCheckMe(itemList.get(4));
                if (mCheckListener != null)
                    mCheckListener.onChecked(tab_contrast.mId, true);
            }

            @Override
            public void unChecked(ComTabItem item) {

            }
        });

        // Delete goes through the same path as the drawing tools. The listener can tell it apart
        // only by mId 6.
        tab_delete.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckMe(itemList.get(5));
                if (mCheckListener != null)
                    mCheckListener.onChecked(tab_delete.mId, true);
            }

            @Override
            public void unChecked(ComTabItem item) {

            }
        });
    }

    public void showBtn_compare(boolean show) {
        try {
            // Index 4 is the contrast tab. The catch keeps a failure here from reaching the
            // caller; it is only printed.
            ComTabItem tab = itemList.get(4);
            if (show) {
                tab.getRoot().setVisibility(View.VISIBLE);
            } else {
                tab.getRoot().setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){e.printStackTrace();}

    }

    public void setTxt_title(String text) {
        this.txt_title.setText(text);
    }

    /**
     * setCheckStatus is called only when the item reports itself checked; an unchecked item is
     * left alone.
     */
    private void unCheckMe(ComTabItem me) {
        if (me.isChecked())
            me.setCheckStatus(false);
    }

    private void unCheckOther(ComTabItem me) {
        for (ComTabItem item : itemList) {
            if (me.mId == item.mId)
                continue;
            if (item.isChecked()) {
                item.setCheckStatus(false);
            }
        }
    }

    public void setChecked_contrastTab(boolean checked) {
       // Sets the contrast tab through setCheckStatus rather than through a click, using
       // tabId_contrast as the list index.
       ComTabItem tab=itemList.get(tabId_contrast);
       tab.setCheckStatus(checked);
    }

    /**
     * id is a tab mId from 1 to 6, and the panel's handlers always pass true for isChecked.
     */
    public interface CheckListener {
        public void onChecked(int id, boolean isChecked);
    }
}
