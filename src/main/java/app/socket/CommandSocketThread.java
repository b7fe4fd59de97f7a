/*
 * Runs one background loop that connects a TCP socket to the device and serves three kinds of
 * request on it in a fixed order: the product-model query, the photo-directory query and a queue
 * of file commands. Other threads arm the work through setPhotoCommand and setCommandQueue, which
 * set pending flags that run() polls. Each request runs synchronously on this thread through a
 * request runnable on the socket's streams, and its result, followed by onTransferEnd, goes to the
 * TransferListener. Network loss, an unreachable host or a failed connect drops all pending work
 * via resetState and reports onDisconnect, while request errors rebuild the socket so the next
 * pass reconnects. destroy stops the loop, and run() closes the socket on exit.
 */
package app.socket;

import android.text.TextUtils;
import android.util.Log;

import app.thermal.files.ByteUtils;
import app.thermal.files.NetworkUtils;
import app.ui.ThermalViewModel;

import com.mitezo.uti384h_mob.MyApp;
import com.mitezo.uti384h_mob.folder.FileListActy;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 和固件进行wifi连接，收发数据
 * 前端发送读取产品型号指令
 * 前端发送读取照片目录和照片文件指令
 */
public class CommandSocketThread extends Thread
{

    public String host = "";
    public int port = 0;
    public Socket socket;
    public boolean connected;
    /**
     * Volatile so that a clear made by destroy() on another thread is seen by run(), which then
     * ends after its current pass.
     */
    public volatile boolean running = true;
    public TransferListener listener;
    public ServiceCallback socketListener;


    public CommandSocketThread(String host, int port, ServiceCallback reqListener, TransferListener rspListener)
    {

        this.host = host;
        this.port = port;
        this.socketListener = reqListener;
        this.listener = rspListener;
        createSocket();
    }

    public String modelCommand = "#getProductModel()\r\n";

    /**
     * Sent as-is by the photo request; setPhotoCommand replaces it and resetState empties it.
     */
    public String photoCommand = "#getPhotoDir(0,0,1)\r\n";

    /**
     * A copy-on-write list, so appends by setCommandQueue and head removals in run() may come from
     * different threads; run() takes the commands in insertion order.
     */
    public List<String> commandQueue = new CopyOnWriteArrayList<String>();


    public ReqModelRunnable modelRunnable;
    public ReqDirRunnable photoRunnable;
    public ReqFileRunnable cmdRunnable;
    public int imageWidth = 160, imageHeight = 120, frames = 3;
    /**
     * Reply size passed to the directory request: (160*120*3 + 50) * 3 + 4 = (57600 + 50) * 3 + 4
     * = 172954 bytes. That is three of the 57650-byte sections the parser below splits out, plus
     * 4.
     */
    public int packetSize = (imageWidth * imageHeight * 3 + 50) * frames + 4;

    /**
     * Work flags polled by run(); each is cleared after its request runs, and resetState clears
     * all of them.
     */
    public boolean modelPending, photoPending, cmdPending;
    /**
     * Counts recreateSocket calls made while running; it is only logged.
     */
    public int errorCount = 0;

