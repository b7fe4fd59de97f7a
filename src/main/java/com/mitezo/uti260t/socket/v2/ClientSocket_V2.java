/*
 * Runs a background thread that owns one TCP socket, connects it, and serves queued requests one
 * at a time. Callers on any thread add Request_V2 objects with doRequest; the loop takes the
 * oldest, runs its BaseRunnable or a new ReqRunnable_V2 on this thread over the socket streams,
 * and counts failures. Unless a network is bound in ModuleConfig, it first checks connectivity and
 * the address, and on any failure it fails every queued request and tells the SocketListener.
 * Repeated failures rebuild the socket, which forces a reconnect on the next pass, and
 * destroySocket ends the loop.
 */
package com.mitezo.uti260t.socket.v2;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.mitezo.common.util.WifiAdmin;
import com.mitezo.uti260t.config.ModuleConfig;
import com.mitezo.uti260t.socket.SocketListener;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClientSocket_V2 extends Thread    {

	private boolean isConnected;
	private String address = "" ;
	private int port = 0 ;
	private volatile boolean isLiving = true ;
	private volatile boolean isPaused = false ;

	private Socket mSocket ;
	private SocketListener mSocketListener;
	/**
	 * Copy-on-write, so doRequest can add from other threads while the loop reads; iteration in
	 * cleanRequest uses a snapshot, so removing inside the loop does not throw.
	 */
	private List<Request_V2> reqList = new CopyOnWriteArrayList<Request_V2>();
	Context mContext ;

	public ClientSocket_V2(Context mContext,String address , int port, SocketListener listener){
		this.mContext = mContext ;
		this.address = address ;
		this.port = port ;
		this.mSocketListener = listener ;
		// The socket is only created here; the run loop connects it.
		initSocket();
	}

	public void doRequest(Request_V2 req){
		if( reqList != null ){
			reqList.add(req);
		}
	}

	public void cleanRequest() {
		try {
			for( Request_V2 req : reqList ){
				reqList.remove(req);
				// Each dropped request gets a failure result with null parameters and data.
				if( req.mReqCallback != null ){
					req.mReqCallback.onResult(false,null,null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean checkExitRequest( ) {
		try {

			if ( reqList.size() >0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public int getCount() {
		try {

			return reqList.size() ;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public void setPaused(boolean state){
		this.isPaused = state ;
	}
	/**
	 * These decide when the socket is rebuilt; lastReqTime_Success starts at 0, so until the first
	 * success the 2 s condition holds.
	 */
	long lastReqTime_Success;
	int reqCount_Fail;
	@Override
	public void run() {
		while(isLiving) {
			try {
				// 停留模式
				if( isPaused ){
					Thread.sleep(1000);
					continue;
				}

				// 未绑定指定网络时，检查网络状态
				if( ModuleConfig.myNetwork == null ){
					if( !WifiAdmin.checketNetOK(mContext)) {
						Thread.sleep(3000);
						cleanRequest();
						if(mSocketListener !=null) {
							mSocketListener.onDisconnect();
						}
						continue;
					}

					// 未连接时检查地址
					if( isConnected  ){
					}else if( !WifiAdmin.checkIpOk(address)){
						Thread.sleep(2000);
						cleanRequest();
						if(mSocketListener !=null) {
							mSocketListener.onDisconnect();
						}
						continue;
					}
				}

				if (!isConnected) {
					// Up to three attempts; each failure rebuilds the socket and waits 2 s before
					// the next.
					isConnected = doConnect_Retry(3) ;
					if( isConnected ){
						Log.d("connectSocket", ">>>>Socket onConnected success!>>>");
						if(mSocketListener !=null) {
							mSocketListener.onConnected();
							// A new connection is also signalled as a successful receive with no
							// data.
							mSocketListener.onReceivedData(true,null,null);
						}
						Thread.sleep(1000);
						continue;
					}else{
						Log.e("connectSocket", ">>>>Socket onConnected false!>>>");
						cleanRequest();
						if(mSocketListener !=null) {
							mSocketListener.onDisconnect();
						}
						// 重建 socket
						reCreateSocket();
						continue;
					}
				}

				// 轮询发送
				if( checkExitRequest()){
					// Oldest first; it is removed before running, so a failed request is not run
					// again.
					Request_V2 request = reqList.get(0);
					reqList.remove(0);
					boolean success ;
					if( request.mBaseRunnable != null ){
						request.mBaseRunnable.setStream( mSocket.getOutputStream(), mSocket.getInputStream());
						// Runs on this thread and holds up the queue until the exchange ends.
						request.mBaseRunnable.run();
						success = request.mBaseRunnable.success ;
						if(success ){
							lastReqTime_Success = System.currentTimeMillis() ;
							reqCount_Fail = 0;
						}else{
							reqCount_Fail++ ;
						}
					}else{
						// 将请求指令发送到 reqRunnable中
						ReqRunnable_V2 reqRunnable = new ReqRunnable_V2(mSocket.getOutputStream(), mSocket.getInputStream(), request);
						reqRunnable.run();
						success = reqRunnable.success ;	// runable 的run 会有阻塞，但也有可能连接未开
						if(success ){
							lastReqTime_Success = System.currentTimeMillis() ;
							reqCount_Fail = 0;
						}else{
							reqCount_Fail++ ;
						}
					}
					if( !success ){
						// Example: four failures in a row with no success in the last 2 s bring
						// the count to 4, above 3, so after a 3 s pause the socket is rebuilt and
						// isConnected is false on the next pass.
						if( (System.currentTimeMillis()- lastReqTime_Success) >2000 ) {
							if( reqCount_Fail>3 ) {
								Log.e("xx", "<<<<<<<<<<<<<<<<<<checkRequest success false:"+reqCount_Fail);
								reqCount_Fail = 0;
								Thread.sleep(3000);
								reCreateSocket();
								continue;
							}
						}
					}
				}else{
					// A short wait stops the loop from spinning on an empty queue.
					Thread.sleep(30);
				}

			}catch(Exception e ){
				e.printStackTrace();
			}
		}
		// Reached once destroySocket has cleared isLiving.
		closeSocket();
	}

	/**
	 *  执行多次间隔 接连接，存在网络不通畅时适用。
	 */
	private boolean doConnect_Retry(int times){
		// A count of zero or less falls back to 3 attempts.
		if( times <=0 ){
			times = 3 ;
		}
		int index = 0 ;
		boolean result = false ;
		while( !result && index< times ){
			result = doConnect() ;
			index ++ ;
			if( !result ){
				reCreateSocket() ;
				try {
					// 不成功时，修眠阻塞 一段时间再走
					Thread.sleep(2000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result ;
	}

	/**
	 *  执行一次连接
	 */
	private boolean doConnect(){
		try {
			if( mSocket != null && !mSocket.isClosed() ) {
				// Connect waits at most 2 s; the 2 s read timeout then makes reads on a silent
				// peer throw instead of blocking forever.
				mSocket.connect(
						new InetSocketAddress(address, port),
						2000);
				mSocket.setSoTimeout(2000);
				Log.d("connectSocket", ">>> Socket doConnect Success! >>>" + address + ":" + port);
				return true ;
			}else{
				Log.e("connectSocket", ">>> Socket doConnect false! is closed!>>>" );
			}
		}catch (SocketException e){
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false ;
	}

	/**
	 * init socket
	 */
	private boolean initSocket(){
		try {
			closeSocket();
			mSocket = new Socket() ;
			mSocket.setSoTimeout(2000);	// 读取超时
			mSocket.setKeepAlive(true);  // 开启 TCP Keep Alive 探测

			// 10 以上，可以直接 进行net work 的socket 绑定
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ){
				try {
					if( ModuleConfig.myNetwork !=null  ) {
						ModuleConfig.myNetwork.bindSocket(mSocket);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			return true ;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false ;
	}

	/**
	 * close() is called for any socket not yet closed, connected or not. mSocket is set to null
	 * in every case.
	 */
	private void closeSocket() {
		try {
			if( mSocket !=null ){
				if( mSocket.isClosed() ){
					// 已经关闭了不需要关闭
				}else{
					mSocket.close();
				}
				mSocket = null ;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	int count_reCreateSocket = 0 ;
	private void reCreateSocket(){
		try {
			// After destroySocket no new socket is built, so the loop can end.
			if( isLiving ){
				count_reCreateSocket++ ;
				Log.e("connectSocket", ">>>>reCreateSocket countError: >>>" + count_reCreateSocket );
				if( mSocket != null ){
					closeSocket() ;
					//重走socket 全新 创建 > 再由 doconnect
					isConnected = false ;
					initSocket() ;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public  void destroySocket(){
		Log.d("connectSocket", ">>>>Socket onDestroy!>>>");
		isLiving = false ;
		closeSocket() ;
	}

}
