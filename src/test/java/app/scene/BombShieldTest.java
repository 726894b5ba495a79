/*
 * Tests of the bomb button and the shield button. The bomb spends one from the stock kept in
 * deathCount and sends eight escorts that eat bullets and then blast enemies. The shield spends
 * one from the stock kept in level and turns bullets into crystals. With no stock, either button
 * suspends the battle and opens the SupplyPanel offer (type 1 for bombs, 0 for shields); refusing
 * or cancelling lets a count run before the battle resumes. enemyBullet places bullets, and gone
 * and crystals check the results.
 */
package app.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.mm.activity.WJYActivity;
import com.mm.helper.AdGameHelper;

import app.enemy.BombPlane;
import app.enemy.Enemy;
import app.game2.GameState;
import app.pickup.GoodsActor;
import game.actor.base.PooledActor;
import game.battle.weapon.Weapon;
import game.battle.weapon.WeaponType;

/** The bomb button (left) and the shield button (right), with and without stock. */
public class BombShieldTest extends BattleTest {

	@Test
	public void bombSendsEscortsThatEatBulletsAndExplodeOnEnemies() {
		startLevel(0, 1);
		skipIntro();
		// Invincibility keeps enemy fire from costing the plane, so only the button changes the
		// stocks.
		player().setInvincibleTimer(1000);
		GameState.setDeathCount(1);
		// No more waves: a heavy plane to the side, out of the plane's line of fire.
		LevelScene.spawnIndex = LevelScene.spawnQueue.length;
		// The spawn index was set to the queue's length, so the map looks spent and no wave comes
		// during the test.
		Enemy enemy = placeEnemy(5, 560, 250);
		tapListener(BombButtonListener.class);
		// One tap takes the stock from 1 to 0 and puts all eight escorts in the front layer before
		// any frame runs.
		assertEquals(0, GameState.getDeathCount());
		assertTrue(BombPlane.isBombing());
		assertEquals(8, BombPlane.bombs.size);
		assertEquals(GameStage.getFrontLayer(), ((Actor) BombPlane.bombs.get(0)).getParent());
		// 45 frames, 1.5 s, for the escorts to reach their row.
		frames(45);
		// The escorts have flown into their row and eat the enemy bullets they touch.
		BombPlane escort = (BombPlane) BombPlane.bombs.get(0);
		// A bullet placed right on an escort; two frames later it has been taken or moved.
		Weapon bullet = enemyBullet(escort.getX(), escort.getY());
		frames(2);
		assertTrue(gone(bullet, escort.getX(), escort.getY()));
		int hp = enemy.getHp();
		// The enemy is put back at 560, 250 on every frame so the attack finds it there. Up to 150
		// frames (5 s) wait for the escort to reach phase 2.
		for (int i = 0; i < 150 && escort.phase != 2; i++) {
			enemy.setPosition(560, 250);
			frame();
		}
		// After 4 s they fly at the heavy plane. A light one placed now, 200 behind it, is no
		// one's target and out of their way, yet the first blast hurts all within 300.
		Enemy behind = placeEnemy(0, 560, 50);
		int behindHp = behind.getHp();
		// The first blast shows as the escort list dropping below 8.
		for (int i = 0; i < 60 && BombPlane.bombs.size == 8; i++)
			frame();
		assertTrue(BombPlane.bombs.size < 8);
		// Either the heavy plane is dead and off its layer, or it lost at least 500. The plane
		// behind must lose 500 too, though no escort aimed at it.
		assertTrue(enemy.getParent() == null || enemy.getHp() <= hp - 500);
		assertTrue(behind.getHp() <= behindHp - 500);
		for (int i = 0; i < 150 && BombPlane.bombs.size > 0; i++)
			frame();
		assertEquals(0, BombPlane.bombs.size);
		// Bombing stays on for a while after the last escort; 30 frames (1 s) let it end.
		frames(30);
		assertFalse(BombPlane.isBombing());
	}

