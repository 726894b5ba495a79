/*
 * Ignores every result whose mode is not 0, and every cancel, whatever its mode.
 */
package app.game.popup;

import app.flow.StageFlow;
import app.loading.LimitPopup;

/**
 * LimitPopup's callback. Confirming the limited offer (mode 0) requests its purchase, event 17;
 * cancelling needs nothing more, since the popup is already hidden.
 */
public class DefaultListener implements LimitPopup.Listener {

  @Override
  public void onResult(int mode) {
    if (mode == 0) {
      StageFlow.requestEvent(17);
    }
  }

  @Override
  public void onCancel(int mode) {
  }
}
