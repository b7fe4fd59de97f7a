/*
 * Keeps a TCP connection to the device on a background loop. While connected, each pass runs a
 * write task followed by a read task and passes each successfully received reply to the
 * ServiceCallback as onResponse(true, null, bytes). Each pass first checks network availability
 * and, while disconnected, host reachability, backing off 3 s or 5 s and reporting onDisconnect. A
 * failed connect counts an error and swaps in a fresh unconnected socket for the next try; a write
 * error does the same when reconnectEnabled is set. The write and read tasks are created anew on
 * each pass and cleared after they return, so destroy() stops only the ones in flight before it
 * closes the socket.
 */
package app.socket;

import android.util.Log;

import com.mitezo.uti384h_mob.MyApp;

import app.thermal.files.NetworkUtils;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

/**
 * 和固件进行wifi连接，收发数据时使用
 */
public class SocketConnector extends Thread
{
    /**
     * Receives onDisconnect on every failed pass and onConnected after a successful connect.
     */
    public ServiceCallback socketListener;
    public String host = "";
    public int port = 0;
    public Socket socket;
    public boolean connected;
    /**
     * Volatile so that a clear made by destroy() on another thread is seen by run(), which checks
     * it at the top of each pass and before rebuilding a socket.
     */
    public volatile boolean running = true;
    public WriteRetryTask sendRunnable;
    public ReceiveTask receiveRunnable;
    public String delimiter = "a#b";
    /**
     * Read timeout handed to each ReceiveTask; only the constructor sets it.
     */
    public int timeout;
    /**
     * When false, a write error leaves the current socket in place instead of rebuilding it.
     */
    public boolean reconnectEnabled = true;
    /**
     * Counts failed connect passes and read errors; it is only logged.
     */
    public int errorCount = 0;

