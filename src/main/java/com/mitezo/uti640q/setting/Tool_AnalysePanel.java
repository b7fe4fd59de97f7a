/*
 * Builds a row of six analysis tool tabs inside an inflated panel and turns each tab press into a
 * tool id passed to a single CheckListener. The tabs get ids 1 to 6, are added to the row with
 * equal weight and are stored in itemList in the same order, so itemList index k holds id k+1.
 * Each tab's check callback first clears that same tab's checked state and then reports its id
 * with true, so the panel keeps no held selection and every press is reported. The constructor
 * builds everything, so getRoot and setTxt_title work once it returns.
 */
package com.mitezo.uti640q.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti640q.R;

import java.util.ArrayList;
import java.util.List;

public class Tool_AnalysePanel {
    Context mContext;
    View root;
    LinearLayout tabgroup;
    TextView txt_title;
    List<ComTabItem> itemList = new ArrayList<>();
    /**
     * Receives the id of every pressed tool; with none set, a press only resets the tab.
     */
    CheckListener mCheckListener;
    int curCheckedId;

    public Tool_AnalysePanel(Context context) {
        mContext = context;
        initView();
    }

    public View getRoot() {
        return root;
    }

    public void setCheckListener(CheckListener checkListener) {
        this.mCheckListener = checkListener;
    }

    private void initView() {
        root = LayoutInflater.from(mContext).inflate(R.layout._640q_tool_analyse_panel, null);
        tabgroup = root.findViewById(R.id.lay_tabgroup);
        txt_title = root.findViewById(R.id.txt_title);
        ComTabItem tab_point = new ComTabItem(mContext);
        tab_point.setDrawableTop(null, null);
        tab_point.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_point));
        tab_point.mId = 1;

        ComTabItem tab_line = new ComTabItem(mContext);
        tab_line.setDrawableTop(null, null);
        tab_line.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_line));
        tab_line.mId = 2;

        ComTabItem tab_rect = new ComTabItem(mContext);
        tab_rect.setDrawableTop(null, null);
        tab_rect.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_rect));
        tab_rect.mId = 3;

        ComTabItem tab_round = new ComTabItem(mContext);
        tab_round.setDrawableTop(null, null);
        tab_round.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_round));
        tab_round.mId = 4;

        ComTabItem tab_contrast = new ComTabItem(mContext);
        tab_contrast.setDrawableTop(null, null);
        tab_contrast.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_contrast));
        tab_contrast.mId = 5;

        ComTabItem tab_delete = new ComTabItem(mContext);
        tab_delete.setDrawableTop(null, null);
        tab_delete.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_delete));
        tab_delete.mId = 6;

        // -1 is MATCH_PARENT for both dimensions; with weight 1 on every tab the six share the row
        // equally, and this one params object is reused for all of them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        params.weight = 1f;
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

        // INVISIBLE rather than GONE, so the contrast tab keeps its weighted slot and the other
        // five stay in the same positions.
        tab_contrast.getRoot().setVisibility(View.INVISIBLE);

        tab_point.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // itemList.get(0) is this same tab, so it is reset to unchecked before its id is
                // forwarded; the other handlers use their own index the same way, so reordering
                // itemList would reset the wrong tab.
                unCheckMe(itemList.get(0));
                if (null != mCheckListener) {
                    mCheckListener.onChecked(tab_point.mId, true);
                }
            }

            // Nothing is reported when a tab turns off; the listener only hears presses that check
            // a tab.
            @Override
            public void unChecked(ComTabItem item) {

            }
        });

        tab_line.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckMe(itemList.get(1));
                if (null != mCheckListener) {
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
                unCheckMe(itemList.get(2));
                if (null != mCheckListener) {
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
                unCheckMe(itemList.get(3));
                if (null != mCheckListener) {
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
                unCheckMe(itemList.get(4));
                if (null != mCheckListener) {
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
                unCheckMe(itemList.get(5));
                if (null != mCheckListener) {
                    mCheckListener.onChecked(tab_delete.mId, true);
                }

            }

            @Override
            public void unChecked(ComTabItem item) {

            }
        });
    }

    public void setTxt_title(String title) {
        txt_title.setText(title);
    }

    /**
     * Called from each tab's own onChecked, so it undoes the check that the press just made.
     */
    private void unCheckMe(ComTabItem me) {
        if (me.isChecked()) {
            me.setCheckStatus(false);
        }
    }

    private void unCheckOther(ComTabItem another) {
        for (ComTabItem item : itemList) {
            if (another.mId == item.mId) {
                continue;
            }
            if (item.isChecked()) {
                item.setCheckStatus(false);
            }
        }
    }

    /**
     * menuId runs 1 to 6 in row order (point, line, rect, round, contrast, delete by icon); this
     * panel always passes check as true.
     */
    public interface CheckListener {
        void onChecked(int menuId, boolean check);
    }

}
