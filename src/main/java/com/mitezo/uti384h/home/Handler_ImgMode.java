/*
 * Applies an image-mode choice: it stores the selected mode in the shared Bmp_ExtInf, optionally
 * tells the device, and for the Type_inner mode places a resizable frame on the camera panel
 * matching pipGeo. When that frame is moved or resized, the listener writes the new box back into
 * pipGeo in local view pixels. If requests are enabled, it also scales the box to the remote image
 * size and sends it as a binary packet. Every other mode removes the frame. Each socket send
 * pauses the model's frame thread for the call and resumes it afterwards, even when the call
 * throws.
 */
package com.mitezo.uti384h.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.bean.MenuID;
import com.mitezo.uti384h.socket.cmd.CmdType_Live;
import com.mitezo.uti384h.socket.request.Req_SendOnly;
import com.mitezo.uti384h.socket.v2.Request_V2;

public class Handler_ImgMode {
     String TAG=Handler_ImgMode.class.getSimpleName();
     Context mContext;
     VModelMain modelMain;
     CameraPanel mCameraPanel;

    public Handler_ImgMode(VModelMain modelMain,CameraPanel panel){
        super();
        this.modelMain=modelMain;
        this.mCameraPanel=panel;

        this.mContext=modelMain.getApplication();
    }


