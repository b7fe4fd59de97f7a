/*
 * Builds the home screen menu: a bottom tab bar in lay_toolBar, a capture and record board in
 * lay_touchBoard, and five tool panels (mark, image mode, analyse, colour style, level) shown one
 * at a time in lay_subBoolBar. Each panel is created lazily by its init method, which takes a flag
 * to attach or detach the panel's root view. User actions travel from the panels through anonymous
 * listeners out to mMenuPanelListener. mMenuPanelListener_4OutCall runs the other way, letting
 * outside code push selections into the panels. hasFuseBar is shared state that is read whenever
 * the image mode panel is set up.
 */
package com.mitezo.uti260v.home;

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
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.bean.MenuID;
import com.mitezo.uti260v.language.LangHelp;
import com.mitezo.uti260v.setting.ColorStyleItem;
import com.mitezo.uti260v.setting.Tool_AnalysePanel;
import com.mitezo.uti260v.setting.Tool_ColorStylePanel;
import com.mitezo.uti260v.setting.Tool_ImgModePanel;
import com.mitezo.uti260v.setting.Tool_LevelPanel;
import com.mitezo.uti260v.setting.Tool_MarkPanel;

public class MenuPanel extends BaseWidget {
    /**
     * Holds the bottom tab bar, which initBottomBar adds at full size.
     */
    LinearLayout lay_toolBar;
    /**
     * Parent of the tool panels; each is aligned to its bottom with a 5dp bottom margin and a 12dp
     * left margin.
     */
    RelativeLayout lay_subBoolBar;
    /**
     * Filled by the touch board panel at MATCH_PARENT in both directions.
     */
    LinearLayout lay_touchBoard;

    BottomBar_Home mBottomBar_home;
    Tool_MarkPanel mTool_MarkPanel;
    Tool_ImgModePanel mTool_ImgModePanel;
    Tool_AnalysePanel mTool_AnalysePanel;
    Tool_ColorStylePanel mToolColorStylePanel;
    Tool_LevelPanel mTool_LevelPanel;
    MenuPanelListener mMenuPanelListener;
    TouchBoardPanel mTouchBoardPanel;

    /**
     * The listener may be null; every forwarding callback below checks it at call time, so events
     * that arrive while it is null are dropped.
     */
    public MenuPanel(Context context, Activity activity, MenuPanelListener listener) {
        super(context, activity);
        mMenuPanelListener = listener;
    }

    @Override
    protected View initView() {
        // Inflated with a null parent, so layout_ attributes on the layout's root are ignored.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout._260v_home_menu_panel, null);

        lay_toolBar = contentView.findViewById(R.id.lay_toolBar);
        lay_subBoolBar = contentView.findViewById(R.id.lay_subBoolBar);
        lay_touchBoard = contentView.findViewById(R.id.lay_menuBoard);
        // Both children are created here, and showViewMode and unCheckAll use mTouchBoardPanel and
        // mBottomBar_home without null checks, so those methods need this to have run first.
        initTouchBoardPanel(true);
        initBottomBar(true);
        return contentView;
    }

    public void showLastImg(String imgUrl) {
        mTouchBoardPanel.showLastImg(imgUrl);
    }

    public void cleanLastImg() {
        mTouchBoardPanel.cleanLastImg();
    }

