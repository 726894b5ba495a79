/*
 * Builds an animated plane-selection scene with three plane slots, a level badge, an energy lane
 * and a close button, all placed on the UI layer or on the root group. show() reads
 * GameState.getAnimFrame() to decide whether a selection is available and which level (0 to 3) is
 * current, and otherwise switches straight to a new plane-select screen. The scene must be built
 * in a fixed order: loadAtlases first, then root, then buildScene. When the lane's animation
 * sequence ends, it hands control to TeachStepCallback. The static instance, layer and firstShow
 * are shared by all instances.
 */
package app.loading;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import app.animation.action.DelegateAction;
import app.flow.Assets;
import app.flow.ActorGroup;
import app.flow.BaseScreen;
import app.flow.ButtonFactory;
import app.flow.Layer;
import app.flow.PausableGroup;
import app.flow.StageManager;
import app.game.GameApp;
import app.game2.GameState;
import app.game2.PopupManager;
import app.game2.StrRes;
import app.scene.GameStage;
import ui.particle.EffectBuilder;
import ui.particle.ParticleGroup;

public class PlaneSelectScreen2 extends BaseScreen {
    /**
     * Indexed by currentLevel in buildBadge, and by currentLevel + 1 for the badge PlaneFlyAction
     * puts in its place.
     */
    public String[] frameNames = new String[]{"001", "001", "002", "003", "004", "004"};
    /**
     * Indexed by slot index in placePlaneSlot, so only indices 0 to 2 are valid.
     */
    public String[] paoNames = new String[]{"ui_magic_bluepao", "ui_magic_greenpao", "ui_magic_redpao"};
    public int[] thresholds = new int[]{25, 50, 75, 100};
    /**
     * Set by show() from the animation frame: frame 2 gives 1, frame 7 gives 2, frame 11 gives 3,
     * and frame 1 leaves the default 0.
     */
    public int currentLevel;
    /**
     * Sets where the energy fill starts in placePlaneSlot (h - h * fillRatio); at 0 it starts at
     * the full slot height h.
     */
    public float fillRatio = 0.0F;
    public Group slotGroup;
    public ActorGroup[] planeSlots;
    /**
     * planeSlots is always sized 3, so slotCount must not be above 3.
     */
    public int slotCount = 3;
    /**
     * Multiplied by the lane width and by (currentLevel + 1): level 0 fills a quarter of the lane
     * and level 3 fills all of it.
     */
    public float slotWidthRatio = 0.25F;
    public Image marker;
    public TextureAtlas selectAtlas;
    public Group topGroup;
    public Group bottomGroup;
    /**
     * Set by the constructor and set back to null in dispose.
     */
    public static PlaneSelectScreen2 instance;
    public ParticleGroup energyEffect;
    public TextureAtlas bgAtlas;
    public Group planeGroup;
    public Group coverGroup;
    public PausableGroup root;
    public TextureAtlas planeAtlas;
    public static String[] magicPlaneNames = new String[]{"ui_magic_blue", "ui_magic_green", "ui_magic_red", "ui_magic_start"};
    /**
     * Recreated on every call to showSelectedPlane, and only added to the stage when currentLevel
     * is not 3.
     */
    public static PausableGroup layer;
    /**
     * Set to false at the end of every show(); while it is false, show() only switches to a new
     * plane-select screen.
     */
    public static boolean firstShow = true;
    /**
     * Written by MissionScreen on each show: true while tutorial stage 6 is not cleared.
     */
    public static boolean isTeachStage;
    /**
     * The badge picture at (35,130) in coverGroup: built by buildBadge, replaced by PlaneFlyAction.
     */
    public Image planeImage;

    public PlaneSelectScreen2() {
        instance = this;
    }

    /**
     * Centres the image on x: an image 100 wide at x = 90 gets its left edge at 40, with its
     * bottom at y.
     */
    public void placeSlotImage(int x, int y, Image image) {
        image.setPosition(x - image.getWidth() / 2.0F, y);
        this.slotGroup.addActor(image);
    }