    /**
     * isNeedDoRequest controls both the mode command sent here and the geometry packets sent later
     * from the drag listener, so passing false keeps the whole change local.
     */
    public void handleImgModeChange(final int select_imgModeIndex,final boolean isNeedDoRequest){
        try {

            this.modelMain.mBmp_ExtInf.mImageModeState.imageSelect=select_imgModeIndex;
            final Bmp_ExtInf mBmp_ExtInf=this.modelMain.mBmp_ExtInf;


            if(isNeedDoRequest){
                doRequest(select_imgModeIndex);
            }



            if(select_imgModeIndex == MenuID.ImgMode.Type_inner && mBmp_ExtInf.mImageModeState!=null){

                final FocusView mTextView;
                mTextView = new FocusView(this.mContext);
                Drawable drawable = this.mContext.getDrawable(R.drawable._com_shap_obj_rect_pip);
                mTextView.setBackground(drawable);
                mTextView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


                int dragBg_padding = DeviceUtil.dip2px(this.mContext,0);//dragview与布局之间间距

                DataObj old_dataObj = new DataObj();
                old_dataObj.left = mBmp_ExtInf.mImageModeState.pipGeo.x -dragBg_padding;
                old_dataObj.top = mBmp_ExtInf.mImageModeState.pipGeo.y -dragBg_padding;
                old_dataObj.right = old_dataObj.left + mBmp_ExtInf.mImageModeState.pipGeo.w + dragBg_padding;
                old_dataObj.bottom = old_dataObj.top + mBmp_ExtInf.mImageModeState.pipGeo.h + dragBg_padding;
                old_dataObj.isFixedSize = false;
                old_dataObj.whitebg = false;
                old_dataObj.type = 3;


                int need_width_px_min = DeviceUtil.dip2px(mContext,100);
                int real_image_W = mBmp_ExtInf.mImageModeState.pipGeo.w;
                int real_image_H = mBmp_ExtInf.mImageModeState.pipGeo.h;
                Log.d("pipGeo",">>>>>>>>pipGeoInit 1>>>>>>>>"+real_image_W +"_"+real_image_H);

                // A frame smaller than need_width_px_min in both directions is replaced by a
                // square of that size centred in the local window. With a 300 px minimum, zero
                // padding and a 1080 by 1920 window, the box becomes left 390, top 810, right 690,
                // bottom 1110. pipGeo itself is not updated until the listener fires.
                if(real_image_W<need_width_px_min && real_image_H<need_width_px_min  ){
                    int win_W=this.modelMain.width_real_local;
                    int win_H=this.modelMain.height_real_local;

                    old_dataObj.left=win_W/2-(need_width_px_min/2) - dragBg_padding;
                    old_dataObj.top=win_H/2-(need_width_px_min/2) - dragBg_padding;
                    old_dataObj.right = old_dataObj.left + need_width_px_min + dragBg_padding;
                    old_dataObj.bottom = old_dataObj.top + need_width_px_min + dragBg_padding;
                    Log.d("pipGeo",">>>>>>>>pipGeoInit 2>>>>>>>>"+old_dataObj.left+"_"+old_dataObj.right+"_"+old_dataObj.top+"_"+old_dataObj.bottom);
                }



                // The listener captures this mBmp_ExtInf and isNeedDoRequest, so later drags
                // update the object and use the flag that were current at this call. The two extra
                // arguments are each half of need_width_px_min.
                this.mCameraPanel.drag_view.addDragView_B(mTextView, old_dataObj,need_width_px_min/2,need_width_px_min/2,new MoveLayout.MovedListener() {
                    @Override
                    public void onLayout(DataObj obj, int index, int left, int right, int top, int bottom) {

                        // pipGeo is kept in local view pixels; only the outgoing packet is
                        // converted to remote pixels.
                        mBmp_ExtInf.mImageModeState.pipGeo.x=left;
                        mBmp_ExtInf.mImageModeState.pipGeo.y=top;
                        int w=right-left;
                        int h=bottom-top;
                        mBmp_ExtInf.mImageModeState.pipGeo.w=w;
                        mBmp_ExtInf.mImageModeState.pipGeo.h=h;
                        if(isNeedDoRequest){
                            doRequest_pigGeo(left,top,w,h);
                        }

                    }
                });

            }else {
                // Any mode other than Type_inner clears the frame group, so leaving that mode
                // removes the frame.
                this.mCameraPanel.drag_view.cleanGroup_B();
            }










        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private  void doRequest(int select_imgModeIndex){
        try {
            String mCmd= CmdType_Live.CMD_imgModel+"+"+select_imgModeIndex;

            Req_SendOnly mRequest = new Req_SendOnly(null,null,mCmd,null);


            Request_V2 request = new Request_V2();
            request.mBaseRunnable = mRequest;
            // The frame thread is paused only for the duration of the send. The finally block
            // resumes it even if doRequest throws, and that exception is then caught and printed
            // by the outer handler.
            this.modelMain.setPauseFrameThread(true);
            try {
                this.modelMain.mBaseSocketService.doRequest(request);
            } finally {
                this.modelMain.setPauseFrameThread(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    private void doRequest_pigGeo(int left, int top, int w,int h){


        try {




            int win_W=this.modelMain.width_real_local;
            int win_H=this.modelMain.height_real_local;

            int real_W=this.modelMain.width_real_remote;
            int real_H = this.modelMain.height_real_remote;

            // Separate horizontal and vertical factors map local pixels to remote ones. With a
            // 1080 px wide view and a 384 px wide remote image the factor is about 0.356, so left
            // 540 becomes 192. The casts truncate toward zero.
            float scale=1.0f*real_W/win_W;
            float scale_h=1.0f*real_H/win_H;

            int left_r=(int)(left*scale);
            int w_new=(int)(w*scale);
            int top_r=(int)(top*scale_h);
            int h_new=(int)(h*scale_h);
            Log.d(TAG,">>>>>>>>>>doRequest_pigGeo>>>>>>>>"+left_r+"_"+top_r+"_"+w_new+"_"+h_new);

            byte[] mbyte = genSendByte_pigGeo(left_r,top_r,w_new,h_new);

            // No command string is given; the prebuilt packet goes out through sendData instead.
            Req_SendOnly mRequest = new Req_SendOnly(null,null,null,null);
            mRequest.sendData=mbyte;


            Request_V2 request = new Request_V2();
            request.mBaseRunnable = mRequest;
            this.modelMain.setPauseFrameThread(true);
            try {
                this.modelMain.mBaseSocketService.doRequest(request);
            } finally {
                this.modelMain.setPauseFrameThread(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Packet layout: the CMD_pipRectMove bytes, a four-byte length, x, y, w and h as two bytes
     * each, then the literal tail "/n/a". On any exception an empty array is returned, which the
     * caller still sends.
     */
    private byte[] genSendByte_pigGeo(int au_x, int au_y, int au_w,int au_h){
        try {

            byte[] head_flag= CmdType_Live.CMD_pipRectMove.getBytes();
            byte[] head_lenth = new byte[4];

            byte[] tail_flag=("/n/a").getBytes();


            byte[] bytes_au_x = ByteUtil.int2bytes_Big(au_x);
            byte[] bytes_au_y = ByteUtil.int2bytes_Big(au_y);
            byte[] bytes_au_w = ByteUtil.int2bytes_Big(au_w);
            byte[] bytes_au_h = ByteUtil.int2bytes_Big(au_h);
            // Only elements 3 and 2 of each four-byte result are kept, in that order, so each
            // value is sent as two bytes and the other two bytes are dropped.
            bytes_au_x=new byte[]{bytes_au_x[3],bytes_au_x[2]};
            bytes_au_y=new byte[]{bytes_au_y[3],bytes_au_y[2]};
            bytes_au_w=new byte[]{bytes_au_w[3],bytes_au_w[2]};
            bytes_au_h=new byte[]{bytes_au_h[3],bytes_au_h[2]};

            int length=head_flag.length;
            //4
            length=length+4;
            //x 短 2
            length=length+2;
            //y 短 2
            length=length+2;

            //w  短 2
            length=length+2;
            //h  短 2
            length=length+2;

            // The length counts the whole packet, head and tail included. A head of N bytes gives
            // N + 4 + 8 + 4, since "/n/a" is four ASCII characters.
            length=length+tail_flag.length;

            byte[] bytes_length = ByteUtil.int2bytes_Big(length);

            System.arraycopy(bytes_length,0,head_lenth,0,4);



            byte[] mbyte= ByteUtil.byteMergerAll(head_flag,head_lenth,bytes_au_x,bytes_au_y,bytes_au_w,bytes_au_h,tail_flag);

            return mbyte;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new byte[]{};
    }



    
}
