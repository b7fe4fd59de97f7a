/*
 * Sends a text command over a socket, streams the length-framed response straight into the file at
 * filePath, and reports the path to the listener. run sends the command, sleeps waitTime ms and
 * receives, calling onDestroy in finally; it always calls onFinish_file with the outcome. recMsg
 * writes every received byte to the file, header and trailer included. It keeps an in-memory copy
 * only until the header is decoded, and stops when the byte count matches the size the header
 * declares.
 */
package com.mitezo.uti260v.socket.request;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti260v.socket.ServiceListener;
import com.mitezo.uti260v.socket.parser.DataParser_Page;
import com.mitezo.uti260v.socket.v2.BaseRunnable;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ReqFileRunnable extends BaseRunnable {
    String cmd = "";
    boolean isLiving = true;

    /**
     * recMsg opens filePath with FileOutputStream, which truncates any existing file there.
     */
    public ReqFileRunnable(OutputStream mOutputStream, InputStream mInputStream, String cmd
            , String filePath , ServiceListener mServiceListener){
        this.cmd = cmd;
        this.mOutputStream = mOutputStream;
        this.mInputStream = mInputStream;
        this.mServiceListener = mServiceListener;
        this.filePath = filePath;
    }
    boolean success;

    @Override
    public void run() {
        try {
            if(sendMsg()){
                Thread.sleep(waitTime);
                success = recMsg();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onDestroy();
        }
        if(mServiceListener!=null){
            // Called even on failure; the file may then hold a partial response or nothing.
            mServiceListener.onFinish_file(cmd,success,filePath);
        }
    }
    ServiceListener mServiceListener;
    @Override
    protected boolean sendMsg() {
        try {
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

    int count_received = 0;
    ByteArrayOutputStream output_frame = new ByteArrayOutputStream();
    String TAG = "ReqFileRunnable";
    // 数据结尾标识
    String endTag = "0D0A";
    /**
     * lengthSize sets both the width of the length field that is read and its share of
     * totalLength.
     */
    int lengthSize =DataParser_Page.headSize_reqId;
    int headSize_reqId = DataParser_Page.headSize_reqId;
    String filePath;
    @Override
    protected boolean recMsg() {
        OutputStream outputStream = null;
        try {
            int count_onceRead;
            // Opened before the first read so each chunk goes straight to disk; the finally block
            // closes it on every exit path.
            outputStream = new FileOutputStream(filePath);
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
            byte[] bytes_dataLength = new byte[lengthSize];
            int paramLength = lengthSize;
            // 数据接收

            while (true) {
                // 读取数据
                count_onceRead = mInputStream.read(buffer_onceRead);
                // Only -1 ends the stream here; the file keeps the bytes written so far.
                if (-1 == count_onceRead) {
                    return false;
                }
                // 拼接数据
                output_once.write(buffer_onceRead, 0, count_onceRead);
                // output_once holds only this chunk, because it is reset after each pass, so each
                // byte is written to the file once.
                outputStream.write(output_once.toByteArray());
                // output_frame is needed only to decode the header, so chunks after that skip it
                // and memory stays limited to the first reads.
                if(! has_fillPage){
                    output_frame.write(buffer_onceRead, 0, count_onceRead);
                }
                // 取当前包已接收数据总字节数
                count_received += count_onceRead;
                // 首包且已到达包头标识位
                if (!has_fillPage
                        && count_received >= reqId.length
                        + paramLength) {
                    // The length field sits right after the request id; totalLength adds the id,
                    // the length field, the payload and endSize.
                    System.arraycopy(output_frame.toByteArray(), DataParser_Page.headSize_reqId, bytes_dataLength, 0, paramLength);
                    //包数据数据字节长度
                    dataLength = ByteUtil.bytes2int(bytes_dataLength);
                    totalLength = headSize_reqId + lengthSize + dataLength + DataParser_Page.endSize;
                    has_fillPage = true;
                    Log.d(TAG, ">>>>>>>>>ReqFileRunnable count dataLength>>>>>>>:" +dataLength+"&totalLength:"+totalLength);

                }
                ByteUtil.Bytes2HexString(output_once.toByteArray());
                // 清空缓存
                output_once.reset();
                // 包头已填充且总数据已接收完毕
                if (has_fillPage && checkEnd(totalLength, count_received)) {
                    // checkEnd needs exact equality, so the loop ends only when a read brings the
                    // running count exactly to totalLength.
                    break;
                }
            }

            Log.e(TAG, ">>>>>>>>>ReqFileRunnable totalLength-OK! count_received:>>>>>>>>" +count_received);
            return true;
        } catch (Exception e) {
            // Errors here, such as a failed file open or write, return false without calling
            // onReqError, unlike sendMsg.
            e.printStackTrace();
            Log.d(TAG,">>>>>>>>>ReqFileRunnable  error break. count_received at>>>>>>>:"+count_received);
        }finally {
            if(outputStream !=null){
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }


    /**
     * 校验取得的数据
     */
    private boolean checkData() {
        // Accepts any header bytes kept so far that reach 4; it does not inspect their content.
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
        Log.d("connectSocket", ">>>>ReqFileRunnable onDestroy!>>>");
        isLiving = false;
    }

    /**
     * True only when received equals totalLength exactly.
     */
    private boolean checkEnd(int totalLength, int received) {
        return totalLength == received;
    }
}
