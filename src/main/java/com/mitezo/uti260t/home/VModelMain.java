/*
 * Runs a live connection to a remote device that sends image frames with temperature data.
 * startService opens a socket service, and its listener reacts to connecting by showing an empty
 * preview and sending an init request. A successful init reply fills the shared mBmp_ExtInf with
 * device settings, rescales the picture-in-picture geometry to local display units, sends the
 * local temperature unit to the device, reports through MyCallback and starts the frame thread.
 * That thread keeps calling getOneFrame_Ext, which sends throttled frame requests, and each reply
 * is decoded into one reused bitmap plus temperature data and handed to MyCallback. stopService,
 * which onCleared also runs, tears down both the service and the frame thread.
 */
package com.mitezo.uti260t.home;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.util.ArrayUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.WifiAdmin;
import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.bean.MenuID;
import com.mitezo.uti260t.config.ModuleConfig;
import com.mitezo.uti260t.socket.BaseSocketService;
import com.mitezo.uti260t.socket.ServiceListener;
import com.mitezo.uti260t.socket.SocketListener;
import com.mitezo.uti260t.socket.cmd.CmdType_Live;
import com.mitezo.uti260t.socket.parser.ParserFrame_Live;
import com.mitezo.uti260t.socket.parser.Parser_InitData;
import com.mitezo.uti260t.socket.request.Req_GetOneFrame;
import com.mitezo.uti260t.socket.request.Req_InitData;
import com.mitezo.uti260t.socket.request.Req_SendAppParam;
import com.mitezo.uti260t.socket.v2.RequestParam_V2;
import com.mitezo.uti260t.socket.v2.Request_V2;
import com.mitezo.uti260t.socket.v2.SocketService_V2;
import com.mitezo.uti260t.widget.SlideView;

public class VModelMain extends AndroidViewModel {
    String TAG = "VModelMain";
    /**
     * Filled by the init reply and updated by every frame, and this same instance is passed to
     * each callback, so receivers see later changes made to it.
     */
    public Bmp_ExtInf mBmp_ExtInf = new Bmp_ExtInf();

    public VModelMain(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        // Stopping here closes the socket and the frame thread when the owner goes away, so no
        // request keeps running after the view model is cleared.
        stopService();
        super.onCleared();
    }

    /**
     * Both methods are called directly from the request listeners, not posted to the main thread
     * by this class; onResult_LiveData gets null right after connecting and the reused bitmap for
     * each frame.
     */
    public static interface MyCallback {
        public void onResult_LiveData(boolean suc, Bitmap mBitmap, Bmp_ExtInf mBmpExtInfM);

        public void onResult_InitData(boolean suc, Bmp_ExtInf mBmpExtInfM);
    }

    private MyCallback mMyCallback;

    public void setMyCallback(MyCallback myCallback) {
        this.mMyCallback = myCallback;
    }


    /**
     * Read only by the init reply to convert picture-in-picture geometry, so setSize_Display_Local
     * must run before init succeeds; a later change does not rescale geometry that was already
     * converted.
     */
    protected int width_real_local = 640;  //根据用户选择调整
    protected int height_real_local = 480;

    public void setSize_Display_Local(int width_new, int height_new) {
        Log.d(TAG, ">>>>>>>>>>setSize_Display_Local>>>>>>>>" + width_new + "_" + height_new);
        this.width_real_local = width_new;
        this.height_real_local = height_new;
    }

    /**
     * Remote size is the frame size handed to the parser and the size of the reused bitmap; raw
     * size goes to the parser and is stored as the raw size of the temperature data.
     */
    protected int width_real_remote = 640;
    protected int height_real_remote = 480;

    protected int width_raw = 256;
    protected int height_raw = 192;

    /**
     * Null until startService and again after stopService; startService uses null to decide
     * whether to connect, so a second call while a service exists does nothing.
     */
    protected BaseSocketService mBaseSocketService = null;

