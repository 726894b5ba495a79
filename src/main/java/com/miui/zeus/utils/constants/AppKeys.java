/*
 * Holds the application key as one shared string constant.
 */
package com.miui.zeus.utils.constants;

public class AppKeys {
    public static final String APP_KEY = "YOUR_APP_KEY";
}
