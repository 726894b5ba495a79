/*
 * Both methods only queue a message for the GL thread and return at once, so the payment result is
 * acted on in a later frame.
 */
package app.callback;

import app.flow.MessageHandler;

/**
 * Hands the result of a payment (code = pay index, see ThunderRunnable) to the game, which
 * handles it on the GL thread (MessageHandler).
 */
public class CodeDispatcher {
    /**
     * The payment was made: the pending event's goods are granted.
     */
    public static void dispatch(int code) {
        // The PAID handler does not read code.
        MessageHandler.post(MessageHandler.PAID, code);
    }

    /**
     * The payment was not made: the pending event's panels and flags are reset.
     */
    public static void refresh(int code) {
        MessageHandler.post(MessageHandler.FAILED, code);
    }
}
