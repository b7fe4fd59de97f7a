/*
 * Builds the home screen's menu overlay: a touch board for capture, recording and browsing, a
 * bottom tab bar, and five tool panels that appear one at a time above the bar. Each panel is
 * created lazily by its init method on first use, then attached to or detached from
 * lay_subBoolBar. User actions inside the panels are relayed outward through the MenuPanelListener
 * passed to the constructor. The public mMenuPanelListener_4OutCall works the other way, letting
 * outside code push state such as the image mode or palette back into the panels. initView must
 * run before showLastImg, cleanLastImg or unCheckAll, since they use views it builds.
 */
package com.mitezo.uti320e.home;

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
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.bean.MenuID;
import com.mitezo.uti320e.language.LangHelp;
import com.mitezo.uti320e.setting.ColorStyleItem;
import com.mitezo.uti320e.setting.Tool_AnalysePanel;
import com.mitezo.uti320e.setting.Tool_ColorStylePanel;
import com.mitezo.uti320e.setting.Tool_ImgModePanel;
import com.mitezo.uti320e.setting.Tool_LevelPanel;
import com.mitezo.uti320e.setting.Tool_MarkPanel;

public class MenuPanel extends BaseWidget {
    /**
     * Receives every user action from the panels. Each callback null-checks it at the moment it
     * fires, so it may be null, and the check does not depend on when the callback was built.
     */
    MenuPanelListener mMenuPanelListener;

    /**
     * Outgoing menu events; mMenuPanelListener_4OutCall implements the same interface to take
     * state pushed in from outside.
     */
    public interface MenuPanelListener {
        void onCapture();

        /**
         * From the bottom bar, id is always 0 and isOn is the parameter tab's checked state.
         */
        void onClick_param(int id, boolean isOn);
        void onClick_imgMode(int type);
        void onClick_analyse(int menuID);
        /**
         * mode is the chosen ColorStyleItem's mId and colorMap is what its getColormap returns.
         */
        void onClick_colorStyle(int mode, int[] colorMap);
        void onClick_colorScaleMode(int mode);
        void onClick_Browser();
        void onClick_tuYa(boolean isOn);
        void onClick_mark(int menuId, boolean isOn);

        void onStartRecord();

        void onStopRecord();

        /**
         * Receives the image mode panel's seek bar events unchanged.
         */
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
    }

    /**
     * Container for the bottom tab bar, filled with the bar at full size.
     */
    LinearLayout lay_toolBar;
    /**
     * RelativeLayout where tool panels sit bottom-aligned; after each tab change at most one is
     * attached, because hideAllTool runs first.
     */
    RelativeLayout lay_subBoolBar;
    BottomBar_Home mBottomBar_home;
    Tool_MarkPanel mTool_MarkPanel;
    Tool_LevelPanel mTool_LevelPanel;
    Tool_ColorStylePanel mToolColorStylePanel;
    Tool_ImgModePanel mTool_ImgModePanel;
    Tool_AnalysePanel mTool_AnalysePanel;

    /**
     * Full-size container for the touch board, looked up as R.id.lay_menuBoard.
     */
    LinearLayout lay_touchBoard;
    TouchBoardPanel mTouchBoardPanel;

    /**
     * Stores the listener after the base constructor; the panel callbacks read this field only
     * when they fire.
     */
    public MenuPanel(Context context, Activity activity, MenuPanelListener mMenuPanelListener) {
        super(context, activity);

        this.mMenuPanelListener=mMenuPanelListener;
    }

    @Override
    protected View initView() {
        // Inflating with a null parent ignores the layout root's own layout params; whoever
        // attaches the view supplies them.
        View v = LayoutInflater.from(mContext).inflate(R.layout._320e_home_menu_panel, null);
        lay_toolBar = v.findViewById(R.id.lay_toolBar);
        lay_subBoolBar = v.findViewById(R.id.lay_subBoolBar);
        lay_touchBoard = v.findViewById(R.id.lay_menuBoard);

        // The touch board and the bottom bar are attached at once, while tool panels wait until a
        // tab is checked.
        initTouchBoardPanel(true);
        initBottomBar(true);
        return v;
    }

    /**
     * Delegates to the touch board, which exists only after initView has run.
     */
    public void showLastImg(String path) {
        mTouchBoardPanel.showLastImg(path);
    }

    public void cleanLastImg() {
        mTouchBoardPanel.cleanLastImg();
    }

    @Override
    protected void updateTheme() {}