    /**
     * Creates the touch board once and wires its events. With b true it attaches the root to
     * lay_touchBoard; with false it removes the root.
     */
    private void initTouchBoardPanel(boolean b) {
        if (mTouchBoardPanel == null) {
            mTouchBoardPanel = new TouchBoardPanel(mContext);
            mTouchBoardPanel.setTouchBoardListener(new TouchBoardPanel.TouchBoardListener() {
                @Override
                public void onCapture() {
                    if (mMenuPanelListener != null)
                        mMenuPanelListener.onCapture();
                }

                @Override
                public void onStartRecord() {
                    // Hides the menu bars before notifying, so the recording layout is already in
                    // place when the listener runs.
                    showViewMode(Mode_recording);
                    if (mMenuPanelListener != null)
                        mMenuPanelListener.onStartRecord();
                }

                @Override
                public void onStopRecord() {
                    // Restores both bars and the board's normal mode before the listener learns
                    // that recording stopped.
                    showViewMode(Mode_normal);
                    if (mMenuPanelListener != null)
                        mMenuPanelListener.onStopRecord();
                }

                @Override
                public void onPhotoBrowser() {
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onClick_Browser();
                    }
                }
            });
        }
        if (b) {

            // Skips the add when checkVissiable returns true for the root, so repeated calls with
            // true do not add the same view again.
            if (LayoutUtil.checkVissiable(mTouchBoardPanel.getRoot()))
                return;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lay_touchBoard.addView(mTouchBoardPanel.getRoot(), params);
        } else {

            LayoutUtil.removeView(mTouchBoardPanel.getRoot());
        }
    }

    /**
     * Controls whether the image mode panel offers its fuse bar. It is read on every
     * initTool_ImgMode call and in the inner image mode branch, so a new value takes effect the
     * next time either runs.
     */
    boolean hasFuseBar = true;
    /**
     * View modes passed to showViewMode; any value other than Mode_recording shows the bars.
     */
    int Mode_normal = 0;
    int Mode_recording = 1;

    /**
     * Detaches all five tool panels. Each init method builds its panel when it is missing, so the
     * first call here also constructs every panel, detached.
     */
    private void hideAllTool() {
        initMarkTool(false);
        initTool_ImgMode(false);
        initTool_Analyse(false);
        initTool_ColorStyle(false);
        initTool_Level(false);
    }

    /**
     * A new callback is built on every call but is installed only when the bar is first created,
     * so later calls only attach or detach the existing bar.
     */
    private void initBottomBar(boolean b) {
        BottomBar_Home.MyCallback callback = new BottomBar_Home.MyCallback() {
            @Override
            public void onCheck(boolean boo, ComTabItem tab) {

                // Every tab change first clears all tool panels, so at most one panel is shown and
                // unchecking a tab leaves them all hidden. Example: tab 3 checked runs hideAllTool
                // and then initTool_ColorStyle(true); tab 3 unchecked ends with
                // initTool_ColorStyle(false).
                hideAllTool();
                switch (tab.mId) {
                    case 0:
                        initMarkTool(boo);
                        break;
                    case 1:
                        initTool_ImgMode(boo);
                        break;
                    case 2:
                        initTool_Analyse(boo);
                        break;
                    case 3:
                        initTool_ColorStyle(boo);
                        break;

                    case 4:
                        initTool_Level(boo);
                        break;

                    // Id -1 opens no panel and instead forwards the state as onClick_param(0,
                    // boo); ids outside -1 to 4 only hide the tools.
                    case -1:
                        if (mMenuPanelListener != null)
                            mMenuPanelListener.onClick_param(0, boo);
                        break;
                }
            }
        };
        if (mBottomBar_home == null) {
            mBottomBar_home = new BottomBar_Home(mContext);
            mBottomBar_home.setMyCallback(callback);
        }
        if (b) {
            if (LayoutUtil.checkVissiable(mBottomBar_home.getRoot())) {
                return;
            }
            // -1 for both width and height is MATCH_PARENT.
            lay_toolBar.addView(mBottomBar_home.getRoot(), -1, -1);
        } else {
            LayoutUtil.removeView(mBottomBar_home.getRoot());
        }
    }

    /**
     * Follows the same attach and detach pattern as the other tools, but the title is re-read from
     * LangHelp on every call, not only at creation.
     */
    private void initMarkTool(boolean b) {
        if (mTool_MarkPanel == null) {
            mTool_MarkPanel = new Tool_MarkPanel(mContext);
            mTool_MarkPanel.setCheckListener(new Tool_MarkPanel.CheckListioner() {
                @Override
                public void onChecked(int id, boolean isChecked) {
                    if (mMenuPanelListener == null)
                        return;
                    mMenuPanelListener.onClick_mark(id, isChecked);
                }
            });
        }
        mTool_MarkPanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_markUp));
        if (b) {

            if (LayoutUtil.checkVissiable(mTool_MarkPanel.getRoot()))
                return;

            int w1 = DeviceUtil.getDeviceWidth(mActivity);
            // Two thirds of the device width in pixels: on a 1080 px screen, 1080 * 2 / 3 = 720.
            // Integer math multiplies first, so nothing is truncated before the division.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w1 * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            params.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mTool_MarkPanel.getRoot(), params);
        } else {
            LayoutUtil.removeView(mTool_MarkPanel.getRoot());
        }
    }

    /**
     * Passes four tab listeners, which report infrared, visible, ronghe and inner in that order,
     * plus a seek bar listener that forwards progress. Unlike the mark panel, the title is set
     * only once, at creation.
     */
    private void initTool_ImgMode(boolean b) {
        if (mTool_ImgModePanel == null) {
            mTool_ImgModePanel = new Tool_ImgModePanel(mContext);
            mTool_ImgModePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_image));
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
            }, new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    if (mMenuPanelListener == null)
                        return;
                    mMenuPanelListener.onProgressChanged(seekBar, i, b);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
        // Applied on every call, so a value set through SetFuseBarAble before the panel existed
        // still reaches it.
        mTool_ImgModePanel.SetFuseBarAble(hasFuseBar);
        if (b) {

            if (LayoutUtil.checkVissiable(mTool_ImgModePanel.getRoot()))
                return;

            int w1 = DeviceUtil.getDeviceWidth(mActivity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w1 * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            params.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mTool_ImgModePanel.getRoot(), params);
        } else {

            LayoutUtil.removeView(mTool_ImgModePanel.getRoot());
        }
    }

    /**
     * Stores the flag for a panel built later and pushes it into the image mode panel if that
     * panel already exists.
     */
    public void SetFuseBarAble(boolean hasFuseBar) {
        this.hasFuseBar = hasFuseBar;
        if (mTool_ImgModePanel != null) {
            mTool_ImgModePanel.SetFuseBarAble(hasFuseBar);
        }
    }

    /**
     * The analyse panel shows its compare button from creation. Its check listener forwards only
     * the id and drops the checked state.
     */
    private void initTool_Analyse(boolean b) {
        if (mTool_AnalysePanel == null) {
            mTool_AnalysePanel = new Tool_AnalysePanel(mContext);
            mTool_AnalysePanel.showBtn_compare(true);
            mTool_AnalysePanel.setCheckListener(new Tool_AnalysePanel.CheckListener() {
                @Override
                public void onChecked(int id, boolean isChecked) {
                    if (mMenuPanelListener == null)
                        return;
                    mMenuPanelListener.onClick_analyse(id);
                }
            });
        }
        mTool_AnalysePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_measure));
        if (b) {

            if (LayoutUtil.checkVissiable(mTool_AnalysePanel.getRoot()))
                return;

            int w = DeviceUtil.getDeviceWidth(mActivity);
            // Analyse and colour style panels take the device width less the 12dp left margin,
            // unlike the two-thirds width of the other tools.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w - DeviceUtil.dip2px(mContext, 12), RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            params.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mTool_AnalysePanel.getRoot(), params);
        } else {
            LayoutUtil.removeView(mTool_AnalysePanel.getRoot());
        }
    }

    private void initTool_ColorStyle(boolean b) {
        if (mToolColorStylePanel == null) {
            mToolColorStylePanel = new Tool_ColorStylePanel(mContext);
            // Draws the preview from the panel's own default colour map before the user makes any
            // choice.
            mToolColorStylePanel.updateBitmap_imageView(mToolColorStylePanel.getDefaultColorMap());
            mToolColorStylePanel.setCheckListener(new Tool_ColorStylePanel.CheckListioner() {
                @Override
                public void onChecked(ColorStyleItem stylItem) {
                    if (mMenuPanelListener == null)
                        return;
                    mMenuPanelListener.onClick_colorStyle(stylItem.mId, stylItem.getColormap());
                }
            });
        }
        mToolColorStylePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_palette));
        if (b) {
            if (LayoutUtil.checkVissiable(mToolColorStylePanel.getRoot()))
                return;

            int w = DeviceUtil.getDeviceWidth(mActivity);
            // Example: 1080 px at density 3 makes 12dp 36 px, so the width is 1044. With the 36 px
            // left margin, the panel ends at the right edge.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w - DeviceUtil.dip2px(mContext, 12), RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            params.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mToolColorStylePanel.getRoot(), params);
        } else {
            LayoutUtil.removeView(mToolColorStylePanel.getRoot());
        }
    }

    /**
     * Unlike the other tools, this panel gets no title.
     */
    private void initTool_Level(boolean b) {
        if (mTool_LevelPanel == null) {
            mTool_LevelPanel = new Tool_LevelPanel(mContext);
            mTool_LevelPanel.setCheckListener(new Tool_LevelPanel.LevelCheckListener() {
                @Override
                public void onCheck(int id) {
                    if (mMenuPanelListener != null)
                        mMenuPanelListener.onClick_colorScaleMode(id);
                }
            });
        }
        if (b) {
            if (LayoutUtil.checkVissiable(mTool_LevelPanel.getRoot()))
                return;
            int w = DeviceUtil.getDeviceWidth(mActivity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w * 2 / 3, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            params.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(mTool_LevelPanel.getRoot(), params);
        } else {
            LayoutUtil.removeView(mTool_LevelPanel.getRoot());
        }
    }

    /**
     * Resets to the normal layout first and only then hides both bars for recording. INVISIBLE,
     * unlike GONE, keeps the bars' space in the layout.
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

    /***
     * 取消所有选中状态
     */
    public void unCheckAll() {
        // mBottomBar_home is created in initView, so this must not run before the view is built.
        mBottomBar_home.unCheckAll();
        hideAllTool();
    }

    /**
     * Has no effect until a tab press or hideAllTool has created the analyse panel.
     */
    public void setChecked_contrastTab(boolean boo) {
        if (mTool_AnalysePanel != null) {
            mTool_AnalysePanel.setChecked_contrastTab(boo);
        }
    }


    public interface MenuPanelListener {
        void onClick_Browser();

        void onStartRecord();

        void onStopRecord();

        void onCapture();

        void onClick_analyse(int id);

        void onClick_param(int id, boolean boo);//选中或取消选中状态

        void onClick_mark(int id, boolean saveConfig);

        void onClick_imgMode(int type);

        void onProgressChanged(SeekBar seekBar, int i, boolean b);

        void onClick_colorScaleMode(int id);

        void onClick_tuYa(boolean tuYa);

        void onClick_colorStyle(int id, int[] colormap);
    }

    /**
     * Inbound counterpart of MenuPanelListener: outside code calls these methods to set panel
     * selections directly. Methods that need a panel build it detached with init(false) first; the
     * others do nothing.
     */
    public MenuPanelListener mMenuPanelListener_4OutCall = new MenuPanelListener() {
        @Override
        public void onClick_colorStyle(int id, int[] colormap) {
            if (mToolColorStylePanel == null) {
                initTool_ColorStyle(false);
                // Reached only after initTool_ColorStyle(false) has built the panel, so the panel
                // is non-null here.
                mToolColorStylePanel.setDefaultCheckItem(id);
            } else {
                mToolColorStylePanel.setDefaultCheckItem(id);
            }
        }

        @Override
        public void onClick_Browser() {

        }

        @Override
        public void onClick_colorScaleMode(int id) {
            if (mTool_LevelPanel == null) {
                initTool_Level(false);
                mTool_LevelPanel.setDefaultCheckItem(id);
            } else {
                mTool_LevelPanel.setDefaultCheckItem(id);
            }
        }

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
        public void onClick_analyse(int id) {

        }

        @Override
        public void onClick_param(int id, boolean boo) {

        }

        @Override
        public void onClick_mark(int id, boolean saveConfig) {
            // Builds the panel detached, so setItemCheck always has a target.
            if (mTool_MarkPanel == null) {
                initMarkTool(false);
            }
            mTool_MarkPanel.setItemCheck(id, saveConfig);
        }

        @Override
        public void onClick_imgMode(int checkId) {
            if (mTool_ImgModePanel == null) {
                initTool_ImgMode(false);
                mTool_ImgModePanel.setDefaultCheckItem(checkId);
            } else {
                mTool_ImgModePanel.setDefaultCheckItem(checkId);
            }
            // For the inner type, the ronghe bar follows hasFuseBar; other types leave it as it
            // was.
            if (checkId == MenuID.ImgMode.Type_inner)
                mTool_ImgModePanel.showRongheBar(hasFuseBar);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // Builds the image mode panel detached if it is missing, leaving its attachment as is,
            // then applies the rate. The panel therefore always exists before setRongheRate is called.
            if (mTool_ImgModePanel == null) {
                initTool_ImgMode(false);
            }
            mTool_ImgModePanel.setRongheRate(i);
        }

        @Override
        public void onClick_tuYa(boolean tuYa) {

        }
    };

    @Override
    protected void updateTheme() {

    }
}
