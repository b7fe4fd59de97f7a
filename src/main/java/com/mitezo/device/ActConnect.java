package com.mitezo.device;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.mybasemodule.utils.popup.MessageDialog;
import com.example.mybasemodule.utils.wifi.WifiUtils;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.mitezo.common.bean.DeviceBean;
import com.mitezo.device.nfc.NfcMsgHandler_Custom;
import com.mitezo.device.nfc.NfcUtils;
import com.mitezo.thermal_link.nfc.WifiUtil;
import com.mitezo.device.old.config.ConfigChangeHelper;
import com.mitezo.device.old.config.ConfigHelper;
import com.mitezo.device.old.config.DeviceTypeHelper;
import com.mitezo.device.ut384eplus.MainActy_ut384e;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.config.Config_384EPlus;
import com.mitezo.device.x640.config.Config_384HPlus;
import com.mitezo.device.x640.config.Config_384X;
import com.mitezo.device.x640.config.Config_384XH;
import com.mitezo.device.x640.config.Config_640Ex;
import com.mitezo.device.x640.config.Config_640H;
import com.mitezo.device.x640.config.Config_640X;
import com.mitezo.device.x640.config.Config_640XH;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.config.SocketConfig;
import com.mitezo.device.x640.page.Connect.ScpiManage;
import com.mitezo.device.x640.page.Connect.SocketClient;
import com.mitezo.device.x640.page.Setting.ActSetting;
import com.mitezo.device.x640.page.fileManager.ActFolderManager;
import com.mitezo.device.x640.page.rtAnalysis.ActRT_Main;
import com.mitezo.device.x640.utils.MyLog;
import com.mitezo.uti260t.config.ModuleConfig;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen that drives device discovery and connection; the timer thread, the broadcast callback and
 * the click handlers all read and write connectState and isOldDeviceIp with no locking.
 */
public class ActConnect extends BaseActivity {

    /**
     * Request code for the permission set used on API 33 and above; onRequestPermissionsResult
     * uses it to tell the two requests apart.
     */
    public static final int REQUEST_CODE_PERMISSION_TIRAMISU = 100;
    /**
     * Request code for the older permission set that still includes external storage read and
     * write.
     */
    public static final int REQUEST_CODE_PERMISSION = 200;
    /**
     * One client instance, taken when the class loads; the timer, disConnect and the camera click
     * all check its connection flag.
     */
    public static SocketClient socketClient = SocketClient.getInstance();

    enum ConnectState {
        disWIFI,
        onWIFI,     // 仅仅连接WIFI
        isConnect,
        disConnect
    }

    /**
     * Starts as disWIFI, so the timer stays idle until the Wi-Fi callback reports an SSID.
     */
    ConnectState connectState = ConnectState.disWIFI;
    /**
     * True when the phone's subnet matched a profile that needs no socket; the camera click then
     * closes any socket and opens the main real-time screen through SocketConfig instead of
     * checking the socket.
     */
    private boolean isOldDeviceIp = false;
    /**
     * Makes the timer switch to isConnect and redraw only once after the socket connects; the
     * Wi-Fi callback sets it back to false so the next connected tick redraws again.
     */
    private boolean finishConnectUi = false;
    TextView ConnectTextBt;
    Button toWifiSettingBt;
    LinearLayout ly_toCamera;
    LinearLayout ly_Connect;
    ImageView iv_camera;

    /** NFC设置WiFi*/
    public NfcUtils mNfcUtils;
    /**
     * SSID and password from an NFC tag or from the launching intent; while both are non-empty, an
     * empty-SSID Wi-Fi callback does not drop the state to disWIFI.
     */
    public String ssidStr;
    public String pwdStr;

