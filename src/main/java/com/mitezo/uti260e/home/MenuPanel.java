/*
 * Builds the home screen's menu area from an inflated layout. The layout holds a touch board
 * panel, a bottom tab bar and a sub-toolbar slot for tool panels (mark, image mode, analyse,
 * palette, level). Tool panels are built lazily and then reused; each init method builds its panel
 * if needed and then attaches or detaches the panel's root. User actions inside the panels go out
 * through mMenuPanelListener, and the host pushes state back in through
 * mMenuPanelListener_4OutCall. The bottom tab callback detaches every tool panel before attaching
 * the one for the checked tab.
 */
package com.mitezo.uti260e.home;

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
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.bean.MenuID;
import com.mitezo.uti260e.language.LangHelp;
import com.mitezo.uti260e.setting.ColorStyleItem;
import com.mitezo.uti260e.setting.Tool_AnalysePanel;
import com.mitezo.uti260e.setting.Tool_ColorStylePanel;
import com.mitezo.uti260e.setting.Tool_ImgModePanel;
import com.mitezo.uti260e.setting.Tool_LevelPanel;
import com.mitezo.uti260e.setting.Tool_MarkPanel;

public class MenuPanel extends BaseWidget {
    /**
     * Container for the bottom tab bar root.
     */
    LinearLayout lay_toolBar;
    /**
     * Sub-toolbar slot; each tool panel root added here is aligned to its bottom, with a 5dp
     * bottom margin and a 12dp left margin.
     */
    RelativeLayout lay_subBoolBar;
    /**
     * Holds the touch board panel; it is bound to the view with id lay_menuBoard.
     */
    LinearLayout lay_touchBoard;
    BottomBar_Home mBottomBar_home;

    Tool_MarkPanel mTool_MarkPanel;
    Tool_ImgModePanel mTool_ImgModePanel;
    Tool_AnalysePanel mTool_AnalysePanel;
    Tool_ColorStylePanel mToolColorStylePanel;
    Tool_LevelPanel mTool_LevelPanel;

    TouchBoardPanel mTouchBoardPanel;

    /**
     * The listener is stored after the superclass constructor returns; every forwarding path reads
     * mMenuPanelListener when it fires and skips when it is null.
     */
    public MenuPanel(Context context, Activity activity, MenuPanelListener mMenuPanelListener) {
        super(context, activity);
        this.mMenuPanelListener = mMenuPanelListener;
    }



    /**
     * Outbound listener that receives user actions from the touch board, tab bar and tool panels;
     * when it is null those actions are dropped.
     */
    MenuPanelListener mMenuPanelListener;

    @Override
    protected void updateTheme() {

    }

    @Override
    protected View initView() {
        // Inflated with no parent; the child containers are looked up from the returned view
        // before any panels are added to them.
        View view = LayoutInflater.from(mContext).inflate(R.layout._260e_home_menu_panel, null);

        this.lay_toolBar = view.findViewById(R.id.lay_toolBar);
        this.lay_subBoolBar = view.findViewById(R.id.lay_subBoolBar);
        this.lay_touchBoard = view.findViewById(R.id.lay_menuBoard);

        // The touch board is attached first, then the bottom bar; no tool panel is built here.
        initTouchBoardPanel(true);
        initBottomBar(true);
        return view;
    }

    /**
     * Delegates to the touch board panel, which exists once initView has run.
     */
    public void showLastImg(String path) {
        mTouchBoardPanel.showLastImg(path);
    }

    public void cleanLastImg() {
        mTouchBoardPanel.cleanLastImg();
    }