    /**
     * Fills planeSlots[index]. Only the slot whose index equals currentLevel gets energyEffect, so
     * level 3 gets none.
     */
    public void placePlaneSlot(int x, int y, Image image, int index) {
        this.planeSlots[index] = new ActorGroup();
        int w = (int) image.getWidth();
        int h = (int) image.getHeight();
        // only the current level's slot gets the energy effect
        if (index == this.currentLevel) {
            EffectBuilder particle = GameStage.loadParticle(this.paoNames[index]);
            EffectBuilder builder2 = GameStage.loadParticle("ui_magic_porengergy");
            int halfWidth = w / 2;
            int halfHeight = h / 2;
            // The particle effect is centred on the slot image, at half its width and half its
            // height.
            DelegateAction action = PopupManager.scaleAction(particle, halfWidth, halfHeight, this.planeSlots[index], 0.0F);
            this.planeSlots[index].setPosition(x - halfWidth, y);
            this.planeSlots[index].addActor(image);
            this.planeSlots[index].addAction(action);
            // Built at (-100,-100). buildPlaneSlots adds it to root after the loop, and the fly
            // action below receives it.
            this.energyEffect = builder2.build(-100.0F, -100.0F);
            // With fillRatio 0 the start value is h, the same value passed as the end value.
            this.planeGroup.addAction(this.buildFlyAction(this.energyEffect, this.planeSlots[index], 0.0F, h - h * this.fillRatio, w, h, 0.9F, true));
        } else {
            EffectBuilder particle = GameStage.loadParticle(this.paoNames[index]);
            int halfWidth = w / 2;
            int halfHeight = h / 2;
            DelegateAction action = PopupManager.scaleAction(particle, halfWidth, halfHeight, this.planeSlots[index], 0.0F);
            this.planeSlots[index].setPosition(x - halfWidth, y);
            this.planeSlots[index].addActor(image);
            this.planeSlots[index].addAction(action);
        }
    }

    public DelegateAction buildFlyAction(ParticleGroup particle, ActorGroup slot, float startX, float startY, float width, float endY, float duration, boolean animateOut) {
        // PlaneFlyAction takes its arguments in a different order from this method: animateOut,
        // slot, startX, endY, duration, width, particle, startY.
        return DelegateAction.create(new PlaneFlyAction(this, animateOut, slot, startX, endY, duration, width, particle, startY));
    }

    @Override
    public void dispose() {
        // Clears everything on the UI layer, unloads the three atlases that loadAtlases fetched,
        // and resets the screen state and the static instance.
        StageManager.clearLayer(Layer.ui);
        Assets.unload("ui/select_plane.pack");
        Assets.unload("ui/magic_plane.pack");
        Assets.unload("ui/magic_plane_bg.pack");
        GameApp.setScreenState(-1);
        instance = null;
    }

    /**
     * Both side panels slide in 17 px from the screen edges over 0.5 s. The mirrored one is
     * flipped about its default origin at 0, so it starts drawn left of x = 0.
     */
    public final void buildBackground() {
        topGroup = new Group();
        bottomGroup = new Group();
        Actor actor = new Image(MainMenu.titleAtlas.findRegion("001"));
        actor.setPosition(0.0F, 0.0F);
        actor.setWidth(480.0F);
        actor.setHeight(GameApp.scaledHeight);
        StageManager.addToLayer(Layer.ui, actor);
        actor = new Image(this.selectAtlas.findRegion("003"));
        actor.setScaleX(-1.0F);
        actor.setPosition(0.0F, 0.0F);
        actor.addAction(Actions.moveBy(17.0F, 0.0F, 0.5F));
        StageManager.addToLayer(Layer.ui, actor);
        actor = new Image(this.selectAtlas.findRegion("003"));
        actor.setPosition(480.0F, 0.0F);
        actor.addAction(Actions.moveBy(-17.0F, 0.0F, 0.5F));
        StageManager.addToLayer(Layer.ui, actor);
        actor = new Image(this.selectAtlas.findRegion("001"));
        // The bottom image starts at y = -168 and bottomGroup moves up 168, so it ends at y = 0.
        // topGroup starts at scaledHeight and ends 192 lower.
        actor.setPosition(0.0F, -168.0F);
        this.bottomGroup.addActor(actor);
        this.topGroup.setPosition(0.0F, GameApp.scaledHeight);
        actor = new Image(this.selectAtlas.findRegion("002"));
        this.topGroup.addActor(actor);
        actor = new Image(this.planeAtlas.findRegion("029"));
        actor.setPosition(5.0F, -168.0F + 10);
        this.bottomGroup.addActor(actor);
        this.bottomGroup.addAction(Actions.moveBy(0.0F, 168.0F, 0.5F));
        this.topGroup.addAction(Actions.moveBy(0.0F, -192.0F, 0.5F));
        StageManager.addToLayer(Layer.ui, this.topGroup);
        StageManager.addToLayer(Layer.ui, this.bottomGroup);
    }

    public void buildCloseButton() {
        Group group = new Group();
        // The button sits at scaledHeight - 94 + 192, that is 98 above the top, and slides down
        // 192 over 0.9 s to end at scaledHeight - 94.
        group.setPosition(0.0F, GameApp.scaledHeight - 94);
        Button button = ButtonFactory.createButton(new TextureRegion[]{MainMenu.mainAtlas.findRegion("028")});
        button.setPosition(326.0F, 192.0F);
        button.addListener(new PlaneButtonListener(this, button));
        group.addActor(button);
        group.addAction(Actions.moveBy(0.0F, -192.0F, 0.9F));
        StageManager.addToLayer(Layer.ui, group);
    }

