/*
 * Builds and runs the plane selection screen. show applies slot availability rules, then init
 * creates the groups and loads atlases, and the add and build methods lay out a background, a
 * scaled-in preview stage, a floating platform and a five-plane carousel, all arriving within
 * about 0.9 to 1.2 s. The static instance, planeId and pendingPlaneId are read by other classes.
 * Each frame, update advances bullets, keeps the player's trail on the player and runs tick, which
 * cycles a demo bomb count while the pending choice equals the committed one.
 */
package app.loading;

import app.animation.action.DelegateAction;
import app.enemy.UserPlane;
import app.flow.ActorGroup;
import app.flow.Assets;
import app.flow.BaseScreen;
import app.flow.ButtonFactory;
import app.flow.Layer;
import app.flow.RecordStore;
import app.flow.StageFlow;
import app.flow.StageManager;
import app.game.GameApp;
import app.game2.Achievement;
import app.game2.GameState;
import app.game2.PopupManager;
import app.game2.StrRes;
import app.game2.UpgradeData;
import app.scene.GameStage;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Sort;
import ui.particle.EffectBuilder;

import java.util.Comparator;

public class PlaneSelectScreen extends BaseScreen{
	/**
	 * Indexed by plane id 0 to 4; planeNameIds runs parallel to it and picks the name image.
	 */
	public String[] planeRegionIds = {"015","016","017","018","020"};
	public String[] planeNameIds = {"010","011","012","013","021"};
	public Image[] planeIcons;
	public float lastPanX;
	/**
	 * Committed plane id, static so startPlane and other classes read the same value.
	 */
	public static int planeId;
	public static boolean leaving;
	/**
	 * Set by initComparator; setRotation sorts with it, so it must exist before the first
	 * setRotation.
	 */
	public static Comparator depthComparator;
	public TextureAtlas selectAtlas;
	public TextureAtlas menuAtlas;
	public TextureAtlas supplyAtlas;
	public Group planeStage;
	public Group bottomGroup;
	public Group topGroup;
	public Image specialBadge;
	public Group carousel;
	public Image planeNameImage;
	public Image titleImage;
	public Group planeGroup;
	public EffectBuilder chooseText;
	/**
	 * Last angle given to setRotation, folded into 0 to 360.
	 */
	public static float angleDeg;
	/**
	 * Plane under consideration; tick runs only while it equals planeId, and changePlane commits
	 * it.
	 */
	public static int pendingPlaneId;
	public float elapsed=0.0F;
	/**
	 * Set by the constructor and cleared in dispose; startPlane goes through it, so it must not
	 * run after dispose.
	 */
	public static PlaneSelectScreen instance;
	public ActorGroup previewPanel;
	public String[] rankNames;
	public Image disabledOverlay;

	public PlaneSelectScreen()
	{
		this.rankNames = new String[] { StrRes.rank1.get(), StrRes.rank2.get(), StrRes.rank6.get(), StrRes.rank10.get(), StrRes.rank12.get() };
		
		instance = this;
	}

	/**
	 * Java % keeps the sign of the dividend, so delta starts in (-360, 360). Values within ±180
	 * pass through unchanged. From 350 to 10 gives -340, which becomes 20, and from 10 to 350
	 * gives 340, which becomes -20.
	 */
	public static float angleDelta(float from, float to) {
		float delta = (to - from) % 360.0F;

		if (Math.abs(delta) > 180.0F) {
			if (delta >= 0.0F) {
				delta -= 360.0F;
			} else {
				delta += 360.0F;
			}
		}
		return delta;
	}

	/**
	 * Resets the shared player for planeId: zero bombs, shield limit 6, hp 100, components
	 * restarted. Zeroing instance.elapsed restarts tick's timer.
	 */
	public static void startPlane() {
		GameState.setSelectedSlot(planeId);
		UserPlane plane = GameStage.getPlayer();
		GameState.setBombs(0);
		instance.elapsed = 0.0F;
		GameState.setShieldLimit(6);
		plane.initType(planeId);
		plane.setEnabled(true);
		plane.setHp(100);
		plane.startComponents();
		GameStage.resetOverlayBullets();
	}

	public Action showPreviewAction(float delay)
	{
		return DelegateAction.create(new SetProgressAction(this, delay));
		
	}
	
