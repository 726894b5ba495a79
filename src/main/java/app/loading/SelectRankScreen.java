/*
 * Builds and runs a rank-selection screen. It shows a horizontally paged map of 24 rank buttons,
 * 480 units per page, three ranks per page. A popup shows the current rank's boss animation and
 * star rows, and top and bottom bars slide in around it. GameState.getAnimFrame drives most of the
 * state: loadAssets turns it into the static currentPage and currentRank, and buildMap uses it to
 * choose each rank's images and to queue the unlock sequence for the current rank. show runs the
 * build steps in a fixed order after loadResources has queued the atlases. Listener classes
 * receive this screen, and scrollToCurrent re-applies scroll position and visibility for
 * currentPage.
 */
package app.loading;

import app.game.GameApp;
import app.animation.action.DelegateAction;
import app.flow.ActorGroup;
import app.flow.Assets;
import app.flow.BaseScreen;
import app.flow.ButtonFactory;
import app.flow.Layer;
import app.flow.StageManager;
import animation.SimpleAnimationActor;
import ui.widget.DigitLabel;
import ui.widget.ShapeGroup;
import ui.particle.EffectBuilder;
import ui.particle.ParticleGroup;
import app.game2.AnimData;
import app.game2.GameState;
import app.game2.PopupManager;
import app.game2.ResourceManager;
import app.scene.GameStage;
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

public class SelectRankScreen extends BaseScreen
{
	/**
	 * Holds starGroup and rankImageGroup. It scrolls by -480 per page, so page 2 sits at x -960.
	 */
	public Group mapGroup;
	/**
	 * Built hidden in starGroup by createMarkers, so it scrolls with the map. Ranks above 12 use
	 * this marker and the rest use currentRankMark.
	 */
	public ParticleGroup selectStar;
	public ParticleGroup currentRankMark;
	/**
	 * Set in buildMap to (480 - pin width) / 2, which centers the pin. The marker image sits at
	 * markerOffsetX + 25 + currentPage * 13, so page 2 adds 51.
	 */
	public float markerOffsetX;
	public TextureAtlas mainAtlas;
	public TextureAtlas bgAtlas;
	public TextureAtlas planeAtlas;
	public Image markerImage;
	public Group starGroup;
	public Group rankImageGroup;
	public Group bottomGroup;
	public Group topGroup;
	public Group popupGroup;
	public final int startRank = 0;
	public final int minRank = 0;
	public final int maxRank = 8;
	public int rowOffsetY = 405;
	public ParticleGroup leftArrow;
	public ParticleGroup rightArrow;
	/**
	 * Set only in loadAssets. When false, isLocked caps navigation at page 3.
	 */
	public boolean allUnlocked = false;
	/**
	 * Pages below this value hide comingSoonGroup, in both buildPages and scrollToCurrent.
	 */
	public static int comingSoonPage = 8;
	/**
	 * Static, so the value outlives the screen and is shared with anything that reads the class.
	 * loadAssets derives it as (frame - 1) / 3.
	 */
	public static int currentPage;
	public Group backgroundGroup;
	/**
	 * Must stay declared above starPositions, whose initializer reads it. A simple-name forward
	 * reference in a field initializer does not compile.
	 */
	public int mapWidth = 1920;
	public Group planeGroup;
	public Group comingSoonGroup;
	/**
	 * One-based: showPopup reads its arrays at currentRank - 1.
	 */
	public static int currentRank;
	public static String[] standAnims = { "g_5", "stand1", "stand1", "stand1", "g_2", "stand1", "g_5", "stand1", "stand1",
			"stand1", "g_2", "stand1", "g_5", "stand1", "stand1", "stand1", "g_2", "stand1", "g_5", "stand1",
			"stand1", "stand1", "g_2", "stand1", "g_5", "stand1", "stand1", "stand1", "g_2", "stand1" };
	/**
	 * One row per rank: x offset, y offset, scale. For rank 1, showPopup places the boss at (40 +
	 * 110, 0 + 110) = (150, 110) with scale 0.65 - 0.1 = 0.55.
	 */
	public float[][] spawnData = new float[][] { { 40.0F, 0.0F, 0.65F }, { 30.0F, -10.0F, 0.8F }, { 40.0F, -3.0F, 0.65F },
			{ 30.0F, 10.0F, 0.8F }, { 30.0F, -10.0F, 0.8F }, { 30.0F, 0.0F, 0.65F }, { 30.0F, -10.0F, 0.65F },
			{ 30.0F, -10.0F, 0.8F }, { 30.0F, 0.0F, 0.65F }, { 40.0F, 10.0F, 0.6F }, { 30.0F, -10.0F, 0.6F },
			{ 30.0F, 0.0F, 0.65F }, { 40.0F, 0.0F, 0.65F }, { 30.0F, -10.0F, 0.8F }, { 40.0F, -3.0F, 0.65F },
			{ 30.0F, 10.0F, 0.8F }, { 30.0F, -10.0F, 0.8F }, { 30.0F, 0.0F, 0.65F }, { 30.0F, -10.0F, 0.65F },
			{ 30.0F, -10.0F, 0.8F }, { 30.0F, 0.0F, 0.65F }, { 40.0F, 10.0F, 0.6F }, { 30.0F, -10.0F, 0.6F },
			{ 30.0F, 0.0F, 0.65F } };
	/**
	 * Three rows of star counts per rank, indexed by zero-based rank. Rank 1 draws 2, 3 and 2
	 * stars, 7 in all.
	 */
	public byte[][] starCounts = new byte[][] { { 2, 3, 2 }, { 2, 3, 3 }, { 4, 3, 2 }, { 4, 4, 3 }, { 4, 3, 4 },
			{ 5, 4, 3 }, { 4, 4, 5 }, { 5, 4, 4 }, { 5, 4, 5 }, { 5, 5, 4 }, { 4, 5, 5 }, { 5, 5, 5 }, { 5, 5, 5 },
			{ 5, 5, 5 }, { 5, 5, 5 }, { 5, 5, 5 }, { 5, 5, 5 }, { 5, 5, 5 }, { 5, 5, 5 }, { 5, 5, 5 }, { 5, 5, 5 },
			{ 5, 5, 5 }, { 5, 5, 5 }, { 5, 5, 5 } };
	/**
	 * Static, so show resets it for each new screen.
	 */
	public static boolean confirming;
	/**
	 * The most recently constructed screen. dispose clears it so the static field stops referring
	 * to a disposed screen.
	 */
	public static SelectRankScreen instance;

