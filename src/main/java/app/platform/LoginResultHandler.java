package app.platform;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.thunder.er.Thunder;

/**
 * Passes the errcode of a result message to Thunder.onPayCallback.
 */
public class LoginResultHandler extends Handler {
    public final Thunder activity;

    public LoginResultHandler(Thunder activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 100) {
            Bundle data = message.getData();
            int status = data.getInt("errcode");
            String extra = data.getString("extdata");
            if (status == 4000) {
                this.activity.onPayCallback(true);
            } else {
                this.activity.onPayCallback(false);
            }

            System.out.println("qpa:" + status);
        } else if (message.what == 200) {
            Bundle data = message.getData();
            int status = data.getInt("errcode");
            String extra = data.getString("extdata");
            if (status == 4000) {
                this.activity.onPayCallback(true);
            } else {
                this.activity.onPayCallback(false);
            }

            System.out.println("qpa:" + status);
        } else {
            Bundle data = message.getData();
            int status = data.getInt("errcode");
            String extra = data.getString("extdata");
            if (status == 4000) {
                this.activity.onPayCallback(true);
            } else {
                this.activity.onPayCallback(false);
            }

            System.out.println("qpa:" + status);
        }

    }
}
