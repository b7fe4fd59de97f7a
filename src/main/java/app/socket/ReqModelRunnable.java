/*
 * Sends one request string and reads a fixed 8-byte reply. run writes the request, sleeps 300 ms,
 * then reads until exactly 8 bytes have accumulated in buffer. onResult receives the request, the
 * success flag and the bytes read. A write failure calls onError, and onResult still follows with
 * false.
 */
package app.socket;

import android.util.Log;

import app.thermal.files.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ReqModelRunnable implements Runnable {
    public InputStream input;
    public OutputStream output;
    public String request = "";
    public SocketTaskCallback callback;
    public int expectedLength;
    public boolean succeeded;

    public ByteArrayOutputStream buffer = new ByteArrayOutputStream(expectedLength);
    public int receivedCount = 0;

    public String tag = ReqModelRunnable.class.getSimpleName();

    public ReqModelRunnable(OutputStream outputStream, InputStream inputStream, String request, int expectedLength, SocketTaskCallback callback) {
        this.request = request;
        this.expectedLength = expectedLength;
        this.output = outputStream;
        this.input = inputStream;
        this.callback = callback;
    }

    public void onDestroy() {
        Log.d("connectSocket", ">>>>ReqModelRunnable onDestroy!>>>");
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

    /**
     * Each chunk is logged as hex before the total is checked. Success means receivedCount reaches
     * exactly 8.
     */
    public final boolean readModelResponse() {
        try {
            ByteArrayOutputStream currentChunk = new ByteArrayOutputStream();
            byte[] readBuffer = new byte[16 * 256];
            int count;
            // Stops on a zero-byte read as well as at end of stream.
            while ((count = input.read(readBuffer)) > 0) {
                currentChunk.write(readBuffer, 0, count);
                buffer.write(readBuffer, 0, count);
                receivedCount += count;

                String hexStrResponse = ByteUtils.bytesToHex(currentChunk.toByteArray());
                Log.d(tag, ">>>>>>>>>ReceiveService ReqModelRunnable>>>>>>>>" + count + "&&" + receivedCount + "&" + hexStrResponse);
                currentChunk.reset(); // 重置缓冲区
                // A read that carries receivedCount from below 8 to above it does not match, and
                // reading continues.
                if (receivedCount == 8) {
                    Log.d(tag, ">>>>>>>>>ReqModelRunnable ReceiveService totalLength-OK! break at>>>>>>>>" + count + "&&" + receivedCount + "&" + ByteUtils.bytesToHex(buffer.toByteArray()));
                    return true; // 成功完成
                }
            }
            // Reached when read returns 0 or -1 before the 8-byte total. The bytes received so far
            // are logged as text.
            String notOKResponse = ByteUtils.bytesToString(buffer.toByteArray());
            Log.d(tag, ">>>>>>>>>ReceiveService ReqModelRunnable>>>>>>>>" + count + "&&" + receivedCount + "&" + notOKResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void run() {
        try {
            if (sendRequest()) {
                // Pauses 300 ms before reading, ten times the 30 ms used by the directory and file
                // requests.
                Thread.sleep(300);
                succeeded = readModelResponse();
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
