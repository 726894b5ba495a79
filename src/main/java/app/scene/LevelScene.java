/*
 * Runs one level of play. loadAssets() uses the mode, difficulty and level number to choose and
 * queue the map, the scene atlases, the bonus data and the boss animations. show() then builds the
 * scrolling background, the decoration layer and the bonus image from the loaded assets, resets
 * the counters and starts a 6-second start delay. After that, update() runs each frame: it plays
 * the start cues, releases spawn entries from spawnQueue as their ticks come due, and calls
 * updateWave(), which ends the level and switches screens. Almost all state is static and shared,
 * so the call order loadAssets(), show(), update() and then unloadAssets() matters.
 */
package app.scene;

import animation.AnimationManager;
import app.enemy.PlaneActor;
import app.enemy.PlaneType;
import app.enemy.UserPlane;
import app.enemy.WaveSpawner;
import app.flow.Assets;
import app.flow.BaseScreen;
import app.flow.FileUtil;
import app.flow.Layer;
import app.flow.RecordStore;
import app.flow.SoundManager;
import app.flow.StageManager;
import app.game.GameApp;
import app.game2.Achievement;
import app.game2.EnemyData;
import app.game2.GameState;
import app.game2.LevelData;
import app.game2.ResourceManager;
import app.game2.ScriptEntry;
import app.loading.MainMenu;
import app.loading.MissionScreen;
import app.loading.RankScreen;
import app.loading.RankUpScreen;
import game.actor.base.PooledActor;
import game.battle.weapon.AdditiveGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Level scene container. Owns the scrolling background, decorative layer,
 * enemy spawn scheduling and transitions between levels.
 */
public class LevelScene {

    // --- Static fields ---
    public static int levelNumber;
    public static byte mode;                     // 0 = campaign
    public static byte difficulty;               // 0 = easy, 1 = normal, 2 = hard
    public static byte variant;                  // level parity: 0 = bonus background stage, 1 = extra spawn map
    /**
     * Seconds of gameplay since show(). It only advances while no spawn entry is waiting for a
     * clear, and it is divided by frameTime to get currentTick.
     */
    public static float elapsedTime;

    /**
     * Only loaded when variant is 1. At the 14-second mark of the end countdown it is swapped into
     * spawnQueue.
     */
    public static ScriptEntry[] bonusSpawns;

    /**
     * Map name as built by loadAssets(). For example, campaign level 7 gives "07.map" and a
     * non-campaign level 3 on hard gives "03hard.map".
     */
    public static String mapFile;
    /**
     * "bonus", then a random digit from 0 to 3 inclusive, then ".map". It is only loaded for odd
     * levels.
     */
    public static String bonusMapName;
    /**
     * Consumed strictly in order, at most one entry per frame. A later entry with an earlier tick
     * waits for every entry before it.
     */
    public static ScriptEntry[] spawnQueue;
    public static int spawnIndex;
    public static int clearedCount;      // how many enemies the player destroyed
    public static int totalCount;        // total spawned this level
    /**
     * End-of-level timer in seconds. It is set to 22 or 8 by updateWave() or to 8 by
     * onStageCleared(). Events fire as it falls past 17.5, 17, 14, 13 and 3, and at 0 the screen
     * switches. A countdown of 8 only crosses the 3-second event.
     */
    public static float countdown;
    /**
     * One sixtieth of a second. An elapsedTime of 2.5 gives currentTick 150.
     */
    public static float frameTime = 0.01666667F;
    /**
     * The screen passed to show(). updateWave() uses it to switch to the next screen.
     */
    public static BaseScreen screenCallback;

    public static int retryCount = 0;
    /**
     * Set to 6 by show(). While it is positive, update() only counts it down and plays the start
     * cues.
     */
    public static float startDelay;

    public static DecorLayer decorLayer;

    /**
     * Score bonus added by updateWave() when a campaign level ends while GameState is
     * transitioning. It is indexed by levelNumber - 1.
     */
    public static final int[] levelClearBonus;

    /**
     * Set once the queue is spent and the enemy layer is empty, and reset by show(). It selects
     * which half of updateWave() runs.
     */
    public static boolean spawnFinished;
    public static Assets.AssetLoader decorLayerLoader;

    public static TiledBackground background;

