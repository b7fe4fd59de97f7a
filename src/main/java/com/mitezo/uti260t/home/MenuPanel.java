/*
 * Builds the home screen's menu: a touch board for capture, recording and browsing, a bottom tab
 * bar, and five tool panels that sit in a shared bottom container. Each tool's init method creates
 * its panel and listener once, then attaches the panel's root when the flag is true or removes it
 * when the flag is false. Tab and panel events all go out through one MenuPanelListener.
 * mMenuPanelListener_4OutCall lets outside code push selection state back into the panels. A tab
 * event first detaches every tool and then attaches only the selected one, if it is checked.
 */
package com.mitezo.uti260t.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260t.R;
import com.mitezo.uti260t.bean.MenuID;
import com.mitezo.uti260t.language.LangHelp;
import com.mitezo.uti260t.setting.ColorStyleItem;
import com.mitezo.uti260t.setting.Tool_AnalysePanel;
import com.mitezo.uti260t.setting.Tool_ColorStylePanel;
import com.mitezo.uti260t.setting.Tool_ImgModePanel;
import com.mitezo.uti260t.setting.Tool_LevelPanel;
import com.mitezo.uti260t.setting.Tool_MarkPanel;

public class MenuPanel extends BaseWidget {

    /**
     * lay_toolBar holds the bottom tab bar, lay_touchBoard (bound to R.id.lay_menuBoard) holds the
     * touch board, and lay_subBoolBar holds the tool panels aligned to its bottom edge.
     */
    LinearLayout lay_toolBar, lay_touchBoard;
    RelativeLayout lay_subBoolBar;
    BottomBar_Home mBottomBar_home;

    TouchBoardPanel mTouchBoardPanel;

    /**
     * The fuse-bar setting is kept here so that an image-mode panel built later still receives it.
     */
    boolean hasFuseBar = true;

    Tool_MarkPanel mTool_MarkPanel;
    Tool_ColorStylePanel mToolColorStylePanel;
    Tool_LevelPanel mTool_LevelPanel;
    Tool_ImgModePanel mTool_ImgModePanel;
    Tool_AnalysePanel mTool_AnalysePanel;

    /**
     * The listener is stored after super returns. Every callback reads mMenuPanelListener when it
     * fires and skips it if null, so events that arrive before it is set are dropped instead of
     * failing.
     */
    public MenuPanel(Context mContext, Activity mActivity, MenuPanelListener mMenuPanelListener) {
        super(mContext, mActivity);
        this.mMenuPanelListener = mMenuPanelListener;
    }

    @Override
    protected View initView() {
        // The layout is inflated with a null parent. The touch board and bottom bar are attached
        // at once, while the tool panels wait until a tab is checked.
        View view = LayoutInflater.from(mContext).inflate(R.layout._260t_home_menu_panel, null);

        lay_toolBar = (LinearLayout) view.findViewById(R.id.lay_toolBar);
        lay_subBoolBar = (RelativeLayout) view.findViewById(R.id.lay_subBoolBar);
        lay_touchBoard = (LinearLayout) view.findViewById(R.id.lay_menuBoard);

        initTouchBoardPanel(true);

        initBottomBar(true);

        return view;
    }

    /**
     * Delegates to the touch board, which is created in initView, so the view must be built before
     * this is called.
     */
    public void showLastImg(String imgPath) {
        mTouchBoardPanel.showLastImg(imgPath);
    }

    public void cleanLastImg() {
        mTouchBoardPanel.cleanLastImg();
    }

    /**
     * ias chooses attach (true) or detach (false). The panel and its listener are built only on
     * the first call and reused after that.
     */
    private void initTouchBoardPanel(boolean ias) {
        if (mTouchBoardPanel == null) {
            mTouchBoardPanel = new TouchBoardPanel(mContext);
            TouchBoardPanel.TouchBoardListener mTouchBoardListener = new TouchBoardPanel.TouchBoardListener() {
                @Override
                public void onCapture() {
                    if (mMenuPanelListener != null) mMenuPanelListener.onCapture();
                }

                @Override
                public void onStartRecord() {
                    // Recording mode is applied before the outer listener is told, and normal mode
                    // is restored on stop in the same order.
                    showViewMode(Mode_recording);
                    if (mMenuPanelListener != null) mMenuPanelListener.onStartRecord();
                }

                @Override
                public void onStopRecord() {
                    showViewMode(Mode_normal);
                    if (mMenuPanelListener != null) mMenuPanelListener.onStopRecord();
                }

                @Override
                public void onPhotoBrowser() {
                    if (mMenuPanelListener != null) mMenuPanelListener.onClick_Browser();
                }
            };
            mTouchBoardPanel.setTouchBoardListener(mTouchBoardListener);
        }
        if (ias) {
            View temp = mTouchBoardPanel.getRoot();
            // When checkVissiable is true for the root, the method returns without adding it.
            // Otherwise the root is added filling lay_touchBoard, since -1 is MATCH_PARENT.
            if (LayoutUtil.checkVissiable(temp)) return;
            RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(-1, -1);
            lay_touchBoard.addView(mTouchBoardPanel.getRoot(), rl_params);
        } else
            LayoutUtil.removeView(mTouchBoardPanel.getRoot());
    }

