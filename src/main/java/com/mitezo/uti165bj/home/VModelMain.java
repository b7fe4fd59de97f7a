/*
 * Connects to a socket service, asks the device for its initial settings and then keeps polling it
 * for live frames, turning each reply into a shared Bitmap and updating the shared Bmp_ExtInf with
 * temperature data and colour scale limits. startService creates SocketService_V2 with
 * mSocketListener. Its onConnected callback calls initData, and only a successful init reply
 * starts GetFrameThread. That thread calls getOneFrame_Ext over and over. Results reach the UI
 * through MyCallback, and dialog requests go through the MutableLiveData fields. stopService, also
 * run from onCleared, tears down the service and the thread so startService can run again.
 */
package com.mitezo.uti165bj.home;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.mitezo.common.util.ArrayUtil;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.util.WifiAdmin;
import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.bean.MenuID;
import com.mitezo.uti165bj.config.ModuleConfig;
import com.mitezo.uti165bj.socket.BaseSocketService;
import com.mitezo.uti165bj.socket.ServiceListener;
import com.mitezo.uti165bj.socket.SocketListener;
import com.mitezo.uti165bj.socket.cmd.CmdType_Live;
import com.mitezo.uti165bj.socket.parser.ParserFrame_Live;
import com.mitezo.uti165bj.socket.parser.Parser_InitData;
import com.mitezo.uti165bj.socket.request.Req_GetOneFrame;
import com.mitezo.uti165bj.socket.request.Req_InitData;
import com.mitezo.uti165bj.socket.request.Req_SendAppParam;
import com.mitezo.uti165bj.socket.v2.RequestParam_V2;
import com.mitezo.uti165bj.socket.v2.Request_V2;
import com.mitezo.uti165bj.socket.v2.SocketService_V2;
import com.mitezo.uti165bj.widget.SlideView;

public class VModelMain  extends AndroidViewModel {
    String TAG="VModelMain";
    /**
     * One instance is shared by initData, every frame reply and both callbacks; initData replaces
     * some of its sub-objects, such as mColorScaleState, which later frames then read.
     */
    public Bmp_ExtInf mBmp_ExtInf = new Bmp_ExtInf();
    /**
     * Local display size, 640x480 until setSize_Display_Local overwrites it; it is read only by
     * the pipGeo rescaling in initData.
     */
    protected int width_real_local = 640;
    protected int height_real_local = 480;
    /**
     * Size of the decoded frame bitmap; it is also passed to the frame parser and used as the
     * target size in the pipGeo rescaling.
     */
    protected int width_real_remote = 240;
    protected int height_real_remote = 320;
    /**
     * Raw sensor size given to the parser and to setRawSize; the temperature grid itself uses the
     * parser's own w_raw and h_raw.
     */
    protected int width_raw = 120;
    protected int height_raw = 160;

    /**
     * Set and cleared by the socket listener callbacks and read by getOneFrame_Ext; volatile so
     * each thread sees the latest value.
     */
    protected volatile boolean onConnected;//是否连接
    protected BaseSocketService mBaseSocketService=null;


    private MyCallback mMyCallback;
    /**
     * onResult_LiveData gets each decoded frame, plus a null bitmap right after connecting;
     * onResult_InitData runs once the init reply has parsed.
     */
    public interface MyCallback{
        public void onResult_LiveData(boolean suc, Bitmap bitmap,Bmp_ExtInf mBmp_ExtInf);
        public void onResult_InitData(boolean suc, Bmp_ExtInf mBmp_ExtInf);
    }

    public VModelMain(Application application){
        super(application);
    }


    @Override
    protected void onCleared() {
        stopService();
        super.onCleared();
    }

    public void setMyCallback(MyCallback callback){
        this.mMyCallback=callback;
    }

    /**
     * To affect pipGeo scaling, this has to run before the init reply arrives after a connect.
     */
    public void setSize_Display_Local(int width_display, int height_display){
        Log.d(TAG,">>>>>>>>>>setSize_Display_Local>>>>>>>>"+width_display+"_"+height_display);
        this.width_real_local = width_display;
        this.height_real_local = height_display;
    }



    public MutableLiveData<Bitmap> getLiveData_Bitmap() {
        return mLiveData_Bitmap;
    }


