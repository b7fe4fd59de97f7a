/*
 * Builds the image browser's bottom bar with five push buttons: info, comment, edit, PDF and
 * delete. initView inflates the layout once at construction and fills itemList in that order, and
 * each press clears the tab's checked state and calls the matching MyCallBack method. setEditAble
 * and setDeleteAble show or hide the edit and delete buttons by their fixed list positions.
 */
package com.mitezo.uti260bj.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260bj.R;

import java.util.ArrayList;
import java.util.List;

public class BottomBar_Img_Browser {

    private Context mContext;
    private View root;
    private LinearLayout tabgroup;

    /**
     * Tabs are kept in screen order: info, comment, edit, pdf, delete. setEditAble uses index 2
     * and setDeleteAble uses index 4, so reordering initView breaks both.
     */
    private List<ComTabItem> itemList = new ArrayList<>();
    /**
     * Set through setCheckListioner. It is read on each press and skipped while null, so setting
     * it after construction is fine.
     */
    MyCallBack mMyCallBack;

    private int curCheckedId;


    /**
     * The view tree is fully built here, so getRoot() and the visibility setters work right after
     * construction.
     */
    public BottomBar_Img_Browser(Context mContext) {
        this.mContext = mContext;
        initView();
    }

    public View getRoot() {
        return root;
    }

    public void setCheckListioner(MyCallBack myCallBack) {
        this.mMyCallBack = myCallBack;
    }

    private void initView() {
        // The bar is inflated with no parent, so the host must add getRoot() to its own layout.
        root = LayoutInflater.from(mContext).inflate(R.layout._260bj_bottom_bar, null);
        tabgroup = root.findViewById(R.id.lay_tabgroup);

        ComTabItem tab_info = new ComTabItem(mContext);
        tab_info.setDrawableTop(null, null);
        tab_info.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_info_record));
        tab_info.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        tab_info.mId = 1;

        ComTabItem tab_comment = new ComTabItem(mContext);
        tab_comment.setDrawableTop(null, null);
        tab_comment.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_comments_record));
        tab_comment.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        tab_comment.mId = 2;

        ComTabItem tab_edit = new ComTabItem(mContext);
        tab_edit.setDrawableTop(null, null);
        tab_edit.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_edit_record));
        tab_edit.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        tab_edit.mId = 3;

        ComTabItem tab_pdf = new ComTabItem(mContext);
        tab_pdf.setDrawableTop(null, null);
        tab_pdf.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pdf_record));
        tab_pdf.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        tab_pdf.mId = 4;

        ComTabItem tab_del = new ComTabItem(mContext);
        tab_del.setDrawableTop(null, null);
        tab_del.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_delete_record));
        tab_del.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        tab_del.mId = 5;

        // The shared weight-1 params give visible tabs equal widths. A tab hidden by setEditAble
        // or setDeleteAble is GONE, and its width goes to the remaining tabs.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        tabgroup.addView(tab_info.getRoot(), params);
        tabgroup.addView(tab_comment.getRoot(), params);
        tabgroup.addView(tab_edit.getRoot(), params);
        tabgroup.addView(tab_pdf.getRoot(), params);
        tabgroup.addView(tab_del.getRoot(), params);

        itemList.add(tab_info);
        itemList.add(tab_comment);
        itemList.add(tab_edit);
        itemList.add(tab_pdf);
        itemList.add(tab_del);


        tab_info.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // Resetting the tab's own check state turns it into a push button, so the same tab
                // fires again on the next press.
                unCheckMe(itemList.get(0));
                if (mMyCallBack != null) {
                    mMyCallBack.onClickInfo();
                }
            }

            // Left empty: callers hear only about presses, through the MyCallBack method matching
            // each button.
            @Override
            public void unChecked(ComTabItem item) {
            }
        });

        tab_comment.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckMe(itemList.get(1));
                if (mMyCallBack != null) {
                    mMyCallBack.onClickComment();
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
            }
        });

        tab_edit.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckMe(itemList.get(2));
                if (mMyCallBack != null) {
                    mMyCallBack.onClickEdit();
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
            }
        });

        tab_pdf.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckMe(itemList.get(3));
                if (mMyCallBack != null) {
                    mMyCallBack.onClickPdf();
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
            }
        });

        tab_del.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckMe(itemList.get(4));
                if (mMyCallBack != null) {
                    mMyCallBack.onClickDelete();
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
            }
        });
    }

    /**
     * 取消选中除了自己以外的其他选中项，单项选择模式
     */
    private void unCheckOther(ComTabItem item) {
        for (ComTabItem item1 : itemList) {
            if (item.mId == item1.mId) {
                continue;
            }
            if (item1.isChecked()) {
                item1.setCheckStatus(false);
            }
        }
    }

    /**
     * The status is changed only when the tab is checked, so an unchecked tab is left untouched.
     */
    private void unCheckMe(ComTabItem item) {
        if (item.isChecked()) {
            item.setCheckStatus(false);
        }
    }

    public void setDeleteAble(boolean able) {
        // Any failure, such as itemList holding fewer than five tabs after initView changes, is
        // printed and the visibility is left as it was.
        try {

            ComTabItem tab = itemList.get(4);
            if (able) {
                tab.getRoot().setVisibility(View.VISIBLE);
            } else {
                tab.getRoot().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter is named visible but plays the same role as able in setDeleteAble: true shows
     * the edit tab, and false removes it from the layout.
     */
    public void setEditAble(boolean visible) {
        try {
            ComTabItem tab = itemList.get(2);
            if (visible) {
                tab.getRoot().setVisibility(View.VISIBLE);
            } else {
                tab.getRoot().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There is one method per button, called only on a press. Nothing is reported when a tab is
     * unchecked.
     */
    public interface MyCallBack {
        void onClickInfo();

        void onClickComment();

        void onClickEdit();

        void onClickPdf();

        void onClickDelete();
    }
}