    static {
        // Twenty-four entries, where level n gets 30 * (n - 1) + 40. Level 1 gets 40, level 5 gets
        // 160 and level 24 gets 730.
        levelClearBonus = new int[24];
        for (int i = 0; i < levelClearBonus.length; i++) {
            levelClearBonus[i] = i * 30 + 40;
        }
        // The instance is created here when the class loads. The later declaration of instance has
        // no initializer, so it does not overwrite this value.
        instance = new LevelScene();
        decorLayerLoader = new DecorLayerLoader();
    }

    // --- Scene2D ---
    public static LevelScene instance;

    /**
     * Recomputed from elapsedTime on every gameplay frame and compared with each spawn entry's
     * index.
     */
    public int currentTick;  // ~60 Hz tick counter
    /**
     * Hidden until showBonusBanner() fades it in.
     */
    public Image bonusImage; // bonus-stage background
    public TextureAtlas bgAtlas;
    public TextureAtlas decAtlas; // decoration atlas
    /**
     * Replaces decorLayer with a fresh layer and parses the JSON file into its sprites. The atlas,
     * loop height and regions are only filled in later, by show().
     */
    public static void loadDecorLayer(FileHandle file) {
        decorLayer = new DecorLayer();
        DecorLayer.loadFromFile(decorLayer, file);
    }

    public static void loadLayer(FileHandle path) {
        loadDecorLayer(path);
    }

    /**
     * Loop height of the decoration layer, indexed by getSceneIndex(), which returns 0..5. Layer 3
     * repeats every 800 px and the rest every 2400 px.
     */
    public int[] decorOffsets = {2400, 2400, 2400, 800, 2400, 2400};

    /**
     * In non-campaign modes it records an achievement from weapon level minus 1 and difficulty
     * plus 1, and sets an 8-second countdown. In the campaign it unlocks achievement 4 when every
     * counted enemy was destroyed. It then unlocks one achievement keyed on
     * GameState.getAnimFrame(): frame 1 gives 0, 5 gives 5, 6 gives 2, 12 gives 3, 18 gives 43 and
     * 24 gives 49. Any other frame unlocks nothing.
     */
    public static void onStageCleared() {
        if (mode != 0) {
            countdown = 8f;
            GameState.recordAchievement(
                    GameState.getWeaponLevel() - 1,
                    LevelScene.difficulty + 1);
            return;
        }
if (LevelScene.clearedCount == LevelScene.totalCount) {
            Achievement.unlock(4);
        }

        int stage = GameState.getAnimFrame();
if (stage == 1) {
            Achievement.unlock(0);
        } else if (stage != 12) {
            if (stage == 18) {
                Achievement.unlock(43);
            } else if (stage == 24) {
                Achievement.unlock(49);
            } else if (stage != 5) {
                if (stage == 6) {
                    Achievement.unlock(2);
                }
            } else {
                Achievement.unlock(5);
            }
        } else {
            Achievement.unlock(3);
        }
    }

