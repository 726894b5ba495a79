/*
 * Holds the game's global settings as mutable static fields and derives a display mode and scale
 * from the billing state. updateDisplayScale reads Thunder.getPayType() and the PrefsStore paid
 * flag, picks a QualityLevel, then maps that level to displayScale. Code that reads displayMode or
 * displayScale gets values from the last call, or DEFAULT and 1.0 if it was never called.
 */
package app.config;

import app.config2.PrefsStore;

import com.thunder.er.Thunder;

public class AppConfig {
    public static Channel channel = Channel.VER_JIAUPAY10;
    public static boolean debugFlag = false;
    public static boolean musicEnabled = false;
    public static boolean paused = false;
    public static boolean debugMode = false;
    public static boolean soundEnabled = true;
    public static QualityLevel displayMode = QualityLevel.DEFAULT;
    public static float displayScale = 1.0F;

    /**
     * Pay types 1, 6 and 7, or a stored paid flag, give DEFAULT and scale 1.0. Any other case,
     * such as pay type 3 with no paid flag, gives NV02 and scale 0.1.
     */
    public static void updateDisplayScale() {
        int payType = Thunder.getPayType();
        if (payType == 1
                || payType == 7
                || PrefsStore.getInstance().isPaid()
                || payType == 6) {
            displayMode = QualityLevel.DEFAULT;
        } else {
            displayMode = QualityLevel.NV02;
        }
        // The switch covers all six levels, but the branch above only ever sets DEFAULT or NV02,
        // so displayScale ends up as either 1.0 or 0.1 here.
        switch (displayMode) {
            case DV00:
            case DEFAULT:
                displayScale = 1.0F;
                break;
            case DV01:
            case DV02:
                displayScale = 0.6F;
                break;
            case NV01:
            case NV02:
                displayScale = 0.1F;
                break;
        }
    }

    public static enum Channel {
        VER_SKYMOBI_ZHIYIFU,
        VER_SKYMOBI_DAIJI,
        VER_YIJIE,
        VER_LETU,
        VER_LETU_OUXIN,
        VER_YUANLANG,
        VER_MMBILLING,
        VER_DNPAY,
        VER_JIAUPAY10,
        VER_TELECOM,
        VER_CMGC,
        VER_UNIPAY,
        VER_DEMO;

        private Channel() {}
    }

    public static enum QualityLevel {
        DV00,
        DEFAULT,
        DV01,
        DV02,
        NV01,
        NV02;

        private QualityLevel() {}
    }
}