    /******************************************************定义统一的消息监听****************************************/
    public MenuPanelListener mMenuPanelListener_4OutCall = new MenuPanelListener() {
        // The host calls this instance to push state into the tool panels. Any missing panel is
        // built detached, so the state is already in place when its tab is opened. Callbacks with
        // no panel to update, such as capture, browse and record, do nothing.
        @Override
        public void onCapture() {

        }

        @Override
        public void onClick_colorScaleMode(int type) {
            // initTool_Level(false) builds the panel if it is missing and detaches its root, so
            // syncing a mode never makes the panel appear; both branches then mark the given item.
            if (mTool_LevelPanel == null) {
                initTool_Level(false);
                mTool_LevelPanel.setDefaultCheckItem(type);
            } else {
                mTool_LevelPanel.setDefaultCheckItem(type);
            }

        }

        @Override
        public void onClick_colorStyle(int paletteType, int[] colormap) {
            // Same build-then-check pattern as the level panel; only paletteType is used here and
            // colormap is not read.
            if (mToolColorStylePanel == null) {
                initTool_ColorStyle(false);
                mToolColorStylePanel.setDefaultCheckItem(paletteType);
            } else {
                mToolColorStylePanel.setDefaultCheckItem(paletteType);
            }

        }

        @Override
        public void onClick_tuYa(boolean open) {

        }

        @Override
        public void onClick_mark(int type, boolean checked) {
            // The mark panel is built detached on first use, so the check can be applied before
            // its tab is ever opened.
            if (mTool_MarkPanel == null) {
                initMarkTool(false);
            }
            mTool_MarkPanel.setItemCheck(type, checked);
        }

        @Override
        public void onClick_param(int id, boolean checked) {

        }

        @Override
        public void onClick_imgMode(int mode) {
            if (mTool_ImgModePanel == null) {
                initTool_ImgMode(false);
                mTool_ImgModePanel.setDefaultCheckItem(mode);
            } else {
                mTool_ImgModePanel.setDefaultCheckItem(mode);
            }
            // The fuse bar is toggled only for the inner mode, using the flag last stored by
            // SetFuseBarAble; other modes leave the bar as it was.
            if (mode == MenuID.ImgMode.Type_inner) {
                mTool_ImgModePanel.showRongheBar(hasFuseBar);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The image-mode panel is only built, detached, if missing; whether it is shown is
            // left to the bottom tab. The rate is applied either way.
            if (mTool_ImgModePanel == null) {
                initTool_ImgMode(false);
            }
            mTool_ImgModePanel.setRongheRate(progress);
        }

        @Override
        public void onClick_analyse(int checkValue) {

        }

        @Override
        public void onClick_Browser() {

        }

        @Override
        public void onStartRecord() {

        }

        @Override
        public void onStopRecord() {

        }

    };


    /**
     * Builds the touch board panel once and forwards its capture, record and browse events to
     * mMenuPanelListener, with onPhotoBrowser mapped to onClick_Browser. With add true, the root
     * is attached to lay_touchBoard to fill it, unless LayoutUtil.checkVissiable returns true for
     * the root. With add false, the root is removed.
     */
    private void initTouchBoardPanel(boolean add) {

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
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onStartRecord();
                    }
                }

