/*
 * Shows a two-page story: loadAssets takes both atlases and creates the pages, then buildPages
 * fills each page with an image, animated text lines and a particle effect, and stacks them with a
 * toggle button on the ui layer. The second page starts hidden and transparent;
 * PanelToggleListener fades it in on the first click and leaves for PlaneSelectScreen2 on the
 * next. dispose clears the layer and unloads the same two atlases.
 */
package app.loading;

import app.flow.Assets;
import app.flow.BaseScreen;
import app.flow.ButtonFactory;
import app.flow.Layer;
import app.flow.PausableGroup;
import app.flow.StageManager;
import app.game.GameApp;
import app.game2.PopupManager;
import app.game2.StrRes;
import app.scene.GameStage;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class StoryScreen extends BaseScreen
{

    public TextureAtlas buttonAtlas;
    public PausableGroup secondPage;
    public TextureAtlas cgAtlas;
    public PausableGroup firstPage;

    public StoryScreen()
    {
    }

    @Override
    public void show()
    {
        // loadAssets must come first because buildPages fills the page groups it creates.
        loadAssets();
        buildPages();
        MainMenu.active = false;
    }

    @Override
    public void dispose()
    {
        StageManager.clearLayer(Layer.ui);
        Assets.unload("ui/cg.pack");
        Assets.unload("ui/cgbutton.pack");
        GameApp.setScreenState(-1);
    }

    public void buildPages()
    {
        Button switchButton = ButtonFactory.createButton(new TextureRegion[]{
            buttonAtlas.findRegion("skin")
        });
        // Right-aligned with a 10 px margin on the 480-wide screen and 60 below the top: a
        // 100-wide button lands at x 370.
        switchButton.setPosition(480.0F - (switchButton.getWidth() + 10F),
                GameApp.scaledHeight - 60);
        switchButton.addListener(new PanelToggleListener(this, switchButton));
        Image firstPageImage = new Image(cgAtlas.findRegion("1"));
        firstPage.addActor(firstPageImage);

        // The particle is centered on the screen, at x 240 and half the scaled height.
        GameStage.loadParticle("ui_ruqin").build(firstPage, 480 / 2, GameApp.scaledHeight / 2);

        Image secondPageImage = new Image(cgAtlas.findRegion("0"));

        // Each newline in the story string becomes its own animated label in the page.
        PopupManager.animateLabels(StrRes.cg1.get().
                split("\n"), Color.WHITE, 0.1f, firstPage, 20, GameApp.scaledHeight - 200, 40, 1f);

        secondPage.addActor(secondPageImage);

        PopupManager.animateLabels(StrRes.cg2.get().
                split("\n"), Color.BLACK, 0.1f, secondPage, 20, GameApp.scaledHeight - 180, 40, 1f);
        GameStage.loadParticle("ui_fanji").build(secondPage, 480 / 2, GameApp.scaledHeight / 2);
        // Hidden at alpha 0, so the toggle's visibility check treats the first click as the page
        // turn and its fade-in starts from transparent.
        secondPage.setVisible(false);
        secondPage.setColor(1.0F, 1.0F, 1.0F, 0.0F);

        // secondPage is added after firstPage and before the button, so it draws over the first
        // page and the button stays on top.
        StageManager.addToLayer(Layer.ui, firstPage);
        StageManager.addToLayer(Layer.ui, secondPage);
        StageManager.addToLayer(Layer.ui, switchButton);
    }

    public void loadAssets()
    {
        cgAtlas = Assets.getAtlas("ui/cg.pack");
        buttonAtlas = Assets.getAtlas("ui/cgbutton.pack");
        secondPage = new PausableGroup();
        // secondPage starts focusable; PanelToggleListener sets it to false when it reveals the
        // page.
        secondPage.setFocusable(true);
        firstPage = new PausableGroup();
    }

    /**
     * Nothing runs per frame; all motion here comes from actions and particles.
     */
    @Override
    public void update()
    {
    }
}
