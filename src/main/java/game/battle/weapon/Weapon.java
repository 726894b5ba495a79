package game.battle.weapon;

import app.game.GameApp;
import app.config.AppConfig;
import app.animation.action.ShakeAction;
import app.flow.Haptics;
import app.flow.Layer;
import app.flow.SoundManager;
import app.flow.StageFlow;
import ui.particle.ParticleGroup;
import game.actor.base.PooledActor;
import game.actor.base.WeaponShot;
import app.enemy.PlaneActor;
import app.enemy.UserPlane;
import app.game2.Achievement;
import app.game2.BulletData;
import app.game2.GameState;
import app.scene.GameStage;
import app.scene.SupplyPanel;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * Base pooled bullet for both player and enemy shots.
 *
 * <p>Each frame ({@link #update()}) the weapon checks whether it is still
 * on screen; if so it runs {@link #attack()}, which is either a player bullet
 * against enemies or an enemy bullet against the player. Movement actions are
 * added via {@link #addAttackActions()} and shot data is applied at spawn via
 * {@link #applyShot(WeaponShot)}.
 *
 * <p>Hit-box data is one region {@code hitBoxes[0]} used by
 * {@code collidesWith(other)}.
 */
public abstract class Weapon extends PooledActor {
    /** Cleared whenever the bullet model is applied. */
    public boolean spent;
    /** True once this player bullet has hit an enemy. */
    public boolean hasHit;
    /** When true, the bullet rotates to its travel direction. */
    public boolean autoRotate;

    public Weapon() {
        // One box of four ints, in the order x, y, w, h, as setHitBox fills it.
        hitBoxes = new int[1][4];
    }

    // per-frame update: attack while on screen, otherwise destroy
    @Override
    public void update() {
        super.update();
        // Outside the margin box the bullet is destroyed instead of attacking.
        if (isOnScreen()) {
            attack();
            chainAttack();
        } else {
            destroy();
        }
    }

    // player bullets with the hidden flag destroy the topmost main-layer weapon they touch, then end
    public void chainAttack() {
        if (invincible && hidden) {
            Array<Actor> layerKids = GameStage.getMainLayer().getChildren();
            int i = layerKids.size;
            while (--i >= 0) {
                Weapon other = (Weapon) layerKids.get(i);
                if (hidden && collidesWith(other)) {
                    other.destroy();
                    onAttackEnd();
                    break;
                }
            }
        }
    }

    /** Player bullet vs. enemies: hits the topmost hittable enemy it touches. */
    public void seekTarget() {
        if (!GameStage.getPlayer().isActive()) {
            Array<Actor> enemies = GameStage.getEnemyLayer().getChildren();
            // Scans from the last child, the topmost one drawn, and stops after the first hit, so
            // each frame damages at most one enemy.
            int i = enemies.size;
            while (--i >= 0) {
                PlaneActor enemy = (PlaneActor) enemies.get(i);
                if (enemy.isHittable() && collidesWith(enemy)) {
                    // Set before onHit, so attack() skips all further collisions even when a
                    // subclass keeps the bullet alive after the hit.
                    hasHit = true;
                    enemy.hitWithEffect();
                    // Damage is attackPower minus enemy type, floored at 0. Example: attackPower 30 against type
                    // 10 deals 20, and against type 40 it deals 0.
                    enemy.takeDamage(Math.max(getAttackPower() - enemy.getType(), 0));
                    onHit();
                    break;
                }
            }
        }
    }

    /** Per-frame attack: enemy-bullet vs player OR player-bullet vs enemies. */
    public void attack() {
        // After a hit a bullet never collides again, which subclasses rely on while they play an
        // ending.
        if (hasHit) {
            return;
        }
        // invincible marks a player bullet.
        if (invincible) {
            seekTarget();
        } else {
            hitPlayer();
        }
    }

    /** Enemy bullet vs. the player. */
    public void hitPlayer() {
        UserPlane player = GameStage.getPlayer();
        if (!player.hasInvincibleTimer()) {
            // A player already at 0 hp ignores further hits.
            if (player.getHp() <= 0) {
                return;
            }
            if (collidesWith(player)) {
                player.addAction(ShakeAction.create(0.5F, new Layer[] { Layer.sprite }));
                ParticleGroup hitFx = GameStage.spawnEffect("user_hited", GameStage.getEffectGroup(), 240.0F, 424.0F, false);
                hitFx.setTransform(true);
                // Scales the hit effect to the screen height against a base of 800. Example:
                // scaledHeight 1000 gives a y scale of 1.25.
                hitFx.setScaleY(GameApp.scaledHeight / 800.0F);
                long[] vibePattern = { 100L, 500L };
                if (!GameState.isMuted()) {
                    Haptics.vibrate(vibePattern, -1);
                }
                // a remaining shield level absorbs the hit; otherwise the player goes down
                AdditiveGroup effectLayer = GameStage.getCrystalLayer();
                // When a shield level remains, one level is used, with 3 s of invincibility and a
                // 1 s freeze. The method returns before onHit, so the bullet survives.
                if (GameState.getLevel() > 0) {
                    GameState.decrementLevel();
                    player.updateShield();
                    player.playShieldUse();
                    player.setInvincibleTimer(3.0F);
                    player.setFreezeTimer(1.0F);
                    GameStage.spawnEffect("useshield", effectLayer, player.getX(), player.getY(), false);
                    SoundManager.playSound("shield.ogg");
                    return;
                }
                // Only this path destroys the enemy bullet.
                onHit();
                Achievement.unlock(6);
                GameStage.spawnEffect("boom_m", effectLayer, player.getX(), player.getY(), false);
                player.stopComponents();
                player.setVisible(false);
                SoundManager.playSound("boom_m.ogg");
                player.dropItem(3);
                // With no lives left, the player drops items, goes to 0 hp, and is moved past the
                // stage height after the panel or event is chosen.
                if (GameState.getLives() <= 0) {
                    player.spawnItemsDefault(new int[] { 100 });
                    player.dropItem(2);
                    player.dropItem(1);
                    player.dropItem(1);
                    player.dropItem(3);
                    player.dropItem(3);
                    for (int i = 0; i < 30; ++i) {
                        player.dropItem(12);
                    }
                    player.setHp(0);
                    if (AppConfig.musicEnabled) {
                        if (SupplyPanel.pendingChoice == 0) {
                            if (AppConfig.soundEnabled) {
                                SupplyPanel.openPanel(2);
                            } else {
                                StageFlow.requestEvent(4);
                            }
                        } else {
                            SupplyPanel.hasTicket = true;
                            if (AppConfig.soundEnabled) {
                                SupplyPanel.openPanel(3);
                            } else {
                                StageFlow.requestEvent(12);
                            }
                        }
                    } else if (AppConfig.soundEnabled) {
                        SupplyPanel.openPanel(2);
                    } else {
                        StageFlow.requestEvent(4);
                    }
                    player.setPosition(340.0F, GameApp.scaledHeight + 100);
                } else {
                    // Otherwise one life is spent and the player re-enters with a shield.
                    GameState.loseLife();
                    player.dropItem(1);
                    player.dropItem(1);
                    SupplyPanel.rebuildIcons();
                    player.enterStage();
                    player.reviveWithShield();
                }
                // Runs on both loss paths, never on the shield path.
                player.placeWings();
            }
        }
    }

    // default behavior on a hit: destroy this entity
    public void onHit() {
        destroy();
    }

    // default behavior when an attack ends: destroy this entity
    public void onAttackEnd() {
        destroy();
    }

    /** On-screen check with a ~100px margin for despawning off-viewport bullets. */
    public boolean isOnScreen() {
        // The bounds are 100 px beyond 0–680 horizontally and 0–848 vertically. All of them are
        // inclusive except the upper y bound.
        return getX() >= -100.0F && getX() <= 780.0F && getY() >= -100.0F && getY() < 948.0F;
    }

    public void playSound() {
        // Only player bullets make a firing sound, and only ids 15, 16, 22, 23 and 34.
        if (!invincible) {
            return;
        }
        switch (damage) {
        case 15:
        case 16:
            SoundManager.playSound("bullet1.ogg");
            break;
        case 22:
        case 23:
        case 34:
            SoundManager.playSound("bullet2.ogg");
            break;
        default:
            break;
        }
    }

    public void updateRotation() {
        if (autoRotate) {
            // rotate the bullet to its travel direction
            setRotation(getMoveAngle() - (invincible ? 90 : 270));
        }
    }

    /** Applies bullet data to this weapon's visuals. */
    public void create(BulletData data) {
        String key = data.getName();
        // Types other than 0 and 1 leave the visuals unchanged.
        if (data.getType() == 0) {
            setAnimationFrom(key, "g_0");
        } else if (data.getType() == 1) {
            setLabel(key);
        }
    }

    @Override
    public void setDamageAmount(int model) {
        super.setDamageAmount(model);
        // Pooled and reused laser bullets pass through here on every fire, so the hit flags start
        // clear each time.
        hasHit = false;
        spent = false;
        BulletData data = BulletData.get(model);
        create(data);
        setHitBox(data.getCooldown(), data.getCount(), data.getSpeed(), data.getDamage());
        // fire() reads this score right afterwards to scale attackPower.
        setScore(data.getSpread());
        setAutoRotate(data.isHoming());
    }

    // called once when this bullet is spawned from a shot pattern
    public void applyShot(WeaponShot shot) {
        // The pattern's duration is the bullet's flight time, which addAttackActions reads as delay.
        setDelay(shot.getPattern().getDuration());
    }

    /** Sets the single hit box at index 0. */
    public void setHitBox(int x, int y, int w, int h) {
        hitBoxes[0][0] = x;
        hitBoxes[0][1] = y;
        hitBoxes[0][2] = w;
        hitBoxes[0][3] = h;
    }

    public void setAutoRotate(boolean yes) {
        autoRotate = yes;
    }

    public void addAttackActions() {
    }
}
