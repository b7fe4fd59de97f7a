/*
 * Connects in two parts: an IPChecker thread started once and given the address, and a Loader
 * connection that delivers frames to socketCallback. Each frame is raw RGB bytes that must be
 * exactly frameWidth times frameHeight times 3 long. It is turned into ARGB pixels and drawn into
 * one reused bitmap, and a copy of that bitmap is posted. Connect and disconnect events flip the
 * checker's paused flag and post status strings.
 */
package app.ui;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import app.net.Callback;
import app.net.Loader;
import app.net.Request;
import app.net.Worker;
import com.mitezo.common.socket.IPChecker;
import app.socket.ServiceCallback;
import app.socket.SocketCallback;
import app.thermal.files.NetworkUtils;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * Owns the poll thread and frame connection, and passes frames and status text to the LiveData fields
 * through postValue(...).
 */
public class ThermalViewModel extends AndroidViewModel {

    /**
     * The first connect call creates and starts this, and later calls share it; onCleared sets
     * running to false and drops it.
     */
    public IPChecker socket;
    /**
     * Frames must match these sizes exactly; at 400 by 300 that is 360000 bytes. frameBitmap is
     * sized from these values once and never recreated.
     */
    public int frameWidth = 400;
    public int frameHeight = 300;
    /**
     * Null means there is no frame connection. connect(address, port) opens one only in that case,
     * and disconnect sets this back to null.
     */
    public SocketCallback connection=null;
    public ServiceCallback socketCallback = new ServiceCallback() {


        @Override

        public void onDisconnect()
        {
            // Unpauses the checker and tears down the connection, so a later connect(address,
            // port) can open a new one.
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onDisconnect() !!>>>>>>>>>>>>>>");
            socket.paused = false;
            disconnect();
            if (connectingLiveData != null) {
                connectingLiveData.postValue(" ...");
            }
            if (disconnectLiveData != null) {
                disconnectLiveData.postValue("");
            }
        }

        @Override
        public void onConnected()
        {
            // Pauses the checker while the frame connection is up. onConnectionReady has an empty
            // body.
            Log.d("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onConnected() !!>>>>>>>>>>>>>>");
            socket.paused = true;
            onConnectionReady();
        }

        @Override
        public void onResponse(boolean success, Worker worker,  byte[] bytes)
        {
            Log.d("onReceivedData", "<<<<<<<<<<<<<<<<<<onReceivedData  >>>>>>>>>>>>>>success:" + success +
                    "&times:" + System.currentTimeMillis() +
                    "&dxTime::" + (System.currentTimeMillis() - lastReceiveTime));
            if (connectingLiveData != null) {
                connectingLiveData.postValue(" ...");
            }

            // A null payload returns after the connecting status is posted but before
            // lastReceiveTime is updated.
            if (bytes==null)
            {
                return;
            }

            int dataLength=bytes.length;

            // The gap is used only in the error log, and it is measured from the previous non-null
            // payload.
            long gap = System.currentTimeMillis() - lastReceiveTime;
            lastReceiveTime = System.currentTimeMillis();

            if (dataLength != frameWidth * frameHeight * 3) {
                Log.e("ClientSocket_Live", "<<<<<<<<<<<<<<<<<<onReceivedData  dataLength!=width*height*3>>>>>>>>>>>>>>dataLength:" + dataLength +
                        "&times:" + System.currentTimeMillis() +
                        "&dxTime::" + gap);

                return;
            }
            if (frameBitmap == null) {
                frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
            }
            int[] pixels = toPixels(bytes);
            if (pixels != null) {
                frameBitmap.setPixels(pixels, 0, frameWidth, 0, 0, frameWidth, frameHeight);
                // Each frame hands out its own copy, so later frames do not overwrite what
                // earlier receivers hold.
                final Bitmap bmp = frameBitmap.copy(Bitmap.Config.ARGB_8888, false);
                if (bitmapLiveData != null) {
                    bitmapLiveData.postValue(bmp);
                }
            }
        }

    };

    public Bitmap frameBitmap = null;
    public long lastReceiveTime = System.currentTimeMillis();



    /**
     * These are posted from the callback's thread. If several values arrive before the main thread
     * runs, observers see only the latest.
     */
    public MutableLiveData<Bitmap> bitmapLiveData = new MutableLiveData<>();
    public MutableLiveData<String> statusLiveData = new MutableLiveData<>();
    public MutableLiveData<String> connectingLiveData = new MutableLiveData<>();
    public MutableLiveData<String> disconnectLiveData = new MutableLiveData<>();
    public MutableLiveData<String> errorLiveData = new MutableLiveData<>();
    public MutableLiveData<String> messageLiveData = new MutableLiveData<>();



    public ThermalViewModel(Application application) {
        super(application);

    }

    /**
     * Starts the checker only once. Every call passes the address to it together with a new
     * ConnectionWrapper.
     */
    public void connect(String address)
    {
        IPChecker.IPListener callback=new ConnectionWrapper(this);
        if (socket==null)
        {
            socket = new IPChecker(getApplication());
            socket.start();
        }
        socket.setAddress(address, 0, callback);
    }

    /**
     * Opens the frame connection only when none exists and the network is available. Without a
     * network it posts to disconnectLiveData and returns, and the checker keeps the new address.
     */
    public void connect(String address, int port)
    {
        connect(address);
        if (connection==null)
        {
            if  (!NetworkUtils.isNetworkAvailable(getApplication()))
            {
                if (disconnectLiveData != null) {
                    disconnectLiveData.postValue("");
                }
                 return;
            }
            if (statusLiveData != null) {
                statusLiveData.postValue("Connecting.....");
            }

            connection = new Loader();
            connection.send(address, port, socketCallback);
        }
    }

    /**
     * Packs each 3-byte group into an opaque ARGB int; the & 0xff turns a signed byte such as -56
     * back into 200. Leftover bytes are ignored, so 7 bytes give 2 pixels. A null array is caught
     * and gives null.
     */
    public static int[] toPixels(byte[] data) {
        try {
            int[] pixels = new int[data.length / 3];
            int j = 0;
            for (int i = 0; i <= data.length - 3; i += 3) {
                pixels[j++] = Color.rgb(
                        (data[i] & 0xff),
                        (data[i + 1] & 0xff),
                        (data[i + 2] & 0xff)
                );
            }
            return pixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    public MutableLiveData<Bitmap> getBitmapLiveData() {
        return bitmapLiveData;
    }

    /**
     * Calls onError on the connection before dropping it, then unpauses the checker; any exception
     * is logged, not thrown.
     */
    public void disconnect()
    {
        try {
            if (connection != null) {
                connection.onError();
                connection = null;
            }
            if (socket != null) {
                socket.paused = false;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    // Closes the connection and stops the poll thread.
    @Override
    protected void onCleared()
    {
        disconnect();
        if (socket != null) {
            socket.running = false;
            socket = null;
        }

    }

    /**
     * Sends the command string in worker.address through the current connection with an empty
     * callback. With no connection the call throws inside the try and is only logged.
     */
    public void requestIdn() {
        try {
            Request request=new Request();
            Worker worker = new Worker();
            request.worker=worker;
            worker.address="*IDN?";//cmd
            request.callback = new Callback(){
            };
            connection.onResult(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onConnectionReady() {
    }

}
