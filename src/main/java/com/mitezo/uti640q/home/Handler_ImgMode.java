/*
 * Applies an image-mode choice by storing it in the model's image-mode state and optionally
 * sending it to the device. For picture-in-picture it places a resizable frame on the camera
 * panel's drag view; any other mode clears that frame group. Moving the frame calls back through a
 * MovedListener, which rewrites pipGeo in local pixels. When callbacks are on, the listener also
 * scales the rectangle to the remote resolution and sends it as a binary command. Each send pauses
 * the model's frame thread and waits 100 ms before sending, then resumes the thread in a finally
 * block.
 */
package com.mitezo.uti640q.home;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti640q.R;
import com.mitezo.uti640q.bean.Bmp_ExtInf;
import com.mitezo.uti640q.bean.MenuID;
import com.mitezo.uti640q.socket.cmd.CmdType_Live;
import com.mitezo.uti640q.socket.request.Req_SendOnly;
import com.mitezo.uti640q.socket.v2.Request_V2;

import java.nio.charset.StandardCharsets;

public class Handler_ImgMode {
    String TAG = "Handler_ImgMode";
    VModelMain modelMain;
    Context mContext;
    CameraPanel mCameraPanel;

    public Handler_ImgMode(VModelMain modelMain, CameraPanel cameraPanel) {
        this.modelMain = modelMain;
        this.mCameraPanel = cameraPanel;

        mContext = modelMain.getApplication();
    }


