/*
 * Drives a live preview from a networked device. startService opens a socket connection; on
 * connect the model requests initial settings, copies them into the shared mBmp_ExtInf, rescales
 * the picture-in-picture box, and then starts a frame thread. That thread keeps calling
 * getOneFrame_Ext, which throttles and sends frame requests; each reply is parsed into a reused
 * Bitmap plus a temperature grid and handed to MyCallback. Dialog events go out through
 * MutableLiveData via postValue, so they can be raised from socket or worker threads. stopService,
 * which also runs from onCleared, tears down both the connection and the frame thread, so a later
 * startService begins afresh.
 */
package com.mitezo.uti320e.home;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.mitezo.common.util.ArrayUtil;
import com.mitezo.common.util.WifiAdmin;
import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.socket.BaseSocketService;
import com.mitezo.uti320e.socket.ServiceListener;
import com.mitezo.uti320e.socket.SocketListener;
import com.mitezo.uti320e.socket.cmd.CmdType_Live;
import com.mitezo.uti320e.socket.parser.ParserFrame_Live;
import com.mitezo.uti320e.socket.parser.Parser_InitData;
import com.mitezo.uti320e.socket.request.Req_GetOneFrame;
import com.mitezo.uti320e.socket.request.Req_InitData;
import com.mitezo.uti320e.socket.v2.RequestParam_V2;
import com.mitezo.uti320e.socket.v2.Request_V2;
import com.mitezo.uti320e.socket.v2.SocketService_V2;

public class VModelMain extends AndroidViewModel {

    String TAG = "VModelMain";

    /**
     * Single shared state object: init results and per-frame temperature data are written into it,
     * and this same instance is passed to every MyCallback call.
     */
    public Bmp_ExtInf mBmp_ExtInf = new Bmp_ExtInf();

    /**
     * Local display size, set by setSize_Display_Local. It is read only when initData scales the
     * picture-in-picture box, so it has to be set before that init reply arrives to take effect.
     */
    protected int width_real_local = 640;
    protected int height_real_local = 480;

    /**
     * Frame size from the device: the reused Bitmap, the parser and setPixels all use it, so
     * decoded pixel data must cover width_real_remote by height_real_remote.
     */
    protected int width_real_remote = 640;
    protected int height_real_remote = 480;

    /**
     * Raw sensor grid size, handed to the frame parser and to setRawSize.
     */
    protected int width_raw = 320;
    protected int height_raw = 240;


    /**
     * Non-null between startService and stopService; while it is set, startService does nothing.
     */
    protected BaseSocketService mBaseSocketService = null;

