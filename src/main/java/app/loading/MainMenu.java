/*
 * Builds the title screen on the ui layer in show: the atlases and groups first, then the
 * background with the main buttons, the side buttons with badge and glow, the logo intro and the
 * dimmer. It ends with a tutorial popup, a delayed dialog close, or the daily sign-in panel.
 * Sign-in progress lives in statics that GameState's save format reads and writes, and grantGift
 * turns giftIndex into a score reward. The static overlay field is shared by showTeachOverlay,
 * showHint, showTutorial and showPopup, which other screens also call. Buttons delegate their
 * actions to listener objects that receive this screen.
 */
package app.loading;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mm.activity.WJYActivity;
import com.thunder.er.Thunder;

import java.util.Calendar;

import app.game.GameApp;
import app.config.AppConfig;
import app.animation.action.DelegateAction;
import app.flow.Assets;
import app.flow.BaseScreen;
import app.flow.ButtonFactory;
import app.flow.Layer;
import app.flow.PausableGroup;
import app.flow.RecordStore;
import app.flow.SoundManager;
import app.flow.StageManager;
import ui.widget.DigitLabel;
import ui.widget.ShapeGroup;
import ui.particle.EffectBuilder;
import ui.particle.ParticleGroup;
import app.scene.GameStage;
import app.scene.SupplyPanel;
import app.game2.Achievement;
import app.game2.GameState;
import app.game2.PopupManager;
import app.game2.StrRes;
import app.config2.PrefsStore;

/**
 * Title screen: the logo intro, the main and side buttons, the daily sign-in panel and the
 * tutorial and popup overlays. The constructor stores the newest instance in the static field and
 * dispose clears it.
 */
public class MainMenu extends BaseScreen {
	
	public static MainMenu instance;
	/**
	 * Saved and restored through GameState.writeState and readState.
	 */
	public static boolean active = true;
	public static TextureAtlas mainAtlas;
	public static TextureAtlas buttonAtlas;
	public static TextureAtlas liveAtlas;
	public static TextureAtlas supplyAtlas;
	public static String version = "v2.6";
	public static TextureAtlas logoAtlas;
	public static TextureAtlas titleAtlas;
	/**
	 * With startMonth and startYear, the reference day for the sign-in streak. readState
	 * overwrites all three with the date of the last save.
	 */
	public static int startDay = 17;
	public static int startMonth = 2;
	public static int startYear = 2014;
	/**
	 * True once today's sign-in is settled, either because the last save was today or because the
	 * panel has opened; show skips the panel while it is set.
	 */
	public static boolean newDay;
	public static boolean ready;
	/**
	 * Position in the sign-in streak, from 0 to 7. It selects both the reward in grantGift and the
	 * slot outlined in openDrawPanel, and writeState saves it as one byte.
	 */
	public static int giftIndex;
	/**
	 * True only while the sign-in panel is open; show and hideDrawPanel clear it.
	 */
	public static boolean drawing;
	/**
	 * When set, grantGift doubles every reward.
	 */
	public static  boolean doubleReward;
	/**
	 * Only its length, 7, is used here, as the number of sign-in slots.
	 */
	public String[] cardIds = new String[] {"005","006","007","008","009","010","011",};
	public PausableGroup mainStage;
	public PausableGroup logoStage;
	public PausableGroup sideStage;
	public Group achievementGroup;
	public ShapeGroup dimmer;
	public Group drawGroup;
	public TextureAtlas getAtlas;
	public TextureAtlas loginSignAtlas;
	public Group aboutGroup;
	/**
	 * The texts are read when the screen is constructed, so they are whatever StrRes held at that
	 * moment.
	 */
	public String[] itemNames=new String[] {StrRes.shield1.get(),StrRes.bomb1.get(),StrRes.life1.get()};
	public MainMenu(){
		instance = this;
	}
	
	@Override
	public void dispose() {
		// Removes everything on the ui layer, then unloads two of the packs that loadAssets
		// fetched.
		StageManager.clearLayer(Layer.ui);
		Assets.unload("ui/get.pack");
		Assets.unload("ui/login_sign.pack");
		GameApp.setScreenState(-1);
		instance=null;
	}
	
	/**
	 * Clears the drawing flag even when no panel was built. The group only shrinks and fades; it
	 * stays on the layer.
	 */
	public void hideDrawPanel(){
		drawing = false;
		if(drawGroup==null) {
			return;
		}
		ScaleToAction act1 = Actions.scaleTo(0,0,.5f);
		AlphaAction act2 = Actions.alpha(0,.5f);
		ParallelAction par = Actions.parallel(act1, act2);
		drawGroup.addAction(par);
		// These take effect at once, while the panel shrinks and fades over 0.5 s.
		logoStage.setActive(false);
		dimmer.setVisible(false);
	}
	
	
	// Consecutive-day sign-in, counted once per launch (newDay is set on the same day and once the
	// panel has shown): the next day advances the gift index, the same day keeps it, a longer gap
	// resets it.
	public final void updateDayCounter() {
		if(newDay){
			return;
		}
		Calendar calendar = Calendar.getInstance();
		// daysSince is 1 when the last save was yesterday and 0 when it was today. Anything else
		// resets the streak, including 100 for long gaps and negative values for a saved date
		// later than today.
		if(daysSince(calendar, startYear, startMonth, startDay)==1){
			giftIndex++;
			// Once the streak reaches 6 the index alternates between 6 and 7: 7 stays 7, 8 becomes
			// 6, 9 becomes 7.
			if(giftIndex>=6)giftIndex=6+giftIndex%2;
			return;
		}
		if(daysSince(calendar, startYear, startMonth, startDay)==0){
			newDay = true;
			return;
		}
		giftIndex = 0;
	}

