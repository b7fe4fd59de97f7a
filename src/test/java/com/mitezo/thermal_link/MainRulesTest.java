/*
 * Tests the rules behind the start screen directly, without launching it. The device table from
 * DeviceTypeHelper is filtered by the phone's subnet, and every entry's address is taken from the
 * device.host property. MainHelper maps each model to its live screen and camera album, with
 * Intents that the manifest must resolve. Also covered are the domestic and export type checks,
 * and ConfigBean's stored round trip, fallback and unit change.
 */
package com.mitezo.thermal_link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mitezo.common.bean.DeviceBean;
import com.mitezo.common.bean.SelectorBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.SharedPrefUtil;
import com.mitezo.thermal_link.beans.ConfigBean;
import com.mitezo.thermal_link.config.AppConfig;
import com.mitezo.thermal_link.config.DeviceTypeHelper;
import com.mitezo.thermal_link.language.LangHelp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the start screen rests on: the device table by subnet, and the stored config. */
@RunWith(RobolectricTestRunner.class)
public class MainRulesTest {

    @After
    public void clear() {
        // System properties are JVM-wide; without this, the address set in one test would leak
        // into the next.
        System.clearProperty("device.host");
    }

    @Test
    public void thePhonesSubnetPicksTheModel() {
        // A null address means no filtering: all 20 entries in table order.
        List<DeviceBean> all = DeviceTypeHelper.getDeviceList(null);
        assertEquals(20, all.size());
        assertEquals("UTi320E", all.get(0).name);

        // A phone on 192.168.19.x matches the single entry of type 109.
        List<DeviceBean> onCamera = DeviceTypeHelper.getDeviceList("192.168.19.57");
        assertEquals(1, onCamera.size());
        assertEquals(109, onCamera.get(0).type);
        // Two models share 192.168.11.x: the first in the table wins.
        assertEquals("UTi260E", DeviceTypeHelper.getDeviceList("192.168.11.3").get(0).name);
        // Another subnet matches none: the whole table.
        assertEquals(20, DeviceTypeHelper.getDeviceList("10.0.0.5").size());
    }

    @Test
    public void theCameraAddressSetForTheRunKeepsThePhonesSubnetChoice() {
        // The same subnet filtering applies when device.host is set; only the address of each
        // returned entry changes.
        System.setProperty("device.host", "127.0.0.1");
        // The phone on the UTi260T's subnet: that model, at the address the run gives.
        List<DeviceBean> onCamera = DeviceTypeHelper.getDeviceList("192.168.19.57");
        assertEquals(1, onCamera.size());
        assertEquals(109, onCamera.get(0).type);
        assertEquals("127.0.0.1", onCamera.get(0).address);
        // The phone on the run's own subnet is on no camera's: the whole table, every entry at that address.
        List<DeviceBean> all = DeviceTypeHelper.getDeviceList("127.0.0.200");
        assertEquals(20, all.size());
        for (DeviceBean device : all) {
            assertEquals("127.0.0.1", device.address);
        }
    }

