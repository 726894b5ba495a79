/*
 * A lock-guarded queue of int pairs. post appends from any thread, and update drains the queue,
 * taking each pair under the lock but calling StageFlow outside it. A handler may therefore post
 * again without blocking, and its message is handled in the same pass.
 */
package app.flow;

import com.badlogic.gdx.utils.IntArray;

/**
 * Brings payment, ad and redeem results from the Android threads to the GL thread. The host
 * posts a message from any thread; update, run every frame as StageFlow's "messageUpdate"
 * effect, hands each message to StageFlow in the order posted.
 */
public class MessageHandler implements StageManager.TimedEffect {
    // The payment succeeded: StageFlow.handleNextEvent.
    public static final int PAID = 0;
    // The billing service answered unpaid: StageFlow.handleFailureEvent.
    public static final int FAILED = 1;
    // No payment could be started: StageFlow.handleCancelEvent.
    public static final int CANCELLED = 2;
    // Grant the goods of event arg without any UI: StageFlow.applyEvent(arg).
    public static final int APPLY = 3;

    // Pairs of (what, arg).
    private static final IntArray messages = new IntArray();

    public static void post(int what, int arg) {
        synchronized (messages) {
            // Both values are added under one lock, so a pair is never split between threads.
            messages.add(what);
            messages.add(arg);
        }
    }

    @Override
    public boolean update(float dt) {
        while (true) {
            int what;
            int arg;
            synchronized (messages) {
                if (messages.size == 0) {
                    // Stays registered.
                    return false;
                }
                // Removing index 0 twice keeps post order: the first call takes what, and the
                // second takes arg, which has moved to index 0.
                what = messages.removeIndex(0);
                arg = messages.removeIndex(0);
            }
            // Unknown what values are dropped, and arg is read only for APPLY.
            switch (what) {
                case PAID:
                    StageFlow.handleNextEvent();
                    break;
                case FAILED:
                    StageFlow.handleFailureEvent();
                    break;
                case CANCELLED:
                    StageFlow.handleCancelEvent();
                    break;
                case APPLY:
                    StageFlow.applyEvent(arg);
                    break;
            }
        }
    }
}
