/*
 * One thread owns a single TCP socket, connects it and runs queued Request_V2 objects one at a
 * time in FIFO order. Other threads enqueue through doRequest. The run loop checks the network,
 * connects with retries, then takes the head request and gives it this socket's streams. It runs
 * either the request's BaseRunnable or a ReqRunnable_V2 wrapper, synchronously. When the network
 * check or a connect fails, it empties the queue with failure callbacks and calls onDisconnect.
 * destroySocket ends the loop.
 */
package com.mitezo.uti260e.socket.v2;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.WifiAdmin;
import com.mitezo.uti260e.socket.SocketListener;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 建立Socket
 * 添加新请求
 * 取消所有请求
 * 获取当前还有多少请求
 * 执行请求
 *
 */
public class ClientSocket_V2 extends Thread {
    private Socket mSocket;
    private String address = "";
    private int port = 0;
    private boolean isConnected;
    /**
     * volatile because destroySocket, called from another thread, clears it to stop run.
     */
    private volatile boolean isLiving = true;
    /**
     * Affects only the reconnect after repeated request failures. A failed connect always
     * recreates the socket.
     */
    private boolean reConnectAble = false;//自动重连

    /**
     * A copy-on-write list lets other threads add while this thread iterates or removes.
     */
    private List<Request_V2> reqList = new CopyOnWriteArrayList<>();
    private SocketListener mSocketListener;

    public ClientSocket_V2(Context context, String address, int port, SocketListener mListener) {
        mContext = context;
        this.address = address;
        this.port = port;
        this.mSocketListener = mListener;
        // The socket is only created here. Connecting happens later inside run.
        initSocket();
    }

    /**
     * 添加请求
     * @param req
     */
    public void doRequest(Request_V2 req){
        if(reqList != null){
            reqList.add(req);
        }
    }