	/**
	 * Places the five icons on a circle of radius 120 seen edge-on: icon i sits at angle j - 72 *
	 * i, its cosine gives x around centre 240 and its sine a depth that scales it from 0.5 at the
	 * back to 1.0 at the front.
	 */
	public void setRotation(float j){
		
		angleDeg = (j+360 )%360 ;
		
		for (int i=0;i< 5 ;i++) {
			float sin = MathUtils.sinDeg(j);
			float cos = MathUtils.cosDeg(j);
			
			float x = cos * 120.0F;
			float depth = sin * 120;
			
			planeIcons[i].setX(x + 240f - planeIcons[i].getWidth() / 2.0F);  
			planeIcons[i].setScale((depth+120)/240f / 2.0F + 0.5f);
			// Runs from 0.2 at the back to 1.2 at the front, and applies only when
			// GameState.isUnlocked(i) is false; other icons get a fixed dark grey.
			float brightness = (depth+120)/ 240f + 0.2f;
			if(!GameState.isUnlocked(i))
				planeIcons[i].setColor(brightness, brightness, brightness, 1f);
			else
				planeIcons[i].setColor(0.2F, 0.2F, 0.2F, 1f);
			// Java % keeps the sign, so j can go negative, which sinDeg and cosDeg accept.
			j =(j-72) % 360;//decrease 72 for each plane 
		}
		
		// Sorts every child of the carousel, titleImage included, not only the icons.
		Sort.instance().sort(carousel.getChildren(), depthComparator);
	}

	/**
	 * SpinAction receives the arguments in reverse order: duration first, then angle.
	 */
	public DelegateAction spinToAction(float angle,float duration){
		return DelegateAction.create(new SpinAction(this, duration, angle));
	}


	@Override
	public void dispose() {
		GameStage.getPlayer().stopComponents();
		StageManager.clearLayer(Layer.ui);
		Assets.unload("ui/select_plane.pack");
		GameApp.setScreenState(-1);
		chooseText = null;
		// startPlane dereferences instance, so it must not be called after this.
		instance = null;
	}
	@Override
	public void show() {
		// isUnlocked and canSelect accept a false GameState.isUnlocked flag, so these calls let
		// slots 1, 2 and 3 pass that flag test once getAnimFrame reaches 2, 7 and 11.
		if (GameState.getAnimFrame() >= 2) {
			GameState.setUnlocked(1, false);
		}
		if (GameState.getAnimFrame() >= 7) {
			GameState.setUnlocked(2, false);
		}
		if (GameState.getAnimFrame() >= 11) {
			GameState.setUnlocked(3, false);
		}
		if (!GameState.isUnlocked(3)) {
			Achievement.unlock(8);
		}
		if (GameState.getAnimFrame() > 12) {
			// Slot 4 also needs getMinLevel of at least 4; until then each show past frame 12
			// posts a toast ending in 4 instead.
			if (UpgradeData.getMinLevel() >= 4) {
				GameState.setUnlocked(4, false);
				Achievement.unlock(44);
			} else {
				PopupManager.showToast(StrRes.locked2.get() + "4");
			}
		}
		// Order matters: init creates the groups and atlases the later steps use, initComparator
		// must precede buildCarousel's setRotation, and buildCarousel ends by adding the buttons.
		GameApp.setScreenState(2);
		init();
		initComparator();
		addBackground();
		addPlaneShadow();
		addSmoke();
		buildCarousel();
		
		PopupManager.addAchievementNoticeToTop();
		PopupManager.doNothing(280, -218+91, bottomGroup,false);
		RecordStore.save(0, null);
		leaving = false;
	}

	public void initComparator(){
		depthComparator = new ScaleComparator(this);
	}

	/**
	 * Slides the chrome in over 0.9 s: the side panels move 17 px inward, bottomGroup rises 168
	 * from below the screen and topGroup drops 192 from scaledHeight.
	 */
	public final void addBackground(){
		Image image3= new Image(((menuAtlas.findRegion("001"))));
		image3.setPosition(0, 0);
		StageManager.addToLayer(Layer.ui, image3);
		Image image5= new Image(((selectAtlas.findRegion("003"))));
		image5.setScaleX(-1);
		image5.setPosition(0, 0);
		image5.addAction(Actions.moveBy(17, 0,0.9f));
		StageManager.addToLayer(Layer.ui, image5);
		Image image6= new Image(((selectAtlas.findRegion("003"))));
		image6.setPosition(480, 0);
		image6.addAction(Actions.moveBy(-17, 0,0.9f));
		StageManager.addToLayer(Layer.ui, image6);
		
		Image image1= new Image(((selectAtlas.findRegion("001"))));
		image1.setPosition(0, -168);
		this.bottomGroup.addActor(image1);
		
		topGroup.setPosition(0, GameApp.scaledHeight);
		Image image2 = new Image(selectAtlas.findRegion("002"));
		topGroup.addActor(image2);
		
		Image image1_1= new Image(((selectAtlas.findRegion("004"))));
		image1_1.setPosition(5,-158);
		this.bottomGroup.addActor(image1_1);
		
		this.bottomGroup.addAction(Actions.moveBy(0, 168,0.9f));
		topGroup.addAction(Actions.moveBy(0, -192,0.9f));
		StageManager.addToLayer(Layer.ui, this.topGroup);
		StageManager.addToLayer(Layer.ui, this.bottomGroup);
		
	}
	public void addSmoke() {
		// Smoke, platform image and light sit around y 800 to 985 inside planeGroup, which
		// buildCarousel later drops by 370.
		GameStage.loadParticle("ui_plat_smoke").build(this.planeGroup, 240.0F, 911 + 74);
		Image image1 = new Image(this.selectAtlas.findRegion("009"));
		image1.setPosition(13.0F, 735 + 65);
		this.planeGroup.addActor(image1);
		GameStage.loadParticle("ui_plat_light").build(this.planeGroup, 240.0F, 896 + 74);
	}
	
