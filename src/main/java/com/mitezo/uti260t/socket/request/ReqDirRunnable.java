/*
 * Sends one command string over a socket stream, collects the single reply frame in memory and
 * hands the bytes to a listener. run calls sendMsg, sleeps waitTime, then calls recMsg, whose
 * result becomes success. onDestroy runs in a finally block, and onFinish is called afterwards
 * with whatever output_frame holds, even when the exchange failed. recMsg reads the payload length
 * from the header once enough bytes have arrived, and it stops only when the byte count equals the
 * computed frame size exactly.
 */
package com.mitezo.uti260t.socket.request;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti260t.socket.ServiceListener;
import com.mitezo.uti260t.socket.parser.DataParser_Page;
import com.mitezo.uti260t.socket.v2.BaseRunnable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ReqDirRunnable extends BaseRunnable {
	String cmd = "";
	boolean isLiving = true;
	boolean success;
	/**
	 * Running total of bytes read by recMsg, compared against the computed frame size to find the
	 * end of the reply.
	 */
	int count_received = 0;

	ByteArrayOutputStream output_frame = new ByteArrayOutputStream();
	String TAG = "ReqDirRunnable";
	String endTag = "0D0A";

	ServiceListener mServiceListener;

	/**
	 * Size the caller expects for the frame; recMsg overwrites it with the size computed from the
	 * header.
	 */
	int frameLength;

	public ReqDirRunnable(OutputStream mOutputStream, InputStream mInputStream
			, String cmd, int frameLength, ServiceListener mServiceListener) {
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
			if (sendMsg()) {
				Thread.sleep(waitTime);
				// Reached only when the write succeeded; a failed write leaves success false and
				// skips reading.
				success = recMsg();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			onDestroy();
		}
		if (mServiceListener != null) {
			mServiceListener.onFinish(this.cmd, success, this.output_frame.toByteArray());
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
				// The listener hears of the failed write here, and run still calls onFinish with
				// success false afterwards.
				mServiceListener.onReqError();
			}
			return false;
		}
	}

	protected boolean recMsg() {
		try {
			ByteArrayOutputStream output_reveiced = new ByteArrayOutputStream();
			int length_received = 0;
			byte[] buffer = new byte[4096];
			int headSize_reqId = DataParser_Page.headSize_reqId;
			byte[] headBuffer_reqId = new byte[headSize_reqId];
			int headSize_length = DataParser_Page.headSize_length;
			byte[] headBuffer_length = new byte[headSize_length];
			boolean checkHead = false;
			int totalLength = 0;
			while (true) {
				length_received = mInputStream.read(buffer);
				// A read of zero or -1 bytes ends receiving as a failure, so a closed stream
				// cannot keep the loop spinning.
				if (length_received <= 0) {
					return false;
				}
				output_reveiced.write(buffer, 0, length_received);
				// output_frame keeps every byte, header and end bytes included, and it is what
				// onFinish receives; output_reveiced holds the same bytes only for the log below.
				output_frame.write(buffer, 0, length_received);
				count_received += length_received;
				// The header may arrive split over several reads, so parsing waits until the
				// request id and length fields are both buffered, and it runs only once per call.
				if (!checkHead && count_received >= headSize_reqId + headSize_length) {
					checkHead = true;
					byte[] byte_first_Data = output_frame.toByteArray();
					System.arraycopy(byte_first_Data, DataParser_Page.headSize_reqId, headBuffer_length, 0, headSize_length);
					int dataLength = ByteUtil.bytes2int(headBuffer_length);
					int frameOverhead = DataParser_Page.headSize_reqId + DataParser_Page.headSize_length + DataParser_Page.endSize;
					// Rejects negative lengths and lengths whose sum with the header and end sizes
					// would overflow int.
					if (dataLength < 0 || dataLength > Integer.MAX_VALUE - frameOverhead) {
						Log.d(TAG, ">>>>>>>>>ReceiveService invalid dataLength>>>>>>>:" + dataLength);
						return false;
					}

					// Frame size is request id field + length field + payload + end bytes, all
					// counted in bytes.
					totalLength = DataParser_Page.headSize_reqId + dataLength + DataParser_Page.headSize_length + DataParser_Page.endSize;
					frameLength = totalLength;
					Log.w(TAG, ">>>>>>>>>ReceiveService count dataLength>>>>>>>:" + dataLength
							+ "&totalLength:" + totalLength + "&frameLength:" + frameLength);
					Log.d(TAG, ">>>>>>>>>ReceiveService first Data>>>>>>>:" + ByteUtil.bytesToHexString(byte_first_Data));
				}
				// Worked example: with totalLength 110, reads of 100 and then 10 bytes reach
				// exactly 110 and break. A second read of 20 would overshoot to 120, and the next
				// check returns false, because extra bytes are not trimmed.
				if (checkHead && count_received == totalLength) {
					break;
				}
				if (checkHead && count_received > totalLength) {
					return false;
				}
			}
			Log.w(TAG, ">>>>>>>>>ReceiveService totalLength-OK! break at>>>>>>>>"
					+ length_received + "&&" + count_received + "&" +
					ByteUtil.Bytes2HexString(output_reveiced.toByteArray()));

			return true;
		} catch (Exception e) {
			e.printStackTrace();

			Log.d(TAG, ">>>>>>>>>ReceiveError count_received:" + count_received + "&");

			if (mServiceListener != null) {
				// Read and parse exceptions are reported here, and run still calls onFinish with
				// success false.
				mServiceListener.onReqError();
			}
			return false;
		}
	}

	private boolean checkData() {
		boolean result = false;
		try {
			byte[] bytes_head = output_frame.toByteArray();
			// True once output_frame holds at least 4 bytes; an exception leaves the result false.
			if (bytes_head != null && bytes_head.length >= 4) {
				result = true;
			}

		} catch (Exception e) {
		}
		return result;
	}


	public void onDestroy() {
		Log.d("connectSocket", ">>>>ReqDirRunnable onDestroy!>>>");
		isLiving = false;
	}
}
