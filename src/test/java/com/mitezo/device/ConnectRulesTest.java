/*
 * Robolectric tests of the connect screen's refusals and of parts the older models rely on. Before
 * each test the models' address is set to loopback, and after each test the screen and socket are
 * closed. Two tests drive ActConnect through its dialogs. Without Wi-Fi it asks for Wi-Fi and
 * opens the Wi-Fi panel; on Wi-Fi with nothing listening it reports a device error; started with
 * NFC credentials but no Wi-Fi, it asks for Wi-Fi and requests no network. Others check how the
 * NFC handler parses tags built by tag, that ActConnect registers one WifiUtils receiver across
 * resumes and none once destroyed, the older models' device table, and a serialization round trip
 * of ConfigBean.
 */
package com.mitezo.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.provider.Settings;
import android.widget.TextView;

import com.example.mybasemodule.utils.wifi.WifiUtils;
import com.mitezo.device.nfc.NfcMsgHandler_Custom;
import com.mitezo.device.old.beans.ConfigBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The connect screen's refusals: no Wi-Fi, no camera answering, and NFC tags that give no network;
 * its one Wi-Fi receiver, and the older models' settings bean.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectRulesTest extends ConnectHost {
    /**
     * Set by the tests that open ActConnect and handed to close in tearDown; a test that destroys
     * the screen itself sets it back to null, so close skips the lifecycle calls and only
     * disconnects the socket.
     */
    private ActivityController<ActConnect> controller;

    /** No camera anywhere: the models' addresses are this machine's loopback, where none listens. */
    @org.junit.Before
    public void noCamera() {
        // Runs before every test, so the device-table test below can expect exactly this value
        // back as a model's address.
        System.setProperty("device.host", "127.0.0.1");
    }

    @After
    public void tearDown() {
        // close disconnects the shared socket even when a test opened no screen, since only the
        // lifecycle calls depend on the controller being non-null.
        close(controller);
    }

    /**
     * Reads the message of the newest dialog Robolectric recorded; that dialog must exist and
     * carry the base module's tv_message_text view, and callers compare the text with string
     * resources rather than literals.
     */
    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(com.example.mybasemodule.R.id.tv_message_text)).getText().toString();
    }

    @Test
    public void theOlderModelsTableFindsTheModelOfTheSubnetAndGivesItTheHostsAddress() {
        List<com.mitezo.common.bean.DeviceBean> found = com.mitezo.device.old.config.DeviceTypeHelper.getDeviceList("192.168.19.2");
        assertEquals(1, found.size());
        assertEquals(109, found.get(0).id);
        assertEquals("127.0.0.1", found.get(0).address);
    }

    @Test
    public void theCameraAsksForWifiFirstThenForACameraThatAnswers() {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the Wi-Fi panel intent an activity to resolve to in Robolectric's package manager;
        // the dialog's OK is then expected to start that intent.
        ResolveInfo settingsApp = new ResolveInfo();
        settingsApp.activityInfo = new ActivityInfo();
        settingsApp.activityInfo.packageName = "com.android.settings";
        settingsApp.activityInfo.name = "com.android.settings.panel.SettingsPanelActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.Panel.ACTION_WIFI), settingsApp);
        controller = openConnect(app);
        ActConnect act = controller.get();

        // no Wi-Fi: a dialog whose OK opens the Wi-Fi panel
        click(act.findViewById(R.id.fl_toCamera));
        assertEquals(app.getString(R.string.connect_connectWiFi), dialogText());
        // Drains the started-activity queue so the next poll returns only what the OK button
        // starts, not an intent the screen started during setup.
        while (shadowOf(act).getNextStartedActivity() != null) { /* drop what the screen opened before */ }
        click(ShadowDialog.getLatestDialog().findViewById(com.example.mybasemodule.R.id.bt_message_ok));
        Intent panel = shadowOf(act).getNextStartedActivity();
        assertEquals(Settings.Panel.ACTION_WIFI, panel.getAction());

        // on a Wi-Fi network where no camera answers: the device error
        ShadowDialog.reset();
        // The dialog record was reset so dialogText reads the new dialog; phoneOnWifi fakes a
        // connected Wi-Fi and broadcasts the change, and the short pass gives the screen time to
        // react before the tile is tapped again.
        phoneOnWifi(app, "CafeNet");
        pass(300);
        click(act.findViewById(R.id.fl_toCamera));
        assertEquals(app.getString(R.string.device_error), dialogText());
    }

    @Test
    public void aJoinNeedsBothSsidAndPasswordAndAWifiToStartFrom() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // a tag without a password hands on none (ActConnect then starts no join); one too short for
        // its four header bytes gives the listener nothing
        List<String> heard = new ArrayList<>();
        // tag puts four zero bytes before the JSON; the listener gets the SSID and a null
        // password, recorded as UTi640H_1/null.
        NfcMsgHandler_Custom.handMsgFromIntent(tag("{\"ssid\":\"UTi640H_1\"}"), (ssid, pwd) -> heard.add(ssid + "/" + pwd));
        assertEquals(List.of("UTi640H_1/null"), heard);
        heard.clear();
        // Two payload bytes cannot hold the four-byte header, so the listener must not be called
        // at all.
        Intent shortTag = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES,
                new NdefMessage[]{new NdefMessage(NdefRecord.createMime("mitezo/nfc", new byte[]{1, 2}))});
        NfcMsgHandler_Custom.handMsgFromIntent(shortTag, (ssid, pwd) -> heard.add(ssid));
        assertTrue(heard.isEmpty());

        // SSID and password, but the phone on no Wi-Fi: it asks for Wi-Fi and requests no network
        grantPermissions(app, android.Manifest.permission.CAMERA, android.Manifest.permission.READ_MEDIA_AUDIO);
        // ActConnect reads the credentials from the SSID and PWD extras, the keys
        // MyNfcActivity_Custom forwards in NfcWifiTest.
        Intent fromNfc = new Intent(app, ActConnect.class).putExtra("SSID", "UTi640H_1").putExtra("PWD", "12345678");
        controller = Robolectric.buildActivity(ActConnect.class, fromNfc).setup();
        assertEquals(app.getString(R.string.connect_connectWiFi), dialogText());
        // An empty callback list shows no network was requested; with Wi-Fi on, NfcWifiTest
        // expects exactly one.
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
        // Asserts the socket is not connected; the conditional only puts the word connected into
        // the failure message.
        assertNull(ActConnect.socketClient.isConnected() ? "connected" : null);
    }

    @Test
    public void theScreenListensForWifiThroughOneReceiverHoweverOftenItResumesAndNoneOnceClosed() {
        Application app = RuntimeEnvironment.getApplication();
        controller = openConnect(app);
        // Two pause-resume cycles would leave extra registrations if a resume registered a
        // receiver that the pause before it had not removed.
        controller.pause().resume().pause().resume();
        assertEquals(1, wifiReceivers(app));
        controller.pause().stop().destroy();
        // Nulled because the screen is already destroyed, so tearDown's close only disconnects.
        controller = null;
        assertEquals(0, wifiReceivers(app));
    }

    @Test
    public void theOlderModelsSettingsGoThroughJavaSerialization() throws Exception {
        ConfigBean config = new ConfigBean();
        // A distinctive value, so the read-back field can be told apart from a freshly built
        // bean's; 45.5 is exact in binary, hence the zero tolerance.
        config.mTempMarkBean.almarmMax = 45.5;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(config);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            assertEquals(45.5, ((ConfigBean) in.readObject()).mTempMarkBean.almarmMax, 0);
        }
    }

    /**
     * Counts the application's registered receivers whose object is a WifiUtils, whatever intent
     * filter each was registered with.
     */
    private static long wifiReceivers(Application app) {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.getBroadcastReceiver() instanceof WifiUtils).count();
    }

    /**
     * Builds an NDEF discovery intent carrying one mitezo/nfc MIME record: four zero header bytes,
     * then the UTF-8 JSON; the 20-byte SSID-only JSON above gives a 24-byte payload.
     */
    private static Intent tag(String json) {
        byte[] text = json.getBytes(StandardCharsets.UTF_8);
        byte[] payload = new byte[text.length + 4];
        System.arraycopy(text, 0, payload, 4, text.length);
        return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES,
                new NdefMessage[]{new NdefMessage(NdefRecord.createMime("mitezo/nfc", payload))});
    }
}
