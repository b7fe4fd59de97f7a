/*
 * Sends one command string over a socket, streams the reply straight into the file at filePath,
 * then reports the path to a ServiceListener. The flow matches the directory request: send, wait
 * waitTime, then receive until the byte count equals the total announced in the reply header.
 * Every received chunk is written to the file, header included. Only the chunks up to and
 * including the one that completes the header are kept in memory, where the length is read from
 * them.
 */
package com.mitezo.uti320e.socket.request;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti320e.socket.ServiceListener;
import com.mitezo.uti320e.socket.parser.DataParser_Page;
import com.mitezo.uti320e.socket.v2.BaseRunnable;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ReqFileRunnable extends BaseRunnable {
    String cmd = "";

    boolean isLiving = true;
    int count_received = 0;
    boolean success;
    ByteArrayOutputStream output_frame = new ByteArrayOutputStream();
    String TAG = ReqFileRunnable.class.getSimpleName();
    String endTag = "0D0A";

    ServiceListener mServiceListener;
    /**
     * The length field width is taken from headSize_reqId, and the field is read starting right
     * after the request id, at offset headSize_reqId.
     */
    int lengthSize = DataParser_Page.headSize_reqId;
    int headSize_reqId = DataParser_Page.headSize_reqId;

    String filePath;

    public ReqFileRunnable(OutputStream mOutputStream,
                           InputStream mInputStream, String cmd,
                           String filePath, ServiceListener mServiceListener) {
        this.cmd = cmd;
        this.mOutputStream = mOutputStream;
        this.mInputStream = mInputStream;
        this.mServiceListener = mServiceListener;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        try {
            boolean isSend = sendMsg();
            if (isSend) {
                Thread.sleep(waitTime);
                success = recMsg();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onDestroy();
        }
        if (mServiceListener != null) {
            // The listener gets the path rather than bytes; after a failure the file may hold a
            // partial reply.
            mServiceListener.onFinish_file(cmd, success, filePath);
        }
    }

    @Override
    protected boolean sendMsg() {
        try {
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
        // Opening with FileOutputStream creates or truncates the file; if opening fails, the
        // exception is caught and the method returns false.
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(filePath);
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer_t = new byte[4 * 1024];
            int read;

            boolean isFirst = true;
            byte[] buffer_reqId = new byte[DataParser_Page.headSize_reqId];
            byte[] buffer_dataLength = new byte[lengthSize];

            int totalLength = 0;
            while ((read = mInputStream.read(buffer_t)) != -1) {
                outStream.write(buffer_t, 0, read);
                // outStream holds only the current chunk; it is written to the file here and reset
                // below, so moving either the write or the reset would duplicate or drop data in
                // the file.
                stream.write(outStream.toByteArray());

                // output_frame stops growing once the header is parsed, so it holds just the
                // leading chunks.
                if (isFirst)
                    output_frame.write(buffer_t, 0, read);
                count_received += read;
                if (isFirst
                        && count_received >= (lengthSize + headSize_reqId)) {
                    byte[] data = output_frame.toByteArray();

                    System.arraycopy(data, DataParser_Page.headSize_reqId,
                            buffer_dataLength, 0, lengthSize);
                    int dataLength = ByteUtil.bytes2int(buffer_dataLength);

                    // With lengthSize equal to headSize_reqId, a body length of 100 gives a total
                    // of 100 plus twice headSize_reqId plus endSize.
                    totalLength = dataLength + headSize_reqId + lengthSize
                            + DataParser_Page.endSize;
                    Log.d(TAG, ">>>>>>>>>ReqFileRunnable count dataLength>>>>>>>:"
                            + dataLength + "&totalLength:" + totalLength);
                    isFirst = false;
                }
                ByteUtil.Bytes2HexString(outStream.toByteArray());
                outStream.reset();
                if (!isFirst) {
                    // Exact equality is required; a chunk carrying bytes past totalLength makes
                    // the count overshoot, and the loop then runs until read returns -1, giving
                    // false.
                    if (checkEnd(totalLength, count_received)) {
                        Log.e(TAG,
                                ">>>>>>>>>ReqFileRunnable totalLength-OK! count_received:>>>>>>>>"
                                        + count_received);
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, ">>>>>>>>>ReqFileRunnable  error break. count_received at>>>>>>>:"
                    + count_received);
            if (stream != null)
                return false;
        } finally {
            // The file is closed on every path, including success, before run reports the path to
            // the listener.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    private boolean checkEnd(int totalLength, int count_received2) {
        return totalLength == count_received2;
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
        Log.d("connectSocket", ">>>>ReqFileRunnable onDestroy!>>>");
        isLiving = false;
    }


}
