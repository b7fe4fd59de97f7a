/*
 * Builds a bar of icon tabs inside a ComTabBarLayout and reports every check change through one
 * MyCallback. initView creates seven tabs with ids from the ID_ constants, adds six to the bar in
 * id order 0 to 5, and gives each a listener. On check, each added tab asks the bar to uncheck the
 * others before reporting, while tab_param instead clears its own check; unchecks are reported
 * with isChecked false. Receivers tell tabs apart by the item's mId.
 */
package com.mitezo.uti320v.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabBarLayout;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti320v.R;

public class BottomBar_Img_Analyse extends BaseWidget {
    /**
     * Ids stored in each tab's mId and handed back with the tab in MyCallback.onCheck; 0 to 5
     * match the order tabs are added to the bar, and ID_param sits outside that range at -1.
     */
    public static final int ID_param = -1;
    public static final int ID_mark = 0;
    public static final int ID_mode = 1;
    public static final int ID_any = 2;
    public static final int ID_color = 3;
    public static final int ID_level = 4;
    public static final int ID_tuya = 5;

    private ComTabBarLayout mComTabBarLayout;
    private View lineTop;
    /**
     * Sole receiver of check events; until setMyCallback runs it is null and events are dropped.
     */
    private MyCallback mMyCallback ;


    public BottomBar_Img_Analyse(Context context) {
        super(context);
    }
    /**
     * The listeners read this field when they fire, so it can be set after initView has built the
     * tabs.
     */
    public void setMyCallback(MyCallback myCallback) {
        mMyCallback = myCallback;
    }

    @Override
    protected View initView() {
        mComTabBarLayout = new ComTabBarLayout(mContext);
        // root is set to the bar's own root view, the same view initView returns at the end.
        root = mComTabBarLayout.getRoot() ;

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
        tab_color.mId = ID_color ;

        ComTabItem tab_level = new ComTabItem(mContext);
        tab_level.setDrawableTop(null, null);
        tab_level.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_level));
        // Only tab_level gets an explicit size here, 38dp wide by 27dp high; the other icons are
        // not sized in this method.
        tab_level.setImgSize(DeviceUtil.dip2px(mContext,38),DeviceUtil.dip2px(mContext,27)) ;
        tab_level.mId = ID_level ;

        ComTabItem tab_tuya = new ComTabItem(mContext);
        tab_tuya.setDrawableTop(null, null);
        tab_tuya.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tuya));
        tab_tuya.mId = ID_tuya ;

        // One LayoutParams with weight 1 is shared, giving the six tabs equal shares of the bar.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param.weight = 1f;
        // Add order fixes each tab's position in the bar, and the ids 0 to 5 follow the same
        // order.
        mComTabBarLayout.addTabItem(tab_mark, param);
        mComTabBarLayout.addTabItem(tab_mode, param);
        mComTabBarLayout.addTabItem(tab_any, param);
        mComTabBarLayout.addTabItem(tab_color, param);
        mComTabBarLayout.addTabItem(tab_level, param);
        mComTabBarLayout.addTabItem(tab_tuya, param);

        tab_param.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tab) {
                // tab_param clears its own check rather than the others', so it reports
                // onCheck(true) without leaving itself checked or touching the other tabs' states.
                mComTabBarLayout.unCheckMe(tab_param);
                if(mMyCallback!=null){
                    mMyCallback.onCheck(true,tab_param);
                }
            }
            @Override
            public void unChecked(ComTabItem tab) {
                if(mMyCallback!=null){
                    mMyCallback.onCheck(false,tab_param);
                }
            }
        });

        tab_mark.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tab) {
                // The bar's unCheckOther runs before the callback, so by the time onCheck(true,
                // tab_mark) arrives the bar has already dealt with the other tabs; the five
                // listeners below repeat this pattern with their own tab.
                mComTabBarLayout.unCheckOther(tab_mark);
                if(mMyCallback!=null){
                    mMyCallback.onCheck(true,tab_mark);
                }
            }
            @Override
            public void unChecked(ComTabItem tab) {
                // Uncheck is reported as onCheck(false) with the same tab, so a receiver sees both
                // transitions through one method.
                if(mMyCallback!=null){
                    mMyCallback.onCheck(false,tab_mark);
                }
            }
        });

        tab_mode.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tab) {
                mComTabBarLayout.unCheckOther(tab_mode);
                if(mMyCallback!=null){
                    mMyCallback.onCheck(true,tab_mode);
                }
            }
            @Override
            public void unChecked(ComTabItem tab) {
                if(mMyCallback!=null){
                    mMyCallback.onCheck(false,tab_mode);
                }
            }
        });
        tab_any.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tab) {
                mComTabBarLayout.unCheckOther(tab_any);
                if(mMyCallback!=null){
                    mMyCallback.onCheck(true,tab_any);
                }
            }
            @Override
            public void unChecked(ComTabItem tab) {
                if(mMyCallback!=null){
                    mMyCallback.onCheck(false,tab_any);
                }
            }
        });
        tab_color.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tab) {
                mComTabBarLayout.unCheckOther(tab_color);
                if(mMyCallback!=null){
                    mMyCallback.onCheck(true,tab_color);
                }
            }
            @Override
            public void unChecked(ComTabItem tab) {
                if(mMyCallback!=null){
                    mMyCallback.onCheck(false,tab_color);
                }
            }
        });

        tab_level.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tab) {
                mComTabBarLayout.unCheckOther(tab_level);
                if(mMyCallback!=null){
                    mMyCallback.onCheck(true,tab_level);
                }
            }
            @Override
            public void unChecked(ComTabItem tab) {
                if(mMyCallback!=null){
                    mMyCallback.onCheck(false,tab_level);
                }
            }
        });

        // tab_tuya follows the same pattern; a new tab needs its own id constant, an addTabItem
        // call and a listener like these.
        tab_tuya.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tab) {
                mComTabBarLayout.unCheckOther(tab_tuya);
                if(mMyCallback!=null){
                    mMyCallback.onCheck(true,tab_tuya);
                }
            }
            @Override
            public void unChecked(ComTabItem tab) {
                if(mMyCallback!=null){
                    mMyCallback.onCheck(false,tab_tuya);
                }
            }
        });
        // Returns the bar root, the same view assigned to root above.
        return mComTabBarLayout.getRoot() ;
    }

    /**
     * Adds a full-width view 1 pixel high, in the line_white color, to root; the cast requires
     * root to be a ViewGroup, and any exception, such as a ClassCastException, is caught and
     * printed.
     */
    private void initLine() {
        try {
            lineTop = new View(mContext);
            lineTop.setBackgroundResource(R.color.line_white);
            ((ViewGroup)root).addView(lineTop,ViewGroup.LayoutParams.MATCH_PARENT,1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Left empty, so theme updates do not change this bar's views.
     */
    @Override
    protected void updateTheme() {

    }


    /**
     * isChecked is true when sent from onChecked and false from unChecked; item is the tab itself,
     * whose mId matches one of the ID_ constants.
     */
    public interface MyCallback {
        void onCheck(boolean isChecked, ComTabItem item);
    }
}
