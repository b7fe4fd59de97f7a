/*
 * Builds a bottom bar of six icon tabs inside a ComTabBarLayout and reports each tab's checked and
 * unchecked events through MyCallback. The ID_ constants are written into each tab's mId, so a
 * callback can tell tabs apart by item.mId. Checking one of the five visible tabs first asks the
 * layout to uncheck the others. The parameter tab is hidden and instead passes itself to
 * unCheckMe. The callback may be set after initView, since every listener checks it for null when
 * the event fires.
 */
package com.mitezo.uti260v.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabBarLayout;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260v.R;

public class BottomBar_Home extends BaseWidget {

    /**
     * Created in initView; unCheckAll and initLine depend on initView having run first.
     */
    private ComTabBarLayout mComTabBarLayout;
    /**
     * Set only by initLine.
     */
    private View lineTop;
    /**
     * Tab ids stored in ComTabItem.mId; ID_param is -1 and the rest run 0 to 4 in the order the
     * tabs are added after it.
     */
    public static final int ID_param = -1;
    public static final int ID_mark = 0;
    public static final int ID_mode = 1;
    public static final int ID_any = 2;
    public static final int ID_color = 3;
    public static final int ID_level = 4;

    /**
     * May be null; events raised while it is unset are dropped.
     */
    private MyCallback mMyCallback;

    public BottomBar_Home(Context context) {
        super(context);
    }

    @Override
    protected void updateTheme() {
    }

    public void setMyCallback(MyCallback myCallback) {
        mMyCallback = myCallback;
    }

    @Override
    protected View initView() {
        // The layout's root becomes this widget's root, which initLine later appends to.
        mComTabBarLayout = new ComTabBarLayout(mContext);
        root = mComTabBarLayout.getRoot();
        // Declared final so the anonymous listeners below can refer to their own tab.
        final ComTabItem tab_param, tab_mark, tab_mode, tab_any, tab_color, tab_level;
        tab_param = new ComTabItem(mContext);
        // Each tab clears its top drawables and shows only its icon.
        tab_param.setDrawableTop(null, null);
        tab_param.setDrawable_Icon(
                mContext.getDrawable(R.drawable._com_ic_cwcs));
        tab_param.mId = ID_param;

        tab_mark = new ComTabItem(mContext);
        tab_mark.setDrawableTop(null, null);
        tab_mark.setDrawable_Icon(
                mContext.getDrawable(R.drawable._com_ic_mark));
        tab_mark.mId = ID_mark;
        tab_mode = new ComTabItem(mContext);
        tab_mode.setDrawableTop(null, null);
        tab_mode.setDrawable_Icon(
                mContext.getDrawable(R.drawable._com_ic_img_mode));
        tab_mode.mId = ID_mode;
        tab_any = new ComTabItem(mContext);
        tab_any.setDrawableTop(null, null);
        tab_any.setDrawable_Icon(
                mContext.getDrawable(R.drawable._com_ic_tab_fenxi));
        tab_any.mId = ID_any;
        tab_color = new ComTabItem(mContext);
        tab_color.setDrawableTop(null, null);
        tab_color.setDrawable_Icon(
                mContext.getDrawable(R.drawable._com_ic_tab_sheban));
        tab_color.mId = ID_color;
        tab_level = new ComTabItem(mContext);
        tab_level.setDrawableTop(null, null);
        tab_level.setDrawable_Icon(
                mContext.getDrawable(R.drawable._com_ic_tab_level));
        // Only the level tab gets an explicit image size, 38 by 27 dp.
        tab_level.setImgSize(DeviceUtil.dip2px(mContext, 38), DeviceUtil.dip2px(mContext, 27));
        tab_level.mId = ID_level;

        // One LayoutParams object with weight 1 is shared by all six tabs, so every tab gets the
        // same share of the bar's space; a GONE view takes no layout space.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        // Add order fixes the on-screen order: param, mark, mode, any, color, level.
        mComTabBarLayout.addTabItem(tab_param, layoutParams);
        mComTabBarLayout.addTabItem(tab_mark, layoutParams);
        mComTabBarLayout.addTabItem(tab_mode, layoutParams);
        mComTabBarLayout.addTabItem(tab_any, layoutParams);
        mComTabBarLayout.addTabItem(tab_color, layoutParams);
        mComTabBarLayout.addTabItem(tab_level, layoutParams);

        // The parameter tab is added but hidden, so it cannot be tapped while GONE.
        tab_param.getRoot().setVisibility(View.GONE);
        tab_param.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                // Unlike the other tabs it passes itself to unCheckMe rather than unCheckOther,
                // then reports true to the callback.
                mComTabBarLayout.unCheckMe(tab_param);
                if (mMyCallback != null) {
                    mMyCallback.onCheck(true, tab_param);
                }
            }
            @Override
            public void unChecked(ComTabItem comTabItem) {
                // Reports false with the same tab, matching the true sent when it was checked.
                if (mMyCallback != null) {
                    mMyCallback.onCheck(false, tab_param);
                }
            }
        });
        tab_mark.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                // The next four tabs repeat this pattern: uncheck the others in the layout, then
                // report true with this tab; their unChecked reports false with the same tab.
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

        // Returns the same view already stored in root.
        return mComTabBarLayout.getRoot();
    }
    /**
     * Appends a full-width, 1 px high view coloured line_white as the last child of root; it
     * relies on initView having set root, and any failure is printed and ignored.
     */
    private void initLine() {
        try {
            lineTop = new View(mContext);
            lineTop.setBackgroundResource(R.color.line_white);
            ((ViewGroup) root).addView(lineTop, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to the layout; called before initView it throws a NullPointerException because
     * mComTabBarLayout is still null.
     */
    public void unCheckAll() {
        mComTabBarLayout.unCheckAll();
    }

    /**
     * state is true on check and false on uncheck; item is the tab itself, whose mId holds one of
     * the ID_ constants.
     */
    public interface MyCallback {
        void onCheck(boolean state, ComTabItem item);

    }
}