	// Rough day offset from the given date; 100 when it lies two or more months back.
	public static int daysSince(Calendar calendar, int year, int month, int day) {
		int nowYear = calendar.get(Calendar.YEAR);
		int nowMonth = calendar.get(Calendar.MONTH)+1;
		int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
		int yearDiff = nowYear - year;
		// A yearDiff of 1 folds 12 months into monthDiff, so a December-to-January gap still
		// counts as one month.
		if(yearDiff<2){
			int monthDiff = nowMonth + yearDiff*12 - month;
			if(monthDiff<2){
				int monthDays;
				// Month 8 appears in both lists; this first branch decides, so August counts 31
				// days.
				if(month==1||month==3||month==5||month==7||month==8||month==10||month==12){
					// Month 2, and any number missing from both lists, counts 28 days.
					monthDays = monthDiff*31;
				} else if(month==4||month==6||month==8||month==9||month==11){
					monthDays = monthDiff*30;
				} else {
					monthDays = monthDiff*28;
				}
				// Example: saved on day 30 of month 4, today day 2 of month 5: monthDiff 1,
				// monthDays 30, result 2 + 30 - 30 = 2.
				return nowDay + monthDays - day;
			}
		}
		// updateDayCounter treats any value other than 0 or 1 as a broken streak.
		return 100;
	}

	/**
	 * The panel starts hidden. The help button's ShowPanelListener and the close button's
	 * HidePanelListener both receive this screen.
	 */
	public final void buildAboutPanel() {
        aboutGroup = new Group();
		aboutGroup.setVisible(false);
		aboutGroup.setHeight(448);
		aboutGroup.setWidth(320);
		// Centres the 320x448 panel on a screen 480 units wide.
		aboutGroup.setPosition((480-aboutGroup.getWidth())/2,(GameApp.scaledHeight-aboutGroup.getHeight())/2);
		aboutGroup.setOrigin(480/2, GameApp.scaledHeight/2);
		Actor img = new Image(logoAtlas.findRegion("020"));
		img.setScaleY(2.2f);
		img.setScaleX(2f);
		img.setPosition(0,0);
		aboutGroup.addActor(img);
		
		img = new Image(logoAtlas.findRegion("023"));
		img.setPosition(35,3);
		aboutGroup.addActor(img);
		Actor temp = new Image(logoAtlas.findRegion("021"));
		temp.setPosition((aboutGroup.getWidth()-temp.getWidth())/2,38);
		Actor label = PopupManager.createLabel(StrRes.help.get(), Color.WHITE ,.85f);
		label.setPosition(20,40);
		aboutGroup.addActor(label);
		
		Actor aboutDivider = new Image(logoAtlas.findRegion("021"));
		img = new Image(logoAtlas.findRegion("022"));
		img.setPosition(30,300);
		aboutGroup.addActor(img);
		// Uses temp's width; both images come from region "021", so the widths match.
		aboutDivider.setPosition((aboutGroup.getWidth()-temp.getWidth())/2,330);
		label = PopupManager.createLabel(StrRes.about.get(), Color.WHITE ,.85f);
		label.setPosition(20,350);

		Button btn = ButtonFactory.createButton(new TextureRegion[]{
				mainAtlas.findRegion("006")
				});
		// Puts the close button's far edge 40 units past the panel's height, so it extends beyond
		// the panel.
		btn.setPosition(aboutGroup.getWidth()-btn.getWidth()-20, aboutGroup.getHeight()-btn.getHeight()+40);
		btn.addListener(new HidePanelListener(this,btn));
		aboutGroup.addActor(btn);
		// Children added later draw on top, so the about label and both dividers appear above the
		// close button and the help label.
		aboutGroup.addActor(label);
		aboutGroup.addActor(temp);
		aboutGroup.addActor(aboutDivider);
		StageManager.addToLayer(Layer.ui, aboutGroup);
	}

	/**
	 * These static accessors give listener code the screen's dimmer, about panel and logo stage.
	 */
	public static ShapeGroup dimmerOf(MainMenu instance) {
		return instance.dimmer;
	}

	public static Group aboutGroupOf(MainMenu instance) {
		return instance.aboutGroup;
	}

	public static PausableGroup logoStageOf(MainMenu instance) {
		return instance.logoStage;
	}

	@Override
	public void hide() {
		
	}

	/**
	 * The app exits unless the stored text starts with the expected prefix; the default "0" never
	 * does.
	 */
	@Override
	public void show() {
		String v = PrefsStore.getInstance().getText("pub_my_kk", "0");
		if(!v.startsWith("jmsign")){
			Gdx.app.exit();
		}
		drawing = false;
		// Runs before buildMainButtons reads animFrame, so after a finished run the buttons see
		// the reset value of 1.
		if(GameState.getAnimFrame() > 24){
			Achievement.unlock(49);
			GameState.setAnimFrame(1);
		}
		// Replaces the built-in version text before loadAssets draws it as a label.
		version = GameApp.platform.getVersion();
		// dispose sets the state back to -1.
		GameApp.setScreenState(1);
		// The order below matters: loadAssets creates the stages and drawGroup that the following
		// builders use, buildDimmer must come before openDrawPanel, and updateDayCounter must set
		// newDay before the check below.
		loadAssets();
		buildMainButtons();
        buildSideButtons();
		playLogoIntro();
		buildDimmer();
		updateDayCounter();
		int payType = Thunder.getPayType();
		// The sign-in panel opens only when it is not the same day, the store is not paid, and the
		// pay type is not 6.
		if(newDay||PrefsStore.getInstance().isPaid()||payType==6){
			// Tutorial stage 13 takes precedence over the delayed dialog close when it is not
			// cleared yet and the anim frame is at least 2.
			if(!GameState.isStageCleared(13)&&GameState.getAnimFrame()>=2){
				showPopup(this, 13, new String[]{StrRes.teach6.get()}, null);
			} else {
				// Without a tutorial popup, CloseDialogAction runs on the main stage 0.8 s later
				// and receives this screen.
				mainStage.addAction(Actions.sequence(Actions.delay(.8f),
						DelegateAction.create(new CloseDialogAction(this))));
			}
		} else {
			openDrawPanel();
		}
		buildAboutPanel();
		PopupManager.initAchievementNotice();
		PopupManager.doNothing(390, 280, mainStage, false);
	}

