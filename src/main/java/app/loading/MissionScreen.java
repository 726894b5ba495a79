/*
 * Builds and runs the mission result screen. show() reads the current stage, then loadAtlases
 * creates the atlases and groups that animateSlide, buildBottomGroup and buildPanel use. Then,
 * depending on whether stages 6 and 7 are cleared, a tutorial popup may appear. buildPanel pops
 * the panel in and queues a PlaneSpawnCallback, which adds the counting score labels through
 * getPanel. The static instance and autoRestartFlag are shared with other classes. dispose clears
 * the UI layer, unloads two packs and clears instance.
 */
package app.loading;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.animation.action.DelegateAction;
import app.flow.Assets;
import app.flow.BaseScreen;
import app.flow.ButtonFactory;
import app.flow.Layer;
import app.flow.SoundManager;
import app.flow.StageManager;
import app.game.GameApp;
import app.game2.Achievement;
import app.game2.GameState;
import app.game2.PopupManager;
import app.game2.StrRes;
import app.scene.GameStage;
import ui.widget.DigitLabel;

// -------------------------------------------------- 
// 任务评价画面
// -------------------------------------------------- 
public class MissionScreen extends BaseScreen {

    // -------------------------------------------------- 
    // 主面板
    // -------------------------------------------------- 
    public Group missionPanel;

    // -------------------------------------------------- 
    // 关卡编号
    // -------------------------------------------------- 
    public int missionNumber;

    /**
     * The constructor sets this and dispose sets it back to null.
     */
    public static MissionScreen instance;

    /**
     * Holds the flag image. animateSlide places it at the top edge and moves it down 192 units
     * over 0.5 s.
     */
    public Group flagGroup;
    // -------------------------------------------------- 
    // 选机界面图集
    // -------------------------------------------------- 
    public TextureAtlas selectPlaneAtlas;
    /**
     * Supplies the regions "001" to "006" used for the panel backdrop, the score captions and the
     * back buttons.
     */
    public TextureAtlas evaluationAtlas;
    // -------------------------------------------------- 
    // 魔法飞机图集
    // -------------------------------------------------- 
    public TextureAtlas magicPlaneAtlas;

    /**
     * Only buildMenuButton creates this, and show() calls it only in the stage-7 tutorial case, so
     * it stays null otherwise. It goes to MainMenu.showPopup rather than to a layer.
     */
    public Group menuGroup;

    /**
     * Created in loadAtlases and filled in animateSlide. Its images start 168 units below where
     * they end up.
     */
    public Group backgroundGroup;

    /**
     * The bottom row with the home and back buttons. buildBottomGroup gives its end position.
     */
    public Group bottomGroup;



    /**
     * When true, buildPanel waits one more second before adding the score labels and counts them
     * over 1.5 s. PlayButtonListener sets it false.
     */
    public static boolean autoRestartFlag;

    public MissionScreen() {
        instance = this;
    }


    /**
     * Static accessor used by PlaneSpawnCallback. It returns null until buildPanel has run.
     */
    public static Group getPanel(MissionScreen screen) {
        return screen.missionPanel;
    }

