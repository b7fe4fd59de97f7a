/*
 * View holder of the 384E+ live screen (MainActy_ut384e). It inflates ut384e_home, groups the
 * tool bar and panel buttons into ordered lists and routes their clicks into small selection
 * states. Each click changes one state and calls a matching check...Style method, which repaints
 * the icons and pushes the state into the AnalysisLayout, the PaletteBar and the popups. Choices
 * that concern the camera or the screen (light mode, palette, parameters, capture, projection,
 * super-resolution, settings, album, back) go to the host through HomeViewCall. The handlers of
 * the page (Handle_capture, Handle_record, Handle_setFreeze, ...) read the public views and
 * states directly.
 */
package com.mitezo.device.ut384eplus.page.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.example.mybasemodule.mView.MyImageView;
import com.example.mybasemodule.utils.other.PathUtils;
import com.example.mybasemodule.utils.other.ScreenUtils;
import com.example.mybasemodule.utils.popup.AnalysisInfoPopup;
import com.example.mybasemodule.utils.widget.HorizontalWheelPicker.HorizontalPickerView_TextItem;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.device.R;
import com.mitezo.device.ut384eplus.bean.AnalysisBean;
import com.mitezo.device.ut384eplus.bean.AnalysisBeanSet;
import com.mitezo.device.ut384eplus.bean.CompareBean;
import com.mitezo.device.ut384eplus.bean.constant.CaptureMode;
import com.mitezo.device.ut384eplus.bean.constant.LightMode;
import com.mitezo.device.ut384eplus.bean.constant.ProjectionMode;
import com.mitezo.device.ut384eplus.bean.constant.TempMode;
import com.mitezo.device.ut384eplus.widget.AnalysisLayout;
import com.mitezo.device.ut384eplus.widget.PaletteBar;
import com.mitezo.device.x640.baen.JSON.ParameterSetting;
import com.mitezo.device.x640.config.Config_384EPlus;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.utils.MyStrUtils;
import com.mitezo.device.x640.utils.PalettesRGB888;
import com.mitezo.device.x640.utils.ParameterUtils;
import com.mitezo.device.x640.utils.TempMath_x640;
import com.mitezo.device.x640.utils.popup.picker.ParameterPickerPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 实时界面的控制
 * 绑定 选项添加监听
 */
public class HomeView extends BaseWidget {
    /**
     * Views are bound in initView, which runs inside the base constructor, so none of these has an
     * initializer (it would overwrite the bound view).
     */
    public MyImageView iv_main_View;
    /**
     * Its touch, temperature, PIP and scale callbacks are wired in initOtherView. Touching it can
     * change FocusIndex.
     */
    public AnalysisLayout mAnalysisView_RT;
    /**
     * Its two cursor positions are fractions from 0 to 1. They drive both the colour map and the
     * temperature labels.
     */
    public PaletteBar paletteBar;
    public ImageView iv_alarmView_main;
    public TextView tv_ActRt_delayText;
    public ImageButton ib_capture, ib_toImageAlbum, ib_changeMode, ib_ActRT_setting, ib_ActRT_SR, ib_back;
    /**
     * Holds three mode labels; the selected index becomes captureMode.
     */
    public HorizontalPickerView_TextItem captureModeView;
    LinearLayout llFunctionLayout, llToobarActRT;
    Space spacerActRT;
    /**
     * Sized to the image frame in initView and in the two update...FrameLayout methods.
     */
    FrameLayout fl_ActRT;
    /**
     * Button lists whose order is fixed by initView; position k of the tool bar stands for
     * FocusIndex k + 1 (temperature mode, light, tool, parameter, palette).
     */
    public List<ImageButton> mViewList_toolBar, mViewList_tmpMode, mViewList_LightMode, mViewList_anyTool, mViewList_Palette, mViewList_Parameter;
    /**
     * Image frame size in pixels: the screen width and the height of the 384x288 frame at that
     * width.
     */
    public int ImgView_W, ImgView_H;

    /**
     * Shown by updateTheme and refilled by updateAnalysisInfoPopup. It is dismissed when analysis
     * turns off, and in onDestroy.
     */
    public AnalysisInfoPopup analysisInfoPopup;
    /**
     * Opened and closed only from checkParameterItemStyle, anchored on the first parameter button.
     */
    public ParameterPickerPopup mParameterPickerPopup;
    /**
     * Measurement parameters edited by the parameter picker, restored from the Parameter_ keys
     * that HomeHandle.saveParamSett writes.
     */
    ParameterSetting parameterSetting;

