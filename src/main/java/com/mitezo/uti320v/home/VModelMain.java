/*
 * Keeps a socket session to a remote thermal device and turns its replies into a live bitmap plus
 * temperature data for the UI. startService opens the socket service, and mSocketListener starts
 * initData when the connection comes up. On a successful init, initData fills the shared
 * mBmp_ExtInf, scales the picture-in-picture geometry, sends the temperature unit and starts
 * GetFrameThread. That thread calls getOneFrame_Ext repeatedly, which issues one frame request at
 * a time through getOneFrame. Each decoded frame and mBmp_ExtInf go to MyCallback, and dialog
 * state goes out through the String LiveData fields; stopService (also run by onCleared) tears the
 * service and thread down.
 */
package com.mitezo.uti320v.home;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.mitezo.common.util.ArrayUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.WifiAdmin;
import com.mitezo.uti320v.bean.Bmp_ExtInf;
import com.mitezo.uti320v.bean.MenuID;
import com.mitezo.uti320v.config.ModuleConfig;
import com.mitezo.uti320v.socket.BaseSocketService;
import com.mitezo.uti320v.socket.ServiceListener;
import com.mitezo.uti320v.socket.SocketListener;
import com.mitezo.uti320v.socket.cmd.CmdType_Live;
import com.mitezo.uti320v.socket.parser.ParserFrame_Live;
import com.mitezo.uti320v.socket.parser.Parser_InitData;
import com.mitezo.uti320v.socket.request.Req_GetOneFrame;
import com.mitezo.uti320v.socket.request.Req_InitData;
import com.mitezo.uti320v.socket.request.Req_SendAppParam;
import com.mitezo.uti320v.socket.v2.RequestParam_V2;
import com.mitezo.uti320v.socket.v2.Request_V2;
import com.mitezo.uti320v.socket.v2.SocketService_V2;
import com.mitezo.uti320v.widget.SlideView;

public class VModelMain extends AndroidViewModel {

    String TAG = "VModelMain";
    /**
     * One instance shared by the init step and every frame; initData replaces several of its
     * members, frame callbacks update its temperature grid and scale limits, and both callbacks
     * hand the same object to MyCallback.
     */
    public Bmp_ExtInf mBmp_ExtInf = new Bmp_ExtInf();      //获取远程参数
    /**
     * The local size is the display size and the destination of the pip scaling; the remote size
     * is the decoded bitmap size and the source of that scaling; the raw size is the temperature
     * grid size given to the frame parser.
     */
    protected int
            width_real_local = 640,
            height_real_local = 480,
            width_real_remote = 640,
            height_real_remote = 480,
            width_raw = 320,
            height_raw = 240;
    //--------------------------------------------------------------------

    public VModelMain(Application application) {
        super(application);


    }

    @Override
    protected void onCleared() {
        // Stopping here keeps the socket service and the frame thread from running on after the
        // ViewModel is gone.
        stopService();
        super.onCleared();
    }

    private MyCallback mMyCallback;

    /**
     * onResult_InitData fires once after a successful init; onResult_LiveData fires on connect
     * with a null bitmap, after each decoded frame and from resetLastBitmap, always with suc set
     * to true.
     */
    public interface MyCallback {
        public void onResult_LiveData(boolean suc, Bitmap bitmap, Bmp_ExtInf mBmp_ExtInf);

        public void onResult_InitData(boolean suc, Bmp_ExtInf mBmp_ExtInf);
    }

    public void setMyCallback(MyCallback callback) {
        mMyCallback = callback;
    }

    // ------ video control start----------------------------------------------------------- video control start-------------------

    public void setSize_Display_Local(int w, int h) {
        // initData reads these values only when its reply arrives, so they must be set before the
        // connection succeeds to affect the pip scaling.
        Log.d(TAG, ">>>>>>>>>>setSize_Display_Local>>>>>>>>" + w + "_" + h);
        this.width_real_local = w;
        this.height_real_local = h;

    }


    // ------ video control end----------------------------------------------------------- video control end-------------------------
    // --------------------video   start-----------------------------------------------------

    public MutableLiveData<Bitmap> getLiveData_Bitmap() {
        return mLiveData_Bitmap;
    }

    // --------------------video   end-----------------------------------------------------

    private GetFrameThread mGetFrameThread;
    /**
     * Volatile so that a pause written by a caller is seen by the thread that later runs
     * initGetFrameThread inside a request callback.
     */
    private volatile boolean mPauseFrameThread;

