/*
 * Implements BaseSocketService by delegating to one ClientSocket_V2 thread created in startService
 * and torn down in stopService.
 */
package com.mitezo.uti384h.socket.v2;

import android.content.Context;

import com.mitezo.uti384h.socket.BaseSocketService;
import com.mitezo.uti384h.socket.SocketListener;

public class SocketService_V2 implements BaseSocketService {

	private int type;
	private ClientSocket_V2 mClientSocket_V2;
	Context mContext;
	
	public SocketService_V2(Context context){
		mContext=context;
	}

	@Override
	public void setServiceType(int serviceType) {
		this.type = serviceType;
	}

	@Override
	public int getServiceType() {
		return type;
	}

	@Override
	public void startService(String serverIP, int serverPort,SocketListener mSocketListener) {
		try {
			
				// Only the first start creates a thread; later calls, even with another address,
				// are ignored until stopService clears the field.
				if(mClientSocket_V2==null){
					mClientSocket_V2 = new ClientSocket_V2(mContext,serverIP, serverPort,mSocketListener);
					// 启动连接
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
				mClientSocket_V2=null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doRequest(Request_V2 request) {
		try {
			
			// Before startService or after stopService the field is null; the exception is caught
			// and printed, so the request is dropped without a callback.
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
			return mClientSocket_V2.checkExitRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

}
