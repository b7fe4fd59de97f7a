/*
 * Executes one plain-text request for ClientSocket_V2. It writes the command as UTF-8, sleeps for
 * the wait time, and then reads chunks until one ends in a line break. Finally it hands the
 * success flag, the request's parameters and all received bytes to the callback. It runs on the
 * socket thread, and each received chunk is logged as hex and as text.
 */
package com.mitezo.uti320e.socket.v2;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * 描述：socket发送消息，返回数据
 * 线程
 */
public class ReqRunnable_V2 implements Runnable {

    private OutputStream mOutputStream;
    private InputStream mInputStream;
    private ByteArrayOutputStream output_received;
    private int frameLength;

    public boolean success;
    private String cmd = "";
    private boolean isLiving = true;
    private int count_received = 0;
    /**
     * Replaced by the param's waitTime when that is positive. Since RequestParam_V2 defaults to
     * 300, a request left unchanged waits 300 ms, and one set to 0 waits 30 ms.
     */
    private long waitTime = 30;
    private String TAG = "ReqRunnable_V2";
    private Request_V2 requestV2 ;

    /**
     * 构造函数
     */
    public ReqRunnable_V2(OutputStream os, InputStream is, Request_V2 req) {
       output_received = new ByteArrayOutputStream();

        mOutputStream = os;
        mInputStream = is;

        requestV2 = req;
        // The request and its param must be non-null; a null reqCmd makes the write throw inside
        // sendMsg, which then returns false.
        cmd = requestV2.mReqParam.reqCmd;
        if(requestV2.mReqParam.waitTime >0){
            waitTime = requestV2.mReqParam.waitTime;
        }
    }

    @Override
    public void run() {
        try {
            if (sendMsg()) {
                Thread.sleep(waitTime);
                success = recMsg(); //有些协议 没有返回数据
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onDestroy();
        }

        // Exceptions from the callback are caught, so they do not escape run.
        try {
            if (requestV2.mReqCallback != null) {
                requestV2.mReqCallback.onResult(success,requestV2.mReqParam, output_received.toByteArray());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Joins the char codes with commas for logging; for example, "AB" gives "65,66", and an empty
     * string gives an empty result.
     */
    public static String stringToAscii(String value) {
        StringBuffer sbu = new StringBuffer();
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (i != chars.length - 1) {
                sbu.append((int) chars[i]).append(",");
            } else {
                sbu.append((int) chars[i]);
            }
        }

        return sbu.toString();
    }


    /**
     * An exception during write or flush returns false, so run skips reading and success stays
     * false.
     */
    private boolean sendMsg() {
        try {
            Log.d("connectSocket", ">>>>connectSocket asci>>>" + stringToAscii(cmd));

            mOutputStream.write(cmd.getBytes("UTF-8"));

            mOutputStream.flush();
            Log.d("connectSocket", ">>>>connectSocket write OK!>>>" + cmd);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 请求接受信息失败时，多次重试
     * @param retryCount
     */
    private void recMsgTimes(int retryCount){

        int i = 0;
        while (!(success = recMsg()) && retryCount > i) {
            i++;
        }

    }

    /**
     * Returns false when the stream ends, a read returns no bytes, or a read throws, as on the
     * socket's read timeout. Each chunk read is kept in output_received even then.
     */
    private boolean recMsg() {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024 * 16];
            int count = 0;
            String hex = "";
            String hexTrans = "";
            do {
                count = mInputStream.read(buffer);
                if (count > 0) {
                    output.write(buffer, 0, count);
                    output_received.write(buffer, 0, count);
                    count_received += count;
                    hex = ByteUtil.Bytes2HexString(output.toByteArray());
                    hexTrans = ByteUtil.bytes2String(output.toByteArray());
                    Log.d(TAG, ">>>>>>>>>ReceiveService ReqRunnable_V2>>>>>>>>" + count + "&&" + count_received+ "&" +hex + "---"+hexTrans);
                    output.reset();// 重置此字节数组输出流的 count 字段为零，从而丢弃输出流中目前已累积的所有数据

                    //判断结束标志
                    if(checkEndBuffer_Comment(buffer,count,buffer.length)){
                        Log.d(TAG,">>>>>>>>>ReqRunnable_V2 ReceiveService totalLength-OK! break at>>>>>>>>" + count + "&&" + count_received+ "&" + ByteUtil.Bytes2HexString(output_received.toByteArray()));
                        return true;
                    }

                } else {
                    break;
                }
            } while (true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断结束标志
     * @param buffer
     * @param buffer_count
     * @param buffer_size
     */
    private  boolean checkEndBuffer_Comment(byte[] buffer,int buffer_count,int buffer_size){

        try {
            String buffer_str = ByteUtil.bytes2String(Arrays.copyOf(buffer, buffer_count));
            // By operator precedence this means (count below the buffer size and ending in a
            // newline) or ending in carriage return plus newline. A chunk that fills all 16384
            // bytes therefore counts as the end only if it ends in carriage return plus newline,
            // while a shorter chunk needs just the newline.
            if (buffer_count < buffer_size && buffer_str.endsWith("\n") ||
                    buffer_str.endsWith("\r\n")) {
                Log.d(TAG,">>>>>>>>> ReqRunnable_V2 checkEndBuffer true>>>>>>>>");
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;

    }

    public void onDestroy() {
        Log.d("connectSocket", ">>>>ReqRunnable_V2 onDestroy!>>>");
        isLiving = false;
    }


}
