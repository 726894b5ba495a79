package app.platform;

import android.content.DialogInterface;

import com.thunder.er.Thunder;

/**
 * Dialog listener that handles successful purchases.
 */
public class PurchaseSuccessListener implements DialogInterface.OnClickListener {
    public final PurchaseDialogRunnable task;

    public PurchaseSuccessListener(PurchaseDialogRunnable task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Thunder.postAfterPayCallback(this.task.itemId);
        Thunder.instance2.showToastOnUi("获取成功！");
    }
}