    /**
     * Handles NFC tags while this screen is in the foreground. setIntent makes later getIntent
     * calls return this intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // With a null intent there are no tag extras to read.
        if(intent == null){
            return;
        }

        // NFC逻辑
        if(checkNfcInit() && intent.hasExtra(NfcAdapter.EXTRA_TAG)){
            // The callback stores the SSID and password, then moves to the UI thread because
            // trySetWifiConfig may show a dialog. Both values must be non-empty, so a tag with an
            // empty password never starts a join.
            NfcMsgHandler_Custom.handMsgFromIntent(intent, (ssid, pwd) -> {
                // The password is logged only as asterisks, and only when it is present.
                MyLog.d("","NFC返回数据 SSID: "+ssid+" pwd: "+(TextUtils.isEmpty(pwd) ? "" : "******"));
                this.ssidStr = ssid;
                this.pwdStr = pwd;
                runOnUiThread(()->{
                    if(!TextUtils.isEmpty(this.ssidStr) && !TextUtils.isEmpty(this.pwdStr)){
                        trySetWifiConfig();
                    }
                });
            });
        }
    }

    /**
     * 用NFC获取的SSID和密码自动连接WIFI
     */
    private void trySetWifiConfig() {
        // Needs a current Wi-Fi name first. An empty name, or one starting with "<unknown", counts
        // as no Wi-Fi: a dialog is shown whose OK button opens the Wi-Fi settings, and no join is
        // attempted.
        String ssid = WifiUtils.getWifiName(this);
        Log.e("", "======ActConnect trySetWifiConfig: ssid = "+ ssid);
        if(TextUtils.isEmpty(ssid) || ssid.startsWith("<unknown")){
            //提示用户
            MessageDialog mMessageDialog = new MessageDialog(activity,
                    getString(R.string.connect_connectWiFi), getString(R.string.message_ok));
            mMessageDialog.show();
            mMessageDialog.registerYesCallback(new MessageDialog.OKCallback() {
                @Override
                public void onCallback() {
                    openWIFISetting();
                }
            });
            return;
        }

        // Asks the system to join the stored SSID. Only onAvailable acts, passing the network on
        // to updateNetWork. Lost and unavailable events are ignored, so the state stays whatever
        // the broadcast receiver last set.
        NfcMsgHandler_Custom.setWifiConfig(this, this, ssidStr,
                pwdStr, new WifiUtil.MyListener() {
                    @Override
                    public void onAvailable(Network network) {
                        updateNetWork(network);
                    }
                    @Override
                    public void onLost(Network network) {
                    }
                    @Override
                    public void onUnavailable() {
                    }
                });
    }

