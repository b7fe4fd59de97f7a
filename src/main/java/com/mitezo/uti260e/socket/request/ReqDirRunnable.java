/*
 * Sends one text command over a stream pair and collects the whole reply in memory. run writes the
 * command, waits waitTime, then reads until the byte count matches the frame size derived from the
 * reply header. onDestroy runs in every case, and afterwards the listener gets onFinish with the
 * command, the success flag and all bytes received so far. Failures while sending or reading also
 * fire onReqError before onFinish.
 */
package com.mitezo.uti260e.socket.request;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti260e.socket.ServiceListener;
import com.mitezo.uti260e.socket.parser.DataParser_Page;
import com.mitezo.uti260e.socket.v2.BaseRunnable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ReqDirRunnable extends BaseRunnable {
    String cmd = "";
    boolean isLiving = true;
    boolean success;
    int count_received = 0;
    /**
     * Keeps every byte read. This array goes to onFinish even when reading fails, so it may hold a
     * partial frame.
     */
    ByteArrayOutputStream output_frame = new ByteArrayOutputStream();
    String TAG = "ReqDirRunnable";
    String endTag = "0D0A";
    ServiceListener mServiceListener;
    /**
     * Overwritten with the size computed from the reply header once the header arrives.
     */
    int frameLength = 0;

    public ReqDirRunnable(OutputStream mOutputStream, InputStream mInputStream, String cmd, int frameLength, ServiceListener serviceListener) {
        this.cmd = cmd;
        this.frameLength = frameLength;
        this.mOutputStream = mOutputStream;
        this.mInputStream = mInputStream;
        this.mServiceListener = serviceListener;
    }


    public void run() {
        try {
            // A failed send skips reading entirely, so success stays false.
            if (sendMsg()) {
                Thread.sleep(waitTime);
                success = recMsg();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            onDestroy();
        }

        if (mServiceListener != null) {
            mServiceListener.onFinish(cmd, success, output_frame.toByteArray());
        }
    }

    protected boolean sendMsg() {
        try {
            // getBytes uses the platform default charset.
            byte[] bytes = cmd.getBytes(); //将字符串转为字节数组
            mOutputStream.write(bytes);
            mOutputStream.flush();
            Log.d("connectSocket", ">>>>connectSocket write OK!>>>" + cmd);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            if (mServiceListener != null) {
                mServiceListener.onReqError();
            }
        }
        return false;
    }

    //读取流
    protected boolean recMsg() {
        // Both chunk and output_frame accumulate the same bytes. chunk is used only for the hex
        // log at the end.
        int totalLength = 0;
        boolean secondOK = false;
        int count_temp = 0;
        int reqIdSize = DataParser_Page.headSize_reqId;
        int lenSize = DataParser_Page.headSize_length;
        ByteArrayOutputStream chunk = new ByteArrayOutputStream();
        byte[] chunk_data = new byte[1024 * 4];
        byte[] rev = new byte[reqIdSize];
        byte[] rev_dataSize = new byte[lenSize];

        while (true) {
            try {
                count_temp = mInputStream.read(chunk_data);


                // A return of -1 means the peer closed the stream before the frame was complete. A
                // return of 0 is treated as failure as well.
                if (count_temp <= 0) {
                    return false;
                }
                chunk.write(chunk_data, 0, count_temp);
                output_frame.write(chunk_data, 0, count_temp);

                count_received += count_temp;
                // Once the request id and length field have arrived, the length is decoded from
                // the bytes right after the request id. The full frame size is request id + length
                // field + dataLength + endSize, so a dataLength of 1000 gives 1000 plus those
                // three fixed sizes.
                if (!secondOK && count_received >= reqIdSize + lenSize) {
                    byte[] data = output_frame.toByteArray();
                    System.arraycopy(data, DataParser_Page.headSize_reqId, rev_dataSize, 0, lenSize);

                    int dataLength = ByteUtil.bytes2int(rev_dataSize);
                    totalLength = reqIdSize + lenSize + dataLength + DataParser_Page.endSize;
                    frameLength = totalLength;

                    secondOK = true;

                    Log.w(TAG, ">>>>>>>>>ReceiveService count dataLength>>>>>>>:" + dataLength + "&totalLength:" + totalLength + "&frameLength:" + frameLength);
                    Log.d(TAG, ">>>>>>>>>ReceiveService first Data>>>>>>>:" + ByteUtil.bytesToHexString(data));
                }

                // Success needs the running count to equal totalLength exactly. The check runs
                // after every read, including the read that decoded the header.
                if (secondOK && count_received == totalLength) {
                    String str = ByteUtil.Bytes2HexString(chunk.toByteArray());

                    Log.w(TAG, ">>>>>>>>>ReceiveService totalLength-OK! break at>>>>>>>>" + count_temp + "&&" + count_received + "&" + str);

                    return true;
                }

            } catch (Exception ex) {
                // Any read or decode exception reports onReqError and returns false. run then
                // still calls onFinish with the bytes gathered so far.
                ex.printStackTrace();
                Log.d(TAG, ">>>>>>>>>ReceiveError count_received:" + count_received + "&");

                if (mServiceListener != null) {
                    mServiceListener.onReqError();
                }
                return false;
            }
        }
    }

    private boolean checkData() {
        try {
            byte[] data = output_frame.toByteArray();
            if (data != null && data.length >= 4) {
                return true;
            }

        } catch (Exception ex) {

        }
        return false;
    }

    public void onDestroy() {
        Log.d("connectSocket", ">>>>ReqDirRunnable onDestroy!>>>");
        isLiving = false;
    }
}
