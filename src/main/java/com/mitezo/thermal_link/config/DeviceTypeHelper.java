/*
 * Builds the fixed list of supported thermal camera models, each with an id, a type equal to that
 * id, that type as a string value, a name, a default network address and live and record ports.
 * getDeviceList narrows the list to the first model whose address shares its first three parts
 * with the phone's local IP, and otherwise returns every model; in both cases a device.host system
 * property, when set, replaces the address. The checkType methods sort a type into domestic ids
 * (101 to 112) and foreign ids (ending in 001).
 */
package com.mitezo.thermal_link.config;

import android.text.TextUtils;

import com.mitezo.common.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：设备类型型号的工具类
 */
public class DeviceTypeHelper {

    /**
     * New beans are built on each call, so changing the returned list or its beans does not affect
     * later calls.
     */
    public static List<DeviceBean> getDeviceList(String localIp) {
        // Every entry keeps id and type equal and value as the type's decimal string, for example
        // 103 gives "103"; ConfigHelper passes type on to the modules.
        DeviceBean uti260e = new DeviceBean();
        uti260e.id = 103;
        uti260e.type = 103;
        uti260e.value = uti260e.type + "";
        uti260e.name = "UTi260E";
        uti260e.address = "192.168.11.10";
        uti260e.port_live = 9527;
        uti260e.port_record = 9528;

        DeviceBean uti320e = new DeviceBean();
        uti320e.id = 101;
        uti320e.type = 101;
        uti320e.value = uti320e.type + "";
        uti320e.name = "UTi320E";
        uti320e.address = "192.168.10.10";
        uti320e.port_live = 9527;
        uti320e.port_record = 9528;

        DeviceBean uti384h = new DeviceBean();
        uti384h.id = 102;
        uti384h.type = 102;
        uti384h.value = uti384h.type + "";
        uti384h.name = "UTi384H";
        uti384h.address = "192.168.12.10";
        // Ports differ by model: this one uses 9528 for both live and record, while others use
        // 9527 for live.
        uti384h.port_live = 9528;
        uti384h.port_record = 9528;

        DeviceBean uti384g = new DeviceBean();
        uti384g.id = 104;
        uti384g.type = 104;
        uti384g.value = uti384g.type + "";
        uti384g.name = "UTi384G";
        uti384g.address = "192.168.43.1";
        uti384g.port_live = 9528;
        uti384g.port_record = 9528;

        DeviceBean uti256g = new DeviceBean();
        uti256g.id = 105;
        uti256g.type = 105;
        uti256g.value = uti256g.type + "";
        uti256g.name = "UTi256G";
        uti256g.address = "192.168.42.1";
        uti256g.port_live = 9528;
        uti256g.port_record = 9528;

        DeviceBean uti730e = new DeviceBean();
        uti730e.id = 101001;
        uti730e.type = 101001;
        uti730e.value = uti730e.type + "";
        uti730e.name = "UTi730E";
        uti730e.address = "192.168.15.10";
        uti730e.port_live = 9527;
        uti730e.port_record = 9528;

        DeviceBean uti720e = new DeviceBean();
        uti720e.id = 103001;
        uti720e.type = 103001;
        uti720e.value = uti720e.type + "";
        uti720e.name = "UTi720E";
        uti720e.address = "192.168.16.10";
        uti720e.port_live = 9527;
        uti720e.port_record = 9528;

        DeviceBean uti320v = new DeviceBean();
        uti320v.id = 106;
        uti320v.type = 106;
        uti320v.value = uti320v.type + "";
        uti320v.name = "UTi320V+";
        uti320v.address = "192.168.13.10";
        uti320v.port_live = 9527;
        uti320v.port_record = 9528;

        DeviceBean uti260v = new DeviceBean();
        uti260v.id = 107;
        uti260v.type = uti260v.id;
        uti260v.value = uti260v.id + "";
        uti260v.name = "UTi260V";
        uti260v.address = "192.168.14.10";
        uti260v.port_live = 9527;
        uti260v.port_record = 9528;

        DeviceBean uti640q = new DeviceBean();
        uti640q.id = 108;
        uti640q.type = uti640q.id;
        uti640q.value = uti640q.type + "";
        uti640q.name = "UTi640Q";
        uti640q.address = "192.168.45.1";
        // The 640Q is the only model here with ports 8086 and 8087.
        uti640q.port_live = 8086;
        uti640q.port_record = 8087;

        DeviceBean uti740h = new DeviceBean();
        uti740h.id = 102001;
        uti740h.type = 102001;
        uti740h.value = uti740h.type + "";
        uti740h.name = "UTi740H";
        uti740h.address = "192.168.17.10";
        uti740h.port_live = 9528;
        uti740h.port_record = 9528;

        DeviceBean h16t = new DeviceBean();
        h16t.id = 103002;
        h16t.type = 103002;
        h16t.value = h16t.type + "";
        h16t.name = "H16T";
        h16t.address = "192.168.11.10";
        h16t.port_live = 9527;
        h16t.port_record = 9528;

        DeviceBean uti720v = new DeviceBean();
        uti720v.id = 107001;
        uti720v.type = 107001;
        uti720v.value = uti720v.type + "";
        uti720v.name = "UTi720V";
        uti720v.address = "192.168.23.10";
        uti720v.port_live = 9527;
        uti720v.port_record = 9528;

        DeviceBean uti730v = new DeviceBean();
        uti730v.id = 106001;
        uti730v.type = 106001;
        uti730v.value = uti730v.type + "";
        uti730v.name = "UTi730V";
        uti730v.address = "192.168.24.10";
        uti730v.port_live = 9527;
        uti730v.port_record = 9528;

        DeviceBean uti260t = new DeviceBean();
        uti260t.id = 109;
        uti260t.type = uti260t.id;
        uti260t.value = uti260t.id + "";
        uti260t.name = "UTi260T";
        uti260t.address = "192.168.19.10";
        uti260t.port_live = 9527;
        uti260t.port_record = 9528;

        DeviceBean uti720t = new DeviceBean();
        uti720t.id = 109001;
        uti720t.type = uti720t.id;
        uti720t.value = uti720t.id + "";
        uti720t.name = "UTi720T";
        uti720t.address = "192.168.28.10";
        uti720t.port_live = 9527;
        uti720t.port_record = 9528;

        DeviceBean uti384h2 = new DeviceBean();
        uti384h2.id = 110;
        uti384h2.type = 110;
        uti384h2.value = uti384h2.type + "";
        // This second UTi384H entry shares the name of the first but has its own id 110 and
        // address, so the name alone does not identify a model.
        uti384h2.name = "UTi384H";
        uti384h2.address = "192.168.25.10";
        uti384h2.port_live = 9528;
        uti384h2.port_record = 9528;

        DeviceBean uti165b = new DeviceBean();
        uti165b.id = 111;
        uti165b.type = uti165b.id;
        uti165b.value = uti165b.id + "";
        uti165b.name = "UTi165B+";
        uti165b.address = "192.168.26.10";
        uti165b.port_live = 9528;
        uti165b.port_record = 9528;

        DeviceBean uti260b = new DeviceBean();
        uti260b.id = 112;
        uti260b.type = uti260b.id;
        uti260b.value = uti260b.id + "";
        uti260b.name = "UTi260B+";
        uti260b.address = "192.168.27.10";
        uti260b.port_live = 9528;
        uti260b.port_record = 9528;

        //国际型号
        DeviceBean uti716b = new DeviceBean();
        uti716b.id = 111001;
        uti716b.type = uti716b.id;
        uti716b.value = uti716b.id + "";
        uti716b.name = "UTi716B";
        uti716b.address = "192.168.31.10";
        uti716b.port_live = 9528;
        uti716b.port_record = 9528;

        DeviceBean uti720b = new DeviceBean();
        uti720b.id = 112001;
        uti720b.type = uti720b.id;
        uti720b.value = uti720b.id + "";
        uti720b.name = "UTi720B";
        uti720b.address = "192.168.30.10";
        uti720b.port_live = 9528;
        uti720b.port_record = 9528;

        // The add order decides which model wins when more than one shares the local subnet, since
        // the search below stops at the first match.
        final List<DeviceBean> deviceTypeBeans = new ArrayList<>();
        deviceTypeBeans.add(uti320e);
        deviceTypeBeans.add(uti260e);
        deviceTypeBeans.add(uti384h);
        deviceTypeBeans.add(uti384g);
        deviceTypeBeans.add(uti256g);
        deviceTypeBeans.add(uti320v);
        deviceTypeBeans.add(uti260v);
        deviceTypeBeans.add(uti640q);
        deviceTypeBeans.add(uti260t);
        deviceTypeBeans.add(uti384h2);
        deviceTypeBeans.add(uti165b);
        deviceTypeBeans.add(uti260b);
        deviceTypeBeans.add(uti730e);
        deviceTypeBeans.add(uti720e);
        deviceTypeBeans.add(uti740h);
        deviceTypeBeans.add(uti730v);
        deviceTypeBeans.add(uti720v);
        deviceTypeBeans.add(uti720t);
        deviceTypeBeans.add(uti716b);
        deviceTypeBeans.add(uti720b);

        // 有本机IP时只返回同网段的第一个设备，没有匹配的则返回全部
        if (!TextUtils.isEmpty(localIp)) {
            List<DeviceBean> deviceBeans_ipLocal = new ArrayList<>();
            for (DeviceBean b : deviceTypeBeans) {
                if (checkIp(b.address, localIp)) {
                    // device.host, when set, replaces the default address; otherwise the address
                    // is kept.
                    b.address = System.getProperty("device.host", b.address);
                    deviceBeans_ipLocal.add(b);
                    // Returns at once, so the result holds exactly one model even if later entries
                    // would also match.
                    return deviceBeans_ipLocal;
                }
            }
        }
        // Reached with no local IP or no match; every model gets the same device.host override, so
        // when that property is set all entries share one address.
        for (DeviceBean b : deviceTypeBeans) b.address = System.getProperty("device.host", b.address);
        return deviceTypeBeans;
    }

