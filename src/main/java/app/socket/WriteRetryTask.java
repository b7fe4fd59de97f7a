/*
 * Writes one message to a stream, retrying until a write and flush both succeed, the retry limit
 * is passed, or the thread is interrupted or stopped. Each failed attempt is followed by a sleep
 * of retryDelayMillis. When attempt exceeds maxRetries, onError is called and the loop ends. run
 * then calls stop() and reports onResult with the message, the success flag and null data.
 */
package app.socket;

import java.io.OutputStream;

public class WriteRetryTask implements Runnable {
    public OutputStream output;
    public String message;
    public SocketTaskCallback callback;
    public int maxRetries = 5;
    public boolean succeeded;
    public long retryDelayMillis = 1000;
    /**
     * Volatile so that stop() or an interrupt ends the loop at its next check.
     */
    public volatile boolean running = true;

    public WriteRetryTask(OutputStream outputStream, String message, SocketTaskCallback callback) {
        this.output = outputStream;
        this.message = message;
        this.callback = callback;
    }

    public void stop() {
        try {
            running = false;
            output = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        int attempt = 0;
        try {
            while (running) {
                if (succeeded) {
                    break;
                }
                try {
                    boolean written;
                    try {
                        output.write(message.getBytes());
                        output.flush();
                        written = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        written = false;
                    }
                    // attempt counts every try. A success skips the sleep and exits at the next
                    // loop check.
                    succeeded = written;
                    attempt++;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // wait before the next attempt and give up after too many failures
                    if (!succeeded) {
                        try {
                            Thread.sleep(retryDelayMillis);
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag and ends the loop after this round.
                            Thread.currentThread().interrupt();
                            running = false;
                        }
                        // With maxRetries 5 and a 1000 ms delay, the sixth failure makes attempt 6
                        // > 5, so giving up takes six tries and about six seconds of sleeping.
                        if (attempt > maxRetries) {
                            running = false;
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
            callback.onResult(message, succeeded, null);
        }
    }
}
