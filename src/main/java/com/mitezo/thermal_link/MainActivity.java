/*
 * Runs the app's start screen. onCreate shows a boot panel for two seconds, then adds the title
 * bar and the device attach guider panel. Each onResume requests permissions, chooses the device
 * bean in the shared config, and creates the view model, whose LiveData callbacks write isIpOk and
 * update the panel. Wi-Fi credentials arrive as SSID/PWD intent extras or from an NFC tag, and
 * trySetWifiConfig connects with them. The network it reports is kept in mNetwork and
 * ModuleConfig.myNetwork and passed to the view model's IP checker. Live mode starts only after a
 * cooldown since onStart and only when the panel reports the IP as reachable.
 */
package com.mitezo.thermal_link;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Network;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.mitezo.common.BaseActivity;
import com.mitezo.common.bean.DeviceBean;
import com.mitezo.common.language.LangHelp_Com;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.PermissionUtil;
import com.mitezo.common.util.PermissionUtil_Base;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.util.WifiAdmin;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.thermal_link.common.FileUtil_App;
import com.mitezo.thermal_link.config.AppConfig;
import com.mitezo.thermal_link.config.ConfigHelper;
import com.mitezo.thermal_link.config.DeviceTypeHelper;
import com.mitezo.thermal_link.folder.FolderMainActy;
import com.mitezo.thermal_link.home.BootingPanel;
import com.mitezo.thermal_link.home.DeviceAttachGuiderPanel;
import com.mitezo.thermal_link.home.VModelMain;
import com.mitezo.thermal_link.language.LangHelp;
import com.mitezo.thermal_link.nfc.MyListener;
import com.mitezo.thermal_link.nfc.NfcMsgHandler;
import com.mitezo.thermal_link.nfc.NfcMsgHandler_Custom;
import com.mitezo.thermal_link.nfc.NfcUtils;
import com.mitezo.thermal_link.nfc.WifiUtil;
import com.mitezo.thermal_link.setting.SettingActy;
import com.mitezo.uti260t.config.ModuleConfig;

import java.util.List;

import rx.functions.Action1;

public class MainActivity extends BaseActivity {

    String TAG = "MainActivity";
    com.mitezo.common.widget.ComTitleBar mComTitleBar;
    RelativeLayout root_acty;
    LinearLayout header;

    DeviceAttachGuiderPanel mDeviceAttachGuiderPanel;
    /**
     * Network reported by the Wi-Fi callback in trySetWifiConfig. It is null until onAvailable
     * runs and is set back to null by onLost, and every initIPChecker call passes it.
     */
    Network mNetwork;
    VModelMain viewModel;
    NfcUtils mNfcUtils;
    BootingPanel mBootingPanel;
    /**
     * Time of the previous back press; onBackPressed compares the next press with it.
     */
    long lastClickTime_back;
    /**
     * Credentials taken from intent extras or from the NFC callback; checkWifiInfo needs both to
     * be non-empty before any connection attempt.
     */
    String ssidStr;
    String pwdStr;
    /**
     * When true, startVModel adopts the device type matched from the phone's Wi-Fi address, but
     * only when exactly one type matches.
     */
    boolean smartCheckAddress =true;
    /**
     * Gates creation of mNfcUtils in onCreate; without the helper, checkNfcInit returns false and
     * every NFC dispatch step is skipped.
     */
    boolean isFromGroundMode =true;//是否从地面站模式 来一键启动

