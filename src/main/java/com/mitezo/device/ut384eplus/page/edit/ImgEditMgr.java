/*
 * Loads a saved thermal capture on a worker thread and turns it into data ready for display. The
 * file is split into a thumbnail and a JSON payload. The thumbnail is reported first, then the
 * JSON is parsed into a Bean_640X sized for a view as wide as the screen. From that bean it builds
 * analysis boxes in view coordinates, a TempMath_x640, a visible-light image blended with the
 * infrared map, and draw points, and delivers them all in one onCall_DataBean. The bean, bitmaps
 * and view size stay in fields so the host can read them when refreshing or saving.
 */
package com.mitezo.device.ut384eplus.page.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.LinearLayout;

import com.example.mybasemodule.utils.other.BytesUtils;
import com.example.mybasemodule.utils.other.DebugLog;
import com.example.mybasemodule.utils.other.PathUtils;
import com.example.mybasemodule.utils.other.ScreenUtils;
import com.sures.UNIT_Mix;
import com.sures.UNIT_Utils;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.mitezo.device.ut384eplus.bean.AnalysisBeanSet;
import com.mitezo.device.ut384eplus.bean.BeanUtils;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.x640.baen.newbean.NewBean;
import com.mitezo.device.x640.utils.DrawUtils;
import com.mitezo.device.x640.utils.ImgUtils;
import com.mitezo.device.x640.utils.MyFileUtil;
import com.mitezo.device.x640.utils.MyStrUtils;
import com.mitezo.device.x640.utils.TempMath_x640;
import com.mitezo.device.x640.utils.file.myFileUtils;
import com.mitezo.device.x640.config.Config_384EPlus;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.utils.MyLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class ImgEditMgr {
    Context context;
    /**
     * Optional; status reports go through checkCallExit, so with no listener they are dropped
     * silently.
     */
    ImgEditMgrCall mImgEditMgrCall;
    public void setImgEditMgrCall(ImgEditMgrCall call) {
        mImgEditMgrCall = call;
    }


    String FilePath;
    DeviceType deviceType;
    /**
     * Defaults only; loadData replaces both with the Config_384EPlus sensor size.
     */
    int WIDTH=384, HEIGHT=288;
    /**
     * The view width equals the screen width, and the height keeps the sensor aspect ratio.
     */
    int ImgView_W, ImgView_H;//视图第2层大小


    Bean_640X bean_640X;
    TempMath_x640 tempMath_x640;
    /**
     * viImg is the blended result; srcViImg is the decoded visible image, which the host also
     * passes to update_AllMap.
     */
    Bitmap viImg,srcViImg;//叠加的可见光
    ImgUtils imgUtils;
    /**
     * Created lazily on the first blend and then reused, so its config is whatever T_Mix_Config
     * held at that moment.
     */
    UNIT_Mix unitMix;
    /**
     * Fallback config name; initTMix swaps it for UTi640H and UTi384EPlus files.
     */
    String T_Mix_Config="imageAlgConfig_18.yaml";

    void showLoadingDialog() {
        if (checkCallExit()) {
            mImgEditMgrCall.onCall_ShowLoadingDialog(true);
        }
    }

    void dismissLoadingDialog() {
        if (checkCallExit()) {
            mImgEditMgrCall.onCall_ShowLoadingDialog(false);
        }
    }

    void showBitmap(Bitmap bitmap) {
        if (checkCallExit()) {
            mImgEditMgrCall.onCall_ThumbnailBitmap(bitmap);
        }
    }

    private boolean checkCallExit() {
        if (mImgEditMgrCall != null) {
            return true;
        } else {
            return false;
        }
    }


    public ImgEditMgr(Context context) {
        this.context = context;
    }

    /**
     * 在子线程开启
     */
    public void loadData(String FilePath) {

        // Must run off the main thread: it reads the whole file and decodes bitmaps before it
        // returns.
        this.FilePath = FilePath;
        File file=new File(FilePath);
        deviceType= DeviceConfig.getDeviceTypeByFile(file);
        DebugLog.d(">>>>>>>>>>>actEdit DeviceType:"+deviceType);

        WIDTH= Config_384EPlus.WIDTH;
        HEIGHT= Config_384EPlus.HEIGHT;

        DeviceConfig.setUTi384E();

        ImgView_W = ScreenUtils.getScreenWidth(context);
        // Multiplying before dividing keeps integer precision; for example, a 1080 px screen with
        // a 384x288 sensor gives 1080*288/384 = 810.
        ImgView_H = ImgView_W * HEIGHT / WIDTH;
        new LinearLayout.LayoutParams(ImgView_W, ImgView_H);

        initJson();


    }



    //=====================2.2解析JSON========================================
    /**
     * 在子线程，解析文件并初始化数据
     */
    private void initJson() {
        byte[] bytes = myFileUtils.readFileToByteArray(FilePath);
        // An unreadable file ends loading silently, with no callback to the host.
        if (bytes == null) {
            return;
        }
        // Part 0 is the thumbnail and part 1 the payload; with fewer than two parts nothing is
        // reported.
        byte[][] split2Array = myFileUtils.splitAtFFD9(bytes);
        if (split2Array.length >= 2) {
            Bitmap thumbnailBitmap = ImgUtils.getThumbnailFromArray(split2Array[0]);
            showBitmap(thumbnailBitmap);

            try {
                showLoadingDialog();
                //3.慢流程：生成伪彩图，叠加可见光更新Bitmap
                imgUtils = new ImgUtils();
                byte[] firstPart = split2Array[1];
                // The last 24 bytes of the payload part are left out before it is parsed.
                byte[] descryData = Arrays.copyOfRange(firstPart, 0, firstPart.length - 24);
                DebugLog.e("缩略图  firstPart:" + Arrays.toString(descryData));

                byte[] lastBytes = Arrays.copyOfRange(bytes, bytes.length - 20, bytes.length);
                BytesUtils.byteArrayToAsciiString(lastBytes);

                // Analysis positions are read in this coordinate space: by default the thumbnail's
                // size, but UTi384EPlus files use the fixed window size instead.
                int jsonPosW = thumbnailBitmap.getWidth();
                int jsonPosH = thumbnailBitmap.getHeight();


                if(deviceType == DeviceType.UTi384EPlus){
                    jsonPosW=Config_384EPlus.WIDTH_window;
                    jsonPosH=Config_384EPlus.HEIGHT_window;
                }

                loadJsonDat(descryData, jsonPosW, jsonPosH);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even when parsing throws, so the dialog shown above is always dismissed.
                dismissLoadingDialog();
            }
        }
    }

    /**
     * Before parsing, the raw payload is written to Json.dat under the documents path, then
     * decoded as UTF-8 and handed to a Bean_640X that knows both the device and view sizes.
     */
    void loadJsonDat(byte[] data, int jsonPosW, int jsonPosH) {
        //    数据保存到本地
        MyFileUtil.saveBytesToFile(data, PathUtils.getDocumentsPathWith("") + "Json.dat");
        String jsonStr = new String(data, StandardCharsets.UTF_8);
        bean_640X = new Bean_640X(jsonPosW, jsonPosH, ImgView_W, ImgView_H);
        bean_640X.setSave(jsonStr);

        MyLog.d("", ">>>>>>>>>加载图片的尺寸计算jsonPosW:" + bean_640X.W + " jsonPosH:" + bean_640X.H + " ImgView_W:" + ImgView_W + " ImgView_H:" + ImgView_H);
        DebugLog.d(">>>>>>>>>>tempMode："+bean_640X.getParameterSetting().getTempMode());
        // Stored in a static field shared across the app, so the mode of the most recently loaded
        // file is the one in effect.
        MyStrUtils.tempMode=bean_640X.getParameterSetting().getTempMode();

        if (bean_640X != null) {
            //3. 生成 伪彩图 和叠加可见光 的  Bitmap
            initTMix();
            if (bean_640X.getThermalImageData() != null) {
                //3.1 初始化分析框，并换算到视图坐标
                AnalysisBeanSet analysisBeanSet = BeanUtils.createAnalysisBeanSet(this.bean_640X.analyseBeanList);
                analysisBeanSet.View_W = ImgView_W;
                analysisBeanSet.View_H = ImgView_H;
                // Boxes recorded in jsonPosW x jsonPosH device coordinates are converted to view
                // coordinates here.
                AnalysisBeanSet finalAnalysisBeanSet = BeanUtils.tranPosFromDevice(analysisBeanSet, jsonPosW, jsonPosH, ImgView_W, ImgView_H);

                // Published as static fields on NewBean, so code outside this object sees the same
                // view size.
                NewBean.PosWidth = ImgView_W;
                NewBean.PosHeight = ImgView_H;

                float realFPA = this.bean_640X.getParameterSetting().getRealFPA();
                tempMath_x640 = new TempMath_x640(this.bean_640X.getTempData(), this.bean_640X.getThermalImageData(), WIDTH, HEIGHT, ImgView_W, ImgView_H, realFPA);
                tempMath_x640.setY8(this.bean_640X.getThermalImageData());

                //3.2 叠加可见光
                viImg = createViIMG(this.bean_640X.getThermalImageData(), this.bean_640X.getCameraImageData(), false);


                //3.3 初始化绘制点
                DrawUtils mDrawUtils = new DrawUtils(context, this.bean_640X.drawPointList);

                // This is the only path that delivers data; when thermal image data is missing,
                // only an error is logged and the host never receives onCall_DataBean.
                if (mImgEditMgrCall != null) {
                    mImgEditMgrCall.onCall_DataBean(this.bean_640X, tempMath_x640, finalAnalysisBeanSet, mDrawUtils);
                }

            } else {
                DebugLog.e("bean_640X.thermalImageData is null");
            }

        } else {
            DebugLog.e("bean_640X is null");
        }



    }



    /**
     * Renders the infrared map from irData, decodes viSrc with the decoder that matches the device
     * type, and blends the two with imagePip. For other device types nothing is decoded, so the
     * method logs the error and returns null.
     */
    private Bitmap createViIMG(byte[] irData, byte[] viSrc, boolean rotate) {
        Bitmap requireIrBit = imgUtils.getIrMap(irData, 0, 255, 0, rotate, false);


        if (deviceType == DeviceType.UTi640H) {
            srcViImg = imgUtils.getViMapFromYVU420(viSrc);
        } else if (deviceType == DeviceType.UTi384X) {
            srcViImg = imgUtils.getViMapFromYUV420SP(viSrc);
        } else if (deviceType == DeviceType.UTi384EPlus) {
            srcViImg = imgUtils.getViMapFromYVU420(viSrc);
        }

        if (srcViImg == null) {
            Log.e("xx", ">>>>>>>srcViImg Null. " + viSrc.length);
            return null;
        }
        if (unitMix == null) {
            // The engine is built once from the asset config and reused on later calls.
            String imageAlgConfig = UNIT_Utils.getFilePathFromAssets(context, T_Mix_Config);
            unitMix = new UNIT_Mix(imageAlgConfig);
        }
        return unitMix.imagePip(requireIrBit, srcViImg);
    }

    private void initTMix() {
        if (this.deviceType == DeviceType.UTi640H) {
            T_Mix_Config = "imageAlgConfig_UTi640H.yaml";
        } else if (deviceType == DeviceType.UTi384EPlus) {
            T_Mix_Config = "imageAlgConfig_UTi384E.yaml";
        }

        DebugLog.d("T_Mix_Config:" + T_Mix_Config);
    }
}