    /**
     * Has two phases. Before spawnFinished, it watches for the queue to be spent and the enemy
     * layer to empty, then starts the end countdown. After that, it counts down, fires the timed
     * events and finally switches screens.
     */
    public static void updateWave() {
        UserPlane player = GameStage.getPlayer();

        if (spawnFinished) {
            AdditiveGroup effectLayer = GameStage.getEffectGroup();
            float cy = GameApp.scaledHeight / 2;
            // The value is taken before the decrement, so each threshold test sees the crossing on
            // exactly one frame.
            float prev = LevelScene.countdown;
            LevelScene.countdown -= Gdx.graphics.getDeltaTime();
            float cur = LevelScene.countdown;
// Mode 1 saves and goes to the rank-up or rank-select screen. Every other mode also stops the
// stage, sets the mission auto-restart flag and goes to the mission or rank-up screen.
if (cur <= 0) {
                RankScreen.needsLoad = true;
                if (LevelScene.mode != 1) {
                    // The frame only advances when the level just played equals the current anim
                    // frame, so replaying an earlier level does not advance it. The toast text is
                    // built from getStage() and getCurrentStage().
                    if (levelNumber == GameState.getAnimFrame()) {
                        GameState.advanceFrame();
                        GameApp.platform.showToast(new StringBuilder("第").append(GameState.getStage()).append("周目").append("第").append(GameState.getCurrentStage()).append("关").toString());
                    }
                    GameStage.setRunning(false);
                    RecordStore.save(0, null);
                    MissionScreen.autoRestartFlag = true;

                    // isNewRank() also stores the computed rank through setGameId(), and each
                    // branch calls it once.
                    if (!isNewRank()) {
                        screenCallback.switchTo(GameApp.createMissionScreen());
                    } else {
                        screenCallback.switchTo(GameApp.createRankUpScreen());
                    }
                } else {
                    RecordStore.save(0, null);
                    if (isNewRank()) {
                        screenCallback.switchTo(GameApp.createRankUpScreen());
                    } else {
                        screenCallback.switchTo(GameApp.createRankSelectScreen());
                    }
                }
            } else {
                // Countdown still ticking - trigger scheduled actions at specific time thresholds
                // Each event fires exactly once as the timer crosses the threshold
if (prev > 3f && cur <= 3f) {
                    player.retreat();
                } else if (prev > 13f && cur <= 13f && variant == 0) {
                    SoundManager.playSound("rush.ogg");
                } else if (prev > 14f && cur <= 14f) {
                    // Start the bonus stage
                    if (variant == 0) {
                        showBonusBanner();
                        GameStage.startBonusStage();
                        GameStage.spawnEffect("super3", effectLayer, 240, cy, true);
                    } else {
                        // On odd levels the bonus spawns replace the queue and the clock restarts.
                        // spawnFinished stays true, so update() keeps spawning from the new queue
                        // while the countdown runs.
                        spawnQueue = bonusSpawns;
                        elapsedTime = 0f;
                        spawnIndex = 0;
                        player.setEnabled(true);
                        player.startComponents();
                    }
                } else if (prev > 17f && cur <= 17f) {
                    SoundManager.stopMusic();
                    GameStage.spawnEffect("victory", effectLayer, 240, cy, false);
                    SoundManager.playSound("mission_complete.ogg");
                    onStageCleared();
                } else if (prev > 17.5f && cur <= 17.5f && mode == 0) {
                    MainMenu.showTutorial(9);
                }
            }
        } else {
            // All spawns done and no enemies left: finish the wave
if (spawnIndex >= spawnQueue.length && GameStage.getEnemyLayer().getChildren().size == 0) {
                spawnFinished = true;
                // Non-campaign modes hand off to onStageCleared(), which sets 8 seconds. A
                // campaign level that is not transitioning gets 22 seconds and the full event
                // sequence. A transitioning level gets the clear bonus and 8 seconds, which
                // reaches only the 3-second retreat.
                if (mode != 0) {
                    onStageCleared();
                } else if (!GameState.isTransitioning()) {
                    LevelScene.countdown = 22f;
                } else {
                    GameState.addComboScore(levelClearBonus[levelNumber - 1]);
                    LevelScene.countdown = 8f;
                }
                // The player stays disabled. On odd levels the 14-second event enables the player
                // again for the bonus spawns.
                player.setEnabled(false);
            }
        }
    }

    public static byte getDifficulty() { return difficulty; }
    public static byte getMode() { return mode; }
    public static LevelScene getInstance() { return instance; }

    // --- TiledBackground ---

    /** Scrolling tiled level background. */
    public class TiledBackground extends Image {
        /**
         * Height of the region, used as the wrap length for scrollOffset.
         */
        public int tileHeight;
        public int scrollOffset;
        public int scrollSpeed;

        public TiledBackground(TextureRegion region) {
            super(region);
            scrollSpeed = 100;
            tileHeight = region.getRegionHeight();
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // Keeps the offset within 0 to tileHeight - 1.
            scrollOffset = (int) ((scrollOffset + delta * scrollSpeed) % tileHeight);
        }

        @Override
        public void draw(SpriteBatch batch, float parentAlpha) {
            float y = getY();
            float h = tileHeight;
            // Draws copies from one tile below the offset up to y 848. For example, with y 0, a
            // tile height of 400 and an offset of 100, copies draw at -300, 100 and 500. The
            // original y is restored afterwards.
            for (float py = y - h + scrollOffset; py < 848f; py += h) {
                setY(py);
                super.draw(batch, parentAlpha);
            }
            setY(y);
        }
    }

    // --- DecorLayer ---

