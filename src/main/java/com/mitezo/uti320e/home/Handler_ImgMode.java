/*
 * Applies an image-mode change and manages the picture-in-picture box. handleImgModeChange records
 * the mode in mBmp_ExtInf and may tell the device. For the inner (PiP) mode it places a draggable
 * rectangle, built from pipGeo, on the camera panel's drag view; any other mode clears that group.
 * Each move or resize of the box writes the new bounds back into pipGeo and, when isCallBack is
 * set, sends them to the device. Geometry is scaled from local to remote pixel sizes and packed
 * into a byte command. Each send pauses the frame thread and resumes it in a finally block.
 */
package com.mitezo.uti320e.home;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.bean.MenuID;
import com.mitezo.uti320e.socket.cmd.CmdType_Live;
import com.mitezo.uti320e.socket.request.Req_SendOnly;
import com.mitezo.uti320e.socket.v2.Request_V2;

public class Handler_ImgMode {
    String TAG = "Handler_ImgMode";
    Context mContext;
    VModelMain modelMain;
    CameraPanel mCameraPanel;

    public Handler_ImgMode(VModelMain m, CameraPanel camera) {
        this.modelMain = m;
        this.mCameraPanel = camera;
        this.mContext = modelMain.getApplication();
    }

    /**
     * isCallBack picks between telling the device (true) and only updating the local state and
     * overlay (false). The same flag also controls whether later drags send geometry.
     */
    public void handleImgModeChange(int imageMode, boolean isCallBack) {
        try {
            // The selected mode is stored before any request, so local state changes whatever
            // isCallBack is.
            modelMain.mBmp_ExtInf.mImageModeState.imageSelect = imageMode;
            Bmp_ExtInf m = modelMain.mBmp_ExtInf;
            // The mode command goes out before the PiP box is built, so the device switches modes
            // first.
            if (isCallBack)
                doRequest(imageMode);

            // The box is built from the current pipGeo values, which hold the last known PiP
            // rectangle.
            if (imageMode == MenuID.ImgMode.Type_inner && m.mImageModeState != null) {
                View tv_popup = new FocusView(mContext); // 画中画点
                tv_popup.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_rect_pip));
                // The box is drawn in software, not in a hardware layer.
                tv_popup.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 软件渲染
                // cornersize widens the box by the same amount on every side around pipGeo.
                int cornersize = DeviceUtil.dip2px(mContext, 0);
                DataObj dataObj = new DataObj();
                dataObj.left = m.mImageModeState.pipGeo.x - cornersize;
                dataObj.top = m.mImageModeState.pipGeo.y - cornersize;
                dataObj.right = dataObj.left + m.mImageModeState.pipGeo.w + cornersize;
                dataObj.bottom = dataObj.top + m.mImageModeState.pipGeo.h + cornersize;
                dataObj.isFixedSize = false;
                dataObj.whitebg = false;
                dataObj.type = 3;

                // pipSize is 100 dp in pixels; a stored PiP smaller than this in both width and
                // height is replaced with a default square.
                int pipSize = DeviceUtil.dip2px(mContext, 100);
                int pW = m.mImageModeState.pipGeo.w;
                int pH = m.mImageModeState.pipGeo.h;
                Log.d("pipGeo", ">>>>>>>>pipGeoInit 1>>>>>>>>" + pW + "_" + pH);
                // Both dimensions must be below pipSize; if only one is, the stored geometry is
                // kept.
                if (pW < pipSize && pH < pipSize) {
                    int width_local = modelMain.width_real_local;
                    int height_local = modelMain.height_real_local;
                    // The default square is centred in the local view. With a 1080 x 1920 view and
                    // pipSize 300, the box runs from left 390, top 810 to right 690, bottom 1110.
                    dataObj.left = width_local / 2 - pipSize / 2 - cornersize;
                    dataObj.top = height_local / 2 - pipSize / 2 - cornersize;
                    dataObj.right = dataObj.left + pipSize + cornersize;
                    dataObj.bottom = dataObj.top + pipSize + cornersize;
                    Log.d("pipGeo", ">>>>>>>>pipGeoInit 2>>>>>>>>" + dataObj.left + "_" + dataObj.right + "_" + dataObj.top + "_" + dataObj.bottom);
                }


                // pipSize / 2 is passed for both extra arguments. The listener receives every new
                // layout of the box.
                mCameraPanel.drag_view.addDragView_B(tv_popup, dataObj, pipSize / 2, pipSize / 2, new MoveLayout.MovedListener() {
                    @Override
                    public void onLayout(DataObj dataObj1, int layoutType, int l, int r, int t, int b) {
                        // pipGeo keeps local pixel coordinates; they are scaled to the remote size
                        // only when sent.
                        m.mImageModeState.pipGeo.x = l;
                        m.mImageModeState.pipGeo.y = t;
                        m.mImageModeState.pipGeo.w = r - l;
                        m.mImageModeState.pipGeo.h = b - t;
                        // Geometry is only sent in callback mode, so a local-only apply never
                        // sends drag updates.
                        if (isCallBack) {
                            doRequest_pigGeo(l, t, m.mImageModeState.pipGeo.w, m.mImageModeState.pipGeo.h);
                        }

                    }
                });
            } else {
                // For every mode except inner, cleanGroup_B is called on the drag view.
                mCameraPanel.drag_view.cleanGroup_B();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*画中画切换*/
    private void doRequest(int imageMode) {
        try {
            String cmd = CmdType_Live.CMD_imgModel + "+" + imageMode;
            Req_SendOnly mBaseRunnable = new Req_SendOnly(null, null, cmd, null);
            Request_V2 request = new Request_V2();
            request.mBaseRunnable = mBaseRunnable;
            // The frame thread is paused while the request is queued; finally resumes it even if
            // doRequest throws.
            modelMain.setPauseFrameThread(true);
            try {
                modelMain.mBaseSocketService.doRequest(request);
            } finally {
                modelMain.setPauseFrameThread(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doRequest_pigGeo(int x, int y, int w, int h) {
        try {
            int width_local = modelMain.width_real_local;
            int height_local = modelMain.height_real_local;

            int width_remot = modelMain.width_real_remote;
            int height_remot = modelMain.height_real_remote;
            // The scale factors map local view pixels to the remote image size. For example, with
            // local width 1080 and remote width 256, wScale is about 0.237, so x = 540 becomes
            // 128.
            float wScale = (float) width_remot / width_local;
            float hScale = (float) height_remot / height_local;
            // The int casts truncate, so a scaled value may come out one pixel smaller than exact
            // rounding would give.
            int x_view = (int) (x * wScale);
            int y_view = (int) (y * hScale);
            int w_view = (int) (w * wScale);
            int h_view = (int) (h * hScale);

            Log.d(TAG, ">>>>>>>>>>doRequest_pigGeo>>>>>>>>" + x_view + "_" + y_view + "_" + w_view + "_" + h_view);
            // If packing fails, this is an empty array and that empty payload is still sent.
            byte[] mySendBytes = genSendByte_pigGeo(x_view, y_view, w_view, h_view);
            // No command string is passed here; the raw bytes in sendData are the request.
            Req_SendOnly mBaseRunnable = new Req_SendOnly(null, null, null, null);
            mBaseRunnable.sendData = mySendBytes;

            Request_V2 request = new Request_V2();
            request.mBaseRunnable = mBaseRunnable;
            modelMain.setPauseFrameThread(true);
            try {
                modelMain.mBaseSocketService.doRequest(request);
            } finally {
                modelMain.setPauseFrameThread(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*手动发送byte数组*/
    private byte[] genSendByte_pigGeo(int x, int y, int w, int h) {
        // The empty array is what gets returned when any step below throws.
        byte[] mySendBytes = new byte[0];
        try {
            byte[] cmdBytes = CmdType_Live.CMD_pipRectMove.getBytes();
            // The length field is filled from dataLen further down.
            byte[] dataLen_Bytes = new byte[4]; /*总长*/
            byte[] reserve_Bytes = "/n/a".getBytes();

            byte[] x_Bytes = ByteUtil.int2bytes_Big(x);
            // Each value is cut to two of the four bytes from int2bytes_Big (index 3 then index
            // 2), so only 16 bits of each coordinate are sent.
            byte[] xx = new byte[]{x_Bytes[3], x_Bytes[2]};

            byte[] y_Bytes = ByteUtil.int2bytes_Big(y);
            byte[] yy = new byte[]{y_Bytes[3], y_Bytes[2]};

            byte[] w_Bytes = ByteUtil.int2bytes_Big(w);
            byte[] ww = new byte[]{w_Bytes[3], w_Bytes[2]};

            byte[] h_Bytes = ByteUtil.int2bytes_Big(h);
            byte[] hh = new byte[]{h_Bytes[3], h_Bytes[2]};


            // 12 is the 4-byte length field plus four 2-byte values, so the length counts the
            // whole packet, including itself. With the 4-byte reserve this is the command length
            // plus 16.
            byte[] dataLen = ByteUtil.int2bytes_Big(cmdBytes.length + 12 + reserve_Bytes.length);
            System.arraycopy(dataLen, 0, dataLen_Bytes, 0, 4);

            // Order on the wire is command, length, x, y, w, h, then the reserve bytes.
            mySendBytes = ByteUtil.byteMergerAll(cmdBytes, dataLen_Bytes, xx, yy, ww, hh, reserve_Bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mySendBytes;
    }


}
