/*
 * Drives recording from the home screen: it starts and stops MP4 video or UIR recordings through
 * one shared UirRec, counts elapsed seconds in a toast popup, and can run a timer that starts
 * recording after a countdown and stops it after a set duration. The constructor reads views and
 * sizes from the activity's HomeView, so that view must already be built. MP4 and UIR recording
 * are each toggles: calling onRecMP4 or onRecUIR while that mode is active stops it, and each mode
 * stops the other before starting. On every stop, a scaled snapshot becomes the album thumbnail,
 * both in memory and in a fixed file.
 */
package com.mitezo.device.ut384eplus.page.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.mybasemodule.R;
import com.example.mybasemodule.mView.MyImageView;
import com.example.mybasemodule.utils.other.DebugLog;
import com.example.mybasemodule.utils.other.MathUtil;
import com.example.mybasemodule.utils.other.MyBitmapUtils;
import com.example.mybasemodule.utils.other.PathUtils;
import com.example.mybasemodule.utils.other.scanMediaFile;
import com.example.mybasemodule.utils.popup.ToastPopup;
import com.google.gson.Gson;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.ralsanix.ut_basemodule.utils.LocationUtils;
import com.mitezo.device.ut384eplus.MainActy_ut384e;
import com.mitezo.device.ut384eplus.bean.BeanUtils;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.ut384eplus.bean.constant.CaptureMode;
import com.mitezo.device.x640.baen.JSON.AnalyseBean;
import com.mitezo.device.ut384eplus.connect.FFmpegManage;
import com.mitezo.device.ut384eplus.connect.HomeConnectMgr;
import com.mitezo.device.x640.uir.UirRec;
import com.mitezo.device.x640.utils.ImgUtils;
import com.mitezo.device.x640.utils.MyRecord;
import com.mitezo.device.x640.utils.MyStrUtils;
import com.mitezo.device.ut384eplus.widget.AnalysisLayout;
import com.mitezo.device.ut384eplus.widget.PaletteBar;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.page.Connect.SocketClient;
import com.mitezo.device.x640.utils.MKV;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Handle_record {
    Context mContext;
    MainActy_ut384e mMainActy;
    DeviceType deviceType;
    HomeView mHomeView;
    LocationUtils locationUtils;
    ToastPopup toastPopup;
    AnalysisLayout AnalysisView_RT;
    PaletteBar mPaletteBar;
    TextView tv_ActRt_delayText;
    ImageButton ib_capture;
    MyImageView iv_main_View;
    /**
     * Copied once at construction, so later size changes in HomeView are not seen here; all
     * snapshots are scaled to this size.
     */
    int ImgView_W, ImgView_H;
    ImgUtils imgUtils = new ImgUtils();
    FFmpegManage viStream;
    FFmpegManage irStream;
    /**
     * The delayed-start timer counts this value down in place, and getRunTimeParam reloads it from
     * storage.
     */
    int RecordingDelay = 3;//默认3秒
    int RecordingTime = 60; //默认60秒
    /**
     * Seconds counted by the delay timer once recording has begun; it ends the recording when it
     * exceeds RecordingTime.
     */
    int RecTimerCnt = 0;
    /**
     * Elapsed seconds shown in the popup; it is only changed on the UI thread.
     */
    int timeLen = 0;
    /**
     * Non-null exactly while a timed recording runs; stopRec and checkOnRec use it as that flag.
     */
    Timer RecDelayTimer;

    /**
     * Non-null while the elapsed counter runs, which lets startRecTimer ignore repeated calls.
     */
    private Timer RecTimer;
    UirRec uirRec = new UirRec();
    /**
     * Last snapshot shown on the album button; setThumbnail reads from disk only while this is
     * null.
     */
    Bitmap bitmap_LB;
    /**
     * Image view captured when UIR recording starts, reused at stop to build the thumbnail.
     */
    Bitmap uirFirstMap;

    public Handle_record(Context context, MainActy_ut384e mainActy, DeviceType type) {
        mContext = context;
        mMainActy = mainActy;
        deviceType = type;
        mHomeView = mMainActy.getHomeView();
        locationUtils = mMainActy.getLocationUtil();
        toastPopup = new ToastPopup(mContext);
        AnalysisView_RT = mHomeView.getmAnalysisView_RT();
        mPaletteBar = mHomeView.getPaletteBar();
        tv_ActRt_delayText = mHomeView.tv_ActRt_delayText;
        ib_capture = mHomeView.ib_capture;
        iv_main_View = mHomeView.iv_main_View;
        ImgView_W = mHomeView.ImgView_W;
        ImgView_H = mHomeView.ImgView_H;
        getRunTimeParam();

        // For each frame the recorder requests during MP4 recording, composes the current image
        // with the analysis overlay and the palette bar and hands it to the recorder; a missing
        // main image yields null, and exceptions are only printed.
        uirRec.setGetMapListener(index -> {
            try {
                if (uirRec.onMP4_Rec) {
                    boolean scaleMode = AnalysisView_RT.isScaleMode();
                    List<Bitmap> list = new ArrayList<>();
                    // Analysis overlay first, palette bar second, so the bar is drawn on top and
                    // the overlay's size sets the frame size.
                    list.add(AnalysisView_RT.catchBitmap);
                    list.add(mPaletteBar.catchBitmap);
                    Bitmap bitmapNull = combineBitmap(iv_main_View.getImageBitmap(), list, null, scaleMode);
                    uirRec.setMp4Bitmap(bitmapNull);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
    }

    /**
     * Delay and duration default to 3 s and 60 s when nothing is stored; onRecUIR runs this again
     * before each start.
     */
    private void getRunTimeParam() {
        MyRecord.getInstance().setContext(mContext);
        irStream = HomeConnectMgr.getInstance().getIrStream();
        RecordingDelay = MKV.getInt("recording_delay", 3);
        RecordingTime = MKV.getInt("recording_time", 60);
    }

    /**
     * 设置MP4视频录制
     */
    public void onRecMP4() {
        // stopRec's UI-thread work is queued ahead of the toggle below, so UIR has ended before
        // MP4 starts.
        if (uirRec.onUIR_Rec) {
            stopRec();
        }

        mMainActy.runOnUiThread(() -> {
            if (!uirRec.onMP4_Rec) {
                tv_ActRt_delayText.setText("");

                ib_capture.setImageResource(R.drawable.ic_rec1);
                DebugLog.e("开始录制MP4");
                mMainActy.showToast(mContext.getString(com.mitezo.device.R.string.message_rec_start));

                // Image plus analysis overlay scaled to the view size; it is the recorder's start
                // frame and the album thumbnail.
                Bitmap bitmap = imgUtils.getBitmapMergeView(iv_main_View, AnalysisView_RT, null);
                Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, ImgView_W, ImgView_H, false);

                // The file is named by start time to the second.
                String dateToString = MyStrUtils.getDateToString(System.currentTimeMillis(), "yyyyMMddHHmmss");
                String mp4Path = PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH) + "/" + dateToString + ".mp4";
                uirRec.startRecord(mp4Path, bitmap2);

                // One fixed thumbnail file is shared by all recordings; it is deleted first so
                // this snapshot replaces the old one.
                File thumb_NewStore = new File(PathUtils.getThumbnailFolder(mContext), "theNewPicThumbnail.jpg");
                thumb_NewStore.delete();
                MyBitmapUtils.saveThumbTo(bitmap2, thumb_NewStore);
                bitmap_LB = bitmap2;
                toastPopup.show(mMainActy.getWindow().getDecorView());
                startRecTimer();
            } else {
                mMainActy.showToast(mContext.getString(com.mitezo.device.R.string.message_rec_stop));
                ib_capture.setImageResource(R.drawable.ic_pz_1);
                stopMp4();
            }
        });
    }

    /**
     * Finishes the MP4, passes the file to the media scan, refreshes the album button from the
     * snapshot taken at start, and stops the popup and the counter. It leaves ib_capture
     * unchanged, so callers set the icon.
     */
    public void stopMp4() {
        DebugLog.e("停止录制MP4");
        File mp4 = uirRec.stopRecord();
        scanMediaFile.scanImageFile(mContext, mp4);
        setThumbnail();
        toastPopup.dismiss();
        stopRecTimer();
    }

    /**
     * 停止延迟计时以及正在进行的MP4或UIR录制
     */
    public void stopRec() {
        // All stop work touches views, so it runs on the UI thread.
        mMainActy.runOnUiThread(() -> {
            // Cancel the timed-recording timer first so no later tick toggles recording again.
            if (RecDelayTimer != null) {
                stopRecDelayTimer();
            }

            if (uirRec.onMP4_Rec) {
                tv_ActRt_delayText.setText("");
                stopMp4();
            }

            if (uirRec.onUIR_Rec) {
                tv_ActRt_delayText.setText("");
                DebugLog.e("停止录制UIR");
                // The thumbnail pairs the frame captured at UIR start with the current analysis
                // overlay; it is scaled with filtering, unlike the MP4 snapshot.
                Bitmap bitmap = ImgUtils.getBitmapMergeView(uirFirstMap, AnalysisView_RT, null);
                bitmap = Bitmap.createScaledBitmap(bitmap, ImgView_W, ImgView_H, true);
                // 内部存储文件夹
                File thumb_NewStore = new File(PathUtils.getThumbnailFolder(mContext), "theNewPicThumbnail.jpg");
                thumb_NewStore.delete();
                MyBitmapUtils.saveThumbTo(bitmap, thumb_NewStore);
                bitmap_LB = bitmap;
                setThumbnail();
                uirRec.stopUir(bitmap);
                toastPopup.dismiss();
                stopRecTimer();

            }
        });
    }

    /**
     * 开始或停止UIR录制
     */
    private void onRecUIR() {
        // Reload duration and the IR stream so changed settings take effect for this
        // recording; a delay countdown already under way keeps its value.
        int delay = RecordingDelay;
        getRunTimeParam();
        RecordingDelay = delay;
        mMainActy.runOnUiThread(() -> {
            try {
                // An active MP4 recording is stopped before UIR is toggled.
                if (uirRec.onMP4_Rec) {
                    stopRec();
                }

                Bean_640X dataBean = HomeConnectMgr.getInstance().getDataBean();
                if (!uirRec.onUIR_Rec) {
                    tv_ActRt_delayText.setText("");
                    DebugLog.e("开始录制UIR");

                    uirFirstMap = ImgUtils.getBitmapFromView(iv_main_View);

                    // The UIR recording takes Y8 image data from the IR stream's current frame.
                    uirRec.setUirRecY8(irStream.getImgPS().getDat_());

                    // 每次录制 UIR 文件的时候要去保存AnalysisBean 数据
                    AnalyseBean[] beans = BeanUtils.createAnalysisBeanArray(AnalysisView_RT.getAnalysisBeanSet());
                    DebugLog.e("array size:" + beans.length);
                    String analysisBeans = new Gson().toJson(beans);

                    if (analysisBeans == null) {
                        analysisBeans = "";
                    }

                    dataBean.saveMedia.getSaveImage().parameterSetting.setAnalyzeData(analysisBeans);
                    dataBean.saveMedia.getSaveImage().setAnalyzeData(analysisBeans);

                    // Y16 data comes from the socket client's UT384E frame, paired with the
                    // current parameter settings.
                    uirRec.setUirRecY16(dataBean.getParameterSetting(), SocketClient.getInstance().dataPs_UT384E.getY16Dat());
                    uirRec.startUir(PathUtils.getExternalFilesDir(mContext, DeviceConfig.MEDIA_PATH));
                    mMainActy.showToast(mContext.getString(com.mitezo.device.R.string.message_rec_start));
                    ib_capture.setImageResource(R.drawable.ic_rec1);

                    toastPopup.show(mMainActy.getWindow().getDecorView());
                    startRecTimer();
                } else {
                    mMainActy.showToast(mContext.getString(com.mitezo.device.R.string.message_rec_stop));
                    ib_capture.setImageResource(R.drawable.ic_pz_1);
                    DebugLog.e("停止录制UIR");

                    Bitmap bitmap = ImgUtils.getBitmapMergeView(uirFirstMap, AnalysisView_RT, null);
                    bitmap = Bitmap.createScaledBitmap(bitmap, ImgView_W, ImgView_H, true);

                    File thumb_NewStore = new File(PathUtils.getThumbnailFolder(mContext), "theNewPicThumbnail.jpg");
                    thumb_NewStore.delete();
                    MyBitmapUtils.saveThumbTo(bitmap, thumb_NewStore);
                    bitmap_LB = bitmap;
                    setThumbnail();

                    uirRec.stopUir(bitmap);
                    toastPopup.dismiss();
                    stopRecTimer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * Repeated calls while the counter runs do nothing, so the count is not reset mid-recording.
     */
    private void startRecTimer() {
        if (RecTimer != null) {
            return;
        }

        RecTimer = new Timer();
        timeLen = 0;

        // Show the zero count at once instead of after the first second.
        mMainActy.runOnUiThread(() -> toastPopup.setText(MathUtil.second2hhmmss(timeLen)));
        RecTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mMainActy.runOnUiThread(() -> {
                    timeLen++;
                    toastPopup.setText(MathUtil.second2hhmmss(timeLen));
                    // Stops at 5999 seconds, one second before 100 minutes; stopRec also cancels
                    // this timer through stopMp4 or its UIR branch.
                    if (timeLen >= (100 * 60) - 1) {
                        stopRec();
                        ib_capture.setImageResource(R.drawable.ic_pz_1);
                    }
                });
            }
        }, 1000, 1000);
    }

    private void stopRecTimer() {
        if (RecTimer != null) {
            RecTimer.cancel();
            RecTimer = null;
        }
    }

    /**
     * 延迟录制计时，达到持续时间后停止录制
     *
     * @param isDelay 是否先倒计时再开始录制
     */
    public void startRecDelayTimer(boolean isDelay) {
        // Only one timed recording can run; repeated calls are ignored.
        if (RecDelayTimer != null) {
            return;
        }
        RecDelayTimer = new Timer();
        RecTimerCnt = 0;
        RecordingDelay = MKV.getInt("recording_delay", 3);

        // Without a delay, recording is toggled at once and the timer below only counts the
        // duration; a stored type of 0 means MP4, anything else UIR.
        if (!isDelay) {
            // 不延迟，根据录制类型立即开始录制
            if (com.mitezo.device.x640.utils.MKV.getInt("recording_type") == 0) {
                onRecMP4();
            } else {
                onRecUIR();
            }
        }

        // The first tick runs at once, then one runs every second.
        RecDelayTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                mMainActy.runOnUiThread(() -> {
                    if (isDelay) {
                        // 开启录制，也开启延迟时间
                        tv_ActRt_delayText.setText(RecordingDelay + "");
                        if (RecordingDelay <= 0) {
                            tv_ActRt_delayText.setText("");
                            // Recording is started on the first tick after the count reaches zero;
                            // later ticks only count duration.
                            if (RecTimerCnt == 0) {
                                DebugLog.e("达到延迟时间");
                                if (com.mitezo.device.x640.utils.MKV.getInt("recording_type") == CaptureMode.VideoFormatType.Mode_Normal) {
                                    onRecMP4();
                                } else {
                                    onRecUIR();
                                }
                            }
                            RecTimerCnt++;
                        } else {
                            RecordingDelay--;
                        }
                    } else {
                        RecTimerCnt++;
                    }

                    // 是否达到持续时间
                    if (RecTimerCnt > RecordingTime) {
                        RecTimerCnt = 0;
                        DebugLog.e("达到持续时间");
                        stopRecDelayTimer();
                        if (com.mitezo.device.x640.utils.MKV.getInt("recording_type") == 0) {
                            onRecMP4();
                        } else {
                            onRecUIR();
                        }
                    }
                });
            }
        }, 0, 1000);
    }


    /**
     * Shows the timed-recording toast on every call, even when no timer is running.
     */
    public void stopRecDelayTimer() {
        // 设置时间录制 或者是 录制后会停止计时
        mMainActy.showToast(mContext.getString(com.mitezo.device.R.string.message_time_rec));
        DebugLog.d("已停止延迟倒计时");
        if (RecDelayTimer != null) {
            RecDelayTimer.cancel();
            RecTimerCnt = 0;
            RecDelayTimer = null;
        }
    }


    /**
     * Fallback order for the button image: the in-memory snapshot, then the fixed thumbnail file,
     * then the first entry listFiles returns in the media folder, whose order File.listFiles does
     * not define.
     */
    private void setThumbnail() {
        ImageButton ib_toImageAlbum = mHomeView.ib_toImageAlbum;
        if (bitmap_LB == null) {
            File thumb_NewStore = new File(PathUtils.getThumbnailFolder(mContext), "theNewPicThumbnail.jpg");
            // 判断缩略图是否存在
            if (!thumb_NewStore.exists()) {
                String picturesPathWith = PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH);
                File picturePath = new File(picturesPathWith);
                File[] files = picturePath.listFiles();
                if (files != null && files.length > 0) {
                    bitmap_LB = BitmapFactory.decodeFile(files[0].getAbsolutePath());
                }
            } else {
                bitmap_LB = BitmapFactory.decodeFile(thumb_NewStore.getAbsolutePath());
            }
        }

        // A null bitmap, including a file that decodes to nothing, shows the placeholder at full
        // scale; a real image is shrunk to 0.9.
        if (bitmap_LB == null) {
            ib_toImageAlbum.setScaleX(1f);
            ib_toImageAlbum.setScaleY(1f);
            ib_toImageAlbum.setImageResource(R.drawable.ic_null_image);
        } else {
            ib_toImageAlbum.setScaleX(0.9f);
            ib_toImageAlbum.setScaleY(0.9f);
            ib_toImageAlbum.setImageBitmap(bitmap_LB);
        }

    }


    /**
     * 检查录制，并停止
     */
    public boolean checkOnRec() {
        // Returns true only when nothing is recording. The timed-recording case is checked first
        // because stopRec also ends the recording that timer started.
        if (RecDelayTimer != null) {
            stopRec();
            ib_capture.setImageResource(R.drawable.ic_pz_1);
            return false;
        }
        if (uirRec.onMP4_Rec) {
            mMainActy.showToast(mContext.getString(com.mitezo.device.R.string.message_stop_rec));
            stopRec();
            ib_capture.setImageResource(R.drawable.ic_pz_1);
            return false;
        }
        if (uirRec.onUIR_Rec) {
            mMainActy.showToast(mContext.getString(com.mitezo.device.R.string.message_stop_rec));
            stopRec();
            ib_capture.setImageResource(R.drawable.ic_pz_1);
            return false;
        }
        return true;
    }

    /**
     * Stops any active recording; the result of checkOnRec is ignored.
     */
    public void onDestroy() {
        checkOnRec();
    }


    /**
     * list.size 为0时返回null
     */
    public static Bitmap combineBitmap(Bitmap mainBitmap, List<Bitmap> list, Bitmap logoBitmap, boolean scaleMode) {
        try {
            if (mainBitmap == null || list == null || list.size() == 0) {
                return null;
            }
            // The output size comes from the first overlay, not from mainBitmap: with a 640x480
            // overlay the canvas is 640x480 and the main image is drawn unscaled at the origin.
            int w = list.get(0).getWidth();
            int h = list.get(0).getHeight();
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888); //创建一个空白的bitmap
            Canvas canvas = new Canvas(bitmap);//创建画布并且设置bitmap
            // 画入背景
            canvas.drawBitmap(mainBitmap, 0, 0, null);
            // Null overlays are skipped; each overlay is stretched to the main image's bounds.
            for (Bitmap map : list) {
                if (map != null) {
                    Rect dstSize = new Rect(0, 0, mainBitmap.getWidth(), mainBitmap.getHeight());

                    if (scaleMode) {
                        // Scale mode puts overlays in the left half, vertically from a quarter to
                        // three quarters: with a main image of 640x480 and an overlay height of
                        // 480 the target is (0,120)-(320,360). The top uses the overlay height and
                        // the bottom uses the main height.
                        dstSize = new Rect(0, h / 4, mainBitmap.getWidth() / 2, mainBitmap.getHeight() * 3 / 4);
                    }

                    //画入叠加层
                    canvas.drawBitmap(map, new Rect(0, 0, map.getWidth(), map.getHeight()), dstSize, null);
                }
            }

            if (logoBitmap != null) {
                // The logo is inset by 1/36 of the width from the left and bottom edges, for
                // example 20 px on a 720 px image.
                int space = mainBitmap.getWidth() / 36;
                canvas.drawBitmap(logoBitmap,
                        space,
                        mainBitmap.getHeight() - logoBitmap.getHeight() - space,
                        null);
            }

            canvas.save();
            canvas.restore();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
