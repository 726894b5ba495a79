/*
 * Builds and runs a scene2d rank-selection map: 24 level buttons spread over 480-pixel pages,
 * three levels per page, with a scrolling background, a page marker, a detail panel for the
 * current level and a popup of three slot buttons. show() is the entry point. It calls initialize,
 * which fetches the atlases and sets the static currentLevel and currentPage from GameState, then
 * calls the build methods in a fixed order, because later ones add or move groups that earlier
 * ones create. scrollToRank applies whatever page currentPage holds to the map, background,
 * marker, arrows, clouds and coming-soon cover. The static instance refers to the screen from its
 * construction until dispose clears it.
 */
package app.loading;

import animation.SimpleAnimationActor;
import app.animation.action.DelegateAction;
import app.flow.ActorGroup;
import app.flow.Assets;
import app.flow.BaseScreen;
import app.flow.ButtonFactory;
import app.flow.Layer;
import app.flow.StageManager;
import app.game.GameApp;
import app.game2.Achievement;
import app.game2.GameState;
import app.game2.PopupManager;
import app.game2.ResourceManager;
import app.scene.GameStage;
import ui.particle.EffectBuilder;
import ui.particle.ParticleGroup;
import ui.widget.ShapeGroup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Levels are 1-based in currentLevel but 0-based in every per-level array, so each lookup uses
 * currentLevel - 1. The listeners this screen builds all receive this instance.
 */
public class RankSelectScreen extends BaseScreen {

	public TextureAtlas planeAtlas;
	public ShapeGroup overlay;
	/**
	 * 24 entries, one per level index, made of one six-entry pattern repeated four times.
	 */
	public static String[] stateNames = { "g_5", "stand1", "stand1", "stand1", "g_2", "stand1", "g_5", "stand1", "stand1",
			"stand1", "g_2", "stand1", "g_5", "stand1", "stand1", "stand1", "g_2", "stand1", "g_5", "stand1", "stand1",
			"stand1", "g_2", "stand1" };
	public Group popupGroup;
	public Group cloudGroup;
	public Group levelGroup;
	/**
	 * Page index; each page is 480 pixels wide and holds three levels. Page 7 is the last one the
	 * right arrow allows.
	 */
	public int currentPage;
	public static RankSelectScreen instance;
	/**
	 * Left edge that centres the marker strip on a 480-wide screen; buildMap sets it and
	 * scrollToRank reads it.
	 */
	public float markerOffsetX;
	public Group starGroup;
	public ParticleGroup selectStar;
	public ParticleGroup currentRankMark;
	public Group topGroup;
	public Group bottomGroup;
	public Group labelGroup;
	public final int baseX;
	public final int baseY;
	public float[][] levelLayout;
	public byte[][] levelStars;
	public Group detailGroup;
	public int[][] levelPositions;
	public int[][] levelOffsets;
	public Image marker;
	public TextureAtlas mainAtlas;
	public Group backgroundGroup;
	public TextureAtlas bgAtlas;
	/**
	 * Pages from this index on are covered by comingSoonGroup, so with 6 the cover shows on pages
	 * 6 and 7.
	 */
	public int comingSoonPage;
	/**
	 * Static and 1-based; initialize sets it from GameState.getWeaponLevel().
	 */
	public static int currentLevel;
	public Group comingSoonGroup;
	/**
	 * Set by initialize. While it is false, isLocked keeps the player at page 3 or below.
	 */
	public boolean allUnlocked;
	/**
	 * Width of four pages (4 × 480). Levels 13 to 24 reuse the layout of levels 1 to 12, shifted
	 * right by this amount.
	 */
	public int worldWidth;
	public ParticleGroup leftArrow;
	public ParticleGroup rightArrow;
	public final int topMargin;
	public static ParticleGroup getSelectStar(RankSelectScreen screen) {
		return screen.selectStar;
	}

	public static ParticleGroup getCurrentRankMark(RankSelectScreen screen) {
		return screen.currentRankMark;
	}

	/**
	 * Zero-pads to three digits only for 1- and 2-digit input: 4 gives "004" and 15 gives "015".
	 * Values of 100 or more get a leading "0" and come out four digits long.
	 */
	public static String padNumber(int n) {
		return n >= 10 ? "0" + n : "00" + n;
	}

