/*
 * Builds a three-tab bottom bar from an inflated layout and forwards each tab's check events to
 * listeners the caller supplies. The constructor inflates the view and creates the tabs, which are
 * kept in itemList in display order so other methods can address them by position. Each tab clears
 * its own checked state before notifying its outer listener, so a tab is not left checked after
 * its onChecked event. showViewMode then picks which tabs are visible for the local or remote
 * mode.
 */
package com.mitezo.uti320v.record;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti320v.R;

import java.util.ArrayList;
import java.util.List;

public class BottomBar_Folder {


    /**
     * Mode values compared by showViewMode; any value other than Type_Local takes the remote
     * branch, so showViewMode(5) shows the same single tab as Type_Remote.
     */
    public static  int Type_Local =0;
    public static  int Type_Remote =1;

    /**
     * Outer listeners for the tabs in add order; each may be null, and a null one means that tab's
     * events stop after the self-uncheck.
     */
    private ComTabItem.CheckListioner mCheckListioner_Tab1;
    private ComTabItem.CheckListioner mCheckListioner_Tab2;
    private ComTabItem.CheckListioner mCheckListioner_Tab3;
    private Context mContext;
    private View root ;
    private LinearLayout tabgroup ;
    /**
     * Tabs in add order tab1, tab2, tab3; showViewMode and the listeners index it by position 0 to
     * 2, so that order must match the views added to tabgroup.
     */
    private List<ComTabItem> itemList = new ArrayList<>() ;

    public BottomBar_Folder(Context context){
        mContext = context ;
        initView() ;
    }

    public View  getRoot(){
        return root ;
    }


    /**
     * The fields are read only when a tab fires, so listeners can be set or swapped any time after
     * construction; passing null silences a tab.
     */
    public void setCheckListioner(ComTabItem.CheckListioner checkListioner1, ComTabItem.CheckListioner checkListioner2,ComTabItem.CheckListioner checkListioner3) {
        this.mCheckListioner_Tab1 = checkListioner1;
        this.mCheckListioner_Tab2 = checkListioner2;
        this.mCheckListioner_Tab3 = checkListioner3;
    }

    /**
     * Hides every tab, then shows list positions 0 and 2 for Type_Local, or only position 1
     * otherwise. Positions follow the add order in initView: tab1, tab2, tab3.
     */
    public void showViewMode(int showMode){
        // Hiding everything first means switching modes never leaves a tab from the previous mode
        // visible; for example, Type_Remote after Type_Local ends with only tab2 shown.
        hideSomeAll() ;
        if(showMode  == Type_Local){
            itemList.get(2).getRoot().setVisibility(View.VISIBLE);
            itemList.get(0).getRoot().setVisibility(View.VISIBLE);
        }else{
            itemList.get(1).getRoot().setVisibility(View.VISIBLE);
        }
    }
    private void hideSomeAll(){
        for(ComTabItem s : itemList){
            s.getRoot().setVisibility(View.GONE);
        }
    }

    private  void  initView() {

        // Inflated without a parent, so the caller must attach getRoot() to its own container.
        root = LayoutInflater.from(mContext).inflate(R.layout._320v_bottom_bar, null);

        tabgroup = root.findViewById(R.id.lay_tabgroup);

        // tab1's icon is sized 25dp square and the other two 40dp, each converted to pixels with
        // dip2px.
        ComTabItem tab1 = new ComTabItem(mContext);
        tab1.setDrawableTop(null, null);
        tab1.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_share));
        tab1.setImgSize(DeviceUtil.dip2px(mContext, 25), DeviceUtil.dip2px(mContext, 25));
        tab1.mId = 1;
        tab1.setDrawableTop(new ColorDrawable(), new ColorDrawable());
        ComTabItem tab2 = new ComTabItem(mContext);
        tab2.setDrawableTop(null, null);
        tab2.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_download));
        tab2.setDrawableTop(new ColorDrawable(), new ColorDrawable());
        tab2.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        tab2.mId = 2;
        ComTabItem tab3 = new ComTabItem(mContext);
        tab3.setDrawableTop(null, null);
        tab3.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_delete_record));
        tab3.setDrawableTop(new ColorDrawable(), new ColorDrawable());
        tab3.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        tab3.mId = 3;

        // One LayoutParams with weight 1 is shared by all three tabs so they get equal shares of
        // tabgroup's space.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param.weight =1f ;
        tabgroup.addView(tab1.getRoot(), param);
        tabgroup.addView(tab2.getRoot(), param);
        tabgroup.addView(tab3.getRoot(), param);

        itemList.add(tab1);
        itemList.add(tab2);
        itemList.add(tab3);


        tab1.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tab) {
                // The tab unchecks itself before notifying, so it is not left checked after a tap;
                // itemList.get(0) is tab1 itself.
                unCheckMe(itemList.get(0));
                if(mCheckListioner_Tab1!=null){
                    mCheckListioner_Tab1.onChecked(tab);
                }
            }

            @Override
            public void unChecked(ComTabItem tab) {
                if(mCheckListioner_Tab1!=null){
                    mCheckListioner_Tab1.unChecked(tab);
                }
            }
        });

        tab2.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tab) {
                unCheckMe(itemList.get(1));
                if(mCheckListioner_Tab2!=null){
                    mCheckListioner_Tab2.onChecked(tab);
                }
            }
            @Override
            public void unChecked(ComTabItem tab) {
                if(mCheckListioner_Tab2!=null){
                    mCheckListioner_Tab2.unChecked(tab);
                }
            }
        });
        tab3.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tab) {
                unCheckMe(itemList.get(2));
                if(mCheckListioner_Tab3!=null){
                    mCheckListioner_Tab3.onChecked(tab);
                }
            }
            @Override
            public void unChecked(ComTabItem tab) {
                if(mCheckListioner_Tab3!=null){
                    mCheckListioner_Tab3.unChecked(tab);
                }
            }
        });
    }


    private void unCheckMe(ComTabItem sourceTab){
        if(sourceTab.isChecked()){
            sourceTab.setCheckStatus(false);
        }
    }

    /**
     * Unchecks every checked tab whose mId differs from sourceTab's; a null sourceTab skips no
     * tab, so every checked tab is unchecked.
     */
    private void unCheckOther(ComTabItem sourceTab){
        for (ComTabItem tab : itemList) {
            if(sourceTab!=null && (sourceTab.mId == tab.mId)){
                continue;
            }
            if(tab.isChecked()==true) {
                tab.setCheckStatus(false);
            }
        }
    }




}
