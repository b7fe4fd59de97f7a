/*
 * Downloads one file: it sends a request, waits waitTime, then reads a command, a size and that
 * many bytes into filePath, and finally expects an end marker. run() always calls onFinish_file
 * afterwards with the request, the result, the path and the param field, even when sending failed.
 */
package com.mitezo.uti640q.socket.request;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti640q.socket.v2.BaseRunnable;

import java.io.InputStream;
import java.io.OutputStream;

public class ReqFileRunnable extends BaseRunnable {

    boolean success;
    boolean isLiving = true;
    int count_received = 0; //已经接收的数据存储位置
    String TAG = "ReqFileRunnable";
    ServiceListener mServiceListener;
    String filePath;
    ReqFileRunnable.MyParam param;

    public ReqFileRunnable(OutputStream out, InputStream in, byte[] sendData, String filePath, ReqFileRunnable.MyParam param, ServiceListener listener) {
        this.sendData = sendData;
        mOutputStream = out;
        mInputStream = in;
        this.mServiceListener = listener;
        this.filePath = filePath;
    }

    public void run() {
        try {
            if (sendMsg()) {
                // Callers can lengthen this wait with setWaitTime, as the batch downloader does
                // for video files.
                Thread.sleep(waitTime);
                success = recMsg();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onDestroy();
        }

        if (mServiceListener != null) {
            mServiceListener.onFinish_file(sendData, success, filePath, param);
        }
    }


    protected boolean sendMsg() {
        try {
            mOutputStream.write(sendData);
            mOutputStream.flush();
            Log.d("connectSocket", ">>>>connectSocket write OK!>>>" + ByteUtil.Bytes2HexString(sendData));
        } catch (Exception e) {
            e.printStackTrace();

            // onReqError is raised only for a send failure. Receive errors are reported only
            // through success being false.
            if (mServiceListener != null) mServiceListener.onReqError();
            return false;
        }
        return true;
    }

    protected boolean recMsg() {

        try {
            int cmd = ReqHelper.readCmd(mInputStream);
            if (cmd == -1) return false;

            int size = ReqHelper.rec_Size(mInputStream);
            // When the size is 0 or less, nothing is written, yet an intact end marker still
            // returns true, so success does not guarantee that a file exists at filePath.
            if( size > 0){
                ReqHelper.rec_2file(mInputStream, size, filePath);
            }

            // 检测结束是否正常
            if(ReqHelper.readEnd(mInputStream)){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();

            Log.d(TAG, ">>>>>>>>>ReqFileRunnable  error break. count_received at>>>>>>>:" + count_received);
        }
        return false;

    }


    // 关闭服务，结束监听
    public void onDestroy() {
        Log.d("connectSocket", ">>>>ReqFileRunnable onDestroy!>>>");
        isLiving = false;

    }

    // 检查数据是否正常
    private boolean checkEnd(int endTag, int count_all) {
        // This holds only when the received count equals the expected total exactly.
        if (endTag == count_all) return true;
        return false;
    }

    /**
     * Caller data carried unchanged to onFinish_file, such as the local thumbnail path for the
     * download.
     */
    public static class MyParam {
        public String smallPath;
        public String fileName_remote;
    }

    public interface ServiceListener {
        void onFinish_file(byte[] sendData, boolean success, String filePath, ReqFileRunnable.MyParam param);

        void onReqError();
    }

}