    /**
     * 取消所有请求
     */
    public void cleanRequest(){
        try{
            // Removing while iterating works because a CopyOnWriteArrayList iterator walks a
            // snapshot. Each request that has a callback gets onResult(false, null, null);
            // requests without a callback are dropped silently.
            for(Request_V2 mRequest_v2 : reqList){
                reqList.remove(mRequest_v2);
                if(mRequest_v2.mReqCallback != null){
                    mRequest_v2.mReqCallback.onResult(false,null,null);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    public boolean checkExitRequest(){
        try{
            return reqList.size() > 0;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public int getCount(){
        try{
            return reqList.size();
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void run() {

        while (isLiving) {
            try {
                // While the network check fails, each pass waits 3 s, empties the queue and calls
                // onDisconnect, so the listener hears about it every 3 s.
                if(!WifiAdmin.checketNetOK(mContext)){
                    Thread.sleep(3000);
                    cleanRequest();
                    if(mSocketListener != null){
                        mSocketListener.onDisconnect();
                    }
                    continue;
                }else if(!isConnected && !WifiAdmin.checkIpOk(address)){
                    Thread.sleep(2000);
                    cleanRequest();
                    if(mSocketListener != null){
                        mSocketListener.onDisconnect();
                    }
                    continue;
                }

                // 如果 connectSocket 未连接
                if (!isConnected) {
                    // Up to 3 attempts, each with a 2 s connect timeout followed by a 2 s pause on
                    // failure, so this can block for about 12 s.
                    isConnected = doConnect_Retry(3);
                    if (isConnected) {
                        Log.d("connectSocket", ">>>>Socket onConnected success!>>>");
                        if(mSocketListener != null){
                            mSocketListener.onConnected();
                            mSocketListener.onReceivedData(true, null, null);
                        }

                        // Pauses 1 s after connecting before the first queued request is handled.
                        Thread.sleep(1000);
                        continue;
                    } else {
                        Log.e("connectSocket", ">>>>Socket onConnected false!>>>");
                        cleanRequest();
                        if(mSocketListener != null){
                            mSocketListener.onDisconnect();
                        }
                        // doConnect_Retry has already recreated the socket after each failed
                        // attempt; this creates yet another one before the next loop pass.
                        reCreateSocket();
                    }
                    continue;
                }


                // 停顿后检查 待处理请求列表；连续失败时重连
                if (checkExitRequest()) {
                    boolean result = false;
                    // Takes the oldest request first, so requests run in the order they were
                    // added.
                    Request_V2 req = reqList.get(0);
                    reqList.remove(0);
                    if (req.mBaseRunnable != null) {
                        // The socket's streams are bound just before running, replacing any
                        // streams the BaseRunnable was built with.
                        req.mBaseRunnable.setStream(mSocket.getOutputStream(), mSocket.getInputStream());
                        // Runs on this thread, so the next request cannot start until this one has
                        // read its reply or timed out.
                        req.mBaseRunnable.run();
                        result = req.mBaseRunnable.success;

                        if (result) {
                            lastReqTime_Success = System.currentTimeMillis();
                            reqCount_Fail = 0;
                        }else {
                            reqCount_Fail ++;
                        }
                    } else {
                        // Requests without a BaseRunnable are wrapped, and the wrapper uses
                        // mReqParam for the command and the wait.
                        ReqRunnable_V2 mReqRunnable = new ReqRunnable_V2(mSocket.getOutputStream(), mSocket.getInputStream(), req);
                        mReqRunnable.run();
                        result = mReqRunnable.success;
                        if (result) {
                            lastReqTime_Success = System.currentTimeMillis();
                            reqCount_Fail = 0;
                        }else {
                            reqCount_Fail ++;
                        }
                    }

                    // Reconnects only when this request failed, more than 2 s have passed since
                    // the last success, and there have been at least 4 failures in a row.
                    // lastReqTime_Success starts at 0, so the time condition holds before any
                    // success. The counter is reset even when auto reconnect is off.
                    if(!result && (System.currentTimeMillis() - lastReqTime_Success) > 2000 && reqCount_Fail > 3){
                        Log.e("xx", "<<<<<<<<<<<<<<<<<<checkRequest success false:"+reqCount_Fail);
                        reqCount_Fail = 0;
                        if(reConnectAble){
                            Thread.sleep(3000);
                            reCreateSocket();
                        }
                    }
                    continue;
                }
                // Polls the empty queue every 30 ms.
                Thread.sleep(30);
            } catch (Exception e) {
                // Exceptions, for example from getOutputStream on a closed socket, are printed and
                // the loop carries on.
                e.printStackTrace();
            }
        }

        closeSocket();
    }

    long lastReqTime_Success;
    int reqCount_Fail;



    /**
     * 带重试的连接Socket
     * @param RetryNum
     * @return
     */
    private boolean doConnect_Retry(int RetryNum) {
        boolean isConnOk = false;
        // A count of zero or less falls back to 3 attempts.
        if (RetryNum <= 0) {
            RetryNum = 3;
        }

        int RetryCount = 0;
        while (!isConnOk && RetryCount < RetryNum) {
            isConnOk = doConnect();
            RetryCount++;
            if (!isConnOk) {
                // A failed Socket.connect closes that socket, so each retry needs a fresh one.
                reCreateSocket();
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return isConnOk;
    }

    /**
     * 连接Socket
     * @return
     */
    private boolean doConnect() {
        try {
            if(mSocket != null && !mSocket.isClosed()){
                // 2000 ms connect timeout.
                mSocket.connect(new InetSocketAddress(address, port), 2000);
                // 2000 ms read timeout, so a blocking read in a runnable throws after 2 s of
                // silence, and that request fails.
                mSocket.setSoTimeout(2000);
                Log.d("connectSocket", ">>> Socket doConnect Success! >>>"+address+":"+port);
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

    /**
     * 初始化Socket
     */
    private boolean initSocket() {
        try {
            // Closes any earlier socket before creating the new, unconnected one.
            closeSocket();
            mSocket = new Socket();
            mSocket.setSoTimeout(2000);
            mSocket.setKeepAlive(true);
            return true;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    private void closeSocket() {
        try{
            if (mSocket != null) {
                // Closes an open socket, connected or not; the reference is cleared in every
                // case.
                if (!mSocket.isClosed()) {
                    mSocket.close();
                }
                mSocket = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private Context mContext;
    int count_reCreateSocket = 0;

    /**
     * 重新建立Socket
     */
    private void reCreateSocket() {
        try {
            // After destroySocket has cleared isLiving, no new socket is created.
            if (isLiving) {
                count_reCreateSocket ++;
                Log.e("connectSocket", ">>>>reCreateSocket countError: >>>"+count_reCreateSocket);
                // Nothing is recreated once closeSocket has set mSocket to null, so after that
                // isConnected keeps its value.
                if( mSocket != null){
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
        // Closing the socket from this other thread makes a read blocked in run throw. The loop
        // then sees isLiving false and exits.
        isLiving = false;
        closeSocket();
    }

    public void setReConnectAble_Auto(boolean reConnectAble){
        this.reConnectAble = reConnectAble;
    }

    public boolean isConnected(){
        return isConnected;
    }


}
