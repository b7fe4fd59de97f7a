/*
 * Builds a toolbar of six tool buttons, each with its own icon and an id from 1 to 6, and hands it
 * out through getRoot. Every button acts as a one-shot action rather than a lasting selection:
 * when it becomes checked, its handler clears that same button's checked state and reports its id
 * with true to the single CheckListener. The panel therefore keeps no current tool. The caller
 * must add the root view to a layout and register a listener to receive the events.
 */
package com.mitezo.uti384g.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti384g.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分析工具栏
 */
public class Tool_AnalysePanel {
    /**
     * Holds the six tab views, added in the same order as itemList.
     */
    LinearLayout tabgroup;
    TextView txt_title;
    View root;
    Context mContext;
    /**
     * May stay null, so every callback checks for it before forwarding.
     */
    CheckListener mCheckListener;

    /**
     * Index order is point, line, rect, round, contrast, delete; each handler reads its own tab
     * back by this fixed index.
     */
    List<ComTabItem> itemList = new ArrayList<ComTabItem>();


    int curCheckedId;

    /**
     * Builds the whole view here, so getRoot and setTxt_title are usable right after construction.
     */
    public Tool_AnalysePanel(Context mContext) {
        this.mContext = mContext;
        initView();
    }

    public View getRoot() {
        return root;
    }

    public void setCheckListener(CheckListener mCheckListener) {
        this.mCheckListener = mCheckListener;
    }

    private void initView() {
        // Inflated with no parent, so the layout's root layout_ attributes take effect only once
        // the caller adds the view to a container.
        root = LayoutInflater.from(mContext).inflate(R.layout.m384g_tool_analyse_panel, null);
        tabgroup = root.findViewById(R.id.lay_tabgroup);
        txt_title = root.findViewById(R.id.txt_title);

        final ComTabItem tab_point = new ComTabItem(mContext);
        tab_point.setDrawableTop(null, null);
        tab_point.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_point));
        // These ids are the values passed to CheckListener.onChecked, from 1 for point to 6 for
        // delete.
        tab_point.mId = 1;

        final ComTabItem tab_line = new ComTabItem(mContext);
        tab_line.setDrawableTop(null, null);
        tab_line.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_line));
        tab_line.mId = 2;

        final ComTabItem tab_rect = new ComTabItem(mContext);
        tab_rect.setDrawableTop(null, null);
        tab_rect.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_rect));
        tab_rect.mId = 3;


        final ComTabItem tab_round = new ComTabItem(mContext);
        tab_round.setDrawableTop(null, null);
        tab_round.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_round));
        tab_round.mId = 4;

        final ComTabItem tab_contrast = new ComTabItem(mContext);
        tab_contrast.setDrawableTop(null, null);
        tab_contrast.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_contrast));
        tab_contrast.mId = 5;

        final ComTabItem tab_delete = new ComTabItem(mContext);
        tab_delete.setDrawableTop(null, null);
        tab_delete.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_delete));
        tab_delete.mId = 6;


        // One params object is shared by all six tabs, each with weight 1.
        LinearLayout.LayoutParams layoutParams_item = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams_item.weight = 1;

        tabgroup.addView(tab_point.getRoot(), layoutParams_item);
        tabgroup.addView(tab_line.getRoot(), layoutParams_item);
        tabgroup.addView(tab_rect.getRoot(), layoutParams_item);
        tabgroup.addView(tab_round.getRoot(), layoutParams_item);
        tabgroup.addView(tab_contrast.getRoot(), layoutParams_item);
        tabgroup.addView(tab_delete.getRoot(), layoutParams_item);

        itemList.add(tab_point);
        itemList.add(tab_line);
        itemList.add(tab_rect);
        itemList.add(tab_round);
        itemList.add(tab_contrast);
        itemList.add(tab_delete);


        // The same pattern repeats for all six tabs: clear its own checked state first, then
        // report its id, so the button is ready to fire again on the next tap.
        tab_point.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // Index 0 is tab_point, the same object as this listener's tab.
                unCheckMe(itemList.get(0));//选择唯一，就是 - 放弃自身的选择状态
                if (mCheckListener != null) {
                    mCheckListener.onChecked(tab_point.mId, true);
                }
            }

            // Left empty: a cleared tab causes no event.
            @Override
            public void unChecked(ComTabItem item) {
            }
        });

        tab_line.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckMe(itemList.get(1));//选择唯一，就是 - 放弃自身的选择状态
                if (mCheckListener != null) {
                    mCheckListener.onChecked(tab_line.mId, true);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
            }
        });

        tab_rect.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckMe(itemList.get(2));//选择唯一，就是 - 放弃自身的选择状态
                if (mCheckListener != null) {
                    mCheckListener.onChecked(tab_rect.mId, true);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
            }
        });

        tab_round.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckMe(itemList.get(3));//选择唯一，就是 - 放弃自身的选择状态
                if (mCheckListener != null) {
                    mCheckListener.onChecked(tab_round.mId, true);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
            }
        });

        tab_contrast.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckMe(itemList.get(4));//选择唯一，就是 - 放弃自身的选择状态
                if (mCheckListener != null) {
                    mCheckListener.onChecked(tab_contrast.mId, true);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
            }
        });


        tab_delete.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckMe(itemList.get(5));//选择唯一，就是 - 放弃自身的选择状态
                if (mCheckListener != null) {
                    mCheckListener.onChecked(tab_delete.mId, true);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
            }
        });
    }

    /**
     * Sets the text of the title view inflated from the panel layout.
     */
    public void setTxt_title(String title) {
        this.txt_title.setText(title);
    }

    /**
     * Clears the item only when it is checked, so an unchecked item gets no setCheckStatus call.
     */
    private void unCheckMe(ComTabItem item) {
        if (item.isChecked()) {
            item.setCheckStatus(false);
        }
    }

    //取消其他的的选择
    private void unCheckOther(ComTabItem item) {
        // Skips every entry whose mId equals the given item's, so items sharing an id are never
        // cleared by each other.
        for (ComTabItem compare : itemList) {
            if (item.mId == compare.mId) {//同类，不管
                continue;
            }
            if (compare.isChecked()) {
                compare.setCheckStatus(false);
            }
        }

    }


    /**
     * id is the tab's mId from 1 to 6; check is always true as called here.
     */
    public interface CheckListener {
        void onChecked(int id, boolean check);
    }
}
