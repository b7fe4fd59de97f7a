/*
 * Runs one TCP client connection to a fixed address and port on its own thread and executes queued
 * Request objects over it one at a time. Other threads add work with doRequest; the copy-on-write
 * list lets the loop read and remove the head while callers append. Each pass of run checks the
 * network through WifiAdmin, connects with retries if needed, then runs the first request either
 * through its own BaseRunnable or through a new ReqRunnable on the socket's streams. Repeated
 * failures recreate the socket, and destroySocket clears isLiving so the loop ends and closes it;
 * connection changes go to the SocketListener.
 */
package com.mitezo.common.socket.com;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.socket.SocketListener;
import com.mitezo.common.util.WifiAdmin;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 基础Socket连接（Socket地址添加为服务TCP客户端）
 */
public class ClientSocket extends Thread {
    /**
     * Time in milliseconds of the last successful request; it starts at 0, so before any success
     * the more-than-2000 ms gap in run is always met.
     */
    long lastReqTime_Success;
    /**
     * Consecutive failed requests; reset to 0 by a success and when the socket is recreated after
     * too many failures.
     */
    int reqCount_Fail;
    private Socket mSocket;

    private String address = "";
    private int port = 0;
    /**
     * volatile because destroySocket clears it from another thread while run polls it.
     */
    private volatile boolean isLiving = true;
    /**
     * Read and written only by run and the private methods run calls.
     */
    private boolean isConnected;
    private Context context;

    //socket数据接收监听
    private SocketListener mSocketListener;

    /**
     * 数据请求队列（可提前存入同步请求队列，按序发送），按序发送后从队列中移除。
     */
    private List<Request> reqList = new CopyOnWriteArrayList<>();


    /**
     * Only creates the unconnected socket; connecting happens in run, which executes on a new
     * thread once start() is called.
     */
    public ClientSocket(Context context, String address, int port, SocketListener socketListener) {
        this.context = context;
        this.address = address;
        this.port = port;
        this.mSocketListener = socketListener;
        initSocket();
    }



    /**
     * 添加请求数据，置入请求队列中
     *
     * @param request
     */
    public void doRequest(Request request) {
        if (reqList != null) {
            reqList.add(request);
        }
    }


