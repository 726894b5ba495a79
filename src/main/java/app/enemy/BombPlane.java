/*
 * Runs the bomb skill. startBombing spawns eight invincible escorts that slide into a formation
 * and hold a fixed screen position while the sprite layer scrolls. updateBombing, called each
 * frame, advances the shared bombTimer, which each escort's updatePhase reads to switch from
 * holding (phase 1) to flying off (phase 2). An escort in flight detonates on the first enemy it
 * overlaps, splashes nearby enemies and destroys itself; in any phase it also destroys main-layer
 * objects it touches. The bombs list, the bombing flag and bombTimer are static and shared by all
 * escorts, and stopBombing ends a run early.
 */
package app.enemy;

import app.animation.action.DestroyActorAction;
import app.flow.Layer;
import app.flow.SoundManager;
import app.flow.StageManager;
import app.game2.BulletPattern;
import app.game2.GeomUtil;
import app.game2.UpgradeData;
import app.scene.GameStage;
import game.actor.base.PooledActor;
import game.battle.weapon.Weapon;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

/**
 * Escort planes launched by the bomb skill. Every live instance is tracked in the static bombs
 * list.
 */
public class BombPlane extends PlaneActor {

	/**
	 * Stays 0 until startBombing sets 1 (holding formation); updatePhase sets 2 (flying away), the
	 * only phase that explodes.
	 */
	public int phase = 0;
	public int offsetX;
	public int offsetY;

	public static Array bombs = new Array(8);
    public static boolean bombing = false;
    /**
     * Seconds since startBombing; only updateBombing advances it, so escorts never fly off unless
     * that is called every frame.
     */
    public static float bombTimer = 0.0F;

    // formation offsets (x, y) of each bomb plane
    public static int[][] bombOffsets;
    public static int[] angleSteps;
    // per upgrade level: rows of formation indices
    public static int[][][] bombPatterns;

	public BombPlane() {
		hitBoxes = new int[][] { { -42, -35, 85, 60 } };
	}

	public static void stopBombing() {
		// Once updateBombing has cleared bombing, this does nothing.
		if (bombing) {
			bombing = false;
			int i = bombs.size;
			// Iterates backward because destroy removes each bomb from the list.
			while (--i >= 0) {
				BombPlane item = (BombPlane) bombs.get(i);
				item.destroy();
			}
		}
	}

    public static boolean isBombing() {
        return bombing;
    }

    public static void startBombing() {
        if (bombing) return;
        
    	float layerX = StageManager.getLayerGroup(Layer.sprite).getX();
		// Centres the formation 240 units right of the visible left edge of the scrolled sprite
		// layer.
		float startX = -layerX + 240.0F;
		// Always uses pattern 5, the largest: eight bombs in two rows.
		int[][] pattern = bombPatterns[5];

		bombing = true;
		bombTimer = 0.0F;
		UserPlane player = GameStage.getPlayer();
		player.setInvincibleTimer(3.0F);
		SoundManager.playSound("boom_user.ogg");
		UpgradeData upgrade = UpgradeData.get(5);
		upgrade.getLevel();
		// Bombs start at y 908, and each further row starts 120 higher.
		int startY = 908;

		for (int col = 0; col < pattern.length; col++) {
			for (int row = 0; row < pattern[col].length; row++) {
				BombPlane bomb = (BombPlane) PooledActor.create(PlaneType.bomb);
				int index = pattern[col][row];
				int offX = bombOffsets[index][0];
				bomb.offsetX = offX;
				bomb.offsetY = bombOffsets[index][1];
				float targetX = offX + startX;
				// The formation index is stored as the damage amount; flyAway reads it back as
				// damage to pick an angle step.
				bomb.setDamageAmount(index);
				bomb.setPosition(targetX, startY);
				bomb.setInvincible(true);
				// Each bomb slides to 508 plus its offset at 300 units per second. For example,
				// offset 60 from 908 gives dy -340, about 1.13 s.
				int dy = 508 + bomb.offsetY - startY;
				// Every dy here lies between -400 and -280, so the duration is positive. Only the
				// y movement matters, because updatePhase resets x every frame.
				bomb.addAction(Actions.moveBy(0, dy, -dy / 300.0F, Interpolation.pow2Out));
				bomb.startComponents();
				// Phase 1 tracks the scroll in updatePhase. Phase 2 begins when the bomb flies
				// off.
				bomb.phase = 1;
				bombs.add(bomb);
				// Grouped, so addEnemy puts the escort in the front layer with the player, out of
				// reach of player bullets, target picks and the wave's empty-layer checks.
				bomb.group = 0;
				GameStage.addEnemy(bomb);
			}
			startY += 120;
		}
	}

    public static void updateBombing() {
    	int upgradeLevel = UpgradeData.get(5).getLevel();
        // Bombing ends 5 s plus 0.7 s per upgrade level after it starts. That is one second after
        // bombs fly off at 4 s plus the same; level 3 ends at 7.1 s.
        if (bombTimer >= upgradeLevel * 0.7f + 5.0f) {
        	bombing = false;
        }
        // The timer keeps counting after bombing is cleared; startBombing resets it to 0.
        bombTimer += StageManager.getDeltaTime();
    }

