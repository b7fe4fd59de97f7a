/*
 * Saves the edited image. The constructor copies the palette index, light mode and temperature
 * mode from the edit view. saveCapture() writes these and the palette range back into the
 * Bean_640X, merges the image, analysis and drawing views into one bitmap, and adds optional
 * watermarks and, in two-channel mode, an inset of the visible image. It writes that as a JPG,
 * appends the JSON description, its length and a 20-byte device type field, then refreshes the
 * gallery and writes a thumbnail.
 */
package com.mitezo.device.ut384eplus.page.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.example.mybasemodule.utils.other.BytesUtils;
import com.example.mybasemodule.utils.other.MyBitmapUtils;
import com.example.mybasemodule.utils.other.PathUtils;
import com.example.mybasemodule.utils.other.scanMediaFile;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.ralsanix.ut_basemodule.utils.LocationUtils;
import com.mitezo.device.R;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.ut384eplus.bean.constant.LightMode;
import com.mitezo.device.ut384eplus.bean.constant.TempMode;
import com.mitezo.device.x640.baen.smartMeter.SmartMeterBean;
import com.mitezo.device.x640.baen.utils.x640JsonUtil;
import com.mitezo.device.x640.uir.UirUtils;
import com.mitezo.device.x640.utils.ImgUtils;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.utils.MyFileUtil;
import com.mitezo.device.x640.utils.WaterMark;
import com.mitezo.device.x640.utils.popup.picker.ParameterPickerPopup;
import com.mitezo.device.ut384eplus.widget.AnalysisLayout;
import com.mitezo.device.x640.widget.DrawView;
import com.mitezo.device.ut384eplus.widget.PaletteBar;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.page.fileManager.ReFreshFlag;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

public class Handle_Save {


    /**
     * Palette index, light mode and temperature mode are copied here, so changes made in the edit
     * view after construction are not saved by this instance.
     */
    public Handle_Save(ImgEditActy imgEditActy, ImgEditView imgEditView, Bean_640X dataBean, int imgViewW, int imgViewH, String filePath, DeviceType deviceType) {
        this.imgEditActy = imgEditActy;
        this.context = imgEditActy;
        this.dataBean = dataBean;

        this.imgEditView = imgEditView;
        AnalysisView_RT = imgEditView.AnalysisView_RT;
        mPaletteBar = imgEditView.mPaletteBar;
        dv_ActEdit = imgEditView.dv_ActEdit;
        iv_ActEdit = imgEditView.iv_ActEdit;
        FocusIndex_PaletteItem = imgEditView.FocusIndex_PaletteItem;
        lightMode = imgEditView.lightMode;

        tempMode = imgEditView.tempMode;

        ImgView_W = imgViewW;
        ImgView_H = imgViewH;

        FilePath = filePath;
        this.deviceType = deviceType;
        parameterPickerPopup = imgEditView.parameterPickerPopup;
    }


    DeviceType deviceType = DeviceType.UTi384EPlus;
    ImgEditActy imgEditActy;
    Context context;
    Bean_640X dataBean;
    ImgEditView imgEditView;
    AnalysisLayout AnalysisView_RT;
    PaletteBar mPaletteBar;
    DrawView dv_ActEdit;
    ImageView iv_ActEdit;

    int FocusIndex_PaletteItem;//色环的索引
    LightMode lightMode;
    TempMode tempMode;

    int ImgView_W, ImgView_H; //图像的 宽度、高度

    ExifInterface exifInterface;//exif数据

    String FilePath;
    ImgUtils imgUtils;


    /**
     * 可见光截图
     */
    Bitmap viImg;
    ParameterPickerPopup parameterPickerPopup;

