/*
 * Runs one Request_V2 whose reply is text ending in a line break. It sends reqCmd as UTF-8, sleeps
 * waitTime, then reads until a chunk ends with a newline. It always reports success, the
 * parameters and all received bytes to the request's callback. ClientSocket_V2 uses it for
 * requests without a BaseRunnable and reads success after run returns.
 */
package com.mitezo.uti260e.socket.v2;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * 对Socket指令进行处理
 * 发指令获取返回
 */
public class ReqRunnable_V2 implements Runnable {
    private Request_V2 requestV2;
    private OutputStream mOutputStream;
    private InputStream mInputStream;
    private String cmd = "";
    private boolean isLiving = true;
    private int count_received = 0;
    private long waitTime = 30;
    private ByteArrayOutputStream output_received = new ByteArrayOutputStream();
    public boolean success;


    public ReqRunnable_V2(OutputStream outputStream, InputStream inputStream, Request_V2 req) {
        this.mOutputStream = outputStream;
        this.mInputStream = inputStream;
        this.requestV2 = req;
        cmd = requestV2.mReqParam.reqCmd;
        // The parameter's wait applies only when it is positive. RequestParam_V2 defaults to 300,
        // so the 30 ms default here is used only for a zero or negative value.
        if(requestV2.mReqParam.waitTime > 0){
            waitTime = requestV2.mReqParam.waitTime;
        }
    }

    public  void onDestroy() {
        Log.d("connectSocket", ">>>>ReqRunnable_V2 onDestroy!>>>");
        isLiving = false;
    }


    @Override
    public void run() {
        try {
            if (sendMsg()) {
                Thread.sleep(waitTime);
                success = recMsg();//接收
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onDestroy();
        }
        try{
            // The callback fires on failure too, and it sits inside a try so an exception thrown
            // by the callback is only printed.
            if(requestV2.mReqCallback != null){
                requestV2.mReqCallback.onResult(success, requestV2.mReqParam, output_received.toByteArray());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    String TAG = "ReqRunnable_V2";


    /**
     * Joins the decimal code of each char with commas, for logging. For example, "AB\r\n" gives
     * "65,66,13,10", and an empty string gives "".
     */
    public static String stringToAscii(String value){
        StringBuffer sbu = new StringBuffer();
        char[] chars = value.toCharArray(); //把字符中转换成字符数组
        for(int i=0;i<chars.length;i++){
            if(i != chars.length - 1){
                sbu.append((int)chars[i]).append(",");
            }else {
                sbu.append((int)chars[i]);
            }
        }
        return sbu.toString();
    }

    /**
     * 发指令
     * @return
     */
    private boolean sendMsg(){
        try{
            Log.d("connectSocket", ">>>>connectSocket asci>>>"+stringToAscii(cmd));
            // A null cmd throws here; it is caught and false is returned, so success stays false.
            mOutputStream.write(cmd.getBytes("UTF-8"));
            mOutputStream.flush();
            Log.d("connectSocket", ">>>>connectSocket write OK!>>>"+cmd);
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }



    /**
     * 收指令 外循环
     */
    private void recMsgTimes(int times){
        int recTimes = 0;
        while(!(success = recMsg())){
            if(recTimes >= times){
                break;
            }
            recTimes ++;
        }
    }

    /**
     * 收指令
     *
     */
    private boolean recMsg(){
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Each read fills at most 16 KB; the same size is passed to the end check below.
            byte[] buffer = new byte[1024 * 16];
            int count;

            while (true) {
                count = mInputStream.read(buffer);
                // A read of -1 ends with false, and so does a read timeout through the catch.
                // Bytes already read remain in output_received for the callback.
                if (0 < count) {
                    output.write(buffer, 0, count);
                    // 记录全部的
                    output_received.write(buffer, 0, count);
                    count_received += count;
                    // Each chunk is logged both as hex and as a string.
                    String receiveHex = ByteUtil.Bytes2HexString(output.toByteArray());
                    String stringHex = ByteUtil.bytes2String(output.toByteArray());
                    Log.d(TAG, ">>>>>>>>>ReceiveService ReqRunnable_V2>>>>>>>>" + count + "&&" + count_received + "&" + receiveHex + "---" + stringHex);

                    output.reset();//复位

                    // Only the count bytes just read are checked for the end mark.
                    if (checkEndBuffer_Comment(buffer, count, 1024 * 16)) {
                        Log.d(TAG, ">>>>>>>>>ReqRunnable_V2 ReceiveService totalLength-OK! break at>>>>>>>>" +
                                count + "&&" + count_received + "&" +
                                ByteUtil.Bytes2HexString(output_received.toByteArray()));

                        break;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Decides end of reply from one read's bytes only, not from all bytes received so far.
     */
    private boolean checkEndBuffer_Comment(byte[] buffer, int _bytesRead_input, int _buffer_size) {
        try {
            String result = ByteUtil.bytes2String(Arrays.copyOf(buffer, _bytesRead_input));
            // A chunk ending in "\r\n" always ends the reply. A chunk ending in only "\n" ends it
            // only if the read did not fill the buffer. For example, a full 16384-byte read ending
            // in "\n" keeps the loop reading.
            boolean check_count = (_bytesRead_input < _buffer_size && result.endsWith("\n")) || result.endsWith("\r\n");
            if (check_count) {
                Log.d(TAG, ">>>>>>>>> ReqRunnable_V2 checkEndBuffer true>>>>>>>>");
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    private int frameLength;
}
