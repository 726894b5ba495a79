/*
 * Base for the battle tests. Before each test it empties the static stage groups and resets the
 * static game state, so every test sees a first play of stage 1; after each test it sets billing
 * back to unpaid, offline and no video. Tests reach the battle through toMainMenu and startLevel,
 * which frame until the GameScreen shows, and then skipIntro. The helpers find, tapListener, drag
 * and pressBack send scene2d input through StageManager's current stage, and until bounds each
 * wait with a 60 s wall clock.
 */
package app.scene;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.billing.BillingService;
import com.mm.activity.WJYActivity;
import com.mm.helper.AdGameHelper;

import app.enemy.BombPlane;
import app.enemy.Enemy;
import app.enemy.PlaneType;
import app.enemy.UserPlane;
import app.config2.PrefsStore;
import app.flow.BaseScreen;
import app.flow.StageManager;
import app.game2.GameState;
import app.loading.GameScreen;
import app.pickup.GoodsActor;
import app.pickup.ItemType;
import app.loading.LoadScreen;
import app.loading.MainMenu;
import game.actor.base.PooledActor;
import testsupport.GameTest;

/**
 * A battle started as the stage map's GO button starts it (LoadScreen.showLoading(0, ...)), driven
 * frame by frame. Each frame is 1/30 s.
 */
public abstract class BattleTest extends GameTest {

	/**
	 * The battle's groups are static and the player is made once a process: a test starts them
	 * empty, as a new process would.
	 */
	@Before
	public void emptyBattleGroups() {
		// Group.clear removes the actors an earlier test in the same process left behind. Without
		// it, counts such as the enemy layer's size would start above zero.
		for (Group group : new Group[] {GameStage.mainLayer, GameStage.backLayer, GameStage.topLayer,
				GameStage.enemyLayer, GameStage.goodsLayer, GameStage.hudLayer, GameStage.bgLayer,
				GameStage.crystalLayer, GameStage.effectGroup, GameStage.frontLayer, GameStage.overlayLayer})
			group.clear();
		// The bomb escorts' state is static as well. A stale bombing flag or escort list would
		// make the bomb tests see a bomb already under way.
		BombPlane.bombing = false;
		BombPlane.bombs.clear();
		// The same for the game's state, which no save file sets in a test: the first plane in a
		// first play of stage 1, two lives, a bomb, a shield, no score, sound on.
		GameState.setSelectedSlot(0);
		GameState.setAnimFrame(1);
		GameState.setCurrentStage(1);
		GameState.setLives(2);
		// deathCount holds the bomb stock: BombShieldTest's single bomb takes it from 1 to 0.
		GameState.setDeathCount(1);
		// level holds the shield stock, read back through getLevel: one shield spent takes it from
		// 1 to 0.
		GameState.level = 1;
		// totalDamage is the score: the HUD's score label shows it, and a kill adds the enemy's hp
		// to it.
		GameState.totalDamage = 0;
		GameState.setMuted(false);
		// Difficulty 0 gives the easy challenge maps, such as 01easy.map in BossTest;
		// LevelStartTest sets 2 and gets 03hard.map.
		LevelScene.setDifficulty((byte) 0);
	}

	@After
	public void answerUnpaidAgain() {
		// Runs after every test, whether it passed or failed. A test that made billing pay, went
		// online or readied a video leaves the next test unpaid, offline and without a video.
		BillingService.setPaid(false);
		WJYActivity.offlineMode = true;
		AdGameHelper.getInstance().setRewardedVideoReady(false);
	}

	/** Boots to the main menu and closes the daily sign-in panel if it shows. */
	protected MainMenu toMainMenu() {
		bootToTitle();
		PrefsStore.getInstance().putText("pub_my_kk", "jmsign-test");
		// A tap at 240, 400 leaves the title screen; until then frames until the main menu is the
		// current screen.
		tap(240, 400);
		until(() -> screen() instanceof MainMenu);
		// Twenty frames, two thirds of a second, pass before the panel is looked for.
		frames(20);
		MainMenu menu = (MainMenu) screen();
		// The panel is closed only when a visible actor carries a BackButtonListener, so this
		// works whether the panel appears or not.
		if (find(StageManager.getStage().getRoot(), app.loading.BackButtonListener.class) != null) {
			tapListener(app.loading.BackButtonListener.class);
			frames(20);
		}
		return menu;
	}

	/** Boots to the main menu and loads the level of the mode (0 campaign, 1 challenge) and number. */
	protected GameScreen startLevel(int mode, int level) {
		MainMenu menu = toMainMenu();
		LevelScene.setMode((byte) mode);
		// In campaign mode the number is the stage. In challenge mode it goes to setWeaponLevel,
		// so startLevel(1, 3) on difficulty 2 gives 03hard.map.
		if (mode == 0) {
			GameState.setCurrentStage(level);
		} else {
			GameState.setWeaponLevel(level);
		}
		// Index 0 is the path the GO button takes; LevelStartTest uses 2 to open the stage map
		// itself.
		LoadScreen.showLoading(0, menu);
		return untilBattle();
	}

	/** Frames until the loading fade has brought the battle screen. */
	protected GameScreen untilBattle() {
		until(() -> game().getScreen() instanceof GameScreen);
		// until stops after 60 s without failing, so this assertion is what turns a load that
		// never ends into a failure.
		assertTrue("battle screen shown", game().getScreen() instanceof GameScreen);
		return (GameScreen) game().getScreen();
	}