    /**
     * Settings go back with the reverse of Handle_InitData's +1 offsets: a light mode value v is
     * stored as v - 1, and the Up handle is written to DownTempYPer.
     */
    public void saveCapture() {
        dataBean.setChooseColor(FocusIndex_PaletteItem);
        dataBean.getParameterSetting().setImageMode(lightMode.getValue() - 1);
        dataBean.setPipRect(AnalysisView_RT.getPipRect());

        dataBean.saveMedia.getSaveImage().parameterSetting.setIsothermalType(tempMode.getValue() - 1);

        dataBean.saveMedia.getSaveImage().parameterSetting.setDownTempYPer(mPaletteBar.getPalettePos_Up());
        dataBean.saveMedia.getSaveImage().parameterSetting.setUpTempYPer(mPaletteBar.getPalettePos_Down());

        if (imgUtils == null) {
            imgUtils = new ImgUtils();
        }
        Bitmap bitmap = imgUtils.getBitmapMergeView(iv_ActEdit, AnalysisView_RT, dv_ActEdit);

        // Scaling to ImgView_W x ImgView_H makes the saved picture the same size whatever the
        // on-screen view size.
        bitmap = Bitmap.createScaledBitmap(bitmap, ImgView_W, ImgView_H, true);//尺寸归1化，相当于重新设置了 图片尺寸

        Boolean isParameterMark = MKV.getBoolean("mark_parameter");
        Bitmap parameterMark;
        // The parameter panel is sized 30% x 60% of the image and placed at x 20, y 40% of the
        // height: for 1000 x 800 it is 300 x 480 at (20, 320), so it ends at the bottom edge.
        if (isParameterMark) {
            Bitmap map = WaterMark.getParameterMap(imgEditActy, parameterPickerPopup.getParameterUtils(), (int) (ImgView_W * 0.3f), (int) (ImgView_H * 0.6f));
            parameterMark = WaterMark.addMap(bitmap, map, 20, (int) (ImgView_H * 0.4));
        } else {
            parameterMark = bitmap;
        }

        Boolean isSmartMeterMark = MKV.getBoolean("mark_smart_meter");
        Bitmap smartMeterMark;
        if (isSmartMeterMark) {
            String smart_meter_json = dataBean.saveMedia.getSaveImage().getSmartMeterData();
            // Falls back to the previous bitmap when the flag is off, the stored JSON is null or
            // empty, or it parses to an empty list.
            if (smart_meter_json != null && !smart_meter_json.isEmpty()) {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<SmartMeterBean>>() {
                }.getType();
                List<SmartMeterBean> list2 = gson.fromJson(smart_meter_json, listType);
                if (list2 != null && !list2.isEmpty()) {
                    Bitmap map = WaterMark.getSmartMeterMap(imgEditActy, list2, ImgView_W, ImgView_H);
                    smartMeterMark = WaterMark.addMap(parameterMark, map, 0, 0);
                } else {
                    smartMeterMark = parameterMark;
                }
            } else {
                smartMeterMark = parameterMark;
            }
        } else {
            smartMeterMark = parameterMark;
        }

        // viImg must hold the visible snapshot in this mode. It is shrunk to 45% and placed at
        // 52%, so for width 1000 it spans x 520 to 970 in the lower right.
        if (lightMode == LightMode.Channel_2) {
            Bitmap viBitmap = Bitmap.createScaledBitmap(viImg, (int) (ImgView_W * 0.45), (int) (ImgView_H * 0.45), true);
            viBitmap = MyBitmapUtils.getRoundImage(viBitmap, 8);
            smartMeterMark = WaterMark.addMap(smartMeterMark, viBitmap, (int) (ImgView_W * 0.52), (int) (ImgView_H * 0.52));
        }


        String jsonStr = "";
        // Only these two device types produce JSON; any other leaves it empty, and a length of 0
        // is written.
        if (deviceType == DeviceType.UTi384X) {
            jsonStr = dataBean.getSave(AnalysisView_RT.getAnalysisBeanSet());
        } else if (deviceType == DeviceType.UTi384EPlus) {
            jsonStr = dataBean.getSave_UTi640H(AnalysisView_RT.getAnalysisBeanSet(), ImgView_W, ImgView_H);
        }
        int jsonStrLengthi = jsonStr.getBytes().length;
        byte[] headBytes_DevType = new byte[20];
        UirUtils.storeStringInByteArray(DeviceConfig.Device, headBytes_DevType);//设备型号

        //截屏
        String filename;
        File test = new File(FilePath);
        // The output keeps the source file's name but goes into the media pictures folder.
        String tempPath = PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH) + "/" + test.getName();

        File file = MyFileUtil.saveBitmapAsJPG(smartMeterMark, tempPath);
        filename = file.getAbsolutePath();


        // 添加EXIF数据
        if (exifInterface != null) {
            LocationUtils.addGPSInfoToImage(filename, exifInterface);
        }

        byte[] jsonStrBytes = jsonStr.getBytes();
        byte[] lengthBytes = BytesUtils.intToByteArray(jsonStrLengthi);
        // Trailer order after the JPG bytes is the JSON bytes, the length, then the device type
        // field; the length is the byte length of the JSON.
        byte[] resultBytes = BytesUtils.mergeByteArrays(jsonStrBytes, lengthBytes, headBytes_DevType);//josn + 其长度 + 型号  => 写入文件
        file = MyFileUtil.appendByteArrayToFile(filename, resultBytes);


        // 通知 相册刷新它的媒体库
        scanMediaFile.scanImageFile(context, file);


        // Set after the file is written so the home page reloads its file list and thumbnails.
        ReFreshFlag.needRefresh = true;//通知主页 文件遍历，缩略图 需要重新从本地加载


        x640JsonUtil.setBean_640X(dataBean);
        File thumbnailFolder = PathUtils.getThumbnailFolder(context);//主页 显示得 缩略图 文件


        // The thumbnail uses the saved file's name so it pairs with that image.
        File last_ThumbFile = new File(thumbnailFolder, file.getName());
        MyBitmapUtils.saveThumbTo(smartMeterMark, last_ThumbFile);


        imgEditActy.showToast(context.getString(R.string.toast_message_save_succeed));
    }


}
