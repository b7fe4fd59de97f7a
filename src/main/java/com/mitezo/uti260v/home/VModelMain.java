/*
 * Connects to a remote thermal-imaging device through a socket service and streams its live frames
 * to a registered callback. After startService connects, the listener sends an init request. A
 * good init reply fills the shared mBmp_ExtInf, rescales the picture-in-picture geometry to the
 * local display, pushes the locally stored temperature unit, and only then starts the frame
 * thread. That thread keeps calling getOneFrame_Ext, whose replies are decoded into one reused
 * bitmap plus temperature data and color-scale bounds. Progress and errors reach the UI through
 * three String LiveData fields, and stopService, also run by onCleared, tears down the socket and
 * thread.
 */
package com.mitezo.uti260v.home;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.util.ArrayUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.WifiAdmin;
import com.mitezo.uti260v.bean.Bmp_ExtInf;
import com.mitezo.uti260v.bean.MenuID;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.socket.BaseSocketService;
import com.mitezo.uti260v.socket.ServiceListener;
import com.mitezo.uti260v.socket.SocketListener;
import com.mitezo.uti260v.socket.cmd.CmdType_Live;
import com.mitezo.uti260v.socket.parser.ParserFrame_Live;
import com.mitezo.uti260v.socket.parser.Parser_InitData;
import com.mitezo.uti260v.socket.request.Req_GetOneFrame;
import com.mitezo.uti260v.socket.request.Req_InitData;
import com.mitezo.uti260v.socket.request.Req_SendAppParam;
import com.mitezo.uti260v.socket.v2.RequestParam_V2;
import com.mitezo.uti260v.socket.v2.Request_V2;
import com.mitezo.uti260v.socket.v2.SocketService_V2;
import com.mitezo.uti260t.widget.SlideView;

public class VModelMain extends AndroidViewModel {
    String TAG = "VModelMain";

    public VModelMain(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        // Stopping here keeps the socket and the frame thread from outliving the view model.
        stopService();
        super.onCleared();
    }

    /**
     * onResult_InitData is called once per successful init reply, and onResult_LiveData for every
     * decoded frame, for resetLastBitmap, and once with a null bitmap right after connecting.
     */
    public static interface MyCallback {
        public void onResult_InitData(boolean result, Bmp_ExtInf mBmp_ExtInf);

        public void onResult_LiveData(boolean result, Bitmap bitmap, Bmp_ExtInf mBmp_ExtInf);

    }

    private MyCallback mMyCallback;

    public void setMyCallback(MyCallback mMyCallback) {
        this.mMyCallback = mMyCallback;
    }

    /**
     * One instance is handed to every callback: init replies replace its sub-objects, and frame
     * replies update its temperature array and color-scale values in place.
     */
    public Bmp_ExtInf mBmp_ExtInf = new Bmp_ExtInf();
    protected int width_real_local = 640;//本地显示的width_real
    protected int height_real_local = 480;//本地显示的height_real
    /**
     * The remote size both allocates the frame bitmap and is passed to the frame parser; together
     * with the local size it gives the PIP scaling factors in initData.
     */
    protected int width_real_remote = 640;//远端图像的width_real
    protected int height_real_remote = 480;//远端图像的height_real
    /**
     * Passed to the frame parser and recorded in mBmp_ExtInf through setRawSize on every frame
     * that carries temperature data.
     */
    protected int width_raw = 256;//远端原始的width_raw:
    protected int height_raw = 192;//远端原始的height_raw:

    /**
     * Only affects PIP rescaling done when an init reply arrives, so it must be called before
     * connecting, or the 640x480 default is used.
     */
    public void setSize_Display_Local(int w_w_local, int w_h_local) {
        Log.d(TAG, ">>>>>>>>>>setSize_Display_Local>>>>>>>>" + w_w_local + "_" + w_h_local);
        this.width_real_local = w_w_local;
        this.height_real_local = w_h_local;
    }