    /**
     * Joins the first three dot-separated parts of each address without separators and compares
     * the two strings; for example p.q.r.10 and p.q.r.57 both reduce to pqr and match. An address
     * with fewer than three parts throws inside the try and counts as no match.
     */
    private static boolean checkIp(String targetIp, String myIp) {
        boolean isScanIp = false;
        try {
            String[] targetIpParams = targetIp.split("\\.");
            String[] myIpParams = myIp.split("\\.");
            if ((targetIpParams[0] + targetIpParams[1] + targetIpParams[2])
                    .equals(myIpParams[0] + myIpParams[1] + myIpParams[2])) {
                isScanIp = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isScanIp;
    }

    /**
     * 获取当前连接的是否是国内型号
     */
    public static boolean checkType_china(int type) {
        // True only for the twelve ids 101 to 112, the ids of the domestic models built in
        // getDeviceList.
        return type == 108
                || type == 106
                || type == 107
                || type == 104
                || type == 105
                || type == 102
                || type == 101
                || type == 103
                || type == 110
                || type == 109
                || type == 111
                || type == 112;
    }

    /**
     * 获取当前连接的是否是国外型号
     */
    public static boolean checkType_foreign(int type) {
        // True only for the eight six-digit ids ending in 001; each is a domestic id times 1000
        // plus 1, for example 101 gives 101001.
        return type == 106001
                || type == 107001
                || type == 102001
                || type == 101001
                || type == 103001
                || type == 109001
                || type == 111001
                || type == 112001;
    }
    /**
     * 是否为国外4E系列
     */
    public static boolean checkType_foreign_4E(int type){
        // A subset of checkType_foreign: only 101001 and 103001 pass, the UTi730E and UTi720E
        // entries.
        return  type == 101001 ||
                type == 103001;

    }
}