	public SelectRankScreen()
	{
		instance = this;
	}

	public static ParticleGroup getSelectStar(SelectRankScreen s) {
		return s.selectStar;
	}

	public static ParticleGroup getCurrentRankMark(SelectRankScreen s) {
		return s.currentRankMark;
	}

	/**
	 * Both particles start at the same point, the current rank's star plus its offset, and stay
	 * hidden. buildMap ends the current rank's unlock sequence with an action built from one of
	 * them.
	 */
	public void createMarkers(float x, float y)
	{
		EffectBuilder b = GameStage.loadParticle("ui_selectstar");
		EffectBuilder b2 = GameStage.loadParticle("ui_current_rank");
		selectStar = b.build(starGroup, x, y);
		currentRankMark = b2.build(starGroup, x, y);
		selectStar.setVisible(false);
		currentRankMark.setVisible(false);
	}

	@Override
	public void show()
	{
		// Order matters. loadAssets creates the atlases and groups every later step uses.
		// buildPlanes and buildComingSoon must come before buildPages, whose addActor calls detach
		// planeGroup and comingSoonGroup from any earlier parent and put them in its clip group.
		// buildArrows reads currentPage, which loadAssets sets.
		GameApp.setScreenState(3);
		loadAssets();
		buildPlanes();
		buildComingSoon();
		buildMap(0, 0);
		addListeners();
		buildPages();
		// The 0.2 delay holds the popup at scale 0 before it swings in.
		showPopup(0.2F);
		buildBackground();
		buildTopButtons();
		buildArrows();
		// Static, so a value left by an earlier screen instance would otherwise carry over.
		confirming=false;
		PopupManager.doNothing(280, -127, bottomGroup, false);
	}

	@Override
	public void hide() {
	}

	@Override
	public void dispose()
	{
		// Undoes what show added to the ui layer. The three unloads match the packs queued in
		// loadResources, and the screen state -1 pairs with the 3 set in show.
		StageManager.clearLayer(Layer.ui);
		Assets.unload("ui/select_rank.pack");
		Assets.unload("ui/select_rank_bg.pack");
		Assets.unload("ui/select_plane.pack");
		GameApp.setScreenState(-1);
		ResourceManager.unloadBosses();
		instance = null;
	}

	/**
	 * Must run and finish before show, which reads the three atlases. dispose unloads the same
	 * three packs, so keep both lists matching.
	 */
	public static void loadResources()
	{
		Assets.queueAtlas("ui/select_rank.pack");
		Assets.queueAtlas("ui/select_rank_bg.pack");
		Assets.queueAtlas("ui/select_plane.pack");
		// Paired with ResourceManager.unloadBosses in dispose. showPopup builds its boss animation
		// from ResourceManager.bossNames.
		ResourceManager.queueBosses();
		System.out.println("GSelectRank.loadRes()");
	}

	public void addListeners()
	{
		// An invisible Actor with a size still receives touches, so this 465×300 area at (15, 372)
		// catches map gestures without drawing anything.
		Actor actor = new Actor();
		actor.setPosition(15.0F, 380 - 8);
		actor.setWidth(465.0F);
		actor.setHeight(300.0F);
		actor.addListener(new MapGestureListener(this));
		mapGroup.addListener(new DebugMapGestureListener(this));
		StageManager.addToLayer(Layer.ui, actor);
	}

