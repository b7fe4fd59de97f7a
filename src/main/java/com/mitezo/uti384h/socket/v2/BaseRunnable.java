/*
 * Abstract base for one send-then-receive exchange over streams handed in by the socket thread.
 * run() calls the subclass's sendMsg, sleeps waitTime milliseconds, calls recMsg and onDestroy,
 * and then reports cmd, success and every received byte to the ServiceListener. sendMsg_Com and
 * recMsg_Com are ready-made building blocks: one writes getSendData(), the other reads a frame
 * whose header carries a length field.
 */
package com.mitezo.uti384h.socket.v2;

import android.text.TextUtils;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti384h.socket.ServiceListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public abstract class BaseRunnable implements  Runnable {
	 
	protected OutputStream mOutputStream;
	protected InputStream mInputStream;
	/**
	 * Running byte count for recMsg_Com; like mByteArray_Received it is a field that is never
	 * reset, so a second receive on the same instance adds to earlier totals.
	 */
	protected int total_received=0;
	protected boolean success;
	protected ServiceListener mServiceListener;
	String TAG="BaseRunnable";
	
	// 返回数据
	protected ByteArrayOutputStream mByteArray_Received  = new ByteArrayOutputStream();
	public byte[] sendData;
	protected String cmd = "";

	protected boolean isLiving = true;
	/**
	 * Header layout read by recMsg_Com: byteSize_reqId bytes, then a length field of
	 * byteSize_dataLength bytes.
	 */
	protected int byteSize_reqId=0;
	protected int byteSize_dataLength=0;
	protected int byteSize_endTag=0;
	protected int bufferSize=1024*4;
	
	protected long waitTime=30l;
	
 
	public BaseRunnable() {
		super();
	}

	
	public void setStream(OutputStream mOutputStream,InputStream mInputStream){
		this.mOutputStream = mOutputStream;
		this.mInputStream=mInputStream;
	}

	public void setWaitTime(long waitTime){
		this.waitTime=waitTime;
	}
   
	@Override
	public void run() {

		try {
			
			// A failed send skips both the wait and the receive, leaving success as it was (false
			// on a fresh instance).
			if (sendMsg()) {
				Thread.sleep(waitTime);
				success = recMsg();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			onDestroy();
		}

		// Reached after onDestroy even when an exception was thrown, passing whatever bytes had
		// arrived.
		if (mServiceListener!=null) {
			mServiceListener.onFinish(cmd, success,mByteArray_Received.toByteArray());
		}


	}

	/**
	 * 获取要发送的数据：优先使用sendData，否则使用cmd的utf-8字节
	 */
	public byte[] getSendData() {

		try {
			if (sendData!=null&&sendData.length>0) {
				return sendData;
			}
			if (!TextUtils.isEmpty( cmd)) {
				return cmd.getBytes(StandardCharsets.UTF_8);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return  new byte[0];
	}

	protected abstract boolean sendMsg() ;
	protected  abstract boolean recMsg();
	public void onDestroy() {
		isLiving = false;
	}
	
	protected boolean sendMsg_Com() {
		
		try {
			// 注意指令要用utf-8发送
			byte[] send_data= getSendData();
			mOutputStream.write(send_data);
			mOutputStream.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Send failures reach the listener here, apart from the onFinish call run() makes
			// later.
			if (mServiceListener!=null) {
				mServiceListener.onReqError();
			}
 		}
		return false;
	}

	protected   boolean recMsg_Com() {
		int total_len=0;
		boolean receive_HeadOK=false;
 		try {
 
			// 回执内容
			ByteArrayOutputStream mOutput_len = new ByteArrayOutputStream();
			 byte[] mBuffer_part = new byte[bufferSize];
			 byte[] mBuffer_conmand_id = new byte[byteSize_reqId];
			 byte[] mBuffer_len = new byte[byteSize_dataLength];

			int len;
			while (-1 != (len = mInputStream.read(mBuffer_part))) {
 				mOutput_len.write(mBuffer_part, 0, len);
 				mByteArray_Received.write(mBuffer_part, 0, len);
 				total_received = total_received + len;
				// The length field is decoded once, from offset byteSize_reqId, as soon as the
				// header is in. Example: with 2 id bytes and 4 length bytes, bytes 2 to 5 are
				// decoded once at least 6 bytes have arrived.
				if (!receive_HeadOK&&total_received>=byteSize_reqId+byteSize_dataLength) {
					// 截取长度字段
					System.arraycopy(mByteArray_Received.toByteArray(), byteSize_reqId, mBuffer_len, 0, byteSize_dataLength);
					total_len= ByteUtil.bytes2int(mBuffer_len);
					receive_HeadOK=true;
				}
				 //释放数组流的最新内容 重新接收
				mOutput_len.reset();
 				// Completion means total_received, which includes the header, equals the decoded
 				// length exactly. Example: against a length of 100, reads of 98 and then 4 bytes
 				// give 102, so the loop keeps reading until the stream ends or a read fails.
 				if (receive_HeadOK) {//头部接收ok
 					//判断是否收到完整的长度
 					if (checkEnd(total_len,total_received)) {
						return true;
					}
				}
			
			}

		} catch (Exception e) {
			// The socket's 2 s read timeout surfaces here as an exception, ending the receive with
			// false.
			e.printStackTrace();
			Log.d(TAG,">>>>>>>>>recMsg_Com  error break. count_received at>>>>>>>:"+total_received);
			
		}
		Log.d(TAG,">>>>>>>>>recMsg_Com  finish error . count_received at>>>>>>>:"+total_received);
		
		return false;
	}
	
	/**判断是否已收完
	 * @param total_len 头部中的长度字段
	 * @param total_received 已接收的字节数
	 * @return
	 */
	private boolean checkEnd(int total_len,int total_received){
		if (total_len==total_received) {
			return true;
		}
		
		return false;
		
	}
 

}
