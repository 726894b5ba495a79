/*
 * Holds the game scene as static state: named scene2d groups that init attaches to the sprite and
 * effect layers, the player plane, and the running, suspended and UI flags. Particle effects are
 * registered by name from four parallel tables (folder, atlas, loop flag, name/count rows), and
 * spawnEffect finds their builders through pathByName. Each frame updateAll walks the plane,
 * bullet and goods groups from last child to first. resetStage destroys pooled actors between
 * levels but keeps the player. The player must be set, as createPlayer does, before init,
 * resetStage or startBonusStage run, because all three use it. followActor and panCamera shift the
 * map and sprite layers against the player's X for parallax.
 */
package app.scene;

import app.flow.Assets;
import app.flow.BaseScreen;
import app.flow.Layer;
import app.flow.SoundManager;
import app.flow.StageManager;
import app.game.GameApp;
import app.animation.action.BlinkAction;
import app.animation.action.DestroyActorAction;
import app.enemy.BombPlane;
import app.enemy.PlaneActor;
import app.enemy.PlaneType;
import app.enemy.UserPlane;
import app.game2.GameState;
import app.game2.LevelData;
import app.pickup.GoodsActor;
import app.pickup.ItemType;
import game.actor.base.PooledActor;
import game.battle.weapon.AdditiveGroup;
import game.battle.weapon.Weapon;
import ui.particle.EffectBuilder;
import ui.particle.ParticleGroup;
import ui.widget.ShapeGroup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.HashMap;

//游戏场景管理器：图层、粒子特效登记、关卡开场
public class GameStage {

    public static boolean running;

    public static boolean suspended;
    public static BaseScreen currentScreen;
    public static boolean uiEnabled;
    public static UserPlane player;
    public static Group mainLayer = new Group();
    public static Group backLayer = new Group();
    public static Group topLayer = new Group();
    public static Group enemyLayer = new Group();
    public static ShapeGroup flashImage = new ShapeGroup();
    public static Group goodsLayer = new Group();
    public static Group hudLayer = new Group();
    public static AdditiveGroup bgLayer = new AdditiveGroup();
    public static AdditiveGroup crystalLayer = new AdditiveGroup();

    public static AdditiveGroup effectGroup = new AdditiveGroup();


    /**
     * Maps an effect name to its particle path. loadAllPacks and loadLoadingPacks fill it, and
     * loadParticle reads it. A name listed in two rows keeps the path from the later row.
     */
    public static HashMap<String, String> pathByName = new HashMap();
    /**
     * This table, folderNames, loopFlags and resourceTable are read by the same index, and the
     * loops stop at folderNames.length, so all four need at least four entries. Index 0 and index
     * 1 both use the particleAtlas0 pack.
     */
    public static final String[] atlasNames = {"particleAtlas0", "particleAtlas0", "particleAtlas1", "particleAtlas2",};
    public static final String[] folderNames = {"p0", "p0_2", "p1", "p2"};
    public static Group frontLayer = new Group();
    public static Group overlayLayer = new Group();

