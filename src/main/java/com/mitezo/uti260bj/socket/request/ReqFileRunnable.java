/*
 * Sends one text command and streams the reply straight into the file at filePath, so large
 * replies are not kept whole in memory. Only the chunks read before the header is complete are
 * kept in output_frame, which is enough to decode the data length and work out the expected size.
 * Reading stops once the byte count equals that size or the stream ends. The listener is then
 * given onFinish_file with the command, the success flag and the path, even when the transfer
 * failed and the file is partial.
 */
package com.mitezo.uti260bj.socket.request;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti260bj.socket.ServiceListener;
import com.mitezo.uti260bj.socket.parser.DataParser_Page;
import com.mitezo.uti260bj.socket.v2.BaseRunnable;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ReqFileRunnable extends BaseRunnable {
    String cmd = "";

    boolean isLiving = true;
    String filePath;
    int count_received = 0;
    int headSize_reqId= DataParser_Page.headSize_reqId;
    /**
     * lengthSize takes the value of headSize_reqId, so the length field is read as that many bytes
     * from offset headSize_reqId, and the header is treated as complete after twice that count.
     */
    int lengthSize = DataParser_Page.headSize_reqId;
    boolean success;

    ByteArrayOutputStream output_frame = new ByteArrayOutputStream();

    String TAG = "ReqFileRunnable";
    String endTag = "0D0A";

    ServiceListener mServiceListener;

    public ReqFileRunnable(OutputStream outputStream, InputStream inputStream,
                           String cmd, String filePath, ServiceListener mServiceListener) {
        super();
        this.cmd = cmd;
        this.mOutputStream = outputStream;
        this.mInputStream = inputStream;
        this.mServiceListener = mServiceListener;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        try {
            if(sendMsg()){
                Thread.sleep(waitTime);
                success = recMsg();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            onDestroy();
        }
        if (mServiceListener != null) {
            mServiceListener.onFinish_file(cmd, success,filePath);
        }
    }

    @Override
    protected boolean sendMsg() {
        try {
            mOutputStream.write(cmd.getBytes());
            mOutputStream.flush();
            Log.d("connectSocket", ">>>>connectSocket write OK!>>>"
                    + cmd);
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
        int totalLength = 0;
        int i = 0;
        byte[] b = new byte[4096];
        boolean headReady = false;
        FileOutputStream fos = null;
        try {
            // Opening the stream creates the file or truncates an existing one, so a failed
            // transfer leaves only the bytes received in this run.
            fos = new FileOutputStream(filePath);
            while(true){
                i = mInputStream.read(b);
                // Only end of stream (-1) stops the loop here; a zero-length read writes nothing
                // and the loop keeps reading.
                if(i == -1){
                    return false;
                }
                //当前i个字节
                ByteArrayOutputStream tempOut = new ByteArrayOutputStream();
                tempOut.write(b, 0, i);
                // Every chunk, header included, goes to the file, so the file holds the complete
                // raw frame.
                fos.write(tempOut.toByteArray());
                if(!headReady){
                    // The chunk that completes the header is still kept, because the header check
                    // runs after this write.
                    output_frame.write(b, 0, i);
                }
                count_received = count_received +i;

                if(!headReady){
                    if(count_received >= (headSize_reqId+ lengthSize)){
                        byte[] data = output_frame.toByteArray();
                        byte[] tempLength = new byte[lengthSize];
                        System.arraycopy(data, DataParser_Page.headSize_reqId, tempLength, 0, tempLength.length);
                        int dataLength = ByteUtil.bytes2int(tempLength);

                        // The total adds the request id, the length field, the decoded data length
                        // and the end size; for example, with lengthSize 11, a data length of 500
                        // and an end size of 2, the total is 11 + 11 + 500 + 2 = 524.
                        totalLength = headSize_reqId + lengthSize + dataLength + DataParser_Page.endSize;
                        Log.d(TAG, ">>>>>>>>>ReqFileRunnable count dataLength>>>>>>>:"+dataLength+"&totalLength:"+totalLength);
                        headReady = true;
                    }
                }

                String checkStr = ByteUtil.Bytes2HexString(tempOut.toByteArray());
                tempOut.reset();
                // The loop stops only on an exact match, as checked by checkEnd.
                if(headReady && checkEnd(totalLength,count_received)){
                    break;
                }
                b = new byte[4096];
            }
            Log.e(TAG, ">>>>>>>>>ReqFileRunnable totalLength-OK! count_received:>>>>>>>>"+count_received);
            return true;
        }catch(Exception e){
            e.printStackTrace();
            Log.d(TAG, ">>>>>>>>>ReqFileRunnable  error break. count_received at>>>>>>>:"+count_received);
            return false;
        }finally{
            // The file is closed on every path, including the early false return at end of stream,
            // so the partial file is complete on disk when the listener gets the path.
            if(fos != null){
                try {
                    fos.close();
                    fos = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * True only when the received count equals the expected total exactly.
     */
    private boolean checkEnd(int totalLength,int count_received){
        boolean ret = false;
        if(totalLength == count_received){
            ret = true;
        }
        return ret;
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
        Log.d("connectSocket", ">>>>ReqFileRunnable onDestroy!>>>");
        isLiving = false;
    }
}
