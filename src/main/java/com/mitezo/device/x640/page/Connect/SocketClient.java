/*
 * Process-wide TCP link to the device: connect opens the socket on a pooled thread and starts
 * listenForMessages, which copies each chunk read and routes it by SocketConfig.device to one of
 * two static data processors. Outgoing bytes go through send, which writes on a single-thread
 * executor so writes keep their order, or through posSend, which queues them and releases one
 * every 100 ms. isConnect is the shared flag that gates the listener and the heartbeat, and
 * disconnect and reConnect clear it before closing streams and resetting both processors and
 * FTPManager. A static callback is told when disconnect actually closes an open socket.
 */
package com.mitezo.device.x640.page.Connect;

import android.util.Log;

import com.example.mybasemodule.utils.other.BytesUtils;
import com.example.mybasemodule.utils.other.DebugLog;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.mitezo.device.ut384eplus.connect.DataPs_Ext_UT384E;
import com.mitezo.device.x640.config.GlobalState;
import com.mitezo.device.x640.config.SocketConfig;
import com.mitezo.device.x640.data.DataPs_Ext;
import com.mitezo.device.x640.page.fileManager.FTPManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SocketClient {

    /**
     * Static and created in the private constructor, so they exist once getInstance has been
     * called and survive disconnects; disconnect only calls destroy on them.
     */
    public static DataPs_Ext dataPs;
    public static DataPs_Ext_UT384E dataPs_UT384E;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile SocketClient instance;
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    public boolean isConnect = false;
    String serverIp;
    int serverPort;
    private Socket socket;

    private InputStream inputStream;
    private OutputStream outputStream;
    /**
     * Milliseconds between heartbeat sends, i.e. 30 seconds.
     */
    private static final long HEARTBEAT_INTERVAL = 30000;
    private static final byte[] HEARTBEAT_PACKET = new byte[]{(byte) 0xAA,(byte) 0x55, 0x01, 0x00, (byte)0xAA, (byte)0x55};
    private ScheduledExecutorService heartbeatExecutor;
    private ScheduledFuture<?> heartbeatTask;

    /**
     * Reused for every read; each chunk is copied out before dispatch because the next read
     * overwrites it.
     */
    byte[] buffer = new byte[16 * 1024]; // 缓冲区大小为16KB
    /**
     * Received-chunk counter that wraps to 0 on reaching 500, so it stays in 0–499.
     */
    int cnt = 0;
    private final ExecutorService executorSendTimer = Executors.newFixedThreadPool(1);
    private final ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);
    /**
     * Plain LinkedList touched by posSend callers and the scheduler thread, both under this
     * client's lock; isSending decides whether a new drain chain must be started.
     */
    private final Queue<byte[]> sendQueue = new LinkedList<>();
    private boolean isSending = false;









    private SocketClient() {
        dataPs = new DataPs_Ext();
        dataPs_UT384E = new DataPs_Ext_UT384E();
    }

    public static SocketClient getInstance() {
        if (instance == null) {
            synchronized (SocketClient.class) {
                if (instance == null) {
                    instance = new SocketClient();
                }
            }
        }
        return instance;
    }


    public static String getIpAddressString()
    {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                     enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "0.0.0.0";
    }


    // 判断两个IP是否在同一个LAN
    public static boolean areInSameLan(String ip1, String ip2) {
        // Compares the first three dotted segments as strings, so a.b.c.5 and a.b.c.9 match;
        // anything not split into exactly four segments is rejected.
        String[] ip1Segments = ip1.split("\\.");
        String[] ip2Segments = ip2.split("\\.");
        if (ip1Segments.length != 4 || ip2Segments.length != 4) {
            return false; // IP无效
        }
        for (int i = 0; i < 3; i++) {
            if (!ip1Segments[i].equals(ip2Segments[i])) {
                return false; // 两个IP不是同一个LAN
            }
        }
        return true; // 两个IP在同一个LAN
    }

    public interface disconnectCallback{
        void onCallback(int cnt);
    }
    private static disconnectCallback disconnectCallback;

    /**
     * Returns immediately; success or failure shows up later only through isConnect.
     */
    public void connect(String serverIp, int port) {
        executor.execute(() -> {
            try {
                // Blocking connect with no explicit timeout, which is why it runs on the executor.
                socket = new Socket(serverIp, port);
                Log.e("", "SocketClient : Connected to server:" + serverIp + ":" + port);
                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
                // The listener is started only on the first successful connect; if already
                // connected, the new streams replace the fields and the running listener reads
                // from the new inputStream on its next read.
                if (!isConnect) {
                    GlobalState.initCnt = 0;
                    // serverIp and serverPort are stored only after a successful connect, and
                    // reConnect relies on them.
                    this.serverIp = serverIp;
                    this.serverPort = port;
                    isConnect = true;
                    // Started once the flag is set, so data the device sends at once passes the
                    // listener's connected check.
                    executor.execute(this::listenForMessages);
                }
            } catch (IOException e) {
                System.err.println("Connection failed: " + e.getMessage());
                isConnect = false;
            }
        });
    }

    public boolean isConnected() {
        return isConnect;
    }
    public void setConnect(boolean connect) {
        isConnect = connect;
    }


    /**
     * Replaces any previous schedule; the first heartbeat goes out 30 s after start and each later
     * one 30 s after the previous send finished, skipped while disconnected.
     */
    private void startHeartbeat() {
        stopHeartbeat();
        heartbeatExecutor = Executors.newSingleThreadScheduledExecutor();
        heartbeatTask = heartbeatExecutor.scheduleWithFixedDelay(() -> {
            if (isConnect) {
                send(HEARTBEAT_PACKET);
            }
        }, HEARTBEAT_INTERVAL, HEARTBEAT_INTERVAL, TimeUnit.MILLISECONDS);
    }

    private void stopHeartbeat() {
        if (heartbeatTask != null) {
            heartbeatTask.cancel(true);
            heartbeatTask = null;
        }
        if (heartbeatExecutor != null) {
            heartbeatExecutor.shutdownNow();
            heartbeatExecutor = null;
        }
    }

    private void listenForMessages() {
        try {
            while (true) {
                // 读取数据到缓冲区
                int bytesRead = inputStream.read(buffer);
                // 判断是否还有数据可读取
                // The device closed the connection: the same cleanup and callback as a lost one.
                if (bytesRead ==-1) {
                    disconnect();
                    break;
                }
                // Checked after the blocking read, so a chunk already received when the flag drops
                // is discarded.
                if (!isConnect) {
                    return;
                }
                // 处理接收到的数据
                if (bytesRead > 0) {
                    cnt++;
                    if (cnt >= 500) {
                        cnt = 0;
                    }
                    byte[] data = new byte[bytesRead];
                    System.arraycopy(buffer, 0, data, 0, bytesRead);
                    // UTi384EPlus has its own processor; every other device type shares dataPs
                    // with the type passed along.
                    if (SocketConfig.device == DeviceType.UTi384EPlus){
                        dataPs_UT384E.PushToPsY16(data);
                    } else {
                        dataPs.PushToPsY16(data,SocketConfig.device);
                    }

                } else {
                    Thread.sleep(10);
                }
            }
        } catch (IOException e) {
            System.err.println("Connection lost: " + e.getMessage());
            disconnect();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Paced path: messages leave at least 100 ms apart in arrival order, each through send.
     */
    public synchronized void posSend(byte[] message) {
        sendQueue.add(message);
        if (!isSending) {
            startSending();
        }
    }

    /**
     * Re-schedules itself after each message until the queue is empty, then clears isSending so
     * the next posSend starts a fresh chain.
     */
    private void startSending() {
        isSending = true;
        scheduledExecutorService.schedule(() -> {
            synchronized (this) {
                if (!sendQueue.isEmpty()) {
                    byte[] message = sendQueue.poll();
                    send(message);
                    startSending();
                } else {
                    isSending = false;
                }
            }
        }, 100, TimeUnit.MILLISECONDS);
    }
    /**
     * Copies the caller's array first, so the caller may reuse it once this returns.
     */
    public void send(byte[] buf) {
        // Without an open socket nothing is written and dataPs.setNextCmd(-1) is called instead.
        if (socket == null || socket.isClosed() || outputStream == null) {
            dataPs.setNextCmd(-1);
            return;
        }
        int len = buf.length;
        byte[] data = new byte[len];
        System.arraycopy(buf, 0, data, 0, len);
        executorSendTimer.execute(() -> {
            try {
                if (outputStream != null) {
                    outputStream.write(data, 0, len);
                    outputStream.flush();
                    DebugLog.d("SocketClient 数据 已发送："+BytesUtils.bytesToHexString(data));
                }
            } catch (IOException e) {
            }
        });
    }

    /**
     * Does nothing until a connect has succeeded. Unlike disconnect, it resets only dataPs, not
     * dataPs_UT384E, and does not notify the disconnect callback before reconnecting to the stored
     * address.
     */
    public void reConnect() {
        if (serverIp == null || serverIp.isEmpty() )return;
        isConnect = false;
        try {
            if (socket != null && !socket.isClosed()) {
                inputStream.close();
                outputStream.close();
                socket.close();
                FTPManager.disConnect();
                GlobalState.initCnt = 0;
                dataPs.destroy();
                DebugLog.e("reConnect from server.");
            }
        } catch (IOException e) {
            DebugLog.e("Error while disconnecting: " + e.getMessage());
        }
        System.out.println("reConnect to server: " + serverIp + ":" + serverPort);
        connect(serverIp,serverPort);
    }

    public void disconnect() {
        disconnect(-1);
    }

    /**
     * Cleanup and the callback happen only when an open socket exists, so a repeated call after
     * closing only clears isConnect; cnt is passed unchanged to the registered callback.
     */
    public void disconnect(int  cnt) {
        isConnect = false;
        try {
            if (socket != null && !socket.isClosed()) {
                inputStream.close();
                outputStream.close();
                socket.close();
                FTPManager.disConnect();
                GlobalState.initCnt = 0;
                dataPs.destroy();
                dataPs_UT384E.destroy();
                onDisconnect(cnt);
                DebugLog.e("Disconnected from server.");
            }
        } catch (IOException e) {
            DebugLog.e("Error while disconnecting: " + e.getMessage());
        }
    }

    /**
     * Only one callback is held; registering again replaces the previous one.
     */
    public static void registerDisconnectCallback(disconnectCallback callback) {
        disconnectCallback = callback;
    }

    public static void onDisconnect(int cnt) {
        if (disconnectCallback != null) {
            disconnectCallback.onCallback(cnt);
        }
    }

    /**
     * Probes with a separate socket and a 2-second connect timeout and closes it at once, leaving
     * the main connection untouched.
     */
    public static boolean isReachable(String targetIP, int targetPort) {
        try {
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(targetIP, targetPort), 2000); // 设置超时时间为2秒
            socket.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
