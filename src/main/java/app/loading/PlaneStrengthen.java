/*
 * Builds and runs a scene2d screen where six upgrade slots are raised toward level 5 with coins.
 * show lays out a sliding frame, a coin counter, six tiles in two columns with five level bars
 * each, and an info panel for the selected slot showing its price, next-level figure and buy
 * buttons. Purchase requests either open dialogs or send StageFlow events. Upgrades raise
 * UpgradeData levels, spend coins through GameState, reveal bars and unlock achievements.
 * Selection, tiles, bars and the main groups are static fields that keep their values between
 * screen instances, and the builders need initAtlasesAndGroups and buildSlots to have run first.
 */
package app.loading;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.animation.action.DelegateAction;
import app.config.AppConfig;
import app.flow.Assets;
import app.flow.BaseScreen;
import app.flow.ButtonFactory;
import app.flow.Layer;
import app.flow.SoundManager;
import app.flow.StageFlow;
import app.flow.StageManager;
import app.game.GameApp;
import app.game2.Achievement;
import app.game2.GameState;
import app.game2.PopupManager;
import app.game2.StrRes;
import app.game2.UpgradeData;
import app.scene.GameStage;
import ui.particle.EffectBuilder;
import ui.widget.DigitLabel;
import ui.widget.ShapeGroup;

/**
 * show builds the screen; dispose clears the ui layer, unloads three packs and clears instance.
 * The constructor stores the new object in the static instance field.
 */
public class PlaneStrengthen extends BaseScreen {

    public static boolean strengthenReady;
    /**
     * Set by the constructor and cleared by dispose.
     */
    public static PlaneStrengthen instance;
    public static Group gemGroup;
    public static DigitLabel gemCount;
    /**
     * Created in buildSlots and placed 13 px left of and 8 px below the selected slot's position.
     */
    public static Image selectIndicator;
    public static Group contentGroup;
    /**
     * One tile per slot, indexed like slotPositions and UpgradeData. These are created in
     * buildSlots, so buildLevelBars, upgradeSelected and playUpgradeEffect need it to have run
     * first.
     */
    public static Group[] slotGroups;
    /**
     * Indexed [slot][bar], with five bars per slot. Bar i sits at y 32 + i * 21 inside the tile,
     * and bar 4 - level is the next one an upgrade reveals.
     */
    public static Image[][] levelImages;
    /**
     * -1 means no slot is selected; refreshInfo, upgradeSelected and playUpgradeEffect then do
     * nothing. Being static, it keeps its value across screen instances, and dispose does not
     * reset it.
     */
    public static int selectedIndex;
    /**
     * Two columns at x 20 and 320 and three rows at y 70, 240 and 400. Its length of six sets how
     * many tiles buildSlots makes.
     */
    public static int[][] slotPositions;

    public Group tipGroup;
    public Group bottomGroup;
    public Group singleUpgradeGroup;
    public Group batchUpgradeGroup;
    public Group topGroup;
    /**
     * A full-screen black rectangle at 80% alpha placed behind each dialog. Every dialog call
     * replaces this reference.
     */
    public ShapeGroup maskLayer;
    public Group levelGroup;
    public Group infoGroup;
    public Group dialogGroup;
    public TextureAtlas selectPlaneAtlas;
    public TextureAtlas strengthenAtlas;
    public TextureAtlas strengthenBgAtlas;
    public TextureAtlas supplyAtlas;
    public TextureAtlas magicAtlas;
    public String[] badgeNames;
    /**
     * Indexed by the purchase type in showPurchaseDialog, so the type runs from 0 to 3.
     */
    public String[] iconNames;
    /**
     * Indexed by itemType in showUpgradeConfirm. With one entry, only itemType 0 has a title.
     */
    public String[] titleNames;
    /**
     * The touchable icon of each tile; each one carries a SlotTouchListener for its index.
     */
    public Image[] levelIcons;

    static {
        PlaneStrengthen.slotGroups = new Group[6];
        PlaneStrengthen.levelImages = new Image[6][5];
        PlaneStrengthen.selectedIndex = -1;
        PlaneStrengthen.slotPositions = new int[][] { { 20, 70 }, { 320, 70 }, { 20, 240 }, { 320, 240 }, { 20, 400 }, { 320, 400 } };
    }

    public PlaneStrengthen() {
        this.badgeNames = new String[] { "05", "05", "03", "03" };
        this.iconNames = new String[] { "009", "008", "012", "012" };
        this.titleNames = new String[] { "supply_diamond" };
        this.levelIcons = new Image[6];
        PlaneStrengthen.instance = this;
    }

    /**
     * Achievement 19 is unlocked on every call. Achievement 20 + index is unlocked once that slot
     * reaches level 5, so slots 0 to 5 map to achievements 20 to 25.
     */
    public static void unlockAchievements(final int index) {
        Achievement.unlock(19);
        if (UpgradeData.levels[index].getLevel() >= 5) {
            Achievement.unlock(20 + index);
        }
        // The last achievement needs every slot at the maximum level
        for (int i = 0; i < 6 && UpgradeData.levels[i].getLevel() >= 5; ++i) {
            // The loop stops at the first slot below level 5, so i reaches 5 only when slots 0 to
            // 4 passed and slot 5 passes the condition too. For example, with slot 3 at level 4
            // the loop ends at i = 3.
            if (i == 5) {
                Achievement.unlock(26);
            }
        }
    }