	/**
	 * Frames until the condition holds, bounded by time: a loading screen waits for the asset
	 * manager's own thread.
	 */
	protected void until(BooleanSupplier condition) {
		// The bound is wall-clock time, not a frame count. Each frame advances the game a fixed
		// 1/30 s, but loading runs on its own thread at its own pace.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
			frame();
	}

	/** Frames through the 6 s intro, tapping the story text away, and the player's 3 s entry. */
	protected void skipIntro() {
		// At most 400 frames, about 13 s, cover the 6 s intro and the 3 s entry with room to
		// spare. The loop ends once startDelay is spent and the player is no longer active.
		for (int i = 0; i < 400 && (LevelScene.startDelay > 0 || player().isActive()); i++) {
			// The tap is sent only while the battle is suspended and the story overlay is on a
			// stage, so no stray tap reaches the battle.
			if (GameStage.isSuspended() && MainMenu.overlay != null && MainMenu.overlay.getStage() != null)
				tap(240, 400);
			frame();
		}
	}

	protected static UserPlane player() {
		return GameStage.getPlayer();
	}

	/** An enemy of the model placed at x, y, as LevelScene places a single spawn, without its script. */
	protected static Enemy placeEnemy(int model, float x, float y) {
		// The pool hands out an Enemy for PlaneType.enemy. setDamageAmount stores the model
		// number, which getDamage reads back; EnemyTest checks model 1 this way.
		Enemy enemy = (Enemy) PooledActor.create(PlaneType.enemy);
		enemy.setDamageAmount(model);
		enemy.setPosition(x, y);
		GameStage.addEnemy(enemy);
		return enemy;
	}

	/** Drops the item by the plane and frames until it has flown in and been collected. */
	protected void collect(int item) {
		// For goods, the damage amount is the item number; 6 is the crystal.
		GoodsActor goods = (GoodsActor) PooledActor.create(ItemType.goods);
		goods.setDamageAmount(item);
		// Dropped 60 to the right of the plane and 60 below it, hypot(60, 60) ≈ 85 away.
		goods.setPosition(player().getX() + 60, player().getY() - 60);
		goods.scheduleThrow(0, 100);
		goods.scheduleFly(0.5f, 150, 1000);
		GameStage.addGoods(goods);
		// The distance is taken before any frame, so the check after 18 frames (0.6 s) compares
		// against the drop point.
		float distance = distance(goods);
		frames(18);
		// An item already collected has no parent, which also counts as having flown in.
		assertTrue("flies to the plane", goods.getParent() == null || distance(goods) < distance);
		// Up to 90 more frames (3 s) for the item to be collected, which takes it off the goods
		// layer.
		for (int i = 0; i < 90 && goods.getParent() != null; i++)
			frame();
		assertTrue(goods.getParent() == null);
	}

	static float distance(GoodsActor goods) {
		return (float) Math.hypot(goods.getX() - player().getX(), goods.getY() - player().getY());
	}

	/** Taps the middle of the first shown actor that has a listener of the class. */
	protected static Actor tapListener(Class<? extends EventListener> type) {
		// find searches depth first from the root, so when several actors match, the first visible
		// one in child order is tapped.
		Actor actor = find(StageManager.getStage().getRoot(), type);
		assertNotNull("shown actor with a " + type.getSimpleName(), actor);
		// The centre in local coordinates is converted to stage coordinates, the space tap works
		// in.
		Vector2 middle = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		tap(middle.x, middle.y);
		return actor;
	}

	static Actor find(Actor actor, Class<? extends EventListener> type) {
		// An invisible actor hides its whole subtree: its children are not searched, so a hidden
		// button is never found.
		if (!actor.isVisible())
			return null;
		// An actor's own listeners are checked before its children, so a group that carries the
		// listener is returned rather than one of its children.
		for (EventListener listener : actor.getListeners())
			if (type.isInstance(listener))
				return actor;
		if (actor instanceof Group)
			for (Actor child : ((Group) actor).getChildren()) {
				Actor found = find(child, type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** A drag on the battle screen from x, y by dx, dy in stage coordinates, in five steps. */
	protected void drag(float x, float y, float dx, float dy) {
		touch(StageManager.getStage().getRoot(), InputEvent.Type.touchDown, x, y);
		for (int i = 1; i <= 5; i++) {
			// Each drag event moves a fifth of the way; for example, dx 100 gives x + 20, x + 40
			// and so on up to x + 100. A frame follows each step so the game sees every position.
			touch(StageManager.getStage().getRoot(), InputEvent.Type.touchDragged, x + dx * i / 5, y + dy * i / 5);
			frame();
		}
		// No frame follows the release; a caller that needs it handled frames afterwards.
		touch(StageManager.getStage().getRoot(), InputEvent.Type.touchUp, x + dx, y + dy);
	}
	/** Presses the Back key as Android delivers it to the game. */
	protected static void pressBack() {
		Stage stage = StageManager.getStage();
		InputEvent event = new InputEvent();
		event.setType(InputEvent.Type.keyDown);
		event.setKeyCode(Keys.BACK);
		// The stage must be set before fire. Fired at the root, which has no parents, the event
		// reaches only listeners attached to the root.
		event.setStage(stage);
		stage.getRoot().fire(event);
	}

	protected static BaseScreen screen() {
		// The cast throws ClassCastException if the current screen is not a BaseScreen.
		return (BaseScreen) app.game.core.flow.BaseGame.instance.getScreen();
	}
}
