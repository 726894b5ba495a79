/*
 * Builds a URL-encoded name=value string joined by '&' from a pair list.
 */
package com.miui.zeus.utils.network;

import com.miui.zeus.log.LogUtils;
import com.miui.zeus.utils.http.NameValuePair;

import java.net.URLEncoder;
import java.util.List;

public class ParamsEncoder {
    public static final String TAG = "URLEncodeUtils";
    
    /**
     * Pairs with a null value are skipped. A null list, or one whose values are all null, gives an
     * empty string, and an encoding failure on any pair returns null. For example, [(a, "x y"),
     * (b, null)] gives "a=x+y".
     */
    public static String encodeParams(List<NameValuePair> params) {
        StringBuffer paramBuilder = new StringBuffer();
        if (params != null) {
            for (NameValuePair pair : params) {
                try {
                    if (pair.getValue() == null) continue;
                    paramBuilder.append(URLEncoder.encode(pair.getName(), "UTF-8"));
                    paramBuilder.append("=");
                    paramBuilder.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                    paramBuilder.append("&");
                } catch (Exception ex) {
                    LogUtils.logMessage(TAG, "Failed to convert from param list to string: " + ex.toString());
                    LogUtils.logMessage(TAG, "pair: " + pair.toString());
                    return null;
                }
            }
        }
        // Removes the '&' left after the last appended pair.
        if (paramBuilder.length() > 0) {
            paramBuilder.deleteCharAt(paramBuilder.length() - 1);
        }
        return paramBuilder.toString();
    }
}
