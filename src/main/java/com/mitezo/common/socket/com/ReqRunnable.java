/*
 * Carries out one request over an already connected socket: the command from the request's
 * parameters is written as UTF-8, the thread sleeps waitTime ms, then the reply is read chunk by
 * chunk until a chunk ends with a line terminator. Every received byte is kept in output_received,
 * and after the attempt, successful or not, the request's callback gets the success flag, the
 * parameters and those bytes. It runs synchronously on the caller's thread, as ClientSocket does
 * for requests without their own BaseRunnable.
 */
package com.mitezo.common.socket.com;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * ReqRunnable 用于通过socket发送和请求数据，获得相应的数据回应
 */
public class ReqRunnable implements Runnable {
    private Request requestV2;
    private OutputStream mOutputStream;
    private InputStream mInputStream;
    private String cmd = "";
    private boolean isLiving = true;
    private int count_received = 0;
    private int frameLength;
    /**
     * Pause between sending and reading: 30 ms unless the request gives a positive waitTime.
     */
    private long waitTime = 30;
    /**
     * Collects the whole reply across reads; after a failure it still holds any partial data, and
     * that is what the callback receives.
     */
    private ByteArrayOutputStream output_received = new ByteArrayOutputStream();
    private String TAG = "ReqRunnable";
    /**
     * 是否发送命令成功
     */
    public boolean success;

    public ReqRunnable(OutputStream output, InputStream input, Request request) {
        mOutputStream = output;
        mInputStream = input;
        requestV2 = request;
        cmd = requestV2.mReqParam.reqCmd;
        if (requestV2.mReqParam.waitTime > 0)
            waitTime = requestV2.mReqParam.waitTime;
    }

    @Override
    public void run() {

        try {
            // If the write fails, reading is skipped and success stays false.
            if (sendMsg()) {
                Thread.sleep(waitTime);
                success = recMsg();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onDestroy();
        }

        // Outside the first try, so the callback runs even when sending or reading threw.
        try {
            if (requestV2.mReqCallback != null) {
                requestV2.mReqCallback.onResult(success, requestV2.mReqParam, output_received.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists each char's UTF-16 code as a decimal number separated by commas; for example AB
     * followed by a newline gives 65,66,10.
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

    private boolean sendMsg() {
        try {
            Log.d("connectSocket", ">>>>connectSocket asci>>>" + stringToAscii(cmd));
            // Only the bytes of cmd are written, with no terminator added, so any line ending must
            // already be part of reqCmd.
            mOutputStream.write(cmd.getBytes("UTF-8"));
            mOutputStream.flush();
            Log.d("connectSocket", ">>>>connectSocket write OK!>>>" + cmd);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Calls recMsg once, then up to retryTimes more times until one succeeds; retryTimes 0 means a
     * single attempt, and every attempt appends to output_received.
     */
    private void recMsgTimes(int retryTimes) {
        // 首次接收之后，最多再重试 retryTimes 次
        for (int i = 0; ; i++) {
            success = recMsg();
            if (success || i >= retryTimes) {
                return;
            }
        }
    }

    private boolean recMsg() {
        try {
            ByteArrayOutputStream bos_h = new ByteArrayOutputStream();
            int per_length = 1024 * 16;
            byte[] bytes = new byte[per_length];
            int len = 0;
            // read returns -1 at end of stream, which ends the loop with false; with the read
            // timeout ClientSocket sets, silence throws instead, caught below, also giving false.
            while ((len = mInputStream.read(bytes)) > 0) {

                bos_h.write(bytes, 0, len);

                output_received.write(bytes, 0, len);
                count_received = count_received + len;
                String st = ByteUtil.Bytes2HexString(bos_h.toByteArray());
                String str = ByteUtil.bytes2String(bos_h.toByteArray());
                Log.d(TAG, ">>>>>>>>>ReceiveService ReqRunnable_V2>>>>>>>>" + len + "&&" + count_received + "&" + st + "---" + str);
                // bos_h only ever holds the current chunk for logging, so it is reset after each
                // read.
                bos_h.reset();

                // Only the bytes of this read are checked, not the accumulated reply.
                if (checkEndBuffer_Comment(bytes, len, per_length)) {
                    Log.d(TAG, ">>>>>>>>>ReqRunnable_V2 ReceiveService totalLength-OK! break at>>>>>>>>" + len + "&&" + count_received + "&" + ByteUtil.Bytes2HexString(output_received.toByteArray()));
                    return true;
                }

            }

            String sm = "";
            sm = ByteUtil.bytes2String(output_received.toByteArray());
            Log.d(TAG, ">>>>>>>>>ReceiveService ReqRunnable_V2 >>>>>>>>" + len + "&&" + count_received + "&" + sm);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean checkEndBuffer_Comment(byte[] bytes, int len, int per_length) {
        try {
            String buffer_End = ByteUtil.bytes2String(Arrays.copyOf(bytes, len));
            Log.d(TAG, ">>>>>>>>> ReqRunnable_V2 checkEndBuffer >>>>>>>>" + len + "?=" + per_length + "-" + buffer_End);
            // A chunk ending in CR LF always ends the reply; one ending in a bare LF counts only
            // if shorter than 16384 bytes, so a 3-byte OK plus LF ends it, while a full 16384-byte
            // read ending in LF keeps the loop reading.
            if ((len < per_length && buffer_End.endsWith("\n")) || buffer_End.endsWith("\r\n")) {
                Log.d(TAG, ">>>>>>>>> ReqRunnable_V2 checkEndBuffer true>>>>>>>>");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Only clears the isLiving flag; the streams are left open because they belong to the socket
     * owned by ClientSocket.
     */
    public void onDestroy() {
        Log.d("connectSocket", ">>>>ReqRunnable_V2 onDestroy!>>>");
        isLiving = false;
    }


}