    private SocketListener mSocketListener = new SocketListener() {
        @Override
        public void onConnected() {
            // Set before initData so that once the frame thread starts, getOneFrame_Ext finds the
            // connection flag already true.
            onConnected = true;
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onConnected() !!>>>>>>>>>>>>>>" + onConnected);
            updateDeviceName("xx");
            // A null bitmap asks the receiver to show its background image before any frame has
            // arrived.
            onPreviewResult(null);  //显示后台图
            // Frame fetching begins only after this init request succeeds, because the frame
            // thread is created in its reply.
            initData();  //初始化数据
        }

        @Override
        public void onDisconnect() {
            // With the flag cleared, each loop of the frame thread takes the 2-second sleep branch
            // of getOneFrame_Ext instead of sending requests.
            onConnected = false; //断开连接
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onDisconnect() !!>>>>>>>>>>>>>>");
            showNetworkErrorDialog();
        }

        @Override
        public void onReceivedData(boolean suc, RequestParam_V2 requestParam, byte[] data) {
            // Only logs the event; frame and init replies come through the ServiceListener
            // attached to each request.
            Log.d("onReceivedData", "<<<<<<<<<<<<<<<<<<onReceivedData  >>>>>>>>>>>>>>" + "success:" + suc +
                    "&times:" + System.currentTimeMillis() +
                    "&dxTime::" + (System.currentTimeMillis() - lastTime));
        }
    };

    /**
     * volatile because socket listener callbacks write it while the frame thread reads it.
     */
    protected volatile boolean onConnected = false;

    private void handle_onReceivedData() {
    }

    /**
     * One bitmap is reused for every frame; it is created on the first successful parse and kept
     * across reconnects.
     */
    Bitmap bitmap = null;
    /**
     * Time of the last frame reply, whether it succeeded or not; getOneFrame_Ext measures its
     * throttle from this value.
     */
    long lastTime = System.currentTimeMillis();

    public MutableLiveData<Bitmap> getLiveData_Bitmap() {
        return mLiveData_Bitmap;
    }

    public boolean checkConnected() {
        try {
            return onConnected;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }


    }

    /**
     * Runs once per frame-thread loop and sends a request only when connected, more than 30 ms
     * after the last reply, and while the service is not exiting. Example: with a reply at t=1000,
     * a call at t=1020 sends nothing and one at t=1031 sends a request.
     */
    public void getOneFrame_Ext() {
        if (onConnected) {
            if (System.currentTimeMillis() - lastTime > 30) {
                if (mBaseSocketService != null && !mBaseSocketService.checkExitRequest()) {
                    getOneFrame();
                }
            }

        } else {
            Log.d(TAG, ">>>>>>>>>>getOneFrame_Ext>>>>>>>>" + onConnected);
            try {
                // While disconnected this blocks the calling frame thread for 2 seconds, slowing
                // its loop until the connection returns.
                Thread.sleep(2000);
            } catch (Exception e) {
            }
        }
    }

    private GetFrameThread mGetFrameThread;
    /**
     * Pause state remembered while no thread exists yet, then applied when initGetFrameThread
     * creates the thread.
     */
    private volatile boolean mPauseFrameThread;