    /**
     * Passed to initPooled for every effect in the matching row, so only the first row's effects
     * are built as continuous.
     */
    public static final boolean[] loopFlags = {true, false, false, false};
    /**
     * Each row alternates an effect name with an Integer pool size. loadAllPacks casts every odd
     * element to Integer, so a pair that is out of order fails with a ClassCastException.
     */
    public static final Object[][] resourceTable = {
            {"baoxian", 8, "bombup", 1, "boom_m", 10, "boom_s", 10, "boss_fire1", 50, "boss_fire2", 50,
                    "bossdeath", 1, "dianqiu", 1, "diaobao", 3, "diji06", 10, "fireball", 50,
                    "fireball_boom", 30, "gaonengball", 20, "getcrystal", 20, "goods", 3, "hited", 50,
                    "hurt", 5, "laser_fire", 12, "laser_hited", 1, "laser_hited_red", 10,
                    "laser_hited_red2", 10, "lifeup", 1, "lightball1", 20, "lightball1_jz", 20,
                    "lightball2", 20, "lightball2_jz", 20, "lock", 40, "mission", 1, "powermax", 1,
                    "powerup", 5, "shieldup", 3, "super", 1, "super2", 1, "super3", 1, "tocrystal", 50,
                    "transform", 1, "ui_warning", 1, "user_fire", 5, "user_firedian", 5, "user_hited", 1,
                    "user3boom", 20, "useshield", 2, "victory", 1, "warning", 1, "transforming5", 1,
                    "transform5_end", 1, "transform5_open", 1, "gaonengball2", 10, "boom_c", 10}, // p0

            {"tishi", 1, "tishi2", 1, "ui_addmoney", 1, "ui_baoshi", 1, "ui_bigbutton", 3,
                    "ui_choose_text", 1, "ui_countdown", 1, "ui_fanguang", 3, "ui_fanji", 1, "ui_guangyun",
                    1, "ui_logo", 1, "ui_magic_blue", 1, "ui_magic_bluepao", 1, "ui_magic_green", 1,
                    "ui_magic_greenpao", 1, "ui_magic_lanenergy", 1, "ui_magic_porengergy", 3,
                    "ui_magic_red", 1, "ui_magic_redpao", 1, "ui_payscan", 1, "ui_payshine", 1,
                    "ui_plat_light", 1, "ui_plat_smoke", 1, "ui_rank_scan", 1, "ui_rank_shine", 1,
                    "ui_ruqin", 1, "ui_strengthen", 1, "ui_strenth_dianci", 1, "ui_strenth_uplevel", 5,
                    "ui_strenth_uplevel1", 1, "ui_tishi1", 1, "ui_tishi2", 1, "ui_tishi3", 1,
                    "ui_touchcontinue", 1, "ui_magic_start", 1, "ui_libao", 1, "ui_shanguanggift", 1,
                    "ui_jihuoma", 1, "ui_tuhaojinbg", 1, "ui_get", 5, "ui_rankingup", 1, "ui_comingsoon2",
                    1, "ui_dituxianjie", 1, "ui_selectstar", 1, "ui_hot", 3, "ui_tile", 6, "ui_shop", 1}, // p0_2

            {"shield", 1, "transforming1", 2, "transforming2", 2, "transforming3", 2, "transforming4", 2,
                    "ui_current_rank", 1, "ui_rank_suipian", 1, "ui_comingsoon1", 1}, // p1

            {"ui_leftarrow", 1, "ui_logo5", 1, "ui_rightarrow", 1, "ui_tuhaojin", 1, "ui_worldranking",
                    1, "ui_xinshoulibao", 1} // p2
    };

    /**
     * Every child of the front and enemy layers is cast to PlaneActor, so only planes may be added
     * to them. Counting down means that if an update removes its own actor from the group, no
     * other actor is skipped.
     */
    @SuppressWarnings("rawtypes")
    public static void updatePlanes() {
        Array frontChildren = frontLayer.getChildren();
        for (int i = frontChildren.size; --i >= 0; ) {
            PlaneActor actor = (PlaneActor) frontChildren.get(i);
            actor.update();
        }
        Array enemyChildren = enemyLayer.getChildren();
        for (int i = enemyChildren.size; --i >= 0; ) {
            PlaneActor actor = (PlaneActor) enemyChildren.get(i);
            actor.update();
        }
    }

    /**
     * Grouped weapons go to the overlay layer and the rest to the main layer. updateBullets walks
     * both layers, but resetBullets and collectCrystals touch only the main layer.
     */
    public static void addBullet(Weapon bullet) {
        if (bullet.isGrouped()) {
            overlayLayer.addActor(bullet);
        } else {
            mainLayer.addActor(bullet);
        }
    }

    /**
     * Grouped enemies share the front layer with the player. pickTarget(false) draws only from the
     * enemy layer, so it never picks them.
     */
    public static void addEnemy(PlaneActor enemy) {
        if (enemy.isGrouped()) {
            addToFront(enemy);
        } else {
            addEnemyActor(enemy);
        }
    }