    public void buildBadge() {
        this.coverGroup = new Group();
        Actor foreground = new Image(this.selectAtlas.findRegion("007"));
        foreground.setOrigin(foreground.getWidth() / 2.0F, foreground.getHeight() / 2.0F);
        foreground.setPosition(25.0F, 124.0F);
        this.coverGroup.addActor(foreground);
        // The region is picked by level: for example, level 2 uses "002". Needs bgAtlas, so
        // loadAtlases must run first.
        this.planeImage = new Image(this.bgAtlas.findRegion(this.frameNames[this.currentLevel]));
        this.planeImage.setOrigin(this.planeImage.getWidth() / 2.0F, this.planeImage.getHeight() / 2.0F);
        this.planeImage.setPosition(35.0F, 130.0F);
        this.coverGroup.addActor(this.planeImage);
        StageManager.addToLayer(Layer.ui, this.coverGroup);
    }

    public void showSelectedPlane() {
        layer = new PausableGroup();
        // Level 3 has no slot of its own (slots run 0 to 2), so no plane flies in. In that case
        // layer is created but never added.
        if (this.currentLevel != 3) {
            // The region for level 1 is "011-2". The image starts enlarged 2.3 times, then moves
            // to (30 + level * 150, 500) while shrinking to scale 1 over 0.6 s. That is where
            // buildPlaneSlots draws the same image for earlier levels. The sound plays after the
            // move.
            Actor foreground = new Image(this.planeAtlas.findRegion("0" + (10 + this.currentLevel) + "-2"));
            foreground.setPosition(240.0F - foreground.getWidth() / 2.0F - 100.0F, 200.0F);
            foreground.setScale(2.3F);
            foreground.addAction(Actions.sequence(Actions.moveTo(30 + this.currentLevel * 150, 500.0F, 0.6F), PopupManager.playSoundAction("planebigtosmall.ogg")));
            foreground.addAction(Actions.scaleTo(1.0F, 1.0F, 0.6F));
            layer.addActor(foreground);
            layer.setEnabled(true);
            StageManager.addToLayer(Layer.ui, layer);
        }
    }

    public void buildPlaneSlots() {
        this.slotGroup = new Group();
        this.planeSlots = new ActorGroup[3];
        this.planeGroup = new Group();
        this.planeGroup.addActor(this.slotGroup);
        for (int column = 0; column < this.slotCount; column++) {
            Image image = new Image(this.planeAtlas.findRegion("005"));
            // Slot centres are at 90, 240 and 390.
            int x = column * 150 + 90;
            this.placeSlotImage(x, 371, image);
            Image image2 = new Image(this.planeAtlas.findRegion("0" + (column + 10)));
            Image image3 = null;
            // An unlocked slot only dims its plane to half brightness. A slot that is not unlocked
            // gets the "006" to "008" image and a particle group through placePlaneSlot.
            if (GameState.isUnlocked(column)) {
                image2.setColor(0.5F, 0.5F, 0.5F, 1.0F);
            } else {
                image3 = new Image(this.planeAtlas.findRegion("00" + (6 + column)));
            }

            if (image3 != null) {
                this.placePlaneSlot(x, 375, image3, column);
                this.planeGroup.addActor(this.planeSlots[column]);
            }

            this.placeSlotImage(x, 485, image2);
            // Earlier levels show their small plane at once, in the same spot where
            // showSelectedPlane's animation ends for the current level.
            if (column < this.currentLevel) {
                Actor foreground = new Image(this.planeAtlas.findRegion("0" + (column + 10) + "-2"));
                foreground.setPosition(30 + column * 150, 500.0F);
                this.planeGroup.addActor(foreground);
            }
        }

        this.planeGroup.setColor(1.0F, 1.0F, 1.0F, 0.0F);
        this.planeGroup.addAction(Actions.fadeIn(1.5F));
        this.root.addActor(this.planeGroup);
        // energyEffect exists only if placePlaneSlot ran for the current level's slot. It is added
        // after planeGroup so it draws on top.
        if (this.energyEffect != null) {
            this.root.addActor(this.energyEffect);
        }
    }

    public void buildScene() {
        this.buildBackground();
        this.buildBadge();
        this.buildPlaneSlots();
        this.addLaneEnergy(53.0F, 620.0F);
        this.buildCloseButton();
    }