	/**
	 * Covers the 480-wide screen with half-transparent black. It stays hidden until openDrawPanel
	 * shows it, and hideDrawPanel hides it again.
	 */
	public final void buildDimmer() {
		dimmer = new ShapeGroup();
		dimmer.configureRect(true, 0, 0, 480, GameApp.scaledHeight);
		dimmer.setVisible(false);
		dimmer.setColor(0f,0f,0f,.5f);
		StageManager.addToLayer(Layer.ui, dimmer);
	}

	/**
	 * Needs loadAssets (drawGroup, atlases) and buildDimmer (dimmer) to have run first; show keeps
	 * that order.
	 */
	public final void openDrawPanel() {
		AppConfig.updateDisplayScale();
		drawing =true;
		dimmer.setVisible(true);
		int i=0;
		Actor temp;
		Actor btnBg = new Image(loginSignAtlas.findRegion("bg"));
		// Centres the background using the region's width and its rotated packed height.
		btnBg.setPosition((480f-loginSignAtlas.findRegion("bg").getRegionWidth())/2, (GameApp.scaledHeight-loginSignAtlas.findRegion("bg").getRotatedPackedHeight())/2);
		drawGroup.setWidth(480);
		drawGroup.setHeight(GameApp.scaledHeight);
		drawGroup.setOrigin(drawGroup.getWidth()/2, drawGroup.getHeight()/2);
		drawGroup.setPosition(0,0);
		drawGroup.addActor(btnBg);
		// One slot per entry of cardIds (7). Slots 0..5 form a 3x2 grid with steps of 133 across
		// and 143 down, starting at (55, 228). Slot 6 sits alone at (55, 6/3*178+230 = 586).
		for(i=0;i<cardIds.length;i++){
			temp = new Image(getAtlas.findRegion("012"));
			// Example: slot 4 sits at (4 % 3 * 133 + 55, 4 / 3 * 143 + 228) = (188, 371).
			if(i<6)
			temp.setPosition(i%3*133+55,i/3*143+228);
			else {
				temp.setPosition(55, i/3*178+230);
			}
			// Slots below giftIndex are already claimed and get the stamp image.
			if(i<giftIndex){
				drawGroup.addActor(temp);
			}
			
			// The current slot is outlined; slot 6 uses the small frame. When giftIndex is 7 no
			// slot matches, so every slot is stamped and none is outlined.
			if(i==giftIndex){
				if(i!=6){
				temp = new Image(loginSignAtlas.findRegion("select_big"));
				// The outline is placed relative to the background with a row step of 145, so it
				// does not reuse the stamp's position.
				temp.setPosition(23+btnBg.getX()+i%3*133, 101+btnBg.getY()+i/3*145);
				}else {
					temp = new Image(loginSignAtlas.findRegion("select_small"));
					temp.setPosition(62+btnBg.getX(), 384+btnBg.getY());
				}
				drawGroup.addActor(temp);
			}
		}
		Actor btn1 = ButtonFactory.createButton(new TextureRegion[]{
				loginSignAtlas.findRegion("draw_normal")
				});
		btn1.setPosition(23+btnBg.getX(), 555+btnBg.getY());
		btn1.addListener(new SignInListener(this));
		drawGroup.addActor(btn1);
		temp = ButtonFactory.createButton(new TextureRegion[]{
				loginSignAtlas.findRegion("draw_double")
				});
		temp.setPosition(181+btnBg.getX(), 555+btnBg.getY());
		temp.addListener(new StartButtonListener(this));
		// Scale starts at 0 and the scaleTo below grows the group to full size over 0.5 s around
		// its centre origin.
		drawGroup.setScale(0);
		drawGroup.addActor(temp);

		Button cancelBtn = ButtonFactory.createButton(new TextureRegion[]{
				buttonAtlas.findRegion("cancel")
				});
		cancelBtn.setPosition(376+btnBg.getX(), 21+btnBg.getY());
		cancelBtn.addListener(new BackButtonListener(this, cancelBtn));
		drawGroup.addActor(cancelBtn);
		ScaleToAction act1 = Actions.scaleTo(1, 1,.5f);
		drawGroup.addAction(act1);
		// Set after showing, so show treats the rest of the day as already signed.
		newDay =true;
		// The panel goes on the layer after the dimmer, and hideDrawPanel only shrinks it without
		// removing it.
		StageManager.addToLayer(Layer.ui, drawGroup);
	}