    /**
     * Builds the result panel and starts its entrance. The delay postpones both the scale-up and
     * the score labels. It needs selectPlaneAtlas and evaluationAtlas from loadAtlases.
     */
    public void buildPanel(float delay) {
        Group panel = missionPanel = new Group();
        panel.setPosition(25.0F, 250.0F);
        panel.setWidth(433.0F);
        panel.setHeight(248.0F);


        // With the origin at the center, the 0 to 1 scale grows from the middle of the 433 by 248
        // box.
        panel.setOrigin(panel.getWidth() / 2.0F, panel.getHeight() / 2.0F);
        panel.setScale(0.0F);
        // Scale 0 and alpha 0 keep the panel invisible until the actions added at the end run.
        panel.setColor(1.0F, 1.0F, 1.0F, 0.0F);


        TextureRegion panelRegion = selectPlaneAtlas.findRegion("007");
        Actor glow = new Image(panelRegion);

        // This sequence is added to the panel itself, not to glow.
        DelayAction delayAction = Actions.delay(delay);
        ScaleToAction scaleToAction = Actions.scaleTo(1.0F, 1.0F, 0.3F, Interpolation.swingOut);
        SequenceAction seqAction = Actions.sequence(delayAction, scaleToAction);

        glow.setOrigin(glow.getWidth() / 2.0F, glow.getHeight() / 2.0F);
        glow.setPosition(0.0F, 0.0F);
        panel.addActor(glow);

        TextureRegion titleRegion = selectPlaneAtlas.findRegion("019");
        Image titleImg = new Image(titleRegion);
        titleImg.setOrigin(titleImg.getWidth() / 2.0F, titleImg.getHeight() / 2.0F);
        titleImg.setPosition(10.0F, 6.0F);
        panel.addActor(titleImg);


        String text = "Mission " + missionNumber;
        Color color = new Color(0.5450981f, 0.9254902f, 0.9490196f, 1.0f);
        Actor missionLabel = PopupManager.createLabel(text, color, 1.0F);
        // Centered horizontally at x = 216.5 minus half the label width, and placed 110 units
        // below the panel's origin.
        missionLabel.setPosition(panel.getWidth() / 2.0F - missionLabel.getWidth() / 2.0F, -110.0F);
        panel.addActor(missionLabel);


        TextureRegion evalRegion = evaluationAtlas.findRegion("002");
        Image evalImg = new Image(evalRegion);
        evalImg.setPosition(103.0F, -80.0F);
        panel.addActor(evalImg);


        TextureRegion trophyRegion = evaluationAtlas.findRegion("003");
        Image trophyImg = new Image(trophyRegion);
        trophyImg.setPosition(72.0F, 110.0F);
        panel.addActor(trophyImg);

        TextureRegion leftTextRegion = evaluationAtlas.findRegion("004");
        Image leftTextImg = new Image(leftTextRegion);
        leftTextImg.setPosition(72.0F, 55.0F);
        panel.addActor(leftTextImg);

        TextureRegion missionSysRegion = evaluationAtlas.findRegion("005");
        Image missionSysImg = new Image(missionSysRegion);
        missionSysImg.setPosition(72.0F, 165.0F);
        panel.addActor(missionSysImg);

        panel.addActor(evalImg);


        TextureRegion playRegion = MainMenu.mainAtlas.findRegion("01");
        Button playBtn = ButtonFactory.createButton(new TextureRegion[]{playRegion});
        // Centered and placed 20 units above the panel's top edge, at y 268 in panel coordinates.
        playBtn.setPosition(panel.getWidth() / 2.0F - playBtn.getWidth() / 2.0F, panel.getHeight() + 20.0F);
        playBtn.addListener(new PlayButtonListener(this, playBtn));
        panel.addActor(playBtn);

        // The particle effect is anchored 45 units right and 25 units up from the button's lower
        // left corner.
        GameStage.loadParticle("ui_worldranking").build(panel, playBtn.getX() + 45.0F, playBtn.getY() + 25.0F);

        DelayAction reviveDelay = Actions.delay(1.0F);
        SequenceAction spawnAction;
        // Example: with delay 0 and the flag set, the labels appear after 1 s and count for 1.5 s.
        // Without the flag they appear at once with a count duration of 0.
        if (autoRestartFlag) {
            spawnAction = Actions.sequence(Actions.delay(delay), reviveDelay, this.spawnAction(1.5f));
        } else {
            spawnAction = Actions.sequence(Actions.delay(delay), this.spawnAction(0.0F));
        }

        AlphaAction fadeIn = Actions.fadeIn(0.1F);
        // The 0.1 s fade starts at once, while the scale waits for the delay. With a nonzero delay
        // the panel is opaque but still at scale 0 until it grows.
        panel.addAction(Actions.sequence(Actions.parallel(fadeIn, seqAction, spawnAction)));

        StageManager.addToLayer(Layer.ui, panel);
    }

