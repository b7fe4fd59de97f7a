/*
 * Runs a live preview from a device reached over a socket. startService opens the connection, and
 * the onConnected callback sends an init request. A successful init reply stores the device's
 * image settings and rescales the picture-in-picture box from frame size to local display size. It
 * then starts a frame thread that keeps calling getOneFrame_Ext. Each frame reply is parsed into
 * temperature data and pixels, drawn into one reused Bitmap and handed to MyCallback together with
 * mBmp_ExtInf. Progress and network-error signals reach the UI through LiveData posts.
 * stopService, also run from onCleared, closes the socket and ends the frame thread.
 */
package com.mitezo.uti640q.home;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.mitezo.common.util.ArrayUtil;
import com.mitezo.common.util.WifiAdmin;
import com.mitezo.uti640q.bean.Bmp_ExtInf;
import com.mitezo.uti640q.socket.BaseSocketService;
import com.mitezo.uti640q.socket.ServiceListener;
import com.mitezo.uti640q.socket.SocketListener;
import com.mitezo.uti640q.socket.cmd.CmdType_Live;
import com.mitezo.uti640q.socket.parser.ParserFrame_Live;
import com.mitezo.uti640q.socket.parser.Parser_InitData;
import com.mitezo.uti640q.socket.request.Req_GetOneFrame;
import com.mitezo.uti640q.socket.request.Req_InitData;
import com.mitezo.uti640q.socket.v2.RequestParam_V2;
import com.mitezo.uti640q.socket.v2.Request_V2;
import com.mitezo.uti640q.socket.v2.SocketService_V2;

public class VModelMain extends AndroidViewModel {
      String TAG = "VModelMain";
      private MyCallback mMyCallback;
      /**
       * Shared state: init replies replace its parts, and each frame writes its temperature grid
       * into it. The same object goes to MyCallback on every result.
       */
      public Bmp_ExtInf mBmp_ExtInf = new Bmp_ExtInf();

      public void setMyCallback(MyCallback myCallback) {
            mMyCallback = myCallback;
      }

      /**
       * Local display size, overwritten by setSize_Display_Local. The remote size is both the size
       * of the frame bitmap and the size the parser is told to produce.
       */
      protected int width_real_local = 640;
      protected int height_real_local = 480;
      protected int width_real_remote = 600;
      protected int height_real_remote = 480;

      /**
       * Only read when the init reply arrives, so it must be called before then to affect the
       * picture-in-picture scaling.
       */
      public void setSize_Display_Local(int width, int height) {
            Log.d(TAG, ">>>>>>>>>>setSize_Display_Local>>>>>>>>" + width + "_" + height);
            this.width_real_local = width;
            this.height_real_local = height;
      }

      /**
       * Passed to the frame parser and to mBmp_ExtInf.setRawSize as the raw size.
       */
      protected int width_raw = 640;
      protected int height_raw = 512;

      protected BaseSocketService mBaseSocketService = null;

      /**
       * Connection events from the socket service. Each one hides the progress dialog; a
       * disconnect also raises the network error signal.
       */
      private SocketListener mSocketListener = new SocketListener() {


            @Override
            public void onDisconnect() {
                  onConnected = false;
                  Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onDisconnect() !!>>>>>>>>>>>>>>"
                  );
                  hideProgressDialog(" ...");
                  showNetworkErrorDialog();
            }

