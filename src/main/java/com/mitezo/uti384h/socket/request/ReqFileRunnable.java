/*
 * Sends a command and writes the reply straight into a local file at filePath, header included,
 * until the byte count equals the total length given in the reply header. run follows the same
 * send, wait, receive order as the directory request, but the listener gets onFinish_file with the
 * path instead of the bytes. output_frame keeps only the chunks read before the header is decoded,
 * and they are used only to read the length.
 */
package com.mitezo.uti384h.socket.request;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti384h.socket.ServiceListener;
import com.mitezo.uti384h.socket.parser.DataParser_Page;
import com.mitezo.uti384h.socket.v2.BaseRunnable;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 用于获取文件的请求
 */
public class ReqFileRunnable extends BaseRunnable {
    String cmd = "";
    boolean isLiving = true;
    ServiceListener mServiceListener;
    boolean success;
    /**
     * recMsg creates or truncates the file at this path.
     */
    String filePath;//文件存储路径
    int count_received = 0;
    ByteArrayOutputStream output_frame = new ByteArrayOutputStream();//输出一帧数据

    String TAG = ReqFileRunnable.class.getSimpleName();

    String endTag = "0D0A";
    /**
     * The length field is read with the same byte count as the request id.
     */
    int lengthSize = DataParser_Page.headSize_reqId;//长度的字节数
    int headSize_reqId = DataParser_Page.headSize_reqId;

    public ReqFileRunnable(OutputStream mOutputStream, InputStream mInputStream,
                           String cmd, String filePath, ServiceListener mServiceListener) {
        this.cmd = cmd;
        this.mOutputStream = mOutputStream;
        this.mInputStream = mInputStream;
        this.mServiceListener = mServiceListener;
        this.filePath = filePath;
    }


    @Override
    public void run() {
        try {
            boolean sendSucc = sendMsg();
            if (sendSucc) {
                Thread.sleep(waitTime);
                this.success = recMsg();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onDestroy();
        }

        if (mServiceListener != null) {
            // The path is passed even on failure, and the file may then hold a partial reply.
            mServiceListener.onFinish_file(cmd, success, filePath);
        }
    }


    /**
     * 发送socket请求
     */
    @Override
    protected boolean sendMsg() {
        boolean result = false;
        try {
            mOutputStream.write(cmd.getBytes());
            mOutputStream.flush();
            Log.d("connectSocket", ">>>>connectSocket write OK!>>>"
                    + cmd);

            result = true;

        } catch (Exception e) {
            e.printStackTrace();
            if (mServiceListener != null) {
                mServiceListener.onReqError();
            }
            return false;
        }
        return result;
    }


    /**
     * 接收文件，收到的数据直接写入本地文件
     */
    @Override
    protected boolean recMsg() {
        FileOutputStream fos = null;

        try {
            // The file is opened before any read, so it exists even if no data arrives.
            fos = new FileOutputStream(filePath);

            boolean isFirstFrame = true;//是否还未获取到总长度

            ByteArrayOutputStream message_received = new ByteArrayOutputStream();//输出正常数据

            byte[] buff = new byte[1024 * 4];//4k应该够
            int len = 0;
            int headSize_reqId = DataParser_Page.headSize_reqId;
            byte[] endBytes = new byte[headSize_reqId];
            byte[] lenBytes = new byte[lengthSize];
            int totalLength = 0;
            while ((len = mInputStream.read(buff)) != -1) {
                message_received.write(buff, 0, len);
                // message_received is reset on every pass, so this writes only the len bytes just
                // read.
                fos.write(message_received.toByteArray());//写入本地文件

                if (isFirstFrame) {
                    // Chunks are kept only until the header has been decoded.
                    output_frame.write(buff, 0, len);
                }
                count_received += len;
                if (isFirstFrame && count_received >= headSize_reqId + lengthSize) {//已经收到足够的数据，可以获取到命令长度了~
                    byte[] datas = output_frame.toByteArray();
                    System.arraycopy(datas, DataParser_Page.headSize_reqId, lenBytes, 0, lengthSize);
                    int dataLength = ByteUtil.bytes2int(lenBytes);
                    // For example, with 4-byte id and length fields, a length of 1000 and a 2-byte
                    // end marker, the transfer ends at 4 + 4 + 1000 + 2 = 1010 bytes.
                    totalLength = headSize_reqId + lengthSize + dataLength + DataParser_Page.endSize;
                    Log.d(TAG, ">>>>>>>>>ReqFileRunnable count dataLength>>>>>>>:" + dataLength + "&totalLength:" + totalLength);
                    isFirstFrame = false;
                }

                String ret = ByteUtil.Bytes2HexString(message_received.toByteArray());
                // Clearing the buffer limits the next file write to the next chunk.
                message_received.reset();//清空缓冲区数据

                // The comparison is exact; if a read goes past totalLength, the loop runs until
                // end of stream and returns false.
                if (!isFirstFrame && checkEnd(totalLength, count_received)) {//已经收到完整数据
                    Log.e(TAG, ">>>>>>>>>ReqFileRunnable totalLength-OK! count_received:>>>>>>>>" + count_received);
                    // Returning here still runs the finally block, which closes the file.
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, ">>>>>>>>>ReqFileRunnable  error break. count_received at>>>>>>>:" + count_received);
        } finally {
            // The file is closed on every path; a failure to close is only printed.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        // Reached on end of stream before totalLength or after an exception; unlike the directory
        // request, onReqError is not called.
        return false;
    }

    private boolean checkEnd(int totalLength, int count_received) {
        if (totalLength == count_received) {
            return true;
        } else {
            return false;

        }
    }

    /**
     * True once output_frame holds at least 4 bytes; any exception yields false.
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
        Log.d("connectSocket", ">>>>ReqFileRunnable onDestroy!>>>");
        isLiving = false;

    }


}