    @Override
    public void run()
    {

        while (running)
        {
            try
            {

                // Only photo or command work leaves this idle branch; a pending model request on
                // its own keeps the loop sleeping in 3 s steps.
                if (!(photoPending || cmdPending))
                {
                    sleep(3000);
                    Log.d("connectSocket", ">>>>checkExitRequest false!>>>");
                    continue;
                }

                // Losing the network, or an unreachable host while disconnected, discards all
                // pending work, so callers must arm their requests again after onDisconnect.
                if (!NetworkUtils.isNetworkAvailable(MyApp.instance.getApplicationContext()))
                {
                    sleep(3000);
                    resetState();
                    if (socketListener != null)
                    {
                        socketListener.onDisconnect();
                    }
                    continue;
                } else if (!connected)
                {
                    if (!NetworkUtils.checkIpReachable(host))
                    {
                        sleep(2000);
                        resetState();
                        if (socketListener != null)
                        {
                            socketListener.onDisconnect();
                        }
                        continue;
                    }
                }

                // A successful connect only reports onConnected and waits 1 s, and the pending
                // requests run on the following pass. A failed connect discards the pending work
                // and rebuilds the socket for the next attempt.
                if (!connected)
                {
                    connected = connectSocket(3);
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
                        resetState();
                        if (socketListener != null)
                        {
                            socketListener.onDisconnect();
                        }
                        recreateSocket();
                        continue;
                    }
                }


                if (modelPending)
                {
                    // The runnable runs synchronously on this thread, so requests never overlap.
                    // Its onError rebuilds the socket and clears connected, which forces a
                    // reconnect on the next pass.
                    modelRunnable = new ReqModelRunnable(
                            socket.getOutputStream(),
                            socket.getInputStream(),
                            modelCommand,
                            8,
                            new SocketTaskCallback()
                            {
                                public void onError()
                                {
                                    recreateSocket();
                                }

                                public void onResult(String request, boolean success, byte[] bytes)
                                {

                                    Log.e("onFinish", ">>>>>>>>>mReqModelRunnable onFinish>>>>>>>>" + success);
                                    if (listener != null)
                                    {
                                        listener.onOtherResult(request, success, bytes);
                                    }

                                }
                            }

                    );

                    modelRunnable.run();

                    // The flag is cleared once run() returns, success or not. An exception that
                    // reaches the outer catch before this line leaves the flag set, so the request
                    // repeats on the next pass.
                    modelPending = false;

                    if (listener != null)
                    {
                        listener.onTransferEnd();
                    }
                }

                if (photoPending)
                {
                    photoRunnable = new ReqDirRunnable(
                            socket.getOutputStream(),
                            socket.getInputStream(),
                            photoCommand,
                            packetSize,
                            new SocketTaskCallback()
                            {
                                public void onError()
                                {
                                    recreateSocket();
                                }

                                public void onResult(String request, boolean success, byte[] bytes)
                                {

                                    Log.e("onFinish", ">>>>>>>>>onFinish>>>>>>>>" + success);

                                    // data stays null when the request failed. On success it is at
                                    // least an empty list, even if parsing throws partway, and it
                                    // holds any frames parsed before the throw.
                                    List<FrameInfo> data = null;
                                    if (success)
                                    {

                                        try
                                        {
                                            // Each section is a 50-byte name followed by 57600
                                            // value bytes, so secSize is 57650. Both buffers are
                                            // reused for every section.
                                            int nameLength = 50;
                                            byte[] value = new byte[57600];
                                            byte[] thermalNameByte = new byte[nameLength];
                                            byte[] thermalValueByte = value;
                                            int secSize = thermalNameByte.length + thermalValueByte.length;
                                            data = new ArrayList<>();


                                            // bytes 4..7 hold the length of the frame data that follows
                                            byte[] secSizeByte = new byte[4];
                                            System.arraycopy(bytes, 4, secSizeByte, 0, secSizeByte.length);
                                            int dataLength = 0;
                                            try
                                            {
                                                dataLength = ByteUtils.readInt(secSizeByte);
                                            } catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }

                                            // Rejects lengths that would run past the reply, whose
                                            // frame data starts at offset 8; the exception is
                                            // caught by the catch below.
                                            if (dataLength < 0 || dataLength > bytes.length - 8)
                                            {
                                                throw new IllegalArgumentException("frame data length out of range: " + dataLength);
                                            }

                                            byte[] byte_data = new byte[dataLength];
                                            System.arraycopy(bytes, 8, byte_data, 0, byte_data.length);
                                            Log.e("onFinish", ">>>>>>>>>secSize>>>>>>>>" + secSize + "-byte_data.length：" + byte_data.length);
                                            // Only whole sections are read. With dataLength 172950
                                            // the loop takes offsets 0, 57650 and 115300 and
                                            // stops; with 100000 it takes one section and ignores
                                            // the remaining 42350 bytes.
                                            for (int index = 0; index < (byte_data.length - secSize + 1); index += secSize)
                                            {
                                                System.arraycopy(byte_data, index, thermalNameByte, 0, thermalNameByte.length);
                                                System.arraycopy(byte_data, index + thermalNameByte.length, thermalValueByte,
                                                        0, thermalValueByte.length);

                                                FrameInfo frameInfo = new FrameInfo();
                                                // trim removes leading and trailing characters up to
                                                // U+0020, which includes NUL bytes.
                                                frameInfo.text = ByteUtils.bytesToString(thermalNameByte).trim();
                                                frameInfo.values = ThermalViewModel.toPixels(thermalValueByte);
                                                Log.e("onFinish", ">>>>>>>>>byte_name>>>>>>>>" + ByteUtils.bytesToHex(thermalNameByte));

                                                data.add(frameInfo);
                                            }


                                        } catch (Exception ex)
                                        {
                                            ex.printStackTrace();
                                        }
                                    }

                                    if (listener != null)
                                    {
                                        listener.onDirListing(success, data);
                                    }

                                }


                            }
                    );

                    photoRunnable.run();

                    photoPending = false;

                    if (listener != null)
                    {
                        listener.onTransferEnd();
                    }
                }


                if (cmdPending)
                {

                    // Each command is taken from the head and removed only after its request
                    // returns, so commands appended while the loop runs are also sent before the
                    // final clear.
                    while (commandQueue.size() > 0)
                    {
                        final String command = commandQueue.get(0);

                        cmdRunnable = new ReqFileRunnable(
                                socket.getOutputStream(),
                                socket.getInputStream(),
                                command,
                                new SocketTaskCallback()
                                {
                                    public void onError()
                                    {
                                        recreateSocket();
                                    }

                                    public void onResult(String request, boolean success, byte[] bytes)
                                    {

                                        Log.e("onFinish", ">>>>>>>>>onFinish>>>>>>>>" + success);
                                        if (listener != null)
                                        {
                                            listener.onFileResult(request, success, bytes);
                                        }


                                    }
                                }

                        );

                        cmdRunnable.run();

                        commandQueue.remove(0);

                    }

                    commandQueue.clear();

                    cmdPending = false;

                    if (listener != null)
                    {
                        listener.onTransferEnd();
                    }


                }


                sleep(30);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }


