/*
 * Owns one client socket and serves queued requests on its own thread. Other threads add requests
 * with doRequest, and run() polls the queue. Each pass of the loop first checks the network and
 * the address, then connects (retrying and rebuilding the socket when needed), then takes the head
 * request and runs it to completion on this thread. Any drop in connectivity empties the queue and
 * reports onDisconnect. Repeated failed requests trigger a socket rebuild, and destroySocket ends
 * the loop.
 */
package com.mitezo.uti260bj.socket.v2;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.WifiAdmin;
import com.mitezo.uti260bj.socket.SocketListener;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 主socket v2
 *
 */
public class ClientSocket_V2 extends Thread {

    private String address = "";
    private int port = 0;
    /**
     * Volatile because destroySocket clears it from another thread while run() polls it.
     */
    private volatile boolean isLiving = true;
    /**
     * A copy-on-write list lets doRequest add entries from other threads while the loop reads and
     * removes them.
     */
    private List<Request_V2> reqList = new CopyOnWriteArrayList<>();

    private boolean isConnected;
    private Socket mSocket;

    Context mContext;
    private SocketListener mSocketListener;

    public ClientSocket_V2(Context context, String address, int port, SocketListener socketListener) {
        this.mContext = context;
        this.address = address;
        this.port = port;
        this.mSocketListener = socketListener;
        // Creates an unconnected socket; the connection is only made later, inside run().
        initSocket();
    }


    /**
     * Only queues the request; the loop thread runs it later, in arrival order.
     */
    public void doRequest(Request_V2 Request_V2) {
        if (reqList != null) {
            reqList.add(Request_V2);
        }
    }