    /**
     * Creates the touch board once and wires its capture, record and photo browser events to
     * mMenuPanelListener. With show true it attaches the board at full size; with false it
     * detaches it.
     */
    private void initTouchBoardPanel(boolean show){
        if (mTouchBoardPanel ==null){
            mTouchBoardPanel =new TouchBoardPanel(mContext);
            mTouchBoardPanel.setTouchBoardListener(new TouchBoardPanel.TouchBoardListener(){
                @Override
                public void onCapture() {
                    if(mMenuPanelListener!=null)
                    mMenuPanelListener.onCapture();
                }

                @Override
                public void onStartRecord() {
                    if(mMenuPanelListener!=null)
                    mMenuPanelListener.onStartRecord();
                }

                @Override
                public void onStopRecord() {
                    if(mMenuPanelListener!=null)
                    mMenuPanelListener.onStopRecord();
                }

                @Override
                public void onPhotoBrowser() {
                    if(mMenuPanelListener!=null)
                    mMenuPanelListener.onClick_Browser();
                }
            });
        }

        if (show){
            // Returns early when LayoutUtil.checkVissiable reports the root as visible, leaving
            // the attached view as it is.
            if (LayoutUtil.checkVissiable(mTouchBoardPanel.getRoot()))return;

            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            lay_touchBoard.addView(mTouchBoardPanel.getRoot(),params);
        }else {
            LayoutUtil.removeView(mTouchBoardPanel.getRoot());
        }
    }

    /**
     * Detaches every tool panel. Each init method builds its panel when it is null, so the first
     * call also constructs all five panels and sets their listeners, though none is shown.
     */
    private void hideAllTool() {
        initMarkTool(false);
        initTool_ImgMode(false);
        initTool_Analyse(false);
        initTool_ColorStyle(false);
        initTool_Level(false);
    }

