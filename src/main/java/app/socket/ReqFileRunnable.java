/*
 * Sends one request string and reads a length-prefixed file reply into buffer. run writes the
 * request, waits 30 ms, then reads until receivedCount matches the total computed from the header.
 * It then passes the request, the success flag and all received bytes to onResult. A failed write
 * calls onError and still ends with onResult reporting false.
 */
package app.socket;

import android.util.Log;

import app.thermal.files.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ReqFileRunnable implements Runnable {
    public InputStream input;
    public OutputStream output;
    public String request = "";
    public SocketTaskCallback callback;
    public boolean succeeded;

    public ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    public int receivedCount = 0;

    public String tag = ReqFileRunnable.class.getSimpleName();
    /**
     * startLen and lengthLen size the two 4-byte header fields. The length field is copied from a
     * fixed offset of 4.
     */
    public int startLen = 4;
    public int lengthLen = 4;

    public ReqFileRunnable(OutputStream outputStream, InputStream inputStream, String request, SocketTaskCallback callback) {
        this.request = request;
        this.output = outputStream;
        this.input = inputStream;
        this.callback = callback;
    }

    public void onDestroy() {
        Log.d("connectSocket", ">>>>ReqFileRunnable onDestroy!>>>");
    }

    public final boolean sendRequest() {
        try {
            output.write(request.getBytes());
            output.flush();
            Log.d("connectSocket", ">>>>connectSocket write OK!>>>" + request);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) callback.onError();
        }
        return false;
    }

    public final boolean readFileResponse() {
        try {
            ByteArrayOutputStream currentChunk = new ByteArrayOutputStream();
            byte[] readBuffer = new byte[16 * 256];
            boolean first = true;
            byte[] lengthBytes = new byte[startLen];
            int totalLength = 0;

            // Keeps reading through zero-byte reads and stops only when read returns -1 at end of
            // stream or when the total is reached.
            for (int count = 0; (count = input.read(readBuffer)) != -1; ) {
                currentChunk.write(readBuffer, 0, count);
                buffer.write(readBuffer, 0, count);
                receivedCount += count;

                if (first && receivedCount >= startLen + lengthLen) {
                    System.arraycopy(buffer.toByteArray(), 4, lengthBytes, 0, lengthBytes.length);
                    int length = ByteUtils.readInt(lengthBytes);
                    // A decoded length of 1000 gives 4 + 4 + 1000 + 2 = 1010 bytes for the whole
                    // reply.
                    totalLength = lengthLen + startLen + length + 2;
                    Log.d(tag, ">>>>>>>>>ReceiveService count dataLength>>>>>>>:" + length);
                    first = false;
                }
                String stringResponse = ByteUtils.bytesToHex(currentChunk.toByteArray());
                currentChunk.reset(); // 重置缓冲区

                // True only on an exact match with totalLength. Reaching end of stream before that
                // returns false.
                if (!first && receivedCount == totalLength) {
                    Log.e(tag, ">>>>>>>>>ReceiveService totalLength-OK! count_received:>>>>>>>>" + receivedCount);
                    return true; // 成功完成
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void run() {
        try {
            if (sendRequest()) {
                Thread.sleep(30);
                succeeded = readFileResponse();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onDestroy();
        }
        if (null != callback) {
            callback.onResult(request, succeeded, buffer.toByteArray());
        }
    }
}