    /** Decorative overlay that scrolls independently of the tiled background. */
    public static class DecorLayer extends Actor {
        public int loopHeight;
        public DecorSprite[] decorSprites;
        public TextureAtlas atlas;
        public int scrollSpeed;
        public int scrollY;

        public static void loadFromFile(DecorLayer layer, FileHandle file) {
            layer.parseDecor(file);
        }

        public void setAtlas(TextureAtlas val) { atlas = val; }
        public void setLoopHeight(int val) { loopHeight = val; }

        public DecorLayer() {
            // This default is replaced in show() by decorOffsets for the scene.
            loopHeight = 800;
            scrollSpeed = 200;
        }

        @Override
        public void act(float delta) {
            super.act(delta);
            // Wraps scrollY within 0 to loopHeight - 1.
            scrollY = (int) ((scrollY + delta * scrollSpeed) % loopHeight);
        }

        @Override
        public void draw(SpriteBatch batch, float parentAlpha) {
            int screenH = GameApp.scaledHeight;
            // Starts one loop below and repeats the whole sprite set every loopHeight until past
            // the screen height, so the pattern tiles seamlessly while scrolling.
            int y = scrollY - loopHeight;
            while (y < screenH) {
                for (int i = 0; i < decorSprites.length; i++) {
                    TextureRegion region = decorSprites[i].getRegion();
                    int x = decorSprites[i].getX();
                    int sy = y + decorSprites[i].getY();
                    int w = region.getRegionWidth();
                    int h = region.getRegionHeight();
                    int flipH = decorSprites[i].getTransMode();
                    int flipV = decorSprites[i].getTransMode();
// Bit 0 of transMode mirrors horizontally and bit 1 mirrors vertically, by scaling -1 around the
// sprite centre. A transMode of 3 flips both ways.
int sx = ((flipH & 1) != 0) ? -1 : 1;
                    int sySign = ((flipV & 2) != 0) ? -1 : 1;
                    // Skips any copy that lies fully above or below the screen.
                    if (sy + h >= 0 && sy <= GameApp.scaledHeight) {
                        batch.draw(region, x, sy, w / 2, h / 2, w, h, sx, sySign, decorSprites[i].getRotation());
                    }
                }
                y += loopHeight;
            }
            super.draw(batch, parentAlpha);
        }

        public final void parseDecor(FileHandle file) {
            // Expects an object with a "data" array whose entries have the keys id, x, y,
            // transMode, rotation and exDat. JsonValue.getInt throws when a named key is missing.
            JsonValue json = new JsonReader().parse(file);
            JsonValue entries = json.get("data");
            decorSprites = new DecorSprite[entries.size];
            for (int i = 0; i < entries.size; i++) {
                decorSprites[i] = new DecorSprite();
                JsonValue entry = entries.get(i);
                decorSprites[i].setId(entry.getInt("id"));
                decorSprites[i].setX(entry.getInt("x"));
                decorSprites[i].setY(entry.getInt("y"));
                decorSprites[i].setTransMode(entry.getInt("transMode"));
                decorSprites[i].setRotation(entry.getInt("rotation"));
                decorSprites[i].setExData(entry.getString("exDat"));
            }
        }

        /**
         * Must run after parseDecor() and setAtlas(). show() calls it once the decoration atlas is
         * loaded.
         */
        public void refreshRegions() {
for (DecorSprite sprite : decorSprites) {
                sprite.loadRegion(atlas);
            }
        }
    }

    /**
     * One placed decoration read from the decor JSON. Its region is resolved from the atlas by id.
     */
    public static class DecorSprite {
        public int id;
        public int x, y;
        public int transMode;
        public int rotation;
        public String exData;
        public TextureAtlas.AtlasRegion region;

        public TextureAtlas.AtlasRegion getRegion() { return region; }
        public int getX() { return x; }
        public int getY() { return y; }
        public int getTransMode() { return transMode; }
        public int getRotation() { return rotation; }

        public void setId(int val) { id = val; }
        public void setX(int val) { x = val; }
        public void setY(int val) { y = val; }
        public void setTransMode(int val) { transMode = val; }
        public void setRotation(int val) { rotation = val; }
        public void setExData(String val) { exData = val; }

