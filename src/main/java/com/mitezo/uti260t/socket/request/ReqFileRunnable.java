/*
 * Sends one command and streams the reply into a file at filePath instead of keeping it in memory,
 * then reports the path to the listener. run sends, sleeps waitTime and receives, then calls
 * onFinish_file with the result after onDestroy, whether or not the transfer worked. recMsg writes
 * each chunk to the file as it arrives and keeps only the first bytes in memory to read the length
 * header. It stops when the byte count equals the computed frame size. The file holds every byte
 * received, header and end bytes included.
 */
package com.mitezo.uti260t.socket.request;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti260t.socket.ServiceListener;
import com.mitezo.uti260t.socket.parser.DataParser_Page;
import com.mitezo.uti260t.socket.v2.BaseRunnable;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ReqFileRunnable extends BaseRunnable {
	String cmd = "";
	boolean isLiving = true;
	boolean success;
	int count_received = 0;

	ByteArrayOutputStream output_frame = new ByteArrayOutputStream();
	String TAG = "ReqFileRunnable";
	String endTag = "0D0A";

	ServiceListener mServiceListener;
	/**
	 * Destination of the reply; the FileOutputStream in recMsg creates or truncates it before
	 * anything is read.
	 */
	String filePath;

	public ReqFileRunnable(OutputStream mOutputStream, InputStream mInputStream
			, String cmd, String filePath
			, ServiceListener mServiceListener) {
		super();
		this.cmd = cmd;
		this.mOutputStream = mOutputStream;
		this.mInputStream = mInputStream;
		this.mServiceListener = mServiceListener;
		this.filePath = filePath;
	}

	@Override
	public void run() {
		try {
			if (sendMsg()) {
				Thread.sleep(waitTime);
				// Runs only after a successful write; otherwise success stays false.
				success = recMsg();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			onDestroy();
		}
		if (mServiceListener != null) {
			mServiceListener.onFinish_file(this.cmd, success, this.filePath);
		}
	}

	protected boolean sendMsg() {
		try {
			mOutputStream.write(cmd.getBytes());
			mOutputStream.flush();//输出到远程接收
			Log.d("connectSocket", ">>>>connectSocket write OK!>>>" + cmd);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			if (mServiceListener != null) {
				mServiceListener.onReqError();
			}
			return false;
		}
	}

	int lengthSize = DataParser_Page.headSize_reqId;
	int headSize_reqId = DataParser_Page.headSize_reqId;

	protected boolean recMsg() {
		FileOutputStream fos = null;
		try {
			int totalLength = 0;

			// Opening the file before reading means a file error aborts before any reply is
			// consumed; the finally block closes it on every path.
			fos = new FileOutputStream(filePath);

			ByteArrayOutputStream output_reveiced = new ByteArrayOutputStream();
			int length_received = 0;
			byte[] buffer = new byte[4096];

			byte[] headBuffer_reqId = new byte[headSize_reqId];
			byte[] headBuffer_length = new byte[lengthSize];
			boolean checkHead = false;
			while (true) {
				length_received = mInputStream.read(buffer);
				// Only -1 ends receiving as a failure here; a zero-byte read just loops again.
				if (-1 == length_received) {
					return false;
				}
				output_reveiced.write(buffer, 0, length_received);
				// output_reveiced holds only the current chunk because it is reset further down,
				// so each pass writes just the new bytes to the file.
				fos.write(output_reveiced.toByteArray());

				if (!checkHead) {
					// Bytes are buffered in memory only until the header is parsed, so memory use
					// does not grow with the file size.
					output_frame.write(buffer, 0, length_received);
				}

				count_received += length_received;

				// The header may span several reads, so parsing waits until both leading fields
				// are buffered and then happens once.
				if (!checkHead && count_received >= headSize_reqId + lengthSize) {
					checkHead = true;
					byte[] byte_first_Data = output_frame.toByteArray();
					System.arraycopy(byte_first_Data, DataParser_Page.headSize_reqId, headBuffer_length, 0, lengthSize);
					int dataLength;
					dataLength = ByteUtil.bytes2int(headBuffer_length);
					int frameOverhead = headSize_reqId + lengthSize + DataParser_Page.endSize;
					// Rejects negative lengths and lengths whose sum with the header and end sizes
					// would overflow int.
					if (dataLength < 0 || dataLength > Integer.MAX_VALUE - frameOverhead) {
						Log.d(TAG, ">>>>>>>>>ReqFileRunnable invalid dataLength>>>>>>>:" + dataLength);
						return false;
					}

					// Worked example: with totalLength 1010, reads of 1000 and 10 bytes end the
					// loop at exactly 1010; a final read of 50 would reach 1050 and fail.
					totalLength = headSize_reqId + lengthSize + dataLength + DataParser_Page.endSize;

					Log.d(TAG, ">>>>>>>>>ReqFileRunnable count dataLength>>>>>>>:" + dataLength
							+ "&totalLength:" + totalLength);
				}
				ByteUtil.Bytes2HexString(output_reveiced.toByteArray());
				// Clearing the chunk buffer keeps the next file write from repeating bytes already
				// written.
				output_reveiced.reset();
				if (checkHead) {

					if (checkEnd(totalLength, count_received)) {
						break;
					}
					// On overshoot the file already contains the extra bytes when this returns
					// false.
					if (count_received > totalLength) {
						return false;
					}
				}
			}
			Log.e(TAG, ">>>>>>>>>ReqFileRunnable totalLength-OK! count_received:>>>>>>>>" + count_received);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, ">>>>>>>>>ReqFileRunnable  error break. count_received at>>>>>>>:" + count_received);
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}


	private boolean checkEnd(int totalLength, int count_recieved) {
		// Exact match only; counts past the size are caught by the caller's overshoot check.
		boolean result = totalLength == count_recieved;

		return result;
	}


	private boolean checkData() {
		boolean result = false;
		try {
			byte[] bytes_head = output_frame.toByteArray();
			if (bytes_head != null && bytes_head.length >= 4) {
				result = true;
			}

		} catch (Exception e) {
		}
		return result;
	}


	public void onDestroy() {
		Log.d("connectSocket", ">>>>ReqFileRunnable onDestroy!>>>");
		isLiving = false;
	}
}
