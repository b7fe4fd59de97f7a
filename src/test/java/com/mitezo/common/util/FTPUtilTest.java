/*
 * Checks that the FTP helper reports failure, both on its first connection and on reconnecting,
 * when pointed at a local port where nothing listens.
 */
package com.mitezo.common.util;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FTPUtilTest {

    @Test
    public void reConnect_toClosedPort_returnsFalse() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port, and closing the socket right away
        // leaves that port with no listener.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        FTPUtil ftp = FTPUtil.getInstance();
        assertFalse(ftp.init("127.0.0.1", port, "user", "pass"));
        assertFalse(ftp.reConnect());
    }
}