                @Override
                public void onStopRecord() {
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

        if (add) {
            if (LayoutUtil.checkVissiable(mTouchBoardPanel.getRoot())) {
                return;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lay_touchBoard.addView(mTouchBoardPanel.getRoot(), params);
        } else {
            LayoutUtil.removeView(mTouchBoardPanel.getRoot());
        }
    }

    /**
     * Passing false to every init method detaches each tool panel. On the first call it also
     * builds every panel that does not exist yet, because each init method builds before it checks
     * add.
     */
    private void hideAllTool() {
        initMarkTool(false);
        initTool_ImgMode(false);
        initTool_Analyse(false);
        initTool_ColorStyle(false);
        initTool_Level(false);
    }

    private void initBottomBar(boolean add) {
        // A callback object is created on every call, but it is only registered when the bar is
        // first built, so later calls keep the first callback.
        BottomBar_Home.MyCallback myCallback = new BottomBar_Home.MyCallback() {

            @Override
            public void onCheck(boolean isCheck, ComTabItem itemInfo) {
                // Hiding first keeps the sub-toolbar to one panel: a checked tab attaches only its
                // own panel, and an unchecked tab leaves every panel detached.
                hideAllTool();
                // Tab ids 0 to 4 map to mark, image mode, analyse, palette and level. For example,
                // checking id 3 hides all panels and attaches the palette panel, while unchecking
                // it leaves nothing shown.
                switch (itemInfo.mId) {
                    case 0:
                        initMarkTool(isCheck);
                        break;
                    case 1:
                        initTool_ImgMode(isCheck);
                        break;
                    case 2:
                        initTool_Analyse(isCheck);
                        break;

                    case 3:
                        initTool_ColorStyle(isCheck);
                        break;
                    case 4:
                        initTool_Level(isCheck);
                        break;

                    // Id -1 opens no panel; it only forwards onClick_param with id 0 and the check
                    // state.
                    case -1:
                        if (mMenuPanelListener != null) {
                            mMenuPanelListener.onClick_param(0, isCheck);
                        }
                        break;
                }
            }
        };

        if (mBottomBar_home == null) {
            mBottomBar_home = new BottomBar_Home(mContext);
            mBottomBar_home.setMyCallback(myCallback);
        }

        // Same attach and detach rule as the touch board, except the root goes into lay_toolBar
        // and fills it.
        if (add) {
            if (LayoutUtil.checkVissiable(mBottomBar_home.getRoot())) {
                return;
            }
            lay_toolBar.addView(mBottomBar_home.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            LayoutUtil.removeView(mBottomBar_home.getRoot());
        }
    }

    /**
     * Builds the mark panel once and forwards each mark check with its id and state. The title is
     * reapplied from LangHelp on every call, before the root is attached or detached.
     */
    private void initMarkTool(boolean add) {
        if (mTool_MarkPanel == null) {
            mTool_MarkPanel = new Tool_MarkPanel(mContext);
            mTool_MarkPanel.setCheckListener(new Tool_MarkPanel.CheckListioner() {
                @Override
                public void onChecked(int markID, boolean checked) {
                    if (mMenuPanelListener == null) return;
                    mMenuPanelListener.onClick_mark(markID, checked);
                }
            });
        }
        mTool_MarkPanel.setTxt_title(LangHelp.getValueByKey(mContext,
                2, LangKey_Com.photo_menu_markUp));
        if (add) {
            if (LayoutUtil.checkVissiable(mTool_MarkPanel.getRoot())) {
                return;
            }
            // The width is two thirds of the device width, so a 1080 px screen gives 720 px; the
            // height wraps the panel content.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            params.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mTool_MarkPanel.getRoot(), params);
        } else {
            LayoutUtil.removeView(mTool_MarkPanel.getRoot());
        }
    }

    private void initTool_ImgMode(boolean add) {

        // Unlike the mark, analyse and palette panels, the image-mode title is set only when the
        // panel is first built.
        if (mTool_ImgModePanel == null) {
            mTool_ImgModePanel = new Tool_ImgModePanel(mContext);
            mTool_ImgModePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_image));
            // In argument order, the four check listeners report the infrared, visible, ronghe and
            // inner modes; unchecking any of them does nothing.
            mTool_ImgModePanel.setCheckListioner(new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem imgModeVO) {
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_infrared);
                    }
                }

