/*
 * Applies an image-mode choice and, for the Type_inner mode, places a draggable picture-in-picture
 * rectangle whose moves are sent to the remote side. handleImgModeChange writes the mode into the
 * shared mBmp_ExtInf state and optionally sends the mode command. It then either adds the
 * rectangle through drag_view.addDragView_B or clears that group with cleanGroup_B. Each later
 * move or resize updates pipGeo and, when sending is enabled, goes through doRequest_pigGeo, which
 * scales the coordinates, and genSendByte_pigGeo, which packs them into a binary frame. Every send
 * pauses the model's frame thread and resumes it in a finally block.
 */
package com.mitezo.uti320v.home;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.bean.Bmp_ExtInf;
import com.mitezo.uti320v.bean.MenuID;
import com.mitezo.uti320v.socket.cmd.CmdType_Live;
import com.mitezo.uti320v.socket.request.Req_SendOnly;
import com.mitezo.uti320v.socket.v2.Request_V2;

public class Handler_ImgMode {

    String TAG = "Handler_ImgMode";
    Context mContext;
    CameraPanel mCameraPanel;
    VModelMain modelMain;

    public Handler_ImgMode(VModelMain viewModel, CameraPanel cameraPanel) {
        this.modelMain = viewModel;
        this.mCameraPanel = cameraPanel;
        this.mContext = viewModel.getApplication();
    }