    /**
     * This class only reads projectionMode. Screen hides the analysis layer, and Bilateral lets
     * updateTheme show the popup.
     */
    public ProjectionMode projectionMode = ProjectionMode.Bilateral;
    public LightMode lightMode = LightMode.IR;
    /**
     * Auto makes the palette bar spread over the full range, with cursors at 0 and 1.
     */
    public TempMode tempMode = TempMode.Auto;
    /**
     * Open tool bar panel, 0 for none. The palette index is one-based and defaults to 4; callers
     * subtract 1 for the palette number.
     */
    public int FocusIndex = 0;
    public int FocusIndex_PaletteItem = 4;
    /**
     * FocusIndex_ParameterItem is 0 for none, or 1 to 8 for the chosen parameter button.
     */
    int FocusIndex_ToolItem = 0, FocusIndex_ParameterItem = 0;
    /**
     * The 384E+ has no touch focus, so the analysis layer keeps its touch whenever the image is
     * live.
     */
    public boolean onTouchFocus = false;
    /**
     * Set only through setFreeze. While true, bean touch stays off even with the tool panel open.
     */
    boolean isFreeze = false;
    /**
     * Starts at Mode_Capture, follows the capture mode wheel, and is passed to the host on each
     * shutter tap.
     */
    int captureMode = CaptureMode.Mode_Capture;
    /**
     * Null until setHomeViewCall runs; each use checks for null, so clicks before that reach only
     * the local states.
     */
    HomeViewCall mHomeViewCall;

    public HomeView(Context context, Activity activity) {
        super(context, activity);
        // The lists filled by initView are wired only now, after the field initializers ran.
        initOtherView();
        // Must follow initView, because it walks the six button lists that initView filled.
        bindClick();
        // With FocusIndex 0 this hides every panel and runs each check...Style once. That sets the
        // icons, the analysis visibility, the picker state and the palette map.
        checkToolBarStyle();
    }

    @Override
    protected View initView() {
        // Inflated without a parent; BaseWidget receives the root view as its return value.
        View myView = View.inflate(mContext, R.layout.ut384e_home, null);
        iv_main_View = myView.findViewById(R.id.iv_main_View);
        mAnalysisView_RT = myView.findViewById(R.id.AnalysisView_RT);
        paletteBar = myView.findViewById(R.id.paletteBar);
        iv_alarmView_main = myView.findViewById(R.id.iv_alarmView_main);
        tv_ActRt_delayText = myView.findViewById(R.id.tv_ActRt_delayText);
        ib_capture = myView.findViewById(R.id.ib_capture);
        ib_toImageAlbum = myView.findViewById(R.id.ib_toImageAlbum);
        ib_changeMode = myView.findViewById(R.id.ib_changeMode);
        ib_ActRT_setting = myView.findViewById(R.id.ib_ActRT_setting);
        ib_ActRT_SR = myView.findViewById(R.id.ib_ActRT_SR);
        ib_back = myView.findViewById(R.id.ib_back);
        captureModeView = myView.findViewById(R.id.captureModeView);
        llFunctionLayout = myView.findViewById(R.id.llFunctionLayout);
        llToobarActRT = myView.findViewById(R.id.ll_ToobarActRT);
        spacerActRT = myView.findViewById(R.id.spacerActRT);
        fl_ActRT = myView.findViewById(R.id.fl_ActRT);

        // The frame takes the full screen width and the height of the sensor's aspect ratio.
        ImgView_W = ScreenUtils.getScreenWidth(mContext);
        // Integer arithmetic multiplies before it divides, so the result truncates. A 1080-pixel
        // width gives 1080 * 288 / 384 = 810.
        ImgView_H = ImgView_W * Config_384EPlus.HEIGHT / Config_384EPlus.WIDTH;
        fl_ActRT.setLayoutParams(new LinearLayout.LayoutParams(ImgView_W, ImgView_H));

        mViewList_toolBar = new ArrayList<>();
        mViewList_tmpMode = new ArrayList<>();
        mViewList_LightMode = new ArrayList<>();
        mViewList_anyTool = new ArrayList<>();
        mViewList_Palette = new ArrayList<>();
        mViewList_Parameter = new ArrayList<>();
        // The id order fixes each button's meaning. For example ib_toolBarItem_3 is position 2,
        // which is FocusIndex 3, the tool panel.
        addButtons(myView, mViewList_toolBar, new int[]{R.id.ib_toolBarItem_1, R.id.ib_toolBarItem_2, R.id.ib_toolBarItem_3, R.id.ib_toolBarItem_4, R.id.ib_toolBarItem_5});
        // Position plus one is passed to TempMode.create, so this order must follow TempMode's
        // values.
        addButtons(myView, mViewList_tmpMode, new int[]{R.id.ib_tmpMode_item_1, R.id.ib_tmpMode_item_2, R.id.ib_tmpMode_item_3, R.id.ib_tmpMode_item_4, R.id.ib_tmpMode_item_5, R.id.ib_tmpMode_item_6});
        addButtons(myView, mViewList_LightMode, new int[]{R.id.ib_LightMode_item_1, R.id.ib_LightMode_item_2, R.id.ib_LightMode_item_3, R.id.ib_LightMode_item_4, R.id.ib_LightMode_item_5, R.id.ib_LightMode_item_6});
        addButtons(myView, mViewList_anyTool, new int[]{R.id.ib_tool_item_1, R.id.ib_tool_item_2, R.id.ib_tool_item_3, R.id.ib_tool_item_4, R.id.ib_tool_item_5});
        // Eight buttons, matching the eight entries of the icon, focus and key arrays in
        // checkParameterItemStyle. Adding a button without extending those arrays would throw an
        // index error.
        addButtons(myView, mViewList_Parameter, new int[]{R.id.ib_parameter_item_1, R.id.ib_parameter_item_2, R.id.ib_parameter_item_3, R.id.ib_parameter_item_4, R.id.ib_parameter_item_5, R.id.ib_parameter_item_6, R.id.ib_parameter_item_7, R.id.ib_parameter_item_8});
        // Ten palettes. Position plus one is FocusIndex_PaletteItem, and that minus one is the
        // palette number given to PalettesRGB888.
        addButtons(myView, mViewList_Palette, new int[]{R.id.ib_PaletteItem_1, R.id.ib_PaletteItem_2, R.id.ib_PaletteItem_3, R.id.ib_PaletteItem_4, R.id.ib_PaletteItem_5, R.id.ib_PaletteItem_6, R.id.ib_PaletteItem_7, R.id.ib_PaletteItem_8, R.id.ib_PaletteItem_9, R.id.ib_PaletteItem_10});
        return myView;
    }

