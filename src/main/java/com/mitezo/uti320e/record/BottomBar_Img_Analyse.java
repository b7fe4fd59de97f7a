/*
 * A widget that builds a tab bar for image analysis on a `ComTabBarLayout`, adding six tabs in
 * this order: mark, mode, analyse, color, level and tuya. Each tab carries one of the ID constants
 * in its `mId`, so a receiver can tell which tab an event came from. Checking one of these tabs
 * first asks the layout to clear the others, then reports `onCheck(true, tab)` through
 * `MyCallback`. Unchecking reports `onCheck(false, tab)`, so at most one of these tabs is reported
 * as selected at a time.
 */
package com.mitezo.uti320e.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabBarLayout;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti320e.R;

public class BottomBar_Img_Analyse extends BaseWidget {

    /**
     * These values are stored in each tab's `mId` and reach `MyCallback` through `holdItem`.
     * `ID_mark` to `ID_tuya` run from 0 to 5 in bar order, and the param tab uses -1.
     */
    public static final int ID_param = -1;
    public static final int ID_mark = 0;
    public static final int ID_mode = 1;
    public static final int ID_any = 2;

    public static final int ID_color = 3;
    public static final int ID_level = 4;
    public static final int ID_tuya = 5;

    /**
     * Read at event time. While it is null, check events are still handled by the bar but are not
     * reported.
     */
    private MyCallback mMyCallback;
    private View lineTop;
    private ComTabBarLayout mComTabBarLayout;

    public BottomBar_Img_Analyse(Context mContext) {
        super(mContext);
    }

    public void setMyCallback(MyCallback mMyCallback) {
        this.mMyCallback = mMyCallback;
    }

    /**
     * Assigns the tab layout's view to `root` and returns that same view.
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
        // The level icon is given a non-square size of 38 by 27 dp; the other tabs keep the
        // default size.
        tab_level.setImgSize(DeviceUtil.dip2px(mContext, 38), DeviceUtil.dip2px(mContext, 27));
        tab_level.mId = ID_level;


        ComTabItem tab_tuya = new ComTabItem(mContext);
        tab_tuya.setDrawableTop(null, null);
        tab_tuya.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tuya));
        tab_tuya.mId = ID_tuya;


        // One shared params object with weight 1 is used for every tab, so the added tabs get
        // equal shares of the bar.
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textViewLayoutParams.weight = 1f;

        // The order of these calls fixes the left-to-right order of the tabs.
        mComTabBarLayout.addTabItem(tab_mark, textViewLayoutParams);
        mComTabBarLayout.addTabItem(tab_mode, textViewLayoutParams);
        mComTabBarLayout.addTabItem(tab_any, textViewLayoutParams);

        mComTabBarLayout.addTabItem(tab_color, textViewLayoutParams);
        mComTabBarLayout.addTabItem(tab_level, textViewLayoutParams);
        mComTabBarLayout.addTabItem(tab_tuya, textViewLayoutParams);


        // Unlike the other tabs, this one clears its own check rather than the others'. It reports
        // `onCheck(true)` without staying selected.
        tab_param.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem me) {
                mComTabBarLayout.unCheckMe(tab_param);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_param);
                }
            }

            @Override
            public void unChecked(ComTabItem me) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_param);
                }
            }

        });

        // The other tabs are cleared before the callback runs, so the receiver sees this tab as
        // the only one selected when `onCheck(true)` arrives.
        tab_mark.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem me) {
                mComTabBarLayout.unCheckOther(tab_mark);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_mark);
                }
            }

            @Override
            public void unChecked(ComTabItem me) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_mark);
                }
            }
        });


        // Same exclusive pattern as the mark tab, applied to the mode tab.
        tab_mode.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem me) {
                mComTabBarLayout.unCheckOther(tab_mode);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_mode);
                }
            }

            @Override
            public void unChecked(ComTabItem me) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_mode);
                }
            }


        });

        // Same exclusive pattern, for the analyse tab.
        tab_any.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem me) {
                mComTabBarLayout.unCheckOther(tab_any);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_any);
                }
            }

            @Override
            public void unChecked(ComTabItem me) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_any);
                }
            }

        });

        // Same exclusive pattern, for the color tab.
        tab_color.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem me) {
                mComTabBarLayout.unCheckOther(tab_color);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_color);
                }
            }

            @Override
            public void unChecked(ComTabItem me) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_color);
                }
            }

        });


        // Same exclusive pattern, for the level tab.
        tab_level.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem me) {
                mComTabBarLayout.unCheckOther(tab_level);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_level);
                }
            }

            @Override
            public void unChecked(ComTabItem me) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_level);
                }
            }

        });


        // Same exclusive pattern, for the tuya tab, the last in the bar.
        tab_tuya.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem me) {
                mComTabBarLayout.unCheckOther(tab_tuya);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_tuya);
                }
            }

            @Override
            public void unChecked(ComTabItem me) {
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_tuya);
                }
            }

        });
        return mComTabBarLayout.getRoot();
    }


    /**
     * Appends a full-width divider 1px high in the `line_white` color to `root`. If `root` is not
     * a `ViewGroup`, or is still null, the exception is caught and printed, and `lineTop` is left
     * detached.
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
     * Empty, so changing the theme alters nothing on this bar.
     */
    @Override
    protected void updateTheme() {


    }

    /**
     * `isCheck` is true when a tab becomes checked and false when it is unchecked. `holdItem` is
     * the tab itself; compare its `mId` with the ID constants to identify it.
     */
    public interface MyCallback {

        void onCheck(boolean isCheck, ComTabItem holdItem);

    }

}
