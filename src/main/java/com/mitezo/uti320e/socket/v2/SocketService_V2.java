/*
 * Adapts BaseSocketService to a single ClientSocket_V2. startService creates and starts the
 * client, and request and queue calls are forwarded to it. stopService destroys the client and
 * drops the reference, so a later start builds a new one. Every call catches and prints its own
 * exceptions.
 */
package com.mitezo.uti320e.socket.v2;

import android.content.Context;

import com.mitezo.uti320e.socket.BaseSocketService;
import com.mitezo.uti320e.socket.SocketListener;

public class SocketService_V2 implements BaseSocketService {
    private ClientSocket_V2 mClientSocket_V2;
    Context mContext;
    public SocketService_V2(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Stored and returned as given; nothing in this class acts on it.
     */
    private int type;
    @Override
    public void setServiceType(int type) {
        this.type = type;
    }
    @Override
    public int getServiceType() {
        return type;
    }

    @Override
    public void startService(String Ip, int port, SocketListener listener) {
        try {

            // A second start while a client exists is ignored, even if the address differs.
            if(mClientSocket_V2 == null) {
                mClientSocket_V2 = new ClientSocket_V2(mContext,Ip, port,listener);
                mClientSocket_V2.start();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void stopService() {
        try {
            if(mClientSocket_V2 != null) {
                mClientSocket_V2.destroySocket();
                mClientSocket_V2 = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void doRequest(Request_V2 r) {
        try {
            // Before startService or after stopService the client is null. The resulting exception
            // is only printed, so the request is dropped; checkExitRequest returns false in that
            // case.
            mClientSocket_V2.doRequest(r);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void cleanRequest() {
        try {
            mClientSocket_V2.cleanRequest();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean checkExitRequest() {
        try {
            return mClientSocket_V2.checkExitRequest();
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