    public static void addToFront(PlaneActor plane) {
        frontLayer.addActor(plane);
    }

    /**
     * Takes a user plane from the pool, adds it to the front layer and uses the selected slot as
     * its damage amount.
     */
    public static void createPlayer() {
        player = (UserPlane) PooledActor.create(PlaneType.user);
        addToFront(player);
        player.setDamageAmount(GameState.getSelectedSlot());
    }

    /**
     * The front layer keeps only the player. Layer offsets return to 0, dropping the parallax
     * shift.
     */
    public static void resetStage() {
        // Pooled actors are destroyed from each layer. Each one must be a PooledActor, or the cast
        // in finishGroupActors fails.
        finishGroupActors(goodsLayer);
        finishGroupActors(enemyLayer);
        // The player is taken out before the front layer is cleared so it is not destroyed with
        // the rest, then added back. This leaves it at index 0, where pickTarget(true) expects it.
        frontLayer.removeActor(player);
        finishGroupActors(frontLayer);
        addToFront(player);
        finishGroupActors(mainLayer);
        finishGroupActors(overlayLayer);
        BombPlane.stopBombing();
        player.resetState();
        // Its shield effects are in the sprite layer released below; the fields go with them, so
        // the next level spawns them again.
        player.removeShield();
        player.setShield(false);
        player.stopComponents();
        // Particle groups are released recursively before the offsets are zeroed. Any parallax
        // from followActor or panCamera is lost until one of them runs again.
        disposeEffects(StageManager.getLayerGroup(Layer.sprite));
        disposeEffects(StageManager.getLayerGroup(Layer.effect));
        StageManager.getLayerGroup(Layer.sprite).setPosition(0.0f, 0.0f);
        StageManager.getLayerGroup(Layer.effect).setPosition(0.0f, 0.0f);
    }

    public static Group getBackLayer() {
        return backLayer;
    }

    public static Group getTopLayer() {
        return topLayer;
    }

    public static Group getMainLayer() {
        return mainLayer;
    }

    public static Group getEnemyLayer() {
        return enemyLayer;
    }

    public static Group getHudLayer() {
        return hudLayer;
    }

    public static AdditiveGroup getBgLayer() {
        return bgLayer;
    }

    public static AdditiveGroup getCrystalLayer() {
        return crystalLayer;
    }

    public static AdditiveGroup getEffectGroup() {
        return effectGroup;
    }

    public static Group getFrontLayer() {
        return frontLayer;
    }

    public static Group getOverlayLayer() {
        return overlayLayer;
    }

    public static UserPlane getPlayer() {
        return player;
    }

    /**
     * Each level entry gets one goods item, placed near that level's point and starting 5500 units
     * lower. Over 8 seconds it moves 6000 units up and is then destroyed. The player is shielded
     * and disabled while this runs.
     */
    public static void startBonusStage() {
        setRunning(true);
        UserPlane userPlane = getPlayer();
        userPlane.setShield(true);
        userPlane.setEnabled(false);
        LevelData[] levelDatas = LevelData.getLevels();
        float spritePosX = StageManager.getLayerGroup(Layer.sprite).getX();

        // Indexed by level id, and the offset tables by [current level][level id]. Ids must
        // therefore fall in 0..4 and the current level in 0..1.
        int[] goodsTypes = {6, 7, 8, 5, 3};
        int[][] goodsOffsetsX = {{20, 46, 45, 38, 38}, {58, 62, 78, 78, 78}};
        int[][] goodsOffsetsY = {{19, 38, 43, 38, 38}, {22, 29, 37, 38, 38}};
        int currentLevel = LevelData.getCurrentLevel();
        for (LevelData levelData : levelDatas) {
            int goodsId = levelData.getId();
            GoodsActor goodsActor = (GoodsActor) PooledActor.create(ItemType.goods);
            goodsActor.setDamageAmount(goodsTypes[goodsId]);
            float offsetX = goodsOffsetsX[currentLevel][goodsId];
            float goodsX = levelData.getX();
            // Subtracting the sprite layer's X cancels the parallax shift of the parent layer.
            // Example: sprite X -50, level X 100, current level 1, id 2 gives x = 50 + 100 + 78 =
            // 228.
            goodsActor.setX(-spritePosX + goodsX + offsetX);
            int goodsY = goodsOffsetsY[currentLevel][goodsId];
            float goodsLevelY = levelData.getY();
            // Same example with level Y 300: y = 300 + 37 - 5500 = -5163. After the 6000 move it
            // ends at 837.
            goodsActor.setY(goodsLevelY + goodsY - 5500.0f);
            goodsActor.scheduleFly(0.0f, 100, 1200);
            goodsActor.setPendingAction(Actions.sequence(Actions.moveBy(0.0f, 6000.0f, 8.0f), DestroyActorAction.obtain()));
            goodsLayer.addActor(goodsActor);
        }
    }