            @Override
            public void onConnected() {
                  // The flag is set before initData so that getOneFrame_Ext sees the connection as
                  // up once the frame thread starts.
                  onConnected = true;
                  Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onConnected() !!>>>>>>>>>>>>>>" + onConnected
                  );
                  updateDeviceName("xx");
                  hideProgressDialog(" ...");
                  // Sends a null bitmap to the callback, so the host receives a frame result with
                  // no image before any real frame exists.
                  onPreviewResult(null);
                  initData();
            }

            @Override
            public void onReceivedData(boolean success, RequestParam_V2 param, byte[] respData) {
                  Log.d(
                          "onReceivedData",
                          "<<<<<<<<<<<<<<<<<<onReceivedData" +
                                  "  >>>>>>>>>>>>>>" +
                                  "success:" +
                                  success +
                                  "&times:" +
                                  System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime)
                  );
                  hideProgressDialog(" ...");

            }

      };

      public boolean checkConnected() {
            try {

                  return onConnected;
            } catch (Exception e) {
                  e.printStackTrace();
            }
            return false;
      }

      public void getOneFrame_Ext() {
            if (onConnected == true) {
                  // Throttles requests: a new frame is asked for only once more than 30 ms have
                  // passed since the last frame reply. For example, with lastTime at 1000, a call
                  // at 1025 is skipped and a call at 1031 sends a request. It also skips while the
                  // service reports it is exiting.
                  if ((System.currentTimeMillis() - lastTime) > 30 && mBaseSocketService.checkExitRequest() == false) {
                        getOneFrame();
                  }
            } else {
                  Log.d(TAG, ">>>>>>>>>>getOneFrame_Ext>>>>>>>>" + onConnected);
                  // When not connected, the calling frame thread sleeps 2 s so that the polling
                  // loop does not spin.
                  try {
                        Thread.sleep(2000);
                  } catch (Exception ignored) {

                  }
            }
      }

      private void getOneFrame() {
            try {
                  Req_GetOneFrame mBaseRunnable2 = new Req_GetOneFrame(
                          null, null, CmdType_Live.CMD_vFrame.getBytes(), new ServiceListener() {

                              @Override
                              public void onFinish(byte[] reqParam0, boolean success, byte[] respData) {
                                    try {
                                          // Stamped on every reply, failed or not, and before
                                          // parsing, so the 30 ms gap in getOneFrame_Ext is
                                          // measured from the last reply.
                                          lastTime = System.currentTimeMillis();
                                          if (success == true && respData != null) {
                                                ParserFrame_Live parserFrame_live = new ParserFrame_Live(respData);
                                                parserFrame_live.setSize(width_real_remote, height_real_remote, width_raw, height_raw);
                                                parserFrame_live.run();
                                                if (parserFrame_live.success == false) {
                                                      Log.e("parserFrame_live",
                                                              "<<<<<<<<<<<<<<<<<<onFinish" +
                                                                      "  parserFrame_live false" +
                                                                      "&times:" +
                                                                      System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime)
                                                      );
                                                      return;
                                                }
                                                // Created once at the remote frame size and then
                                                // reused, so every frame result hands the host the
                                                // same Bitmap object with new pixels.
                                                if (bitmap == null) {
                                                      bitmap = Bitmap.createBitmap(width_real_remote, height_real_remote, Bitmap.Config.ARGB_8888);
                                                }

                                                if (parserFrame_live.hasTempData == true && parserFrame_live.buffer_TemperatureData != null) {
                                                      int w_raw = parserFrame_live.w_raw;
                                                      int h_raw = parserFrame_live.h_raw;
                                                      // The flat temperature array is reshaped into h_raw
                                                      // rows of w_raw values.
                                                      float[] tempData = ParserFrame_Live.genTempArray(parserFrame_live.buffer_TemperatureData);
                                                      mBmp_ExtInf.setRawSize(width_raw, height_raw);
                                                      mBmp_ExtInf.setTempData(w_raw, h_raw, ArrayUtil.construct2DArray(tempData, h_raw, w_raw));
                                                      // The colour scale range is set to -20..550 on every
                                                      // frame that carries temperature data, replacing
                                                      // whatever the init reply put there.
                                                      mBmp_ExtInf.mColorScaleState.temp_range_max=550;
                                                      mBmp_ExtInf.mColorScaleState.temp_range_min=-20;
                                                }

                                                byte[] buffer_pixes = parserFrame_live.buffer_pixes;
                                                int[] pixes = ParserFrame_Live.rgb888ToPix(buffer_pixes);
                                                if (pixes != null) {
                                                      // The row stride is the remote width, so pixes must
                                                      // hold at least width_real_remote ×
                                                      // height_real_remote ints (600 × 480 = 288000 by
                                                      // default).
                                                      bitmap.setPixels(pixes, 0, width_real_remote, 0, 0, width_real_remote, height_real_remote);
                                                      onPreviewResult(bitmap);
                                                } else {
                                                      Log.e("parserFrame_live",
                                                              "<<<<<<<<<<<<<<<<<<onFinish" +
                                                                      "  pixes null" +
                                                                      "&times:" +
                                                                      System.currentTimeMillis() + "&dxTime::" + (System.currentTimeMillis() - lastTime)
                                                      );
                                                }

                                          }
                                    } catch (Exception e) {
                                          e.printStackTrace();
                                    }
                              }

                              @Override
                              public void onFinish_file(byte[] reqParam0, boolean success, String localPath) {

                              }

                              @Override
                              public void onReqError() {

                              }
                        }
                  );
                  Request_V2 mRequest_v2 = new Request_V2();
                  mRequest_v2.mBaseRunnable = mBaseRunnable2;
                  mBaseSocketService.doRequest(mRequest_v2);
            } catch (Exception e) {
                  e.printStackTrace();
            }

      }

      private GetFrameThread mGetFrameThread;
      /**
       * Volatile because it can be set from the UI before or after the frame thread exists. It
       * keeps the wanted pause state until that thread is created.
       */
      private volatile boolean mPauseFrameThread;

      /**
       * Starts at most one frame thread; it does nothing while mGetFrameThread is set. The stored
       * pause state is applied before start so that the first loop already honours it.
       */
      private void initGetFrameThread() {
            try {
                  if (mGetFrameThread == null) {
                        mGetFrameThread = new GetFrameThread(getApplication(), new GetFrameThread.GetFrameThreadListener() {
                              @Override
                              public void onFrameTry() {
                                    getOneFrame_Ext();
                              }
                        });
                        mGetFrameThread.setPause(mPauseFrameThread);
                        mGetFrameThread.start();
                  }

            } catch (Exception e) {
                  e.printStackTrace();
            }

      }

      /**
       * Until init data succeeds the thread does not exist; the state is kept and applied when
       * the thread is created.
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
       * Sends the init command. Any failure, whether an unsuccessful reply or an unparsable one,
       * ends in the network error signal, and the frame thread is never started.
       */
      private void initData() {
            Req_InitData mBaseRunnable1 = new Req_InitData(
                    null, null, CmdType_Live.CMD_init.getBytes(), new ServiceListener() {

                  @Override
                  public void onFinish(byte[] reqParam0, boolean success, byte[] respData) {
                        Log.d(TAG, ">>>>>>>>>Req_InitData onFinish" + "  >>>>>>>" + ":" + success);
                        if (success == true) {
                              Parser_InitData parser_initData = new Parser_InitData();
                              boolean suc_init = parser_initData.parserData(respData);
                              Log.d(TAG, ">>>>>>>>>onFinish" + "  suc_init >>>>>>>" + ":" + suc_init);
                              if (suc_init == true) {
                                    // These four parts of mBmp_ExtInf are replaced by the parser's
                                    // objects, so references held from before the init reply no
                                    // longer see updates.
                                    mBmp_ExtInf.mTempMarkBean = parser_initData.mTempMarkBean;
                                    mBmp_ExtInf.index_colorPlane = parser_initData.index_colorPlane;
                                    mBmp_ExtInf.mColorScaleState = parser_initData.mColorScaleState;
                                    mBmp_ExtInf.mImageModeState = parser_initData.mImageModeState;
                                    int pipGeoInit_x = mBmp_ExtInf.mImageModeState.pipGeo.x;
                                    int pipGeoInit_y = mBmp_ExtInf.mImageModeState.pipGeo.y;
                                    int pipGeoInit_w = mBmp_ExtInf.mImageModeState.pipGeo.w;
                                    int pipGeoInit_h = mBmp_ExtInf.mImageModeState.pipGeo.h;
                                    int width_real_local0 = width_real_local;
                                    int height_real_local0 = height_real_local;
                                    int width_real_remote0 = width_real_remote;
                                    int height_real_remote0 = height_real_remote;
                                    // The scale is remote size over local size, and dividing by it
                                    // maps remote coordinates to local ones. With the defaults, x
                                    // scale = 600/640 = 0.9375 and y scale = 1.0, so a box at
                                    // x=300, w=150 becomes x=320, w=160, and y and h stay as they
                                    // are. Casting to int truncates the results.
                                    float mScaleFactor_x = (float) width_real_remote0 / width_real_local0;
                                    float mScaleFactor_y = (float) height_real_remote0 / height_real_local0;
                                    int x_0 = (int) (pipGeoInit_x / mScaleFactor_x);
                                    int y_0 = (int) (pipGeoInit_y / mScaleFactor_y);
                                    int w_0 = (int) (pipGeoInit_w / mScaleFactor_x);
                                    int h_0 = (int) (pipGeoInit_h / mScaleFactor_y);
                                    // The geometry is rewritten in place, so from here on pipGeo
                                    // holds local display coordinates.
                                    mBmp_ExtInf.mImageModeState.pipGeo.x = x_0;
                                    mBmp_ExtInf.mImageModeState.pipGeo.y = y_0;
                                    mBmp_ExtInf.mImageModeState.pipGeo.w = w_0;
                                    mBmp_ExtInf.mImageModeState.pipGeo.h = h_0;
                                    Log.d("pipGeo", ">>>>>>>>pipGeoInit 0>>>>>>>>" +
                                            mScaleFactor_x + "_" +
                                            mScaleFactor_y + "_" +
                                            x_0 + "_" + y_0 + "_" + w_0 + "_" + h_0


                                    );
                                    if (mMyCallback != null) {
                                          mMyCallback.onResult_InitData(true, mBmp_ExtInf);
                                    }
                                    // The frame thread starts only after the host has received the
                                    // init data, so frame results never arrive before
                                    // onResult_InitData.
                                    initGetFrameThread();
                                    return;
                              }

                        }
                        showNetworkErrorDialog();
                  }

                  @Override
                  public void onFinish_file(byte[] reqParam0, boolean success, String localPath) {

                  }

                  @Override
                  public void onReqError() {

                  }
            });
            Request_V2 mRequest_v2 = new Request_V2();
            mRequest_v2.mBaseRunnable = mBaseRunnable1;
            mBaseSocketService.doRequest(mRequest_v2);
      }

      /**
       * postValue lets socket and worker threads signal the UI. Observers get the value on the
       * main thread, and posts made in quick succession may be merged into the last one.
       */
      public MutableLiveData<String> mCallback_showProcess = new MutableLiveData<>();
      public MutableLiveData<String> mCallback_hideProcess = new MutableLiveData<>();
      public MutableLiveData<String> mCallback_showNetworkErrorDialog = new MutableLiveData<>();


      private void destroyGetFrameThread() {
            // A pause left over from before the service stopped is not carried into the next thread.
            mPauseFrameThread = false;
            try {
                  if (mGetFrameThread != null) {
                        mGetFrameThread.onDestroy();
                        mGetFrameThread = null;
                  }
            } catch (Exception e) {
                  e.printStackTrace();
            }

      }

      /**
       * Does nothing if a service already exists. It checks the network first and posts the error
       * signal without connecting. The result of the connection arrives later through
       * mSocketListener.
       */
      public void startService(String ipStr, int port) {
            if (mBaseSocketService == null) {
                  if (!checkNetWorkOK()) {
                        showNetworkErrorDialog();
                        return;
                  }
                  showProgressDialog("Connecting.....");
                  mBaseSocketService = new SocketService_V2(getApplication());
                  mBaseSocketService.startService(ipStr, port, mSocketListener);
            }
      }

      /**
       * The socket is closed and its reference cleared before the frame thread is destroyed. A
       * second call finds both null and only resets the pause flag.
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

      private boolean checkIpOK(String ipStr) {

            return true;
      }

      private void handle_onReceivedData() {
      }

      /**
       * Starts at construction time and is then updated by each frame reply. Only the frame
       * throttle and the log lines read it.
       */
      long lastTime = System.currentTimeMillis();


      /**
       * Volatile because socket callbacks write it and the frame thread reads it.
       */
      protected volatile boolean onConnected;


      private boolean checkNetWorkOK() {

            return WifiAdmin.checketNetOK(getApplication());
      }

      private void updateDeviceName(String deviceName) {

      }

      private void showNetworkErrorDialog() {
            if (mCallback_showNetworkErrorDialog != null) {
                  mCallback_showNetworkErrorDialog.postValue("");
            }

      }

      public VModelMain(Application application) {
            super(application);
      }

      Bitmap bitmap = null;

      /**
       * The parameter shadows the bitmap field, so this forwards exactly what it is given,
       * including null.
       */
      public void onPreviewResult(Bitmap bitmap) {
            {
                  if (mMyCallback != null) {
                        mMyCallback.onResult_LiveData(true, bitmap, mBmp_ExtInf);
                  }
            }
      }

      /**
       * Re-sends the field, meaning the last decoded frame, or null if no frame has been decoded
       * yet, along with the current mBmp_ExtInf.
       */
      public void resetLastBitmap() {
            if (mMyCallback != null) {
                  mMyCallback.onResult_LiveData(true, bitmap, mBmp_ExtInf);
            }
      }

      public MutableLiveData<Bitmap> mLiveData_Bitmap = new MutableLiveData<>();

      public MutableLiveData<Bitmap> getLiveData_Bitmap() {
            return mLiveData_Bitmap;
      }

      private void showProgressDialog(String content) {
            if (mCallback_showProcess != null) {
                  mCallback_showProcess.postValue(content);
            }
      }

      private void hideProgressDialog(String content) {

            if (mCallback_hideProcess != null) {
                  mCallback_hideProcess.postValue(content);
            }
      }

      /**
       * Called directly on the thread that delivers the socket reply, not through LiveData, so
       * implementations must hand UI work over themselves.
       */
      public interface MyCallback {
            void onResult_InitData(boolean success, Bmp_ExtInf bmp_extinf);

            void onResult_LiveData(boolean success, Bitmap value, Bmp_ExtInf bmp_extinf);

      }

      /**
       * Closes the socket and ends the frame thread when the view model is discarded, so neither
       * outlives its owner.
       */
      @Override
      protected void onCleared() {

            stopService();
            super.onCleared();
      }
}
