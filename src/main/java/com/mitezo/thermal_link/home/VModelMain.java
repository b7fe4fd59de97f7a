/*
 * ViewModel that runs an IPChecker and turns its connect and disconnect events into LiveData posts
 * the screen observes. initIPChecker creates and starts the checker on first use, then on every
 * call replaces the network, address and listener. onCleared marks the checker disconnected and
 * then destroys it. The progress and network-error LiveData are posted by private helpers here.
 */
package com.mitezo.thermal_link.home;

import android.app.Application;
import android.net.Network;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.mitezo.common.socket.IPChecker;
import com.mitezo.common.util.WifiAdmin;

public class VModelMain extends AndroidViewModel {
    IPChecker mIPChecker;
    /**
     * The posted strings are either empty or a type tag. Observers react to the event itself.
     */
    public MutableLiveData<String> mCallback_showProcess = new MutableLiveData<>();
    public MutableLiveData<String> mCallback_hideProcess = new MutableLiveData<>();
    public MutableLiveData<String> mCallback_showNetworkErrorDialog = new MutableLiveData<>();

    public MutableLiveData<String> mCallback_ipCheck_OK = new MutableLiveData<>();
    public MutableLiveData<String> mCallback_ipCheck_False = new MutableLiveData<>();

    public VModelMain(Application application) {
        super(application);

    }

    @Override
    protected void onCleared() {
        stopService();
        destroyIPChecker();
        super.onCleared();
    }

    /**
     * Wraps IPChecker events as empty-string posts. postValue delivers to observers on the main
     * thread whichever thread calls the listener.
     */
    public void initIPChecker(Network network, String serverIP) {
        initIPChecker(network, serverIP, new IPChecker.IPListener() {
            @Override
            public void onConnected() {
                mCallback_ipCheck_OK.postValue("");
            }

            @Override
            public void onDisconnect() {
                mCallback_ipCheck_False.postValue("");
            }
        });
    }

    private void initIPChecker(Network network, String serverIP, IPChecker.IPListener ipListener) {
        // The checker is built and started once. Later calls reuse it and only swap network,
        // address and listener.
        if (mIPChecker == null) {
            mIPChecker = new IPChecker(getApplication());
            mIPChecker.start();
        }
        mIPChecker.setNetwork(network);
        mIPChecker.setAddress(serverIP, 0, ipListener);
    }

    private void destroyIPChecker() {
        if (mIPChecker != null) {
            mIPChecker.onDestroy();
            // Nulling the field lets a later initIPChecker build a fresh checker.
            mIPChecker = null;
        }
    }

    public void stopService() {
        try {
            if (mIPChecker != null) {
                // Only marks the checker disconnected; it keeps running until destroyIPChecker.
                // Failures are printed.
                mIPChecker.setConnected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkNetWorkOK() {
        return WifiAdmin.checketNetOK(getApplication());
    }

    private void showNetworkErrorDialog() {
        if (mCallback_showNetworkErrorDialog != null)
            mCallback_showNetworkErrorDialog.postValue("");
    }

    private void showProgressDialog(String type) {
        if (mCallback_showProcess != null) mCallback_showProcess.postValue(type);
    }

    private void hideProgressDialog(String type) {
        if (mCallback_hideProcess != null) mCallback_hideProcess.postValue(type);
    }
}
