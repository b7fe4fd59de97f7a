/*
 * Runs the link to a thermal camera over a socket and two RTSP video streams, an infrared one and
 * a visible one, through a single shared instance. init must come first, because it stores the
 * activity, data bean, view size and listener, and creates the Handle_LightMode that every frame
 * callback uses. reConnect then stops any old streams, registers the socket callbacks, builds new
 * streams, sends the startup commands and starts RTSP. Y16 temperature frames from the socket are
 * copied into a reused buffer and passed, together with the IR stream's image data, to
 * TempMath_x640. Lens-info callbacks update the parameter settings, and each decoded frame is
 * routed to Handle_LightMode according to lightMode. Stream crashes lead to delayed restarts,
 * capped by the shared connectCnt, and results and errors go out through MyListener.
 */
package com.mitezo.device.ut384eplus.connect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.example.mybasemodule.utils.other.BytesUtils;
import com.example.mybasemodule.utils.other.DebugLog;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.mitezo.device.R;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.ut384eplus.bean.constant.LightMode;
import com.mitezo.device.ut384eplus.bean.constant.TempRange;
import com.mitezo.device.x640.baen.JSON.LensInfo;
import com.mitezo.device.ut384eplus.bean.json.LensInfoBean;
import com.mitezo.device.ut384eplus.config.GlobalState;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.utils.MyStrUtils;
import com.mitezo.device.x640.utils.TempMath_x640;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.config.SocketConfig;
import com.mitezo.device.x640.page.Connect.SocketClient;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeConnectMgr {

    /**
     * Created lazily by getInstance and kept for the life of the process, so every field below is
     * shared by all callers.
     */
    private static HomeConnectMgr instance;

    Activity mActivity;
    String SN;
    float realFPA;
    int tempRange;
    int tempRange_disp;
    int mImgView_W,mImgView_H;  //视图宽高
    byte[] data;                //原始温感数据
    FFmpegManage irStream;
    FFmpegManage viStream;      //可见光流
    TempMath_x640 mTempMath384E;
    Bean_640X mDataBean;
    LightMode lightMode = LightMode.IR;

    /**
     * Wall-clock times in milliseconds of the last temperature frame, IR frame and visible frame,
     * set inside the stream and socket callbacks.
     */
    public long lastTime_tempReceived,lastTime_IrReceived,lastTime_ViReceived;

    DeviceType deviceType = DeviceType.UTi384EPlus;
    int tempGears = 0;      //测温档位

    //视频流重启 开始或者切换时 先丢弃前20帧图片
    public int framesNumber = 20;

    /**
     * Set by setFreeze; while true, incoming temperature frames are still stored but not processed
     * further.
     */
    boolean isFreeze = false;

    /**
     * When false, the Y16 callback keeps the previous buffer and parameters, and the lens-info
     * callback keeps the previous LensInfoBean.
     */
    public boolean enableTempMath = true;

    Handle_LightMode mHandle_LightMode;

    LensInfoBean mLensInfoBean;
    boolean lensInfoChanged = false;

    long lastTime_Heart;

    /**
     * Double-checked creation: only the first callers take the class lock, and later calls return
     * the existing instance without locking.
     */
    public static HomeConnectMgr getInstance() {

        //防止同步消耗太多资源 只在一开始同步
        if (instance == null) {
            synchronized (HomeConnectMgr.class) {
                if (instance == null) {
                    instance = new HomeConnectMgr();
                }
            }
        }
        return instance;
    }

    private HomeConnectMgr() {


    }

    /**
     * 重新进行连接
     */
    int connectCnt = 0;
    /**
     * Requires init to have run first, since mActivity and mHandle_LightMode are used here and in
     * the callbacks. Any exception, such as a null activity, is caught and printed.
     */
    public void reConnect(){
        try {
            //1、停止视频流
            if(irStream!=null){
                irStream.stopVideo();
            }
            if(viStream!=null){
                viStream.getImgPS().unRegisterCallback();
                viStream.stopVideo();
            }

            //2、重新建立Socket 视频流
            initSocket();
            // The callbacks must be registered before the streams are built and started, so that
            // the first temperature frames find their handlers.
            initStream();

            if(!mActivity.isFinishing()){
                // The commands are sent only while the activity is still active. Each finishing
                // check guards one group of commands, and the second group also starts both RTSP
                // streams through startRtsp(3).
                SocketClient.getInstance().posSend(ScpiManage.SYSTem_SwitchON());
                SocketClient.getInstance().posSend(ScpiManage.SYSTem_ALL());
            }

            if(!mActivity.isFinishing()){
                SocketClient.getInstance().posSend(ScpiManage.SYSTem_ProjectionMode(0));
                SocketClient.getInstance().posSend(ScpiManage.getScpiDat(":SYSTem:TempY16 ON\n"));
                startRtsp();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores references and builds the light-mode handler. It opens no connection; reConnect
     * does that.
     */
    public void init(Activity mActivity,Bean_640X mDataBean,int mImgView_W,int mImgView_H,MyListener listener){

        this.mActivity = mActivity;
        this.mDataBean = mDataBean;
        this.mImgView_W = mImgView_W;
        this.mImgView_H = mImgView_H;
        this.mMyListener = listener;
        mHandle_LightMode = new Handle_LightMode(HomeConnectMgr.this);
    }

    /**
     * Tears down in this order: socket, IR stream, visible stream (its image callback is
     * unregistered first), then the light-mode handler. A failure in any step skips all the steps
     * after it.
     */
    public void unInit(){
        try {
            Log.e("HomeConnect", ">>>>>>>>onDestroy unInit...");

            if(SocketClient.getInstance().isConnected()){
                SocketClient.getInstance().disconnect();
            }

            //停止视频流
            if(irStream!=null){
                irStream.stopVideo();
            }
            if(viStream!=null){
                viStream.getImgPS().unRegisterCallback();
                viStream.stopVideo();
            }

            if(mHandle_LightMode!=null){
                mHandle_LightMode.onDestroy();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
    * 获取TempMath384E
    ***/
    public TempMath_x640 getTempMath384E() {
        return mTempMath384E;
    }

    public DeviceType getDeviceType(){
        return deviceType;
    }

    public Bean_640X getDataBean(){
        return mDataBean;
    }

    public FFmpegManage getIrStream(){
        return irStream;
    }

    public FFmpegManage getViStream(){
        return viStream;
    }

    public void setLightMode(LightMode mode){
        lightMode = mode;
    }


    /**
     * 初始化视频流
     */
    private void initStream() {

        // Each call builds new FFmpegManage objects, so references held from an earlier
        // getIrStream or getViStream point to the old streams.
        irStream = new FFmpegManage(mActivity);
        irStream.getImgPS().registerImgCallback(new ImgPS.NewImgCallback() {
            // Frames that arrive while an earlier frame is still being handled are dropped rather
            // than queued.
            boolean isWorking = false;
            @Override
            public void onCallback(Bitmap bitmap) {
                lastTime_IrReceived = System.currentTimeMillis();

                // Only this IR callback moves framesNumber forward. For example, after
                // setFreeze(true) resets it to 0, the next 20 IR frames are dropped and the
                // visible stream waits on the same counter. Its starting value of 20 means nothing
                // is dropped on first start.
                if (framesNumber < 20) {
                    framesNumber++;
                    Log.d("", "irStream 丢掉图片帧数量==========" + framesNumber);
                    return;
                }

                //可见光模式进行拦截
                if (lightMode == LightMode.VI) {
                    return;
                }

                //记录是否正在处理图片
                if (isWorking) {
                    return;
                }
                isWorking = true;

                //图像处理 temp_dat1为转成的图片数据
                Bitmap temp_dat1 = irStream.getImgPS().getBitmap();
                Bitmap temp_dat2 = viStream.getImgPS().getBitmap();

                if(lightMode==LightMode.IR){
                    mHandle_LightMode.handle_IR(lightMode,bitmap);
                }else if(lightMode==LightMode.MIX || lightMode==LightMode.T_MIX){
                    mHandle_LightMode.handle_Mix(lightMode,temp_dat1,temp_dat2);
                }else if(lightMode==LightMode.PIP){
                    mHandle_LightMode.handle_Pop(lightMode,temp_dat1,temp_dat2);

                } else if (lightMode == LightMode.Channel_2) {
                    mHandle_LightMode.handle_Channel2(lightMode,temp_dat1,temp_dat2);
                }

                isWorking = false;

            }
        });
        irStream.getImgPS().registerCrashCallback(new ImgPS.crashCallback() {
            @Override
            public void onCallback(int code) {
                // Only code -1 triggers a reconnect, and index 0 restarts just the IR stream.
                if(code==-1){
                    //尝试重连
                    crashReConnect(0);
                }

            }
        });

        viStream = new FFmpegManage(mActivity);
        viStream.getImgPS().registerImgCallback(new ImgPS.NewImgCallback() {
            @Override
            public void onCallback(Bitmap bitmap) {

                // Visible frames are drawn directly only in VI mode. In the other modes the IR
                // callback pulls the latest visible bitmap itself.
                lastTime_ViReceived = System.currentTimeMillis();

                if (framesNumber < 20) {
                    Log.d("", "viStream 丢掉图片帧数量==========" + framesNumber);
                    return;
                }

                try {
                    if (lightMode == LightMode.VI) {
                        mHandle_LightMode.handle_VIS(lightMode, bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        viStream.getImgPS().registerCrashCallback(new ImgPS.crashCallback() {
            @Override
            public void onCallback(int code) {
                if (code == -1) {
                    //尝试重连
                    crashReConnect(1);
                }

            }
        });

        //尺寸变化
        viStream.setSizeChangeCallback(new FFmpegManage.onSizeChangeCallback() {
            @Override
            public void onCallback(int width, int height) {

                DebugLog.d(String.format("尺寸发生了变化:%d*%d",width,height));
                if(mMyListener!=null){
                    mMyListener.onSizeChange_viStream(width,height);
                }

            }
        });

    }


    /**
     * 停止更新 冻结状态
     *
     * @param isFreeze
     */
    public void setFreeze(boolean isFreeze) {
        // Freezing also resets framesNumber to 0, so when streaming continues the first 20 IR
        // frames are thrown away.
        this.isFreeze = isFreeze;
        if(isFreeze)framesNumber=0;
    }

    public void setEnableTempMath(boolean isEnable){
        this.enableTempMath = isEnable;
    }

    /**
     * 初始化Socket连接 以及绑定数据回调
     */
    private void initSocket() {

        SocketClient.getInstance();
        // SocketClient.getInstance() is called before each registration so the client exists
        // before its static dataPs_UT384E is used.
        SocketClient.dataPs_UT384E.setY16Callback(new DataPsCallback_UT384E.Y16Callback() {

            @Override
            public void onCallback(byte[] bs_, float realFPA_, int tempRange_, int tempRange_disp_) {

                //接收温度数据 保持时间戳 处理缓存
                if (enableTempMath) {
                    if (bs_ != null) {
                        // The buffer is reallocated only when the frame length changes; otherwise
                        // it is overwritten in place. A null frame leaves the previous buffer and
                        // its contents as they were.
                        if (data==null || data.length != bs_.length) {
                            data = new byte[bs_.length];
                        }
                        System.arraycopy(bs_, 0, data, 0, bs_.length);
                    }

                    //通过回调set进来
                    realFPA = realFPA_;
                    tempRange = tempRange_;
                    tempRange_disp = tempRange_disp_;
                }

                try {
                    lastTime_tempReceived = System.currentTimeMillis();

                    //画面冻结或暂停时不更新
                    if (isFreeze || irStream.isPause() || irStream.isFreeze()) return;

                    //无效值时使用默认值
                    float validFPA = realFPA;
                    // A frame rate of zero or below is replaced by 30 for the data bean and
                    // setY16. For example, realFPA_ = 0 gives validFPA = 30, while the listener
                    // and the TempMath constructor still receive the raw 0.
                    if (validFPA <= 0) {
                        validFPA = 30f;
                    }

                    // Copies the first 20 bytes only for the debug log. An exception here, for
                    // example a buffer that is null or shorter than 20 bytes, is caught below and
                    // stops the rest of this frame's processing.
                    byte[] testData = new byte[20];
                    System.arraycopy(data, 0, testData, 0, testData.length);
                    Log.d("",">>>>>>>>>>ConnectMgr onCallback:" + BytesUtils.bytesToHexString(testData));

                    mDataBean.getParameterSetting().setRealFPA(validFPA);
                    handle_LensInfoBeanChange(tempRange);


                    // Built once from the first valid frame with the fixed sensor size and view
                    // size. After that it is only fed new Y16 and Y8 data each frame.
                    if (mTempMath384E == null) {
                        mTempMath384E = new TempMath_x640(data, irStream.getImgPS().getDat_(),
                                DeviceConfig.WIDTH, DeviceConfig.HEIGHT, mImgView_W, mImgView_H, realFPA);
                    }

                    mTempMath384E.setY16(data, validFPA);
                    mTempMath384E.setY8(irStream.getImgPS().getDat_());

                    if(mMyListener!=null){
                        mMyListener.onCallback_Temp(data,realFPA);
                    }

                    //保存当前显示的温度档位
                    MyStrUtils.tempMode = tempRange_disp;
                    MKV.putInt("range_temperature_disp", tempRange_disp);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        SocketClient.getInstance();
        //消息回调 切档后重新获取参数
        SocketClient.dataPs_UT384E.setMessageCallback(new DataPsCallback_UT384E.MessageCallback() {
            @Override
            public void onCallback(String msg) {
                // A range-change message from either model causes a new request for all
                // parameters.
                if (msg.startsWith("TempModeChange_UTi640H") ||
                        msg.startsWith("TempModeChange_UTi384E")
                ) {
                    DebugLog.d("UTi640H/E切档了,重新获取参数 ");
                    SocketClient.getInstance().posSend(ScpiManage.SYSTem_ALL());
                }
            }
        });

        SocketClient.getInstance();
        //镜头参数回调
        SocketClient.dataPs_UT384E.registerTempInfoCallback(new DataPsCallback_UT384E.TempInfoCallback() {
            @Override
            public void onCallback(LensInfoBean resultInfo) {
                if (enableTempMath) {
                    mLensInfoBean = resultInfo;
                    lensInfoChanged = true;
                }
                // Runs whether or not enableTempMath is set, once a bean is stored, using the
                // stored mLensInfoBean's own tempMode.
                if (mLensInfoBean == null) return;
                handle_LensInfoBeanChange(mLensInfoBean.tempMode);
            }
        });



        //CMD指令回调 图像融合
        SocketClient.getInstance();
        SocketClient.dataPs_UT384E.setCmdCallback(new DataPsCallback_UT384E.CmdCallback() {
            @Override
            public void onCallback(List<String> ls) {
                try {
                    // Only a first element of "1" is acted on. Items 1 and 2 are parsed as the
                    // left and top alignment, and a short list or a non-numeric value is caught
                    // below.
                    if (ls.size() <= 0) return;

                    if (ls.get(0).equals("1")) {

                        int alignLeft = Integer.valueOf(ls.get(1));
                        int alignTop = Integer.valueOf(ls.get(2));

                        Log.d("xx", ">>>CmdCallback imageFusion 3:" + alignLeft + "_" + alignTop);
                        mHandle_LightMode.setTMixParam(alignLeft, alignTop);

                        if (mDataBean != null) {
                            mDataBean.saveMedia.getSaveImage().parameterSetting.setAlignLeft(alignLeft);
                            mDataBean.saveMedia.getSaveImage().parameterSetting.setAlignTop(alignTop);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * 1、获取最新的镜头参数
     * 2、判断若档位发生变化 做相应的操作
     *
     * @param tempMode
     */
    private void handle_LensInfoBeanChange(int tempMode) {

        try {
            SN = mLensInfoBean.sn;
            int gearRange = mLensInfoBean.gearRange;
            int gears = 0;
            // Gear mapping: for example, gearRange 1 gives 1, gearRange 3 gives 0, gearRange 5
            // with lensType 6 gives 3, and gearRange 5 with any other lensType gives 0.
            if (gearRange <= 2) {
                gears = gearRange;
            } else if (gearRange != 3 && mLensInfoBean.lensType == 6) {
                gears = 3;
            }

            if (mLensInfoBean.lensInfo == null) {
                Log.e("", ">>>>>>>>>>>onCallback lensInfo Null!");
                return;
            }


            if(tempMode==mLensInfoBean.tempMode && !lensInfoChanged)return;
            lensInfoChanged = false;

            mLensInfoBean.tempMode = tempMode;
            LensInfo mLensInfo = mLensInfoBean.lensInfo;
            // The Range_Height mode uses the separate lensInfo_Height table; every other mode uses
            // lensInfo.
            if(tempMode== TempRange.Range_Height){
                mLensInfo = mLensInfoBean.lensInfo_Height;
            }

            MyStrUtils.tempMode = tempMode;

            //全局参数记录
            mDataBean.getParameterSetting().setLensInfo(mLensInfo);
            mDataBean.getParameterSetting().setLensType(mLensInfoBean.lensType);
            mDataBean.getParameterSetting().setTempMode(tempMode);
            tempGears = gears;

            DebugLog.d("镜头参数：" + mLensInfoBean.lensType + "，挡位：" + gears + ",测温范围:" + gearRange);

            //若有变化，保存当前镜头参数
            if (gearRange != MKV.getInt("range_temperature")) {

                //重置全局初始化次数
                GlobalState.initCnt = 0;

                MKV.putInt("range_temperature", tempMode);

                if(mLensInfoBean.lensType == 6){
                    MKV.putInt("range_temperature", 4);
                }

            }

            //判断若档位若有变化 更换图像处理方案
            if(Handle_LightMode.userNewTMixMode){
                mHandle_LightMode.createInstance_TMix(false);
            }else{
                mHandle_LightMode.initImageAlog();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 停止或恢复视频流
     *
     * @param mode
     */
    public void pauseStream(int mode, boolean isPause) {
        // mode 0 affects IR only, 1 affects visible only, and 2 affects both. Any other value does
        // nothing, and streams that were never built raise an exception that is caught.
        try {

            if(mode == 0 || mode == 2){
                irStream.pauseVideo(isPause);
            }

            if(mode==1 || mode == 2){
                viStream.pauseVideo(isPause);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 崩溃重连
     * 0 irStream
     * 1 viStream
     */
    private void crashReConnect(int streamIndex) {
        DebugLog.e("正在尝试重新连接rtsp");

        if (!SocketClient.areInSameLan(SocketClient.getIpAddressString(), DeviceConfig.FTP_HOST)) {
            if(mMyListener!=null){
                mMyListener.onError(0,mActivity.getString(R.string.message_net_error));
                mMyListener.onExt();
            }
            return;
        }

        if (!SocketClient.getInstance().isConnected()) {
            if(mMyListener!=null){
                mMyListener.onError(0,mActivity.getString(R.string.message_net_error));
                mMyListener.onExt();
            }
            return;
        }

        // A new one-shot Timer fires once after 600 ms on its own background thread. connectCnt is
        // shared by both streams: counts 0 to 6 each allow a restart, so the eighth attempt
        // reports the error instead.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            int index = streamIndex;

            @Override
            public void run() {
                if (connectCnt++ > 6) {
                    if(mMyListener!=null){
                        mMyListener.onError(0,mActivity.getString(R.string.message_net_error));
                        mMyListener.onExt();
                    }
                    return;
                }
                startRtsp(index);
            }
        }, 600);

    }

    void startRtsp() {
        startRtsp(3);
    }

    /**
     * 0 ir
     * 1 vi
     * 3 同时开启
     */
    private void startRtsp(int index) {
        try {
            // These setters run before the DeviceConfig paths and sizes below are read, so
            // whatever values they set are used for both streams.
            SocketConfig.setUTi384E();
            DeviceConfig.setUTi384E();

            // index 3 starts both streams. IR is decoded as YUV420 at the sensor size and visible
            // as RGB888 at the VI size.
            if(index==0 || index == 3){
                irStream.setConfig(DeviceConfig.RTSP_PATH, "rtsp", "YUV420", DeviceConfig.WIDTH, DeviceConfig.HEIGHT);
                irStream.start();
            }

            if(index == 1 || index == 3){
                viStream.setConfig(DeviceConfig.RTSP_PATH_2, "rtsp", "RGB888", DeviceConfig.VI_WIDTH, DeviceConfig.VI_HEIGHT);
                viStream.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 调整视图
     */
    public void setIrStyle(int gain, int bright, int con, boolean twb, boolean edge) {
        try {
            irStream.getImgPS().setIrStyle(gain, bright, con, twb,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PIP画中画位移和缩放
     *
     * @param left   左上顶点X坐标
     * @param top    左上顶点Y坐标
     * @param width  画中画窗口宽度
     * @param height 画中画窗口高度
     */
    public void setPipParam(int left, int top, int width, int height) {
        mHandle_LightMode.setPipParam(left, top, width, height);
    }


    /**
     * Reapplies the saved twb and IR edge settings, which default to false, to the IR image
     * processor if the stream has been built.
     */
    public void onResume(){
        try {
            MKV mkv = new MKV();
            boolean twb = mkv.getBoolean("focus_twb",false);
            boolean edge = mkv.getBoolean("focus_ir_edge",false);
            Log.d("xx",">>>>>>>onResume ConnMgr:"+twb+"_"+edge);

            if(irStream!=null){
                irStream.getImgPS().enableTWB(twb);
                irStream.getImgPS().enableIrEdge(edge);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 全局变量
     **/
    MyListener mMyListener;
    public MyListener getmMyListener() {
        return mMyListener;
    }

    public void setMyListener(MyListener mMyListener) {
        this.mMyListener = mMyListener;
    }


    /**
     * 监听
     */
    public interface MyListener {
        /**
         * Receives the shared temperature buffer itself, which is overwritten by the next frame,
         * together with the raw frame rate rather than the defaulted one.
         */
        void onCallback_Temp(byte[] bs_,float realFPA);
        void onImgCallback(LightMode lightMode, Bitmap bitmap);
        void onConnected(boolean isConnected);
        void onError(int index, String msg);
        void onSizeChange_viStream(int width,int height);

        void onExt();
    }
}
