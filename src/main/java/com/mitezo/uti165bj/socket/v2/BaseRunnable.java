/*
 * Base for one request-and-reply exchange on a shared pair of socket streams. run calls the
 * subclass's sendMsg, sleeps waitTime, then calls recMsg, and finally reports the command, the
 * success flag and all received bytes to the listener. Subclasses mostly delegate to sendMsg_Com,
 * which writes sendData or else the UTF-8 command. They also use recMsg_Com, which reads until the
 * byte count matches the length field in the header laid out by byteSize_reqId and
 * byteSize_dataLength.
 */
package com.mitezo.uti165bj.socket.v2;

import android.text.TextUtils;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti165bj.socket.ServiceListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public abstract class BaseRunnable implements Runnable {
    String TAG = "BaseRunnable";
    protected ServiceListener mServiceListener;
    protected OutputStream mOutputStream;
    protected InputStream mInputStream;
    protected int total_received = 0;
    protected boolean success;
    /**
     * Every byte read, header included, builds up here and in total_received; this class never
     * resets either, so a second run on the same instance keeps the earlier bytes.
     */
    protected ByteArrayOutputStream mByteArray_Received = new ByteArrayOutputStream();
    protected String cmd = "";
    protected boolean isLiving = true;
    public byte[] sendData;

    protected int byteSize_reqId = 0;
    protected int byteSize_dataLength = 0;
    protected int byteSize_endTag = 0;

    protected int bufferSize = 1024 * 4;

    protected abstract boolean sendMsg();

    protected abstract boolean recMsg();

    /**
     * Milliseconds slept between a successful send and the start of reading.
     */
    protected long waitTime = 30;

    public void setStream(OutputStream outputStream, InputStream inputStream) {
        this.mOutputStream = outputStream;
        this.mInputStream = inputStream;
    }

    public void setWaitTime(long t) {
        waitTime = t;
    }

    @Override
    public void run() {
        try {
            // Reading happens only when the send succeeded; otherwise success keeps its previous
            // value, which is false on a fresh instance.
            if (sendMsg()) {
                Thread.sleep(waitTime);
                success = recMsg();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onDestroy();
        }
        // The listener is called even when sending failed or an exception was thrown, with
        // whatever bytes had arrived.
        if (mServiceListener != null) {
            mServiceListener.onFinish(cmd, success, mByteArray_Received.toByteArray());
        }
    }

    public byte[] getSendData() {
        try {
            // A non-empty sendData takes priority over cmd; with neither, an empty array is
            // written.
            if (sendData != null && sendData.length > 0) {
                return sendData;
            }
            if (!TextUtils.isEmpty(cmd)) {
                return cmd.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[]{};
    }

    public void onDestroy() {
        isLiving = false;
    }


    protected boolean sendMsg_Com() {
        try {
            byte[] sendData = getSendData();
            mOutputStream.write(sendData);
            mOutputStream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // After onReqError, run still delivers onFinish to the same listener.
            if (mServiceListener != null) {
                mServiceListener.onReqError();
            }
        }
        return false;
    }

    protected boolean recMsg_Com() {
        try {
            int count_received = 0;
            byte[] bytes = new byte[bufferSize];
            ByteArrayOutputStream byteArrayOutputStream_buffer = new ByteArrayOutputStream();
            byte[] reqIdBytes = new byte[byteSize_reqId];
            byte[] lengthBytes = new byte[byteSize_dataLength];
            int len = 0;
            boolean isReadData = false;
            while (true) {
                // Blocks until data arrives, the stream ends (-1, giving false) or the socket's
                // read timeout throws, which also gives false.
                count_received = mInputStream.read(bytes);
                if (-1 == count_received) {
                    break;
                }
                byteArrayOutputStream_buffer.write(bytes, 0, count_received);
                mByteArray_Received.write(bytes, 0, count_received);
                total_received += count_received;
                if (!isReadData) {
                    // Example: with a 2-byte request id and a 4-byte length, once 6 or more bytes
                    // have arrived, bytes 2 to 5 are decoded by ByteUtil.bytes2int into len.
                    if (total_received >= (byteSize_reqId + byteSize_dataLength)) {
                        // 读取头长度 固定 分类标识 和 长度 的过程
                        System.arraycopy(mByteArray_Received.toByteArray(), byteSize_reqId, lengthBytes, 0, byteSize_dataLength);
                        len = ByteUtil.bytes2int(lengthBytes);
                        isReadData = true;
                    }
                }
                byteArrayOutputStream_buffer.reset();
                if (isReadData) {
                    //已读取到长度 才判断是否接收完毕
                    if (checkEnd(len, total_received)) {
                        //已读取到文件尾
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

    private boolean checkEnd(int len, int total_received) {
        // len must equal the whole count received so far, header included. A total that passes len
        // without matching it keeps the loop reading until end of stream or timeout.
        return len == total_received;
    }


}
