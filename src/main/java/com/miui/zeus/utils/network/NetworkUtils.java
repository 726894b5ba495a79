/*
 * Classifies the device's active connection and answers network questions for callers.
 * getNetworkType2 asks ConnectivityManager whether a network is up and metered. It returns 0 when
 * nothing is connected, -1 for an unmetered network, or the TelephonyManager radio type for a
 * metered one. toNetworkType buckets that int into a NetworkType, and getNetworkEnum chains the
 * two, so each type-based helper does a fresh lookup on every call. isAllowedForNetwork checks the
 * resulting type against caller flags through NetworkPolicy, while getLocalIp and getMccMnc are
 * separate lookups that log failures and return null.
 */
package com.miui.zeus.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.miui.zeus.log.LogUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public final class NetworkUtils {
    /**
     * 0 is what getNetworkType2 returns with no connection; toNetworkType has no case for it, so
     * it becomes NONE.
     */
    public static final int NETWORK_NONE = 0;
    /**
     * getNetworkType2 returns this for an unmetered network, and toNetworkType reads it as WIFI.
     */
    public static final int NETWORK_UNKNOWN = -1;
    public static String TAG = "NetworkUtils";
    public static final int CONNECT_TIMEOUT = 5000;
    public static final int READ_TIMEOUT = 20000;
    public static final int RETRY_COUNT = 5;
    
    /**
     * True only when the metered radio type is LTE, the single value toNetworkType maps to MN4G.
     */
    public static boolean isNetwork4G(Context context)
    {
        NetworkType type = getNetworkEnum(context);
        return NetworkType.MN4G.equals(type);
    }

    public static boolean isNetworkReady(Context context) {
        // The detected type is not inspected; this always reports ready.
        getNetworkEnum(context);
        return true;
    }
    
    /**
     * On API 16 and later any connected, unmetered network yields -1 and so counts as WIFI here,
     * whatever its transport.
     */
    public static boolean isWifi(Context context) {
        NetworkType type = getNetworkEnum(context);
        return NetworkType.WIFI.equals(type);
    }
    
    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order and skips IPv6
     * addresses. It returns null when there is no such address or when enumeration throws.
     */
    public static String getLocalIp() {      
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        if (addr instanceof Inet4Address) {
                            return addr.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            LogUtils.logException(TAG, "Get local IP exception", ex);
        }
        return null;
    }
    
    public static String getNetworkTypeName(Context context) {
        return getNetworkEnum(context).name();
    }
    
    /**
     * The first five characters of the subscriber ID are the 3-digit MCC and a 2-digit MNC. An
     * empty or shorter ID, or any exception such as a missing phone-state permission, yields null.
     */
    public static String getMccMnc(Context context) {
        String mccMnc = null;
        try {
            TelephonyManager phone = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            final String simOperator = phone.getSubscriberId();
            if (!TextUtils.isEmpty(simOperator) && simOperator.length() >= 5) {
                mccMnc = simOperator.substring(0, 5);
            }
        } catch (Exception ex) {
            LogUtils.logException(TAG, "Get MCC/MNC exception", ex);
        }
        return mccMnc;
    }
    
    /**
     * Result encoding: 0 for no active network, a network that is neither connected nor
     * connecting, or any exception; -1 for unmetered; otherwise the raw
     * TelephonyManager.getNetworkType() value.
     */
    public static int getNetworkType2(Context context) {
        try {
            // "connectivity" and "phone" below are the values of Context.CONNECTIVITY_SERVICE and
            // Context.TELEPHONY_SERVICE.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if ((networkInfo == null) || (!networkInfo.isConnectedOrConnecting())) {
                return 0;
            }
            boolean isMetered = false;
            // isActiveNetworkMetered exists only from API 16. Older releases treat every type
            // other than 1 (ConnectivityManager.TYPE_WIFI) as metered.
            if (Build.VERSION.SDK_INT >= 16) {
                isMetered = connectivityManager.isActiveNetworkMetered();
            } else {
                isMetered = networkInfo.getType() == 1 ? false : true;
            }
            if (isMetered) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService("phone");
                // For a metered network the radio generation is read from telephony; for example,
                // LTE returns 13, which toNetworkType maps to MN4G.
                int type = manager.getNetworkType();
                return type;
            }
            return -1;
        } catch (Exception ex) {
            LogUtils.logException(TAG, "get net type exception", ex);
        } 
        return 0;
    }
    
    public static NetworkType getNetworkEnum(Context context) {
        return toNetworkType(getNetworkType2(context));
    }
    
    /**
     * Dispatches on the current type to the matching NetworkPolicy check of flags; with no
     * connection it returns false without looking at the flags.
     */
    public static boolean isAllowedForNetwork(Context context, int flags)
    {
        NetworkType type = getNetworkEnum(context);
        if (type == NetworkType.NONE) {
            return false;
        }
        if (type == NetworkType.WIFI) {
            return NetworkPolicy.allowsWifi(flags);
        }
        if (type == NetworkType.MN2G) {
            return NetworkPolicy.allows2G(flags);
        }
        if (type == NetworkType.MN3G) {
            return NetworkPolicy.allows3G(flags);
        }
        if (type == NetworkType.MN4G) {
            return NetworkPolicy.allows4G(flags);
        }
        return false;
    }

    /**
     * Buckets radio types by generation. 0, which is both "no connection" and
     * NETWORK_TYPE_UNKNOWN, and any value not listed fall through to NONE.
     */
    public static NetworkType toNetworkType(int type) {
        switch (type) {
            case NETWORK_UNKNOWN:
                return NetworkType.WIFI;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType.MN2G;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkType.MN3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType.MN4G;
        }
        return NetworkType.NONE;
    }
}