    /**
     * A new callback object is built on every call but is set on the bar only when the bar is
     * first created.
     */
    private void initBottomBar(boolean show) {

        BottomBar_Home.MyCallback callback=new BottomBar_Home.MyCallback() {
            @Override
            public void onCheck(boolean isChecked, final ComTabItem item) {

                // Hiding first keeps at most one panel on screen. Checking tab 2 removes all
                // panels, then initTool_Analyse(true) adds the analyse panel. Unchecking tab 2
                // removes all, and initTool_Analyse(false) leaves none.
                hideAllTool();
                // -1 is the parameter tab; 0..4 open the mark, image mode, analyse, palette and level panels
                switch (item.mId){
                    // The parameter tab only forwards its state and opens no panel; any id outside
                    // -1..4 just hides the panels.
                    case -1 :
                        if(mMenuPanelListener!=null) {
                            mMenuPanelListener.onClick_param(0, isChecked);
                        }
                        break;

                    case 0 :
                        initMarkTool(isChecked);
                        break;
                    case 1 :
                        initTool_ImgMode(isChecked);
                        break;
                    case 2 :
                        initTool_Analyse(isChecked);
                        break;
                    case 3 :
                        initTool_ColorStyle(isChecked);
                        break;
                    case 4 :
                        initTool_Level(isChecked);
                        break;

                }
            }
        };

        if (mBottomBar_home==null){
            mBottomBar_home =new BottomBar_Home(mContext);
            mBottomBar_home.setMyCallback(callback);
        }

        if (show){
            if (LayoutUtil.checkVissiable(mBottomBar_home.getRoot()))return;

            lay_toolBar.addView(mBottomBar_home.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        }else {

            LayoutUtil.removeView(mBottomBar_home.getRoot());
        }

    }

    /**
     * Builds the mark panel once and forwards each item toggle with its id and checked state. The
     * title is reloaded from LangHelp on every call, whether showing or hiding.
     */
    private void initMarkTool(boolean show) {

        if (mTool_MarkPanel == null) {
            mTool_MarkPanel = new Tool_MarkPanel(mContext);
            mTool_MarkPanel.setCheckListener(new Tool_MarkPanel.CheckListioner(){
                @Override
                public void onChecked(int menuId, boolean isChecked) {


                    if (mMenuPanelListener==null)return;
                    mMenuPanelListener.onClick_mark(menuId,isChecked);

                }
            });
        }

        mTool_MarkPanel.setTxt_title(LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_menu_markUp));

        if (show){
            if (LayoutUtil.checkVissiable(mTool_MarkPanel.getRoot()))return;

            // The width is two thirds of the device width, multiplied before the integer division,
            // so a width of 1080 gives 720. The panel sits at the bottom, 5dp up and 12dp in from
            // the left.
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity)*2/3,RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin=DeviceUtil.dip2px(mContext,5);
            params.leftMargin=DeviceUtil.dip2px(mContext,12);
            lay_subBoolBar.addView(mTool_MarkPanel.getRoot(),params);
        }else{
            LayoutUtil.removeView(mTool_MarkPanel.getRoot());
        }

    }

    /**
     * Builds the image mode panel once. The four check listeners map in order to
     * MenuID.ImgMode.Type_infrared, Type_visible, Type_ronghe and Type_inner, and unchecking does
     * nothing. Unlike the other titled panels, its title is set only at creation.
     */
    private void initTool_ImgMode(boolean show ) {
        if (mTool_ImgModePanel == null) {
            mTool_ImgModePanel = new Tool_ImgModePanel(mContext);
            mTool_ImgModePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_menu_image));
            mTool_ImgModePanel.setCheckListioner(new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem item) {
                    if (mMenuPanelListener==null)return;
                    mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_infrared);
                }
                @Override
                public void unChecked(ComTabItem item) {
                }
            },new ComTabItem.CheckListioner(){
                @Override
                public void onChecked(ComTabItem item) {
                    if (mMenuPanelListener==null)return;
                    mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_visible);
                }
                @Override
                public void unChecked(ComTabItem item) {
                }
            },new ComTabItem.CheckListioner(){
                @Override
                public void onChecked(ComTabItem item) {
                    if (mMenuPanelListener==null)return;
                    mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_ronghe);
                }
                @Override
                public void unChecked(ComTabItem item) {
                }
            },new ComTabItem.CheckListioner(){
                @Override
                public void onChecked(ComTabItem item) {
                    if (mMenuPanelListener==null)return;
                    mMenuPanelListener.onClick_imgMode(MenuID.ImgMode.Type_inner);
                }
                @Override
                public void unChecked(ComTabItem item) {
                }
            },new SeekBar.OnSeekBarChangeListener(){
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                    if (mMenuPanelListener==null)return;
                    mMenuPanelListener.onProgressChanged(seekBar,i,fromUser);
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }

        if (show) {
            if (LayoutUtil.checkVissiable(mTool_ImgModePanel.getRoot()))return;

            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity)*2/3,RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin=DeviceUtil.dip2px(mContext,5);
            params.leftMargin=DeviceUtil.dip2px(mContext,12);
            lay_subBoolBar.addView(mTool_ImgModePanel.getRoot(),params);
        }else {
            LayoutUtil.removeView(mTool_ImgModePanel.getRoot());
        }
    }

    /**
     * Forwards only the checked item's menu id. isChecked is dropped, so checking and unchecking
     * send the same call.
     */
    private void initTool_Analyse(boolean show){
        if (mTool_AnalysePanel==null){
            mTool_AnalysePanel =new Tool_AnalysePanel(mContext);
            mTool_AnalysePanel.setCheckListener(new Tool_AnalysePanel.CheckListener() {
                @Override
                public void onChecked(int menuId, boolean isChecked) {
                    if (mMenuPanelListener==null)return;
                    mMenuPanelListener.onClick_analyse(menuId);
                }
            });
        }

        mTool_AnalysePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_menu_measure));

        if (show){
            if (LayoutUtil.checkVissiable(mTool_AnalysePanel.getRoot()))return;

            // The analyse and palette panels span the device width less the 12dp left margin, so
            // they end at the right edge.
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext,12),RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin=DeviceUtil.dip2px(mContext,5);
            params.leftMargin=DeviceUtil.dip2px(mContext,12);
            lay_subBoolBar.addView(mTool_AnalysePanel.getRoot(),params);
        }else {
            LayoutUtil.removeView(mTool_AnalysePanel.getRoot());
        }

    }

    /**
     * On first build, the panel's image is drawn from its default colour map before any item is
     * chosen.
     */
    private void initTool_ColorStyle(boolean show) {
        if (mToolColorStylePanel == null) {
            mToolColorStylePanel = new Tool_ColorStylePanel(mContext);

            mToolColorStylePanel.updateBitmap_imageView(mToolColorStylePanel.getDefaultColorMap());
            mToolColorStylePanel.setCheckListener(new Tool_ColorStylePanel.CheckListioner() {
                @Override
                public void onChecked(ColorStyleItem item) {
                    if (mMenuPanelListener==null)return;
                    mMenuPanelListener.onClick_colorStyle(item.mId,item.getColormap());
                }
            });
        }

        mToolColorStylePanel.setTxt_title(LangHelp.getValueByKey(mContext, 2,LangKey_Com.photo_menu_palette));

        if (show) {
            if (LayoutUtil.checkVissiable(mToolColorStylePanel.getRoot()))return;

            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity) - DeviceUtil.dip2px(mContext,12),RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin=DeviceUtil.dip2px(mContext,5);
            params.leftMargin=DeviceUtil.dip2px(mContext,12);
            lay_subBoolBar.addView(mToolColorStylePanel.getRoot(),params);
        }else {
            LayoutUtil.removeView(mToolColorStylePanel.getRoot());
        }
    }

    /**
     * Forwards the chosen level mode; no title is set for this panel.
     */
    private void initTool_Level(boolean show) {
        if (mTool_LevelPanel == null) {
            mTool_LevelPanel = new Tool_LevelPanel(mContext);
            mTool_LevelPanel.setCheckListener(new Tool_LevelPanel.LevelCheckListener() {
                @Override
                public void onCheck(int mode) {
                    if(mMenuPanelListener!=null)
                    mMenuPanelListener.onClick_colorScaleMode(mode);
                }
            });
        }

        if (show){
            if (LayoutUtil.checkVissiable(mTool_LevelPanel.getRoot()))return;

            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(DeviceUtil.getDeviceWidth(mActivity)*2/3,RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin=DeviceUtil.dip2px(mContext,5);
            params.leftMargin=DeviceUtil.dip2px(mContext,12);
            lay_subBoolBar.addView(mTool_LevelPanel.getRoot(),params);
        }else {
            LayoutUtil.removeView(mTool_LevelPanel.getRoot());
        }

    }

    /**
     * Read only by mMenuPanelListener_4OutCall.onClick_imgMode, to decide whether the inner mode
     * shows the ronghe bar; it defaults to true.
     */
    boolean hasFuseBar=true;
    public void SetFuseBarAble(boolean hasFuseBar) {
        this.hasFuseBar = hasFuseBar;
    }

    /**
     * Lets outside code mirror state into the panels, building hidden ones when needed. Its
     * handlers never call mMenuPanelListener directly, and the empty ones ignore their events.
     */
    public MenuPanelListener mMenuPanelListener_4OutCall =new MenuPanelListener() {

        @Override
        public void onClick_param(int id, boolean isOn) {

        }

        @Override
        public void onClick_imgMode(int type) {
            // Calling with show false builds the panel without attaching it, so the selection is
            // already set when the tab opens later. Both branches make the same call.
            if (mTool_ImgModePanel==null){
                initTool_ImgMode(false);
                mTool_ImgModePanel.setDefaultCheckItem(type);
            }else {
                mTool_ImgModePanel.setDefaultCheckItem(type);
            }

            // Only the inner mode touches the ronghe bar; any other type leaves the bar's state as
            // it was.
            if (type==MenuID.ImgMode.Type_inner){
                mTool_ImgModePanel.showRongheBar(hasFuseBar);
            }
        }

        @Override
        public void onClick_analyse(int menuID) {

        }

        // colormap is not used here; only mode picks the checked item.
        @Override
        public void onClick_colorStyle(int mode,int[] colormap) {
            if (mToolColorStylePanel==null){
                initTool_ColorStyle(false);
                mToolColorStylePanel.setDefaultCheckItem(mode);
            }else{
                mToolColorStylePanel.setDefaultCheckItem(mode);
            }

        }

        @Override
        public void onClick_colorScaleMode(int mode) {

            // Same pattern as the image mode handler: build the level panel hidden if needed, then
            // set its checked item.
            if(mTool_LevelPanel==null){
                initTool_Level(false);
                mTool_LevelPanel.setDefaultCheckItem(mode);
            }else{
                mTool_LevelPanel.setDefaultCheckItem(mode);
            }

        }

        @Override
        public void onClick_mark(int menuId, boolean isOn) {
            // Builds the mark panel hidden if needed, so setItemCheck has a panel to act on.
            if (mTool_MarkPanel==null) {
                initMarkTool(false);
            }
            mTool_MarkPanel.setItemCheck(menuId, isOn);

        }

        @Override
        public void onCapture() {

        }

        @Override
        public void onClick_Browser() {

        }

        @Override
        public void onClick_tuYa(boolean isOn) {

        }

        @Override
        public void onStartRecord() {

        }

        @Override
        public void onStopRecord() {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The image mode panel is built hidden here if needed, so setRongheRate never runs on
            // a null panel; whether it is shown is left to the bottom tab.
            if (mTool_ImgModePanel == null) {
                initTool_ImgMode(false);
            }
            mTool_ImgModePanel.setRongheRate(progress);
        }
    };

    /**
     * Needs initView to have run, since mBottomBar_home is created there. It unchecks the tabs
     * first, then detaches every panel.
     */
    public void unCheckAll() {
        mBottomBar_home.unCheckAll();
        hideAllTool();
    }

    /**
     * Does nothing until the analyse panel has been built, either by its tab or by hideAllTool.
     */
    public void setChecked_contrastTab(boolean b) {
        if (mTool_AnalysePanel!=null){
            mTool_AnalysePanel.setChecked_contrastTab(b);
        }
    }

}
