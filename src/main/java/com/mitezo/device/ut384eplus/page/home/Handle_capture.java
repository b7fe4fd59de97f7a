/*
 * Saves a snapshot of the live thermal view as a JPEG that also carries the full measurement
 * record. onCapture turns off IR and visible image processing and the temperature math, waits 1.2
 * s on the main thread, calls saveCapture, then turns them back on. saveCapture fills the shared
 * Bean_640X with display settings and Base64 image and temperature data, renders and watermarks the
 * on-screen image, writes thumbnails and the JPEG, then appends the serialized bean followed by a
 * length and a device-name field. setThumbnail shows the newest image on the album button.
 */
package com.mitezo.device.ut384eplus.page.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageButton;

import com.example.mybasemodule.utils.other.BytesUtils;
import com.example.mybasemodule.utils.other.DebugLog;
import com.example.mybasemodule.utils.other.MyBitmapUtils;
import com.example.mybasemodule.utils.other.PathUtils;
import com.example.mybasemodule.utils.other.scanMediaFile;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.ralsanix.ut_basemodule.utils.LocationUtils;
import com.mitezo.device.R;
import com.mitezo.device.ut384eplus.MainActy_ut384e;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.ut384eplus.bean.constant.LightMode;
import com.mitezo.device.x640.baen.smartMeter.SmartMeterBean;
import com.mitezo.device.x640.baen.utils.x640JsonUtil;
import com.mitezo.device.ut384eplus.connect.HomeConnectMgr;
import com.mitezo.device.x640.uir.UirUtils;
import com.mitezo.device.x640.utils.ImgUtils;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.utils.MyFileUtil;
import com.mitezo.device.x640.utils.WaterMark;
import com.mitezo.device.x640.utils.popup.picker.ParameterPickerPopup;
import com.mitezo.device.ut384eplus.widget.AnalysisLayout;
import com.mitezo.device.ut384eplus.widget.PaletteBar;
import com.mitezo.device.x640.config.Config_384EPlus;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.page.fileManager.ReFreshFlag;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

//保存图片的处理类
public class Handle_capture {
    Context mContext;
    MainActy_ut384e mMainActy;
    HomeView mHomeView;
    DeviceType deviceType;
    LocationUtils locationUtils;
    ImgUtils imgUtils = new ImgUtils();
    byte[] viMapData;
    AnalysisLayout mAnalysisView;
    PaletteBar mPaletteBar;
    String smartMeter_json;
    List<SmartMeterBean> smartMeterBeanList;
    String SN = "";
    Bitmap bitmap_LB;
    Bitmap scaleBitmap_save;

    public Handle_capture(Context context, MainActy_ut384e mainActy, DeviceType deviceType) {
        mContext = context;
        mMainActy = mainActy;
        this.deviceType = deviceType;
        mHomeView = mMainActy.getHomeView();
        this.locationUtils = mainActy.getLocationUtil();
        mAnalysisView = mHomeView.getmAnalysisView_RT();
        mPaletteBar = mHomeView.getPaletteBar();
    }


    public void onCapture() {
        HomeConnectMgr.getInstance().setEnableTempMath(false);
        HomeConnectMgr.getInstance().getIrStream().getImgPS().setEnable(false);
        HomeConnectMgr.getInstance().getViStream().getImgPS().setEnable(false);
        // saveCapture catches its own exceptions, so the three enable calls after it always run
        // and the streams resume even when saving fails.
        new Handler(mContext.getMainLooper()).postDelayed(() -> {
            saveCapture();
            HomeConnectMgr.getInstance().getIrStream().getImgPS().setEnable(true);
            HomeConnectMgr.getInstance().getViStream().getImgPS().setEnable(true);
            HomeConnectMgr.getInstance().setEnableTempMath(true);
        }, 1200);

    }