    /**
     * 清空队列
     */
    public void cleanRequest() {
        try {
            for (Request_V2 Request_V2 : reqList) {
                reqList.remove(Request_V2);
                if (Request_V2.mReqCallback != null) {
                    Request_V2.mReqCallback.onResult(false, null, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否还有请求
     */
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

    @Override
    public void run() {

        // Each pass handles one state: network down, address bad, not connected, or connected.
        // Exceptions are logged and the loop continues.
        while (isLiving) {
            try {
                /**
                 *   网络不可用或地址不可用，进行等待
                 */
                if (!WifiAdmin.checketNetOK(mContext)) {
                    Thread.sleep(3000);
                    cleanRequest();
                    if (mSocketListener != null) {
                        mSocketListener.onDisconnect();
                    }
                } else if (!isConnected && !WifiAdmin.checkIpOk(address)) {
                    Thread.sleep(2000);
                    cleanRequest();
                    if (mSocketListener != null) {
                        mSocketListener.onDisconnect();
                    }
                } else {
                    // 网络可用情况下
                    if (isConnected == false) {
                        // Up to three attempts, each followed on failure by a rebuilt socket and a
                        // 2 s pause.
                        isConnected = doConnect_Retry(3);
                        if (isConnected) {
                            Log.d("connectSocket", ">>>>Socket onConnected success!>>>");
                            // 通知已连接
                            if (mSocketListener != null) {
                                mSocketListener.onConnected();
                                mSocketListener.onReceivedData(true, null, null);
                            }
                            // Short settle time after connecting before the first queued request
                            // is sent.
                            Thread.sleep(1000);
                        } else {
                            // 没Connect上的处理
                            Log.e("connectSocket", ">>>>Socket onConnected false!>>>");
                            cleanRequest();
                            if (mSocketListener != null) {
                                mSocketListener.onDisconnect();
                            }
                            // A fresh socket is made so the next pass can try to connect again.
                            reCreateSocket();
                        }
                    } else {
                        // 依次处理队列中的请求
                        if (checkExitRequest()) {
                            // Only this thread removes entries, so taking the head and then
                            // removing it stays consistent.
                            Request_V2 request_V2 = reqList.get(0);
                            reqList.remove(0);
                            boolean isSuccess = false;
                            if (request_V2.mBaseRunnable != null) {
                                // Streams are attached just before each run, since the socket may
                                // have been rebuilt since the request was queued.
                                request_V2.mBaseRunnable.setStream(mSocket.getOutputStream(), mSocket.getInputStream());
                                request_V2.mBaseRunnable.run();
                                isSuccess = request_V2.mBaseRunnable.success;
                                if (request_V2.mBaseRunnable.success) {
                                    lastReqTime_Success = System.currentTimeMillis();
                                    reqCount_Fail = 0;
                                } else {
                                    reqCount_Fail++;
                                }

                            } else {
                                // Requests without a runnable are handled by ReqRunnable_V2 on the
                                // same streams.
                                ReqRunnable_V2 runnable = new ReqRunnable_V2(mSocket.getOutputStream(), mSocket.getInputStream(), request_V2);
                                runnable.run();
                                isSuccess = runnable.success;
                                if (runnable.success) {
                                    lastReqTime_Success = System.currentTimeMillis();
                                    reqCount_Fail = 0;
                                } else {
                                    reqCount_Fail++;
                                }

                            }
                            // 连续失败多次后重建socket
                            if (!isSuccess && System.currentTimeMillis() - lastReqTime_Success > 2000 && reqCount_Fail > 3) {
                                Log.e("xx", "<<<<<<<<<<<<<<<<<<checkRequest success false:" + reqCount_Fail);
                                reqCount_Fail = 0;
                                Thread.sleep(3000);
                                reCreateSocket();
                            }

                        } else {
                            // 当前无请求情况下
                            Thread.sleep(30);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached after destroySocket clears isLiving; the socket is closed again in case the loop
        // reopened it.
        closeSocket();
    }

    /**
     * connect socket 重试  并得到最后的结果
     *
     * @param reTryCount 重试次数
     * @return 是否连接成功
     */
    private boolean doConnect_Retry(int reTryCount) {
        boolean isConnect_Result = false;
        // A count of zero or less falls back to three attempts.
        if (reTryCount <= 0) {
            reTryCount = 3;
        }
        int i = 0;
        while (isConnect_Result == false && i < reTryCount) {
            isConnect_Result = doConnect();
            i++;
            if (isConnect_Result == false) {
                // A socket whose connect failed cannot be connected again, so a new one is made
                // before the next attempt.
                reCreateSocket();
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isConnect_Result;
    }


    private boolean doConnect() {
        try {
            // Connection waits at most 2000 ms, and the read timeout makes a silent peer raise an
            // exception in recMsg_Com after 2000 ms.
            if (mSocket != null && !mSocket.isClosed()) {
                mSocket.connect(new InetSocketAddress(address, port), 2000);
                mSocket.setSoTimeout(2000);
                Log.d("connectSocket", ">>> Socket doConnect Success! >>>" + address + ":" + port);
                return true;
            } else {
                Log.e("connectSocket", ">>> Socket doConnect false! is closed!>>>");
            }
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Any previous socket is closed first, so only one socket is held at a time.
     */
    private boolean initSocket() {
        try {
            closeSocket();
            mSocket = new Socket();
            mSocket.setSoTimeout(2000);
            mSocket.setKeepAlive(true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    private void closeSocket() {
        try {
            if (mSocket != null) {
                if (!mSocket.isClosed()) {
                    mSocket.close();
                }
                mSocket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The failure counter and the last-success time are written only by the loop thread; together
     * they drive the rebuild rule in run().
     */
    int count_reCreateSocket = 0;
    long lastReqTime_Success;
    int reqCount_Fail;

    /**
     * Does nothing after destroySocket or while no socket exists. Otherwise it marks the link as
     * disconnected so the next pass reconnects.
     */
    private void reCreateSocket() {
        try {
            if (isLiving) {
                count_reCreateSocket++;
                Log.e("connectSocket", ">>>>reCreateSocket countError: >>>" + count_reCreateSocket);
                if (mSocket != null) {
                    closeSocket();
                    isConnected = false;
                    initSocket();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Closing the socket makes a blocked read throw, so the loop reaches its isLiving check and
     * exits.
     */
    public void destroySocket() {
        Log.d("connectSocket", ">>>>Socket onDestroy!>>>");
        isLiving = false;
        closeSocket();
    }
}
