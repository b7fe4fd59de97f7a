/*
 * Sends a command and streams the reply straight into a file at filePath instead of keeping it in
 * memory. output_frame buffers the reply only until the header's frame length is decoded; after
 * that, bytes go only to the file. Reading stops once the received count equals the decoded total.
 * Whatever the outcome, onDestroy runs and the listener gets onFinish_file with the command, the
 * success flag and the file path. When success is false, the file may hold a partial reply.
 */
package com.mitezo.uti260e.socket.request;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti260e.socket.ServiceListener;
import com.mitezo.uti260e.socket.parser.DataParser_Page;
import com.mitezo.uti260e.socket.v2.BaseRunnable;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ReqFileRunnable extends BaseRunnable {
    String cmd = "";
    String filePath;
    boolean isLiving = true;
    boolean success;
    int count_received = 0;
    /**
     * Gathers incoming bytes only until the header is decoded, so it stays small for large files.
     */
    ByteArrayOutputStream output_frame = new ByteArrayOutputStream();
    String TAG = "ReqFileRunnable";
    String endTag = "0D0A";
    int lengthSize = DataParser_Page.headSize_reqId;
    int headSize_reqId = DataParser_Page.headSize_reqId;
    ServiceListener mServiceListener;

    public ReqFileRunnable(OutputStream mOutputStream, InputStream mInputStream, String cmd, String filePath, ServiceListener serviceListener) {
        this.cmd = cmd;
        this.mOutputStream = mOutputStream;
        this.mInputStream = mInputStream;
        this.mServiceListener = serviceListener;
        this.filePath = filePath;
    }


    public void run() {
        try {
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
            mServiceListener.onFinish_file(cmd, success, filePath);
        }
    }

    protected boolean sendMsg() {
        try {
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
        int totalLength = 0;
        boolean secondOK = false;
        int count_temp = 0;
        int reqIdSize = DataParser_Page.headSize_reqId;
        // The width of the length field comes from lengthSize.
        int lenSize = lengthSize;
        ByteArrayOutputStream chunk = new ByteArrayOutputStream();
        byte[] chunk_data = new byte[1024 * 4];
        byte[] rev = new byte[DataParser_Page.headSize_reqId];
        byte[] rev_dataSize = new byte[lenSize];

        FileOutputStream outputStream = null;
        try {
            // FileOutputStream creates or truncates the file, so each run replaces earlier
            // contents.
            outputStream = new FileOutputStream(filePath);
            while (true) {
                count_temp = mInputStream.read(chunk_data);
                // Only end of stream ends the loop without success. A zero-byte read just loops
                // again.
                if (count_temp == -1) {
                    break;
                }
                chunk.write(chunk_data, 0, count_temp);
                // chunk is reset at the end of each iteration, so this writes only the bytes of
                // the current read. The whole reply, header and trailer included, lands in the
                // file.
                outputStream.write(chunk.toByteArray());

                if (!secondOK) {
                    output_frame.write(chunk_data, 0, count_temp);
                }

                count_received += count_temp;

                // Decodes the frame size once, with the same formula as the directory request:
                // request id + length field + dataLength + endSize.
                if (!secondOK && count_received >= reqIdSize + lenSize) {
                    byte[] data = output_frame.toByteArray();
                    System.arraycopy(data, DataParser_Page.headSize_reqId, rev_dataSize, 0, lenSize);
                    int dataLength = ByteUtil.bytes2int(rev_dataSize);
                    totalLength = reqIdSize + lenSize + dataLength + DataParser_Page.endSize;

                    secondOK = true;

                    Log.d(TAG, ">>>>>>>>>ReqFileRunnable count dataLength>>>>>>>:" + dataLength + "&totalLength:" + totalLength);
                }

                String str = ByteUtil.Bytes2HexString(chunk.toByteArray());

                chunk.reset();

                // Finishes only when the count matches exactly.
                if (secondOK && checkEnd(totalLength, count_received)) {
                    Log.e(TAG, ">>>>>>>>>ReqFileRunnable totalLength-OK! count_received:>>>>>>>>" + count_received);
                    return true;
                }
            }

        } catch (Exception ex) {
            // Exceptions here return false without calling onReqError. The finally block closes
            // the file on every path.
            ex.printStackTrace();
            Log.d(TAG, ">>>>>>>>>ReqFileRunnable  error break. count_received at>>>>>>>:" + count_received);
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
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

        } catch (Exception ex) {

        }
        return false;
    }

    public void onDestroy() {
        Log.d("connectSocket", ">>>>ReqFileRunnable onDestroy!>>>");
        isLiving = false;
    }

    /**
     * Returns true only when the counts match. Receiving fewer or more bytes both give false.
     */
    private boolean checkEnd(int totalLength, int count_received) {
        try {
            if (totalLength == count_received) {
                return true;
            } else if (totalLength > count_received) {
                return false;
            } else {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

}
