/*
 * Builds a tab bar on top of ComTabBarLayout, with six bar tabs (ID_mark through ID_tuya, added in
 * that order) and one extra parameter tab. The bar tabs are mutually exclusive: checking one
 * unchecks the others through the layout, and every check or uncheck is reported to MyCallback
 * along with the tab involved. The parameter tab calls the layout's unCheckMe on itself instead,
 * so it leaves the bar's selection alone. initView sets root and also returns the same view. Each
 * tab is identified by its mId, using the ID_ constants.
 */
package com.mitezo.uti260t.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.R;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabBarLayout;
import com.mitezo.common.widget.ComTabItem;

/*******************************************************************************
**用于其它菜单
****     图片编辑标记菜单
****/
public class BottomBar_Img_Analyse extends BaseWidget {

    /**
     * Optional one-pixel divider, created by initLine.
     */
    private View lineTop;
    private ComTabBarLayout mComTabBarLayout;

    /**
     * Values stored in each tab's mId; callbacks can tell tabs apart by item.mId, and ID_param is
     * -1, so it cannot clash with the bar tabs numbered 0 to 5.
     */
    public static final int ID_mark = 0;
    public static final int ID_mode = 1;
    public static final int ID_any = 2;
    public static final int ID_color = 3;

    public static final  int ID_level = 4;
    public static final int ID_tuya = 5;
    public static  final int ID_param = -1;


    public BottomBar_Img_Analyse(Context context) {
        super(context);
    }


    /**
     * Receives every change of check state; isCheck is true from onChecked and false from
     * unChecked, and item is always the tab that the listener was registered on.
     */
    private MyCallback mMyCallback;
    public interface MyCallback{
        public void onCheck(boolean isCheck, ComTabItem item);
    }
    /**
     * Null is allowed and simply silences the notifications, since each listener checks for it.
     */
    public void setMyCallback(MyCallback callback){
        mMyCallback = callback;
    }