	/**
	 * starIndex runs from 0 to 23. Both markers share the offset position.
	 */
	public void moveMarkers(int starIndex)
	{
		// Example: index 12 gives (110 + 1920 + 15, 584 - 31) = (2045, 553).
		float mx = starPositions[starIndex][0] + starOffsets[starIndex][0];
		float my = starPositions[starIndex][1] + starOffsets[starIndex][1];
		selectStar.setPosition(mx, my);
		currentRankMark.setPosition(mx, my);
	}

	public void buildBackground()
	{
		// Flipping with scaleX -1 around the default origin 0,0 draws the first copy leftward from
		// x 0. Both copies therefore start just outside 0–480, and each slides 17 units inward
		// over 0.5 s.
		Actor actor1 = new Image(planeAtlas.findRegion("003"));
		actor1.setScaleX(-1);
		actor1.setPosition(0, 0);
		actor1.addAction(Actions.moveBy(17.0F,0 , 0.5F));
		StageManager.addToLayer(Layer.ui, actor1);
		Actor actor2 = new Image(planeAtlas.findRegion("003"));
		actor2.setPosition(480.0F, 0);
		actor2.addAction(Actions.moveBy(-17.0F, 0, 0.5F));
		StageManager.addToLayer(Layer.ui, actor2);
		// bottomGroup children start 168 below the group origin. The 168 move-up in 0.5 s brings
		// them to y 0.
		Image bottomBackLeft = new Image(planeAtlas.findRegion("001"));
		bottomBackLeft.setPosition(0, -168);
		bottomGroup.addActor(bottomBackLeft);
		Image topBack = new Image(planeAtlas.findRegion("002"));
		// topGroup starts at the top edge, off screen, and moves down 192 over 0.9 s.
		topGroup.setPosition(0, GameApp.scaledHeight);
		topGroup.addActor(topBack);
		Image bottomBackRight = new Image(mainAtlas.findRegion("001"));
		bottomBackRight.setPosition(5, -168 + 10);
		bottomGroup.addActor(bottomBackRight);
		bottomGroup.addAction(Actions.moveBy(0, 168, 0.5F));
		StageManager.addToLayer(Layer.ui, bottomGroup);
		topGroup.addAction(Actions.moveBy(0, -192, 0.9F));
		Image zhoumu = new Image(mainAtlas.findRegion("zhoumu"));
		zhoumu.setPosition(335, -150);
		// Uses MainMenu's static atlas, so MainMenu.mainAtlas must already be loaded when this
		// screen is built.
		DigitLabel stageCounter = new DigitLabel(MainMenu.mainAtlas.findRegion("002"), GameState.getStage(), -5, (byte) 4);
		stageCounter.setPosition(375, -120);
		// Both actors are created in every case, but they are only attached from stage 2 on.
		if (GameState.getStage() > 1) {
			bottomGroup.addActor(zhoumu);
			bottomGroup.addActor(stageCounter);
		}
		StageManager.addToLayer(Layer.ui, topGroup);
	}

	public void loadAssets()
	{
		// Fresh groups are created on each call, so every build step in show must follow this one.
		mainAtlas = Assets.getAtlas("ui/select_rank.pack");
		bgAtlas = Assets.getAtlas("ui/select_rank_bg.pack");
		planeAtlas = Assets.getAtlas("ui/select_plane.pack");
		popupGroup = new Group();
		bottomGroup = new Group();
		topGroup = new Group();
		starGroup = new Group();
		rankImageGroup = new Group();
		mapGroup = new Group();
		backgroundGroup = new Group();
		comingSoonGroup = new Group();
		// Three ranks per page: frames 1–3 give page 0, and frame 13 gives page 4. Java integer
		// division truncates toward zero, so frame 0 also gives page 0.
		currentPage = (GameState.getAnimFrame() - 1) / 3;
		// The current stage is set from the frame, so currentRank equals GameState.getAnimFrame
		// here.
		GameState.setCurrentStage(GameState.getAnimFrame());
		System.out.println(GameState.getCurrentStage() + "fuck");
		currentRank = GameState.getCurrentStage();
		// 检测是否可以全解锁
		if (GameState.getAnimFrame() > 12 || GameState.getStage() > 1)
			allUnlocked = true;
	}

