/*
 * Runs the intro screen's resources and timing: show loads two atlases, builds the particle effect
 * and skip button into the ui layer and resets the timer, update advances the timer each frame,
 * and dispose clears the layer and unloads what show loaded.
 */
package app.loading;

import app.flow.Assets;
import app.flow.BaseScreen;
import app.flow.ButtonFactory;
import app.flow.Layer;
import app.flow.StageManager;
import app.game.GameApp;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import ui.particle.EffectBuilder;

/**
 * Plays the intro particle animation with a skip button on top. It leaves for PlaneSelectScreen
 * when skipped or when accumulated frame delta passes 25.5.
 */
public class CgScreen extends BaseScreen {

    public EffectBuilder cgAnimation;
    public TextureAtlas buttonAtlas;
    public TextureAtlas cgAtlas;
    public float elapsed = 0;

    @Override
    public void show() {
        cgAtlas = Assets.getAtlas("ui/cg.pack");
        buttonAtlas = Assets.getAtlas("ui/cgbutton.pack");

        // buildUi reads buttonAtlas, so both atlases must be loaded before it runs.
        buildUi();
        elapsed = 0;
    }

    @Override
    public void dispose() {
        StageManager.clearLayer(Layer.ui);
        Assets.unload("ui/cg.pack");
        Assets.unload("ui/cgbutton.pack");
        // cgAnimation is only set by buildUi, so the check covers a dispose that comes before
        // show.
        if(cgAnimation != null){
            cgAnimation.dispose();
        }
    }

    @Override
    public void update() {
        elapsed += StageManager.getDeltaTime();
        // Strictly greater: with a delta of 0.5 per call, 51 calls reach exactly 25.5 and do not
        // switch, and the 52nd call does.
        if (elapsed > 25.5f) {
            switchTo(GameApp.createPlaneSelectScreen());
        }
    }

    public void buildUi(){
        Group rootGroup= new Group();
        cgAnimation = new EffectBuilder("uicg/uicg.p", 1, 1);
        rootGroup.addActor(cgAnimation.build(rootGroup, 240, 424));

        Button skipButton=ButtonFactory.createButton(new TextureRegion[]{buttonAtlas.findRegion("skin")});
        // Right-aligns the button 10 units in from the edge of the 480-wide layout and 60 below
        // the scaled height.
        skipButton.setPosition(480f-(skipButton.getWidth()+10),GameApp.scaledHeight-60);
        skipButton.addListener(new CgButtonListener(this,skipButton));
        rootGroup.addActor(skipButton);
        StageManager.addToLayer(Layer.ui,rootGroup);

    }

}
