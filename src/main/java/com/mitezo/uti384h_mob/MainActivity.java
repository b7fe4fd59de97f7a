/*
 * Main thermal-camera screen: onCreate shows a boot overlay animated by a FadeOutTask thread and
 * starts initialisation on another thread. It then binds the ViewModel's LiveData streams to
 * callback objects and connects to the saved device address. Applying a device config resizes the
 * camera area to the source aspect ratio, attaches the camera view and reconnects, unless the port
 * is one the screen refuses. Static ...For helpers expose the overlay, the guide panel, config
 * application and the file list to code that holds only a MainActivity reference. Configuration
 * lives in MyApp and is saved on every onStop.
 */
package com.mitezo.uti384h_mob;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;

import app.util.AppUtils;
import app.main.BaseActivity;
import app.main.BitmapCallback;
import app.main.ConfigCallback;
import app.main.HideLoadingCallback;
import app.main.InitRunnable;
import app.main.LoadingTipCallback;
import app.main.PostCallback;
import app.main.ShowClosedDialogRunnable;
import app.main.StartCallback;
import app.main.StopCallback;
import app.thermal.DeviceConfig;
import app.ui.BootPanel;
import app.ui.CameraFragment;
import app.ui.DeviceGuidePanel;
import app.ui.FadeOutTask;
import app.ui.HomeMenuPanel;
import app.ui.ThermalViewModel;
import com.mitezo.common.util.DeviceUtil;
import app.ui2.TitleBar;

import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.folder.FileListActy;
import com.mitezo.uti384h_mob.setting.SettingActy;

public class MainActivity extends BaseActivity {

    public BootPanel overlay;
    public ThermalViewModel viewModel;
    public LinearLayout header;
    public RelativeLayout rootLayout;
    public String tag = MainActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        rootLayout = findViewById(R.id.root_acty);
        this.header = findViewById(R.id.header);

        // 显示蒙板
        setOverlayVisible(true);
        // The overlay's alpha is reset to 0 before the FadeOutTask thread starts working on it.
        overlay.alpha = 0;
        //渐隐显示过度动画
        new Thread(new FadeOutTask(overlay, 2000)).start();

