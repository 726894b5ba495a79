package app.platform;

import android.content.DialogInterface;

import com.thunder.er.Thunder;

/**
 * Dialog listener that handles failed purchases.
 */
public class PurchaseFailListener implements DialogInterface.OnClickListener {
    public final PurchaseDialogRunnable task;

    public PurchaseFailListener(PurchaseDialogRunnable task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Thunder.postBillingCallback(this.task.itemId);
        Thunder.instance2.showToastOnUi("获取失败！");
    }
}
