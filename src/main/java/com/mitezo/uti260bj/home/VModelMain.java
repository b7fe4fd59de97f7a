/*
 * Connects to a remote camera-like device over a socket, loads its initial state, and then polls
 * live frames, turning each reply into a bitmap plus temperature and colour-scale data.
 * startService creates a SocketService_V2 that reports through mSocketListener; on connect,
 * initData sends an init request, and its successful reply fills mBmp_ExtInf, sends the
 * temperature unit, notifies MyCallback and starts GetFrameThread. That thread's onFrameTry
 * callback calls getOneFrame_Ext, which throttles requests and hands each frame reply to the
 * parsing code in getOneFrame. Progress and error signals go out through MutableLiveData with
 * postValue, and stopService (also run from onCleared) stops the service and the frame thread.
 */
package com.mitezo.uti260bj.home;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.mitezo.common.util.ArrayUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.WifiAdmin;
import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.bean.MenuID;
import com.mitezo.uti260bj.config.ModuleConfig;
import com.mitezo.uti260bj.socket.BaseSocketService;
import com.mitezo.uti260bj.socket.ServiceListener;
import com.mitezo.uti260bj.socket.SocketListener;
import com.mitezo.uti260bj.socket.cmd.CmdType_Live;
import com.mitezo.uti260bj.socket.parser.ParserFrame_Live2;
import com.mitezo.uti260bj.socket.parser.Parser_InitData;
import com.mitezo.uti260bj.socket.request.Req_GetOneFrame;
import com.mitezo.uti260bj.socket.request.Req_InitData;
import com.mitezo.uti260bj.socket.request.Req_SendAppParam;
import com.mitezo.uti260bj.socket.v2.RequestParam_V2;
import com.mitezo.uti260bj.socket.v2.Request_V2;
import com.mitezo.uti260bj.socket.v2.SocketService_V2;
import com.mitezo.uti260bj.widget.SlideView;

public class VModelMain extends AndroidViewModel {
    String TAG = "VModelMain";

    /**
     * Shared frame state passed out with every callback; the object itself is never reassigned
     * here, but initData replaces its state objects and each frame rewrites its temperature grid
     * and scale bounds.
     */
    public Bmp_ExtInf mBmp_ExtInf = new Bmp_ExtInf();

    /**
     * Local display size, defaulting to 640x480, read only when the init reply scales pipGeo, so
     * it must be set before that reply arrives to take effect.
     */
    protected int width_real_local = 640, height_real_local = 480;

    /**
     * Remote frame size: the bitmap dimensions, the parser output size and the numerator of the
     * pipGeo scale factors.
     */
    protected int width_real_remote = 240, height_real_remote = 320;
    /**
     * Raw sensor grid size given to the frame parser and to mBmp_ExtInf.setRawSize.
     */
    protected int width_raw = 192, height_raw = 256;
    /**
     * Null until startService and again after stopService; startService creates a service only
     * while this is null.
     */
    protected BaseSocketService mBaseSocketService = null;
    /**
     * Written by the socket listener and read on the polling path; volatile makes each write
     * visible to the other threads.
     */
    protected volatile boolean onConnected;


    public VModelMain(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        // Releases the socket and the frame thread before the ViewModel goes away.
        stopService();
        super.onCleared();
    }

    /**
     * When null, frame and init results are dropped without notice.
     */
    private MyCallback mMyCallback;

    public void setMyCallback(MyCallback m) {
        this.mMyCallback = m;
    }

    public void setSize_Display_Local(int w, int h) {
        Log.d(TAG, ">>>>>>>>>>setSize_Display_Local>>>>>>>>" + w + "_" + h);
        this.width_real_local = w;
        this.height_real_local = h;
    }

    public MutableLiveData<Bitmap> getLiveData_Bitmap() {
        return mLiveData_Bitmap;
    }

