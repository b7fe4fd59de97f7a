/*
 * Builds the home screen's bottom tab bar and forwards tab checks to one MyCallback. initView
 * creates icon tabs and stores an ID constant in each tab's mId. It adds five tabs with equal
 * weight, in the order param, mark, any, color, level, and attaches one listener per tab. Each
 * listener first updates the bar through ComTabBarLayout, then reports the tab with true on check
 * or false on uncheck. setMyCallback may come before or after initView, because the listeners read
 * the field at click time.
 */
package com.mitezo.uti384g.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabBarLayout;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti384g.R;

public class BottomBar_Home extends BaseWidget {

    /**
     * Tab IDs stored in mId; the param tab is -1, apart from the 0 to 4 range of the others.
     */
    public final static int ID_param = -1;
    public final static int ID_mark = 0;
    public final static int ID_mode = 1;
    public final static int ID_any = 2;
    public final static int ID_color = 3;
    public final static int ID_level = 4;
    private ComTabBarLayout mComTabBarLayout;
    /**
     * May stay null; every listener checks it before calling.
     */
    private MyCallback mMyCallback;
    private View lineTop;

    public BottomBar_Home(Context context) {
        super(context);
    }

    public void setMyCallback(MyCallback mMyCallback) {
        this.mMyCallback = mMyCallback;
    }

    @Override
    protected View initView() {
        mComTabBarLayout = new ComTabBarLayout(mContext);
        // root is kept so initLine can append to it later.
        root = mComTabBarLayout.getRoot();
        final ComTabItem tab_param = new ComTabItem(mContext);
        tab_param.setDrawableTop(null, null);
        tab_param.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_cwcs));
        tab_param.mId = ID_param;

        final ComTabItem tab_mark = new ComTabItem(mContext);
        tab_mark.setDrawableTop(null, null);
        tab_mark.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mark));
        tab_mark.mId = ID_mark;

        final ComTabItem tab_mode = new ComTabItem(mContext);
        tab_mode.setDrawableTop(null, null);
        tab_mode.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_img_mode));
        tab_mode.mId = ID_mode;

        final ComTabItem tab_any = new ComTabItem(mContext);
        tab_any.setDrawableTop(null, null);
        tab_any.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_fenxi));
        tab_any.mId = ID_any;

        final ComTabItem tab_color = new ComTabItem(mContext);
        tab_color.setDrawableTop(null, null);
        tab_color.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_sheban));
        tab_color.mId = ID_color;

        final ComTabItem tab_level = new ComTabItem(mContext);
        tab_level.setDrawableTop(null, null);
        tab_level.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_level));
        // Only the level tab gets an explicit 38 by 27dp image size; the rest keep ComTabItem's
        // default.
        tab_level.setImgSize(DeviceUtil.dip2px(mContext,38),DeviceUtil.dip2px(mContext,27));
        tab_level.mId = ID_level;

        // One params object is shared by all the added tabs, giving each the same weight of 1 in
        // the bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        mComTabBarLayout.addTabItem(tab_param,params);
        mComTabBarLayout.addTabItem(tab_mark,params);
        mComTabBarLayout.addTabItem(tab_any,params);
        mComTabBarLayout.addTabItem(tab_color,params);
        mComTabBarLayout.addTabItem(tab_level,params);

        // The param tab calls unCheckMe with itself, while the other tabs call unCheckOther with
        // themselves before reporting.
        tab_param.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tab) {
                mComTabBarLayout.unCheckMe(tab_param);
                if(mMyCallback!=null)mMyCallback.onCheck(true,tab_param);
            }
            @Override
            public void unChecked(ComTabItem tab) {
                if(mMyCallback!=null)mMyCallback.onCheck(false,tab_param);
            }
        });
        tab_mark.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tab) {
                // The bar is updated before the callback runs, so the receiver sees the new state
                // of the other tabs.
                mComTabBarLayout.unCheckOther(tab_mark);
                if(mMyCallback!=null)mMyCallback.onCheck(true,tab_mark);
            }
            @Override
            public void unChecked(ComTabItem tab) {
                if(mMyCallback!=null)mMyCallback.onCheck(false,tab_mark);
            }
        });
        tab_mode.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tab) {
                mComTabBarLayout.unCheckOther(tab_mode);
                if(mMyCallback!=null)mMyCallback.onCheck(true,tab_mode);
            }
            @Override
            public void unChecked(ComTabItem tab) {
                if(mMyCallback!=null)mMyCallback.onCheck(false,tab_mode);
            }
        });
        tab_any.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tab) {
                mComTabBarLayout.unCheckOther(tab_any);
                if(mMyCallback!=null)mMyCallback.onCheck(true,tab_any);
            }
            @Override
            public void unChecked(ComTabItem tab) {
                if(mMyCallback!=null)mMyCallback.onCheck(false,tab_any);
            }
        });
        tab_color.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tab) {
                mComTabBarLayout.unCheckOther(tab_color);
                if(mMyCallback!=null)mMyCallback.onCheck(true,tab_color);
            }
            @Override
            public void unChecked(ComTabItem tab) {
                if(mMyCallback!=null)mMyCallback.onCheck(false,tab_color);
            }
        });
        tab_level.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tab) {
                mComTabBarLayout.unCheckOther(tab_level);
                if(mMyCallback!=null)mMyCallback.onCheck(true,tab_level);
            }
            @Override
            public void unChecked(ComTabItem tab) {
                if(mMyCallback!=null)mMyCallback.onCheck(false,tab_level);
            }
        });

        return mComTabBarLayout.getRoot();
    }

    /**
     * Receives each tab check (true) and uncheck (false) along with the tab itself; compare
     * tab.mId with the ID constants to tell the tabs apart.
     */
    public interface MyCallback{
        void onCheck(boolean isCheck, ComTabItem tab);
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * Appends a 1px full-width line to root. It needs initView done and root to be a ViewGroup;
     * otherwise the exception is printed and nothing is added.
     */
    private void initLine(){
        try{
            lineTop = new View(mContext);
            lineTop.setBackgroundResource(R.color.line_white);
            ((ViewGroup)root).addView(lineTop,ViewGroup.LayoutParams.MATCH_PARENT,1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
