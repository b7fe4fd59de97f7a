/*
 * Shows one file-manager preview page and plays its content in one of three ways. An ordinary
 * video plays through VideoView with a polled seek bar. A single-stream UIR file goes through
 * initUir_UTi640H and then startUirPreview; a two-stream UIR file goes through initUir and then
 * startUirPreview640X. Decoder callbacks arrive off the UI thread, turn frame bytes into bitmaps
 * through ImgPS, and hand each bitmap to imgHandler, which alone sets iv_UirPreview; in MIX and
 * T_MIX modes the IR and visible bitmaps are first fused on a single-thread executor. Each init
 * method must run before its start method, which reads bean_640X (and uirDatPs on the two-stream
 * path), and Destroy stops whichever UIR players the isInit flags mark as started.
 */
package com.mitezo.device.x640.page.fileManager.adapter.preview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mybasemodule.utils.MyMMKV;
import com.example.mybasemodule.utils.other.DebugLog;
import com.example.mybasemodule.utils.other.MathUtil;
import com.example.mybasemodule.utils.other.ScreenUtils;
import com.example.mybasemodule.utils.widget.MySeekBar;
import com.google.gson.Gson;
import com.sures.UNIT_Mix;
import com.sures.UNIT_Utils;
import com.mitezo.device.R;
import com.mitezo.device.ut384eplus.connect.ImgPS;
import com.mitezo.device.ut384eplus.bean.AnalysisBeanSet;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.x640.baen.JSON.UirBean;
import com.mitezo.device.x640.baen.newbean.NewBean;
import com.mitezo.device.x640.baen.utils.BeanUtils;
import com.mitezo.device.x640.config.AppConfig;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.page.fileManager.ZoomImageView;
import com.mitezo.device.ut384eplus.bean.constant.LightMode;
import com.mitezo.device.ut384eplus.bean.constant.TempMode;
import com.mitezo.device.x640.uir.LargeFileMapper;
import com.mitezo.device.x640.uir.UirDatPs;
import com.mitezo.device.x640.uir.uir_640h.UirDatPs_UTi640H;
import com.mitezo.device.x640.utils.MyFileUtil;
import com.mitezo.device.x640.utils.MyLog;
import com.mitezo.device.x640.utils.TempMath_x640;
import com.mitezo.device.x640.widget.AnalysisView;
import com.mitezo.ut_media_ffmpeg.FFmpegUirPlayer;
import com.mitezo.ut_media_ffmpeg.FFmpegUirPlayer_UTi640X;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片预览界面：
 * IR模式：imgPS_IR 解析IR视频并渲染到UI界面上
 * MIX/T_MIX模式：imgPS_IR 解析IR视频 + imgPS_VI 解析vi视频，posToMix() 将两张图进行融合然后
 * 渲染到UI界面上
 */
public class ImageViewHolder extends RecyclerView.ViewHolder {

    ZoomImageView imageView;
    VideoView videoView;
    ImageButton mStart;
    ImageButton mStart_Bottom;
    TextView tv_time_Bar;
    MySeekBar mSeek_Bar;
    FrameLayout videoFrameLayout;
    RelativeLayout imageFrameLayout;
    ImageButton videoStart;

    /**
     * Created in the constructor on the constructing thread; it drives the 100 ms polling of the
     * VideoView seek bar and time label.
     */
    private Handler mHandler;
    private Runnable mUpdateSeekBar;
    /**
     * Both play buttons read this flag to choose between playerStart and playerStop, so it must
     * stay in step with the real VideoView state.
     */
    public boolean isPlaying = false;
    /**
     * Last state applied by setVisible; a tap on the preview passes its negation, so each tap
     * toggles the controls.
     */
    boolean visible = true;
    /**
     * Formatted once in onPrepared and reused on every poll, so it is empty until the video is
     * prepared.
     */
    String durationText = "";
    /**
     * Static gate shared by every holder: while false, setVisible changes nothing, not even the
     * visible flag or the registered callback.
     */
    public static boolean enable_setVisible;

