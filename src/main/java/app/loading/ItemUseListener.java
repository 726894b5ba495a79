/*
 * Use button of a PlaneStrengthen item dialog, with the same steps as ItemDismissListener. It
 * plays the shield sound, removes dialogGroup and maskLayer, and requests a StageFlow event picked
 * by index. Press feedback is gray on touchDown and white on touchUp.
 */
package app.loading;

import app.flow.Layer;
import app.flow.SoundManager;
import app.flow.StageFlow;
import app.flow.StageManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ItemUseListener extends ClickListener {
    public final PlaneStrengthen screen;
    public final int index;
    public final Button button;

    public ItemUseListener(PlaneStrengthen screen, int index, Button button) {
        this.screen = screen;
        this.index = index;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundManager.playSound("shield.ogg");
        screen.dialogGroup.remove();
        screen.maskLayer.setVisible(false);
        StageManager.removeFromLayer(Layer.ui, screen.maskLayer);
        // Index 0 requests event 5, index 1 requests 6 and index 3 requests 14. Any other index
        // just closes the dialog, and at most one branch can run.
        if (index == 0) {
            StageFlow.requestEvent(5);
        }
        if (index == 3) {
            StageFlow.requestEvent(14);
        }
        if (index == 1) {
            StageFlow.requestEvent(6);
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
