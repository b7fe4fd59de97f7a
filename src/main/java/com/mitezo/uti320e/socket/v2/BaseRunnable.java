/*
 * Base for requests run on ClientSocket_V2's thread over streams it supplies through setStream.
 * run calls the subclass's sendMsg, sleeps waitTime milliseconds, and calls recMsg only if sending
 * succeeded. It then marks the instance finished and reports the command, the success flag and
 * every byte received to the listener. Subclasses usually delegate to sendMsg_Com and recMsg_Com,
 * setting the three framing sizes first so the reply length can be found.
 */
package com.mitezo.uti320e.socket.v2;

import android.text.TextUtils;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti320e.socket.ServiceListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 描述：socket发送消息，返回数据基类
 */
public abstract class BaseRunnable implements Runnable {
    String TAG = "BaseRunnable";
    protected OutputStream mOutputStream;
    protected InputStream mInputStream;
    protected ServiceListener mServiceListener;
    /**
     * Collects every byte read by recMsg_Com for this instance; run passes its contents to
     * onFinish.
     */
    protected ByteArrayOutputStream mByteArray_Received;
    protected int total_received = 0;            //接收到的字节数

    /**
     * Stays false unless recMsg succeeds, including when sendMsg fails or throws.
     */
    protected boolean success;
    public byte[] sendData;
    protected String cmd = "";
    protected boolean isLiving = true;

    //每次发送数据时，设置接口返回的详细协议长度：ID+LEN+END
    protected int byteSize_reqId = 0;
    /**
     * The length field is read at offset byteSize_reqId and is byteSize_dataLength bytes long; for
     * example, sizes 4 and 4 mean bytes 4 to 7 hold the length.
     */
    protected int byteSize_dataLength = 0;
    protected int byteSize_endTag = 0;
    protected int bufferSize = 4096;
    protected long waitTime = 30;



    /**
     * 构造函数
     */
    public BaseRunnable() {
        this.mByteArray_Received = new ByteArrayOutputStream();
    }

    public void setStream(OutputStream os, InputStream is) {
        mOutputStream = os;
        mInputStream = is;
    }

    //设置等待时间,默认ms
    public void setWaitTime(long time) {
        waitTime = time;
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

        if (mServiceListener != null) {
            mServiceListener.onFinish(cmd, success, mByteArray_Received.toByteArray());
        }
    }


    /**
     * 请求发送信息
     */
    protected abstract boolean sendMsg();

    /**
     * 请求接受信息
     */
    protected abstract boolean recMsg();


    /**
     * A non-empty sendData wins; otherwise the command text is sent as UTF-8; with neither, an
     * empty array is written.
     */
    public byte[] getSendData() {
        try {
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


    /**
     * A write failure calls onReqError and returns false, so run skips reading.
     */
    protected boolean sendMsg_Com() {
        try {
            byte[] data = getSendData();
            mOutputStream.write(data);
            mOutputStream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (mServiceListener != null) {
                mServiceListener.onReqError();
            }
            return false;
        }
    }

    /**
     * @description 通用接受数据  需要基础子类设置   byteSize_reqId  byteSize_dataLength   byteSize_endTag
     */
    protected boolean recMsg_Com() {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[bufferSize];
            byte[] byte_length = new byte[byteSize_dataLength];
            boolean hasFrameData = false;
            int framelength = 0;
            int count = 0;
            // Returns true only when total_received equals the decoded length exactly. If the
            // reads run past that value, the loop ends only at end of stream or on a read
            // exception, such as the socket timeout, and then returns false.
            int index_length = byteSize_reqId;
            do {
                count = mInputStream.read(buffer);
                if (-1 == count) {//读到流的末尾
                    break;
                } else {
                    output.write(buffer, 0, count);
                    mByteArray_Received.write(buffer, 0, count);
                    total_received += count;
                    // The length is decoded once, as soon as enough bytes for the id and length
                    // fields have arrived, even when they span several reads.
                    if (!hasFrameData && total_received >= (byteSize_reqId + byteSize_dataLength)) {
                        System.arraycopy(mByteArray_Received.toByteArray(), index_length, byte_length, 0, byteSize_dataLength);
                        framelength = ByteUtil.bytes2int(byte_length);
                        hasFrameData = true;
                    }
                    output.reset();// 重置此字节数组输出流的 count 字段为零，从而丢弃输出流中目前已累积的所有数据

                    if (hasFrameData && checkEnd(framelength, total_received)) {
                        return true;
                    }

                }
            } while (true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, ">>>>>>>>>recMsg_Com  error break. count_received at>>>>>>>:" + total_received);
        }
        Log.d(TAG, ">>>>>>>>>recMsg_Com  finish error . count_received at>>>>>>>:" + total_received);
        return false;
    }

    private boolean checkEnd(int framelength, int total_received) {
        if (framelength == total_received) {
            return true;
        }
        return false;
    }


}
