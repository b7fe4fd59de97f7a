/*
 * Builds a bottom bar of five equal-width icon tabs (info, comments, edit, pdf and delete icons)
 * and turns each tap into a call to a dedicated callback method. Each tab works as a one-shot
 * button: when checked it clears its own state and then calls the matching MyCallBack method, so
 * no tab stays selected and the unChecked handlers are empty. setEditAble and setDeleteAble hide
 * the edit and delete tabs by their position in the list. Callers attach getRoot() to their own
 * layout.
 */
package com.mitezo.uti384h.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti384h.R;

import java.util.ArrayList;
import java.util.List;

public class BottomBar_Img_Browser {

    /**
     * Receiver of tab taps, set by setCheckListioner; while it is null, taps do nothing beyond
     * clearing the tab.
     */
    MyCallBack mMyCallBack;
    private View root;
    private LinearLayout tabgroup;
    /**
     * Tabs in insertion order, indexes 0 to 4 for tab1 to tab5. setEditAble uses index 2 and
     * setDeleteAble uses index 4, so reordering the adds changes which tab each method toggles.
     */
    private List<ComTabItem> itemList = new ArrayList<>();
    private int curCheckedId;
    private Context mContext;

    public BottomBar_Img_Browser(Context context) {
        mContext = context;
        initView();
    }

    public View getRoot() {
        return root;
    }

    public void setCheckListioner(MyCallBack callback) {
        mMyCallBack = callback;
    }

    private void initView() {
        // Same layout resource as the folder bar, inflated without a parent, so root stays
        // detached until the caller adds it.
        root = LayoutInflater.from(mContext).inflate(R.layout._384h_bottom_bar, null);
        tabgroup = root.findViewById(R.id.lay_tabgroup);
        ComTabItem tab1 = new ComTabItem(mContext);
        tab1.setDrawableTop(null, null);
        tab1.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_info_record));
        tab1.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        tab1.mId = 1;

        ComTabItem tab2 = new ComTabItem(mContext);
        tab2.setDrawableTop(null, null);
        tab2.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_comments_record));
        tab2.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        tab2.mId = 2;

        ComTabItem tab3 = new ComTabItem(mContext);
        tab3.setDrawableTop(null, null);
        tab3.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_edit_record));
        tab3.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        tab3.mId = 3;

        ComTabItem tab4 = new ComTabItem(mContext);
        tab4.setDrawableTop(null, null);
        tab4.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pdf_record));
        tab4.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        tab4.mId = 4;

        ComTabItem tab5 = new ComTabItem(mContext);
        tab5.setDrawableTop(null, null);
        tab5.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_delete_record));
        tab5.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        tab5.mId = 5;

        // Each tab gets weight 1, so the visible tabs share the row equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        tabgroup.addView(tab1.getRoot(), params);
        tabgroup.addView(tab2.getRoot(), params);
        tabgroup.addView(tab3.getRoot(), params);
        tabgroup.addView(tab4.getRoot(), params);
        tabgroup.addView(tab5.getRoot(), params);

        itemList.add(tab1);
        itemList.add(tab2);
        itemList.add(tab3);
        itemList.add(tab4);
        itemList.add(tab5);

        // unCheckMe runs first so the tab is unchecked again and the next tap fires onChecked once
        // more; each tap therefore yields one onClickInfo call.
        tab1.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckMe(itemList.get(0));
                if (mMyCallBack != null) {
                    mMyCallBack.onClickInfo();
                }
            }

            // Empty because the tab clears itself right after being checked, so no deselection is
            // reported.
            @Override
            public void unChecked(ComTabItem item) {

            }
        });
        tab2.setCheckListener(new ComTabItem.CheckListioner() {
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
        tab3.setCheckListener(new ComTabItem.CheckListioner() {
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
        // Maps to onClickPdf with the same self-clearing pattern as the other tabs.
        tab4.setCheckListener(new ComTabItem.CheckListioner() {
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
        // This is the tab setDeleteAble(false) hides; while it is GONE it takes no taps.
        tab5.setCheckListener(new ComTabItem.CheckListioner() {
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
     * true 显示删除图标
     * false 不显示删除图标
     *
     * @param b
     */
    public void setDeleteAble(boolean b) {
        try {
            ComTabItem tabItem = itemList.get(4);
            if (b) {
                tabItem.getRoot().setVisibility(View.VISIBLE);
            } else {
                tabItem.getRoot().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true 显示编辑图标
     * false 不显示编辑图标
     *
     * @param b
     */
    public void setEditAble(boolean b) {
        try {
            ComTabItem tabItem = itemList.get(2);
            if (b) {
                tabItem.getRoot().setVisibility(View.VISIBLE);
            } else {
                tabItem.getRoot().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消其它的选中状态
     *
     * @param item
     */
    private void unCheckOther(ComTabItem item) {
        for (ComTabItem item1 : itemList
                ) {
            if (item.mId == item1.mId) {
                continue;
            }
            if (item1.isChecked()) {
                item1.setCheckStatus(false);
            }
        }
    }


    /**
     * 只是取消自己的选中
     *
     * @param item
     */
    private void unCheckMe(ComTabItem item) {
        if (item.isChecked()) {
            item.setCheckStatus(false);
        }
    }

    /**
     * One method per tab, in tab order; the methods take no arguments, so the receiver gets no tab
     * reference.
     */
    public interface MyCallBack {
        void onClickInfo();

        void onClickComment();

        void onClickEdit();

        void onClickPdf();

        void onClickDelete();

    }
}