	public void playLogoIntro() {
		logoStage.setPosition(25, 27);
		logoStage.setActive(true);
		Actor logo = new Image(logoAtlas.findRegion("logo012"));
		logo.setPosition(0,1);
		// Logos start fully transparent and fade in after their delays (0.7 s and 0.5 s), so the
		// pieces appear in sequence.
		logo.setColor(1f, 1f, 1f, .0f);
		logo.setScale(.69f);
		AlphaAction fadeIn = Actions.fadeIn(.1f);
		MoveToAction move = Actions.moveTo(65, 25, .2f);
		ParallelAction par = Actions.parallel(fadeIn, move);
		logo.addAction(Actions.sequence(Actions.delay(.7f),par));
		logoStage.addActor(logo);
		
		logo = new Image(logoAtlas.findRegion("logo011"));
		logo.setPosition(-1,-1);
		logo.setColor(1f, 1f, 1f, .0f);
		fadeIn = Actions.fadeIn(.1f);
		logo.addAction(Actions.sequence(Actions.delay(.5f),fadeIn));
		logoStage.addActor(logo);
		EffectBuilder eff = GameStage.loadParticle("ui_logo");
		EffectBuilder eff2 = GameStage.loadParticle("ui_guangyun");
		eff2.setLoop(true);
		Group grp_ef2 = new Group();
		grp_ef2.addActor(eff2.build(grp_ef2, 295,110));
		// The looping glow group is handed to this scale action, which is attached to the title
		// image below.
		Action logoScaleAction = PopupManager.scaleAction(eff, 240, 400, grp_ef2, 0);
		
		logo= new Image(logoAtlas.findRegion("logo006"));
		logo.setVisible(false);
		logo.setSize(350, 116);
		// Starts hidden, 400 units to the left, and bounces to (96, 39) over 0.5 s while the logo
		// sound starts.
		logo.setPosition(-400, 38);
		move = Actions.moveTo(96, 39, .5f,Interpolation.bounceOut);
		logo.addAction(move);
		logo.addAction(PopupManager.playSoundAction("logo.ogg"));
		logo.addAction(logoScaleAction);
		logoStage.addActor(logo);
		logo = new Image(logoAtlas.findRegion("logo007"));
		// Enters from x 458 and bounces to x 198 over the same 0.5 s as the first title piece.
		logo.setPosition(458, 20);
		logo.setScale(.69f);
		move = Actions.moveTo(198, 20, .5f,Interpolation.bounceOut);
		logo.addAction(move);
		logoStage.addActor(logo);
		Group grp_ef3 = new Group();
		
		// After 1.2 s the delegate receives the particle group, and the whole logo stage is hidden
		// one frame-sized delay later.
		logoStage.addAction(Actions.sequence(Actions.delay(1.2f),logoParticleAction(grp_ef3),Actions.delay(.01f),Actions.visible(false)));
		ParticleGroup ef = GameStage.loadParticle("ui_logo5").build(240, 400);
		ef.setContinuous(true);
		grp_ef3.addActor(ef);
		
		StageManager.addToLayer(Layer.ui, logoStage);
		StageManager.addToLayer(Layer.ui, grp_ef3);
		StageManager.addToLayer(Layer.ui, grp_ef2);
	}

	public Action logoParticleAction(Group target) {
		return DelegateAction.create(new LogoShowAction(this, target));
	}