    /**
     * Loading must finish inside the loop, because the effect builder is created right after its
     * particle is queued. The atlas is queued once, before the loop.
     */
    public static void loadLoadingPacks() {
        Assets.queueAtlas("loading.pack");
        for (int i = 1; i <= 3; ++i) {
            String effectName = "zairu" + i;
            String particlePath = "loading/" + effectName + ".p";
            String packName = "loading.pack";
            Assets.queueParticle(particlePath, packName);
            Assets.finishLoading();
            // An effect is registered and built only when its name does not yet resolve to a
            // builder. A second call therefore creates no new builders for effects that already
            // resolve.
            if (loadParticle(effectName) == null) {
                pathByName.put(effectName, particlePath);
                new EffectBuilder(particlePath, packName, 1, 1).init(false);
            }
        }
    }

    /**
     * Example: row 0 pair "baoxian", 8 becomes path "p0/baoxian.p" in pack "particleAtlas0.pack".
     * It is built with 8 as both counts and as continuous, because loopFlags[0] is true.
     */
    public static void loadAllPacks() {
        for (int i = 0; i < folderNames.length; ++i) {
            int j;
            String folderName = folderNames[i];
            Object[] effects = resourceTable[i];
            String particleAtlas = atlasNames[i];
            String packName = particleAtlas + ".pack";
            boolean isContinuous = loopFlags[i];
            for (j = 0; j < effects.length; j += 2) {
                String effectName = effects[j].toString();
                int count = (Integer) effects[j + 1];
                String particlePath = folderName + "/" + effectName + ".p";
                pathByName.put(effectName, particlePath);
                new EffectBuilder(particlePath, packName, count, count).initPooled(isContinuous);
            }
        }
    }

    public static boolean isRunning() {
        return running;
    }

    public static boolean isSuspended() {
        return suspended;
    }

    public static boolean isUiEnabled() {
        return uiEnabled;
    }

    /**
     * Only queues every particle listed in the tables. Unlike loadLoadingPacks, it does not call
     * finishLoading and registers no names.
     */
    public static void preloadPacks() {
        for (int i = 0; i < folderNames.length; ++i) {
            int j;
            String folderName = folderNames[i];
            Object[] effects = resourceTable[i];
            String particleAtlas = atlasNames[i];
            String packName = particleAtlas + ".pack";
            for (j = 0; j < effects.length; j += 2) {
                String effectName = effects[j].toString();
                String particlePath = folderName + "/" + effectName + ".p";
                Assets.queueParticle(particlePath, packName);
            }
        }
    }

    /**
     * The order is fixed: planes, then bullets, then goods, then bombing. All of it is one
     * synchronous pass for the frame.
     */
    public static void updateAll() {
        GameStage.updatePlanes();
        GameStage.updateBullets();
        GameStage.updateGoods();
        BombPlane.updateBombing();
    }

