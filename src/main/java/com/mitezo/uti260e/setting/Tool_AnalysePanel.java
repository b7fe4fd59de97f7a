/*
 * Builds a strip of six analysis tool tabs (point, line, rect, round, contrast, delete) with ids 1
 * to 6 and reports taps through CheckListener. The constructor inflates the layout and creates the
 * tabs, so getRoot is ready after construction. Each tab acts as a push button: its onChecked
 * handler clears its own checked state and then calls the listener with the tab's id and true.
 * itemList keeps the tabs in display order, and showBtn_compare and setChecked_contrastTab reach
 * the contrast tab by its list index 4.
 */
package com.mitezo.uti260e.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260e.R;

import java.util.ArrayList;
import java.util.List;

public class Tool_AnalysePanel {
    /**
     * Optional; every tab callback checks it for null, so taps before setCheckListener are
     * dropped.
     */
    CheckListener mCheckListener;
    Context mContext;
    View root;
    LinearLayout tabgroup;
    TextView txt_title;
    List<ComTabItem> itemList = new ArrayList<>();
    int curCheckedId;
    /**
     * List index of the contrast tab in itemList, not its mId, which is 5.
     */
    int tabId_contrast = 4;


    /**
     * initView runs here, so the tabs and title view exist as soon as the object is built.
     */
    public Tool_AnalysePanel(Context context) {
        this.mContext = context;
        initView();
    }

    public View getRoot() {
        return root;
    }


    public void setCheckListener(CheckListener mCheckListener) {
        this.mCheckListener = mCheckListener;
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout._260e_tool_analyse_panel, null);
        root = view;
        tabgroup = (LinearLayout) view.findViewById(R.id.lay_tabgroup);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        final ComTabItem tab_point = new ComTabItem(mContext);
        tab_point.setDrawableTop(null, null);
        tab_point.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_point));
        // Ids 1 to 6 are the values passed to CheckListener.onChecked; unCheckOther also tells
        // tabs apart by mId, so they must stay distinct.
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

        // One params object with weight 1 is shared by all six tabs, so each gets an equal share
        // of the group's space.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;

        tabgroup.addView(tab_point.getRoot(), params);
        tabgroup.addView(tab_line.getRoot(), params);
        tabgroup.addView(tab_rect.getRoot(), params);
        tabgroup.addView(tab_round.getRoot(), params);
        tabgroup.addView(tab_contrast.getRoot(), params);
        tabgroup.addView(tab_delete.getRoot(), params);

        // This order must match the fixed indices used below: 0 to 5 in the tab callbacks and 4
        // for the contrast tab.
        itemList.add(tab_point);
        itemList.add(tab_line);
        itemList.add(tab_rect);
        itemList.add(tab_round);
        itemList.add(tab_contrast);
        itemList.add(tab_delete);


        // The contrast tab starts hidden but keeps its slot, since INVISIBLE rather than GONE is
        // used, so the other tabs do not shift when showBtn_compare toggles it.
        tab_contrast.getRoot().setVisibility(View.INVISIBLE);
        tab_point.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem mItem) {
                // Clearing its own check at once means the tab never stays selected, which is why
                // the unChecked callbacks can stay empty.
                unCheckMe(itemList.get(0));
                if (mCheckListener != null) {
                    mCheckListener.onChecked(tab_point.mId, true);
                }
            }

            @Override
            public void unChecked(ComTabItem mItem) {

            }
        });
        tab_line.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem mItem) {
                // Same push-button pattern as the point tab; itemList.get(1) is this line tab
                // itself.
                unCheckMe(itemList.get(1));
                if (mCheckListener != null) {
                    mCheckListener.onChecked(tab_line.mId, true);
                }
            }

            @Override
            public void unChecked(ComTabItem mItem) {

            }
        });
        tab_rect.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem mItem) {
                unCheckMe(itemList.get(2));
                if (mCheckListener != null) {
                    mCheckListener.onChecked(tab_rect.mId, true);
                }
            }

            @Override
            public void unChecked(ComTabItem mItem) {

            }
        });
        tab_round.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem mItem) {
                unCheckMe(itemList.get(3));
                if (mCheckListener != null) {
                    mCheckListener.onChecked(tab_round.mId, true);
                }
            }

            @Override
            public void unChecked(ComTabItem mItem) {

            }
        });

        tab_contrast.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem mItem) {
                // Contrast tab reports id 5 while its list index is 4.
                unCheckMe(itemList.get(4));
                if (mCheckListener != null) {
                    mCheckListener.onChecked(tab_contrast.mId, true);
                }
            }

            @Override
            public void unChecked(ComTabItem mItem) {

            }
        });

        tab_delete.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem mItem) {
                // The delete tab only reports id 6; any deleting is left to the listener.
                unCheckMe(itemList.get(5));
                if (mCheckListener != null) {
                    mCheckListener.onChecked(tab_delete.mId, true);
                }
            }

            @Override
            public void unChecked(ComTabItem mItem) {

            }
        });
    }

    /**
     * Any exception here, such as a failed index lookup, is only printed and leaves visibility
     * unchanged.
     */
    public void showBtn_compare(boolean isShow) {
        try {
            ComTabItem tab_contrast = itemList.get(4);
            if (isShow) {
                tab_contrast.getRoot().setVisibility(View.VISIBLE);

            } else {
                tab_contrast.getRoot().setVisibility(View.INVISIBLE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setTxt_title(String text) {
        this.txt_title.setText(text);
    }

    /**
     * Clears the given tab only when it reports itself checked.
     */
    private void unCheckMe(ComTabItem checkedItem) {
        if (checkedItem.isChecked()) {
            checkedItem.setCheckStatus(false);
        }
    }

    private void unCheckOther(ComTabItem checkedItem) {
        for (ComTabItem item : itemList) {
            if (checkedItem.mId != item.mId) {
                if (item.isChecked()) {
                    item.setCheckStatus(false);
                }
            }
        }
    }

    /**
     * Sets the contrast tab's state directly by list index tabId_contrast, without going through
     * the tab callbacks above.
     */
    public void setChecked_contrastTab(boolean isChecked) {
        itemList.get(tabId_contrast).setCheckStatus(isChecked);
    }

    /**
     * mId is 1 to 6 as assigned in initView; this class always passes isChecked as true.
     */
    public interface CheckListener {
        public void onChecked(int mId, boolean isChecked);
    }
}
