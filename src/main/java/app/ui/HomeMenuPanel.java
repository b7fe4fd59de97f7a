/*
 * Builds the home menu: a camera-mode panel inside menuBoard and a bottom tab bar inside toolBar.
 * Each of the bar's five tabs toggles one sub-panel in subToolBar. Selection flows from
 * BottomBar's tab listeners to the toggle listeners created here, which call the static
 * set...Visible methods below. Those methods create their panel on first use, keep it in a field,
 * and add or remove its view on each call, so a panel survives being hidden.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mitezo.thermal_link.R;

import com.mitezo.common.util.DeviceUtil;
import app.ui2.BaseView;
import app.util.AppUtils;

public class HomeMenuPanel extends BaseView {



    public LinearLayout toolBar;
    public RelativeLayout subToolBar;
    public BottomBar bottomBar;
    public AlarmPanel thermometerPanel;
    public ImageModePanel imageModePanel;
    public ToolPanel toolPanel;
    public ColorStyleBar colorPanel;
    public LevelPanel powerPanel;
    public LinearLayout menuBoard;
    public CameraModePanel thermometerPanelHolder;
    /**
     * DelayedClickPanel invokes this when it accepts a click from the holder's videoClickListener.
     */
    public HomeMenuCallback callback;


    @Override
    public View createView() {
        // This can run more than once. The camera panel and bottom bar are created only while
        // their fields are null, so later calls reuse them along with the listeners wired the
        // first time.
        View view = LayoutInflater.from(context).inflate(R.layout.home_menu_panel, null);
        toolBar=view.findViewById(R.id.lay_toolBar);
        subToolBar=view.findViewById(R.id.lay_subBoolBar);
        menuBoard=view.findViewById(R.id.lay_menuBoard);

        if (thermometerPanelHolder==null)
        {
            thermometerPanelHolder = new CameraModePanel(context);
            thermometerPanelHolder.modeListenerField=new MenuCloseListener(this);

            thermometerPanelHolder.photoClickListener=new ToolbarClickListener(this);
            thermometerPanelHolder.videoClickListener=new DelayedClickPanel(this, 1000);
        }
        // The holder's view is added, at MATCH_PARENT on both sides, only when
        // AppUtils.isViewVisible reports it as not visible.
        if (!AppUtils.isViewVisible(thermometerPanelHolder.view))
        {
            RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(-1, -1);
            menuBoard.addView(thermometerPanelHolder.view,params);
        }


        // These listeners are built on every call, but they are kept only when a new bottom bar is
        // created below.
        TemperatureToggleListener temperatureToggleListener = new TemperatureToggleListener(this);
        ImageModeToggleListener imageModeToggleListener = new ImageModeToggleListener(this);
        ToolToggleListener toolToggleListener = new ToolToggleListener(this);
        ColorToggleListener colorToggleListener = new ColorToggleListener(this);
        PanelToggleListener powerToggleListener = new PanelToggleListener(this);




        if (bottomBar==null)
        {
            // Mapping of slot to panel, by tab position: 0 thermometer, 1 image mode, 2 tool, 3
            // color, 4 power. Positions 1 and 2 are the tabs BottomBar can hide.
            bottomBar = new BottomBar(context);
            bottomBar.onTabOne = temperatureToggleListener;
            bottomBar.onTabTwo = imageModeToggleListener;
            bottomBar.onTabThree = toolToggleListener;
            bottomBar.onTabFour = colorToggleListener;
            bottomBar.onTabFive = powerToggleListener;
        }
        if (!AppUtils.isViewVisible(bottomBar.view)) {
            // Both ints are MATCH_PARENT, for width then height.
            toolBar.addView(bottomBar.view, -1,-1);
        }



        return view;
    }

        public HomeMenuPanel(Context context, Activity activity, HomeMenuCallback callback)
        {
            super(context, activity);

            // This assignment runs after the super call, so anything BaseView's constructor does
            // sees callback as null.
            this.callback=callback;
        }


    /**
     * DelayedClickPanel casts the callback to EventCallback, so the object passed
     * must implement that too or an accepted click throws ClassCastException.
     */
    public interface HomeMenuCallback
    {
        void handleEvent();
    }

    /**
     * Creates the alarm panel on first use and resets its title on every call. Showing it pins the
     * view to the bottom of subToolBar, 5 dp up and 12 dp in. Hiding it detaches the view from
     * whatever parent holds it.
     */
    public static void setThermometerVisible(HomeMenuPanel menuPanel, boolean visible)
    {
        if (menuPanel.thermometerPanel ==null)
        {
            menuPanel.thermometerPanel = new AlarmPanel(menuPanel.context);
        }
        menuPanel.thermometerPanel.setTitle("温度标记");
        if (visible)
        {
            if (!AppUtils.isViewVisible(menuPanel.thermometerPanel.view)) {
                // Multiplying before dividing keeps more precision: a width of 1001 gives 667,
                // where dividing first would give 666.
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(( DeviceUtil.getDeviceWidth(menuPanel.activity)*2)/3, -2);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.bottomMargin = DeviceUtil.dip2px(menuPanel.context, 5);
                layoutParams.leftMargin=DeviceUtil.dip2px(menuPanel.context, 12);
                menuPanel.subToolBar.addView(menuPanel.thermometerPanel.view, layoutParams);
            }

        }else
        {
            AppUtils.removeFromParent(menuPanel.thermometerPanel.view);
        }
    }


    /**
     * Follows the same pattern as the thermometer panel, but the title is set only when the panel
     * is first created.
     */
    public static void setImageModeVisible(HomeMenuPanel menuPanel, boolean visible)
    {
        if (menuPanel.imageModePanel ==null)
        {
            menuPanel.imageModePanel = new ImageModePanel(menuPanel.context);
            menuPanel.imageModePanel.setTitle("图像模式");
        }
        if (visible)
        {
            if (!AppUtils.isViewVisible(menuPanel.imageModePanel.view)) {
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(( DeviceUtil.getDeviceWidth(menuPanel.activity)*2)/3, -2);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.bottomMargin = DeviceUtil.dip2px(menuPanel.context, 5);
                layoutParams.leftMargin=DeviceUtil.dip2px(menuPanel.context, 12);
                menuPanel.subToolBar.addView(menuPanel.imageModePanel.view, layoutParams);
            }

        }else
        {
            AppUtils.removeFromParent(menuPanel.imageModePanel.view);
        }
    }

    /**
     * Uses the full device width instead of two thirds, with the same 12 dp left margin, and
     * attaches rootView instead of view.
     */
    public static void setToolVisible(HomeMenuPanel menuPanel, boolean visible)
    {
        if (menuPanel.toolPanel ==null)
        {
            menuPanel.toolPanel = new ToolPanel(menuPanel.context);
        }
        menuPanel.toolPanel.setTitle("测温工具");
        if (visible)
        {
            if (!AppUtils.isViewVisible(menuPanel.toolPanel.rootView)) {
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(( DeviceUtil.getDeviceWidth(menuPanel.activity)), -2);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.bottomMargin = DeviceUtil.dip2px(menuPanel.context, 5);
                layoutParams.leftMargin=DeviceUtil.dip2px(menuPanel.context, 12);
                menuPanel.subToolBar.addView(menuPanel.toolPanel.rootView, layoutParams);
            }

        }else
        {
            AppUtils.removeFromParent(menuPanel.toolPanel.rootView);
        }
    }

    /**
     * Like the tool panel, it uses the full device width and resets the title on each call; its
     * root view is the one attached and detached.
     */
    public static void setColorVisible(HomeMenuPanel menuPanel, boolean visible)
    {
        if (menuPanel.colorPanel ==null)
        {
            menuPanel.colorPanel = new ColorStyleBar(menuPanel.context);
        }
        menuPanel.colorPanel.setTitle("色板切换");
        if (visible)
        {
            if (!AppUtils.isViewVisible(menuPanel.colorPanel.root)) {
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(( DeviceUtil.getDeviceWidth(menuPanel.activity)), -2);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.bottomMargin = DeviceUtil.dip2px(menuPanel.context, 5);
                layoutParams.leftMargin=DeviceUtil.dip2px(menuPanel.context, 12);
                menuPanel.subToolBar.addView(menuPanel.colorPanel.root, layoutParams);
            }

        }else
        {
            AppUtils.removeFromParent(menuPanel.colorPanel.root);
        }
    }

    /**
     * Uses two thirds of the width like the thermometer panel, but this is the only panel that
     * never gets a title.
     */
    public static void setPowerVisible(HomeMenuPanel menuPanel, boolean visible)
    {
        if (menuPanel.powerPanel ==null)
        {
            menuPanel.powerPanel = new LevelPanel(menuPanel.context);
        }

        if (visible)
        {
            if (!AppUtils.isViewVisible(menuPanel.powerPanel.view)) {
                RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(( DeviceUtil.getDeviceWidth(menuPanel.activity)*2)/3, -2);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.bottomMargin = DeviceUtil.dip2px(menuPanel.context, 5);
                layoutParams.leftMargin=DeviceUtil.dip2px(menuPanel.context, 12);
                menuPanel.subToolBar.addView(menuPanel.powerPanel.view, layoutParams);
            }

        }else
        {
            AppUtils.removeFromParent(menuPanel.powerPanel.view);
        }
    }

}
