/*
 * Returns a new, empty WifiNetworkSpecifier.Builder on each call.
 */
package com.mitezo.common.util;

import android.net.wifi.WifiNetworkSpecifier;

public final class WifiSpecifierBuilderFactory {
    public static WifiNetworkSpecifier.Builder newBuilder() {
        return new WifiNetworkSpecifier.Builder();
    }
}
