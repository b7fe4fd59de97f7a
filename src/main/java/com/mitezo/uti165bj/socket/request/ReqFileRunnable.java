/*
 * Sends one command string, waits waitTime, and then streams the reply into the file at filePath,
 * chunk by chunk, until the received byte count equals the frame size decoded from the reply
 * header. The outcome and the path are reported through ServiceListener.onFinish_file. A send
 * failure also triggers onReqError.
 */
package com.mitezo.uti165bj.socket.request;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti165bj.socket.ServiceListener;
import com.mitezo.uti165bj.socket.parser.DataParser_Page;
import com.mitezo.uti165bj.socket.v2.BaseRunnable;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 对于指令的请求及相应，请求指令发送后，相应数据写入文件。
 */
public class ReqFileRunnable extends BaseRunnable {

	String cmd = "";
	boolean isLiving = true;
	boolean success;
	int count_received = 0;
	ByteArrayOutputStream output_frame = new ByteArrayOutputStream();  //当前帧
	String TAG = "ReqFileRunnable";
	String endTag = "0D0A";
	/**
	 * Width used for the length field; it is taken from DataParser_Page.headSize_reqId, so the
	 * header threshold and totalLength both use this value.
	 */
	int lengthSize = DataParser_Page.headSize_reqId;
	int headSize_reqId = DataParser_Page.headSize_reqId;

	ServiceListener mServiceListener;

	String filePath;

	public ReqFileRunnable(OutputStream mOutputStream,InputStream mInputStream,String cmd,String filePath,ServiceListener mServiceListener){
		super();
		this.cmd = cmd;
		this.mOutputStream = mOutputStream;
		this.mInputStream = mInputStream;
		this.mServiceListener = mServiceListener;
		this.filePath= filePath;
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
		if(mServiceListener!=null){
			// The path is reported even on failure, and the file may then hold a partial reply.
			mServiceListener.onFinish_file(cmd, success, filePath);
		}
	}


	@Override
	protected boolean sendMsg(){
		try {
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
		FileOutputStream fos = null;
		try {
			// Opening truncates any existing file at filePath; the finally block closes it on
			// every exit.
			fos = new FileOutputStream(filePath);  //必须放在循环外边，否则循环过程中文件将被刷掉
			ByteArrayOutputStream output_all = new ByteArrayOutputStream();

			byte[] buffer = new byte[1024*4];
			int len = -1;
			boolean ready = false;
			byte[] reqIdBuffer_temp = new byte[DataParser_Page.headSize_reqId];
			byte[] buffer_dataLength = new byte[lengthSize];
			int dataLength = 0;
			int totalLength = 0;
			while(true){
				len = mInputStream.read(buffer);
				if(-1 == len){
					break;
				}
				output_all.write(buffer, 0, len);
				// output_all holds only the current chunk because it is reset below, so each chunk
				// reaches the file once, as soon as it is read.
				fos.write(output_all.toByteArray());
				if(!ready){
					// Bytes are kept in memory only until the header is decoded, so a large reply
					// does not grow output_frame.
					output_frame.write(buffer, 0, len);
				}
				count_received += len;
				//接收到头部后可以判断出数据的大小。(totalLength 长度)
				if(!ready&&(count_received>=(headSize_reqId+lengthSize))){
					byte[] allBtys = output_frame.toByteArray();

					System.arraycopy(allBtys, DataParser_Page.headSize_reqId, buffer_dataLength, 0, buffer_dataLength.length);
					dataLength = ByteUtil.bytes2int(buffer_dataLength);
					// Same framing as the in-memory request: id + length field + dataLength +
					// endSize.
					totalLength = headSize_reqId + lengthSize + dataLength + DataParser_Page.endSize;
					Log.d(TAG, ">>>>>>>>>ReqFileRunnable count dataLength>>>>>>>:"+dataLength+"&totalLength:"+totalLength);
					ready = true;
				}
				ByteUtil.Bytes2HexString(output_all.toByteArray());
				// Without this reset the next write would repeat earlier chunks in the file.
				output_all.reset();
				// Needs an exact match; if the count passes totalLength without equalling it,
				// reading continues until end of stream.
				if(ready&&checkEnd(totalLength,count_received)){
					Log.e(TAG, ">>>>>>>>>ReqFileRunnable totalLength-OK! count_received:>>>>>>>>"+count_received);
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG,">>>>>>>>>ReqFileRunnable  error break. count_received at>>>>>>>:"+count_received);
		} finally {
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
		Log.d("connectSocket", ">>>>ReqFileRunnable onDestroy!>>>");
		// Only logs and clears isLiving; the streams are left open.
		isLiving = false;
	}

	private boolean checkEnd(int totalLength,int count_received){
		return totalLength == count_received;
	}

}
