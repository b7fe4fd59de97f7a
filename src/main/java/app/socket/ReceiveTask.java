/*
 * Reads bytes from a stream on its own thread into buffer until exactly expectedLength bytes have
 * arrived, stop() clears active, or too many idle rounds pass. A zero-byte read or any exception
 * counts as an idle round and sleeps delayMillis. Once idleRounds exceeds maxIdleRounds before
 * finishing, the loop ends and onError is called. Whatever the outcome, run then calls stop() and
 * reports onResult with a null request, the finished flag and all buffered bytes, so a failure
 * gives onError followed by onResult.
 */
package app.socket;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ReceiveTask implements Runnable {
    public InputStream input;
    public SocketTaskCallback callback;
    public int expectedLength;
    public ByteArrayOutputStream buffer = new ByteArrayOutputStream(expectedLength);
    public boolean finished;
    public int receivedCount = 0;
    /**
     * Volatile so that stop() called from another thread ends the loop at its next check.
     */
    public volatile boolean active = true;
    /**
     * With 1 and a 200 ms delay, the second idle round (idleRounds 2 > 1) ends the task after
     * roughly 400 ms of sleeping.
     */
    public int maxIdleRounds = 1;
    public long delayMillis = 200;
    public String tag = ReceiveTask.class.getSimpleName();

    public ReceiveTask(InputStream inputStream, int expectedLength, SocketTaskCallback callback) {
        this.input = inputStream;
        this.expectedLength = expectedLength;
        this.callback = callback;
    }

    public void stop() {
        try {
            active = false;
            input = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        int idleRounds = 0;
        try {
            while (active && !finished) {
                try {
                    byte[] readBuffer = new byte[16384 * 1];
                    ByteArrayOutputStream currentChunk = new ByteArrayOutputStream();
                    int count = input.read(readBuffer);
                    if (count != 0) {
                        currentChunk.write(readBuffer, 0, count);
                        buffer.write(readBuffer, 0, count);
                        receivedCount += count;
                    } else {
                        Log.e(tag, ">>>>>>>>>ReceiveService>>>>>>>>null,and call delayTime:" + delayMillis);
                        Thread.sleep(delayMillis);
                        idleRounds++;
                    }
                    // Completion needs an exact match, so a read that carries receivedCount past
                    // expectedLength does not finish the task. receivedCount is reset afterwards,
                    // but buffer keeps the bytes for onResult.
                    if (receivedCount == expectedLength) {
                        active = false;
                        receivedCount = 0;
                        finished = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    idleRounds++;
                    try {
                        Log.e(tag, ">>>>>>>>>ReceiveService>>>>>>>>null,and call delayTime:" + delayMillis);
                        Thread.sleep(delayMillis);
                    } catch (Exception ex) {
                    }
                } finally {
                    // Runs after every round, whether or not the read threw, so the idle limit is
                    // checked on both paths.
                    if (!finished && idleRounds > maxIdleRounds) {
                        active = false;
                        input = null;
                        if (null != this.callback) {
                            callback.onError();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            stop();
        }
        if (null != callback) {
            callback.onResult(null, finished, buffer.toByteArray());
        }
    }
}