    static {
    	bombOffsets = new int[][] {
    			{0, 0},
    			{-85, 60},
    			{85, 60},
    			{-170, 120},
    			{0, 120},
    			{170, 120},
    			{-85, 180},
    			{85, 180}
    	};

    	// Per formation index, degrees added to straight up (90) when no enemy is left to aim at.
    	angleSteps = new int[] { 0, 30, -30, 30, 0, -30, 30, -30 };

    	// Indexed by upgrade level. Each inner array is one row of indices into bombOffsets.
    	bombPatterns = new int[][][] {
    		{{0, 1, 2}},
    		{{0, 1, 2}, {4}},

    		{{0, 1, 2, 3, 5}},
    		{{0, 1, 2, 3, 5}, {4}},

    		{{0, 1, 2, 3, 5}, {6, 7}},
    		{{0, 1, 2, 3, 5}, {4, 6, 7}}
    	};
	}

	@Override
	public boolean destroy() {
		// Keeps the static list in step so stopBombing only sees live bombs.
		bombs.removeValue(this, true);
		return super.destroy();
	}

	@Override
	public void update() {
		// updatePhase runs first, so an escort that switches to phase 2 can explode in the same
		// frame.
		updatePhase();
		explodeHitEnemies();
		destroyInRange();
		super.update();
	}

    public void updatePhase() {
    	int upgradeLevel = UpgradeData.get(5).getLevel();
    	if (phase != 1) return;
    	// This is computed before the x update, so the switch frame still snaps to formation; at
    	// upgrade level 1 the escorts hold for 4.7 s.
    	boolean stopNow = bombTimer >= upgradeLevel * 0.7f + 4.0f;
    	// Keeps screen x fixed while the layer scrolls.
    	setX(-StageManager.getLayerGroup(Layer.sprite).getX() + 240.0F + offsetX);
    	if (stopNow) {
    		phase = 2;
    		stopComponents();
    		flyAway();
    	}
    }

    public void destroyInRange() {
    	// Every main-layer child is cast to Weapon, so that layer must hold only Weapon instances.
    	Array array = GameStage.getMainLayer().getChildren();
    	for (int i = 0; i < array.size; i++) {
    		Weapon bullet = (Weapon) array.get(i);
    		if (collidesWith(bullet)) {
    			bullet.destroy();
    		}
    	}
    }
    
    public void explodeHitEnemies() {
		// Only bombs in flight (phase 2) explode, and only while the player is enabled.
		if (phase != 2 || !GameStage.getPlayer().isEnabled()) return;
		Array children = GameStage.getEnemyLayer().getChildren();
		int i = children.size;
		while (--i >= 0) {
			PlaneActor item = (PlaneActor) children.get(i);
			if (collidesWith(item)) {
				SoundManager.playSound("boom_m.ogg");
				// The struck enemy takes 500 damage; the splash below skips it, so it is not hit
				// twice.
				item.takeDamage(500);
				if (item.isAlive()) {
					GameStage.spawnEffect("boom_m", GameStage.getCrystalLayer(), item.getCenterX(), item.getCenterY(), false);
				}
				int j = children.size;
				while (--j >= 0) {
					PlaneActor neighbor = (PlaneActor) children.get(j);
					if (neighbor == item) continue;
					// Splash distance is measured from this escort, not from the struck enemy. An
					// enemy 180 across and 240 down gives 32400 + 57600 = 90000, which is just
					// inside.
					int distX = (int) (neighbor.getX() - getX());
					int distY = (int) (neighbor.getY() - getY());
					int distSq = distX * distX + distY * distY;
					// 90000 is a 300-unit radius squared.
					if (distSq <= 90000) {
						neighbor.takeDamage(500);
					}
				}
				// The escort is spent; the splash may have emptied the layer below i.
				destroy();
				// An escort detonates at most once, because it is destroyed here.
				break;
			}
		}
    }

    public void flyAway() {
    	Group enemies = GameStage.getEnemyLayer();
    	int count = enemies.getChildren().size;
    	float angle;
    	if (count > 0) {
    		int idx = MathUtils.random(count - 1);
    		Enemy target = (Enemy) enemies.getChildren().get(idx);
    		angle = GeomUtil.angleDeg(getX(), getY(), target.getX(), target.getY());
    	} else {
    		// No enemies left: the bomb heads straight up, turned by the angle step of the
    		// formation index held in damage.
    		angle = angleSteps[damage] + 90;
    	}
    	// Rotation 0 corresponds to a heading of 90 degrees.
    	setRotation(angle - 90.0F);
    	// The escort travels 1000 units in 1 s along its heading, with sin negated so 90 degrees
    	// moves toward smaller y. Angle 120 gives about -500 in x and -866 in y; the escort then
    	// destroys itself unless it exploded first.
    	addAction(Actions.sequence(
				Actions.moveBy(MathUtils.cosDeg(angle) * 1000.0F, -(MathUtils.sinDeg(angle) * 1000.0F), 1.0F),
				DestroyActorAction.obtain()
    			));
    }

    @Override
    public void setDamageAmount(int amount) {
    	// Every escort gets the same animation, bullet patterns, attack power 100 and detached
    	// label; only the stored amount differs.
    	super.setDamageAmount(amount);
    	setAnimationFrom("dijiall", "baoxianfeiji");
    	addComponents(BulletPattern.getPatterns("baoxian"));
    	setAttackPower(100);
    	setLabel("baoxian");
    	labelActor.setAttached(false);
    }
}