    /**
     * Called only after a successful init; the null check means a repeated init does not start a
     * second poller. The stored pause is applied before start, so a pause requested earlier holds
     * from the first loop.
     */
    private void initGetFrameThread() {
        try {
            if (mGetFrameThread == null) {
                mGetFrameThread = new GetFrameThread(getApplication(), new GetFrameThread.GetFrameThreadListener() {
                    @Override
                    public void onFrameTry() {
                        getOneFrame_Ext();
                    }
                });
                mGetFrameThread.setPause(mPauseFrameThread);
                mGetFrameThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPauseFrameThread(boolean pause) {
        try {
            // Until initData has succeeded the thread is null; the state is kept and applied
            // when the thread is created.
            mPauseFrameThread = pause;
            if (mGetFrameThread != null) {
                mGetFrameThread.setPause(pause);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void destroyGetFrameThread() {
        // A pause left over from before the service stopped is not carried into the next thread.
        mPauseFrameThread = false;
        try {
            if (mGetFrameThread != null) {
                mGetFrameThread.onDestroy();
                mGetFrameThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

// ------------------------Socket   start-----------------------------------------------------------------------

    protected BaseSocketService mBaseSocketService = null;
    private SocketListener mSocketListener = new SocketListener() {

        @Override
        public void onConnected() {
            // The flag is set first because getOneFrame_Ext checks it, and the other steps clear
            // the progress dialog and push an empty preview before the init request goes out.
            onConnected = true;
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onConnected() !!>>>>>>>>>>>>>>" + onConnected);
            updateDeviceName("xx");
            hideProgressDialog(" ...");
            onPreviewResult(null);
            initData();
        }

        @Override
        public void onDisconnect() {
            // Clearing the flag makes getOneFrame_Ext stop issuing requests and sleep instead,
            // while observers of the error LiveData are notified.
            onConnected = false;
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onDisconnect() !!>>>>>>>>>>>>>>");
            hideProgressDialog(" ...");
            showNetworkErrorDialog();
        }

        @Override
        public void onReceivedData(boolean mode_One, RequestParam_V2 request, byte[] data) {
            // Only logs and hides the progress dialog; frame and init payloads reach this class
            // through each request's own ServiceListener.
            Log.d("onReceivedData", "<<<<<<<<<<<<<<<<<<onReceivedData  >>>>>>>>>>>>>>success:" + mode_One + "&times:" + System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime));
            hideProgressDialog(" ...");
        }
    };
    protected volatile boolean onConnected;

    /**
     * Reports the volatile flag kept by mSocketListener; it is true between onConnected and
     * onDisconnect.
     */
    public boolean checkConnected() {
        try {
            return onConnected;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
// ------------------------live data start-----------------------------------------------------------------------

    Bitmap bitmap = null;
    /**
     * Starts at construction time and is reset at the start of every frame callback, successful or
     * not; getOneFrame_Ext uses it as the throttle reference.
     */
    long lastTime = System.currentTimeMillis();

    /**
     * postValue is used on these fields because it may be called from any thread, including the
     * socket callback threads.
     */
    public MutableLiveData<Bitmap> mLiveData_Bitmap = new MutableLiveData<>();

    public MutableLiveData<String> mCallback_showProcess = new MutableLiveData<>();
    public MutableLiveData<String> mCallback_hideProcess = new MutableLiveData<>();
    public MutableLiveData<String> mCallback_showNetworkErrorDialog = new MutableLiveData<>();


    /**
     * Driven by GetFrameThread. Example: if the last frame reply came in at t=1000 ms, a call at
     * 1020 does nothing, while a call at 1031 sends a request, provided checkExitRequest returns
     * false. When disconnected it blocks the calling thread for 2 s, which slows the polling loop.
     */
    public void getOneFrame_Ext() {

        if (onConnected) {
            if (System.currentTimeMillis() - lastTime > 30) {
                boolean running = mBaseSocketService.checkExitRequest();
                if (!running) {
                    getOneFrame();
                }
            }
        } else {
            Log.d(TAG, ">>>>>>>>>>getOneFrame_Ext>>>>>>>>" + onConnected);
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
            }

        }
    }

    /**
     * Wraps a Req_GetOneFrame and its result listener in a Request_V2 and queues it on the current
     * socket service; all parsing happens in onFinish.
     */
    private void getOneFrame() {
        try {
            Req_GetOneFrame req = new Req_GetOneFrame(null, null, null, new ServiceListener() {
                @Override
                public void onFinish(String resDesc, boolean suc, byte[] pixes) {
                    try {
                        // Updated before any check, so even a failed or empty reply restarts the
                        // 30 ms gap in getOneFrame_Ext.
                        lastTime = System.currentTimeMillis();
                        String dx_temp = "<<<<<<<<<<<<<<<<<<onFinish  ";
                        if (suc && pixes != null) {
                            //解析二进制流
                            ParserFrame_Live parserFrame = new ParserFrame_Live(pixes);
                            // The parser is given the remote image size and the raw temperature
                            // grid size, and it decodes both the pixels and the temperatures.
                            parserFrame.setSize(width_real_remote, height_real_remote, width_raw, height_raw);
                            parserFrame.run();
                            if (!parserFrame.success) {
                                dx_temp = dx_temp + "parserFrame_live false";
                                Log.e("parserFrame_live", dx_temp + "&times:" + System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime));
                                // On a parse failure no callback is made, so the UI keeps its
                                // previous frame.
                                return;
                            }
                            //----------------成功
                            if (bitmap == null) {
                                // Created once at the remote size and reused; each later frame
                                // overwrites its pixels, and resetLastBitmap resends it.
                                bitmap = Bitmap.createBitmap(width_real_remote, height_real_remote, Bitmap.Config.ARGB_8888);
                            }
                            if (parserFrame.hasTempData && parserFrame.buffer_TemperatureData != null) {
                                int rawW = parserFrame.w_raw;
                                int rawH = parserFrame.h_raw;
                                float[] data1 = ParserFrame_Live.genTempArray(parserFrame.buffer_TemperatureData);
                                mBmp_ExtInf.setRawSize(width_raw, height_raw);   //320  240
                                // The flat temperature array is reshaped into rawH rows of rawW
                                // values before it is stored.
                                mBmp_ExtInf.setTempData(rawW, rawH, ArrayUtil.construct2DArray(data1, rawH, rawW));

                                //温度范围
                                float tempRange_max = 400;
                                float tempRange_min = -40;
                                mBmp_ExtInf.mColorScaleState.temp_range_max = tempRange_max;
                                mBmp_ExtInf.mColorScaleState.temp_range_min = tempRange_min;
                                //温度标尺
                                float current_range_max = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                                float current_range_min = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
                                float current_range_max2 = current_range_max;
                                float current_range_min2 = current_range_min;
                                float real_range_max = parserFrame.getMaxTemp();
                                float real_range_min = parserFrame.getMinTemp();
                                float temp_center = parserFrame.getCenterTemp();

                                // Except in scale-menu mode, both scale limits are clamped into
                                // the measured range. Example: measured 20..35 with scale 10..50
                                // gives 20..35; scale 40..45 gives max 35 and min 35, because both
                                // exceed 35.
                                if (mBmp_ExtInf.mColorScaleState.scaleSelect != MenuID.ColorScaleMode.Type_Scale_Menu) {     //自动模式下的   要限制边界
                                    if (current_range_max2 > real_range_max)
                                        current_range_max2 = real_range_max;
                                    if (current_range_max2 < real_range_min)
                                        current_range_max2 = real_range_min;
                                    if (current_range_min2 > real_range_max)
                                        current_range_min2 = real_range_max;
                                    if (current_range_min2 < real_range_min)
                                        current_range_min2 = real_range_min;
                                }

                                // In section mode, when the scene spans more than 10 degrees and
                                // the band is narrower than 1, the band is widened by 1 on each
                                // side. Example: measured 15..40 with band 30..30.5 becomes
                                // 29..31.5. This runs after the clamping and can move the band
                                // outside the measured range.
                                if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Section) {       //区间调色
                                    float dx = real_range_max - real_range_min;
                                    if (dx > 10) {
                                        if (current_range_max2 - current_range_min2 < 1) {
                                            current_range_max2 += 1;
                                            current_range_min2 -= 1;
                                        }
                                    }

                                }
                                if (!SlideView.checkOnTouching()) {     //滑条被拖动时，冻结颜色参数
                                    mBmp_ExtInf.mColorScaleState.scaleUpValueText = current_range_max2;
                                    mBmp_ExtInf.mColorScaleState.scaleDownValueText = current_range_min2;
                                }
                            }

                            //---------------------------------------------------------------------------------------------------------
                            int[] rgbdata = ParserFrame_Live.rgb888ToPix(parserFrame.buffer_pixes);
                            if (rgbdata != null) {
                                bitmap.setPixels(rgbdata, 0, width_real_remote, 0, 0, width_real_remote, height_real_remote);
                                onPreviewResult(bitmap);
                            } else {
                                dx_temp = dx_temp + "pixes null";
                                Log.e("parserFrame_live", dx_temp + "&times:" + System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime));
                            }

                        }
                    } catch (Exception e) {
                        // Any exception while decoding is only printed, so one bad frame does not
                        // stop the polling.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFinish_file(String resDesc, boolean suc, String filePath) {

                }

                @Override
                public void onReqError() {
                }
            });
            Request_V2 request = new Request_V2();
            request.mBaseRunnable = req;     //包含请求和解析
            mBaseSocketService.doRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
// ------------------------live data end-----------------------------------------------------------------------
// ------------------------Socket end-----------------------------------------------------------------------

    private void initData() {
        // Sends CMD_init through the socket service. A failed reply or a failed parse ends at
        // showNetworkErrorDialog without starting the frame thread, and the success path returns
        // early to skip that dialog.
        Req_InitData req = new Req_InitData(null, null, CmdType_Live.CMD_init, new ServiceListener() {
            @Override
            public void onFinish(String resDesc, boolean suc, byte[] pixes) {
                Log.d(TAG, ">>>>>>>>>Req_InitData onFinish  >>>>>>>:" + suc);
                //参数初始化，数据结构 init
                if (suc) {
                    Parser_InitData parser_initData = new Parser_InitData();
                    boolean suc_init = parser_initData.parserData(pixes);
                    Log.d(TAG, ">>>>>>>>>onFinish  suc_init >>>>>>>:" + suc_init);
                    if (suc_init) {
                        // These members are replaced by the parser's objects, so later frame
                        // updates go through mColorScaleState as parsed here.
                        mBmp_ExtInf.mTempMarkBean = parser_initData.mTempMarkBean;
                        mBmp_ExtInf.index_colorPlane = parser_initData.index_colorPlane;
                        mBmp_ExtInf.mColorScaleState = parser_initData.mColorScaleState;
                        mBmp_ExtInf.mImageModeState = parser_initData.mImageModeState;
                        mBmp_ExtInf.uEmissivity = parser_initData.gen_BmpExtInf_Emissivity();
                        mBmp_ExtInf.uTemperature = parser_initData.gen_BmpExtInf_uTemperature();
                        mBmp_ExtInf.uTemperature_reflect = parser_initData.gen_BmpExtInf_reflectTemp();
                        mBmp_ExtInf.uHumidity = parser_initData.gen_BmpExtInf_uHumidity();
                        // scale the remote picture-in-picture geometry to the local display size
                        float[] sx = new float[4];
                        {
                            // Maps the remote pip rectangle into local display pixels by dividing
                            // by the remote-to-local ratio and truncating with the int cast.
                            // Example: remote 640x480 and local 1280x960 give a ratio of 0.5, so
                            // x=100 becomes 200. A local size of zero makes the ratio infinite and
                            // every value 0.
                            sx[0] = mBmp_ExtInf.mImageModeState.pipGeo.x;
                            sx[1] = mBmp_ExtInf.mImageModeState.pipGeo.y;
                            sx[2] = mBmp_ExtInf.mImageModeState.pipGeo.w;
                            sx[3] = mBmp_ExtInf.mImageModeState.pipGeo.h;
                            int dst_w = width_real_local;
                            int dst_h = height_real_local;
                            int src_w = width_real_remote;
                            int src_h = height_real_remote;
                            float ratio_w = src_w*1f/dst_w;
                            float ratio_h = src_h*1f/dst_h;
                            int x = (int) (sx[0]/ratio_w);
                            int y = (int) (sx[1]/ratio_h);
                            int w = (int) (sx[2]/ratio_w);
                            int h = (int) (sx[3]/ratio_h);
                            sx[0] = x;
                            sx[1] = y;
                            sx[2] = w;
                            sx[3] = h;
                            mBmp_ExtInf.mImageModeState.pipGeo.x = ((int) sx[0]);
                            mBmp_ExtInf.mImageModeState.pipGeo.y = ((int) sx[1]);
                            mBmp_ExtInf.mImageModeState.pipGeo.w = ((int) sx[2]);
                            mBmp_ExtInf.mImageModeState.pipGeo.h = ((int) sx[3]);
                            Log.d("pipGeo", ">>>>>>>>pipGeoInit 0>>>>>>>>" + ratio_w + "_" + ratio_h + "_" + x + "_" + y + "_" + w + "_" + h);
                        }
                        // The remote unit is only logged; the unit sent to the device and shown
                        // locally comes from the app's own setting.
                        int tempType_remote = parser_initData.tempType;
                        int tempType_local = ModuleConfig.getHotUnitType(getApplication());
                        Log.d("xx", ">>>>>>>>>>>tempType_remote:" + tempType_remote);
                        Log.d("xx", ">>>>>>>>>>>needSendUnit:" + true);
                        // the device uses a different index order for the temperature unit
                        int type_send = 0;
                        if (tempType_local == 1) {
                            type_send = 2;
                        } else if (tempType_local == 2) {
                            type_send = 1;
                        }
                        // The display unit bean is set from the local type right after the request
                        // is queued, without waiting for the device's reply.
                        Req_SendAppParam.doRequest_setHotUnit(mBaseSocketService, type_send);
                        mBmp_ExtInf.mHotUnitBean_Display.type = tempType_local;
                        mBmp_ExtInf.mHotUnitBean_Display.id = tempType_local;
                        mBmp_ExtInf.mHotUnitBean_Display.name = HotUnitUtil.getNameByType(tempType_local);
                        if (mMyCallback != null) {
                            // mBmp_ExtInf is passed to the init callback before the frame thread
                            // starts, so it is set up before the first onResult_LiveData with a
                            // frame.
                            mMyCallback.onResult_InitData(true, mBmp_ExtInf);
                        }
                        initGetFrameThread();
                        return;
                    }
                }

                showNetworkErrorDialog();
            }

            @Override
            public void onFinish_file(String resDesc, boolean suc, String filePath) {

            }

            @Override
            public void onReqError() {

            }
        });
        Request_V2 request = new Request_V2();
        request.mBaseRunnable = req;     //包含请求和解析
        mBaseSocketService.doRequest(request);
    }
    //--------------------------------------------------------------------

    public void startService(String ip, int port) {
        // A second call is ignored while a service exists, and stopService must run first to
        // reconnect. With no network, only the error dialog is posted and no service is created.
        if (mBaseSocketService == null) {
            if (!checkNetWorkOK()) {
                showNetworkErrorDialog();

                return;
            }
            showProgressDialog("Connecting.....");
            mBaseSocketService = new SocketService_V2(getApplication());
            // From here on, mSocketListener drives the session: onConnected leads to initData, and
            // initData success starts frame polling.
            mBaseSocketService.startService(ip, port, mSocketListener);
        }

    }

    /**
     * The service field is cleared so a later startService can create a new one.
     * destroyGetFrameThread runs even if stopping the service throws, and it also resets the
     * stored pause state.
     */
    public void stopService() {
        try {
            if (mBaseSocketService != null) {
                mBaseSocketService.stopService();
                mBaseSocketService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        destroyGetFrameThread();
    }

    private boolean checkNetWorkOK() {
        // Used only as a gate in startService before any socket is opened.
        return WifiAdmin.checketNetOK(getApplication());
    }

    private boolean checkIpOK(String ip) {
        return true;
    }


    private void handle_onReceivedData() {
    }

    private void updateDeviceName(String ssid) {
    }

    private void showNetworkErrorDialog() {
        if (mCallback_showNetworkErrorDialog != null) {
            // Only an empty string is posted, so observers must act on the update itself rather
            // than its content.
            mCallback_showNetworkErrorDialog.postValue("");
        }
    }

    /**
     * Reports success even when bitmap is null, which is how onConnected signals a connection with
     * no frame yet.
     */
    public void onPreviewResult(Bitmap bitmap) {
        if (mMyCallback != null) {
            mMyCallback.onResult_LiveData(true, bitmap, mBmp_ExtInf);
        }
    }

    /**
     * Resends the last decoded bitmap with the current mBmp_ExtInf; before the first decoded frame
     * that bitmap is null.
     */
    public void resetLastBitmap() {
        if (mMyCallback != null) {
            mMyCallback.onResult_LiveData(true, bitmap, mBmp_ExtInf);
        }
    }

    //--------------progress  start-------------------------------------------------

    private void showProgressDialog(String info) {      //异步修改

        // postValue lets the socket listener update the dialog state from a background thread.
        if (mCallback_showProcess != null) {
            mCallback_showProcess.postValue(info);
        }

    }

    private void hideProgressDialog(String info) {      //异步修改

        if (mCallback_hideProcess != null) {
            mCallback_hideProcess.postValue(info);
        }
    }
    //--------------progress  end-------------------------------------------------


}
