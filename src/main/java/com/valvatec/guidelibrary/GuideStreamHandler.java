/*
 * Connects an Android app to a native thermal-camera media stream. The static block loads the
 * GuideMediaStream library, and each public call is handed to a GuideMedia created with this
 * handler as its callback surface. Data comes back from native code through the GuideCameraSurface
 * methods. These forward to the stream or image listener when one is registered, or answer with
 * file paths built by SdCardUtils under the app's external-storage folder. The frame size reported
 * by onImageParamCallBack is kept in fields that getBitmap reads, so getBitmap can only fill a
 * bitmap after that callback has run with an image listener set.
 */
package com.valvatec.guidelibrary;

import android.content.Context;
import android.graphics.Bitmap;

import com.valvatec.guidelibrary.utils.SdCardUtils;

import java.util.Vector;

public class GuideStreamHandler implements GuideCameraSurface {

    private Context context;
    private GuideMedia guideMedia;
    private GuideStreamListener guideStreamListener;
    private GuideImageListener guideImageListener;
    /**
     * Frame size last reported by onImageParamCallBack; both stay 0 until then, which getBitmap
     * treats as having no image.
     */
    private int irWidth;
    private int irHeight;
    /**
     * Pixel buffer reused across getBitmap calls and replaced only when irWidth*irHeight changes.
     */
    private int[] argb;

    private static GuideStreamHandler guideStreamInstance;

    static {
        // Runs once when the class is initialized, before any constructor, so the native library
        // is loaded before a GuideMedia is created.
        System.loadLibrary("GuideMediaStream");
    }

    public GuideStreamHandler(Context context) {
        this.context = context;
        // GuideMedia receives this handler as its GuideCameraSurface, which is how the callback
        // methods below are reached.
        guideMedia = new GuideMedia(this);
    }

    public int openStream(String url) {
        return guideMedia.OpenStream(url);
    }

    public void closeStream() {
        guideMedia.CloseStream();
    }

    public int slap(String url) {
        return guideMedia.Slap(url);
    }

    /**
     * The cast keeps only the low 16 bits, so inputs outside -32768..32767 wrap; for example 40000
     * becomes -25536.
     */
    public float getTempByY16(int x) {
        return guideMedia.GetTemperatureWithY16((short) x);
    }

    public int openImage(String path) {
        // The second argument is the GuideMedia itself only while an image listener is registered,
        // and null otherwise, so the choice is fixed by whether the listener was set before this
        // call.
        if (guideImageListener != null) {
            return guideMedia.openImage(path, guideMedia);
        }
        return guideMedia.openImage(path, null);
    }

    public int saveImage() {
        return guideMedia.saveImage();
    }

    public void closeImage() {
        guideMedia.closeImage();
    }

    /**
     * Returns -1 until onImageParamCallBack has reported a non-zero size. The pixel buffer is
     * allocated at the first known size and reallocated when the size changes. For 160x120 that is 19200 ints. The
     * bitmap must be at least irWidth by irHeight.
     */
    public int getBitmap(Bitmap bitmap) {
        if (irWidth != 0 && irHeight != 0) {
            if (argb == null || argb.length != irWidth * irHeight) {
                argb = new int[irWidth * irHeight];
            }
            // The buffer and its length go to the native side; only a non-negative result is
            // copied into the bitmap, while a negative one is returned with the bitmap unchanged.
            int result = guideMedia.getBitmap(argb, argb.length);
            if (result >= 0) {
                // The stride equals irWidth because argb holds rows back to back with no padding.
                bitmap.setPixels(argb, 0, irWidth, 0, 0, irWidth, irHeight);
            }
            return result;
        }
        return -1;
    }

    public int setPallet(int index) {
        return guideMedia.setPallet(index);
    }

    public void getTempArray(float[] data) {
        guideMedia.getTempArray(data);
    }

    public int setDimmingMode(int mode, float low, float high) {
        return guideMedia.setDimmingMode(mode, low, high);
    }

