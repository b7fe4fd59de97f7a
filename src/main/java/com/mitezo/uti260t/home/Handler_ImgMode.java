/*
 * Applies image-mode changes on the live view and keeps the picture-in-picture window in step with
 * the device. A mode change is stored in the shared image-mode state and can also be sent as a
 * text command. For the inner mode, a draggable rectangle is placed over the pip area. Each move
 * of that rectangle is written back to the state in local view pixels and, when asked, scaled to
 * the remote frame size and sent as a binary packet. Each send pauses the frame thread and resumes
 * it in a finally block.
 */
package com.mitezo.uti260t.home;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.mitezo.common.R;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.bean.MenuID;
import com.mitezo.uti260t.socket.cmd.CmdType_Live;
import com.mitezo.uti260t.socket.request.Req_SendOnly;
import com.mitezo.uti260t.socket.v2.Request_V2;

public class Handler_ImgMode {
    VModelMain modelMain;
    CameraPanel mCameraPanel;
    Context mContext;
    String TAG = "Handler_ImgMode";

    public Handler_ImgMode(VModelMain modelMain, CameraPanel cameraPanel) {
        this.modelMain = modelMain;
        mCameraPanel = cameraPanel;
        mContext = modelMain.getApplication();
    }


    /**
     * targetMode is stored first, before anything is sent. With needCallBack false, neither the
     * mode command nor later pip moves are sent; only the local view and state change.
     */
    public void handleImgModeChange(int targetMode, boolean needCallBack) {
        try {
            modelMain.mBmp_ExtInf.mImageModeState.imageSelect = targetMode;

            Bmp_ExtInf bmp_extInf = modelMain.mBmp_ExtInf;
            if (needCallBack) {
                doRequest(targetMode);
            }

            if (targetMode == MenuID.ImgMode.Type_inner && bmp_extInf.mImageModeState != null) {
                //小窗口
                FocusView rect = new FocusView(mContext);
                rect.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_rect_pip));
                rect.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                int pip_d = DeviceUtil.dip2px(mContext, 0);

                DataObj dataObj = new DataObj();
                // The box is copied from the stored pip geometry in local pixels, with pip_d taken
                // off left and top and added to the width and height.
                dataObj.left = bmp_extInf.mImageModeState.pipGeo.x - pip_d;
                dataObj.top = bmp_extInf.mImageModeState.pipGeo.y - pip_d;
                dataObj.right = dataObj.left + bmp_extInf.mImageModeState.pipGeo.w + pip_d;
                dataObj.bottom = dataObj.top + bmp_extInf.mImageModeState.pipGeo.h + pip_d;
                dataObj.isFixedSize = false;
                dataObj.whitebg = false;
                // Type 3 is the same value the analysis tools give a resizable rectangle.
                dataObj.type = 3;

                int minSideLength = DeviceUtil.dip2px(mContext, 100);//小窗口最小尺寸
                int pipWidth = bmp_extInf.mImageModeState.pipGeo.w;
                int pipHeight = bmp_extInf.mImageModeState.pipGeo.h;
                Log.d("pipGeo", ">>>>>>>>pipGeoInit 1>>>>>>>>" + pipWidth + "_" + pipHeight);
                // The box is replaced only when both sides are below the minimum, by a square of
                // minSideLength centred in the local view. For example, a 1080 x 720 view with a
                // 300 px minimum and pip_d of 0 gives left 390, top 210, right 690, bottom 510. If
                // only one side is small, the stored size is kept.
                if (pipWidth < minSideLength && pipHeight < minSideLength) {
                    int width_real = modelMain.width_real_local;
                    int height_real = modelMain.height_real_local;
                    dataObj.left = (int) (width_real / 2) - (minSideLength / 2) - pip_d;
                    dataObj.top = (int) (height_real / 2) - (minSideLength / 2) - pip_d;
                    dataObj.right = dataObj.left + minSideLength + pip_d;
                    dataObj.bottom = dataObj.top + minSideLength + pip_d;
                    Log.d("pipGeo", ">>>>>>>>pipGeoInit 2>>>>>>>>" + dataObj.left + "_" + dataObj.right + "_" + dataObj.top + "_" + dataObj.bottom);
                }

                // The listener captures bmp_extInf and needCallBack, so each later layout change
                // updates that same state object and follows the flag given when this mode was
                // chosen.
                mCameraPanel.drag_view.addDragView_B(rect, dataObj, minSideLength / 2, minSideLength / 2, new MoveLayout.MovedListener() {
                    @Override
                    public void onLayout(DataObj dataObjCallBack, int finishDelFlag, int left, int right, int top, int bottom) {
                        //这里的根据本地坐标来转换为远程
                        bmp_extInf.mImageModeState.pipGeo.x = left;
                        bmp_extInf.mImageModeState.pipGeo.y = top;
                        bmp_extInf.mImageModeState.pipGeo.w = right - left;
                        bmp_extInf.mImageModeState.pipGeo.h = bottom - top;
                        if (needCallBack) {
                            doRequest_pigGeo(left, top, right - left, bottom - top);
                        }
                    }
                });
            } else {
                // Any mode other than the inner one removes the pip rectangle group from the drag
                // view.
                mCameraPanel.drag_view.cleanGroup_B();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the mode as text: the mode code, a plus sign and the number. The frame thread is
     * paused only for the send and is resumed by the finally block even if doRequest throws.
     */
    private void doRequest(int targetMode) {
        try {

            String cmdContent = CmdType_Live.CMD_imgModel + "+" + targetMode;
            Req_SendOnly requestRunnable = new Req_SendOnly(null, null, cmdContent, null);
            Request_V2 request = new Request_V2();
            request.mBaseRunnable =requestRunnable;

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
     * Converts a local box to remote pixels by the ratio of remote to local frame size, using the
     * horizontal ratio for x and width and the vertical ratio for y and height. For example, a
     * 1080 x 720 local frame against a 384 x 288 remote frame gives ratios 0.3556 and 0.4, so left
     * 390 becomes 138 and width 300 becomes 106, since the int casts truncate.
     */
    private void doRequest_pigGeo(int left, int top, int mWidth, int mHeight) {
        try {
            int width_real_local = modelMain.width_real_local;
            int height_real_local = modelMain.height_real_local;
            int width_real_remote = modelMain.width_real_remote;
            int height_real_remote = modelMain.height_real_remote;

            float style_x = (float) width_real_remote / (float) width_real_local;
            float style_y = (float) height_real_remote / (float) height_real_local;

            int mLeft = (int) (left * style_x);
            int mWidth_catch = (int) (mWidth * style_x);
            int mHeight_catch = (int) (mHeight * style_y);

            Log.d(TAG, ">>>>>>>>>>doRequest_pigGeo>>>>>>>>" + mLeft + "_" + (int) (top * style_y) + "_" + mWidth_catch + "_" + mHeight_catch);
            byte[] sendData_temp = genSendByte_pigGeo(mLeft, (int) (top * style_y), mWidth_catch, mHeight_catch);

            // This request carries raw bytes in sendData instead of a text command, so all four
            // constructor arguments are null.
            Req_SendOnly requestRunnable = new Req_SendOnly(null, null, null, null);
            requestRunnable.sendData = sendData_temp;
            Request_V2 request = new Request_V2();
            request.mBaseRunnable =requestRunnable;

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
     * Builds the packet as the command code bytes, a four-byte total length, then x, y, w and h in
     * two bytes each, then the bytes of "/n/a". On failure it returns an empty array, which the
     * caller still sets as sendData and sends.
     */
    private byte[] genSendByte_pigGeo(int x, int y, int w, int h) {

        try {
            byte[] CMD_type = CmdType_Live.CMD_pipRectMove.getBytes();
            byte[] cmd_length = new byte[4];
            byte[] cmd_lastFix = ("/n/a").getBytes();

            byte[] bt_x_temp = ByteUtil.int2bytes_Big(x);
            // Each field keeps elements 3 and then 2 of the four-byte array, so two bytes are sent
            // per value, in that reversed order.
            byte[] bt_x = new byte[2];
            bt_x[0] = bt_x_temp[3];
            bt_x[1] = bt_x_temp[2];

            byte[] bt_y_temp = ByteUtil.int2bytes_Big(y);
            byte[] bt_y = new byte[2];
            bt_y[0] = bt_y_temp[3];
            bt_y[1] = bt_y_temp[2];

            byte[] bt_w_temp = ByteUtil.int2bytes_Big(w);
            byte[] bt_w = new byte[2];
            bt_w[0] = bt_w_temp[3];
            bt_w[1] = bt_w_temp[2];

            byte[] bt_h_temp = ByteUtil.int2bytes_Big(h);
            byte[] bt_h = new byte[2];
            bt_h[0] = bt_h_temp[3];
            bt_h[1] = bt_h_temp[2];


            // The length counts the whole packet, including the length field itself: code bytes +
            // 4 + 8 + 4. A 6-byte code gives 22.
            int cmd_length_temp = CMD_type.length + cmd_length.length + bt_x.length + bt_y.length + bt_w.length + bt_h.length + cmd_lastFix.length;
            byte[] cmd_length_byte = ByteUtil.int2bytes_Big(cmd_length_temp);
            // The length bytes are copied in the order int2bytes_Big returns them, unlike the
            // coordinate fields, which are reordered.
            System.arraycopy(cmd_length_byte, 0, cmd_length, 0, 4);

            byte[] result = ByteUtil.byteMergerAll(CMD_type, cmd_length, bt_x, bt_y, bt_w, bt_h, cmd_lastFix);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new byte[]{};
    }

    /**
     * Sends measurement parameter 6 with the fuse value as text. It sleeps 100 ms after pausing
     * the frame thread and before sending; an interrupt during that sleep skips the send, but the
     * finally block still resumes the thread.
     */
    public void doRequest_fuse(int fuse) {
        try {
            String cmdContent = CmdType_Live.CMD_measParam + "+" + "6" + "+" + fuse;
            Req_SendOnly requestRunnable = new Req_SendOnly(null, null, cmdContent, null);
            Request_V2 request = new Request_V2();
            request.mBaseRunnable =requestRunnable;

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