	/**
	 * mainAtlas, buttonAtlas, logoAtlas and titleAtlas are never assigned here, so they must
	 * already be set before show uses them. A second call replaces all four groups with new, empty
	 * ones.
	 */
	public void loadAssets() {
		getAtlas = Assets.getAtlas("ui/get.pack");
		loginSignAtlas = Assets.getAtlas("ui/login_sign.pack");
		supplyAtlas = Assets.getAtlas("ui/supply.pack");

		mainStage = new PausableGroup();
		drawGroup = new Group();
		logoStage = new PausableGroup();
		sideStage = new PausableGroup();
		PopupManager.initBannerImages();
		SoundManager.playMusic("bgm_menu.ogg");
		SoundManager.resumeMusic();
		Actor temp = PopupManager.createLabel(version, Color.WHITE ,.8f);
		temp.setPosition(5,5);
		// On the side stage, which is drawn above the background that buildMainButtons adds.
		sideStage.addActor(temp);
	}
	public final void buildMainButtons() {
		// An interstitial ad is requested every time the main buttons are built.
		WJYActivity.showInterstitialAd();
		Actor temp;
		temp = new Image(titleAtlas.findRegion("001"));
		temp.setPosition(0, 0);
		temp.setWidth(480);
		temp.setHeight(GameApp.scaledHeight);
		// The full-screen background goes onto the layer before mainStage, which is added at the
		// end of this method.
		StageManager.addToLayer(Layer.ui, temp);
		
		mainStage.setPosition(0, 0);
		// button start game;
		Button btn = ButtonFactory.createButton(new TextureRegion[]{
				buttonAtlas.findRegion("start_game")
				});
		// The three main buttons are centred on x 240 and sit 85 units apart: 109, 194 and 279
		// past the middle of the screen.
		btn.setPosition(240-buttonAtlas.findRegion("start_game").getRegionWidth()/2f, GameApp.scaledHeight/2f+109);
		btn.addListener(new ModeSelectListener(this, btn));
		mainStage.addActor(btn);

		// && binds tighter than ||, so the boss button unlocks when animFrame > 1 or when both
		// achievements 49 and 3 are unlocked.
		if(GameState.getAnimFrame()>1||Achievement.get(49).isUnlocked()&&Achievement.get(3).isUnlocked()){
        btn = ButtonFactory.createButton(new TextureRegion[]{
                buttonAtlas.findRegion("boss_challenge")
                });
        } else {
            btn = ButtonFactory.createButton(new TextureRegion[]{
                    buttonAtlas.findRegion("boss_challenge_lock")
                    });
        }
		// X uses the unlocked region's width, so the locked and unlocked variants share the same
		// position.
		btn.setPosition(240-buttonAtlas.findRegion("boss_challenge").getRegionWidth()/2f, GameApp.scaledHeight/2f+194);
		btn.addListener(new LevelSelectListener(this, btn));
		mainStage.addActor(btn);
        // The strengthen button needs only animFrame above 1 or achievement 49, one condition
        // fewer than the boss button.
        if(GameState.getAnimFrame()>1||Achievement.get(49).isUnlocked()){
        btn = ButtonFactory.createButton(new TextureRegion[]{
                buttonAtlas.findRegion("plane_restrength")
                });
        } else {
            btn = ButtonFactory.createButton(new TextureRegion[]{
                    buttonAtlas.findRegion("plane_restrength_lock")
                    });
        }
        btn.setPosition(240-buttonAtlas.findRegion("plane_restrength").getRegionWidth()/2f, GameApp.scaledHeight/2f+279);
        // Locked and unlocked variants get the same listener, so clicks on a locked button still
        // reach LockedNavListener.
        btn.addListener(new LockedNavListener(this, btn));
        mainStage.addActor(btn);

		StageManager.addToLayer(Layer.ui, mainStage);
	}
    public void buildSideButtons() {
        Button temp = ButtonFactory.createButton(new TextureRegion[]{
                buttonAtlas.findRegion("achievement")
        });
        // The side buttons form two columns, at x 13 and about x 416, between 196 and 326 past the
        // middle of the screen; the badge sits beside this button.
        temp.setPosition(416, GameApp.scaledHeight / 2f + 196);
        temp.addListener(new SureButtonListener(this, temp));
        sideStage.addActor(temp);
        if(GameState.isMuted()){
            // The region order flips with GameState.isMuted(), so the button's first state
            // shows the opposite icon.
            temp = ButtonFactory.createButton(new TextureRegion[]{
                    buttonAtlas.findRegion("music_close"),
                    buttonAtlas.findRegion("music_close"),
                    buttonAtlas.findRegion("music_open"),
                    buttonAtlas.findRegion("music_open")
            });
        } else {
            temp = ButtonFactory.createButton(new TextureRegion[]{
                    buttonAtlas.findRegion("music_open"),
                    buttonAtlas.findRegion("music_open"),
                    buttonAtlas.findRegion("music_close"),
                    buttonAtlas.findRegion("music_close")
            });
        }
        temp.setPosition(13, GameApp.scaledHeight / 2f + 261);
        sideStage.addActor(temp);
        temp.addListener(new SoundToggleListener(this));
        temp = ButtonFactory.createButton(new TextureRegion[]{
                buttonAtlas.findRegion("more")
        });
        temp.setPosition(13, GameApp.scaledHeight / 2f + 326);
        temp.addListener(new ActivityButtonListener(this, temp));
        sideStage.addActor(temp);

        temp = ButtonFactory.createButton(new TextureRegion[]{
                buttonAtlas.findRegion("help")
        });
        temp.setPosition(417, GameApp.scaledHeight / 2f + 326);
        temp.addListener(new ShowPanelListener(this, temp));
        sideStage.addActor(temp);
        temp = ButtonFactory.createButton(new TextureRegion[]{
                buttonAtlas.findRegion("leaderboard")
        });
        temp.setPosition(416, GameApp.scaledHeight / 2f + 261);
        temp.addListener(new ResetListener(this, temp));
        sideStage.addActor(temp);
        final EffectBuilder eff = GameStage.loadParticle("ui_fanguang");
        // Repeats without end: three glow particles start together, then a 3 s pause before the
        // next round.
        sideStage.addAction(Actions.repeat(-1, Actions.sequence(
                Actions.parallel(
                        PopupManager.scaleAction(eff, 140, 65, sideStage, 0),
                        PopupManager.scaleAction(eff, 40, 80, .8f, .8f, sideStage, 0),
                        PopupManager.scaleAction(eff, 245, 80, .8f, .8f, sideStage, 0)),
                Actions.delay(3)
        )));
        // The badge is added inside sideStage before sideStage goes on the layer, so it moves and
        // hides with the side buttons.
        buildAchievementBadge();
        StageManager.addToLayer(Layer.ui, sideStage);
    }

	/**
	 * Returns without building anything when nothing is claimable, so achievementGroup may stay
	 * null.
	 */
	public void buildAchievementBadge() {
		if(Achievement.countClaimable()==0){
			return;
		}
		achievementGroup = new Group();
		achievementGroup.setPosition(447, GameApp.scaledHeight/2f+ 190);

		Actor temp = new Image(buttonAtlas.findRegion("red_circle"));
		achievementGroup.addActor(temp);
		
		// The count is fetched again here rather than reused from the check above.
		temp = new DigitLabel(logoAtlas.findRegion("2"), Achievement.countClaimable(), -3,
				(byte) 4);
		temp.setPosition(12.5f, 11);
		achievementGroup.addActor(temp);
		
		sideStage.addActor(achievementGroup);
	}


