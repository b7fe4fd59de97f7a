/*
 * Builds the image-analysis tool bar, a horizontal ComTabBarLayout of icon tabs for marking,
 * display mode, analysis, color, level and doodle, each tagged in mId with one of the ID_
 * constants. Checking a tab first calls the bar's unCheckOther for that tab, then reports
 * onCheck(true, tab) to the MyCallback. Unchecking reports onCheck(false, tab). The level tab is
 * added but hidden, so five tabs show. The callback is read at event time and may be set after the
 * view is built.
 */
package com.mitezo.uti260bj.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabBarLayout;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260bj.R;

public class BottomBar_Img_Analyse extends BaseWidget {

    /**
     * This container owns the tabs and their shared check handling, and its root view becomes this
     * widget's root.
     */
    private ComTabBarLayout mComTabBarLayout;
    private View lineTop;
    /**
     * Receives every check and uncheck event. It stays null until setMyCallback is called, and
     * events are dropped while it is null.
     */
    private MyCallback mMyCallback;
    /**
     * These values are written into each tab's mId, so a MyCallback can tell tabs apart by
     * tabItem.mId. For example, mId 3 is the color tab.
     */
    public static final int ID_param = -1;
    public static final int ID_mark = 0;
    public static final int ID_mode = 1;
    public static final int ID_any = 2;
    public static final int ID_color = 3;
    public static final int ID_level = 4;
    public static final int ID_tuya = 5;


    public BottomBar_Img_Analyse(Context mContext) {
        super(mContext);
    }

    public void setMyCallback(MyCallback myCallback) {
        mMyCallback = myCallback;
    }

    @Override
    protected View initView() {
        mComTabBarLayout = new ComTabBarLayout(mContext);
        // The view is stored in root as well as returned at the end of initView.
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
        // The level icon gets a fixed 38x27 dp size, while the other tabs keep ComTabItem's
        // default size.
        tab_level.setImgSize(DeviceUtil.dip2px(mContext, 38), DeviceUtil.dip2px(mContext, 27));
        tab_level.mId = ID_level;

        ComTabItem tab_tuya = new ComTabItem(mContext);
        tab_tuya.setDrawableTop(null, null);
        tab_tuya.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tuya));
        tab_tuya.mId = ID_tuya;

        // One params object with weight 1 is shared by every tab, so visible tabs split the width
        // equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        // The add order is the left-to-right order on screen: mark, mode, analysis, color, level,
        // doodle.
        mComTabBarLayout.addTabItem(tab_mark, params);
        mComTabBarLayout.addTabItem(tab_mode, params);
        mComTabBarLayout.addTabItem(tab_any, params);
        mComTabBarLayout.addTabItem(tab_color, params);
        mComTabBarLayout.addTabItem(tab_level, params);
        mComTabBarLayout.addTabItem(tab_tuya, params);

        // The level tab is hidden but its listener is still wired below, so showing it again needs
        // only a visibility change. While it is GONE it takes no width, and five tabs share the
        // bar.
        tab_level.getRoot().setVisibility(View.GONE);

        tab_param.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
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
                // unCheckOther runs before the callback, so the listener is notified only after
                // the bar has handled this tab's check.
                mComTabBarLayout.unCheckOther(tab_mark);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_mark);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                // Passing false with the same tab instance lets one callback handle both
                // directions, keyed on tabItem.mId.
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
        // This is the same view that was stored in root above.
        return mComTabBarLayout.getRoot();
    }

    private void initLine() {
        //分割线
        try {
            lineTop = new View(mContext);
            lineTop.setBackgroundResource(R.color.line_white);
            ((ViewGroup) root).addView(lineTop, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * A single callback serves all tabs: isChecked gives the new state and tabItem identifies
     * which tab changed.
     */
    public interface MyCallback {
        /**
         * 点击监听
         */
        void onCheck(boolean isChecked, ComTabItem tabItem);
    }
}
