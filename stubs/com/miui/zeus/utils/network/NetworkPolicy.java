/*
 * Stand-in for the ad SDK's network policy (no public artifact): one bit of a flags mask per
 * network type.
 */
package com.miui.zeus.utils.network;

public class NetworkPolicy {
    public static final int WIFI = 1;
    public static final int MN2G = 1 << 1;
    public static final int MN3G = 1 << 2;
    public static final int MN4G = 1 << 3;

    public static boolean allowsWifi(int flags) {
        return (flags & WIFI) != 0;
    }

    public static boolean allows2G(int flags) {
        return (flags & MN2G) != 0;
    }

    public static boolean allows3G(int flags) {
        return (flags & MN3G) != 0;
    }

    public static boolean allows4G(int flags) {
        return (flags & MN4G) != 0;
    }
}
