/*
 * Sends one text command over a socket's streams and collects the reply on a worker thread. run
 * writes the command as UTF-8, sleeps for the request's wait time, then reads until a chunk ends
 * with a line break, keeping every byte read in output_received. After the exchange, the request's
 * callback, if set, receives the success flag, the request parameters and all received bytes, even
 * when sending failed.
 */
package com.mitezo.uti260v.socket.v2;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class ReqRunnable_V2 implements Runnable {
    private String cmd = "";
    private boolean isLiving = true;

    private InputStream mInputStream;
    private OutputStream mOutputStream;

    private Request_V2 requestV2;
    public boolean success;

    private int count_received = 0;//收到byte 数据长度

    private long waitTime = 30;
    /**
     * Collects every chunk recMsg reads for this instance; it only grows and is what the callback
     * receives.
     */
    private ByteArrayOutputStream output_received = new ByteArrayOutputStream();

    public ReqRunnable_V2(OutputStream outputStream, InputStream inputStream, Request_V2 req) {
        mOutputStream = outputStream;
        mInputStream = inputStream;
        requestV2 = req;
        cmd = req.mReqParam.reqCmd;
        // Only a positive value replaces the 30 ms default; RequestParam_V2 starts at 300, so an
        // untouched request waits 300 ms and one set to zero or below waits 30 ms.
        if (requestV2.mReqParam.waitTime > 0) {
            waitTime = requestV2.mReqParam.waitTime;
        }
    }

    @Override
    public void run() {
        try {
            boolean bSend = sendMsg();
            if (bSend) {
                Thread.sleep(waitTime);
                success = recMsg();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Runs whether sending or receiving succeeded or threw, and always before the
            // callback.
            onDestroy();
        }
        try {
            // Outside the first try so a failed exchange still reports; success then stays false
            // and the array is empty if nothing arrived.
            if(requestV2.mReqCallback != null){
                requestV2.mReqCallback.onResult(success, requestV2.mReqParam, output_received.toByteArray());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Joins each UTF-16 char's numeric code with commas for logging; "AB" gives "65,66" and an
     * empty string gives an empty result.
     */
    public static String stringToAscii(String value) {
        StringBuffer sbu = new StringBuffer();
        char[] chars = value.toCharArray(); //将字符串转为字符数组
        for (int i = 0; i < chars.length; i++) {
            if (i != chars.length - 1) {
                //每个字符后面增加,
                sbu.append((int) chars[i]).append(",");
            } else {
                sbu.append((int) chars[i]);
            }
        }
        return sbu.toString();
    }

    private boolean sendMsg() {
        try {
            Log.d("connectSocket", ">>>>connectSocket asci>>>" + stringToAscii(cmd));
            // Only the command's own bytes are written; nothing is appended, so any line ending
            // must already be part of reqCmd.
            mOutputStream.write(cmd.getBytes("UTF-8"));
            mOutputStream.flush();
            Log.d("connectSocket", ">>>>connectSocket write OK!>>>" + cmd);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Returning false makes run skip both the wait and the read.
            return false;
        }
    }

    private void recMsgTimes(int times) {
        int i = 0;
        while (true) {
            success = recMsg();
            if (success) break;
            if (times <= i) break;
            i++;
        }
    }

    private String TAG = "ReqRunnable_V2";

    private int frameLength;
    private boolean recMsg() {
        try {
            // Holds only the current chunk, being reset each pass, so the hex and text logged
            // below cover that single read.
            ByteArrayOutputStream mByteArrayOutputStream = new ByteArrayOutputStream();
            byte[] mBytes = new byte[16 * 1024];

            int totalLength_Received = 0;

            int len = -1;
            // Blocks for data and loops until a chunk passes the end check, the stream returns -1,
            // or read throws.
            while ((len = mInputStream.read(mBytes)) > 0) {

                mByteArrayOutputStream.write(mBytes,0, len);
                output_received.write(mBytes,0,len); //保存数据

                // Holds only the latest read's length, while count_received keeps the running
                // total across calls.
                totalLength_Received = len;
                count_received += len;
                String pChecksum_mute = ByteUtil.Bytes2HexString(mByteArrayOutputStream.toByteArray());
                String value = ByteUtil.bytes2String(mByteArrayOutputStream.toByteArray());
                Log.d(TAG, ">>>>>>>>>ReceiveService ReqRunnable_V2>>>>>>>>"+totalLength_Received+"&&"+count_received+"&"+pChecksum_mute+"---"+value);

                mByteArrayOutputStream.reset();

                // Only this read's bytes are tested for the line ending; earlier chunks are not
                // rejoined for the check.
                boolean mCheckEndBuffer = checkEndBuffer_Comment(mBytes,len,mBytes.length);

                if(mCheckEndBuffer){
                    Log.d(TAG, ">>>>>>>>>ReqRunnable_V2 ReceiveService totalLength-OK! break at>>>>>>>>"+totalLength_Received+"&&"+count_received+"&"+ByteUtil.Bytes2HexString(output_received.toByteArray()));
                    return (true);
                }
            }

            // 流结束或读取失败
            return false;

        } catch (Exception e) {
            // A read error is printed and reported as false; bytes saved before it stay in
            // output_received.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * True when the chunk ends with \r\n, or ends with \n while the read did not fill the buffer;
     * && binds before ||, so a full 16384-byte read ending in a bare \n does not count.
     */
    private boolean checkEndBuffer_Comment(byte[] buffer,int len,int length){
        try {
            String gEndChecksum = ByteUtil.bytes2String(Arrays.copyOf(buffer, len)); // 命令以"\n"结尾
            if(len < length && gEndChecksum.endsWith("\n") || gEndChecksum.endsWith("\r\n")){
                Log.d(TAG, ">>>>>>>>> ReqRunnable_V2 checkEndBuffer true>>>>>>>>");
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only clears the isLiving flag; the streams are neither closed nor otherwise touched.
     */
    public void onDestroy() {
        Log.d("connectSocket", ">>>>ReqRunnable_V2 onDestroy!>>>");
        isLiving = false;
    }

}
