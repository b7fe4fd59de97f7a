/*
 * Runs a connection loop on its own thread that keeps one TCP socket to address:port and runs
 * queued requests on it one at a time. Each pass first checks the network, then connects with
 * retries if needed, then takes the oldest request from reqList. It runs that request's
 * BaseRunnable, or a default ReqRunnable_V2, on the socket's streams. Loss of network, an unusable
 * IP or a failed connect empties the queue with failed callbacks and reports onDisconnect, while
 * repeated request failures force a new socket. Other threads add work with doRequest and stop the
 * loop with destroySocket.
 */
package com.mitezo.uti165bj.socket.v2;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.WifiAdmin;
import com.mitezo.uti165bj.socket.SocketListener;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClientSocket_V2 extends Thread {
    private String address = "";
    private int port = 0;
    private Socket mSocket;
    private volatile boolean isLiving = true;
    /**
     * A copy-on-write list lets doRequest from other threads and removal in the loop work without
     * a lock; requests are handled first in, first out.
     */
    private List<Request_V2> reqList = new CopyOnWriteArrayList<>();
    private SocketListener mSocketListener;
    private boolean isConnected;
    int count_reCreateSocket = 0;
    int reqCount_Fail;
    Context mContext;
    /**
     * Time of the last successful request, 0 until the first one; used to decide when failures
     * call for a new socket.
     */
    long lastReqTime_Success;

    public ClientSocket_V2(Context context, String address, int port, SocketListener mSocketListener) {
        this.mContext = context;
        this.address = address;
        this.port = port;
        this.mSocketListener = mSocketListener;
        // Creates an unconnected socket; connecting happens later, in run.
        initSocket();
    }

    public void doRequest(Request_V2 request_v2) {
        if (reqList != null) {
            reqList.add(request_v2);
        }
    }

    public void cleanRequest() {
        try {
            // Iterating a CopyOnWriteArrayList walks a snapshot, so removing inside the loop is
            // allowed. Each removed request that has a callback is told it failed, with null data,
            // while requests carrying only a runnable are dropped without notice.
            for (Request_V2 r : reqList) {
                reqList.remove(r);
                if (r.mReqCallback != null) {
                    r.mReqCallback.onResult(false, null, null);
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
                //检查网络是否正常
                if (!WifiAdmin.checketNetOK(mContext)) {
                    // The 3 s pause keeps this check from spinning while the network is down.
                    Thread.sleep(3000);
                    //网络不正常时 首先清空任务  再 socket连接断开
                    cleanRequest();
                    if (mSocketListener != null) {
                        mSocketListener.onDisconnect();
                    }
                    continue;
                }

                if (!isConnected) {
                    //检查ip是否可用
                    if (WifiAdmin.checkIpOk(address)) {
                        // Makes up to three attempts, each with a 2 s connect timeout and a 2 s
                        // pause after a failure, so this can block for about 12 s.
                        isConnected = doConnect_Retry(3);
                        if (isConnected) {
                            Log.d("connectSocket", ">>>>Socket onConnected success!>>>");
                            if (mSocketListener != null) {
                                mSocketListener.onConnected();
                                mSocketListener.onReceivedData(true, null, null);
                            }
                            //socket 连接上的时候 延时一会 避免 刚去获取数据发现已断开
                            Thread.sleep(1000);
                            continue;
                        } else {
                            Log.e("connectSocket", ">>>>Socket onConnected false!>>>");
                            //连接失败 socket 已断开 要清任务列表
                            //socket 连接断开  要清任务列表  并且重新初始化 socket
                            cleanRequest();
                            if (mSocketListener != null) {
                                mSocketListener.onDisconnect();
                            }
                            reCreateSocket();
                            continue;
                        }
                    } else {
                        //ip不可用 要清任务列表  延时后继续检查
                        Thread.sleep(2000);
                        cleanRequest();
                        if (mSocketListener != null) {
                            mSocketListener.onDisconnect();
                        }
                        continue;
                    }
                }


                //检查socket连接関係后 检查是否存在请求任务
                if (checkExitRequest()) {
                    Request_V2 request_v2 = reqList.get(0);
                    reqList.remove(0);

                    boolean rSuccess = true;
                    //根据是否传递新的runnable
                    //是 则使用新的runnable处理
                    if (request_v2.mBaseRunnable != null) {
                        // Every request reads from the same socket stream, so reply bytes one
                        // request leaves unread are seen by the next.
                        request_v2.mBaseRunnable.setStream(mSocket.getOutputStream(), mSocket.getInputStream());
                        request_v2.mBaseRunnable.run();
                        rSuccess = request_v2.mBaseRunnable.success;
                        if (rSuccess) {
                            lastReqTime_Success = System.currentTimeMillis();
                            reqCount_Fail = 0;
                        } else {
                            reqCount_Fail++;
                        }

                    } else {
                        //否  则使用默认runnable处理
                        ReqRunnable_V2 reqRunnable = new ReqRunnable_V2(mSocket.getOutputStream(), mSocket.getInputStream(), request_v2);
                        reqRunnable.run();
                        rSuccess = reqRunnable.success;
                        if (rSuccess) {
                            lastReqTime_Success = System.currentTimeMillis();
                            reqCount_Fail = 0;
                        } else {
                            reqCount_Fail++;
                        }
                    }

                    //连续失败且距上次成功超时 则重建socket
                    if (!rSuccess && (System.currentTimeMillis() - lastReqTime_Success) > 2 * 1000) {
                        if (reqCount_Fail > 3) {
                            Log.e("xx","<<<<<<<<<<<<<<<<<<checkRequest success false:"+ reqCount_Fail);
                            reqCount_Fail = 0;
                            //当上次回复超过xx时间时  网络 需要重新连接
                            Thread.sleep(3000);
                            reCreateSocket();
                        }
                    }
                    continue;
                }

                // Idle pause of 30 ms when no request is waiting.
                Thread.sleep(30);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached once destroySocket clears isLiving and the current pass has finished.
        closeSocket();

    }

    private boolean doConnect_Retry(int retry) {
        boolean success = false;

        // A retry count of zero or less falls back to three attempts.
        if (retry <= 0) {
            retry = 3;
        }
        int i = 0;
        while (!success && i < retry) {
            success = doConnect();
            i++;
            if (!success) {
                // doConnect refuses a null or closed socket, so each failed attempt replaces the
                // socket before the next try.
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

    private boolean doConnect() {
        try {
            if (mSocket == null || mSocket.isClosed()) {
                Log.e("connectSocket", ">>> Socket doConnect false! is closed!>>>");
                return false;
            }
            mSocket.connect(new InetSocketAddress(address, port), 2000); // 连接
            // The 2 s read timeout makes blocking reads in recMsg_Com throw, instead of waiting
            // forever, when the device goes silent.
            mSocket.setSoTimeout(2000);
            Log.d("connectSocket", ">>> Socket doConnect Success! >>>" + address + ":" + port);
            return true;
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    private boolean initSocket() {
        try {
            // Any previous socket is closed first, so only one socket is held at a time.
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

    /**
     * Closes the socket, connected or not, and drops it.
     */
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

    private void reCreateSocket() {
        try {
            // Does nothing after destroySocket has cleared isLiving, or when no socket exists, so
            // a stopped client is not revived.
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
        // Clearing isLiving ends the run loop after its current pass; closing the socket here can
        // also make a pending read or connect in that loop fail sooner.
        this.isLiving = false;
        closeSocket();
    }


}
