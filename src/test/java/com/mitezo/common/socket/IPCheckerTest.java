package com.mitezo.common.socket;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The connection watchdog of the start screen: a reachable device reports connected; an address
 * that does not answer, or no network at all, reports disconnected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IPCheckerTest {
    private IPChecker checker;

    private CountDownLatch[] watch(String address) {
        final CountDownLatch connected = new CountDownLatch(1);
        final CountDownLatch disconnected = new CountDownLatch(1);
        checker = new IPChecker(RuntimeEnvironment.getApplication());
        checker.start();
        checker.setNetwork(null);
        checker.setAddress(address, 0, new IPChecker.IPListener() {
            @Override
            public void onConnected() {
                connected.countDown();
            }

            @Override
            public void onDisconnect() {
                disconnected.countDown();
            }
        });
        return new CountDownLatch[]{connected, disconnected};
    }

    @After
    public void tearDown() {
        if (checker != null) checker.onDestroy();
    }

    @Test
    public void reachableAddress_reportsConnected() throws Exception {
        assertTrue(watch("127.0.0.1")[0].await(5, TimeUnit.SECONDS));
    }

    @Test
    public void addressThatDoesNotAnswer_reportsDisconnected() throws Exception {
        // 240.0.0.0/4 is reserved (RFC 1112) and never assigned, so the probe gets no answer
        assertTrue(watch("240.0.0.1")[1].await(10, TimeUnit.SECONDS));
    }

    @Test
    public void noNetwork_reportsDisconnected() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(watch("127.0.0.1")[1].await(5, TimeUnit.SECONDS));
    }
}
