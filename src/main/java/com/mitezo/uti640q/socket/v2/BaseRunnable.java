/*
 * Base for one socket request and response exchange. run() sends through the subclass's sendMsg,
 * waits waitTime milliseconds, then calls recMsg and stores its outcome in success. The caller
 * sets the streams beforehand and may read success afterwards. Subclasses usually delegate to
 * sendMsg_Com and recMsg_Com, which frame the reply with the byteSize_* fields. Every byte read is
 * kept in mByteArray_Received for the listener.
 */
package com.mitezo.uti640q.socket.v2;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti640q.socket.ServiceListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * socket请求命令
 */
public abstract class BaseRunnable implements Runnable {
    String TAG = BaseRunnable.class.getSimpleName();
    public byte[] sendData;//要发送的数据
    protected OutputStream mOutputStream;
    protected InputStream mInputStream;
    protected ServiceListener mServiceListener;
    protected int total_received = 0;
    protected ByteArrayOutputStream mByteArray_Received = new ByteArrayOutputStream();
    protected boolean isLiving = true;//请求周期
    protected boolean success;
    protected int byteSize_reqId = 0;
    protected int byteSize_dataLength = 0;
    protected int byteSize_endTag = 0;
    protected int bufferSize = 1024 * 4;
    protected long waitTime = 100;

    public void setStream(OutputStream mOutputStream, InputStream mInputStream) {
        this.mOutputStream = mOutputStream;
        this.mInputStream = mInputStream;
    }

    public void setWaitTime(long time) {
        this.waitTime = time;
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
            onDestroy();
        }

        // The listener is called after the try, so it gets onFinish even when sending fails or an
        // exception escapes; success then keeps its previous value, which is false on a fresh
        // instance.
        if (null != mServiceListener)
            mServiceListener.onFinish(sendData, success,mByteArray_Received.toByteArray());
    }

    public byte[] getSendData() {
        try {
            // Returns an empty array rather than null, so sendMsg_Com writes nothing instead of
            // throwing when sendData is null.
            if (null != sendData && sendData.length > 0)
                return sendData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    public void onDestroy() {
        isLiving = false;
    }

    protected abstract boolean sendMsg();

    protected abstract boolean recMsg();

    //发送请求
    protected boolean sendMsg_Com() {
        try {
            byte[] sendBuffer = getSendData();
            mOutputStream.write(sendBuffer);
            mOutputStream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed write reports onReqError and returns false, so run skips both the wait and
            // the receive.
            if (null != mServiceListener) {
                mServiceListener.onReqError();
            }
        }
        return false;
    }

    //接收命令
    protected boolean recMsg_Com() {
        try {
            int total_needRead = 0;
            ByteArrayOutputStream mByteArray_Read_onceRec = new ByteArrayOutputStream();
            byte[] buffer = new byte[bufferSize];
            byte[] byte_flag = new byte[byteSize_reqId];
            byte[] byte_length = new byte[byteSize_dataLength];
            boolean isBreakFlag = false;

            //每次读4K，大文件则一直读
            int count;
            while (-1 != (count = mInputStream.read(buffer))) {
                mByteArray_Read_onceRec.write(buffer, 0, count);
                mByteArray_Received.write(buffer, 0, count);

                total_received += count;
                // Once the id and length fields have arrived, the length bytes are copied from
                // offset byteSize_reqId; with a 1-byte id and a 4-byte length this happens after 5
                // bytes and copies bytes 1 to 4. isBreakFlag limits this to a single decode.
                if (!isBreakFlag && total_received >= byteSize_reqId + byteSize_dataLength) {//接收到标识与长度字节后，获取长度
                    System.arraycopy(mByteArray_Received.toByteArray(), byteSize_reqId, byte_length, 0, byteSize_dataLength);
                    total_needRead = ByteUtil.bytes2int(byte_length);
                    isBreakFlag = true;
                }

                mByteArray_Read_onceRec.reset();

                // Success needs the running total, header included, to equal the decoded length
                // exactly. If a read carries the total past that value, no later check can match,
                // and the loop ends only at end of stream or on a read exception such as a
                // timeout.
                if (isBreakFlag && checkEnd(total_needRead, total_received)) {//校验字节长度是否达成
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, ">>>>>>>>>recMsg_Com  error break. count_received at>>>>>>>:" + total_received);
        }
        Log.d(TAG, ">>>>>>>>>recMsg_Com  finish error . count_received at>>>>>>>:" + total_received);
        return false;
    }


    private boolean checkEnd(int total_needRead, int total_received) {
        if (total_needRead == total_received) {
            return true;
        }
        return false;
    }
}