        closeSocket();

    }


    /**
     * Tries up to maxRetries connects (3 when the argument is zero or negative), each with a 2 s
     * connect timeout, and sets a 2 s read timeout on success. It pauses 2 s after every failed
     * try, including the last, so with 3 tries the worst case is about 12 s. A null or closed
     * socket counts as a failed try.
     */
    public final boolean connectSocket(int maxRetries)
    {
        boolean connected = false;
        if (maxRetries <= 0)
        {
            maxRetries = 3;
        }
        int retry = 0;
        while (!connected && retry < maxRetries)
        {
            try
            {
                if (this.socket != null && !this.socket.isClosed())
                {
                    socket.connect(new InetSocketAddress(this.host, this.port), 2000);
                    socket.setSoTimeout(2000);//2秒无响应报错
                    connected = true;
                    Log.d("connectSocket", ">>> Socket doConnect Success!>>>");
                } else
                {
                    connected = false;
                    Log.e("connectSocket", ">>> Socket doConnect false! is closed!>>>");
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
     * Only stops the loop and the request runnables; run() closes the socket when the loop exits.
     * Each onDestroy call is guarded separately, so one failure does not skip the others.
     */
    public void destroy()
    {
        Log.d("connectSocket", ">>>>Socket onDestroy!>>>");
        running = false;


        try
        {
            if (this.photoRunnable != null)
            {
                this.photoRunnable.onDestroy();
            }
        } catch (Exception e)
        {
        }

        try
        {
            if (cmdRunnable != null)
            {
                cmdRunnable.onDestroy();
            }
        } catch (Exception e)
        {
        }

        try
        {
            if (modelRunnable != null)
            {
                modelRunnable.onDestroy();
            }
        } catch (Exception e)
        {
        }


    }


    /**
     * Drops every pending request, including the queued commands, and empties photoCommand, so
     * photo work resumes only after a new setPhotoCommand.
     */
    public final void resetState()
    {
        try
        {
            modelPending = false;
            photoCommand = "";
            photoPending = false;
            cmdPending = false;
            commandQueue.clear();

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Closes any previous socket and replaces it with a new, unconnected one that has a 2 s read
     * timeout and keep-alive; connectSocket must be called before it is used. Returns false if
     * this setup throws.
     */
    public final boolean createSocket()
    {

        boolean status = false;
        try
        {
            closeSocket();
            socket = new Socket();
            socket.setSoTimeout(2000);//2秒无响应报错
            socket.setKeepAlive(true);
            status = true;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Shuts down each direction before closing; any exception stops the remaining steps and is
     * only printed.
     */
    public final void closeSocket()
    {
        try
        {
            if (this.socket != null)
            {
                if (!this.socket.isInputShutdown())
                {
                    socket.shutdownInput();
                }
                if (!socket.isOutputShutdown())
                {
                    socket.shutdownOutput();
                }
                if (!socket.isClosed())
                {
                    socket.close();
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once running is false, so callbacks that fire during shutdown build no new
     * socket. Otherwise it counts the error and builds a new unconnected socket, and clearing
     * connected makes the next pass reconnect.
     */
    public final void recreateSocket()
    {
        try
        {
            if (running)
            {
                errorCount++;
                Log.e("connectSocket", ">>>>reCreateSocket countError: >>>" + errorCount);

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


    /**
     * A null or empty command disarms the photo request; any other command replaces the current
     * one and arms it.
     */
    public void setPhotoCommand(String command)
    {
        if (!TextUtils.isEmpty(command))
        {
            photoCommand = command;
            photoPending = true;
        } else
        {
            photoCommand = "";
            photoPending = false;
        }
    }

    /**
     * Appends to any commands still queued rather than replacing them; a null or empty list
     * instead clears the queue and disarms command work.
     */
    public void setCommandQueue(List<String> commandList)
    {
        if (commandList != null && commandList.size() != 0)
        {
            commandQueue.addAll(commandList);
            cmdPending = true;
        } else
        {
            cmdPending = false;
            commandQueue.clear();
        }

    }


    /**
     * Results of the queued requests, called on the socket thread.
     */
    public interface TransferListener
    {
        /**
         * Called after each model request, directory request or command batch finishes.
         */
        void onTransferEnd();

        /**
         * data is null when success is false; otherwise it is a possibly empty list of parsed
         * frames.
         */
        void onDirListing(boolean success, List<FrameInfo> data);

        /**
         * Receives the model query's request line, its outcome and the raw reply.
         */
        void onOtherResult(String CMD_TYPE, boolean success, byte[] data);

        /**
         * Called once per queued command, with that command's line and the raw reply.
         */
        void onFileResult(String CMD_TYPE, boolean success, byte[] data);
    }


}