	public void showPopup(float delay)
	{
		// The 433×248 popup starts at scale 0 and alpha 0 around its center. The parallel action
		// fades it in over 0.1 s while seq waits out the delay, swings the scale to 1 in 0.3 s,
		// then runs the scan cycle.
		popupGroup.setPosition(25.0F, 124.0F);
		popupGroup.setWidth(433.0F);
		popupGroup.setHeight(248.0F);
		popupGroup.setOrigin(popupGroup.getWidth() / 2.0F, popupGroup.getHeight() / 2.0F);
		popupGroup.setScale(0.0F);
		popupGroup.setColor(1.0F, 1.0F, 1.0F, 0.0F);
		AnimData.getBoss(currentRank - 1);
		ActorGroup clip = new ActorGroup();

		// currentRank must be 1 to 24 here, since spawnData has 24 rows and is read at currentRank
		// - 1.
		Actor animActor = new SimpleAnimationActor(ResourceManager.bossNames[currentRank - 1] + "_2", "g_0");
		animActor.setScale(spawnData[currentRank - 1][2] - 0.1f);
		animActor.setPosition(spawnData[currentRank - 1][0] + 110, spawnData[currentRank - 1][1] + 110);
		animActor.setOrigin(animActor.getWidth() / 2.0F, animActor.getHeight() / 2.0F);
		animActor.setTouchable(Touchable.disabled);
		// A rank above the current frame is drawn as a near-black silhouette.
		if (currentRank > GameState.getAnimFrame()) {
			animActor.setColor(0.1F, 0.1F, 0.1F, 1.0F);
		}

		Actor white = new Image(mainAtlas.findRegion("00"));
		DelayAction Adelay = Actions.delay(delay);
		EffectBuilder animEffect = GameStage.loadParticle("ui_rank_scan");
		animEffect.setLoop(true);
		DelegateAction cycleAction = RankSelectScreen.createAnimAction(animEffect, popupGroup.getWidth() / 2.0F - 2.0F,
				124.0F, popupGroup);
		SequenceAction seq = Actions.sequence(Adelay, Actions.scaleTo(1.0F, 1.0F, 0.3F, Interpolation.swingOut),
				cycleAction);
		white.setOrigin(white.getWidth() / 2.0F, white.getHeight() / 2.0F);
		white.setPosition(0.0F, 0.0F);
		popupGroup.addActor(white);

		Actor crop3;
		Actor crop2;
		Actor med1;
		// Locked ranks use fixed regions. Otherwise the regions are named from the rank, so rank 5
		// uses "n5" and "5".
		if (currentRank > GameState.getAnimFrame()) {
			crop3 = new Image(mainAtlas.findRegion("047"));
			crop2 = new Image(mainAtlas.findRegion("050"));
			med1 = new Image(mainAtlas.findRegion("049-1"));
		} else {
			crop3 = new Image(mainAtlas.findRegion("n" + currentRank));
			crop2 = new Image(mainAtlas.findRegion(String.valueOf(currentRank)));
			med1 = new Image(mainAtlas.findRegion("049"));
		}
		crop3.setPosition(275, 10);
		crop2.setPosition(265, 60);
		med1.setPosition(265, 150);
		popupGroup.addActor(crop3);
		popupGroup.addActor(crop2);
		popupGroup.addActor(med1);
		clip.setWidth(433.0F);
		clip.setHeight(248.0F);
		// Clips 8 units off the top and bottom of the 248 height, so the boss animation shows only
		// between y 8 and 240.
		clip.setClipBounds(0.0F, 8.0F, 433.0F, 232.0F);
		clip.addActor(animActor);
		popupGroup.addActor(clip);
		popupGroup.setTouchable(Touchable.disabled);
		popupGroup.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(0.1F), seq)));

		// Stars start from med1 at (265, 150). Star j of row r lands at (303 + 12j, 156 + 22r), so
		// rank 1's first row sits at x 303 and 315.
		addStarSprites(currentRank - 1,med1.getX(),med1.getY());
		StageManager.addToLayer(Layer.ui, popupGroup);
	}

	/**
	 * rank is zero-based into starCounts, but the guard tests the static currentRank. Locked ranks
	 * get no stars.
	 */
	public void addStarSprites(int rank,float x, float y) {
		if(currentRank>GameState.getAnimFrame()){
			return;
		}
		for (int row = 0; row < starCounts[rank].length; row++) {
			int starCount = starCounts[rank][row];
			for (int j = 0; j < starCount; j++) {
				Image imgs = new Image(mainAtlas.findRegion("048"));
				imgs.setPosition(38 + x + j * 12, 6 + y + row * 22);
				popupGroup.addActor(imgs);
			}
		}
	}

	public void scrollToCurrent()
	{
		// While locked, the view is pinned to page 3. currentPage is static, so this overwritten
		// value stays until the next loadAssets recomputes it.
		if (isLocked())
			currentPage = 3;
		// One page is 480 wide: page 3 moves the map to x -1440.
		mapGroup.addAction(Actions.moveTo(-currentPage * 480, mapGroup.getY(), 0.3F));
		// the background scrolls slower than the map pages
		if (currentPage >= 4) {
			// Pages 0–3 move the background by page × 544 / 3 with integer division, so page 2
			// gives -362. From page 4 it starts at -1024 and adds 32 per three pages, so page 7
			// gives -1056.
			backgroundGroup.addAction(Actions.moveTo(-(32 * (currentPage - 4) / 3 + 1024), backgroundGroup.getY(), 0.3F));
		} else {
			backgroundGroup.addAction(Actions.moveTo(-currentPage * 544 / 3, backgroundGroup.getY(), 0.3F));
		}
		// No duration is given, so the marker jumps rather than slides.
		markerImage.addAction(Actions.moveTo(markerOffsetX + 25.0F + currentPage * 13, markerImage.getY()));

		if (currentPage == 0) {
			leftArrow.setVisible(false);
		} else {
			leftArrow.setVisible(true);
		}
		// Page 7 is the last map page. buildArrows repeats these arrow rules, so change both
		// together.
		if (currentPage == 7) {
			rightArrow.setVisible(false);
		} else if (isLocked()) {
			rightArrow.setVisible(false);
		} else {
			rightArrow.setVisible(true);
		}
		if (currentPage < 4) {
			planeGroup.setVisible(false);
		} else {
			planeGroup.setVisible(true);
		}
		if (currentPage < comingSoonPage) {
			comingSoonGroup.setVisible(false);
		} else {
			comingSoonGroup.setVisible(true);
		}
	}

	public boolean isLocked()
	{
		// Example: frame 10 gives page 3. At stage 1 that is locked, and the right arrow hides.
		return !allUnlocked && currentPage >= 3;
	}

	public void buildComingSoon()
	{
		// Added to the layer here, but buildPages later re-parents it into the clip group.
		comingSoonGroup.setPosition(0.0F, 100.0F);
		comingSoonGroup.setVisible(false);
		// A 70% black overlay over the map, with two looping particle effects centered at x 240.
		ShapeGroup shape = new ShapeGroup();
		shape.setColor(0.0F, 0.0F, 0.0F, 0.7F);
		shape.configureRect(true, 0.0F, 0.0F, 480.0F, GameApp.scaledHeight - 50);
		comingSoonGroup.addActor(shape);
		EffectBuilder effect1 = GameStage.loadParticle("ui_comingsoon1");
		effect1.setLoop(true);
		effect1.build(comingSoonGroup, 240.0F, GameApp.scaledHeight / 2);
		EffectBuilder effect2 = GameStage.loadParticle("ui_comingsoon2");
		effect2.setLoop(true);
		effect2.build(comingSoonGroup, 240.0F, GameApp.scaledHeight / 2);
		comingSoonGroup.addListener(new PageFlingListener(this));
		StageManager.addToLayer(Layer.ui, comingSoonGroup);
	}

	public void buildPlanes()
	{
		// Never added to the layer here; buildPages places it in the clip group. Disabling touch
		// on the group lets touches reach the map beneath.
		planeGroup = new Group();
		planeGroup.setTouchable(Touchable.disabled);
		planeGroup.setPosition(17.0F, GameApp.scaledHeight / 2);
		Actor fly1 = new Image(mainAtlas.findRegion("051"));
		fly1.setPosition(480.0F, 20.0F);
		fly1.addAction(makeSlideAction(fly1, 50.0F, fly1.getWidth() + 480.0F, fly1.getX()));
		Actor fly2 = new Image(mainAtlas.findRegion("052"));
		fly2.setPosition(480.0F, 10.0F);
		fly2.addAction(makeSlideAction(fly2, 25.0F, fly2.getWidth() + 480.0F, fly2.getX()));
		Actor fly3 = new Image(mainAtlas.findRegion("052"));
		fly3.setPosition(480.0F, 15.0F);
		// fly1 and fly2 start at once; fly3 and fly4 wait 8 and 13 seconds.
		fly3.addAction(Actions.sequence(Actions.delay(8.0F),
				makeSlideAction(fly3, 25.0F, fly3.getWidth() + 480.0F, fly3.getX())));
		Actor fly4 = new Image(mainAtlas.findRegion("052"));
		fly4.setPosition(480.0F, 15.0F);
		fly4.addAction(Actions.sequence(Actions.delay(13.0F),
				makeSlideAction(fly4, 25.0F, fly4.getWidth() + 480.0F, fly4.getX())));
		planeGroup.addActor(fly2);
		planeGroup.addActor(fly3);
		planeGroup.addActor(fly4);
		// Added last, so fly1 draws above the other three.
		planeGroup.addActor(fly1);
	}

	public Action makeSlideAction(Actor target, float speed, float distance, float startX)
	{
		// WrapScrollAction takes startX before speed and distance, an order that differs from this
		// method's parameters.
		return DelegateAction.create(new WrapScrollAction(this,startX, speed, distance));
	}

	public Action makeUnlockAction(Image source, Image target)
	{
		// source is passed before target.
		return DelegateAction.create(new ImageCrossfadeAction(this,source, target));
	}

	/**
	 * 24 star centers, three per 480-wide page. The second twelve lie on the second map, mapWidth
	 * further right. Buttons sit on these points, while the markers also add starOffsets.
	 */
	public int[][] starPositions = { { 108, 554 }, { 248, 435 }, { 396, 583 }, { 563, 467 }, { 694, 579 }, { 855, 435 },
			{ 1053, 585 }, { 1196, 441 }, { 1358, 592 }, { 1527, 438 }, { 1682, 612 }, { 1836, 435 }, { 110 + mapWidth,
			584 }, { 248 + mapWidth, 465 }, { 380 + mapWidth, 605 }, { 583 + mapWidth, 467 }, {
					700 + mapWidth, 579 }, { 825 + mapWidth, 455 }, { 1065 + mapWidth, 605 }, { 1200 + mapWidth, 470 },
			{ 1330 + mapWidth, 605 }, { 1570 + mapWidth, 475 }, { 1700 + mapWidth, 612 }, {
					1820 + mapWidth, 445 } };

	/**
	 * Filled by the instance initializer below. It runs after this field's initializer because
	 * both run in textual order. The first twelve offsets are zero.
	 */
	public int[][] starOffsets = new int[24][];
	{
		starOffsets[0] = new int[] { 0, 0, };
		starOffsets[1] = new int[] { 0, 0, };
		starOffsets[2] = new int[] { 0, 0, };
		starOffsets[3] = new int[] { 0, 0, };
		starOffsets[4] = new int[] { 0, 0, };
		starOffsets[5] = new int[] { 0, 0, };
		starOffsets[6] = new int[] { 0, 0, };
		starOffsets[7] = new int[] { 0, 0, };
		starOffsets[8] = new int[] { 0, 0, };
		starOffsets[9] = new int[] { 0, 0, };
		starOffsets[10] = new int[] { 0, 0, };
		starOffsets[11] = new int[] { 0, 0, };
		starOffsets[12] = new int[] { 15, -31, };
		starOffsets[13] = new int[] { 50, 20, };
		starOffsets[14] = new int[] { 58, 8, };
		starOffsets[15] = new int[] { 62, 21, };
		starOffsets[16] = new int[] { 85, 57, };
		starOffsets[17] = new int[] { 42, 29, };
		starOffsets[18] = new int[] { 54, -62, };
		starOffsets[19] = new int[] { -27, -19, };
		starOffsets[20] = new int[] { 16, -10, };
		starOffsets[21] = new int[] { 20, -20, };
		starOffsets[22] = new int[] { -15, -29, };
		starOffsets[23] = new int[] { 4, -10, };
	}

	public void buildPages()
	{
		ActorGroup clip = new ActorGroup();
		clip.setHeight(480.0F);
		clip.setWidth(GameApp.scaledHeight);
		// Visible x range is 17 to 463.
		clip.setClipBounds(17.0F, 0.0F, 446.0F, GameApp.scaledHeight);
		clip.addActor(planeGroup);
		clip.addActor(mapGroup);
		// Added last, so the coming-soon overlay draws above the map and the planes.
		clip.addActor(comingSoonGroup);
		if(currentPage < 4){
			planeGroup.setVisible(false);
		}
		if (currentPage < comingSoonPage) {
			comingSoonGroup.setVisible(false);
		}
		StageManager.addToLayer(Layer.ui, clip);
	}

	public void addNavTouchAreas()
	{
		// Touch areas for the arrows drawn by buildArrows. Each spans 70×80 from y scaledHeight -
		// 190, covering the arrow y of scaledHeight - 143. The left area covers x 20–90 around the
		// arrow at 48, and the right covers 390–460 around the arrow at 432.
		Actor actor1 = new Actor();
		actor1.setPosition(20.0F, GameApp.scaledHeight - 190);
		actor1.setWidth(70.0F);
		actor1.setHeight(80.0F);
		actor1.addListener(new MapPreviousListener(this));
		StageManager.addToLayer(Layer.ui, actor1);
		Actor actor2 = new Actor();
		actor2.setPosition(390.0F, GameApp.scaledHeight - 190);
		actor2.setWidth(70.0F);
		actor2.setHeight(80.0F);
		actor2.addListener(new ClickCounterListener(this));
		StageManager.addToLayer(Layer.ui, actor2);
	}


	public void buildArrows()
	{
		EffectBuilder left = GameStage.loadParticle("ui_leftarrow");
		EffectBuilder right = GameStage.loadParticle("ui_rightarrow");
		leftArrow = left.build(48.0F, GameApp.scaledHeight - 143);
		leftArrow.setContinuous(true);
		rightArrow = right.build(432.0F, GameApp.scaledHeight - 143);
		rightArrow.setContinuous(true);
		StageManager.addToLayer(Layer.ui, leftArrow);
		StageManager.addToLayer(Layer.ui, rightArrow);
		// Same visibility rules as scrollToCurrent, applied once at build time.
		if (currentPage == 0) {
			leftArrow.setVisible(false);
		} else {
			leftArrow.setVisible(true);
		}
		if (currentPage == 7) {
			rightArrow.setVisible(false);
		} else if (isLocked()) {
			rightArrow.setVisible(false);
		} else {
			rightArrow.setVisible(true);
		}
		addNavTouchAreas();
	}

	public void buildTopButtons()
	{
		Group group = new Group();
		// Buttons start 192 above their final spots. The back button begins at scaledHeight + 132
		// and ends at scaledHeight - 60 after the 192 move-down.
		group.setPosition(0.0F, GameApp.scaledHeight - 60);
		Button btnBack = ButtonFactory.createButton(new TextureRegion[] { planeAtlas.findRegion("006") });
		btnBack.setPosition(5, 192);
		btnBack.addListener(new BackButtonListener4(this, btnBack));
		group.addActor(btnBack);
		Button btnSure = ButtonFactory.createButton(new TextureRegion[] { planeAtlas.findRegion("005") });
		btnSure.setPosition(300, 164);
		btnSure.addListener(new SureButtonListener2(this, btnSure));
		group.addActor(btnSure);
		group.addAction(Actions.moveBy(0.0F, -192, 0.5f));
		PopupManager.playBigButtonEffect(btnSure, group);
		StageManager.addToLayer(Layer.ui, group);
		PopupManager.addTreasureButton(230, 207, group);
	}

	public void buildMap(int offsetX, int offsetY)
	{
		Image mapBg1 = new Image(bgAtlas.findRegion("002"));
		Image mapBg2 = new Image(bgAtlas.findRegion("001"));
		mapBg2.setPosition(1024 + offsetX, offsetY);
		mapBg1.setPosition(offsetX, offsetY);
		// mapBg1 is doubled in size from x 0, and mapBg2 starts at 1024 where the boundary effect
		// is drawn.
		mapBg1.setScale(2);
		Image mapPin = new Image(mainAtlas.findRegion("041"));
		markerImage = new Image(mainAtlas.findRegion("042"));
		markerOffsetX = (480.0F - mapPin.getWidth()) / 2.0F;
		mapPin.setPosition(markerOffsetX + offsetX, offsetY + 89);
		markerImage.setPosition(offsetX + markerOffsetX + 25.0F + currentPage * 13, 88 + offsetY);
		markerImage.setOrigin(markerImage.getWidth() / 2.0F, markerImage.getHeight() / 2.0F);

		EffectBuilder boundaryEffect = GameStage.loadParticle("ui_dituxianjie");
		boundaryEffect.setLoop(true);
		backgroundGroup.addActor(mapBg1);
		backgroundGroup.addActor(mapBg2);
		boundaryEffect.build(backgroundGroup, 1024 + offsetX, GameApp.scaledHeight / 2);
		topGroup.addActor(mapPin);
		topGroup.addActor(markerImage);
		// GameState.getAnimFrame must be 1 to 24 here, since it indexes starPositions at frame -
		// 1.
		createMarkers(starPositions[GameState.getAnimFrame() - 1][0] + starOffsets[GameState.getAnimFrame() - 1][0],
				starPositions[GameState.getAnimFrame() - 1][1] + starOffsets[GameState.getAnimFrame() - 1][1]);

		for (int i = 0; i < starPositions.length; i++) {
			// Regions "s1" to "s24". Each button is centered on its star point.
			Button rankButton = ButtonFactory.createButton(new TextureRegion[] { mainAtlas.findRegion("s" + (i + 1)) });

			rankButton.setPosition(this.starPositions[i][0] - rankButton.getWidth() / 2.0F,
					this.starPositions[i][1] - rankButton.getHeight() / 2.0F);
			Image lockedImage = null;
			Image unlockedImage = null;
			// Only the first twelve ranks have labeled images. Passed ranks show region padNumber(i +
			// 4), "004" to "015", and the others show "003". Later ranks get only the "003" image,
			// and only while they are still ahead of the current frame.
			if (i < 12) {
				String imageRegionName = "003";
				if (GameState.getAnimFrame() > i + 1) {
					imageRegionName = RankSelectScreen.padNumber(i + 4);
				}
				lockedImage = new Image(mainAtlas.findRegion(imageRegionName));
				lockedImage.setPosition(starPositions[i][0] - lockedImage.getWidth() / 2.0F, starPositions[i][1] + rankButton.getHeight() / 2.0F);
			}
			// For ranks ahead of the frame this replaces any image made above with the "003" one.
			if (GameState.getAnimFrame() < i + 1) {
				lockedImage = new Image(mainAtlas.findRegion("003"));
				lockedImage.setPosition(starPositions[i][0] - lockedImage.getWidth() / 2.0F, starPositions[i][1] + rankButton.getHeight() / 2.0F);
			}
			// Hidden until the unlock action reveals it. Only the current rank's copy is moved to
			// its star, so the others stay at 0,0.
			if (i < 12) {
				unlockedImage = new Image(mainAtlas.findRegion(RankSelectScreen.padNumber(i + 4)));
				unlockedImage.setVisible(false);
				if (GameState.getAnimFrame() == i + 1) {
					unlockedImage.setPosition(starPositions[i][0] - unlockedImage.getWidth() / 2.0F, starPositions[i][1]
							+ rankButton.getHeight() / 2.0F);
				}
			}
			// With frame 0 no rank images are attached, and no unlock sequence is queued.
			if (GameState.getAnimFrame() > 0) {
				if (i + 1 == GameState.getAnimFrame()) {
					if(GameState.getAnimFrame()>12){
						GameStage.loadParticle("ui_selectstar");
					}else {
						GameStage.loadParticle("ui_current_rank");
					}
					EffectBuilder starBurst = GameStage.loadParticle("ui_rank_suipian");
					EffectBuilder titleEffect = GameStage.loadParticle("ui_choose_text");
					EffectBuilder lightEffect = GameStage.loadParticle("ui_rank_shine");
					float nextStarX = starPositions[i][0] + starOffsets[i][0];
					float nextStarY = starPositions[i][1] + starOffsets[i][1];
					float offset1=rankButton.getHeight() / 2.0F + 15.0F;
					DelegateAction starMarkAction =null;
					// Ranks above 12 mark with selectStar, the rest with currentRankMark, matching
					// the particle names loaded just above.
					if(GameState.getAnimFrame()>12) {
						starMarkAction = PopupManager.actionForEffect(selectStar);
					}else {
						starMarkAction = PopupManager.actionForEffect(currentRankMark);
					}

					DelegateAction starBurstAction = PopupManager.scaleAction(starBurst, nextStarX, nextStarY + offset1, starGroup, 0.3F);
					DelegateAction titleAction = PopupManager.scaleAction(titleEffect, nextStarX, nextStarY + offset1, starGroup, 0.4F);
					Action replaceAction = makeUnlockAction(lockedImage, unlockedImage);
					Action unlockSound = PopupManager.playSoundAction("unlockrank.ogg");

					// The first rank has no earlier star to scan from. Later ranks first scan from
					// star i - 1 for 0.5 s, and from frame 13 on the title effect is left out.
					if (i == 0) {
						SequenceAction mainActions = Actions.sequence(Actions.delay(0.8F), replaceAction, unlockSound, starBurstAction, titleAction, starMarkAction);
						starGroup.addAction(mainActions);
					} else {
						Action lightAction = makeScanAction(lightEffect, i - 1, 0.5F);
						SequenceAction mainActions;
						if(GameState.getAnimFrame()<13) {
							mainActions = Actions.sequence(Actions.delay(0.8F), lightAction, replaceAction, unlockSound, starBurstAction, titleAction,
									starMarkAction);
						}else{
							mainActions = Actions.sequence(Actions.delay(0.8F), lightAction, replaceAction, unlockSound, starBurstAction, starMarkAction);
						}
						starGroup.addAction(mainActions);
					}
				}
				// rankImageGroup is added to mapGroup after starGroup, so unlocked images draw
				// above locked ones.
				if (unlockedImage != null) {
					rankImageGroup.addActor(unlockedImage);
				}
				if (lockedImage != null) {
					starGroup.addActor(lockedImage);
				}
			}
			// The listener gets the zero-based star index.
			rankButton.addListener(new PageButtonClickListener(this, i));
			starGroup.addActor(rankButton);
		}

		mapGroup.addActor(starGroup);
		mapGroup.addActor(rankImageGroup);
		// The same offsets as scrollToCurrent, but the map moves in 0.2 s here. Keep both formulas
		// in step.
		mapGroup.addAction(Actions.moveTo(currentPage * -480, mapGroup.getY(), 0.2F));
		if (currentPage >= 4) {
			backgroundGroup.addAction(Actions.moveTo(-(32 * (currentPage - 4) / 3 + 1024), backgroundGroup.getY(), 0.3F));
		} else {
			backgroundGroup.addAction(Actions.moveTo(-currentPage * 544 / 3, backgroundGroup.getY(), 0.3F));
		}
		StageManager.addToLayer(Layer.ui, backgroundGroup);
		// buildPages later moves mapGroup into its clip group, since addActor detaches it from
		// this layer.
		StageManager.addToLayer(Layer.ui, mapGroup);
	}


	public Action makeScanAction(EffectBuilder effect, int starIndex, float duration)
	{
		// starIndex is the star the scan starts from; buildMap passes the star before the current
		// one.
		return DelegateAction.create(new PathMoveAction(this, starIndex, effect, duration));
	}

}