        public void loadRegion(TextureAtlas atlas) {
            // The region name is the decimal id, so id 12 looks up "12".
            region = atlas.findRegion(String.valueOf(id));
        }
    }

    // --- Asset loading ---

    /** Resolve the stage layer path and register the preloaded resources. */
    public static void loadAssets() {
        UserPlane.comboScore = 0;

        mapFile = "";
        bonusMapName = new StringBuilder("bonus").append(MathUtils.random(3)).append(".map").toString();

        // Non-campaign maps add the difficulty name, so difficulty must be 0, 1 or 2. The level
        // comes from the weapon level instead of the campaign stage.
        if (mode != 0) {
            levelNumber = GameState.getWeaponLevel();
            StringBuilder sb = new StringBuilder();
            String[] diffNames = {"easy", "normal", "hard"};
            mapFile = sb.append(levelNumber).append(diffNames[difficulty]).append(".map").toString();
        } else {
            levelNumber = GameState.getCurrentStage();
            mapFile = new StringBuilder().append(levelNumber).append(".map").toString();
        }

        // Level 12 also queues bossNames[4] through [10], besides its own bossNames[11] below.
        if (levelNumber == 12) {
for (int i = 5; i < 12; i++) {
                ResourceManager.queueFiles(new String[]{ResourceManager.bossNames[i - 1]});
            }
        }
        ResourceManager.queueFiles(new String[]{ResourceManager.bossNames[levelNumber - 1]});

        // Zero-pads single-digit levels, so "5.map" becomes "05.map".
        if (levelNumber < 10) {
            mapFile = new StringBuilder("0").append(mapFile).toString();
        }

        // The scene index picks the background pack, the decoration pack and the stage file.
        // Levels that share an index share these assets.
        int layerId = getSceneIndex(levelNumber);
        variant = (byte) (levelNumber % 2);
        Assets.queueAtlas(new StringBuilder("scene/bg").append(layerId).append(".pack").toString());
        Assets.queueAtlas(new StringBuilder("scene/dec").append(layerId).append(".pack").toString());
        Assets.queue(FileUtil.mapPath(mapFile), ScriptEntry.loader);
        // show() builds bonusImage on every level, so the bonus background pack is queued for all.
        Assets.queueAtlas("scene/bg_bonus.pack");

        if (variant == 0) {
            // Even levels alternate between two bonus files: level 2 gives 1, level 4 gives 0 and
            // level 6 gives 1. The id is stored in LevelData so that unloadAssets() can rebuild
            // the same path.
            String bonusId = new StringBuilder().append(levelNumber / 2 % 2).toString();
            String bonusPath = FileUtil.bonusPath(bonusId);
            LevelData.setCurrentLevel(levelNumber / 2 % 2);
            Assets.queue(bonusPath, LevelData.loader);
        } else {
            Assets.queue(FileUtil.mapPath(bonusMapName), ScriptEntry.loader);
        }

        Assets.queue(FileUtil.stagePath(new StringBuilder().append(layerId).toString()), decorLayerLoader);
        Assets.queueMusic("bgm_boss.ogg");
    }

    /**
     * Computes the rank from the score, stores it as the game id, and reports whether it differs
     * from the rank the rank-up screen last showed.
     */
    public static boolean isNewRank() {
        int rank = RankScreen.rankIndexForScore();
        GameState.setGameId(rank);
        return GameState.getGameId() != RankUpScreen.shownRank;
    }

    /** Fade in the bonus background over the map layer. */
    public static void showBonusBanner() {
        // Negating the map layer's x places the image at the left edge of the screen however far
        // that layer has moved. It starts fully transparent and fades in over 0.6 seconds.
        float x = -StageManager.getLayerGroup(Layer.map).getX();
        instance.bonusImage.setPosition(x, 0f);
        instance.bonusImage.setVisible(true);
        instance.bonusImage.setColor(1f, 1f, 1f, 0f);
        instance.bonusImage.addAction(Actions.fadeIn(0.6f));
    }

    /** Counts one destroyed enemy. */
    public static void incrementCleared() {
        clearedCount++;
    }

    /**
     * Levels 1 to 12 cycle (level + 3) % 4, so level 1 gives 0, level 4 gives 3 and level 5 gives
     * 0 again. Levels 13 to 18 give 4, and 19 and above give 5. Index 3, with the 800-pixel
     * decoration loop, is reached by levels 4, 8 and 12.
     */
    public static int getSceneIndex(int level) {
        if (level > 12) {
            return level > 18 ? 5 : 4;
        }
        return (level + 3) % 4;
    }

