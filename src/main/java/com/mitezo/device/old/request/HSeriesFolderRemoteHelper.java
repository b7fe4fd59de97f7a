/*
 * Fetches the first photo thumbnail from a device through the uti384h socket classes, saves it as
 * a local image file and passes the path to a listener. It follows the same sequence as
 * FolderRemoteHelper but is a separate singleton with its own connection. doRefresh connects to
 * DeviceConfig.FTP_HOST and FTP_PORT and sends a one-image getPhotoDir request for page 0. The
 * request's onFinish parses the reply and calls handle_getPhotoDir, which writes the image and
 * stops the service. A null mBaseSocketService means disconnected.
 */
package com.mitezo.device.old.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.UIDUtil;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.uti384h.config.ModuleConfig;
import com.mitezo.uti384h.socket.BaseSocketService;
import com.mitezo.uti384h.socket.ServiceListener;
import com.mitezo.uti384h.socket.SocketListener;
import com.mitezo.uti384h.socket.parser.CmdParser;
import com.mitezo.uti384h.socket.parser.DataParser_Page;
import com.mitezo.uti384h.socket.request.ReqDirRunnable;
import com.mitezo.uti384h.socket.v2.RequestParam_V2;
import com.mitezo.uti384h.socket.v2.Request_V2;
import com.mitezo.uti384h.socket.v2.SocketService_V2;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class HSeriesFolderRemoteHelper {



    /**
     * Shared instance whose mContext is reassigned by every getInstance call, so the newest
     * context backs the socket service and the temp directory.
     */
    private static HSeriesFolderRemoteHelper instance;
    private Context mContext;

    private BaseSocketService mBaseSocketService = null;

    public static synchronized HSeriesFolderRemoteHelper getInstance(Context context) {
        if (instance == null) {
            instance = new HSeriesFolderRemoteHelper();
        }
        instance.mContext = context;
        return instance;
    }


    public interface OnFirstImageDownloadListener {
        void onSuccess(String localFilePath);

        void onError(String errorMsg);
    }

    private OnFirstImageDownloadListener mListener;

    /**
     * startService is called here and again inside doRequest_remote; the second call finds the
     * service already set and does nothing.
     */
    public void doRefresh(OnFirstImageDownloadListener listener) {
        mListener = listener;
        //开启服务
        startService();
        //服务器端请求
        doRefresh_remote();
    }


    private int Dir = 0;
    private int Page = 0;//第几页
    private int PFMax = 1;//获取1张图片

    private void doRefresh_remote() {
        Page = 0;
        doRequest_remote(Page);
    }


    //开启服务
    private void startService() {
        startService_v2(DeviceConfig.FTP_HOST, DeviceConfig.FTP_PORT);
    }

    //开启服务
    private void startService_v2(String ip, int port) {
        try {
            // Only creates and starts a service when none exists. A failed construction leaves the
            // field null, and doRequest_remote then returns without sending.
            if (mBaseSocketService == null) {
                initSocketMgr();
                if (mBaseSocketService != null) {
                    mBaseSocketService.startService(ip, port, mSocketListener_v2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initSocketMgr(){
        try {
            if(mBaseSocketService==null){
                mBaseSocketService = new SocketService_V2(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void stopService_v2() {
        try {
            if (mBaseSocketService != null) {
                mBaseSocketService.stopService();
                // Resetting to null lets a later refresh build a new connection rather than reuse
                // the stopped one.
                mBaseSocketService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void doRequest_remote(int Page) {
        try {
            //开启服务
            startService();

            if (mBaseSocketService == null) {
                return;
            }

            RequestParam_V2 reqParam = new RequestParam_V2();
            reqParam.reqCmd = CmdParser.genCmd_getPhotoDir(112, Dir, Page, PFMax);
            reqParam.waitTime = 100;

            Request_V2 req = new Request_V2();
            req.mReqParam = reqParam;
            req.mReqCallback = null;


            // Only onFinish does anything here: it is the sole route to handle_getPhotoDir, while
            // onFinish_file and onReqError are empty.
            req.mBaseRunnable = new ReqDirRunnable(null, null, reqParam.reqCmd, 0, new ServiceListener() {
                @Override
                public void onFinish(String cmd, boolean isSuccess, byte[] cmdResult) {
                    Log.d("onFinish", ">>>>>>>>>onFinish>>>>>>>>" + isSuccess);

                    List<DataParser_Page.SmallImg> smallImgs = null;
                    if (isSuccess) {
                        smallImgs = DataParser_Page.parserData(cmdResult);
                    }

                    //处理返回数据
                    handle_getPhotoDir(isSuccess, smallImgs);

                }

                @Override
                public void onFinish_file(String s, boolean b, String s1) {

                }

                @Override
                public void onReqError() {

                }

            });
            req.mBaseRunnable.setWaitTime(100);
            mBaseSocketService.doRequest(req);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // getPhotoDir
    // 结果处理
    private void handle_getPhotoDir(boolean isSuccess, List<DataParser_Page.SmallImg> results) {
        try {
            // Needs a successful reply with at least one image. Only results.get(0) is used;
            // every other path reports an error and stops the service.
            if (isSuccess && results != null && !results.isEmpty()) {

                // Bitmap dimensions come from DataParser_Page.width and height, so pixes must hold
                // at least width*height values for setPixels.
                Bitmap bmpSmall = Bitmap.createBitmap(DataParser_Page.width, DataParser_Page.height, Bitmap.Config.ARGB_8888);

                Log.d("onFinish", ">>>>>>>>>onResult_getPhotoDir>>>>>>>> size:" + results.size());


                //小图
                String filePath_Dir = ModuleConfig.getTempPath(mContext);
                FileUtil.createDir(filePath_Dir);
                // Each download gets its own UUID directory under the temp path, so later
                // refreshes do not overwrite earlier saved files.
                filePath_Dir = filePath_Dir + File.separator + UIDUtil.getUUID();
                String filePath_small = filePath_Dir + File.separator + results.get(0).name;
                // Guards against a device-supplied name such as ../x.png resolving outside the
                // UUID directory. On rejection, nothing is saved; the error is reported and the
                // service stopped.
                if (!isInsideDir(filePath_Dir, filePath_small)) {
                    if (mListener != null) {
                        mListener.onError("invalid file name");
                    }
                    stopService_v2();
                    return;
                }
                FileUtil.createDir(filePath_Dir);
                bmpSmall.setPixels(results.get(0).pixes, 0, bmpSmall.getWidth(), 0, 0, bmpSmall.getWidth(), bmpSmall.getHeight());
                FileUtil.saveBitmap(bmpSmall, filePath_small);

                if (mListener != null) {
                    mListener.onSuccess(filePath_small);
                }
                Log.d("onFinish", "保存图片的路径 filePath_small:" + filePath_small);

                //停止服务
                stopService_v2();
            } else {
                if (mListener != null) {
                    mListener.onError("no image");
                }
                stopService_v2();
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onError(String.valueOf(e.getMessage()));
            }
            stopService_v2();
        }
    }




    private static boolean isInsideDir(String dirPath, String filePath) throws IOException {
        String dir = new File(dirPath).getCanonicalPath();
        String file = new File(filePath).getCanonicalPath();
        // Compares canonical paths with a trailing separator. Dir /t/u and file /t/u/img.png give
        // /t/u/img.png, which starts with /t/u/, so the result is true; a name of .. would give /t
        // and false.
        return file.startsWith(dir + File.separator);
    }


    /**
     * 关闭服务
     */
    public void onDestroy() {
        stopService_v2();
    }


    SocketListener mSocketListener_v2 = new SocketListener() {

        @Override
        public void onConnected() {
            //连接成功
        }

        // Disconnect tears the service down and clears it, so the next doRefresh reconnects from
        // scratch.
        @Override
        public void onDisconnect() {
            //断开连接
            stopService_v2();
        }

        @Override
        public void onReceivedData(boolean isSuccess, RequestParam_V2 reqParam, byte[] data) {
        }
    };

}
