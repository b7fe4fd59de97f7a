/*
 * Base for one send-then-read exchange over a socket's streams. run calls sendMsg, and only if
 * that succeeds sleeps waitTime milliseconds and stores recMsg's result in success. The listener
 * then gets onFinish with cmd, success and every byte received, even after a failure. Subclasses
 * may build sendMsg and recMsg from sendMsg_Com and recMsg_Com, setting the three byteSize fields
 * so the reader can find the length field.
 */
package com.mitezo.uti260v.socket.v2;

import android.text.TextUtils;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti260v.socket.ServiceListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public abstract class BaseRunnable implements Runnable {

    String TAG = "BaseRunnable";

    protected OutputStream mOutputStream;
    protected InputStream mInputStream;
    protected int total_received = 0;
    protected ByteArrayOutputStream mByteArray_Received = new ByteArrayOutputStream();
    protected ServiceListener mServiceListener;
    /**
     * ClientSocket_V2 reads this after run to count failures; it stays false when sending fails.
     */
    protected boolean success;
    protected String cmd = "";
    protected boolean isLiving = true;
    protected int byteSize_reqId = 0;
    protected int byteSize_dataLength = 0;
    protected int byteSize_endTag = 0;
    public byte[] sendData;
    protected int bufferSize = 1024 * 4;
    protected long waitTime = 30;


    public void setStream(OutputStream outputStream, InputStream inputStream) {
        this.mOutputStream = outputStream;
        this.mInputStream = inputStream;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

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
            // Runs even when sending or reading throws; the listener call below still follows.
            onDestroy();
        }
        if (mServiceListener != null) {
            mServiceListener.onFinish(cmd, success, mByteArray_Received.toByteArray());
        }

    }


    public byte[] getSendData() {
        byte[] data = null;
        try {

            // A non-empty sendData takes priority over cmd; otherwise cmd's UTF-8 bytes are used,
            // and an empty cmd gives an empty array, never null.
            if (sendData != null && sendData.length > 0) {
                return sendData;
            }

            if (!TextUtils.isEmpty(cmd)) {
                data = cmd.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null) {
            data = new byte[0];
        }
        return data;
    }


    protected abstract boolean sendMsg();

    protected abstract boolean recMsg();

    public void onDestroy() {
        isLiving = false;
    }


    protected boolean sendMsg_Com() {
        try {
            byte[] sendData = getSendData();
            mOutputStream.write(sendData);
            mOutputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // A write failure, including one from a null stream, is reported through onReqError
            // before returning false.
            if (mServiceListener != null) {
                mServiceListener.onReqError();
            }
            return false;
        }
        return true;
    }


    protected boolean recMsg_Com() {
        try {
            final ByteArrayOutputStream mByteArray = new ByteArrayOutputStream();
            byte[] by = new byte[bufferSize];
            int len = 0;

            boolean check_flag_getDataSize = false;
            byte[] by_id = new byte[byteSize_reqId];
            byte[] by_size = new byte[byteSize_dataLength];
            int dataSize_all = 0;
            // Reads until end of stream, a complete message or an exception; with
            // ClientSocket_V2's 2 s read timeout, a silent peer makes read throw and this returns
            // false.
            while ((len = mInputStream.read(by)) != -1) {
                mByteArray.write(by, 0, len);
                mByteArray_Received.write(by, 0, len);
                total_received += len;
                //数据长度已获取 代表当前命令标识符已获取
                if (!check_flag_getDataSize && total_received >= byteSize_reqId + byteSize_dataLength) {
                    //数据长度
                    System.arraycopy(mByteArray_Received.toByteArray(), byteSize_reqId, by_size, 0, byteSize_dataLength);
                    // The length field starts right after the request id; with a 4-byte id and a
                    // 4-byte length, bytes 4 to 7 of all data received so far are decoded.
                    int intDataLength = ByteUtil.bytes2int(by_size);
                    dataSize_all = intDataLength;

                    check_flag_getDataSize = true;
                }

                mByteArray.reset();

                if (check_flag_getDataSize) {
                    //判断是否结束
                    boolean isFinished = checkEnd(dataSize_all, total_received);
                    if (isFinished) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, ">>>>>>>>>recMsg_Com  error break. count_received at>>>>>>>:" + total_received);
        }
        Log.d(TAG, ">>>>>>>>>recMsg_Com  finish error . count_received at>>>>>>>:" + total_received);
        return false;
    }


    /**
     * Only an exact match ends the read; e.g. a decoded length of 100 ends it when total_received
     * reaches 100, header bytes included.
     */
    private boolean checkEnd(int total_0, int total_1) {
        return total_0 == total_1;
    }


}