    public int setIsothermType(int type, int low, int high) {
        return guideMedia.setIsothermType(type, low, high);
    }

    public int setEmiss(int emiss) {
        return guideMedia.setEmiss(emiss);
    }

    public int setOpticalTransmittance(int opticalTransmittance) {
        return guideMedia.setOpticalTransmittance(opticalTransmittance);
    }

    public int setReflectTemp(int reflectTemp) {
        return guideMedia.setReflectTemp(reflectTemp);
    }

    public int setEnvironmentTemperature(int environmentTemperature) {
        return guideMedia.setEnvironmentTemperature(environmentTemperature);
    }

    public int setHumidity(int humidity) {
        return guideMedia.setHumidity(humidity);
    }

    public Vector<GuideAnalyser> getAnalysers() {
        return guideMedia.getAnalysers();
    }

    // 由c++调上来
    @Override
    public void OnY16CameraDataTreatY16DataArrived(short[] srcData, int imgHeight, int imgWidth, int image_luma_avg,
                                                   int fNexuMaxTemperature, int fNexusMinTemperature, int nMaxTemperatureXPos,
                                                   int nMaxTemperatureYPos, int nMinTemperatureXPos, int nMinTemperatureYPos,
                                                   int nAlgImageType, int cChipTemperature, int sharp_image, int sharp_clor_type,
                                                   int al_min, int al_max, int al_offset, int al_range, int cl_alpha_bit,
                                                   int cl_ROI_Enable, int detail_mode, int contrast_mode, int contrast_gate_range,
                                                   int detail_filter, int sharp_width, int contrast_method, int detail_method,
                                                   int flatfiled_correct_limit, int Background_Radiation_Version,
                                                   int fNexuTemperature, int fBGImage) {
        // Only a subset is forwarded. image_luma_avg, contrast_mode, contrast_gate_range,
        // detail_filter, sharp_width, contrast_method, detail_method, flatfiled_correct_limit,
        // Background_Radiation_Version and fNexuTemperature are dropped, and height still precedes
        // width. Without a listener the frame is discarded.
        if (guideStreamListener != null) {
            guideStreamListener.OnY16CameraDataTreatY16DataArrived(srcData, imgHeight, imgWidth, fNexuMaxTemperature, fNexusMinTemperature,
                    nMaxTemperatureXPos, nMaxTemperatureYPos, nMinTemperatureXPos, nMinTemperatureYPos,
                    nAlgImageType, cChipTemperature, sharp_image, sharp_clor_type, al_min,
                    al_max, al_offset, al_range, cl_alpha_bit, cl_ROI_Enable, detail_mode, fBGImage);
        }
    }

    @Override
    public void OnY8CameraDataTreatYUVDataArrived(int width, int height, byte[] y, byte[] u, byte[] v) {
        if (guideStreamListener != null) {
            guideStreamListener.OnY8CameraDataTreatYUVDataArrived(width, height, y, u, v);
        }
    }

    @Override
    public GuideAnalyser[] getCurrentAnalysers() {
        // Always reports no analysers, as a fresh empty array on each call.
        return new GuideAnalyser[0];
    }

    @Override
    public GuideFileParam generateFileParam() {
        // Returns a newly constructed GuideFileParam with its default values each time.
        return new GuideFileParam();
    }

    @Override
    public String onGetMeasureParamFromFile(int index) {
        // Path of efficacy_<index>.txt in the efficacy folder, or null when that file does not
        // exist.
        return SdCardUtils.getEfficacyFile(context, index);
    }

    @Override
    public void onY8Y16Status(int width, boolean y) {
        if (guideStreamListener != null) {
            guideStreamListener.onY8Y16Status(width, y);
        }
    }

