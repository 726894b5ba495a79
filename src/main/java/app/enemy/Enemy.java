/*
 * Runs an enemy plane. setDamageAmount looks up the enemy's data and anim stats by index and uses
 * them to set animation, hit boxes, bullet components, hp, drop type, power and level, scaling hp
 * by stage and saving the result in shield as max hp. takeDamage keeps the optional health bar in
 * step with hp. die tells the owner, drops loot, records the kill and damage, then calls destroy.
 * destroy detaches the plane from its owner, trail and health bar.
 */
package app.enemy;

import app.animation.action.DelegateAction;
import app.flow.Assets;
import app.flow.SoundManager;
import app.game2.AnimData;
import app.game2.BulletPattern;
import app.game2.EnemyData;
import app.game2.GameState;
import app.scene.GameStage;
import app.scene.LevelScene;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Enemy extends PlaneActor {
	public HealthBar healthBar = new HealthBar();
	/**
	 * Becomes 1 in setDamageAmount when the effect name is "boom_m"; otherwise it stays 0.
	 */
	public byte bombType = 0;
	/**
	 * A shared stateless updater, used at the end of Boss's death sequence to call die.
	 */
	public static DelegateAction.ActionUpdater explodeFilter = new ExplodeFilter();

	public void playDeathSound() {
		if (this.effectName.equals("boom_s")) {
			SoundManager.playSound("boom_s.ogg");
		} else {
			SoundManager.playSound("boom_m.ogg");
		}
	}

	public void die() {
		if (getOwner() != null) {
			getOwner().onKill();
		}

		dropLoot();
		// The default item drops only when the game is not transitioning, or when dropType is 1.
		if (!GameState.isTransitioning() || this.dropType == 1) {
			dropDefaultItem();
		}

		GameState.recordKill();
		if (!GameState.isTransitioning()) {
			// Selected slot 4 doubles the damage credit: level 5 adds 10 instead of 5.
			if (GameState.getSelectedSlot() == 4) {
				GameState.addDamage(getLevel() * 2);
			} else {
				GameState.addDamage(getLevel());
			}
		}

		// The plane is destroyed, and so removed from its owner, before the cleared count goes up.
		destroy();
		LevelScene.incrementCleared();
	}
	
	public void dropLoot() {
		if (tags != null) {
			// With tags set, power splits into two amounts: power 60 gives sixth 10 and {40, 10}.
			int sixth = power / 6;
			spawnItems(false, new int[] {
					power - sixth * 2, sixth
			});
		} else {
			spawnItems(false, new int[] {
					power
			});
		}
	}

	public AnimData getStatsInfo() {
		return AnimData.getEnemy(EnemyData.get(damage).getSpeed());
	}

	public void spawnTypeEffects(EnemyData enemy) {
		int type = enemy.getSpeed();
		// Type 14 matches both checks, so it gets the label and the trail effect.
		if (type == 8 || type == 13 || type == 14) {
			setLabel("diaobao");
			setLabelOffset(2.0f, 4.0f);
		}
		if (type == 12 || type == 14) {
			GameStage.spawnEffect("diji06", trail, -24.0f, -8.0f, true);
		}
	}

	@Override
	public void update() {
		super.update();
		healthBar.setPosition(getX(), getY() + 50.0f);
	}

	@Override
	public void setDamageAmount(int i) {
		super.setDamageAmount(i);
		reverseOnBound = false;
		bombType = 0;
		// The trail is added to the back layer on every setup, and destroy disposes of its
		// effects.
		GameStage.getBackLayer().addActor(trail);
		EnemyData enemy = EnemyData.get(i);
		AnimData stats = getStatsInfo();
		String g = stats.getGroup();
		String str = stats.getSheet();
		
		// region names may carry an extra part after a comma
		if (str != null) {
			// A sheet such as "a,b" gives setAnimationWithSuffix(g, "a", "b") and text "b". A null
			// sheet leaves both the animation and text as they were.
			int commaIdx = str.indexOf(",");
			if (commaIdx >= 0) {
				text = str.substring(commaIdx + 1);
				setAnimationWithSuffix(g, str.substring(0, commaIdx), text);
			} else {
				text = "";
				setAnimationFrom(g, str);
			}
		}

		setHitBoxes(stats.getRects());
		setEffectName(stats.getLabel());
		setTags(stats.getTags());
		String bn = enemy.getName();
		if (bn != null) {
			addComponents(BulletPattern.getPatterns(bn));
		}

		setHidden(true);
		setHp(enemy.getDamage());
		setDropType(enemy.getScore());
		setPower(enemy.getId());
		setLevel(enemy.getHp());
		attachRefreshListener();
		spawnTypeEffects(enemy);
		// Stage scaling happens after setHp: an hp of 7 becomes 10 at stage 2 and 14 at stage 3 or
		// later.
		int stage = GameState.getStage();
		if (stage == 2) {
			hp = hp * 3 / 2;
		} else if (stage > 2) {
			hp *= 2;
		}
		// shield holds the scaled max hp; takeDamage divides by it here, and Boss takes sevenths
		// of it.
		shield = hp;
		// Only enemies with the "boom_m" effect get a health bar on the HUD layer.
		if (this.effectName.equals("boom_m")) {
			bombType = 1;
			healthBar.init();
			GameStage.getHudLayer().addActor(healthBar);
			healthBar.setPosition(getX(), getY() + 60.0f);
		}
	}

	@Override
	public void takeDamage(int amount) {
		super.takeDamage(amount);
		// Integer percent: hp 33 of shield 100 gives 33.
		healthBar.setPercent(hp * 100 / shield);
	}

	@Override
	public void onRecycle() {
		// Effect and sound come first, then die runs the loot, kill and destroy steps.
		group = 0;
		spawnEffect();
		playDeathSound();
		die();
	}

	@Override
	public void reset() {
		super.reset();
		// The owner is cleared so a pooled plane that is reused does not report to its old
		// spawner.
		setOwner(null);
		trail.clear();
	}

	@Override
	public boolean destroy() {
		if (getOwner() != null) {
			getOwner().removeSpawned(this);
		}
		GameStage.disposeEffects(trail);
		healthBar.remove();
		return super.destroy();
	}

	/**
	 * Draws a centered background, then a foreground cropped to percent of its full width.
	 */
	public static class HealthBar extends Actor {
		public TextureAtlas.AtlasRegion background;
		public TextureAtlas.AtlasRegion foreground;
		public int percent;
		public int barWidth;

		public void setPercent(int p) {
			percent = p;
		}

		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			float x = getX();
			float y = getY();
			batch.draw(background,
					x - background.getRegionWidth() / 2,
					y - background.getRegionHeight() / 2);
			// percent 40 with barWidth 120 gives 48 pixels; the left edge stays at x - barWidth/2,
			// so the bar shrinks from the right.
			int width = percent * barWidth / 100;
			foreground.setRegionWidth(width);
			batch.draw(foreground,
					x - barWidth / 2,
					y - foreground.getRegionHeight() / 2);
		}

		public void init() {
			TextureAtlas atlas = Assets.getAtlas("ui/play.pack");
			background = atlas.findRegion("15");
			// The foreground is a separate AtlasRegion, so cropping it leaves the atlas's own
			// "15-2" region alone; later calls to init reuse it.
			if (foreground == null) {
				foreground = new TextureAtlas.AtlasRegion(atlas.findRegion("15-2"));
			} else {
				foreground.setRegion(atlas.findRegion("15-2"));
			}
			// The full width is read before any cropping, then the region is set back to full
			// width.
			barWidth = foreground.getRegionWidth();
			foreground.setRegionWidth(barWidth);
			percent = 100;
		}
	}
}
