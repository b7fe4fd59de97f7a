/*
 * Builds a titled row of six analysis tool tabs (point, line, rectangle, round, contrast, delete)
 * and reports selections to one CheckListener as a tab id plus a checked flag. initView creates
 * the ComTabItems and adds them, in the same order, to the tab group with equal weight and to
 * itemList. It then wires a listener to each tab. Five tabs pass themselves to unCheckMe after
 * reporting a check. The contrast tab keeps its state, reports both transitions, and can also be
 * set from outside through setChecked_contrastTab.
 */
package com.mitezo.uti260t.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260t.R;

import java.util.ArrayList;
import java.util.List;

public class Tool_AnalysePanel {
    View root;
    Context mContext;
    /**
     * The order matches initView: indexes 0 to 5 hold mIds 1 to 6, so a tab's index is its mId
     * minus one.
     */
    List<ComTabItem> itemList = new ArrayList<>();

    TextView txt_title;
    LinearLayout tabgroup;
    CheckListener mCheckListener;
    /**
     * The time in milliseconds of the last accepted click, used by the click-throttle helpers.
     */
    long lastClickTime;
    /**
     * This is an index into itemList, not an mId: index 4 holds the contrast tab, whose mId is 5.
     */
    int tabId_contrast = 4;
    int curCheckedId;
    /**
     * Receives the tab's mId (1 to 6) and its new state. Only the contrast tab ever passes false.
     */
    public interface CheckListener {
        public void onChecked(int id, boolean isChecked);
    }

    public Tool_AnalysePanel(Context context) {
        mContext = context;
        initView();
    }

    public View getRoot() {

        return root;
    }

    public void setCheckListener(CheckListener mCheckListener) {

        this.mCheckListener = mCheckListener;
    }

    private void initView() {
        root = LayoutInflater.from(mContext).inflate(R.layout._260t_tool_analyse_panel, null);
        tabgroup = (LinearLayout) root.findViewById(R.id.lay_tabgroup);
        txt_title = (TextView) root.findViewById(R.id.txt_title);
        /**
         * 点
         */
        final ComTabItem tab_point = new ComTabItem(mContext);
        tab_point.setDrawableTop(null, null);
        tab_point.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_tool_point));
        tab_point.mId = 1;
        /**
         * 线
         */
        final ComTabItem tab_line = new ComTabItem(mContext);
        tab_line.setDrawableTop(null, null);
        tab_line.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_tool_line));
        tab_line.mId = 2;
        /**
         * 矩形
         */
        final ComTabItem tab_rect = new ComTabItem(mContext);
        tab_rect.setDrawableTop(null, null);
        tab_rect.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_tool_rect));
        tab_rect.mId = 3;
        /**
         * 圆形
         */
        final ComTabItem tab_round = new ComTabItem(mContext);
        tab_round.setDrawableTop(null, null);
        tab_round.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_tool_round));
        tab_round.mId = 4;
        /**
         * 对比
         */
        final ComTabItem tab_contrast = new ComTabItem(mContext);
        tab_contrast.setDrawableTop(null, null);
        tab_contrast.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_tool_contrast));
        tab_contrast.mId = 5;
        /**
         * 删除
         */
        final ComTabItem tab_delete = new ComTabItem(mContext);
        tab_delete.setDrawableTop(null, null);
        tab_delete.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_tool_delete));
        tab_delete.mId = 6;
        // Width and height of -1 mean MATCH_PARENT. Weight 1 on each of the six tabs splits the
        // row equally, and all six addView calls share this one params object.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        params.weight = 1;
        tabgroup.addView(tab_point.getRoot(), params);
        tabgroup.addView(tab_line.getRoot(), params);
        tabgroup.addView(tab_rect.getRoot(), params);
        tabgroup.addView(tab_round.getRoot(), params);
        tabgroup.addView(tab_contrast.getRoot(), params);
        tabgroup.addView(tab_delete.getRoot(), params);

        itemList.add(tab_point);
        itemList.add(tab_line);
        itemList.add(tab_rect);
        itemList.add(tab_round);
        itemList.add(tab_contrast);
        itemList.add(tab_delete);
        // After a check, this tab passes itself to unCheckMe, which resets it if it reports
        // checked, and then reports id 1 as checked. Its unChecked callback is empty, as it is for
        // the other reset tabs.
        tab_point.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                unCheckMe(itemList.get(0));
                if (mCheckListener != null) {
                    mCheckListener.onChecked(tab_point.mId, true);
                }

            }

            @Override
            public void unChecked(ComTabItem tabItem) {

            }
        });
        tab_line.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {

                unCheckMe(itemList.get(1));
                if (mCheckListener != null) {
                    mCheckListener.onChecked(tab_line.mId, true);
                }
            }

            @Override
            public void unChecked(ComTabItem tabItem) {

            }
        });
        tab_rect.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                unCheckMe(itemList.get(2));
                if (mCheckListener != null) {
                    mCheckListener.onChecked(tab_rect.mId, true);
                }
            }

            @Override
            public void unChecked(ComTabItem tabItem) {

            }
        });
        tab_round.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                unCheckMe(itemList.get(3));
                if (mCheckListener != null) {
                    mCheckListener.onChecked(tab_round.mId, true);
                }
            }

            @Override
            public void unChecked(ComTabItem tabItem) {

            }
        });
        // The contrast tab skips unCheckMe, so it stays checked. It reports both states, as
        // onChecked(5, true) or onChecked(5, false).
        tab_contrast.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                if (mCheckListener != null) {
                    mCheckListener.onChecked(tab_contrast.mId, true);
                }
            }

            @Override
            public void unChecked(ComTabItem tabItem) {
                if (mCheckListener != null) {
                    mCheckListener.onChecked(tab_contrast.mId, false);
                }
            }
        });
        tab_delete.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                // The delete tab resets itself like the first four tabs; its index 5 matches mId
                // 6.
                unCheckMe(itemList.get(5));
                if (mCheckListener != null) {
                    mCheckListener.onChecked(tab_delete.mId, true);
                }
            }

            @Override
            public void unChecked(ComTabItem tabItem) {
            }
        });

    }

    public void setTxt_title(String str) {

        // Relies on txt_title, which the constructor assigns through initView.
        txt_title.setText(str);
    }

    private void unCheckMe(ComTabItem ti) {
        // Clears the given tab through setCheckStatus only when it reports checked.
        if (ti.isChecked()) {
            ti.setCheckStatus(false);
        }
    }

    private void unCheckOther(ComTabItem ti) {
        // Clears every tab whose mId differs from ti's and leaves tabs that are already unchecked
        // as they are.
        for (ComTabItem item : itemList) {
            if (ti.mId != item.mId) {
                if (item.isChecked()) {
                    item.setCheckStatus(false);
                }
            }
        }
    }

    /**
     * 对比按钮被动被选中
     */
    public void setChecked_contrastTab(boolean isChecked) {

        // Sets the contrast tab's state directly by its list index, without going through a click.
        itemList.get(tabId_contrast).setCheckStatus(isChecked);
    }

    private void updateClickTime() {
        // Records now as the last click without the 500 ms check.
        lastClickTime = System.currentTimeMillis();
    }

    private boolean checkClickAble() {
        try {
            long currentTime = System.currentTimeMillis();
            // Accepts a click and records its time only when more than 500 ms have passed. For
            // example, with a last click at 1000, a click at 1400 returns false and keeps 1000,
            // while a click at 1600 returns true and stores 1600.
            if ((currentTime - lastClickTime) > 500) {
                lastClickTime = currentTime;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
