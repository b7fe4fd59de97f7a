/*
 * Runs one worker thread that owns a single TCP socket and executes queued requests one at a time,
 * so replies cannot interleave. Other threads add work with doRequest. Each loop pass checks the
 * network, connects with retries if needed, then pops the head of the queue and runs either its
 * BaseRunnable or a ReqRunnable_V2 on this thread with the socket's streams. If the network, the
 * address check or the connection fails, each queued request with a callback is failed and the
 * listener is told of the disconnect. Repeated failures close and rebuild the socket;
 * destroySocket ends the loop.
 */
package com.mitezo.uti320e.socket.v2;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.WifiAdmin;
import com.mitezo.uti320e.socket.SocketListener;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应该只有一个线程，防止socket接收的返回数据乱位
 */
public class ClientSocket_V2 extends Thread {
    /**
     * Used both as the connect timeout and as the read timeout, so a blocked read throws after
     * 2000 ms with no data.
     */
    private static final int TIMEOUT = 2000;

    private String address = "";
    private int port = 0;
    Context mContext;
    private boolean isConnected;
    private volatile boolean isLiving = true;
    private SocketListener mSocketListener;
    /**
     * The copy-on-write list lets callers add entries while the worker iterates over or removes
     * them.
     */
    private List<Request_V2> reqList = new CopyOnWriteArrayList<>();

    private Socket mSocket;
    /**
     * Counts consecutive failed requests; reset on any success and whenever a rebuild is
     * triggered.
     */
    int reqCount_Fail;
    /**
     * Zero until the first success, so early failures always count as more than 2000 ms since a
     * success.
     */
    long lastReqTime_Success;
    int count_reCreateSocket = 0;

    public ClientSocket_V2(Context context, String address, int port, SocketListener listener) {
        mContext = context;
        this.address = address;
        this.port = port;
        this.mSocketListener = listener;
        // The socket is created unconnected here; connecting happens on the worker thread.
        initSocket();
    }

    public void doRequest(Request_V2 req) {
        if (reqList != null) {
            reqList.add(req);
        }
    }

