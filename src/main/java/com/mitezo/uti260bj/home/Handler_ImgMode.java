/*
 * Switches the image mode and, in picture-in-picture (Type_inner) mode, manages a draggable
 * rectangle that mirrors the remote PIP window. handleImgModeChange writes the mode into the
 * shared mBmp_ExtInf, optionally sends it, then either adds a drag rectangle built from the stored
 * pipGeo or clears the PIP group. When needCallBack is true, each move or resize of that rectangle
 * writes the new geometry back to pipGeo and sends it, scaled from local to remote pixels, as a
 * binary packet. Every send pauses the model's frame thread and resumes it in a finally block.
 */
package com.mitezo.uti260bj.home;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.bean.MenuID;
import com.mitezo.uti260bj.socket.cmd.CmdType_Live;
import com.mitezo.uti260bj.socket.request.Req_SendOnly;
import com.mitezo.uti260bj.socket.v2.Request_V2;

public class Handler_ImgMode {
    String TAG = "Handler_ImgMode";

    VModelMain modelMain;
    Context mContext;
    CameraPanel mCameraPanel;

    public Handler_ImgMode(VModelMain modelMain ,CameraPanel mCameraPanel) {
        this.modelMain = modelMain;
        this.mCameraPanel = mCameraPanel;
        this.mContext = modelMain.getApplication();
    }

