/*
 * Switches the image mode on the device and, for the picture-in-picture mode, puts a draggable,
 * resizable frame on the camera panel that tracks the inset's geometry. The chosen mode is written
 * into the shared image-mode state, and a mode command goes out first when sending is asked for.
 * Each later move or resize writes local pixel coordinates back into the stored geometry and, if
 * sending was asked for, sends them scaled to device resolution as a binary packet. Any other mode
 * clears the frame group, and every socket request runs with the frame thread paused.
 */
package com.mitezo.uti165bj.home;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.bean.MenuID;
import com.mitezo.uti165bj.socket.cmd.CmdType_Live;
import com.mitezo.uti165bj.socket.request.Req_SendOnly;
import com.mitezo.uti165bj.socket.v2.Request_V2;

/**
 * 图像模式改变
 */
public class Handler_ImgMode {
    Context mContext;
    VModelMain modelMain;
    CameraPanel mCameraPanel;
    String TAG = "Handler_ImgMode";

    public Handler_ImgMode(VModelMain modelMain, CameraPanel cameraPanel) {
        this.modelMain = modelMain;
        this.mCameraPanel = cameraPanel;
        this.mContext = modelMain.getApplication();
    }


    /**
     * With isNeedSend false only local state and the overlay change; no command is sent now or
     * from later drags, because the listener captures the same flag.
     */
    public void handleImgModeChange(int imageSelect, boolean isNeedSend) {
        try {
            modelMain.mBmp_ExtInf.mImageModeState.imageSelect = imageSelect;
            Bmp_ExtInf mBmp_ExtInf = modelMain.mBmp_ExtInf;

            if (isNeedSend) {
                doRequest(imageSelect);
            }

            if (imageSelect == MenuID.ImgMode.Type_inner && mBmp_ExtInf.mImageModeState != null) {
                FocusView line = new FocusView(mContext);
                line.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_rect_pip));
                line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                int padding = DeviceUtil.dip2px(mContext, 0);

                // The frame starts from the stored inset geometry in local view pixels; with
                // padding 0 the box equals pipGeo exactly.
                DataObj baseObj = new DataObj();
                baseObj.left = mBmp_ExtInf.mImageModeState.pipGeo.x - padding;
                baseObj.top = mBmp_ExtInf.mImageModeState.pipGeo.y - padding;
                baseObj.right = baseObj.left + mBmp_ExtInf.mImageModeState.pipGeo.w + padding;
                baseObj.bottom = baseObj.top + mBmp_ExtInf.mImageModeState.pipGeo.h + padding;
                baseObj.isFixedSize = false;
                baseObj.whitebg = false;
                baseObj.type = 3;

                int defaultSize = DeviceUtil.dip2px(mContext, 100);
                int defaultPosX;
                int defaultPosY;
                int de_w = mBmp_ExtInf.mImageModeState.pipGeo.w;
                int de_h = mBmp_ExtInf.mImageModeState.pipGeo.h;
                Log.d("pipGeo", ">>>>>>>>pipGeoInit 1>>>>>>>>" + de_w + "_" + de_h);
                // Only when both width and height are below the default size is the box replaced
                // by a centred square; with a 300 px default and a 1080x1920 view it runs from
                // (390, 810) to (690, 1110). If only one side is small, the stored geometry is
                // kept.
                if (de_w < defaultSize && de_h < defaultSize) {
                    int wReal = modelMain.width_real_local;
                    int hReal = modelMain.height_real_local;
                    defaultPosX = wReal / 2 - defaultSize / 2;
                    defaultPosY = hReal / 2 - defaultSize / 2;
                    baseObj.left = defaultPosX - padding;
                    baseObj.top = defaultPosY - padding;
                    baseObj.right = baseObj.left + defaultSize + padding;
                    baseObj.bottom = baseObj.top + defaultSize + padding;
                    Log.d("pipGeo", ">>>>>>>>pipGeoInit 2>>>>>>>>" + baseObj.left + "_" + baseObj.right + "_" + baseObj.top + "_" + baseObj.bottom);

                }


                // The listener keeps pipGeo in step with the frame: after each layout change it
                // stores left and top, with width as right minus left and height as bottom minus
                // top.
                mCameraPanel.drag_view.addDragView_B(line, baseObj, defaultSize / 2, defaultSize / 2, new MoveLayout.MovedListener() {
                    @Override
                    public void onLayout(DataObj baseObj, int index, int left, int right, int top, int bottom) {
                        mBmp_ExtInf.mImageModeState.pipGeo.x = left;
                        mBmp_ExtInf.mImageModeState.pipGeo.y = top;
                        mBmp_ExtInf.mImageModeState.pipGeo.w = (right - left);
                        mBmp_ExtInf.mImageModeState.pipGeo.h = (bottom - top);

                        if (isNeedSend) {
                            int x = mBmp_ExtInf.mImageModeState.pipGeo.x;
                            int y = mBmp_ExtInf.mImageModeState.pipGeo.y;
                            int w = mBmp_ExtInf.mImageModeState.pipGeo.w;
                            int h = mBmp_ExtInf.mImageModeState.pipGeo.h;
                            doRequest_pigGeo(x, y, w, h);
                        }
                    }
                });

                // This first send uses pipGeo as stored, not the centred default box set on
                // baseObj above.
                if (isNeedSend) {
                    doRequest_pigGeo(mBmp_ExtInf.mImageModeState.pipGeo.x, mBmp_ExtInf.mImageModeState.pipGeo.y, mBmp_ExtInf.mImageModeState.pipGeo.w, mBmp_ExtInf.mImageModeState.pipGeo.h);
                }

            } else {
                // Any mode other than the inset mode removes the frame group, so leaving that mode
                // drops the frame.
                mCameraPanel.drag_view.cleanGroup_B();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The pause is lifted in finally, so a throwing request never leaves frame processing paused.
     */
    private void doRequest(int imageSelect) {
        try {
            String cmd_ColorPlane = CmdType_Live.CMD_imgModel + "+" + imageSelect;
            Req_SendOnly mBaseRunnable = new Req_SendOnly(null, null, cmd_ColorPlane, null);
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

    private void doRequest_pigGeo(int x, int y, int w, int h) {

        try {
            int w_local = modelMain.width_real_local;
            int h_local = modelMain.height_real_local;
            int w_remote = modelMain.width_real_remote;
            int h_remote = modelMain.height_real_remote;

            // Converts local view pixels to device pixels per axis; with a local width of 1080 and
            // a remote width of 256, x = 540 becomes 128, and the int cast truncates any fraction.
            float scale_w = (float) w_remote / w_local;
            float scale_h = (float) h_remote / h_local;
            int x_real = (int) (x * scale_w);
            int y_real = (int) (y * scale_h);
            int w_real = (int) (w * scale_w);
            int h_real = (int) (h * scale_h);

            Log.d(TAG, ">>>>>>>>>>doRequest_pigGeo>>>>>>>>" + x_real + "_" + y_real + "_" + w_real + "_" + h_real);

            // This packet carries no text command; the raw bytes are set on the request instead.
            byte[] sendData = genSendByte_pigGeo(x_real, y_real, w_real, h_real);
            Req_SendOnly mBaseRunnable = new Req_SendOnly(null, null, null, null);
            mBaseRunnable.sendData = sendData;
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

    /**
     * Builds the packet as command bytes, a four-byte length, four two-byte fields for x, y, w and
     * h, and the trailing bytes of t. On failure it returns an empty array, which the caller still
     * sends.
     */
    private byte[] genSendByte_pigGeo(int x, int y, int w, int h) {
        try {
            byte[] cmdByte = CmdType_Live.CMD_pipRectMove.getBytes();
            byte[] contenLenthByte = new byte[4];
            String t = "/n/a";
            byte[] tByte = t.getBytes();

            int x_int = x;
            int y_int = y;
            int w_int = w;
            int h_int = h;
            // The length field counts the command bytes, twelve bytes and the trailer, and is
            // written as the four bytes from int2bytes_Big.
            int ss = cmdByte.length + 12 + tByte.length;
            byte[] x_byte_temp = ByteUtil.int2bytes_Big(x_int);
            // Each value keeps only bytes 3 then 2 of its four-byte form, in that order, so
            // anything beyond two bytes is dropped and the kept pair is reversed relative to the
            // source array.
            byte[] x_byte = new byte[2];
            x_byte[0] = x_byte_temp[3];
            x_byte[1] = x_byte_temp[2];
            byte[] y_byte_temp = ByteUtil.int2bytes_Big(y_int);
            byte[] y_byte = new byte[2];
            y_byte[0] = y_byte_temp[3];
            y_byte[1] = y_byte_temp[2];

            byte[] w_byte_temp = ByteUtil.int2bytes_Big(w_int);
            byte[] w_byte = new byte[2];
            w_byte[0] = w_byte_temp[3];
            w_byte[1] = w_byte_temp[2];

            byte[] h_byte_temp = ByteUtil.int2bytes_Big(h_int);
            byte[] h_byte = new byte[2];
            h_byte[0] = h_byte_temp[3];
            h_byte[1] = h_byte_temp[2];

            System.arraycopy(ByteUtil.int2bytes_Big(ss), 0, contenLenthByte, 0, contenLenthByte.length);

            byte[] xx = ByteUtil.byteMergerAll(cmdByte, contenLenthByte, x_byte, y_byte, w_byte, h_byte, tByte);
            return xx;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }


    /**
     * Sends measurement parameter 6 with the given rate. The 100 ms sleep happens while the frame
     * thread is paused, and an interrupt during it skips the send but still resumes frames through
     * finally.
     */
    public void doRequest_fuse(int rate) {
        try {
            String cmd = CmdType_Live.CMD_measParam + "+6+" + rate;
            Req_SendOnly mBaseRunnable = new Req_SendOnly(null, null, cmd, null);
            Request_V2 request = new Request_V2();
            request.mBaseRunnable = mBaseRunnable;
            modelMain.setPauseFrameThread(true);
            try {
                Thread.sleep(100);
                modelMain.mBaseSocketService.doRequest(request);
            } finally {
                modelMain.setPauseFrameThread(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