    private SocketListener mSocketListener = new SocketListener() {
        @Override
        public void onConnected() {
            // The field is volatile, so the frame thread reading it in getOneFrame_Ext sees the
            // write made in this callback.
            onConnected = true;

            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onConnected() !!>>>>>>>>>>>>>>" + onConnected);

            updateDeviceName("xx");

            hideProgressDialog(" ...");
            // A null bitmap is sent to the callback before any frame exists.
            onPreviewResult(null);

            // Each connect triggers a fresh init request; the frame thread is started only from
            // that request's success path.
            initData();
        }

        @Override
        public void onDisconnect() {
            onConnected = false;
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onDisconnect() !!>>>>>>>>>>>>>>");

            hideProgressDialog(" ...");
            // Only the flag changes here; getOneFrame_Ext then sees it false and sleeps 2 s on
            // each try instead of sending a request.
            showNetworkErrorDialog();

        }

        @Override
        public void onReceivedData(boolean success, RequestParam_V2 type, byte[] bytes) {

            Log.d("onReceivedData", "<<<<<<<<<<<<<<<<<<onReceivedData  >>>>>>>>>>>>>>"
                    + "success:" + success + "&times:" + System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime)
            );


            // Received data is not parsed here; this callback only logs timing and dismisses the
            // progress dialog.
            hideProgressDialog(" ...");

        }

    };


    private void handle_onReceivedData() {


    }

    private void updateDeviceName(String deviceName) {

    }

    private MyCallback mMyCallback;

    public VModelMain(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        // Stops the socket and the frame thread when the ViewModel is discarded, so neither keeps
        // running after its owner is gone.
        stopService();

        super.onCleared();
    }

    /**
     * Every call made in this class passes true as the first argument and the shared mBmp_ExtInf
     * as the info object.
     */
    public interface MyCallback {
        void onResult_InitData(boolean result_contact, Bmp_ExtInf data);

        void onResult_LiveData(boolean result_contact, Bitmap data, Bmp_ExtInf data1);
    }

    public void setMyCallback(MyCallback mMyCallback) {
        this.mMyCallback = mMyCallback;
    }


    public void setSize_Display_Local(int width, int height) {

        Log.d(TAG, ">>>>>>>>>>setSize_Display_Local>>>>>>>>" + width + "_" + height);
        width_real_local = width;
        height_real_local = height;
    }


    /**
     * Created once, at the remote size, on the first good frame and then overwritten in place, so
     * every onResult_LiveData call receives this same object.
     */
    Bitmap bitmap = null;

    protected volatile boolean onConnected;
    /**
     * Time of the last frame reply, or of construction; getOneFrame_Ext sends another request only
     * once more than 30 ms have passed since it.
     */
    long lastTime = System.currentTimeMillis();
    public MutableLiveData<Bitmap> mLiveData_Bitmap = new MutableLiveData<>();

    public MutableLiveData<Bitmap> getLiveData_Bitmap() {
        return mLiveData_Bitmap;
    }

    public boolean checkConnected() {

        try {
            return onConnected;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    public void getOneFrame_Ext() {

        // While disconnected, the caller (the frame thread) is blocked for 2 s, so the loop polls
        // slowly instead of spinning; an interruption is swallowed.
        if (!onConnected) {
            Log.d(TAG, ">>>>>>>>>>getOneFrame_Ext>>>>>>>>" + onConnected);
            try {
                Thread.sleep(2000);
            } catch (Exception e) {

            }
            return;
        }

        // Example: with lastTime at 1000 ms, a call at 1020 sends nothing and a call at 1031 sends
        // a request. A request is also skipped whenever checkExitRequest returns true.
        if (System.currentTimeMillis() - lastTime > 30 && !mBaseSocketService.checkExitRequest()) {
            getOneFrame();
        }


    }


    private void getOneFrame() {
        try {


            Req_GetOneFrame mReq_GetOneFrame = new Req_GetOneFrame(null, null, null, new ServiceListener() {
                @Override
                public void onFinish(String cmd, boolean success, byte[] result) {
                    try {
                        // Set before the success check, so failed or empty replies also restart
                        // the 30 ms throttle.
                        lastTime = System.currentTimeMillis();

                        if (!success || result == null) return;


                        ParserFrame_Live parserFrame_live = new ParserFrame_Live(result);

                        // The parser receives both the output size and the raw grid size before
                        // run(); its result fields are read only after run() has finished and
                        // success has been checked.
                        parserFrame_live.setSize(width_real_remote, height_real_remote, width_raw, height_raw);

                        parserFrame_live.run();
                        if (!parserFrame_live.success) {
                            Log.e("parserFrame_live", "<<<<<<<<<<<<<<<<<<onFinish" +
                                    "  parserFrame_live false" + "&times:" + System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime)
                            );
                            return;
                        }


                        if (bitmap == null) {
                            // ARGB_8888 at the remote size; setPixels below rewrites the full
                            // width_real_remote by height_real_remote area on every frame.
                            bitmap = Bitmap.createBitmap(width_real_remote, height_real_remote, Bitmap.Config.ARGB_8888);
                        }


                        if (parserFrame_live.hasTempData) {

                            if (parserFrame_live.buffer_TemperatureData != null) {
                                int w_raw = parserFrame_live.w_raw;
                                int h_raw = parserFrame_live.h_raw;
                                // The flat temperature array is reshaped into h_raw rows of w_raw
                                // values, using the sizes reported by the parser, while setRawSize
                                // records the configured raw size.
                                float temp[] = ParserFrame_Live.genTempArray(parserFrame_live.buffer_TemperatureData);
                                mBmp_ExtInf.setRawSize(width_raw, height_raw);
                                mBmp_ExtInf.setTempData(w_raw, h_raw, ArrayUtil.construct2DArray(temp, h_raw, w_raw));
                                // These fixed bounds are written on every frame into the same
                                // mColorScaleState that initData assigned, replacing the range it
                                // brought in.
                                mBmp_ExtInf.mColorScaleState.temp_range_max = 550;
                                mBmp_ExtInf.mColorScaleState.temp_range_min = -20;

                            }
                        }

                        // Pixel conversion runs on every frame, with or without temperature data;
                        // a null result leaves the previous bitmap unchanged and sends no
                        // callback.
                        int[] pixes = ParserFrame_Live.rgb888ToPix(parserFrame_live.buffer_pixes);

                        if (pixes != null) {

                            // The stride equals the width, so pixes is read from offset 0 as
                            // consecutive rows of width_real_remote pixels.
                            bitmap.setPixels(pixes, 0, width_real_remote, 0, 0, width_real_remote, height_real_remote);
                            onPreviewResult(bitmap);

                        } else {
                            Log.e("parserFrame_live", "<<<<<<<<<<<<<<<<<<onFinish" +
                                    "  pixes null" + "&times:" + System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime)
                            );
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFinish_file(String cmd, boolean success, String filePath) {

                }

                @Override
                public void onReqError() {

                }
            });
            // The request is wrapped in a Request_V2 and handed to the service; its reply is
            // handled later in onFinish above.
            Request_V2 request = new Request_V2();
            request.mBaseRunnable = mReq_GetOneFrame;
            mBaseSocketService.doRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * postValue lets these be fired from non-main threads; the strings carry the dialog text, or
     * an empty string for the error dialog.
     */
    public MutableLiveData<String> mCallback_showProcess = new MutableLiveData<>();
    public MutableLiveData<String> mCallback_hideProcess = new MutableLiveData<>();
    public MutableLiveData<String> mCallback_showNetworkErrorDialog = new MutableLiveData<>();


    private void initGetFrameThread() {
        try {
            // At most one frame thread exists at a time; a successful init after a reconnect finds
            // it already running and leaves it in place.
            if (mGetFrameThread == null) {
                mGetFrameThread = new GetFrameThread(getApplication(), new GetFrameThread.GetFrameThreadListener() {
                    @Override
                    public void onFrameTry() {

                        getOneFrame_Ext();

                    }
                });

                // The saved pause request is applied before start(), so a pause set before the
                // thread existed still takes effect.
                mGetFrameThread.setPause(mPauseFrameThread);
                mGetFrameThread.start();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private GetFrameThread mGetFrameThread;
    private volatile boolean mPauseFrameThread;

    /**
     * Before the first successful init, mGetFrameThread is null. The request is kept and applied
     * when the thread is created.
     */
    public void setPauseFrameThread(boolean needPause) {
        try {
            mPauseFrameThread = needPause;
            if (mGetFrameThread != null)
                mGetFrameThread.setPause(needPause);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initData() {

        Req_InitData mReq_InitData = new Req_InitData(null, null, CmdType_Live.CMD_init, new ServiceListener() {
            @Override
            public void onFinish(String cmd, boolean success, byte[] result) {
                Log.d(TAG, ">>>>>>>>>Req_InitData onFinish  >>>>>>>:" + success);


                if (success) {
                    Parser_InitData mParser_InitData = new Parser_InitData();
                    // Only when both the request and the parse succeed are the settings copied and
                    // the frame thread started; every other outcome ends at the network error
                    // dialog below.
                    boolean suc_init = mParser_InitData.parserData(result);
                    Log.d(TAG, ">>>>>>>>>onFinish  suc_init >>>>>>>:" + suc_init);

                    if (suc_init) {

                        // These fields take the parser's object references rather than copies, so
                        // the per-frame range update later writes into this same mColorScaleState.
                        mBmp_ExtInf.mTempMarkBean = mParser_InitData.mTempMarkBean;
                        mBmp_ExtInf.index_colorPlane = mParser_InitData.index_colorPlane;
                        mBmp_ExtInf.mColorScaleState = mParser_InitData.mColorScaleState;
                        mBmp_ExtInf.mImageModeState = mParser_InitData.mImageModeState;
                        mBmp_ExtInf.uEmissivity = "" + mParser_InitData.ems;


                        int x = mBmp_ExtInf.mImageModeState.pipGeo.x;
                        int y = mBmp_ExtInf.mImageModeState.pipGeo.y;
                        int w = mBmp_ExtInf.mImageModeState.pipGeo.w;
                        int h = mBmp_ExtInf.mImageModeState.pipGeo.h;


                        int local_w = width_real_local;
                        int local_h = height_real_local;

                        int remote_w = width_real_remote;
                        int remote_h = height_real_remote;
                        // The scale factors are remote over local, and dividing by them yields
                        // values in local display units despite the _remote variable names.
                        // Example: remote 640x480 and local 1280x960 give scales of 0.5, so a box
                        // at x=100, w=200 becomes x=200, w=400; the int casts drop fractions. With
                        // the default sizes both scales are 1 and the box is unchanged.
                        float x_scale = (float) remote_w / (float) local_w;
                        float y_scale = (float) remote_h / (float) local_h;


                        int x_remote = (int) (x / x_scale);
                        int y_remote = (int) (y / y_scale);
                        int w_remote = (int) (w / x_scale);
                        int h_remote = (int) (h / y_scale);

                        mBmp_ExtInf.mImageModeState.pipGeo.x = x_remote;
                        mBmp_ExtInf.mImageModeState.pipGeo.y = y_remote;
                        mBmp_ExtInf.mImageModeState.pipGeo.w = w_remote;
                        mBmp_ExtInf.mImageModeState.pipGeo.h = h_remote;

                        Log.d("pipGeo", ">>>>>>>>pipGeoInit 0>>>>>>>>"
                                + x_scale + "_" + y_scale + "_"
                                + x_remote + "_" + y_remote + "_"
                                + w_remote + "_" + h_remote
                        );

                        // The callback sees the rescaled geometry, and the frame thread starts
                        // only after the callback returns.
                        if (mMyCallback != null) {
                            mMyCallback.onResult_InitData(true, mBmp_ExtInf);
                        }

                        initGetFrameThread();
                        return;

                    }

                }

                // Reached on a failed request or a failed parse.
                showNetworkErrorDialog();

            }

            @Override
            public void onFinish_file(String cmd, boolean success, String filePath) {

            }

            @Override
            public void onReqError() {

            }
        });

        Request_V2 request = new Request_V2();
        request.mBaseRunnable = mReq_InitData;

        mBaseSocketService.doRequest(request);
    }


    private void destroyGetFrameThread() {
        // A pause left over from before the service stopped is not carried into the next thread.
        mPauseFrameThread = false;
        try {
            if (mGetFrameThread != null) {
                // Clearing the reference lets initGetFrameThread build a new thread on the next
                // successful init.
                mGetFrameThread.onDestroy();
                mGetFrameThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void startService(String ipStr, int port) {

        // A second call while a service exists is ignored, even for a different address;
        // stopService has to run first.
        if (mBaseSocketService == null) {
            // With no network, the error dialog is raised and no service is created, so a later
            // call can try again.
            boolean ok = checkNetWorkOK();
            if (!ok) {
                showNetworkErrorDialog();
                return;
            }


            // The progress dialog stays up until a connect, disconnect or received-data callback
            // hides it.
            showProgressDialog("Connecting.....");

            mBaseSocketService = new SocketService_V2(getApplication());
            mBaseSocketService.startService(ipStr, port, mSocketListener);
        }

    }

    public void stopService() {

        try {
            if (mBaseSocketService != null) {
                mBaseSocketService.stopService();
                // Cleared so that startService can create a new service.
                mBaseSocketService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when stopping the service throws, since that exception is caught above.
        destroyGetFrameThread();

    }


    private boolean checkNetWorkOK() {
        return WifiAdmin.checketNetOK(getApplication());
    }

    private boolean checkIpOK(String ipStr) {
        return true;
    }

    private void showNetworkErrorDialog() {
        if (mCallback_showNetworkErrorDialog != null)
            mCallback_showNetworkErrorDialog.postValue("");
    }

    public void onPreviewResult(Bitmap bitmap) {
        if (mMyCallback != null)
            mMyCallback.onResult_LiveData(true, bitmap, mBmp_ExtInf);
    }

    /**
     * Re-sends the last decoded bitmap, which is null before the first frame arrives.
     */
    public void resetLastBitmap() {
        if (mMyCallback != null)
            mMyCallback.onResult_LiveData(true, bitmap, mBmp_ExtInf);
    }


    private void showProgressDialog(String s) {
        if (mCallback_showProcess != null)
            mCallback_showProcess.postValue(s);
    }

    private void hideProgressDialog(String s) {
        if (mCallback_hideProcess != null)
            mCallback_hideProcess.postValue(s);
    }


}
