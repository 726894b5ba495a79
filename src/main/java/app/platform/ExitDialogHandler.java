package app.platform;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.thunder.er.Thunder;

/**
 * Shows the exit confirmation dialog on 1111 and restarts the timer on 1008611.
 */
public final class ExitDialogHandler extends Handler {
    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if (1111 == what) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Thunder.instance2);
            builder.setMessage("确定退出游戏?").setCancelable(false)
                    .setPositiveButton("确定", new ExitConfirmListener(this))
                    .setNegativeButton("取消", new CancelDialogListener(this)).show();
        } else if (what == 1008611) {
            Thunder.restartTimer();
        }

    }
}