    /**
     * Adds the buttons of the given ids in that order.
     */
    private void addButtons(View myView, List<ImageButton> list, int[] ids) {
        for (int id : ids) {
            // A missing id adds null; bindClick would then throw when it sets that button's
            // listener.
            list.add(myView.findViewById(id));
        }
    }

    private void initOtherView() {
        captureModeView.clearItem();
        captureModeView.addItem(mContext.getString(R.string.main_mode_bar_1));
        captureModeView.addItem(mContext.getString(R.string.main_mode_bar_2));
        captureModeView.addItem(mContext.getString(R.string.main_mode_bar_3));
        // Starts the wheel on captureMode, so the wheel and the field agree before any scroll.
        captureModeView.setItemIndex(captureMode);
        captureModeView.registerCallback(mode -> {
            // Stored before the host is told, so a later shutter tap sends the new mode even
            // without a host.
            captureMode = mode;
            if (mHomeViewCall != null) mHomeViewCall.onCaptureModeChange(mode);
        });

        analysisInfoPopup = new AnalysisInfoPopup(mContext);
        // Each temperature update refreshes the popup. updateAnalysisInfoPopup posts its work to
        // the UI thread itself.
        mAnalysisView_RT.setUpdateTempListener(value -> updateAnalysisInfoPopup());
        mAnalysisView_RT.setPipSizeListener((startX, startY, endX, endY) -> {
            // The PIP rectangle's corners go to the host unchanged.
            if (mHomeViewCall != null) mHomeViewCall.onPipChange(startX, startY, endX, endY);
        });
        mAnalysisView_RT.setOnScaleListener(scale -> {
            // The image gets the layer's scale factor, so the picture and the analysis shapes zoom
            // together.
            iv_main_View.setScaleX(scale);
            iv_main_View.setScaleY(scale);
        });
        mAnalysisView_RT.setOnTouchBeanListener(callbackType -> {
            // Touching a bean opens the tool panel; touching elsewhere closes the panels and drops
            // the bean focus.
            if (callbackType == AnalysisLayout.CallbackType.TouchBean) {
                // FocusIndex 3 opens the tool panel, which also turns bean touch on through
                // checkToolItemStyle.
                FocusIndex = 3;
            } else if (callbackType == AnalysisLayout.CallbackType.EndEdge) {
                FocusIndex_ToolItem = 0;
            } else if (callbackType == AnalysisLayout.CallbackType.TouchOther) {
                FocusIndex = 0;
                mAnalysisView_RT.getAnalysisBeanSet().cancelFocus();
            }
            // Runs for every callback type, including those not matched above, so the panels
            // always follow FocusIndex.
            checkToolBarStyle();
        });
        // Flipping reverses the palette direction, so the colour map is rebuilt.
        paletteBar.setOnFlipListener(flip -> updatePaletteMap());
        paletteBar.setPaletteChangListener((up, down) -> {
            // The labels are updated on the calling thread, while the map rebuild is posted to the
            // UI thread.
            updatePaletteBar_Ui();
            mActivity.runOnUiThread(this::updatePaletteMap);
        });

        parameterSetting = new ParameterSetting();
        // Each read falls back to the object's own current value, so a key never saved keeps
        // ParameterSetting's default.
        parameterSetting.setEms(MKV.getFloat("Parameter_ems", parameterSetting.getEms()));
        parameterSetting.setReflexTemp(MKV.getFloat("Parameter_reflexTemp", parameterSetting.getReflexTemp()));
        parameterSetting.setDistance(MKV.getFloat("Parameter_distance", parameterSetting.getDistance()));
        parameterSetting.setHum(MKV.getFloat("Parameter_hum", parameterSetting.getHum()));
        parameterSetting.setTempEnv(MKV.getFloat("Parameter_tempEnv", parameterSetting.getTempEnv()));
        parameterSetting.setTempAir(MKV.getFloat("Parameter_tempAir", parameterSetting.getTempAir()));
        parameterSetting.setAirTrans(MKV.getFloat("Parameter_airTrans", parameterSetting.getAirTrans()));
        // The popup gets this same parameterSetting instance and edits it in place.
        mParameterPickerPopup = new ParameterPickerPopup(mActivity, parameterSetting, new ParameterUtils());
        mParameterPickerPopup.registerCallback(() -> {
            // The host gets that same shared instance, not a copy, after each change.
            if (mHomeViewCall != null) mHomeViewCall.onParamChange(parameterSetting);
        });
        // Draws the first colour map from the default palette 4, which is palette number 3.
        updatePaletteMap();
    }