    public boolean checkConnected() {
        boolean connect=false;
        try {
            connect= onConnected;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connect;
    }


    /**
     * 连接后请求一帧数据
     */
    public void getOneFrame_Ext(){
        // GetFrameThread calls this each cycle.
        if(onConnected){
            // Throttles requests: a new frame is asked for only once more than 30 ms have passed
            // since the last reply and the service reports no pending exit. Because lastTime
            // changes only when a reply arrives, a reply that never comes blocks further requests.
            if(System.currentTimeMillis()-lastTime>30 && !mBaseSocketService.checkExitRequest()){
                getOneFrame();
            }
        }else {
            Log.d(TAG,">>>>>>>>>>getOneFrame_Ext>>>>>>>>"+onConnected);
            try {
                // While disconnected this blocks the calling thread for 2 s on each try, so
                // polling slows to one check every two seconds until onConnected is true again.
                Thread.sleep(2000);
            } catch (Exception e) {}
        }
    }


    /**
     * Sends one asynchronous frame request. The reply is parsed in onFinish, which may rebuild the
     * temperature state in mBmp_ExtInf, fill the shared bitmap and send it through
     * onPreviewResult. Every failure is logged or swallowed.
     */
    private void getOneFrame(){
        try {
            Req_GetOneFrame reqFrame=new Req_GetOneFrame(null,null,null, new ServiceListener() {
                @Override
                public void onFinish(String cmd, boolean suc, byte[] backData) {
                    try {
                        // Set before the success checks, so failed or empty replies also restart
                        // the 30 ms throttle window.
                        lastTime=System.currentTimeMillis();
                        if(!suc || backData==null){
                            return;
                        }
                        ParserFrame_Live parserFrame_live = new ParserFrame_Live(backData);
                        parserFrame_live.setSize(width_real_remote,height_real_remote, width_raw, height_raw);
                        parserFrame_live.run();
                        if(!parserFrame_live.success){
                            Log.e("parserFrame_live","<<<<<<<<<<<<<<<<<<onFinish  parserFrame_live false&times:"+System.currentTimeMillis()+"&dxTime::"+(System.currentTimeMillis()-lastTime));
                            return;
                        }

                        // Created once at the remote size and reused: each frame overwrites the
                        // same Bitmap instance that earlier callbacks received.
                        if(bitmap==null){
                            bitmap= Bitmap.createBitmap(width_real_remote,height_real_remote,Bitmap.Config.ARGB_8888);
                        }
                        if(parserFrame_live.hasTempData && parserFrame_live.buffer_TemperatureData!=null){
                            int w_raw = parserFrame_live.w_raw;
                            int h_raw = parserFrame_live.h_raw;
                            float[] pix_temp = ParserFrame_Live.genTempArray(parserFrame_live.buffer_TemperatureData);
                            // The raw size comes from this class's fields, while the 2D
                            // temperature array is built from the sizes the parser reports for
                            // this frame.
                            mBmp_ExtInf.setRawSize(width_raw,height_raw);
                            mBmp_ExtInf.setTempData(w_raw,h_raw,ArrayUtil.construct2DArray(pix_temp,h_raw,w_raw));
                            // These bounds are reset on every frame that carries temperature data,
                            // overriding whatever initData or the UI set.
                            mBmp_ExtInf.mColorScaleState.temp_range_max=400.0f;
                            mBmp_ExtInf.mColorScaleState.temp_range_min=-40.0f;

                            float scaleUpValueText = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                            float scaleDownValueText = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
                            float maxTemp = parserFrame_live.getMaxTemp();
                            float minTemp = parserFrame_live.getMinTemp();
                            parserFrame_live.getCenterTemp();
                            // Outside menu mode, both slider values are clamped into this frame's
                            // [minTemp, maxTemp]; for example, with max 80 and min 20, an up value
                            // of 500 becomes 80 and a down value of 5 becomes 20.
                            if(mBmp_ExtInf.mColorScaleState.scaleSelect!= MenuID.ColorScaleMode.Type_Scale_Menu){
                                if(scaleUpValueText>maxTemp){
                                    scaleUpValueText=maxTemp;
                                }
                                if(scaleUpValueText<minTemp){
                                    scaleUpValueText=minTemp;
                                }
                                if(scaleDownValueText>maxTemp){
                                    scaleDownValueText=maxTemp;
                                }
                                if(scaleDownValueText<minTemp){
                                    scaleDownValueText=minTemp;
                                }
                            }
                            // In section mode, if the frame spans more than 10 degrees but the two
                            // sliders are less than 1 apart, they are pushed 1 apart each way; for
                            // example, up 50 and down 49.5 with min 20 and max 80 become 51 and
                            // 48.5.
                            if((mBmp_ExtInf.mColorScaleState.scaleSelect==MenuID.ColorScaleMode.Type_Scale_Section)&&((maxTemp-minTemp)>10) && ((scaleUpValueText-scaleDownValueText)<1) ){
                                scaleUpValueText+=1;
                                scaleDownValueText-=1;
                            }

                            // The temperature grid above is still updated while the slider is
                            // being dragged; only the two slider values are kept as they were.
                            if(!SlideView.checkOnTouching()){  // 滑块过程中不修改上下值
                                mBmp_ExtInf.mColorScaleState.scaleUpValueText=scaleUpValueText;
                                mBmp_ExtInf.mColorScaleState.scaleDownValueText=scaleDownValueText;
                            }
                        }
                        // setPixels below needs at least width_real_remote*height_real_remote
                        // entries, packed row by row with a stride of the bitmap width.
                        int [] pixes=ParserFrame_Live.rgb888ToPix(parserFrame_live.buffer_pixes);
                        if(pixes!=null){
                            bitmap.setPixels(pixes,0,width_real_remote,0,0,width_real_remote,height_real_remote);
                            onPreviewResult(bitmap);
                        }else {
                            Log.e("parserFrame_live","<<<<<<<<<<<<<<<<<<onFinish  pixes null&times:"+System.currentTimeMillis()+"&dxTime::"+(System.currentTimeMillis()-lastTime));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish_file(String cmd, boolean suc, String filePath) {

                }

                @Override
                public void onReqError() {
                }
            });
            // The request is wrapped in Request_V2 and queued on the socket service; the reply
            // arrives later through the listener above, not on return.
            Request_V2 reqFrame_V2 = new Request_V2();
            reqFrame_V2.mBaseRunnable=reqFrame;
            mBaseSocketService.doRequest(reqFrame_V2);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 初始化获取帧线程
     */
    private GetFrameThread mGetFrameThread;
    private volatile boolean mPauseFrameThread;
    /**
     * Creates and starts the thread only while the field is null, so repeated successful init
     * replies do not start a second poller; destroyGetFrameThread clears the field so the next
     * connect can create a new one.
     */
    private void initGetFrameThread() {
        try {
            if(mGetFrameThread==null){
                mGetFrameThread=new GetFrameThread(getApplication(), new GetFrameThread.GetFrameThreadListener() {
                    @Override
                    public void onFrameTry() {
                        getOneFrame_Ext();
                    }
                });
                // Applied before start so a pause requested earlier is in force from the first
                // cycle.
                mGetFrameThread.setPause(mPauseFrameThread);
                mGetFrameThread.start();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Calling this before init has started the thread keeps the state, and it is applied when the
     * thread is created.
     */
    public void setPauseFrameThread(boolean isPause) {
        try {
            mPauseFrameThread = isPause;
            if (mGetFrameThread != null) {
                mGetFrameThread.setPause(isPause);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent once per connect. Frame polling starts only after this reply parses successfully;
     * otherwise the network error dialog is shown.
     */
    private void initData(){
        // onReqError and onFinish_file do nothing here, so only an onFinish call with a failed or
        // unparsable reply leads to the error dialog.
        Req_InitData req_init=new Req_InitData(null,null, CmdType_Live.CMD_init, new ServiceListener() {
            @Override
            public void onFinish(String cmd, boolean suc, byte[] backData) {
                Log.d(TAG,">>>>>>>>>Req_InitData onFinish  >>>>>>>:"+suc);
                if(suc){
                    Parser_InitData parser_initData = new Parser_InitData();
                    boolean suc_init = parser_initData.parserData(backData);
                    Log.d(TAG,">>>>>>>>>onFinish  suc_init >>>>>>>:"+suc_init);
                    if(suc_init){
                        // These are assigned by reference from the parser, so the frame loop works
                        // on the device's objects from here on.
                        mBmp_ExtInf.mTempMarkBean=parser_initData.mTempMarkBean;
                        mBmp_ExtInf.index_colorPlane=parser_initData.index_colorPlane;

                        mBmp_ExtInf.mColorScaleState=parser_initData.mColorScaleState;
                        mBmp_ExtInf.mImageModeState=parser_initData.mImageModeState;


                        mBmp_ExtInf.uEmissivity= parser_initData.gen_BmpExtInf_Emissivity();
                        mBmp_ExtInf.uTemperature= parser_initData.gen_BmpExtInf_uTemperature();
                        mBmp_ExtInf.uTemperature_reflect= parser_initData.gen_BmpExtInf_reflectTemp();
                        mBmp_ExtInf.uHumidity= parser_initData.gen_BmpExtInf_uHumidity();
                        {//设置pipGeo
                            // Maps the device's PIP rectangle into local display coordinates by
                            // dividing by remote/local; with the default sizes, scaleWidth is
                            // 240/640 = 0.375, so x = 30 becomes (int)(30/0.375) = 80. The local
                            // names width_raw and height_raw here hold the local display size.
                            int x = mBmp_ExtInf.mImageModeState.pipGeo.x;
                            int y = mBmp_ExtInf.mImageModeState.pipGeo.y;
                            int w = mBmp_ExtInf.mImageModeState.pipGeo.w;
                            int h = mBmp_ExtInf.mImageModeState.pipGeo.h;
                            int width_raw = VModelMain.this.width_real_local;
                            int height_raw = VModelMain.this.height_real_local;
                            int width_tagetDisplay = VModelMain.this.width_real_remote;
                            int height_tagetDisplay = VModelMain.this.height_real_remote;
                            float scaleWidth=1.0f*width_tagetDisplay/width_raw;
                            float scaleHeight=1.0f*height_tagetDisplay/height_raw;
                            x= (int) (x/(scaleWidth));
                            y= (int) (y/(scaleHeight));
                            w= (int) (w/(scaleWidth ));
                            h= (int) (h/(scaleHeight));
                            mBmp_ExtInf.mImageModeState.pipGeo.x=x;
                            mBmp_ExtInf.mImageModeState.pipGeo.y=y;
                            mBmp_ExtInf.mImageModeState.pipGeo.w=w;
                            mBmp_ExtInf.mImageModeState.pipGeo.h=h;
                            Log.d("pipGeo",">>>>>>>>pipGeoInit 0>>>>>>>>"+scaleWidth+"_"+scaleHeight+"_"+x+"_"+y+"_"+w+"_"+h);
                        }

                        int tempType = parser_initData.tempType;
                        int tempType_old = ModuleConfig.getHotUnitType(getApplication());
                        Log.d("xx",">>>>>>>>>>>tempType_remote:"+tempType);
                        Log.d("xx",">>>>>>>>>>>needSendUnit:true");
                        // 本地温度单位类型转换为设备端的类型
                        int type=tempType_old;
                        switch (type){
                            case 1:
                                type= 2;
                                break;
                            case 2:
                                type= 1;
                                break;
                            default:
                                type= 0;
                                break;
                        }
                        // The local setting always wins: it is pushed to the device, and the
                        // display unit below uses the local code unchanged.
                        Req_SendAppParam.doRequest_setHotUnit(mBaseSocketService,type);
                        // 修改显示的温度单位类型
                        mBmp_ExtInf.mHotUnitBean_Display.type=tempType_old;
                        mBmp_ExtInf.mHotUnitBean_Display.id=tempType_old;
                        mBmp_ExtInf.mHotUnitBean_Display.name= HotUnitUtil.getNameByType(tempType_old);

                        if(mMyCallback!=null){
                            mMyCallback.onResult_InitData(true,mBmp_ExtInf);
                        }
                        // Frame polling starts only on this success path, after the callback has
                        // received the init state.
                        initGetFrameThread();
                        return;
                    }
                }
                showNetworkErrorDialog();
            }

            @Override
            public void onFinish_file(String cmd, boolean suc, String filePath) {}

            @Override
            public void onReqError() {}
        });
        Request_V2 reqFrame_V2 = new Request_V2();
        reqFrame_V2.mBaseRunnable=req_init;
        mBaseSocketService.doRequest(reqFrame_V2);
    }

    private void destroyGetFrameThread() {
        // A pause left over from before the service stopped is not carried into the next thread.
        mPauseFrameThread = false;
        try {
            if(mGetFrameThread!=null){
                mGetFrameThread.onDestroy();
                mGetFrameThread=null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing while a service exists; stopService must null it first. When the network check
     * fails, no service is created, and a later call will try again.
     */
    public void startService(String path_socket, int socketPort) {
        if (mBaseSocketService==null) {
            if(!checkNetWorkOK()){//网络未开启
                showNetworkErrorDialog();
                return;
            }
            showProgressDialog("Connecting.....");
            mBaseSocketService = new SocketService_V2(getApplication());
            mBaseSocketService.startService(path_socket,socketPort,mSocketListener);
        }
    }

    /**
     * Callbacks from the socket service that drive the connection state, the dialogs and the start
     * of the init request.
     */
    private SocketListener mSocketListener=new SocketListener() {

        @Override
        public void onConnected() {
            onConnected = true;
            Log.d("ClientSocket_Live","<<<<<<<<<<<<<<<<<<onConnected() !!>>>>>>>>>>>>>>"+onConnected);
            updateDeviceName("xx");
            hideProgressDialog(" ...");
            // Sends a null bitmap to the callback so the view can clear the previous picture
            // before frames arrive.
            onPreviewResult(null);
            // Must follow the flag above, since the init success path starts polling, which checks
            // onConnected.
            initData();
        }

        @Override
        public void onReceivedData(boolean suc, RequestParam_V2 reqBackData, byte[] backData) {
            Log.d("onReceivedData","<<<<<<<<<<<<<<<<<<onReceivedData  >>>>>>>>>>>>>>success:"+suc+"&times:"+System.currentTimeMillis()+"&dxTime::"+(System.currentTimeMillis()-lastTime));
            hideProgressDialog(" ...");
        }

        @Override
        public void onDisconnect() {
            // The frame thread keeps running after a disconnect; with the flag false it falls into
            // the 2 s sleep in getOneFrame_Ext.
            onConnected = false;
            Log.d("ClientSocket_Live","<<<<<<<<<<<<<<<<<<onDisconnect() !!>>>>>>>>>>>>>>");
            hideProgressDialog(" ...");
            showNetworkErrorDialog();
        }
    };


    private void handle_onReceivedData() {
    }


    /**
     * Stops the service before destroying the thread. Exceptions from the service are swallowed,
     * so the thread is torn down even if stopping fails.
     */
    public void stopService() {
        try {
            if(mBaseSocketService!=null){
                mBaseSocketService.stopService();
                mBaseSocketService =null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        destroyGetFrameThread();
    }


    private boolean checkNetWorkOK() {
        return WifiAdmin.checketNetOK(getApplication());
    }


    private boolean checkIpOK(String ip) {
        return true;
    }




    /**
     * Lazily created by the first successful frame; stays null until then, and resetLastBitmap
     * passes that null on.
     */
    Bitmap bitmap=null;

    /**
     * Starts at construction time, so the first frame request waits until 30 ms after the view
     * model is created.
     */
    long lastTime=System.currentTimeMillis();

    public MutableLiveData<Bitmap> mLiveData_Bitmap = new MutableLiveData<>();


    private void updateDeviceName(String deviceName_format) {
    }



    public MutableLiveData<String> mCallback_showProcess = new MutableLiveData<>();
    public MutableLiveData<String> mCallback_hideProcess = new MutableLiveData<>();

    public MutableLiveData<String> mCallback_showNetworkErrorDialog = new MutableLiveData<>();
    /**
     * Posts an empty string as an event; observers get it on the main thread, and repeated posts
     * before delivery may merge into one.
     */
    private void showNetworkErrorDialog() {
        if(mCallback_showNetworkErrorDialog!=null){
            mCallback_showNetworkErrorDialog.postValue("");
        }
    }
    /**
     * Reports success unconditionally; callers pass null to clear the view.
     */
    public void onPreviewResult(Bitmap mBitmap){
       if(mMyCallback!=null){
           mMyCallback.onResult_LiveData(true,mBitmap,mBmp_ExtInf);
       }
    }

    /**
     * Re-sends the most recent decoded bitmap with the current state, for example when a view
     * re-attaches.
     */
    public void resetLastBitmap(){
        if(mMyCallback!=null)
            mMyCallback.onResult_LiveData(true,bitmap,mBmp_ExtInf);
    }

    /**
     * postValue lets this run from socket callback threads; the message reaches observers later on
     * the main thread.
     */
    private void showProgressDialog(String msg) {
        if(mCallback_showProcess!=null){
            mCallback_showProcess.postValue(msg);
        }
    }
    private void hideProgressDialog(String msg) {
        if(mCallback_hideProcess!=null){
            mCallback_hideProcess.postValue(msg);
        }
    }



}