    private static final int UPDATE_IMAGE = 1;

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the holder; every path
     * that produces a bitmap on another thread posts UPDATE_IMAGE here, so only this handler
     * touches iv_UirPreview, and other message codes return false to fall through to the default
     * handling.
     */
    private Handler imgHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == UPDATE_IMAGE) {
                Bitmap bitmap = (Bitmap) msg.obj;
                iv_UirPreview.setImageBitmap(bitmap);
            } else {
                return false;
            }
            return true;
        }
    });

    /**
     * Runs start() and the first SeekTo of the primary UIR player, so the blocking start stays off
     * the UI thread; ES_uirPlayer_2 does the same for the second player.
     */
    ExecutorService ES_uirPlayer = Executors.newSingleThreadExecutor();
    UirDatPs uirDatPs;
    UirDatPs_UTi640H uirDatPs_640h;
    FFmpegUirPlayer fmpegUirPlayer;
    TempMath_x640 tempMath_x640;
    Bean_640X bean_640X;
    Activity activity;
    Bitmap uirThumb;
    FrameLayout fl_UirPreview;
    ImgPS imgPS_IR;
    ImgPS imgPS_VI;
    LightMode lightMode;
    MySeekBar msb_UirPreview_;
    TextView tv_UirPreview_playBar;
    AnalysisView AnalysisView_UirPreview;
    LinearLayout ly_UirPreView;
    ImageButton ib_UirPreview_play;
    /**
     * Allocated once at two bytes per pixel and overwritten on every Y16 frame; the same array is
     * passed to TempMath_x640 each time.
     */
    byte[] h640_Y16;
    /**
     * Set on the first play click so startUirPreview runs only once; Destroy clears it and only
     * then stops fmpegUirPlayer.
     */
    public boolean isInitUirUTi640H = false;

    // 图像融合任务的单线程队列
    ExecutorService executor_Mix = Executors.newSingleThreadExecutor();
    /**
     * Static, so one fusion engine, loaded lazily from the asset config, is shared by all holders.
     */
    static UNIT_Mix unitMix;
    /**
     * Set before a fusion is queued and cleared when it finishes; frames that arrive in between
     * are dropped rather than queued, so at most one fusion is pending.
     */
    volatile boolean isMixWorking = false;

    FFmpegUirPlayer_UTi640X fmpegUirPlayer_uTi640X;
    ExecutorService ES_uirPlayer_2 = Executors.newSingleThreadExecutor();
    FFmpegUirPlayer_UTi640X fmpegUirPlayer_uTi640X_2;
    /**
     * Same role as isInitUirUTi640H for the two-player path started by startUirPreview640X.
     */
    public boolean isInitUir = false;

    /**
     * Preview size in pixels, set by initUirUi; it is the view coordinate space into which
     * analysis shapes, the PiP rectangle and temperature lookups are scaled.
     */
    int ImgView_W;
    int ImgView_H;
    /**
     * Binds all views, sizes the UIR preview frame, and wires the VideoView listeners; the UIR
     * listeners are installed later by the init methods.
     */
    public ImageViewHolder(View itemView) {
        super(itemView);
        //在你自定义的ViewHolder的构造函数中进行初始化控件
        imageView = itemView.findViewById(R.id.imagePreviewView);
        videoView = itemView.findViewById(R.id.videoView);
        mStart = itemView.findViewById(R.id.videoStart_380);
        mStart_Bottom = itemView.findViewById(R.id.videoStart_);
        tv_time_Bar = itemView.findViewById(R.id.tv_time_Bar);
        mSeek_Bar = itemView.findViewById(R.id.mVideoSeekBar_);
        videoFrameLayout = itemView.findViewById(R.id.videoFrameLayout);
        imageFrameLayout = itemView.findViewById(R.id.imageFrameLayout);
        videoStart = itemView.findViewById(R.id.videoStart);
        initUirUi();

        // Taps on either the overlay or the image area call setVisible(!visible), so both toggle
        // the same control set.
        View view = itemView.findViewById(R.id.ly_viewHide);
        View view1 = itemView.findViewById(R.id.imageFrameLayout);
        mHandler = new Handler();
        // Reposts itself every 100 ms while videoView exists; it is first posted from onPrepared.
        mUpdateSeekBar = new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    int currentPosition = videoView.getCurrentPosition();
                    tv_time_Bar.setText(MathUtil.millisecond2hhmmss(currentPosition) + "/" + durationText);
                    mSeek_Bar.setProgress(currentPosition);
                    mHandler.postDelayed(this, 100);
                }
            }
        };

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisible(!visible);
            }
        });

        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisible(!visible);
            }
        });

        // The seek bar max is the duration in milliseconds, so seek bar progress and seekTo share
        // the same unit.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                int duration = videoView.getDuration();
                durationText = MathUtil.millisecond2hhmmss(duration);
                tv_time_Bar.setText("00:00:00/" + durationText);
                mSeek_Bar.setMax(duration);
                mSeek_Bar.setProgress(0);
                mHandler.removeCallbacks(mUpdateSeekBar);
                mHandler.post(mUpdateSeekBar);
            }
        });

        // Returning true marks the error as handled, which by the MediaPlayer contract also keeps
        // the completion listener from being called.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                DebugLog.e("onBindViewHolder videoView setOnErrorListener, i:" + i + ", i1:" + i1);
                return true;
            }
        });

        // At the end of playback, playerStop resets the icons and isPlaying so the next tap starts
        // playback again.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playerStop();
            }
        });

        // Progress is already in milliseconds because of setMax(duration), so it is passed to
        // seekTo unchanged.
        mSeek_Bar.setOnSeekBarChangeListener(new MySeekBar.OnSeekBarChangeListener() {
            @Override
            public void onCallback(int progress) {
                videoView.seekTo(progress);
            }
        });

        // Both the centre button and the bottom button share one toggle keyed on isPlaying.
        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPlaying) {
                    playerStart();
                } else {
                    playerStop();
                }
            }
        });

        mStart_Bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPlaying) {
                    playerStart();
                } else {
                    playerStop();
                }
            }
        });
    }

    /**
     * Binds the UIR preview views and fixes the preview frame to the full screen width at the
     * device frame's aspect ratio.
     */
    void initUirUi() {
        AnalysisView_UirPreview = itemView.findViewById(R.id.AnalysisView_UirPreview);
        ly_UirPreView = itemView.findViewById(R.id.ly_UirPreView);
        fl_UirPreview = itemView.findViewById(R.id.fl_UirPreview);
        iv_UirPreview = itemView.findViewById(R.id.iv_UirPreview);
        msb_UirPreview_ = itemView.findViewById(R.id.msb_UirPreview_);
        ib_UirPreview_play = itemView.findViewById(R.id.ib_UirPreview_play);
        tv_UirPreview_playBar = itemView.findViewById(R.id.tv_UirPreview_playBar);

        ImgView_W = ScreenUtils.getScreenWidth(itemView.getContext());
        // Integer scaling keeps the device aspect ratio; for example, a 1080-pixel-wide screen
        // with a 4:3 frame gives 1080*3/4 = 810, and any remainder is truncated.
        ImgView_H = ImgView_W * DeviceConfig.HEIGHT / DeviceConfig.WIDTH;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ImgView_W, ImgView_H);
        fl_UirPreview.setLayoutParams(layoutParams);
    }

    int FocusIndex_PaletteItem;
    int FocusIndex_LightModeItem;
    int FocusIndex_TmpModeItem;
    ImageView iv_UirPreview;

    /**
     * Returns false only when setUir rejects the file. Otherwise it loads the settings JSON
     * embedded in the UIR file into bean_640X, maps the analysis shapes and PiP rectangle to view
     * coordinates, shows a still bitmap, and installs seek and play listeners that drive
     * fmpegUirPlayer once startUirPreview has created it.
     */
    boolean initUir_UTi640H(String FilePath, Activity act) {
        MyLog.e("", "初始化initUir FilePath initUir_UTi640H :" + FilePath);
        activity = act;
        uirDatPs_640h = new UirDatPs_UTi640H();
        boolean load = uirDatPs_640h.setUir(FilePath);
        if (!load) {
            MyLog.e("", "uirDatPs_640h initUir_UTi640H 该机种无法识别导致无法播放UIR视频格式");
            return false;
        }

        bean_640X = new Bean_640X(DeviceConfig.WIDTH, DeviceConfig.HEIGHT, ImgView_W, ImgView_H);
        byte[] bytesJson = uirDatPs_640h.getJsonDat();
        String saveJson = new String(bytesJson, StandardCharsets.UTF_8);
        bean_640X.setSave(saveJson);
        DebugLog.e("fpa" + bean_640X.getParameterSetting().getLensInfo().getEnvCompensation0());
        // Shapes are stored in device pixel coordinates and are scaled to the preview size before
        // AnalysisView draws them.
        AnalysisBeanSet analysisBeanSet = BeanUtils.createAnalysisBeanSet(bean_640X.analyseBeanList);
        analysisBeanSet.View_W = ImgView_W;
        analysisBeanSet.View_H = ImgView_H;
        AnalysisView_UirPreview.setAnalysisBeanSet(
                BeanUtils.tranPosFromDevice(analysisBeanSet, DeviceConfig.WIDTH, DeviceConfig.HEIGHT, ImgView_W, ImgView_H));
        // NewBean's position size is static, so this sets the view size for every NewBean user,
        // not only this holder.
        NewBean.PosWidth = ImgView_W;
        NewBean.PosHeight = ImgView_H;

        // 同步当前帧的帧参数
        int checkedChoosePalette = bean_640X.getChooseColor();
        DebugLog.e(String.valueOf(checkedChoosePalette));
        FocusIndex_PaletteItem = checkedChoosePalette;
        // Adds 1 to imageMode, the same offset startUirPreview uses with LightMode.create,
        // so the focused item and the active mode agree.
        FocusIndex_LightModeItem = bean_640X.getParameterSetting().getImageMode() + 1;
        Rect pipRect = bean_640X.getPipRect(DeviceConfig.WIDTH, DeviceConfig.HEIGHT, ImgView_W, ImgView_H);
        AnalysisView_UirPreview.setPipRect(pipRect.left, pipRect.top, pipRect.right, pipRect.bottom);
        FocusIndex_TmpModeItem = bean_640X.saveMedia.getSaveImage().parameterSetting.getIsothermalType() + 1;

        // The still image goes through imgHandler like a decoded frame, so the view is set only on
        // the handler's thread.
        Bitmap bitmap = MyFileUtil.getFileBitmap(act, new File(FilePath), false);
        Message msg = imgHandler.obtainMessage(UPDATE_IMAGE, bitmap);
        imgHandler.sendMessage(msg);
        // A max of 10000 lets seeking resolve one ten-thousandth of the media duration.
        msb_UirPreview_.setMax(10000);
        msb_UirPreview_.setOnSeekBarChangeListener(new MySeekBar.OnSeekBarChangeListener() {
            @Override
            public void onCallback(int progress) {
                int max = msb_UirPreview_.getMax();
                if (max <= 0) return;
                if (fmpegUirPlayer == null) return;
                // The cast to long before multiplying prevents int overflow; for example, a
                // duration of 60000 ms, progress 2500 and max 10000 give 60000*2500/10000 = 15000
                // ms.
                long seekTimeMS = (long) fmpegUirPlayer.getMediaDuration() * progress / max;
                DebugLog.e(String.format("seekTo：%d/%d", seekTimeMS, fmpegUirPlayer.getMediaDuration()));
                fmpegUirPlayer.SeekTo(seekTimeMS);
            }
        });

        ib_UirPreview_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first click builds the player; the toggle below then runs 100 ms later on
                // the same click.
                if (!isInitUirUTi640H) {
                    isInitUirUTi640H = true;
                    startUirPreview(FilePath, act);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A player that is not running is started on ES_uirPlayer and rewound to 0
                        // so playback begins from the start; a running one has its pause state and
                        // icon flipped.
                        if(!fmpegUirPlayer.isRunning()){
                            ib_UirPreview_play.setImageResource(com.example.mybasemodule.R.drawable.ic_player_pause);
                            ES_uirPlayer.execute(() -> {
                                fmpegUirPlayer.start();
                                fmpegUirPlayer.SeekTo(0);
                            });
                        }else {
                            if(fmpegUirPlayer.isPause()){
                                fmpegUirPlayer.pause(false);
                                ib_UirPreview_play.setImageResource(com.example.mybasemodule.R.drawable.ic_player_pause);
                            }else{
                                fmpegUirPlayer.pause(true);
                                ib_UirPreview_play.setImageResource(com.example.mybasemodule.R.drawable.ic_player_start);
                            }
                        }
                    }
                },100);
            }
        });

        // Shows the duration that startUirPreview cached under the file name, so the total time
        // appears on later binds before playback starts.
        File file = new File(FilePath);
        if (file.exists()) {
            String dur = MyMMKV.getString(file.getName());
            long duration = Long.parseLong(dur);
            if (duration > 0)
                tv_UirPreview_playBar.setText(MathUtil.millisecond2hhmmss(0) + "/" + MathUtil.millisecond2hhmmss((int) duration));
        }
        return true;
    }

    /**
     * 开始播放UIR视频源
     *
     * @param FilePath UIR文件路径，其文件名用于保存视频时长
     * @param activity 用于UI回调以及SDK对象相关的
     */
    public void startUirPreview(String FilePath, Activity activity) {
        // Builds two ImgPS converters, one for YUV420 IR frames and one for RGB888 visible frames,
        // and one player whose callback routes each frame by its tag prefix; it depends on
        // bean_640X and uirDatPs_640h from initUir_UTi640H.
        imgPS_IR = new ImgPS(activity);
        imgPS_IR.setDatType(ImgPS.DatType.YUV420);
        // lightMode decides which output reaches the screen: IR shows YUV frames directly, VI
        // shows RGB888 frames, and MIX or T_MIX fuse the latest bitmaps of both.
        lightMode = LightMode.create(bean_640X.getParameterSetting().getImageMode() + 1);
        imgPS_IR.registerImgCallback(new ImgPS.NewImgCallback() {
            @Override
            public void onCallback(Bitmap bitmap) {
                if (ImageViewHolder.this.lightMode == LightMode.IR) {
                    Message msg = imgHandler.obtainMessage(UPDATE_IMAGE, bitmap);
                    imgHandler.sendMessage(msg);
                } else if (ImageViewHolder.this.lightMode == LightMode.MIX || ImageViewHolder.this.lightMode == LightMode.T_MIX) {
                    // Uses the last bitmap each converter holds, so an IR frame is paired with the
                    // most recent visible frame, not a matched one.
                    Bitmap bitmap_w = imgPS_IR.getBitmap();
                    Bitmap bitmap_v = imgPS_VI.getBitmap();
                    if (bitmap_w == null || bitmap_v == null) return;
                    posToMix(bitmap_w, bitmap_v);
                }
            }
        });

        imgPS_VI = new ImgPS(activity);
        imgPS_VI.setDatType(ImgPS.DatType.RGB888);
        imgPS_VI.registerImgCallback(new ImgPS.NewImgCallback() {
            @Override
            public void onCallback(Bitmap bitmap) {
                if (ImageViewHolder.this.lightMode == LightMode.VI) {
                    Message msg = imgHandler.obtainMessage(UPDATE_IMAGE, bitmap);
                    imgHandler.sendMessage(msg);
                }
            }
        });

        fmpegUirPlayer = new FFmpegUirPlayer();
        fmpegUirPlayer.setDecoder(2);
        fmpegUirPlayer.setMediaType(0);
        fmpegUirPlayer.registerCallback(new FFmpegUirPlayer.Callback() {
            @Override
            public void onCallback(String tag, byte[] outByteA, int w, int h, long duration_ms) {
                if (tag.startsWith("YUV420")) {
                    // Progress is scaled against the duration minus 33; for example, a duration of
                    // 10033 gives ting 10000, so a frame at 5000 ms sets progress 10000*5000/10000
                    // = 5000, and the long multiply avoids overflow.
                    long ting = fmpegUirPlayer.getMediaDuration() - 33;
                    msb_UirPreview_.setProgress((int) ((long) msb_UirPreview_.getMax() * duration_ms / ting));
                    long mediaDuration = fmpegUirPlayer.getMediaDuration();
                    ImageViewHolder.this.activity.runOnUiThread(() -> {
                        // 获取当前播放位置（以毫秒为单位）
                        tv_UirPreview_playBar.setText(MathUtil.millisecond2hhmmss((int) duration_ms) + "/" + MathUtil.millisecond2hhmmss((int) mediaDuration));
                        // Within 100 ms of the end, the icon goes back to start.
                        if (Math.abs(fmpegUirPlayer.getMediaDuration() - duration_ms) < 100) {
                            ib_UirPreview_play.setImageResource(com.example.mybasemodule.R.drawable.ic_player_start);
                        }
                    });
                    imgPS_IR.bytesToBitmap(outByteA, w, h, ImgPS.DatType.YUV420); //四个参数:  数据 宽度 高度 数据类型
                }

                if (tag.startsWith("RGB888")) {
                    imgPS_VI.bytesToBitmap(outByteA, w, h, ImgPS.DatType.RGB888); //四个参数:  数据 宽度 高度 数据类型
                }

                if (tag.startsWith("Y16")) {
                    if (h640_Y16 == null) h640_Y16 = new byte[DeviceConfig.WIDTH * DeviceConfig.HEIGHT * 2];
                    // 数据尾部布局：8 字节头（前两个字节为低位先存的 fpa*100），随后为 Y16 数据，最后 1 个字节
                    byte[] bytesTmp = outByteA;
                    // tmp8 counts the 8-byte header, the Y16 block and one trailing byte, and
                    // start counts that span back from the end of the buffer, so any bytes before
                    // it are ignored.
                    int tmp8 = h640_Y16.length + 8 + 1;
                    int start = bytesTmp.length - tmp8;
                    System.arraycopy(bytesTmp, start + 8, h640_Y16, 0, h640_Y16.length);//直接复制过去就可以了
                    int bt_8_0 = bytesTmp[start] & 0xFF;
                    int bt_8_1 = bytesTmp[start + 1] & 0xFF;
                    int bt_8_2 = bt_8_1 << 8;
                    // The two header bytes combine little-endian and are divided by 100; for
                    // example, 0xC4 and 0x09 give 0x09C4 = 2500, which is 25.0.
                    float fpa = (bt_8_0 | bt_8_2) / 100f;

                    // TempMath_x640 is created on the first Y16 frame and updated in place
                    // afterwards, and the analysis view reads temperatures through it.
                    if (tempMath_x640 == null) {
                        tempMath_x640 = new TempMath_x640(h640_Y16, null,
                                DeviceConfig.WIDTH, DeviceConfig.HEIGHT,
                                ImgView_W, ImgView_H,
                                fpa);
                        AnalysisView_UirPreview.setTempMath(tempMath_x640);
                    } else
                        tempMath_x640.setY16(h640_Y16, fpa);

                    AnalysisView_UirPreview.updateTemp(bean_640X.getParameterSetting(), false);
                }
            }
        });
        // When initMedia returns true the method returns here, so the duration label and cached
        // duration are written only when it returns false.
        if (fmpegUirPlayer.initMedia(uirDatPs_640h.getUirPath())) {
            return;
        }
        tv_UirPreview_playBar.setText(MathUtil.millisecond2hhmmss(0) + "/" + MathUtil.millisecond2hhmmss((int) fmpegUirPlayer.getMediaDuration()));
        // Keyed by the file name alone; initUir_UTi640H reads this entry back to show the total
        // time on later binds.
        MyMMKV.putString(new File(FilePath).getName(), String.valueOf(fmpegUirPlayer.getMediaDuration()));
    }

    /**
     * 将红外与可见光图像融合后渲染到UI界面上
     *
     * @param bitmap 红外图像
     * @param viBM   可见光图像
     */
    void posToMix(Bitmap bitmap, Bitmap viBM) {
        // Lazily creates the shared fusion engine, then fuses on executor_Mix using mode 1 for
        // T_MIX and 2 for MIX, and posts the result through imgHandler.
        if (unitMix == null) {
            unitMix = new UNIT_Mix(
                    UNIT_Utils.getFilePathFromAssets(activity, "imageAlgConfig_96.yaml"));
        }
        // Frames arriving while a fusion is in progress are dropped.
        if (isMixWorking)
            return;
        isMixWorking = true;
        executor_Mix.execute(() -> {
            try {
                int mode = lightMode == LightMode.T_MIX ? 1 : 2;
                Bitmap adjust = unitMix.imageFusion(bitmap, viBM, mode);
                Message msg = imgHandler.obtainMessage(UPDATE_IMAGE, adjust);
                imgHandler.sendMessage(msg);
            } finally {
                // Cleared after the fused bitmap is posted, or when fusion fails, so the next
                // frame cannot start a fusion until this one has finished.
                isMixWorking = false;
            }
        });
    }

    /**
     * Returns false when setUir rejects the file, the video copy fails, or there is no thumbnail.
     * The copy writes getVideoSize bytes starting at getMp4Add into a sibling file named with
     * UIR_VIDEO_ENDING, and that copy is what both players later open. The copy is made before the
     * thumbnail check, so it can exist even when this returns false.
     */
    public boolean initUir(String FilePath, Activity act) {
        MyLog.e("", "初始化initUir FilePath initUir:" + FilePath);
        activity = act;
        uirDatPs = new UirDatPs();
        boolean load = uirDatPs.setUir(FilePath);
        if (!load) {
            MyLog.e("", "uirDatPs initUir 该机种无法识别导致无法播放UIR视频格式");
            return false;
        }

        uirThumb = uirDatPs.getBitmap();
        String newFilePath;
        try {
            LargeFileMapper.transferFileData(new File(FilePath), new File(FilePath + AppConfig.UIR_VIDEO_ENDING), uirDatPs.getMp4Add(), uirDatPs.getVideoSize(), 0, false);
            newFilePath = FilePath + AppConfig.UIR_VIDEO_ENDING;
        } catch (IOException e) {
            return false;
        }


        if (uirThumb == null) return false;

        bean_640X = new Bean_640X(uirThumb.getWidth(), uirThumb.getHeight(), ImgView_W, ImgView_H);
        Message msg = imgHandler.obtainMessage(UPDATE_IMAGE, uirThumb);
        imgHandler.sendMessage(msg);
        // The last JSON record and its temperature data set the initial parameters shown before
        // playback.
        int index = uirDatPs.getJsonLen() - 1;
        byte[] bytesJson = uirDatPs.getJsonDat(index);
        String saveJson = new String(bytesJson, StandardCharsets.UTF_8);
        UirBean uirBean = new Gson().fromJson(saveJson, UirBean.class);

        byte[] y16ff = uirDatPs.getTemp(index);
        bean_640X.setFromUir(uirBean, y16ff, false);

        AnalysisBeanSet analysisBeanSet = BeanUtils.createAnalysisBeanSet(bean_640X.analyseBeanList);
        analysisBeanSet.View_W = ImgView_W;
        analysisBeanSet.View_H = ImgView_H;
        // Shapes and the PiP rectangle are scaled from the thumbnail's size here, whereas the
        // single-stream path scales from DeviceConfig.
        AnalysisView_UirPreview.setAnalysisBeanSet(BeanUtils.tranPosFromDevice(analysisBeanSet, uirThumb.getWidth(), uirThumb.getHeight(), ImgView_W, ImgView_H));
        NewBean.PosWidth = ImgView_W;
        NewBean.PosHeight = ImgView_H;

        // 同步当前帧的帧参数
        int checkedChoosePalette = bean_640X.getChooseColor();
        DebugLog.e(String.valueOf(checkedChoosePalette));
        FocusIndex_PaletteItem = checkedChoosePalette;
        FocusIndex_LightModeItem = bean_640X.getParameterSetting().getImageMode() + 1;
        Rect pipRect = bean_640X.getPipRect(uirThumb.getWidth(), uirThumb.getHeight(), ImgView_W, ImgView_H);
        AnalysisView_UirPreview.setPipRect(pipRect.left, pipRect.top, pipRect.right, pipRect.bottom);
        FocusIndex_TmpModeItem = bean_640X.saveMedia.getSaveImage().parameterSetting.getIsothermalType() + 1;

        // Seeking moves both players to the same time and pauses both, leaving the icon at start
        // so the user resumes playback explicitly.
        msb_UirPreview_.setOnSeekBarChangeListener(progress -> {
            int max = msb_UirPreview_.getMax();
            if (max <= 0) return;
            if (fmpegUirPlayer_uTi640X == null || fmpegUirPlayer_uTi640X_2 == null) return;
            long seekTimeMS = (long) fmpegUirPlayer_uTi640X.getMediaDuration() * progress / max;
            DebugLog.e("视频长度：" + fmpegUirPlayer_uTi640X.getMediaDuration());
            DebugLog.e(String.format("seekTo：%d/%d", seekTimeMS, fmpegUirPlayer_uTi640X.getMediaDuration()));
            fmpegUirPlayer_uTi640X.SeekTo(seekTimeMS);
            fmpegUirPlayer_uTi640X_2.SeekTo(seekTimeMS);
            fmpegUirPlayer_uTi640X.pause(true);
            ib_UirPreview_play.setImageResource(com.example.mybasemodule.R.drawable.ic_player_start);
            fmpegUirPlayer_uTi640X_2.pause(true);
        });

        ib_UirPreview_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isInitUir) {
                    isInitUir = true;
                    // 开始处理视频数据
                    startUirPreview640X(FilePath, newFilePath, act);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Guards the case where startUirPreview640X has not yet created the
                        // player.
                        if (fmpegUirPlayer_uTi640X == null) return;
                        // Each player starts on its own executor so neither start blocks the
                        // other, and both are rewound to 0 so the streams begin together.
                        if (!fmpegUirPlayer_uTi640X.isRunning()) {
                            ib_UirPreview_play.setImageResource(com.example.mybasemodule.R.drawable.ic_player_pause);
                            ES_uirPlayer.execute(() -> {
                                fmpegUirPlayer_uTi640X.start();
                                fmpegUirPlayer_uTi640X.SeekTo(0);
                            });
                            ES_uirPlayer_2.execute(() -> {
                                fmpegUirPlayer_uTi640X_2.start();
                                fmpegUirPlayer_uTi640X_2.SeekTo(0);
                            });
                        } else {
                            DebugLog.e("fmpegUirPlayer_uTi640X.isPause():" + fmpegUirPlayer_uTi640X.isPause());
                            if (fmpegUirPlayer_uTi640X.isPause()) {
                                fmpegUirPlayer_uTi640X.pause(false);
                                ib_UirPreview_play.setImageResource(com.example.mybasemodule.R.drawable.ic_player_pause);
                                fmpegUirPlayer_uTi640X_2.pause(false);
                            } else {
                                fmpegUirPlayer_uTi640X.pause(true);
                                ib_UirPreview_play.setImageResource(com.example.mybasemodule.R.drawable.ic_player_start);
                                fmpegUirPlayer_uTi640X_2.pause(true);
                            }
                        }
                    }
                }, 100);
            }
        });

        File file = new File(FilePath);
        if (file.exists()) {
            String dur = MyMMKV.getString(file.getName());
            long duration = Long.parseLong(dur);
            if (duration > 0)
                tv_UirPreview_playBar.setText(MathUtil.millisecond2hhmmss(0) + "/" + MathUtil.millisecond2hhmmss((int) duration));
        }
        return true;
    }

    /**
     * Opens the copied video twice: stream 0 with decoder 0 yields YUV420 IR frames and drives the
     * progress bar and temperature, and stream 1 with decoder 2 yields NV21 visible frames. It
     * needs uirDatPs and bean_640X from initUir.
     */
    public void startUirPreview640X(String FilePath, String newFilePath, Activity activity) {
        imgPS_IR = new ImgPS(activity);
        imgPS_IR.setDatType(ImgPS.DatType.YUV420);
        lightMode = LightMode.create(bean_640X.getParameterSetting().getImageMode() + 1);
        imgPS_IR.registerImgCallback(new ImgPS.NewImgCallback() {
            @Override
            public void onCallback(Bitmap bitmap) {
                if (ImageViewHolder.this.lightMode == LightMode.IR) {
                    Message msg = imgHandler.obtainMessage(UPDATE_IMAGE, bitmap);
                    imgHandler.sendMessage(msg);
                } else if (ImageViewHolder.this.lightMode == LightMode.MIX || ImageViewHolder.this.lightMode == LightMode.T_MIX) {
                    Bitmap bitmap_w = imgPS_IR.getBitmap();
                    Bitmap bitmap_v = imgPS_VI.getBitmap();
                    if (bitmap_w == null || bitmap_v == null) return;
                    posToMix(bitmap_w, bitmap_v);
                }
            }
        });

        imgPS_VI = new ImgPS(activity);
        imgPS_VI.setDatType(ImgPS.DatType.RGB888);
        imgPS_VI.registerImgCallback(new ImgPS.NewImgCallback() {
            @Override
            public void onCallback(Bitmap bitmap) {
                if (ImageViewHolder.this.lightMode == LightMode.VI) {
                    Message msg = imgHandler.obtainMessage(UPDATE_IMAGE, bitmap);
                    imgHandler.sendMessage(msg);
                }
            }
        });

        fmpegUirPlayer_uTi640X = new FFmpegUirPlayer_UTi640X();
        fmpegUirPlayer_uTi640X.setDecoder(0);
        fmpegUirPlayer_uTi640X.setStreamIndex(0);
        fmpegUirPlayer_uTi640X.setMediaType(0);

        fmpegUirPlayer_uTi640X_2 = new FFmpegUirPlayer_UTi640X();
        fmpegUirPlayer_uTi640X_2.setDecoder(2);
        fmpegUirPlayer_uTi640X_2.setStreamIndex(1);
        fmpegUirPlayer_uTi640X_2.setMediaType(0);

        fmpegUirPlayer_uTi640X.registerCallback(new FFmpegUirPlayer_UTi640X.Callback() {
            // Starts at -1 so the first frame always loads its parameters.
            int jsonIndex_per = -1;

            @Override
            public void onCallback(String tag, byte[] outByteA, int w, int h, long duration_ms) {
                if (tag.startsWith("YUV420")) {
                    long ting = fmpegUirPlayer_uTi640X.getMediaDuration() - 33;
                    msb_UirPreview_.setProgress((int) ((long) msb_UirPreview_.getMax() * duration_ms / ting));
                    ImageViewHolder.this.activity.runOnUiThread(() -> {
                        // 获取当前播放位置（以毫秒为单位）
                        tv_UirPreview_playBar.setText(MathUtil.millisecond2hhmmss((int) duration_ms) + "/" + MathUtil.millisecond2hhmmss((int) ting));
                        if (Math.abs(fmpegUirPlayer_uTi640X.getMediaDuration() - duration_ms) < 100) {
                            ib_UirPreview_play.setImageResource(com.example.mybasemodule.R.drawable.ic_player_start);
                        }
                    });
                    imgPS_IR.bytesToBitmap(outByteA, w, h, ImgPS.DatType.YUV420); //四个参数:  数据 宽度 高度 数据类型

                    // 按播放进度取对应帧的参数与温度数据
                    int jsonIndex = (int) ((uirDatPs.getJsonLen() - 1f) * duration_ms / ting + 0.5f);
                    // Reloads only when the index changes, so the JSON is parsed once per record,
                    // not once per frame.
                    if (jsonIndex != jsonIndex_per) {
                        jsonIndex_per = jsonIndex;
                        byte[] bytesJson = uirDatPs.getJsonDat(jsonIndex);
                        String saveJson = new String(bytesJson, StandardCharsets.UTF_8);
                        UirBean uirBean = new Gson().fromJson(saveJson, UirBean.class);
                        byte[] y16ff = uirDatPs.getTemp(jsonIndex);
                        bean_640X.setFromUir(uirBean, y16ff, true);
                        // Here the FPA comes from the parsed per-frame settings, not from a tail
                        // inside the frame as in startUirPreview.
                        float realFPA = bean_640X.getParameterSetting().getRealFPA();
                        if (tempMath_x640 == null) {
                            tempMath_x640 = new TempMath_x640(bean_640X.getTempData(), bean_640X.getThermalImageData(),
                                    DeviceConfig.WIDTH, DeviceConfig.HEIGHT, ImgView_W, ImgView_H, realFPA);
                            AnalysisView_UirPreview.setTempMath(tempMath_x640);
                        } else
                            tempMath_x640.setY16(bean_640X.getTempData(), realFPA);
                        AnalysisView_UirPreview.updateTemp(bean_640X.getParameterSetting());
                    }
                }

            }
        });
        fmpegUirPlayer_uTi640X_2.registerCallback(new FFmpegUirPlayer_UTi640X.Callback() {
            @Override
            public void onCallback(String tag, byte[] outByteA, int w, int h, long duration_ms) {
                if (tag.startsWith("NV21")) {
                    imgPS_VI.bytesToBitmap(outByteA, w, h, ImgPS.DatType.NV21); //四个参数:  数据 宽度 高度 数据类型
                }
            }
        });
        // Both players are opened, but only the first one's result decides whether the seek bar
        // max and the cached duration are set.
        boolean tag0 = fmpegUirPlayer_uTi640X.initMedia(newFilePath);
        fmpegUirPlayer_uTi640X_2.initMedia(newFilePath);
        if (!tag0) return;
        msb_UirPreview_.setMax(10000);
        // Caches the same duration minus 33 that ting uses, so the total initUir shows on later
        // binds matches the label during playback.
        MyMMKV.putString(new File(FilePath).getName(), String.valueOf(fmpegUirPlayer_uTi640X.getMediaDuration() - 33));
        tv_UirPreview_playBar.setText(MathUtil.millisecond2hhmmss(0) + "/" + MathUtil.millisecond2hhmmss((int) fmpegUirPlayer_uTi640X.getMediaDuration() - 33));
    }

    /**
     * Clears any background so it does not cover the video surface, then hides the centre button
     * and the controls once playback starts.
     */
    public void playerStart() {
        if (videoView.getBackground() != null)
            videoView.setBackground(null);
        DebugLog.e("onBindViewHolder playerStartplayerStartplayerStart");
        videoView.start();
        mHandler.removeCallbacks(mUpdateSeekBar);
        mHandler.post(mUpdateSeekBar);
        mStart.setVisibility(View.GONE);
        mStart.setImageResource(com.example.mybasemodule.R.drawable.ic_player_pause);
        mStart_Bottom.setImageResource(com.example.mybasemodule.R.drawable.ic_player_pause);
        isPlaying = true;
        setVisible(false);
    }

    /**
     * Pauses rather than stops, so the position is kept and playerStart resumes from it.
     */
    public void playerStop() {
        DebugLog.e("onBindViewHolder playerStop");
        videoView.pause();
        mStart.setVisibility(View.VISIBLE);
        mStart.setImageResource(com.example.mybasemodule.R.drawable.ic_player_start);
        mStart_Bottom.setImageResource(com.example.mybasemodule.R.drawable.ic_player_start);
        isPlaying = false;
    }

    /**
     * 销毁UIR播放相关资源
     */
    public void Destroy() {
        // Always pauses the VideoView, and stops only the UIR players its flags mark as started;
        // it clears those flags first, so a second call skips them. Each player is unpaused before
        // stop is called.
        MyLog.e("", "结束 initUir FilePath Destroy");
        playerStop();
        mHandler.removeCallbacks(mUpdateSeekBar);
        if (isInitUirUTi640H && fmpegUirPlayer != null) {
            isInitUirUTi640H = false;
            fmpegUirPlayer.pause(false);
            fmpegUirPlayer.stop();
            MyLog.e("", "结束 initUir FilePath fmpegUirPlayer Destroy");
        }

        if (isInitUir) {
            isInitUir = false;
            if (fmpegUirPlayer_uTi640X != null) {
                fmpegUirPlayer_uTi640X.pause(false);
                fmpegUirPlayer_uTi640X.stop();
                MyLog.e("", "结束 initUir FilePath fmpegUirPlayer_uTi640X Destroy");
            }
            if (fmpegUirPlayer_uTi640X_2 != null) {
                fmpegUirPlayer_uTi640X_2.pause(false);
                fmpegUirPlayer_uTi640X_2.stop();
                MyLog.e("", "结束 initUir FilePath fmpegUirPlayer_uTi640X_2 Destroy");
            }
        }
    }

    /**
     * The three bottom controls show or hide together, and the new state is forwarded to the
     * static listener.
     */
    public void setVisible(boolean boo) {
        if (!enable_setVisible) return;
        if (!boo) {
            mSeek_Bar.setVisibility(View.GONE);
            mStart_Bottom.setVisibility(View.GONE);
            tv_time_Bar.setVisibility(View.GONE);
        } else {
            mSeek_Bar.setVisibility(View.VISIBLE);
            mStart_Bottom.setVisibility(View.VISIBLE);
            tv_time_Bar.setVisibility(View.VISIBLE);
        }
        visible = boo;
        onVisibleChange(boo);
    }

    public interface VisibleCallback {
        void onCallback(boolean isVisible);
    }

    /**
     * One static listener is shared by all holders; registering replaces the previous one, and
     * while it is null notifications are skipped.
     */
    private static VisibleCallback callback;

    public static void registerVisibleCallback(VisibleCallback callback_) {
        ImageViewHolder.callback = callback_;
    }

    /**
     * Static, so it can notify the listener without a holder instance.
     */
    public static void onVisibleChange(boolean isVisible) {
        if (callback != null)
            callback.onCallback(isVisible);
    }
}
