/*
 * Bottom tab bar for image analysis, built on a ComTabBarLayout. Six tabs are added in a fixed
 * left-to-right order: mark, mode, any, color, level and tuya. These tabs are mutually exclusive:
 * checking one asks the bar to clear the others. Every check and uncheck is reported to MyCallback
 * together with the tab, and receivers tell the tabs apart by the ID_ constants stored in mId. A
 * separate param tab instead clears itself when checked, so it acts like a button.
 */
package com.mitezo.uti640q.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabBarLayout;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti640q.R;

public class BottomBar_Img_Analyse extends BaseWidget {
    /**
     * Values stored in each tab's mId and handed back through MyCallback. ID_param is -1, outside
     * the 0 to 5 range that the tabs added to the bar use.
     */
    public static final int ID_param = -1;
    public static final int ID_mark = 0;
    public static final int ID_mode = 1;
    public static final int ID_any = 2;
    public static final int ID_color = 3;
    public static final int ID_level = 4;
    public static final int ID_tuya = 5;

    /**
     * Divider view; it is created only by initLine.
     */
    private View lineTop;
    private ComTabBarLayout mComTabBarLayout;
    /**
     * Receives each tab's check and uncheck; while it is null, events are dropped.
     */
    private MyCallback mMyCallback;

    public BottomBar_Img_Analyse(Context context) {
        super(context);
    }

    public void setMyCallback(MyCallback myCallback) {
        this.mMyCallback = myCallback;
    }

    @Override
    protected View initView() {
        mComTabBarLayout = new ComTabBarLayout(mContext);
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
        // Only the level tab gets an explicit size, a non-square 38 by 27 dp converted to pixels;
        // the other tabs keep ComTabItem's default icon size.
        tab_level.setImgSize(DeviceUtil.dip2px(mContext, 38), DeviceUtil.dip2px(mContext, 27));
        tab_level.mId = ID_level;

        final ComTabItem tab_tuya = new ComTabItem(mContext);
        tab_tuya.setDrawableTop(null, null);
        tab_tuya.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tuya));
        tab_tuya.mId = ID_tuya;

        // Weight 1 on a shared params object makes the added tabs split the bar's width equally.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;

        // The order of addTabItem calls fixes the on-screen order from left to right.
        mComTabBarLayout.addTabItem(tab_mark, lp);
        mComTabBarLayout.addTabItem(tab_mode, lp);
        mComTabBarLayout.addTabItem(tab_any, lp);
        mComTabBarLayout.addTabItem(tab_color, lp);
        mComTabBarLayout.addTabItem(tab_level, lp);
        mComTabBarLayout.addTabItem(tab_tuya, lp);

        tab_param.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // Clearing its own check right away means the param tab never stays selected, yet
                // the callback still receives onCheck(true) on every tap.
                mComTabBarLayout.unCheckMe(tab_param);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_param);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_param);
                }
            }
        });

        tab_mark.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // Clearing the other tabs keeps at most one bar tab selected at a time; mode, any,
                // color, level and tuya below do the same for themselves.
                mComTabBarLayout.unCheckOther(tab_mark);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_mark);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                // Uncheck events are also reported, with isChecked false, so the receiver sees
                // both transitions for the same tab.
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_mark);
                }
            }
        });
        tab_mode.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                mComTabBarLayout.unCheckOther(tab_mode);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_mode);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_mode);
                }
            }
        });
        tab_any.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                mComTabBarLayout.unCheckOther(tab_any);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_any);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_any);
                }
            }
        });

        tab_color.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                mComTabBarLayout.unCheckOther(tab_color);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_color);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_color);
                }
            }
        });

        tab_level.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                mComTabBarLayout.unCheckOther(tab_level);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_level);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_level);
                }
            }
        });

        tab_tuya.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                mComTabBarLayout.unCheckOther(tab_tuya);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_tuya);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_tuya);
                }
            }
        });
        // Returns the same view already stored in root.
        return mComTabBarLayout.getRoot();
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * Appends a full-width divider, 1 pixel high and coloured line_white, to root. The cast
     * requires root to be a ViewGroup, and any exception is caught and printed.
     */
    private void initLine() {
        try {
            lineTop = new View(mContext);
            lineTop.setBackgroundResource(R.color.line_white);
            ((ViewGroup) root).addView(lineTop, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single entry point for tab events; item.mId identifies the tab, and isChecked says whether
     * it was checked or unchecked.
     */
    public interface MyCallback {
        void onCheck(boolean isChecked, ComTabItem item);
    }
}
