/*
 * Wraps a native camera and measurement library and relays its events to a GuideCameraSurface. The
 * capitalized public methods forward their arguments to private native methods, and the stream and
 * slap calls also hand over this instance. The On... and on... methods receive stream state
 * changes, frames, audio, slap results and parameter requests, and mostly pass them to the
 * callback from the constructor. A shared pair of counters tracks how many of the four Y8/Y16
 * receive and treat stages are running. Audio is played through an AudioTrack that this class
 * creates and releases itself.
 */
package com.valvatec.guidelibrary;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

public class GuideMedia {
  final String TAG = "GuideMedia";
  /**
   * Set false at construction and whenever the Y8 treat stage starts.
   */
  boolean GLSurfaceInited;

  private GuideCameraSurface mCallBack = null;

  // status
  private AtomicInteger mY8Y16state = new AtomicInteger();
  /**
   * Both counters gain 1 for each state of 1 and lose 1 for any other state. Only mY8Y16stateCount
   * changes inside the synchronized optionY8Y16state, and both are zeroed by OpenStream and
   * CloseStream.
   */
  private AtomicInteger mY8Y16stateCount = new AtomicInteger();
  /**
   * While true, onGetAnalysersCallBack returns null. Slap sets it and ScopeStart clears it; the
   * stream methods leave it as it is.
   */
  private boolean isSlap = false;

  // audio
  private AudioTrack _mAudioTrack = null;
  /**
   * Minimum buffer size computed for the first audio chunk and used as the AudioTrack buffer.
   */
  int bufferSize;

  /**
   * ScopeStart maps these to native codes 0 to 3 in declaration order.
   */
  public enum ScopeType {
    Default,
    Y8Only,
    Y16Only,
    Y8AndY16,
  }

  /**
   * 初始化，使用一个自定义的GuideCameraSurface作为对外callback
   */
  public GuideMedia(GuideCameraSurface callBack) {
    mCallBack = callBack;
    GLSurfaceInited = false;
  }

  /**
   * The counters are zeroed before opening, so stage reports from an earlier stream do not carry
   * over.
   */
  public int OpenStream(String IP) {
    mY8Y16state.set(0);
    mY8Y16stateCount.set(0);
    return openY8AndY16Camera(IP, this);
  }

  /**
   * Zeroes the counters before the native close, so stop reports sent while closing drive them
   * negative.
   */
  public int CloseStream() {
    mY8Y16state.set(0);
    mY8Y16stateCount.set(0);
    return closeStream();
  }

  public int GetImageTemperature(float[] temptmp) {
    return getImageTemperature(temptmp);
  }

  public int GetAdvancedImageTemperature(float[] temptmp, float emiss, float ambientTemperature, int humidity, float refectT) {
    return getAdvancedImageTemperature(temptmp, emiss, ambientTemperature, humidity, refectT);
  }

  public float GetPointTemperature(int x, int y) {
    return getPointTemperature(x, y);
  }

  public float GetAdvancedPointTemperature(int x, int y, float emiss, float ambientTemperature, int humidity, float refectT) {
    return getAdvancedPointTemperature(x, y, emiss, ambientTemperature, humidity, refectT);
  }

  public float GetTemperatureWithY16(short val) {
    return getTemperatureWithY16(val);
  }

  public float GetAdvancedTemperatureWithY16(short val, float emiss, float ambientTemperature, int humidity, float refectT) {
    return getAdvancedTemperatureWithY16(val, emiss, ambientTemperature, humidity, refectT);
  }

  /**
   * Set before the native call so analyser requests made during the slap already get null.
   */
  public int Slap(String machineID) {
    isSlap = true;
    return slap(machineID, this);
  }

  public void setHumanMeasureParams(int ambientT, boolean distanceEnabled, boolean humidityEnabled,int distance, int humidity) {
    setHumanParams(ambientT, distanceEnabled, humidityEnabled, distance, humidity);
  }

  public void setEmissModeParams(int mode) {
    setEmissMode(mode);
  }

  public int ScopeStart(String ip, ScopeType type) {
    // A null type matches no branch and keeps the Default code 0.
    int localType = 0;
    if (type == ScopeType.Default) {
        localType = 0;
    }
    else if (type == ScopeType.Y8Only) {
        localType = 1;
    }
    else if (type == ScopeType.Y16Only) {
        localType = 2;
    }
    else if (type == ScopeType.Y8AndY16) {
        localType = 3;
    }
    isSlap = false;
    return scopeStart(ip, localType);
  }

  public int ScopeStop() {
    return scopeStop();
  }

  public int SetLocalParamEnabled(boolean enable) {
    return setLocalParamEnabled(enable);
  }

  public int GetCurrentLocalParam(GuideMeasureParam param) {
    return getCurrentLocalParam(param);
  }

  public int SetCurrentLocalParam(GuideMeasureParam param) {
    return setCurrentLocalParam(param);
  }

  public int SetCustomPalette(byte[] r, byte[] g, byte[] b) {
    return setCustomPalette(r, g, b);
  }