    /**
     * Receives every menu event and may be null, which each forwarding site checks.
     */
    MenuPanelListener mMenuPanelListener;

    /**
     * Each init method builds its panel first if it is missing, so calling this before any tool
     * was opened still creates all five panels, detached.
     */
    private void hideAllTool() {
        initMarkTool(false);
        initTool_ImgMode(false);
        initTool_Analyse(false);
        initTool_ColorStyle(false);
        initTool_Level(false);
    }

    private void initBottomBar(boolean ias) {
        // A new callback is created on each call, but it is only handed to the bar on the first
        // call, when the bar is built.
        BottomBar_Home.MyCallback callback = new BottomBar_Home.MyCallback() {
            @Override
            public void onCheck(boolean checked, ComTabItem selectItem) {
                // All tools are detached first. Checking a tab therefore replaces any open tool,
                // unchecking it closes that tool, and an id that matches no case just closes the
                // tools.
                hideAllTool();
                switch (selectItem.mId) {
                    case 0://标注
                        initMarkTool(checked);
                        break;
                    case 1://影像模式
                        initTool_ImgMode(checked);
                        break;
                    case 2://分析
                        initTool_Analyse(checked);
                        break;
                    case 3://色彩模式
                        initTool_ColorStyle(checked);
                        break;
                    case 4://色阶模式
                        initTool_Level(checked);
                        break;
                    // Parameters have no panel here; once the tools are closed, the check state is
                    // forwarded with model class 0.
                    case -1://参数
                        if (mMenuPanelListener != null)
                            mMenuPanelListener.onClick_param(0, checked);
                        break;
                }
            }
        };
        if (mBottomBar_home == null) {
            mBottomBar_home = new BottomBar_Home(mContext);
            mBottomBar_home.setMyCallback(callback);
        }
        if (ias) {
            View temp = mBottomBar_home.getRoot();
            if (LayoutUtil.checkVissiable(temp)) return;
            // addView(view, -1, -1) gives the bar MATCH_PARENT width and height.
            lay_toolBar.addView(mBottomBar_home.getRoot(), -1, -1);
        } else
            LayoutUtil.removeView(mBottomBar_home.getRoot());
    }