    /**
     * Children of the main and overlay layers are cast to Weapon, so only weapons belong there.
     * The walk counts down for the same reason as updatePlanes.
     */
    @SuppressWarnings("rawtypes")
    public static void updateBullets() {
        Array mainChildren = mainLayer.getChildren();
        for (int i = mainChildren.size; --i >= 0; ) {
            Weapon bullet = (Weapon) mainChildren.get(i);
            bullet.update();
        }
        Array overlayChildren = overlayLayer.getChildren();
        for (int i = overlayChildren.size; --i >= 0; ) {
            Weapon bullet = (Weapon) overlayChildren.get(i);
            bullet.update();
        }
    }

    @SuppressWarnings("rawtypes")
    public static void updateGoods() {
        Array goodsChildren = goodsLayer.getChildren();
        for (int i = goodsChildren.size; --i >= 0; ) {
            GoodsActor goods = (GoodsActor) goodsChildren.get(i);
            goods.update();
        }
    }

    /**
     * Destroys only the main layer's weapons. Overlay weapons are handled by resetOverlayBullets.
     */
    @SuppressWarnings("rawtypes")
    public static void resetBullets() {
        Array mainChildren = mainLayer.getChildren();
        for (int i = mainChildren.size; --i >= 0; ) {
            Weapon bullet = (Weapon) mainChildren.get(i);
            bullet.destroy();
        }
    }

    @SuppressWarnings("rawtypes")
    public static void resetOverlayBullets() {
        Array overlayChildren = GameStage.overlayLayer.getChildren();
        for (int i = overlayChildren.size; --i >= 0; ) {
            Weapon weapon = (Weapon) overlayChildren.get(i);
            weapon.destroy();
        }
    }

    public static void addEnemyActor(PlaneActor actor) {
        enemyLayer.addActor(actor);
    }

    public static void setUiEnabled(boolean enabled) {
        uiEnabled = enabled;
    }

    public static void addGoods(GoodsActor actor) {
        goodsLayer.addActor(actor);
    }

    public static void setRunning(boolean running) {
        GameStage.running = running;
    }

    /**
     * Also pauses or resumes the map, sprite and effect layer groups. The flag and those three
     * layers always change together.
     */
    public static void setSuspended(boolean suspended) {
        GameStage.suspended = suspended;
        StageManager.getLayerGroup(Layer.map).setPaused(suspended);
        StageManager.getLayerGroup(Layer.sprite).setPaused(suspended);
        StageManager.getLayerGroup(Layer.effect).setPaused(suspended);
    }

    /**
     * Same as the six-argument form with singleShot false, so the peak check is skipped.
     */
    public static ParticleGroup spawnEffect(String name, Group parent, float x, float y, boolean continuous) {
        return spawnEffect(name, parent, x, y, continuous, false);
    }

    /**
     * Returns null if the name has no registered path or builder, or if parent is null. It also
     * returns null when a single-shot request finds builder.peak above builder.max.
     */
    public static ParticleGroup spawnEffect(String name, Group parent, float x, float y, boolean continuous, boolean singleShot) {
        ParticleGroup particleGroup = null;
        EffectBuilder builder = loadParticle(name);
        if (builder != null) {
            if (parent != null) {
                if (singleShot && builder.peak > builder.max) {
                    // 超过上限：本次不生成特效
                    builder.peak = 0;
                    return null;
                } else {
                    particleGroup = builder.build(parent, x, y);
                    particleGroup.setContinuous(continuous);
                    // Effects placed in an additive group get no transform and no additive flag of
                    // their own. Their position is also set on the effect and they are marked as
                    // attached.
                    if (parent instanceof AdditiveGroup) {
                        particleGroup.setTransform(false);
                        particleGroup.setAdditive(false);
                        particleGroup.setEffectPosition(x, y);
                        particleGroup.setAttached(true);
                    }
                    return particleGroup;
                }
            } else {
                System.out.println("group========null");
            }
        }
        System.err.println("can't find partical " + name + "!!");
        return particleGroup;
    }

