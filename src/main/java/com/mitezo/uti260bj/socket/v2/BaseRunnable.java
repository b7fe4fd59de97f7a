/*
 * Base for one socket request that runs on the caller's thread: it sends, sleeps for waitTime,
 * then receives. Subclasses supply sendMsg and recMsg, usually by delegating to sendMsg_Com and
 * recMsg_Com. The streams must be attached with setStream before run(). Received bytes build up in
 * mByteArray_Received and total_received, which are never reset, so each instance serves one
 * request. After the exchange the listener gets the command, the success flag and every byte read.
 */
package com.mitezo.uti260bj.socket.v2;

import android.text.TextUtils;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti260bj.socket.ServiceListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * <p>普通的数据socket数据处理 abstract Parser</p>
 */
public abstract class BaseRunnable implements Runnable {

    String TAG = "BaseRunnable";
    protected OutputStream mOutputStream;
    protected InputStream mInputStream;
    protected ServiceListener mServiceListener;

    // 接收到的数据，由子类在 recMsg 中根据不同的数据判断接收是否结束
    protected int total_received = 0;
    /**
     * Holds every byte read so far, header included; the listener receives it whole.
     */
    protected ByteArrayOutputStream mByteArray_Received = new ByteArrayOutputStream();

    /**
     * Set only from recMsg's result; ClientSocket_V2 reads it after run() to count failures.
     */
    protected boolean success;
    protected String cmd = "";
    /**
     * When non-empty, these bytes are sent instead of the command string.
     */
    public byte[] sendData;

    protected abstract boolean sendMsg();

    protected abstract boolean recMsg();

    protected boolean isLiving = true;

    /**
     * <p>数据结构中各字段的字节数</p>
     */
    protected int byteSize_reqId = 0;
    protected int byteSize_dataLength = 0;
    protected int byteSize_endTag = 0;

    // 接收数据缓冲区大小
    protected int bufferSize = 4096;
    /**
     * Pause in milliseconds between a successful send and the first read.
     */
    protected long waitTime = 30;

    public void setStream(OutputStream outputStream, InputStream inputStream) {
        this.mOutputStream = outputStream;
        this.mInputStream = inputStream;
    }


    public BaseRunnable() {
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * recMsg runs only if sending succeeded, otherwise success stays false. The listener is called
     * whether or not the exchange succeeded, with whatever bytes arrived.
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
        if (mServiceListener != null) {
            mServiceListener.onFinish(cmd, success, mByteArray_Received.toByteArray());
        }
    }

    /**
     * Picks what to send: a non-empty sendData first, then cmd as UTF-8, and otherwise an empty
     * array.
     */
    public byte[] getSendData() {
        try {
            if (sendData != null && sendData.length > 0) {
                return sendData;
            }
            if (!TextUtils.isEmpty(cmd)) {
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
     * A missing stream or a write error is caught here; it triggers onReqError and returns false,
     * so run() skips the receive.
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
     * <p>读取到数据长度字段后，接收总数等于该长度即为结束</p>
     *
     * <p>如果有新的命令的判断接收结束依据，可以覆写这里的逻辑</p>
     */
    protected boolean recMsg_Com() {
        // Reads until the stream ends, a read throws (for example a socket timeout), or the total
        // received equals the parsed length.
        try {
            ByteArrayOutputStream mByteOut = new ByteArrayOutputStream();
            byte[] data = new byte[bufferSize];
            int len = 0;
            byte[] dataLen_byte = new byte[byteSize_reqId];
            int dataLen_int = byteSize_dataLength;
            byte[] tempLen_byte = new byte[dataLen_int];
            boolean isDataLen_int = false;

            while (-1 != (len = mInputStream.read(data))) {
                mByteOut.write(data, 0, len);
                mByteArray_Received.write(data, 0, len);
                total_received = total_received + len;
                // Once enough bytes for the id and length fields have arrived, the length is
                // copied from offset byteSize_reqId; with a 4-byte id and a 4-byte length, bytes 4
                // to 7 are parsed after at least 8 have arrived.
                if (isDataLen_int == false && total_received >= (byteSize_reqId + byteSize_dataLength)) {
                    System.arraycopy(mByteArray_Received.toByteArray(), byteSize_reqId, tempLen_byte, 0, byteSize_dataLength);
                    int parsedLen = ByteUtil.bytes2int(tempLen_byte);
                    dataLen_int = parsedLen;
                    isDataLen_int = true;
                }

                mByteOut.reset();
                if (isDataLen_int) {
                    // The parsed value is compared with the running total of all bytes, header
                    // included, so it must equal the whole message size; a length of 120 ends the
                    // loop when exactly 120 bytes have been received in total.
                    if (checkEnd(dataLen_int, total_received)) {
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

    private boolean checkEnd(int dataLen, int receiveLen) {
        if (dataLen == receiveLen) {
            return true;
        } else {
            return false;
        }
    }

}