    /**
     * Creates all the tabs, adds six of them to the bar in ID order, then wires their listeners;
     * root is taken from the layout before any tab is built.
     */
    @Override
    protected View initView() {
        mComTabBarLayout = new ComTabBarLayout(mContext);
        root = mComTabBarLayout.getRoot();

        ComTabItem tab_param = new ComTabItem(mContext);
        tab_param.setDrawableTop(null, null);
        tab_param.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_cwcs));
        tab_param.mId = ID_param;

        ComTabItem tab_mark = new ComTabItem(mContext);
        tab_mark.setDrawableTop(null, null);
        tab_mark.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mark));
        tab_mark.mId = ID_mark;

        ComTabItem tab_mode = new ComTabItem(mContext);
        tab_mode.setDrawableTop(null, null);
        tab_mode.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_img_mode));
        tab_mode.mId = ID_mode;

        ComTabItem tab_any = new ComTabItem(mContext);
        tab_any.setDrawableTop(null, null);
        tab_any.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_fenxi));
        tab_any.mId = ID_any;

        ComTabItem tab_color = new ComTabItem(mContext);
        tab_color.setDrawableTop(null, null);
        tab_color.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_sheban));
        tab_color.mId = ID_color;

        ComTabItem tab_level = new ComTabItem(mContext);
        tab_level.setDrawableTop(null, null);
        tab_level.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_level));
        // Only the level icon gets an explicit size, 38 by 27 dp converted to pixels for the
        // current density; the other tabs keep their default image size.
        int w = DeviceUtil.dip2px(mContext, 38);
        int h = DeviceUtil.dip2px(mContext, 27);
        tab_level.setImgSize(w,h);
        tab_level.mId = ID_level;

        ComTabItem tab_tuya = new ComTabItem(mContext);
        tab_tuya.setDrawableTop(null, null);
        tab_tuya.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tuya));
        tab_tuya.mId = ID_tuya;

        // tab_param is not added to the bar
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // A single LayoutParams with weight 1 is shared by all six tabs, so each gets an equal
        // share of the bar.
        p.weight = 1;
        mComTabBarLayout.addTabItem(tab_mark, p);
        mComTabBarLayout.addTabItem(tab_mode, p);
        mComTabBarLayout.addTabItem(tab_any, p);
        mComTabBarLayout.addTabItem(tab_color, p);
        mComTabBarLayout.addTabItem(tab_level, p);
        mComTabBarLayout.addTabItem(tab_tuya, p);

        tab_param.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                // Uses unCheckMe rather than unCheckOther on the parameter tab, so whichever bar
                // tab is currently selected is left as it is when this tab fires.
                mComTabBarLayout.unCheckMe(tab_param);
                if(mMyCallback != null)
                    mMyCallback.onCheck(true, tab_param);
            }

            @Override
            public void unChecked(ComTabItem tabItem) {
                if(mMyCallback != null)
                    mMyCallback.onCheck(false, tab_param);
            }
        });

        tab_mark.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                // Unchecking the other tabs before the callback means the listener sees a single
                // selected tab; every bar tab below repeats this pattern.
                mComTabBarLayout.unCheckOther(tab_mark);
                if(mMyCallback != null)
                    mMyCallback.onCheck(true, tab_mark);
            }

            @Override
            public void unChecked(ComTabItem tabItem) {
                // Reports the deselection with the same tab object, so callers can match it on
                // mId.
                if(mMyCallback != null)
                    mMyCallback.onCheck(false, tab_mark);
            }
        });


        tab_mode.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                mComTabBarLayout.unCheckOther(tab_mode);
                if(mMyCallback != null)
                    mMyCallback.onCheck(true, tab_mode);
            }

            @Override
            public void unChecked(ComTabItem tabItem) {
                if(mMyCallback != null)
                    mMyCallback.onCheck(false, tab_mode);
            }
        });


        tab_any.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                mComTabBarLayout.unCheckOther(tab_any);
                if(mMyCallback != null)
                    mMyCallback.onCheck(true, tab_any);
            }

            @Override
            public void unChecked(ComTabItem tabItem) {
                if(mMyCallback != null)
                    mMyCallback.onCheck(false, tab_any);
            }
        });



        tab_color.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                mComTabBarLayout.unCheckOther(tab_color);
                if(mMyCallback != null)
                    mMyCallback.onCheck(true, tab_color);
            }

            @Override
            public void unChecked(ComTabItem tabItem) {
                if(mMyCallback != null)
                    mMyCallback.onCheck(false, tab_color);
            }
        });


        tab_level.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                mComTabBarLayout.unCheckOther(tab_level);
                if(mMyCallback != null)
                    mMyCallback.onCheck(true, tab_level);
            }

            @Override
            public void unChecked(ComTabItem tabItem) {
                if(mMyCallback != null)
                    mMyCallback.onCheck(false, tab_level);
            }
        });

        tab_tuya.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                mComTabBarLayout.unCheckOther(tab_tuya);
                if(mMyCallback != null)
                    mMyCallback.onCheck(true, tab_tuya);
            }

            @Override
            public void unChecked(ComTabItem tabItem) {
                if(mMyCallback != null)
                    mMyCallback.onCheck(false, tab_tuya);
            }
        });

        // Returns the same view that is already stored in root.
        return mComTabBarLayout.getRoot();
    }

    /**
     * Left empty, so theme changes do not restyle this bar.
     */
    @Override
    protected void updateTheme() {

    }

    /**
     * Appends a divider of height 1 pixel with the line_white color to root, which must be a
     * ViewGroup; a failed cast or a null root is caught and only logged.
     */
    private void initLine(){
        try {
            lineTop = new View(mContext);
            lineTop.setBackgroundResource(com.mitezo.uti260t.R.color.line_white);
            ViewGroup decorView = (ViewGroup)root;
            decorView.addView(lineTop, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
