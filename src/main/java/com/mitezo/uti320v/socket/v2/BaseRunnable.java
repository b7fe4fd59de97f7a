/*
 * Base for socket requests. run calls the subclass's sendMsg, sleeps waitTime ms, calls recMsg,
 * and then reports cmd, success and every byte gathered in mByteArray_Received to the listener.
 * Subclasses mostly delegate to sendMsg_Com, which writes sendData or the UTF-8 cmd. They also use
 * recMsg_Com, which keeps reading until the byte count equals the length field in the reply
 * header. total_received and mByteArray_Received are never reset, so running one instance twice
 * would add to the first result.
 */
package com.mitezo.uti320v.socket.v2;

import android.text.TextUtils;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti320v.socket.ServiceListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 基础请求类
 */
public abstract class BaseRunnable implements Runnable {
    String TAG = "BaseRunnable";
    protected OutputStream mOutputStream;
    protected InputStream mInputStream;
    protected ServiceListener mServiceListener;
    /**
     * Stays false unless recMsg ran and returned true. ClientSocket_V2 reads this flag after run
     * to count failures.
     */
    protected boolean success;
    protected int total_received = 0;
    protected ByteArrayOutputStream mByteArray_Received = new ByteArrayOutputStream();

    // 主要参数
    /**
     * 命令字关键词
     */
    protected String cmd = "";
    protected boolean isLiving = true;
    public byte[] sendData;
    /**
     * 请求id字节数
     */
    protected int byteSize_reqId = 0;
    /**
     * 数据长度字段字节数
     */
    protected int byteSize_dataLength = 0;
    protected int byteSize_endTag = 0;
    /**
     * 每次读取字节长度
     */
    protected int bufferSize = 4096;
    /**
     * Milliseconds slept between send and receive. It is 30 unless setWaitTime changes it.
     */
    protected long waitTime = 30;

    public void setStream(OutputStream outputStream, InputStream inputStream) {
        this.mOutputStream = outputStream;
        this.mInputStream = inputStream;
    }

    /**
     * 休眠等待时间
     */
    public void setWaitTime(long time) {
        waitTime = time;
    }

    public void run() {
        try {
            boolean sendSuccess = sendMsg();
            if (sendSuccess) {
                // Receiving is skipped when the send failed, which leaves success false.
                Thread.sleep(waitTime);
                success = recMsg();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // onDestroy only clears isLiving; the streams are left open for the socket owner.
            onDestroy();
        }
        if (mServiceListener != null) {
            // Called after the finally block even when sending failed or an exception occurred. In
            // those cases it gets success false and whatever bytes arrived, possibly none.
            mServiceListener.onFinish(cmd, success, mByteArray_Received.toByteArray());
        }
    }

    public byte[] getSendData() {
        try {
            // A non-empty sendData takes priority over cmd. When both sendData and cmd are empty,
            // the result is an empty array.
            if (sendData != null && sendData.length > 0) {
                return sendData;
            } else if (!TextUtils.isEmpty(cmd)) {
                return cmd.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    public void onDestroy() {
        isLiving = false;
    }

    protected abstract boolean sendMsg();

    protected boolean sendMsg_Com() {
        try {
            byte[] sendBytes = getSendData();
            mOutputStream.write(sendBytes);
            mOutputStream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A write failure triggers onReqError first; run later reports onFinish with success
            // false.
            if(mServiceListener!=null) mServiceListener.onReqError();
        }
        return false;
    }

    protected abstract boolean recMsg();

    protected boolean recMsg_Com() {
        boolean isSuccess = false;
        try {
            //每次文件包大小
            ByteArrayOutputStream readByteArray = new ByteArrayOutputStream();
            byte[] buffer = new byte[bufferSize];
            byte[] byteLength_reqId = new byte[byteSize_reqId];
            byte[] byteLength_dataLength = new byte[byteSize_dataLength];
            boolean isSet_DataLength = false;
            int dataLength_All = 0;
            while (true) {
                int count = mInputStream.read(buffer);
                if (-1 == count) {
                    break;
                }
                // 逐个包读取长度累加总数
                readByteArray.write(buffer, 0, count);
                mByteArray_Received.write(buffer, 0, count);
                total_received += count;
                //设定请求总长度参数
                if (!isSet_DataLength && total_received >= byteSize_reqId + byteSize_dataLength) {
                    byte[] byteBuff = mByteArray_Received.toByteArray();
                    System.arraycopy(byteBuff, byteSize_reqId, byteLength_dataLength, 0, byteSize_dataLength);
                    dataLength_All = ByteUtil.bytes2int(byteLength_dataLength);
                    isSet_DataLength = true;
                }
                readByteArray.reset();
                if (isSet_DataLength) {
                    // Success needs total_received, which includes the header bytes, to equal
                    // dataLength_All exactly. If a read overshoots that value, the check never
                    // matches again and reading continues until end of stream or a read exception.
                    if (checkEnd(dataLength_All, total_received)) {
                        isSuccess = true;
                        return isSuccess;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, ">>>>>>>>>recMsg_Com  error break. count_received at>>>>>>>:" + total_received);
        }
        Log.d(TAG, ">>>>>>>>>recMsg_Com  finish error . count_received at>>>>>>>:" + total_received);
        return isSuccess;
    }

    private boolean checkEnd(int dataLength_All, int totalLengthReceived) {
        return dataLength_All == totalLengthReceived ? true : false;
    }
}