    /**
     * When isDoProc is false, only local state and the overlay change, with no socket traffic. The
     * move listener captures the same flag, so it also gates the geometry sends.
     */
    public void handleImgModeChange(int imgMode, boolean isDoProc) {
        try {
            modelMain.mBmp_ExtInf.mImageModeState.imageSelect = imgMode;
            Bmp_ExtInf mBmp_ExtInf = modelMain.mBmp_ExtInf;
            if (isDoProc)
                doRequest(imgMode);

            if (imgMode == MenuID.ImgMode.Type_inner) {
                if (mBmp_ExtInf.mImageModeState != null) {

                    // Identifylen is 0, so the margin is 0 and the box equals pipGeo. With a
                    // nonzero margin, the left and top edges move outward by it while right and
                    // bottom stay at x+w and y+h.
                    int Identifylen = 0;
                    FocusView pipView = new FocusView(this.mContext);
                    pipView.setBackground(this.mContext.getDrawable(R.drawable._com_shap_obj_rect_pip));

                    pipView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    int limitCroodFdw = DeviceUtil.dip2px(this.mContext, Identifylen);
                    DataObj pipObj = new DataObj();
                    pipObj.left = mBmp_ExtInf.mImageModeState.pipGeo.x - limitCroodFdw;
                    pipObj.top = mBmp_ExtInf.mImageModeState.pipGeo.y - limitCroodFdw;
                    pipObj.right = pipObj.left + mBmp_ExtInf.mImageModeState.pipGeo.w + limitCroodFdw;
                    pipObj.bottom = pipObj.top + mBmp_ExtInf.mImageModeState.pipGeo.h + limitCroodFdw;
                    pipObj.isFixedSize = false;
                    pipObj.whitebg = false;
                    pipObj.type = 3;

                    // 100dp in pixels is the fallback size, and half of it becomes the two extra
                    // arguments to addDragView_B.
                    int pipDefSize = DeviceUtil.dip2px(this.mContext, 100.0f);
                    int pipW = mBmp_ExtInf.mImageModeState.pipGeo.w;
                    int pipH = mBmp_ExtInf.mImageModeState.pipGeo.h;
                    Log.d("pipGeo", ">>>>>>>>pipGeoInit 1>>>>>>>>" + pipW + "_" + pipH);

                    // Too small: center a default-sized picture-in-picture rectangle
                    if (pipW < pipDefSize && pipH < pipDefSize) {
                        // Both dimensions must be under 100dp. For example, on a 1080x1920 local
                        // view with pipDefSize 300, the box becomes left 390, top 810, right 690
                        // and bottom 1110.
                        int deviceWidth = this.modelMain.width_real_local;
                        int deviceHeight = this.modelMain.height_real_local;
                        pipObj.left = (deviceWidth / 2) - (pipDefSize / 2) - limitCroodFdw;
                        pipObj.top = (deviceHeight / 2) - (pipDefSize / 2) - limitCroodFdw;
                        pipObj.right = pipObj.left + pipDefSize + limitCroodFdw;
                        pipObj.bottom = pipObj.top + pipDefSize + limitCroodFdw;
                        Log.d("pipGeo", ">>>>>>>>pipGeoInit 2>>>>>>>>" + pipObj.left + "_" + pipObj.right + "_" + pipObj.top + "_" + pipObj.bottom);
                    }


                    // The listener receives edges in l, r, t, b order. pipGeo keeps local view
                    // pixels, with width and height taken as differences, and only the send
                    // converts them to the remote scale.
                    mCameraPanel.drag_view.addDragView_B(pipView, pipObj, pipDefSize / 2, pipDefSize / 2, new MoveLayout.MovedListener() {
                        @Override
                        public void onLayout(DataObj dataObj, int id, int l, int r, int t, int b) {
                            mBmp_ExtInf.mImageModeState.pipGeo.x = l;
                            mBmp_ExtInf.mImageModeState.pipGeo.y = t;
                            mBmp_ExtInf.mImageModeState.pipGeo.w = r - l;
                            mBmp_ExtInf.mImageModeState.pipGeo.h = b - t;
                            if (isDoProc)
                                doRequest_pigGeo(l, t, mBmp_ExtInf.mImageModeState.pipGeo.w, mBmp_ExtInf.mImageModeState.pipGeo.h);


                        }
                    });

                }

            } else {
                // Any other mode removes the rectangle group. The mode command above is still sent
                // first when isDoProc is true.
                mCameraPanel.drag_view.cleanGroup_B();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends CMD_imgModel plus "+" and the mode as text. Resuming the frame thread in finally keeps
     * it from staying paused if the socket call throws.
     */
    private void doRequest(int imgMode) {
        try {


            String cmd = CmdType_Live.CMD_imgModel + "+" + imgMode;

            Req_SendOnly sendReq = new Req_SendOnly(null, null, cmd, null);

            Request_V2 request = new Request_V2();
            request.mBaseRunnable = sendReq;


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

    private void doRequest_pigGeo(int left, int top, int width, int height) {
        try {

            // Scale local view coordinates to the remote image size
            int deviceWidth = this.modelMain.width_real_local;
            int deviceHeight = this.modelMain.height_real_local;
            int bmpWidth = this.modelMain.width_real_remote;
            int bmpHeight = this.modelMain.height_real_remote;
            // The ratios are computed in float, e.g. remote 640 over local 1280 gives 0.5, so a
            // left of 401 becomes x 200 after the int cast truncates.
            float cex_x = bmpWidth / (float) deviceWidth;
            float cex_y = bmpHeight / (float) deviceHeight;
            int x = (int) (left * cex_x);
            int w = (int) (width * cex_x);
            int h = (int) (height * cex_y);
            Log.d(TAG, ">>>>>>>>>>doRequest_pigGeo>>>>>>>>" + x + "_" + (int) (top * cex_y) + "_" + w + "_" + h);
            byte[] bytes = genSendByte_pigGeo(x, (int) (top * cex_y), w, h);
            // No text command is used here; the packed bytes travel in sendData instead.
            Req_SendOnly sendReq = new Req_SendOnly(null, null, null, null);
            sendReq.sendData = bytes;

            Request_V2 request = new Request_V2();
            request.mBaseRunnable = sendReq;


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
     * The frame is laid out as command bytes, a 4-byte length, four 2-byte values x, y, w and h,
     * and then the trailing temp bytes.
     */
    private byte[] genSendByte_pigGeo(int x, int y, int w, int h) {
        try {


            byte[] bytes_cmd = CmdType_Live.CMD_pipRectMove.getBytes();
            byte[] bytes_len = new byte[4];
            byte[] temp = "/n/a".getBytes();

            // Each value is sent as two little-endian bytes
            byte[] bytes_x = ByteUtil.int2bytes_Big(x);
            // With int2bytes_Big returning four bytes most significant first, indices 3 and 2 keep
            // the low 16 bits. For example, x 300 (0x012C) becomes {0x2C, 0x01}, and negative
            // values or values above 65535 lose their upper bits.
            byte[] bytes_x_2 = new byte[]{bytes_x[3], bytes_x[2]};

            byte[] bytes_y = ByteUtil.int2bytes_Big(y);
            byte[] bytes_y_2 = new byte[]{bytes_y[3], bytes_y[2]};

            byte[] bytes_w = ByteUtil.int2bytes_Big(w);
            byte[] bytes_w_2 = new byte[]{bytes_w[3], bytes_w[2]};

            byte[] bytes_h = ByteUtil.int2bytes_Big(h);
            byte[] bytes_h_2 = new byte[]{bytes_h[3], bytes_h[2]};

            // 12 covers the 4-byte length field plus the 8 value bytes, so this length equals the
            // size of the whole frame.
            byte[] bytes_data = ByteUtil.int2bytes_Big(bytes_cmd.length + 12 + temp.length);
            System.arraycopy(bytes_data, 0, bytes_len, 0, 4);

            byte[] sendByte = ByteUtil.byteMergerAll(
                    bytes_cmd, bytes_len, bytes_x_2,
                    bytes_y_2,
                    bytes_w_2,
                    bytes_h_2,
                    temp);

            return sendByte;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any packing error an empty array is returned, and doRequest_pigGeo still sends it.
        return new byte[]{};
    }

    /**
     * Sends CMD_measParam with the fixed field 6 and the alpha, e.g. alpha 128 gives
     * CMD_measParam+6+128. The 100 ms sleep runs after the frame thread is paused and before the
     * send.
     */
    public void doRequest_fuse(int alpha) {
        try {


            String cmd = CmdType_Live.CMD_measParam + "+6" + "+" + alpha;

            Req_SendOnly sendReq = new Req_SendOnly(null, null, cmd, null);

            Request_V2 request = new Request_V2();
            request.mBaseRunnable = sendReq;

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
