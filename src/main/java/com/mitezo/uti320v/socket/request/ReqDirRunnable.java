/*
 * Sends one text command over a socket stream, waits, then reads the reply until one whole frame
 * has arrived and reports the bytes through ServiceListener.onFinish. run calls sendMsg, sleeps
 * waitTime, calls recMsg and then onDestroy. It calls onFinish even when sending or receiving
 * failed, passing success false and whatever bytes were collected. The frame size comes from the
 * length field in the reply, not from the constructor's pksize.
 */
package com.mitezo.uti320v.socket.request;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti320v.socket.ServiceListener;
import com.mitezo.uti320v.socket.parser.DataParser_Page;
import com.mitezo.uti320v.socket.v2.BaseRunnable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 请求 目录
 */
public class ReqDirRunnable extends BaseRunnable{
	ServiceListener mServiceListener;
	boolean success;

	String cmd="";						// 命令
	boolean isLiving=true;  			//状态

	/**
	 * count_received and output_frame are never reset, so each instance serves a single request.
	 */
	int count_received=0;
	ByteArrayOutputStream output_frame=new ByteArrayOutputStream();
	String TAG="ReqDirRunnable";
	String endTag="0D0A";

	int frameLength;		//帧总长度
	/**
	 * 构造
	 */
	public ReqDirRunnable(OutputStream out,InputStream ins,String cmd,int pksize,ServiceListener mServiceListener){
		this.cmd=cmd;
		// Replaced in recMsg once the reply header gives the real size.
		this.frameLength=pksize;
		this.mOutputStream=out;
		this.mInputStream=ins;
		this.mServiceListener=mServiceListener;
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
			// Runs after onDestroy; on failure output_frame may hold a partial frame.
			mServiceListener.onFinish(cmd, success,output_frame.toByteArray());
		}
	}

	/**
	 * sendMsg
	 */
	@Override
	protected boolean sendMsg() {
		try {
			// String.getBytes encodes with the platform default charset.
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
	 * 读取直到收到的字节数等于帧总长度
	 */
	@Override
	protected boolean recMsg() {
		try {
			ByteArrayOutputStream output=new ByteArrayOutputStream();

			byte[] bytes_image=new byte[4096];
			int totalLength=0;	//总长度（Header、length、data、tail总长度）

			int readSize;	//本次读取到的字节数
			// The length field can be decoded only after the request id and length bytes have all
			// arrived, which may take several reads.
			int regionLength=DataParser_Page.headSize_reqId + DataParser_Page.headSize_length;//用于解析data长度的字节数(即：Header + length)

			byte[] bytes_checkLength=new byte[DataParser_Page.headSize_length];	//dataLength长度数组
			boolean allParserOK=false;

			do {
				readSize=mInputStream.read(bytes_image);
				// End of stream (-1) returns false without calling onReqError, unlike the
				// exception path below.
				if(readSize<=0){
					return false;
				}
				output.write(bytes_image, 0, readSize);
				output_frame.write(bytes_image, 0, readSize);
				count_received+=readSize;
				// The header is decoded once from output_frame; allParserOK then keeps it from
				// being decoded again.
				if(	(!allParserOK) && (count_received>=regionLength)){
					//获取dataLength
					byte[] firstData=output_frame.toByteArray();
					System.arraycopy(firstData, DataParser_Page.headSize_reqId, bytes_checkLength,0,DataParser_Page.headSize_length);
					//dataLength
					int dataLength= ByteUtil.bytes2int(bytes_checkLength);
					//总长度totalLength(Header+dataLength+tail)
					totalLength=DataParser_Page.headSize_reqId+ dataLength+ DataParser_Page.headSize_length+ DataParser_Page.endSize;
					frameLength=totalLength;
					Log.w(TAG, ">>>>>>>>>ReceiveService count dataLength>>>>>>>:"+dataLength+"&totalLength:"+totalLength+"&frameLength:"+frameLength);

					Log.d(TAG, ">>>>>>>>>ReceiveService first Data>>>>>>>:"+ByteUtil.bytesToHexString(firstData));
					allParserOK=true;
				}
			} while((!allParserOK)||(count_received!=totalLength));

			Log.w(TAG, ">>>>>>>>>ReceiveService totalLength-OK! break at>>>>>>>>"+readSize+"&&"+count_received+"&"+ByteUtil.Bytes2HexString(output.toByteArray()));
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, ">>>>>>>>>ReceiveError count_received:"+count_received+"&");
			//错误
			if(mServiceListener!=null){
				mServiceListener.onReqError();
			}
		}
		return false;
	}


	/**
	 * checkData
	 */
	private boolean checkData(){
		boolean result=false;
		try {
			byte[]data=output_frame.toByteArray();
			// True when at least 4 bytes have been collected.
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
		Log.d("connectSocket",">>>>ReqDirRunnable onDestroy!>>>");
		isLiving=false;
	}
}