    private SocketListener mSocketListener = new SocketListener() {
        @Override
        public void onConnected() {
            // Set before initData so getOneFrame_Ext starts sending requests once the frame thread
            // runs.
            onConnected = true;
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onConnected() !!>>>>>>>>>>>>>>" + onConnected);
            updateDeviceName("xx");
            hideProgressDialog(" ...");
            // Sends a null bitmap with the current mBmp_ExtInf to the callback, clearing the
            // preview before the new init.
            onPreviewResult(null);
            initData();
        }

        @Override
        public void onDisconnect() {
            // With the flag cleared, getOneFrame_Ext sends nothing and sleeps 2 s on each call.
            onConnected = false;
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onDisconnect() !!>>>>>>>>>>>>>>");
            hideProgressDialog(" ...");
            showNetworkErrorDialog();

        }

        @Override
        public void onReceivedData(boolean success, RequestParam_V2 p, byte[] data) {
            Log.d("onReceivedData", "<<<<<<<<<<<<<<<<<<onReceivedData  >>>>>>>>>>>>>>"
                    + "success:" + success + "&"
                    + "times:" + System.currentTimeMillis() + "&"
                    + "dxTime::" + (System.currentTimeMillis() - lastTime)
            );
            // Any reply, successful or not, hides the progress indicator.
            hideProgressDialog(" ...");
        }

    };
    /**
     * Last decoded frame, created lazily at the remote size and overwritten in place on later
     * frames, so receivers get the same Bitmap object each time.
     */
    Bitmap bitmap = null;

    private void handle_onReceivedData() {
    }

    /**
     * postValue lets these signals be raised from non-main threads; observers receive the latest
     * value.
     */
    public MutableLiveData<String> mCallback_showProcess = new MutableLiveData<String>();
    public MutableLiveData<String> mCallback_hideProcess = new MutableLiveData<String>();
    public MutableLiveData<String> mCallback_showNetworkErrorDialog = new MutableLiveData<String>();

    private void updateDeviceName(String name) {
    }


