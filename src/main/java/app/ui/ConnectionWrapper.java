package app.ui;

import com.mitezo.common.socket.IPChecker;

/**
 * The poll thread's callback: it fires the view model's connecting and disconnect events.
 */
public class ConnectionWrapper implements IPChecker.IPListener {
    public final ThermalViewModel owner;

    public ConnectionWrapper(ThermalViewModel owner) {
        this.owner = owner;
    }

    @Override
    public void onConnected() {
        owner.connectingLiveData.postValue("");
    }

    @Override
    public void onDisconnect() {
        owner.disconnectLiveData.postValue("");
    }
}