    /**
     * Walks a snapshot of the children, so a release that removes an actor does not upset the
     * loop. The snapshot must be closed with end afterwards. The two checks are separate, so an
     * actor that is both a particle group and a group is released and then searched.
     */
    public static void disposeEffects(Group group) {
        SnapshotArray snapshotArray = group.getChildren();
        Actor[] actors = (Actor[]) snapshotArray.begin();
        for (int i = snapshotArray.size - 1; i >= 0; --i) {
            Actor actor = actors[i];

            if (actor instanceof ParticleGroup) {
                ParticleGroup effect = (ParticleGroup) actor;
                effect.release();
            }
            if (actor instanceof Group) {
                Group childGroup = (Group) actor;
                disposeEffects(childGroup);
            }
        }
        snapshotArray.end();
    }

    /**
     * Each main-layer weapon inside the play area becomes a type-6 goods item at the weapon's
     * spot. It is thrown after 0.5 s and flies after 1.5 s, and a single-shot "tocrystal" effect
     * is spawned. The weapon is then destroyed. Weapons outside the bounds stay.
     */
    @SuppressWarnings("rawtypes")
    public static void collectCrystals() {
        Array mainChildren = mainLayer.getChildren();
        for (int i = mainChildren.size - 1; i >= 0; --i) {
            Weapon weapon = (Weapon) mainChildren.get(i);

            if (GameStage.isInBounds(weapon)) {
                GoodsActor goodsActor = (GoodsActor) PooledActor.create(ItemType.goods);
                goodsActor.setDamageAmount(6);
                goodsActor.scheduleThrow(0.5f, 30);
                goodsActor.scheduleFly(1.5f, -1, 1200);
                goodsActor.setPosition(weapon.getX(), weapon.getY());
                addGoods(goodsActor);
                float wx = weapon.getX();
                float wy = weapon.getY();
                GameStage.spawnEffect("tocrystal", crystalLayer, wx, wy, false, true);
                weapon.destroy();
            }
        }
    }

    /**
     * Shows the white rectangle from init through BlinkAction after the given delay. flashImage is
     * hidden when init runs.
     */
    public static void flashScreen(float delay, float interval, float extraDelay, int count) {
        flashImage.addAction(Actions.sequence(Actions.delay(delay), BlinkAction.create(interval, extraDelay, count)));
    }

    /**
     * Counts down through a snapshot so each destroy can remove its actor safely. Every child is
     * cast to PooledActor.
     */
    public static void finishGroupActors(Group group) {
        SnapshotArray snapshotArray = group.getChildren();
        Actor[] actors = (Actor[]) snapshotArray.begin();
        for (int i = snapshotArray.size; --i >= 0; ) {
            Actor actor = actors[i];
            PooledActor pooledActor = (PooledActor) actor;
            pooledActor.destroy();
        }
        snapshotArray.end();
    }

    /**
     * Returns null for a name that pathByName lacks. Otherwise it returns whatever
     * EffectBuilder.get gives for the path.
     */
    public static EffectBuilder loadParticle(String name) {
        EffectBuilder builder = null;
        String path = pathByName.get(name);
        if (path != null) {
            builder = EffectBuilder.get(path);
        }
        return builder;
    }

    @SuppressWarnings("rawtypes")
    public static PooledActor pickTarget(boolean preferFront) {
        PooledActor target = null;
        if (preferFront) {
            Array frontChildren = frontLayer.getChildren();
            target = (UserPlane) frontChildren.get(0);
        } else {
            Array enemyChildren = enemyLayer.getChildren();
            int size = enemyChildren.size;
            if (size > 0) {
                target = (PlaneActor) enemyChildren.get(MathUtils.random(size - 1));
            }
        }
        return target;
    }

    /**
     * The lower bounds are inclusive and the upper bounds exclusive. The width of 680 matches the
     * world width used by followActor and panCamera.
     */
    public static boolean isInBounds(PooledActor actor) {
        return actor.getX() >= 0.0f && actor.getX() < 680.0f && actor.getY() >= 0.0f && actor.getY() < GameApp.scaledHeight;
    }

