/*
 * Bottom bar for browsing a single record, built from the shared bar layout. It holds five
 * equal-width tabs with info, comment, edit, pdf and delete icons and mIds 1 to 5. Each tab clears
 * its own checked state as soon as it is checked, then calls the matching MyCallBack click method,
 * so the tabs behave like plain buttons. setEditAble and setDeleteAble show or hide the edit and
 * delete tabs by their position in itemList.
 */
package com.mitezo.uti640q.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti640q.R;

import java.util.ArrayList;
import java.util.List;

public class BottomBar_Img_Browser {
    private Context mContext;
    private View root;

    private LinearLayout tabgroup;

    private List<ComTabItem> itemList = new ArrayList<>();

    private int curCheckedId;

    /**
     * Package-private callback set through setCheckListioner; it is checked on each tap, so while
     * it is null taps are ignored.
     */
    MyCallBack mMyCallBack;

    public BottomBar_Img_Browser(Context context) {
        mContext = context;
        initView();
    }

    public View getRoot() {
        return root;
    }

    public void setCheckListioner(MyCallBack myCallBack) {
        mMyCallBack = myCallBack;
    }

    private void initView() {
        // Inflated with no parent, so the caller must attach getRoot() to a container.
        root = LayoutInflater.from(mContext).inflate(R.layout._640q_bottom_bar, null);
        tabgroup = (LinearLayout) root.findViewById(R.id.lay_tabgroup);

        final ComTabItem item_params = new ComTabItem(mContext);
        item_params.setDrawableTop(null, null);
        item_params.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_info_record));
        // All five tabs use the same square 40 dp icon size, converted to pixels.
        item_params.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        // The mIds run 1 to 5 in the same order as the tabs' list positions 0 to 4.
        item_params.mId = 1;

        final ComTabItem item_comment = new ComTabItem(mContext);
        item_comment.setDrawableTop(null, null);
        item_comment.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_comments_record));
        item_comment.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        item_comment.mId = 2;

        final ComTabItem item_edit = new ComTabItem(mContext);
        item_edit.setDrawableTop(null, null);
        item_edit.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_edit_record));
        item_edit.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        item_edit.mId = 3;

        final ComTabItem item_pdf = new ComTabItem(mContext);
        item_pdf.setDrawableTop(null, null);
        item_pdf.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pdf_record));
        item_pdf.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        item_pdf.mId = 4;

        final ComTabItem item_delete = new ComTabItem(mContext);
        item_delete.setDrawableTop(null, null);
        item_delete.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_delete_record));
        item_delete.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        item_delete.mId = 5;

        // Weight 1 on one shared params object splits the row equally among the visible tabs.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        tabgroup.addView(item_params.getRoot(), lp);
        tabgroup.addView(item_comment.getRoot(), lp);
        tabgroup.addView(item_edit.getRoot(), lp);
        tabgroup.addView(item_pdf.getRoot(), lp);
        tabgroup.addView(item_delete.getRoot(), lp);
        // Positions 0 to 4 are relied on by the listeners, by setEditAble (index 2) and by
        // setDeleteAble (index 4).
        itemList.add(item_params);
        itemList.add(item_comment);
        itemList.add(item_edit);
        itemList.add(item_pdf);
        itemList.add(item_delete);

        item_params.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // Clearing the check at once keeps the info tab from staying selected before
                // onClickInfo is called; the other four tabs do the same with their own callbacks.
                unCheckMe(itemList.get(0));
                if (mMyCallBack != null) {
                    mMyCallBack.onClickInfo();
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
            }
        });
        item_comment.setCheckListener(new ComTabItem.CheckListioner() {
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
        item_edit.setCheckListener(new ComTabItem.CheckListioner() {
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
        item_pdf.setCheckListener(new ComTabItem.CheckListioner() {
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
        item_delete.setCheckListener(new ComTabItem.CheckListioner() {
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
     * GONE takes the delete tab (index 4) out of the layout, so the remaining weighted tabs widen
     * to fill its space; any exception is caught and printed.
     */
    public void setDeleteAble(boolean status) {
        try {
            ComTabItem item = itemList.get(4);
            if (status) {
                item.getRoot().setVisibility(View.VISIBLE);
            } else {
                item.getRoot().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides the edit tab at index 2 in the same way as setDeleteAble.
     */
    public void setEditAble(boolean status) {
        try {
            ComTabItem item = itemList.get(2);
            if (status) {
                item.getRoot().setVisibility(View.VISIBLE);
            } else {
                item.getRoot().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every checked tab except the one with the same mId. The argument must be non-null,
     * because its mId is read on every pass of the loop.
     */
    private void unCheckOther(ComTabItem comTabItem) {
        for (ComTabItem item : itemList) {
            if (comTabItem.mId == item.mId) {
                continue;
            }
            if (item.isChecked()) {
                item.setCheckStatus(false);
            }
        }
    }

    /**
     * Resets the checked state only when it is set, leaving an unchecked tab as it is.
     */
    private void unCheckMe(ComTabItem comTabItem) {
        if (comTabItem.isChecked()) {
            comTabItem.setCheckStatus(false);
        }
    }

    /**
     * One method for each tab, in list order: info, comment, edit, pdf and delete for mIds 1 to 5.
     */
    public interface MyCallBack {
        void onClickInfo();

        void onClickComment();

        void onClickEdit();

        void onClickPdf();

        void onClickDelete();
    }
}