        // Initialisation runs on its own thread, so it may still be in progress while the
        // ViewModel below is set up and connects; nothing here waits for it.
        new Thread(new InitRunnable(this)).start();
        // Any failure from here on is only printed, which can leave viewModel null;
        // applyCameraState checks for that before connecting.
        try {
            Application application = getApplication();
            if (application == null) {
                throw new IllegalStateException("Your activity/fragment is not yet attached to Application. You can't request ViewModel before onCreate call.");
            }
            // A ViewModelProvider over the activity's store returns the same ThermalViewModel
            // across configuration changes, creating it through the application-aware factory the
            // first time.
            ViewModelProvider.AndroidViewModelFactory factory = ViewModelProvider.AndroidViewModelFactory.getInstance(application);
            viewModel = new ViewModelProvider(getViewModelStore(), factory).get(ThermalViewModel.class);
            // 初始化回调
            viewModel.getBitmapLiveData().observe(this, new BitmapCallback(this));
            // Each stream is observed with this activity as lifecycle owner, so updates arrive on
            // the main thread only while the activity is at least started, and observers are
            // dropped on destroy.
            viewModel.statusLiveData.observe(this, new LoadingTipCallback(this));
            viewModel.connectingLiveData.observe(this, new HideLoadingCallback(this));
            viewModel.disconnectLiveData.observe(this, new PostCallback(this));
            viewModel.errorLiveData.observe(this, new StartCallback(this));
            viewModel.messageLiveData.observe(this, new StopCallback(this));

            // The first connection uses only the saved IP address; applyCameraState later
            // reconnects with both address and server port.
            viewModel.connect(MyApp.instance.getConfig().deviceConfig.ipAddress);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(tag, tag + "----------------onStop --->");
        try {
            // The in-memory config is written back to preferences whenever the screen stops, so
            // edits made here or on other screens persist even if the process is later killed.
            MyApp.instance.saveConfig(MyApp.instance.getConfig());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the title bar into the header, so onCreate must already have found header; a second
     * call adds another bar. Back shows the device guide panel and disconnects, and the 30 dp
     * right button opens SettingActy.
     */
    public final void setupSettingsButton() {
        this.toolbar = new TitleBar(this);
        this.toolbar.rightButton.getLayoutParams().width = DeviceUtil.dip2px(this, 30);
        this.toolbar.rightButton.getLayoutParams().height = DeviceUtil.dip2px(this, 30);
        this.toolbar.rightButton.setBackground(getDrawable(R.drawable.ic_tab_shezhi));

        this.toolbar.backButton.setVisibility(View.VISIBLE);
        this.header.addView(toolbar.view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        //返回事件
        this.toolbar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.setPreviewVisibleFor(MainActivity.this, true);

                // 通知
                viewModel.disconnect();
            }
        });

        this.toolbar.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity field inherited from BaseActivity serves as the Intent context.
                Intent intent = new Intent(activity, SettingActy.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Only a supported port goes on to resize the camera area and then reconnect with the config's
     * address and server port.
     */
    public final void applyCameraState(DeviceConfig config) {

        boolean supported = true;
        // Ports 1 and 3 count as unsupported. They post the closed dialog and return without
        // resizing or connecting.
        switch (config.port) {
            case 1:
            case 3:
                supported = false;
        }
        if (!supported) {

            // post runs the closed-device dialog runnable on the UI thread through rootLayout's
            // message queue instead of showing it directly.
            rootLayout.post(new ShowClosedDialogRunnable(this));
            return;
        }
        // 调整参数
        this.adjustCameraLayout();

        // viewModel can still be null if onCreate's setup failed, in which case the connect is
        // skipped.
        ThermalViewModel thermal = this.viewModel;
        if (thermal != null) {

            thermal.connect(config.ipAddress, config.serverPort);
        }
    }

    /**
     * 设置蒙板的显示状态
     *
     * @param visible 是否显示
     */
    public final void setOverlayVisible(boolean visible) {

        // The BootPanel is created lazily on first use and then kept.
        if (overlay == null) {
            overlay = new BootPanel(this.activity, this.activity);
        }

        // The view is detached on every call, so false just removes it. True adds it back as the
        // last child of rootLayout at MATCH_PARENT (-1) size, unless AppUtils.isViewVisible
        // reports it as shown.
        AppUtils.removeFromParent(overlay.view);
        if (visible) {
            if (!AppUtils.isViewVisible(overlay.view)) {
                rootLayout.addView(overlay.view, -1, -1);
            }
        }
    }

    public HomeMenuPanel previewHolder;
    public DeviceGuidePanel preview;
    public CameraFragment cameraView;
    public TitleBar toolbar;

    /**
     * 打开文件列表
     */
    public final void openFileList() {
        Intent intent = new Intent(this, FileListActy.class);
        this.startActivity(intent);
    }

    /**
     * 调整人家融合影像层大小
     */
    public final void adjustCameraLayout() {

        LinearLayout _root = (LinearLayout) findViewById(R.id.lay_camera_root);
        DeviceConfig _devCfg = MyApp.instance.getConfig().deviceConfig;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) _root.getLayoutParams();
        int toolbarHeight = DeviceUtil.dip2px(this, 80);
        int bottomBarHeight = DeviceUtil.dip2px(this, 350);

        // displayHeight is the screen height less the 80 dp toolbar allowance and a further 50 dp.
        int displayHeight = DeviceUtil.getDeviceHeigh(this) - (toolbarHeight + DeviceUtil.dip2px(this, 50));

        int _src_width;
        int _port = _devCfg.port;
        // Source width follows the port: 800 for port 2, and 640 for port 1 and any other port.
        // With height fixed at 480, the ratio is 1.667 or 1.333.
        switch (_devCfg.port) {
            case 1:
            default:
                _src_width = 640;
                break;
            case 2:
                _src_width = 800;
                break;
        }

        int _dst_height = 480;

        float _ratio = _src_width / (_dst_height * 1.0f);

        // If a full-width frame plus the 350 dp bottom allowance would overflow displayHeight,
        // height is fixed and width derived from it; otherwise width is the screen width. Example:
        // ratio 1.333 on a 1080 px wide screen needs 810 px plus the allowance; if that exceeds
        // displayHeight, height = screen height − 350 dp − 80 dp − 50 dp and width = height ×
        // 1.333.
        if ((DeviceUtil.getDeviceWidth(this) / _ratio + bottomBarHeight) > displayHeight) {
            layoutParams.height = (DeviceUtil.getDeviceHeigh(this) - bottomBarHeight - toolbarHeight - DeviceUtil.dip2px(this, 50));
            // intValue truncates, e.g. a height of 1000 at ratio 1.333 gives width 1333.
            layoutParams.width = Double.valueOf(layoutParams.height * _ratio).intValue();
        } else {
            layoutParams.width = DeviceUtil.getDeviceWidth(this);
            layoutParams.height = Double.valueOf(layoutParams.width / _ratio).intValue();
        }

        // The CameraFragment is created once; its root is added to lay_camera_root only when
        // AppUtils.isViewVisible reports it absent.
        if (this.cameraView == null) {
            this.cameraView = new CameraFragment(this, this.activity);
        }

        if (!AppUtils.isViewVisible(cameraView.rootLayout)) {
            _root.addView(cameraView.rootLayout);
        }

        // Camera settings come from the saved config: sampleWidth goes to onSelectionChanged, and
        // maxTemp and refreshRate go to setOverlayMargins.
        cameraView.onSelectionChanged(MyApp.instance.getConfig().sampleWidth);
        cameraView.setOverlayMargins(MyApp.instance.getConfig().maxTemp, MyApp.instance.getConfig().refreshRate);
        CameraFragment camera = this.cameraView;
        // sampleHeight is read as a percentage, e.g. 75 becomes ratio 0.75, which is also applied
        // as the overlay surface's alpha.
        camera.ratio = MyApp.instance.getConfig().sampleHeight / 100.0f;
        SurfaceView surfaceView = camera.overlaySurface;
        if (surfaceView != null) {
            surfaceView.setAlpha(camera.ratio);
        }
        // Any earlier frame listener is replaced with one that ignores every frame.
        cameraView.frameListener = new CameraFragment.FrameListener() {
            @Override
            public void onFrame(Bitmap bitmap) {
            }
        };
    }

    /**
     * 设置引导设置窗体的显示状态
     *
     * @param activity 目标界面
     * @param visible  是否显示
     */
    public static void setPreviewVisibleFor(MainActivity activity, boolean visible) {

        // The guide panel is created lazily with a ConfigCallback bound to this activity, then
        // kept.
        if (activity.preview == null) {
            activity.preview = new DeviceGuidePanel(activity, activity, new ConfigCallback(activity));
        }

        if (visible) {
            if (!AppUtils.isViewVisible(activity.preview.view)) {
                activity.rootLayout.addView(activity.preview.view, -1, -1);
            }
        } else {
            AppUtils.removeFromParent(activity.preview.view);
        }
        // showDevice runs on every call, hiding included, so the panel always reflects the current
        // saved device config.
        activity.preview.showDevice(MyApp.instance.getConfig().deviceConfig);
    }

    /**
     * These static helpers only forward to the matching instance methods of the given activity.
     */
    public static void launchFileList(MainActivity activity) {
        activity.openFileList();
    }

    public static void applyCameraStateFor(MainActivity activity, DeviceConfig config) {
        activity.applyCameraState(config);
    }

    public static void setOverlayVisibleFor(MainActivity activity, boolean visible) {
        activity.setOverlayVisible(visible);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 103 only logs whether the app may write system settings.
        // Settings.System.canWrite exists from API 23, and earlier versions are logged as granted.
        if (requestCode == 103) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.System.canWrite(this.getApplicationContext())) {
                    Log.d("onActivityResult", "您拒绝了权限");
                } else {
                    Log.d("onActivityResult", "获取了权限");

                }
            } else {
                Log.d("onActivityResult", "获取了权限");
            }
        }
    }

    /**
     * 单击退出事件
     */
    public long lastBackTime;

    @Override
    public void onBackPressed() {
        System.out.println("按下了back键   onBackPressed()");
        long currentBackTime = System.currentTimeMillis();
        // Back exits only on a second press within 1000 ms of the previous one. Example: presses
        // at 5000 and 5600 ms differ by 600, so super runs; presses at 5000 and 7000 differ by
        // 2000, so the second only records its time. lastBackTime starts at 0, so the very first
        // press never exits.
        if (currentBackTime - lastBackTime < 1000) {
            super.onBackPressed();
        }
        // The time is stored on every press, whether or not it exits, so each press opens a new
        // 1000 ms window.
        lastBackTime = currentBackTime;
    }


    @Override
    public void onDestroy() {
        Log.d(tag, tag + "----------------onDestroy --->");

        super.onDestroy();
    }

    /**
     * 权限获取回调
     *
     * @param requestCode  申请码
     * @param permissions  申请的权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request codes 102 and 104, the activity finishes when AppUtils.hasNoInvalidValues
        // rejects grantResults; other codes are ignored.
        switch (requestCode) {
            case 102:
                if (!AppUtils.hasNoInvalidValues(grantResults)) {
                    finish();
                }
            case 104:
                if (!AppUtils.hasNoInvalidValues(grantResults)) {
                    finish();
                }
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The guide panel exists only after setPreviewVisibleFor has run; from then on each
            // resume refreshes it, and any failure is only printed.
            if (this.preview != null) {
                this.preview.refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
