/*
 * Builds a five-tab action bar for viewing a record from the _260t_bottom_bar layout, with info,
 * comment, edit, PDF and delete icons. Each tab acts as a one-shot button: when checked, it clears
 * its own check and calls the matching MyCallBack method, while unchecks are ignored. setEditAble
 * and setDeleteAble show or hide the edit and delete tabs by their fixed positions in itemList, so
 * the creation order must be kept.
 */
package com.mitezo.uti260t.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260t.R;

import java.util.ArrayList;
import java.util.List;

public class BottomBar_Img_Browser {
    private View root;
    private Context mContext;

    private LinearLayout tabgroup;
    private int curCheckedId;

    /**
     * Creation order fixes the indices: 0 info, 1 comment, 2 edit, 3 PDF, 4 delete; both the
     * listeners and the visibility setters depend on it.
     */
    private List<ComTabItem> itemList = new ArrayList<>();

    public BottomBar_Img_Browser(Context context) {
        mContext = context;
        initView();
    }


    public View getRoot() {
        return root;
    }

    /**
     * Package-private and may be null; every listener checks it before calling.
     */
    MyCallBack mMyCallBack;
    public interface MyCallBack{
        void onClickInfo();
        void onClickComment();
        void onClickEdit();
        void onClickPdf();
        void onClickDelete();
    }


    /**
     * Stores the MyCallBack; it can be set after construction, because the listeners read this
     * field when a tab fires.
     */
    public void setCheckListioner(MyCallBack myCallBack){
        mMyCallBack = myCallBack;
    }


    /**
     * Every icon is sized 40 by 40 dp converted to pixels, and the tabs get mId 1 to 5 in creation
     * order.
     */
    private void initView(){
        root = LayoutInflater.from(mContext).inflate(R.layout._260t_bottom_bar, null);
        tabgroup = (LinearLayout) root.findViewById(R.id.lay_tabgroup);


        ComTabItem tab1 = new ComTabItem(mContext);
        tab1.setDrawableTop(null, null);
        tab1.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_info_record));
        int imgH1 = DeviceUtil.dip2px(mContext, 40);
        int imgW1 = DeviceUtil.dip2px(mContext, 40);
        tab1.setImgSize(imgW1, imgH1);
        tab1.mId = 1;


        ComTabItem tab2 = new ComTabItem(mContext);
        tab2.setDrawableTop(null, null);
        tab2.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_comments_record));
        int imgH2 = DeviceUtil.dip2px(mContext, 40);
        int imgW2 = DeviceUtil.dip2px(mContext, 40);
        tab2.setImgSize(imgW2, imgH2);
        tab2.mId = 2;


        ComTabItem tab3 = new ComTabItem(mContext);
        tab3.setDrawableTop(null, null);
        tab3.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_edit_record));
        int imgH3 = DeviceUtil.dip2px(mContext, 40);
        int imgW3 = DeviceUtil.dip2px(mContext, 40);
        tab3.setImgSize(imgW3, imgH3);
        tab3.mId = 3;


        ComTabItem tab4 = new ComTabItem(mContext);
        tab4.setDrawableTop(null, null);
        tab4.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_pdf_record));
        int imgH4 = DeviceUtil.dip2px(mContext, 40);
        int imgW4 = DeviceUtil.dip2px(mContext, 40);
        tab4.setImgSize(imgW4, imgH4);
        tab4.mId = 4;


        ComTabItem tab5 = new ComTabItem(mContext);
        tab5.setDrawableTop(null, null);
        tab5.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_delete_record));
        int imgH5 = DeviceUtil.dip2px(mContext, 40);
        int imgW5 = DeviceUtil.dip2px(mContext, 40);
        tab5.setImgSize(imgW5, imgH5);
        tab5.mId = 5;


        // All five tabs share one LayoutParams with weight 1, so visible tabs get equal weight,
        // and a tab set to GONE takes no space.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        p.weight = 1;
        tabgroup.addView(tab1.getRoot(), p);
        tabgroup.addView(tab2.getRoot(), p);
        tabgroup.addView(tab3.getRoot(), p);
        tabgroup.addView(tab4.getRoot(), p);
        tabgroup.addView(tab5.getRoot(), p);



        itemList.add(tab1);
        itemList.add(tab2);
        itemList.add(tab3);
        itemList.add(tab4);
        itemList.add(tab5);






        tab1.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                // Clearing this tab's own check before the callback keeps it from staying
                // selected; the other four tabs follow the same pattern.
                unCheckMe(itemList.get(0));
                if(mMyCallBack != null)
                    mMyCallBack.onClickInfo();
            }

            // Unchecks are not reported for any tab.
            @Override
            public void unChecked(ComTabItem tabItem) {

            }
        });


        tab2.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                unCheckMe(itemList.get(1));
                if(mMyCallBack != null)
                    mMyCallBack.onClickComment();
            }

            @Override
            public void unChecked(ComTabItem tabItem) {
            }
        });


        tab3.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                unCheckMe(itemList.get(2));
                if(mMyCallBack != null)
                    mMyCallBack.onClickEdit();
            }

            @Override
            public void unChecked(ComTabItem tabItem) {

            }
        });

        tab4.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                unCheckMe(itemList.get(3));
                if(mMyCallBack != null)
                    mMyCallBack.onClickPdf();
            }

            @Override
            public void unChecked(ComTabItem tabItem) {

            }
        });


        tab5.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                unCheckMe(itemList.get(4));
                if(mMyCallBack != null)
                    mMyCallBack.onClickDelete();
            }

            @Override
            public void unChecked(ComTabItem tabItem) {
            }
        });
    }

    /**
     * Index 4 is the delete tab; the try block only logs a failure, such as an index error if
     * itemList were shorter.
     */
    public void setDeleteAble(boolean able){
        try {
            ComTabItem item = itemList.get(4);
            if(able){
                item.getRoot().setVisibility(View.VISIBLE);
            }else{
                item.getRoot().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Works the same as setDeleteAble but on index 2, the edit tab; for example, false sets it to
     * GONE, so it takes no space in the bar.
     */
    public void setEditAble(boolean able){
        try {
            ComTabItem item = itemList.get(2);
            if(able){
                item.getRoot().setVisibility(View.VISIBLE);
            }else{
                item.getRoot().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Clears every tab whose mId differs from the given one; a null argument throws
     * NullPointerException when its mId is read.
     */
    private void unCheckOther(ComTabItem tabItem) {
        for (ComTabItem item : itemList) {
            if (tabItem.mId != item.mId) {
                if (item.isChecked()){
                    item.setCheckStatus(false);
                }
            }
        }
    }

    /**
     * Changes the check state only when the tab is currently checked.
     */
    private void unCheckMe(ComTabItem tabItem) {
        if (tabItem.isChecked())
            tabItem.setCheckStatus(false);
    }
}