    /**
     * The reward depends on giftIndex: 0..5 give 5000..5500 in steps of 100, 6 gives 10000, and 7
     * gives a random 500..1000. doubleReward multiplies each by 2. Any other index yields null
     * texts, and the popup then shows nothing.
     */
    public void grantGift(){
            int i;
            // i is the reward multiplier: 2 under doubleReward, otherwise 1.
            if(doubleReward){
                i=2;
            } else {
                i=1;
            }
            String[] texts;
            switch (giftIndex) {
                case 0:
                    GameState.addScore(5000*i);
                    texts=new String[]{StrRes.gift1.get()+"X"+5000*i};
                    break;
                case 1:
                    GameState.addScore(5100*i);
                    texts=new String[]{StrRes.gift1.get()+"X"+5100*i};
                    break;
                case 2:
                    GameState.addScore(5200*i);
                    texts=new String[]{StrRes.gift1.get()+"X"+5200*i};
                    break;
                // Example: giftIndex 3 with doubleReward adds 5300 * 2 = 10600 and shows the gift1
                // text followed by X10600.
                case 3:
                    GameState.addScore(5300*i);
                    texts=new String[]{StrRes.gift1.get()+"X"+5300*i};
                    break;
                case 4:
                    GameState.addScore(5400*i);
                    texts=new String[]{StrRes.gift1.get()+"X"+5400*i};
                    break;
                case 5:
                    GameState.addScore(5500*i);
                    texts=new String[]{StrRes.gift1.get()+"X"+5500*i};
                    break;
                case 6:
                    GameState.addScore(10000*i);
                    texts=new String[]{StrRes.gift1.get()+"X"+10000*i};
                    break;
                case 7:
                    // MathUtils.random(int, int) includes both ends, so the doubled range is
                    // 1000..2000.
                    int amount = MathUtils.random(500, 1000)*i;
                    texts = new String[] { StrRes.gift1.get()+"X"+amount };
                    GameState.addScore(amount);
                    break;
                default:
                    texts = null;
                    break;
            }
            // Stage 0 uses the popup path, so once stage 0 is marked cleared the reward text no
            // longer appears. The score is still added and saved.
            showPopup(this, 0,texts , null);
			RecordStore.save(0, null);
    }
    public void buildAchievementMessage() {
    }

	/**
	 * overlay is shared by all static overlay builders; the previous one is removed first so that
	 * only one is ever attached.
	 */
	public static void showTeachOverlay(int teachStage, Group finger) {
		if (overlay != null) {
			overlay.remove();
		}
		overlay = new Group();
		ShapeGroup shape = new ShapeGroup();
		ShapeGroup touchGroup = new ShapeGroup();
		// The 1000 by 1520 dim rectangle starts at (-480, -220), far past every screen edge, so it
		// covers the whole screen.
		shape.configureRect(true, -480, -220 , 1000, 1520);
		shape.setColor(0, 0, 0, .5f);
		touchGroup.configureRect(true, 240, 600, 240, 200);
		touchGroup.setColor(0, 0, 0, .5f);
		overlay.addActor(shape);
		TextureRegion up = Assets.getAtlas("ui/magic_plane.pack").findRegion("finger_up");
		TextureRegion down = Assets.getAtlas("ui/magic_plane.pack").findRegion("finger_down");
		// Adding infoGroup to the overlay moves it out of its current parent, since a scene2d
		// actor has one parent at a time.
		if (teachStage == 9) {
			overlay.addActor(PlaneStrengthen.instance.infoGroup);
		}
		Actor hint;
		float tx;
		float ty;
		switch (teachStage) {
		case 4:
			// Stages 4 and 5 suspend the game stage and place a hint; the finger group passed in
			// goes to the hint's touch area.
			GameStage.setSuspended(true);
			showHint(340, 140, 4, finger);
			break;
		case 5:
			GameStage.setSuspended(true);
			showHint(391, GameApp.scaledHeight-42, 5, finger);
			break;
		case 7:
			overlay.addActor(finger);
			hint = new Image(down);
			hint.setSize(down.getRegionWidth(), down.getRegionHeight());
			// Finger hints bob 50 units up and back every 0.8 s, without end.
			ty = GameApp.scaledHeight-100 - down.getRegionHeight();
			hint.setPosition(70, ty);
			hint.addAction(Actions.repeat(-1, Actions.sequence(
					Actions.moveTo(70, ty+50, .4f, Interpolation.sineIn),
					Actions.moveTo(70, ty, .4f,
							Interpolation.sineIn))));
			overlay.addActor(hint);
			showHint(95, GameApp.scaledHeight-50, 7, finger);
			break;
		case 8:
			hint = new Image(up);
			hint.setSize(up.getRegionWidth(), up.getRegionHeight());
			ty = up.getRegionHeight()+50;
			hint.setPosition(360, ty);
			hint.addAction(Actions.repeat(-1, Actions.sequence(
					Actions.moveTo(360, ty+50, .4f, Interpolation.sineIn),
					Actions.moveTo(360, ty, .4f,
							Interpolation.sineIn))));
			// Needs PlaneStrengthen's static slotGroups to exist, just as stages 9 and 12 need
			// PlaneStrengthen.instance.
			PlaneStrengthen.slotGroups[1].setVisible(false);
			overlay.addActor(finger);
			overlay.addActor(hint);
			showHint(370, 147, 8, finger);
			break;
		case 9:
			showHint(240, GameApp.scaledHeight-125, 9, finger);
			hint = new Image(down);
			hint.setSize(down.getRegionWidth(), down.getRegionHeight());
			ty = GameApp.scaledHeight-175 - down.getRegionHeight();
			hint.setPosition(235, ty);
			hint.addAction(Actions.repeat(-1, Actions.sequence(
					Actions.moveTo(235, ty+50, .4f, Interpolation.sineIn),
					Actions.moveTo(235, ty, .4f,
							Interpolation.sineIn))));
			overlay.addActor(hint);
			break;
		case 12:
			Actor final_button = ButtonFactory.createButton(new TextureRegion[]{PlaneStrengthen.instance.selectPlaneAtlas.findRegion("006")});
			final_button.setPosition(5, GameApp.scaledHeight-60);
			overlay.addActor(final_button);
			
			showHint(45, GameApp.scaledHeight-34, teachStage, finger);
			hint = new Image(down);
			hint.setSize(down.getRegionWidth(), down.getRegionHeight());
			// The finger sits 15 units right of the copied button and 30 below its lower edge, so
			// with the button at x 5, tx is 20.
			tx = (final_button.getX()+15);
			ty = (final_button.getY()-down.getRegionHeight()-30);
			hint.setPosition(tx, ty);
			hint.addAction(Actions.repeat(-1, Actions.sequence(
					Actions.moveTo(tx, ty+50, .4f, Interpolation.sineIn),
					Actions.moveTo(tx,ty, .4f,
							Interpolation.sineIn))));
			overlay.addActor(hint);
			break;
		}
		
		// Stages missing from the switch still get the bare dim overlay.
		StageManager.addToLayer(Layer.ui, overlay);
	}