    /**
     * 清空请求 （内部）
     */
    public void cleanRequest() {
        // Iterating a CopyOnWriteArrayList works on a snapshot, so removing inside the loop does
        // not throw. Each dropped request with a callback gets onResult(false, null, null), while
        // a request carrying only a BaseRunnable is dropped without notice.
        try {
            for (Request_V2 request : reqList) {
                reqList.remove(request);
                if (request.mReqCallback != null) {
                    request.mReqCallback.onResult(false, null, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测队列是否还有请求
     */
    public boolean checkExitRequest() {
        try {
            if (reqList.size() > 0) {
                return true;
            } else {
                return false;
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
     * 线程体
     */
    @Override
    public void run() {

        // Each pass does one step: a wait on a bad network, one series of connect attempts, one
        // request, or a 30 ms idle sleep.
        while (isLiving) {
            try {
                // 先检查网络
                if (!WifiAdmin.checketNetOK(mContext)) {
                    Thread.sleep(3000);
                    cleanRequest();
                    if (mSocketListener != null) {
                        mSocketListener.onDisconnect();
                    }
                    continue;
                } else {
                    // wifi已经连接,再进行socket连接
                    if (!isConnected && !WifiAdmin.checkIpOk(this.address)) {
                        // The address check applies only before connecting; once connected,
                        // requests run without it.
                        Thread.sleep(2000);
                        cleanRequest();
                        if (mSocketListener != null) {
                            mSocketListener.onDisconnect();
                        }
                        continue;
                    }
                }

                // 查看是否连接socket
                if (!isConnected) {
                    // Makes up to three attempts. On success the listener gets onConnected plus
                    // onReceivedData(true, null, null), then there is a one-second pause before
                    // requests run.
                    isConnected = doConnect_Retry(3);
                    if (isConnected) {
                        //连接OK
                        Log.d("connectSocket", ">>>>Socket onConnected success!>>>");
                        if (mSocketListener != null) {
                            mSocketListener.onConnected();
                            mSocketListener.onReceivedData(true, null, null);
                        }
                        Thread.sleep(1000);

                    } else {
                        //连接失败
                        Log.e("connectSocket", ">>>>Socket onConnected false!>>>");
                        cleanRequest();
                        if (mSocketListener != null) {
                            mSocketListener.onDisconnect();
                        }

                        //Socket 重新初始化
                        reCreateSocket();
                    }

                    continue;
                } else {
                    // 检测请求队列
                    if (checkExitRequest()) {
                        Request_V2 request = reqList.get(0);
                        reqList.remove(0);
                        boolean req_success;
                        if (request.mBaseRunnable != null) {

                            // A BaseRunnable request runs directly on this thread; its own
                            // listener receives the result, and its success field drives the
                            // failure count.
                            request.mBaseRunnable.setStream(mSocket.getOutputStream(), mSocket.getInputStream());
                            request.mBaseRunnable.run();
                            req_success = request.mBaseRunnable.success;
                            if (req_success) {
                                lastReqTime_Success = System.currentTimeMillis();
                                reqCount_Fail = 0;
                            } else {
                                reqCount_Fail++;
                            }
                        } else {
                            //普通命令线程
                            ReqRunnable_V2 reqRunnable = new ReqRunnable_V2(mSocket.getOutputStream(), mSocket.getInputStream(), request);
                            reqRunnable.run();
                            req_success = reqRunnable.success;
                            if (req_success) {
                                lastReqTime_Success = System.currentTimeMillis();
                                reqCount_Fail = 0;
                            } else {
                                reqCount_Fail++;
                            }
                        }


                        //超过2秒未成功且失败超过3次就重连
                        long time_now = System.currentTimeMillis();
                        // Example: with no success yet, the fourth failure in a row makes
                        // reqCount_Fail 4, so the socket is rebuilt after a 3000 ms pause.
                        // reCreateSocket clears isConnected, and the next pass reconnects.
                        if (!req_success && (time_now - lastReqTime_Success) > 2000 && reqCount_Fail > 3) {
                            Log.e("xx", "<<<<<<<<<<<<<<<<<<checkRequest success false:" + reqCount_Fail);
                            reqCount_Fail = 0;
                            Thread.sleep(3000);
                            reCreateSocket();
                        }


                    } else {
                        Thread.sleep(30);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached after destroySocket; closes whatever socket remains.
        closeSocket();
    }

    /**
     * 进行连接socket
     *
     * @param retryCount
     */
    private boolean doConnect_Retry(int retryCount) {
        boolean success = false;
        if (retryCount <= 0) retryCount = 3;
        int i = 0;
        while (!success && i < retryCount) {
            success = doConnect();
            i++;
            if (!success) {
                // A java.net.Socket cannot be reused for another connect, so each failed attempt
                // is followed by a fresh socket and a 2000 ms pause.
                reCreateSocket();
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * 进行连接socket
     */
    private boolean doConnect() {
        try {

            // A null or closed socket, as after destroySocket, makes the attempt fail without
            // connecting.
            if (mSocket != null && !mSocket.isClosed()) {

                // 连接
                mSocket.connect(new InetSocketAddress(this.address, this.port), TIMEOUT);

                //设置超时
                mSocket.setSoTimeout(TIMEOUT);

                Log.d("connectSocket", ">>> Socket doConnect Success! >>>" + this.address + ":" + this.port);
                return true;

            } else {
                Log.e("connectSocket", ">>> Socket doConnect false! is closed!>>>");
                return false;
            }

        } catch (SocketException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 初始化socket
     */
    private boolean initSocket() {
        try {
            closeSocket();

            mSocket = new Socket();

            //阻塞超时
            mSocket.setSoTimeout(TIMEOUT);

            // 设置keepAlive
            mSocket.setKeepAlive(true);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 关闭socket
     */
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

    //关闭并重新初始化socket，用于在使用中发现有异常时
    private void reCreateSocket() {
        try {
            // Does nothing after destroySocket or when no socket exists, so isConnected is cleared
            // only when a socket is actually rebuilt.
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
     * 设置socket不再工作
     */
    public void destroySocket() {
        Log.d("connectSocket", ">>>>Socket onDestroy!>>>");
        // The volatile flag stops the loop after its current pass; closing the socket also makes a
        // read blocked on it fail.
        isLiving = false;
        closeSocket();
    }


}
