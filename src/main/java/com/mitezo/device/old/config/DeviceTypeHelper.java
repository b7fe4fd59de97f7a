/*
 * DeviceTypeHelper holds a fixed catalog of supported thermal devices, each with an id, type,
 * value string, display name, default IP address, and live and record ports. getDeviceList builds
 * the catalog on every call and returns either all entries or, when an IP is given, only the one
 * on the same /24 subnet. The checkType methods sort type codes into two groups: three-digit codes
 * from 101 to 112, and six-digit codes. Every entry in the returned list falls into exactly one of
 * the two groups.
 */
package com.mitezo.device.old.config;

import android.text.TextUtils;

import com.mitezo.common.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypeHelper {

    /**
     * 根据ip获取需求包含的设备列表
     *
     * @param ip
     * @return
     */
    public static List<DeviceBean> getDeviceList(String ip) {
        // Every entry follows the same pattern: type equals id, and value is id written as a
        // string.
        final DeviceBean device_103 = new DeviceBean();
        device_103.id = 103;
        device_103.type = 103;
        device_103.value = "103";
        device_103.name = "UTi260E";
        device_103.address = "192.168.11.10";
        device_103.port_live = 9527;
        device_103.port_record = 9528;


        final DeviceBean device_101 = new DeviceBean();
        device_101.id = 101;
        device_101.type = 101;
        device_101.value = "101";
        device_101.name = "UTi320E";
        device_101.address = "192.168.10.10";
        device_101.port_live = 9527;
        device_101.port_record = 9528;

        final DeviceBean device_102 = new DeviceBean();
        device_102.id = 102;
        device_102.type = 102;
        device_102.value = "102";
        device_102.name = "UTi384H";
        device_102.address = "192.168.12.10";
        // Unlike the 9527/9528 pairs elsewhere, this entry uses 9528 for both live and record.
        device_102.port_live = 9528;
        device_102.port_record = 9528;


        final DeviceBean device_104 = new DeviceBean();
        device_104.id = 104;
        device_104.type = 104;
        device_104.value = "104";
        device_104.name = "UTi384G";
        device_104.address = "192.168.43.1";
        device_104.port_live = 9528;
        device_104.port_record = 9528;

        final DeviceBean device_105 = new DeviceBean();
        device_105.id = 105;
        device_105.type = 105;
        device_105.value = "105";
        device_105.name = "UTi256G";
        device_105.address = "192.168.42.1";
        device_105.port_live = 9528;
        device_105.port_record = 9528;


        final DeviceBean device_106 = new DeviceBean();
        device_106.id = 106;
        device_106.type = 106;
        device_106.value = "106";
        device_106.name = "UTi320V+";
        device_106.address = "192.168.13.10";
        device_106.port_live = 9527;
        device_106.port_record = 9528;

        final DeviceBean device_107 = new DeviceBean();
        device_107.id = 107;
        device_107.type = device_107.id;
        device_107.value = device_107.id + "";
        device_107.name = "UTi260V";
        device_107.address = "192.168.14.10";
        device_107.port_live = 9527;
        device_107.port_record = 9528;

        final DeviceBean device_108 = new DeviceBean();
        device_108.id = 108;
        device_108.type = device_108.id;
        device_108.value = device_108.type + "";
        device_108.name = "UTi640Q";
        device_108.address = "192.168.45.1";
        // This is the only entry whose ports are not in the 9527/9528 pair.
        device_108.port_live = 8086;
        device_108.port_record = 8087;

        final DeviceBean device_109 = new DeviceBean();
        device_109.id = 109;
        device_109.type = device_109.id;
        device_109.value = device_109.id + "";
        device_109.name = "UTi260T";
        device_109.address = "192.168.19.10";
        device_109.port_live = 9527;
        device_109.port_record = 9528;

        final DeviceBean device_110 = new DeviceBean();
        device_110.id = 110;
        device_110.type = 110;
        device_110.value = device_110.id + "";
        // The display name repeats the one on id 102; the two differ only in id, type and subnet,
        // so code must tell devices apart by id or type, not by name.
        device_110.name = "UTi384H";
        device_110.address = "192.168.25.10";
        device_110.port_live = 9528;
        device_110.port_record = 9528;

        final DeviceBean device_111 = new DeviceBean();
        device_111.id = 111;
        device_111.type = device_111.id;
        device_111.value = device_111.id + "";
        device_111.name = "UTi165B+";
        device_111.address = "192.168.26.10";
        device_111.port_live = 9528;
        device_111.port_record = 9528;


        final DeviceBean device_112 = new DeviceBean();
        device_112.id = 112;
        device_112.type = device_112.id;
        device_112.value = device_112.id + "";
        device_112.name = "UTi260B+";
        device_112.address = "192.168.27.10";
        device_112.port_live = 9528;
        device_112.port_record = 9528;


        // The display name is "UTi730E", which differs from the variable name; the name string is
        // what is shown, and lookups go by id or type.
        final DeviceBean device_uti720E = new DeviceBean();
        device_uti720E.id = 101001;
        device_uti720E.type = 101001;
        device_uti720E.value = 101001 + "";
        device_uti720E.name = "UTi730E";
        device_uti720E.address = "192.168.15.10";
        device_uti720E.port_live = 9527;
        device_uti720E.port_record = 9528;

        // Display name "UTi720E", id 103001.
        final DeviceBean device_Hthunder = new DeviceBean();
        device_Hthunder.id = 103001;
        device_Hthunder.type = 103001;
        device_Hthunder.value = 103001 + "";
        device_Hthunder.name = "UTi720E";
        device_Hthunder.address = "192.168.16.10";
        device_Hthunder.port_live = 9527;
        device_Hthunder.port_record = 9528;

        final DeviceBean device_UTI740H = new DeviceBean();
        device_UTI740H.id = 102001;
        device_UTI740H.type = 102001;
        device_UTI740H.value = 102001 + "";
        device_UTI740H.name = "UTi740H";
        device_UTI740H.address = "192.168.17.10";
        device_UTI740H.port_live = 9528;
        device_UTI740H.port_record = 9528;

        // 不加入列表
        final DeviceBean device_H16T = new DeviceBean();
        // Its address is the same as id 103's; since it never enters the list, a lookup on the
        // 192.168.11 subnet returns 103.
        device_H16T.id = 103002;
        device_H16T.type = 103002;
        device_H16T.value = 103002 + "";
        device_H16T.name = "H16T";
        device_H16T.address = "192.168.11.10";
        device_H16T.port_live = 9527;
        device_H16T.port_record = 9528;

        final DeviceBean device_UTI730V = new DeviceBean();
        device_UTI730V.id = 106001;
        device_UTI730V.type = 106001;
        device_UTI730V.value = 106001 + "";
        device_UTI730V.name = "UTi730V";
        device_UTI730V.address = "192.168.24.10";
        device_UTI730V.port_live = 9527;
        device_UTI730V.port_record = 9528;

        final DeviceBean device_UTI720V = new DeviceBean();
        device_UTI720V.id = 107001;
        device_UTI720V.type = 107001;
        device_UTI720V.value = 107001 + "";
        device_UTI720V.name = "UTi720V";
        device_UTI720V.address = "192.168.23.10";
        device_UTI720V.port_live = 9527;
        device_UTI720V.port_record = 9528;

        final DeviceBean device_UTI720T = new DeviceBean();
        device_UTI720T.id = 109001;
        device_UTI720T.type = 109001;
        device_UTI720T.value = 109001 + "";
        device_UTI720T.name = "UTi720T";
        device_UTI720T.address = "192.168.28.10";
        device_UTI720T.port_live = 9527;
        device_UTI720T.port_record = 9528;

        final DeviceBean device_UTI716B = new DeviceBean();
        device_UTI716B.id = 111001;
        device_UTI716B.type = 111001;
        device_UTI716B.value = 111001 + "";
        device_UTI716B.name = "UTi716B";
        device_UTI716B.address = "192.168.31.10";
        device_UTI716B.port_live = 9528;
        device_UTI716B.port_record = 9528;

        final DeviceBean device_UTI720B = new DeviceBean();
        device_UTI720B.id = 112001;
        device_UTI720B.type = 112001;
        device_UTI720B.value = 112001 + "";
        device_UTI720B.name = "UTi720B";
        device_UTI720B.address = "192.168.30.10";
        device_UTI720B.port_live = 9528;
        device_UTI720B.port_record = 9528;

        // Every address in this list has a distinct first three octets, so the IP filter matches
        // at most one entry. The insertion order is also the order of the full list returned.
        List<DeviceBean> cacheList = new ArrayList<>();


        cacheList.add(device_101);
        cacheList.add(device_103);
        cacheList.add(device_102);
        cacheList.add(device_104);
        cacheList.add(device_105);
        cacheList.add(device_106);
        cacheList.add(device_107);
        cacheList.add(device_108);
        cacheList.add(device_109);
        cacheList.add(device_110);
        cacheList.add(device_111);
        cacheList.add(device_112);
        cacheList.add(device_uti720E);
        cacheList.add(device_Hthunder);
        cacheList.add(device_UTI740H);
        cacheList.add(device_UTI730V);
        cacheList.add(device_UTI720V);
        cacheList.add(device_UTI720T);
        cacheList.add(device_UTI716B);
        cacheList.add(device_UTI720B);


//按IP过滤
        if (!TextUtils.isEmpty(ip)) {
            List<DeviceBean> cacheList2 = new ArrayList<>();
            for (DeviceBean devicebean : cacheList) {
                boolean resultIP = checkIp(devicebean.address, ip);
                if (resultIP) {
                    devicebean.address = System.getProperty("device.host", devicebean.address);
                    cacheList2.add(devicebean);
                    // Returns as soon as the first match is found, so the result always has
                    // exactly one element when a match exists.
                    return cacheList2;
                }
            }
        }
        for (DeviceBean b : cacheList) b.address = System.getProperty("device.host", b.address);
        return cacheList;
    }

    // 比较两个IP的前三段是否相同
    private static boolean checkIp(String origin, String defIP) {
        try {
            String[] ipOrigin = origin.split("\\.");
            String[] ipdef = defIP.split("\\.");

            String originPart = ipOrigin[0] + ipOrigin[1] + ipOrigin[2];
            String defPart = ipdef[0] + ipdef[1] + ipdef[2];

            return originPart.equals(defPart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 国内产品
     *
     * @param type
     * @return
     */
    public static boolean checkType_china(int type) {
        // Covers all twelve three-digit ids in the catalog, 101 to 112.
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
     * 国外产品
     *
     * @param type
     * @return
     */
    public static boolean checkType_foreign(int type) {
        // Covers the six-digit ids in the returned list; 103002, which is built but never listed,
        // is not included.
        return type == 102001
                || type == 106001
                || type == 107001
                || type == 109001
                || type == 101001
                || type == 103001

                || type == 111001
                || type == 112001;
    }


    /**
     * 4E
     *
     * @param type
     * @return
     */
    public static boolean checkType_foreign_4E(int type) {
        // A subset of checkType_foreign: only ids 101001 and 103001 return true.
        return type == 101001
                || type == 103001;
    }
}
