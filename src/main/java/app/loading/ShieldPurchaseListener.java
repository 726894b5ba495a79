/*
 * Buys an upgrade for the slot selected on PlaneStrengthen. If GameState.getCoins() is below
 * index, the purchase is refused and the player is sent to a purchase dialog or a StageFlow event.
 * Otherwise the selected slot is upgraded, slot 4 also raises the level with a toast, the record
 * is saved and the info panel refreshes. The button is gray on press and white on release.
 */
package app.loading;

import app.config.AppConfig;
import app.flow.RecordStore;
import app.flow.SoundManager;
import app.flow.StageFlow;
import app.game2.GameState;
import app.game2.PopupManager;
import app.game2.StrRes;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ShieldPurchaseListener extends ClickListener {
    public final PlaneStrengthen screen;
    public final int index;
    public final Button button;

    public ShieldPurchaseListener(PlaneStrengthen screen, int index, Button button) {
        this.screen = screen;
        this.index = index;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundManager.playSound("shield.ogg");
        // index is the coin threshold. With 30 coins, an index of 40 is refused and an index of 30
        // proceeds. A refusal returns before super.clicked.
        if (GameState.getCoins() < index) {
            if (AppConfig.soundEnabled) {
                screen.showPurchaseDialog(PlaneStrengthen.selectedIndex, 0);
            } else {
                StageFlow.requestEvent(14);
            }
            return;
        }
        screen.upgradeSelected(PlaneStrengthen.selectedIndex);
        if (PlaneStrengthen.selectedIndex == 4) {
            GameState.incrementLevel();
            PopupManager.showToast(StrRes.getShield1.get());
        }
        // The spent gems and the new level are kept in the save record.
        RecordStore.save(0, null);
        screen.refreshInfo();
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
