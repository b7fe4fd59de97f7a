/*
 * Background thread that owns one TCP socket to a fixed address and port and runs queued requests
 * over it one at a time. Other threads add Request_V2 objects to a CopyOnWriteArrayList through
 * doRequest. Each pass of run checks the network, then the address, and connects with retries.
 * Only once connected does it take the head of the queue and run it synchronously on this thread.
 * While the link is down, pending requests are failed through their callbacks and the listener
 * gets onDisconnect; destroySocket ends the loop through the volatile isLiving flag.
 */
package com.mitezo.uti640q.socket.v2;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.WifiAdmin;
import com.mitezo.uti640q.socket.SocketListener;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClientSocket_V2 extends Thread {
    private String address = "";
    private int port = 0;

    Context mContext;
    private Socket mSocket;
    private boolean isConnected;
    private volatile boolean isLiving = true;
    private SocketListener mSocketListener;

    /**
     * doRequest appends from any thread, while run and cleanRequest remove; the copy-on-write list
     * lets these overlap without locking.
     */
    private List<Request_V2> reqList = new CopyOnWriteArrayList<Request_V2>();

    public ClientSocket_V2(Context mContext, String ip, int port, SocketListener lst) {
        this.mContext = mContext;
        this.address = ip;
        this.port = port;
        this.mSocketListener = lst;
        initSocket();
    }

    //发起请求，加入请求队列
    public void doRequest(Request_V2 request) {
        if (null != reqList) {
            reqList.add(request);
        }
    }

    //删除未执行的请求，包含回调失败
    public void cleanRequest() {
        try {
            // Each pending request gets onResult(false, null, null). Anything added during the
            // loop stays queued.
            for (Request_V2 req : reqList) {
                // The loop iterates over a snapshot of the copy-on-write list, so removing inside
                // the loop does not throw.
                reqList.remove(req);
                if (null != req.mReqCallback)
                    req.mReqCallback.onResult(false, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 判断是否有请求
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
                // 第一步判断网络是否正常
                if (!WifiAdmin.checketNetOK(mContext)) {
                    Thread.sleep(1000 * 3);
                    cleanRequest();

                    if (null != mSocketListener)
                        mSocketListener.onDisconnect();
                    continue;
                }
                // 第二步校验服务端地址是否可用
                //如果连接上，就不用校验
                if (!isConnected) {
                    if (!WifiAdmin.checkIpOk(address)) {
                        Thread.sleep(1000 * 2);
                        cleanRequest();

                        if (null != mSocketListener)
                            mSocketListener.onDisconnect();
                        continue;
                    }
                }

                // 第三步连接socket服务端，判断是否已经连接上，且socket是否已经关闭，如果关闭就不连接
                if (!isConnected) {
                    // Three attempts. On success the listener gets onConnected and then
                    // onReceivedData(true, null, null), and the 1 s sleep plus continue send the
                    // next pass back through the network check before any request runs.
                    isConnected = doConnect_Retry(3);
                    if (isConnected) {
                        Log.d("connectSocket", ">>>>Socket onConnected success!>>>");
                        if (null != mSocketListener) {
                            mSocketListener.onConnected();
                            mSocketListener.onReceivedData(true, null, null);
                        }
                        Thread.sleep(1000);
                    } else {
                        Log.e("connectSocket", ">>>>Socket onConnected false!>>>");
                        cleanRequest();
                        if (null != mSocketListener)
                            mSocketListener.onDisconnect();

                        reCreateSocket();
                    }
                    continue;
                }

                // 第四步 监听有请求执行请求，没有请求则循环执行，
                if (checkExitRequest()) {
                    // The head of the queue is taken first; doRequest appends at the tail, so
                    // requests run in the order they were added.
                    Request_V2 req = reqList.get(0);
                    reqList.remove(0);

                    boolean isSuccess;
                    if (null != req.mBaseRunnable) {
                        // The live socket's streams are injected before each run, so a runnable
                        // created with other streams still talks over the current connection. run
                        // executes on this thread, so the next request waits until it returns.
                        req.mBaseRunnable.setStream(mSocket.getOutputStream(), mSocket.getInputStream());
                        req.mBaseRunnable.run();
                        isSuccess = req.mBaseRunnable.success;
                        if (isSuccess) {
                            lastReqTime_Success = System.currentTimeMillis();
                            reqCount_Fail = 0;
                        } else {
                            reqCount_Fail++;
                        }
                    } else {
                        ReqRunnable_V2 runnable_v2 = new ReqRunnable_V2(mSocket.getOutputStream(), mSocket.getInputStream(), req);
                        runnable_v2.run();
                        isSuccess = runnable_v2.success;
                        if (isSuccess) {
                            lastReqTime_Success = System.currentTimeMillis();
                            reqCount_Fail = 0;
                        } else {
                            reqCount_Fail++;
                        }
                    }

                    //--------------- 重连 距上次成功超过2秒且失败超过3次，重建socket连接
                    if (!isSuccess) {
                        // The socket is rebuilt only when more than 2000 ms have passed since the
                        // last success and more than 3 failures have come in a row. For example, a
                        // fourth straight failure 5 s after the last success sleeps 3 s and then
                        // rebuilds. lastReqTime_Success starts at 0, so before any success the
                        // time test always passes.
                        if (System.currentTimeMillis() - lastReqTime_Success > 2000 && reqCount_Fail > 3) {
                            Log.e("xx", "<<<<<<<<<<<<<<<<<<checkRequest success false:" + reqCount_Fail);
                            reqCount_Fail = 0;
                            Thread.sleep(1000 * 3);
                            reCreateSocket();
                        }
                    }
                } else {
                    Thread.sleep(30);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        closeSocket();
    }

    long lastReqTime_Success;
    int reqCount_Fail;

    private boolean doConnect_Retry(int retry_times) {
        // A non-positive count becomes 3. Every failed attempt replaces the socket and sleeps 2 s,
        // including the last, so three failures take at least 6 s plus up to 2 s of connect
        // timeout each.
        if (retry_times <= 0) retry_times = 3;
        boolean isSuccess = false;
        int count = 0;
        while (!isSuccess && count < retry_times) {
            isSuccess = doConnect();
            count++;
            if (!isSuccess) {
                reCreateSocket();
                try {
                    Thread.sleep(1000 * 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }

    private boolean doConnect() {
        try {
            if (null != mSocket && !mSocket.isClosed()) {
                // The connect times out after 2000 ms. The 2000 ms read timeout makes each blocked
                // read in a request end with an exception after about 2 s of silence.
                mSocket.connect(new InetSocketAddress(address, port), 1000 * 2);
                mSocket.setSoTimeout(1000 * 2);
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

    private boolean initSocket() {
        try {
            closeSocket();
            mSocket = new Socket();
            mSocket.setSoTimeout(1000 * 2);
            mSocket.setKeepAlive(true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void closeSocket() {
        try {
            if (null != mSocket) {
                if (!mSocket.isClosed()) {
                    mSocket.close();
                }
                mSocket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    int count_reCreateSocket = 0;

    private void reCreateSocket() {
        try {
            // Does nothing once destroySocket has cleared isLiving. Otherwise it replaces the
            // socket and clears isConnected so the next pass reconnects; count_reCreateSocket is
            // only logged.
            if (isLiving) {
                count_reCreateSocket++;
                Log.e("connectSocket", ">>>>reCreateSocket countError: >>>" + count_reCreateSocket);
                if (null != mSocket) {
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
        // Clearing isLiving ends the run loop after its current pass. Closing the socket from this
        // thread makes a read blocked on it fail instead of waiting out its timeout.
        isLiving = false;
        closeSocket();
    }
}
