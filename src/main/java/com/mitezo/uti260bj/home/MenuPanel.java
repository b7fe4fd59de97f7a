/*
 * Builds the home screen's menu overlay from three parts: a touch board of capture, record and
 * browse buttons, a bottom tab bar, and a closable sub-menu container that holds one tool panel at
 * a time. Taps flow up through MenuPanelListener. mMenuPanelListener_4OutCall works the other way,
 * letting outside code push state into the tool panels and building them hidden when needed. Each
 * tool panel is built on first use and then reused. All of them share one sub-menu panel, so
 * showing one panel replaces what it held. The layout containers are looked up in initView, which
 * the tab callbacks and outside calls depend on.
 */
package com.mitezo.uti260bj.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.bean.MenuID;
import com.mitezo.uti260bj.language.LangHelp;
import com.mitezo.uti260bj.setting.ColorStyleItem;
import com.mitezo.uti260bj.setting.Tool_AnalysePanel;
import com.mitezo.uti260bj.setting.Tool_ColorStylePanel;
import com.mitezo.uti260bj.setting.Tool_ImgModePanel;
import com.mitezo.uti260bj.setting.Tool_LevelPanel;
import com.mitezo.uti260bj.setting.Tool_MarkPanel;

public class MenuPanel extends BaseWidget {

    /**
     * 底栏按钮参数区
     */
    BottomBar_Home mBottomBar_home;

    /////////////////////////////////////////////////////////////////////////////////////////

    Tool_MarkPanel mTool_MarkPanel;
    /**
     * Each tool panel stays null until its init method first runs. The init methods handle that
     * null case themselves, which is why hideAllTool and the outside-call listener can call them
     * freely.
     */
    Tool_AnalysePanel mTool_AnalysePanel;
    Tool_ColorStylePanel mToolColorStylePanel;
    Tool_ImgModePanel mTool_ImgModePanel;

    Tool_LevelPanel mTool_LevelPanel;

    /**
     * Shared container for whichever tool panel is open. If setSubMenuPanel supplies one before
     * initView, initSubMenuPanel keeps it and does not attach a close listener to it.
     */
    SubMenuPanel mSubMenuPanel;


    /**
     * 界面布局对象
     */
    LinearLayout lay_toolBar, lay_touchBoard;
    // 二级子菜单窗口父容器
    RelativeLayout lay_subBoolBar;

    /**
     * Created once in initTouchBoardPanel and then only attached to or detached from
     * lay_touchBoard.
     */
    TouchBoardPanel mTouchBoardPanel;


    /**
     * May be null; every forward below checks it first, so taps still update this panel's own
     * views without a listener.
     */
    MenuPanelListener mMenuPanelListener;

    //图像模式面板是否显示融合滑条，默认是
    boolean hasFuseBar = true;

    public MenuPanel(Context mContext, Activity activity, MenuPanelListener mMenuPanelListener) {
        super(mContext, activity);
        this.mMenuPanelListener = mMenuPanelListener;
    }


    @Override
    protected View initView() {
        // Inflated with a null parent; the caller attaches the returned root.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout._260bj_home_menu_panel, null);
        lay_toolBar = rootView.findViewById(R.id.lay_toolBar);
        lay_subBoolBar = rootView.findViewById(R.id.lay_subBoolBar);
        lay_touchBoard = rootView.findViewById(R.id.lay_menuBoard);

        // Order matters: initSubMenuPanel comes last and ends with showSubMenuPanel(false, null),
        // so the screen starts with no sub-menu attached and an empty content area.
        initTouchBoardPanel(true);

        initBottomBar(true);

        initSubMenuPanel();

        return rootView;
    }

    /**
     * showViewMode compares only against Mode_recording, so any other value, including
     * Mode_normal, gives the normal layout.
     */
    int Mode_normal = 0;
    int Mode_recording = 1;


    /**
     * @param filePath 图片，视频文件
     */
    public void showLastImg(String filePath) {
        // Delegates to the touch board, which exists once initView has run.
        mTouchBoardPanel.showLastImg(filePath);
    }

    public void cleanLastImg() {
        mTouchBoardPanel.cleanLastImg();
    }