    private void bindClick() {
        // All buttons of one list share a handler, which finds the tapped button's position with
        // indexOf.
        for (ImageButton ib : mViewList_toolBar) ib.setOnClickListener(this::onToolBarItemClick);
        for (ImageButton ib : mViewList_tmpMode) ib.setOnClickListener(this::onTmpModeItemClick);
        for (ImageButton ib : mViewList_LightMode) ib.setOnClickListener(this::onLightModeItemClick);
        for (ImageButton ib : mViewList_anyTool) ib.setOnClickListener(this::onToolItemClick);
        for (ImageButton ib : mViewList_Parameter) ib.setOnClickListener(this::onParameterItemClick);
        for (ImageButton ib : mViewList_Palette) ib.setOnClickListener(this::onPaletteItemClick);

        // The capture button shrinks while pressed; the click itself goes to the host with the
        // chosen capture mode.
        ib_capture.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ib_capture.setScaleX(0.9f);
                ib_capture.setScaleY(0.9f);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                ib_capture.setScaleX(1f);
                ib_capture.setScaleY(1f);
            }
            // Returning false leaves the touch unconsumed. The click listener below still receives
            // the tap; returning true would stop it.
            return false;
        });
        ib_capture.setOnClickListener(v -> {
            if (mHomeViewCall != null) mHomeViewCall.onCaptureClick(captureMode);
        });
        ib_back.setOnClickListener(v -> {
            if (mHomeViewCall != null) mHomeViewCall.onBackClick();
        });
        ib_ActRT_SR.setOnClickListener(v -> {
            if (mHomeViewCall != null) mHomeViewCall.onClick_SR();
        });
        ib_changeMode.setOnClickListener(v -> {
            if (mHomeViewCall != null) mHomeViewCall.onProjectModeChange();
        });
        ib_ActRT_setting.setOnClickListener(v -> {
            if (mHomeViewCall != null) mHomeViewCall.onSettingClick();
        });
        ib_toImageAlbum.setOnClickListener(v -> {
            if (mHomeViewCall != null) mHomeViewCall.onClick_toImageAlbum();
        });
    }

    public void setHomeViewCall(HomeViewCall homeViewCall) {
        mHomeViewCall = homeViewCall;
    }

    //region 顶部栏
    public void onToolBarItemClick(View old) {
        // A tap opens that button's panel; a tap on the open panel's button closes it.
        int index = mViewList_toolBar.indexOf(old) + 1;
        // For example, with FocusIndex 2 a tap on button 2 gives 0, and a tap on button 4 gives 4.
        FocusIndex = FocusIndex != index ? index : 0;
        checkToolBarStyle();
    }

    public void checkToolBarStyle() {
        // Assumes exactly five tool bar buttons in initView's order.
        ImageButton ib_tmpMode = mViewList_toolBar.get(0);
        ImageButton ib_light = mViewList_toolBar.get(1);
        ImageButton ib_tool = mViewList_toolBar.get(2);
        ImageButton ib_parameter = mViewList_toolBar.get(3);
        ImageButton ib_palette = mViewList_toolBar.get(4);
        // A disabled button (screen projection) shows gray, the open panel's button its
        // highlighted icon.
        setToolBarIcon(ib_tmpMode, 1, com.example.mybasemodule.R.drawable.ic_tem_mode_gray_, com.example.mybasemodule.R.drawable.ic_tem_mode_enable, com.example.mybasemodule.R.drawable.ic_tem_mode_);
        setToolBarIcon(ib_light, 2, com.example.mybasemodule.R.drawable.ic_light_gray_, com.example.mybasemodule.R.drawable.ic_light_enable, com.example.mybasemodule.R.drawable.ic_light_);
        setToolBarIcon(ib_tool, 3, com.example.mybasemodule.R.drawable.ic_tool_gray_, com.example.mybasemodule.R.drawable.ic_tool_enable, com.example.mybasemodule.R.drawable.ic_tool_);
        setToolBarIcon(ib_parameter, 4, com.example.mybasemodule.R.drawable.ic_parameter_gray_, com.example.mybasemodule.R.drawable.ic_parameter_enable, com.example.mybasemodule.R.drawable.ic_parameter_);
        setToolBarIcon(ib_palette, 5, com.example.mybasemodule.R.drawable.ic_palette_gray_, com.example.mybasemodule.R.drawable.ic_palette_enable, com.example.mybasemodule.R.drawable.ic_palette_);
        checkScrollViewVisible();
    }

    private void setToolBarIcon(ImageButton ib, int index, int gray, int focus, int normal) {
        // A disabled button shows gray even when its panel is open.
        if (!ib.isEnabled()) {
            ib.setImageResource(gray);
        } else {
            ib.setImageResource(FocusIndex == index ? focus : normal);
        }
    }

    // 选择顶部栏后联动界面
    void checkScrollViewVisible() {
        // FocusIndex holds a single value, so at most one panel is visible at a time.
        root.findViewById(R.id.ly_tmpMode).setVisibility(FocusIndex == 1 ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.ly_light).setVisibility(FocusIndex == 2 ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.hs_tool).setVisibility(FocusIndex == 3 ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.hs_parameter).setVisibility(FocusIndex == 4 ? View.VISIBLE : View.GONE);
        HorizontalScrollView hs_palette = root.findViewById(R.id.hs_palette);
        hs_palette.setVisibility(FocusIndex == 5 ? View.VISIBLE : View.GONE);
        // The palette bar's mask takes touches only while the temperature mode panel is open.
        paletteBar.enableMaskTouch(FocusIndex == 1);
        // Every panel is restyled, even hidden ones. Their side effects (PIP touch, bean touch,
        // picker visibility, palette map) depend on FocusIndex.
        checkTmpModeItemStyle();
        checkLightModeItemStyle();
        checkToolItemStyle();
        checkParameterItemStyle();
        checkPaletteItemStyle();
    }
    //顶部栏 end

    //region 温度模式
    public void onTmpModeItemClick(View old) {
        // Every mode but Auto toggles back to Auto.
        TempMode chosen = TempMode.create(mViewList_tmpMode.indexOf(old) + 1);
        // For example, Up chosen while in Auto gives Up, and a second tap on Up gives Auto.
        tempMode = tempMode != chosen ? chosen : TempMode.Auto;
        checkTmpModeItemStyle();
    }

    void checkTmpModeItemStyle() {
        int[] icons = {com.example.mybasemodule.R.drawable.ic_tmp_mode1_, com.example.mybasemodule.R.drawable.ic_tmp_mode2_,
                com.example.mybasemodule.R.drawable.ic_tmp_mode3_, com.example.mybasemodule.R.drawable.ic_tmp_mode4_,
                com.example.mybasemodule.R.drawable.ic_tmp_mode5_, com.example.mybasemodule.R.drawable.ic_tmp_mode6_};
        int[] enabled = {com.example.mybasemodule.R.drawable.ic_tmp_mode1_enable, com.example.mybasemodule.R.drawable.ic_tmp_mode2_enable,
                com.example.mybasemodule.R.drawable.ic_tmp_mode3_enable, com.example.mybasemodule.R.drawable.ic_tmp_mode4_enable,
                com.example.mybasemodule.R.drawable.ic_tmp_mode5_enable, com.example.mybasemodule.R.drawable.ic_tmp_mode6_enable};
        for (int i = 0; i < mViewList_tmpMode.size(); i++) {
            // A button is highlighted when the mode's value equals its position plus one.
            mViewList_tmpMode.get(i).setImageResource(tempMode.getValue() == i + 1 ? enabled[i] : icons[i]);
        }
        // 手动模式暂不实现
        mViewList_tmpMode.get(1).setVisibility(View.GONE);
        // Auto spreads the palette over the full range; the other modes map to the palette bar's
        // codes Up 1, Down 2, Center 3 and Touch 4.
        if (tempMode == TempMode.Auto) {
            // Up at 0 and Down at 1 put the cursors at the two ends. updatePaletteBar_Ui then
            // labels them with the frame's maximum and minimum.
            paletteBar.setTempMode(0);
            paletteBar.setPalettePos_Up(0);
            paletteBar.setPalettePos_Down(1);
        } else if (tempMode == TempMode.Touch) {
            paletteBar.setTempMode(4);
        } else if (tempMode == TempMode.Up) {
            paletteBar.setTempMode(1);
        } else if (tempMode == TempMode.Down) {
            paletteBar.setTempMode(2);
        } else if (tempMode == TempMode.Center) {
            paletteBar.setTempMode(3);
        } else {
            // Any other TempMode value also sends code 0 here, but unlike Auto it leaves the
            // cursors where they are.
            paletteBar.setTempMode(0);
        }
    }
    //温度模式 end

    //region 光源模式
    public void onLightModeItemClick(View old) {
        // Every mode but IR toggles back to IR; the camera side follows through the host.
        LightMode chosen = LightMode.create(mViewList_LightMode.indexOf(old) + 1);
        lightMode = lightMode != chosen ? chosen : LightMode.IR;
        // The host is told before the icons are repainted.
        if (mHomeViewCall != null) mHomeViewCall.onLightModeChange(lightMode);
        checkLightModeItemStyle();
    }

    public void checkLightModeItemStyle() {
        int[] icons = {com.example.mybasemodule.R.drawable.ic_light_mode1_, com.example.mybasemodule.R.drawable.ic_light_mode2_,
                com.example.mybasemodule.R.drawable.ic_light_mode3_, com.example.mybasemodule.R.drawable.ic_light_mode4_,
                com.example.mybasemodule.R.drawable.ic_light_mode5_, com.example.mybasemodule.R.drawable.ic_light_mode6_};
        int[] enabled = {com.example.mybasemodule.R.drawable.ic_light_mode1_enable, com.example.mybasemodule.R.drawable.ic_light_mode2_enable,
                com.example.mybasemodule.R.drawable.ic_light_mode3_enable, com.example.mybasemodule.R.drawable.ic_light_mode4_enable,
                com.example.mybasemodule.R.drawable.ic_light_mode5_enable, com.example.mybasemodule.R.drawable.ic_light_mode6_enable};
        for (int i = 0; i < mViewList_LightMode.size(); i++) {
            mViewList_LightMode.get(i).setImageResource(lightMode.getValue() == i + 1 ? enabled[i] : icons[i]);
        }
        // The PIP window is moved by touch only while the light panel is open on PIP.
        mAnalysisView_RT.enablePipTouch(FocusIndex == 2 && lightMode == LightMode.PIP);
        // The visible image has no temperatures, so the analysis layer and its popup leave in VI.
        if (lightMode == LightMode.VI || projectionMode == ProjectionMode.Screen) {
            mAnalysisView_RT.setVisibility(View.INVISIBLE);
            // This check lets the popup be dismissed only when analysis switches off, not on every
            // restyle.
            if (mAnalysisView_RT.isEnableAnalyse()) {
                mAnalysisView_RT.setEnableAnalyse(false);
                analysisInfoPopup.dismiss();
            }
        } else {
            mAnalysisView_RT.setVisibility(View.VISIBLE);
            if (!mAnalysisView_RT.isEnableAnalyse()) {
                // Switching back on does not reopen the popup; updateTheme is where it is shown.
                mAnalysisView_RT.setEnableAnalyse(true);
            }
        }
    }
    //光源模式 end

    //region 工具
    public void onToolItemClick(View old) {
        // Items 1 to 4 add a point, line, rectangle or circle; item 5 clears every analysis.
        int index = mViewList_anyTool.indexOf(old) + 1;
        FocusIndex_ToolItem = 0;
        AnalysisBeanSet beanSet = mAnalysisView_RT.getAnalysisBeanSet();
        if (index == 1) {
            mAnalysisView_RT.addAnalysisBean(AnalysisBean.AnalysisType.Point);
        } else if (index == 2) {
            mAnalysisView_RT.addAnalysisBean(AnalysisBean.AnalysisType.Line);
        } else if (index == 3) {
            mAnalysisView_RT.addAnalysisBean(AnalysisBean.AnalysisType.Rect);
        } else if (index == 4) {
            mAnalysisView_RT.addAnalysisBean(AnalysisBean.AnalysisType.Circle);
        } else if (index == 5) {
            // Both the comparisons and the beans are cleared, so the popup has no rows for either
            // mode afterwards.
            beanSet.CompareList.clear();
            beanSet.clearBean();
        }
        // Redraws the layer so an added or removed shape shows at once.
        mAnalysisView_RT.postInvalidate();
        checkToolItemStyle();
    }

    void checkToolItemStyle() {
        // Tool icons have no selected state; only the panel button shows focus.
        mViewList_anyTool.get(0).setImageResource(com.example.mybasemodule.R.drawable.ic_point_);
        mViewList_anyTool.get(1).setImageResource(com.example.mybasemodule.R.drawable.ic_line_);
        mViewList_anyTool.get(2).setImageResource(com.example.mybasemodule.R.drawable.ic_rect_);
        mViewList_anyTool.get(3).setImageResource(com.example.mybasemodule.R.drawable.ic_circle_);
        mViewList_anyTool.get(4).setImageResource(com.example.mybasemodule.R.drawable.ic_delete_);
        // Bean shapes are edited by touch only while the tool panel is open and the image is live.
        mAnalysisView_RT.enableBeanTouch(FocusIndex == 3 && !isFreeze);
    }
    //工具 end

    //region 参数
    public void onParameterItemClick(View old) {
        int index = mViewList_Parameter.indexOf(old) + 1;
        // Same toggle as the tool bar: a tap on the chosen parameter clears it to 0.
        FocusIndex_ParameterItem = FocusIndex_ParameterItem != index ? index : 0;
        checkParameterItemStyle();
    }

    void checkParameterItemStyle() {
        int[] icons = {com.example.mybasemodule.R.drawable.ic_ems_, com.example.mybasemodule.R.drawable.ic_ref_,
                com.example.mybasemodule.R.drawable.ic_dis_, com.example.mybasemodule.R.drawable.ic_hum__,
                com.example.mybasemodule.R.drawable.ic_dew__, com.example.mybasemodule.R.drawable.ic_env_tmp_,
                com.example.mybasemodule.R.drawable.ic_air_tmp_, com.example.mybasemodule.R.drawable.ic_dqtgl_};
        int[] focus = {com.example.mybasemodule.R.drawable.ic_ems_focus, com.example.mybasemodule.R.drawable.ic_ref_focus,
                com.example.mybasemodule.R.drawable.ic_dis_focus, com.example.mybasemodule.R.drawable.ic_hum_focus_,
                com.example.mybasemodule.R.drawable.ic_dew_focus_, com.example.mybasemodule.R.drawable.ic_env_tmp_focus,
                com.example.mybasemodule.R.drawable.ic_air_tmp_focus, com.example.mybasemodule.R.drawable.ic_dqtgl_focus};
        // Follows the parameter button order; for example, item 5 opens the picker on "dew".
        String[] keys = {"ems", "ref", "dis", "hum", "dew", "envTmp", "airTmp", "airTran"};
        for (int i = 0; i < mViewList_Parameter.size(); i++) {
            mViewList_Parameter.get(i).setImageResource(FocusIndex_ParameterItem == i + 1 ? focus[i] : icons[i]);
        }
        // The picker shows the chosen parameter only while the parameter panel is open.
        if (FocusIndex == 4 && FocusIndex_ParameterItem > 0) {
            // The choice survives a closed panel, so reopening the panel (FocusIndex 4 again)
            // shows the picker on the same parameter.
            mParameterPickerPopup.show(mViewList_Parameter.get(0), keys[FocusIndex_ParameterItem - 1]);
        } else {
            mParameterPickerPopup.dismiss();
        }
    }
    //参数 end

    //region 色板
    public void onPaletteItemClick(View old) {
        // Tapping the palette already chosen goes back to palette 4, the default.
        int index = mViewList_Palette.indexOf(old) + 1;
        // For example, with palette 7 chosen a tap on 7 gives 4, and tapping 4 while on 4 keeps 4.
        FocusIndex_PaletteItem = FocusIndex_PaletteItem != index ? index : 4;
        // The host gets the one-based index.
        if (mHomeViewCall != null) mHomeViewCall.onPaletteChange(FocusIndex_PaletteItem);
        checkPaletteItemStyle();
    }

    void checkPaletteItemStyle() {
        int[] icons = {com.example.mybasemodule.R.drawable.ic_palette1_,
                com.example.mybasemodule.R.drawable.ic_palette2_,
                com.example.mybasemodule.R.drawable.ic_palette3_,
                com.example.mybasemodule.R.drawable.ic_palette4_,
                com.example.mybasemodule.R.drawable.ic_palette5_,
                com.example.mybasemodule.R.drawable.ic_palette6_,
                com.example.mybasemodule.R.drawable.ic_palette7_,
                com.example.mybasemodule.R.drawable.ic_palette8_,
                com.example.mybasemodule.R.drawable.ic_palette9_,
                com.example.mybasemodule.R.drawable.ic_palette10_};
        int[] enabled = {com.example.mybasemodule.R.drawable.ic_palette1_enable,
                com.example.mybasemodule.R.drawable.ic_palette2_enable,
                com.example.mybasemodule.R.drawable.ic_palette3_enable,
                com.example.mybasemodule.R.drawable.ic_palette4_enable,
                com.example.mybasemodule.R.drawable.ic_palette5_enable,
                com.example.mybasemodule.R.drawable.ic_palette6_enable,
                com.example.mybasemodule.R.drawable.ic_palette7_enable,
                com.example.mybasemodule.R.drawable.ic_palette8_enable,
                com.example.mybasemodule.R.drawable.ic_palette9_enable,
                com.example.mybasemodule.R.drawable.ic_palette10_enable};
        for (int i = 0; i < mViewList_Palette.size(); i++) {
            mViewList_Palette.get(i).setImageResource(FocusIndex_PaletteItem == i + 1 ? enabled[i] : icons[i]);
        }
        // Rebuilds the map so the bar follows the new palette.
        updatePaletteMap();
    }
    //色板 end

    /**
     * Redraws the palette bar's colour map for the chosen palette between its two cursors.
     */
    private void updatePaletteMap() {
        // A cursor fraction becomes a grey level from 255 down to 0. Up at 0.25 gives (int) 191.25
        // = 191, Down at 0.8 gives 51, and the default palette item 4 is palette 3.
        paletteBar.setPaletteMap(PalettesRGB888.getPaletteMap(FocusIndex_PaletteItem - 1,
                (int) (255 - paletteBar.getPalettePos_Up() * 255),
                (int) (255 - paletteBar.getPalettePos_Down() * 255), paletteBar.isFlip()));
    }

    /**
     * Writes the frame's highest and lowest temperature and the cursor temperatures on the palette
     * bar; called with each temperature frame, on the socket's thread.
     */
    public void updatePaletteBar_Ui() {
        TempMath_x640 tempMath = paletteBar.getTempMath();
        // Null until the bar has received a frame's temperatures; the labels stay unchanged until
        // then.
        if (tempMath == null) {
            return;
        }
        int unit = MKV.getUnit();
        // For a maximum of 40, a minimum of 20 and a difference of 20: Up at 0 reads 40 - 20 * 0 =
        // 40, and Down at 1 reads 20 + 20 * 0 = 20.
        paletteBar.setPaletteStr_Up(MyStrUtils.getTempStr(tempMath.getMaxValue() - tempMath.getDifValue() * paletteBar.getPalettePos_Up(), unit));
        paletteBar.setPaletteStr_Down(MyStrUtils.getTempStr(tempMath.getMinValue() + tempMath.getDifValue() * (1 - paletteBar.getPalettePos_Down()), unit));
        paletteBar.setMaxMinText(MyStrUtils.getTempStr(tempMath.getMaxValue(), unit), MyStrUtils.getTempStr(tempMath.getMinValue(), unit));
    }

    //弹窗显示更新
    void updateAnalysisInfoPopup() {
        mActivity.runOnUiThread(() -> {
            AnalysisBeanSet analysisBeanSet = mAnalysisView_RT.getAnalysisBeanSet();
            analysisInfoPopup.setIcon(analysisBeanSet.mode);
            // Mode 0 lists one row per bean and mode 1 one row per comparison. Any other mode only
            // changes the icon and keeps the old rows.
            if (analysisBeanSet.mode == 0) {
                analysisInfoPopup.clear();
                for (AnalysisBean bean : analysisBeanSet.BeanList) {
                    // The focused bean is matched by name.
                    boolean isFocus = analysisBeanSet.FocusBean != null && Objects.equals(bean.name, analysisBeanSet.FocusBean.name);
                    if (bean.isNone()) {
                        analysisInfoPopup.addItem(bean.name, "--", "--", "--", isFocus);
                    } else {
                        // TAG holds the max and min points' text, shown as they are.
                        analysisInfoPopup.addItem(bean.name, bean.getMaxPoint().TAG, bean.getMinPoint().TAG, bean.getAvgStr(), isFocus);
                    }
                }
            } else if (analysisBeanSet.mode == 1) {
                analysisInfoPopup.clear();
                for (CompareBean bean : analysisBeanSet.CompareList) {
                    // A comparison counts as focused when its name contains the focused bean's
                    // name.
                    boolean isFocus = analysisBeanSet.FocusBean != null && bean.getName().contains(analysisBeanSet.FocusBean.name);
                    // Comparisons with fewer than two beans get no row.
                    if (bean.getBeanSize() >= 2) {
                        analysisInfoPopup.addItem(bean.getName(), bean.getMax(), bean.getMin(), bean.getAvg(), isFocus);
                    }
                }
            }
        });
    }

    public void setFreeze(boolean freeze) {
        isFreeze = freeze;
        // Restyling right away turns bean touch off as soon as the image freezes, and back on when
        // it thaws with the tool panel open.
        checkToolItemStyle();
    }

    /**
     * Shows the newest capture on the album button: the fixed thumbnail file, else the most recently
     * modified file of the pictures folder, else the placeholder at full size.
     */
    public void setFirstThumbnail() {
        Bitmap bitmap_LB = null;
        File file = new File(PathUtils.getThumbnailFolder(mContext), "theNewPicThumbnail.jpg");
        // The fixed thumbnail wins even when a file in the pictures folder is newer.
        if (file.exists()) {
            bitmap_LB = BitmapFactory.decodeFile(file.getAbsolutePath());
        } else {
            // listFiles gives null when the folder is missing, which falls through to the
            // placeholder.
            File[] files = new File(PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH)).listFiles();
            if (files != null && files.length > 0) {
                File newest = files[0];
                for (File f : files) {
                    // The strict comparison keeps the first file among those with equal times.
                    if (f.lastModified() > newest.lastModified()) newest = f;
                }
                bitmap_LB = BitmapFactory.decodeFile(newest.getAbsolutePath());
            }
        }
        if (bitmap_LB != null) {
            // A real picture is drawn at 0.9 scale, and the placeholder at full scale.
            ib_toImageAlbum.setScaleX(0.9f);
            ib_toImageAlbum.setScaleY(0.9f);
            ib_toImageAlbum.setImageBitmap(bitmap_LB);
        } else {
            ib_toImageAlbum.setScaleX(1f);
            ib_toImageAlbum.setScaleY(1f);
            ib_toImageAlbum.setImageResource(com.example.mybasemodule.R.drawable.ic_null_image);
        }
    }

    /**
     * Applied once the first temperatures arrived: icons of every panel and the analysis popup.
     */
    @Override
    public void updateTheme() {
        checkToolBarStyle();
        // The popup shows only in Bilateral projection outside VI. Screen and VI are also the
        // cases where checkLightModeItemStyle hides the analysis layer.
        if (projectionMode == ProjectionMode.Bilateral && lightMode != LightMode.VI) {
            analysisInfoPopup.show(mActivity.getWindow().getDecorView());
        }
    }

    public void updatePortraitFrameLayout() {
        // Repeats initView's sizing, so ImgView_W and ImgView_H take the current width.
        ImgView_W = ScreenUtils.getScreenWidth(mContext);
        ImgView_H = ImgView_W * Config_384EPlus.HEIGHT / Config_384EPlus.WIDTH;
        fl_ActRT.setLayoutParams(new LinearLayout.LayoutParams(ImgView_W, ImgView_H));
    }

    /**
     * In landscape the frame takes the screen height and the width of the sensor's aspect ratio.
     */
    public void updateLandFrameLayout() {
        // ImgView_W and ImgView_H are left at their portrait values. A 1080-pixel height gives a
        // 1080 * 384 / 288 = 1440-pixel width.
        int H = mContext.getResources().getDisplayMetrics().heightPixels;
        fl_ActRT.setLayoutParams(new LinearLayout.LayoutParams(H * Config_384EPlus.WIDTH / Config_384EPlus.HEIGHT, H));
    }

    public MyImageView getIv_main_View() {
        return iv_main_View;
    }

    public int getImgView_W() {
        return ImgView_W;
    }

    public int getImgView_H() {
        return ImgView_H;
    }

    public AnalysisLayout getmAnalysisView_RT() {
        return mAnalysisView_RT;
    }

    public PaletteBar getPaletteBar() {
        return paletteBar;
    }

    public LinearLayout getLlFunctionLayout() {
        return llFunctionLayout;
    }

    public LinearLayout getLlToobarActRT() {
        return llToobarActRT;
    }

    public Space getSpacerActRT() {
        return spacerActRT;
    }

    public void onDestroy() {
        // Both popups are dismissed here because they are shown on the activity's window.
        analysisInfoPopup.dismiss();
        mParameterPickerPopup.dismiss();
    }
}
