/*
 * Sends one command string over a socket, collects the reply frame in memory and reports it to a
 * ServiceListener. run calls sendMsg, waits waitTime, then calls recMsg, which reads until the
 * byte count equals the length announced in the reply header. When a listener is set, onFinish is
 * called at the end with the success flag and whatever bytes arrived. This happens even after a
 * send or receive error has already triggered onReqError.
 */
package com.mitezo.uti320e.socket.request;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti320e.socket.ServiceListener;
import com.mitezo.uti320e.socket.parser.DataParser_Page;
import com.mitezo.uti320e.socket.v2.BaseRunnable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ReqDirRunnable extends BaseRunnable {
    String cmd = "";

    boolean isLiving = true;
    int count_received = 0;
    boolean success;
    /**
     * Holds every byte received for this request; its contents are passed to onFinish.
     */
    ByteArrayOutputStream output_frame = new ByteArrayOutputStream();
    String TAG = ReqDirRunnable.class.getSimpleName();
    /**
     * Set from the constructor and replaced by the computed total once the reply header arrives.
     */
    int frameLength;
    String endTag = "0D0A";

    ServiceListener mServiceListener;

    public ReqDirRunnable(OutputStream mOutputStream,
                          InputStream mInputStream, String cmd,
                          int frameLength, ServiceListener mServiceListener) {
        this.cmd = cmd;
        this.frameLength = frameLength;
        this.mOutputStream = mOutputStream;
        this.mInputStream = mInputStream;
        this.mServiceListener = mServiceListener;
    }

    @Override
    public void run() {
        try {
            boolean isSend = sendMsg();
            if (isSend) {
                // waitTime comes from BaseRunnable; the pause happens only after a successful
                // send.
                Thread.sleep(waitTime);
                success = recMsg();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // onDestroy only clears isLiving; the listener is notified after it.
            onDestroy();
        }
        if (mServiceListener != null) {
            mServiceListener.onFinish(cmd, success, output_frame.toByteArray());
        }
    }

    @Override
    protected boolean sendMsg() {
        try {
            // String.getBytes() encodes the command in the platform default charset.
            mOutputStream.write(cmd.getBytes());
            mOutputStream.flush();
            Log.d("connectSocket", ">>>>connectSocket write OK!>>>" + cmd);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (mServiceListener != null) {
                mServiceListener.onReqError();
            }
        }
        return false;
    }

    @Override
    protected boolean recMsg() {
        try {
            // A second copy of the received bytes, read only for the hex dump in the completion
            // log.
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer_t = new byte[4 * 1024];
            int read;

            boolean isFirst = true;
            byte[] buffer_reqId = new byte[DataParser_Page.headSize_reqId];
            byte[] buffer_dataLength = new byte[DataParser_Page.headSize_length];
            int totalLength = 0;

            // The loop ends when read returns -1 at end of stream, which leaves the result false
            // unless the total was already matched.
            while ((read = mInputStream.read(buffer_t)) > 0) {
                outStream.write(buffer_t, 0, read);
                output_frame.write(buffer_t, 0, read);

                count_received += read;
                // The header is decoded only once both the request id and the length field are
                // buffered, which may take several reads.
                if (isFirst && count_received >= (DataParser_Page.headSize_length + DataParser_Page.headSize_reqId)) {
                    byte[] data = output_frame.toByteArray();
                    // read the body length that follows the request id
                    System.arraycopy(data, DataParser_Page.headSize_reqId,
                            buffer_dataLength, 0,
                            DataParser_Page.headSize_length);
                    int dataLength = ByteUtil.bytes2int(buffer_dataLength);

                    // The total frame size is the body length plus the request id, length field
                    // and end marker sizes from DataParser_Page; a body length of 100 gives 100
                    // plus those three sizes.
                    totalLength = dataLength
                            + DataParser_Page.headSize_reqId
                            + DataParser_Page.headSize_length
                            + DataParser_Page.endSize;
                    frameLength = totalLength;//update total Length
                    Log.w(TAG, ">>>>>>>>>ReceiveService count dataLength>>>>>>>:"
                            + dataLength + "&totalLength:"
                            + totalLength + "&frameLength:"
                            + frameLength);
                    Log.d(TAG, ">>>>>>>>>ReceiveService first Data>>>>>>>:"
                            + ByteUtil.bytesToHexString(data));
                    isFirst = false;
                }

                if (!isFirst) {
                    // Completion needs an exact match: if a read carries bytes past totalLength,
                    // the count skips over it and the loop keeps reading until the stream ends,
                    // then returns false.
                    if (count_received == totalLength) {
                        Log.w(TAG, ">>>>>>>>>ReceiveService totalLength-OK! break at>>>>>>>>"
                                + read
                                + "&&"
                                + count_received
                                + "&"
                                + ByteUtil.Bytes2HexString(outStream
                                .toByteArray()));
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, ">>>>>>>>>ReceiveError count_received:"
                    + count_received + "&");
            if (mServiceListener != null) {
                mServiceListener.onReqError();
            }
        }
        return false;
    }


    private boolean checkData() {
        try {
            byte[] data = output_frame.toByteArray();
            if (data != null && data.length >= 4) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onDestroy() {
        Log.d("connectSocket", ">>>>ReqDirRunnable onDestroy!>>>");
        isLiving = false;
    }


}