    /**
     * Builds the touch board once and wires its four callbacks. Passing true attaches its root to
     * lay_touchBoard, and false detaches it.
     */
    private void initTouchBoardPanel(boolean btn) {
        if (mTouchBoardPanel == null) {
            mTouchBoardPanel = new TouchBoardPanel(mContext);
            mTouchBoardPanel.setTouchBoardListener(new TouchBoardPanel.TouchBoardListener() {
                @Override
                public void onCapture() {
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onCapture();
                    }
                }

                @Override
                public void onStartRecord() {
                    // The view mode switches before the listener is called, so the toolbars hide
                    // for recording even when no listener is set.
                    showViewMode(Mode_recording);

                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onStartRecord();
                    }
                }

                @Override
                public void onStopRecord() {
                    // Restores the toolbars and the touch board's video state before telling the
                    // listener that recording stopped.
                    showViewMode(Mode_normal);

                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onStopRecord();
                    }
                }

                @Override
                public void onPhotoBrowser() {
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onClick_Browser();
                    }
                }


            });
        }

        if (btn) {
            // The attach is skipped when LayoutUtil.checkVissiable returns true for the root, so
            // repeated calls with true do not add the view twice.
            if (LayoutUtil.checkVissiable(mTouchBoardPanel.getRoot())) {
                return;
            }
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lay_touchBoard.addView(mTouchBoardPanel.getRoot(), lp);
        } else {
            LayoutUtil.removeView(mTouchBoardPanel.getRoot());
        }
    }

    /**
     * Calls every tool init with false. On first use this builds all five panels. Each call sets
     * the sub-menu content and then detaches it, so afterwards the sub-menu is detached and holds
     * the level panel, the last one set.
     */
    private void hideAllTool() {
        initMarkTool(false);
        initTool_ImgMode(false);
        initTool_Analyse(false);
        initTool_ColorStyle(false);
        initTool_Level(false);
    }


    /**
     * A new callback object is built on every call, but it is only installed when the bar is first
     * created.
     */
    private void initBottomBar(boolean btn) {

        BottomBar_Home.MyCallback mBtnCallback = new BottomBar_Home.MyCallback() {
            @Override
            public void onCheck(boolean onOrOff, ComTabItem comTabItem) {
                // Clears every panel first, so only the tapped tab's panel ends up shown. For
                // example, checking tab 2 detaches everything, then initTool_Analyse(true) puts
                // the analyse panel into the sub-menu and attaches it.
                hideAllTool();
                switch (comTabItem.mId) {
                    // Tab -1 opens no panel; it only forwards onClick_param with id 0 and the
                    // check state. An id not listed here just leaves every panel hidden.
                    case -1:
                        if (mMenuPanelListener != null) {
                            mMenuPanelListener.onClick_param(0, onOrOff);
                        }
                        break;
                    case 0:
                        initMarkTool(onOrOff);
                        break;
                    case 1:
                        initTool_ImgMode(onOrOff);
                        break;
                    case 2:
                        initTool_Analyse(onOrOff);
                        break;
                    case 3:
                        initTool_ColorStyle(onOrOff);
                        break;
                    case 4:
                        initTool_Level(onOrOff);
                        break;
                }
            }
        };

        if (mBottomBar_home == null) {
            mBottomBar_home = new BottomBar_Home(mContext);
            mBottomBar_home.setMyCallback(mBtnCallback);
        }
        if (btn) {
            if (LayoutUtil.checkVissiable(mBottomBar_home.getRoot())) {
                return;
            }
            // The bar fills lay_toolBar, and the same visibility check as for the touch board
            // prevents a second add.
            lay_toolBar.addView(mBottomBar_home.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            LayoutUtil.removeView(mBottomBar_home.getRoot());
        }
    }


    /**
     * Builds the mark panel once, wiring each mark item's check state to onClick_mark. It then
     * shows or hides it through the shared sub-menu.
     */
    private void initMarkTool(boolean btn) {
        if (mTool_MarkPanel == null) {
            mTool_MarkPanel = new Tool_MarkPanel(mContext);

            mTool_MarkPanel.setCheckListener(new Tool_MarkPanel.CheckListioner() {
                @Override
                public void onChecked(int id, boolean isCheck) {
                    if (mMenuPanelListener == null) {
                        return;
                    }
                    mMenuPanelListener.onClick_mark(id, isCheck);
                }
            });
        }

        // The title is looked up again on every call, not just at creation.
        mTool_MarkPanel.setTxt_title(LangHelp.getValueByKey(mContext, 2,
                LangKey_Com.photo_menu_markUp));

        showSubMenuPanel(btn, mTool_MarkPanel.getRoot());
    }


    /**
     * Unlike the other panels, the image mode panel gets its title only once, when it is created.
     */
    private void initTool_ImgMode(boolean btn) {
        if (mTool_ImgModePanel == null) {
            mTool_ImgModePanel = new Tool_ImgModePanel(mContext);
            mTool_ImgModePanel.setWaitTime(2 * 1000);
            mTool_ImgModePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2,
                    LangKey_Com.photo_menu_image));

            // The four tab listeners are passed in this order: infrared, visible, ronghe, inner;
            // the seek bar listener comes after them. Only onChecked forwards anything, and
            // unchecking is ignored.
            mTool_ImgModePanel.setCheckListioner(new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem comTabItem) {
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_infrared);
                    }
                }

                @Override
                public void unChecked(ComTabItem comTabItem) {

                }
            }, new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem comTabItem) {
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_visible);
                    }
                }

                @Override
                public void unChecked(ComTabItem comTabItem) {

                }
            }, new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem comTabItem) {
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_ronghe);
                    }
                }

                @Override
                public void unChecked(ComTabItem comTabItem) {

                }
            }, new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem comTabItem) {
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_inner);
                    }
                }

                @Override
                public void unChecked(ComTabItem comTabItem) {

                }
            }, new SeekBar.OnSeekBarChangeListener() {//seekBar事件监听
                //滑动条改变时触发
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mMenuPanelListener == null) {
                        return;
                    }
                    // Forwards every progress change, whether it came from the user or from code,
                    // as reported by fromUser.
                    mMenuPanelListener.onProgressChanged(seekBar, progress, fromUser);
                }

                //滑动条开始滑动时触发
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                //滑动条停止滑动时触发
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });


        }

        // Applied on every call, so a value set through SetFuseBarAble before the panel existed
        // still takes effect when it is built.
        mTool_ImgModePanel.SetFuseBarAble(hasFuseBar);

        showSubMenuPanel(btn, mTool_ImgModePanel.getRoot());
    }

    /**
     * Stores the flag for a panel not yet built and pushes it to the existing one if there is one.
     */
    public void SetFuseBarAble(boolean hasFuseBar) {
        this.hasFuseBar = hasFuseBar;
        if (null != mTool_ImgModePanel) {
            mTool_ImgModePanel.SetFuseBarAble(hasFuseBar);
        }
    }


    private void initTool_Analyse(boolean btn) {
        if (mTool_AnalysePanel == null) {
            mTool_AnalysePanel = new Tool_AnalysePanel(mContext);
            mTool_AnalysePanel.setCheckListener(new Tool_AnalysePanel.CheckListener() {
                @Override
                public void onChecked(int id, boolean isChecked) {
                    if (mMenuPanelListener == null) {
                        return;
                    }
                    // Only the id is forwarded; isChecked is not passed on.
                    mMenuPanelListener.onClick_analyse(id);
                }
            });
        }

        mTool_AnalysePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2,
                LangKey_Com.photo_menu_measure));

        showSubMenuPanel(btn, mTool_AnalysePanel.getRoot());
    }


    private void initTool_ColorStyle(boolean btn) {
        if (mToolColorStylePanel == null) {
            mToolColorStylePanel = new Tool_ColorStylePanel(mContext);
            // Draws the default colour map preview once, when the panel is created.
            mToolColorStylePanel.updateBitmap_imageView(mToolColorStylePanel.getDefaultColorMap());
            mToolColorStylePanel.setCheckListener(new Tool_ColorStylePanel.CheckListioner() {
                @Override
                public void onChecked(ColorStyleItem colorStyleItem) {
                    if (mMenuPanelListener == null) {
                        return;
                    }

                    // Forwards the picked item's id together with its colour map array.
                    mMenuPanelListener.onClick_colorStyle(colorStyleItem.mId, colorStyleItem.getColormap());
                }
            });

        }


        mToolColorStylePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2,
                LangKey_Com.photo_menu_palette));

        showSubMenuPanel(btn, mToolColorStylePanel.getRoot());
    }


    /**
     * Builds the level panel once and forwards the checked id as onClick_colorScaleMode. This
     * panel gets no title.
     */
    private void initTool_Level(boolean btn) {
        if (mTool_LevelPanel == null) {
            mTool_LevelPanel = new Tool_LevelPanel(mContext);
            mTool_LevelPanel.setCheckListener(new Tool_LevelPanel.LevelCheckListener() {
                @Override
                public void onCheck(int checkedID) {
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onClick_colorScaleMode(checkedID);
                    }
                }
            });
        }

        showSubMenuPanel(btn, mTool_LevelPanel.getRoot());
    }


    /**
     * 普通模式/拍摄模式
     *
     * @param viewMode
     */
    private void showViewMode(int viewMode) {
        // Both bars are reset to visible and the video flag is cleared first, so only the
        // recording mode needs to change anything afterwards.
        lay_toolBar.setVisibility(View.VISIBLE);
        lay_subBoolBar.setVisibility(View.VISIBLE);

        mTouchBoardPanel.setViewMode_video_ing(false);

        if (viewMode == Mode_recording) {
            // 录像时隐藏工具栏和二级菜单
            lay_toolBar.setVisibility(View.INVISIBLE);
            // INVISIBLE rather than GONE keeps the bars' space in the layout, so nothing shifts
            // while recording.
            lay_subBoolBar.setVisibility(View.INVISIBLE);

            mTouchBoardPanel.setViewMode_video_ing(true);
        }

    }


    /**
     * 取消所有二级菜单/工具栏 的选中状态
     */
    public void unCheckAll() {
        // Unchecks the tabs, then detaches every tool panel through hideAllTool.
        mBottomBar_home.unCheckAll();

        hideAllTool();
    }

    /**
     * @param show true显示  false隐藏
     * @param view
     */
    private void showSubMenuView_Old(boolean show, View view) {
        // The view is removed from any old parent first, because addView fails on a child that
        // already has one. Its width is two thirds of the device width; for a 1080 px wide device
        // that is 720 px. It is pinned to the bottom with 5 dp and 12 dp margins.
        LayoutUtil.removeView(view);
        if (show) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) * 2 / 3,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            lp.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(view, lp);
        } else {
            LayoutUtil.removeView(view);
        }
    }


    /**
     * Implemented by the owner to receive menu actions. The same interface is also used by
     * mMenuPanelListener_4OutCall to carry state back into the panels.
     */
    public interface MenuPanelListener {


        void onStartRecord();

        void onStopRecord();

        void onCapture();

        void onClick_Browser();

        void onClick_tuYa(boolean checked);

        void onClick_imgMode(int type);

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onClick_colorScaleMode(int type);

        void onClick_mark(int id, boolean isCheck);

        void onClick_analyse(int id);

        void onClick_colorStyle(int id, int[] colormap);

        void onClick_param(int id, boolean check);
    }


    /**
     * 显示或隐藏二级菜单
     *
     * @param show 是否显示
     * @param view 二级菜单内容
     */
    private void showSubMenuPanel(boolean show, View view) {
        // Does nothing until a sub-menu panel exists.
        if (mSubMenuPanel == null) {
            return;
        }
        // The content is swapped even when hiding, so the detached sub-menu still holds the last
        // panel given.
        mSubMenuPanel.setMenuView(view);
        if (show) {
            // Removing before adding lets show be called repeatedly without adding a view that
            // already has a parent.
            LayoutUtil.removeView(mSubMenuPanel.getRoot());
            lay_subBoolBar.addView(mSubMenuPanel.getRoot());
        } else {
            LayoutUtil.removeView(mSubMenuPanel.getRoot());
        }
    }


    /**
     * Only takes effect at creation if called before initView; otherwise it replaces the panel but
     * leaves the old one attached wherever it is.
     */
    public void setSubMenuPanel(SubMenuPanel subMenuPanel) {
        this.mSubMenuPanel = subMenuPanel;
    }

    private void initSubMenuPanel() {
        if (mSubMenuPanel == null) {
            mSubMenuPanel = new SubMenuPanel(mContext, mActivity);
            mSubMenuPanel.setMyListener(new SubMenuPanel.MyListener() {
                // Null clears the content before the panel is detached. The bottom bar's tabs are
                // unchecked so the same tab can reopen the panel.
                @Override
                public void onClose() {
                    // 关闭二级菜单
                    mBottomBar_home.unCheckAll();
                    showSubMenuPanel(false, null);
                }
            });
        }
        // Runs whether or not a panel was supplied, so the sub-menu always starts detached and
        // empty.
        showSubMenuPanel(false, null);
    }


    /**
     * Entry point for outside code to sync the panels with state set elsewhere. Methods left empty
     * have no panel state to update here.
     */
    public MenuPanelListener mMenuPanelListener_4OutCall = new MenuPanelListener() {
        @Override
        public void onStartRecord() {

        }

        @Override
        public void onStopRecord() {

        }

        @Override
        public void onCapture() {

        }

        @Override
        public void onClick_Browser() {

        }

        @Override
        public void onClick_tuYa(boolean checked) {

        }

        @Override
        public void onClick_imgMode(int type) {
            // If the panel is missing, it is built with false. That also runs
            // showSubMenuPanel(false, ...), which detaches the sub-menu even if another tool was
            // open.
            if (mTool_ImgModePanel == null) {
                initTool_ImgMode(false);
                mTool_ImgModePanel.setDefaultCheckItem(type);
            } else {
                mTool_ImgModePanel.setDefaultCheckItem(type);
            }
            // Only the inner mode sets the fusion bar's visibility, using the stored hasFuseBar
            // flag.
            if (type == MenuID.ImgMode.Type_inner) {
                mTool_ImgModePanel.showRongheBar(hasFuseBar);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The image mode panel is created hidden when needed; whether it is shown is left to
            // the bottom tab.
            if (mTool_ImgModePanel == null) {
                initTool_ImgMode(false);
            }
            // Moves the panel's fusion slider to the given progress value.
            mTool_ImgModePanel.setRongheRate(progress);
        }

        @Override
        public void onClick_colorScaleMode(int type) {
            if (mTool_LevelPanel == null) {
                // Builds the level panel hidden on first use, then marks the given item as
                // checked.
                initTool_Level(false);
                mTool_LevelPanel.setDefaultCheckItem(type);
            } else {
                mTool_LevelPanel.setDefaultCheckItem(type);
            }
        }

        @Override
        public void onClick_mark(int id, boolean isCheck) {
            if (mTool_MarkPanel == null) {
                initMarkTool(false);
            }
            // Sets the mark item's check state on the panel, which has been built if it did not
            // exist yet.
            mTool_MarkPanel.setItemCheck(id, isCheck);
        }

        @Override
        public void onClick_analyse(int id) {

        }

        @Override
        public void onClick_colorStyle(int id, int[] colormap) {
            if (mToolColorStylePanel == null) {
                // Builds the colour style panel hidden on first use, then selects the item by id.
                // The colormap argument is not used here.
                initTool_ColorStyle(false);
                mToolColorStylePanel.setDefaultCheckItem(id);
            } else {
                mToolColorStylePanel.setDefaultCheckItem(id);
            }
        }

        @Override
        public void onClick_param(int id, boolean check) {

        }
    };

    /**
     * 设置分析面板中对比项的选中状态
     *
     * @param isCheck 是否选中
     */
    public void setChecked_contrastTab(boolean isCheck) {
        // Does nothing until the analyse panel has been built by opening its tab or by
        // hideAllTool.
        if (mTool_AnalysePanel != null) {
            mTool_AnalysePanel.setChecked_contrastTab(isCheck);
        }

    }


    @Override
    protected void updateTheme() {

    }
}
