/*
 * Builds a tab bar of image analysis tools on a ComTabBarLayout and reports every check change
 * through a single MyCallback. The six added tabs act as a radio group: checking one clears the
 * others through unCheckOther and leaves that tab checked. Both transitions reach the callback
 * along with the tab, whose mId tells the tools apart. A param tab is also built with push-button
 * behaviour but is not placed in the bar here. initView overrides the BaseWidget method, builds
 * the view and returns the root.
 */
package com.mitezo.uti260v.record;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabBarLayout;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260v.R;

public class BottomBar_Img_Analyse extends BaseWidget {

    /**
     * Stored in each tab's mId; the callback receives the tab itself, so receivers tell tools
     * apart by comparing its mId with these values.
     */
    public static final int ID_param = -1;
    public static final int ID_mark = 0;
    public static final int ID_mode = 1;
    public static final int ID_any = 2;
    public static final int ID_color = 3;
    public static final int ID_level = 4;
    public static final int ID_tuya = 5;

    private ComTabBarLayout mComTabBarLayout;
    /**
     * Set only by initLine.
     */
    private View lineTop;

    /**
     * Single receiver for all tab changes; when it is null, checks still update the tabs but
     * nothing is reported.
     */
    private MyCallback mMyCallback;

    public void setMyCallback(MyCallback myCallback){
        mMyCallback = myCallback;
    }

    public BottomBar_Img_Analyse(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        mComTabBarLayout = new ComTabBarLayout(mContext);
        // root is taken from the tab bar before any tab is added, so root and the returned view
        // are the same object.
        root = mComTabBarLayout.getRoot();

        ComTabItem tab_param = new ComTabItem(mContext);
        tab_param.setDrawableTop(null, null);
        Drawable drawable_param = mContext.getDrawable(R.drawable._com_ic_cwcs);
        tab_param.setDrawable_Icon(drawable_param);
        tab_param.mId = ID_param;

        ComTabItem tab_mark = new ComTabItem(mContext);
        tab_mark.setDrawableTop(null, null);
        Drawable drawable_mark = mContext.getDrawable(R.drawable._com_ic_mark);
        tab_mark.setDrawable_Icon(drawable_mark);
        tab_mark.mId = ID_mark;

        ComTabItem tab_mode = new ComTabItem(mContext);
        tab_mode.setDrawableTop(null, null);
        Drawable drawable_mode = mContext.getDrawable(R.drawable._com_ic_img_mode);
        tab_mode.setDrawable_Icon(drawable_mode);
        tab_mode.mId = ID_mode;

        ComTabItem tab_any = new ComTabItem(mContext);
        tab_any.setDrawableTop(null, null);
        Drawable drawable_any = mContext.getDrawable(R.drawable._com_ic_tab_fenxi);
        tab_any.setDrawable_Icon(drawable_any);
        tab_any.mId = ID_any;

        ComTabItem tab_color = new ComTabItem(mContext);
        tab_color.setDrawableTop(null, null);
        Drawable drawable_color= mContext.getDrawable(R.drawable._com_ic_tab_sheban);
        tab_color.setDrawable_Icon(drawable_color);
        tab_color.mId = ID_color;

        ComTabItem tab_level  = new ComTabItem(mContext);
        tab_level.setDrawableTop(null, null);
        Drawable drawable_level= mContext.getDrawable(R.drawable._com_ic_tab_level);
        tab_level.setDrawable_Icon(drawable_level);
        // Only the level icon gets an explicit size, 38 by 27 dp converted to pixels; the other
        // icons keep ComTabItem's default size.
        tab_level.setImgSize(DeviceUtil.dip2px(mContext,38),DeviceUtil.dip2px(mContext,27));
        tab_level.mId = ID_level;

        ComTabItem tab_tuya = new ComTabItem(mContext);
        tab_tuya.setDrawableTop(null, null);
        Drawable drawable_tuya= mContext.getDrawable(R.drawable._com_ic_tuya);
        tab_tuya.setDrawable_Icon(drawable_tuya);
        tab_tuya.mId = ID_tuya;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 on a shared params object gives the six tabs equal space, in the order mark,
        // mode, any, color, level, tuya.
        params.weight = 1;
        mComTabBarLayout.addTabItem(tab_mark, params);
        mComTabBarLayout.addTabItem(tab_mode, params);
        mComTabBarLayout.addTabItem(tab_any, params);
        mComTabBarLayout.addTabItem(tab_color, params);
        mComTabBarLayout.addTabItem(tab_level, params);
        mComTabBarLayout.addTabItem(tab_tuya, params);

        tab_param.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view) {
                // unCheckMe resets this tab at once, so each tap reports a check and the tab never
                // holds a selected state.
                mComTabBarLayout.unCheckMe(tab_param);
                if(null != mMyCallback){
                    mMyCallback.onCheck(true,tab_param);
                }
            }