    @Override
    public void dispose() {
        // Undoes show(): it clears the UI layer, releases two packs, moves the screen state from 8
        // to -1 and drops the static instance.
        StageManager.clearLayer(Layer.ui);
        Assets.unload("ui/select_plane.pack");
        Assets.unload("ui/evaluation.pack");
        GameApp.setScreenState(-1);
        instance = null;
    }

    /**
     * The back button lands where the bottom row's back button comes to rest, x 20 and y
     * scaledHeight-84, but it carries ExitListener instead of ConfirmButtonListener2.
     */
    public void buildMenuButton() {
        menuGroup = new Group();
        Button backButton = ButtonFactory.createButton(new TextureRegion[]{evaluationAtlas.findRegion("006")});
        backButton.setPosition(20.0F, GameApp.scaledHeight - 84);
        backButton.addListener(new ExitListener(this));
        menuGroup.addActor(backButton);
        PopupManager.playBigButtonEffect(backButton, menuGroup);
    }

    /**
     * Slides the frame into place over 0.5 s. The arrows move 17 units inward, backgroundGroup
     * rises 168 so its images end at y 0 and 10, and flagGroup drops from scaledHeight to
     * scaledHeight-192.
     */
    public void animateSlide() {
        Actor leftArrow = new Image(selectPlaneAtlas.findRegion("003"));
        // A negative scaleX mirrors the shared region "003", so one image serves both sides.
        leftArrow.setScaleX(-1.0F);
        leftArrow.setPosition(0.0F, 0.0F);
        leftArrow.addAction(Actions.moveBy(17.0F, 0.0F, 0.5F));
        StageManager.addToLayer(Layer.ui, leftArrow);

        Actor rightArrow = new Image(selectPlaneAtlas.findRegion("003"));
        rightArrow.setPosition(480.0F, 0.0F);
        rightArrow.addAction(Actions.moveBy(-17.0F, 0.0F, 0.5F));
        StageManager.addToLayer(Layer.ui, rightArrow);

        Actor panelBgActor = new Image(selectPlaneAtlas.findRegion("001"));
        panelBgActor.setPosition(0.0F, -168.0F);
        backgroundGroup.addActor(panelBgActor);

        Image flagImage = new Image(selectPlaneAtlas.findRegion("002"));
        flagGroup.setPosition(0.0F, GameApp.scaledHeight);
        flagGroup.addActor(flagImage);

        Actor panelFgActor = new Image(evaluationAtlas.findRegion("001"));
        panelFgActor.setPosition(5.0F, -158.0F);
        backgroundGroup.addActor(panelFgActor);

        backgroundGroup.addAction(Actions.moveBy(0.0F, 168.0F, 0.5F));
        StageManager.addToLayer(Layer.ui, backgroundGroup);

        flagGroup.addAction(Actions.moveBy(0.0F, -192.0F, 0.5F));
        StageManager.addToLayer(Layer.ui, flagGroup);
    }

    /**
     * The group starts at scaledHeight-60 and moves down 192, so buttons at local y 168 come to
     * rest at scaledHeight-84.
     */
    public void buildBottomGroup() {
        Group actionGroup = bottomGroup = new Group();
        bottomGroup.setPosition(0.0F, GameApp.scaledHeight - 60);

        TextureRegion homeRegion = MainMenu.mainAtlas.findRegion("029");
        Button homeButton = ButtonFactory.createButton(new TextureRegion[]{homeRegion});
        homeButton.setPosition(300.0F, 168.0F);
        homeButton.addListener(new BackToMenuListener(this, homeButton));
        actionGroup.addActor(homeButton);
        PopupManager.playBigButtonEffect(homeButton, actionGroup);

        Button backButton = ButtonFactory.createButton(new TextureRegion[]{evaluationAtlas.findRegion("006")});
        backButton.setPosition(20.0F, 168.0F);
        backButton.addListener(new ConfirmButtonListener2(this, backButton));
        actionGroup.addActor(backButton);

        actionGroup.addAction(Actions.moveBy(0.0F, -192.0F, 0.5F));
        PopupManager.playBigButtonEffect(backButton, actionGroup);
        StageManager.addToLayer(Layer.ui, actionGroup);
    }

