/*
 * Applies an image mode change. handleImgModeChange stores the selection in the shared Bmp_ExtInf,
 * optionally tells the device, and for the inner picture-in-picture mode places a resizable frame
 * on the panel's drag view; any other mode clears that frame group. Moving or resizing the frame
 * writes the new box back into pipGeo. When needCallBack was true, it also sends the box to the
 * device as a binary packet, after scaling from local to remote resolution. Every send pauses the
 * model's frame thread and resumes it in a finally block, so the pause is lifted even when the
 * send throws.
 */
package com.mitezo.uti260v.home;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti260v.R;
import com.mitezo.uti260v.bean.Bmp_ExtInf;
import com.mitezo.uti260v.bean.MenuID;
import com.mitezo.uti260v.socket.cmd.CmdType_Live;
import com.mitezo.uti260v.socket.request.Req_SendOnly;
import com.mitezo.uti260v.socket.v2.Request_V2;

/**
 * 图像模式、处理器
 */
public class Handler_ImgMode {

    //region 【parm】
    String TAG = "Handler_ImgMode";
    VModelMain modelMain;
    CameraPanel mCameraPanel;
    Context mContext;

    //endregion
    //region 【初始化】========================
    public Handler_ImgMode(VModelMain modelMain,CameraPanel mCameraPanel) {
        this.modelMain = modelMain;
        this.mCameraPanel=mCameraPanel;
        mContext = modelMain.getApplication();
    }
    //endregion