                @Override
                public void unChecked(ComTabItem imgModeVO) {

                }
            }, new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem imgModeVO) {
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_visible);
                    }
                }

                @Override
                public void unChecked(ComTabItem imgModeVO) {

                }
            }, new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem imgModeVO) {
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_ronghe);
                    }
                }

                @Override
                public void unChecked(ComTabItem imgModeVO) {

                }
            }, new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem imgModeVO) {
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_inner);
                    }
                }

                @Override
                public void unChecked(ComTabItem imgModeVO) {

                }
            }, new SeekBar.OnSeekBarChangeListener() {
                // Seek bar moves are forwarded unchanged to onProgressChanged; the start and stop
                // of tracking are ignored.
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (mMenuPanelListener == null) return;
                    mMenuPanelListener.onProgressChanged(seekBar, progress, fromUser);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }


            });
        }

        if (add) {
            if (LayoutUtil.checkVissiable(mTool_ImgModePanel.getRoot())) {
                return;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            params.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mTool_ImgModePanel.getRoot(), params);
        } else {
            LayoutUtil.removeView(mTool_ImgModePanel.getRoot());
        }
    }

    private void initTool_Analyse(boolean add) {
        // Builds the analyse panel once; a check forwards only checkID to onClick_analyse, so the
        // checked flag does not reach the host.
        if (mTool_AnalysePanel == null) {
            mTool_AnalysePanel = new Tool_AnalysePanel(mContext);
            mTool_AnalysePanel.setCheckListener(new Tool_AnalysePanel.CheckListener() {
                @Override
                public void onChecked(int checkID, boolean checked) {
                    if (mMenuPanelListener == null) return;
                    mMenuPanelListener.onClick_analyse(checkID);
                }
            });
        }
        mTool_AnalysePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_measure));
        if (add) {
            if (LayoutUtil.checkVissiable(mTool_AnalysePanel.getRoot())) {
                return;
            }

            // Analyse and palette span the device width less the 12dp left margin, while mark, image
            // mode and level use 2/3 of it.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext, 12), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            params.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mTool_AnalysePanel.getRoot(), params);
        } else {
            LayoutUtil.removeView(mTool_AnalysePanel.getRoot());
        }

    }

    private void initTool_ColorStyle(boolean add) {
        if (mToolColorStylePanel == null) {
            mToolColorStylePanel = new Tool_ColorStylePanel(mContext);
            // A new palette panel shows its own default colour map before any item is chosen.
            mToolColorStylePanel.updateBitmap_imageView(mToolColorStylePanel.getDefaultColorMap());
            mToolColorStylePanel.setCheckListener(new Tool_ColorStylePanel.CheckListioner() {
                // Forwards the chosen item's id and its colour map.
                @Override
                public void onChecked(ColorStyleItem colorStyleVO) {
                    if (mMenuPanelListener == null) return;
                    mMenuPanelListener.onClick_colorStyle(colorStyleVO.mId, colorStyleVO.getColormap());
                }
            });
        }
        mToolColorStylePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_palette));
        if (add) {
            if (LayoutUtil.checkVissiable(mToolColorStylePanel.getRoot())) {
                return;
            }

            // For example, a 1080 px wide screen where 12dp is 36 px gives a width of 1080 - 36 =
            // 1044 px.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext, 12), ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            params.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mToolColorStylePanel.getRoot(), params);
        } else {
            LayoutUtil.removeView(mToolColorStylePanel.getRoot());
        }

    }

    /**
     * Builds the level panel once and forwards each choice as onClick_colorScaleMode; no title is
     * set for this panel.
     */
    private void initTool_Level(boolean add) {
        if (mTool_LevelPanel == null) {
            mTool_LevelPanel = new Tool_LevelPanel(mContext);
            mTool_LevelPanel.setCheckListener(new Tool_LevelPanel.LevelCheckListener() {
                @Override
                public void onCheck(int configID) {
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onClick_colorScaleMode(configID);
                    }
                }
            });
        }
        if (add) {
            if (LayoutUtil.checkVissiable(mTool_LevelPanel.getRoot())) {
                return;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            params.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mTool_LevelPanel.getRoot(), params);
        } else {
            LayoutUtil.removeView(mTool_LevelPanel.getRoot());
        }

    }

    /**
     * Defaults to true and is read only when the host reports the inner image mode.
     */
    boolean hasFuseBar = true;

    /**
     * Only stores the flag; the image-mode panel's fuse bar changes at the next inner-mode sync
     * through mMenuPanelListener_4OutCall.
     */
    public void SetFuseBarAble(boolean show) {
        hasFuseBar = show;
    }

    /**
     * Outbound callbacks implemented by the host; the same interface type also serves as the
     * inbound mMenuPanelListener_4OutCall.
     */
    public interface MenuPanelListener {
        void onCapture();

        void onClick_colorScaleMode(int type);

        void onClick_colorStyle(int paletteType, int[] colormap);

        void onClick_tuYa(boolean open);

        void onClick_mark(int type, boolean checked);

        void onClick_param(int id, boolean checked);

        void onClick_imgMode(int mode);

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        //分析的单选模式
        void onClick_analyse(int checkValue);

        void onClick_Browser();

        void onStartRecord();

        void onStopRecord();
    }

    /**
     * Needs initView to have run so the bottom bar exists. It clears every tab, then detaches all
     * tool panels, building any that are still missing.
     */
    public void unCheckAll() {
        mBottomBar_home.unCheckAll();
        hideAllTool();
    }

    /**
     * Does nothing until the analyse panel has been built, either by its tab or by hideAllTool.
     */
    public void setChecked_contrastTab(boolean checked) {
        if (mTool_AnalysePanel != null) {
            mTool_AnalysePanel.setChecked_contrastTab(checked);
        }
    }
}
