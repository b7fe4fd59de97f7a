/*
 * Sends one command over a socket, waits, then reads the reply until one whole frame has arrived,
 * and passes the raw bytes to a listener. run calls sendMsg, sleeps for the inherited waitTime,
 * then calls recMsg. recMsg takes the frame length from a header whose field sizes come from
 * DataParser_Page. Every byte read is collected in output_frame, which is handed to onFinish after
 * onDestroy even when sending or receiving failed; in that case success stays false.
 */
package com.mitezo.uti384h.socket.request;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti384h.socket.ServiceListener;
import com.mitezo.uti384h.socket.parser.DataParser_Page;
import com.mitezo.uti384h.socket.v2.BaseRunnable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ReqDirRunnable extends BaseRunnable {
    String cmd = "";
    boolean isLiving = true;
    ServiceListener mServiceListener;
    boolean success;
    /**
     * Running total of bytes read across all reads in recMsg; it is compared with the frame length
     * taken from the header.
     */
    int count_received = 0;
    ByteArrayOutputStream output_frame = new ByteArrayOutputStream();//输出一帧数据

    String TAG = ReqDirRunnable.class.getSimpleName();

    String endTag = "0D0A";
    /**
     * The constructor value is replaced in recMsg once the header has been decoded.
     */
    int frameLength;//一帧命令长度

    public ReqDirRunnable(OutputStream mOutputStream, InputStream mInputStream,
                          String cmd, int frameLength,
                          ServiceListener mServiceListener) {
        this.cmd = cmd;
        this.frameLength = frameLength;
        this.mOutputStream = mOutputStream;
        this.mInputStream = mInputStream;
        this.mServiceListener = mServiceListener;

    }

    @Override
    public void run() {
        try {
            boolean sendSucc = sendMsg();
            if (sendSucc) {
                // The pause gives the device time to answer before the first read; other requests
                // change it through setWaitTime.
                Thread.sleep(waitTime);
                this.success = recMsg();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onDestroy();
        }

        if (mServiceListener != null) {
            // When success is false, the array may hold a partial frame or be empty.
            mServiceListener.onFinish(cmd, success, output_frame.toByteArray());
        }
    }


    /**
     * 发送socket请求
     */
    @Override
    protected boolean sendMsg() {
        boolean result = false;
        try {
            // getBytes uses the platform default charset to encode the command.
            mOutputStream.write(cmd.getBytes());
            mOutputStream.flush();
            Log.d("connectSocket", ">>>>connectSocket write OK!>>>"
                    + cmd);

            result = true;

        } catch (Exception e) {
            e.printStackTrace();
            if (mServiceListener != null) {
                // The failure is reported here and false is returned, so run skips the receive
                // step.
                mServiceListener.onReqError();
            }
            return false;
        }
        return result;
    }


    /**
     * 接收数据
     */
    @Override
    protected boolean recMsg() {
        boolean isCompleteMsg = false;//当前消息是否完整接受
        try {
            ByteArrayOutputStream message_received = new ByteArrayOutputStream();//输出正常数据
            byte[] buff = new byte[1024 * 4];//4k应该够
            int len = 0;
            boolean isGetLength = false;
            int headSize_reqId = DataParser_Page.headSize_reqId;
            byte[] endBytes = new byte[headSize_reqId];
            int headSize_length = DataParser_Page.headSize_length;
            byte[] lenBytes = new byte[headSize_length];
            int frameLength = 0;//一帧命令长度
            // Read returns -1 at end of stream, which ends the loop without a complete frame.
            while ((len = mInputStream.read(buff)) > 0) {
                message_received.write(buff, 0, len);
                output_frame.write(buff, 0, len);
                count_received += len;
                // The header is the request id followed by the length field, so both must have
                // arrived before the length can be decoded.
                if (!isGetLength && count_received >= headSize_reqId + headSize_length) {//已经收到足够的数据，可以获取到命令长度了~
                    byte[] datas = output_frame.toByteArray();
                    // The length field starts right after the request id, at offset
                    // headSize_reqId.
                    System.arraycopy(datas, DataParser_Page.headSize_reqId, lenBytes, 0, headSize_length);
                    int dataLength = ByteUtil.bytes2int(lenBytes);
                    // For example, with a 4-byte id, a 4-byte length field holding 100 and a
                    // 2-byte end marker, the frame is 4 + 4 + 100 + 2 = 110 bytes.
                    frameLength = headSize_reqId + DataParser_Page.headSize_length + dataLength + DataParser_Page.endSize;
                    this.frameLength = frameLength;
                    Log.w(TAG, ">>>>>>>>>ReceiveService count dataLength>>>>>>>:" + dataLength + "&totalLength:" + frameLength + "&frameLength:" + this.frameLength);
                    Log.d(TAG, ">>>>>>>>>ReceiveService first Data>>>>>>>:" + ByteUtil.bytesToHexString(datas));
                    isGetLength = true;
                }
                // This is an exact comparison and can succeed on the same pass that decoded the
                // length. If one read carries bytes past the frame end, the count skips over
                // frameLength and the loop goes on until the stream ends.
                if (isGetLength && count_received == frameLength) {//已经收到第一帧完整数据
                    byte[] bytes_one_frame = message_received.toByteArray();
                    String ret = ByteUtil.Bytes2HexString(bytes_one_frame);
                    Log.w(TAG, ">>>>>>>>>ReceiveService totalLength-OK! break at>>>>>>>>" + len + "&&" + count_received + "&" + ret);

                    isCompleteMsg = true;//OK,已经收到一帧完整数据
                    break;
                }

            }
        } catch (Exception e) {
            // An exception leaves isCompleteMsg false and is also reported through onReqError.
            e.printStackTrace();
            Log.d(TAG, ">>>>>>>>>ReceiveError count_received:" + count_received + "&");
            if (mServiceListener != null) {
                mServiceListener.onReqError();
            }
        }

        return isCompleteMsg;
    }


    /**
     * Returns true once output_frame holds at least 4 bytes; any exception yields false.
     */
    private boolean checkData() {
        boolean result = false;
        try {
            byte[] messageReceived = output_frame.toByteArray();
            if (messageReceived == null || messageReceived.length < 4) {
                return false;
            }

            result = true;
        } catch (Exception e) {
        }

        return result;
    }

    @Override
    public void onDestroy() {
        Log.d("connectSocket", ">>>>ReqDirRunnable onDestroy!>>>");
        // Only clears the flag and leaves both streams open for their owner.
        isLiving = false;

    }


}