    /**
     * Reset in every onStart; goToAliveMode refuses to start until AliveInterval milliseconds have
     * passed since then.
     */
    long wakeupTime ;
    /**
     * Cooldown in milliseconds. Example: onStart at 10000 and a tap at 11500 gives 1500 < 2000, so
     * a toast is shown; a tap at 12100 goes on.
     */
    long AliveInterval =2000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("xx", "----------------MainActivity onCreate --->" );
        // Without these extras both fields stay null, checkWifiInfo fails and no Wi-Fi setup
        // starts here.
        ssidStr=getIntent().getStringExtra("SSID");
        pwdStr=getIntent().getStringExtra("PWD");
        View v = View.inflate(this,  R.layout._app_activity_main,  null);
        setContentView(v);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(v);
        root_acty =findViewById(R.id.root_acty);
        header=findViewById(R.id.header);
        // Returns at once; the title bar and guider panel are added only about two seconds later,
        // on the UI thread.
        waitBooting();
        if(isFromGroundMode) {
            mNfcUtils = new NfcUtils(this);
        }
        //wifi server start
        if(checkWifiInfo()){
            trySetWifiConfig();
        }
    }

    /**
     * Returns false when either credential is null or empty, and also if the check throws.
     */
    private boolean checkWifiInfo() {
        try {
            return !TextUtils.isEmpty(ssidStr) && !TextUtils.isEmpty(pwdStr);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reached from startVModel only after permissions are granted and a device bean is chosen, so
     * the address read here is the final pick for this resume.
     */
    private void initVModel() {
        // The observers are added once; a later resume only points the IP checker at the device
        // stored now.
        if (viewModel != null) {
            viewModel.initIPChecker(mNetwork, MyApp.getInstance().getConfigBean().mDeviceBean.address);
            return;
        }
        try {
            //VModelMain-通过ViewModelProviders获取VModelMain实例
            viewModel = ViewModelProviders.of(this).get(VModelMain.class);
            //VModelMain-Model_ LiveData  初始化观察者
            viewModel.mCallback_showProcess.observe(this, new Observer<String>() {
                @Override
                public void onChanged(String str) {
                    showProgressDialog(true, LangHelp.getValueByKey(0,LangKey_Com.loadingTips));
                }
            });
            viewModel.mCallback_hideProcess.observe(this, new Observer<String>() {
                @Override
                public void onChanged(String str) {
                    showProgressDialog(false, " ...");
                }
            });
            viewModel.mCallback_showNetworkErrorDialog.observe(this, new Observer<String>() {
                @Override
                public void onChanged(String str) {
                }
            });
            // Marks the shared config as reachable and turns the panel to its IP-ok state.
            viewModel.mCallback_ipCheck_OK.observe(this, new Observer<String>() {
                @Override
                public void onChanged(String str) {
                 try {
                     MyApp.getInstance().getConfigBean().isIpOk=true;
                     if(mDeviceAttachGuiderPanel!=null){
                         mDeviceAttachGuiderPanel.setIpOk();
                     }

                         // The numeric device type is turned into a string by concatenation so it
                         // can be compared as text.
                         String szMode = MyApp.getInstance().getConfigBean().mDeviceBean.type + "";
                            // For device type 109 with hot unit id 2, the unit is reset to id 0,
                            // type 0 and "℃", then pushed out through updateModeConfig.
                            if(szMode.equalsIgnoreCase("109") &&(MyApp.getInstance().getConfigBean().mHotUnitBean.id == 2)) {
                                MyApp.getInstance().getConfigBean().mHotUnitBean.id = 0;
                                MyApp.getInstance().getConfigBean().mHotUnitBean.type = 0;
                                MyApp.getInstance().getConfigBean().mHotUnitBean.name = "℃";
                                updateModeConfig();
                            }

                 }catch (Exception e){
                     e.printStackTrace();
                 }

                }
            });
            // Mirror of the OK path: clears isIpOk so goToAliveMode's isIpOK check fails and the
            // network error dialog shows.
            viewModel.mCallback_ipCheck_False.observe(this, new Observer<String>() {
                @Override
                public void onChanged(String str) {
                    MyApp.getInstance().getConfigBean().isIpOk=false;
                    if(mDeviceAttachGuiderPanel!=null){
                        mDeviceAttachGuiderPanel.setIpFalse();
                    }
                }
            });
            // The first check targets the address chosen in startVModel, over mNetwork, which is
            // still null if no Wi-Fi callback has run yet.
            String ipRemote= MyApp.getInstance().getConfigBean().mDeviceBean.address;
            viewModel.initIPChecker(mNetwork,ipRemote);

        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Adds the boot panel and runs its 2000 ms animation. A background thread sleeps the same 2000
     * ms so the UI thread stays free, then posts the panel swap back through root_acty.
     */
    private void waitBooting() {
        initBootPanel(true);
        mBootingPanel.startAnimation(2000);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Views may only be changed on the UI thread, so the swap is posted rather than
                // run on the sleeping thread.
                root_acty.post(new Runnable() {
                    @Override
                    public void run() {
                        initBootPanel(false);
                        initTitleBar();

                        showAttachGuiderPanel(true);
                    }
                });
            }
        }).start();
    }

    /**
     * Called from every onResume. When the base permission group is granted it picks the device
     * bean and runs initVModel; when it is denied the activity finishes.
     */
    private void startVModel() {
        final String[] baseGroup = PermissionUtil_Base.getBaseGroup(the);
        //获取授权
        RxPermissions.getInstance(the).request(baseGroup)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        try {
                            if (aBoolean){
                                Log.i("SDKDemo","permissions 获取成功");
                                WifiAdmin.getWifiList(the);
                                //----step.2.1 isConnected?get Device Info
                                int ipAsInt=WifiAdmin.getCurrentWifiInfo(the).getIpAddress();
                                String  ipAddressStr =  intToIp(ipAsInt);
                                Log.i("SDKDemo",">>>>>>>>>>>get Wifi ip:"+ipAddressStr);
                                if (smartCheckAddress) {
                                    List<DeviceBean> mDeviceList = DeviceTypeHelper.getDeviceList(ipAddressStr);
                                    // With zero or several matches the bean from earlier config is
                                    // kept unchanged.
                                    if (mDeviceList!=null&&mDeviceList.size()==1) {//只匹配到一种
                                        MyApp.getInstance().getConfigBean().mDeviceBean = mDeviceList.get(0);
                                    }
                                }


                                //获取地址为空，则用默认地址
                                if (TextUtils.isEmpty(MyApp.getInstance().getConfigBean().mDeviceBean.address)) {
                                    // Asking with null yields the default list, and its first
                                    // entry is taken; this runs even when smart matching was
                                    // skipped.
                                    List<DeviceBean> mDeviceList = DeviceTypeHelper.getDeviceList(null);
                                    MyApp.getInstance().getConfigBean().mDeviceBean = mDeviceList.get(0);
                                }

                                //VModel_Init
                                initVModel();
                            }else {
                                Log.i("SDKDemo","permissions获取失败");
                                finish();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

    }

    private  String intToIp(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }


    /**
     * Order: permissions and view model first, then panel theme and config sync, and last NFC
     * foreground dispatch, which onPause turns off again.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            //权限&初始化
            startVModel();
            if(mDeviceAttachGuiderPanel!=null) {
                mDeviceAttachGuiderPanel.updateTheme();
            }
            updateModeConfig();
            if(checkNfcInit()) {
                mNfcUtils.enableForegroundDispatch();
            }
           }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * NFC foreground dispatch must be disabled before the activity leaves the foreground, which is
     * why this mirrors onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(checkNfcInit()) {
            mNfcUtils.disableForegroundDispatch();
        }
    }
    /**
     * Starts the live-mode cooldown again each time the activity becomes visible, for example
     * after returning from settings.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, TAG+"----------------onStart --->" );
        try {
            wakeupTime =System.currentTimeMillis();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Saves the shared config when the screen is hidden, so the chosen device bean and mode
     * settings are kept.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, TAG+"----------------onStop --->" );
        try {
            ConfigHelper.saveConfig(the);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onDestroy() {
        Log.d(TAG,TAG+"----------------onDestroy --->" );
        // Deletes the app's temporary files before the activity goes away.
        FileUtil_App.cleanTempPath(the);
        if(checkNfcInit()) {
            mNfcUtils=null;
        }
        super.onDestroy();
    }

    /**
     * Handles both re-launches with SSID/PWD extras and NFC tag intents. Direct extras take
     * precedence, and a tag is parsed only when they are absent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent, so the getIntent() calls below read it and not the one from
        // onCreate.
        setIntent(intent);
        Log.d("xx", "----0---MainActivity onNewIntent --->"  );
        if(intent==null){
            Log.d("xx", "----1----MainActivity onNewIntent --->"+"Intent Null" );
            ToastUtil.showShortMsg(the,"Intent Null");
            return;
        }
        // A new intent without these extras sets both fields to null, so only the NFC callback can
        // fill them again.
        ssidStr=getIntent().getStringExtra("SSID");
        pwdStr=getIntent().getStringExtra("PWD");

        Log.d("xx", "---2----MainActivity onNewIntent ssidStr--->"+ssidStr+"_"+isFromGroundMode+"_"+checkNfcInit());
        if(checkWifiInfo()){//from app-ground-direct
            Log.d("xx", "----3---MainActivity onNewIntent ssidStr--->"+ssidStr );
            trySetWifiConfig();
        }else if(checkNfcInit()) {
            Log.d("xx", "----4---MainActivity onNewIntent ssidStr--->"+ssidStr );
            if (intent.hasExtra(NfcAdapter.EXTRA_TAG)) { //hand nfc msg
                Log.d("xx", "----5---MainActivity onNewIntent ssidStr--->"+ssidStr );
                //回调中会调用 trySetWifiConfig
                NfcMsgHandler_Custom.handMsgFromIntent(the, intent, new MyListener() {
                  @Override
                  public void onResult(String ssidStr, String pwdStr) {
                      MainActivity.this.ssidStr = ssidStr;
                      MainActivity.this.pwdStr = pwdStr;
                      Log.d("xx", "----6---MainActivity onNewIntent ssidStr--->"+ssidStr );
                      // The parsed result is posted to the UI thread before trySetWifiConfig runs.
                      MainActivity.this.runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                          trySetWifiConfig();
                      }});
                  }
                });
            }
        }
    }

    /**
     * Requests the base permissions again, then hands the stored credentials to NfcMsgHandler. Its
     * callbacks keep mNetwork current and point the IP checker at the device over that network.
     */
    private void trySetWifiConfig(){
        String[] baseGroup = PermissionUtil_Base.getBaseGroup(the);
        RxPermissions.getInstance(the).request(baseGroup)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // The credentials are checked again inside the callback because they are
                        // read from the fields at that moment, not captured when the request
                        // started.
                        if (!aBoolean || !MainActivity.this
                                .checkWifiInfo()) return;
                        NfcMsgHandler.setWifiConfig(the, the,
                                           MainActivity.this
                                                   .ssidStr, MainActivity.this
                                                   .pwdStr, new WifiUtil.MyListener() {
                                    @Override
                                    public void onAvailable(Network network) {
                                        updateNetWork(network);
                                        // If the network comes up before the view model exists,
                                        // only mNetwork is stored; initVModel reads it later.
                                        if(viewModel!=null) {
                                            String ipRemote= MyApp.getInstance().getConfigBean().mDeviceBean.address;
                                            viewModel.initIPChecker(mNetwork,ipRemote);

                                        }
                                    }
                                    @Override
                                    public void onLost(Network network) {
                                        // Clearing the network before retargeting makes the
                                        // checker run without a bound network.
                                        updateNetWork(null);
                                        if(viewModel!=null) {
                                            String ipRemote= MyApp.getInstance().getConfigBean().mDeviceBean.address;
                                            viewModel.initIPChecker(mNetwork,ipRemote);

                                        }
                                    }
                                    @Override
                                    public void onUnavailable() {
                                    }
                                });

                    }});
    }


    /**
     * Copies the network into ModuleConfig.myNetwork so code outside this activity uses the same
     * network; null clears both.
     */
    private void updateNetWork(Network network) {
       mNetwork=network;
       ModuleConfig.myNetwork=network;
    }


    /**
     * False when no helper was created or when its init check throws.
     */
    private boolean checkNfcInit(){
        try {
            return mNfcUtils!=null&&mNfcUtils.checkInit();
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
        }
    private void updateModeConfig() {
        //同步地面站模式、语言
        ConfigHelper.updateModeConfig_All(the);
        }
    /**
     * Posts to the root view so the dialog and the panel change run on the UI thread; the OK
     * button only dismisses the dialog.
     */
    private void showDialog_ErrorType() {
        root_acty.post(new Runnable() {
           @Override
           public void run() {

               String msgStr=LangHelp.getValueByKey(0,LangKey_Com.com_dialog_Title) ;
               String content=LangHelp.getValueByKey(0,LangKey_Com.getCom_FunctionClosedTips);
               //更新android UI执行在UI主线程  否则报错
               showAttachGuiderPanel(true);
               AlertDialog.Builder builder=new AlertDialog.Builder(the);
               builder.setTitle(msgStr);
               builder.setMessage(content);
               builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                   }
               });
               builder.create().show();

           }
       });
   }

    /**
     * Creates the boot panel once. Its root is always detached first, and it is re-added filling
     * the parent (-1, -1) only when bShow is true.
     */
    private void initBootPanel(boolean bShow) {
        if(mBootingPanel ==null){
            mBootingPanel =new BootingPanel(the,the);
        }
        LayoutUtil.removeView(mBootingPanel.getRoot());
        if(bShow&&!LayoutUtil.checkVissiable( mBootingPanel.getRoot())){
            root_acty.addView(mBootingPanel.getRoot(), -1, -1);
        }
    }

    /**
     * Builds the title bar once, with a 30 dp square settings button. Removing the root before
     * re-adding it avoids adding a view that already has a parent, which Android rejects.
     */
    private void initTitleBar() {
        if(mComTitleBar ==null) {
            mComTitleBar = new ComTitleBar(this);
            //改变尺寸 通过 LAYOUT PARAM
            mComTitleBar.getBtn_right().getLayoutParams().width = DeviceUtil.dip2px(this, 30);
            mComTitleBar.getBtn_right().getLayoutParams().height = DeviceUtil.dip2px(this, 30);
            mComTitleBar.getBtn_right().setBackground(this.getDrawable(R.drawable.ic_tab_shezhi));
            mComTitleBar.getBtn_back().setVisibility(View.VISIBLE);

            //设置按钮-点击事件
            mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent =new Intent(the, SettingActy.class);
                    startActivity(intent);
                }
            });
        }

        LayoutUtil.removeView(mComTitleBar.getRoot());
        header.addView(mComTitleBar.getRoot(), -1, -1);
    }

    /**
     * Builds the guider panel once with its listener, then only attaches it (when not already
     * visible) or detaches it on later calls.
     */
    private void showAttachGuiderPanel(boolean bShow){
        if(mDeviceAttachGuiderPanel ==null){
            mDeviceAttachGuiderPanel =new DeviceAttachGuiderPanel(this,this, new DeviceAttachGuiderPanel.OnGuiderListener() {
                @Override
                public void onClickLive() {
                    try {
                        DeviceBean deviceBean= MyApp.getInstance().getConfigBean().mDeviceBean;
                        if(deviceBean!=null&&!TextUtils.isEmpty(deviceBean.name) ){
                            goToAliveMode(deviceBean);
                        }else {
                            mDeviceAttachGuiderPanel.initDeviceListPanel(true,DeviceAttachGuiderPanel.ReqId_alive);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClickPhoto() {
                    DeviceBean deviceBean= MyApp.getInstance().getConfigBean().mDeviceBean;
                    if(deviceBean!=null&&!TextUtils.isEmpty(deviceBean.name) ){
                        Intent intent =new Intent(the, FolderMainActy.class);
                        the.startActivity(intent);
                    }else {
                        mDeviceAttachGuiderPanel.initDeviceListPanel(true,DeviceAttachGuiderPanel.ReqId_photo);
                    }
                }

                @Override
                public void onSubmit(DeviceBean deviceBean,int clickid) {
                    if(deviceBean!=null){
                        try {
                            MyApp.getInstance().getConfigBean().mDeviceBean = deviceBean;
                            mDeviceAttachGuiderPanel.setDeviceType(deviceBean);
                            viewModel.initIPChecker(mNetwork,deviceBean.address);
                             updateModeConfig();
                             if(clickid ==DeviceAttachGuiderPanel.ReqId_alive) {
                                 goToAliveMode(deviceBean);
                             }
                            //设备地址不在当前wifi网段内则提示
                            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                            int ipAddress = wifiInfo.getIpAddress();
                            String ip = Formatter.formatIpAddress(ipAddress);
                            String[] split = ip.split("\\.");
                            String prefix = split[0] + "." + split[1] + "." + split[2];
                           if(!deviceBean.address.contains(prefix)){
                               ToastUtil.showShortMsg(the,LangHelp.getValueByKey(0,LangKey_Com.deviceTypeError));
                               return;
                           }
                          }catch (Exception e){
                              e.printStackTrace();
                          }
                    }
                            }
            });

            // The first device list setup is hidden and tagged ReqId_alive_normal, so no list is
            // shown on start.
            mDeviceAttachGuiderPanel.initDeviceListPanel(false,DeviceAttachGuiderPanel.ReqId_alive_normal);
        }
        if(bShow){
            if(!LayoutUtil.checkVissiable( mDeviceAttachGuiderPanel.getRoot())) {
                    root_acty.addView(mDeviceAttachGuiderPanel.getRoot(), -1, -1);

            }
        }else {
            LayoutUtil.removeView(mDeviceAttachGuiderPanel.getRoot());
        }

    }

    /**
     * Two gates run in order: the cooldown since onStart, then the panel's IP state. Only when
     * both pass does MainHelper start live mode.
     */
    private void goToAliveMode(DeviceBean deviceBean) {
        if(System.currentTimeMillis()- wakeupTime <AliveInterval){
          final String  msgStr=LangHelp.getValueByKey(0,LangKey_Com.com_tooFrequentTips);
          ToastUtil.showShortMsg(the,msgStr);
          return;
        }
        if( !isIpOK()){
            showNetworkErrorDialog("");
            return;
        }
        MainHelper.handle_goToAliveMode(the,deviceBean);

    }

    /**
     * Delegates to the guider panel; if the panel call throws, the IP is treated as not reachable.
     */
    private boolean isIpOK(){
       try {
           return mDeviceAttachGuiderPanel.isIpOK();
       }catch (Exception e){
           e.printStackTrace();
       }
       return false;
    }
    /**
     * Exits only on a second press within 1000 ms. Example: a press at 5000, then one at 5600,
     * gives 600 < 1000 and exits; a press at 6200 only records the time.
     */
    @Override
    public void onBackPressed() {
        System.out.println("按下了back键   onBackPressed()") ;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime_back< 1000) {
            super.onBackPressed();
        }
        lastClickTime_back = currentTime;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes 102 and 104 close the screen when any permission in the result was denied;
        // other codes are ignored.
        switch (requestCode) {
            case 102: {
                if (!PermissionUtil.hasAllPermissionsGranted(grantResults)) {
                    finish();
                }
            } break;
            case 104:
                if (!PermissionUtil.hasAllPermissionsGranted(grantResults)) {

                    finish();
                    return;
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 103 only logs whether the write-settings permission is now granted; nothing else
        // depends on it.
        switch(requestCode) {
            case 103: {
                boolean canWrite = Settings.System.canWrite(getApplicationContext());
                if (canWrite == true) {
                    Log.d("onActivityResult", "获取了权限");
                } else {
                    Log.d("onActivityResult", "您拒绝了权限");
                }
            }
        }
    }

    /**
     * Posted through the title bar's root so the dialog is built on the UI thread. Texts come from
     * the language type stored in AppConfig, a non-empty msgStr replaces the default connection
     * tip, and the yes button opens the system Wi-Fi settings.
     */
    private void showNetworkErrorDialog(String msgStr) {
        mComTitleBar.getRoot().post(new Runnable() {
            @Override
            public void run() {
                try {
                    int typeLang = AppConfig.getConfig(MainActivity.this ).mLangBean.type;
                    String dialog_Title = com.mitezo.common.language.LangHelp_Com.getValueByKey(the,typeLang,0,LangKey_Com.com_dialog_Title);
                    String conTipsStr= com.mitezo.common.language.LangHelp_Com.getValueByKey(the,typeLang,0,LangKey_Com.com_conTips);
                    String dialog_yes=com.mitezo.common.language.LangHelp_Com.getValueByKey(the,typeLang,0,LangKey_Com.dialog_yes);
                    if (!TextUtils.isEmpty(msgStr)) conTipsStr=msgStr;
                        AlertDialog.Builder builder=new AlertDialog.Builder(the);
                        builder.setTitle("");
                        builder.setMessage(conTipsStr);
                        builder.setPositiveButton(dialog_yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                        });

                        builder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
