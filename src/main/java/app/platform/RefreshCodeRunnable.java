package app.platform;

import app.callback.CodeDispatcher;

/**
 * Calls CodeDispatcher.refresh with the stored code.
 */
public final class RefreshCodeRunnable implements Runnable {
    public final int code;

    public RefreshCodeRunnable(int code) {
        this.code = code;
    }

    @Override
    public void run() {
        CodeDispatcher.refresh(code);
    }
}
