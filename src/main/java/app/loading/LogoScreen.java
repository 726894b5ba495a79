/*
 * Shows the title screen that comes before MainMenu. show loads the menu atlases into MainMenu's
 * static fields, computes the player's rank, sets mute state and menu music, then builds a
 * full-screen touch layer and the animated logo through buildMenu. A tap on the layer reaches
 * MainMenu through MenuStartListener. dispose clears the ui layer but leaves the MainMenu atlases
 * loaded.
 */
package app.loading;

import app.animation.action.DelegateAction;
import app.flow.Assets;
import app.flow.BaseScreen;
import app.flow.Layer;
import app.flow.PausableGroup;
import app.flow.SoundManager;
import app.flow.StageManager;
import app.game.GameApp;
import app.game2.GameState;
import app.game2.PopupManager;
import app.scene.GameStage;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import ui.particle.EffectBuilder;
import ui.particle.ParticleGroup;

public class LogoScreen extends BaseScreen {
    /**
     * Holds the background and carries MenuStartListener; it is created in show before buildMenu
     * runs.
     */
    public PausableGroup touchLayer;
    /**
     * Holds the logo images; buildMenu places it at (25, 27) and adds it to the ui layer after the
     * effect layer.
     */
    public PausableGroup root;
    /**
     * Alias of MainMenu.logoAtlas, set in show; buildMenu reads the logo regions from it.
     */
    public TextureAtlas menuAtlas;
    public TextureAtlas payAtlas;

    @Override
    public void show() {
        MainMenu.mainAtlas = Assets.getAtlas("ui/ui_public.pack");
        MainMenu.supplyAtlas = Assets.getAtlas("ui/supply.pack");
        MainMenu.buttonAtlas = Assets.getAtlas("ui/new_ui.pack");
        MainMenu.logoAtlas = Assets.getAtlas("ui/menu.pack");
        menuAtlas=MainMenu.logoAtlas;
        MainMenu.titleAtlas = Assets.getAtlas("ui/menu_bg.pack");
        MainMenu.liveAtlas = Assets.getAtlas("ui/magic_plane.pack");

        // The player's rank is worked out from total damage and stored as the game id and
        // RankUpScreen.shownRank before any ranking screen opens.
        GameState.setGameId(RankScreen.rankIndexForScore());
        RankUpScreen.shownRank = GameState.getGameId();
        PopupManager.initAchievementNotice();
        // One platform flag drives music mute, sound mute and GameState.muted together. When
        // isEnabled() is false, all three are on.
        SoundManager.setMusicMuted(!GameApp.platform.isEnabled());
        SoundManager.setSoundsMuted(!GameApp.platform.isEnabled());
        GameState.setMuted(!GameApp.platform.isEnabled());
        SoundManager.playMusic("bgm_menu.ogg");
        SoundManager.resumeMusic();

            // Stretches the background to the 480-wide layout and the scaled screen height.
            Actor bgActor = new Image(MainMenu.titleAtlas.findRegion("001"));
            bgActor.setWidth(480);
            bgActor.setHeight(GameApp.scaledHeight);
            StageManager.addToLayer(Layer.ui, bgActor);



            touchLayer = new PausableGroup();
            root = new PausableGroup();
            // Touches hit bgActor and bubble up to touchLayer, whose listener handles them.
            touchLayer.addActor(bgActor);

            touchLayer.addListener(new MenuStartListener(this));
            StageManager.addToLayer(Layer.ui, touchLayer);
            // buildMenu needs root and menuAtlas, both set above.
            buildMenu();


    }

    @Override
    public void update() {

    }

    @Override
    public void dispose() {
        // Only pay.pack may be unloaded here; the atlases stored on MainMenu in show stay loaded.
        StageManager.clearLayer(Layer.ui);
        if(payAtlas != null){
            Assets.unload("ui/pay.pack");
        }

        GameApp.setScreenState(-1);
    }