    public static void setDifficulty(byte val) { difficulty = val; }
    /**
     * Both layers exist only after loading and show(), so this must not run before then.
     */
    public static void setLayersVisible(boolean visible) {
        background.setVisible(visible);
        decorLayer.setVisible(visible);
    }
    public static void setMode(byte val) { mode = val; }

    // --- BaseScreen lifecycle ---

    /** Per-frame entry point; delegates to {@link #update()}. */
    public void tick() {
        update();
    }

    /** Main per-frame update: countdown, spawn scheduler, wave progression. */
    public void update() {
        // During the start delay no spawns occur and elapsedTime stays at 0. The 3.5-second cue
        // returns early, and the 3-second cue plays the reward, the start sound and achievement 1
        // on campaign stage 2.
        if (LevelScene.startDelay > 0f) {
            float prev = LevelScene.startDelay;
            LevelScene.startDelay -= Gdx.graphics.getDeltaTime();
            if (prev >= 3.5f & LevelScene.startDelay < 3.5f) {
                // First message crossing
                if (LevelScene.mode == 0) {
                    MainMenu.showTutorial(3);
                }
                return;
            }
            if (prev >= 3f & LevelScene.startDelay < 3f) {
                SupplyPanel.showMissionReward();
                SoundManager.playSound("mission_start.ogg");
                if (LevelScene.mode == 0 && GameState.getCurrentStage() == 2) {
                    Achievement.unlock(1);
                }
            }
        } else if (GameStage.getPlayer().getHp() > 0) {
            // Normal gameplay
            currentTick = (int) (LevelScene.elapsedTime / LevelScene.frameTime);
            boolean waitingForClear = false;

            // At most one entry is handled per frame, and only when its tick has been reached.
            if (LevelScene.spawnIndex < LevelScene.spawnQueue.length
                    && LevelScene.spawnQueue[LevelScene.spawnIndex].getIndex() <= currentTick) {
                ScriptEntry script = LevelScene.spawnQueue[LevelScene.spawnIndex];
                if (script.isWaitPrev() && GameStage.getEnemyLayer().getChildren().size > 0) {
                    // Wait for previous wave to clear
                    waitingForClear = true;
                } else {
                    int enemyType = script.getModel();
                    EnemyData data = EnemyData.get(enemyType);

                    PlaneType planeType = data.isBoss() ? PlaneType.boss : PlaneType.enemy;
                    // Counted before spawning. onStageCleared() compares this with clearedCount.
                    LevelScene.totalCount += script.getCount();

                    // Entries with a count above 1 go through WaveSpawner. A single plane comes
                    // from the pool and runs its scripted action after the entry's delay.
                    if (script.getCount() > 1) {
                        new WaveSpawner().spawnWave(planeType, script);
                    } else {
                        PlaneActor plane = (PlaneActor) PooledActor.create(planeType);
                        plane.setDamageAmount(enemyType);
                        plane.setX(script.getPosX() * 1.307692f);
                        plane.setY(script.getPosY());
                        plane.addAction(Actions.sequence(
                                Actions.delay(script.getDelay()),
                                ResourceManager.getAction(script.getAction())
                        ));
                        GameStage.addEnemy(plane);
                    }

                    // A boss swaps to the boss music, shows the warning and disables the player.
                    if (data.isBoss()) {
                        GameStage.spawnEffect("ui_warning", GameStage.getEffectGroup(), 240, 424, false);
                        SoundManager.playSound("warning.ogg");
                        SoundManager.playMusic("bgm_boss.ogg");
                        SoundManager.resumeMusic();
                        GameStage.getPlayer().setEnabled(false);
                    }
                    // The index advances only after a spawn, so a waiting entry is retried on the
                    // next frame.
                    LevelScene.spawnIndex++;
                }
            }

            // While an entry waits, both the clock and the end-of-level check are paused.
            if (!waitingForClear) {
                LevelScene.elapsedTime += Gdx.graphics.getDeltaTime();
                updateWave();
            }
        }
    }

