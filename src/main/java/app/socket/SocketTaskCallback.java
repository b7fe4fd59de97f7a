/*
 * Result sink for the socket tasks; each task here calls onError before onResult when it fails.
 */
package app.socket;

public interface SocketTaskCallback {
    void onResult(String request, boolean success, byte[] data);

    void onError();
}