    @Override
    public void run()
    {

        while (running)
        {
            try
            {

                if (!NetworkUtils.isNetworkAvailable(MyApp.instance.getApplicationContext()))
                {
                    sleep(3000);
                    if (socketListener != null)
                    {
                        socketListener.onDisconnect();
                    }
                    continue;
                } else if (!connected)
                {
                    if (!NetworkUtils.checkIpReachable(host))
                    {
                        sleep(5000);
                        if (socketListener != null)
                        {
                            socketListener.onDisconnect();
                        }
                        continue;
                    }
                }


                // No pause follows a connected pass, so the next write task starts as soon as this
                // one returns.
                if (connected)
                {

                    sendRunnable = new WriteRetryTask(socket.getOutputStream(), delimiter, new SocketTaskCallback()
                    {
                        @Override
                        public void onError()
                        {
                            Log.e("connectSocket", ">>>>SendService onReqError!>>>");
                            if (reconnectEnabled)
                            {
                                try
                                {
                                    if (running)
                                    {
                                        Log.d("connectSocket", ">>>>reCreateSocket countError: >>>" + errorCount);
                                        if ((socket != null))
                                        {
                                            closeSocket();
                                            connected = false;
                                            createSocket();
                                        }
                                    }
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onResult(String request, boolean success, byte[] bytes)
                        {
                            // Only a successful write leads to a read, which starts after a fixed
                            // 150 ms pause.
                            if (!(success))
                            {
                                return;
                            }

                            try
                            {

                                sleep(150);

                                receiveRunnable = new ReceiveTask(socket.getInputStream(), timeout, new SocketTaskCallback()
                                {
                                    public void onError()
                                    {
                                        Log.d("connectSocket", ">>>>ReceiveService onReqError!>>>");
                                        // A read error is only counted; unlike a write error, it
                                        // does not rebuild the socket.
                                        errorCount++;
                                    }

                                    public void onResult(String request, boolean success, byte[] bytes)
                                    {
                                        // A failed read pauses 1 s and delivers nothing. Replies
                                        // are sent only on success and only when a listener is
                                        // set.
                                        if (!(success))
                                        {
                                            Log.e("connectSocket", ">>>>onFinish fail!>>>" + success);
                                            try
                                            {
                                                Thread.sleep(1000);
                                            } catch (Exception e){}
                                        } else
                                        {
                                            if (socketListener != null)
                                            {
                                                socketListener.onResponse(true, null, bytes);
                                            } else
                                            {
                                                Log.e("connectSocket", ">>>>mSocketListener null!>>>");
                                            }
                                        }
                                    }
                                });

                                receiveRunnable.run();
                                // Cleared so that destroy() does not stop a task that has already
                                // finished; the send task is cleared the same way below.
                                receiveRunnable = null;
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                    sendRunnable.run();
                    sendRunnable = null;


                } else
                {
                    connected = connectSocket();
                    if ((connected))
                    {
                        Log.d("connectSocket", ">>>>Socket onConnected success!>>>");
                        if (socketListener != null)
                        {
                            this.socketListener.onConnected();
                        }
                        sleep(1000);
                        continue;
                    } else
                    {
                        Log.e("connectSocket", ">>>>Socket onConnected false!>>>");
                        errorCount++;
                        // Only rebuilds while running, so a connect that fails after destroy()
                        // does not open a new socket.
                        if (running)
                        {
                            closeSocket();
                            createSocket();
                        }
                        if (socketListener != null)
                        {
                            socketListener.onDisconnect();
                        }
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes up to three connect attempts, each with a 2 s connect timeout, and sleeps 2 s after
     * each failure, including the third, so a fully failed call takes up to about 12 s. The read
     * timeout stays at the 2 s set by createSocket. A null or closed socket counts as a failed
     * attempt.
     */
    public final boolean connectSocket()
    {
        boolean connected = false;
        int maxRetry = 3, retry = 0;
        while (!connected && retry < maxRetry)
        {
            try
            {
                if (this.socket != null && !this.socket.isClosed())
                {
                    socket.connect(new InetSocketAddress(this.host, this.port), 2000);
                    connected = true;
                    Log.d("connectSocket", ">>> Socket doConnect Success!>>>");
                } else
                {
                    connected = false;
                    Log.e("connectSocket", ">>> doConnect failed ,Socket closed!>>>");
                }
            } catch (SocketException e)
            {
                connected = false;
                e.printStackTrace();
            } catch (Exception e)
            {
                connected = false;
                e.printStackTrace();
            }

            retry++;
            if (!connected)
            {
                try
                {
                    sleep(2000);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return connected;
    }

    /**
     * Stores the settings and creates the first unconnected socket; the run loop only begins once
     * start() is called on this thread.
     */
    public SocketConnector(String host, int port, int timeout, ServiceCallback listener)
    {
        this.host = host;
        this.port = port;
        this.timeout = timeout;
        this.socketListener = listener;
        createSocket();
    }

    /**
     * Shutdown calls are made only on a connected socket, since shutdownInput and shutdownOutput
     * throw on an unconnected one. close then follows unless a shutdown call threw.
     */
    public final void closeSocket()
    {
        try
        {
            if (this.socket != null)
            {
                if (this.socket.isConnected())
                {
                    if (!this.socket.isInputShutdown())
                    {
                        this.socket.shutdownInput();
                    }
                    if (!this.socket.isOutputShutdown())
                    {
                        this.socket.shutdownOutput();
                    }
                }
                if (!this.socket.isClosed())
                {
                    this.socket.close();

                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Stops the loop and the in-flight tasks, then closes the socket right away; the loop itself
     * ends after its current pass.
     */
    public void destroy()
    {
        Log.d("connectSocket", ">>>>Socket onDestroy !>>>");
        this.running = false;
        try
        {
            if (sendRunnable != null)
            {
                sendRunnable.stop();
            }
            if (receiveRunnable != null)
            {
                receiveRunnable.stop();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        closeSocket();
    }


    /**
     * Replaces the socket field without closing the old one, so callers close it first, as both
     * reconnect paths do; the constructor has none to close. A 2 s read timeout and keep-alive are
     * set before any connect.
     */
    public final boolean createSocket()
    {

        boolean status = false;
        try
        {
            socket = new Socket();
            socket.setSoTimeout(2000);
            socket.setKeepAlive(true);
            status = true;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return status;
    }


}