    //默认只Receive数据，菜单选择才Send:  needCallBack = true
    public void handleImgModeChange(int index_ImgModel,boolean needCallBack) {
        try {
            // The mode is recorded before anything is sent, so the local state changes even when
            // needCallBack is false (the mode was reported by the remote side).
            modelMain.mBmp_ExtInf.mImageModeState.imageSelect = index_ImgModel;

            Bmp_ExtInf mBmp_ExtInf = modelMain.mBmp_ExtInf;

            if (needCallBack) {
                doRequest(index_ImgModel);
            }

            // Any mode other than Type_inner, or a null mImageModeState, falls through to
            // cleanGroup_B.
            if (index_ImgModel == MenuID.ImgMode.Type_inner && mBmp_ExtInf.mImageModeState != null) {
                View view = new FocusView(mContext);
                view.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_rect_pip));
                // The PIP frame view is drawn with a software layer rather than hardware
                // acceleration.
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                int focusView_Extra = DeviceUtil.dip2px(mContext, 0);

                DataObj dataObj = new DataObj();
                dataObj.left = mBmp_ExtInf.mImageModeState.pipGeo.x - focusView_Extra;
                dataObj.top = mBmp_ExtInf.mImageModeState.pipGeo.y - focusView_Extra;
                dataObj.right = dataObj.left + mBmp_ExtInf.mImageModeState.pipGeo.w + focusView_Extra;
                dataObj.bottom = dataObj.top + mBmp_ExtInf.mImageModeState.pipGeo.h + focusView_Extra;
                dataObj.isFixedSize = false;
                dataObj.whitebg = false;

                dataObj.type = 3;

                // initw is 100 dp in pixels; it is both the size of the fallback square and,
                // halved, the two size values passed to addDragView_B.
                int initw = 100;
                initw = DeviceUtil.dip2px(mContext, initw);

                int left_init = mBmp_ExtInf.mImageModeState.pipGeo.w;
                int top_init = mBmp_ExtInf.mImageModeState.pipGeo.h;
                Log.d("pipGeo", ">>>>>>>>pipGeoInit 1>>>>>>>>" + left_init + "_" + top_init);
                // A stored PIP smaller than initw in both width and height is replaced by an initw
                // square centred in the local image. For example, with a 1280 x 720 local image
                // and initw = 250 px the box becomes left 515, top 235, right 765, bottom 485
                // (plus focusView_Extra). If only one side is small, the stored geometry is kept.
                if (left_init < initw && top_init < initw) {
                    int width = modelMain.width_real_local;
                    int height = modelMain.height_real_local;
                    dataObj.left = ((width / 2) - initw / 2) - focusView_Extra;
                    dataObj.top = ((height / 2) - initw / 2) - focusView_Extra;
                    dataObj.right = dataObj.left + initw + focusView_Extra;
                    dataObj.bottom = dataObj.top + initw + focusView_Extra;
                    Log.d("pipGeo", ">>>>>>>>pipGeoInit 2>>>>>>>>" + dataObj.left + "_" + dataObj.right + "_" + dataObj.top + "_" + dataObj.bottom);
                }
                //坐标
                mCameraPanel.drag_view.addDragView_B(view, dataObj, initw / 2, initw / 2, new MoveLayout.MovedListener() {
                    @Override
                    public void onLayout(DataObj dataObj, int index, int left, int right, int top, int bottom) {
                        // pipGeo is kept in local view pixels; only doRequest_pigGeo converts to
                        // remote pixels.
                        mBmp_ExtInf.mImageModeState.pipGeo.x = left;
                        mBmp_ExtInf.mImageModeState.pipGeo.y = top;
                        mBmp_ExtInf.mImageModeState.pipGeo.w = right - left;
                        mBmp_ExtInf.mImageModeState.pipGeo.h = bottom - top;

                        // needCallBack is captured from the call that created the rectangle, so a
                        // rectangle made from a received mode never sends its drags back.
                        if (needCallBack) {
                            doRequest_pigGeo(left, top, (right - left), (bottom - top));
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

    private void doRequest(int index_ImgModel) {
        try {
            String sendStr_tempParam = CmdType_Live.CMD_imgModel + "+" + index_ImgModel;
            Req_SendOnly runnable = new Req_SendOnly(null, null, sendStr_tempParam, null);
            Request_V2 request = new Request_V2();
            request.mBaseRunnable = runnable;

            // The finally block always clears the frame-thread pause, even if doRequest throws, so
            // the live picture cannot stay paused.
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
     * Scales a local rectangle to the remote resolution and sends it. For example, with local
     * width 1280 and remote 256, ratio_w is 0.2, so left 400 becomes 80 and width 250 becomes 50.
     * The int cast truncates.
     */
    private void doRequest_pigGeo(int left, int top, int w, int h) {
        try {
            int width_local = modelMain.width_real_local;
            int height_local = modelMain.height_real_local;

            int width_remote = modelMain.width_real_remote;
            int height_remote = modelMain.height_real_remote;

            float ratio_w = ((float) width_remote) / ((float) width_local);
            float ratio_h = ((float) height_remote) / ((float) height_local);

            int left_ = (int) (left * ratio_w);
            int w_ = (int) (w * ratio_w);

            int top_ = (int) ((top * ratio_h));
            int h_ = (int) ((h * ratio_h));
            Log.d(TAG, ">>>>>>>>>>doRequest_pigGeo>>>>>>>>" + left_ + "_" + top_ + "_" + w_ + "_" + h_);

            byte[] sendData = genSendByte_pigGeo(left_, top_, w_, h_);

            // No text command is passed; the request carries only the raw sendData bytes.
            Req_SendOnly runnable = new Req_SendOnly(null, null, null, null);
            runnable.sendData = sendData;
            Request_V2 request = new Request_V2();
            request.mBaseRunnable = runnable;

            //执行拖动命令时，暂停画面发送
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
     * Builds the packet as the CMD_pipRectMove bytes, a four-byte length, two bytes each for left,
     * top, w and h, and then the bytes of "/n/a". Each two-byte value is bytes 3 then 2 of the
     * four-byte array from ByteUtil.int2bytes_Big, so any higher bytes are dropped. On an
     * exception it returns an empty array, which is still sent.
     */
    private byte[] genSendByte_pigGeo(int left, int top, int w, int h) {
        try {
            int len_daoliu_arr = 3;
            byte[] sendData;
            //1.开头
            byte[] header = CmdType_Live.CMD_pipRectMove.getBytes();
            //2.长度
            byte[] header_len = new byte[4];
            //3.预留命令
            byte[] daoliu_cmd_arr = "/n/a".getBytes();
            //4.生成图参
            byte[] left_byte_arr = ByteUtil.int2bytes_Big(left);
            byte[] left_byte_arr_ = new byte[]{left_byte_arr[3], left_byte_arr[2]};

            byte[] top_byte_arr = ByteUtil.int2bytes_Big(top);
            byte[] top_byte_arr_ = new byte[]{top_byte_arr[3], top_byte_arr[2]};

            byte[] w_byte_arr = ByteUtil.int2bytes_Big(w);
            byte[] w_byte_arr_ = new byte[]{w_byte_arr[3], w_byte_arr[2]};

            byte[] h_byte_arr = ByteUtil.int2bytes_Big(h);
            byte[] h_byte_arr_ = new byte[]{h_byte_arr[3], h_byte_arr[2]};

            //数据组合
            byte[] len_arr = ByteUtil.int2bytes_Big(header.length + len_daoliu_arr * 4 + daoliu_cmd_arr.length);
            System.arraycopy(len_arr, 0, header_len, 0, header_len.length);
            sendData = ByteUtil.byteMergerAll(header, header_len, left_byte_arr_, top_byte_arr_, w_byte_arr_, h_byte_arr_, daoliu_cmd_arr);

            return sendData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[]{};
    }

    /**
     * Sends measurement parameter 6 with the given colour value as "CMD_measParam+6+color".
     */
    public void doRequest_fuse(int color){
        try {
            Log.d(TAG, ">>>>>>>>>>doRequest_pigGeo XXFuse>>>>>>>>" + color);
            int param_id_fuse = 6;
            String sendStr_tempParam = CmdType_Live.CMD_measParam + "+"+param_id_fuse+"+"+color;
            Req_SendOnly runnable = new Req_SendOnly(null,null,sendStr_tempParam,null);
            Request_V2 request = new Request_V2();
            request.mBaseRunnable = runnable;

            //暂停画面发送
            modelMain.setPauseFrameThread(true);
            try {
                // The 100 ms sleep happens while the frame thread is paused. If it is interrupted,
                // the outer catch prints the error, the request is skipped, and the finally block
                // still resumes frames.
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