    /**
     * Opens the confirmation dialog that showPurchaseDialog uses for type 0. Panel, title and
     * buttons come from MainMenu.buttonAtlas, not from this screen's atlases. The draw button gets
     * ItemUseListener and the cancel button gets ItemCloseListener; both are given itemType, and
     * cancel also gets the source.
     */
    public void showUpgradeConfirm(final int source, final int itemType) {
        (this.maskLayer = new ShapeGroup()).configureRect(true, 0.0f, 0.0f, 480.0f, (float)GameApp.scaledHeight);
        this.maskLayer.setColor(0.0f, 0.0f, 0.0f, 0.8f);
        StageManager.addToLayer(Layer.ui, this.maskLayer);
        final TextureAtlas atlas = MainMenu.buttonAtlas;
        final Image image = new Image(atlas.findRegion("panel_bg0"));
        (this.dialogGroup = new Group()).setHeight(atlas.findRegion("panel_bg0").getRegionHeight());
        this.dialogGroup.setWidth(atlas.findRegion("panel_bg0").getRegionWidth());
        // Centres the dialog on a 480-wide design screen of height GameApp.scaledHeight; a 400 x
        // 300 panel at height 800 lands at (40, 250). scaledHeight / 2 is integer division, so an
        // odd height rounds down.
        this.dialogGroup.setPosition(480.0f / 2.0f - this.dialogGroup.getWidth() / 2.0f, GameApp.scaledHeight / 2 - this.dialogGroup.getHeight() / 2.0f);
        this.dialogGroup.setOrigin(this.dialogGroup.getWidth() / 2.0f, this.dialogGroup.getHeight() / 2.0f);
        // Starts at zero scale around its centre, so the action added at the end pops it open over
        // 0.2 seconds.
        this.dialogGroup.setScale(0.0f);
        this.dialogGroup.addActor(image);
        final String s = this.titleNames[itemType];
        final Image image2 = new Image(atlas.findRegion(s));
        // The title is centred horizontally, 18 px up from the panel's bottom edge.
        image2.setPosition(this.dialogGroup.getWidth() / 2.0f - atlas.findRegion(s).getRegionWidth() / 2.0f, 18.0f);
        this.dialogGroup.addActor(image2);
        final Image image3 = new Image(atlas.findRegion("X3000"));
        image3.setPosition(55.0f, 171.0f);
        this.dialogGroup.addActor(image3);
        final Button button = ButtonFactory.createButton(new TextureRegion[] { atlas.findRegion("draw") });
        button.setPosition(87.0f, 301.0f);
        button.addListener(new ItemUseListener(this, itemType, button));
        this.dialogGroup.addActor(button);
        final Button button2 = ButtonFactory.createButton(new TextureRegion[] { atlas.findRegion("cancel") });
        button2.setPosition(306.0f, 1.0f);
        button2.addListener(new ItemCloseListener(this, itemType, source, button2));
        // The source 0, itemType 0 case, which showPurchaseDialog uses, moves the X3000 image from
        // (55, 171) to (34, 142).
        if (source == 0 && itemType == 0) {
            image3.setPosition(34.0f, 142.0f);
        }
        this.dialogGroup.addActor(button2);
        this.dialogGroup.addAction(Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.exp10Out));
        StageManager.addToLayer(Layer.ui, this.dialogGroup);
    }

    /**
     * Creates five bar images for a slot inside a new levelGroup and adds that group to
     * slotGroups[slot], so the tile must already exist. Bars stack 21 px apart from y offsetY +
     * 32, at x offsetX + 109, the right edge of a 109-wide tile. levelGroup is reassigned on every
     * call, so after buildSlots it refers to slot 5's bars only.
     */
    public void buildLevelBars(final int offsetX, final int offsetY, final int slot) {
        this.levelGroup = new Group();
        final int level = UpgradeData.get(slot).getLevel();
        for (int i = 4; i >= 0; --i) {
            (PlaneStrengthen.levelImages[slot][i] = new Image(this.strengthenAtlas.findRegion("062"))).setPosition(offsetX + 109, offsetY + 32 + i * 21);
            // Bars not yet reached stay hidden
            if (i <= 4 - level) {
                PlaneStrengthen.levelImages[slot][i].setVisible(false);
            }
            this.levelGroup.addActor(PlaneStrengthen.levelImages[slot][i]);
        }
        PlaneStrengthen.slotGroups[slot].addActor(this.levelGroup);
    }

    /**
     * Rebuilds the coin counter in the top-right corner. The whole group fades in after delay over
     * duration, while the number shrinks from 1.5x back to normal with an elastic ease. show
     * passes 0.9 and 0.3 so the counter appears after the 0.9-second slide-ins; upgradeSelected
     * passes zeros so the new total shows at once.
     */
    public void showGemReward(final float delay, final float duration) {
        // Removing the old group first keeps a single counter on the ui layer when this is called
        // again.
        if (PlaneStrengthen.gemGroup != null) {
            PlaneStrengthen.gemGroup.remove();
        }
        PlaneStrengthen.gemGroup = new Group();
        final int coins = GameState.getCoins();
        (PlaneStrengthen.gemCount = new DigitLabel(this.strengthenAtlas.findRegion("002"), coins, -8, (byte)6)).setPosition(437.0f, 10.0f);
        PlaneStrengthen.gemCount.setOrigin(PlaneStrengthen.gemCount.getWidth() / 2.0f, PlaneStrengthen.gemCount.getHeight() / 2.0f);
        PlaneStrengthen.gemCount.setScale(1.5f);
        PlaneStrengthen.gemCount.addAction(Actions.scaleTo(1.0f, 1.0f, duration, Interpolation.elasticOut));
        PlaneStrengthen.gemGroup.addActor(PlaneStrengthen.gemCount);
        final Image image = new Image(this.strengthenAtlas.findRegion("052"));
        // The icon's x subtracts both the label's width and its own from 437; a label 60 wide and
        // an icon 30 wide give x 347.
        image.setPosition(437.0f - PlaneStrengthen.gemCount.getWidth() - image.getWidth(), 3.0f);
        // The looping particle is attached through a PopupManager.scaleAction centred on the icon
        // and runs as an action of the group.
        final EffectBuilder effect = GameStage.loadParticle("ui_baoshi");
        effect.setLoop(true);
        final DelegateAction scaleAction = PopupManager.scaleAction(effect, image.getX() + image.getWidth() / 2.0f, image.getY() + image.getHeight() / 2.0f, PlaneStrengthen.gemGroup, 0.0f);
        PlaneStrengthen.gemGroup.addAction(scaleAction);
        PlaneStrengthen.gemGroup.addActor(image);
        // Alpha 0 hides the group until the delayed fade brings it to full opacity.
        PlaneStrengthen.gemGroup.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        PlaneStrengthen.gemGroup.addAction(Actions.sequence(Actions.delay(delay), Actions.alpha(1.0f, duration)));
        StageManager.addToLayer(Layer.ui, PlaneStrengthen.gemGroup);
    }

    @Override
    public void dispose() {
        StageManager.clearLayer(Layer.ui);
        Assets.unload("ui/select_plane.pack");
        Assets.unload("ui/strenthen_plane_bg.pack");
        Assets.unload("ui/strenthen_plane.pack");
        GameApp.setScreenState(-1);
        PlaneStrengthen.instance = null;
    }

    /**
     * Builds a copy of slot 1's tile for the tutorial popup in show. Region "036" is what
     * buildSlots uses for slot 1's icon (1 + 35), and "036-2" is its overlay; the group takes slot
     * 1's position and size. It is not added to a layer here; show hands it to MainMenu.showPopup.
     */
    public final void buildTipGroup() {
        this.tipGroup = new Group();
        final Button button = ButtonFactory.createButton(new TextureRegion[] { this.strengthenAtlas.findRegion("036") });
        button.setPosition(0.0f, 27.0f);
        final Image image = new Image(this.strengthenAtlas.findRegion("036-2"));
        this.tipGroup.setPosition(PlaneStrengthen.slotPositions[1][0], PlaneStrengthen.slotPositions[1][1]);
        this.tipGroup.setWidth(109.0f);
        this.tipGroup.setHeight(144.0f);
        this.tipGroup.setOrigin(240.0f, 424.0f);
        this.tipGroup.addActor(button);
        this.tipGroup.addActor(image);
    }

    /**
     * Needs bottomGroup and topGroup from initAtlasesAndGroups. Everything here moves over 0.9
     * seconds: the bottom group rises 168 px, the top group drops 192 px from the top edge, and
     * the two side pieces slide 17 px inward.
     */
    public final void buildBottomGroup() {
        final Image image = new Image(this.strengthenBgAtlas.findRegion("024"));
        image.setPosition(0.0f, 164.0f);
        StageManager.addToLayer(Layer.ui, image);
        GameStage.loadParticle("ui_strenth_dianci").build(StageManager.getLayerGroup(Layer.ui), 240.0f, 350.0f);
        final Image image2 = new Image(this.selectPlaneAtlas.findRegion("003"));
        // Flipped with scaleX -1 around its left edge, this copy draws to the left of x 0 and
        // mirrors the right-hand piece placed at x 480; both move 17 px toward the centre.
        image2.setScaleX(-1.0f);
        image2.setPosition(0.0f, 0.0f);
        image2.addAction(Actions.moveBy(17.0f, 0.0f, 0.9f));
        StageManager.addToLayer(Layer.ui, image2);
        final Image image3 = new Image(this.selectPlaneAtlas.findRegion("003"));
        image3.setPosition(480.0f, 0.0f);
        image3.addAction(Actions.moveBy(-17.0f, 0.0f, 0.9f));
        StageManager.addToLayer(Layer.ui, image3);
        final Image image4 = new Image(this.selectPlaneAtlas.findRegion("001"));
        // Starts 168 px below its final place. The group's moveBy of 168 brings this image to y 0
        // and the one at -158 to y 10.
        image4.setPosition(0.0f, -168.0f);
        this.bottomGroup.addActor(image4);
        final Image image5 = new Image(this.selectPlaneAtlas.findRegion("002"));
        // The top group begins at the top edge. Moving down 192 px puts it at scaledHeight - 192,
        // in step with buildTopButtons.
        this.topGroup.setPosition(0.0f, GameApp.scaledHeight);
        this.topGroup.addActor(image5);
        final Image image6 = new Image(this.strengthenAtlas.findRegion("001"));
        image6.setPosition(5.0f, -158.0f);
        this.bottomGroup.addActor(image6);
        this.bottomGroup.addAction(Actions.moveBy(0.0f, 168.0f, 0.9f));
        StageManager.addToLayer(Layer.ui, this.bottomGroup);
        this.topGroup.addAction(Actions.moveBy(0.0f, -192.0f, 0.9f));
        StageManager.addToLayer(Layer.ui, this.topGroup);
    }

    /**
     * The back and crystal buttons, wired to ScreenBackListener and CrystalBuyListener, sit in a
     * group that starts 192 px above where it ends. The group slides down with the top frame over
     * 0.9 seconds, which leaves the back button at y scaledHeight - 60 and the crystal button at
     * scaledHeight - 84.
     */
    public void buildTopButtons() {
        final Group group = new Group();
        group.setPosition(0.0f, GameApp.scaledHeight - 60);
        final Button button = ButtonFactory.createButton(new TextureRegion[] { this.selectPlaneAtlas.findRegion("006") });
        button.setPosition(5.0f, 192.0f);
        button.addListener(new ScreenBackListener(this, button));
        group.addActor(button);
        final Button button2 = ButtonFactory.createButton(new TextureRegion[] { this.strengthenAtlas.findRegion("049") });
        button2.setPosition(300.0f, 168.0f);
        button2.addListener(new CrystalBuyListener(this, button2));
        group.addActor(button2);
        PopupManager.playBigButtonEffect(button2, group);
        group.addAction(Actions.moveBy(0.0f, -192.0f, 0.9f));
        StageManager.addToLayer(Layer.ui, group);
        PopupManager.addTreasureButton(230, 207, group);
    }

    /**
     * Called from refreshInfo only after the -1 check, since it indexes UpgradeData with
     * selectedIndex. Each case fills at most two of the four locals; any left null are skipped
     * below. nextLevel is the level a purchase would reach, for example 3 for a slot at level 2.
     */
    public void buildLevelNumber() {
        final int level = UpgradeData.get(PlaneStrengthen.selectedIndex).getLevel();
        Actor actor = null;
        Actor actor2 = null;
        Actor actor3 = null;
        Actor actor4 = null;
        final int nextLevel = level + 1;
        switch (PlaneStrengthen.selectedIndex) {
            case 0: {
                // Slot 0 shows the combo bonus at the next level as a percentage string.
                actor = new DigitLabel(this.strengthenAtlas.findRegion("013"), GameState.computeComboBonus(nextLevel) + "%", "%", -5, 0);
                actor.setPosition(79.0f, 576.0f);
                break;
            }
            case 1: {
                // Slots 1 and 2 alternate between two stats: an odd next level shows the limit
                // value at the left spot, and an even one shows the percentage further right. This
                // matches refreshInfo, which picks the "-2" image when the clamped current level
                // is odd.
                if (nextLevel % 2 != 0) {
                    actor = new DigitLabel(this.strengthenAtlas.findRegion("013"), GameState.computeShieldLimit(nextLevel), "%", -5, 0);
                    actor.setPosition(77.0f, 546.0f);
                    break;
                }
                // At level 5 the next level is 6, which is even. refreshInfo clamps the level to 4
                // and shows the base image, so this case keeps the limit value at the left spot.
                if (nextLevel == 6) {
                    actor2 = new DigitLabel(this.strengthenAtlas.findRegion("013"), GameState.computeShieldLimit(nextLevel), "%", -5, 0);
                    actor2.setPosition(77.0f, 546.0f);
                    break;
                }
                actor2 = new DigitLabel(this.strengthenAtlas.findRegion("013"), GameState.computeShieldValue(nextLevel) + "%", "%", -5, 0);
                actor2.setPosition(144.0f, 546.0f);
                break;
            }
            case 2: {
                if (nextLevel % 2 != 0) {
                    // The bomb count shown is computeMaxBombs(nextLevel) + 1. At next level 6 the
                    // fixed value 4 is shown instead.
                    actor = new DigitLabel(this.strengthenAtlas.findRegion("013"), GameState.computeMaxBombs(nextLevel) + 1, "%", -5, 0);
                    actor.setPosition(205.0f, 546.0f);
                    break;
                }
                if (nextLevel == 6) {
                    actor2 = new DigitLabel(this.strengthenAtlas.findRegion("013"), 4, "%", -5, 0);
                    actor2.setPosition(205.0f, 546.0f);
                    break;
                }
                actor2 = new DigitLabel(this.strengthenAtlas.findRegion("013"), GameState.computeBonusValue(nextLevel) + "%", "%", -8, 0);
                actor2.setPosition(192.0f, 546.0f);
                break;
            }
            case 3: {
                // Slot 3 shows GameState.getFireRate(), which takes no level, so this figure does
                // not follow nextLevel.
                actor = new DigitLabel(this.strengthenAtlas.findRegion("013"), GameState.getFireRate(), "%", -5, 0);
                actor.setPosition(215.0f, 545.0f);
                break;
            }
            case 4: {
                String string;
                // Slot 4 caps the shown number at 5. The "zh_ge" image follows the digits at 25 px
                // per character, so "3" puts it at x 317.
                if (nextLevel < 5) {
                    string = String.valueOf(nextLevel).trim();
                }
                else {
                    string = "5";
                }
                actor2 = new DigitLabel(this.strengthenAtlas.findRegion("013"), string, " ", -5, 0);
                actor2.setPosition(292.0f, 548.0f);
                actor4 = new Image(this.strengthenAtlas.findRegion("zh_ge"));
                actor4.setPosition(string.length() * 25.0f + 292.0f, 550.0f);
                break;
            }
            case 5: {
                String string2;
                // Slot 5 shows one more than nextLevel, capped at 6. Level 2 gives "4" and puts
                // the "second" image at 262 + 25 = 287; levels 4 and 5 both give "6".
                if (nextLevel <= 5) {
                    string2 = String.valueOf(nextLevel + 1).trim();
                }
                else {
                    string2 = "6";
                }
                actor2 = new DigitLabel(this.strengthenAtlas.findRegion("013"), string2, " ", -5, 0);
                actor2.setPosition(260.0f, 548.0f);
                actor3 = new Image(this.strengthenAtlas.findRegion("second"));
                actor3.setPosition(string2.length() * 25.0f + 262.0f, 550.0f);
                break;
            }
        }
        // Null checks skip the locals a case left unset; actor4 is added before actor3.
        if (actor != null) {
            this.infoGroup.addActor(actor);
        }
        if (actor2 != null) {
            this.infoGroup.addActor(actor2);
        }
        if (actor4 != null) {
            this.infoGroup.addActor(actor4);
        }
        if (actor3 != null) {
            this.infoGroup.addActor(actor3);
        }
    }

    /**
     * Creates the six tiles from slotPositions, each with its icon (regions "035" to "040"),
     * overlay, "061" image and level bars. It then layers the tiles, the select indicator and the
     * info panel into contentGroup, which fades in over 0.9 seconds. initAtlasesAndGroups must
     * have set contentGroup and the atlases first.
     */
    public void buildSlots() {
        PlaneStrengthen.selectIndicator = new Image(this.strengthenAtlas.findRegion("050"));
        for (int i = 0; i < PlaneStrengthen.slotPositions.length; ++i) {
            final float x = PlaneStrengthen.slotPositions[i][0];
            final float y = PlaneStrengthen.slotPositions[i][1];
            PlaneStrengthen.slotGroups[i] = new Group();
            // Region names are built from the index: slot 0 uses "035-2" and slot 5 uses "040-2".
            // showPurchaseDialog and buildTipGroup use the same numbering.
            final Image image = new Image(this.strengthenAtlas.findRegion("0" + (i + 35) + "-2"));
            final Image image2 = new Image(this.strengthenAtlas.findRegion("061"));
            (this.levelIcons[i] = new Image(this.strengthenAtlas.findRegion("0" + (i + 35)))).setOrigin(this.levelIcons[i].getWidth() / 2.0f, this.levelIcons[i].getHeight() / 2.0f);
            this.levelIcons[i].setPosition(0.0f, 27.0f);
            PlaneStrengthen.slotGroups[i].setPosition(x, y);
            PlaneStrengthen.slotGroups[i].setWidth(109.0f);
            PlaneStrengthen.slotGroups[i].setHeight(144.0f);
            // Centring the origin makes the 1.15 scale in selectSlot grow the tile about its
            // middle.
            PlaneStrengthen.slotGroups[i].setOrigin(PlaneStrengthen.slotGroups[i].getWidth() / 2.0f, PlaneStrengthen.slotGroups[i].getHeight() / 2.0f);
            image2.setPosition(this.levelIcons[i].getWidth(), 25.0f);
            this.levelIcons[i].addListener(new SlotTouchListener(this, i));
            PlaneStrengthen.slotGroups[i].addActor(this.levelIcons[i]);
            PlaneStrengthen.slotGroups[i].addActor(image);
            PlaneStrengthen.slotGroups[i].addActor(image2);
            this.buildLevelBars(0, 0, i);
            if (i != PlaneStrengthen.selectedIndex) {
                PlaneStrengthen.contentGroup.addActor(PlaneStrengthen.slotGroups[i]);
            }
        }
        if (PlaneStrengthen.selectedIndex != -1) {
            // The indicator grows from 0.8 to full size with a swing ease. With no selection it is
            // hidden but still added.
            PlaneStrengthen.selectIndicator.setPosition(PlaneStrengthen.slotPositions[PlaneStrengthen.selectedIndex][0] - 13, PlaneStrengthen.slotPositions[PlaneStrengthen.selectedIndex][1] - 8);
            PlaneStrengthen.selectIndicator.setScale(0.8f);
            PlaneStrengthen.selectIndicator.addAction(Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.swingOut));
        }
        else {
            PlaneStrengthen.selectIndicator.setVisible(false);
        }
        // The selected slot is added last so it is drawn above the indicator
        PlaneStrengthen.contentGroup.addActor(PlaneStrengthen.selectIndicator);
        if (PlaneStrengthen.selectedIndex != -1) {
            PlaneStrengthen.contentGroup.addActor(PlaneStrengthen.slotGroups[PlaneStrengthen.selectedIndex]);
        }
        PlaneStrengthen.contentGroup.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        PlaneStrengthen.contentGroup.addAction(Actions.fadeIn(0.9f));
        // refreshInfo runs before contentGroup is put on the layer. It adds the info panel as
        // contentGroup's last child, so the panel draws above the tiles.
        this.refreshInfo();
        StageManager.addToLayer(Layer.ui, PlaneStrengthen.contentGroup);
    }

    /**
     * Rebuilds the info panel for the selected slot: the image, the price, either a maximum-level
     * image or the buy and use buttons, and the next-level figure. The panel then pops in from
     * zero scale over 0.3 seconds. It is called on selection, from buildSlots, and after each step
     * of playUpgradeEffect.
     */
    public void refreshInfo() {
        if (this.infoGroup != null) {
            // Clearing first means repeated calls replace the panel's contents instead of stacking
            // them. With no selection the panel is left empty.
            this.infoGroup.clear();
        }
        if (PlaneStrengthen.selectedIndex == -1) {
            return;
        }
        this.infoGroup.setPosition(15.0f, GameApp.scaledHeight - 750);
        this.infoGroup.setOrigin(290.0f, 610.0f);
        this.infoGroup.setScale(0.0f);
        final Image image = new Image(this.strengthenAtlas.findRegion("060"));
        image.setPosition(10.0f, 517.0f);
        // The level is clamped to 4 before the price lookup, so a slot at level 5 reads the same
        // price entry as at level 4. The price is shown in the label and also handed to
        // ShieldPurchaseListener.
        final int min = Math.min(4, UpgradeData.get(PlaneStrengthen.selectedIndex).getLevel());
        final int value = UpgradeData.get(PlaneStrengthen.selectedIndex).getValue(min);
        this.infoGroup.addActor(image);
        Image image2;
        // For slots 1 and 2 the description image alternates with the clamped level, and odd
        // levels use the "-2" variant. Slot 1 at level 3 uses "043-2"; at level 2 it uses "043".
        if (PlaneStrengthen.selectedIndex == 1 || PlaneStrengthen.selectedIndex == 2) {
            if (min % 2 != 0) {
                image2 = new Image(this.strengthenAtlas.findRegion("0" + (PlaneStrengthen.selectedIndex + 42) + "-2"));
            }
            else {
                image2 = new Image(this.strengthenAtlas.findRegion("0" + (PlaneStrengthen.selectedIndex + 42)));
            }
        }
        else {
            image2 = new Image(this.strengthenAtlas.findRegion("0" + (PlaneStrengthen.selectedIndex + 42)));
        }
        image2.setPosition(24.0f, 550.0f);
        this.infoGroup.addActor(image2);
        final DigitLabel digitLabel = new DigitLabel(this.strengthenAtlas.findRegion("025"), value, -5, (byte)0);
        digitLabel.setPosition(74.0f, 615.0f);
        final Image image3 = new Image(this.strengthenAtlas.findRegion("059"));
        image3.setPosition(44.0f, 610.0f);
        this.infoGroup.addActor(image3);
        this.infoGroup.addActor(digitLabel);
        // At level 5 or above a single image replaces both buttons, so no further purchase can
        // start from this panel.
        if (UpgradeData.get(PlaneStrengthen.selectedIndex).getLevel() >= 5) {
            final Image image4 = new Image(this.strengthenAtlas.findRegion("056"));
            image4.setPosition(235.0f, 600.0f);
            this.infoGroup.addActor(image4);
        }
        else {
            final Button button = ButtonFactory.createButton(new TextureRegion[] { this.strengthenAtlas.findRegion("048") });
            button.setPosition(190.0f, 600.0f);
            button.addListener(new ShieldPurchaseListener(this, value, button));
            this.infoGroup.addActor(button);
            PopupManager.playEffect(button, "ui_strengthen", this.infoGroup);
            final Button button2 = ButtonFactory.createButton(new TextureRegion[] { this.strengthenAtlas.findRegion("058") });
            button2.addListener(new ShieldUseListener(this, button2));
            button2.setPosition(300.0f, 600.0f);
            this.infoGroup.addActor(button2);
        }
        this.buildLevelNumber();
        this.infoGroup.addAction(Actions.scaleTo(1.0f, 1.0f, 0.3f, Interpolation.swingOut));
        PlaneStrengthen.contentGroup.addActor(this.infoGroup);
    }

    /**
     * Must run first in show. It fetches the five atlases every builder reads and creates
     * bottomGroup, topGroup, contentGroup and infoGroup; contentGroup is scaled to 0.9 about the
     * screen centre.
     */
    public final void initAtlasesAndGroups() {
        this.selectPlaneAtlas = Assets.getAtlas("ui/select_plane.pack");
        this.strengthenBgAtlas = Assets.getAtlas("ui/strenthen_plane_bg.pack");
        this.strengthenAtlas = Assets.getAtlas("ui/strenthen_plane.pack");
        this.supplyAtlas = Assets.getAtlas("ui/supply.pack");
        this.magicAtlas = Assets.getAtlas("ui/magic_plane.pack");
        this.bottomGroup = new Group();
        this.topGroup = new Group();
        (PlaneStrengthen.contentGroup = new Group()).setOriginX(480.0f / 2.0f);
        PlaneStrengthen.contentGroup.setOriginY(GameApp.scaledHeight / 2);
        PlaneStrengthen.contentGroup.setScale(0.9f);
        this.infoGroup = new Group();
        // Once stage 8 or 12 is cleared, slot 0 is preselected on each entry. Otherwise
        // selectedIndex keeps whatever the last screen left, which is -1 on the first visit.
        if (GameState.isStageCleared(12) || GameState.isStageCleared(8)) {
            PlaneStrengthen.selectedIndex = 0;
        }
    }

    @Override
    public void hide() {
        PlaneStrengthen.gemCount.setValue(GameState.getCoins());
    }

    /**
     * Routes a purchase request by type; type 1 for a slot already at level 5 does nothing. When
     * StageFlow.autoAdvance is false, only an event is requested: 5 for type 0, 6 for type 1 and
     * 14 for any other. Otherwise type 0 opens showUpgradeConfirm and the other types build a
     * supply dialog here.
     */
    public void showPurchaseDialog(final int slot, final int type) {
        AppConfig.updateDisplayScale();
        final int level = UpgradeData.get(slot).getLevel();
        if (type == 1 && level >= 5) {
            return;
        }
        if (!StageFlow.autoAdvance) {
            if (type != 0) {
                if (type != 1) {
                    StageFlow.requestEvent(14);
                }
                else {
                    StageFlow.requestEvent(6);
                }
            }
            else {
                StageFlow.requestEvent(5);
            }
            return;
        }
        // Every slot index from 0 to 5 takes this branch, so for type 0 the supply dialog below is
        // reached only with a slot outside that range.
        if (type == 0 && (slot == 0 || slot == 1 || slot == 2 || slot == 3 || slot == 4 || slot == 5)) {
            this.showUpgradeConfirm(0, 0);
            return;
        }
        (this.maskLayer = new ShapeGroup()).configureRect(true, 0.0f, 0.0f, 480.0f, (float)GameApp.scaledHeight);
        this.maskLayer.setColor(0.0f, 0.0f, 0.0f, 0.8f);
        StageManager.addToLayer(Layer.ui, this.maskLayer);
        Image image;
        // Types 0 and 1 share background "002"; any other type uses "001".
        if (type == 0 || type == 1) {
            image = new Image(this.supplyAtlas.findRegion("002"));
        }
        else {
            image = new Image(this.supplyAtlas.findRegion("001"));
        }
        this.dialogGroup = new Group();
        this.dialogGroup.setHeight(image.getHeight());
        this.dialogGroup.setWidth(image.getWidth());
        this.dialogGroup.setPosition(480.0f / 2.0f - this.dialogGroup.getWidth() / 2.0f, GameApp.scaledHeight / 2 - this.dialogGroup.getHeight() / 2.0f);
        this.dialogGroup.setOrigin(this.dialogGroup.getWidth() / 2.0f, this.dialogGroup.getHeight() / 2.0f);
        this.dialogGroup.setScale(0.0f);
        this.dialogGroup.addActor(image);
        final Image image2 = new Image(this.supplyAtlas.findRegion(this.iconNames[type]));
        image2.setPosition(this.dialogGroup.getWidth() / 2.0f - image2.getWidth() / 2.0f, 27.0f);
        this.dialogGroup.addActor(image2);
        // Type 1 shows the slot's own icon, named as in buildSlots ("0" + (slot + 35)), next to
        // supply region "0" + (slot + 20). Slot 2 gives "037" and "022".
        if (type == 1) {
            final Image image3 = new Image(this.strengthenAtlas.findRegion("0" + (slot + 35)));
            image3.setPosition(40.0f, 70.0f);
            this.dialogGroup.addActor(image3);
            final Image image4 = new Image(this.supplyAtlas.findRegion("0" + (slot + 20)));
            image4.setPosition(image3.getWidth() + 30.0f + 10.0f, 85.0f);
            this.dialogGroup.addActor(image4);
        }
        else if (type == 0) {
            final Image image5 = new Image(this.supplyAtlas.findRegion("019"));
            image5.setPosition(25.0f, 53.0f);
            this.dialogGroup.addActor(image5);
        }
        else if (type == 3) {
            final Image image6 = new Image(this.supplyAtlas.findRegion("014"));
            image6.setPosition(50.0f, 63.0f);
            this.dialogGroup.addActor(image6);
        }
        final Image image7 = new Image(this.supplyAtlas.findRegion("pay_tip_10"));
        // Type 3 places the tip and the main button 70 px higher than the other types do: 300
        // against 230, and 342 against 272.
        if (type == 3) {
            image7.setPosition(43.0f, 300.0f);
        }
        else {
            image7.setPosition(43.0f, 230.0f);
        }
        // The tip is added only when music is disabled. Its alpha is taken from
        // AppConfig.displayScale, which updateDisplayScale refreshed at the top of this method.
        if (!AppConfig.musicEnabled) {
            image7.setColor(1.0f, 1.0f, 1.0f, AppConfig.displayScale);
            this.dialogGroup.addActor(image7);
        }
        final Button button = ButtonFactory.createButton(new TextureRegion[] { this.supplyAtlas.findRegion("big_button") });
        if (type == 3) {
            button.setPosition(80.0f, 342.0f);
        }
        else {
            button.setPosition(80.0f, 272.0f);
        }
        // The main button's ItemDismissListener gets the type; the close button's
        // CloseItemListener also gets the slot.
        button.addListener(new ItemDismissListener(this, type, button));
        this.dialogGroup.addActor(button);
        PopupManager.playEffect(button, "ui_get", this.dialogGroup);
        final Button button2 = ButtonFactory.createButton(new TextureRegion[] { this.supplyAtlas.findRegion("004") });
        if (type == 3) {
            button2.setPosition(343.0f, 25.0f);
        }
        else {
            button2.setPosition(343.0f, 25.0f);
        }
        button2.addListener(new CloseItemListener(this, type, slot, button2));
        this.dialogGroup.addActor(button2);
        this.dialogGroup.addAction(Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.exp10Out));
        StageManager.addToLayer(Layer.ui, this.dialogGroup);
    }

    /**
     * Raises the selected slot straight to level 5 one step at a time, without spending coins.
     * Level data comes from selectedIndex, while bars and effects go to slotGroups[slot], so
     * callers pass the selected slot. Nothing happens with no selection or at level 5.
     */
    public void playUpgradeEffect(final int slot) {
        if (PlaneStrengthen.selectedIndex == -1) {
            return;
        }
        this.batchUpgradeGroup = new Group();
        final UpgradeData upgrade = UpgradeData.get(PlaneStrengthen.selectedIndex);
        final int level = upgrade.getLevel();
        if (level >= 5) {
            return;
        }
        final EffectBuilder effect = GameStage.loadParticle("ui_strenth_uplevel");
        // The loop runs 5 - level times, with barIndex going from 0 up to 4 - level; from level 2
        // it reveals bars 0, 1 and 2 and levels up three times to 5. Each pass plays the particle
        // 13 px right of and above the bar's position (x 109 + 13, y 32 + 13 + barIndex * 21),
        // unlocks achievements and rebuilds the panel.
        for (int i = 4; i >= level; --i) {
            final int barIndex = 4 - i;
            final DelegateAction scaleAction = PopupManager.scaleAction(effect, 122.0f, (float)(45 + barIndex * 21), this.batchUpgradeGroup, 0.0f);
            this.batchUpgradeGroup.addAction(scaleAction);
            // The same group is added to the tile on every pass and collects one particle action
            // per step.
            PlaneStrengthen.slotGroups[slot].addActor(this.batchUpgradeGroup);
            PlaneStrengthen.levelImages[slot][barIndex].setVisible(true);
            upgrade.levelUp();
            unlockAchievements(slot);
            this.refreshInfo();
        }
    }

    /**
     * Handles a tile touch. It hides the indicator, makes slot 1 visible and plays the click sound
     * even when the touched slot is already selected, and then returns in that case. A new
     * selection resets every other tile to scale 1, grows the chosen one to 1.15 over 0.1 seconds
     * and rebuilds the info panel.
     */
    public void selectSlot(final int slot) {
        PlaneStrengthen.selectIndicator.setVisible(false);
        PlaneStrengthen.slotGroups[1].setVisible(true);
        SoundManager.playSound("button.ogg");
        if (PlaneStrengthen.selectedIndex == slot) {
            return;
        }
        PlaneStrengthen.selectedIndex = slot;
        for (int i = 0; i < PlaneStrengthen.slotPositions.length; ++i) {
            if (i != PlaneStrengthen.selectedIndex) {
                PlaneStrengthen.slotGroups[i].setScale(1.0f);
            }
        }
        PlaneStrengthen.slotGroups[slot].setColor(1.0f, 1.0f, 1.0f, 1.0f);
        PlaneStrengthen.slotGroups[slot].addAction(Actions.scaleTo(1.15f, 1.15f, 0.1f, Interpolation.swingOut));
        this.refreshInfo();
    }

    /**
     * Buys one level for the selected slot: it reveals the next bar, pays with coins, redraws the
     * counter and records achievements. Achievement 19 is unlocked before the max-level check, so
     * it is granted even when the slot is already at level 5. As with playUpgradeEffect, callers
     * pass the selected slot as slot.
     */
    public void upgradeSelected(final int slot) {
        if (PlaneStrengthen.selectedIndex == -1) {
            return;
        }
        this.singleUpgradeGroup = new Group();
        Achievement.unlock(19);
        final UpgradeData upgrade = UpgradeData.get(PlaneStrengthen.selectedIndex);
        final int level = upgrade.getLevel();
        if (level >= 5) {
            return;
        }
        final EffectBuilder effect = GameStage.loadParticle("ui_strenth_uplevel");
        // The bar to reveal is 4 - level. At level 2, bar 2 appears at tile y 74, with the
        // particle at y 87.
        final int barIndex = 4 - level;
        final DelegateAction scaleAction = PopupManager.scaleAction(effect, 122.0f, (float)(45 + barIndex * 21), this.singleUpgradeGroup, 0.0f);
        this.singleUpgradeGroup.addAction(scaleAction);
        PlaneStrengthen.slotGroups[slot].addActor(this.singleUpgradeGroup);
        PlaneStrengthen.levelImages[slot][barIndex].setVisible(true);
        // The price is read at the current level, before levelUp changes it.
        GameState.spendCoins(upgrade.getValue(upgrade.getLevel()));
        // The counter is rebuilt with zero delay and zero duration, so the reduced total shows
        // immediately.
        PlaneStrengthen.gemGroup.remove();
        this.showGemReward(0.0f, 0.0f);
        upgrade.levelUp();
        unlockAchievements(slot);
    }

    @Override
    public void show() {
        GameApp.setScreenState(6);
        this.initAtlasesAndGroups();
        this.buildBottomGroup();
        this.showGemReward(0.9f, 0.3f);
        this.buildSlots();
        this.buildTopButtons();
        if (!GameState.isStageCleared(8)) {
            this.buildTipGroup();
            MainMenu.showPopup(this, 8, StrRes.teach13.get().split("\n"), this.tipGroup);
        }
        if (GameState.isStageCleared(8)) {
            GameState.setStageCleared(12, true);
        }
        PopupManager.addAchievementNoticeToTop();
        PopupManager.doNothing(260.0f, -105.0f, this.bottomGroup, false);
    }
}
