/*
 * Global switches read by the billing flow and changeable at run time; neither starting value
 * selects its special mode.
 */
package app.common;

/**
 * Settings of the billing shell: priceDialogMode "2" shows the price dialog before a payment
 * (DelayedOpenRunnable), and pointsMode 2 starts the points thread (PayResultHandler).
 */
public class GameConfig {
    public static String priceDialogMode = "0";
    public static int pointsMode = 0;
}
