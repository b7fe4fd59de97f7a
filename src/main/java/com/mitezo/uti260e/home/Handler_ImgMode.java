/*
 * Handles image-mode changes and the picture-in-picture box that goes with them.
 * handleImgModeChange saves the mode, may send it to the device, and then either shows a draggable
 * box built from the stored pipGeo or clears every box in group B. The box's layout callback
 * writes each move back into pipGeo and, when sending is on, scales the rectangle from local to
 * remote resolution and sends it as a packed byte command. Both sends pause the frame thread and
 * resume it in a finally block.
 */
package com.mitezo.uti260e.home;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.FocusView;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.bean.MenuID;
import com.mitezo.uti260e.socket.cmd.CmdType_Live;
import com.mitezo.uti260e.socket.request.Req_SendOnly;
import com.mitezo.uti260e.socket.v2.Request_V2;

public class Handler_ImgMode {
    String TAG = "Handler_ImgMode";
    Context mContext;
    VModelMain modelMain;
    CameraPanel mCameraPanel;

    public Handler_ImgMode(VModelMain mVModelMain, CameraPanel mCameraPanel) {
        this.modelMain = mVModelMain;
        this.mCameraPanel = mCameraPanel;
        this.mContext = modelMain.getApplication();
    }

    /**
     * doRequest controls both the mode send and every geometry send from the box's later moves,
     * since the listener captures it.
     */
    public void handleImgModeChange(int ID, boolean doRequest) {
        try {

            // The mode is stored first, so the shared state changes even when doRequest is false.
            modelMain.mBmp_ExtInf.mImageModeState.imageSelect = ID;


            final Bmp_ExtInf mBmp_ExtInf = modelMain.mBmp_ExtInf;

            if (doRequest) {
                //发送指令:改变图像模式(保存)
                doRequest(ID);
            }

            if (ID == MenuID.ImgMode.Type_inner) {       //画中画(打开)
                if(mBmp_ExtInf.mImageModeState!=null){
                    FocusView ivTarget = new FocusView(mContext);
                    ivTarget.setBackground(mContext.getDrawable(R.drawable._com_shap_obj_rect_pip));
                    ivTarget.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                    // The margin is zero dp, so every place that adds or subtracts it leaves the
                    // geometry unchanged.
                    int margin = DeviceUtil.dip2px(mContext, 0);

                    DataObj dataobj = new DataObj();
                    //防止界面显示不全,展示全界面
                    int pipMinSize = DeviceUtil.dip2px(mContext, 100);
                    // The box starts from the stored pipGeo rectangle; right and bottom are its x
                    // and y plus its width and height.
                    dataobj.left =  mBmp_ExtInf.mImageModeState.pipGeo.x -  margin;
                    dataobj.top =  mBmp_ExtInf.mImageModeState.pipGeo.y -  margin;
                    dataobj.right = dataobj.left +  mBmp_ExtInf.mImageModeState.pipGeo.w +  margin;
                    dataobj.bottom = dataobj.top +  mBmp_ExtInf.mImageModeState.pipGeo.h +  margin;
                    dataobj.isFixedSize = false;
                    dataobj.whitebg = false;
                    dataobj.type = 3;

                    int imgPipWidthDip = mBmp_ExtInf.mImageModeState.pipGeo.w;
                    int imgPipHeightDip = mBmp_ExtInf.mImageModeState.pipGeo.h;
                    Log.d("pipGeo", ">>>>>>>>pipGeoInit 1>>>>>>>>" + imgPipWidthDip + "_" + imgPipHeightDip);
                    // Only when both width and height are below 100 dp is the box replaced by a
                    // centred square of that size; if only one side is small, the stored geometry
                    // is kept.
                    if (imgPipWidthDip < pipMinSize && imgPipHeightDip < pipMinSize) {
                        //画中画,阈值 基于远程设备值或者本地设备值???
                        int MAXHEIGH = modelMain.width_real_local;
                        int MAXWIDTH = modelMain.height_real_local;
                        int fix = pipMinSize;
                        int border = margin;
                        // Example: local sizes 1080 and 1920 and a 300 px square give left = 540 -
                        // 150 = 390, top = 960 - 150 = 810, right = 690, bottom = 1110.
                        dataobj.left = MAXHEIGH / 2 - fix / 2 - border;
                        dataobj.top = MAXWIDTH / 2 - fix / 2 - border;
                        dataobj.right = dataobj.left + fix + border;
                        dataobj.bottom = dataobj.top + fix + border;
                        Log.d("pipGeo", ">>>>>>>>pipGeoInit 2>>>>>>>>" + dataobj.left + "_" + dataobj.right + "_" + dataobj.top + "_" + dataobj.bottom);
                    }

                    // Half the minimum size is passed twice to addDragView_B along with the
                    // listener that handles box moves.
                    mCameraPanel.drag_view.addDragView_B(ivTarget, dataobj, pipMinSize / 2, pipMinSize / 2, new MoveLayout.MovedListener() {
                        @Override
                        public void onLayout(DataObj dataObj, int nIndex, int left, int right, int top, int bottom) {
                            // Each layout callback turns the box edges back into x, y, width and
                            // height in local pixels before any scaling.
                            mBmp_ExtInf.mImageModeState.pipGeo.x =left;
                            mBmp_ExtInf.mImageModeState.pipGeo.y =top;
                            mBmp_ExtInf.mImageModeState.pipGeo.w = right - left;
                            mBmp_ExtInf.mImageModeState.pipGeo.h = bottom - top;
                            //发送指令:画中画坐标变化(保存)
                            if(doRequest)
                                doRequest_pigGeo(mBmp_ExtInf.mImageModeState.pipGeo.x,mBmp_ExtInf.mImageModeState.pipGeo.y,
                                    mBmp_ExtInf.mImageModeState.pipGeo.w,mBmp_ExtInf.mImageModeState.pipGeo.h);
                        }
                    });
                }
            } else {//已关闭
                // Any mode other than picture-in-picture removes all group-B views, including an
                // open box.
                mCameraPanel.drag_view.cleanGroup_B(); //清除所有视图

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 模式操作对象
     *
     * @param imageSelect
     */
    private void doRequest(int imageSelect) {
        try {



            // The command is the mode command, "+", and the mode ID, with no other request data.
            String cmd = CmdType_Live.CMD_imgModel + "+" +imageSelect;
            Req_SendOnly baseRunnable = new Req_SendOnly(null, null,cmd, null);

            Request_V2 mRequest = new Request_V2();
            mRequest.mBaseRunnable = baseRunnable;


            //先暂停请求数据,保证瞬间不要有帧数据更新,底层报错
            modelMain.setPauseFrameThread(true);
            try {
                modelMain.mBaseSocketService.doRequest(mRequest);
            } finally {
                // The finally block resumes the frame thread even if the send throws.
                modelMain.setPauseFrameThread(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void doRequest_pigGeo(int x, int y, int w, int h) {
        try {



            int width_real_local = modelMain.width_real_local;
            int height_real_local = modelMain.height_real_local;
            int width_real_remote = modelMain.width_real_remote;
            int height_real_remote = modelMain.height_real_remote;
            // The scale factors are remote size over local size; with local width 1080 and remote
            // width 360, scale_width is 1/3.
            float scale_width = (float) width_real_remote / width_real_local;
            float scale_height = (float) height_real_remote / height_real_local;

            // Casting to int truncates, so x = 301 at that scale becomes 100, not 100.33.
            int xLast = (int) ((float) x * scale_width);
            int yLast = (int) ((float) y * scale_height);
            int wLast = (int) ((float) w * scale_width);
            int hLast = (int) ((float) h * scale_height);

            Log.d(TAG, ">>>>>>>>>>doRequest_pigGeo>>>>>>>>" + xLast + "_" + yLast + "_" + wLast + "_" + hLast);

            // The rectangle goes out as raw sendData rather than as a command string.
            byte[] sendByte = genSendByte_pigGeo(xLast, yLast, wLast, hLast);
            Req_SendOnly baseRunnable = new Req_SendOnly(null, null, null, null);
            baseRunnable.sendData = sendByte;

            Request_V2 mRequest = new Request_V2();
            mRequest.mBaseRunnable = baseRunnable;


            //先暂停请求数据,保证瞬间不要有帧数据更新,底层报错
            modelMain.setPauseFrameThread(true);
            try {
                modelMain.mBaseSocketService.doRequest(mRequest);
            } finally {
                modelMain.setPauseFrameThread(false);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * 发送指令：画中画 坐标
     *
     * @param x 因为硬件需求,存的是minX和minY。故手机需要根据焦点坐标算出minX和minY，而无需存储整个四元组
     * @param y 因为硬件需求,存的是minX和minY。故手机需要根据焦点坐标算出minX和minY，而无需存储整个四元组
     */
    private byte[] genSendByte_pigGeo(int x, int y, int w, int h) {
        // Packet layout: command bytes, four bytes of total length, two bytes each for x, y, w and
        // h, then the suffix bytes.
        try {

            byte[] cmdTemp = CmdType_Live.CMD_pipRectMove.getBytes();
            byte[] dataTemp = new byte[4];
            byte[] suffix = "/n/a".getBytes();

            byte[] pipX = ByteUtil.int2bytes_Big(x);
            // Only bytes 3 and 2 of the four-byte form are kept, in that order, so bits above the
            // lowest two bytes are dropped.
            pipX = new byte[]{pipX[3], pipX[2]};//取后两位
            byte[] pipY = ByteUtil.int2bytes_Big(y);
            pipY = new byte[]{pipY[3], pipY[2]};//取后两位
            byte[] pipW = ByteUtil.int2bytes_Big(w);
            pipW = new byte[]{pipW[3], pipW[2]};//取后两位
            byte[] pipH = ByteUtil.int2bytes_Big(h);
            pipH = new byte[]{pipH[3], pipH[2]};//取后两位


            // The total counts every part: with the four-byte suffix and eight coordinate bytes it
            // is the command length plus 16.
            int totalSize = cmdTemp.length + dataTemp.length + (pipX.length + pipY.length + pipW.length + pipH.length) + suffix.length;

            byte[] totalSizeInfo = ByteUtil.int2bytes_Big(totalSize);


            System.arraycopy(totalSizeInfo, 0, dataTemp, 0, 4);

            return ByteUtil.byteMergerAll(cmdTemp, dataTemp, pipX, pipY, pipW, pipH, suffix);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any exception an empty array is returned, which is then set as the request's sendData
        // and sent.
        return new byte[]{};
    }


}