    /** Set up the level scene once its assets are loaded. */
    public void show(BaseScreen screen) {
        // Runs after loadAssets() has finished. It resets the counters that updateWave() and
        // onStageCleared() read.
        screenCallback = screen;
        this.currentTick = 0;
        LevelScene.elapsedTime = 0f;
        LevelScene.spawnIndex = 0;
        LevelScene.spawnFinished = false;
        LevelScene.totalCount = 0;
        LevelScene.clearedCount = 0;
        int layerId = getSceneIndex(LevelScene.levelNumber);

        // Uses the same pack names that loadAssets() queued for this scene index.
        this.bgAtlas = Assets.getAtlas(new StringBuilder("scene/bg").append(layerId).append(".pack").toString());
        this.decAtlas = Assets.getAtlas(new StringBuilder("scene/dec").append(layerId).append(".pack").toString());
        LevelScene.background = new TiledBackground(this.bgAtlas.findRegion("bg"));
        // The bonus image is 480 wide and full screen height, and stays hidden until
        // showBonusBanner() is called.
        this.bonusImage = new Image(Assets.getAtlas("scene/bg_bonus.pack").findRegion("0"));
        this.bonusImage.setVisible(false);
        this.bonusImage.setWidth(480f);
        this.bonusImage.setHeight(GameApp.scaledHeight);

        // Returns the array built by ScriptEntry.loader during preloading.
        LevelScene.spawnQueue = (ScriptEntry[]) Assets.load(FileUtil.mapPath(LevelScene.mapFile), ScriptEntry.loader);
        if (LevelScene.variant == 1) {
            LevelScene.bonusSpawns = (ScriptEntry[]) Assets.load(FileUtil.mapPath(LevelScene.bonusMapName), ScriptEntry.loader);
        }

        // decorLayer must already have been created and parsed during loading. Here it gets its
        // atlas, the loop height for the scene and its regions.
        LevelScene.decorLayer.setAtlas(this.decAtlas);
        LevelScene.decorLayer.setLoopHeight(this.decorOffsets[layerId]);
        LevelScene.decorLayer.refreshRegions();
        StageManager.addToLayer(Layer.map, LevelScene.background);
        StageManager.addToLayer(Layer.map, LevelScene.decorLayer);
        StageManager.addToLayer(Layer.map, this.bonusImage);

        // Gives update() six seconds of start cues before spawning begins.
        LevelScene.startDelay = 6f;
        SoundManager.resumeMusic();
    }

    /** Unload level-specific assets and reset state. */
    public void unloadAssets() {
        // Resets the map layer's position because showBonusBanner() offsets from it.
        StageManager.clearLayer(Layer.map);
        StageManager.getLayerGroup(Layer.map).setPosition(0f, 0f);
        int layerNum = getSceneIndex(LevelScene.levelNumber);

        Assets.unload(new StringBuilder("scene/bg").append(layerNum).append(".pack").toString());
        Assets.unload(new StringBuilder("scene/dec").append(layerNum).append(".pack").toString());
        Assets.unload(FileUtil.mapPath(LevelScene.mapFile));
        Assets.unload("scene/bg_bonus.pack");

        // Mirrors the branch in loadAssets(). Even levels rebuild the bonus path from the id
        // LevelData stored at load time.
        if (LevelScene.variant != 0) {
            Assets.unload(FileUtil.mapPath(LevelScene.bonusMapName));
        } else {
            String bonusId = new StringBuilder().append(LevelData.getCurrentLevel()).toString();
            Assets.unload(FileUtil.bonusPath(bonusId));
        }

        Assets.unload(FileUtil.stagePath(new StringBuilder().append(layerNum).toString()));

        // For campaign level 12, its own bossNames[11] is covered by the loop below.
        if (LevelScene.mode != 0 || LevelScene.levelNumber != 12) {
            AnimationManager.unload(ResourceManager.bossNames[LevelScene.levelNumber - 1]);
        }
        // Always unloads bossNames[4]..[11], whatever the level; level 12 loaded [4]..[10].
        for (int i = 5; i <= 12; i++) {
            AnimationManager.unload(ResourceManager.bossNames[i - 1]);
        }

        Assets.releaseAll();
        // Clearing the queues means update() must not run again until the next show().
        LevelScene.spawnQueue = null;
        LevelScene.bonusSpawns = null;
    }
}