	/**
	 * Shared by all the overlay builders, and replaced by each new overlay.
	 */
	public static Group overlay;
	
	/**
	 * type must be 4, 5, 7, 8, 9 or 12; only these assign eff, which is used unconditionally
	 * below. On screen state 7 the y value is shifted by the supply panel offset.
	 */
	public static  void showHint(int x, int y, int type,Group target) {
		if(GameApp.screenState == 7){
			// Example: with offsetY 20, a hint asked for at y 700 is placed at 680.
			y-=(int)SupplyPanel.offsetY;
		}
		ParticleGroup eff = null;
		
		// Types 4 and 5 loop their particle effect; the other types build it without setting it
		// continuous.
		if(type==4){
			eff = GameStage.loadParticle("tishi").build(overlay, x, y);
			eff.setContinuous(true);
		}
		if(type==5){
			eff = GameStage.loadParticle("tishi").build(overlay, x, y);
			eff.setContinuous(true);
		}
		if(type==7){
			eff = GameStage.loadParticle("ui_tishi2").build(overlay, x, y);
		}
		
		if(type==8){
			eff = GameStage.loadParticle("ui_tishi1").build(overlay, x+3, y+10);
		}
		if(type==9||type==12){
			eff = GameStage.loadParticle("ui_tishi3").build(overlay, x+8, y);
		}
		
		// An invisible 92x200 touch area is centred on (x, y) and forwards touches of this hint
		// type to the listener.
		Actor actor = new Actor();
		actor.setWidth(92);
		actor.setHeight(200);
		actor.setPosition(x-actor.getWidth()/2, y-actor.getHeight()/2);
		actor.addListener(new MenuItemTouchListener(type,target));
		// The names mark both children so they can be found inside the overlay by name.
		eff.setName("gparticlesprite");
		actor.setName("gparticleactor");
		overlay.addActor(actor);
		overlay.addActor(eff);
		// showHint adds the overlay to the layer itself, so it also works when called on its own.
		StageManager.addToLayer(Layer.ui, overlay);
	}