    public void addLaneEnergy(float x, float y) {
        Group group = new Group();
        Actor foreground = new Image(this.planeAtlas.findRegion("015"));
        foreground.setPosition(x, y);
        Actor landscape = new Image(this.planeAtlas.findRegion("013"));
        landscape.setPosition(x + 10.0F, y + 5.0F);
        group.addActor(landscape);
        Actor layer3 = new Image(this.planeAtlas.findRegion("014"));
        layer3.setPosition(x + 10.0F, y + 5.0F);
        group.addActor(layer3);
        ActorGroup actorGroup = new ActorGroup();
        actorGroup.setVisible(false);
        // A scene2d actor has one parent, so this removes layer3 from group. It ends up only in
        // the hidden actorGroup, which the fly action receives.
        actorGroup.addActor(layer3);
        group.addActor(foreground);
        float width = landscape.getWidth();
        EffectBuilder particle = GameStage.loadParticle("ui_magic_lanenergy");
        Group group2 = new Group();
        group2.addActor(group);
        group2.addActor(actorGroup);
        ParticleGroup particleGroup = particle.build(group2, x - 1000.0F, y);
        // The sequence waits 0.9 s, runs the fill over 0.8 s, waits 1 s, then runs
        // TeachStepCallback. With a lane 200 wide at level 1, the fill width is 0.25 * 200 * 2 =
        // 100.
        SequenceAction sequenceAction = Actions.sequence(Actions.delay(0.9F), this.buildFlyAction(particleGroup, actorGroup, x + 10.0F, y, this.slotWidthRatio * width * (this.currentLevel + 1), layer3.getHeight(), 0.8F, false), Actions.delay(1.0F), this.buildTeachAction());
        group2.addAction(sequenceAction);
        SequenceAction fadeAction = Actions.sequence(Actions.fadeIn(0.7F));
        group2.setColor(1.0F, 1.0F, 1.0F, 0.0F);
        group2.addAction(fadeAction);
        this.root.addActor(group2);
    }

    public Action buildTeachAction() {
        return DelegateAction.create(new TeachStepCallback(this));
    }

    public Action buildEnterAction(float x, float y) {
        return DelegateAction.create(new PlaneEffectAction(this, x, y));
    }

    /**
     * Every build method reads these fields, so this has to run before buildScene; show() calls it
     * first.
     */
    public void loadAtlases() {
        this.selectAtlas = Assets.getAtlas("ui/select_plane.pack");
        this.planeAtlas = Assets.getAtlas("ui/magic_plane.pack");
        this.bgAtlas = Assets.getAtlas("ui/magic_plane_bg.pack");
    }

    public boolean isSelectAvailable() {
        // Because && binds tighter than ||, frame 1 always qualifies, and frames 2, 7 and 11
        // qualify only when slot 1, 2 or 3 is unlocked.
        return GameState.getAnimFrame() == 1 || GameState.getAnimFrame() == 2 && GameState.isUnlocked(1) || GameState.getAnimFrame() == 7 && GameState.isUnlocked(2) || GameState.getAnimFrame() == 11 && GameState.isUnlocked(3);
    }

    @Override
    public void pause() {
    }

    @Override
    public void show() {
        GameApp.setScreenState(5);
        this.loadAtlases();
        if (firstShow && this.isSelectAvailable()) {
            if (GameState.getAnimFrame() == 2) {
                this.currentLevel = 1;
            }

            if (GameState.getAnimFrame() == 7) {
                this.currentLevel = 2;
            }

            if (GameState.getAnimFrame() == 11) {
                this.currentLevel = 3;
            }

            // Clears the unlocked flag for levels 0 through currentLevel, within
            // getUnlockedCount(). With currentLevel 2 and a count of 4, levels 0, 1 and 2 are
            // cleared, so those slots take the placePlaneSlot path.
            for (int level = 0; level < GameState.getUnlockedCount(); level++) {
                if (level <= this.currentLevel) {
                    GameState.setUnlocked(level, false);
                }
            }

            // root must exist before buildScene, because buildPlaneSlots and addLaneEnergy add to
            // it.
            this.root = new PausableGroup();
            this.root.setEnabled(true);
            this.buildScene();
            StageManager.addToLayer(Layer.ui, this.root);
            // Added after root, so the flying plane draws above the slots.
            this.showSelectedPlane();
            // The first tutorial popup shows once and then marks stage 1 as cleared. Later visits
            // wait 1.5 s on coverGroup through PlaneTimerAction.
            if (!GameState.isStageCleared(1)) {
                MainMenu.showPopup(this, 1, new String[]{StrRes.teach3.get()}, null);
                GameState.setStageCleared(1, true);
            } else {
                this.coverGroup.addAction(this.buildWaitAction(1.5F));
            }
        } else {
            this.switchTo(GameApp.createPlaneSelectScreen());
        }

        firstShow = false;
    }

    public Action buildWaitAction(float duration) {
        return DelegateAction.create(new PlaneTimerAction(this, duration));
    }
}
