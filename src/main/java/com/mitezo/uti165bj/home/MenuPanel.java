/*
 * Builds the home screen's control area: a touch board with capture, record and browser actions, a
 * bottom tab bar, and one shared sub-menu panel that holds one tool panel at a time (mark, image
 * mode, analysis, palette or level). User actions on these widgets go out through the
 * MenuPanelListener given to the constructor. Outside code can push state back into the tool
 * panels through mMenuPanelListener_4OutCall without showing them. Each tool panel is created the
 * first time it is needed and then reused. A tab check first hides every tool and then shows the
 * chosen one inside the sub-menu panel, and a running recording hides the tab bar and the sub-menu
 * area.
 */
package com.mitezo.uti165bj.home;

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
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.bean.MenuID;
import com.mitezo.uti165bj.language.LangHelp;
import com.mitezo.uti165bj.setting.ColorStyleItem;
import com.mitezo.uti165bj.setting.Tool_AnalysePanel;
import com.mitezo.uti165bj.setting.Tool_ColorStylePanel;
import com.mitezo.uti165bj.setting.Tool_ImgModePanel;
import com.mitezo.uti165bj.setting.Tool_LevelPanel;
import com.mitezo.uti165bj.setting.Tool_MarkPanel;

public class MenuPanel extends BaseWidget {

    /*  控件变量  */
    RelativeLayout lay_subBoolBar;//选型卡盘区域
    /**
     * Tab bar whose ids -1 and 0 to 4 choose the action in the onCheck callback built in
     * initBottomBar.
     */
    BottomBar_Home mBottomBar_home;//底部图标条
    LinearLayout lay_toolBar;  //1.底部图标条面板

    LinearLayout lay_touchBoard;  // 2.触屏图标条面板

    /**
     * Shared container for the current tool view, created in initSubMenuPanel unless
     * setSubMenuPanel supplied one first.
     */
    SubMenuPanel mSubMenuPanel;//子盘面板

    /*  对象  */
    Tool_MarkPanel mTool_MarkPanel;//标记修改
    Tool_ImgModePanel mTool_ImgModePanel;//图像模式
    Tool_LevelPanel mTool_LevelPanel;//色阶模式
    Tool_AnalysePanel mTool_AnalysePanel;//分析工具
    Tool_ColorStylePanel mToolColorStylePanel;//调色板
    TouchBoardPanel mTouchBoardPanel;//触屏控制面板


    /*  变量  */
    boolean hasFuseBar=true;

    /**
     * View modes passed to showViewMode; any value other than Mode_recording gives the normal
     * layout.
     */
    int Mode_normal=0;
    int Mode_recording=1;


    /**
     * Receives every user action from this panel; it may be null, so each forward checks it first.
     */
    MenuPanelListener mMenuPanelListener;

    public MenuPanel(Context context, Activity activity, MenuPanelListener mMenuPanelListener) {
        super(context, activity);

        this.mMenuPanelListener = mMenuPanelListener;
    }

