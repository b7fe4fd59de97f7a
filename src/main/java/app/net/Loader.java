/*
 * Implements SocketCallback by holding at most one SocketConnector at a time. send starts a
 * connector only when none is held. onError destroys the held connector and clears the field, so
 * the next send can start a fresh one.
 */
package app.net;

import app.socket.ServiceCallback;
import app.socket.SocketCallback;
import app.socket.SocketConnector;

public class Loader implements SocketCallback {


    public SocketConnector worker = null ;

    public int frameWidth = 400 ;
    public int frameHeight = 300 ;

    @Override
    public void onError() {
        if(worker != null){
            worker.destroy();
            worker = null ;
        }
    }

    @Override
    public void onResult(Request request) {

    }

    @Override
    public void send(String ip, int port, ServiceCallback callback) {
        if(worker == null){
            // The third argument is width times height times 3, which is 360000 with the defaults;
            // frame size changes reach only connectors created after them.
            worker = new SocketConnector(ip,port ,frameWidth *frameHeight*3,callback);
            worker.start();
        }
    }
}
