/*
 * Sends one text command over a socket stream, waits, then reads the reply until the byte count
 * equals the frame size announced in the reply's own header. Every received byte is kept in
 * output_frame. Once the request id and length fields have arrived, the data length is decoded and
 * the expected total is worked out from the DataParser_Page sizes. The listener always gets
 * onFinish with the command, the success flag and the bytes received, even after a failure; send
 * or receive errors also trigger onReqError first.
 */
package com.mitezo.uti260bj.socket.request;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti260bj.socket.ServiceListener;
import com.mitezo.uti260bj.socket.parser.DataParser_Page;
import com.mitezo.uti260bj.socket.v2.BaseRunnable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ReqDirRunnable extends BaseRunnable {
    String cmd = "";

    /**
     * The counters and buffers start at zero only at construction, so they hold the totals for
     * whatever this instance has received.
     */
    boolean isLiving = true;
    int frameLength;
    int count_received = 0;
    boolean success;

    ByteArrayOutputStream output_frame = new ByteArrayOutputStream();

    String TAG = "ReqDirRunnable";
    String endTag = "0D0A";

    ServiceListener mServiceListener;

    public ReqDirRunnable(OutputStream outputStream, InputStream inputStream,
                          String cmd, int frameLength, ServiceListener mServiceListener) {

        this.cmd = cmd;
        this.frameLength = frameLength;
        this.mOutputStream = outputStream;
        this.mInputStream = inputStream;
        this.mServiceListener = mServiceListener;
    }

    @Override
    public void run() {
        try {
            // The reply is read only after a successful write, after a pause of waitTime
            // milliseconds.
            if(sendMsg()){
                Thread.sleep(waitTime);
                success = recMsg();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // onDestroy runs in the finally block before the listener call, so the listener is
            // reached even when sending or receiving throws.
            onDestroy();
        }

        if(mServiceListener != null){
            mServiceListener.onFinish(cmd, success,output_frame.toByteArray());
        }
    }

    @Override
    protected boolean sendMsg() {
        try {
            // The command goes out as the bytes of the platform's default charset, and flush
            // pushes them onto the stream before the wait begins.
            mOutputStream.write(cmd.getBytes());
            mOutputStream.flush();
            Log.d("connectSocket", ">>>>connectSocket write OK!>>>"+cmd);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if(mServiceListener != null){
                mServiceListener.onReqError();
            }
        }
        return false;
    }

    @Override
    protected boolean recMsg() {
        int totalLength = 0;
        try {
            ByteArrayOutputStream tempOut = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int i = 0;

            // The header is complete once the request id and length fields have arrived; only then
            // can the expected total be decoded.
            int checkLen = DataParser_Page.headSize_reqId +DataParser_Page.headSize_length;
            byte[] checkBytes = new byte[DataParser_Page.headSize_reqId];
            byte[] check_dataLength = new byte[DataParser_Page.headSize_length];

            boolean headReady = false;

            while(true){
                i = mInputStream.read(b);
                // End of stream, or a read of zero bytes, ends the receive as a failure and leaves
                // the partial bytes in output_frame.
                if(i <= 0){
                    return false;
                }
                tempOut.write(b, 0, i);
                output_frame.write(b,0,i);
                count_received = count_received + i;

                if(!headReady){
                    if (count_received >= checkLen) {
                        byte[] data = output_frame.toByteArray();
                        // The length field is taken from the accumulated frame rather than from
                        // the latest chunk, because the header may be split across reads.
                        System.arraycopy(data, DataParser_Page.headSize_reqId, check_dataLength, 0,
                                check_dataLength.length);
                        int dataLength = ByteUtil.bytes2int(check_dataLength);

                        // For example, if the request id is 11 bytes, the length field 4 and the
                        // end size 2, a data length of 100 gives a total of 117 bytes.
                        totalLength = DataParser_Page.headSize_reqId + dataLength
                                + DataParser_Page.headSize_length + DataParser_Page.endSize;
                        frameLength = totalLength;
                        Log.w(TAG, ">>>>>>>>>ReceiveService count dataLength>>>>>>>:" + dataLength + "&totalLength:"
                                + totalLength+"&frameLength:"+frameLength);
                        Log.d(TAG, ">>>>>>>>>ReceiveService first Data>>>>>>>:" + ByteUtil.bytesToHexString(data));

                        headReady = true;
                    }
                }

                b = new byte[4096];
                // The loop ends only when the count equals the total exactly, so a read that
                // carries the count past it keeps the loop reading.
                if(headReady && count_received == totalLength){
                    break;
                }
            }
            Log.w(TAG, ">>>>>>>>>ReceiveService totalLength-OK! break at>>>>>>>>"+i+"&&"+count_received+"&"+ByteUtil.Bytes2HexString(tempOut.toByteArray()));
            return true;
        }catch(Exception e){
            e.printStackTrace();
            Log.d(TAG, ">>>>>>>>>ReceiveError count_received:"+count_received+"&");
            if(mServiceListener != null){
                mServiceListener.onReqError();
            }
            return false;
        }
    }
    private boolean checkData(){
        boolean ret = false;
        try{
            byte[] data = output_frame.toByteArray();
            if(data != null){
                if(data.length >= 4){
                    ret = true;
                }
            }
        }catch(Exception e){
        }
        return ret;
    }

    @Override
    public void onDestroy() {
        // Only clears isLiving; the streams are left open for their owner.
        Log.d("connectSocket", ">>>>ReqDirRunnable onDestroy!>>>");
        isLiving = false;
    }
}
