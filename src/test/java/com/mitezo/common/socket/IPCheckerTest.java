package com.mitezo.common.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The watchdog behind the start screen's camera check: with the network up, an address that
 * answers is reported connected, one that does not (TEST-NET-3 of RFC 5737, held by no host)
 * disconnected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IPCheckerTest {

    /** Starts a checker on the address; returns the latches of its first two reports. */
    private static CountDownLatch[] watch(IPChecker checker, String address) {
        CountDownLatch connected = new CountDownLatch(1), disconnected = new CountDownLatch(1);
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
        checker.start();
        return new CountDownLatch[]{connected, disconnected};
    }

    @Test
    public void aReachableAddressIsConnectedAnUnreachableOneDisconnected() throws Exception {
        IPChecker reachable = new IPChecker(RuntimeEnvironment.getApplication());
        IPChecker unreachable = new IPChecker(RuntimeEnvironment.getApplication());
        try {
            CountDownLatch[] up = watch(reachable, "127.0.0.1");
            CountDownLatch[] down = watch(unreachable, "203.0.113.1");
            assertTrue("loopback reported connected", up[0].await(10, TimeUnit.SECONDS));
            assertTrue("no answer reported disconnected", down[1].await(10, TimeUnit.SECONDS));
            assertEquals("loopback never disconnected", 1, up[1].getCount());
            assertEquals("no answer never connected", 1, down[0].getCount());
        } finally {
            reachable.onDestroy();
            unreachable.onDestroy();
        }
    }
}
