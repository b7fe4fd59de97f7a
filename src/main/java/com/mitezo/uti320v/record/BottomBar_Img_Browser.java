/*
 * Builds a five-tab action bar from an inflated layout and routes a tap on each tab to its own
 * MyCallBack method. initView keeps the tabs in itemList in display order, and the listeners,
 * setEditAble and setDeleteAble all address them by fixed index. Every tab clears its own checked
 * state before calling back and forwards nothing on uncheck, so the tabs behave as buttons rather
 * than a selection. setEditAble and setDeleteAble hide or show the edit and delete tabs.
 */
package com.mitezo.uti320v.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti320v.R;

import java.util.ArrayList;
import java.util.List;

public class BottomBar_Img_Browser {

    /**
     * Null until setCheckListioner is called; taps in the meantime still clear the tab's check but
     * notify nobody.
     */
    MyCallBack mMyCallBack ;
    private Context mContext;
    private View root ;
    private LinearLayout tabgroup ;
    /**
     * Tabs in add order info, comment, edit, pdf, delete; indexes 0 to 4 are hard-wired into the
     * listeners, setEditAble and setDeleteAble, so reordering the adds breaks them.
     */
    private List<ComTabItem> itemList = new ArrayList<>() ;
    private int curCheckedId ;


    public BottomBar_Img_Browser(Context context){
        mContext = context ;
        initView() ;
    }

    public View  getRoot(){
        return root ;
    }





    /**
     * Replaces any earlier callback; the listeners read the field at tap time, so it may be set
     * after construction.
     */
    public void setCheckListioner(MyCallBack callBack) {
        this.mMyCallBack = callBack;
    }

    private  void  initView() {

        // Same layout as the folder bar, inflated without a parent; the caller attaches getRoot()
        // to its own container.
        root = LayoutInflater.from(mContext).inflate(R.layout._320v_bottom_bar, null);

        tabgroup = root.findViewById(R.id.lay_tabgroup);

        ComTabItem tab_info = new ComTabItem(mContext);
        tab_info.setDrawableTop(null, null);
        tab_info.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_info_record));
        // Every tab here uses a 40dp square icon, converted to pixels by dip2px.
        tab_info.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        // Ids 1 to 5 follow add order and are what unCheckOther compares.
        tab_info.mId = 1;
        ComTabItem tab_comment = new ComTabItem(mContext);
        tab_comment.setDrawableTop(null, null);
        tab_comment.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_comments_record));
        tab_comment.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        tab_comment.mId = 2;
        ComTabItem tab_eidt = new ComTabItem(mContext);
        tab_eidt.setDrawableTop(null, null);
        tab_eidt.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_edit_record));
        tab_eidt.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        tab_eidt.mId = 3;

        ComTabItem tab_pdf = new ComTabItem(mContext) ;
        tab_pdf.setDrawableTop(null, null);
        tab_pdf.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_pdf_record));
        tab_pdf.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        tab_pdf.mId = 4;

        ComTabItem tab_delete = new ComTabItem(mContext);
        tab_delete.setDrawableTop(null, null);
        tab_delete.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_delete_record));
        tab_delete.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        tab_delete.mId = 5;

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A single weight-1 LayoutParams shared by all five gives them equal shares of tabgroup; a
        // tab set to GONE frees its share for the rest.
        param.weight =1f ;
        tabgroup.addView(tab_info.getRoot(), param);
        tabgroup.addView(tab_comment.getRoot(), param);
        tabgroup.addView(tab_eidt.getRoot(), param);
        tabgroup.addView(tab_pdf.getRoot(), param);
        tabgroup.addView(tab_delete.getRoot(), param);

        itemList.add(tab_info);
        itemList.add(tab_comment);
        itemList.add(tab_eidt);
        itemList.add(tab_pdf);
        itemList.add(tab_delete);


        tab_info.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tab) {
                // Self-uncheck before the callback means the tab is not left checked, so the
                // receiver sees a tap, not a state.
                unCheckMe(itemList.get(0));
                if(mMyCallBack!=null)mMyCallBack.onClickInfo();
            }

            // Nothing is forwarded here, so even if the self-uncheck above raises this event, the
            // callback hears nothing.
            @Override
            public void unChecked(ComTabItem tab) {

            }
        });

        tab_comment.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tab) {
                unCheckMe(itemList.get(1));
                if(mMyCallBack!=null)mMyCallBack.onClickComment();
            }
            @Override
            public void unChecked(ComTabItem tab) {

            }
        });

        tab_eidt.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tab) {
                unCheckMe(itemList.get(2));
                if(mMyCallBack!=null)mMyCallBack.onClickEdit();
            }
            @Override
            public void unChecked(ComTabItem tab) {

            }
        });
        tab_pdf.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tab) {
                unCheckMe(itemList.get(3));
                if(mMyCallBack!=null)mMyCallBack.onClickPdf();
            }
            @Override
            public void unChecked(ComTabItem tab) {

            }
        });
        // tab_delete is index 4, the entry setDeleteAble shows or hides.
        tab_delete.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tab) {
                unCheckMe(itemList.get(4));
                if(mMyCallBack!=null)mMyCallBack.onClickDelete();
            }
            @Override
            public void unChecked(ComTabItem tab) {

            }
        });
    }






    /**
     * Uses GONE rather than INVISIBLE so the hidden delete tab takes no room; any exception from
     * the lookup or view call is caught and printed instead of propagating.
     */
    public void setDeleteAble(boolean b) {
        try {
            ComTabItem item = itemList.get(4);
            if (b) {
                item.getRoot().setVisibility(View.VISIBLE);
            } else {
                item.getRoot().setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Same as setDeleteAble for the edit tab at index 2; setEditAble(false) followed by
     * setEditAble(true) restores it in place, since only visibility changes.
     */
    public void setEditAble(boolean b) {
        try {
            ComTabItem item = itemList.get(2);
            if (b) {
                item.getRoot().setVisibility(View.VISIBLE);
            } else {
                item.getRoot().setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Unchecks every checked tab whose mId differs from sourceTab's; sourceTab is dereferenced on
     * each pass, so it must not be null.
     */
    private void unCheckOther(ComTabItem sourceTab){
        for (ComTabItem tab : itemList) {
            if(sourceTab.mId == tab.mId){
                continue;
            }
            if(tab.isChecked()==true) {
                tab.setCheckStatus(false);
            }
        }
    }
    /**
     * A tab that is already unchecked gets no setCheckStatus call.
     */
    private void unCheckMe(ComTabItem sourceTab){
        if(sourceTab.isChecked()){
            sourceTab.setCheckStatus(false);
        }
    }




    /**
     * One method per tab, each called from that tab's onChecked after its self-uncheck; there is
     * no unchecked counterpart.
     */
    public interface MyCallBack{
        public void onClickInfo() ;
        public void onClickComment() ;
        public void onClickEdit() ;
        public void onClickPdf() ;
        public void onClickDelete() ;
    }
}
