package app.platform;

import android.app.AlertDialog;

import com.thunder.er.Thunder;

/**
 * Shows a simulated payment confirmation dialog.
 */
public final class PurchaseDialogRunnable implements Runnable {
    public final int itemId;

    public PurchaseDialogRunnable(int itemId) {
        this.itemId = itemId;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Thunder.instance2);
        builder.setCancelable(false).setTitle("模拟支付").setMessage("是否确定购买?")
                .setPositiveButton("确定", new PurchaseSuccessListener(this))
                .setNegativeButton("取消", new PurchaseFailListener(this)).create().show();
    }
}