  public void OnY8CameraDataRecvStateChanged(int state) {
      if (state == 1) {
        Log.v(TAG, "Y8CameraDataRecv start");
      } else if (state == 0) {
        Log.v(TAG, "Y8CameraDataRecv stop");
      } else {
        Log.v(TAG, "Y8CameraDataRecv Fail");
      }
    // Any state other than 1, failure included, counts as a stage going down.
    mY8Y16state.addAndGet(state == 1 ? 1 : -1);
      optionY8Y16state(state);
  }

  private boolean readFinish(){
    // True only when the net count is exactly 4, for example after the Y8 receive, Y8 treat, Y16
    // receive and Y16 treat stages each report 1. A later 0 from any of them drops it to 3 and
    // false.
    return mY8Y16stateCount.get() == 4;
  }

  public void OnY8CameraDataTreatStateChanged(int state) {
      if (state == 1) {
        // A new treat session marks the surface for setup again.
        GLSurfaceInited = false;
        Log.v(TAG, "Y8CameraDataTreat start");
      } else if (state == 0) {
        // The audio track ends with the Y8 treat stage, so the next audio chunk builds a new one.
        if (_mAudioTrack != null) {
          _mAudioTrack.stop();
          _mAudioTrack.release();
          _mAudioTrack = null;
        }
        Log.v(TAG, "Y8CameraDataTreat stop");
      } else {
        Log.v(TAG, "Y8CameraDataTreat Fail");
      }
    mY8Y16state.addAndGet(state == 1 ? 1 : -1);
      optionY8Y16state(state);
  }

  public void OnY8CameraDataTreatYUVDataArrived(int width, int height, byte[] byLuminance, byte[] byChrominanceB, byte[] byChrominanceR) {
    if (mCallBack != null) {
      mCallBack.OnY8CameraDataTreatYUVDataArrived(width, height, byLuminance, byChrominanceB, byChrominanceR);
    }
  }

  public void OnY8CameraDataTreatAudioDataArrived(int sampleRate, int channelConfig, byte[] buffer) {
    // The track is built from the first chunk's sample rate and channel layout as 16-bit PCM.
    // Later chunks reuse it even if their format differs.
    if (_mAudioTrack == null) {
      bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
      _mAudioTrack = new AudioTrack(
        AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
        AudioFormat.ENCODING_PCM_16BIT,
        bufferSize,
        AudioTrack.MODE_STREAM
      );
      _mAudioTrack.play();
        Log.v(TAG, String.format("JAVA AudioTrack Start:%d", bufferSize));
    }
    // Empty chunks are skipped, but the track is still created on the first call.
    if (buffer.length > 0) {
      _mAudioTrack.write(buffer, 0, buffer.length);
    }
  }

  public void OnY16CameraDataRecvStateChanged(int state) {
      if (state == 1) {
        Log.v(TAG, "Y16CameraDataRecv start");
      } else if (state == 0) {
        Log.v(TAG, "Y16CameraDataRecv stop");
      } else {
        Log.v(TAG, "Y16CameraDataRecv Fail");
      }
      mY8Y16state.addAndGet(state == 1 ? 1 : -1);
      optionY8Y16state(state);
  }

  public void OnY16CameraDataTreatStateChanged(int state) {
    if (state == 1) {
        Log.v(TAG, "Y16CameraDataTreat start");
    } else if (state == 0) {
        Log.v(TAG, "Y16CameraDataTreat stop");
    } else {
        Log.v(TAG, "Y16CameraDataTreat Fail");
    }
    mY8Y16state.addAndGet(state == 1 ? 1 : -1);
    optionY8Y16state(state);
  }

  public void OnY16CameraDataTreatY16DataArrived(short[] buffer, int w, int h, int originTemp, int highliteTemp, int highlite,
                                                 int maxTemp, int minTemp, int maxTempX, int maxTempY, int minTempX, int minTempY,
                                                 int centerTemp, int centerTempX, int centerTempY, int analyserCount, int extralinesCount,
                                                 int pointsCount, int areasCount, int point1Temp, int point1X, int point1Y,
                                                 int point2Temp, int point2X, int point2Y, int point3Temp, int point3X,
                                                 int point3Y, int point4Temp, int point4X, int point4Y) {
    if (mCallBack != null) {
      mCallBack.OnY16CameraDataTreatY16DataArrived(buffer, w, h, originTemp, highliteTemp, highlite, maxTemp, minTemp,
        maxTempX, maxTempY, minTempX, minTempY, centerTemp, centerTempX, centerTempY, analyserCount, extralinesCount,
        pointsCount, areasCount, point1Temp, point1X, point1Y, point2Temp, point2X, point2Y, point3Temp, point3X,
        point3Y, point4Temp, point4X, point4Y);
    }
  }

  public void onSlapStateCallBack(int state) {
    Log.v(TAG, "slap finish state   " + state);
    // Only a positive state is reported as success; zero and negatives both become false.
    if (state > 0) {
      Log.v(TAG, "slap finish ok");
    } else {
      Log.v(TAG, "slap finish fail");
    }
    if (mCallBack != null) {
      mCallBack.onSlapFinish(state > 0);
    }
  }