    /**
     * Must run before the other builders, because it fetches the three atlases and creates the
     * groups that animateSlide fills. The background image is stretched to 480 by scaledHeight.
     */
    public void loadAtlases() {
        selectPlaneAtlas = Assets.getAtlas("ui/select_plane.pack");
        evaluationAtlas = Assets.getAtlas("ui/evaluation.pack");
        magicPlaneAtlas = Assets.getAtlas("ui/magic_plane.pack");
        backgroundGroup = new Group();
        flagGroup = new Group();
        Actor bgImage = new Image(MainMenu.titleAtlas.findRegion("001"));
        bgImage.setWidth(480.0F);
        bgImage.setHeight(GameApp.scaledHeight);
        StageManager.addToLayer(Layer.ui, bgImage);
    }

    /**
     * Animation frames 2, 7 and 11 select slots 1, 2 and 3. Any other frame leaves the slot as it
     * is.
     */
    public void updateMissionFlags() {
        if (GameState.getAnimFrame() == 2) {
            GameState.setSelectedSlot(1);
        }
        if (GameState.getAnimFrame() == 7) {
            GameState.setSelectedSlot(2);
        }
        if (GameState.getAnimFrame() == 11) {
            GameState.setSelectedSlot(3);
        }
    }

    // -------------------------------------------------- 
    // Factory: NumberTween action counting a DigitLabel from one value to another
    // -------------------------------------------------- 
    public static Action countAction(DigitLabel label, int from, int to, float duration) {
        // NumberTween gets the end value before the start value, the reverse of this method's
        // parameter order.
        NumberTween tween = new NumberTween(to, from, duration, label);
        return DelegateAction.create(tween);
    }

    // -------------------------------------------------- 
    // Factory: DelegateAction wrapping PlaneSpawnCallback, which adds the score labels
    // -------------------------------------------------- 
    public Action spawnAction(float countDuration) {
        // buildPanel puts the returned action into its sequence, so the labels are added only
        // after the panel's delay.
        PlaneSpawnCallback updater = new PlaneSpawnCallback(this, countDuration);
        return DelegateAction.create(updater);
    }

    @Override
    public void show() {
        // Read before buildPanel, which puts this number into the "Mission" label.
        missionNumber = GameState.getCurrentStage();
        RankScreen.needsLoad = true;
        GameState.setGameId(RankScreen.rankIndexForScore());
        // The order matters: the next three calls use the atlases and groups made here.
        loadAtlases();
        animateSlide();
        buildBottomGroup();
        buildPanel(0.0F);
        // Reset first, so the flag stays true only when the stage-6 tutorial branch runs.
        PlaneSelectScreen2.isTeachStage = false;
        if (!GameState.isStageCleared(6)) {
            PlaneSelectScreen2.isTeachStage = true;
            MainMenu.showPopup(this, 6, new String[]{StrRes.teach1.get()}, null);
        }

        // Needs stage 6 cleared, so at most one of the two tutorial popups shows. buildMenuButton
        // has to run first because menuGroup is passed to the popup.
        if (!GameState.isStageCleared(7) && GameState.isStageCleared(6)) {
            buildMenuButton();
            MainMenu.showPopup(this, 7, new String[]{StrRes.teach2.get()}, menuGroup);
        }

        updateMissionFlags();
        int animFrame = GameState.getAnimFrame();
        // Example: frame 25 unlocks achievement 49 and resets the frame to 1, so the re-read below
        // skips 43. Frames 20 to 24 unlock only 43.
        if (animFrame > 24) {
            Achievement.unlock(49);
            GameState.setAnimFrame(1);
        }
        animFrame = GameState.getAnimFrame();
        if (animFrame > 19) {
            Achievement.unlock(43);
        }
        SoundManager.playMusic("bgm_menu.ogg");
        SoundManager.resumeMusic();
        // State 8 marks this screen as active, and dispose sets it back to -1.
        GameApp.setScreenState(8);
        PopupManager.addAchievementNoticeToTop();
    }

    @Override
    public void hide() {
    }

}
