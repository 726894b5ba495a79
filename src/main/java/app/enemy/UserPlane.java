/*
 * Player plane. setDamageAmount places the plane, attaches its effect group and calls initType,
 * which sets the plane type, rebuilds the escort wings and loads guns and animations. Each update
 * counts down the power, invincibility, freeze and entry timers and moves the wings: setPosition
 * and translate add every move to static pending offsets, updateHistory stores those once per
 * frame in a ten-slot ring buffer, and each wing replays the entry its delay points at. pickUp
 * applies collected items, and the GameState bomb count it raises drives transformation.
 * moveWithinBounds picks the banking animation and clamps movement to the play area.
 */
package app.enemy;

import app.flow.Layer;
import app.flow.SoundManager;
import app.flow.StageManager;
import app.game.GameApp;
import app.game2.BulletPattern;
import app.game2.GameState;
import app.game2.UpgradeData;
import app.game2.UserData;
import app.pickup.GoodsActor;
import app.scene.GameStage;
import app.scene.LevelScene;
import app.scene.SupplyPanel;
import game.battle.weapon.AdditiveGroup;
import ui.particle.EffectBuilder;
import ui.particle.ParticleGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;

public class UserPlane extends PlaneActor {

    /**
     * 僚机命令的最大数量（缓冲区）
     */
    public static final int MAX_WING_COMMAND = 10;
    /**
     * 记录僚机移动命令的缓冲区
     */
    public static float[] historyX = new float[MAX_WING_COMMAND];
    public static float[] historyY = new float[MAX_WING_COMMAND];
    /**
     * historyCount saturates at MAX_WING_COMMAND. historyIndex is the next slot to write.
     */
    public static int historyCount;
    public static int historyIndex;
    /**
     * Movement gathered since the last updateHistory; accumulateOffset adds to it and
     * updateHistory stores it and resets it to zero.
     */
    public static float pendingDx;
    public static float pendingDy;
    /**
     * 各机型的动画名
     */
    public static final String[] PLANE_ASSET_NAMES = {"airplane", "airplane2", "airplane3", "zuheji", "erhaoji"};
    public boolean enabled;
    public boolean transformed;
    /**
     * 僚机跟随主机的延迟帧数，相邻两个为一对
     */
    public static final int[] wingDelays = new int[]{2, 2, 4, 4, 3, 3};
    /**
     * Wing i is placed at these offsets from the plane by createWings and placeWings. The three
     * tables hold six entries, so GameState.getShieldLimit must not return more than six.
     */
    public static final int[] wingOffsetX = new int[]{-60, 60, -80, 80, -45, 45};
    public static final int[] wingOffsetY = new int[]{-15, -15, 25, 25, 55, 55};
    /**
     * 主机是否正在入场
     */
    public static boolean active;
    /**
     * Built by createWings and set to null by removeWings. setVisible and updateHistory read it
     * without a null check, so initType must have run before either is called.
     */
    public WingPlane[] wings;
    public static int comboScore = 0;
    /**
     * Set by initType from UserData.getLists; fire reads only the first entry.
     */
    public int[] shotIndices;

    /**
     * 变身计时器
     */
    public float powerTimer;
    /**
     * 入场计时器
     */
    public float activeTimer;
    public float freezeTimer;
    public float spanX = 0, spanY = 0;

    public ParticleGroup shieldEffect, shieldEffectAlt, transformEffect, transformEffectAlt;
    /**
     * Static and shared by every instance. attachEffects moves it into the newest effect group,
     * and shield, transform and pickup effects are spawned into it at the plane's origin.
     */
    public static AdditiveGroup particleGroup = new AdditiveGroup();
    public float invincibleTimer;
    public Group effectGroup;

    {
        enabled = true;
        hitBoxes = new int[1][];
    }

    @Override
    public void releaseLabel() {
        // Needs effectGroup, so attachEffects must have run. Afterwards every effect this plane
        // holds has been released, including the super effect that setShield(false) releases.
        GameStage.disposeEffects(effectGroup);
        effectGroup.remove();
        if (shieldEffectAlt != null) {
            shieldEffectAlt.release();
            shieldEffectAlt = null;
        }
        if (transformEffect != null) {
            transformEffect.release();
            transformEffect = null;
        }
        if (transformEffectAlt != null) {
            transformEffectAlt.release();
            transformEffectAlt = null;
        }
        setShield(false);
    }