    /**
     * Does nothing for a stage that is already cleared, nor for stages 6 to 8, which have no text.
     * Stages 4 and 5 mark themselves cleared here, so they show only once.
     */
    public static void showTutorial(int teachStage) {
        if (GameState.isStageCleared(teachStage)) {
            return;
        }
        overlay = new Group();
        ShapeGroup shape = new ShapeGroup();
        shape.configureRect(true, -480, -240, 1000, 1500);
        shape.setColor(0, 0, 0, .4f);
        overlay.addActor(shape);
        String[] texts = null;
        TextureRegion down = Assets.getAtlas("ui/magic_plane.pack").findRegion("finger_down");
        switch (teachStage) {
		case 3:
			// Stages 3 and 9 pick the story text for the current stage, for example storyBegin7
			// when currentStage is 7, and show one label per line. StrRes.valueOf throws
			// IllegalArgumentException for a stage with no such constant.
			texts = StrRes.valueOf("storyBegin" + GameState.getCurrentStage()).get().split("\n");
			GameStage.setSuspended(true);
			overlay.addListener(new DismissPanelListener());
			break;
		case 4:
			// Raises the level first, which needs a live player in GameStage.
			GameState.incrementLevel();
			GameStage.setSuspended(true);
			GameState.setStageCleared(teachStage, true);
			texts = new String[]{StrRes.teach9.get()};
			showHint(448, GameApp.scaledHeight-32, 4, null);
			Actor hint = new Image(down);
			int tx = 452 - down.getRegionWidth();
			// Subtracts the supply panel offset itself, whatever the screen state, whereas
			// showHint shifts only on screen state 7.
			int ty = GameApp.scaledHeight-33 - down.getRegionHeight() - (int)SupplyPanel.offsetY;
			hint.setSize(down.getRegionWidth(), down.getRegionHeight());
			
			hint.setPosition(tx,ty);
			hint.setRotation(-10);
			// This finger bobs downward (ty - 50), unlike the overlay hints, which bob upward.
			hint.addAction(Actions.repeat(-1, Actions.sequence(
					Actions.moveTo(tx, ty-50, .4f, Interpolation.sineIn),
					Actions.moveTo(tx, ty, .4f,
							Interpolation.sineIn))));
			hint.setName("finger");
			overlay.addActor(hint);
			break;
		case 5:
			texts = new String[]{StrRes.teach8.get()};
			// Raising the death count also hides the supply tip.
			GameState.incrementDeathCount();
			GameStage.setSuspended(true);
			GameState.setStageCleared(teachStage, true);
			showHint(33, GameApp.scaledHeight-32, teachStage, null);
			
			hint = new Image(down);
			hint.setSize(down.getRegionWidth(), down.getRegionHeight());
			ty = GameApp.scaledHeight-40 - down.getRegionHeight() - (int)SupplyPanel.offsetY;
			hint.setPosition(20, GameApp.scaledHeight-200 - (int)SupplyPanel.offsetY);
			hint.addAction(Actions.repeat(-1, Actions.sequence(
					Actions.moveTo(20, ty-50, .4f, Interpolation.sineIn),
					Actions.moveTo(20, ty, .4f,
							Interpolation.sineIn))));
			hint.setName("finger");
			overlay.addActor(hint);
			break;
		case 6:
			return;
		case 7:
			return;
		case 8:
			return;
		case 9:
			texts = StrRes.valueOf("storyEnd" + GameState.getCurrentStage()).get().split("\n");
			GameStage.setSuspended(true);
			overlay.addListener(new DismissOverlayListener());

			break;
		default:
			return;
		}
        // The image slides from y -200 to 5 over 0.3 s, and the text lines appear at 0.5 s, after
        // it has arrived.
        Actor logo = new Image(mainAtlas.findRegion("003"));
        logo.setPosition(5, -200);
        logo.addAction(Actions.moveTo(5, 5, .3f));
        overlay.addActor(logo);

        // Lines are 25 apart, starting lower as the count grows. Example: 3 lines start at 135 -
        // 45 = 90 and sit at 90, 115 and 140.
        int height = 135 - (texts.length * 15);
        int i = 0;
        Actor label;
        for (i = 0; i < texts.length; i++) {
            label = PopupManager.createLabel(texts[i], Color.WHITE, 1);
            label.setPosition(155, height + i * 25);
            label.setVisible(false);
            label.addAction(Actions.sequence(Actions.delay(.5f), Actions.visible(true)));
            overlay.addActor(label);
        }
        StageManager.addToLayer(Layer.ui, overlay);

    }

    /**
     * An existing overlay is removed even when the stage is already cleared and nothing new is
     * shown. With null texts the new overlay is built but never added to a layer.
     */
    public static void showPopup(BaseScreen baseScreen, int stageIndex, String[] popupTexts,
                                 Group container) {
        if (overlay != null) {
            overlay.remove();
        }
        if (GameState.isStageCleared(stageIndex)) {
            return;
        }
        overlay = new Group();
        ShapeGroup shape = new ShapeGroup();
        shape.configureRect(true, -480, -260, 1000, 1510);
        shape.setColor(0, 0, 0, .5f);
        overlay.addActor(shape);
        // Starts off screen to the right. After 0.5 s it slides to the top edge in 0.3 s.
        overlay.setPosition(480, 248);
        Actor btnSeal = new Image(mainAtlas.findRegion("014"));
        btnSeal.setOrigin(btnSeal.getWidth(), btnSeal.getHeight());
        btnSeal.setScale(0);
        // The seal and start images grow from 0 around their top-right corner after 0.5 s,
        // together with the slide.
        btnSeal.addAction(Actions.sequence(Actions.delay(.5f), Actions.scaleTo(1, 1, .2f)));
        Actor btnStart = new Image(mainAtlas.findRegion("001"));
        // Placed to the right of the seal, overlapping it by 2 units.
        btnStart.setPosition(btnSeal.getWidth() - 2, 135);
        btnStart.setOrigin(btnStart.getWidth(), btnStart.getHeight());
        btnStart.setScale(0);
        btnStart.addAction(Actions.sequence(Actions.delay(.5f), Actions.scaleTo(1, 1, .2f)));
        Actor temp = new Image(mainAtlas.findRegion("003-2"));
        temp.setPosition(170, 0);
        overlay.addActor(temp);
        overlay.addActor(btnSeal);
        Actor label;
        if (popupTexts != null) {
            // seq stays empty, so the overlay's sequence ends when the slide ends.
            SequenceAction seq = Actions.sequence();
            // Centres the lines around y = 68, 30 apart. Example: 3 lines give 38, 68 and 98; a
            // single line sits at 68.
            int offset = (popupTexts.length - 1) * 15;
            int i;
            for (i = 0; i < popupTexts.length; i++) {
                label = PopupManager.createLabel(popupTexts[i], Color.WHITE, 1);
                label.setPosition(25, 68 - offset + i * 30);
                label.setColor(1, 1, 1, .0f);
                // Labels fade in at 0.9 s, just after the slide ends at 0.8 s.
                label.addAction(Actions.sequence(Actions.delay(.9f), Actions.fadeIn(.1f)));
                overlay.addActor(label);
            }
            overlay.addActor(btnStart);
            MoveToAction move = Actions.moveTo(15, GameApp.scaledHeight - temp.getHeight(), .3f);
            overlay.addAction(Actions.sequence(Actions.delay(.5f), move, seq));
            StageManager.addToLayer(Layer.ui, overlay);
            // Only popups that have texts get a click listener, which receives the stage index,
            // the screen and the container.
            overlay.addListener(new MenuButtonClickListener(stageIndex, baseScreen,container));
        }
    }

}