    /**
     * 标注工具
     */
    private void initMarkTool(boolean ias) {
        if (mTool_MarkPanel == null) {
            mTool_MarkPanel = new Tool_MarkPanel(mContext);
            mTool_MarkPanel.setCheckListener(new Tool_MarkPanel.CheckListioner() {
                @Override
                public void onChecked(int id, boolean checked) {
                    if (mMenuPanelListener == null) return;
                    mMenuPanelListener.onClick_mark(id, checked);
                }
            });
        }
        // The title is reset from LangHelp on every call, attach or detach, so each call picks up
        // the current value for the key.
        mTool_MarkPanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_markUp));

        if (ias) {
            View view = mTool_MarkPanel.getRoot();
            if (LayoutUtil.checkVissiable(view)) return;
            // Width is two thirds of the device width, multiplied before dividing: a 1080 px
            // screen gives 2160 / 3 = 720 px. The height wraps its content (-2).
            RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) * 2 / 3, -2);
            rl_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Every tool panel is anchored to the bottom of lay_subBoolBar with 5 dp below it and
            // 12 dp on its left.
            rl_params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            rl_params.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mTool_MarkPanel.getRoot(), rl_params);
        } else
            LayoutUtil.removeView(mTool_MarkPanel.getRoot());
    }

    /**
     * 影像模式工具栏
     */
    private void initTool_ImgMode(boolean ias) {
        // Unlike the mark tool, this panel's title and all its listeners are set only once, when
        // it is first built.
        if (mTool_ImgModePanel == null) {
            mTool_ImgModePanel = new Tool_ImgModePanel(mContext);
            mTool_ImgModePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_image));
            // The four tab listeners map, in order, to Type_infrared, Type_visible, Type_ronghe
            // and Type_inner. Unchecking a tab sends nothing.
            mTool_ImgModePanel.setCheckListioner(new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem item) {
                    if (mMenuPanelListener != null)
                        mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_infrared);
                }

                @Override
                public void unChecked(ComTabItem item) {

                }
            }, new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem item) {
                    if (mMenuPanelListener != null)
                        mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_visible);
                }

                @Override
                public void unChecked(ComTabItem item) {

                }
            }, new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem item) {
                    if (mMenuPanelListener != null)
                        mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_ronghe);
                }

                @Override
                public void unChecked(ComTabItem item) {

                }
            }, new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem item) {
                    if (mMenuPanelListener != null)
                        mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_inner);
                }

                @Override
                public void unChecked(ComTabItem item) {

                }
            }, new SeekBar.OnSeekBarChangeListener() {
                // Only progress changes are forwarded, with fromUser passed through unchanged; the
                // start and stop tracking events are ignored.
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
        // Reapplied on every call, so a SetFuseBarAble call made before the panel existed still
        // reaches it.
        mTool_ImgModePanel.SetFuseBarAble(hasFuseBar);
        if (ias) {
            View temp = mTool_ImgModePanel.getRoot();
            if (LayoutUtil.checkVissiable(temp)) return;
            RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) * 2 / 3, -2);
            rl_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl_params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            rl_params.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mTool_ImgModePanel.getRoot(), rl_params);
        } else
            LayoutUtil.removeView(mTool_ImgModePanel.getRoot());
    }

    /**
     * Stores the flag for a panel built later, and pushes it straight to the image-mode panel if
     * that panel already exists.
     */
    public void SetFuseBarAble(boolean able) {
        hasFuseBar = able;
        if (mTool_ImgModePanel != null) mTool_ImgModePanel.SetFuseBarAble(hasFuseBar);
    }

    private void initTool_Analyse(boolean ias) {
        if (mTool_AnalysePanel == null) {
            mTool_AnalysePanel = new Tool_AnalysePanel(mContext);
            mTool_AnalysePanel.setCheckListener(new Tool_AnalysePanel.CheckListener() {
                @Override
                public void onChecked(int id, boolean checked) {
                    if (mMenuPanelListener == null) return;
                    mMenuPanelListener.onClick_analyse(id, checked);
                }
            });
        }
        mTool_AnalysePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_measure));
        if (ias) {
            View temp = mTool_AnalysePanel.getRoot();
            if (LayoutUtil.checkVissiable(temp)) return;
            // Unlike the mark, image-mode and level panels, this one spans the device width less
            // the 12 dp left margin, so it ends at the right edge.
            RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext, 12), -2);
            rl_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl_params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            rl_params.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mTool_AnalysePanel.getRoot(), rl_params);
        } else
            LayoutUtil.removeView(mTool_AnalysePanel.getRoot());
    }

    /**
     * 色彩工具栏
     */
    private void initTool_ColorStyle(boolean ias) {
        if (mToolColorStylePanel == null) {
            mToolColorStylePanel = new Tool_ColorStylePanel(mContext);
            // A newly built colour panel first shows its own default colour map, before any item
            // is chosen.
            mToolColorStylePanel.updateBitmap_imageView(mToolColorStylePanel.getDefaultColorMap());
            mToolColorStylePanel.setCheckListener(new Tool_ColorStylePanel.CheckListioner() {
                @Override
                public void onChecked(ColorStyleItem item) {
                    if (mMenuPanelListener == null) return;
                    // The listener receives the chosen item's id together with its colour map
                    // array.
                    mMenuPanelListener.onClick_colorStyle(item.mId, item.getColormap());
                }
            });
        }
        mToolColorStylePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_palette));
        if (ias) {
            View temp = mToolColorStylePanel.getRoot();
            if (LayoutUtil.checkVissiable(temp)) return;
            // Width is the device width less 12 dp, the same as the analyse panel: if dip2px gives
            // 36 px on a 1080 px screen, 1080 - 36 = 1044 px.
            RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext, 12), -2);
            rl_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl_params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            rl_params.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mToolColorStylePanel.getRoot(), rl_params);
        } else
            LayoutUtil.removeView(mToolColorStylePanel.getRoot());
    }

    /**
     * The level panel sets no title and keeps the two-thirds width used by the mark and image-mode
     * panels.
     */
    private void initTool_Level(boolean ias) {
        if (mTool_LevelPanel == null) {
            mTool_LevelPanel = new Tool_LevelPanel(mContext);
            mTool_LevelPanel.setCheckListener(new Tool_LevelPanel.LevelCheckListener() {
                @Override
                public void onCheck(int mode) {
                    if (mMenuPanelListener != null) mMenuPanelListener.onClick_colorScaleMode(mode);
                }
            });
        }
        if (ias) {
            View temp = mTool_LevelPanel.getRoot();
            if (LayoutUtil.checkVissiable(temp)) return;
            RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) * 2 / 3, -2);
            rl_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl_params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            rl_params.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mTool_LevelPanel.getRoot(), rl_params);
        } else
            LayoutUtil.removeView(mTool_LevelPanel.getRoot());
    }

    /**
     * Plain int modes for showViewMode; any value other than Mode_recording is handled as normal.
     */
    int Mode_normal = 0, Mode_recording = 1;

    /**
     * Normal visibility is restored first, then recording hides the tab bar and tool container.
     * INVISIBLE keeps their layout space, unlike GONE.
     */
    private void showViewMode(int mode) {
        lay_toolBar.setVisibility(View.VISIBLE);
        lay_subBoolBar.setVisibility(View.VISIBLE);
        mTouchBoardPanel.setViewMode_video_ing(false);
        if (mode == Mode_recording) {
            lay_toolBar.setVisibility(View.INVISIBLE);
            lay_subBoolBar.setVisibility(View.INVISIBLE);
            mTouchBoardPanel.setViewMode_video_ing(true);
        }
    }

    @Override
    protected void updateTheme() {

    }


    /**
     * Does nothing until the analyse panel has been built.
     */
    public void setChecked_contrastTab(boolean checked) {
        if (mTool_AnalysePanel != null)
            mTool_AnalysePanel.setChecked_contrastTab(checked);
    }


    /**
     * mBottomBar_home is created in initView, so this needs the view built first; every tool is
     * then detached.
     */
    public void unCheckAll() {
        mBottomBar_home.unCheckAll();
        hideAllTool();
    }

    public interface MenuPanelListener {
        void onClick_mark(int id, boolean ischecked);//标注点

        void onClick_colorStyle(int id, int[] colormap);//彩色模式

        void onClick_colorScaleMode(int mode);//色阶模式

        void onClick_imgMode(int type);//影像模式

        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);//融合率调节

        void onClick_analyse(int id, boolean isChecked);//分析模式

        void onClick_tuYa(boolean isChecked);//涂鸦

        void onClick_param(int modelClass, boolean ischecked);//参数

        void onCapture();//拍照

        void onStartRecord();//录制

        void onStopRecord();

        void onClick_Browser();//图片浏览
    }

    /**
     * Outside code uses this to set which items the panels show as selected. Each method builds a
     * missing panel detached (false), so the state is in place when a tab later attaches it.
     * Callbacks that have no panel to update do nothing.
     */
    public MenuPanelListener mMenuPanelListener_4OutCall = new MenuPanelListener() {
        @Override
        public void onClick_mark(int id, boolean ischecked) {
            if (mTool_MarkPanel == null) {
                initMarkTool(false);
            }
            // initMarkTool(false) above ensures the panel exists at this point.
            mTool_MarkPanel.setItemCheck(id, ischecked);
        }

        @Override
        public void onClick_colorStyle(int id, int[] colormap) {

            if (mToolColorStylePanel == null) {
                initTool_ColorStyle(false);
                mToolColorStylePanel.setDefaultCheckItem(id);
            } else
                mToolColorStylePanel.setDefaultCheckItem(id);
        }

        @Override
        public void onClick_colorScaleMode(int mode) {
            if (mTool_LevelPanel == null) {
                initTool_Level(false);
                mTool_LevelPanel.setDefaultCheckItem(mode);
            } else
                mTool_LevelPanel.setDefaultCheckItem(mode);
        }

        @Override
        public void onClick_imgMode(int type) {
            if (mTool_ImgModePanel == null) {
                initTool_ImgMode(false);
                mTool_ImgModePanel.setDefaultCheckItem(type);
            } else
                mTool_ImgModePanel.setDefaultCheckItem(type);

            // Only Type_inner also sets the fuse bar's visibility from hasFuseBar; other types
            // leave it as it was.
            if (type == MenuID.ImgMode.Type_inner) {
                mTool_ImgModePanel.showRongheBar(hasFuseBar);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            // The image-mode panel is built hidden if missing, so it exists before the rate is
            // set; whether it is shown is left to the bottom tab.
            if (mTool_ImgModePanel == null) {
                initTool_ImgMode(false);
            }

            // Applies progress to the panel's fuse rate; seekBar and fromUser are not used.
            mTool_ImgModePanel.setRongheRate(progress);
        }

        // This and the callbacks below have no panel state to update here and are left empty.
        @Override
        public void onClick_tuYa(boolean isChecked) {

        }

        @Override
        public void onClick_analyse(int id, boolean isChecked) {


        }

        @Override
        public void onClick_param(int modelClass, boolean ischecked) {

        }

        @Override
        public void onCapture() {

        }

        @Override
        public void onStartRecord() {

        }

        @Override
        public void onStopRecord() {

        }

        @Override
        public void onClick_Browser() {

        }
    };
}