	/**
	 * buttonGroup starts 60 below scaledHeight and drops 192 over 0.9 s, so the back button at 192
	 * ends at scaledHeight - 60 and play at 164 ends at scaledHeight - 88.
	 */
	public void addButtons() {
		Group buttonGroup = new Group();
		buttonGroup.setPosition(0, GameApp.scaledHeight - 60);
		
		
		Button backButton= ButtonFactory.createButton((new TextureRegion[] { selectAtlas
			.findRegion("006")}));
		backButton.setPosition(5.0F, 192.0F);
		backButton.addListener(new BackButtonListener3(this, backButton));
		buttonGroup.addActor(backButton);
		
		Button playButton = ButtonFactory.createButton((new TextureRegion[] { selectAtlas
			.findRegion("005")}));  
		playButton.setPosition(300.0F, 164.0F);
		playButton.addListener(new LevelButtonListener2(this,playButton));
		buttonGroup.addActor(playButton);
		buttonGroup.addAction(Actions.moveBy(0, -192, 0.9f));
		PopupManager.playBigButtonEffect(playButton, buttonGroup);
		StageManager.addToLayer(Layer.ui, buttonGroup);
		PopupManager.addTreasureButton(230,207,buttonGroup);
	}

	public void addPlaneShadow(){
		Image image = new Image(this.selectAtlas.findRegion("007"));
		image.setPosition(25.0F, 361 - 237);
		this.planeStage.addActor(image);
		this.planeStage.setWidth(image.getWidth());
		this.planeStage.setHeight(image.getHeight());
		// Size is set first so the origin, and with it the 0 to 1 scale-in, centres on the shadow
		// image's area.
		this.planeStage.setOrigin(this.planeStage.getWidth() / 2.0F, this.planeStage.getHeight() / 2.0F);
		this.planeStage.setScale(0.0F);
		Image image1 = new Image(this.selectAtlas.findRegion("019"));
		image1.setPosition(35.0F, 130.0F);
		this.planeStage.addAction(Actions.scaleTo(1.0F, 1.0F, 0.9F));
		this.planeStage.addActor(image1);
		startPlane();
		// The preview starts at 1.2 s, after the 0.9 s scale-in has finished.
		this.planeStage.addAction(Actions.sequence(Actions.delay(1.2F), showPreviewAction(0f)));
		
		specialBadge = new Image(this.selectAtlas.findRegion("022"));
		// Aligns the badge's top edge with the top of image1. The badge is only attached to the
		// stage in showPreview.
		specialBadge.setPosition(35.0F, image1.getHeight() + 130.0F - specialBadge.getHeight());
		if (planeId == 4) {
			specialBadge.setVisible(true);
		} else {
			specialBadge.setVisible(false);
		}
		
		
		// Disabled so the stage and its preview never take touches.
		this.planeStage.setTouchable(Touchable.disabled);
		StageManager.addToLayer(Layer.ui, this.planeStage);
	}

	/**
	 * Commits pendingPlaneId; only a real change plays the choose-text particle beside the name
	 * image, and both paths refresh the overlay for planeId.
	 */
	public void changePlane() {
		if (pendingPlaneId == planeId) {
			refreshLock();
		} else {
			planeId = pendingPlaneId;
			this.chooseText = GameStage.loadParticle("ui_choose_text");
			this.chooseText.build(this.planeGroup, this.planeNameImage
					.getX() + 50.0F, this.planeNameImage.getY() + 15.0F);
			refreshLock();
		}
	}
	
