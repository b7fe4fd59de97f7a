/*
 * Downloads the first photo thumbnail from a connected device, saves it as a local image file and
 * reports the path to a listener. doRefresh stores the listener, opens a SocketService_V2
 * connection to DeviceConfig.FTP_HOST and FTP_PORT, and queues a one-image getPhotoDir request for
 * page 0. The request's onFinish callback parses the reply with DataParser_Page and hands it to
 * handle_getPhotoDir. That method draws the first image into a bitmap, writes it under a fresh
 * temp directory and stops the service. A null mBaseSocketService means no connection, and every
 * stop path resets it so the next refresh reconnects.
 */
package com.mitezo.device.old.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.util.UIDUtil;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.uti320e.config.ModuleConfig;
import com.mitezo.uti320e.socket.BaseSocketService;
import com.mitezo.uti320e.socket.ServiceListener;
import com.mitezo.uti320e.socket.SocketListener;
import com.mitezo.uti320e.socket.parser.CmdParser;
import com.mitezo.uti320e.socket.parser.DataParser_Page;
import com.mitezo.uti320e.socket.request.ReqDirRunnable;
import com.mitezo.uti320e.socket.v2.RequestParam_V2;
import com.mitezo.uti320e.socket.v2.Request_V2;
import com.mitezo.uti320e.socket.v2.SocketService_V2;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class FolderRemoteHelper {



    /**
     * Single shared instance. getInstance replaces mContext on every call, so the latest caller's
     * context is used for the socket service and the temp path.
     */
    private static FolderRemoteHelper instance;
    private Context mContext;

    private BaseSocketService mBaseSocketService = null;

    public static synchronized FolderRemoteHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FolderRemoteHelper();
        }
        instance.mContext = context;
        return instance;
    }


    public interface OnFirstImageDownloadListener {
        void onSuccess(String localFilePath);
        void onError(String errorMsg);
    }

    /**
     * Overwritten by each doRefresh, so only the most recent listener hears about the saved file.
     */
    private OnFirstImageDownloadListener mListener;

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

    /**
     * Always restarts at page 0, so a refresh asks for the first entry of directory Dir.
     */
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
            // Acts only when no service exists, so the second call made by doRequest_remote is a
            // no-op. If construction fails, the field stays null and doRequest_remote returns
            // without sending.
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
                // Cleared after stopping so the next startService builds a new SocketService_V2
                // instead of reusing a stopped one.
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

            req.mBaseRunnable = new ReqDirRunnable(null, null, reqParam.reqCmd, 0, new ServiceListener() {
                @Override
                public void onReqError() {
                }

                @Override
                public void onFinish_file(String s, boolean b, String s1) {

                }

                @Override
                public void onFinish(String cmd, boolean isSuccess, byte[] cmdResult) {
                    Log.d("onFinish", ">>>>>>>>>onFinish>>>>>>>>" + isSuccess);

                    // Left null when the request failed, which makes handle_getPhotoDir report an
                    // error.
                    List<DataParser_Page.SmallImg> smallImgs = null;
                    if (isSuccess) {
                        smallImgs = DataParser_Page.parserData(cmdResult);
                    }

                    //处理返回数据
                    handle_getPhotoDir(isSuccess, smallImgs);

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
            if (isSuccess && results != null && !results.isEmpty()) {

                // Sized from DataParser_Page.width and height. setPixels below reads width*height
                // ints from the first image's pixes, with a stride of width.
                Bitmap bmpSmall = Bitmap.createBitmap(DataParser_Page.width, DataParser_Page.height, Bitmap.Config.ARGB_8888);

                Log.d("onFinish", ">>>>>>>>>onResult_getPhotoDir>>>>>>>> size:" + results.size());


                //小图
                String filePath_Dir = ModuleConfig.getTempPath(mContext);
                FileUtil.createDir(filePath_Dir);
                // A new UUID subdirectory per download keeps repeated refreshes from overwriting
                // earlier files.
                filePath_Dir = filePath_Dir + File.separator + UIDUtil.getUUID();
                String filePath_small = filePath_Dir + File.separator + results.get(0).name;
                // The file name comes from device data. A name that escapes the new directory
                // makes this return without saving, after reporting an error and stopping the
                // service.
                if (!isInsideDir(filePath_Dir, filePath_small)) {
                    failDownload("invalid file name");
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
                failDownload("no image");
            }

        } catch (Exception e) {
            e.printStackTrace();
            failDownload(String.valueOf(e));
        }
    }




    private void failDownload(String errorMsg) {
        stopService_v2();
        if (mListener != null) {
            mListener.onError(errorMsg);
        }
    }


    private static boolean isInsideDir(String dirPath, String filePath) throws IOException {
        String dir = new File(dirPath).getCanonicalPath();
        String file = new File(filePath).getCanonicalPath();
        // Canonical paths resolve .. before comparing, and the appended separator stops a sibling
        // such as /t/u2/a from matching /t/u. For example, dir /t/u with file /t/u/../a.png
        // becomes /t/a.png, giving false.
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

        // Stopping here nulls the service, so the next doRefresh opens a fresh connection.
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
