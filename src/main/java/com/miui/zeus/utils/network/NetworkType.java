/*
 * Lists the connection kinds that NetworkUtils.toNetworkType maps a connection to.
 */
package com.miui.zeus.utils.network;

public enum NetworkType {
    NONE,
    MN2G,
    MN3G,
    MN4G,
    WIFI
}
