package app.socket;

import android.util.Log;

import app.thermal.files.NetworkUtils;
import app.ui.ConnectionWrapper;

import androidx.lifecycle.MutableLiveData;

import com.mitezo.uti384h_mob.MyApp;

/**
 * Polls connectivity in a loop and fires an event on every pass, not only when the state changes.
 * With no network it fires disconnected and waits 3 s. When the address is reachable it fires
 * connected and waits 5 s. When it is unreachable it fires disconnected and waits 3 s.
 */
public class AddressPollThread extends Thread {
    public String address = null;
    public AddressCallback listener;
    public boolean running = true, paused;

    @Override
    public void run() {
        while (running) {
            try {
                if (!NetworkUtils.isNetworkAvailable(MyApp.instance.getApplicationContext())) {
                    if (null != this.listener) {
                        // The listener is expected to be a ConnectionWrapper. Its owner exposes
                        // the event objects.
                        ConnectionWrapper observer = (ConnectionWrapper) listener;
                        MutableLiveData<String> event = observer.owner.disconnectLiveData;
                        event.postValue("");
                    }
                    Thread.sleep(3000);
                } else {
                    // while paused the address is treated as reachable
                    boolean result = paused;
                    if (!result) {
                        String address = this.address;
                        result = NetworkUtils.checkIpReachable(address);
                    }
                    if (result) {
                        if (null != this.listener) {
                            ConnectionWrapper observer = (ConnectionWrapper) listener;
                            MutableLiveData<String> event = observer.owner.connectingLiveData;
                            event.postValue("");
                        }
                        Thread.sleep(5000);
                    } else {
                        if (null != this.listener) {
                            ConnectionWrapper observer = (ConnectionWrapper) listener;
                            MutableLiveData<String> event = observer.owner.disconnectLiveData;
                            event.postValue("");
                        }
                        Thread.sleep(3000);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the address and callback are kept. The int argument is not stored.
     */
    public void setAddress(String address, int i, AddressCallback addressCallback) {
        Log.d("setAddress", ">>>>setAddress >>>" + address);
        this.address = address;
        this.listener = addressCallback;
    }

    public interface AddressCallback {
    }
}
