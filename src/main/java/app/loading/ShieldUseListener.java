/*
 * Shield button on PlaneStrengthen. Once stage 12 is cleared, it opens the purchase dialog for the
 * selected slot with a second argument of 1. The shield sound plays even when the stage is not
 * cleared; in that case nothing else happens and super.clicked is skipped. The button is gray
 * while pressed and white on release.
 */
package app.loading;

import app.flow.SoundManager;
import app.game2.GameState;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ShieldUseListener extends ClickListener {
    public final PlaneStrengthen screen;
    public final Button button;

    public ShieldUseListener(PlaneStrengthen screen, Button button) {
        this.screen = screen;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundManager.playSound("shield.ogg");
        if (!GameState.isStageCleared(12)) {
            return;
        }
        screen.showPurchaseDialog(PlaneStrengthen.selectedIndex, 1);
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
