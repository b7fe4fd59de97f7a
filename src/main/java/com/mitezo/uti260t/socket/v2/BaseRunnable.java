/*
 * Runs one framed exchange over streams a caller supplies, as an alternative to the plain command
 * exchange ClientSocket_V2 otherwise uses. run sends, sleeps waitTime milliseconds, then receives,
 * and at the end always passes the command, the outcome and every received byte to the
 * ServiceListener. Subclasses implement sendMsg and recMsg, usually by calling sendMsg_Com, which
 * writes getSendData, and recMsg_Com, which reads a frame whose header states its total length.
 * setStream must be called before run.
 */
package com.mitezo.uti260t.socket.v2;

import android.text.TextUtils;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti260t.socket.ServiceListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public abstract class BaseRunnable implements Runnable {
    String TAG = "BaseRunnable";

    protected boolean success; //是否接受有效的数据
    protected OutputStream mOutputStream;
    protected InputStream mInputStream;
    protected int total_received = 0;
    /**
     * Every read is appended here and counted in total_received; recMsg_Com takes the length
     * header from the start of this buffer, so the frame must begin at offset 0.
     */
    protected ByteArrayOutputStream mByteArray_Received = new ByteArrayOutputStream();
    protected String cmd = "" ;
    protected boolean isLiving = true;
    public byte[] sendData ;
    protected ServiceListener mServiceListener ;

    /**
     * The first two sizes give the header layout read by recMsg_Com, an id followed by the total
     * length; subclasses set them.
     */
    protected int byteSize_reqId = 0 ;
    protected int byteSize_dataLength = 0 ;
    protected int byteSize_endTag = 0 ;
    protected int bufferSize = 1024*4;
    /**
     * Milliseconds slept in run between a successful send and the first read.
     */
    protected long waitTime = 30;

    public void setStream( OutputStream output , InputStream input ){
        mOutputStream = output ;
        mInputStream = input;
    }

    public void setWaitTime(long time ){
        waitTime = time ;
    }

    @Override
    public void run() {
        try {
            if ( sendMsg() ){
                Thread.sleep(waitTime);
                success = recMsg() ;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            onDestroy();
        }
        // The listener is also told when sending failed or an exception was thrown; success then
        // stays false.
        if( mServiceListener != null ){
            mServiceListener.onFinish(cmd,success,mByteArray_Received.toByteArray());
        }

    }

    public  byte[] getSendData(){
        try {
            // A non-empty sendData takes priority over cmd; with neither set, an empty array is
            // written.
            if ( sendData != null && sendData.length > 0 ){
                return sendData;
            }
            if(  !TextUtils.isEmpty(cmd) ){
                byte buf[] = cmd.getBytes(StandardCharsets.UTF_8);
                return buf ;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // 都不满足，返回空
        return new byte[]{};
    }

    public void onDestroy(){
        isLiving = false ;
    }


    protected boolean sendMsg_Com(){
        try {
            byte[] buff = getSendData();
            mOutputStream.write(buff);
            mOutputStream.flush();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // A write failure is reported through onReqError, and run then skips receiving.
            if( mServiceListener != null ){
                mServiceListener.onReqError();
            }
        }
        return false ;
    }

    protected boolean recMsg_Com(){

        try {
            int buf_size = bufferSize ;
            ByteArrayOutputStream byteArray_temp = new ByteArrayOutputStream() ;
            byte[] bufferRec = new byte[buf_size];
            int count ;

            byte[] byte_reqLength = new byte[byteSize_reqId];
            byte[] byte_length = new byte[byteSize_dataLength] ;
            int requestLength = 0 ;

            boolean readDataLength = false ;
            // Each read blocks at most the socket read timeout; a timeout throws and ends the loop
            // as a failure.
            while( -1 != (count = mInputStream.read(bufferRec)) ) {

                byteArray_temp.write(bufferRec, 0, count);
                mByteArray_Received.write(bufferRec, 0, count);
                total_received += count;
                // 首先判断是否要获取长度数据
                if( !readDataLength ) {
                    // Example: with 2 id bytes and 4 length bytes, once 6 bytes have arrived the
                    // bytes at offsets 2 to 5 are decoded by ByteUtil.bytes2int into the frame
                    // length, say 20, which counts the header too.
                    if( total_received >= ( byteSize_reqId + byteSize_dataLength ) ) {
                        byte[] temp = mByteArray_Received.toByteArray();
                        System.arraycopy(temp, byteSize_reqId, byte_length, 0, byteSize_dataLength);
                        requestLength = ByteUtil.bytes2int(byte_length) ; // 获取报文总长度
                        readDataLength = true ;
                    }
                }
                byteArray_temp.reset(); // 执行完后清空
                // 此处判断包头长度大于的话，执行判断是否装包结束
                if( readDataLength ){
                    // The frame is done only when the received total equals the stated length
                    // exactly; until then the loop reads on until end of stream or an error.
                    if( checkEnd(requestLength,total_received)){
                        return true ;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG,">>>>>>>>>recMsg_Com  error break. count_received at>>>>>>>:"+total_received);
        }
        Log.d(TAG,">>>>>>>>>recMsg_Com  finish error . count_received at>>>>>>>:"+total_received);
        return false ;
    }

    private boolean checkEnd(int requestLength,int receivedLength){
        return requestLength == receivedLength ;
    }

    abstract protected boolean sendMsg() ;

    abstract protected boolean recMsg() ;
}
