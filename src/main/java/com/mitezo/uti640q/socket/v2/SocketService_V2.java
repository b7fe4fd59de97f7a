/*
 * Wraps a single ClientSocket_V2 and passes requests to it, logging any exception instead of
 * throwing it. startService creates and starts the client only when none exists. stopService
 * destroys the client and clears the field so that a later start can build a new one.
 */
package com.mitezo.uti640q.socket.v2;

import android.content.Context;

import com.mitezo.uti640q.socket.BaseSocketService;
import com.mitezo.uti640q.socket.SocketListener;

public class SocketService_V2 implements BaseSocketService {

    private ClientSocket_V2 mClientSocket_V2;
    Context mContext;
    private int type;


    public SocketService_V2(Context context) {

        this.mContext = context;
    }

    @Override
    public void setServiceType(int type) {
        this.type = type;
    }

    @Override
    public int getServiceType() {
        return type;
    }

    @Override
    public void startService(String host, int port, SocketListener listener) {
        try {
            // A second start, even to another host or port, is ignored until stopService runs.
            if (mClientSocket_V2 == null) {
                mClientSocket_V2 = new ClientSocket_V2(mContext, host, port, listener);
                mClientSocket_V2.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopService() {
        try {
            if (mClientSocket_V2 != null) {
                mClientSocket_V2.destroySocket();
                mClientSocket_V2 = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doRequest(Request_V2 request) {
        try {
            // Before start or after stop there is no client, so the call fails inside the try and
            // is only logged.
            mClientSocket_V2.doRequest(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cleanRequest() {
        try {
            mClientSocket_V2.cleanRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean checkExitRequest() {
        try {
            // Returns false when no client exists or when the client's check throws.
            if( mClientSocket_V2 == null ){
                return false ;
            }
            return mClientSocket_V2.checkExitRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
