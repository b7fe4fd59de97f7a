/*
 * Sends one text command and streams the reply frame into a local file at filePath, then reports
 * through ServiceListener.onFinish_file with that path. run calls sendMsg, sleeps waitTime, calls
 * recMsg and onDestroy, and calls the callback whether or not the transfer succeeded. recMsg
 * writes every received chunk to the file as it arrives, header and tail included. It decodes the
 * data length from the first bytes and stops once the byte count equals the computed frame total.
 */
package com.mitezo.uti320v.socket.request;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti320v.socket.ServiceListener;
import com.mitezo.uti320v.socket.parser.DataParser_Page;
import com.mitezo.uti320v.socket.v2.BaseRunnable;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 请求文件
 */
public class ReqFileRunnable extends BaseRunnable{
    ServiceListener mServiceListener;
    boolean success;

    String cmd="";						// 命令
    boolean isLiving=true;  			//状态
    String filePath;  			//目标文件的本地保存路径

    /**
     * Never reset, so each instance serves a single transfer.
     */
    int count_received=0;
    ByteArrayOutputStream output_frame=new ByteArrayOutputStream();
    String TAG="ReqFileRunnable";
    String endTag="0D0A";

    int headSize_reqId=DataParser_Page.headSize_reqId;
    /**
     * lengthSize takes headSize_reqId, so the length field is read with the request id's width and
     * regionLength is twice that width.
     */
    int lengthSize=DataParser_Page.headSize_reqId;

    /**
     * 构造
     */
    public ReqFileRunnable(OutputStream out, InputStream ins, String cmd, String targetFilePath, ServiceListener mServiceListener){
        this.cmd=cmd;
        this.mOutputStream=out;
        this.mInputStream=ins;
        this.mServiceListener=mServiceListener;
        this.filePath=targetFilePath;
    }

    /**
     * 任务绑定
     */
    public void run(){
        try {
            //间隔
            if(sendMsg()){
                Thread.sleep(waitTime);
                success=recMsg();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            onDestroy();
        }
        //回调
        if(mServiceListener!=null){
            // Called with the path even on failure; success tells whether the file received a
            // whole frame.
            mServiceListener.onFinish_file(cmd, success,filePath);
        }
    }

    /**
     * sendMsg
     */
    @Override
    protected boolean sendMsg() {
        try {

            mOutputStream.write(cmd.getBytes());
            mOutputStream.flush();
            Log.d("connectSocket",">>>>connectSocket write OK!>>>"+cmd);
            return true;
        } catch (Exception e2) {
            e2.printStackTrace();
            //错误
            if(mServiceListener!=null){
                mServiceListener.onReqError();
            }
            return false;
        }
    }


    /**
     * recMsg
     * 将收到的数据写入文件，直到收到的字节数等于帧总长度
     */
    @Override
    protected boolean recMsg() {
        FileOutputStream fos=null;

        try {
            // FileOutputStream truncates any existing file at filePath, so a failed transfer
            // leaves a partial file; the stream is closed in finally on every path.
            fos=new FileOutputStream(filePath);
            ByteArrayOutputStream output_out=new ByteArrayOutputStream();

            byte[] bytes_image=new byte[4096];
            int dataLength=0;	//数据长度（除去Header、length、tail之后的数据）
            int totalLength=0;	//总长度（Header、length、data、tail总长度）

            int readSize=-1;	//本次读取到的字节数
            int regionLength=headSize_reqId + lengthSize;//用于解析data长度的字节数(即：Header + length)

            byte[] bytes_checkLength=new byte[lengthSize];	//dataLength长度数组
            boolean allParserOK=false;

            for(;;){
                readSize=mInputStream.read(bytes_image);
                // End of stream returns false with the file closed in finally, and no onReqError
                // is called here.
                if(-1==readSize) return false;

                //group append
                output_out.write(bytes_image, 0, readSize);
                //write
                fos.write(output_out.toByteArray());

                // Only chunks received before the header is decoded are kept, which is enough to
                // read the length field at offset headSize_reqId.
                if(!allParserOK){
                    //存储口
                    output_frame.write(bytes_image, 0, readSize);
                }

                count_received+=readSize;

                if(	(!allParserOK) && (count_received>=regionLength)){

                    // dataLength starts at 0, so the first pass with enough bytes always decodes
                    // it; totalLength is the request id width plus lengthSize plus dataLength plus
                    // endSize.
                    if(dataLength==0){		//获取dataLength
                        System.arraycopy(output_frame.toByteArray(), DataParser_Page.headSize_reqId, bytes_checkLength,0,lengthSize);
                        //dataLength
                        dataLength= ByteUtil.bytes2int(bytes_checkLength);
                        //总长度totalLength(Header+dataLength+tail)
                        totalLength=headSize_reqId + lengthSize+dataLength+ DataParser_Page.endSize;
                        Log.d(TAG, ">>>>>>>>>ReqFileRunnable count dataLength>>>>>>>:"+dataLength+"&totalLength:"+totalLength);

                        allParserOK=true;
                    }
                }

                ByteUtil.Bytes2HexString(output_out.toByteArray());
                // Resetting after the file write means output_out holds only the current chunk, so
                // each chunk reaches the file exactly once.
                output_out.reset();
                // Example: a 10000-byte frame arriving as 4096, 4096 and 1808 bytes stops after
                // the third read; a read that carries the count past totalLength never passes this
                // test.
                if((!allParserOK)||(count_received!=totalLength)){
                    continue;
                }

                // checkEnd repeats the equality already required above, so reaching this line
                // always breaks out.
                if(checkEnd(totalLength,count_received)){
                    Log.e(TAG, ">>>>>>>>>ReqFileRunnable totalLength-OK! count_received:>>>>>>>>"+count_received);
                    break;
                }

            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, ">>>>>>>>>ReqFileRunnable  error break. count_received at>>>>>>>:"+count_received);
        }finally{
            if(fos!=null){
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }


    /**
     * checkData
     */
    private boolean checkData(){
        // True when at least 4 bytes were kept in output_frame.
        boolean result=false;
        try {
            byte[]data=output_frame.toByteArray();
            if(data!=null&&data.length>=4){
                result=true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 释放资源
     * 将状态设为false
     */
    @Override
    public void onDestroy() {
        Log.d("connectSocket",">>>>ReqFileRunnable onDestroy!>>>");
        isLiving=false;
    }

    private boolean checkEnd(int totalLength, int count_received) {
        boolean isEnd=(totalLength==count_received)?true:false;
        return isEnd;
    }
}
