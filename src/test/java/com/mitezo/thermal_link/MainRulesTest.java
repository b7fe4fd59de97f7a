package com.mitezo.thermal_link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mitezo.common.bean.DeviceBean;
import com.mitezo.common.bean.SelectorBean;
import com.mitezo.common.util.SharedPrefUtil;
import com.mitezo.thermal_link.beans.ConfigBean;
import com.mitezo.thermal_link.config.AppConfig;
import com.mitezo.thermal_link.config.DeviceTypeHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The rules the start screen rests on: the device table by subnet, and the stored config. */
@RunWith(RobolectricTestRunner.class)
public class MainRulesTest {

    @After
    public void clear() {
        System.clearProperty("device.host");
    }

    @Test
    public void thePhonesSubnetPicksTheModel() {
        List<DeviceBean> all = DeviceTypeHelper.getDeviceList(null);
        assertEquals(20, all.size());
        assertEquals("UTi320E", all.get(0).name);

        List<DeviceBean> onCamera = DeviceTypeHelper.getDeviceList("192.168.19.57");
        assertEquals(1, onCamera.size());
        assertEquals(109, onCamera.get(0).type);
        // Two models share 192.168.11.x: the first in the table wins.
        assertEquals("UTi260E", DeviceTypeHelper.getDeviceList("192.168.11.3").get(0).name);
        // Another subnet matches none: the whole table.
        assertEquals(20, DeviceTypeHelper.getDeviceList("10.0.0.5").size());
    }

    @Test
    public void domesticAndExportModels() {
        assertTrue(DeviceTypeHelper.checkType_china(109));
        assertFalse(DeviceTypeHelper.checkType_china(109001));
        assertTrue(DeviceTypeHelper.checkType_foreign(109001));
        assertTrue(DeviceTypeHelper.checkType_foreign_4E(103001));
        assertFalse(DeviceTypeHelper.checkType_foreign_4E(109001));
    }

    @Test
    public void theConfigRoundTripsAndFallsBackToDefaults() {
        ConfigBean config = new ConfigBean();
        config.mDeviceBean = DeviceTypeHelper.getDeviceList("192.168.19.57").get(0);
        config.refDistant = 2.5f;
        SelectorBean fahrenheit = new SelectorBean();
        fahrenheit.id = 1;
        fahrenheit.name = "\u2109";
        config.updateHotUnit(fahrenheit);
        assertTrue(AppConfig.saveConfig(RuntimeEnvironment.getApplication(), config));

        ConfigBean read = AppConfig.getConfig(RuntimeEnvironment.getApplication());
        assertEquals("UTi260T", read.mDeviceBean.name);
        assertEquals(2.5f, read.refDistant, 0);
        assertEquals(1, read.mHotUnitBean.id);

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
        assertEquals(212, config.mTempMarkBean.almarmMax, 0.01);
        config.updateHotUnit(fahrenheit);
        assertEquals(212, config.mTempMarkBean.almarmMax, 0.01);
    }
}