    private void saveCapture() {
        try {
            ParameterPickerPopup mParameterPickerPopup = mHomeView.mParameterPickerPopup;
            DebugLog.e(String.valueOf(System.currentTimeMillis()));
            Bean_640X dataBean = HomeConnectMgr.getInstance().getDataBean();
            int width = mHomeView.getImgView_W();
            int height = mHomeView.getImgView_H();
            // viMapData is a field, so without a visible stream it keeps the frame from an earlier
            // capture by this instance, or stays null.
            if (HomeConnectMgr.getInstance().getViStream() != null) {
                viMapData = ImgUtils.rgbToYVU420P(HomeConnectMgr.getInstance().getViStream().getImgPS().getDat_(), HomeConnectMgr.getInstance().getViStream().getWidth(), HomeConnectMgr.getInstance().getViStream().getHeight());
            }
            mHomeView.FocusIndex = 0;
            mHomeView.checkToolBarStyle();
            dataBean.setChooseColor(mHomeView.FocusIndex_PaletteItem);
            // Light mode and isothermal type are stored one lower than their enum values, while
            // unit and distance unit are stored one higher than the MKV values.
            dataBean.getParameterSetting().setImageMode(mHomeView.lightMode.getValue() - 1);
            dataBean.getParameterSetting().setSupresOn(HomeConnectMgr.getInstance().getIrStream().getImgPS().isSR());
            dataBean.getParameterSetting().setTwbOn(HomeConnectMgr.getInstance().getIrStream().getImgPS().isTWB());
            dataBean.getParameterSetting().setIrEdgeOn(HomeConnectMgr.getInstance().getIrStream().getImgPS().isIrEdge());

            // Both size pairs start as the view size; for UTi384EPlus the first pair is replaced
            // by the Config_384EPlus window size and the second keeps the view size.
            dataBean.setSize(width, height, width, height);
            if (deviceType == DeviceType.UTi384EPlus) {

                dataBean.setSize(Config_384EPlus.WIDTH_window, Config_384EPlus.HEIGHT_window, width, height);
            }
            dataBean.setPipRect(mAnalysisView.getPipRect());
            dataBean.saveMedia.getSaveImage().setDeviceName(DeviceConfig.Device);

            dataBean.saveMedia.getSaveImage().parameterSetting.setUnit(MKV.getUnit() + 1);
            dataBean.saveMedia.getSaveImage().parameterSetting.setDistanceUnit(MKV.getInt("unit_distance") + 1);
            dataBean.saveMedia.getSaveImage().parameterSetting.setIsothermalType(mHomeView.tempMode.getValue() - 1);
            dataBean.saveMedia.getSaveImage().parameterSetting.setDownTempYPer(mPaletteBar.getPalettePos_Up());
            dataBean.saveMedia.getSaveImage().parameterSetting.setUpTempYPer(mPaletteBar.getPalettePos_Down());
            DebugLog.e("getUpTempYPer():" + dataBean.saveMedia.getSaveImage().parameterSetting.getUpTempYPer());
            // The raw IR frame and the Y16 temperature array are turned into Base64 text so they
            // fit into the string-based saved record.
            String ImageData = Base64.getEncoder().encodeToString(HomeConnectMgr.getInstance().getIrStream().getImgPS().getDat_());
            String TempData = Base64.getEncoder().encodeToString(mAnalysisView.getTempMath().getY16());
            dataBean.saveMedia.getSaveImage().setThermalImageData(ImageData);
            dataBean.saveMedia.getSaveImage().setTempData(TempData);
            // A missing or empty meter string is stored as the empty JSON array "[]".
            if ((smartMeter_json != null) && (!smartMeter_json.isEmpty())) {
                dataBean.saveMedia.getSaveImage().setSmartMeterData(smartMeter_json);
            } else {
                dataBean.saveMedia.getSaveImage().setSmartMeterData("[]");
            }
            String locationText = mAnalysisView.getLocationText();
            boolean markLocation = MKV.getBoolean("mark_location");
            // GPS text is kept only when mark_location is on and the overlay shows non-empty text;
            // otherwise "--" is stored.
            if (markLocation && (locationText != null) && (!locationText.isEmpty())) {
                dataBean.saveMedia.setGps(mAnalysisView.getLocationText());

            } else {
                dataBean.saveMedia.setGps("--");
            }
            dataBean.saveMedia.setSN(SN);


            boolean scaleMode = mAnalysisView.isScaleMode();

            // In VI light mode the main view is saved alone; in other modes the analysis layer's
            // and palette bar's cached bitmaps are combined over it, following scale mode.
            Bitmap bitmapM = imgUtils.getBitmapMergeView(mHomeView.getIv_main_View(), null, null);
            if (mHomeView.lightMode == LightMode.VI) {
                scaleBitmap_save = bitmapM;
            } else {

                List<Bitmap> bitmapList = new ArrayList<>();
                bitmapList.add(mAnalysisView.catchBitmap);
                bitmapList.add(mPaletteBar.catchBitmap);

                scaleBitmap_save = Handle_record.combineBitmap(bitmapM, bitmapList, null, scaleMode);
            }
            // The result is resized to the image view's width and height, so the saved JPEG always
            // has the on-screen size.
            Bitmap scaleBitmap = Bitmap.createScaledBitmap(scaleBitmap_save, width, height, true);
            scaleBitmap_save = scaleBitmap;
            if (MKV.getBoolean("mark_parameter") && mParameterPickerPopup != null) {
                Log.d("xx", ">>>>>>MARK_PARAMETER:" + MKV.getBoolean("mark_parameter"));
                // The parameter panel is drawn at 30% of the width by 60% of the height, 20 px
                // from the left edge at 40% of the height; for a 640 by 480 image that is 192 by
                // 288 placed at (20, 192).
                scaleBitmap_save = WaterMark.addMap(scaleBitmap, WaterMark.getParameterMap(mMainActy, mParameterPickerPopup.getParameterUtils(), (int) (width * 0.3f), (int) (height * 0.6f)), 20, (int) (height * 0.4));
            }
            if (MKV.getBoolean("mark_smart_meter")) {
                if ((smartMeterBeanList != null) && (!smartMeterBeanList.isEmpty())) {
                    scaleBitmap_save = WaterMark.addMap(scaleBitmap_save, WaterMark.getSmartMeterMap(mMainActy, smartMeterBeanList, width, height), 0, 0);
                }
            }
            //保存缩略图
            File thumbImageFile = new File(PathUtils.getThumbnailFolder(mContext), "theNewPicThumbnail.jpg");
            // The fixed-name thumbnail is deleted and rewritten on every capture, and setThumbnail
            // falls back to it when no bitmap is held.
            thumbImageFile.delete();
            MyBitmapUtils.saveThumbTo(scaleBitmap_save, thumbImageFile);
            // Setting bitmap_LB first makes setThumbnail show this capture directly instead of
            // reading a file.
            bitmap_LB = scaleBitmap_save;
            setThumbnail();
            if (viMapData != null) {
                String ViImg = Base64.getEncoder().encodeToString(viMapData);
                dataBean.saveMedia.getSaveImage().setCameraImageData(ViImg);
                DebugLog.e("viMapData.length" + viMapData.length);
            } else {
                DebugLog.e("viMapData==null");
            }
            Long timeMillis = System.currentTimeMillis();
            dataBean.saveMedia.setSaveDate(timeMillis);


            String compressedBean = "";
            if (deviceType == DeviceType.UTi384EPlus) {
                // Only UTi384EPlus produces a serialized bean; for other types compressedBean
                // stays empty and len is 0, so only the length and name fields are appended.
                compressedBean = dataBean.getSave_UTi640H(mAnalysisView.getAnalysisBeanSet(), width, height);
            }
            // len is the bean's byte count; the bytes appended after the JPEG are the bean,
            // then this length, then the fixed 20-byte device name.
            int len = compressedBean.getBytes().length;
            byte[] deviceType_bytes_20 = new byte[20];
            UirUtils.storeStringInByteArray(DeviceConfig.Device, deviceType_bytes_20);
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

            // The file name is IMG followed by a 14-digit yyyyMMddHHmmss timestamp.
            String path = PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH) + "/IMG" + dateFormat.format(date) + ".jpg";
            File imgFile = MyFileUtil.saveBitmapAsJPG(scaleBitmap_save, path);
            // GPS tags are written into the finished JPEG before the record bytes are appended to
            // the same file.
            Location location = locationUtils.getLocation();
            if (location != null) {
                LocationUtils.addGPSInfoToImage(imgFile.getAbsolutePath(), location.getLatitude(), location.getLongitude());

            }
            byte[] allBytes = BytesUtils.mergeByteArrays(compressedBean.getBytes(), BytesUtils.intToByteArray(len), deviceType_bytes_20);
            File meg = MyFileUtil.appendByteArrayToFile(imgFile.getAbsolutePath(), allBytes);
            // The media scanner is told about the final file, and the static ReFreshFlag is set so
            // code that checks it sees that the saved list changed.
            scanMediaFile.scanImageFile(mContext, meg);
            ReFreshFlag.needRefresh = true;
            x640JsonUtil.setBean_640X(dataBean);

            // A second thumbnail, named after the saved file, is written next to the fixed-name
            // one.
            File tFile = new File(PathUtils.getThumbnailFolder(mContext), meg.getName());
            MyBitmapUtils.saveThumbTo(scaleBitmap_save, tFile);

            mMainActy.showToast(mContext.getString(R.string.toast_message_save_succeed));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses bitmap_LB when set, otherwise loads the fixed-name thumbnail, then the first entry
     * listed in the pictures folder; a found image is shown at 0.9 scale, and the placeholder at
     * normal scale.
     */
    private void setThumbnail() {
        ImageButton ib_toImageAlbum = mHomeView.ib_toImageAlbum;
        if (bitmap_LB == null) {
            File file = new File(PathUtils.getThumbnailFolder(mContext), "theNewPicThumbnail.jpg");
            if (file.exists()) {
                bitmap_LB = BitmapFactory.decodeFile(file.getAbsolutePath());
            } else {
                File pictureDir = new File(PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH));
                File[] files = pictureDir.listFiles();
                if (files.length > 0) {
                    File latestFile = files[0];
                    bitmap_LB = BitmapFactory.decodeFile(latestFile.getAbsolutePath());
                }
            }
        }

        if (bitmap_LB != null) {
            ib_toImageAlbum.setScaleX(0.9f);
            ib_toImageAlbum.setScaleY(0.9f);
            ib_toImageAlbum.setImageBitmap(bitmap_LB);

        } else {
            ib_toImageAlbum.setScaleX(1.0f);
            ib_toImageAlbum.setScaleY(1.0f);
            ib_toImageAlbum.setImageResource(com.example.mybasemodule.R.drawable.ic_null_image);
        }
    }

}