    @Override
    protected View initView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout._165bj_home_menu_panel, null);

        lay_toolBar = rootView.findViewById(R.id.lay_toolBar);
        lay_subBoolBar = rootView.findViewById(R.id.lay_subBoolBar);

        lay_touchBoard = rootView.findViewById(R.id.lay_menuBoard);

        //-----底部按键统一放一块
        this.initTouchBoardPanel(true);
        // The touch board and tab bar are attached here, while initSubMenuPanel only creates the
        // shared panel and leaves it detached until a tab opens a tool.
        this.initBottomBar(true);

        //-------子盘区域
        initSubMenuPanel();

        return rootView;
    }

    /**
     * 访问前张照片
     *
     * @param path
     */
    public void showLastImg(String path) {
        // Delegates to the touch board, which initView creates, so this must not be called before
        // the view is built.
        mTouchBoardPanel.showLastImg(path);
    }

    public void cleanLastImg() {
        mTouchBoardPanel.cleanLastImg();
    }

    /* ++++++++++++++++++++++++++++ 1.菜单面板 start +++++++++++++++++++++++++++++ */


    private void initTouchBoardPanel(boolean isShow) {
        // The touch board listener is installed only once; later calls only attach or detach the
        // board's root.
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
                    // The layout switches to recording mode before the listener hears of it, and
                    // switches back in the same order on stop.
                    showViewMode(Mode_recording);
                    if (mMenuPanelListener != null) {
                        mMenuPanelListener.onStartRecord();
                    }
                }

                @Override
                public void onStopRecord() {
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
        //-----
        if (isShow) {
            // Returns early when LayoutUtil.checkVissiable reports the root as shown, so the same
            // view is not added to lay_touchBoard a second time.
            if (LayoutUtil.checkVissiable(mTouchBoardPanel.getRoot())) {
                return;
            }
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lay_touchBoard.addView(mTouchBoardPanel.getRoot(), params);
        } else {
            LayoutUtil.removeView(mTouchBoardPanel.getRoot());
        }
    }

    /* ++++++++++++++++++++++++++++ 1.菜单面板 end +++++++++++++++++++++++++++++ */


    /* ++++++++++++++++++++++++++++ 2.底部条 start +++++++++++++++++++++++++++++ */

    private void hideAllTool() {
        // Each call passes false, which goes through showSubMenuPanel and detaches the shared
        // panel. The first call also creates all five tool panels, and afterwards the sub-menu
        // holds the level panel's view, since that call runs last.
        initMarkTool(false);
        initTool_ImgMode(false);
        initTool_Analyse(false);
        initTool_ColorStyle(false);
        initTool_Level(false);
    }

    /**
     * A new callback is built on every call, but it is installed only when the bar is first
     * created.
     */
    private void initBottomBar(boolean isShow) {
        //-----数据初始化
        BottomBar_Home.MyCallback mMyCallback = new BottomBar_Home.MyCallback() {
            // hideAllTool runs before the switch, so only the chosen tool can end up shown. On an
            // uncheck the chosen case also gets false, which leaves the sub-menu detached.
            @Override
            public void onCheck(boolean isChecked, ComTabItem comTabItem) {

                //隐藏其他所有面板
                hideAllTool();
                //1.触发事件
                switch (comTabItem.mId) {
                    // Id -1 is the parameter tab: it opens no tool and is always forwarded as
                    // onClick_param(0, isChecked), so the sub-menu stays hidden.
                    case -1:
                        if (mMenuPanelListener != null) {
                            mMenuPanelListener.onClick_param(0, isChecked);
                        }
                        break;

                    // Ids 0 to 4 map to the mark, image mode, analysis, palette and level tools;
                    // any other id only hides the tools.
                    case 0:
                        initMarkTool(isChecked);
                        break;
                    case 1:
                        initTool_ImgMode(isChecked);
                        break;
                    case 2:
                        initTool_Analyse(isChecked);
                        break;
                    case 3:
                        initTool_ColorStyle(isChecked);
                        break;
                    case 4:
                        initTool_Level(isChecked);
                        break;
                }
            }
        };

        if (mBottomBar_home == null) {
            mBottomBar_home = new BottomBar_Home(mContext);
            mBottomBar_home.setMyCallback(mMyCallback);
        }
        //-----
        if (isShow) {
            if (LayoutUtil.checkVissiable(mBottomBar_home.getRoot())) {
                return;
            }
            lay_toolBar.addView(mBottomBar_home.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            LayoutUtil.removeView(mBottomBar_home.getRoot());
        }
    }

    /**
     * 标记弹出面板
     */
    private void initMarkTool(boolean isShow) {
        // The listener is attached once on creation, but the title is set again on every call,
        // before the root is handed to showSubMenuPanel.
        if (mTool_MarkPanel == null) {
            mTool_MarkPanel = new Tool_MarkPanel(mContext);
            mTool_MarkPanel.setWaitTime(2000);
            mTool_MarkPanel.setCheckListener(new Tool_MarkPanel.CheckListioner() {
                @Override
                public void onChecked(int checkId, boolean isChecked) {
                    if (mMenuPanelListener == null) {
                        return;
                    }
                    mMenuPanelListener.onClick_mark(checkId, isChecked);
                }
            });
        }
        //-----
        mTool_MarkPanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_markUp));
        showSubMenuPanel(isShow, mTool_MarkPanel.getRoot());
    }

    /**
     * 图像模式弹出面板
     */
    private void initTool_ImgMode(boolean isShow) {
        if (mTool_ImgModePanel == null) {
            mTool_ImgModePanel = new Tool_ImgModePanel(mContext);
            mTool_ImgModePanel.setWaitTime(2000);
            //-----
            mTool_ImgModePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_image));
            // Four check listeners are passed in the order infrared, visible, ronghe, inner,
            // followed by the seek bar listener. Uncheck events and seek touch start and stop are
            // ignored.
            mTool_ImgModePanel.setCheckListioner(
                    new ComTabItem.CheckListioner() {
                        @Override
                        public void onChecked(ComTabItem comTabItem) {
                            if (mMenuPanelListener != null) {
                                mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_infrared);
                            }
                        }

                        @Override
                        public void unChecked(ComTabItem comTabItem) {

                        }
                    },
                    new ComTabItem.CheckListioner() {
                        @Override
                        public void onChecked(ComTabItem comTabItem) {
                            if (mMenuPanelListener != null) {
                                mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_visible);
                            }
                        }

                        @Override
                        public void unChecked(ComTabItem comTabItem) {

                        }
                    },
                    new ComTabItem.CheckListioner() {
                        @Override
                        public void onChecked(ComTabItem comTabItem) {
                            if (mMenuPanelListener != null) {
                                mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_ronghe);
                            }

                        }

                        @Override
                        public void unChecked(ComTabItem comTabItem) {

                        }
                    },
                    new ComTabItem.CheckListioner() {
                        @Override
                        public void onChecked(ComTabItem comTabItem) {
                            if (mMenuPanelListener != null) {
                                mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_inner);
                            }
                        }

                        @Override
                        public void unChecked(ComTabItem comTabItem) {

                        }
                    },
                    new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            if (mMenuPanelListener == null) {
                                return;
                            }
                            // Every progress change is forwarded with fromUser as given, so
                            // programmatic changes reach the listener too.
                            mMenuPanelListener.onProgressChanged(seekBar, progress, fromUser);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    }
            );
        }

        // Applied on every call, not just on creation, so the latest hasFuseBar value holds
        // whenever the panel is shown or hidden.
        this.mTool_ImgModePanel.SetFuseBarAble(hasFuseBar);
        //-----
        showSubMenuPanel(isShow, mTool_ImgModePanel.getRoot());
    }

    /**
     * Stores the flag and pushes it to the image mode panel if it already exists; otherwise
     * initTool_ImgMode applies the stored value when it creates the panel.
     */
    public void SetFuseBarAble(boolean isAble) {
        this.hasFuseBar =isAble;
        if(mTool_ImgModePanel!=null){
            this.mTool_ImgModePanel.SetFuseBarAble(isAble);
        }
    }


    /**
     * 分析工具
     */
    private void initTool_Analyse(boolean isShow) {
        if (mTool_AnalysePanel == null) {
            //------------
            mTool_AnalysePanel = new Tool_AnalysePanel(mContext);
            mTool_AnalysePanel.setCheckListener(new Tool_AnalysePanel.CheckListener() {
                @Override
                public void onChecked(int checkId, boolean isChecked) {
                    if (mMenuPanelListener == null) {
                        return;
                    }
                    // Only the item id is forwarded; the checked state is dropped here.
                    mMenuPanelListener.onClick_analyse(checkId);
                }
            });
        }
        //-----
        mTool_AnalysePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_measure));
        showSubMenuPanel(isShow, mTool_AnalysePanel.getRoot());
    }

    /**
     * 调色板
     */
    private void initTool_ColorStyle(boolean isShow) {
        if (mToolColorStylePanel == null) {
            mToolColorStylePanel = new Tool_ColorStylePanel(mContext);
            mToolColorStylePanel.setWaitTime(2000);

            // The preview is filled with the panel's default color map when it is created, before
            // any item is picked.
            mToolColorStylePanel.updateBitmap_imageView(mToolColorStylePanel.getDefaultColorMap());

            //------------
            mToolColorStylePanel.setCheckListener(new Tool_ColorStylePanel.CheckListioner() {
                @Override
                public void onChecked(ColorStyleItem checkId) {
                    if (mMenuPanelListener == null) {
                        return;
                    }
                    // Forwards the chosen item's id together with its color map.
                    mMenuPanelListener.onClick_colorStyle(checkId.mId, checkId.getColormap());
                }
            });
        }
        //-----
        mToolColorStylePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2, LangKey_Com.photo_menu_palette));
        showSubMenuPanel(isShow, mToolColorStylePanel.getRoot());
    }

    private void initTool_Level(boolean isShow) {
        if (mTool_LevelPanel == null) {
            mTool_LevelPanel = new Tool_LevelPanel(mContext);

            //------------
            mTool_LevelPanel.setCheckListener(new Tool_LevelPanel.LevelCheckListener() {
                @Override
                public void onCheck(int LevelMode) {
                    if (mMenuPanelListener == null) {
                        return;
                    }

                    mMenuPanelListener.onClick_colorScaleMode(LevelMode);
                }
            });
        }
        // Unlike the other tools, no title is set on this panel.
        showSubMenuPanel(isShow, mTool_LevelPanel.getRoot());
    }


    /* ++++++++++++++++++++++++++++ 2.底部条 end +++++++++++++++++++++++++++++ */


    /**
     * 视频录制时进入的页面模式，录制时隐藏底部条和子盘区域
     *
     * @param mViewMode
     */
    private void showViewMode(int mViewMode) {
        // Everything is first reset to the normal state, so only Mode_recording needs a branch;
        // INVISIBLE keeps the bars' space in the layout.
        lay_toolBar.setVisibility(View.VISIBLE);
        lay_subBoolBar.setVisibility(View.VISIBLE);
        mTouchBoardPanel.setViewMode_video_ing(false);

        if (mViewMode == Mode_recording) {
            lay_toolBar.setVisibility(View.INVISIBLE);
            lay_subBoolBar.setVisibility(View.INVISIBLE);
            mTouchBoardPanel.setViewMode_video_ing(true);
        }
    }


    /**
     * Clears the tab bar's checks and then hides every tool, leaving the sub-menu detached.
     */
    public void unCheckAll(){
        mBottomBar_home.unCheckAll();

        hideAllTool();
    }

    /**
     * 子盘（工具面板）,将其按照一个ElayoutParams方式显示。
     * 这不是通用方法显示的。
     * @param isShow
     * @param subMenuView
     */
    private void showSubMenuView_Old(boolean isShow, View subMenuView) {
        LayoutUtil.removeView(subMenuView);
        if (isShow) {
            // The panel gets two thirds of the device width, e.g. 1080 px wide gives 720 px, sits
            // at the bottom with a 5 dp bottom margin and a 12 dp left margin, and its height
            // wraps its content.
            int subPanelWidth = DeviceUtil.getDeviceWidth(mActivity) * 2 / 3;

            RelativeLayout.LayoutParams params4_subPanel = new RelativeLayout.LayoutParams(subPanelWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params4_subPanel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params4_subPanel.bottomMargin = DeviceUtil.dip2px(mContext, 5);
            params4_subPanel.leftMargin = DeviceUtil.dip2px(mContext, 12);
            lay_subBoolBar.addView(subMenuView, params4_subPanel);
        } else {
            LayoutUtil.removeView(subMenuView);
        }
    }



    /*-------------- 子盘面板展示 start -----------*/

    public void setSubMenuPanel(SubMenuPanel mSubMenuPanel){
        // Replaces the shared panel; initSubMenuPanel creates one only when none was set before it
        // runs.
        this.mSubMenuPanel=mSubMenuPanel;
    }
    private void showSubMenuPanel(boolean isShow,View subMenuView){
        // With no shared panel, tool views are never shown.
        if(mSubMenuPanel==null){
            return;
        }
        // setMenuView runs for both show and hide, so even hiding swaps the panel's content to
        // subMenuView, and a null view empties it.
        mSubMenuPanel.setMenuView(subMenuView);//新添加的子盘恢复到初始状态

        // Showing adds the shared root to lay_subBoolBar, which recording hides. The root is
        // detached first, since it may already be shown.
        if(isShow){
            LayoutUtil.removeView(mSubMenuPanel.getRoot());
            lay_subBoolBar.addView(mSubMenuPanel.getRoot());
        }else{
            LayoutUtil.removeView(mSubMenuPanel.getRoot());
        }
    }

    private void initSubMenuPanel(){
        if(mSubMenuPanel==null){
            mSubMenuPanel=new SubMenuPanel(mContext,mActivity);
            mSubMenuPanel.setMyListener(new SubMenuPanel.MyListener() {
                @Override
                public void onClose() {
                    // Close empties and detaches the panel and unchecks the bottom bar tabs, so the
                    // same tab can reopen it.
                    mBottomBar_home.unCheckAll();
                    // Passing null empties the panel as well as detaching it.
                    showSubMenuPanel(false,null);
                }
            });
        }

        // The panel starts empty and detached.
        showSubMenuPanel(false,null);
    }
    /*-------------- 子盘面板展示 end -----------*/




    /* ---------- 回调 Start-----------------*/

    public interface MenuPanelListener {
        void onCapture();


        void onClick_analyse(int which);//分析工具

        void onClick_mark(int which, boolean isChecked);//修改标记

        /**
         * Calls from this class always pass 0 as which.
         */
        void onClick_param(int which, boolean isChecked);//参数

        void onClick_Browser();//图片浏览

        /**
         * type is the picked ColorStyleItem's mId, and colormap comes from that item.
         */
        void onClick_colorStyle(int type,int[] colormap);//调色版（PS 调色板）

        /**
         * which is the level mode reported by the level panel.
         */
        void onClick_colorScaleMode(int which);//调色版，来源-数值模式。自动/平均

        /**
         * which is one of the MenuID.ImgMode types mapped in initTool_ImgMode.
         */
        void onClick_imgMode(int which);//图像模式

        void onClick_tuYa(boolean isChecked);

        /**
         * Forwarded from the image mode panel's seek bar.
         */
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);//透明条

        void onStartRecord();

        void onStopRecord();
    }


    /**
     * Does nothing while the analysis panel has not been created yet.
     */
    public void setChecked_contrastTab(boolean checked) {
        if (mTool_AnalysePanel != null) {
            mTool_AnalysePanel.setChecked_contrastTab(checked);
        }
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * Inbound listener for outside code: it copies state into the tool panels without showing
     * them, and methods with no panel state to copy are empty. A missing panel is created through
     * its init method with false, which also detaches the shared sub-menu panel, so any open tool
     * closes.
     */
    public MenuPanelListener mMenuPanelListener_4OutCall = new MenuPanelListener() {
        @Override
        public void onCapture() {
        }

        @Override
        public void onClick_analyse(int which) {
        }

        @Override
        public void onClick_mark(int which, boolean isChecked) {
            if (mTool_MarkPanel == null) {
                // After this call the panel exists, so the setItemCheck below is safe to run.
                initMarkTool(false);
            }
            mTool_MarkPanel.setItemCheck(which, isChecked);
        }

        @Override
        public void onClick_param(int which, boolean isChecked) {
        }

        @Override
        public void onClick_Browser() {
        }

        @Override
        public void onClick_colorStyle(int type,int[] colormap) {
            // Both branches set the default item; the first also creates the panel, hidden.
            if (mToolColorStylePanel == null) {
                initTool_ColorStyle(false);
                mToolColorStylePanel.setDefaultCheckItem(type);
            } else {
                mToolColorStylePanel.setDefaultCheckItem(type);
            }

        }

        @Override
        public void onClick_colorScaleMode(int which) {
            // Same pattern as the palette: create the level panel hidden if needed, then select
            // the given mode.
            if (mTool_LevelPanel == null) {
                initTool_Level(false);
                mTool_LevelPanel.setDefaultCheckItem(which);
            } else {
                mTool_LevelPanel.setDefaultCheckItem(which);
            }
        }

        @Override
        public void onClick_imgMode(int which) {
            if (mTool_ImgModePanel == null) {
                initTool_ImgMode(false);
                mTool_ImgModePanel.setDefaultCheckItem(which);
            } else {
                mTool_ImgModePanel.setDefaultCheckItem(which);
            }

            // Only the inner mode also updates the ronghe bar, which follows the stored hasFuseBar
            // flag.
            if(which== MenuID.ImgMode.Type_inner){
                mTool_ImgModePanel.showRongheBar(hasFuseBar);
            }
        }

        @Override
        public void onClick_tuYa(boolean isChecked) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The image mode panel is created hidden when needed; whether it is shown is left to
            // the bottom tab.
            if (mTool_ImgModePanel == null) {
                initTool_ImgMode(false);
            }
            // The progress value becomes the panel's ronghe rate.
            mTool_ImgModePanel.setRongheRate(progress);
        }

        @Override
        public void onStartRecord() {

        }

        @Override
        public void onStopRecord() {
        }
    };
}
