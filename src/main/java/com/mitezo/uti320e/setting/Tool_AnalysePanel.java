/*
 * A row of six analysis tool tabs (point, line, rectangle, round, contrast, delete) inflated under
 * a title text. initView builds each ComTabItem with an icon and an mId from 1 to 6, then adds it
 * to the layout and to itemList in the same order. Each tab's check callback clears that tab and
 * forwards its mId to the panel's CheckListener. The contrast tab starts hidden; showBtn_compare
 * and setChecked_contrastTab find it by its position in itemList.
 */
package com.mitezo.uti320e.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti320e.R;

import java.util.ArrayList;
import java.util.List;

public class Tool_AnalysePanel {
    View             root;
    LinearLayout     tabgroup;
    List<ComTabItem> itemList = new ArrayList<>();
    Context          mContext;
    CheckListener    mCheckListener;
    int curCheckedId;
    /**
     * Text name for toolbar.
     */
    TextView            txt_title;
    /**
     * List index, not mId: position 4 in itemList is the contrast tab, whose mId is 5. It stays
     * correct only while the add order in initView is unchanged.
     */
    int tabId_contrast=4;

    public Tool_AnalysePanel(Context context) {
        mContext = context;
        initView();
    }

    public View getRoot() {
        return root;
    }

    public void setCheckListener(CheckListener listener) {
        mCheckListener = listener;
    }

    private void initView() {
        root = LayoutInflater.from(mContext).inflate(R.layout._320e_tool_analyse_panel, null);
        tabgroup = root.findViewById(R.id.lay_tabgroup);
        txt_title = root.findViewById(R.id.txt_title);

        //1.Point item
        final ComTabItem tab_point = new ComTabItem(mContext);
        tab_point.setDrawableTop(null, null);
        tab_point.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_point));
        tab_point.mId = 1;

        //2.Line item
        final ComTabItem tab_line = new ComTabItem(mContext);
        tab_line.setDrawableTop(null, null);
        tab_line.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_line));
        tab_line.mId = 2;


        //3.rectangle  item
        final ComTabItem tab_rect = new ComTabItem(mContext);
        tab_rect.setDrawableTop(null, null);
        tab_rect.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_rect));
        tab_rect.mId = 3;


        //4. round item
        final ComTabItem tab_round = new ComTabItem(mContext);
        tab_round.setDrawableTop(null, null);
        tab_round.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_round));
        tab_round.mId = 4;


        //5. contrast item
        final ComTabItem tab_contrast = new ComTabItem(mContext);
        tab_contrast.setDrawableTop(null, null);

        tab_contrast.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_contrast));
        tab_contrast.mId = 5;

        //6. delete item
        final ComTabItem tab_delete = new ComTabItem(mContext);
        tab_delete.setDrawableTop(null, null);
        tab_delete.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_delete));
        tab_delete.mId = 6;

        // -1 for width and height is MATCH_PARENT, and weight 1 on all six tabs splits the row
        // into equal parts. One params object is shared by every addView call.
        LinearLayout.LayoutParams param_item = new LinearLayout.LayoutParams(-1, -1);
        param_item.weight = 1;
        tabgroup.addView(tab_point.getRoot(), param_item);
        tabgroup.addView(tab_line.getRoot(), param_item);
        tabgroup.addView(tab_rect.getRoot(), param_item);
        tabgroup.addView(tab_round.getRoot(), param_item);
        tabgroup.addView(tab_contrast.getRoot(), param_item);
        tabgroup.addView(tab_delete.getRoot(), param_item);

        // The order must match the order of addView, because the listeners below and the
        // index-based methods look tabs up by position 0 to 5.
        itemList.add(tab_point);
        itemList.add(tab_line);
        itemList.add(tab_rect);
        itemList.add(tab_round);
        itemList.add(tab_contrast);
        itemList.add(tab_delete);

        // INVISIBLE rather than GONE keeps the contrast tab's slot, so the other five tabs keep
        // their widths when it is shown or hidden.
        tab_contrast.getRoot().setVisibility(View.INVISIBLE);

        // The tab just checked is passed to unCheckMe, so if it reports itself as checked it is
        // set back to unchecked. The tab then works as a press button that only sends its mId with
        // true. The unChecked callbacks do nothing.
        tab_point.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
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
                unCheckMe(itemList.get(4));
                if (mCheckListener != null)
                    mCheckListener.onChecked(tab_contrast.mId, true);
            }

            @Override
            public void unChecked(ComTabItem item) {

            }
        });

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


    /**
     * Toggles the tab at list position 4, the contrast tab, between VISIBLE and INVISIBLE. Any
     * exception, such as a shorter list, is printed and ignored.
     */
    public void showBtn_compare(boolean show) {
        try {
            ComTabItem tab_compare = itemList.get(4);
            if (show)
                tab_compare.getRoot().setVisibility(View.VISIBLE);
            else
                tab_compare.getRoot().setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTxt_title(String text) {
        txt_title.setText(text);
    }

    /**
     * Only calls setCheckStatus(false) when the item reports itself as checked.
     */
    private void unCheckMe(ComTabItem item) {
        if (item.isChecked())
            item.setCheckStatus(false);
    }

    private void unCheckOther(ComTabItem item) {
        for (ComTabItem item1 : itemList) {
            if (item.mId == item1.mId)
                continue;
            if (item1.isChecked())
                item1.setCheckStatus(false);
        }
    }

    /**
     * Sets the contrast tab's state directly through setCheckStatus, with no call to this panel's
     * CheckListener.
     */
    public void setChecked_contrastTab(boolean checked)
    {
        ComTabItem tab_contrast=itemList.get(tabId_contrast);
        tab_contrast.setCheckStatus(checked);
    }

    /**
     * In this class the checked argument is always passed as true.
     */
    public interface CheckListener {
        void onChecked(int itemId, boolean checked);
    }
}
