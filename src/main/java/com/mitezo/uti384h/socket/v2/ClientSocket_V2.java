/*
 * Background thread that owns one TCP socket to address:port and runs queued requests on it one at
 * a time. Callers add Request_V2 objects with doRequest. run() loops while isLiving: it checks the
 * network, connects with retries, then takes the head of the list and runs its BaseRunnable on
 * this thread against the socket's streams, or a ReqRunnable_V2 when none is set. Losing the
 * network or the connection fails pending requests through their callbacks and tells
 * SocketListener. destroySocket stops the loop.
 */
package com.mitezo.uti384h.socket.v2;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.WifiAdmin;
import com.mitezo.uti384h.socket.SocketListener;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClientSocket_V2 extends Thread {
	private Socket mSocket;
	private String address = ""; // IP
	private int port = 0; // 端口号
	private volatile boolean isLiving = true;
	Context mContext;
	// 队列的线程安全
	private List<Request_V2> reqList = new CopyOnWriteArrayList<Request_V2>();

	private SocketListener mSocketListener;
	private boolean isConnected;


	public ClientSocket_V2(Context context,String address, int port, SocketListener mSocketListener) {
		super();
		mContext=context;
		this.address = address;
		this.port = port;
		this.mSocketListener = mSocketListener;

		// 初始化Socket
		initSocket();

	}

	public void doRequest(Request_V2 request) {
		if (reqList!=null) {
			reqList.add(request);
		}

	}

	public void cleanRequest() {
		try {
			
			// The iterator walks a snapshot, so removing inside the loop is allowed; each dropped
			// request is told it failed, with null parameters and data.
			for (Request_V2 mRequest : reqList) {
				reqList.remove(mRequest);
				if (mRequest.mReqCallback!=null) {
					mRequest.mReqCallback.onResult(false, null,null);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean checkExitRequest() {
		try {
			if (reqList.size() > 0) {
			
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public int getCount() {
		try {
			return reqList.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Consecutive failed requests and the time of the last success (0 until one succeeds) decide
	 * when the socket is rebuilt.
	 */
	int reqCount_Fail;
	long lastReqTime_Success;
	int count_reCreateSocket = 0;

	/**
	 * @see Thread#run()
	 */
	@Override
	public void run() {
		
		while (isLiving) {

			try {
				// 如果没wifi,连不上Server
				if (!WifiAdmin.checketNetOK(mContext)) {
					// Without network, pending requests are failed every 3 s and the listener
					// hears onDisconnect on each pass.
					Thread.sleep(3 * 1000l);
					// 清楚缓存数据
					cleanRequest();
					// 更新界面
					if (mSocketListener != null) {
						mSocketListener.onDisconnect();
					}
					continue;
				}

				// Host reachability is only checked while not connected.
				if (!isConnected){
					// 如果以前连上，不判断ping
					if (!WifiAdmin.checkIpOk(address)) {
						
						Thread.sleep(2 * 1000l);
						// 清楚缓存数据
						cleanRequest();
						// 更新界面
						if (mSocketListener != null) {
							mSocketListener.onDisconnect();
						}
						
						continue;
					}
				}
				
				

				// 如果无连接，先连
				if (!isConnected) {
					
					// Up to three connect tries; if all fail the socket is rebuilt for the next
					// pass.
					if (doConnect_Retry(3)) {
						
						Log.d("connectSocket", ">>>>Socket onConnected success!>>>");

						isConnected=true;
						// 接口监听
						if (mSocketListener != null) {
							mSocketListener.onConnected();
							mSocketListener.onReceivedData(true, null, null);
						}
						Thread.sleep(1000l);
					} else {
						Log.e("connectSocket", ">>>>Socket onConnected false!>>>");
						// 清楚缓存数据
						cleanRequest();
						// 接口回调
						if (mSocketListener != null) {
							mSocketListener.onDisconnect();
						}
						reCreateSocket();
					}
					continue;
				}
				// 有数据，处理
				if (checkExitRequest()) {
					// The next request waits until this exchange returns, so requests run in the
					// order they were added.
					Request_V2 mRequest = reqList.get(0);
					reqList.remove(0);
					boolean isOK=false;
					if (mRequest.mBaseRunnable!=null) {
						mRequest.mBaseRunnable.setStream(mSocket.getOutputStream(), mSocket.getInputStream());
						mRequest.mBaseRunnable.run();
						if (mRequest.mBaseRunnable.success) {
							lastReqTime_Success=System.currentTimeMillis();
							reqCount_Fail=0; // 重置失败计次
							isOK=true;
						}else{
							reqCount_Fail++;
						}
					}else {
						//监听返回
						ReqRunnable_V2 mReqRunnable = new ReqRunnable_V2(mSocket.getOutputStream(),mSocket.getInputStream(),
								mRequest);
						mReqRunnable.run();
						if (mReqRunnable.success) {
							lastReqTime_Success=System.currentTimeMillis();
							reqCount_Fail=0; // 重置失败计次
							isOK=true;
						}else{
							reqCount_Fail++;
						}
					}
					
					// A rebuild needs this request to have failed, more than 2 s since the last
					// success, and over 3 counted failures, so at the earliest on the fourth
					// consecutive failure; the count then restarts.
					if (!isOK&&System.currentTimeMillis()-lastReqTime_Success>2*1000l&&reqCount_Fail>3){
						Log.e("xx", "<<<<<<<<<<<<<<<<<<checkRequest success false:"+reqCount_Fail);
						reqCount_Fail=0;
						Thread.sleep(3 * 1000l);
						reCreateSocket();
					}
					
				} else {
					Thread.sleep(30l);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		closeSocket();

	}
	
	private boolean doConnect_Retry(int retryTime){
		
		boolean connectResult=false;
		
		if (retryTime<=0) {
			retryTime=3;
		}
		
		int count=0;
		while (!connectResult&&count<retryTime) {
			count++;
			connectResult=doConnect();
			if (!connectResult) {
				// doConnect refuses a closed socket, so a fresh Socket is made before each retry,
				// followed by a 2 s pause.
				reCreateSocket();
				try {
					Thread.sleep(2*1000l);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		
		return connectResult;
        
	}
	private boolean doConnect(){

		try {
			
			if (mSocket!=null&&!mSocket.isClosed()) {
				
				SocketAddress socketAddress = new InetSocketAddress(address, port);
				// Connect waits at most 2000 ms; the 2 s read timeout makes blocked reads in the
				// runnables throw instead of hanging.
				mSocket.connect(socketAddress, 2000);
				// 设置超时2s
				mSocket.setSoTimeout(2 * 1000);

				Log.d("connectSocket", ">>> Socket doConnect Success! >>>" + address+":"+port);
				return true;
				
			}else{
				Log.e("connectSocket", ">>> Socket doConnect false! is closed!>>>");
			}
			
			
		} catch (SocketException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
		
	}

	private boolean initSocket() {

		try {
			
			// Any previous socket is closed first; the new one stays unconnected until doConnect.
			closeSocket();
			mSocket = new Socket();

			// 设置超时2s
			mSocket.setSoTimeout(2 * 1000);

			// 开启持久连接
			mSocket.setKeepAlive(true);
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	// 关闭Socket
	private void closeSocket() {
		try {
			if (mSocket != null) {
				// Closes an open socket, connected or not; mSocket is set to null in every case.
				if (!mSocket.isClosed()) {
					mSocket.close();
				}
               mSocket=null;
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	// 重连机制
	private void reCreateSocket() {
		try {
			// Does nothing after destroySocket or while mSocket is null; otherwise clears
			// isConnected so run() reconnects.
			if (isLiving) {
				count_reCreateSocket++;
				Log.e("connectSocket", ">>>>reCreateSocket countError: >>>" + count_reCreateSocket);
				
				if (mSocket != null) {

					closeSocket();
					isConnected = false;
					
					initSocket();

				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	public void destroySocket() {

		Log.d("connectSocket", ">>>>Socket onDestroy!>>>");
		// run() stops after its current pass and closes the socket again on exit, which
		// closeSocket tolerates.
		isLiving = false;
		closeSocket();
	}

	
}
