package app.platform;

import app.callback.CodeDispatcher;

/**
 * Calls CodeDispatcher.dispatch with the stored code.
 */
public final class DispatchCodeRunnable implements Runnable {
    public final int code;

    public DispatchCodeRunnable(int code) {
        this.code = code;
    }

    @Override
    public void run() {
        CodeDispatcher.dispatch(code);
    }
}
