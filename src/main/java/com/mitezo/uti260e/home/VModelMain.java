/*
 * Drives a live preview from a remote device over a socket service. startService opens the
 * connection. On connect, the listener requests init data, copies the parsed settings into the
 * shared mBmp_ExtInf, scales the picture-in-picture box from remote to local coordinates, reports
 * through MyCallback and starts a polling thread. That thread keeps calling getOneFrame_Ext, which
 * requests a frame once more than 30 ms have passed since the last reply. Each reply is decoded
 * into one reused Bitmap plus an optional temperature grid and sent to MyCallback.
 * setSize_Display_Local and setMyCallback belong before connecting, since init reads the local
 * size and reports through the callback; stopService ends both the connection and the thread.
 */
package com.mitezo.uti260e.home;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.mitezo.common.util.ArrayUtil;
import com.mitezo.common.util.WifiAdmin;
import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.socket.BaseSocketService;
import com.mitezo.uti260e.socket.ServiceListener;
import com.mitezo.uti260e.socket.SocketListener;
import com.mitezo.uti260e.socket.cmd.CmdType_Live;
import com.mitezo.uti260e.socket.parser.ParserFrame_Live;
import com.mitezo.uti260e.socket.parser.Parser_InitData;
import com.mitezo.uti260e.socket.request.Req_GetOneFrame;
import com.mitezo.uti260e.socket.request.Req_InitData;
import com.mitezo.uti260e.socket.v2.RequestParam_V2;
import com.mitezo.uti260e.socket.v2.Request_V2;
import com.mitezo.uti260e.socket.v2.SocketService_V2;

public class VModelMain extends AndroidViewModel {
    String TAG = "VModelMain";
    private MyCallback mMyCallback;
    public Bmp_ExtInf mBmp_ExtInf = new Bmp_ExtInf();
    private GetFrameThread mGetFrameThread;
    private volatile boolean mPauseFrameThread;
    /**
     * Local is the display size from setSize_Display_Local, and remote is the frame and Bitmap
     * size. Their ratio scales the picture-in-picture box in initData. The raw size is the
     * temperature grid size passed to the parser and to mBmp_ExtInf.
     */
    protected int width_real_local = 640, height_real_local = 480;
    protected int width_real_remote = 640, height_real_remote = 480;

    protected int width_raw = 320;
    protected int height_raw = 240;

    /**
     * Read by the polling thread in getOneFrame_Ext, so it is volatile to make writes from other
     * threads visible there.
     */
    protected volatile boolean onConnected;
    protected BaseSocketService mBaseSocketService = null;

