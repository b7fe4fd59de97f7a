/*
 * Builds the record browser's bottom bar of five icon tabs inflated from a shared layout, where
 * each tab works as a one-shot action button. initView creates the tabs and adds them to the tab
 * group and to itemList in the same order. It gives each tab a listener that unchecks the tab at
 * once and calls the matching MyCallBack method. setEditAble and setDeleteAble change the
 * visibility of two of those tabs by fixed list index, so they depend on that order.
 */
package com.mitezo.uti260e.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260e.R;

import java.util.ArrayList;
import java.util.List;

public class BottomBar_Img_Browser {


    private LinearLayout tabgroup;
    /**
     * List index is always the tab's mId minus one, because initView adds tabs 1 to 5 in sequence.
     */
    private List<ComTabItem> itemList = new ArrayList<>();
    private Context mContext;
    private View root;
    private int curCheckedId;

    public View getRoot() {
        return root;
    }

    public BottomBar_Img_Browser(Context mContext) {

        this.mContext = mContext;
        initView();
    }

    /**
     * Package-private and possibly null. Each tab checks it at tap time, so it can be set after
     * construction.
     */
    MyCallBack mMyCallBack;

    /**
     * Tab ids: info 1, comment 2, edit 3, pdf 4, delete 5.
     */
    public void setCheckListioner(MyCallBack callBack){
        this.mMyCallBack = callBack;

    }



    private void initView() {
        // Inflated without a parent, so the caller must attach getRoot() to a container.
        root = LayoutInflater.from(mContext).inflate(R.layout._260e_bottom_bar, null, false);
        tabgroup = root.findViewById(R.id.lay_tabgroup);

        final ComTabItem tab1 = new ComTabItem(mContext);
        tab1.setDrawableTop(null, null);
        tab1.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_info_record));
        tab1.setImgSize(DeviceUtil.dip2px(mContext,40),DeviceUtil.dip2px(mContext,40));
        tab1.mId  = 1;

        final ComTabItem tab2 = new ComTabItem(mContext);
        tab2.setDrawableTop(null, null);
        tab2.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_comments_record));
        tab2.setImgSize(DeviceUtil.dip2px(mContext,40),DeviceUtil.dip2px(mContext,40));
        tab2.mId  = 2;

        final ComTabItem tab3= new ComTabItem(mContext);
        tab3.setDrawableTop(null, null);
        tab3.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_edit_record));
        tab3.setImgSize(DeviceUtil.dip2px(mContext,40),DeviceUtil.dip2px(mContext,40));
        tab3.mId  = 3;

        final ComTabItem tab4= new ComTabItem(mContext);
        tab4.setDrawableTop(null, null);
        tab4.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pdf_record));
        tab4.setImgSize(DeviceUtil.dip2px(mContext,40),DeviceUtil.dip2px(mContext,40));
        tab4.mId  = 4;

        final ComTabItem tab5= new ComTabItem(mContext);
        tab5.setDrawableTop(null, null);
        tab5.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_delete_record));
        tab5.setImgSize(DeviceUtil.dip2px(mContext,40),DeviceUtil.dip2px(mContext,40));
        tab5.mId  = 5;

        // All five tabs share one params object with weight 1, so the visible tabs split the bar
        // evenly.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;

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

        tab1.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                // Unchecking right away keeps the tab from staying selected, so every tap fires
                // onChecked again and calls onClickInfo.
                unCheckMe(itemList.get(0));
                if(mMyCallBack!=null){
                    mMyCallBack.onClickInfo();
                }

            }

            // Nothing is reported on uncheck; only onChecked drives the callback.
            @Override
            public void unChecked(ComTabItem comTabItem) {
            }
        });

        tab2.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                unCheckMe(itemList.get(1));
                if(mMyCallBack!=null){
                    mMyCallBack.onClickComment();
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
            }
        });

        tab3.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                unCheckMe(itemList.get(2));
                if(mMyCallBack!=null){
                    mMyCallBack.onClickEdit();
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
            }
        });

        tab4.setCheckListener(new ComTabItem.CheckListioner() {
           @Override
           public void onChecked(ComTabItem comTabItem) {
               unCheckMe(itemList.get(3));
               if(mMyCallBack!=null){
                   mMyCallBack.onClickPdf();
               }
           }

           @Override
           public void unChecked(ComTabItem comTabItem) {
           }
       });

        tab5.setCheckListener(new ComTabItem.CheckListioner() {
           @Override
           public void onChecked(ComTabItem comTabItem) {
               unCheckMe(itemList.get(4));
               if(mMyCallBack!=null){
                   mMyCallBack.onClickDelete();
               }

           }

           @Override
           public void unChecked(ComTabItem comTabItem) {
           }
       });
    }

    /**
     * Shows or hides the delete tab at index 4. GONE removes it from the layout, so the remaining
     * weighted tabs share its space, and an index error is caught and printed rather than thrown.
     */
    public void setDeleteAble(boolean able){
        try {
            ComTabItem comTabItem = itemList.get(4);
            if(able){
                comTabItem.getRoot().setVisibility(View.VISIBLE);
            }else{
                comTabItem.getRoot().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * Works like setDeleteAble for the edit tab at index 2. For example, setEditAble(false) leaves
     * info, comment, pdf and delete visible.
     */
    public void setEditAble(boolean able){
        try {
            ComTabItem comTabItem = itemList.get(2);
            if(able){
                comTabItem.getRoot().setVisibility(View.VISIBLE);
            }else{
                comTabItem.getRoot().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every tab whose mId differs from the given one; the argument must be non-null because
     * its mId is read inside the loop.
     */
    private void unCheckOther(ComTabItem comTabItem) {
        for(ComTabItem item:itemList){
            if(comTabItem.mId==item.mId){
                //ignore
                continue;
            }
            if(item.isChecked()){
                item.setCheckStatus(false);
            }
        }
    }
    /**
     * Resets a tab to unchecked only if it is currently checked, so setCheckStatus is not called
     * on a tab that is already clear.
     */
    private void unCheckMe(ComTabItem comTabItem) {
        if(comTabItem.isChecked()){
            comTabItem.setCheckStatus(false);
        }
    }


    /**
     * One method per tab, each called after that tab has been unchecked again.
     */
    public interface MyCallBack {

        public void onClickInfo();
        public void onClickComment();

        public void onClickPdf();

        public void onClickEdit();

        public void onClickDelete();
    }
}
