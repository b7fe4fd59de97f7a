/*
 * Checks that Wi-Fi credentials reach MainActivity and make it request and bind the camera's
 * network. The SSID and PWD extras arrive in one of three ways: directly on the launch Intent,
 * through an NFC activity that finishes and starts MainActivity with them, or as a new Intent to
 * the running start screen. joined() then acts as the system: it requires exactly one registered
 * network callback, answers it with onAvailable and returns that network, so it must run after the
 * request is made. Each path is judged by the same object appearing in MainActivity.mNetwork,
 * ModuleConfig.myNetwork and the process binding, and onLost must clear all three.
 */
package com.mitezo.thermal_link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import com.mitezo.thermal_link.nfc.MyNfcActivity;
import com.mitezo.thermal_link.nfc.MyNfcActivity_Custom;
import com.mitezo.thermal_link.nfc.MyNfcActivity_Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetwork;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** Wi-Fi setup from another app's SSID/PWD or from an NFC tag. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WifiSetupTest extends FromStart {

    /** The system's answer to the app's network request: the camera's network is up. */
    private Network joined() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Exactly one callback must be registered: no request, or a second request left in place,
        // fails here, and the two-tag test relies on this.
        assertEquals("one network request", 1, shadowOf(cm).getNetworkCallbacks().size());
        // Only identity matters, because later checks compare this object with assertSame.
        Network network = ShadowNetwork.newInstance(42);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(network);
        }
        // The binding is the app's own work in its callback; the test only delivered onAvailable.
        assertSame(network, cm.getBoundNetworkForProcess());
        return network;
    }

    @Test
    public void anotherAppsSsidAndPasswordJoinThatNetwork() {
        grant();
        online(false);
        // Another app hands over its credentials as SSID and PWD extras on the launcher Intent.
        Intent intent = launcherIntent().putExtra("SSID", "UTi260T_0042").putExtra("PWD", "12345678");
        MainActivity main = launch(intent).get();
        Network network = joined();
        assertSame(network, field(main, "mNetwork"));
        assertSame(network, com.mitezo.uti260t.config.ModuleConfig.myNetwork);
    }

    @Test
    public void aTagOfTheCameraJoinsItsNetwork() {
        grant();
        online(false);
        byte[] json = "{\"ssid\":\"UTi260T_0042\",\"pwd\":\"12345678\"}".getBytes(StandardCharsets.UTF_8);
        // The JSON goes after four leading bytes of the payload, and the activity reads past them:
        // the 40-byte JSON makes a 44-byte payload.
        byte[] payload = new byte[json.length + 4];
        System.arraycopy(json, 0, payload, 4, json.length);
        // setClass sends the tag straight to the custom-MIME activity instead of leaving it to
        // intent filters.
        Intent tag = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .setClass(app, MyNfcActivity_Custom.class)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{
                        new NdefMessage(NdefRecord.createMime("mitezo/nfc", payload))});
        MyNfcActivity_Custom nfc = Robolectric.buildActivity(MyNfcActivity_Custom.class, tag).setup().get();
        // The NFC activity forwards and finishes during setup, so no waiting is needed here.
        assertTrue(nfc.isFinishing());

        // next takes the Intent the NFC activity started and builds MainActivity from it, so its
        // extras carry the tag's SSID and password.
        MainActivity main = next(nfc, MainActivity.class);
        assertEquals("UTi260T_0042", main.getIntent().getStringExtra("SSID"));
        assertEquals("12345678", main.getIntent().getStringExtra("PWD"));
        Network network = joined();
        assertSame(network, com.mitezo.uti260t.config.ModuleConfig.myNetwork);
    }

    @Test
    public void aWifiCredentialTagJoinsItsNetwork() throws Exception {
        grant();
        online(false);
        // The credential: type and length, the network index, the SSID, the key (big-endian type, length, value).
        ByteArrayOutputStream wsc = new ByteArrayOutputStream();
        wsc.write(new byte[]{0x10, 0x0E, 0x00, 0x21, 0x10, 0x26, 0x00, 0x01, 0x01, 0x10, 0x45, 0x00, 0x0C});
        wsc.write("UTi260T_0042".getBytes(StandardCharsets.US_ASCII));
        wsc.write(new byte[]{0x10, 0x27, 0x00, 0x08});
        wsc.write("12345678".getBytes(StandardCharsets.US_ASCII));
        // The record uses the Wi-Fi Alliance credential MIME type, the kind MyNfcActivity reads.
        Intent tag = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .setClass(app, MyNfcActivity.class)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{
                        new NdefMessage(NdefRecord.createMime("application/vnd.wfa.wsc", wsc.toByteArray()))});
        MyNfcActivity nfc = Robolectric.buildActivity(MyNfcActivity.class, tag).setup().get();
        assertTrue(nfc.isFinishing());

        MainActivity main = next(nfc, MainActivity.class);
        assertEquals("UTi260T_0042", main.getIntent().getStringExtra("SSID"));
        assertEquals("12345678", main.getIntent().getStringExtra("PWD"));
        assertSame(joined(), com.mitezo.uti260t.config.ModuleConfig.myNetwork);
    }

    @Test
    public void anyOtherTagOpensTheStartScreenWithoutJoining() {
        grant();
        online(false);
        // This tag Intent holds no NDEF message, so there are no credentials to forward.
        Intent tag = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).setClass(app, MyNfcActivity_Tag.class);
        MyNfcActivity_Tag nfc = Robolectric.buildActivity(MyNfcActivity_Tag.class, tag).setup().get();
        // Unlike the NDEF activities, this one finishes later, so the test polls for up to five
        // seconds.
        assertTrue("forwarded", waitFor(nfc::isFinishing, 5000));

        MainActivity main = next(nfc, MainActivity.class);
        assertNull(main.getIntent().getStringExtra("SSID"));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No SSID means no network request, so nothing is registered with ConnectivityManager.
        assertEquals(0, shadowOf(cm).getNetworkCallbacks().size());
        assertTrue("start screen", waitFor(() -> guider(main) != null, 5000));
    }

    @Test
    public void theRunningStartScreenJoinsTheNetworkATagHandsOn() {
        grant();
        online(false);
        MainActivity main = startScreen();
        // The start screen is single-task: a tag's SSID and password reach it as a new Intent.
        startController.newIntent(launcherIntent().putExtra("SSID", "UTi260T_0042").putExtra("PWD", "12345678"));
        // The new Intent reaches the running activity, which registers the request that joined()
        // answers.
        assertSame(joined(), field(main, "mNetwork"));
    }

    @Test
    public void aSecondTagReplacesTheFirstNetworkRequest() {
        grant();
        online(false);
        MainActivity main = startScreen();
        startController.newIntent(launcherIntent().putExtra("SSID", "UTi260T_0042").putExtra("PWD", "12345678"));
        startController.newIntent(launcherIntent().putExtra("SSID", "UTi260T_0043").putExtra("PWD", "12345678"));
        // joined() asserts a single callback, so the first request was dropped when the second tag
        // arrived.
        assertSame(joined(), field(main, "mNetwork"));
    }

    @Test
    public void losingTheNetworkUnbindsIt() {
        grant();
        online(false);
        MainActivity main = launch(launcherIntent().putExtra("SSID", "UTi260T_0042").putExtra("PWD", "12345678")).get();
        Network network = joined();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is the system's loss report, delivered to each registered callback.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onLost(network);
        }
        // Losing the network clears the activity's reference, the module's reference and the
        // process binding.
        assertEquals(null, field(main, "mNetwork"));
        assertEquals(null, com.mitezo.uti260t.config.ModuleConfig.myNetwork);
        assertEquals(null, cm.getBoundNetworkForProcess());
    }
}
