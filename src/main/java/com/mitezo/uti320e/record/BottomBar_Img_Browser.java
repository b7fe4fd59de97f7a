/*
 * Builds a bottom bar of action buttons for a record viewer from an inflated layout. It holds five
 * equally weighted tabs, drawn with the info, comments, edit, PDF and delete icons. Each tab
 * clears its own check as soon as it is checked and calls the matching `MyCallBack` method, so the
 * tabs behave as plain buttons and their unchecked events do nothing. `itemList` keeps the tabs in
 * bar order, and `setEditAble` and `setDeleteAble` show or hide the edit and delete tabs by index.
 */
package com.mitezo.uti320e.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti320e.R;

import java.util.ArrayList;
import java.util.List;

public class BottomBar_Img_Browser {

    private View root;
    private Context mContext;

    /**
     * Indexes follow the bar order: 0 is info, 1 is comment, 2 is edit, 3 is PDF and 4 is delete.
     * The listeners and the two visibility setters all depend on this order.
     */
    private List<ComTabItem> itemList = new ArrayList<>();

    private LinearLayout tabgroup;
    /**
     * Package-private and read at click time, so clicks made before a callback is set are ignored.
     */
    MyCallBack mMyCallBack;
    private int curCheckedId;

    public BottomBar_Img_Browser(Context mContext) {
        this.mContext = mContext;
        initView();
    }



    public View getRoot() {
        return root;
    }


    /**
     * Despite the method name, this stores the `MyCallBack` for all five tabs and replaces any
     * earlier one.
     */
    public void setCheckListioner(MyCallBack mMyCallBack) {
        this.mMyCallBack = mMyCallBack;
    }


    private void initView() {
        // The layout is inflated with no parent, so the caller must attach `getRoot()` to a
        // container.
        root = LayoutInflater.from(mContext).inflate(R.layout._320e_bottom_bar, null);
        tabgroup = root.findViewById(R.id.lay_tabgroup);

        ComTabItem txI1 = new ComTabItem(mContext);
        txI1.setDrawableTop(null, null);
        txI1.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_info_record));
        txI1.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        // `mId` follows creation order, not bar order. For example, `txI3` (comment) has `mId` 2
        // but sits at index 1.
        txI1.mId = 1;

        ComTabItem txI3 = new ComTabItem(mContext);
        txI3.setDrawableTop(null, null);
        txI3.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_comments_record));
        txI3.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        txI3.mId = 2;

        ComTabItem txI2 = new ComTabItem(mContext);
        txI2.setDrawableTop(null, null);
        txI2.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_edit_record));
        txI2.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        txI2.mId = 3;

        ComTabItem txI5 = new ComTabItem(mContext);
        txI5.setDrawableTop(null, null);
        txI5.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pdf_record));
        txI5.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        txI5.mId = 4;

        ComTabItem txI4 = new ComTabItem(mContext);
        txI4.setDrawableTop(null, null);
        txI4.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_delete_record));
        txI4.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        txI4.mId = 5;

        // One shared params object with weight 1 makes the visible tabs split the group's space
        // equally.
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textViewLayoutParams.weight = 1f;
        tabgroup.addView(txI1.getRoot(), textViewLayoutParams);
        tabgroup.addView(txI3.getRoot(), textViewLayoutParams);
        tabgroup.addView(txI2.getRoot(), textViewLayoutParams);
        tabgroup.addView(txI5.getRoot(), textViewLayoutParams);
        tabgroup.addView(txI4.getRoot(), textViewLayoutParams);

        itemList.add(txI1);
        itemList.add(txI3);
        itemList.add(txI2);
        itemList.add(txI5);
        itemList.add(txI4);


        txI1.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem me) {
                // Clearing its own check first lets the tab be pressed again. Only after that does
                // it fire `onClickInfo`.
                unCheckMe(itemList.get(0));
                if (mMyCallBack != null) {
                    mMyCallBack.onClickInfo();
                }
            }

            // Left empty because the tab's own check is cleared at once, so there is nothing to
            // report.
            @Override
            public void unChecked(ComTabItem me) {

            }

        });
        txI2.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem me) {
                // The edit tab sits at index 2, even though its variable is `txI2`.
                unCheckMe(itemList.get(2));

                if (mMyCallBack != null) {
                    mMyCallBack.onClickEdit();
                }
            }

            @Override
            public void unChecked(ComTabItem me) {

            }

        });

        txI3.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem me) {
                // The comment tab sits at index 1.
                unCheckMe(itemList.get(1));
                if (mMyCallBack != null) {
                    mMyCallBack.onClickComment();
                }
            }

            @Override
            public void unChecked(ComTabItem me) {

            }

        });


        txI5.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem me) {
                // The PDF tab sits at index 3.
                unCheckMe(itemList.get(3));

                if (mMyCallBack != null) {
                    mMyCallBack.onClickPdf();
                }
            }

            @Override
            public void unChecked(ComTabItem me) {

            }

        });

        txI4.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem me) {
                // The delete tab sits at index 4, the last in the bar.
                unCheckMe(itemList.get(4));

                if (mMyCallBack != null) {
                    mMyCallBack.onClickDelete();
                }
            }

            @Override
            public void unChecked(ComTabItem me) {

            }

        });
    }


    /**
     * Shows or hides the delete tab at index 4. `GONE` lets the remaining tabs take over its
     * space, and any exception, such as a list shorter than five, is caught and printed.
     */
    public void setDeleteAble(boolean isDeleteAble) {
        try {
            ComTabItem tx0 = itemList.get(4);
            if (isDeleteAble) {
                tx0.getRoot().setVisibility(View.VISIBLE);
            } else {
                tx0.getRoot().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as `setDeleteAble`, applied to the edit tab at index 2.
     */
    public void setEditAble(boolean isEditAble) {
        try {
            ComTabItem tx0 = itemList.get(2);
            if (isEditAble) {
                tx0.getRoot().setVisibility(View.VISIBLE);
            } else {
                tx0.getRoot().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every checked tab whose `mId` differs from `holdItem`'s. Unlike the folder bar's
     * version, `holdItem` must not be null here.
     */
    private void unCheckOther(ComTabItem holdItem) {
        for (ComTabItem item : itemList) {
            if (holdItem.mId == item.mId) {
                continue;
            }
            if (item.isChecked()) {
                item.setCheckStatus(false);
            }
        }
    }

    /**
     * The check is reset only when the item is currently checked.
     */
    private void unCheckMe(ComTabItem holdItem) {
        if (holdItem.isChecked()) {
            holdItem.setCheckStatus(false);
        }
    }


    /**
     * One method per tab, passing no tab reference; the method that is called identifies the
     * action.
     */
    public interface MyCallBack {
        void onClickInfo();

        void onClickComment();

        void onClickEdit();

        void onClickDelete();


        void onClickPdf();

    }
}