            @Override
            public void unChecked(ComTabItem view) {
                if(null != mMyCallback){
                    mMyCallback.onCheck(false,tab_param);
                }
            }
        });

        tab_mark.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view) {
                // Clearing every other tab first keeps at most one of the added tabs checked at a
                // time.
                mComTabBarLayout.unCheckOther(tab_mark);
                if(null != mMyCallback){
                    mMyCallback.onCheck(true,tab_mark);
                }
            }

            // Reports the release with false, so the receiver sees both ends of a tool's
            // selection.
            @Override
            public void unChecked(ComTabItem view) {
                if(null != mMyCallback){
                    mMyCallback.onCheck(false,tab_mark);
                }
            }
        });

        tab_mode.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view) {
                // Same radio pattern as mark: clear the others, then report true with this tab.
                mComTabBarLayout.unCheckOther(tab_mode);
                if(null != mMyCallback){
                    mMyCallback.onCheck(true,tab_mode);
                }
            }

            @Override
            public void unChecked(ComTabItem view) {
                if(null != mMyCallback){
                    mMyCallback.onCheck(false,tab_mode);
                }
            }
        });

        tab_any.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view) {
                // Same radio pattern; the receiver gets this tab with mId ID_any.
                mComTabBarLayout.unCheckOther(tab_any);
                if(null != mMyCallback){
                    mMyCallback.onCheck(true,tab_any);
                }
            }

            @Override
            public void unChecked(ComTabItem view) {
                if(null != mMyCallback){
                    mMyCallback.onCheck(false,tab_any);
                }
            }
        });

        tab_color.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view) {
                // Same radio pattern; the receiver gets this tab with mId ID_color.
                mComTabBarLayout.unCheckOther(tab_color);
                if(null != mMyCallback){
                    mMyCallback.onCheck(true,tab_color);
                }
            }

            @Override
            public void unChecked(ComTabItem view) {
                if(null != mMyCallback){
                    mMyCallback.onCheck(false,tab_color);
                }
            }
        });

        tab_level.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view) {
                // Same radio pattern; the receiver gets this tab with mId ID_level.
                mComTabBarLayout.unCheckOther(tab_level);
                if(null != mMyCallback){
                    mMyCallback.onCheck(true,tab_level);
                }
            }

            @Override
            public void unChecked(ComTabItem view) {
                if(null != mMyCallback){
                    mMyCallback.onCheck(false,tab_level);
                }
            }
        });

        // The last tab follows the same pattern. Adding a tool means creating a tab, giving it an
        // ID constant, adding it to the bar and attaching a listener like these.
        tab_tuya.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem view) {
                mComTabBarLayout.unCheckOther(tab_tuya);
                if(null != mMyCallback){
                    mMyCallback.onCheck(true,tab_tuya);
                }
            }

            @Override
            public void unChecked(ComTabItem view) {
                if(null != mMyCallback){
                    mMyCallback.onCheck(false,tab_tuya);
                }
            }
        });

        return mComTabBarLayout.getRoot();
    }

    /**
     * isCheck is true when a tab became checked and false when it became unchecked; the tab is
     * passed so that its mId identifies the tool.
     */
    public interface MyCallback{
        void onCheck(boolean isCheck, ComTabItem comTabItem);
    }

    /**
     * Appends a full-width view one pixel tall, with the line color, to root. The cast assumes
     * root is a ViewGroup, and any exception, including a failed cast, is printed and ignored.
     */
    private void initLine(){
        try {
            lineTop = new View(mContext);
            lineTop.setBackgroundResource(R.color.line_white);
            ((ViewGroup)root).addView(lineTop,ViewGroup.LayoutParams.MATCH_PARENT,1);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Empty override: theme updates leave this bar unchanged.
     */
    @Override
    protected void updateTheme() {
    }
}
