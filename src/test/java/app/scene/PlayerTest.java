/*
 * Exercises the player plane in level 0, stage 1: drag movement and its limits, shooting after the
 * intro, damage to placed enemies, power pickups and the timed transform, the laser of slot 2 and
 * the homing fireballs of slot 3. Enemies are placed at fixed offsets from the plane. Weapons are
 * found among the overlay layer's children, which is also where playerBullets counts shots.
 */
package app.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

import app.enemy.Enemy;
import app.game2.EnemyData;
import app.game2.GameState;
import app.game2.UserData;
import app.pickup.GoodsActor;
import game.battle.weapon.LaserWeapon;
import game.battle.weapon.TrackingWeapon;
import game.battle.weapon.Weapon;

/** The player plane: drag, guns, hits on enemies, fire power and the transform. */
public class PlayerTest extends BattleTest {

	@Test
	public void planeFollowsTheDragWithinTheWorld() {
		startLevel(0, 1);
		skipIntro();
		float x = player().getX(), y = player().getY();
		drag(240, 600, 48, -30);
		assertEquals(x + 68, player().getX(), 0.5f);
		assertEquals(y - 30, player().getY(), 0.5f);
		// The sprite layer follows the plane across the 680-wide world.
		assertEquals(-player().getX() * 200 / 680, GameStage.getMainLayer().getParent().getX(), 0.5f);
		// Drags far past the edges leave the plane clamped to x 0..680 and y 0..scaledHeight.
		drag(240, 600, 400, 900);
		assertEquals(680, player().getX(), 0.5f);
		assertEquals(app.game.GameApp.scaledHeight, player().getY(), 0.5f);
		drag(240, 600, -800, -1200);
		assertEquals(0, player().getX(), 0.5f);
		assertEquals(0, player().getY(), 0.5f);
	}

	@Test
	public void planeEntersWithoutGunsThenItsBulletsHitAndKillEnemies() {
		startLevel(0, 1);
		// Two seconds into the intro, the plane is active but has not fired.
		frames(60);
		assertTrue(player().isActive());
		assertEquals(0, playerBullets());
		skipIntro();
		frames(10);
		assertTrue(playerBullets() > 0);
		// Above the plane, out of the way of the map's waves.
		Enemy enemy = placeEnemy(3, player().getX(), player().getY() - 250);
		int hp = enemy.getHp();
		int score = GameState.getTotalDamage();
		frames(20);
		assertTrue(enemy.getHp() < hp);
		// Re-pins the enemy's y each frame to keep it in the line of fire, for up to 600 frames
		// (20 s) or until it leaves its parent.
		for (int i = 0; i < 600 && enemy.getParent() != null; i++) {
			enemy.setY(player().getY() - 250);
			frame();
		}
		assertFalse(enemy.isAlive());
		// Total damage grows by at least the full hp of the enemy type.
		assertTrue(GameState.getTotalDamage() >= score + EnemyData.get(3).getHp());
	}

	@Test
	public void powerItemsRaiseTheFirePowerAndTheFourthTransformsThePlaneForItsTime() {
		startLevel(0, 1);
		skipIntro();
		assertEquals(GameState.maxBombs, GameState.getBombs());
		// Set to 2 so that the two pickups below take it to 3, then to 4, where the plane
		// transforms.
		GameState.setBombs(2);
		int[] shots = UserData.getLists();
		collect(1);
		assertEquals(3, GameState.getBombs());
		assertFalse(java.util.Arrays.equals(shots, player().shotIndices));
		assertFalse(player().transformed);
		collect(1);
		assertEquals(4, GameState.getBombs());
		assertTrue(player().transformed);
		assertEquals("g_13", player().getName());
		// The transform timer runs on the HUD while the plane is transformed.
		frames(30);
		assertTrue(SupplyPanel.instance.expBar.isVisible());
		assertEquals("g_8", player().getName());
		// At the host's 1/30 s step, getFireRate() * 30 frames last getFireRate() seconds. For
		// example, 5 gives 150 frames.
		frames(GameState.getFireRate() * 30);
		assertEquals(3, GameState.getBombs());
		assertFalse(player().transformed);
		assertFalse(SupplyPanel.instance.expBar.isVisible());
	}

	@Test
	public void laserPlaneBurnsTheNearestEnemyUnderItsBeam() {
		GameState.setSelectedSlot(2);
		startLevel(0, 1);
		skipIntro();
		player().setInvincibleTimer(1000);
		GameState.setBombs(3);
		player().fire();
		player().startComponents();
		frames(5);
		// The beam is an actor on the overlay layer, and the last LaserWeapon found there is kept.
		LaserWeapon beam = null;
		for (Actor actor : GameStage.getOverlayLayer().getChildren())
			if (actor instanceof LaserWeapon)
				beam = (LaserWeapon) actor;
		assertTrue(beam != null);
		Enemy near = placeEnemy(5, player().getX(), player().getY() - 200);
		Enemy far = placeEnemy(5, player().getX(), player().getY() - 400);
		int hp = near.getHp();
		frames(30);
		assertTrue(near.getHp() < hp);
		// The beam ends at the nearer one.
		assertTrue(far.isAlive());
		// The beam length is about 200 (within 60), the near enemy's distance, not the far one's
		// 400.
		assertEquals(200, beam.beamLength, 60);
	}

	@Test
	public void fireballsTurnTheShortWayToATargetBehindThem() {
		// Plane 4's fire power 3 adds fireballs that home in on an enemy.
		GameState.setSelectedSlot(3);
		startLevel(0, 1);
		skipIntro();
		player().setInvincibleTimer(1000);
		// Moves spawnIndex past the end of the queue and finishes the enemy layer's actors before
		// the single target is placed.
		LevelScene.spawnIndex = LevelScene.spawnQueue.length;
		GameStage.finishGroupActors(GameStage.getEnemyLayer());
		// To the right of the plane and below it: from straight up, a turn to the right.
		Enemy enemy = placeEnemy(5, player().getX() + 200, player().getY() + 150);
		GameState.setBombs(3);
		player().setShotIndices(new int[] {4});
		player().fire();
		player().startComponents();
		TrackingWeapon fireball = null;
		// Waits up to 60 frames for a TrackingWeapon on the overlay layer and keeps the last one
		// found. If none appears, fireball stays null when its x is read below.
		for (int i = 0; i < 60 && fireball == null; i++) {
			frame();
			for (Actor actor : GameStage.getOverlayLayer().getChildren())
				if (actor instanceof TrackingWeapon)
					fireball = (TrackingWeapon) actor;
		}
		float x = fireball.getX();
		for (int i = 0; i < 10; i++) {
			// Re-pinned every frame at the same offset from the plane, so the fireball steers
			// towards a fixed point.
			enemy.setPosition(player().getX() + 200, player().getY() + 150);
			frame();
		}
		// The long way round would take it left first.
		assertTrue(fireball.getX() > x + 50);
	}

	/**
	 * Casts every overlay child to Weapon, so any other actor type there would throw. Counts those
	 * whose isInvincible is true, which these tests treat as the plane's own shots.
	 */
	static int playerBullets() {
		int count = 0;
		for (Actor actor : GameStage.getOverlayLayer().getChildren())
			if (((Weapon) actor).isInvincible())
				count++;
		return count;
	}
}