    /**
     * Builds a frame request whose listener does all decoding in onFinish, then queues it on the
     * current service.
     */
    private void getOneFrame() {
        try {
            Req_GetOneFrame mRunnable = new Req_GetOneFrame(null, null, null,
                    new ServiceListener() {
                        @Override
                        public void onReqError() {
                        }

                        @Override
                        public void onFinish(String tag, boolean suc, byte[] data) {
                            try {
                                // Updated first, even for a failed reply or null data, so the 30
                                // ms throttle always counts from the latest reply of any kind.
                                lastTime = System.currentTimeMillis();

                                if (suc) {
                                    if (data != null) {
                                        ParserFrame_Live parserFrame_live = new ParserFrame_Live(data);
                                        parserFrame_live.setSize(width_real_remote, height_real_remote, width_raw, height_raw);
                                        parserFrame_live.run();

                                        if (parserFrame_live.success) {
                                            if (bitmap == null) {  //初始化创建一个bitmap
                                                // Created only once at the remote size; a later
                                                // change to width_real_remote does not resize it.
                                                bitmap = Bitmap.createBitmap(width_real_remote, height_real_remote, Bitmap.Config.ARGB_8888);
                                            }

                                            //check temp_data
                                            if (parserFrame_live.hasTempData && parserFrame_live.buffer_TemperatureData != null) {
                                                // The grid dimensions come from the parsed frame
                                                // while setRawSize uses the configured raw size;
                                                // construct2DArray is given h_raw rows of w_raw
                                                // values.
                                                int w_raw = parserFrame_live.w_raw;
                                                int h_raw = parserFrame_live.h_raw;
                                                float[] arr_temp = ParserFrame_Live.genTempArray(parserFrame_live.buffer_TemperatureData);

                                                mBmp_ExtInf.setRawSize(width_raw, height_raw);
                                                mBmp_ExtInf.setTempData(w_raw, h_raw, ArrayUtil.construct2DArray(arr_temp, h_raw, w_raw));  //构造2D数组的方法慢

                                                //优化温度范围
                                                mBmp_ExtInf.mColorScaleState.temp_range_max = 550.0F;
                                                // Every frame resets the scale limits to -20 and
                                                // 550, replacing the values the init reply set.
                                                mBmp_ExtInf.mColorScaleState.temp_range_min = -20.0F;

                                                // Working copies of the two scale labels, written
                                                // back only at the end when the slide view is not
                                                // being touched.
                                                float scaleUpValueText = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                                                float scaleDownValueText = mBmp_ExtInf.mColorScaleState.scaleDownValueText;

                                                float max = parserFrame_live.getMaxTemp();
                                                float min = parserFrame_live.getMinTemp();
                                                parserFrame_live.getCenterTemp();

                                                //Type_Scale_Section   Type_Scale_Scene  Type_Scale_Menu
                                                if (mBmp_ExtInf.mColorScaleState.scaleSelect != MenuID.ColorScaleMode.Type_Scale_Menu) {
                                                    // Outside menu mode both labels are clamped into the
                                                    // frame's range. Example: min 20, max 35, up 40 and
                                                    // down 10 become up 35 and down 20.
                                                    if (scaleUpValueText > max) scaleUpValueText = max;
                                                    if (scaleUpValueText < min) scaleUpValueText = min;
                                                    if (scaleDownValueText > max) scaleDownValueText = max;
                                                    if (scaleDownValueText < min) scaleDownValueText = min;
                                                }


                                                //区间温度的范围已经缩小，绑定的跟随最大最小自动调整
                                                if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Section) {
                                                    // In section mode, when the frame spans more than 10
                                                    // degrees and the labels are less than 1 apart, each
                                                    // is pushed 1 outward. Example: min 20, max 40, both
                                                    // labels clamped to 40 become 41 and 39.
                                                    if (max - min > 10) {
                                                        if (scaleUpValueText - scaleDownValueText < 1) {
                                                            scaleUpValueText = scaleUpValueText + 1;
                                                            scaleDownValueText = scaleDownValueText - 1;
                                                        }
                                                    }
                                                }

                                                //overload //上盖按钮按下
                                                if (!SlideView.checkOnTouching()) {
                                                    mBmp_ExtInf.mColorScaleState.scaleUpValueText = scaleUpValueText;
                                                    mBmp_ExtInf.mColorScaleState.scaleDownValueText = scaleDownValueText;
                                                }

                                            }


                                            // setPixels uses a stride equal to the remote width
                                            // and fills the whole bitmap, so the converted array
                                            // must hold at least width_real_remote times
                                            // height_real_remote entries.
                                            int[] pixes = ParserFrame_Live.rgb888ToPix(parserFrame_live.buffer_pixes);
                                            if (pixes != null) {
                                                bitmap.setPixels(pixes, 0, width_real_remote, 0, 0, width_real_remote, height_real_remote);
                                                // The same bitmap object goes out with every frame,
                                                // so a receiver that keeps it sees the next frame
                                                // drawn over it.
                                                onPreviewResult(bitmap);
                                            } else {
                                                Log.e("parserFrame_live", "<<<<<<<<<<<<<<<<<<onFinish  pixes null" +
                                                        "&times:" + System.currentTimeMillis() +
                                                        "&dxTime::" + (System.currentTimeMillis() - lastTime));
                                            }

                                        } else {
                                            Log.e("parserFrame_live", "<<<<<<<<<<<<<<<<<<onFinish  parserFrame_live false" +
                                                    "&times:" + System.currentTimeMillis() +
                                                    "&dxTime::" + (System.currentTimeMillis() - lastTime));
                                        }

                                    }


                                }

                            } catch (Exception e) {
                                // Any parse error is printed and that frame is dropped; lastTime
                                // has already been updated, so fetching continues.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFinish_file(String tag, boolean suc, String filePath) {
                        }
                    });

            Request_V2 request = new Request_V2();

            request.mBaseRunnable = mRunnable;
            if (mBaseSocketService != null) {
                // Once the service has been stopped and set to null, the request is dropped
                // without an error.
                mBaseSocketService.doRequest(request);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates at most one frame thread, whose listener calls getOneFrame_Ext on each try; the
     * stored pause is applied before start so a pause requested earlier takes effect from the
     * first loop.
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

    /**
     * Before the frame thread starts, which happens after a successful init, the state is kept
     * and applied when the thread is created.
     */
    public void setPauseFrameThread(boolean mbPause) {
        try {
            mPauseFrameThread = mbPause;
            if (mGetFrameThread != null) {
                mGetFrameThread.setPause(mbPause);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the init command and handles its reply. On success it fills mBmp_ExtInf, reports
     * through MyCallback and starts the frame thread; if the request or parsing fails, it shows
     * the network error dialog.
     */
    private void initData() {
        Req_InitData req_initData = new Req_InitData(
                null,
                null, CmdType_Live.CMD_init,
                new ServiceListener() {
                    @Override
                    public void onReqError() {
                    }

                    @Override
                    public void onFinish(String tag, boolean suc, byte[] data) {
                        Log.d(TAG, ">>>>>>>>>Req_InitData onFinish  >>>>>>>:" + suc);
                        if (suc) {
                            Parser_InitData cmdApp = new Parser_InitData();
                            boolean suc_init = cmdApp.parserData(data);
                            Log.d(TAG, ">>>>>>>>>onFinish  suc_init >>>>>>>:" + suc_init);
                            if (suc_init) {
                                // These parsed objects replace the ones in mBmp_ExtInf, so
                                // references taken from it earlier still point to the old objects.
                                mBmp_ExtInf.mTempMarkBean = cmdApp.mTempMarkBean;
                                mBmp_ExtInf.index_colorPlane = cmdApp.index_colorPlane;
                                mBmp_ExtInf.mColorScaleState = cmdApp.mColorScaleState;
                                mBmp_ExtInf.mImageModeState = cmdApp.mImageModeState;

                                mBmp_ExtInf.uEmissivity = cmdApp.gen_BmpExtInf_Emissivity();
                                mBmp_ExtInf.uTemperature = cmdApp.gen_BmpExtInf_uTemperature();
                                mBmp_ExtInf.uTemperature_reflect = cmdApp.gen_BmpExtInf_reflectTemp();
                                mBmp_ExtInf.uHumidity = cmdApp.gen_BmpExtInf_uHumidity();
                                mBmp_ExtInf.uManual = cmdApp.gen_BmpExtInf_distance();

                                //init pipGeo
                                int x = mBmp_ExtInf.mImageModeState.pipGeo.x;
                                int y = mBmp_ExtInf.mImageModeState.pipGeo.y;
                                int w = mBmp_ExtInf.mImageModeState.pipGeo.w;
                                int h = mBmp_ExtInf.mImageModeState.pipGeo.h;
                                int width_local = width_real_local;
                                int height_local = height_real_local;
                                int width_remote = width_real_remote;
                                int height_remote = height_real_remote;

                                // Dividing device geometry by these ratios converts it to local
                                // units. Example: remote 640x480 and local 1280x960 give ratios of
                                // 0.5, so x 100 becomes 200 and w 160 becomes 320; the int casts
                                // truncate.
                                float mRatio_W = width_remote / (float) width_local;
                                float mRatio_H = height_remote / (float) height_local;

                                x = (int) (x / mRatio_W);
                                y = (int) (y / mRatio_H);
                                w = (int) (w / mRatio_W);
                                h = (int) (h / mRatio_H);

                                mBmp_ExtInf.mImageModeState.pipGeo.x = x;
                                mBmp_ExtInf.mImageModeState.pipGeo.y = y;
                                mBmp_ExtInf.mImageModeState.pipGeo.w = w;
                                mBmp_ExtInf.mImageModeState.pipGeo.h = h;

                                Log.d("pipGeo", ">>>>>>>>pipGeoInit 0>>>>>>>>" + mRatio_W + "_" + mRatio_H + "_" + x + "_" + y + "_" + w + "_" + h);

                                //遥控器上的tempType
                                int tempType_remote = cmdApp.tempType;
                                //本地显示tempType
                                int tempType_local = ModuleConfig.getHotUnitType(getApplication());
                                Log.d("xx", ">>>>>>>>>>>tempType_remote:" + tempType_remote);

                                //根据本地显示的tempType换算遥控器上的单位编码
                                int unit;
                                // Local type 1 sends code 2, type 2 sends code 1, and any other
                                // type sends code 0.
                                switch (tempType_local) {
                                    case 1:
                                        unit = 2;
                                        break;
                                    case 2:
                                        unit = 1;
                                        break;
                                    default:
                                        unit = 0;
                                        break;

                                }
                                // The unit is sent before the callback runs and before the frame
                                // thread starts.
                                Req_SendAppParam.doRequest_setHotUnit(mBaseSocketService, unit);//同步修改单位

                                //初始化界面显示的单位
                                HotUnitBean mHotUnitBean_Display = mBmp_ExtInf.mHotUnitBean_Display;
                                // The display unit follows the local type; tempType_remote is only
                                // logged.
                                mHotUnitBean_Display.type = tempType_local;
                                mHotUnitBean_Display.id = tempType_local;
                                mHotUnitBean_Display.name = HotUnitUtil.getNameByType(tempType_local);

                                //初始化初始值
                                if (mMyCallback != null) {
                                    mMyCallback.onResult_InitData(true, mBmp_ExtInf);
                                }

                                initGetFrameThread();
                                // The return skips the error dialog, so reaching it below means
                                // the request or the init parsing failed.
                                return;

                            }
                        }

                        showNetworkErrorDialog();
                    }

                    @Override
                    public void onFinish_file(String tag, boolean suc, String filePath) {
                    }
                });

        Request_V2 mRequest = new Request_V2();
        mRequest.mBaseRunnable = req_initData;
        mBaseSocketService.doRequest(mRequest);

    }

    private void destroyGetFrameThread()
    {
        // A pause left over from before the service stopped is not carried into the next thread.
        mPauseFrameThread = false;
        try
        {
            // onDestroy is called before the field is cleared, so a later initGetFrameThread
            // creates a fresh thread.
            if (mGetFrameThread != null)
            {
                mGetFrameThread.onDestroy();
                mGetFrameThread = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * If the network check fails, the error dialog is shown and no service is created; otherwise
     * the progress dialog is posted before connecting.
     */
    public void startService(String ip, int port) {
        if (mBaseSocketService == null) {
            if (!checkNetWorkOK()) {
                showNetworkErrorDialog();
                return;
            }
            showProgressDialog("Connecting.....");
            mBaseSocketService = new SocketService_V2(getApplication());
            // mSocketListener receives the connect, disconnect and data events of this service.
            mBaseSocketService.startService(ip, port, mSocketListener);
        }
    }

    public void stopService() {
        try {
            if (mBaseSocketService != null) {
                mBaseSocketService.stopService();
                // Clearing the field lets the next startService create a new service; the frame
                // thread is destroyed afterwards even if stopping threw.
                mBaseSocketService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        destroyGetFrameThread();
    }

    public void resumeService() {
        if (mBaseSocketService != null) {
            // Only forwards to the service; the pause state of the frame thread is left unchanged.
            mBaseSocketService.resumeService();
        }
    }

    public void pauseService() {
        if (mBaseSocketService != null) {
            mBaseSocketService.pauseService();
        }
    }

    private boolean checkIpOK(String ip) {
        return true;
    }

    private boolean checkNetWorkOK() {
        return WifiAdmin.checketNetOK(getApplication());
    }

    private void updateDeviceName(String deviceName) {
    }

    private void showNetworkErrorDialog() {
        // postValue can be called from any thread, so listener callbacks can raise the dialog
        // through the observing UI.
        if (mCallback_showNetworkErrorDialog != null) mCallback_showNetworkErrorDialog.postValue("");
    }

    /**
     * Observed by the UI to show the progress dialog, hide it and show the network error dialog.
     */
    public MutableLiveData<String> mCallback_showProcess = new MutableLiveData<>();
    public MutableLiveData<String> mCallback_hideProcess = new MutableLiveData<>();
    public MutableLiveData<String> mCallback_showNetworkErrorDialog = new MutableLiveData<>();

    private void showProgressDialog(String msg) {
        if (mCallback_showProcess != null) mCallback_showProcess.postValue(msg);
    }

    private void hideProgressDialog(String msg) {
        if (mCallback_hideProcess != null) mCallback_hideProcess.postValue(msg);
    }

    public MutableLiveData<Bitmap> mLiveData_Bitmap = new MutableLiveData<>();

    /**
     * With no callback registered, the frame is simply dropped.
     */
    public void onPreviewResult(Bitmap mBitmap) {
        if (mMyCallback != null) {
            mMyCallback.onResult_LiveData(true, mBitmap, this.mBmp_ExtInf);
        }

    }

    /**
     * Resends the last decoded bitmap, which is null if no frame has been parsed yet.
     */
    public void resetLastBitmap() {
        if (mMyCallback != null) {
            mMyCallback.onResult_LiveData(true, bitmap, this.mBmp_ExtInf);
        }

    }
}
