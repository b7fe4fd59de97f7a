/*
 * Builds the analysis tool bar: six icon tabs with ids 1 to 6, added in the same order to the tab
 * group and to itemList. Each tab's onChecked handler resets that same tab to unchecked through
 * unCheckMe. It then passes the tab's id to the panel's CheckListener with isClick true. The tab
 * at list index 4 starts invisible; showBtn_compare shows or hides it, and setChecked_contrastTab
 * sets its check state.
 */
package com.mitezo.uti384h.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti384h.R;

import java.util.ArrayList;
import java.util.List;

public class Tool_AnalysePanel {
    CheckListener mCheckListener;
    Context mContext;
    View root;
    LinearLayout tabgroup;
    TextView txt_title;
    /**
     * Index i holds the tab whose mId is i + 1; showBtn_compare, setChecked_contrastTab and the
     * handlers' itemList.get calls all rely on this order.
     */
    List<ComTabItem> itemList = new ArrayList<>();
    int curCheckedId;
    /**
     * A list index, not an mId: itemList.get(4) is tab_contrast, whose mId is 5.
     */
    int tabId_contrast = 4;

    public Tool_AnalysePanel(Context context) {
        mContext = context;
        initView();
    }

    public View getRoot() {
        return root;
    }

    public void setCheckListener(CheckListener listener) {
        this.mCheckListener = listener;
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout._384h_tool_analyse_panel, null);
        root = view;
        tabgroup = (LinearLayout) view.findViewById(R.id.lay_tabgroup);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        final ComTabItem tab_point = new ComTabItem(mContext);
        tab_point.setDrawableTop(null, null);
        tab_point.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_point));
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

        // One params object is shared by all six tabs; equal weight 1 makes them split the group's
        // length equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
        // INVISIBLE rather than GONE keeps the tab's slot, so the other tabs do not shift when it
        // is shown or hidden.
        tab_contrast.getRoot().setVisibility(View.INVISIBLE);//visibility control
        tab_point.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem imgButton) {
                // The tab that was just checked is reset to unchecked before its id is forwarded,
                // so no tab in this bar keeps a checked state after a click.
                unCheckMe(itemList.get(0));
                if (mCheckListener != null) {
                    mCheckListener.onChecked(tab_point.mId, true);
                }
            }

            // Unchecking a tab is not forwarded; only checks reach mCheckListener.
            @Override
            public void unChecked(ComTabItem imgButton) {
            }
        });
        tab_line.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem imgButton) {
                unCheckMe(itemList.get(1));
                if (mCheckListener != null) {
                    mCheckListener.onChecked(tab_line.mId, true);
                }
            }

            @Override
            public void unChecked(ComTabItem imgButton) {
            }
        });
        tab_rect.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem imgButton) {
                unCheckMe(itemList.get(2));
                if (mCheckListener != null) {
                    mCheckListener.onChecked(tab_rect.mId, true);
                }
            }

            @Override
            public void unChecked(ComTabItem imgButton) {
            }
        });
        tab_round.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem imgButton) {
                unCheckMe(itemList.get(3));
                if (mCheckListener != null) {
                    mCheckListener.onChecked(tab_round.mId, true);
                }
            }

            @Override
            public void unChecked(ComTabItem imgButton) {
            }
        });
        tab_contrast.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem imgButton) {
                unCheckMe(itemList.get(4));
                if (mCheckListener != null) {
                    mCheckListener.onChecked(tab_contrast.mId, true);
                }
            }

            @Override
            public void unChecked(ComTabItem imgButton) {
            }
        });
        tab_delete.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem imgButton) {
                unCheckMe(itemList.get(5));
                if (mCheckListener != null) {
                    mCheckListener.onChecked(tab_delete.mId, true);
                }
            }

            @Override
            public void unChecked(ComTabItem imgButton) {
            }
        });
    }

    public void showBtn_compare(boolean b) {
        try {
            // Index 4 is the contrast tab; any exception here is printed rather than thrown.
            ComTabItem comTabItem = itemList.get(4);
            if (b) {
                comTabItem.getRoot().setVisibility(View.VISIBLE);

            } else {
                comTabItem.getRoot().setVisibility(View.INVISIBLE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTxt_title(String txt_title) {
        // The parameter shadows the field, so this.txt_title is the TextView and the argument is
        // the new text.
        this.txt_title.setText(txt_title);
    }

    public interface CheckListener {
        /**
         * Every tab handler in this panel passes isClick as true.
         */
        void onChecked(int id, boolean isClick);
    }

    /**
     * setCheckStatus(false) is only called when the tab reports itself checked.
     */
    private void unCheckMe(ComTabItem itemButton) {
        boolean checked = itemButton.isChecked();
        if (checked)
            itemButton.setCheckStatus(false);
    }

    private void unCheckOther(ComTabItem itemButton) {
        // Tabs are matched by mId, so the one passed in keeps its state and every other checked
        // tab is cleared.
        for (ComTabItem item : itemList) {
            if (itemButton.mId == item.mId) {
                continue;
            }//clear other checkbox
            if (item.isChecked())
                item.setCheckStatus(false);
        }
    }

    public void setChecked_contrastTab(boolean checked) {
        List<ComTabItem> itemList2 = itemList;
        // tabId_contrast is 4, so this reaches tab_contrast (mId 5) and sets its state through
        // setCheckStatus, not through a click.
        itemList2.get(tabId_contrast).setCheckStatus(checked);
    }
}
