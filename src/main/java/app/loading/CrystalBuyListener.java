/*
 * Handles the crystal button on PlaneStrengthen. It plays the crystal sound, then either opens the
 * in-screen purchase dialog or raises a flow event, depending on AppConfig.soundEnabled. The
 * button turns gray while pressed and white again on release.
 */
package app.loading;

import app.config.AppConfig;
import app.flow.SoundManager;
import app.flow.StageFlow;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class CrystalBuyListener extends ClickListener {
    public final PlaneStrengthen screen;
    public final Button button;

    public CrystalBuyListener(PlaneStrengthen screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundManager.playSound("crystal.ogg");
        // When AppConfig.soundEnabled is true this calls showPurchaseDialog(0, 0). Otherwise it
        // requests StageFlow event 5, which is the same event that ItemUseListener and
        // ItemDismissListener send for index 0.
        if (AppConfig.soundEnabled) {
            screen.showPurchaseDialog(0, 0);
        } else {
            StageFlow.requestEvent(5);
        }
        super.clicked(event, x, y);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button1) {
        this.button.setColor(Color.GRAY);
        return super.touchDown(event, x, y, pointer, button1);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button1) {
        this.button.setColor(Color.WHITE);
        super.touchUp(event, x, y, pointer, button1);
    }
}