    /**
     * Each call attaches these groups to the sprite layer in this order, then attaches the effect
     * group and the flash rectangle to the effect layer.
     */
    public static void init(BaseScreen screen) {
        currentScreen = screen;
        running = false;
        GameStage.setUiEnabled(true);
        SoundManager.stopAllSounds();
        Group group = enemyLayer;
        StageManager.addToLayer(Layer.sprite, group);
        group = hudLayer;
        StageManager.addToLayer(Layer.sprite, group);
        group = overlayLayer;
        StageManager.addToLayer(Layer.sprite, group);
        group = bgLayer;
        StageManager.addToLayer(Layer.sprite, group);
        group = backLayer;
        StageManager.addToLayer(Layer.sprite, group);
        group = frontLayer;
        StageManager.addToLayer(Layer.sprite, group);
        group = goodsLayer;
        StageManager.addToLayer(Layer.sprite, group);
        group = mainLayer;
        StageManager.addToLayer(Layer.sprite, group);
        group = crystalLayer;
        StageManager.addToLayer(Layer.sprite, group);
        group = topLayer;
        StageManager.addToLayer(Layer.sprite, group);
        AdditiveGroup additiveGroup = GameStage.effectGroup;
        StageManager.addToLayer(Layer.effect, additiveGroup);
        ShapeGroup shapeGroup = flashImage;
        shapeGroup.setColor(Color.WHITE);
        // A white 480 by 848 rectangle, hidden until flashScreen makes it blink.
        shapeGroup.configureRect(true, 0.0f, 0.0f, 480.0f, 848.0f);
        shapeGroup.setVisible(false);
        StageManager.addToLayer(Layer.effect, shapeGroup);

        UserPlane userPlaneActor = GameStage.getPlayer();
        // Placing the player before followActor sets the first parallax from X 340: the sprite
        // layer goes to -100 and the map layer to -20.
        userPlaneActor.setPosition(340, 948);
        GameState.updateShieldLimits();
        userPlaneActor.applySlot(GameState.getSelectedSlot());
        GameStage.followActor(userPlaneActor);
        userPlaneActor.enterStage();
        GameStage.resetOverlayBullets();
        userPlaneActor.setFreezeTimer(0.0f);
        userPlaneActor.updateShield();
        SoundManager.playSound("entry.ogg");
    }

    // 视差：地图层与精灵层按角色X坐标反向偏移
    public static void followActor(Actor actor) {
        // The sprite layer shifts by up to 200 units and the map layer by up to 40 across the 680
        // width, opposite to the actor's X. Example: X 680 gives sprite -200 and map -40.
        float worldWidth = 680.0f;
        float progress = actor.getX() * 200.0f / worldWidth;
        float progress2 = actor.getX() * 40.0f / worldWidth;
        StageManager.getLayerGroup(Layer.map).setX(-progress2);
        StageManager.getLayerGroup(Layer.sprite).setX(-progress);
    }

    /**
     * Uses the same targets as followActor but reaches them over the duration. Each move is the
     * target minus the layer's current X. Example: sprite at -100 and actor X 0 gives a move of
     * +100.
     */
    public static void panCamera(Actor actor, float duration) {
        float targetWidth = 680f;
        float progress = actor.getX() * 200.0f / targetWidth;
        float progress2 = actor.getX() * 40.0f / targetWidth;
        Actor mapLayerGroup = StageManager.getLayerGroup(Layer.map);
        Actor spriteLayerGroup = StageManager.getLayerGroup(Layer.sprite);
        MoveByAction moveMapAction = Actions.moveBy(-progress2 - mapLayerGroup.getX(), 0.0f, duration);
        mapLayerGroup.addAction(moveMapAction);
        MoveByAction moveSpriteAction = Actions.moveBy(-progress - spriteLayerGroup.getX(), 0.0f, duration);
        spriteLayerGroup.addAction(moveSpriteAction);
    }
}