    //region 【一】功能接口===============
     public void handleImgModeChange(int ImageSelect, boolean needCallBack){
         try {
             // If needCallBack is false, only local state and the on-screen frame change: no mode
             // command is sent, and later frame moves are not reported to the device.
             Bmp_ExtInf bmp_extInf=modelMain.mBmp_ExtInf;

             //region 存储成员变量
             modelMain.mBmp_ExtInf.mImageModeState.imageSelect=ImageSelect;
             //endregion

             //region 任务
             if(needCallBack){doRequest(ImageSelect);}
             //endregion



             //region DrawObj_TCP create
             if(ImageSelect== MenuID.ImgMode.Type_inner&&bmp_extInf.mImageModeState!=null) {
                 FocusView childView = new FocusView(mContext);
                 childView.setBackground( mContext.getDrawable(R.drawable._com_shap_obj_rect_pip));
                 childView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);

                 int showPadding = DeviceUtil.dip2px(mContext, 0);
                 DataObj item = new DataObj();

                 // The frame starts from the stored pipGeo box. showPadding is 0 dp, so the
                 // padding terms change nothing: pipGeo 200,100 with size 400 by 300 gives
                 // 200..600 across and 100..400 down.
                 item.left = bmp_extInf.mImageModeState.pipGeo.x - showPadding;
                 item.top = bmp_extInf.mImageModeState.pipGeo.y - showPadding;
                 item.right = item.left + bmp_extInf.mImageModeState.pipGeo.w + showPadding;
                 item.bottom = item.top + bmp_extInf.mImageModeState.pipGeo.h + showPadding;


                 item.isFixedSize = false;
                 item.whitebg = false;
                 item.type = 3;


                 //region 初始化 bmp_extInf.mImageModeState.pipGeo 大小
                 //              pipGeo 宽高都小于默认大小时，居中给一个默认大小
                 int pipWH_default = DeviceUtil.dip2px(mContext, 100);
                 int pipWidth = bmp_extInf.mImageModeState.pipGeo.w;
                 int pipHeight = bmp_extInf.mImageModeState.pipGeo.h;
                 Log.d("pipGeo", ">>>>>>>>pipGeoInit 1>>>>>>>>"+pipWidth+"_"+pipHeight);

                 // The stored box is replaced only when both sides are under the 100 dp default; a
                 // box that is narrow but tall enough keeps its stored geometry. Example with
                 // local size 1920 by 1080 and 100 dp = 300 px: left 810, top 390, right 1110,
                 // bottom 690, centred on the local frame. pipGeo itself is not changed here; it
                 // is updated only once the listener reports a layout.
                 if (pipWidth < pipWH_default && pipHeight < pipWH_default) {
                     int width_real2 = modelMain.width_real_local;
                     int height_real2 = modelMain.height_real_local;

                     item.left=width_real2/2 - pipWH_default/2-showPadding;
                     item.top=height_real2/2 - pipWH_default/2-showPadding;
                     item.right=item.left+pipWH_default+showPadding;
                     item.bottom=item.top+pipWH_default+showPadding;
                     Log.d("pipGeo", ">>>>>>>>pipGeoInit 2>>>>>>>>"+item.left + "_" + item.right+"_" + item.top + "_" + item.bottom);
                 }
                 //endregion


                 mCameraPanel.drag_view.addDragView_B(childView, item, pipWH_default/2, pipWH_default/2, new MoveLayout.MovedListener() {
                     // Receives the frame's new edges. The box is stored as x, y, width and height
                     // in local pixels, so l 810 and r 1110 give w 300.
                     @Override
                     public void onLayout(DataObj dataObj, int position, int l, int r, int t, int b) {

                         bmp_extInf.mImageModeState.pipGeo.x = l;
                         bmp_extInf.mImageModeState.pipGeo.y = t;
                         bmp_extInf.mImageModeState.pipGeo.w = r - l;
                         bmp_extInf.mImageModeState.pipGeo.h = b - t;


                         // needCallBack is captured from the original call, so a frame added
                         // without callbacks never reports its moves to the device.
                         if(needCallBack){doRequest_pigGeo(l, t, r - l, b - t);}

                     }
                 });
             }else {
                 // Any mode other than the inner one removes the group-B drag views, so switching
                 // away drops the frame.
                 mCameraPanel.drag_view.cleanGroup_B();
             }
             //endregion
         }catch (Exception e){
             e.printStackTrace();
         }
     }

    //endregion

    //region 【三】通讯请求====================

    /**
     * 图像模式发生改变
     */
    private void doRequest(int ImageSelect){
        try {

            //region 6-01-发送
            String cmdItem= CmdType_Live.CMD_imgModel+"+"+ImageSelect;
            // The command text is CMD_imgModel, a plus sign and the mode number.
            Req_SendOnly tcpReq=new Req_SendOnly(null,null, cmdItem, null);
            Request_V2 request=new Request_V2();request.mBaseRunnable=tcpReq;
            modelMain.setPauseFrameThread(true);
            try {
                modelMain.mBaseSocketService.doRequest(request);
            } finally {
                modelMain.setPauseFrameThread(false);
            }
            //endregion

        }catch (Exception e){e.printStackTrace();}
    }


    /**
     * 执行--画中画大小发生改变
     */
    private void doRequest_pigGeo(int x, int y, int w, int h){
        try {

            //region 1-缩小到远程分辨率
            int width_real_local=modelMain.width_real_local;
            int height_real_local=modelMain.height_real_local;

            int width_real_remote=modelMain.width_real_remote;
            int height_real_remote=modelMain.height_real_remote;

            // Scale factors from local view pixels to remote device pixels, computed in float.
            // With local width 1920 and remote width 384 the factor is 0.2, so x 810 becomes 162
            // and w 300 becomes 60.
            float bl_width=(float)width_real_remote/width_real_local;
            float bl_height=(float)height_real_remote/height_real_local;

            // The int casts truncate toward zero, so a scaled value of 161.9 is sent as 161.
            x=(int) (x*bl_width);
            y=(int) (y*bl_height);
            w=(int) (w*bl_width);
            h=(int) (h*bl_height);
            Log.d(TAG, ">>>>>>>>>>doRequest_pigGeo>>>>>>>>"+x+"_"+y+"_"+w+"_"+h);
            //endregion



            //region 2-发送
            byte[] sendBytes =genSendByte_pigGeo(x ,y ,w ,h);

            // Unlike the text commands, this request carries a prebuilt byte array in sendData
            // instead of a command string.
            Req_SendOnly tcpReq=new Req_SendOnly(null,null,null,null);
            tcpReq.sendData=sendBytes;
            Request_V2 request=new Request_V2();request.mBaseRunnable=tcpReq;

            modelMain.setPauseFrameThread(true);
            try {
                modelMain.mBaseSocketService.doRequest(request);
            } finally {
                modelMain.setPauseFrameThread(false);
            }
            //endregion

        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * 格式化--画中画大小发生改变
     */
    private byte[] genSendByte_pigGeo(int x, int y, int w, int h) {
        // Starts as an empty array, so if any step below throws, the caller gets zero bytes to
        // send.
        byte[] sendByte = new byte[]{};
        try {
            //region
            byte[] byte_cmdTag = CmdType_Live.CMD_pipRectMove.getBytes();
            // Placeholder for the length field: four zero bytes that already count toward
            // cmdLength before they are overwritten with it.
            byte[] byte_flag2 = new byte[4];
            byte[] byte_flag3 = "/n/a".getBytes();


            // Keeps elements 3 and then 2 of the four-byte result and drops the other two, so each
            // of x, y, w and h takes two bytes in the packet.
            byte[] byte_x = ByteUtil.int2bytes_Big(x);byte_x = new byte[]{byte_x[3], byte_x[2]};
            byte[] byte_y = ByteUtil.int2bytes_Big(y);byte_y = new byte[]{byte_y[3], byte_y[2]};
            byte[] byte_w = ByteUtil.int2bytes_Big(w);byte_w = new byte[]{byte_w[3], byte_w[2]};
            byte[] byte_h = ByteUtil.int2bytes_Big(h);byte_h = new byte[]{byte_h[3], byte_h[2]};
            //endregion


            //region 格式化
            int cmdLength = byte_cmdTag.length + byte_flag2.length + byte_x.length + byte_y.length + byte_w.length + byte_h.length + byte_flag3.length;
            // The length counts the whole packet, including its own four bytes: tag length + 4 + 4
            // × 2 + 4 for the trailer, so a 10-byte tag gives 26.
            byte[] cmdLength_bytes = ByteUtil.int2bytes_Big(cmdLength);
            // The packet is merged in the order tag, this length field, x, y, w, h, then the
            // trailer bytes.
            System.arraycopy(cmdLength_bytes, 0, byte_flag2, 0, 4);
            //endregion


            //region 合并
            sendByte = ByteUtil.byteMergerAll(byte_cmdTag, byte_flag2, byte_x, byte_y, byte_w, byte_h, byte_flag3);
            //endregion
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sendByte;
    }

    /**
     * Sends CMD_measParam with the literal 6 and the given value. Unlike the other sends, it waits
     * 100 ms after pausing the frame thread; an interrupt during that wait skips the send, but
     * finally still resumes the thread.
     */
    public void doRequest_fuse(int ImageSelect){
        try {

            //region 6-01-发送
            String cmdItem= CmdType_Live.CMD_measParam+"+6+"+ImageSelect;
            Req_SendOnly tcpReq=new Req_SendOnly(null,null, cmdItem, null);
            Request_V2 request=new Request_V2();

            request.mBaseRunnable=tcpReq;

            modelMain.setPauseFrameThread(true);
            try {
                Thread.sleep(100);
                modelMain.mBaseSocketService.doRequest(request);
            } finally {
                modelMain.setPauseFrameThread(false);
            }
            //endregion

        }catch (Exception e){e.printStackTrace();}
    }
    //endregion


}
