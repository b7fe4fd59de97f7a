/*
 * Socket request callback with hooks for result delivery, a send to a host and port, and errors.
 */
package app.socket;

import app.net.Request;

public interface SocketCallback
{

	public void onResult(Request req);

	public void send(String ip, int port, ServiceCallback callback);

	public void onError();

}