    public void buildMenu() {
        root.setPosition(25, 27);
        root.setEnabled(false);

        final Actor logoBottomImage = new Image(menuAtlas.findRegion("logo_bottom"));
        logoBottomImage.setScale(0.65F);

        // Starts invisible at y 38; after a 0.7 delay it fades in over 0.1 while moving to (60,
        // 32) over 0.2.
        logoBottomImage.setPosition(0, 38);
        logoBottomImage.setColor(1, 1, 1, 0);
        logoBottomImage.addAction(Actions.sequence(Actions.delay(0.7f),Actions.parallel(Actions.fadeIn(0.1f),Actions.moveTo(60,32,0.2f))));
        root.addActor(logoBottomImage);

        Actor logoStarImage = new Image(menuAtlas.findRegion("logo011"));
        logoStarImage.setPosition(-1, -1);
        logoStarImage.setColor(1, 1, 1, 0);
        // Appears after a 0.5 delay, before the bottom logo at 0.7.
        logoStarImage.addAction(Actions.sequence(Actions.delay(0.5f), Actions.fadeIn(0.1f)));
        root.addActor(logoStarImage);

//=========================================特效=========================================
        EffectBuilder logoParticle = GameStage.loadParticle("ui_logo");
        EffectBuilder logoGlow = GameStage.loadParticle("ui_guangyun");
        // Only the glow is set to loop; the ui_logo effect is left as loaded.
        logoGlow.setLoop(true);
        // The glow's scale action goes on root and the logo's on logoTitle.
        DelegateAction logoScaleActionGlow = PopupManager.scaleAction(logoGlow, 295,120, null, 0);
        DelegateAction logoScaleAction= PopupManager.scaleAction(logoParticle, 240, 400, null, 0);
//=========================================特效=========================================

//=========================================图片=========================================
        Image logoTitle= new Image(menuAtlas.findRegion("logo_title"));
        // Starts left of the screen at x -198 and bounces in to x 80 over 0.5, while the logo
        // sound and scale actions run alongside on the same actor.
        logoTitle.setPosition(-198, 38);
        logoTitle.setScale(0.65f);
        logoTitle.addAction(Actions.moveTo(80, 38, 0.5f, Interpolation.bounceOut));
        logoTitle.addAction(PopupManager.playSoundAction("logo.ogg"));
        logoTitle.addAction(logoScaleAction);
        root.addActor(logoTitle);

        Image logoJJTDTitle= new Image(menuAtlas.findRegion("logo007"));
        // Slides in from the right, x 458 to 198, with the title's 0.5 duration and bounce.
        logoJJTDTitle.setPosition(458, 20);
        logoJJTDTitle.addAction(Actions.moveTo(198, 20, 0.5f, Interpolation.bounceOut));
        root.addActor(logoJJTDTitle);

        Group effectLayer= new Group();

        root.addAction(logoScaleActionGlow);
        // Built at (240, 400) and made continuous; it lives in effectLayer rather than root.
        ParticleGroup specialEffect = GameStage.loadParticle("ui_logo5").build(240, 400);
        specialEffect.setContinuous(true);
        effectLayer.addActor(specialEffect);
//=========================================图片=========================================
        Image touchContinueImage = new Image(MainMenu.buttonAtlas.findRegion("click_continue"));
        // Subtracting half the region width centres the prompt on x 240; y sits 322 above the
        // middle of the scaled height.
        touchContinueImage.setPosition(240 - MainMenu.buttonAtlas.findRegion("click_continue").getRegionWidth() / 2.0F, GameApp.scaledHeight/2f+322);
        // Not touchable, so the prompt never catches taps itself.
        touchContinueImage.setTouchable(Touchable.disabled);
        StageManager.addToLayer(Layer.ui, touchContinueImage);
        StageManager.addToLayer(Layer.ui, effectLayer);
        StageManager.addToLayer(Layer.ui, root);

    }
}
