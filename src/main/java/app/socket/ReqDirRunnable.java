/*
 * Sends one request string and reads a framed directory reply into buffer on the calling thread.
 * run writes the request, waits 30 ms, then reads until receivedCount equals a total derived from
 * the reply header. The request, the success flag and the accumulated bytes go to onResult whether
 * or not the read succeeded. If writing fails, onError fires first and onResult still follows with
 * succeeded false.
 */
package app.socket;

import android.util.Log;

import app.thermal.files.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ReqDirRunnable implements Runnable {
    public InputStream input;
    public OutputStream output;
    public String request = "";
    public SocketTaskCallback callback;
    public int expectedLength;
    public boolean succeeded;

    public ByteArrayOutputStream buffer = new ByteArrayOutputStream(expectedLength);
    public int receivedCount = 0;

    public String tag = ReqDirRunnable.class.getSimpleName();

    public ReqDirRunnable(OutputStream outputStream, InputStream inputStream, String request, int expectedLength, SocketTaskCallback callback) {
        this.request = request;
        this.expectedLength = expectedLength;
        this.output = outputStream;
        this.input = inputStream;
        this.callback = callback;
    }

    public void onDestroy() {
        Log.d("connectSocket", ">>>>ReqDirRunnable onDestroy!>>>");
    }

    /**
     * Encodes the request with the platform default charset. Returns false after calling onError
     * when the write or flush throws.
     */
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
     * Returns true only when the bytes received so far equal the header-derived total. The loop
     * ends with false when read returns 0 or -1, or when an exception is caught.
     */
    public final boolean readDirResponse() {
        try {
            ByteArrayOutputStream currentChunk = new ByteArrayOutputStream();
            byte[] readBuffer = new byte[16 * 256];
            boolean first = true;
            byte[] lengthBytes = new byte[4];
            byte[] startBytes = new byte[4];
            int totalLength = 0;

            for (int count = 0; (count = input.read(readBuffer)) > 0; ) {
                currentChunk.write(readBuffer, 0, count);
                buffer.write(readBuffer, 0, count);
                receivedCount += count;

                // The header is parsed once, as soon as the first 8 bytes are in: a 4-byte start
                // field followed by a 4-byte length at offset 4, decoded by ByteUtils.readInt.
                if (first && receivedCount >= startBytes.length + lengthBytes.length) {
                    System.arraycopy(buffer.toByteArray(), startBytes.length, lengthBytes, 0, lengthBytes.length);
                    int length = ByteUtils.readInt(lengthBytes);
                    // Total frame size is the start field, the payload, 4 more bytes and 2
                    // trailing bytes. A length of 100 gives 4 + 100 + 4 + 2 = 110 bytes.
                    totalLength = 4 + length + 4 + 2;
                    Log.d(tag, ">>>>>>>>>ReceiveService count dataLength>>>>>>>:" + length + "&" + "totalLength:" + totalLength);
                    first = false;
                }
                String stringResponse = ByteUtils.bytesToHex(currentChunk.toByteArray());
                currentChunk.reset(); // 重置缓冲区

                // Exact equality is required, so the reply must end precisely at totalLength.
                if (!first && receivedCount == totalLength) {
                    String hexStrResponse = ByteUtils.bytesToHex(currentChunk.toByteArray());
                    Log.d(tag, ">>>>>>>>>ReceiveService totalLength-OK! break at>>>>>>>>" + count + "&&" + receivedCount + "&" + hexStrResponse);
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
                // Short pause between sending the request and reading the reply.
                Thread.sleep(30);
                succeeded = readDirResponse();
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