	public void buildCarousel(){
		
		
		
		planeNameImage = new Image((this.selectAtlas.findRegion(planeNameIds[planeId])));
		planeNameImage.setPosition(190, 275+645);
		this.planeGroup.addActor(planeNameImage);
		this.planeGroup.setPosition(0.0F, 20.0F);
		// After the sound starts, the group drops 370 over 1 s, then bobs 5 px up and down every
		// 1.4 s forever, so planeNameImage at 920 ends near 20 - 370 + 920 = 570.
		MoveByAction action = Actions.moveBy(0.0F, -370.0F,1f);
		RepeatAction forever = Actions.forever(
				Actions.sequence(Actions.moveBy(0.0F, 5.0F,0.7f),
						Actions.moveBy(0.0F, -5.0F,0.7f)));
		SequenceAction sequence = Actions.sequence(PopupManager.playSoundAction( "platrate.ogg"), action, forever);
		this.planeGroup.addAction(sequence);
		StageManager.addToLayer(Layer.ui, this.planeGroup);
		this.carousel.addActor(this.titleImage);
		
		for (int i = 0; i < this.planeIcons.length; i++) {
			// Origin at the centre lets setRotation's scale shrink icons in place; the x set below
			// is replaced by setRotation.
			this.planeIcons[i] = new Image(this.selectAtlas.findRegion(this.planeRegionIds[i]));
			this.planeIcons[i].setOrigin(this.planeIcons[i].getWidth() / 2.0F, this.planeIcons[i]
				.getHeight() / 2.0F);
			this.planeIcons[i].setPosition(120 - this.planeIcons[i].getWidth() / 2.0F, 400 + 90 - this.planeIcons[i]
				.getHeight() / 2.0F);
			this.carousel.addActor(this.planeIcons[i]);
		}
		
		this.carousel.setColor(1.0F, 1.0F, 1.0F, 0.0F);
		// Fades in at 1.2 s, together with the preview.
		SequenceAction seq = Actions.sequence(Actions.delay(1.2F), Actions.alpha(1.0F, 0.3F));
		this.carousel.addAction(seq);
		StageManager.addToLayer(Layer.ui, this.carousel);
		this.carousel.addListener(new PanGestureListener(this));
		
		// For planeId 2 this is 720 / 5 + 90 = 234, putting icon 2 at 90 degrees: cosine 0 gives x
		// 240 and sine 1 gives scale 1.0, front and centre.
		setRotation(360*planeId/5+90f);
		
		// Added after setRotation's first sort, so it starts as the last child, above the icons.
		this.carousel.addActor(this.disabledOverlay);
		addButtons();
	}
	
	public void init() {
		
		this.planeStage = new Group();
		this.bottomGroup = new Group();
		this.topGroup=new Group();
		this.planeGroup = new Group();
		this.carousel = new Group();
		// planeId and pendingPlaneId start equal, so tick's demo begins at once.
		planeId = GameState.getSelectedSlot();
		pendingPlaneId = planeId;
		System.out.println("planeID::"+planeId);
		this.selectAtlas = Assets.getAtlas("ui/select_plane.pack");
		this.menuAtlas = Assets.getAtlas("ui/menu_bg.pack");
		this.supplyAtlas = Assets.getAtlas("ui/supply.pack");
		this.planeIcons = new Image[this.planeRegionIds.length];
		this.titleImage = new Image(Assets.getAtlas("ui/ui_public.pack").findRegion("014"));
		this.disabledOverlay = new Image(this.selectAtlas.findRegion("014"));
		// Needs disabledOverlay, created just above, since it sets that image's alpha.
		refreshLock();
		this.titleImage.setOrigin(this.titleImage.getWidth() / 2.0F, this.titleImage.getHeight() / 2.0F);
		this.disabledOverlay.setOrigin(this.disabledOverlay.getWidth() / 2.0F, this.disabledOverlay.getHeight() / 2.0F);
		// Both images centre on x 240, y 490, the same centre height as the carousel icons.
		this.titleImage.setPosition(240.0F - this.titleImage.getWidth() / 2.0F, 400 + 90 - this.titleImage.getHeight() / 2.0F);
		this.disabledOverlay.setPosition(240.0F - this.disabledOverlay.getWidth() / 2.0F, 400 + 90 - this.disabledOverlay.getHeight() / 2.0F);
	}

