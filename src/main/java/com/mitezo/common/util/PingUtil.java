/*
 * Checks whether a host answers, using InetAddress.isReachable. pingAddress resolves a host name
 * and waits up to 500 ms. pingAddress_Socket does the same after resolving through
 * InetSocketAddress and prints the addresses. main runs a 5000 ms check against the local loopback
 * address.
 */
package com.mitezo.common.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class PingUtil {

    public static void main(String[] args) {
        try {
            String host = "127.0.0.1"; // 要ping的主机名或IP地址
            InetAddress address = InetAddress.getByName(host);

            System.out.println("正在Ping：" + host);
            System.out.println("IP地址：" + address.getHostAddress());
            System.out.println("主机名：" + address.getHostName());

            if (address.isReachable(5000)) {
                System.out.println("Ping成功！");
            } else {
                System.out.println("Ping失败！");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static boolean pingAddress(String host) {
        boolean isOk = false;

        try {
            // A failed lookup throws UnknownHostException, which is an IOException, so it also
            // returns false.
            InetAddress address = InetAddress.getByName(host);

            if (address.isReachable(500)) {
                isOk = true;
            } else {
                isOk = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            isOk = false;
        }

        return isOk;
    }

    public static boolean pingAddress_Socket(String host,int nPort) {
        boolean isOk = false;

        try {

            // The constructor resolves the name at once, and an unresolved host leaves getAddress
            // null. nPort plays no part in the reachability test, but a port outside 0 to 65535
            // makes the constructor throw IllegalArgumentException, which the catch does not
            // cover.
            InetAddress address = new InetSocketAddress(host,nPort).getAddress();
            if (address == null) {
                return false;
            }

            System.out.println("正在Ping：" + host);
            System.out.println("IP地址：" + address.getHostAddress());
            // getHostName may do a reverse lookup, which can delay the reachability check that
            // follows.
            System.out.println("主机名：" + address.getHostName());

            if (address.isReachable(500)) {
                System.out.println("Ping成功！");
                isOk = true;
            } else {
                System.out.println("Ping失败！");
                isOk = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            isOk = false;
        }

        return isOk;
    }

}
