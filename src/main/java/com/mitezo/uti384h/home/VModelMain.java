/*
 * A view model that keeps one socket session to the device and turns its replies into callbacks
 * and LiveData events for the home screen. Calls run in this order: startService opens the
 * connection, then onConnected sends the init request. Only a successful init reply fills
 * mBmp_ExtInf and starts GetFrameThread, which polls for one frame at a time. Each frame reply is
 * decoded into one reused bitmap and into temperature data on mBmp_ExtInf, then handed to
 * MyCallback. stopService, also run from onCleared, closes the socket and ends the polling thread.
 */
package com.mitezo.uti384h.home;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.mitezo.common.util.ArrayUtil;
import com.mitezo.common.util.WifiAdmin;
import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.socket.BaseSocketService;
import com.mitezo.uti384h.socket.ServiceListener;
import com.mitezo.uti384h.socket.SocketListener;
import com.mitezo.uti384h.socket.cmd.CmdType_Live;
import com.mitezo.uti384h.socket.parser.ParserFrame_Live;
import com.mitezo.uti384h.socket.parser.Parser_InitData;
import com.mitezo.uti384h.socket.request.Req_GetOneFrame;
import com.mitezo.uti384h.socket.request.Req_InitData;
import com.mitezo.uti384h.socket.v2.RequestParam_V2;
import com.mitezo.uti384h.socket.v2.Request_V2;
import com.mitezo.uti384h.socket.v2.SocketService_V2;

/***
 * 主页handle
 */
public class VModelMain extends AndroidViewModel{
     String TAG = "VModelMain";

    /**
     * Shared state filled by the init reply and updated by every frame reply; the same instance
     * goes to every MyCallback call.
     */
    public Bmp_ExtInf mBmp_ExtInf = new Bmp_ExtInf();


   public  VModelMain(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        stopService();
        super.onCleared();
    }

    public void setMyCallback(MyCallback myCallback) {
        this.mMyCallback = myCallback;
    }

    public interface MyCallback {
        void onResult_InitData(boolean success, Bmp_ExtInf mBmp_extInf);

        void onResult_LiveData(boolean success, Bitmap bitmap,Bmp_ExtInf mBmp_extInf);
    }



    /**
     * Local size is used only to scale the picture-in-picture area in initData; remote and raw
     * sizes go to the frame parser, and the remote size also sets the bitmap size.
     */
    protected int    width_real_local = 640;
    protected int   height_real_local = 480;
    protected int    width_real_remote = 640;
    protected int   height_real_remote = 480;
    protected int    width_raw = 320;
    protected int   height_raw = 240;

    /**
     * Takes effect only if called before the init reply arrives, because the local size is read
     * just once, in initData.
     */
    public void setSize_Display_Local(int width, int height) {
        this.width_real_local = width;
        this.height_real_local = height;
    }

    //region socket
    protected BaseSocketService mBaseSocketService = null;

    /**
     * Volatile because it is written by socket callbacks and read on the frame thread and by
     * checkConnected.
     */
    protected volatile boolean onConnected;
    private SocketListener mSocketListener = new SocketListener() {
        @Override
        public void onConnected() {
            onConnected = true;
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onConnected() !!>>>>>>>>>>>>>>"+onConnected);
            updateDeviceName("xx");
            hideProgressDialog(" ...");
            // Sends a null bitmap to MyCallback before init, so the view gets an empty preview
            // when the connection opens.
            onPreviewResult(null);
            // Every new connection runs the init handshake again; frame polling waits until that
            // handshake succeeds.
            initData();
        }

        @Override
        public void onDisconnect() {
            onConnected = false;
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onDisconnect() !!>>>>>>>>>>>>>>");
            hideProgressDialog(" ...");

            showNetworkErrorDialog();
        }

        @Override
        public void onReceivedData(boolean success, RequestParam_V2 msg_orderId, byte[] bytes) {
            Log.d("onReceivedData", "<<<<<<<<<<<<<<<<<<onReceivedData  >>>>>>>>>>>>>>success:"+success+"&times:"+System.currentTimeMillis()+"&dxTime::"+(System.currentTimeMillis()-lastTime));
            hideProgressDialog(" ...");
        }
    };

