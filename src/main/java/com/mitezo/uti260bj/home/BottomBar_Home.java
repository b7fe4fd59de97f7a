/*
 * Builds a tab bar of six icon tabs and reports each check or uncheck to a single MyCallback.
 * initView creates the tabs in the order param, mark, mode, any, color, level and gives each an ID
 * constant. It adds them to a ComTabBarLayout with equal weight and hides param and level. Each
 * tab's listener first adjusts the bar's check state and then, when a callback is set, calls
 * onCheck with true or false and the tab itself, so receivers tell tabs apart by mId.
 */
package com.mitezo.uti260bj.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabBarLayout;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260bj.R;

public class BottomBar_Home extends BaseWidget {

    ComTabBarLayout mComTabBarLayout;

    /**
     * Tab ids, read from mId by callback receivers. Param is -1, so the visible tabs run 0 to 3 in
     * display order, and level is 4.
     */
    public static final int ID_mark = 0;

    public static final int ID_param = -1;

    public static final int ID_mode = 1;

    public static final int ID_any = 2;

    public static final int ID_color = 3;

    public static final int ID_level = 4;

    public BottomBar_Home(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        mComTabBarLayout = new ComTabBarLayout(mContext);
        root = mComTabBarLayout.getRoot();

        ComTabItem tab_param = new ComTabItem(mContext);
        // Clears the top drawable and uses the icon slot instead; the other tabs repeat this setup
        // with their own icon and id.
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
        // Only the level tab gets an explicit image size, 38 by 27 dp.
        tab_level.setImgSize(DeviceUtil.dip2px(mContext, 38), DeviceUtil.dip2px(mContext, 27));
        tab_level.mId = ID_level;

        // One params object is shared by all six tabs, filling the parent with weight 1 so the
        // shown tabs split the bar evenly.
        LinearLayout.LayoutParams layParamTabItem = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layParamTabItem.weight = 1;

        mComTabBarLayout.addTabItem(tab_param, layParamTabItem);
        mComTabBarLayout.addTabItem(tab_mark, layParamTabItem);
        mComTabBarLayout.addTabItem(tab_mode, layParamTabItem);
        mComTabBarLayout.addTabItem(tab_any, layParamTabItem);
        mComTabBarLayout.addTabItem(tab_color, layParamTabItem);
        mComTabBarLayout.addTabItem(tab_level, layParamTabItem);

        // Param and level stay in the bar in their order, but while GONE they take no space.
        tab_param.getRoot().setVisibility(View.GONE);

        tab_level.getRoot().setVisibility(View.GONE);

        // Unlike the other tabs, param calls unCheckMe on itself rather than unCheckOther before
        // reporting the check.
        tab_param.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                mComTabBarLayout.unCheckMe(tab_param);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_param);
                }
            }

            // Each unChecked handler only reports false with its own tab and leaves the bar's
            // state alone.
            @Override
            public void unChecked(ComTabItem comTabItem) {

                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_param);
                }
            }
        });

        // Each remaining tab calls unCheckOther with itself before the callback, so the bar's
        // state is updated before the receiver reacts.
        tab_mark.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                mComTabBarLayout.unCheckOther(tab_mark);

                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_mark);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {

                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_mark);
                }
            }
        });

        tab_mode.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                mComTabBarLayout.unCheckOther(tab_mode);

                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_mode);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {

                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_mode);
                }
            }
        });

        tab_any.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                mComTabBarLayout.unCheckOther(tab_any);

                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_any);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {

                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_any);
                }
            }
        });

        tab_color.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                mComTabBarLayout.unCheckOther(tab_color);

                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_color);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {

                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_color);
                }
            }
        });

        tab_level.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                mComTabBarLayout.unCheckOther(tab_level);

                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_level);
                }
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {

                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_level);
                }
            }
        });
        return mComTabBarLayout.getRoot();
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * Adds a full-width line, 1 pixel high, in the line_white colour to root. Any failure, such as
     * root not being a ViewGroup, is printed and ignored.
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

    private View lineTop;

    public void unCheckAll() {
        mComTabBarLayout.unCheckAll();
    }

    public interface MyCallback {

        /**
         * isOpen is true when the tab was checked and false when it was unchecked; item is the tab
         * whose listener fired, told apart by its mId.
         */
        void onCheck(boolean isOpen, ComTabItem item);
    }

    private MyCallback mMyCallback;

    /**
     * May be null or replaced at any time, because every listener checks for null before calling
     * it.
     */
    public void setMyCallback(MyCallback callback) {
        mMyCallback = callback;
    }
}
