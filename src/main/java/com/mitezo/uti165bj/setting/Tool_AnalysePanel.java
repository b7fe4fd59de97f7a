/*
 * Builds a row of six analysis tool tabs and reports taps to a single CheckListener as the tab's
 * mId with true. The constructor runs initView, which creates the tabs with mIds 1 to 6 and adds
 * them to the tab group and to itemList in the same order. It also gives each tab a listener that
 * calls setCheckStatus(false) on the tapped tab if it reports checked, then notifies the
 * CheckListener. setChecked_contrastTab sets the contrast tab's state from outside by list index.
 */
package com.mitezo.uti165bj.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti165bj.R;

import java.util.ArrayList;
import java.util.List;

public class Tool_AnalysePanel {
    Context mContext;
    View root ;
    int curCheckedId;

    LinearLayout tabgroup;
    TextView txt_title;

    List<ComTabItem> itemList=new ArrayList<>();
    CheckListener mCheckListener;
    /**
     * This is a list index, not an mId: index 4 in itemList is tab_contrast, whose mId is 5.
     */
    int tabId_contrast=4;

    public Tool_AnalysePanel(Context mContext) {
        this.mContext = mContext;
      initView();
    }

    public View getRoot() {
        return root;
    }
    public void  setCheckListener(CheckListener mCheckListener){  this.mCheckListener=mCheckListener;}
    private void initView() {
        root= LayoutInflater.from(mContext).inflate(R.layout._165bj_tool_analyse_panel,null);
        tabgroup =(LinearLayout) root.findViewById(R.id.lay_tabgroup);
        txt_title =(TextView) root.findViewById(R.id.txt_title);

        // The CheckListener receives mId values 1 to 6; each tab's itemList index is its mId minus
        // one.
        final ComTabItem tab_point=new ComTabItem(mContext);
        tab_point.setDrawableTop(null,null);
        tab_point.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_point));
        tab_point.mId=1;
        ComTabItem tab_line=new ComTabItem(mContext);
        tab_line.setDrawableTop(null,null);
        tab_line.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_line));
        tab_line.mId=2;
        ComTabItem tab_rect=new ComTabItem(mContext);
        tab_rect.setDrawableTop(null,null);
        tab_rect.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_rect));
        tab_rect.mId=3;
        ComTabItem tab_round=new ComTabItem(mContext);
        tab_round.setDrawableTop(null,null);
        tab_round.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_round));
        tab_round.mId=4;
        ComTabItem tab_contrast=new ComTabItem(mContext);
        tab_contrast.setDrawableTop(null,null);
        tab_contrast.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_contrast));
        tab_contrast.mId=5;
        ComTabItem tab_delete=new ComTabItem(mContext);
        tab_delete.setDrawableTop(null,null);
        tab_delete.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tool_delete));
        tab_delete.mId=6;

        // -1 is MATCH_PARENT for width and height; with weight 1 each tab takes an equal share of
        // the row, and all six share this one params object.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(-1,-1);
        params.weight=1.0f;
        tabgroup.addView(tab_point.getRoot(), params);
        tabgroup.addView(tab_line.getRoot(), params);
        tabgroup.addView(tab_rect.getRoot(), params);
        tabgroup.addView(tab_round.getRoot(), params);
        tabgroup.addView(tab_contrast.getRoot(), params);
        tabgroup.addView(tab_delete.getRoot(), params);

        // This order must match the indices used in the listeners below and in tabId_contrast.
        itemList.add(tab_point);
        itemList.add(tab_line);
        itemList.add(tab_rect);
        itemList.add(tab_round);
        itemList.add(tab_contrast);
        itemList.add(tab_delete);

        // INVISIBLE keeps these tabs' space in the row, so the point, rect and delete tabs stay in
        // their slots instead of spreading out.
        tab_contrast.getRoot().setVisibility(View.INVISIBLE);
        tab_line.getRoot().setVisibility(View.INVISIBLE);
        tab_round.getRoot().setVisibility(View.INVISIBLE);

        tab_point.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem mColorStyleItem) {
                // Clears the just-tapped tab by its list index and then reports mId 1 with true;
                // the other tabs repeat this with their own index and mId.
                unCheckMe(itemList.get(0));
                if(mCheckListener != null){
                    mCheckListener.onChecked(tab_point.mId,true);
                }
            }
            // unChecked is empty for every tab, so the CheckListener is never told false.
            @Override
            public void unChecked(ComTabItem mColorStyleItem) {
            }
        });
        tab_line.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem mColorStyleItem) {
                unCheckMe(itemList.get(1));
                if(mCheckListener != null){
                    mCheckListener.onChecked(tab_line.mId,true);
                }
            }

            @Override
            public void unChecked(ComTabItem mColorStyleItem) {
            }
        });
        tab_rect.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem mColorStyleItem) {
                unCheckMe(itemList.get(2));
                if(mCheckListener != null){
                    mCheckListener.onChecked(tab_rect.mId,true);
                }
            }

            @Override
            public void unChecked(ComTabItem mColorStyleItem) {
            }
        });
        tab_round.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem mColorStyleItem) {
                unCheckMe(itemList.get(3));
                if(mCheckListener != null){
                    mCheckListener.onChecked(tab_round.mId,true);
                }
            }

            @Override
            public void unChecked(ComTabItem mColorStyleItem) {
            }
        });
        tab_contrast.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem mColorStyleItem) {
                unCheckMe(itemList.get(4));
                if(mCheckListener != null){
                    mCheckListener.onChecked(tab_contrast.mId,true);
                }
            }
            @Override
            public void unChecked(ComTabItem mColorStyleItem) {
            }
        });
        tab_delete.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem mColorStyleItem) {
                unCheckMe(itemList.get(5));
                if(mCheckListener != null){
                    mCheckListener.onChecked(tab_delete.mId,true);
                }
            }

            @Override
            public void unChecked(ComTabItem mColorStyleItem) {
            }
        });

    }
    public void setTxt_title(String title){txt_title.setText(title);}

    /**
     * Only a tab that reports checked gets a setCheckStatus call.
     */
    private void unCheckMe(ComTabItem mTabItem){
        if (mTabItem.isChecked()) {
            mTabItem.setCheckStatus(false);
        }
    }
    /**
     * Matches by mId rather than by object, so every tab sharing the given mId is skipped and all
     * others that report checked are cleared.
     */
    private void unCheckOther(ComTabItem mTabItem){
        for (ComTabItem item:itemList) {
            if(mTabItem.mId == item.mId){
                continue;
            }
            if(item.isChecked()){
                item.setCheckStatus(false);
            }
        }
    }

    /**
     * Calls setCheckStatus directly rather than going through the tab's CheckListioner.
     */
    public void setChecked_contrastTab(boolean isChecked){
        itemList.get(tabId_contrast).setCheckStatus(isChecked);
    }

    /**
     * tabId is the tapped tab's mId (1 to 6); isChecked is true in every call made here.
     */
    public interface CheckListener{
        void onChecked(int tabId,boolean isChecked);
    }
}
