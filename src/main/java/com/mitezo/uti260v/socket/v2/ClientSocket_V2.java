/*
 * Background thread that owns one TCP client socket and runs queued requests on it one at a time.
 * Other threads add Request_V2 items with doRequest. run loops until destroySocket, checking
 * network and address, connecting with retries, or else taking the oldest request and running it
 * on the socket's streams. Repeated failures rebuild the socket, and a lost network or a failed
 * connect fails every queued request through its callback. The constructor creates the unconnected
 * socket that doConnect needs.
 */
package com.mitezo.uti260v.socket.v2;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.WifiAdmin;
import com.mitezo.uti260v.socket.SocketListener;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClientSocket_V2 extends Thread {


    private String address = "";
    private int port = 0;
    private Socket mSocket;
    private SocketListener mSocketListener;
    Context mContext;


    private boolean isConnected;
    /**
     * volatile so that destroySocket, called from another thread, is seen by the run loop on its
     * next pass.
     */
    private volatile boolean isLiving = true;

    /**
     * Copy-on-write, so other threads can add while the loop reads and removes; iterating works on
     * a snapshot.
     */
    private List<Request_V2> reqList = new CopyOnWriteArrayList<>();

    /**
     * Stays 0 until a request succeeds, so early failures always count as more than 2 s since the
     * last success.
     */
    long lastReqTime_Success;
    int reqCount_Fail;
    int count_reCreateSocket = 0;

    public ClientSocket_V2(Context context, String address, int port, SocketListener socketListener) {
        this.mContext = context;
        this.address = address;
        this.port = port;
        this.mSocketListener = socketListener;

        initSocket();

    }

    ///发起请求
    public void doRequest(Request_V2 req) {
        if (reqList != null) {
            reqList.add(req);
        }
    }

    ////清空请求
    public void cleanRequest() {
        try {
            // The iterator walks a snapshot, so removing each element inside the loop does not
            // throw; each dropped request that has a callback gets onResult(false, null, null).
            for (Request_V2 req : reqList) {
                reqList.remove(req);
                if (req.mReqCallback != null) {
                    req.mReqCallback.onResult(false, null, null);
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

    @Override
    public void run() {

        while (isLiving) {
            try {
                // Checked first on every pass: while there is no network, the queue is failed and
                // the listener told of a disconnect every 3 s.
                if (!WifiAdmin.checketNetOK(mContext)) {//判断无网络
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

                } else if (!isConnected) { //判断Socket是否已连接
                    // On success the listener gets onConnected and then onReceivedData(true, null,
                    // null), and the loop pauses 1 s before serving requests.
                    isConnected = doConnect_Retry(3);
                    if (isConnected) {
                        Log.d("connectSocket", ">>>>Socket onConnected success!>>>");
                        if (mSocketListener != null) {
                            mSocketListener.onConnected();

                            mSocketListener.onReceivedData(true, null, null);
                        }
                        Thread.sleep(1000);

                    } else {
                        Log.e("connectSocket", ">>>>Socket onConnected false!>>>");
                        cleanRequest();
                        if (mSocketListener != null) {
                            mSocketListener.onDisconnect();
                        }
                        // Every attempt failed: queued requests are failed and a fresh socket is
                        // made for the next pass.
                        reCreateSocket();
                    }

                } else {
                    //判断Socket是否已连接，已连接的话去访问服务
                    if (checkExitRequest()) {
                        // Oldest first; each request runs on this thread, so a slow reply holds up
                        // the whole queue.
                        Request_V2 req = reqList.get(0);
                        reqList.remove(0);

                        if (req.mBaseRunnable != null) {
                            // Streams are taken from the current socket at run time, which is why
                            // request classes can be built with null streams.
                            req.mBaseRunnable.setStream(mSocket.getOutputStream(), mSocket.getInputStream());
                            req.mBaseRunnable.run();

                            boolean success = req.mBaseRunnable.success;
                            if (success) {
                                lastReqTime_Success = System.currentTimeMillis();
                                reqCount_Fail = 0;
                            } else {
                                reqCount_Fail++;
                            }

                            // Rebuilds only when more than 3 requests failed in a row and none
                            // succeeded within 2 s; e.g. with no success yet, the fourth straight
                            // failure waits 3 s and rebuilds, clearing isConnected so the next
                            // pass reconnects.
                            if (!success && System.currentTimeMillis() - lastReqTime_Success > 2000 && reqCount_Fail > 3) {
                                Log.e("xx", "<<<<<<<<<<<<<<<<<<checkRequest success false:" + reqCount_Fail);
                                reqCount_Fail = 0;
                                Thread.sleep(3 * 1000);
                                reCreateSocket();
                            }
                        } else {
                            // Requests without a runnable go through ReqRunnable_V2 and share the
                            // same failure counting.
                            ReqRunnable_V2 runnable = new ReqRunnable_V2(mSocket.getOutputStream(), mSocket.getInputStream(), req);
                            runnable.run();

                            boolean success = runnable.success;
                            if (success) {
                                lastReqTime_Success = System.currentTimeMillis();
                                reqCount_Fail = 0;
                            } else {
                                reqCount_Fail++;
                            }

                            if (!success && System.currentTimeMillis() - lastReqTime_Success > 2000 && reqCount_Fail > 3) {
                                Log.e("xx", "<<<<<<<<<<<<<<<<<<checkRequest success false:" + reqCount_Fail);
                                reqCount_Fail = 0;
                                Thread.sleep(3 * 1000);
                                reCreateSocket();
                            }
                        }

                    } else {
                        Thread.sleep(30);
                    }
                }

            } catch (Exception e) {
                // Any exception, such as getOutputStream on a closed socket, is printed and the
                // loop carries on.
                e.printStackTrace();
            }
        }

        closeSocket();
    }

    /**
     * 重试连接
     */
    private boolean doConnect_Retry(int count) {
        boolean result = false;
        int count_retry = count > 0 ? count : 3;

        int index = 0;
        while (!result && index < count_retry) {
            result = doConnect();
            index++;
            // Each failed attempt gets a new socket and a 2 s pause; with 2 s connect timeouts,
            // three failures take about 12 s.
            if (!result) {
                reCreateSocket();
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * Connect socket
     */
    private boolean doConnect() {
        try {
            if (mSocket != null && !mSocket.isClosed()) {
                // 2 s connect timeout; the 2 s read timeout makes reads in request runnables throw
                // instead of blocking forever.
                mSocket.connect(new InetSocketAddress(address, port), 1000 * 2);
                mSocket.setSoTimeout(1000 * 2);

                Log.d("connectSocket", ">>> Socket doConnect Success! >>>" + address + ":" + port);
                return true;
            }
            Log.e("connectSocket", ">>> Socket doConnect false! is closed!>>>");
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean initSocket() {
        try {
            closeSocket();

            mSocket = new Socket();
            mSocket.setSoTimeout(1000 * 2);
            mSocket.setKeepAlive(true);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private void closeSocket() {
        try {
            if (mSocket != null) {
                // Closed whether or not it connected; the reference is always cleared.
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
     * Reconnect socket
     */
    private void reCreateSocket() {
        try {
            // Once destroySocket has run, nothing is rebuilt, so the loop can end with the socket
            // closed.
            if (isLiving) {
                count_reCreateSocket++;
                Log.e("connectSocket", ">>>>reCreateSocket countError: >>>" + count_reCreateSocket);
                // With a null socket nothing happens here, and isConnected keeps its value.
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

    public void destroySocket() {
        Log.d("connectSocket", ">>>>Socket onDestroy!>>>");

        isLiving = false;
        // Closing here can make a read blocked on the run thread throw, so that request ends as a
        // failure.
        closeSocket();

    }


}