    public boolean checkConnected() {
        try {
            return this.onConnected;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Updated whenever a frame reply arrives, whatever its outcome; starts at construction time.
     */
    long lastTime = System.currentTimeMillis();

    /**
     * Sends a request only while connected, more than 30 ms after the last frame reply, and when
     * the service's checkExitRequest is false. Example: lastTime 1000, now 1025 gives 25, so
     * nothing is sent; at 1031 a request goes out.
     */
    public void getOneFrame_Ext() {
        if (this.onConnected) {
            long dx_lastTime = System.currentTimeMillis() - lastTime;
            if (dx_lastTime > 30) {
                // When checkExitRequest returns true, this round sends nothing.
                if (mBaseSocketService.checkExitRequest()) {
                } else {
                    getOneFrame();
                }
            }
        } else {
            Log.d(TAG, ">>>>>>>>>>getOneFrame_Ext>>>>>>>>" + this.onConnected);
            try {
                Thread.sleep(2000);
            } catch (Exception e) {
            }

        }
    }


    /**
     * Builds a one-frame request whose listener decodes the reply, wraps it in Request_V2 and
     * submits it; any exception while submitting is only printed.
     */
    private void getOneFrame() {
        try {
            Req_GetOneFrame request = new Req_GetOneFrame(null, null, null, new ServiceListener() {
                @Override
                public void onFinish(String tag, boolean success, byte[] data) {
                    try {
                        // Stamped before any check so the 30 ms throttle measures from the latest
                        // reply, good or bad.
                        lastTime = System.currentTimeMillis();
                        long dx_initFrameThreadTime = System.currentTimeMillis() - initFrameThreadTime;
                        // Replies arriving within the first 1000 ms after the frame thread started
                        // are ignored.
                        if (dx_initFrameThreadTime >= 1000) {
                            if (success && data != null) {
                                ParserFrame_Live2 parserFrame_live = new ParserFrame_Live2(data);
                                parserFrame_live.setSize(width_real_remote, height_real_remote, width_raw, height_raw);
                                parserFrame_live.run();
                                if (parserFrame_live.success) {
                                    if (bitmap == null) {
                                        // Created once at the remote size; every later frame
                                        // writes into this same bitmap.
                                        bitmap = Bitmap.createBitmap(width_real_remote, height_real_remote, Bitmap.Config.ARGB_8888);
                                    }
                                    // Temperature and scale handling runs only when the parser
                                    // reports temperature data.
                                    if (parserFrame_live.hasTempData && parserFrame_live.buffer_TemperatureData != null) {
                                        int w_raw = parserFrame_live.w_raw;
                                        int h_raw = parserFrame_live.h_raw;
                                        float[] temDatas_ = parserFrame_live.genTempArray(parserFrame_live.buffer_TemperatureData);
                                        // The raw size comes from the configured fields, while the
                                        // grid itself uses the parser's w_raw and h_raw.
                                        mBmp_ExtInf.setRawSize(width_raw, height_raw);
                                        mBmp_ExtInf.setTempData(w_raw, h_raw, ArrayUtil.construct2DArray(temDatas_, h_raw, w_raw));

                                        //将最大最小温度存入
                                        mBmp_ExtInf.mColorScaleState.temp_range_max = 400f;
                                        // This fixed -40 to 400 range is written on every frame,
                                        // overwriting the range copied in initData.
                                        mBmp_ExtInf.mColorScaleState.temp_range_min = -40f;

                                        // Working copies; they are written back only when no
                                        // SlideView touch is in progress.
                                        float scaleUpValueText = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                                        float scaleDownValueText = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
                                        float maxTemp = parserFrame_live.getMaxTemp();
                                        float minTemp = parserFrame_live.getMinTemp();
                                        parserFrame_live.getCenterTemp();
                                        // In Menu mode the bounds are kept; otherwise each is
                                        // clamped into the frame's range. Example: min 20, max 35,
                                        // up 50, down 10 gives up 35, down 20.
                                        if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu) {
                                        } else {
                                            if (scaleUpValueText > maxTemp) {
                                                scaleUpValueText = maxTemp;
                                            }
                                            if (scaleUpValueText < minTemp) {
                                                scaleUpValueText = minTemp;
                                            }
                                            if (scaleDownValueText > maxTemp) {
                                                scaleDownValueText = maxTemp;
                                            }
                                            if (scaleDownValueText < minTemp) {
                                                scaleDownValueText = minTemp;
                                            }
                                        }
                                        //确保区域存在
                                        float dx = maxTemp - minTemp;
                                        // In Section mode with a frame span over 10, bounds less
                                        // than 1 apart are widened by 1 each way. Example: min 20,
                                        // max 40, up = down = 30 gives up 31, down 29.
                                        if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Section) {
                                            if (dx > 10) {
                                                if (scaleUpValueText - scaleDownValueText < 1) {
                                                    scaleUpValueText = scaleUpValueText + 1f;
                                                    scaleDownValueText = scaleDownValueText - 1;
                                                }
                                            }
                                        }
                                        //如果正在触摸做，不设置
                                        if (SlideView.checkOnTouching()) {

                                        } else {
                                            mBmp_ExtInf.mColorScaleState.scaleUpValueText = scaleUpValueText;
                                            mBmp_ExtInf.mColorScaleState.scaleDownValueText = scaleDownValueText;
                                        }

                                    }


                                    // Pixel conversion runs for every successful parse, with or
                                    // without temperature data.
                                    int[] pixes = parserFrame_live.rgb888ToPix(parserFrame_live.buffer_pixes);
                                    if (pixes != null) {
                                        // Row stride is width_real_remote, and the full bitmap is
                                        // covered, so pixes needs at least width times height
                                        // entries.
                                        bitmap.setPixels(pixes, 0, width_real_remote, 0, 0, width_real_remote, height_real_remote);
                                        onPreviewResult(bitmap);
                                    } else {
                                        Log.e("parserFrame_live", "<<<<<<<<<<<<<<<<<<onFinish  pixes null" + "&"
                                                + "times:" + System.currentTimeMillis() + "&"
                                                + "dxTime::" + (System.currentTimeMillis() - lastTime)
                                        );
                                    }

                                } else {
                                    // A failed parse is logged and no callback is made.
                                    Log.e("parserFrame_live", "<<<<<<<<<<<<<<<<<<onFinish  parserFrame_live false" + "&"
                                            + "times:" + System.currentTimeMillis() + "&"
                                            + "dxTime::" + (System.currentTimeMillis() - lastTime)
                                    );
                                }

                            }

                        }

                    } catch (Exception e) {
                        // Errors while decoding are printed, and lastTime has already been
                        // updated.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish_file(String tag, boolean success, String file) {

                }

                // A request error leaves lastTime unchanged and shows nothing.
                @Override
                public void onReqError() {

                }
            });
            Request_V2 param = new Request_V2();
            param.mBaseRunnable = request;
            this.mBaseSocketService.doRequest(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created once by initGetFrameThread and cleared by destroyGetFrameThread.
     */
    private GetFrameThread mGetFrameThread;
    /**
     * Remembered pause state, applied when a new thread is created.
     */
    private volatile boolean mPauseFrameThread;

    /**
     * Creates a thread only when none exists, so a repeated init, such as from startControlMode,
     * never starts a second one; the start time stamped after start() drives the 1000 ms skip of
     * early replies.
     */
    private void initGetFrameThread() {
        try {
            if (mGetFrameThread == null) {
                mGetFrameThread = new GetFrameThread(this.getApplication(), new GetFrameThread.GetFrameThreadListener() {
                    @Override
                    public void onFrameTry() {
                        getOneFrame_Ext();
                    }
                });
                mGetFrameThread.setPause(mPauseFrameThread);
                mGetFrameThread.start();
                initFrameThreadTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * If the thread does not exist yet, the state is kept and applied when the thread is created.
     */
    public void setPauseFrameThread(boolean on) {
        try {
            mPauseFrameThread = on;
            if (mGetFrameThread != null) {
                mGetFrameThread.setPause(on);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zero until the first frame thread starts.
     */
    long initFrameThreadTime = 0;

    public MutableLiveData<Bitmap> mLiveData_Bitmap = new MutableLiveData<Bitmap>();

    /**
     * The bitmap may be null, as on connect.
     */
    public void onPreviewResult(Bitmap bitmap) {
        if (mMyCallback != null) {
            mMyCallback.onResult_LiveData(true, bitmap, mBmp_ExtInf);
        }
    }

    /**
     * Re-sends the last decoded bitmap, null before the first frame, with the current info and
     * without a new request.
     */
    public void resetLastBitmap() {
        if (mMyCallback != null) {
            mMyCallback.onResult_LiveData(true, bitmap, mBmp_ExtInf);
        }
    }

    /**
     * onResult_LiveData fires per decoded frame, on connect and on reset; onResult_InitData fires
     * once per successful init reply.
     */
    public interface MyCallback {
        void onResult_LiveData(boolean suc, Bitmap b, Bmp_ExtInf mBmp_ExtInf);

        void onResult_InitData(boolean suc, Bmp_ExtInf mBmp_ExtInf);
    }

    private void showProgressDialog(String tip) {
        if (mCallback_showProcess != null) {
            mCallback_showProcess.postValue(tip);
        }
    }

    private void hideProgressDialog(String tip) {
        if (mCallback_hideProcess != null) {
            mCallback_hideProcess.postValue(tip);
        }

    }

    /**
     * Re-runs init before sending control mode 1; because the frame thread already exists, polling
     * is not duplicated.
     */
    public void startControlMode() {
        initData();
        Req_SendAppParam.doRequest_setControlMode(mBaseSocketService, 1);
    }

    /**
     * Sends mode 0 only; no re-init.
     */
    public void stopControlMode() {
        Req_SendAppParam.doRequest_setControlMode(mBaseSocketService, 0);
    }

    /**
     * Order on success: copy the device state, force auto scale, scale pipGeo to the local
     * display, send the unit, wait 100 ms, notify, then start polling. A failed init never starts
     * polling and shows the network error dialog.
     */
    private void initData() {
        Req_InitData request = new Req_InitData(null, null, CmdType_Live.CMD_init, new ServiceListener() {
            @Override
            public void onFinish(String tag, boolean success, byte[] data) {
                Log.d(TAG, ">>>>>>>>>Req_InitData onFinish  >>>>>>>:" + success);
                if (success) {
                    Parser_InitData parser_init = new Parser_InitData();
                    // A parse failure falls through to the network error dialog.
                    boolean suc_init = parser_init.parserData(data);
                    Log.d(TAG, ">>>>>>>>>onFinish  suc_init >>>>>>>:" + suc_init);
                    if (suc_init) {
                        mBmp_ExtInf.mTempMarkBean = parser_init.mTempMarkBean;
                        mBmp_ExtInf.index_colorPlane = parser_init.index_colorPlane;

                        // These replace the state objects with the parser's instances, so later
                        // writes change the parser's objects.
                        mBmp_ExtInf.mColorScaleState = parser_init.mColorScaleState;
                        mBmp_ExtInf.mImageModeState = parser_init.mImageModeState;
                        mBmp_ExtInf.uEmissivity = parser_init.gen_BmpExtInf_Emissivity();
                        mBmp_ExtInf.uTemperature = parser_init.gen_BmpExtInf_uTemperature();
                        mBmp_ExtInf.uTemperature_reflect = parser_init.gen_BmpExtInf_reflectTemp();
                        mBmp_ExtInf.uHumidity = parser_init.gen_BmpExtInf_uHumidity();
                        //自动温区
                        mBmp_ExtInf.mColorScaleState.scaleSelect = MenuID.ColorScaleMode.Type_Scale_Auto;
                        int x = mBmp_ExtInf.mImageModeState.pipGeo.x;
                        int y = mBmp_ExtInf.mImageModeState.pipGeo.y;
                        int w = mBmp_ExtInf.mImageModeState.pipGeo.w;
                        int h = mBmp_ExtInf.mImageModeState.pipGeo.h;
                        int local_w = width_real_local;
                        int local_h = height_real_local;
                        int real_w = width_real_remote;
                        int real_h = height_real_remote;
                        // Each scale is remote over local, and pipGeo values are divided by it,
                        // mapping remote coordinates to the local display. Example: defaults give
                        // 240 / 640 = 0.375, so x 60 becomes 160 and w 120 becomes 320; the int
                        // casts truncate.
                        float scale_w = real_w / (local_w * 1f);
                        float scale_h = real_h / (local_h * 1f);
                        mBmp_ExtInf.mImageModeState.pipGeo.x = (int) (x / scale_w);
                        mBmp_ExtInf.mImageModeState.pipGeo.y = (int) (y / scale_h);
                        mBmp_ExtInf.mImageModeState.pipGeo.w = (int) (w / scale_w);
                        mBmp_ExtInf.mImageModeState.pipGeo.h = (int) (h / scale_h);

                        // The remote unit is only logged; the unit sent to the device comes from
                        // the local setting.
                        int tempType_remote = parser_init.tempType;
                        int tempType_local = ModuleConfig.getHotUnitType(getApplication());
                        Log.d("xx", ">>>>>>>>>>>tempType_remote:" + tempType_remote);
                        int sendUnitType;
                        Log.d("xx", ">>>>>>>>>>>needSendUnit:true");
                        // The device uses a different code order for units 1 and 2
                        if (tempType_local == 0) {
                            sendUnitType = 0;
                        } else if (tempType_local == 1) {
                            sendUnitType = 2;
                        } else if (tempType_local == 2) {
                            sendUnitType = 1;
                        } else {
                            sendUnitType = 0;
                        }
                        Req_SendAppParam.doRequest_setHotUnit(mBaseSocketService, sendUnitType);

                        // The display bean uses the local type unmapped.
                        mBmp_ExtInf.mHotUnitBean_Display.type = tempType_local;

                        mBmp_ExtInf.mHotUnitBean_Display.id = tempType_local;
                        mBmp_ExtInf.mHotUnitBean_Display.name = HotUnitUtil.getNameByType(tempType_local);

                        try {
                            // An interrupt here is rethrown as RuntimeException, skipping the
                            // notify and thread start.
                            Thread.sleep(100L);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                        if (mMyCallback != null) {
                            mMyCallback.onResult_InitData(true, mBmp_ExtInf);
                        }
                        // Polling starts only after a fully successful init.
                        initGetFrameThread();
                        return;
                    }
                }
                // Reached when the reply failed or its data did not parse.
                showNetworkErrorDialog();
            }

            @Override
            public void onFinish_file(String tag, boolean success, String file) {

            }

            // A request error shows no dialog; the error dialog appears only for replies that
            // arrive.
            @Override
            public void onReqError() {

            }
        });
        Request_V2 param = new Request_V2();
        param.mBaseRunnable = request;
        this.mBaseSocketService.doRequest(param);
    }

    /**
     * The thread reference and the kept pause are cleared here. onConnected keeps its value.
     */
    private void destroyGetFrameThread() {
        // A pause left over from before the service stopped is not carried into the next thread.
        mPauseFrameThread = false;
        try {
            if (mGetFrameThread != null) {
                // The reference is dropped so the next successful init creates a fresh thread.
                mGetFrameThread.onDestroy();
                mGetFrameThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Does nothing if a service already exists; the network check runs first, and the connect
     * outcome arrives through mSocketListener.
     */
    public void startService(String ip, int port) {
        if (this.mBaseSocketService == null) {
            if (checkNetWorkOK()) {
                showProgressDialog("Connecting.....");
                mBaseSocketService = new SocketService_V2(this.getApplication());
                mBaseSocketService.startService(ip, port, mSocketListener);
            } else {
                showNetworkErrorDialog();
            }

        }
    }


    /**
     * Thread teardown runs even when stopping the service throws.
     */
    public void stopService() {
        try {
            if (this.mBaseSocketService != null) {
                this.mBaseSocketService.stopService();
                this.mBaseSocketService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        destroyGetFrameThread();
    }

    private boolean checkIpOK(String ip) {
        return true;
    }

    private boolean checkNetWorkOK() {
        return WifiAdmin.checketNetOK(this.getApplication());
    }

    /**
     * Posts an empty string; observers treat it as a bare signal.
     */
    private void showNetworkErrorDialog() {
        if (mCallback_showNetworkErrorDialog != null) {
            mCallback_showNetworkErrorDialog.postValue("");
        }
    }

}