	public void tick(){
		
		// From zero bombs, one bomb is added every 0.8 s, reaching 4 after about 3.2 s; the count
		// then holds until elapsed passes 2.0, is cleared to 0 and the cycle restarts. Plane 3
		// skips the animation and text changes.
		if(pendingPlaneId==planeId){
			elapsed+=Gdx.graphics.getDeltaTime();
			if (elapsed >= 0.8f) {
				UserPlane player = GameStage.getPlayer();
				if (GameState.getBombs() != 4) {
						
					if ((GameState.addBomb()  == 4)&&(planeId != 3) ){
						player.setAnimationWithMode("g_13", (byte) 2);
						player.setPendingText("g_8");
					}
					elapsed = 0;
					player.stopComponents();
					player.startComponents();
					return;
				}
				if (elapsed > 2.0f) {
						GameState.setBombs(0);
						
					if (planeId != 3) {
						player.setAnimationWithMode("g_13", (byte) 3);
						player.setPendingText("g_3");
					}
					elapsed = 0;
					player.stopComponents();
					player.startComponents();
				}
			}
		}
	}


	@Override
	public void update() {
		
		GameStage.updateBullets();
		UserPlane player = GameStage.getPlayer();
		player.getTrail().setPosition(player.getX(), player.getY());
		tick();
	}

	public boolean isUnlocked(int index)
	{
		// && binds tighter than ||: slot 0 always passes, slot 3 passes with unlockFlags[1], slot
		// 4 whenever its GameState flag is false, and any slot passes when its flag is false and
		// getMinLevel is at least its index or the index is 0 or 1. Slot 2 with flag false fails
		// at min level 1 and passes at 2.
		return ((index == 3) && (StageFlow.unlockFlags[1])) || ((index == 4) && (!GameState.isUnlocked(4))) || (index == 0) || (!GameState.isUnlocked(index)) && ((UpgradeData.getMinLevel() >= index) || (index <= 1));
	}
	
	public boolean canStart()
	{
		// True only when unlockFlags[0] is false, a plane other than 0 is committed and
		// getAnimFrame is above 1.
		if  (!StageFlow.unlockFlags[0] && (planeId != 0) && (GameState.getAnimFrame() > 1))
		
		return true;
		else
			return false;
	}
	
	public void refreshLock()
	{
		// Full alpha shows the overlay when the committed plane fails isUnlocked; alpha 0 hides it
		// otherwise.
		if (!isUnlocked(planeId))
		{
			this.disabledOverlay.setColor(1.0F, 1.0F, 1.0F, 1.0F);
			return;
		}
		this.disabledOverlay.setColor(1.0F, 1.0F, 1.0F, 0.0F);
	}
	
	public void animateIn()
	{
		// Resets the pending choice to plane 0 and spins to 90 degrees, the front-centre angle, in
		// 0.2 s while the title pops in from scale 0.
		pendingPlaneId = 0;
		this.titleImage.setScale(0.0F);
		this.titleImage.addAction(Actions.scaleTo(1.0F, 1.0F, 0.2F));
		this.carousel.addAction(spinToAction(90f, 0.2f));
	}
	
	public void showPreview(float delay)
	{
		// Drops the previous panel so repeated calls do not stack panels.
		if (this.previewPanel != null) {
			this.previewPanel.remove();
		}
		this.previewPanel = new ActorGroup();
		this.previewPanel.setColor(1.0F, 1.0F, 1.0F, 0.0F);
		this.previewPanel.setPosition(25.0F, 124f);
		this.previewPanel.setClipBounds(10.0F, 5.0F, 413.0F, 238.0F);
		// scene2d gives an actor one parent, so adding these GameStage layers moves them out of
		// wherever they were.
		this.previewPanel.addActor(GameStage.getOverlayLayer());
		this.previewPanel.addActor(GameStage.getBackLayer());
		this.previewPanel.addActor(GameStage.getBgLayer());
		this.previewPanel.addActor(GameStage.getFrontLayer());
		GameStage.getPlayer().setPosition(216.0F, 150.0F);
		// The panel stays invisible for delay seconds, then fades in over 0.5 s.
		this.previewPanel.addAction(Actions.sequence(Actions.delay(delay), Actions.fadeIn(0.5F)));
		startPlane();
		this.previewPanel.setTouchable(Touchable.disabled);
		this.planeStage.addActor(this.previewPanel);
		// Re-adding moves the badge to the end of planeStage, so it draws above the new panel.
		this.planeStage.addActor(this.specialBadge);
	}

	public boolean canSelect(int j) {
		// unlockFlags[1] allows every slot; otherwise the slot's GameState flag must be false and
		// isUnlocked must pass.
		return StageFlow.unlockFlags[1] || (!GameState.isUnlocked(j) && isUnlocked(j));
	}
	
}