    /**
     * Written by socket listener callbacks and read by the frame thread, hence volatile.
     */
    protected volatile boolean onConnected;
    protected BaseSocketService mBaseSocketService = null;
    private SocketListener mSocketListener = new SocketListener() {
        @Override
        public void onConnected() {
            // On connect the order is: set the flag, clear the progress dialog, send a null
            // preview, then request init; frames are not requested until init succeeds.
            onConnected = true;
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onConnected() !!>>>>>>>>>>>>>>" + onConnected);
            updateDeviceName("xx");
            hideProgressDialog(" ...");
            onPreviewResult(null);
            initData();
        }

        @Override
        public void onDisconnect() {
            // With the flag cleared the frame thread keeps running but getOneFrame_Ext only
            // sleeps; the thread is stopped only by stopService.
            onConnected = false;
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onDisconnect() !!>>>>>>>>>>>>>>");
            hideProgressDialog(" ...");
            showNetworkErrorDialog();
        }

        @Override
        public void onReceivedData(boolean result, RequestParam_V2 mRequestParam, byte[] data) {
            Log.d("onReceivedData", "<<<<<<<<<<<<<<<<<<onReceivedData  >>>>>>>>>>>>>>success:" + result + "&times:" + System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime));
            // Only hides the progress dialog; frame and init payloads are handled by the
            // per-request ServiceListener instances instead.
            hideProgressDialog(" ...");
        }
    };

    private void handle_onReceivedData() {

    }

    private boolean checkIpOK(String ip) {
        return true;
    }

    private void updateDeviceName(String name) {
    }

    /**
     * Reports the state from the most recent connect or disconnect event, not a live check of the
     * socket.
     */
    public boolean checkConnected() {
        try {
            return onConnected;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // ======================================================
    private GetFrameThread mGetFrameThread;
    /**
     * Remembered so a pause requested before the thread exists is applied when initGetFrameThread
     * creates it.
     */
    private volatile boolean mPauseFrameThread;

    /**
     * Called once per frame-thread iteration, so it must not block long when connected; each call
     * sends at most one frame request.
     */
    public void getOneFrame_Ext() {
        if (onConnected) {
            // Requests go out only once more than 30 ms have passed since the previous reply
            // finished; lastTime starts at construction, so the first request after connecting is
            // normally sent at once.
            if ((System.currentTimeMillis() - lastTime) > 30) {
                if (!mBaseSocketService.checkExitRequest()) {
                    getOneFrame();
                }
            }
        } else {
            Log.d(TAG, ">>>>>>>>>>getOneFrame_Ext>>>>>>>>" + onConnected);
            try {
                // Sleeping on the frame thread while disconnected gives a 2 s back-off instead of
                // a tight polling loop.
                Thread.sleep(2000);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Allocated once on the first good frame and then overwritten in place, so every live callback
     * receives the same Bitmap instance.
     */
    Bitmap bitmap = null;
    long lastTime = System.currentTimeMillis();

    private void getOneFrame() {
        try {
            Req_GetOneFrame mReq_GetOneFrame = new Req_GetOneFrame(null, null, null, new ServiceListener() {
                @Override
                public void onFinish(String cmd, boolean result, byte[] mRecBuffer) {
                    try {
                        // Set before checking the result, so failed replies also restart the 30 ms
                        // spacing measured in getOneFrame_Ext.
                        lastTime = System.currentTimeMillis();
                        if (result && mRecBuffer != null) {
                            ParserFrame_Live parserFrame_live = new ParserFrame_Live(mRecBuffer);
                            parserFrame_live.setSize(width_real_remote, height_real_remote, width_raw, height_raw);
                            parserFrame_live.run();
                            if (parserFrame_live.success) {
                                if (bitmap == null) {
                                    // Sized from the remote fields at first use; later frames
                                    // reuse it without checking size.
                                    bitmap = Bitmap.createBitmap(width_real_remote, height_real_remote, Bitmap.Config.ARGB_8888);
                                }

                                if (parserFrame_live.hasTempData) {//红外温度数据+显示图像
                                    if (parserFrame_live.buffer_TemperatureData != null) {
                                        int w_raw_v2 = parserFrame_live.w_raw;
                                        int h_raw_v2 = parserFrame_live.h_raw;
                                        float[] floats = ParserFrame_Live.genTempArray(parserFrame_live.buffer_TemperatureData);
                                        mBmp_ExtInf.setRawSize(width_raw, height_raw);//远端发来的raw尺寸
                                        // The 2D array is built with the parser's own w_raw and
                                        // h_raw (h rows by w columns), while setRawSize records
                                        // the configured width_raw and height_raw.
                                        mBmp_ExtInf.setTempData(w_raw_v2, h_raw_v2, ArrayUtil.construct2DArray(floats, h_raw_v2, w_raw_v2));

                                        //同步常量--->color_scale固定温度
                                        mBmp_ExtInf.mColorScaleState.temp_range_max = 550.0F;
                                        // These fixed bounds overwrite the range from the init
                                        // reply on every frame that carries temperature data.
                                        mBmp_ExtInf.mColorScaleState.temp_range_min = -20.0F;
                                        float scaleUp = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                                        float scaleDown = mBmp_ExtInf.mColorScaleState.scaleDownValueText;

                                        float xx_max = parserFrame_live.getMaxTemp();
                                        float xx_min = parserFrame_live.getMinTemp();
                                        parserFrame_live.getCenterTemp();

                                        // Outside Menu mode both scale values are clamped into the
                                        // frame's range: with frame max 40 and min 20, an upper
                                        // value of 50 becomes 40 and a lower value of 10 becomes
                                        // 20.
                                        if (mBmp_ExtInf.mColorScaleState.scaleSelect != MenuID.ColorScaleMode.Type_Scale_Menu) {//Menu菜单模式不检查范围
                                            if (scaleUp > xx_max) {//限制在当前帧温度范围内
                                                scaleUp = xx_max;
                                            }
                                            if (scaleUp < xx_min) {
                                                scaleUp = xx_min;
                                            }

                                            if (scaleDown > xx_max) {
                                                scaleDown = xx_max;
                                            }
                                            if (scaleDown < xx_min) {
                                                scaleDown = xx_min;
                                            }
                                        }

                                        // In Section mode, if the frame spans more than 10 degrees
                                        // but the bounds have collapsed, they are pushed 1 apart
                                        // each way: 30 and 30 become 31 and 29.
                                        if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Section) {//段长度最小1，则伪彩不能全一色
                                            if (((xx_max - xx_min) > 10) && (scaleUp - scaleDown) < 1) {//避免伪彩全一色，差值大于10，段数大于1
                                                scaleUp = scaleUp + 1;
                                                scaleDown = scaleDown - 1;
                                            }
                                        }

                                        // While the slider is being touched the computed values
                                        // are dropped, so the user's drag is not overwritten by
                                        // the frame loop.
                                        if (!SlideView.checkOnTouching()) {
                                            mBmp_ExtInf.mColorScaleState.scaleUpValueText = scaleUp;
                                            mBmp_ExtInf.mColorScaleState.scaleDownValueText = scaleDown;
                                        }
                                    }
                                }

                                // setPixels uses width_real_remote as the row stride and reads
                                // width times height entries, so the converted array must hold at
                                // least that many pixels.
                                int[] pixes = ParserFrame_Live.rgb888ToPix(parserFrame_live.buffer_pixes);
                                if (pixes != null) {
                                    bitmap.setPixels(pixes, 0, width_real_remote, 0, 0, width_real_remote, height_real_remote);
                                    onPreviewResult(bitmap);
                                } else {
                                    Log.e("parserFrame_live", "<<<<<<<<<<<<<<<<<<onFinish  pixes null" + "&times:" + System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime));
                                }
                            } else {
                                Log.e("parserFrame_live", "<<<<<<<<<<<<<<<<<<onFinish  parserFrame_live false" + "&times:" + System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish_file(String cmd, boolean result, String url) {

                }

                @Override
                public void onReqError() {

                }
            });

            Request_V2 request_v2 = new Request_V2();
            // The frame request runs through the service's request queue; its ServiceListener
            // above receives the reply.
            request_v2.mBaseRunnable = mReq_GetOneFrame;
            mBaseSocketService.doRequest(request_v2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs only after a successful init reply; the null check keeps repeated init replies from
     * starting a second thread.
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
                // Applies any pause set before the thread existed, so it starts already paused if
                // asked.
                mGetFrameThread.setPause(mPauseFrameThread);
                mGetFrameThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPauseFrameThread(boolean pause) {
        try {
            // Before the frame thread exists the state is kept and applied when the thread is
            // created.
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
                // Nulling the field afterwards lets a later successful init create a fresh thread.
                mGetFrameThread.onDestroy();
                mGetFrameThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ===========================================初始化数据===========================================
    private void initData() {
        // The reply is decoded by Parser_InitData; any failure falls through to the network error
        // dialog, and success ends by starting the frame thread.
        Req_InitData mReq_InitData = new Req_InitData(null, null, CmdType_Live.CMD_init, new ServiceListener() {
            @Override
            public void onFinish(String cmd, boolean result, byte[] mRecBuffer) {
                Log.d(TAG, ">>>>>>>>>Req_InitData onFinish  >>>>>>>:" + result);
                if (result) {
                    Parser_InitData mParser_InitData = new Parser_InitData();
                    boolean suc = mParser_InitData.parserData(mRecBuffer);
                    Log.d(TAG, ">>>>>>>>>onFinish  suc_init >>>>>>>:" + suc);
                    if (suc) {
                        // These assignments replace whole objects, so the color-scale state
                        // adjusted by later frames is the one delivered by the device.
                        mBmp_ExtInf.mTempMarkBean = mParser_InitData.mTempMarkBean;
                        mBmp_ExtInf.index_colorPlane = mParser_InitData.index_colorPlane;
                        mBmp_ExtInf.mColorScaleState = mParser_InitData.mColorScaleState;
                        mBmp_ExtInf.mImageModeState = mParser_InitData.mImageModeState;
                        mBmp_ExtInf.uEmissivity = mParser_InitData.gen_BmpExtInf_Emissivity();
                        mBmp_ExtInf.uTemperature = mParser_InitData.gen_BmpExtInf_uTemperature();
                        mBmp_ExtInf.uTemperature_reflect = mParser_InitData.gen_BmpExtInf_reflectTemp();
                        mBmp_ExtInf.uHumidity = mParser_InitData.gen_BmpExtInf_uHumidity();

                        //===================================================================
                        int PIP_pixX = mBmp_ExtInf.mImageModeState.pipGeo.x;
                        int PIP_pixY = mBmp_ExtInf.mImageModeState.pipGeo.y;
                        int PIP_pixW = mBmp_ExtInf.mImageModeState.pipGeo.w;
                        int PIP_pixH = mBmp_ExtInf.mImageModeState.pipGeo.h;

                        //本地显示图像尺寸
                        int width_real_local = VModelMain.this.width_real_local;
                        int height_real_local = VModelMain.this.height_real_local;

                        //远端显示图像尺寸
                        int width_real_remote = VModelMain.this.width_real_remote;
                        int height_real_remote = VModelMain.this.height_real_remote;
                        //计算比例
                        float factor_width = width_real_remote / (float) width_real_local;
                        float factor_height = height_real_remote / (float) height_real_local;

                        //修正PIP尺寸
                        int PIP_pixX_fix = (int) (PIP_pixX / factor_width);
                        int PIP_pixY_fix = (int) (PIP_pixY / factor_height);
                        int PIP_pixW_fix = (int) (PIP_pixW / factor_width);
                        int PIP_pixH_fix = (int) (PIP_pixH / factor_height);
                        mBmp_ExtInf.mImageModeState.pipGeo.x = PIP_pixX_fix;
                        mBmp_ExtInf.mImageModeState.pipGeo.y = PIP_pixY_fix;
                        mBmp_ExtInf.mImageModeState.pipGeo.w = PIP_pixW_fix;
                        mBmp_ExtInf.mImageModeState.pipGeo.h = PIP_pixH_fix;
                        Log.d("pipGeo", ">>>>>>>>pipGeoInit 0>>>>>>>>" + factor_width + "_" + factor_height + "_" + PIP_pixX_fix + "_" + PIP_pixY_fix + "_" + PIP_pixW_fix + "_" + PIP_pixH_fix);

                        //=================================================================== 首次连接需要同步热工单位
                        int tempType_remote = mParser_InitData.tempType;
                        // The locally stored unit type is sent to the device, overriding the
                        // remote tempType, which is only logged.
                        int tempType_local = ModuleConfig.getHotUnitType(getApplication());//以本地预存值为准
                        boolean needSendUnit = true;
                        Log.d("xx", ">>>>>>>>>>>tempType_remote:" + tempType_remote);
                        Log.d("xx", ">>>>>>>>>>>needSendUnit:" + needSendUnit);
                        if (needSendUnit) {
                            int value = 0;//表示选中的温标
                            // Local type 1 is sent as 2, 0 as 0 and 2 as 1; any other stored type
                            // sends 0.
                            if (tempType_local == 1) {
                                value = 2;
                            } else if (tempType_local == 0) {
                                value = 0;
                            } else if (tempType_local == 2) {
                                value = 1;
                            }

                            Req_SendAppParam.doRequest_setHotUnit(mBaseSocketService, value);

                            HotUnitBean bean = mBmp_ExtInf.mHotUnitBean_Display;
                            // type and id are both set to the local unit type so the displayed
                            // unit matches what was just sent.
                            mBmp_ExtInf.mHotUnitBean_Display.type = tempType_local;
                            mBmp_ExtInf.mHotUnitBean_Display.id = tempType_local;
                            mBmp_ExtInf.mHotUnitBean_Display.name = HotUnitUtil.getNameByType(tempType_local);
                        }

                        if (mMyCallback != null) {
                            mMyCallback.onResult_InitData(true, mBmp_ExtInf);
                        }
                        // The frame loop is started only here, after the callback has received the
                        // init state.
                        initGetFrameThread();
                        return;
                    }
                }
                // Reached when the reply reports failure or Parser_InitData rejects the buffer.
                showNetworkErrorDialog();
            }

            @Override
            public void onFinish_file(String cmd, boolean result, String url) {

            }

            @Override
            public void onReqError() {

            }
        });

        Request_V2 request_v2 = new Request_V2();
        request_v2.mBaseRunnable = mReq_InitData;
        mBaseSocketService.doRequest(request_v2);
    }
    // ======================================================

    public void startService(String ip, int port) {
        // Ignored while a service object exists, so reconnecting to another address needs
        // stopService first.
        if (mBaseSocketService == null) {
            // Without network no service object is created, so a later call can retry.
            if (!checkNetWorkOK()) {
                showNetworkErrorDialog();
                return;
            }

            showProgressDialog("Connecting.....");
            mBaseSocketService = new SocketService_V2(getApplication());
            mBaseSocketService.startService(ip, port, mSocketListener);
        }
    }

    public void stopService() {
        try {
            if (mBaseSocketService != null) {
                mBaseSocketService.stopService();
                // Clearing the reference lets startService build a new SocketService_V2 next time.
                mBaseSocketService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if stopping the socket threw, so the frame thread is always torn down.
        destroyGetFrameThread();
    }

    //=================================================================================================
    private boolean checkNetWorkOK() {
        return WifiAdmin.checketNetOK(getApplication());
    }

    /**
     * Re-sends the reused bitmap, which is still null if no frame has decoded yet.
     */
    public void resetLastBitmap(){
        if (mMyCallback != null) {
            mMyCallback.onResult_LiveData(true, bitmap, mBmp_ExtInf);
        }
    }

    public void onPreviewResult(Bitmap mBitmap) {
        if (mMyCallback != null) {
            mMyCallback.onResult_LiveData(true, mBitmap, mBmp_ExtInf);
        }
    }

    // ===========================================view===========================================
    public MutableLiveData<Bitmap> mLiveData_Bitmap = new MutableLiveData<>();

    public MutableLiveData<Bitmap> getLiveData_Bitmap() {
        return mLiveData_Bitmap;
    }

    private void showProgressDialog(String msg) {
        if (mCallback_showProcess != null) {
            // postValue lets these helpers be called from socket threads; LiveData delivers the
            // value later on the main thread, and rapid posts may reach observers only as the
            // latest value.
            mCallback_showProcess.postValue(msg);
        }
    }

    private void hideProgressDialog(String msg) {
        if (mCallback_hideProcess != null) {
            mCallback_hideProcess.postValue(msg);
        }
    }

    private void showNetworkErrorDialog() {
        if (mCallback_showNetworkErrorDialog != null) {
            mCallback_showNetworkErrorDialog.postValue("");
        }
    }

    public MutableLiveData<String> mCallback_showProcess = new MutableLiveData<>();
    public MutableLiveData<String> mCallback_hideProcess = new MutableLiveData<>();
    public MutableLiveData<String> mCallback_showNetworkErrorDialog = new MutableLiveData<>();

}