  public GuideAnalyser[] onGetAnalysersCallBack() {
    GuideAnalyser[] analysers = null;
    // Returns null both with no callback and during a slap.
    if (mCallBack != null && !isSlap) {
      analysers = mCallBack.getCurrentAnalysers();
    }
    return analysers;
  }

  public GuideFileParam onGetFileParamCallBack() {
    GuideFileParam guideFileParam = null;
    if (mCallBack != null) {
      guideFileParam = mCallBack.generateFileParam();
    }
    return guideFileParam;
  }

  /**
   * Returns null when no callback is set; otherwise the callback's string is returned unchanged.
   */
  public String onGetMeasureParamFromFile(int type) {
    if (mCallBack != null) {
      return mCallBack.onGetMeasureParamFromFile(type);
    }
    return null;
  }

  public String onSaveMeasureParamToFile(int type) {
    if (mCallBack != null) {
      return mCallBack.onSaveMeasureParamToFile(type);
    }
    return null;
  }

  public void onImageParamCallBack(int toolbar_auto, int toolbar_shuaxin, int toolbat_save,
                                   int toolbar_max, int toolbar_min, int toolbar_center, int toolbar_point, int toolbar_line,
                                   int toolbar_area, int lable_max, int lable_min, int lable_center, int lable_point, int lable_line,
                                   int button_2d, int button_3d, int imagemode_shepingmo, int imagemode_capingmo, int commutype,
                                   int t1, int t2, float battery,
                                   int t3, int t4, float emiss, float distance, float donwD) {
    if (mCallBack != null) {
      mCallBack.onImageParamCallBack(toolbar_auto, toolbar_shuaxin, toolbat_save,
        toolbar_max, toolbar_min, toolbar_center, toolbar_point, toolbar_line,
        toolbar_area, lable_max, lable_min, lable_center, lable_point, lable_line,
        button_2d, button_3d,imagemode_shepingmo, imagemode_capingmo, commutype,
        t1, t2, battery, t3, t4, emiss, distance, donwD);
    }
  }

//==============================Y8Y16回调处理===================================//

  private synchronized void optionY8Y16state(int state) {
    // Synchronized so each count change and the status read built from it happen together. The
    // status passes the current mY8Y16state value and whether all four stages are up.
    mY8Y16stateCount.addAndGet(state == 1 ? 1 : -1);
    if (mCallBack != null) {
      mCallBack.onY8Y16Status(mY8Y16state.get(), readFinish());
    }
  }

  /**
   * Implemented in native code. Several private ones are reached only through the capitalized
   * wrappers above, and the public ones are called directly.
   */
  private native int openY16Camera(String IP, GuideMedia guidemedia);

  private native int openY8Camera(String IP, GuideMedia guidemedia);

  /**
   * Used by OpenStream, which passes this instance with the address.
   */
  private native int openY8AndY16Camera(String IP, GuideMedia guidemedia);

  // 关闭数据流
  private native int closeStream();

  private native int openY8CameraWithRTSPAddress(String IP, GuideMedia guidemedia);

  public native int openImage(String path, GuideMedia guidemedia);

  public native void closeImage();

  public native void getTempArray(float[] temptmp);

  private native int getImageTemperature(float[] temptmp);

  private native int getAdvancedImageTemperature(float[] temptmp, float emiss, float ambientTemperature,
                                                 int humidity, float refect_temp);

  private native float getPointTemperature(int x, int y);

  private native float getAdvancedPointTemperature(int x, int y, float emiss, float ambientTemperature,
                                                   int humidity, float refect_temp);

  public native float getAdvancedTemperatureWithY16WithOtherParam(short y16val, int x, int y,int index, int size);

  private native float getTemperatureWithY16(short y16val);

  private native float getAdvancedTemperatureWithY16(short y16val, float emiss, float ambientTemperature,
                                                     int humidity, float refect_temp);

  /**
   * Returns the analysers as a Vector, unlike onGetAnalysersCallBack, which returns an array.
   */
  public native Vector<GuideAnalyser> getAnalysers();

  public native int setPallet(int index);

  public native int setEmiss(int emiss);

  private native int setCustomPalette(byte[] r, byte[] g, byte[] b);

  public native int setIsothermType(int minPercent, int midPercent, int maxPercent);

  public native int setEnvironmentTemperature(int envTemp);

  public native int setHumidity(int humidity);

  public native int setDimmingMode(int dimmingMode, float gainTemp, float levelTemp);

  public native int setOpticalTransmittance(int value);

  public native int setReflectTemp(int value);

  public native int getBitmap(int[] buffer, int pw);

  public native int saveImage();

  private native int slap(String macID, GuideMedia guidemedia);

  private native void setHumanParams(int ambientT, boolean distanceEnabled, boolean humidityEnabled,int distance, int humidity);

  private native void setEmissMode(int mode);

  /**
   * Receives the integer type code worked out in ScopeStart.
   */
  private native int scopeStart(String IP, int type);

  private native int scopeStop();

  private native int setLocalParamEnabled(boolean enable);

  private native int getCurrentLocalParam(GuideMeasureParam param);

  private native int setCurrentLocalParam(GuideMeasureParam param);
}