    /**
     * 清空所有请求回调（请求没机会执行了，立即返回失败的回调）
     */
    public void cleanRequest() {
        // The copy-on-write iterator walks a snapshot, so removing entries inside the loop does
        // not disturb it; each pending request gets a failed callback with null data before being
        // dropped, and clear() then empties the list.
        try {
            for (Request req : reqList) {
                if (req.mReqCallback != null) {
                    req.mReqCallback.onResult(false, null, null);
                }
                reqList.remove(req);
            }
            reqList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否存在新的请求数据
     *
     * @return
     */
    public boolean checkExitRequest() {
        return reqList.size() > 0;
    }


    @Override
    public void run() {
        // Each pass handles at most one request; any exception, including an interrupt during a
        // sleep, is logged and the loop carries on, so only isLiving going false ends it.
        while (isLiving) {
            try {

                // No usable network: wait 3 s, fail all queued requests and report a disconnect
                // before checking again.
                if (!WifiAdmin.checketNetOK(context)) {
                    Thread.sleep(3000);
                    cleanRequest();
                    if (mSocketListener != null) {
                        mSocketListener.onDisconnect();
                    }
                    continue;
                }
 
                // The address check runs only while disconnected; once connected, request failures
                // are handled further down.
                if (!isConnected && !WifiAdmin.checkIpOk(address)) {
                    Thread.sleep(2000);
                    cleanRequest();
                    if (mSocketListener != null) {
                        mSocketListener.onDisconnect();
                    }
                    continue;
                }

                if (!isConnected) {
                    // Three attempts; with the 2 s connect timeout and the 2 s pause after each
                    // failure, a fully failed round takes up to about 12 s.
                    isConnected = doConnect_Retry(3);
                    if (isConnected) {
                        Log.d("connectSocket", ">>>>Socket onConnected success!>>>");
                        if (mSocketListener != null) {
                            mSocketListener.onConnected();
                            //模拟socket接收空数据，用于标记断开后，进行了重连连接成功
                            mSocketListener.onReceivedData(true, null, null);
                        }
                        Thread.sleep(1000);
                    } else {
                        Log.e("connectSocket", ">>>>Socket onConnected false!>>>");
                        cleanRequest();
                        if (mSocketListener != null) {
                            mSocketListener.onDisconnect();
                        }
                        //不再重复尝试连接，主动重置socket，然后再进行重试连接
                        reCreateSocket();
                    }
                    // Go round again so the network and queue checks are redone before any request
                    // is sent.
                    continue;
                }

                //有Socket请求
                if (checkExitRequest()) {
                    // The head request is removed before it runs, so each request executes at most
                    // once and a failed one is not retried.
                    Request mReqV2 = reqList.get(0);
                    reqList.remove(mReqV2);
                    boolean reqBack;
                    if (mReqV2.mBaseRunnable != null) {
                        // A request carrying its own BaseRunnable runs it synchronously on this
                        // thread with the current socket's streams, and its success flag is read
                        // afterwards.
                        mReqV2.mBaseRunnable.setStream(mSocket.getOutputStream(), mSocket.getInputStream());
                        mReqV2.mBaseRunnable.run();
                        reqBack = mReqV2.mBaseRunnable.success;
                        if (reqBack) {
                            lastReqTime_Success = System.currentTimeMillis();
                            reqCount_Fail = 0;
                        } else {
                            reqCount_Fail++;
                        }
                    } else {
                        // Otherwise a ReqRunnable sends the command and collects the reply, also
                        // on this thread, so queued requests never overlap on the socket.
                        ReqRunnable mRunabble = new ReqRunnable(mSocket.getOutputStream(), mSocket.getInputStream(), mReqV2);
                        mRunabble.run();
                        reqBack = mRunabble.success;
                        if (reqBack) {
                            lastReqTime_Success = System.currentTimeMillis();
                            reqCount_Fail = 0;
                        } else {
                            reqCount_Fail++;
                        }
                    }

                    //收发数据异常，连续失败次数超过3次
                    if (!reqBack) {
                        // Recreate only when more than 3 failures in a row and over 2000 ms since
                        // the last success: with a success at t=10000, a fourth failure at t=11500
                        // gives 1500 and nothing happens; a fifth at t=12100 gives 2100 with count
                        // 5, so the count resets, the thread waits 3 s and the socket is rebuilt.
                        boolean beLong2Check = System.currentTimeMillis() - lastReqTime_Success > 2000;
                        if (beLong2Check && reqCount_Fail > 3) {
                            Log.e("xx", "<<<<<<<<<<<<<<<<<<checkRequest success false:" + reqCount_Fail);
                            reqCount_Fail = 0;
                            Thread.sleep(3000);
                            reCreateSocket();
                        }
                    }
                } else {
                    // With an empty queue the loop polls every 30 ms; sleep here is the static
                    // Thread.sleep.
                    sleep(30);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached only after destroySocket has cleared isLiving.
        closeSocket();

    }

    /**
     * 尝试进行socket链接重试次数
     *
     * @param retry
     * @return
     */
    private boolean doConnect_Retry(int retry) {
        // A non-positive retry count falls back to 3.
        boolean isOk = false;
        if (retry <= 0) {
            retry = 3;
        }
        for (int i = 0; i < retry; i++) {
            // After a success the remaining iterations do nothing because isOk stays true.
            if (!isOk) {
                isOk = doConnect();
                if (!isOk) {
                    // A failed attempt rebuilds a fresh socket for the next try and waits 2 s.
                    reCreateSocket();
                    try {
                        Thread.sleep(2000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return isOk;
    }


    /**
     * 执行Socket链接，连接超时2s
     */
    private boolean doConnect() {
        try {
            // A null or closed socket is not tried and false is returned; reCreateSocket has to
            // supply a fresh one first.
            if (mSocket != null && !mSocket.isClosed()) {
                // Connect waits at most 2000 ms; the 2000 ms read timeout then makes each blocking
                // read during a request throw after 2 s of silence.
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
     * 创建Socket,超时时间2s
     */
    private boolean initSocket() {
        try {
            //尝试关闭原Socket连接
            closeSocket();
            mSocket = new Socket();
            mSocket.setSoTimeout(2000);
            //设置开启保持长连接状态
            mSocket.setKeepAlive(true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 关闭和清空Socket实例
     */
    private void closeSocket() {
        try {
            if (mSocket != null) {
                // Only a connected, open socket is closed; in every case the field becomes null,
                // so the next use needs initSocket.
                if (mSocket.isConnected() && !mSocket.isClosed()) {
                    mSocket.close();
                }
                mSocket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts recreations for the log line only.
     */
    private int count_reCreateSocket = 0;

    /**
     * 重置Socket，由循环重新尝试连接
     */
    private void reCreateSocket() {
        try {
            // Does nothing once isLiving is false, so a destroyed client gets no new socket;
            // otherwise the next pass of run reconnects with the fresh one.
            if (isLiving) {
                count_reCreateSocket++;
                Log.e("connectSocket", ">>>>reCreateSocket countError: >>>" + count_reCreateSocket);
                if (mSocket != null) {
                    closeSocket();
                    isConnected = false;
                    initSocket();
                    //不再尝试主动连接，循环会自提醒尝试连接
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

 

    /**
     * 销毁原Socket、并关闭之前的连接
     */
    public void destroySocket() {
        Log.d("connectSocket", ">>>>Socket onDestroy!>>>");
        // Called from another thread: clearing isLiving ends the loop after its current pass, and
        // closing a connected socket makes a read blocked on it fail.
        isLiving = false;
        closeSocket();
    }


}
