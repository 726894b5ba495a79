/*
 * Close button of a PlaneStrengthen dialog, with the same steps as CloseItemListener. On click it
 * plays the back sound, removes dialogGroup, hides maskLayer and takes it off the ui layer. When
 * kind is 3 it then opens showPurchaseDialog(level, 0). The button is gray while held and white
 * after release.
 */
package app.loading;

import app.flow.Layer;
import app.flow.SoundManager;
import app.flow.StageManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ItemCloseListener extends ClickListener {
    public final PlaneStrengthen screen;
    public final int kind;
    public final int level;
    public final Button button;

    public ItemCloseListener(PlaneStrengthen screen, int kind, int level, Button button) {
        this.screen = screen;
        this.kind = kind;
        this.level = level;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundManager.playSound("back.ogg");
        screen.dialogGroup.remove();
        screen.maskLayer.setVisible(false);
        StageManager.removeFromLayer(Layer.ui, screen.maskLayer);
        // kind 3 reopens a purchase dialog for level only after the current dialog and mask are
        // removed. Every other kind simply closes.
        if (kind == 3) {
            screen.showPurchaseDialog(level, 0);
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