    private SocketListener mSocketListener = new SocketListener() {
        @Override
        public void onConnected() {
            // The flag is set before initData, so frame requests are allowed by the time the
            // polling thread starts. The callback also gets a null bitmap before any frame is
            // decoded.
            onConnected = true;
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onConnected() !!>>>>>>>>>>>>>>" + onConnected);
            updateDeviceName("xx");
            hideProgressDialog(" ...");
            onPreviewResult(null);
            initData();
        }

        @Override
        public void onDisconnect() {
            // Clearing the flag makes getOneFrame_Ext sleep for 2 seconds instead of requesting
            // frames. The polling thread itself keeps running.
            onConnected = false;
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onDisconnect() !!>>>>>>>>>>>>>>");
            hideProgressDialog(" ...");
            showNetworkErrorDialog();
        }

        @Override
        public void onReceivedData(boolean status, RequestParam_V2 param, byte[] data) {
            // Only logs the gap since the last frame reply and hides the wait dialog; the received
            // bytes are not used here.
            Log.d("onReceivedData", "<<<<<<<<<<<<<<<<<<onReceivedData  >>>>>>>>>>>>>>success:" + status + "&times:" + System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime));
            hideProgressDialog(" ...");
        }
    };


    public VModelMain(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        stopService();
        super.onCleared();
    }

    public void setMyCallback(MyCallback callback) {
        mMyCallback = callback;
    }

    public void setSize_Display_Local(int width, int height) {
        Log.d(TAG, ">>>>>>>>>>setSize_Display_Local" + ">>>>>>>>" + width + "_" + height);
        // Affects the picture-in-picture conversion only if called before initData runs. A later
        // call does not rescale a box that is already converted.
        width_real_local = width;
        height_real_local = height;

    }

    /**
     * Created on the first decoded frame at the remote size and reused for every later frame, so
     * callbacks receive the same Bitmap object each time with its pixels overwritten.
     */
    Bitmap bitmap = null;
    /**
     * Time of the last frame reply, used by getOneFrame_Ext as a 30 ms throttle.
     */
    long lastTime = System.currentTimeMillis();

    public MutableLiveData<Bitmap> getLiveData_Bitmap() {
        return mLiveData_Bitmap;
    }

    //预览 图片回调
    public MutableLiveData<Bitmap> mLiveData_Bitmap = new MutableLiveData<>();
    //显示等待框
    public MutableLiveData<String> mCallback_showProcess = new MutableLiveData<>();
    //隐藏 等待框
    public MutableLiveData<String> mCallback_hideProcess = new MutableLiveData<>();
    //连接 错误提示框
    public MutableLiveData<String> mCallback_showNetworkErrorDialog = new MutableLiveData<>();

    public boolean checkConnected() {
        try {
            return onConnected;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void getOneFrame_Ext() {

        if (onConnected) {
            long use_dxtime = System.currentTimeMillis() - lastTime;
            // A request goes out only when more than 30 ms have passed since the last reply and
            // checkExitRequest returns false. For example, after a reply at t=1000 ms, calls at
            // 1020 and 1030 are skipped and one at 1031 sends a request.
            if (use_dxtime > 30) {
                boolean has_exit = mBaseSocketService.checkExitRequest();
                if (!has_exit) {
                    getOneFrame();
                }
            }
        } else {
            Log.d(TAG, ">>>>>>>>>>getOneFrame_Ext>>>>>>>>" + onConnected);
            try {
                // Blocks the calling thread for 2 seconds. From the polling thread, this spaces
                // out retries until a reconnect.
                Thread.sleep(2000);
            } catch (Exception e) {

            }
        }
    }

    //获取实时一帧
    private void getOneFrame() {
        try {
            Req_GetOneFrame mReq_GetOneFrame = new Req_GetOneFrame(null, null, null, new ServiceListener() {
                @Override
                public void onFinish(String param, boolean suc, byte[] data) {
                    try {
                        // Updated on every reply, failed or not, so the throttle counts from the
                        // last answer rather than the last request.
                        lastTime = System.currentTimeMillis();
                        if (suc) {
                            if (data != null) {
                                ParserFrame_Live parserFrame_live = new ParserFrame_Live(data);
                                parserFrame_live.setSize(width_real_remote, height_real_remote, width_raw, height_raw);
                                parserFrame_live.run();
                                if (!parserFrame_live.success) {
                                    Log.e("parserFrame_live", "<<<<<<<<<<<<<<<<<<onFinish  parserFrame_live false&times:" + System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime));
                                } else {
                                    if (bitmap == null) {//首张图片
                                        bitmap = Bitmap.createBitmap(width_real_remote, height_real_remote, Bitmap.Config.ARGB_8888);
                                    }
                                    // Temperature data is optional per frame. When present, the
                                    // flat float array is reshaped into h rows of w columns using
                                    // the parser's own raw size. The colour-scale range is also
                                    // set to -20..550 on each such frame, replacing the range
                                    // taken from init.
                                    if (parserFrame_live.hasTempData && parserFrame_live.buffer_TemperatureData != null) {
                                        int w = parserFrame_live.w_raw;
                                        int h = parserFrame_live.h_raw;
                                        float[] fArray = ParserFrame_Live.genTempArray(parserFrame_live.buffer_TemperatureData);
                                        mBmp_ExtInf.setRawSize(width_raw, height_raw);
                                        mBmp_ExtInf.setTempData(w, h, ArrayUtil.construct2DArray(fArray, h, w));
                                        mBmp_ExtInf.mColorScaleState.temp_range_max = 550;
                                        mBmp_ExtInf.mColorScaleState.temp_range_min = -20;
                                    }
                                    int[] pixes = ParserFrame_Live.rgb888ToPix(parserFrame_live.buffer_pixes);
                                    if (pixes != null) {
                                        // Fills the whole bitmap with a row stride of
                                        // width_real_remote, so pixes needs at least width times
                                        // height entries: 640*480 = 307200 at the default size.
                                        bitmap.setPixels(pixes, 0, width_real_remote, 0, 0, width_real_remote, height_real_remote);
                                        onPreviewResult(bitmap);
                                    } else {
                                        Log.e("parserFrame_live", "<<<<<<<<<<<<<<<<<<onFinish  pixes null&times:" + System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime));
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while decoding drops this frame after printing the trace;
                        // the next poll requests a new one.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish_file(String param, boolean suc, String fileName) {

                }

                @Override
                public void onReqError() {

                }
            });
            // Wrapped in a Request_V2 and handed to the socket service; the reply arrives through
            // onFinish above.
            Request_V2 request_v2 = new Request_V2();
            request_v2.mBaseRunnable = mReq_GetOneFrame;
            mBaseSocketService.doRequest(request_v2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initGetFrameThread() {
        try {
            // The thread is created and started only when none exists. The stored pause state is
            // applied before start(), so a pause set earlier holds from the beginning. Only
            // destroyGetFrameThread clears it again.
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
            // Before the first successful init, mGetFrameThread is null. The state is kept and
            // applied when the thread is created.
            mPauseFrameThread = pause;
            if (mGetFrameThread != null) {
                mGetFrameThread.setPause(pause);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // Sent right after connecting. Both the request and the parse must succeed; every other
        // outcome ends at showNetworkErrorDialog.
        Req_InitData mReq_InitData = new Req_InitData(null, null, CmdType_Live.CMD_init, new ServiceListener() {
            @Override
            public void onFinish(String param, boolean suc, byte[] data) {
                Log.d(TAG, ">>>>>>>>>Req_InitData onFinish" + "  >>>>>>>:" + suc);
                if (suc) {
                    Parser_InitData parser_initData = new Parser_InitData();
                    boolean suc_init = parser_initData.parserData(data);
                    Log.d(TAG, ">>>>>>>>>onFinish" + "  suc_init >>>>>>>:" + suc_init);
                    if (suc_init) {
                        mBmp_ExtInf.mTempMarkBean = parser_initData.mTempMarkBean;
                        mBmp_ExtInf.index_colorPlane = parser_initData.index_colorPlane;
                        mBmp_ExtInf.mColorScaleState = parser_initData.mColorScaleState;
                        mBmp_ExtInf.mImageModeState = parser_initData.mImageModeState;
                        mBmp_ExtInf.uEmissivity = "" + parser_initData.ems;

                        int x = mBmp_ExtInf.mImageModeState.pipGeo.x;
                        int y = mBmp_ExtInf.mImageModeState.pipGeo.y;
                        int w = mBmp_ExtInf.mImageModeState.pipGeo.w;
                        int h = mBmp_ExtInf.mImageModeState.pipGeo.h;

                        int local_real_w = width_real_local;
                        int local_real_h = height_real_local;
                        int remote_real_w = width_real_remote;
                        int remote_real_h = height_real_remote;

                        //远程坐标 换算为 本地显示坐标
                        float bi_w = remote_real_w / (local_real_w * 1.0f);
                        float bi_h = remote_real_h / (local_real_h * 1.0f);
                        // Each value is divided by the remote-to-local ratio and truncated. For
                        // example, remote 640 wide on an 800-wide display gives a ratio of 0.8, so
                        // x=101 becomes 126. A local size of 0 makes the ratio infinite and every
                        // converted value 0.
                        int x_changed = (int) (x / bi_w);
                        int y_changed = (int) (y / bi_h);

                        int w_changed = (int) (w / bi_w);
                        int h_changed = (int) (h / bi_h);

                        mBmp_ExtInf.mImageModeState.pipGeo.x = x_changed;
                        mBmp_ExtInf.mImageModeState.pipGeo.y = y_changed;
                        mBmp_ExtInf.mImageModeState.pipGeo.w = w_changed;
                        mBmp_ExtInf.mImageModeState.pipGeo.h = h_changed;
                        Log.d("pipGeo", ">>>>>>>>pipGeoInit 0" + ">>>>>>>>" + bi_w + "_" + bi_h + "_" + x_changed + "_" + y_changed + "_" + w_changed + "_" + h_changed);

                        // The callback gets the shared mBmp_ExtInf, which frame decoding keeps
                        // updating afterwards. Polling starts only after this report and only on a
                        // successful init.
                        if (mMyCallback != null) {
                            mMyCallback.onResult_InitData(true, mBmp_ExtInf);
                        }
                        initGetFrameThread();
                        // Returning here skips the error dialog below.
                        return;
                    }
                }
                showNetworkErrorDialog();
            }

            @Override
            public void onFinish_file(String param, boolean suc, String fileName) {

            }

            @Override
            public void onReqError() {

            }
        });

        Request_V2 request_v2 = new Request_V2();
        request_v2.mBaseRunnable = mReq_InitData;
        mBaseSocketService.doRequest(request_v2);
    }

    private void updateDeviceName(String ddd) {

    }

    // 销毁 取帧 线程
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


    public void startService(String name, int port) {
        // Ignored while a service exists, so connecting elsewhere needs stopService first. With no
        // usable network, the error dialog is posted and nothing is created. Otherwise the wait
        // dialog is shown first, and the listener hides it on connect, disconnect or data.
        if (mBaseSocketService == null) {
            if (!checkNetWorkOK()) {
                showNetworkErrorDialog();
                return;
            }
            showProgressDialog("Connecting.....");
            mBaseSocketService = new SocketService_V2(getApplication());
            mBaseSocketService.startService(name, port, mSocketListener);
        }
    }

    public void stopService() {
        // Stops the connection, then the polling thread. The thread is destroyed even if stopping
        // the service throws. onCleared runs this when the ViewModel is discarded.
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


    private boolean checkIpOK(String name) {
        return true;
    }

    private boolean checkNetWorkOK() {
        return WifiAdmin.checketNetOK(getApplication());
    }


    private void showNetworkErrorDialog() {
        // postValue lets any thread raise the dialog; LiveData delivers it to observers on the
        // main thread.
        if (mCallback_showNetworkErrorDialog != null) {
            mCallback_showNetworkErrorDialog.postValue("");
        }
    }

    public void onPreviewResult(Bitmap bitmap) {
        // Also called with null right after connecting, so bitmap may be null.
        if (mMyCallback != null) {
            mMyCallback.onResult_LiveData(true, bitmap, mBmp_ExtInf);
        }
    }

    public void resetLastBitmap() {
        // Re-sends the most recent decoded bitmap, which is null until the first frame arrives.
        if (mMyCallback != null) {
            mMyCallback.onResult_LiveData(true, this.bitmap, mBmp_ExtInf);
        }
    }

    private void handle_onReceivedData() {

    }

    // 显示 处理 信息
    private void showProgressDialog(String msg) {
        if (mCallback_showProcess != null) {
            mCallback_showProcess.postValue(msg);
        }
    }

    private void hideProgressDialog(String msg) {
        if (mCallback_hideProcess != null) {
            mCallback_hideProcess.postValue(msg);
        }
    }

    /**
     * onResult_InitData fires after each successful init. onResult_LiveData fires with each
     * decoded frame and once with a null bitmap on connect. Every call in this class passes
     * success as true.
     */
    public interface MyCallback {
        void onResult_InitData(boolean success, Bmp_ExtInf bmp_extInf);

        void onResult_LiveData(boolean success, Bitmap bitmap, Bmp_ExtInf bmp_extInf);

    }
}