    @Override
    public void update() {
        // The entry timer runs last, so tickActive may start the guns on the same frame the entry
        // ends.
        super.update();
        tickPowerTimer();
        updateHistory();
        tickInvincible();
        tickFreeze();
        syncEffectGroup();
        tickActive();
    }

    @Override
    public void startComponents() {
        if (enabled && isAlive()) {
            // shotIndices must already have been set by initType.
            super.startComponentsAt(shotIndices);
            for (WingPlane wing : wings) {
                wing.startComponents();
            }
        }
    }

    @Override
    public void stopComponents() {
        super.stopComponents();
        // wings is null before the first createWings and after removeWings.
        if (wings == null) return;
        for (WingPlane wing : wings) {
            wing.stopComponents();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public final void fire() {
        stopComponents();
        clearComponentNames();
        // Types 0 and 1 get a named fire effect on the first shot index. Any other type leaves
        // here with its guns stopped and component names cleared, so startComponents is needed
        // before it shoots again.
        switch (damage) {
            case 0:
                setComponentEffect("user_fire", new int[]{shotIndices[0]});
                break;
            case 1:
                setComponentEffect("user_firedian", new int[]{shotIndices[0]});
                break;
        }
    }

    public void removeShield() {
        if (shieldEffectAlt != null) {
            shieldEffectAlt.release();
            shieldEffectAlt = null;
        }
    }

    public float getPowerTimer() {
        return powerTimer;
    }

    /**
     * 设置层组关系
     */
    public void attachEffects() {
        // The trail goes on the back layer, and a new effect group on the top layer follows the
        // plane through syncEffectGroup. updateShield then shows the shield if GameState holds
        // one.
        GameStage.getBackLayer().addActor(trail);
        effectGroup = new Group();
        effectGroup.setPosition(getX(), getY());
        effectGroup.addActor(particleGroup);
        GameStage.getTopLayer().addActor(effectGroup);
        updateShield();
    }

    public void createWings() {
        int wingCount = GameState.getShieldLimit();
        wings = new WingPlane[wingCount];
        for (int i = 0; i < wingCount; i++) {
            wings[i] = new WingPlane();
            // Each wing takes the plane type as its variant, except type 3, which gives its wings
            // pairs of variants: six wings become 0,0,1,1,2,2.
            int v = damage;
            if (v == 3) {
                v = i / 2;
            }
            // Only variants 0 and 4 have separate left and right guns, and for those the even
            // indices are the left wings. With type 0 and four wings, wings 0 and 2 are left.
            boolean left = (v == 0 || v == 4) && i % 2 == 0;
            wings[i].initWing(v, left);
            float x = getX() + wingOffsetX[i];
            float y = getY() + wingOffsetY[i];
            wings[i].setPosition(x, y);
            // The plane must already be inside a group, because the wings are added to its parent.
            getParent().addActor(wings[i]);
        }
        // Clearing the history keeps the new wings from replaying moves made before they existed.
        historyCount = 0;
        historyIndex = 0;
        pendingDy = 0;
        pendingDx = 0;
    }

    public boolean isActive() {
        return active;
    }

    public boolean hasInvincibleTimer() {
        return invincibleTimer > 0;
    }

    public void syncEffectGroup() {
        effectGroup.setPosition(getX(), getY());
    }

    public void retreat() {
        GameStage.setUiEnabled(false);
        clearActions();
        // clearActions stops any running entry move before the plane slides to y -500 over 1.5
        // seconds.
        addAction(Actions.moveTo(getX(), -500, 1.5f, Interpolation.pow2In));
    }

    /**
     * 记录每帧主机的位移，僚机按各自的延迟帧数回放
     */
    public void updateHistory() {
        if (historyCount < MAX_WING_COMMAND) {
            historyCount++;
        }
        historyX[historyIndex] = pendingDx;
        historyY[historyIndex] = pendingDy;
        // Cleared so that the next slot holds only the moves of the next frame.
        pendingDx = pendingDy = 0;
        historyIndex = (historyIndex + 1) % MAX_WING_COMMAND;

        for (int i = 0; i < wings.length; i++) {
            int delay = wingDelays[i];
            if (delay <= historyCount) {
                // historyIndex is already past the newest slot, so delay d reads the move made d-1
                // frames earlier. For example, after slot 4 is written, historyIndex is 5 and
                // delay 2 reads slot 3, the previous frame.
                int index = (historyIndex + MAX_WING_COMMAND - delay) % MAX_WING_COMMAND;
                // Wings use the inherited translate, which WingPlane does not override, so their
                // own moves never feed back into the history.
                wings[i].translate(historyX[index], historyY[index]);
            }
        }
    }

    public void enterStage() {
        // active marks the entry. Because fire() below stops the guns, the plane shoots again only
        // when tickActive ends the entry.
        active = true;
        setVisible(true);
        setHp(100);
        GameState.resetBombs();
        fire();
        setAnimation("g_3");
        setPendingText(null);
        resetState();
        // This jump is also added to the pending offsets; on revive, placeWings clears it.
        setPosition(340, 948);
        GameStage.panCamera(this, 1);
        DelayAction delay = Actions.delay(1);
        // Computed after setPosition, so the move is (0, -300) to (340, 648) after a one-second
        // delay. activeTimer 3 equals the delay plus the two-second move.
        MoveByAction move = Actions.moveBy(340 - getX(), 648 - getY(), 2, Interpolation.pow3Out);
        activeTimer = 3;
        addAction(Actions.sequence(delay, move));
        // Invincibility lasts two seconds past the end of the entry.
        setInvincibleTimer(5);
    }

    public void removeWings() {
        if (wings == null) return;
        for (WingPlane wing : wings) {
            wing.destroy();
        }
        wings = null;
    }

    /**
     * Brings the dead plane back after a paid revive, the same way a lost life re-enters.
     */
    public void revive() {
        SupplyPanel.rebuildIcons();
        enterStage();
        // enterStage resets HP and position first. The shield is restored next, and placeWings
        // last snaps the wings to the new spot and drops the jump recorded in the history.
        reviveWithShield();
        placeWings();
    }

    /**
     * Takes the chosen plane for a new level: its type, wings and guns, and the attack percent.
     */
    public void applySlot(int slot) {
        initType(slot);
        setAttackPower(GameState.getBonusValue());
    }

    public void reviveWithShield() {
        // GameState's level acts as the shield count: updateShield shows the shield effect while
        // it is above 0, and pickUp item 3 raises it.
        GameState.setLevel(UpgradeData.get(4).getLevel());
        updateShield();
    }

    public void resetState() {
        transformed = false;
        powerTimer = 0;
        if (transformEffect != null) {
            transformEffect.release();
            transformEffect = null;
        }
        if (transformEffectAlt != null) {
            transformEffectAlt.release();
            transformEffectAlt = null;
        }
    }

    /**
     * Snaps every wing to its offset and empties the history so no stale moves are replayed.
     */
    public void placeWings() {
        for (int i = 0; i < wings.length; i++) {
            float x = getX() + wingOffsetX[i];
            float y = getY() + wingOffsetY[i];
            wings[i].setPosition(x, y);
        }
        historyCount = 0;
        historyIndex = 0;
        pendingDy = 0;
        pendingDx = 0;
    }

    @Override
    public void setDamageAmount(int damage) {
        // The argument is the plane type. invincible keeps isHittable false for the player's own
        // plane.
        invincible = true;
        active = false;
        transformed = false;
        // Placed before attachEffects so the new effect group starts at the plane; shield below
        // starts equal to hp, 100.
        setPosition(340, 600);
        attachEffects();
        initType(damage);
        setAttackPower(GameState.getBonusValue());
        setHp(100);
        shield = hp;
        setListener(new PlaneAnimEndListener(this));
    }

    public final void tickPowerTimer() {
        if (enabled) {
            // A bomb count of 4 means transformed. pickUp starts powerTimer when the count reaches
            // 4; the timer counts down by frame time, and once it has run out the count drops to 3
            // and the transformed form ends.
            if (powerTimer > 0) {
                powerTimer -= Gdx.graphics.getDeltaTime();
            } else if (GameState.getBombs() == 4) {
                GameState.setBombs(3);
                setTransformed(false);
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        stopComponents();
    }

    public final void tickFreeze() {
        if (freezeTimer > 0) {
            // Crystals are collected on every frame of the freeze, and the layers are shown again
            // on the frame the freeze runs out.
            GameStage.collectCrystals();
            freezeTimer -= Gdx.graphics.getDeltaTime();
            if (freezeTimer <= 0) {
                LevelScene.setLayersVisible(true);
            }
        }
    }

    public void setShield(boolean b) {
        if (b) {
            // At most one super effect exists, and turning it off twice does nothing.
            if (shieldEffect == null) {
                shieldEffect = GameStage.spawnEffect("super", particleGroup, 0, 0, true);
            }
        } else if (shieldEffect != null) {
            shieldEffect.release();
            shieldEffect = null;
        }
    }

    public final void tickActive() {
        if (active) {
            activeTimer -= Gdx.graphics.getDeltaTime();
            if (activeTimer <= 0) {
                active = false;
                startComponents();
            }
        }
    }

    public void setTransformed(boolean b) {
        // Type 3 has no transformed form: its flag stays unchanged, and its guns are refired at
        // the current level instead.
        if (damage == 3) {
            fire();
            startComponents();
        } else {
            transformed = b;
        }
        if (!b) {
            if (damage != 3) {
                // Other types play "g_13" (mode 3 on the way out, mode 2 on the way in) and queue
                // the next name. PlaneAnimEndListener acts when "g_13" ends.
                setAnimationWithMode("g_13", (byte) 3);
                setPendingText("g_3");
            }
            if (transformEffect != null) {
                transformEffect.release();
                transformEffect = null;
            }
            // Type 4 uses one-shot open/end effects; its looping effect comes from
            // PlaneAnimEndListener.
            if (damage == 4) {
                transformEffect = addEffect("transform5_end", effectGroup);
            }
            if (transformEffectAlt != null) {
                transformEffectAlt.release();
                transformEffectAlt = null;
            }
        } else {
            if (damage != 3) {
                setAnimationWithMode("g_13", (byte) 2);
                setPendingText("g_8");
            }
            GameStage.spawnEffect("transform", particleGroup, 0, 0, false);
            SoundManager.playSound("transform.ogg");

            // Effect names use the one-based type, so type 0 loads transforming1. The second copy
            // is mirrored with scale -1.
            String s = "transforming" + (damage + 1);
            if (damage == 4) {
                transformEffect = addEffect("transform5_open", effectGroup);
            } else {
                transformEffect = addEffect(s, effectGroup);
                transformEffect.setContinuous(true);
                transformEffectAlt = addEffect(s, effectGroup);
                transformEffectAlt.setScaleX(-1);
                transformEffectAlt.setContinuous(true);
            }
        }
    }

    public void tickInvincible() {
        if (invincibleTimer > 0) {
            invincibleTimer -= Gdx.graphics.getDeltaTime();
            invincibleTimer = Math.max(0, invincibleTimer);
            // This makes a triangle wave. invincibleTimer*20 steps every 0.05 s, and |5 - step%10|
            // runs 5 down to 0 and back up to 4, so alpha cycles between 0.5 and 1.0 every half
            // second. At 0.9 s the step is 18 and 5 - 8 = -3, giving alpha 0.8.
            int index = (int) (invincibleTimer * 20);
            index = 5 - index % 10;
            index = Math.abs(index);
            // Because of the clamp at 0, the final frame always restores full white.
            if (invincibleTimer <= 0) {
                setColor(1, 1, 1, 1);
            } else {
                setColor(1, 1, 1, index / 10f + 0.5f);
            }
        }
    }

    public void setFreezeTimer(float time) {
        freezeTimer = time;
    }

    public void updateShield() {
        // Adds the shield only when the level is positive and no shield is shown, and removes it
        // at 0 or below, so repeated calls never stack effects.
        if (GameState.getLevel() > 0 && shieldEffectAlt == null) {
            shieldEffectAlt = GameStage.spawnEffect("shield", effectGroup, 0, 0, true);
        } else if (GameState.getLevel() <= 0) {
            removeShield();
        }
    }

    public void setInvincibleTimer(float invincibleTimer) {
        this.invincibleTimer = invincibleTimer;
    }

    public void playShieldUse() {
        GameStage.spawnEffect("useshield", particleGroup, 0, 0, false);
    }

    public void initType(int type) {
        // setDamage comes first because createWings and fire read damage. type must be 0 to 4 to
        // index PLANE_ASSET_NAMES.
        setDamage(type);
        enabled = true;
        setAnimationFrom(PLANE_ASSET_NAMES[type], "g_3");
        hitBoxes[0] = UserData.getRanges();
        // Old wings are destroyed before new ones are built for this type, and placeWings clears
        // the history.
        removeWings();
        createWings();
        placeWings();
        // Bullet patterns are looked up by the one-based type; type 2 uses user3.
        addComponents(BulletPattern.getPatterns("user" + (type + 1)));
        // shotIndices must be set before fire(), which reads shotIndices[0].
        shotIndices = UserData.getLists();
        fire();
        clearActions();
        transformed = false;
        pendingText = null;
        setInvincibleTimer(5);
        this.setColor(Color.WHITE);
        this.setVisible(true);
    }

    @Override
    public void setPosition(float currentX, float currentY) {
        // The delta is taken before the move, so the wings can replay the jump through the
        // history.
        float dx = currentX - getX();
        float dy = currentY - getY();
        super.setPosition(currentX, currentY);
        accumulateOffset(dx, dy);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        for (WingPlane wing : wings) {
            wing.setVisible(visible);
        }
    }

    @Override
    public void translate(float dx, float dy) {
        super.translate(dx, dy);
        accumulateOffset(dx, dy);
    }

    @Override
    public boolean destroy() {
        // Own effects and wings go first; PlaneActor.destroy then releases the trail.
        releaseLabel();
        removeWings();
        return super.destroy();
    }

    public final ParticleGroup addEffect(String fileName, Group group) {
        // Builds a one-shot effect at the origin of the given group; setTransformed makes some of
        // them continuous afterwards.
        EffectBuilder effectBuilder = GameStage.loadParticle(fileName);
        effectBuilder.setLoop(false);
        return effectBuilder.build(group, 0, 0);
    }

    public void pickUp(GoodsActor goods) {
        if (hp <= 0 || !isVisible()) return;
        // The item type is the value that dropItem or spawnItems passed to setDamageAmount.
        int item = goods.getDamage();
        final AdditiveGroup crystalLayer = GameStage.getCrystalLayer();
        switch (item) {
            case 1:
                // 火力升级
                if (GameState.getBombs() == 4) {
                    powerTimer = GameState.getFireRate();
                } else if (GameState.addBomb() == 4) {
                    powerTimer = GameState.getFireRate();
                    setTransformed(true);
                    GameStage.spawnEffect("powermax", GameStage.getEffectGroup(), 240, GameApp.scaledHeight / 2, false);
                    System.out.println("model::" + item);
                    if (damage != 4) {
                        SoundManager.playSound("levelmax" + MathUtils.random(1, 2) + ".ogg");
                    } else {
                        SoundManager.playSound("bs" + MathUtils.random(1, 2) + ".ogg");
                    }
                } else {
                    fire();
                    startComponents();
                    GameStage.spawnEffect("powerup", crystalLayer, getX(), getY(), false);
                    SoundManager.playSound("powerup.ogg");
                }
                break;
            case 2:
                // 火力直接提升到 3 级或变身
                if (GameState.getBombs() < 3) {
                    GameState.setBombs(3);
                    fire();
                    startComponents();
                } else if (GameState.getBombs() == 3) {
                    GameState.setBombs(4);
                    powerTimer = GameState.getFireRate();
                    GameStage.spawnEffect("powermax", GameStage.getEffectGroup(), 240, GameApp.scaledHeight / 2, false);
                    SoundManager.playSound("levelmax" + MathUtils.random(1, 2) + ".ogg");
                    setTransformed(true);
                    SoundManager.playSound("powerup.ogg");
                } else if (GameState.getBombs() == 4) {
                    powerTimer = GameState.getFireRate();
                }
                break;
            case 3:
                GameStage.spawnEffect("shieldup", crystalLayer, getX(), getY(), false);
                SoundManager.playSound("shield.ogg");
                GameState.incrementLevel();
                break;
            case 4:
                GameStage.spawnEffect("lifeup", crystalLayer, getX(), getY(), false);
                SoundManager.playSound("life.ogg");
                GameState.addLife();
                SupplyPanel.rebuildIcons();
                break;
            case 5:
                GameStage.spawnEffect("bombup", crystalLayer, getX(), getY(), false);
                SoundManager.playSound("bomb.ogg");
                GameState.incrementDeathCount();
                break;
            case 6:
            case 7:
            case 8:
                SoundManager.playSound("crystal.ogg");
                // Items 6, 7 and 8 add 1, 2 and 3 to the combo score, items 9 to 11 only play the
                // sound, and item 12 adds 10.
                GameState.addComboScore(item - 5);
                break;
            case 9:
            case 10:
            case 11:
                SoundManager.playSound("crystal.ogg");
                break;
            case 12:
                SoundManager.playSound("crystal.ogg");
                GameState.addComboScore(10);
                break;
            default:
                break;
        }
        // Items 6 to 12 get the crystal pickup effect; every other type, unknown ones included,
        // gets the goods effect.
        if (item >= 6 && item <= 12) {
            GameStage.spawnEffect("getcrystal", particleGroup, 0, 0, false, true);
        } else {
            GameStage.spawnEffect("goods", particleGroup, 0, 0, false);
        }
    }

    public void moveWithinBounds(float stageX, float stageY) {
        String name = getName();
        // g_3 is the untransformed resting name and g_8 the transformed one. Moving sideways from
        // rest plays a bank clip in mode 2 and queues its follow-up name. Those follow-up names
        // play the bank clip in mode 3 back to rest once movement stops or reverses. With no
        // movement at all, the current clip replays in mode 3 toward rest, except during g_13.
        if (name.equals("g_3") || name.equals("g_8")) {
            if (stageX > 0) {
                setAnimationWithMode(transformed ? "g_11" : "g_6", (byte) 2);
                setPendingText(transformed ? "g_12" : "g_7");
            } else if (stageX < 0) {
                setAnimationWithMode(transformed ? "g_9" : "g_4", (byte) 2);
                setPendingText(transformed ? "g_10" : "g_5");
            }
        } else if (name.equals("g_5") || name.equals("g_10")) {
            if (stageX >= 0) {
                setAnimationWithMode(transformed ? "g_9" : "g_4", (byte) 3);
                setPendingText(transformed ? "g_8" : "g_3");
            }
        } else if (name.equals("g_7") || name.equals("g_12")) {
            if (stageX <= 0) {
                setAnimationWithMode(transformed ? "g_11" : "g_6", (byte) 3);
                setPendingText(transformed ? "g_8" : "g_3");
            }
        } else if (stageX == 0 && stageY == 0 && !name.equals("g_13")) {
            setAnimationWithMode(name, (byte) 3);
            setPendingText(transformed ? "g_8" : "g_3");
        }

        float currentX = getX();
        float currentY = getY();
        float dx;
        // stageX and stageY are movement deltas. While the game runs, x stays within a 480-wide
        // window offset by the sprite layer: with layer x -100 and the plane at 550, dx is at most
        // 30, so the plane ends at 580. Otherwise x stays within 0..680.
        if (GameStage.isRunning()) {
            dx = StageManager.getLayerGroup(Layer.sprite).getX();
            dx = Math.max(-dx - currentX, Math.min(stageX, 480 - dx - currentX));
        } else {
            dx = Math.max(-currentX, Math.min(stageX, 680 - currentX));
        }
        // y is kept within 0..scaledHeight, and the overridden translate records the move for the
        // wings.
        this.translate(dx, Math.max(-currentY, Math.min(stageY, GameApp.scaledHeight - currentY)));
    }

    public void accumulateOffset(float dx, float dy) {
        // These fields are static, so moves made by any instance add up for the wings.
        pendingDx += dx;
        pendingDy += dy;
    }

    public void setShotIndices(int[] indices) {
        shotIndices = indices;
    }
}