    @Override
    public String onSaveMeasureParamToFile(int rtSeq) {
        // Path of efficacy_<rtSeq>.txt in the efficacy folder; the folder is made if missing, but
        // the file itself is not created here.
        return SdCardUtils.createRtspMeasureFile(context, rtSeq);
    }

    @Override
    public void onSlapFinish(boolean success) {
        if (guideStreamListener != null) {
            guideStreamListener.onSlapFinish(success);
        }
    }

    @Override
    public void onImageParamCallBack(int highTemperature, int lowTemperature, int highX, int highY,
                                     int lowX, int lowY, int irWidth, int irHeight,
                                     int imgType, int sharpWidth, int sharpColorType, int enhanceScale, int linearOffset,
                                     int linearRange, int clearMin, int clearMax, int clearScale,
                                     int rangeGate, int clear3x3Min, int clear3x3Max, int clear3x3Scale, float avgTemp,
                                     int isothermStatus, int isothermMode, float isothermLow,
                                     float isothermHigh, float gainExpo) {
        // The frame size is stored only inside this check, so without an image listener irWidth
        // and irHeight keep their previous values (0 at first) and getBitmap keeps returning -1.
        if (guideImageListener != null) {
            this.irWidth = irWidth;
            this.irHeight = irHeight;
            guideImageListener.onImageParamCallBack(highTemperature, lowTemperature, highX, highY, lowX, lowY, irWidth, irHeight, imgType, sharpWidth, sharpColorType, enhanceScale, linearOffset, linearRange, clearMin, clearMax, clearScale, rangeGate, clear3x3Min, clear3x3Max, clear3x3Scale, avgTemp, isothermStatus, isothermMode, isothermLow, isothermHigh, gainExpo);
        }
    }

    /**
     * Receives live stream callbacks; each method is invoked from the matching GuideCameraSurface
     * override while this listener is set.
     */
    public interface GuideStreamListener {

        /**
         * 温度数据的回调
         */
        void OnY16CameraDataTreatY16DataArrived(short[] srcData, int imgHeight, int imgWidth,
                                                int fNexuMaxTemperature, int fNexusMinTemperature, int nMaxTemperatureXPos, int nMaxTemperatureYPos,
                                                int nMinTemperatureXPos, int nMinTemperatureYPos, int nAlgImageType, int cChipTemperature, int sharp_image,
                                                int sharp_clor_type, int al_min, int al_max, int al_offset,
                                                int al_range, int cl_alpha_bit, int cl_ROI_Enable, int detail_mode, int fBGImage);

        /**
         * 画面数据的回调，YUV
         */
        void OnY8CameraDataTreatYUVDataArrived(int width, int height, byte[] y, byte[] u, byte[] v);

        /**
         * 开启出图
         */
        void onY8Y16Status(int width, boolean y);

        /**
         * slap完成的回调
         */
        void onSlapFinish(boolean v);
    }

    /**
     * Receives image parameter updates; registering it is also what lets the handler record the
     * frame size needed by getBitmap.
     */
    public interface GuideImageListener {
        /**
         * 当使用openImage()时，返回图像参数更新信息
         */
        void onImageParamCallBack(int highTemperature, int lowTemperature,
                                  int highX, int highY,
                                  int lowX, int lowY, int irWidth, int irHeight,
                                  int imgType, int sharpWidth, int sharpColorType, int enhanceScale,
                                  int linearOffset, int linearRange, int clearMin, int clearMax,
                                  int clearScale, int rangeGate, int clear3x3Min, int clear3x3Max, int clear3x3Scale,
                                  float avgTemp, int isothermStatus, int isothermMode, float isothermLow, float isothermHigh, float gainExpo);
    }

    /**
     * Passing null stops forwarding, since every forwarding stream callback checks for null first.
     */
    public void setGuideStreamListener(GuideStreamListener guideStreamListener) {
        this.guideStreamListener = guideStreamListener;
    }

    public void setGuideImageListener(GuideImageListener guideImageListener) {
        this.guideImageListener = guideImageListener;
    }
}