	public RankSelectScreen() {
		baseX = 0;
		baseY = 0;
		topMargin = 405;
		// Per level: an x offset, a y offset and a scale. buildDetailPanel adds 110 to each offset
		// and subtracts 0.1 from the scale.
		levelLayout = new float[][] { { 40F, 0.0F, 0.65F }, { 30F, -10F, 0.8F }, { 40F, -3.0F, 0.65F }, { 30F, 10F, 0.8F }, { 30F, -10F, 0.8F }, { 30F, 0.0F, 0.65F }, { 30F, -10F, 0.65F }, { 30F, -10F, 0.8F }, { 30F, 0.0F, 0.65F }, { 40F, 10F, 0.6F }, { 30F, -10F, 0.6F },
				{ 30F, 0.0F, 0.65F }, { 40F, 0.0F, 0.65F }, { 30F, -10F, 0.8F }, { 40F, -3.0F, 0.65F }, { 30F, 10F, 0.8F }, { 30F, -10F, 0.8F }, { 30F, 0.0F, 0.65F }, { 30F, -10F, 0.65F }, { 30F, -10F, 0.8F },
				{ 30F, 0.0F, 0.65F }, { 40F, 10F, 0.6F }, { 30F, -10F, 0.6F }, { 30F, 0.0F, 0.65F } };
		// Per level: three row counts. buildStarRows draws that many star images in each row; for
		// example { 2, 3, 2 } gives 7 stars.
		levelStars = new byte[][] { { 2, 3, 2 }, { 2, 3, 3 }, { 4, 3, 2 }, { 4, 4, 3 }, { 4, 3, 4 }, { 5, 4, 3 }, { 4, 4, 5 }, { 5, 4, 4 }, { 5, 4, 5 }, { 5, 5, 4 }, { 4, 5, 5 }, { 5, 5, 5 }, { 2, 3, 2 }, { 2, 3, 3 }, { 4, 3, 2 }, { 4, 4, 3 }, { 4, 3, 4 }, { 5, 4, 3 },
				{ 4, 4, 5 }, { 5, 4, 4 }, { 5, 4, 5 }, { 5, 5, 4 }, { 4, 5, 5 }, { 5, 5, 5 } };
		comingSoonPage = 6;
		allUnlocked = false;
		worldWidth = 1920;
		// Centre of each level button in map coordinates. Dividing x by 480 gives the page: index
		// 6 at x 1053 falls on page 2 (960–1440), which matches (7 - 1) / 3.
		levelPositions = new int[24][];
		levelPositions[0] = (new int[] { 108, 554 });
		levelPositions[1] = (new int[] { 248, 435 });
		levelPositions[2] = (new int[] { 396, 583 });
		levelPositions[3] = (new int[] { 563, 467 });
		levelPositions[4] = (new int[] { 694, 579 });
		levelPositions[5] = (new int[] { 855, 435 });
		levelPositions[6] = (new int[] { 1053, 585 });
		levelPositions[7] = (new int[] { 1196, 441 });
		levelPositions[8] = (new int[] { 1358, 592 });
		levelPositions[9] = (new int[] { 1527, 438 });
		levelPositions[10] = (new int[] { 1682, 612 });
		levelPositions[11] = (new int[] { 1836, 435 });
		levelPositions[12] = (new int[] { worldWidth + 108, 554 });
		levelPositions[13] = (new int[] { worldWidth + 248, 435 });
		levelPositions[14] = (new int[] { worldWidth + 396, 583 });
		levelPositions[15] = (new int[] { worldWidth + 563, 467 });
		levelPositions[16] = (new int[] { worldWidth + 694, 579 });
		levelPositions[17] = (new int[] { worldWidth + 855, 435 });
		levelPositions[18] = (new int[] { worldWidth + 1053, 585 });
		levelPositions[19] = (new int[] { worldWidth + 1196, 441 });
		levelPositions[20] = (new int[] { worldWidth + 1358, 592 });
		levelPositions[21] = (new int[] { worldWidth + 1527, 438 });
		levelPositions[22] = (new int[] { worldWidth + 1682, 612 });
		levelPositions[23] = (new int[] { worldWidth + 1836, 435 });
		// Extra shift added to levelPositions when placing the star markers. The first 12 entries
		// and index 18 are zero, so those markers sit exactly on the button centre.
		levelOffsets = (new int[][] { new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], new int[2], { 15, -31 }, { 50, 20 }, { 58, 8 }, { 62, 21 }, { 85, 57 }, { 42, 29 }, new int[2], { -27, -19 }, { 16, -10 }, { 20, -20 }, { -15, -29 }, { 4, -10 } });
		instance = this;
	}

	/**
	 * Queues the boss assets and the three atlases that initialize later fetches. dispose unloads
	 * the same three paths and the bosses.
	 */
	public static void loadPacks() {
		ResourceManager.queueBosses();
		Assets.queueAtlas("ui/select_rank.pack");
		Assets.queueAtlas("ui/select_rank_bg.pack");
		Assets.queueAtlas("ui/select_plane.pack");
	}

	/**
	 * Builds both marker effects inside starGroup at the same point, so they scroll with the level
	 * map. Both start hidden; buildMap then shows exactly one of them.
	 */
	public void initStars(float x, float y) {
		EffectBuilder effectbuilder = GameStage.loadParticle("ui_selectstar");
		EffectBuilder effectbuilder1 = GameStage.loadParticle("ui_current_rank");
		selectStar = effectbuilder.build(starGroup, x, y);
		currentRankMark = effectbuilder1.build(starGroup, x, y);
		selectStar.setVisible(false);
		currentRankMark.setVisible(false);
	}

	@Override
	public void refresh() {
	}

	@Override
	public void dispose() {
		// Clears the ui layer, unloads everything loadPacks queued, resets the screen state that
		// show set to 4 back to -1, and drops the static instance.
		StageManager.clearLayer(Layer.ui);
		ResourceManager.unloadBosses();
		Assets.unload("ui/select_rank.pack");
		Assets.unload("ui/select_rank_bg.pack");
		Assets.unload("ui/select_plane.pack");
		GameApp.setScreenState(-1);
		instance = null;
	}

	public void buildPages() {
		// Wraps clouds, levels and the coming-soon cover in one clipped group. Only a
		// 446-pixel-wide strip starting at x 17 is drawn, and the cover is added last so it draws
		// over the level buttons. cloudGroup and comingSoonGroup must already exist, which is why
		// show calls buildComingSoon and buildClouds first.
		ActorGroup actorgroup2 = new ActorGroup();
		actorgroup2.setHeight(480F);
		actorgroup2.setWidth(GameApp.scaledHeight);
		actorgroup2.setClipBounds(17F, 0.0F, 446F, GameApp.scaledHeight);
		actorgroup2.addActor(cloudGroup);
		actorgroup2.addActor(levelGroup);
		actorgroup2.addActor(comingSoonGroup);
		// Clouds belong to pages 4 and later, and the coming-soon cover to pages from
		// comingSoonPage on.
		if (currentPage < 4)
			cloudGroup.setVisible(false);
		if (currentPage < comingSoonPage)
			comingSoonGroup.setVisible(false);
		// levelGroup reaches the stage only through this clipped group; buildMap fills it but
		// never adds it to a layer.
		StageManager.addToLayer(Layer.ui, actorgroup2);
	}

	public void addNavTouchAreas() {
		Actor actor = new Actor();
		// Invisible 70×80 hit areas around the arrow effects, which sit at x 48 and 432, 143 below
		// the top. The left area gets PreviousPageListener and the right one CounterListener.
		actor.setPosition(20F, GameApp.scaledHeight - 190);
		actor.setWidth(70F);
		actor.setHeight(80F);
		actor.addListener(new PreviousPageListener(this));
		StageManager.addToLayer(Layer.ui, actor);
		Actor actor1 = new Actor();
		actor1.setPosition(390F, GameApp.scaledHeight - 190);
		actor1.setWidth(70F);
		actor1.setHeight(80F);
		actor1.addListener(new CounterListener(this));
		StageManager.addToLayer(Layer.ui, actor1);
	}

	public void initArrows() {
		EffectBuilder effectbuilder = GameStage.loadParticle("ui_leftarrow");
		EffectBuilder effectbuilder1 = GameStage.loadParticle("ui_rightarrow");
		leftArrow = effectbuilder.build(48F, GameApp.scaledHeight - 143);
		leftArrow.setContinuous(true);
		rightArrow = effectbuilder1.build(432F, GameApp.scaledHeight - 143);
		rightArrow.setContinuous(true);
		StageManager.addToLayer(Layer.ui, leftArrow);
		StageManager.addToLayer(Layer.ui, rightArrow);
		// The visibility rules here match the ones scrollToRank applies after each page change: no
		// left arrow on page 0, and no right arrow on page 7 or on a locked page.
		if (currentPage == 0) {
			leftArrow.setVisible(false);
		} else {
			leftArrow.setVisible(true);
		}
		if (currentPage == 7 || isLocked()) {
			rightArrow.setVisible(false);
		} else {
			rightArrow.setVisible(true);
		}
		// Touch handling comes from the plain actors that addNavTouchAreas adds, not from the
		// particle arrows.
		addNavTouchAreas();
	}

	public void buildTopButtons() {
		Group group = new Group();
		// The group starts 60 below the top edge, with its buttons parked 192 and 164 higher. The
		// moveBy below slides them down, so the first button ends at y 0 in the group and the
		// second at -28.
		group.setPosition(0.0F, GameApp.scaledHeight - 60);
		Button button = ButtonFactory.createButton(new TextureRegion[] { planeAtlas.findRegion("006") });
		button.setPosition(5F, 192F);
		button.addListener(new StoryExitListener(this, button));
		group.addActor(button);
		Button button1 = ButtonFactory.createButton(new TextureRegion[] { planeAtlas.findRegion("005") });
		button1.setPosition(300F, 164F);
		button1.addListener(new ConfirmListener(this, button1));
		group.addActor(button1);
		group.addAction(Actions.moveBy(0.0F, -192F, 0.5F));
		PopupManager.playBigButtonEffect(button1, group);
		StageManager.addToLayer(Layer.ui, group);
		PopupManager.addTreasureButton(230, 207, group);
	}

	public void buildStagePanel() {
		// Removing the previous panel first keeps repeated calls from stacking several popups on
		// the stage.
		if (popupGroup != null)
			popupGroup.remove();
		popupGroup = new Group();
		popupGroup.setWidth(480F);
		popupGroup.setHeight(GameApp.scaledHeight);
		popupGroup.setOrigin(popupGroup.getWidth() / 2.0F, popupGroup.getHeight() / 2.0F);
		// The panel starts at zero scale around its centre and grows to full size over 0.2 s (see
		// the scaleTo below).
		popupGroup.setScale(0.0F, 0.0F);
		// The overlay goes in first so it is drawn beneath the slot buttons; its ScaleOutListener
		// receives touches outside them.
		popupGroup.addActor(overlay);
		Actor lowerLock = new Image(mainAtlas.findRegion("046"));
		Actor upperLock = new Image(mainAtlas.findRegion("046"));
		lowerLock.setPosition((240F - lowerLock.getWidth() / 2.0F) + 30F, 498F);
		// The locks sit over the slot buttons that setupSlotButton places at y 468 and 564.
		upperLock.setPosition((240F - lowerLock.getWidth() / 2.0F) + 30F, 587F);
		lowerLock.setVisible(false);
		upperLock.setVisible(false);
		Button button = ButtonFactory.createButton(new TextureRegion[] { mainAtlas.findRegion("043") });
		Button button1 = ButtonFactory.createButton(new TextureRegion[] { mainAtlas.findRegion("044") });
		Button button2 = ButtonFactory.createButton(new TextureRegion[] { mainAtlas.findRegion("045") });
		// The saved achievement value for the current level decides the tints. With 1, slot 1 is
		// lit and slot 2 is dimmed with the upper lock. With 2 or more, both are lit with no
		// locks. With any other value, both are dimmed and both locks show. Slot 0 is never
		// tinted.
		if(GameState.getAchievement(currentLevel - 1) == 1) {
			button1.setColor(1.0F, 1.0F, 1.0F, 1.0F);
			button2.setColor(Color.DARK_GRAY);
			lowerLock.setVisible(false);
			upperLock.setVisible(true);
		} else if(GameState.getAchievement(currentLevel - 1) >= 2) {
			lowerLock.setVisible(false);
			upperLock.setVisible(false);
			button1.setColor(1.0F, 1.0F, 1.0F, 1.0F);
			button2.setColor(1.0F, 1.0F, 1.0F, 1.0F);
		} else {
			lowerLock.setVisible(true);
			upperLock.setVisible(true);
			button1.setColor(Color.DARK_GRAY);
			button2.setColor(Color.DARK_GRAY);
		}
		// The locks are added after all three buttons so they are drawn on top of them.
		setupSlotButton(button2, 2);
		setupSlotButton(button1, 1);
		setupSlotButton(button, 0);
		popupGroup.addActor(button2);
		popupGroup.addActor(button1);
		popupGroup.addActor(button);
		popupGroup.addActor(lowerLock);
		popupGroup.addActor(upperLock);
		popupGroup.addAction(Actions.scaleTo(1.0F, 1.0F, 0.2F));
		StageManager.addToLayer(Layer.ui, popupGroup);
	}

	public void buildPlaneDecor() {
		// The mirrored image flips around x 0 and so starts entirely left of the screen; the other
		// starts at x 480. Each slides 17 pixels inward, letting a 17-pixel edge show on each
		// side.
		Actor actor = new Image(planeAtlas.findRegion("003"));
		actor.setScaleX(-1F);
		actor.setPosition(0F, 0F);
		actor.addAction(Actions.moveBy(17F, 0F, 0.9F));
		StageManager.addToLayer(Layer.ui, actor);

		Actor actor1 = new Image(planeAtlas.findRegion("003"));
		actor1.setPosition(480F, 0F);
		actor1.addAction(Actions.moveBy(-17F, 0F, 0.9F));
		StageManager.addToLayer(Layer.ui, actor1);

		// bottomGroup starts 168 below its final place: the two images start at y -168 and -158
		// and end at 0 and 10 after the 0.9 s moveBy.
		Actor actor2 = new Image(planeAtlas.findRegion("001"));
		actor2.setPosition(0F, -168F);
		bottomGroup.addActor(actor2);

		Actor actor3 = new Image(planeAtlas.findRegion("002"));
		// Touch is disabled on this image so it does not catch touches meant for the actors
		// beneath it.
		actor3.setTouchable(Touchable.disabled);
		// topGroup already holds the marker strip and marker from buildMap. Starting it at the top
		// edge and moving it down 192 slides all of them into view together.
		topGroup.setPosition(0F, GameApp.scaledHeight);
		topGroup.addActor(actor3);

		Actor actor4 = new Image(mainAtlas.findRegion("001"));
		actor4.setPosition(5F, -158F);
		bottomGroup.addActor(actor4);
		bottomGroup.addAction(Actions.moveBy(0.0F, 168F, 0.9F));

		StageManager.addToLayer(Layer.ui, bottomGroup);
		topGroup.addAction(Actions.moveBy(0.0F, -192F, 0.9F));

		StageManager.addToLayer(Layer.ui, topGroup);
	}

	public void buildClouds() {
		cloudGroup = new Group();
		// Clouds are only decoration, so they are made untouchable and cannot block the level
		// buttons under them.
		cloudGroup.setTouchable(Touchable.disabled);
		cloudGroup.setPosition(17F, GameApp.scaledHeight / 2);

		// Every cloud starts at x 480, the right edge of the page. Each scroll action gets the
		// cloud's start x, a speed and a distance of 480 plus the cloud's width; a 200-pixel
		// cloud, for example, gets 680.
		Actor actor = new Image(mainAtlas.findRegion("051"));
		actor.setPosition(480F, 20F);
		actor.addAction(createScrollAction(actor, 50.0F, 480F + actor.getWidth(), actor.getX()));

		Actor actor1 = new Image(mainAtlas.findRegion("052"));
		actor1.setPosition(480F, 10F);
		actor1.addAction(createScrollAction(actor1, 25.0F, 480F + actor1.getWidth(), actor1.getX()));

		Actor actor2 = new Image(mainAtlas.findRegion("052"));
		actor2.setPosition(480F, 15F);
		// The 8 s and 13 s delays stagger the two copies of the same cloud so they do not move in
		// step.
		actor2.addAction(Actions.sequence(Actions.delay(8F), createScrollAction(actor2, 25.0F, 480F + actor2.getWidth(), actor2.getX())));

		Actor actor3 = new Image(mainAtlas.findRegion("052"));
		actor3.setPosition(480F, 15F);
		actor3.addAction(Actions.sequence(Actions.delay(13F), createScrollAction(actor3, 25.0F, 480F + actor3.getWidth(), actor3.getX())));

		cloudGroup.addActor(actor1);
		cloudGroup.addActor(actor2);
		cloudGroup.addActor(actor3);
		// Region "051" is added last, so it draws above the other three clouds.
		cloudGroup.addActor(actor);
	}

	public void initialize() {

		// show() calls finishLoading before this point, because these atlases must already be
		// loaded.
		mainAtlas = Assets.getAtlas("ui/select_rank.pack");
		bgAtlas = Assets.getAtlas("ui/select_rank_bg.pack");
		planeAtlas = Assets.getAtlas("ui/select_plane.pack");

		bottomGroup = new Group();
		topGroup = new Group();
		starGroup = new Group();
		labelGroup = new Group();
		levelGroup = new Group();
		detailGroup = new Group();
		backgroundGroup = new Group();
		popupGroup = new Group();

		currentLevel = GameState.getWeaponLevel();
		// Integer division puts three levels on each page: levels 1–3 give page 0, and level 7
		// gives page 2.
		currentPage = (currentLevel - 1) / 3;

		// Half-transparent black rectangle covering the whole screen. buildStagePanel places it
		// behind the slot buttons.
		overlay = new ShapeGroup();
		overlay.configureRect(true, 0.0F, 0.0F, 480F, GameApp.scaledHeight);
		overlay.setColor(0.0F, 0.0F, 0.0F, 0.5F);
		overlay.addListener(new ScaleOutListener(this));

		// Once animFrame passes 12 or the stage passes 1, isLocked stops limiting the pages.
		if(GameState.getAnimFrame() > 12 || GameState.getStage() > 1)
			allUnlocked = true;
	}

	public void buildComingSoon() {
		comingSoonGroup = new Group();
		// The cover sits 100 above the bottom, and its rectangle is 50 shorter than the screen.
		// The two looping effects are placed at half the screen height within the group, so on
		// screen they appear 100 higher.
		comingSoonGroup.setPosition(0.0F, 100F);
		ShapeGroup shapegroup1 = new ShapeGroup();
		shapegroup1.setColor(0.0F, 0.0F, 0.0F, 0.7F);
		shapegroup1.configureRect(true, 0.0F, 0.0F, 480F, GameApp.scaledHeight - 50F);
		comingSoonGroup.addActor(shapegroup1);
		EffectBuilder effectbuilder2 = GameStage.loadParticle("ui_comingsoon1");
		effectbuilder2.setLoop(true);
		effectbuilder2.build(comingSoonGroup, 240F, GameApp.scaledHeight / 2);
		EffectBuilder effectbuilder3 = GameStage.loadParticle("ui_comingsoon2");
		effectbuilder3.setLoop(true);
		effectbuilder3.build(comingSoonGroup, 240F, GameApp.scaledHeight / 2);
		// The PageScrollListener on the cover handles input on covered pages, where the level
		// buttons underneath are hidden.
		comingSoonGroup.addListener(new PageScrollListener(this));
	}

	public boolean isLocked() {
		// Example: with allUnlocked false, pages 0–2 are open, page 3 counts as locked (which
		// hides its right arrow), and scrollToRank pulls any higher page back to 3.
		return !allUnlocked && currentPage >= 3;
	}

	public boolean hasNoProgress() {
		// Returns true when every achievement value is 0. It also returns true when the count is
		// 0.
		for(int i = 0; i < GameState.getAchievementCount(); i++)
			if(GameState.getAchievement(i) != 0)
				return false;

		return true;
	}

	public void addSwipeListeners() {
		Actor actor = new Actor();
		// Swipe area 465×320 placed at (15, 370). It uses a bounded scroll listener, while the
		// level map itself gets a clamped one.
		actor.setPosition(15F, 370F);
		actor.setWidth(465F);
		actor.setHeight(320F);
		actor.addListener(new BoundedPageScrollListener(this));
		levelGroup.addListener(new ClampedPageScrollListener(this));
		StageManager.addToLayer(Layer.ui, actor);
	}

	/**
	 * Scrolls the rank map, background and marker to the current page and
	 * updates the arrows, clouds and coming-soon overlay.
	 */
	public void scrollToRank() {
		// Unless allUnlocked is set, pages past 3 stay closed, so currentPage is pulled back to 3
		// before anything moves.
		if(isLocked())
			currentPage = 3;

		// The map slides one page width (480) per page; page 2, for example, moves it to x -960.
		levelGroup.addAction(Actions.moveTo(-currentPage * 480, levelGroup.getY(), 0.3F));

		// Pages 0–3 move the background 544/3 per page, using integer maths: page 1 gives -181 and
		// page 3 gives -544. From page 4 on it moves only 32/3 per extra page: page 4 gives -1024,
		// page 5 gives -1034 and page 7 gives -1056.
		if(currentPage >= 4)
			backgroundGroup.addAction(Actions.moveTo(-(1024 + (32 * (currentPage - 4)) / 3), backgroundGroup.getY(), 0.3F));
		else
			backgroundGroup.addAction(Actions.moveTo(-((544 * currentPage) / 3), backgroundGroup.getY(), 0.3F));

		// Actions.moveTo without a duration jumps at once. The marker moves 13 px per page, the
		// same formula buildMap uses when its offset is 0.
		marker.addAction(Actions.moveTo(25F + markerOffsetX + 13F * currentPage, marker.getY()));

		if(currentPage == 0)
			leftArrow.setVisible(false);
		else
			leftArrow.setVisible(true);

		if(currentPage == 7)
			rightArrow.setVisible(false);
		else if(isLocked())
			rightArrow.setVisible(false);
		else
			rightArrow.setVisible(true);

		if(currentPage < 4)
			cloudGroup.setVisible(false);
		else
			cloudGroup.setVisible(true);

		if(currentPage < comingSoonPage)
			comingSoonGroup.setVisible(false);
		else
			comingSoonGroup.setVisible(true);
	}

	/**
	 * The callback receives the effect, the target group and the position. buildDetailPanel places
	 * this action last in its sequence, so it runs only after the delay and the scale-in.
	 */
	public static DelegateAction createAnimAction(EffectBuilder effect, float x, float y, final Group group) {
		return DelegateAction.create(new ShowGroupCallback(effect, group, x, y));
	}

	public void buildDetailPanel(float time) {
		detailGroup.setPosition(25F, 124F);
		detailGroup.setWidth(433F);
		detailGroup.setHeight(248F);
		detailGroup.setOrigin(detailGroup.getWidth() / 2.0F, detailGroup.getHeight() / 2.0F);
		// The panel starts at zero scale and fully transparent. Both are undone by the actions
		// added near the end of this method.
		detailGroup.setScale(0.0F, 0.0F);
		detailGroup.setColor(1.0F, 1.0F, 1.0F, 0.0F);

		ActorGroup actorgroup1 = new ActorGroup();

		// The boss animation comes from the current level's entry in levelLayout. For level 1 that
		// is a scale of 0.65 - 0.1 = 0.55 at (150, 110).
		SimpleAnimationActor simpleanimationactor = new SimpleAnimationActor(ResourceManager.bossNames[currentLevel - 1] + "_2", "g_0");
		simpleanimationactor.setScale(levelLayout[currentLevel - 1][2] - 0.1F);
		simpleanimationactor.setPosition(levelLayout[currentLevel - 1][0] + 110F, levelLayout[currentLevel - 1][1] + 110F);
		simpleanimationactor.setOrigin(simpleanimationactor.getWidth() / 2.0F, simpleanimationactor.getHeight() / 2.0F);
		simpleanimationactor.setTouchable(Touchable.disabled);
		// A level beyond animFrame is drawn as a near-black silhouette unless achievement 49 is
		// unlocked. The same test picks the locked images below.
		if(currentLevel > GameState.getAnimFrame() && !Achievement.get(49).isUnlocked())
			simpleanimationactor.setColor(0.1F, 0.1F, 0.1F, 1.0F);

		Actor actor1 = new Image(mainAtlas.findRegion("00"));

		DelayAction delayaction = Actions.delay(time);

		EffectBuilder scaneffect = GameStage.loadParticle("ui_rank_scan");
		scaneffect.setLoop(true);

		DelegateAction delegateaction2 = createAnimAction(scaneffect, detailGroup.getWidth() / 2.0F - 2F, 124F, detailGroup);
		// The fade-in (0.1 s) runs in parallel with this sequence, so it finishes during the
		// delay. With show's delay of 0.8, the panel stays at zero scale, and so unseen, until 0.8
		// s, then grows with a swing-out over 0.3 s.
		SequenceAction sequenceaction = Actions.sequence(delayaction, Actions.scaleTo(1.0F, 1.0F, 0.3F, Interpolation.swingOut), delegateaction2);
		actor1.setOrigin(actor1.getWidth() / 2.0F, actor1.getHeight() / 2.0F);
		actor1.setPosition(0.0F, 0.0F);
		detailGroup.addActor(actor1);
		Actor actor2;
		Actor actor3;
		Actor actor4;
		if(!Achievement.get(49).isUnlocked()) {
			if(currentLevel > GameState.getAnimFrame()) {
				actor2 = new Image(mainAtlas.findRegion("047"));
				actor3 = new Image(mainAtlas.findRegion("050"));
				actor4 = new Image(mainAtlas.findRegion("049-1"));
			} else {
				actor2 = new Image(mainAtlas.findRegion("n" + currentLevel));
				actor3 = new Image(mainAtlas.findRegion(currentLevel + ""));
				actor4 = new Image(mainAtlas.findRegion("049"));
			}
		} else {
			actor2 = new Image(mainAtlas.findRegion("n" + currentLevel));
			actor3 = new Image(mainAtlas.findRegion(currentLevel + ""));
			actor4 = new Image(mainAtlas.findRegion("049"));
		}
		actor2.setPosition(275F, 10F);
		actor3.setPosition(265F, 60F);
		actor4.setPosition(265F, 150F);

		detailGroup.addActor(actor2);
		detailGroup.addActor(actor3);
		detailGroup.addActor(actor4);

		if(GameState.getAchievement(currentLevel - 1) != 0) {
			// The badge region name is built from the achievement value plus 42: a value of 1
			// gives "043-0" and 2 gives "044-0". The next line pins the badge 10 pixels below the
			// panel's top.
			Actor actor5 = new Image(mainAtlas.findRegion("0" + (GameState.getAchievement(currentLevel - 1) + 42) + "-0"));
			actor5.setPosition(13F, (detailGroup.getHeight() - 10F) - actor5.getHeight());
			detailGroup.addActor(actor5);
		}
		actorgroup1.setWidth(433F);
		actorgroup1.setHeight(248F);
		// The clip keeps the boss animation inside the panel frame, with 8 pixels cut from the
		// bottom and the top.
		actorgroup1.setClipBounds(0.0F, 8F, 433F, 232F);
		actorgroup1.addActor(simpleanimationactor);

		detailGroup.addActor(actorgroup1);
		detailGroup.setTouchable(Touchable.disabled);

		detailGroup.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(0.1F), sequenceaction)));
		// The star rows are placed relative to the third image: at (265, 150) unless something has
		// moved it.
		buildStarRows(currentLevel - 1, actor4.getX(), actor4.getY());
		StageManager.addToLayer(Layer.ui, detailGroup);
	}

	public void buildStarRows(int level, float x, float y) {
		// The visibility test reads the static currentLevel, not the level argument. The argument
		// only selects the row counts.
		if(Achievement.get(3).isUnlocked() || currentLevel <= GameState.getAnimFrame()) {
			for(int j = 0; j < levelStars[level].length; j++)
				for(int k = 0; k < levelStars[level][j]; k++) {
					Actor actor = new Image(mainAtlas.findRegion("048"));
					// Rows are 22 pixels apart and the stars within a row 12 apart. For level
					// index 0, { 2, 3, 2 } with x 265 gives row 0 stars at x 303 and 315 (y 156),
					// three stars at y 178 and two at y 200.
					actor.setPosition(38F + x + k * 12, 6F + y + j * 22);
					detailGroup.addActor(actor);
				}
		}
	}

	public void buildMap(int offsetX, int offsetY) {

		Actor actor = new Image(bgAtlas.findRegion("002"));
		Actor actor1 = new Image(bgAtlas.findRegion("001"));

		Actor actor2 = new Image(mainAtlas.findRegion("041"));

		marker = new Image(mainAtlas.findRegion("042"));
		// This centres the marker strip; the marker then starts 25 to its right and moves 13
		// pixels per page.
		markerOffsetX = (480F - actor2.getWidth()) / 2.0F;

		actor2.setPosition(markerOffsetX + offsetX, offsetY + 89);
		marker.setPosition(markerOffsetX + offsetX + 25F + 13F * currentPage, offsetY + 88);
		marker.setOrigin(marker.getWidth() / 2.0F, marker.getHeight() / 2.0F);
		actor.setPosition(offsetX, offsetY);
		// The first background is drawn at twice its size from the offset, and the second starts
		// 1024 to the right of it. The looping boundary effect marks that same x.
		actor1.setPosition(1024 + offsetX, offsetY);
		actor.setScale(2.0F);
		EffectBuilder boundaryEffect = GameStage.loadParticle("ui_dituxianjie");
		boundaryEffect.setLoop(true);

		backgroundGroup.addActor(actor);
		backgroundGroup.addActor(actor1);
		boundaryEffect.build(backgroundGroup, 1024 + offsetX, GameApp.scaledHeight / 2);
		topGroup.addActor(actor2);
		topGroup.addActor(marker);
		// The markers start on the current level's button. Levels above 12 show selectStar, and
		// the others show currentRankMark.
		initStars(levelPositions[currentLevel - 1][0] + levelOffsets[currentLevel - 1][0], levelPositions[currentLevel - 1][1] + levelOffsets[currentLevel - 1][1]);

		if(currentLevel > 12) {
			selectStar.setVisible(true);
			currentRankMark.setVisible(false);
			GameStage.loadParticle("ui_selectstar");
		} else {
			selectStar.setVisible(false);
			currentRankMark.setVisible(true);
			GameStage.loadParticle("ui_current_rank");
		}
		String s = "";
		for(int k = 0; k < levelPositions.length; k++) {
			Button button = ButtonFactory.createButton(new TextureRegion[] { mainAtlas.findRegion("s" + (k + 1)) });
			// Each button is centred on its levelPositions entry; labels and lock images go above
			// it, half a button height up from the centre.
			button.setPosition(levelPositions[k][0] - button.getWidth() / 2.0F, levelPositions[k][1] - button.getHeight() / 2.0F);
			starGroup.addActor(button);
			// Only the first 12 levels have a label. Unlocked labels are padNumber(k + 4), so index
			// 0 gives "004" and index 11 gives "015"; locked ones use "003".
			if(k < 12){
				if(Achievement.get(49).isUnlocked())
					s = padNumber(k + 4);
				else if(GameState.getAnimFrame() >= k + 1) {
					s = padNumber(k + 4);
				} else {
					s = "003";
				}

				Actor actor6 = new Image(mainAtlas.findRegion(s));
				actor6.setPosition(levelPositions[k][0] - actor6.getWidth() / 2.0F, levelPositions[k][1] + button.getHeight() / 2.0F);
				labelGroup.addActor(actor6);
			}
			// Any level beyond animFrame also gets a "003" image while achievement 49 is locked.
			// For levels 13 to 24 this is the only image placed above the button.
			if(GameState.getAnimFrame() < k + 1 && !Achievement.get(49).isUnlocked()) {
				Image image4 = new Image(mainAtlas.findRegion("003"));
				image4.setPosition(levelPositions[k][0] - image4.getWidth() / 2.0F, levelPositions[k][1] + button.getHeight() / 2.0F);
				labelGroup.addActor(image4);
			}
			// The listener receives the 0-based index k, not the 1-based level number.
			button.addListener(new LevelButtonListener(this, k));
		}

		levelGroup.addActor(starGroup);
		levelGroup.addActor(labelGroup);
		// This repeats scrollToRank's page positioning, so the map opens already on the page of
		// currentLevel.
		levelGroup.addAction(Actions.moveTo(currentPage * -480, levelGroup.getY(), 0.2F));

		if(currentPage >= 4)
			backgroundGroup.addAction(Actions.moveTo(-(1024 + (currentPage - 4) * 32 / 3), backgroundGroup.getY(), 0.3F));
		else
			backgroundGroup.addAction(Actions.moveTo(-((544 * currentPage) / 3), backgroundGroup.getY(), 0.3F));

		// backgroundGroup is added before any other actor that show() places on the ui layer.
		StageManager.addToLayer(Layer.ui, backgroundGroup);
	}

	public void setupSlotButton(Button button, int slot) {
		// Slot 0 goes at y 392, slot 1 at y 468, and slot 2 (or any other value) at y 564. Each
		// button is centred on x 240.
		button.setPosition(240F - button.getWidth() / 2.0F, slot != 0 ? slot != 1 ? 564 : 468 : 392);
		button.addListener(new SlotSelectListener(this, slot,button));
	}

	public Action createScrollAction(Actor target, float speed, float distance, float startX) {
		// The action is built from the screen, the start x, the speed and the distance; the target
		// actor is not passed on.
		return DelegateAction.create(new ScrollAction(this, startX, speed, distance));
	}

	@Override
	public void show() {
		// initialize fetches the three atlases that loadPacks queues, so loading has to finish
		// before it runs.
		ResourceManager.queueBosses();
		Assets.finishLoading();
		GameApp.setScreenState(4);

		// Order matters. initialize creates the atlases and groups, and buildMap fills levelGroup
		// and sets marker. The coming-soon and cloud groups must exist before buildPages adds them.
		initialize();
		buildMap(0, 0);
		addSwipeListeners();
		buildComingSoon();
		buildClouds();
		buildPages();
		buildPlaneDecor();
		buildTopButtons();
		// The 0.8 s delay lets the top and bottom bars slide in before the detail panel grows.
		buildDetailPanel(0.8F);
		initArrows();
		PopupManager.doNothing(280F, -127F, levelGroup, false);
	}

	public void setStarPosition(int i) {
		// Same placement as initStars. For example, i = 12 gives (1920 + 108 + 15, 554 - 31) =
		// (2043, 523). Both markers move together, whichever one is visible.
		float x = levelPositions[i][0] + levelOffsets[i][0];
		float y = levelPositions[i][1] + levelOffsets[i][1];
		selectStar.setPosition(x, y);
		currentRankMark.setPosition(x, y);
	}
}
