/*
 * Runs one text-command exchange for a Request_V2: it writes the command as UTF-8, waits, then
 * reads until a chunk ends with a newline. The command and wait time come from the request's
 * RequestParam_V2. The outcome, the parameters and all received bytes go to the request's
 * ReqCallback_V2. ClientSocket_V2 builds and runs one synchronously when a request has no
 * BaseRunnable.
 */
package com.mitezo.uti384h.socket.v2;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * 发送文本指令，并接收以换行结尾的回执
 */
public class ReqRunnable_V2 implements Runnable {

    private OutputStream mOutputStream;
    private InputStream mInputStream;
    public boolean success;
    private String cmd = "";

    private boolean isLiving = true;
    private Request_V2 requestV2;

    public ReqRunnable_V2(OutputStream os, InputStream mInputStream, Request_V2 mRequest) {
        super();
        this.mOutputStream = os;
        this.mInputStream=mInputStream;
        this.requestV2 = mRequest;
        cmd = requestV2.mReqParam.reqCmd;
        // A positive waitTime replaces the 30 ms default; RequestParam_V2 starts it at 300, so 300
        // ms unless changed.
        if (requestV2.mReqParam.waitTime > 0) {
            waitTime = requestV2.mReqParam.waitTime;
        }

    }

    /**
     * @see Runnable#run()
     */
    @Override
    public void run() {


        try {

            if (sendMsg()) {
                Thread.sleep(waitTime);
                success = recMsg();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onDestroy();
        }

        // Callback exceptions are caught so the socket thread's loop continues.
        try {
        	if (requestV2.mReqCallback!=null) {
        		requestV2.mReqCallback.onResult(success, requestV2.mReqParam,output_received.toByteArray());
 			}

		} catch (Exception e) {
			e.printStackTrace();
		}

    }

    // 回执内容
    private ByteArrayOutputStream output_received = new ByteArrayOutputStream();
    private int count_received = 0;
    private String TAG = "ReqRunnable_V2";
    private int frameLength;
    private long waitTime = 30l;


    /**
     * Lists each char's code separated by commas, used only for logging; "AB" gives "65,66" and an
     * empty string gives "".
     */
    public static String stringToAscii(String value)
    {
        StringBuffer sbu = new StringBuffer();
        char[] chars =value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if(i != chars.length - 1)
            {
                sbu.append((int)chars[i]).append(",");
            }
            else {
                sbu.append((int)chars[i]);
            }
        }
        return sbu.toString();
    }

    private boolean sendMsg() {

        try {
            // 注意指令要用utf-8发送
            Log.d("connectSocket",">>>>connectSocket asci>>>"+stringToAscii(cmd));
            mOutputStream.write(cmd.getBytes("UTF-8"));
            mOutputStream.flush();
            Log.d("connectSocket",">>>>connectSocket write OK!>>>"+cmd);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    // 先接收一次，失败后最多再重试count次
    private void recMsgTimes(int count) {

        for (int i = 0; ; i++) {
            success = recMsg();
            if (success || i >= count) {
                return;
            }
        }

    }

    private boolean recMsg() {
        try {
            // 回执内容
            ByteArrayOutputStream mOutput_len = new ByteArrayOutputStream();

            int BUFFER_SIZE = 16 * 1024;
            byte[] mByteArray = new byte[BUFFER_SIZE];

            int len;
            // A read of 0 or -1 ends the loop with false, and a read timeout throws into the
            // catch; bytes already received still reach the callback.
            while ((len = mInputStream.read(mByteArray)) > 0) {
                mOutput_len.write(mByteArray, 0, len);
                output_received.write(mByteArray, 0, len);
                count_received = count_received + len;

                String hex=ByteUtil.Bytes2HexString(mOutput_len.toByteArray());
                String str= ByteUtil.bytes2String(mOutput_len.toByteArray());
                Log.d(TAG, ">>>>>>>>>ReceiveService ReqRunnable_V2>>>>>>>>" + len + "&&" + count_received + "&" + hex+"---"+str);
                mOutput_len.reset();
                // 判断是否结束
                if (checkEndBuffer_Comment(mByteArray, len, BUFFER_SIZE)) {
                    Log.d(TAG, ">>>>>>>>>ReqRunnable_V2 ReceiveService totalLength-OK! break at>>>>>>>>" + len + "&&" + count_received + "&" + ByteUtil.Bytes2HexString(output_received.toByteArray()));
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 判断缓存是否结束
     * @param mByteArray 接收缓冲区
     * @param count  当前返回字节大小
     * @param allLength 总共分配的缓冲区大小
     * @return
     */
    private boolean checkEndBuffer_Comment(byte[] mByteArray, int count, int allLength) {

        try {
        	// copyOf trims to the bytes from this read, ignoring stale buffer contents past count.
        	String d4_str= ByteUtil.bytes2String(Arrays.copyOf(mByteArray, count));
            // True when this chunk is shorter than the buffer and the string ByteUtil.bytes2String
            // gives ends in \n, or whenever it ends in \r\n, because && binds before ||.
            if (count < allLength&& d4_str.endsWith("\n")||d4_str.endsWith("\r\n")) {
                Log.d(TAG, ">>>>>>>>> ReqRunnable_V2 checkEndBuffer true>>>>>>>>");
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void onDestroy() {
        Log.d("connectSocket", ">>>>ReqRunnable_V2 onDestroy!>>>");
        isLiving = false;
    }

}
