/*
 * Runs a boss enemy on top of Enemy. setDamageAmount registers the boss as the current one, saves
 * its base hit boxes and puts effectGroup on the back layer; playAction then swaps scripted
 * actions, putting those hit boxes back first. canActivate scales a threshold by stage and, once
 * super reports it reached, explodes, drops an item, cancels the current action, stops components
 * and clears bullets. takeDamage spawns hurt particles as hp falls past fractions of max hp.
 * onRecycle plays a shrinking, shaking death sequence that ends in die and destroy, and destroy
 * releases the particles.
 */
package app.enemy;

import app.animation.action.DelegateAction;
import app.animation.action.ShakeAction;
import app.animation.action.DestroyActorAction;
import app.flow.Layer;
import app.flow.SoundManager;
import app.game2.AnimData;
import app.game2.EnemyData;
import app.game2.GameState;
import app.game2.ResourceManager;
import app.scene.GameStage;
import app.scene.LevelScene;
import game.battle.weapon.AdditiveGroup;
import ui.particle.ParticleGroup;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public class Boss extends Enemy {
	/**
	 * The one scripted action attached by playAction; every path that removes it also nulls it, so
	 * a removed action is never removed a second time.
	 */
	public Action currentAction;
	/**
	 * Set to 20 by each setDamageAmount.
	 */
	public float cooldown;
	public int[][] baseHitBoxes;
	/**
	 * The last positive, stage-scaled threshold passed through canActivate; setDamageAmount sets
	 * it back to 0.
	 */
	public int lastDamage;
	/**
	 * Holds the hurt particles; it sits on the back layer rather than under the boss, so update
	 * moves it to the boss position.
	 */
	public AdditiveGroup effectGroup = new AdditiveGroup();

	@Override
	public void dropDefaultItem() {
		// Works only in mode 1, with a roll from 0 to 99: difficulty 1 drops on a roll under 20
		// (20%) and difficulty 2 on a roll under 30 (30%). Any other difficulty drops nothing, and
		// a drop is one item of id 3 or 4.
		if (LevelScene.getMode() != 1) return;
		int roll = MathUtils.random(99);
		if (LevelScene.getDifficulty() == 1 && roll < 20 || LevelScene.getDifficulty() == 2 && roll < 30) {
			spawnItemsDefault(new int[] {
					MathUtils.random(3, 4)
			});
		}
	}

	public int getLastDamage() {
		return lastDamage;
	}

	@Override
	public AnimData getStatsInfo() {
		return AnimData.getBoss(EnemyData.get(damage).getSpeed());
	}

	@Override
	public boolean canActivate(int hpThreshold) {
		// Uses the same stage scaling as the hp in Enemy.setDamageAmount, in integer math: at
		// stage 2 a threshold of 7 becomes 10, and at stage 3 or later it becomes 14.
		int stage = GameState.getStage();
		if (stage == 2) {
			hpThreshold = hpThreshold * 3 / 2;
		}
		if (stage > 2) {
			hpThreshold *= 2;
		}
		boolean thresholdReached = super.canActivate(hpThreshold);
		// A zero or negative threshold skips all bookkeeping but still returns what super
		// reported.
		if (hpThreshold > 0) {
			lastDamage = hpThreshold;
			if (thresholdReached) {
				GameStage.spawnEffect("boom_m", GameStage.getCrystalLayer(), getX(), getY(), false);
				SoundManager.playSound("boom_m.ogg");
				dropItem(1);
				if (currentAction != null) {
					removeAction(currentAction);
					currentAction = null;
				}
				stopComponents();
				GameStage.resetBullets();
			}
		}
		return thresholdReached;
	}

	@Override
	public void spawnEffect() {
		GameStage.spawnEffect("bossdeath", GameStage.getCrystalLayer(), getX(), getY(), false);
	}

	@Override
	public void dropLoot() {
		// Splits power into three item amounts; for power 100, eighth is 12 and twelfth is 8, so
		// the array is {52, 12, 8}.
		int eighth = power / 8;
        int twelfth = power / 12;
		spawnItems(GameState.isTransitioning(), new int[] {
            power - twelfth * 3 - eighth * 2, eighth, twelfth
		});
	}

	@Override
	public void die() {
		// Enemy.die plays no sound itself, so the large explosion sound is added after it.
		super.die();
		playDeathSound();
	}

	@Override
	public void playDeathSound() {
		SoundManager.playSound("boom_l.ogg");
	}

    @Override
    public void update() {
        super.update();
		effectGroup.setPosition(getX(), getY());
    }

    @Override
    public void takeDamage(int hit) {
    	// spawn a hurt effect each time hp drops below another seventh of the max
    	for (int i = 1; i <= 5; i++) {
    		// Thresholds run from 1/7 to 5/7 of shield, the max hp. With shield 700, hp 450 and a
    		// hit of 200, the hit crosses 300 and 400, so two effects spawn, and the loop breaks
    		// at 500.
    		int threshold = shield * i / 7;
    		// Thresholds only rise with i, so once hp is below one it is below all the later ones
    		// too.
    		if (hp < threshold) {
				break;
			} else if (hp >= threshold && hp - hit < threshold) {
				// Each hurt effect lands at a random offset of up to 50 each way, relative to
				// effectGroup.
				int x = MathUtils.random(-50, 50);
				int y = MathUtils.random(-50, 50);
				GameStage.spawnEffect("hurt", effectGroup, x, y, true);
			}
		}
    	// The loop runs before super.takeDamage because it must compare against hp from before the
    	// hit.
    	super.takeDamage(hit);
    }

    @Override
    public boolean destroy() {
        if (currentAction != null) {
            removeAction(currentAction);
            currentAction = null;
        }

		// Every particle group is released before effectGroup leaves the stage.
		Array array = effectGroup.getChildren();
		int len = array.size;
		while (--len >= 0) {
			((ParticleGroup) array.get(len)).release();
		}

		effectGroup.remove();
		return super.destroy();
	}

	/**
	 * Left empty so a boss gets none of the labels or trail effects that Enemy adds by type.
	 */
	@Override
	public void spawnTypeEffects(EnemyData enemy) {
    }

    public void playAction(String key) {
    	if (currentAction != null) {
    		// When an action is being replaced, the hit boxes first go back to the base set saved
    		// in setDamageAmount.
    		hitBoxes = baseHitBoxes;
    		removeAction(currentAction);
    	}
    	// Stops the running components before the new action is attached.
    	stopComponents();
    	currentAction = ResourceManager.getAction(key);
    	addAction(currentAction);
    }
    
    @Override
    public void onRecycle() {
    	// Instead of calling die at once, it tints the boss grey, then rotates it 10 degrees while
    	// scaling to 0.8 over 2.6 seconds. It then shakes the sprite layer for 0.5 seconds, calls
    	// die through explodeFilter and finally destroys the actor.
    	GameStage.resetBullets();
		currentAction = null;
		clearActions();
		group = 0;
		spawnEffect();
		playDeathSound();
		// The current-boss slot is cleared at once, before the 2.6-second death sequence ends.
		GameState.setCurrentBoss(null);
		setColor(0.5f, 0.5f, 0.5f, 1.0f);
		Action rotateScale = Actions.sequence(
				Actions.parallel(Actions.rotateBy(10.0F, 2.6F), Actions.scaleTo(0.8F, 0.8F, 2.6F)),
				ShakeAction.create(0.5f, new Layer[] { Layer.sprite }),
				DelegateAction.create(Enemy.explodeFilter),
				DestroyActorAction.obtain()
				);
		addAction(rotateScale);
		// The flash lasts 2.6 seconds, matching the rotate and scale step.
		GameStage.flashScreen(2.6F, 0.05F, 0.1F, 2);
	}
    
	@Override
	public void setDamageAmount(int amount) {
		super.setDamageAmount(amount);
		currentAction = null;
		GameState.setCurrentBoss(this);
		cooldown = 20.0F;
		// Base hit boxes kept for playAction to restore.
		baseHitBoxes = getStatsInfo().getRects();
		// Added here on each setup and taken off again in destroy.
		GameStage.getBackLayer().addActor(effectGroup);
		lastDamage = 0;
	}
}
