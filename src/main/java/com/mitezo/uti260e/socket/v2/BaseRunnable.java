/*
 * Base class for one request/reply exchange over a given stream pair. run calls sendMsg, sleeps
 * waitTime ms, then calls recMsg, and then reports cmd, success and all received bytes to the
 * listener. Subclasses set cmd or sendData and the header sizes, and usually hand off to
 * sendMsg_Com and recMsg_Com. Received bytes and total_received build up per instance, so each
 * instance serves only one exchange.
 */
package com.mitezo.uti260e.socket.v2;

import android.text.TextUtils;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti260e.socket.ServiceListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 对Socket指令进行处理
 * 发指令获取返回
 */
public abstract class BaseRunnable implements Runnable {

    String TAG = "BaseRunnable";

    /**
     * When non-empty, these bytes take precedence over cmd in getSendData.
     */
    public byte[] sendData;
    protected OutputStream mOutputStream;
    protected InputStream mInputStream;
    protected int total_received = 0;
    protected ByteArrayOutputStream mByteArray_Received = new ByteArrayOutputStream();
    protected ServiceListener mServiceListener;
    protected String cmd = "";
    protected boolean isLiving = true;
    /**
     * Stays false when sending fails or throws, because recMsg is then never run.
     */
    protected boolean success;
    protected int bufferSize = 1024 * 4;
    /**
     * Milliseconds to sleep between a successful send and the first read.
     */
    protected long waitTime = 30;
    public void setStream(OutputStream outputStream, InputStream inputStream){
        this.mOutputStream = outputStream;
        this.mInputStream = inputStream;
    }


    protected int byteSize_reqId = 0; // 包中 命令标识字节数byteSize_reqId
    protected int byteSize_dataLength = 0; // 包中 数据长度 字节数byteSize_dataLength
    protected int byteSize_endTag = 0; // 包中 结束标记 字节数byteSize_endTag

    protected abstract boolean sendMsg();

    protected abstract boolean recMsg();

    public void setWaitTime(long waitTime){
        this.waitTime = waitTime;
    }


    @Override
    public void run() {
        try {
            if (sendMsg()) {
                // 发送命令后等待 waitTime 毫秒
                Thread.sleep(waitTime);
                success = recMsg();//接收
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onDestroy();
        }

        // Called after the finally block even when an exception occurred, so the listener may
        // receive partial bytes with success false.
        if (mServiceListener != null) {
            mServiceListener.onFinish(cmd, success, mByteArray_Received.toByteArray());
        }
    }

    public byte[] getSendData(){
        try{
            // sendData wins. Otherwise cmd is encoded as UTF-8. With neither set, an empty array
            // is returned, and sendMsg_Com writes nothing but still returns true.
            if( sendData != null && sendData.length > 0){
                return sendData;
            }else if(!TextUtils.isEmpty(cmd)){
                return cmd.getBytes(StandardCharsets.UTF_8);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return new byte[0];
    }

    public  void onDestroy() {
        isLiving = false;
    }


    /**
     * 发指令
     * @return
     */
    protected boolean sendMsg_Com() {
        try {
            byte[] sendBytes = getSendData();

            // A null or broken stream throws here; the exception is caught, onReqError fires and
            // false is returned.
            mOutputStream.write(sendBytes);
            mOutputStream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (mServiceListener != null) {
                mServiceListener.onReqError();
            }
        }
        return false;
    }


    /**
     * 循环接收，相当于守护 针对给定长度包中build in的数据长度区
     * 对外部长度相关的传递信息 不依赖
     */
    protected boolean recMsg_Com() {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[bufferSize];
            int count_rec;

            byte[] byteReqId = new byte[byteSize_reqId];
            byte[] byteDataLength = new byte[byteSize_dataLength];
            boolean headOk = false;
            int frameLength = 0;
            while (true) {
                // read blocks. A socket read timeout throws, which ends the loop through the catch
                // and returns false.
                count_rec = mInputStream.read(buffer);
                if (-1 == count_rec) {
                    break;
                }
                output.write(buffer, 0, count_rec);
                mByteArray_Received.write(buffer, 0, count_rec);
                total_received += count_rec;

                // The header is parsed once, when enough bytes have arrived. For example, with a
                // 4-byte id and a 4-byte length, once 8 bytes have been received, bytes 4 to 7 are
                // converted by ByteUtil.bytes2int.
                if (!headOk && total_received >= (byteSize_reqId + byteSize_dataLength)) {
                    // 提取数据长度信息
                    System.arraycopy(mByteArray_Received.toByteArray(), byteSize_reqId, byteDataLength, 0, byteSize_dataLength);
                    // frameLength is compared with total_received, which includes the header
                    // bytes. A length field of 1000 therefore ends the loop when exactly 1000
                    // bytes have arrived in total.
                    frameLength = ByteUtil.bytes2int(byteDataLength);
                    headOk = true;
                }

                output.reset();

                // The test is exact equality. If a read carries total_received past frameLength,
                // it never matches, and the loop ends only on end of stream or an exception,
                // returning false.
                if(headOk && checkEnd(frameLength, total_received)){
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, ">>>>>>>>>recMsg_Com  error break. count_received at>>>>>>>:"+total_received);
        }

        Log.d(TAG, ">>>>>>>>>recMsg_Com  finish error . count_received at>>>>>>>:"+total_received);
        return false;
    }

    /**
     * 检查数据接收是否完毕
     */
    private boolean checkEnd(int fileTotal, int total_received) {
        return fileTotal == total_received;
    }
}
