package com.mitezo.device.nfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import com.mitezo.device.ActConnect;
import com.mitezo.device.ConnectHost;
import com.mitezo.device.x640.config.SocketConfig;
import com.ralsanix.ut_basemodule.Config.DeviceType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;

import java.nio.charset.StandardCharsets;

/**
 * A camera's NFC tag gives its SSID and password; ActConnect joins that network, and the
 * joined network's subnet picks the uti module whose live screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NfcWifiTest extends ConnectHost {
    /**
     * Only the first test opens ActConnect; in the second it stays null and close then only
     * disconnects the socket.
     */
    private ActivityController<ActConnect> controller;

    @After
    public void tearDown() {
        close(controller);
    }

    @Test
    public void aCamerasTagJoinsItsNetworkAndOpensTheModulesLiveScreen() {
        Application app = RuntimeEnvironment.getApplication();
        grantPermissions(app, android.Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_AUDIO);
        // The phone starts on another network, because with no Wi-Fi at all ActConnect asks for
        // Wi-Fi instead of joining, as ConnectRulesTest shows.
        phoneOnWifi(app, "HomeNet");
        byte[] json = "{\"ssid\":\"UTi260T_0042\",\"pwd\":\"12345678\"}".getBytes(StandardCharsets.UTF_8);
        byte[] payload = new byte[json.length + 4];
        // The header is left as zeros here; the second test fills it in, and both must parse.
        System.arraycopy(json, 0, payload, 4, json.length);
        Intent tag = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .setClass(app, MyNfcActivity_Custom.class)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{
                        new NdefMessage(NdefRecord.createMime("mitezo/nfc", payload))});
        // setup takes the activity through create, start and resume, so by the time get returns it
        // has already handed the tag on and is finishing.
        MyNfcActivity_Custom nfc = Robolectric.buildActivity(MyNfcActivity_Custom.class, tag).setup().get();
        assertTrue(nfc.isFinishing());
        Intent toConnect = shadowOf(nfc).getNextStartedActivity();
        assertEquals(ActConnect.class.getName(), toConnect.getComponent().getClassName());
        assertEquals("UTi260T_0042", toConnect.getStringExtra("SSID"));
        assertEquals("12345678", toConnect.getStringExtra("PWD"));

        // The forwarded intent itself launches ActConnect, so the extras it reads are exactly
        // those the NFC screen set.
        controller = Robolectric.buildActivity(ActConnect.class, toConnect).setup();
        ActConnect act = controller.get();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With Wi-Fi on and credentials given, exactly one network callback must be registered.
        assertEquals("one network request", 1, shadowOf(cm).getNetworkCallbacks().size());

        // the system joins the camera's network: the phone has an address on the UTi260T subnet
        Network network = ShadowNetwork.newInstance(7);
        LinkProperties link = new LinkProperties();
        link.addLinkAddress(new LinkAddress("192.168.19.2/24"));
        shadowOf(cm).setLinkProperties(network, link);
        // Robolectric does not call these callbacks by itself, so each registered one is told the
        // network is available, as the system would after joining.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(network);
        }
        // A pause before the static config is checked, giving ActConnect time to act on
        // onAvailable.
        pass(300);

        assertEquals(DeviceType.UTi260T, SocketConfig.device);
        // The module must hold the very Network object passed to onAvailable, not merely an equal
        // one.
        assertSame(network, com.mitezo.uti260t.config.ModuleConfig.myNetwork);
        assertEquals(DeviceType.UTi260T, com.mitezo.device.x640.config.DeviceConfig.deviceType);
        // Intents with no component or for other screens are skipped until uti260t's MainActivity;
        // live ends null if it was never started.
        Intent live = shadowOf(act).getNextStartedActivity();
        while (live != null && (live.getComponent() == null
                || !live.getComponent().getClassName().equals(com.mitezo.uti260t.MainActivity.class.getName()))) {
            live = shadowOf(act).getNextStartedActivity();
        }
        assertTrue("uti260t's live screen opened", live != null);
    }

    @Test
    public void aTagWithItsCredentialHeaderGivesTheNetworkNameAndPasswordAsWritten() {
        Application app = RuntimeEnvironment.getApplication();
        grantPermissions(app, android.Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_AUDIO);
        phoneOnWifi(app, "HomeNet");
        // the header a tag writer puts before the JSON: credential type 1, then the JSON's length
        byte[] json = "{\"ssid\":\"测温仪_0042\",\"pwd\":\"12345678\"}".getBytes(StandardCharsets.UTF_8);
        byte[] payload = new byte[json.length + 4];
        // Byte 1 is set to 1 and byte 3 to the length, bytes 0 and 2 stay zero; the cast keeps
        // only the low byte, so this form writes lengths up to 255 whole, and this JSON is 42
        // bytes, its three Chinese characters taking three bytes each.
        payload[1] = 1;
        payload[3] = (byte) json.length;
        System.arraycopy(json, 0, payload, 4, json.length);
        Intent tag = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .setClass(app, MyNfcActivity_Custom.class)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{
                        new NdefMessage(NdefRecord.createMime("mitezo/nfc", payload))});
        MyNfcActivity_Custom nfc = Robolectric.buildActivity(MyNfcActivity_Custom.class, tag).setup().get();
        Intent toConnect = shadowOf(nfc).getNextStartedActivity();
        assertEquals(ActConnect.class.getName(), toConnect.getComponent().getClassName());
        // The SSID comes back intact only if the bytes after the header are decoded as UTF-8.
        assertEquals("测温仪_0042", toConnect.getStringExtra("SSID"));
        assertEquals("12345678", toConnect.getStringExtra("PWD"));
    }
}