    /**
     * Looks at every address of the newly joined network and stops at the first one on either of
     * the two known subnets. That subnet picks one of two socketless profiles, marks the screen as
     * onWIFI with the device name shown, and keeps the network in ModuleConfig.myNetwork. It then
     * opens the main real-time screen 100 ms later. Addresses on any other subnet change nothing.
     */
    private void updateNetWork(Network network){

        runOnUiThread(()->{
            /** 获取网络的IP地址*/
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
            for (LinkAddress linkAddress : linkProperties.getLinkAddresses()) {
                String address = linkAddress.getAddress().getHostAddress();
                Log.d("IP", "IPv4 Address: " + address);
                // The first subnet picks the first profile pair and the second picks the other.
                // For example, a link address on the same LAN as the first host selects
                // setUTi260T.
                if(SocketClient.areInSameLan(address, "192.168.19.10")
                        || SocketClient.areInSameLan(address, "192.168.28.10")){
                    isOldDeviceIp = true;
                    if(SocketClient.areInSameLan(address, "192.168.19.10")){
                        SocketConfig.setUTi260T();
                        DeviceConfig.setUTi260T();
                    }else{
                        SocketConfig.setUTi720T();
                        DeviceConfig.setUTi720T();
                    }
                    connectState = ConnectState.onWIFI;
                    ConnectTextBt.setText(DeviceConfig.Device);
                    checkStyle();
                    // Any open socket connection is closed before the real-time screen is
                    // launched.
                    disConnect();
                    ModuleConfig.myNetwork = network;
                    // This runs inside runOnUiThread, so the Handler posts to the main thread. The
                    // isFinishing check stops the launch if the screen was closed during the 100
                    // ms delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(!isFinishing()){
                                SocketConfig.goToMainRtcActivity(activity);
                            }
                        }
                    }, 100);
                    // Only the first matching address is used.
                    break;
                }
            }
        });
    }

    /**
     * False when NfcUtils is not yet created, is not initialised, or throws during the check.
     * Every NFC call in this class is guarded by it.
     */
    private boolean checkNfcInit(){
        try {
            return mNfcUtils != null && mNfcUtils.checkInit();
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. The layout must exist before initUi finds its views. The timer's UI
        // runnable uses those views. ConfigHelper is set up with a context before the timer later
        // calls getInstance() without one.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_connect);
        ConfigHelper.getInstance(context);
        initUi();
        startTimerConnect();

        // NFC逻辑
        mNfcUtils = new NfcUtils(this);

        //获取NFCActivity传递过来的数据
        if(getIntent() != null){
            // Extras passed in by the NFC screen. When both are present, a join starts at once, as
            // with a tag read here.
            ssidStr = getIntent().getStringExtra("SSID");
            pwdStr = getIntent().getStringExtra("PWD");

            MyLog.e("", "NFC界面带过来的参数 ssidStr:"+ssidStr+" pwdStr:"+(TextUtils.isEmpty(pwdStr) ? "" : "******"));
            if(!TextUtils.isEmpty(ssidStr) && !TextUtils.isEmpty(pwdStr)){
                trySetWifiConfig();
            }
        }
    }

    /**
     * Set while the activity is paused. Only the 384E branch of the timer reads it, and skips
     * connecting while it is true.
     */
    boolean isPause = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so that permissions revoked in system settings are asked for again.
        checkPermissions();
        updateModeConfig();
        // Registers a new Wi-Fi receiver on each resume, in place of the one registered before.
        // Its callback is what moves the state out of disWIFI.
        startWifiRegister();
        isPause = false;
        // NFC逻辑
        if(checkNfcInit()) {
            // Foreground dispatch sends tags scanned while this screen is visible to onNewIntent.
            mNfcUtils.enableForegroundDispatch();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        // NFC逻辑
        if(checkNfcInit()){
            // Turns off the NFC foreground dispatch that onResume enabled.
            mNfcUtils.disableForegroundDispatch();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Persists the configuration each time the screen leaves view. A failure is only
            // printed.
            ConfigHelper.saveConfig(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新模块配置
     */
    private void updateModeConfig() {
        // Syncs the stored configuration into the link configuration first, then updates all
        // module configuration from it. Any exception is printed and skipped.
        try {
            ConfigChangeHelper.synConfig_pro2Link(context);
            ConfigHelper.updateModeConfig_All(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void initUi(){

        ConnectTextBt = findViewById(R.id.ConnectTextBt);
        toWifiSettingBt = findViewById(R.id.toWifiSettingBt);
        ly_toCamera = findViewById(R.id.ly_toCamera);
        iv_camera = findViewById(R.id.iv_camera);
        ly_Connect = findViewById(R.id.ly_Connect);
        ConnectTextBt.setText(getText(R.string.connect_null));
        toWifiSettingBt.setText(getText(R.string.connect_connectWiFi));

        ly_Connect.setBackgroundResource(com.example.mybasemodule.R.drawable.bg_unconnect);
        ly_toCamera.setBackgroundColor(getColor(com.example.mybasemodule.R.color.base_mask));
        iv_camera.setImageResource(com.example.mybasemodule.R.drawable.bg_carmera);
        // Returning false leaves the long press unconsumed, so the view's own click handling still
        // runs when the finger lifts.
        toWifiSettingBt.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                toWifiSettingBtBtLongClick();
                return false;
            }
        });
    }

    /**
     * 检查权限
     */
    public void checkPermissions() {
        // Any single missing permission triggers a request for the whole array for that API level.
        // On API 33 and above, media read permissions replace external storage access.
        if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED))

                    ActivityCompat.requestPermissions(this, TPermission, REQUEST_CODE_PERMISSION_TIRAMISU);
        }else {
            if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED))

                ActivityCompat.requestPermissions(this, permission, REQUEST_CODE_PERMISSION);
        }
    }


    /**
     * toWifiSettingBtClick
     * 长按事件触发搜索WIFI页面
     */
    public void toWifiSettingBtBtLongClick() {
        // If disWifiConnect reports success, it returns without opening settings. Otherwise the
        // full Wi-Fi settings screen opens and the views are redrawn.
        if (WifiUtils.isWifiConnected(context)) {
            if(WifiUtils.disWifiConnect(context)) {
                return;
            }
        }
        Intent wifiConfigIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(wifiConfigIntent);
        checkStyle();
    }

    /**
     * toWifiSettingBtClick
     * 点击事件触发搜索WIFI页面
     *
     * @param v view
     */
    public void toWifiSettingBtClick(View v) {
        // Works as a toggle. disConnect becomes isConnect, which only changes the UI here; the
        // timer then stops skipping and tries the socket on its next tick. isConnect becomes
        // disConnect and closes the socket, and the timer then stays idle. In disWIFI or onWIFI
        // the button opens the Wi-Fi panel instead.
        if(connectState == ConnectState.disConnect){
            connectState = ConnectState.isConnect;
        }
        else if(connectState == ConnectState.isConnect){
            connectState = ConnectState.disConnect;
            disConnect();
        } else {
            openWIFISetting();
        }
        checkStyle();
    }

    public void SettingBtClick(View View){
        // Opens the settings screen with the extra "isHide" set to "true".
        toActivity(ActSetting.class,"isHide","true");
    }

    /**
     * fl_toCameraClick
     *
     * @param view cameraView
     */
    public void fl_toCameraClick(View view) {
        // Checks run in order, and the first failure ends the click. The order is: Wi-Fi name,
        // then socketless profile, then socket connection, then the connectState value, and
        // finally the screen for the device type.
        String ssid = WifiUtils.getWifiName(this);
        Log.e("", "======ActConnect fl_toCameraClick: ssid = "+ ssid);
        if(TextUtils.isEmpty(ssid) || ssid.startsWith("<unknown")){
            MessageDialog mMessageDialog = new MessageDialog(activity,
                    getString(R.string.connect_connectWiFi), getString(R.string.message_ok));
            mMessageDialog.show();
            mMessageDialog.registerYesCallback(new MessageDialog.OKCallback() {
                @Override
                public void onCallback() {
                    openWIFISetting();
                }
            });
            return;
        }

        // Socketless profiles skip the socket checks. Any socket is closed and the main real-time
        // screen opens 100 ms later.
        if(isOldDeviceIp){
            disConnect();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SocketConfig.goToMainRtcActivity(activity);
                }
            }, 100);
            return;
        }

        // A closed socket shows a device error dialog, even when connectState already says
        // isConnect.
        if(!socketClient.isConnect){
            MessageDialog mMessageDialog = new MessageDialog(activity,
                    getString(R.string.device_error), getString(R.string.message_ok));
            mMessageDialog.show();
            return;
        }

        if(connectState != ConnectState.isConnect){
            showToast(getString(R.string.toast_unconnect_));
            return;
        }

        // The 384E profile has its own main screen. Every other socket profile uses ActRT_Main.
        if(SocketConfig.device == DeviceType.UTi384EPlus){
            toActivity(MainActy_ut384e.class);
            return;
        }

        toActivity(ActRT_Main.class);
    }

    public void openWIFISetting(){
        // Same disconnect-first rule as the long press. When disWifiConnect succeeds, no settings
        // screen is opened.
        if (WifiUtils.isWifiConnected(context)) {
            if(WifiUtils.disWifiConnect(context)) {
                return;
            }
        }
        //跳转到系统界面WIFI操作界面
        Intent panelIntent = new Intent();
        // From Android Q the Wi-Fi panel is used, which needs NEW_TASK. Older versions open the
        // full Wi-Fi settings screen.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            panelIntent.setAction(Settings.Panel.ACTION_WIFI);
            panelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        else
        {
            panelIntent.setAction(Settings.ACTION_WIFI_SETTINGS);
            panelIntent.addCategory(Intent.CATEGORY_DEFAULT);
        }

        // If nothing handles the chosen action, the general settings screen is opened instead.
        if (panelIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(panelIntent);
        }
        else
        {
            panelIntent.setAction(Settings.ACTION_SETTINGS);
            startActivity(panelIntent);
        }
    }

    public void ly_toPhotoClick(View view) {
        toActivity(ActFolderManager.class);
    }

    /**
     * Closes the socket only when it reports being connected. Exceptions from the client are
     * printed and ignored.
     */
    public void disConnect() {
        //断开连接socket
        try {
            if (socketClient != null && socketClient.isConnected()) {
                socketClient.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The Wi-Fi receiver registered last; startWifiRegister replaces it and onDestroy unregisters it.
     */
    private WifiUtils wifiReceiver;

    /**
     * startWifiRegister()
     * 监听WIFI状态
     */
    public void startWifiRegister() {
        // Each call unregisters the previous receiver, then creates and registers a new one. The
        // callback gets the current SSID on connection, Wi-Fi state and connectivity broadcasts.
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }
        wifiReceiver = new WifiUtils();
        //WIFI状态监听
        wifiReceiver.registerCallback(new WifiUtils.isConnectCallback() {
            @Override
            public void onCallback(String ssid) {
                Log.e("", "======ActConnect onCallback: nameOfWifi = "+ ssid );
                // An empty SSID means the phone left Wi-Fi. While NFC credentials are held, a join
                // may be in progress, so the state is left alone.
                if(TextUtils.isEmpty(ssid)){
                    //如果是WiFi通过NFC自连时的状态不同，此时不能直接判断为断开
                    if(TextUtils.isEmpty(ssidStr) || TextUtils.isEmpty(pwdStr)){
                        connectState = ConnectState.disWIFI;
                        checkStyle();
                    }
                }else {
                    // Any SSID forces onWIFI, even over isConnect. Clearing finishConnectUi then
                    // lets the timer restore isConnect on its next tick if the socket is still up.
                    connectState = ConnectState.onWIFI;
                    if(!TextUtils.isEmpty(ssid)){
                        // When the SSID is hidden, the label shows the last chosen device name, or
                        // the "no connection" text if no device has been picked yet.
                        if(ssid.startsWith("<unknown")){
                            if(TextUtils.isEmpty(DeviceConfig.Device)){
                                ConnectTextBt.setText(getText(R.string.connect_null));
                                ly_Connect.setBackgroundResource(com.example.mybasemodule.R.drawable.bg_unconnect);
                            } else {
                                ConnectTextBt.setText(DeviceConfig.Device);
                            }
                        }else{
                            ConnectTextBt.setText(ssid);
                        }
                    }
                    checkStyle();
                    finishConnectUi =false;
                }
            }
        });
        IntentFilter intentFilter = new IntentFilter();
        // 添加WIFI连接状态更改的操作
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // 添加打开或关闭WIFI的操作
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Connectivity changes are also watched, so a switch between networks updates the state
        // too.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // 注册广播口接收器
        registerReceiver(wifiReceiver, intentFilter);
    }

    /**
     * Redraws the button text, backgrounds and camera icon from connectState. It must run on the
     * UI thread, which is why the timer wraps its calls in runOnUiThread. Only disWIFI resets the
     * label; the other states keep whatever text the caller set.
     */
    public void checkStyle() {
        if (connectState == ConnectState.disWIFI) {
            ConnectTextBt.setText(getText(R.string.connect_null));
            toWifiSettingBt.setText(getText(R.string.connect_connectWiFi));

            ly_Connect.setBackgroundResource(com.example.mybasemodule.R.drawable.bg_unconnect);
            ly_toCamera.setBackgroundColor(getColor(com.example.mybasemodule.R.color.base_mask));
            iv_camera.setImageResource(com.example.mybasemodule.R.drawable.bg_carmera);

        } else if (connectState == ConnectState.onWIFI) {
            toWifiSettingBt.setText(getText(R.string.connect_connectWiFi));


            ly_Connect.setBackgroundResource(com.example.mybasemodule.R.drawable.bg_connect);
            ly_toCamera.setBackgroundColor(getColor(com.example.mybasemodule.R.color.nullColor));
            // In onWIFI the camera is shown as usable only for socketless profiles, since socket
            // profiles also need the isConnect state.
            if(isOldDeviceIp){
                iv_camera.setImageResource(com.example.mybasemodule.R.drawable.bg_carmera);
            }else {
                iv_camera.setImageResource(com.example.mybasemodule.R.drawable.bg_carmera_gray);
            }
        }
        else if (connectState == ConnectState.isConnect) {
            // While connected, the button offers to disconnect; a click then runs the isConnect
            // branch of toWifiSettingBtClick.
            toWifiSettingBt.setText(getText(R.string.disconnect_wifi_));

            ly_Connect.setBackgroundResource(com.example.mybasemodule.R.drawable.bg_connect);
            ly_toCamera.setBackgroundColor(getColor(com.example.mybasemodule.R.color.nullColor));
            iv_camera.setImageResource(com.example.mybasemodule.R.drawable.bg_carmera);
        } else if (connectState == ConnectState.disConnect) {
            // After a user disconnect, the button offers to connect again.
            toWifiSettingBt.setText(getString(R.string.connect_));

            ly_Connect.setBackgroundResource(com.example.mybasemodule.R.drawable.bg_unconnect);
            ly_toCamera.setBackgroundColor(getColor(com.example.mybasemodule.R.color.base_mask));
            iv_camera.setImageResource(com.example.mybasemodule.R.drawable.bg_carmera);
        }
    }

    /**
     * Requested on API 33 and above: location, camera, microphone and the three media read
     * permissions.
     */
    private String[] TPermission = {//定位/相机/麦克风/本地（图片、视频、音频）
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,

            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_MEDIA_AUDIO

    };

    /**
     * Requested below API 33, with external storage read and write in place of media permissions.
     */
    private String[] permission = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,

            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Created in startTimerConnect and set to null in stopTimerConnect.
     */
    private Timer timerConnect;
    private TimerTask timerTaskConnect;
    /**
     * Time of the last heartbeat. It starts at 0, so the first connected tick always sends one.
     */
    private long lastTime_Heart;
    /**
     * Polls every 500 ms on the Timer's background thread. While the socket is down, each tick
     * maps the phone's IP to a device profile. It connects the socket or marks socketless profiles
     * as connected, then refreshes the label. While the socket is up, it fixes the state to
     * isConnect once and sends heartbeats for some device types.
     */
    private void startTimerConnect() {
        if (timerConnect == null) {
            timerConnect = new Timer();
        }

        timerTaskConnect = new TimerTask() {
            @Override
            public void run() {

                // Nothing to do without Wi-Fi, or after the user chose to disconnect.
                if (connectState == ConnectState.disWIFI) {
                    return;
                }
                if (connectState == ConnectState.disConnect) {
                    return;
                }
                if(socketClient == null){
                    return;
                }

                // This runs on every tick while the socket is down, so connect is called again
                // every 500 ms until it succeeds.
                if (!socketClient.isConnect) {
                    Log.e("", "定时器开始 SocketClient.getIpAddressString()  "+SocketClient.getIpAddressString());

                    // The branches are tried in order and the first subnet match wins. Each match
                    // sets the same profile in SocketConfig and DeviceConfig before connecting to
                    // that profile's server address and port.
                    if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), Config_640X.FTP_HOST)) {
                        isOldDeviceIp = false;
                        SocketConfig.setUTi640X();
                        DeviceConfig.setUTi640X();
                        socketClient.connect(SocketConfig.SERVER_IP, SocketConfig.SERVER_PORT);
                    } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), Config_640XH.FTP_HOST)) {
                        isOldDeviceIp = false;
                        SocketConfig.setUTi640XH();
                        DeviceConfig.setUTi640XH();
                        socketClient.connect(SocketConfig.SERVER_IP, SocketConfig.SERVER_PORT);
                        // These profiles get a switch-on command queued right after connect is
                        // called.
                        socketClient.posSend(ScpiManage.SYSTem_SwitchON());
                    } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), Config_640H.FTP_HOST)) {
                        isOldDeviceIp = false;
                        SocketConfig.setUTi640H();
                        DeviceConfig.setUTi640H();
                        socketClient.connect(SocketConfig.SERVER_IP, SocketConfig.SERVER_PORT);
                        socketClient.posSend(ScpiManage.SYSTem_SwitchON());
                    } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), Config_384X.FTP_HOST)) {
                        isOldDeviceIp = false;
                        SocketConfig.setUTi384X();
                        DeviceConfig.setUTi384X();
                        socketClient.connect(SocketConfig.SERVER_IP, SocketConfig.SERVER_PORT);
                    } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), Config_384HPlus.FTP_HOST)) {
                        isOldDeviceIp = false;
                        SocketConfig.setUTi384H();
                        DeviceConfig.setUTi384H();
                        socketClient.connect(SocketConfig.SERVER_IP, SocketConfig.SERVER_PORT);
                    }
                    else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), Config_640Ex.FTP_HOST)) {
                        isOldDeviceIp = false;
                        SocketConfig.setUTi640Ex();
                        DeviceConfig.setUTi640Ex();
                        socketClient.connect(SocketConfig.SERVER_IP, SocketConfig.SERVER_PORT);
                        socketClient.posSend(ScpiManage.SYSTem_SwitchON());
                    } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), Config_384XH.FTP_HOST)) {
                        isOldDeviceIp = false;
                        SocketConfig.setUTi384XH();
                        DeviceConfig.setUTi384XH();
                        socketClient.connect(SocketConfig.SERVER_IP, SocketConfig.SERVER_PORT);
                    } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.67.10")) {
                        isOldDeviceIp = false;
                        SocketConfig.setUTi380Ex();
                        DeviceConfig.setUTi380Ex();
                        socketClient.connect(SocketConfig.SERVER_IP, SocketConfig.SERVER_PORT);
                    } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), Config_384EPlus.FTP_HOST)) {
                        isOldDeviceIp = false;
                        SocketConfig.setUTi384E();
                        DeviceConfig.setUTi384E();
                        // For this profile, no connection is attempted while the screen is paused.
                        if(!isPause){
                            socketClient.connect(SocketConfig.SERVER_IP, SocketConfig.SERVER_PORT);
                        }
                    }
                    else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.10.10")) {
                        // From here on, every matching profile works without the socket. The state
                        // goes straight to isConnect, and the label is drawn at the end of this
                        // tick.
                        isOldDeviceIp = true;
                        connectState = ConnectState.isConnect;
                        SocketConfig.setUTi320E();
                        DeviceConfig.setUTi320E();
                    } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.11.10")) {
                        isOldDeviceIp = true;
                        connectState = ConnectState.isConnect;
                        SocketConfig.setUTi260E();
                        DeviceConfig.setUTi260E();
                    } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.12.10")) {
                        isOldDeviceIp = true;
                        connectState = ConnectState.isConnect;
                        SocketConfig.setUTi384HM();
                        DeviceConfig.setUTi384HM();
                    }
                    else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.43.1")) {
                        isOldDeviceIp = true;
                        connectState = ConnectState.isConnect;
                        SocketConfig.setUTi384G();
                        DeviceConfig.setUTi384G();
                    } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.42.1")) {
                        isOldDeviceIp = true;
                        connectState = ConnectState.isConnect;
                        SocketConfig.setUTi256G();
                        DeviceConfig.setUTi256G();
                    }
                    else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.13.10")) {
                        isOldDeviceIp = true;
                        connectState = ConnectState.isConnect;
                        SocketConfig.setUTi320VPlus();
                        DeviceConfig.setUTi320VPlus();
                    }else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.14.10")) {
                        isOldDeviceIp = true;
                        connectState = ConnectState.isConnect;
                        SocketConfig.setUTi260V();
                        DeviceConfig.setUTi260V();
                    } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.45.1")) {
                        isOldDeviceIp = true;
                        connectState = ConnectState.isConnect;
                        SocketConfig.setUTi640Q();
                        DeviceConfig.setUTi640Q();
                    } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.15.10")) {
                        isOldDeviceIp = true;
                        connectState = ConnectState.isConnect;
                        SocketConfig.setUTi730E();
                        DeviceConfig.setUTi730E();
                    } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.16.10")) {
                        isOldDeviceIp = true;
                        connectState = ConnectState.isConnect;
                        SocketConfig.setUTi720E();
                        DeviceConfig.setUTi720E();
                    } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.17.10")) {
                        isOldDeviceIp = true;
                        connectState = ConnectState.isConnect;
                        SocketConfig.setUTi740H();
                        DeviceConfig.setUTi740H();
                    } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.11.10")) {
                        isOldDeviceIp = true;
                        connectState = ConnectState.isConnect;
                        SocketConfig.setH16T();
                        DeviceConfig.setH16T();
                    } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.23.10")) {
                        isOldDeviceIp = true;
                        connectState = ConnectState.isConnect;
                        SocketConfig.setUTi720V();
                        DeviceConfig.setUTi720V();
                    } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.24.10")) {
                        isOldDeviceIp = true;
                        connectState = ConnectState.isConnect;
                        SocketConfig.setUTi730V();
                        DeviceConfig.setUTi730V();
                    } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.19.10")) {
                        isOldDeviceIp = true;
                        connectState = ConnectState.isConnect;
                        SocketConfig.setUTi260T();
                        DeviceConfig.setUTi260T();
                    } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.28.10")) {
                        isOldDeviceIp = true;
                        connectState = ConnectState.isConnect;
                        SocketConfig.setUTi720T();
                        DeviceConfig.setUTi720T();
                    } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.25.10")) {
                        isOldDeviceIp = true;
                        connectState = ConnectState.isConnect;
                        SocketConfig.setUTi384HJX003();
                        DeviceConfig.setUTi384HJX003();
                    } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.26.10")) {
                        isOldDeviceIp = true;
                        connectState = ConnectState.isConnect;

                        SocketConfig.setUTi165BPlus();
                        DeviceConfig.setUTi165BPlus();
                    } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.27.10")) {
                        isOldDeviceIp = true;
                        connectState = ConnectState.isConnect;
                        SocketConfig.setUTi260BPlus();
                        DeviceConfig.setUTi260BPlus();
                    } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.31.10")) {
                        isOldDeviceIp = true;
                        connectState = ConnectState.isConnect;

                        SocketConfig.setUTi716B();
                        DeviceConfig.setUTi716B();
                    } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.30.10")) {
                        isOldDeviceIp = true;
                        connectState = ConnectState.isConnect;
                        SocketConfig.setUTi720B();
                        DeviceConfig.setUTi720B();
                    } else {
                        // An unknown subnet clears the socketless flag. The state itself is left
                        // as the Wi-Fi callback set it.
                        isOldDeviceIp = false;
                    }
                    if (isOldDeviceIp) {
                        // A single device entry for the current IP becomes the configuration's
                        // device bean. If the bean still has no address afterwards, the first
                        // entry of the full list is used. That get(0) needs the full list to hold
                        // at least one entry.
                        List<DeviceBean> infoList = DeviceTypeHelper.getDeviceList(SocketClient.getIpAddressString());
                        if (infoList.size() == 1) {
                            ConfigHelper.getInstance().getConfig().mDeviceBean = infoList.get(0);
                        }
                        if (TextUtils.isEmpty(ConfigHelper.getInstance().getConfig().mDeviceBean.address)) {
                            List<DeviceBean> list = DeviceTypeHelper.getDeviceList(null);
                            ConfigHelper.getInstance().getConfig().mDeviceBean = list.get(0);
                        }

                    }

                    // Label refresh on the UI thread. A visible SSID is shown as is; a hidden one
                    // shows the device name, or the "no connection" text and background when no
                    // device is set.
                    runOnUiThread(()->{
                        String ssid = WifiUtils.getWifiName(ActConnect.this);
                        Log.e("", "======ActConnect checkStyle: wifiName = "+ ssid);
                        if(!TextUtils.isEmpty(ssid)){
                            if(ssid.startsWith("<unknown")){
                                if(TextUtils.isEmpty(DeviceConfig.Device)){
                                    ConnectTextBt.setText(getText(R.string.connect_null));
                                    ly_Connect.setBackgroundResource(com.example.mybasemodule.R.drawable.bg_unconnect);
                                } else {
                                    ConnectTextBt.setText(DeviceConfig.Device);
                                }
                            }else{
                                ConnectTextBt.setText(ssid);
                            }
                        }
                        checkStyle();
                    });

                } else {
                    // Only the first connected tick switches to isConnect and redraws. Later ticks
                    // skip this until the Wi-Fi callback clears the flag.
                    if (!finishConnectUi){
                        finishConnectUi = true;
                        connectState = ConnectState.isConnect;
                        runOnUiThread(() -> {
                            checkStyle();
                        });

                    }

                    // Only these four profiles get heartbeats. Because the check is a strict
                    // "greater than" on 500 ms ticks, a heartbeat sent at t = 0 is followed by the
                    // next near t = 3.5 s.
                    if(SocketConfig.device == DeviceType.UTi384HPlus
                        || SocketConfig.device == DeviceType.UTi380Ex
                        || SocketConfig.device == DeviceType.UTi384EPlus
                        || SocketConfig.device == DeviceType.UTi640H){

                        if(System.currentTimeMillis() - lastTime_Heart > 3*1000){
                            socketClient.posSend(ScpiManage.getHeartSCPI());
                            lastTime_Heart = System.currentTimeMillis();
                        }
                    }
                }

            }
        };
       // First run after 100 ms, then every 500 ms. Each call schedules a new task on the same
       // Timer.
       timerConnect.schedule(timerTaskConnect, 100, 500);
    }

    /**
     * Cancels the whole Timer and drops it, so no task is left that could touch the views after
     * destruction. A later startTimerConnect would create a new Timer.
     */
    public void stopTimerConnect() {
        if (timerConnect != null) {
            timerConnect.cancel();
            timerConnect = null;
            Log.e("","停止自动连接的定时器");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only the first result is checked, which is fine location in both arrays. A denial
        // returns before the super call is made.
        if(requestCode == REQUEST_CODE_PERMISSION_TIRAMISU){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("","同意权限...");
            } else {
                Log.e("","拒绝权限...");
                return;
            }
        }else if(requestCode == REQUEST_CODE_PERMISSION ){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("","同意权限...");
            } else {
                Log.e("","拒绝权限...");
                return;
            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("ActConnect", ">>>>>>>>onDestroy ActConnect!");
        // Closes the socket, stops polling so no tick outlives the screen and unregisters the Wi-Fi
        // receiver, then releases NfcUtils if it was set up.
        disConnect();
        stopTimerConnect();
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }
        if(checkNfcInit()){
            mNfcUtils = null;
        }
    }
}
