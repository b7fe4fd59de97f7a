/*
 * Builds a tab bar of six icon tabs in a ComTabBarLayout and reports check changes through a
 * single callback. Unlike the one-shot button bars, checking a tab here asks the bar layout to
 * uncheck the other tabs, and unchecking reports false. Each event carries the tab itself, whose
 * mId matches one of the ID_ constants. The callback is read when an event arrives, so it may be
 * set after construction.
 */
package com.mitezo.uti384h.record;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabBarLayout;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti384h.R;

public class BottomBar_Img_Analyse extends BaseWidget {

    /**
     * Tab ids stored in ComTabItem.mId; the callback receiver compares item.mId with these to tell
     * which tab changed.
     */
    public static final int ID_param = -1;
    public static final int ID_mark = 0;
    public static final int ID_mode = 1;
    public static final int ID_any = 2;
    public static final int ID_color = 3;
    public static final int ID_level = 4;
    public static final int ID_tuya = 5;

    /**
     * Optional; every event is skipped while it is null.
     */
    private MyCallback mMyCallback;

    private ComTabBarLayout mComTabBarLayout;
    private View lineTop;

    public BottomBar_Img_Analyse(Context context) {
        super(context);
    }

    public void setMyCallback(MyCallback myCallback) {
        mMyCallback = myCallback;
    }

    @Override
    protected View initView() {
        // The bar layout owns the tabs and the root view; its root is stored in the base class
        // field and is also the value initView returns.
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

        ComTabItem tab_any = new ComTabItem(mContext);
        tab_any.setDrawableTop(null, null);
        tab_any.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_fenxi));
        tab_any.mId = ID_any;

        ComTabItem tab_color = new ComTabItem(mContext);
        tab_color.setDrawableTop(null, null);
        tab_color.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_sheban));
        tab_color.mId = ID_color;

        final ComTabItem tab_level = new ComTabItem(mContext);
        tab_level.setDrawableTop(null, null);
        tab_level.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tab_level));
        // Only this tab gets an explicit icon size, 38 by 27 dp converted to pixels; the others
        // keep the item's default size.
        tab_level.setImgSize(DeviceUtil.dip2px(mContext, 38), DeviceUtil.dip2px(mContext, 27));
        tab_level.mId = ID_level;

        ComTabItem tab_tuya = new ComTabItem(mContext);
        tab_tuya.setDrawableTop(null, null);
        tab_tuya.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_tuya));
        tab_tuya.mId = ID_tuya;

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // One shared params object with weight 1, so the six added tabs get equal widths.
        params.weight = 1;
        // The order of these calls sets the left-to-right order: tab_mark, tab_mode, tab_any,
        // tab_color, tab_level, tab_tuya.
        mComTabBarLayout.addTabItem(tab_mark, params);
        mComTabBarLayout.addTabItem(tab_mode, params);
        mComTabBarLayout.addTabItem(tab_any, params);
        mComTabBarLayout.addTabItem(tab_color, params);
        mComTabBarLayout.addTabItem(tab_level, params);
        mComTabBarLayout.addTabItem(tab_tuya, params);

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
        // Asks the bar layout to uncheck the other tabs before notifying, then reports this tab
        // with checked true.
        tab_mark.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                mComTabBarLayout.unCheckOther(tab_mark);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_mark);
                }
            }

            // Reports the deselection of the same tab with checked false.
            @Override
            public void unChecked(ComTabItem item) {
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
                //取消其它项的选中状态
                //触发回调
                mComTabBarLayout.unCheckOther(tab_any);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_any);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                //触发回调
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_any);
                }
            }
        });
        tab_color.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                //取消其它项的选中状态
                //触发回调
                mComTabBarLayout.unCheckOther(tab_color);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_color);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                //触发回调
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_color);
                }
            }
        });
        // Follows the same uncheck-others-then-notify pattern; the receiver tells this tab apart
        // by mId ID_level.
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
        // Last tab in the bar, with the same uncheck-others-then-notify order.
        tab_tuya.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                //取消其它项的选中状态
                //触发回调
                mComTabBarLayout.unCheckOther(tab_tuya);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_tuya);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                //触发回调
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_tuya);
                }
            }
        });
        // Returns the bar's root, the same view stored in root above.
        return mComTabBarLayout.getRoot();
    }

    @Override
    protected void updateTheme() {
    }

    private void initLine() {
        try {
            lineTop = new View(mContext);
            lineTop.setBackgroundResource(R.color.line_white);
            ViewGroup vg = (ViewGroup) root;
            vg.addView(lineTop, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives every tab event: checked is true on selection and false on deselection, and item is
     * the tab that changed.
     */
    public interface MyCallback {
        void onCheck(boolean checked, ComTabItem item);
    }


}