	@Test
	public void withoutBombsTheButtonOffersOneAndARefusedPaymentResumesTheBattle() {
		startLevel(0, 1);
		skipIntro();
		// An empty stock makes the button open the offer instead of bombing.
		GameState.setDeathCount(0);
		tapListener(BombButtonListener.class);
		assertTrue(GameStage.isSuspended());
		assertTrue(SupplyPanel.dimOverlay.isVisible());
		assertNotNull(SupplyPanel.panelGroup.getStage());
		assertEquals(1, SupplyPanel.panelType);
		// Fifteen frames let the panel come in before its buttons are tapped.
		frames(15);
		// No rewarded video here: the offer says so and stays.
		tapListener(VideoAdClickListener.class);
		// Toasts go through the Android main looper; idling it runs them so ShadowToast can read
		// the latest.
		ShadowLooper.idleMainLooper();
		assertEquals("视频广告正在加载中，请稍后重试!", ShadowToast.getTextOfLatestToast());
		assertTrue(GameStage.isSuspended());
		// With a video ready the bomb is asked of the billing service, which does not pay.
		WJYActivity.offlineMode = false;
		AdGameHelper.getInstance().setRewardedVideoReady(true);
		tapListener(VideoAdClickListener.class);
		frames(5);
		assertEquals(0, GameState.getDeathCount());
		assertTrue(GameStage.isSuspended());
		// The panel closes and the battle goes on after a 3 s count.
		frames(95);
		assertFalse(GameStage.isSuspended());
		assertFalse(SupplyPanel.dimOverlay.isVisible());
		assertNull(SupplyPanel.panelGroup);
		assertEquals(0, GameState.getDeathCount());
	}

	@Test
	public void shieldButtonSpendsAShieldThatTurnsTheBulletsIntoCrystals() {
		startLevel(0, 1);
		skipIntro();
		player().setInvincibleTimer(1000);
		GameState.setLevel(1);
		// Placed before the tap so the shield meets the bullet at 300, 300.
		Weapon bullet = enemyBullet(300, 300);
		tapListener(ShieldButtonListener.class);
		assertEquals(0, GameState.getLevel());
		// The background is hidden while the shield acts and shows again within 30 frames (1 s).
		assertFalse(LevelScene.background.isVisible());
		frame();
		// One frame is enough for the bullet to be gone and at least one item 6 crystal to appear.
		assertTrue(gone(bullet, 300, 300));
		assertTrue(crystals() > 0);
		frames(30);
		assertTrue(LevelScene.background.isVisible());
	}

	@Test
	public void hitTakesAShieldByItselfAndWithoutShieldsTheButtonOffersThem() {
		startLevel(0, 1);
		skipIntro();
		GameState.setLevel(1);
		GameState.setLives(2);
		// Without invincibility the bullet placed on the plane must hit.
		player().setInvincibleTimer(0);
		enemyBullet(player().getX(), player().getY());
		// The hit spends the shield instead of a life: level goes from 1 to 0, lives stay at 2,
		// and the plane stays visible with an invincibility timer.
		frame();
		assertEquals(0, GameState.getLevel());
		assertEquals(2, GameState.getLives());
		assertTrue(player().isVisible() && player().hasInvincibleTimer());

		// With no shields left, the button opens an offer of type 0.
		tapListener(ShieldButtonListener.class);
		assertTrue(GameStage.isSuspended());
		assertEquals(0, SupplyPanel.panelType);
		assertNotNull(SupplyPanel.panelGroup.getStage());
		frames(15);
		// Cancel: the panel shrinks away and the battle goes on after the count.
		tapListener(PanelCancelListener.class);
		// 30 frames after the cancel the battle is still suspended; 70 more (about 2.3 s) end the
		// count.
		frames(30);
		assertTrue(GameStage.isSuspended());
		frames(70);
		assertFalse(GameStage.isSuspended());
		assertEquals(0, GameState.getLevel());
	}

	/** An enemy bullet at x, y that stays put. */
	static Weapon enemyBullet(float x, float y) {
		// A pooled WeaponType.common with invincible false, the kind EnemyTest.enemyBullets
		// counts.
		Weapon bullet = (Weapon) PooledActor.create(WeaponType.common);
		bullet.setDamageAmount(40);
		bullet.setInvincible(false);
		bullet.setPosition(x, y);
		GameStage.addBullet(bullet);
		return bullet;
	}

	/** The bullet left the battle (or went back to the pool and came out again as another). */
	static boolean gone(Weapon bullet, float x, float y) {
		// The pool reuses actors, so a bullet may already be back in play as another one. A change
		// of parent, invincible flag or position therefore counts as gone. Exact float comparison
		// works because an untouched bullet keeps the values it was given.
		return bullet.getParent() == null || bullet.isInvincible() || bullet.getX() != x || bullet.getY() != y;
	}

	/**
	 * Counts goods of item 6; every child of the goods layer is cast to GoodsActor.
	 */
	static int crystals() {
		int count = 0;
		for (Actor actor : GameStage.goodsLayer.getChildren())
			if (((GoodsActor) actor).getDamage() == 6)
				count++;
		return count;
	}
}
