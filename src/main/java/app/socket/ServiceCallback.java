/*
 * Receives connect and disconnect events, plus responses tagged with a Worker and a success flag.
 */
package app.socket;

import app.net.Worker;

public interface ServiceCallback {
    void onDisconnect();

    void onResponse(boolean success, Worker worker, byte[] data);

    void onConnected();
}