    /**
     * 用于更新最近收到的pixes数据
     */
    private GetFrameThread mGetFrameThread;
    /**
     * Holds the wanted pause state while no thread exists, so initGetFrameThread can apply it to a
     * new thread.
     */
    private volatile boolean mPauseFrameThread;

    public void setPauseFrameThread(boolean pause_GetFrame){
        try {
            // Before init has succeeded the thread is null. The state is kept and applied when
            // the thread is created.
            mPauseFrameThread = pause_GetFrame;
            if(mGetFrameThread!=null){
                mGetFrameThread.setPause(pause_GetFrame);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private MyCallback mMyCallback;

    /**
     * Made lazily on the first decoded frame, then reused and overwritten by each later frame.
     */
    Bitmap bitmap=null;
    /**
     * Set when each frame reply arrives, so the 30 ms gap in getOneFrame_Ext is counted from the
     * last reply, not the last request.
     */
    long lastTime =System.currentTimeMillis() ;

    //两次取帧请求至少间隔30ms；未连接时等待2秒
    public  void  getOneFrame_Ext(){

        // Runs on the frame thread through onFrameTry. When connected, a request is sent only if
        // more than 30 ms have passed and checkExitRequest returns false; otherwise the call
        // returns at once.
        if(onConnected){
            long xsTime = System.currentTimeMillis() - lastTime;
            if(xsTime>30&&!mBaseSocketService.checkExitRequest()) getOneFrame();
        }else {
            Log.d(TAG, ">>>>>>>>>>getOneFrame_Ext>>>>>>>>" +onConnected);
            try {
                // This sleep blocks the calling frame thread, which limits retries to one every
                // two seconds while disconnected.
                Thread.sleep(2000);
            } catch (Exception e) {
            }
        }

    }
    /**
     * Sends one frame request through the socket service. The reply is parsed in onFinish; a
     * failed or empty reply changes nothing but lastTime.
     */
    private void getOneFrame() {
        try {
            Req_GetOneFrame req_getOneFrame = new Req_GetOneFrame(null, null, null, new ServiceListener() {
                @Override
                public void onFinish(String orderId, boolean success, byte[] byteData) {
                    try {
                        lastTime = System.currentTimeMillis();
                        if(success&&byteData!=null){
                            ParserFrame_Live parserFrame_live=new ParserFrame_Live(byteData);
                            // The parser is given both the remote display size and the raw sensor
                            // size. For example, with the defaults 640x480 and 320x240, the bitmap
                            // and pixel array are 640x480.
                            parserFrame_live.setSize(width_real_remote,height_real_remote,width_raw,height_raw);
                            parserFrame_live.run();
                            if(!parserFrame_live.success){
                                Log.e("parserFrame_live", "<<<<<<<<<<<<<<<<<<onFinish  parserFrame_live false&times:" +
                                        System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime));
                            }else{
                                if(bitmap==null){
                                    bitmap=Bitmap.createBitmap(width_real_remote,height_real_remote, Bitmap.Config.ARGB_8888);
                                }
//温度部分
                                if (parserFrame_live.hasTempData&&parserFrame_live.buffer_TemperatureData != null)
                                {
                                    int w_raw=parserFrame_live.w_raw;
                                    int h_raw=parserFrame_live.h_raw;
                                    // The flat temperature array is reshaped into h_raw rows of
                                    // w_raw values. For example, 320x240 raw gives 240 rows of 320
                                    // floats.
                                    float[] oneArray = ParserFrame_Live.genTempArray(parserFrame_live.buffer_TemperatureData);
                                    mBmp_ExtInf.setRawSize(width_raw,height_raw);
                                    float[][] twoArray = ArrayUtil.construct2DArray(oneArray, h_raw, w_raw);
                                    mBmp_ExtInf.setTempData(w_raw, h_raw, twoArray);
                                    // These fixed bounds replace the colour-scale range that came
                                    // from the init reply, on every frame that has temperature
                                    // data.
                                    mBmp_ExtInf.mColorScaleState.temp_range_max = 550f;
                                    mBmp_ExtInf.mColorScaleState.temp_range_min = -20f;
                                }
//pix数据部分
                                int[] pixes = ParserFrame_Live.rgb888ToPix(parserFrame_live.buffer_pixes);
                                if (pixes != null) {
                                    // The stride and size are the remote width and height, so
                                    // pixes must hold at least width_real_remote times
                                    // height_real_remote ints.
                                    bitmap.setPixels(pixes,0,width_real_remote,0,0, width_real_remote,height_real_remote);
                                    onPreviewResult(bitmap);
                                }else{
                                    Log.e("parserFrame_live", "<<<<<<<<<<<<<<<<<<onFinish  pixes null&times:" +
                                            System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime));
                                }

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish_file(String orderId, boolean success, String fileName) {

                }

                @Override
                public void onReqError() {

                }

            });
            // Both requests go through the same service, wrapped in a Request_V2 that carries the
            // request as its runnable.
            Request_V2 request_v2=new Request_V2();
            request_v2.mBaseRunnable=req_getOneFrame;
            mBaseSocketService.doRequest(request_v2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /***
     * 后台获取帧线程
     */
    private void initGetFrameThread() {
        try {
            if(mGetFrameThread==null){
                // Creates the thread only once; later calls while it exists do nothing, so a
                // second successful init does not start a second poller.
                mGetFrameThread = new GetFrameThread(getApplication(), new GetFrameThread.GetFrameThreadListener() {
                            @Override
                            public void onFrameTry() {
                                getOneFrame_Ext();
                            }
                        });
                // The pause is applied before start, so a pause set earlier keeps the thread idle
                // from its first loop.
                mGetFrameThread.setPause(mPauseFrameThread);
                mGetFrameThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the init command. If the reply is missing, fails, or does not parse, the network error
     * dialog is shown and polling is not started.
     */
    private void initData() {
        /********************************开始会话********************************/
        Req_InitData req_initData=new Req_InitData(null,null, CmdType_Live.CMD_init, new ServiceListener() {
            @Override
            public void onFinish(String orderId, boolean success, byte[] byteData) {
                Log.d(TAG, ">>>>>>>>>Req_InitData onFinish  >>>>>>>:" +success);
                if (success) {
                    Parser_InitData parser_initData=new Parser_InitData();
                   boolean suc_init= parser_initData.parserData(byteData);
                   Log.d(TAG, ">>>>>>>>>onFinish  suc_init >>>>>>>:" +suc_init);
                   if(suc_init){
                       mBmp_ExtInf.mTempMarkBean=parser_initData.mTempMarkBean;
                       mBmp_ExtInf.index_colorPlane=parser_initData.index_colorPlane;
                       mBmp_ExtInf.mColorScaleState=parser_initData.mColorScaleState;
                       mBmp_ExtInf.mImageModeState=parser_initData.mImageModeState;
                       mBmp_ExtInf.uEmissivity = "" + (parser_initData.ems);

                       // The device reports the picture-in-picture area in remote pixels, and it
                       // is converted in place to local display pixels.
                       int s_x = mBmp_ExtInf.mImageModeState.pipGeo.x;
                       int s_y = mBmp_ExtInf.mImageModeState.pipGeo.y;
                       int s_w = mBmp_ExtInf.mImageModeState.pipGeo.w;
                       int s_h = mBmp_ExtInf.mImageModeState.pipGeo.h;


                        //按远端与本地尺寸之比换算画中画区域 x,y,w,h
                       int width=width_real_local;
                       int height=height_real_local;
                      int  width_1=width_real_remote;
                      int  height_1=height_real_remote;

                     // Each factor is remote size divided by local size, and coordinates are
                     // divided by it. For example, with remote 640 and local 1280 the factor is
                     // 0.5, so x = 100 becomes 200; the int cast cuts off any fraction.
                     float  scaleX = (float) width_1 / (float) width;
                     float  scaleY = (float) height_1 / (float) height;

                        s_x =(int)( s_x / scaleX );
                        s_y = (int)(s_y / scaleY );

                        s_w = (int)(s_w / scaleX );
                        s_h =(int) (s_h / scaleY );

                        mBmp_ExtInf.mImageModeState.pipGeo.x = s_x;
                        mBmp_ExtInf.mImageModeState.pipGeo.y = s_y;
                        mBmp_ExtInf.mImageModeState.pipGeo.w = s_w;
                        mBmp_ExtInf.mImageModeState.pipGeo.h = s_h;

                        Log.d("pipGeo", ">>>>>>>>pipGeoInit 0>>>>>>>>"+ scaleX+"_"+scaleY+"_"+s_x+"_"+s_y+"_"+s_w+"_"+s_h);

                       // The callback gets the converted geometry, because the conversion above
                       // writes into mBmp_ExtInf first.
                       if(mMyCallback!=null){
                           mMyCallback.onResult_InitData(true,mBmp_ExtInf);
                       }
                       // Frame polling starts only after a successful init. A failed init shows
                       // the network error dialog.
                       initGetFrameThread();
                       return;

                   }
                }
                showNetworkErrorDialog();
            }


            @Override
            public void onFinish_file(String orderId, boolean success, String fileName) {

            }

            @Override
            public void onReqError() {

            }
        });
        Request_V2 request_v2=new Request_V2();
        request_v2.mBaseRunnable=req_initData;
        mBaseSocketService.doRequest(request_v2);
    }
    //endregion

    private void destroyGetFrameThread(){
        // A pause left over from before the service stopped is not carried into the next thread.
        mPauseFrameThread = false;
        try {
            if(mGetFrameThread!=null){
                mGetFrameThread.onDestroy();
                mGetFrameThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if a service already exists; call stopService first to reconnect to another
     * address. With no network it shows the error dialog and creates no service.
     */
    public void startService(String serverIp, int serverPort) {
        if(mBaseSocketService==null){
            if(!checkNetWorkOK()){
                showNetworkErrorDialog();
                return;
            }
            showProgressDialog("Connecting.....");
            mBaseSocketService = new SocketService_V2(getApplication());
            mBaseSocketService.startService(serverIp, serverPort, mSocketListener);
        }

    }

    /**
     * Safe to call more than once: each step checks for null. The frame thread is ended even when
     * stopping the socket throws.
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


    private void handle_onReceivedData() {

    }

    private boolean checkIpOK(String serverIp) {
        return true;
    }

    private boolean checkNetWorkOK() {
       // The whole network check comes from WifiAdmin; this method adds nothing to it.
       return WifiAdmin.checketNetOK(getApplication());
    }

    private void updateDeviceName(String msg) {
    }

    /**
     * Posts an empty string only as a signal; observers should react to the event, not to its
     * value.
     */
    private void showNetworkErrorDialog() {
        if(mCallback_showNetworkErrorDialog!=null){
            // postValue lets the socket and frame threads call this; observers receive the value
            // on the main thread.
            mCallback_showNetworkErrorDialog.postValue("");
        }
    }

    /**
     * Called with null on connect and with the shared bitmap after each decoded frame; success is
     * always reported as true.
     */
    public void onPreviewResult(Bitmap data){
        if(mMyCallback!=null){
            mMyCallback.onResult_LiveData(true,data,mBmp_ExtInf);
        }
    }

    public MutableLiveData<Bitmap> getLiveData_Bitmap() {
        return mLiveData_Bitmap;
    }

    public MutableLiveData<Bitmap> mLiveData_Bitmap=new MutableLiveData<>();

    public MutableLiveData<String> mCallback_showProcess = new MutableLiveData<>();

    private void showProgressDialog(String msg) {
        if(mCallback_showProcess!=null){
            mCallback_showProcess.postValue(msg);
        }
    }

    public MutableLiveData<String> mCallback_hideProcess = new MutableLiveData<>();
    private void hideProgressDialog(String msg) {
        if(mCallback_hideProcess!=null){
            mCallback_hideProcess.postValue(msg);
        }
    }

    /**
     * Sends the cached bitmap again, which is still null if no frame has been decoded since this
     * view model was created.
     */
    public void resetLastBitmap(){
        if(mMyCallback!=null){
            mMyCallback.onResult_LiveData(true,bitmap,mBmp_ExtInf);

        }
    }

    /**
     * Returns the volatile flag as last set by the socket listener, so it can lag behind the real
     * link state.
     */
    public boolean checkConnected() {
        try {
            return onConnected;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return  false;
    }
    public MutableLiveData<String> mCallback_showNetworkErrorDialog = new MutableLiveData<>();
}
