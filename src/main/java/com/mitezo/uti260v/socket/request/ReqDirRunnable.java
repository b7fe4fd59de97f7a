/*
 * Sends one text command over a socket, collects a single length-framed response in memory, and
 * reports it to the listener. run sends the command, waits 30 ms and receives, calling onDestroy
 * in finally. It then passes cmd, the success flag and every byte gathered to onFinish. recMsg
 * learns the expected frame size from the header, which holds a request id of
 * DataParser_Page.headSize_reqId bytes followed by a length field; the total also adds
 * DataParser_Page.endSize.
 */
package com.mitezo.uti260v.socket.request;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti260v.socket.ServiceListener;
import com.mitezo.uti260v.socket.parser.DataParser_Page;
import com.mitezo.uti260v.socket.v2.BaseRunnable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ReqDirRunnable extends BaseRunnable {
    String cmd = "";
    boolean isLiving = true;

    /**
     * frameLength is stored here, but recMsg overwrites it with the size decoded from the header.
     */
    public ReqDirRunnable(OutputStream mOutputStream, InputStream mInputStream, String cmd, int frameLength
    ,ServiceListener mServiceListener){
        this.cmd = cmd;
        this.frameLength = frameLength;
        this.mOutputStream = mOutputStream;
        this.mInputStream = mInputStream;
        this.mServiceListener = mServiceListener;
    }
    boolean success;
    @Override
    public void run() {
        try {
            // recMsg runs only after a successful write; a failed send leaves success false.
            if(sendMsg()){
                Thread.sleep(30);
                success = recMsg();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onDestroy();
        }
        // onFinish is called even after a failure, with whatever output_frame holds, which may be
        // partial or empty.
        if(mServiceListener!=null){
            mServiceListener.onFinish(cmd,success,output_frame.toByteArray());
        }
    }

    ServiceListener mServiceListener;
    @Override
    protected boolean sendMsg() {
        try {
            // cmd.getBytes() encodes with the platform default charset; a write error notifies
            // onReqError and returns false.
            mOutputStream.write(cmd.getBytes());
            mOutputStream.flush();
            Log.d("connectSocket", ">>>>connectSocket write OK!>>>" + cmd);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if(mServiceListener!=null){
                mServiceListener.onReqError();
            }
        }
        return false;
    }

    /**
     * These are instance fields that recMsg does not reset, so repeated receives on one instance
     * keep adding to them.
     */
    int count_received = 0;
    ByteArrayOutputStream output_frame = new ByteArrayOutputStream();
    String TAG = "ReqDirRunnable";
    // 数据结尾标识
    String endTag = "0D0A";
    int frameLength;
    @Override
    protected boolean recMsg() {
        try {
            int count_onceRead;
            ByteArrayOutputStream output_once =
                    new ByteArrayOutputStream();
            byte[] buffer_onceRead = new byte[4096];

            //完整包总长度
            int totalLength = 0;
            int dataLength = 0;
            // 用于判断首包数据是否已填充
            boolean has_fillPage = false;
            //包头长度信息
            byte[] reqId = new byte[DataParser_Page.headSize_reqId];
            byte[] bytes_dataLength = new byte[DataParser_Page.headSize_length];
            int paramLength = DataParser_Page.headSize_length;
            // 数据接收

            while (true) {
                // 读取数据
                count_onceRead = mInputStream.read(buffer_onceRead);
                // read returns -1 at end of stream; a connection that closes before the frame is
                // complete ends with false, and onReqError is not called.
                if (count_onceRead <= 0) {
                    return false;
                }
                // 拼接数据
                output_once.write(buffer_onceRead, 0, count_onceRead);
                // Both buffers get every chunk; output_once is never reset here, so the final log
                // prints the whole frame.
                output_frame.write(buffer_onceRead, 0, count_onceRead);
                // 取当前包已接收数据总字节数
                count_received += count_onceRead;
                // 首包且已到达包头标识位
                if (!has_fillPage
                        && count_received >= reqId.length
                        + paramLength) {
                    // Once the id and the length field have both arrived, the length is read from
                    // the accumulated bytes at offset headSize_reqId. totalLength is then the id
                    // size plus the declared payload plus the length field size plus endSize.
                    byte[] bytes = output_frame.toByteArray();
                    System.arraycopy(bytes, DataParser_Page.headSize_reqId, bytes_dataLength, 0, paramLength);
                    //包数据数据字节长度
                    dataLength = ByteUtil.bytes2int(bytes_dataLength);
                    totalLength = DataParser_Page.headSize_reqId + dataLength + DataParser_Page.headSize_length + DataParser_Page.endSize;
                    frameLength= totalLength;
                    has_fillPage = true;
                    Log.w(TAG, ">>>>>>>>>ReceiveService count dataLength>>>>>>>:" +dataLength +"&totalLength:"+totalLength+"&frameLength:"+frameLength);
                    Log.d(TAG, ">>>>>>>>>ReceiveService first Data>>>>>>>:" +ByteUtil.bytesToHexString(bytes));

                }
                // 包头已填充且总数据已接收完毕
                if (has_fillPage && count_received == totalLength) {
                    // This check runs after every read and needs exact equality, so the loop ends
                    // only when a read brings the count exactly to totalLength.
                    Log.w(TAG, ">>>>>>>>>ReceiveService totalLength-OK! break at>>>>>>>>" +count_onceRead+"&&"+ count_received + "&"
                            +ByteUtil.Bytes2HexString(output_once.toByteArray()));
                    break;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG,">>>>>>>>>ReceiveError count_received:"+count_received+"&");
            // Any exception while receiving notifies onReqError and returns false.
            if (mServiceListener != null) {
                mServiceListener.onReqError();
            }
        }
        return false;
    }


    /**
     * 校验取得的数据
     */
    private boolean checkData() {
        // Accepts any accumulated frame of at least 4 bytes; it does not inspect the header or the
        // end tag.
        try {
            byte[] buff = output_frame.toByteArray();
            if (buff == null || buff.length < 4) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    @Override
    public void onDestroy() {
        // Only clears isLiving; the streams are not closed here.
        Log.d("connectSocket", ">>>>ReqDirRunnable onDestroy!>>>");
        isLiving = false;
    }
}