    /**
     * 图像模式改变
     */
    public void handleImgModeChange(int mode, boolean needCallBack) {

        try {
            //保存
            modelMain.mBmp_ExtInf.mImageModeState.imageSelect = mode;

            Bmp_ExtInf bmp_extInf = modelMain.mBmp_ExtInf;

            //远程请求
            if (needCallBack) {

                doRequest(mode);

            }

            //本地处理: 画中画
            if (mode == MenuID.ImgMode.Type_inner && bmp_extInf.mImageModeState != null) {

                Context context = mContext;
                //画中画
                FocusView dragViewRect = new FocusView(context);
                dragViewRect.setBackground(context.getDrawable(R.drawable._com_shap_obj_rect_pip));
                dragViewRect.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                int dePadding = DeviceUtil.dip2px(context, 0);

                DataObj data = new DataObj();

                // The frame starts at the stored pipGeo rectangle. dePadding, converted from 0 dp,
                // is subtracted from the origin and added to the far edges.
                data.left = bmp_extInf.mImageModeState.pipGeo.x - dePadding;
                data.top = bmp_extInf.mImageModeState.pipGeo.y - dePadding;
                data.right = data.left + bmp_extInf.mImageModeState.pipGeo.w + dePadding;
                data.bottom = data.top + bmp_extInf.mImageModeState.pipGeo.h + dePadding;
                data.isFixedSize = false;
                data.whitebg = false;
                data.type = 3;

                // wh is 100 dp in pixels.
                int wh = DeviceUtil.dip2px(context, 100);
                int initW = bmp_extInf.mImageModeState.pipGeo.w;
                int initH = bmp_extInf.mImageModeState.pipGeo.h;

                Log.d("pipGeo", ">>>>>>>>pipGeoInit 1>>>>>>>>" + initW + "_" + initH);

                // A stored rectangle is replaced by a centered wh x wh square only when both sides
                // are under wh; if just one is, the stored rectangle is kept. With dePadding 0, a
                // local size of 1280 x 720 and wh 200, the square is left 540, top 260, right 740,
                // bottom 460.
                if (initW < wh && initH < wh) {
                    int w_temp = modelMain.width_real_local;
                    int h_temp = modelMain.height_real_local;

                    //位置
                    data.left = w_temp / 2 - wh / 2 - dePadding;
                    data.top = h_temp / 2 - wh / 2 - dePadding;
                    data.right = data.left + wh + dePadding;
                    data.bottom = data.top + wh + dePadding;

                    Log.d("pipGeo", ">>>>>>>>pipGeoInit 2>>>>>>>>" + data.left + "_" + data.right + "_" + data.top + "_" + data.bottom);
                }

                // The listener captures bmp_extInf and needCallBack, so every later drag of this
                // frame uses the values from this call.
                mCameraPanel.drag_view.addDragView_B(dragViewRect, data, wh / 2, wh / 2, new MoveLayout.MovedListener() {
                    @Override
                    public void onLayout(DataObj dataObj, int index, int l, int r, int t, int b) {
                        //保存范围
                        bmp_extInf.mImageModeState.pipGeo.x = l;
                        bmp_extInf.mImageModeState.pipGeo.y = t;

                        bmp_extInf.mImageModeState.pipGeo.w = r - l;
                        bmp_extInf.mImageModeState.pipGeo.h = b - t;

                        //请求
                        if (needCallBack) {
                            doRequest_pigGeo(l, t, r - l, b - t);
                        }
                    }
                });

            } else {
                mCameraPanel.drag_view.cleanGroup_B();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 远程请求
     */
    private void doRequest(int mode) {
        try {
            String cmd_temp = CmdType_Live.CMD_imgModel;
            String cmd = cmd_temp + "+" + mode;

            Req_SendOnly req = new Req_SendOnly(null, null, cmd.getBytes(StandardCharsets.UTF_8), null);
            Request_V2 r = new Request_V2();
            r.mBaseRunnable = req;

            // The frame thread is paused around the send, and the 100 ms sleep runs on the calling
            // thread. If the sleep is interrupted, the send is skipped, but finally still resumes
            // the thread.
            modelMain.setPauseFrameThread(true);
            try {
                Thread.sleep(100);
                modelMain.mBaseSocketService.doRequest(r);
            } finally {
                modelMain.setPauseFrameThread(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送画中画坐标
     */
    private void doRequest_pigGeo(int x, int y, int w, int h) {

        try {
            int real_W_local = modelMain.width_real_local;
            int real_H_local = modelMain.height_real_local;

            //线上 APP 上的分辨率
            int real_W = modelMain.width_real_remote;
            int real_H = modelMain.height_real_remote;

            //宽度 相比
            float scW = (float) real_W / (float) real_W_local;
            float scH = (float) real_H / (float) real_H_local;

            int x_temp = (int) ((float) x * scW);
            int y_temp = (int) ((float) y * scH);

            int w_temp = (int) ((float) w * scW);
            int h_temp = (int) ((float) h * scH);

            Log.d(TAG, ">>>>>>>>>>doRequest_pigGeo>>>>>>>>" + x_temp + "_" + y_temp + "_" + w_temp + "_" + h_temp);


            byte[] cmdBytes = genSendByte_pigGeo(x_temp, y_temp, w_temp, h_temp);

            // The binary frame goes into sendData, not into the constructor's byte argument that
            // the text commands use.
            Req_SendOnly reqTemp = new Req_SendOnly(null, null, null, null);

            reqTemp.sendData = cmdBytes;

            Request_V2 r = new Request_V2();
            r.mBaseRunnable = reqTemp;

            modelMain.setPauseFrameThread(true);
            try {
                Thread.sleep(100);

                modelMain.mBaseSocketService.doRequest(r);
            } finally {
                modelMain.setPauseFrameThread(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private byte[] genSendByte_pigGeo(int x, int y, int w, int h) {
        byte[] cmdBytes = new byte[0];
        try {

            // The frame is laid out as command bytes, a four-byte length, two bytes each for x, y,
            // w and h, then the four bytes of "/n/a".
            final byte[] b_cmd = CmdType_Live.CMD_pipRectMove.getBytes();
            final byte[] b_four = new byte[4];

            byte[] b_car = "/n/a".getBytes();

            //x 2
            int x_temp = x;
            byte[] byte_x = ByteUtil.int2bytes_Big(x_temp);
            // Only bytes 3 and 2 of the four returned are kept, in that order, so each value
            // travels in two bytes.
            byte[] b_x = {byte_x[3], byte_x[2]};
            //y2
            int y_temp = y;
            byte[] byte_y = ByteUtil.int2bytes_Big(y_temp);
            byte[] b_y = {byte_y[3], byte_y[2]};
            //w2
            byte[] byte_w = ByteUtil.int2bytes_Big(w);
            byte[] b_w = {byte_w[3], byte_w[2]};
            //h2
            byte[] byte_h = ByteUtil.int2bytes_Big(h);
            byte[] b_h = {byte_h[3], byte_h[2]};
            // 长度字段
            byte[] b_len = ByteUtil.int2bytes_Big(b_cmd.length + 12 + b_car.length);

            System.arraycopy(b_len, 0, b_four, 0, b_four.length);

            cmdBytes = ByteUtil.byteMergerAll(b_cmd, b_four, b_x, b_y, b_w, b_h, b_car);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // On failure an empty array is returned, and the caller still sends it.
        return cmdBytes;
    }

}
