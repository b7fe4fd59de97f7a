/*
 * A worker thread that owns one TCP socket to address:port. run loops while isLiving: it checks
 * the network and the address, connects with retries, then takes queued Request_V2 objects one at
 * a time from the head and runs each synchronously on this thread. Other threads add requests with
 * doRequest. When the network is lost or a connect fails, pending requests are failed through
 * cleanRequest and the listener gets onDisconnect. Repeated request failures close and recreate
 * the socket, and destroySocket ends the loop.
 */
package com.mitezo.uti320v.socket.v2;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.WifiAdmin;
import com.mitezo.uti320v.socket.SocketListener;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClientSocket_V2 extends Thread {
    // 配置
    private String address = "";
    private int port = 0;
    // 生命流程控制参数
    private volatile boolean isLiving = true;
    private boolean isConnected;
    // 通信参数
    private Socket mSocket;

    /**
     * 当前请求列表
     */
    private List<Request_V2> reqList = new CopyOnWriteArrayList<>();
    private SocketListener mSocketListener;
    Context mContext;

    public ClientSocket_V2(Context activity, String address, int port, SocketListener callback) {
        this.mContext = activity;
        this.address = address;
        this.port = port;
        this.mSocketListener = callback;
        // Creates an unconnected socket; the actual connect happens inside run.
        initSocket();
    }
    public void doRequest(Request_V2 request) {
        // Requests are appended and served in insertion order.
        if (reqList != null) reqList.add(request);
    }

    /**
     * Every pending request with a callback gets onResult(false, null, null). The loop walks a
     * snapshot, so removing inside it does not throw. Requests added meanwhile stay queued.
     */
    public void cleanRequest() {
        try {
            for (Request_V2 req : reqList) {
                reqList.remove(req);
                if (req.mReqCallback != null) req.mReqCallback.onResult(false, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public boolean checkExitRequest() {
        boolean isExit = false;
        try {
            if (reqList.size() > 0) {
                isExit = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExit;
    }

    public int getCount(){
        int count = 0;
        try {
            count = reqList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
    /**
     * 核心执行队列以及断线重连
     */
    public void run() {
        while (isLiving) {
            try {
                boolean isNetOK = WifiAdmin.checketNetOK(mContext);
                if (!isNetOK) {
                    // While the network is down, each pass sleeps 3 s, fails every pending request
                    // and reports onDisconnect, so the disconnect callback repeats about every 3
                    // s.
                    Thread.sleep(3000);
                    cleanRequest();
                    if (mSocketListener != null) {
                        mSocketListener.onDisconnect();
                    }
                    continue;
                }
                // The address check happens only before a connection exists; once connected it is
                // skipped.
                if (!isConnected && !WifiAdmin.checkIpOk(address)) {
                    Thread.sleep(2000);
                    cleanRequest();
                    if (mSocketListener != null) {
                        mSocketListener.onDisconnect();
                    }
                    continue;
                }
                if (!isConnected) {
                    // Makes up to three attempts, each with a 2 s connect timeout and a 2 s pause
                    // after a failure, so a failed round can take roughly 12 s.
                    isConnected = doConnect_Retry(3);
                    if (isConnected) {
                        Log.d("connectSocket", ">>>>Socket onConnected success!>>>");
                        if (mSocketListener != null) {
                            mSocketListener.onConnected();
                            // onReceivedData(true, null, null) follows onConnected straight away,
                            // and the 1 s sleep delays the first request.
                            mSocketListener.onReceivedData(true, null, null);
                        }
                        Thread.sleep(1000);
                    } else {
                        Log.e("connectSocket", ">>>>Socket onConnected false!>>>");
                        cleanRequest();
                        if (mSocketListener != null) {
                            mSocketListener.onDisconnect();
                        }
                        // Builds a fresh socket for the next pass, because doConnect refuses a
                        // closed socket.
                        reCreateSocket();
                    }
                    continue;
                }

                if (checkExitRequest()) {
                    // Takes the head of the queue, which is the oldest request.
                    Request_V2 request_v2 = reqList.get(0);
                    reqList.remove(0);
                    boolean isSuccess_Req = false;
                    if (request_v2.mBaseRunnable != null) {
                        // The current socket's streams are injected here, so requests created with
                        // null streams, as in Req_SendAppParam, can still write and read.
                        request_v2.mBaseRunnable.setStream(mSocket.getOutputStream(), mSocket.getInputStream());
                        request_v2.mBaseRunnable.run();
                        isSuccess_Req = request_v2.mBaseRunnable.success;
                        if (isSuccess_Req) {
                            lastReqTime_Success = System.currentTimeMillis();
                            reqCount_Fail = 0;
                        } else {
                            reqCount_Fail++;
                        }
                    } else {
                        // Requests without a BaseRunnable are run through ReqRunnable_V2, which is
                        // built from the Request_V2 itself.
                        ReqRunnable_V2 reqt = new ReqRunnable_V2(mSocket.getOutputStream(),mSocket.getInputStream(), request_v2);
                        reqt.run();
                        isSuccess_Req = reqt.success;
                        if (isSuccess_Req) {
                            lastReqTime_Success = System.currentTimeMillis();
                            reqCount_Fail = 0;
                        } else {
                            reqCount_Fail++;
                        }
                    }
                    long time_lastSuccess = System.currentTimeMillis() - lastReqTime_Success;
                    // The socket is rebuilt only when this request failed, the last success was
                    // over 2 s ago, and failures exceed three. That is the fourth consecutive
                    // failure: the count resets, the loop sleeps 3 s, and reCreateSocket clears
                    // isConnected so the next pass reconnects. lastReqTime_Success starts at 0, so
                    // before any success the time test always passes.
                    if (!isSuccess_Req && time_lastSuccess > 2000 && reqCount_Fail > 3) {
                        Log.e("xx", "<<<<<<<<<<<<<<<<<<checkRequest success false:" + reqCount_Fail);
                        reqCount_Fail = 0;
                        Thread.sleep(3000);
                        reCreateSocket();
                    }
                } else {
                    // When the queue is empty, the loop polls every 30 ms.
                    Thread.sleep(30);
                }
            } catch (Exception e) {
                // Any exception is printed and the loop keeps running while isLiving.
                e.printStackTrace();
            }
        }
        // Reached only after destroySocket has cleared isLiving.
        closeSocket();
    }

    /**
     * lastReqTime_Success holds the time in ms of the last successful request, reqCount_Fail
     * counts consecutive failures, and count_reCreateSocket is used only in the log line.
     */
    long lastReqTime_Success;
    int reqCount_Fail;
    int count_reCreateSocket = 0;

    private boolean doConnect_Retry(int count_retry) {
        boolean flag = false;
        // A zero or negative count falls back to 3 attempts.
        count_retry = count_retry > 0 ? count_retry : 3;
        int currentIndex = 0;
        while (!flag && currentIndex < count_retry) {
            flag = doConnect();
            currentIndex++;
            if (!flag) {
                reCreateSocket();
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }

    private boolean doConnect() {
        try {
            // Connects only on an open socket, with a 2 s connect timeout. The 2 s read timeout is
            // set again afterwards.
            if (mSocket != null && !mSocket.isClosed()) {
                mSocket.connect(new InetSocketAddress(address, port), 2000);
                mSocket.setSoTimeout(2000);
                Log.d("connectSocket", ">>> Socket doConnect Success! >>>" + address + ":" + port);
                return true;
            } else {
                Log.e("connectSocket", ">>> Socket doConnect false! is closed!>>>");
            }
        } catch (SocketException se) {
            se.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean initSocket() {
        boolean flag = false;
        try {
            // Closes any existing socket first, so each call replaces mSocket with a new
            // unconnected one.
            closeSocket();
            mSocket = new Socket();
            // The 2 s read timeout makes a blocked read in recMsg_Com throw, which ends that read
            // loop with failure instead of hanging.
            mSocket.setSoTimeout(2000);
            mSocket.setKeepAlive(true);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    private void closeSocket() {
        try {
            // 先释放Socket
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

    private void reCreateSocket() {
        try {
            // Does nothing once destroySocket has run, and rebuilds only when a socket object
            // exists.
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

    public void destroySocket() {
        Log.d("connectSocket", ">>>>Socket onDestroy!>>>");
        // Clearing isLiving first stops the loop. Closing the socket also makes any read or
        // connect blocked on the run thread fail.
        isLiving = false;
        closeSocket();
    }
}
