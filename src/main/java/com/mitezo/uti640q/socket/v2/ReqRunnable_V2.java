/*
 * Runs one socket request on streams owned by the caller: run writes the command, sleeps for
 * waitTime, then reads chunks into output_received until checkEndBuffer_Comment finds a line
 * ending. The streams are never closed here, so the same connection can serve the next request.
 * success is set only by a completed read, and the callback receives whatever bytes arrived, even
 * when it is false.
 */
package com.mitezo.uti640q.socket.v2;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Sends the reqCmd bytes and reads until a line ending arrives. The callback is always invoked
 * afterwards, and exceptions it throws are caught.
 */
public class ReqRunnable_V2 implements Runnable {
    private byte[] cmd = new byte[0] ;
    private boolean isLiving = true;
    private int count_received = 0 ;
    private OutputStream mOutputStream;
    private InputStream mInputStream;
    private Request_V2 requestV2 ;
    private long waitTime = 30;
    private int frameLength ;
    private ByteArrayOutputStream output_received = new ByteArrayOutputStream() ;
    /**
     * Stays false if the send fails, the stream ends before a line ending, or an exception is
     * thrown.
     */
    public boolean success; //是否接受有效的数据

    public ReqRunnable_V2(OutputStream mOutputStream , InputStream mInputStream , Request_V2 request_v2){
        this.mOutputStream = mOutputStream ;
        this.mInputStream = mInputStream ;
        this.requestV2 = request_v2 ;
        // cmd refers to the same array as the param, not a copy; mReqParam must be non-null, or
        // the constructor throws NullPointerException.
        this.cmd = requestV2.mReqParam.reqCmd ;
        // Only a positive param wait time replaces the 30 ms default. RequestParam_V2 itself
        // defaults to 300.
        if( this.requestV2.mReqParam.waitTime >0 ){
            waitTime = this.requestV2.mReqParam.waitTime ;
        }
    }

    @Override
    public void run() {
        try {
            if( sendMsg() ){
                // The pause gives the peer time to answer before the first read.
                Thread.sleep(waitTime);
                success = recMsg() ;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            // onDestroy runs whether or not sending or reading failed, and always before the
            // callback.
            onDestroy();
        }
        try {
            if( requestV2.mReqCallback != null ){
                // On failure the array may hold a partial reply or be empty.
                requestV2.mReqCallback.onResult(success,requestV2.mReqParam,output_received.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the UTF-16 char codes separated by commas; for example, "AB" gives "65,66" and an
     * empty string gives "".
     */
    public static String stringToAscii(String value)
    {
        StringBuffer sbu = new StringBuffer();
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if(i != chars.length - 1)
            {
                sbu.append((int)chars[i]).append(",");
            }
            else {
                sbu.append((int)chars[i]);
            }
        }
        return sbu.toString();
    }

    private boolean sendMsg(){
        try {
            byte[] buff ;

              buff = cmd;

            // The whole command goes out in one write; an empty cmd writes nothing but still
            // counts as sent.
            mOutputStream.write(buff);
            mOutputStream.flush();
            Log.d( "connectSocket" , ">>>>connectSocket write OK!>>>"+ByteUtil.Bytes2HexString(cmd));
            return true ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false ;
    }


    // 先接收一次，失败时最多再重试 times 次
    private void recMsgTimes(int times){
        // The first read plus up to times retries, so times = 2 allows at most three reads.
        success = recMsg();
        int index = 0 ;
        while ( !success && times>index ){
            index ++ ;
            success = recMsg();
        }
    }
    // 只有接收成功后，状态才变成成功。socket直连方式，不需要判断长度。只需要判断结束符
    private boolean recMsg(){
        try {
            int buf_size = 1024*16 ;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream() ;
            byte[] bufferRec = new byte[buf_size];
            int count;
            // read returns -1 when the stream ends, which leaves the loop and returns false, so a
            // peer that closes without sending a line ending gives a failed read.
            while( (count = mInputStream.read(bufferRec)) > 0 ){
                outputStream.write(bufferRec, 0, count);
                // output_received keeps every byte for the callback. outputStream holds only the
                // current chunk and is used for logging.
                output_received.write(bufferRec, 0, count);
                count_received += count ;
                // Both conversions of the chunk serve only the log line.
                String result = ByteUtil.Bytes2HexString(outputStream.toByteArray()) ;
                String result_ASCII = ByteUtil.bytes2String(outputStream.toByteArray()) ;
                Log.d( TAG, ">>>>>>>>>ReceiveService ReqRunnable_V2>>>>>>>>"+count + "&&"+count_received+"&"+result+"---"+result_ASCII);
                outputStream.reset(); // 执行完后清空
                // Only the tail of this chunk is tested; a reply whose "\r" and "\n" arrive in
                // separate reads still ends, because the one-byte chunk "\n" is shorter than
                // buf_size.
                if (checkEndBuffer_Comment(bufferRec, count,buf_size)) {
                    Log.d( TAG, ">>>>>>>>>ReqRunnable_V2 ReceiveService totalLength-OK! break at>>>>>>>>"+count + "&&"+count_received+"&"+ ByteUtil.Bytes2HexString(output_received.toByteArray()));
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false ;
    }

    private String TAG = "ReqRunnable_V2";

    // 检测结束标志 ,如果返回 true ，就强制退出
    private boolean checkEndBuffer_Comment(byte[] buff , int count,int buf_size){
        try {
            String endBuff = ByteUtil.bytes2String(Arrays.copyOf(buff, count)) ;
            // A chunk shorter than the buffer that ends in "\n" counts as the end, so the 3-byte
            // "OK\n" stops reading; a chunk that fills all 16384 bytes must end in "\r\n".
            if( ( count < buf_size  && endBuff.endsWith("\n" ))
                    || endBuff.endsWith("\r\n")
            ){
                Log.d( TAG, ">>>>>>>>> ReqRunnable_V2 checkEndBuffer true>>>>>>>>");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false ;
    }
    public  void onDestroy(){
        Log.d( "connectSocket" , ">>>>ReqRunnable_V2 onDestroy!>>>");
        // Only clears the flag; nothing here closes the streams.
        isLiving = false ;
    }


}
