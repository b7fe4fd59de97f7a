package app.ui;

import app.socket.AddressPollThread;

/**
 * The poll thread's callback: it hands the thread the view model whose events it fires.
 */
public class ConnectionWrapper implements AddressPollThread.AddressCallback {
    public final ThermalViewModel owner;

    public ConnectionWrapper(ThermalViewModel owner) {
        this.owner = owner;
    }
}