    @Test
    public void eachModelOpensItsOwnModulesLiveScreenAndCameraAlbum() {
        // Device type -> live screen ("" none: the function is closed) and camera album, in com.mitezo.
        String[][] table = {
                {"101", "", "uti320e.record.FileListActy_Remote"},
                {"101001", "", "uti320e.record.FileListActy_Remote"},
                {"102", "", "uti384h.record.FileListActy_Remote"},
                {"102001", "", "uti384h.record.FileListActy_Remote"},
                {"110", "", "uti384h.record.FileListActy_Remote"},
                {"103", "", "uti260e.record.FileListActy_Remote"},
                {"103001", "", "uti260e.record.FileListActy_Remote"},
                {"103002", "", ""},
                {"104", "uti384g.MainActivity_384g", "uti384g.record.FileListActy_Remote"},
                {"105", "uti384g.MainActivity_384g", "uti384g.record.FileListActy_Remote"},
                {"106", "uti320v.MainActivity", "uti320v.record.FileListActy_Remote_Ftp"},
                {"106001", "uti320v.MainActivity", "uti320v.record.FileListActy_Remote_Ftp"},
                {"107", "uti260v.MainActivity", "uti260v.record.FileListActy_Remote_Ftp"},
                {"107001", "uti260v.MainActivity", "uti260v.record.FileListActy_Remote_Ftp"},
                {"108", "uti640q.easyplayer.EasyPlayActivity", "uti640q.record.FileListActy_Remote"},
                {"109", "uti260t.MainActivity", "uti260t.record.FileListActy_Remote_Ftp"},
                {"109001", "uti260t.MainActivity", "uti260t.record.FileListActy_Remote_Ftp"},
                {"111", "uti165bj.MainActivity", "uti165bj.record.FileListActy_Remote_Ftp"},
                {"111001", "uti165bj.MainActivity", "uti165bj.record.FileListActy_Remote_Ftp"},
                {"112", "uti260bj.MainActivity", "uti260bj.record.FileListActy_Remote_Ftp"},
                {"112001", "uti260bj.MainActivity", "uti260bj.record.FileListActy_Remote_Ftp"},
        };
        // Keyed by device type, so each device from the helper finds its expected screens in one
        // lookup.
        Map<Integer, String[]> screens = new HashMap<>();
        for (String[] row : table) {
            screens.put(Integer.valueOf(row[0]), row);
        }
        // A plain Activity stands in as the caller, so the Intents MainHelper starts can be read
        // back from its shadow.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The language tables (and their keys) load on the first lookup, the start screen's.
        LangHelp.getValueByKey(0, LangKey_Com.select);
        // Only the direction device to row is checked; the table has 21 rows and the list 20
        // devices, and rows with no matching device are never used.
        for (DeviceBean device : DeviceTypeHelper.getDeviceList(null)) {
            String[] row = screens.get(device.type);
            assertNotNull("a model of the table: " + device.type, row);
            MainHelper.handle_goToAliveMode(home, device);
            // Runs anything the call posted before the queue is read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent live = shadowOf(home).getNextStartedActivity();
            // An empty live column means no Intent at all and the function-closed toast instead.
            if (row[1].isEmpty()) {
                assertNull(device.name, live);
                assertEquals(LangHelp.getValueByKey(0, LangKey_Com.getCom_FunctionClosedTips), ShadowToast.getTextOfLatestToast());
            } else {
                assertEquals("com.mitezo." + row[1], live.getComponent().getClassName());
                assertEquals(device.address, ((DeviceBean) live.getSerializableExtra("DeviceBean")).address);
                // resolveActivity finds the screen only if the merged manifest declares it.
                assertNotNull("registered", RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(live, 0));
            }
            // Folder_Remote asks for the camera album, not the phone's.
            MainHelper.handle_goToPhotoMode(home, device, MainHelper.Folder_Remote);
            Intent album = shadowOf(home).getNextStartedActivity();
            if (row[2].isEmpty()) {
                // Type 103002 has no camera album: no Intent is started.
                assertNull(device.name, album);
            } else {
                assertEquals("com.mitezo." + row[2], album.getComponent().getClassName());
                assertNotNull("registered", RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(album, 0));
            }
            // Clears the toast so the next model with no live screen cannot pass on a toast left
            // from this one.
            ShadowToast.reset();
        }
    }

    @Test
    public void domesticAndExportModels() {
        // Type 109 counts as domestic and 109001 as export; the 4E check accepts 103001 but not
        // 109001.
        assertTrue(DeviceTypeHelper.checkType_china(109));
        assertFalse(DeviceTypeHelper.checkType_china(109001));
        assertTrue(DeviceTypeHelper.checkType_foreign(109001));
        assertTrue(DeviceTypeHelper.checkType_foreign_4E(103001));
        assertFalse(DeviceTypeHelper.checkType_foreign_4E(109001));
    }

    @Test
    public void theConfigRoundTripsAndFallsBackToDefaults() {
        ConfigBean config = new ConfigBean();
        // The single entry for that subnet, the UTi260T.
        config.mDeviceBean = DeviceTypeHelper.getDeviceList("192.168.19.57").get(0);
        config.refDistant = 2.5f;
        SelectorBean fahrenheit = new SelectorBean();
        fahrenheit.id = 1;
        fahrenheit.name = "\u2109";
        // Unit id 1 is the ℉ entry; updateHotUnit stores it in mHotUnitBean.
        config.updateHotUnit(fahrenheit);
        assertTrue(AppConfig.saveConfig(RuntimeEnvironment.getApplication(), config));

        ConfigBean read = AppConfig.getConfig(RuntimeEnvironment.getApplication());
        assertEquals("UTi260T", read.mDeviceBean.name);
        assertEquals(2.5f, read.refDistant, 0);
        assertEquals(1, read.mHotUnitBean.id);

        // Overwrites the stored config with text that cannot be read, so getConfig returns a
        // ConfigBean with defaults: distance 0.6 and unit id 0.
        SharedPrefUtil.saveString(AppConfig.file_config, RuntimeEnvironment.getApplication(), AppConfig.key_config, "{broken");
        ConfigBean fallback = AppConfig.getConfig(RuntimeEnvironment.getApplication());
        assertEquals(0.6f, fallback.refDistant, 0);
        assertEquals(0, fallback.mHotUnitBean.id);
    }

    @Test
    public void aNewUnitConvertsTheAlarmLimitsOnce() {
        ConfigBean config = new ConfigBean();
        config.mTempMarkBean.almarmMax = 100;
        SelectorBean fahrenheit = new SelectorBean();
        fahrenheit.id = 1;
        fahrenheit.name = "\u2109";
        config.updateHotUnit(fahrenheit);
        // 100 °C in ℉ is 100 × 9 / 5 + 32 = 212.
        assertEquals(212, config.mTempMarkBean.almarmMax, 0.01);
        // Setting the same unit again leaves 212, so limits are converted only when the unit
        // changes.
        config.updateHotUnit(fahrenheit);
        assertEquals(212, config.mTempMarkBean.almarmMax, 0.01);
    }
}
