/*
 * Builds the image-analysis bottom bar on a ComTabBarLayout with six icon tabs that act as a
 * single-choice group. When one tab is checked, it asks the layout to clear the others and then
 * reports the change through MyCallback. initView creates the tabs and adds them with equal weight
 * in the order mark, mode, any, color, level, tuya. It then wires one listener per tab. Both
 * checked and unchecked events reach the callback with the tab itself, whose mId matches one of
 * the ID_ constants.
 */
package com.mitezo.uti260e.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabBarLayout;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260e.R;

public class BottomBar_Img_Analyse extends BaseWidget {


    /**
     * Tab identifiers stored in ComTabItem.mId and passed back through MyCallback, so callers
     * switch on these values. ID_param is -1, and the rest run from 0 to 5 in the order the tabs
     * are added.
     */
    public static final int ID_param = -1;
    public static final int ID_mark  = 0;
    public static final int ID_mode  = 1;
    public static final int ID_any   = 2;
    public static final int ID_color = 3 ;
    public static final int ID_level = 4 ;
    public static final int ID_tuya  = 5 ;


    /**
     * May be null, in which case tab changes still apply to the bar but are not reported.
     */
    private MyCallback mMyCallback;


    public void setMyCallback(MyCallback mMyCallback) {
        this.mMyCallback = mMyCallback;
    }

    public BottomBar_Img_Analyse(Context context) {
        super(context);
    }

    private ComTabBarLayout mComTabBarLayout;
    private View lineTop;

    @Override
    protected View initView() {
        mComTabBarLayout = new ComTabBarLayout(mContext);
        // root is set here as well as returned, so the rest of the class can use it after
        // initView.
        root = mComTabBarLayout.getRoot();

        final ComTabItem tab_param = new ComTabItem(mContext);
        tab_param.setDrawableTop(null, null);
        tab_param.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_cwcs));
        tab_param.mId  = ID_param;

        final ComTabItem tab_mark = new ComTabItem(mContext);
        tab_mark.setDrawableTop(null, null);
        tab_mark.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mark));
        tab_mark.mId  = ID_mark;

        final ComTabItem tab_mode = new ComTabItem(mContext);
        tab_mode.setDrawableTop(null, null);
        tab_mode.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_img_mode));
        tab_mode.mId  = ID_mode;

        final ComTabItem tab_any = new ComTabItem(mContext);
        tab_any.setDrawableTop(null, null);
        tab_any.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_fenxi));
        tab_any.mId  = ID_any;

        final ComTabItem tab_color = new ComTabItem(mContext);
        tab_color.setDrawableTop(null, null);
        tab_color.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_sheban));
        tab_color.mId  = ID_color;

        final ComTabItem tab_level = new ComTabItem(mContext);
        tab_level.setDrawableTop(null, null);
        tab_level.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_level));
        // Only the level tab gets an explicit icon size, 38dp wide by 27dp high; the others keep
        // whatever size ComTabItem uses when none is set.
        tab_level.setImgSize(DeviceUtil.dip2px(mContext,38),DeviceUtil.dip2px(mContext,27));
        tab_level.mId  = ID_level;

        final ComTabItem tab_tuya = new ComTabItem(mContext);
        tab_tuya.setDrawableTop(null, null);
        tab_tuya.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tuya));
        tab_tuya.mId  = ID_tuya;
        // One params object with weight 1 is shared by the six added tabs, so each gets an equal
        // share of the bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight=1.0f;
        mComTabBarLayout.addTabItem(tab_mark, params);
        mComTabBarLayout.addTabItem(tab_mode, params);
        mComTabBarLayout.addTabItem(tab_any,params);
        mComTabBarLayout.addTabItem(tab_color,params);
        mComTabBarLayout.addTabItem(tab_level,params);
        mComTabBarLayout.addTabItem(tab_tuya,params);
        tab_param.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                // Unchecks itself right after being checked, so this tab never stays selected and
                // reports onCheck(true) on every tap.
                mComTabBarLayout.unCheckMe(tab_param);
                if(mMyCallback!=null){
                    mMyCallback.onCheck(true,tab_param);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
                if(mMyCallback!=null){
                    mMyCallback.onCheck(false,tab_param);
                }
            }
        });
        tab_mark.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                // Asks the layout to clear every other tab before reporting. For example, with
                // mark checked, tapping mode runs unCheckOther(tab_mode) and then onCheck(true,
                // tab_mode).
                mComTabBarLayout.unCheckOther(tab_mark);
                if(mMyCallback!=null){
                    mMyCallback.onCheck(true,tab_mark);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
                // Reports the deselection with false, so the caller sees both transitions for the
                // same tab object.
                if(mMyCallback!=null){
                    mMyCallback.onCheck(false,tab_mark);
                }
            }
        });

        tab_mode.setCheckListener(new ComTabItem.CheckListioner() {
           @Override
           public void onChecked(ComTabItem comTabItem) {
               mComTabBarLayout.unCheckOther(tab_mode);
               if(mMyCallback!=null){
                   mMyCallback.onCheck(true,tab_mode);
               }
           }

           @Override
           public void unChecked(ComTabItem comTabItem) {
               if(mMyCallback!=null){
                   mMyCallback.onCheck(false,tab_mode);
               }
           }
       });

        tab_any.setCheckListener(new ComTabItem.CheckListioner() {
           @Override
           public void onChecked(ComTabItem comTabItem) {
               mComTabBarLayout.unCheckOther(tab_any);
               if(mMyCallback!=null){
                   mMyCallback.onCheck(true,tab_any);
               }
           }

           @Override
           public void unChecked(ComTabItem comTabItem) {
               if(mMyCallback!=null){
                   mMyCallback.onCheck(false,tab_any);
               }
           }
       });

        tab_color.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                mComTabBarLayout.unCheckOther(tab_color);
                if(mMyCallback!=null){
                    mMyCallback.onCheck(true,tab_color);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
                if(mMyCallback!=null){
                    mMyCallback.onCheck(false,tab_color);
                }
            }
        });

        tab_level.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                mComTabBarLayout.unCheckOther(tab_level);
                if(mMyCallback!=null){
                    mMyCallback.onCheck(true,tab_level);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
                if(mMyCallback!=null){
                    mMyCallback.onCheck(false,tab_level);
                }
            }
        });

        tab_tuya.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                mComTabBarLayout.unCheckOther(tab_tuya);
                if(mMyCallback!=null){
                    mMyCallback.onCheck(true,tab_tuya);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
                if(mMyCallback!=null){
                    mMyCallback.onCheck(false,tab_tuya);
                }
            }
        });

        // Returns the same view that was already stored in root.
        return mComTabBarLayout.getRoot();
    }
    /**
     * Appends a full-width (-1 is MATCH_PARENT), 1-pixel-high line view to root. The cast requires
     * root to be a ViewGroup, and any failure is only printed.
     */
    private void initLine() {
        try {
            lineTop=new View(mContext);
            lineTop.setBackgroundResource(R.color.line_white);
            ((ViewGroup)root).addView(lineTop,-1,1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void updateTheme() {

    }

    /**
     * Receives every check change: isChecked is true on check and false on uncheck, and item.mId
     * tells which tab fired.
     */
    public interface MyCallback{
        void onCheck(boolean isChecked, ComTabItem item);
    }
}
