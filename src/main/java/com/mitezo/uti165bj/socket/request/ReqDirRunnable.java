/*
 * Sends one command string over the socket's output stream, waits waitTime, and then reads the
 * reply into memory until the byte count equals the frame size taken from the reply header.
 * Whatever it collected, along with a success flag, goes to ServiceListener.onFinish. A write or
 * read failure also triggers onReqError.
 */
package com.mitezo.uti165bj.socket.request;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti165bj.socket.ServiceListener;
import com.mitezo.uti165bj.socket.parser.DataParser_Page;
import com.mitezo.uti165bj.socket.v2.BaseRunnable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 对于指令的请求及相应，请求指令发送后，相应数据Return。
 */
public class ReqDirRunnable extends BaseRunnable {

	String cmd = "";
	boolean isLiving = true;
	boolean success;
	int count_received = 0;
	int frameLength;
	/**
	 * Collects every byte read; it is handed to onFinish even on failure, so it may be partial or
	 * empty.
	 */
	ByteArrayOutputStream output_frame = new ByteArrayOutputStream();  //当前帧
	String TAG = "ReqDirRunnable";
	String endTag = "0D0A";

	ServiceListener mServiceListener;

	/**
	 * The frameLength passed in is overwritten once the reply header arrives.
	 */
	public ReqDirRunnable(OutputStream mOutputStream,InputStream mInputStream,String cmd,int frameLength,ServiceListener mServiceListener){
		super();
		this.cmd = cmd;
		this.frameLength = frameLength;
		this.mOutputStream = mOutputStream;
		this.mInputStream = mInputStream;
		this.mServiceListener = mServiceListener;
	}

	@Override
	public void run() {
		try {
			if(sendMsg()){
				Thread.sleep(waitTime);
				success = recMsg();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			onDestroy();
		}
		// Runs after onDestroy on every path, so listeners always get a callback; success stays
		// false if sending failed or reading threw.
		if(mServiceListener!=null){
			mServiceListener.onFinish(cmd,success,output_frame.toByteArray());
		}
	}


	@Override
	protected boolean sendMsg(){
		try {
			// getBytes uses the platform default charset.
			mOutputStream.write(cmd.getBytes());
			mOutputStream.flush();
			Log.d("connectSocket", ">>>>connectSocket write OK!>>>"+cmd);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			if(mServiceListener!=null){
				mServiceListener.onReqError();
			}
			return false;
		}
	}

	@Override
	protected boolean recMsg() {
		try {
			ByteArrayOutputStream output_all = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024*4];
			int len = -1;
			boolean ready = false;
			int headSize_reqId = DataParser_Page.headSize_reqId;
			int headSize_length = DataParser_Page.headSize_length;
			byte[] reqIdBuffer_temp = new byte[headSize_reqId];
			byte[] buffer_dataLength = new byte[headSize_length];
			int dataLength = 0;
			int totalLength = 0;
			// read returns -1 at end of stream, which ends the loop and returns false.
			while((len = mInputStream.read(buffer)) > 0){
				output_all.write(buffer, 0, len);
				output_frame.write(buffer, 0, len);
				count_received += len;
				//接收到头部后可以判断出数据的大小。(totalLength 长度)
				if(!ready&&(count_received>=(headSize_reqId+headSize_length))){
					byte[] allBtys = output_frame.toByteArray(); 
					System.arraycopy(allBtys, DataParser_Page.headSize_reqId, buffer_dataLength, 0, buffer_dataLength.length);
					dataLength = ByteUtil.bytes2int(buffer_dataLength);
					totalLength = DataParser_Page.headSize_reqId + DataParser_Page.headSize_length + dataLength + DataParser_Page.endSize;
					frameLength = totalLength;
					Log.w(TAG, ">>>>>>>>>ReceiveService count dataLength>>>>>>>:"+dataLength+"&totalLength:"+totalLength+"&frameLength:"+frameLength);
					Log.d(TAG, ">>>>>>>>>ReceiveService first Data>>>>>>>:"+ByteUtil.bytesToHexString(allBtys));
					ready = true;
				}
				// Completion needs an exact match, so a count that passes totalLength without
				// equalling it keeps the loop reading until the stream ends or throws.
				if(ready&&(count_received==totalLength)){
					Log.w(TAG, ">>>>>>>>>ReceiveService totalLength-OK! break at>>>>>>>>"+len+"&&"+count_received+"&"+ByteUtil.Bytes2HexString(output_all.toByteArray()));
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG,">>>>>>>>>ReceiveError count_received:"+count_received+"&");
			if(mServiceListener!=null){
				mServiceListener.onReqError();
			}
		}
		return false;
	}

	private boolean checkData(){
		try {
			byte[] bytes = output_frame.toByteArray();
			if(bytes!=null&&bytes.length>=4){
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public void onDestroy(){
		Log.d("connectSocket", ">>>>ReqDirRunnable onDestroy!>>>");
		isLiving = false;
	}

}
