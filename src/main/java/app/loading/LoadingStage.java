/*
 * Runs the first startup load of the game and is registered by LoadScreen.showLogo. Its first
 * update, in state -3, does all the setup at once. It builds the progress label and a 20-segment
 * bar from ui/load_num.pack, places the logo tip, queues every atlas and sound that LoadScreen
 * lists, finishes the font, music and script loads, and queues the db folder and the animation
 * files. State 1 polls Assets each frame and lights the bar until loading is done. State 2 then
 * builds the game data, restores records, switches to the logo screen and returns true.
 */
package app.loading;

import android.util.Log;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import app.flow.Assets;
import app.flow.FileUtil;
import app.flow.RecordStore;
import app.flow.StageManager;
import app.game.GameApp;
import app.game2.Achievement;
import app.game2.BulletPattern;
import app.game2.GameState;
import app.game2.PopupManager;
import app.game2.ResourceManager;
import app.pickup.ItemType;
import app.scene.GameStage;
import ui.widget.DigitLabel;

public final class LoadingStage implements StageManager.TimedEffect
{
    public final int baseY;
    public byte state;
    /**
     * Handed to Assets.queue for eScript.json and for the db folder; both loaders are given this
     * stage.
     */
    public Assets.AssetLoader scriptCallback;
    public Assets.AssetLoader dbCallback;
    /**
     * Wall-clock milliseconds taken at the start of state -3, used only for the timing logs.
     */
    public long startTime;

    public float stateTime;
    public Image logoImage;
    
    
    public LoadingStage(int baseY)
    {
        this.baseY = baseY;
        this.scriptCallback = new TextureLoaderFactory(this);
        this.dbCallback = new InitLoaderFactory(this);
        // Starts at the setup state; the states run -3, then 1, then 2, and any other value only
        // advances stateTime.
        this.state = -3;
        this.stateTime = 0.0F;
        this.startTime = 0L;
        this.logoImage = null;
    }
    
    public final void setState(byte newState) {
        this.state = newState;
        this.stateTime = 0.0F;
    }
    
    @Override
    public boolean update(float delta) {
        switch (this.state) {
            case -3: {
                this.startTime = System.currentTimeMillis();
                GameStage.loadLoadingPacks();
                final TextureAtlas loadAtlas = Assets.getAtlas("ui/load_num.pack");
                LoadScreen.progressLabel = new DigitLabel(loadAtlas.findRegion("3"), "0%", "%", -5, 4);
                LoadScreen.progressBar = new Group();
                // Segments sit 4 px apart, so within the bar they span x 0 to 76; each one stands
                // for 5 percent.
                for (int k = 0; k < 20; ++k) {
                    final Actor image = new Image(loadAtlas.findRegion("0"));
                    LoadScreen.progressBar.addActor(image);
                    image.setPosition(k * 4, 0.0f);
                    final Color color = image.getColor();
                    // Green drops by 0.57 - k * 0.03, so segment 0 loses 0.57, segment 10 loses
                    // 0.27 and segment 19 loses nothing, which grades the colour along the bar.
                    color.sub(0.0f, 0.57f - k * 0.03f, 0.0f, 0.0f);
                    image.setVisible(false);
                }
                // The logo tip is centred on the 480-wide layout and placed 200 above baseY; a 300
                // px region gives x = (480 - 300) / 2 = 90.
                final TextureRegion tipRegion = loadAtlas.findRegion("logo_tip");
                (this.logoImage = new Image(tipRegion)).setPosition((480 - tipRegion.getRegionWidth()) / 2, this.baseY + 200);
                LoadScreen.stage.addActor(this.logoImage);
                int progress = (int)Assets.getProgress();
                LoadScreen.progressLabel.setText(progress + "%");
                final Array<Actor> children = LoadScreen.progressBar.getChildren();
                for (int i = 0; i < progress / 5; ++i) {
                    children.get(i).setVisible(false);
                }
                for (String atlasName : LoadScreen.getAtlasNames()) {
                    Assets.queueAtlas(atlasName + ".pack");
                }
                for (String soundName : LoadScreen.getSoundNames()) {
                    Assets.queueSound(soundName);
                }
                LoadScreen.stage.addActor(LoadScreen.progressLabel);
                LoadScreen.progressLabel.setPosition(240.0f, baseY);
                LoadScreen.stage.addActor(LoadScreen.progressBar);
                LoadScreen.progressBar.setPosition(373.0f, baseY + 55);
                GameStage.spawnEffect("zairu1", LoadScreen.stage, 240.0f, baseY, false);
                Assets.loadFont("zx.fnt");
                Assets.loadMusic("bgm_menu.ogg");
                Assets.queue(FileUtil.resolve("eScript.json"), this.scriptCallback);
                // Everything queued above is finished here, before preloadPacks and the pattern
                // lists run; the db folder and animation files queued below are left to the
                // Assets.update polling in state 1.
                Assets.finishLoading();
                GameStage.preloadPacks();
                BulletPattern.loadPatternList();
                Assets.queue(FileUtil.resolveDir("db"), this.dbCallback);
                ResourceManager.queueFiles(ResourceManager.animationNames);
                BulletPattern.loadUserPatternList();
                LoadScreen.loadingAnim = GameStage.spawnEffect("zairu2", LoadScreen.stage, 240.0f, baseY, true);
                // The overlay turns fully black while the rest loads.
                LoadScreen.overlay.setColor(Color.BLACK);
                this.setState((byte)1);
                break;
            }

            case 1: {
                Assets.update();
                final int progress = (int)Assets.getProgress();
                LoadScreen.progressLabel.setText(progress + "%");
                final Array<Actor> children = LoadScreen.progressBar.getChildren();
                // progress / 5 segments are shown; for example, 63 percent shows 12.
                for (int i = 0; i < progress / 5; ++i) {
                    children.get(i).setVisible(true);
                }
                if (Assets.isDone()) {
                    // Logged at error level under the tag "time"; it measures the whole load since
                    // state -3.
                    Log.e("time", "time  = " + (System.currentTimeMillis() - startTime));
                    GameStage.spawnEffect("zairu3", LoadScreen.stage, 240.0f, baseY, false);
                    final SequenceAction sequence = Actions.sequence();
                    // The label removes itself 0.1 s later, while the bar is removed at once.
                    sequence.addAction(Actions.delay(0.1f));
                    sequence.addAction(Actions.removeActor());
                    LoadScreen.progressLabel.addAction(sequence);
                    LoadScreen.progressBar.remove();
                    this.setState((byte)2);
                    break;
                }
                break;
            }
            case 2: {
                // State 2 runs inside a single update and always returns true, so all of this
                // setup happens in one frame, after a last Assets.update.
                Assets.update();
                BulletPattern.loadUserPatterns();
                Log.e("time1", " initUserShooter time  = " + (System.currentTimeMillis() - startTime));
                GameStage.loadAllPacks();
                Log.e("time1", "initParticles time  = " + (System.currentTimeMillis() - startTime));
                ResourceManager.loadActions("eScript.json");
                Log.e("time1", "initActionScript time  = " + (System.currentTimeMillis() - startTime));
                GameStage.createPlayer();
                Log.e("time1", "createRoles time  = " + (System.currentTimeMillis() - startTime));
                PopupManager.font = Assets.loadFont("zx.fnt");
                // Saved records are loaded before the achievement and GameState checks below.
                RecordStore.load(0, null);
                // When both blocks run, the stage is set to 1 and frame 19 from the second block
                // is the frame left in place.
                if (Achievement.get(3).isUnlocked() && GameState.getDifficulty() < 2) {
                    GameState.setAnimFrame(13);
                }
                if (Achievement.get(43).isUnlocked() && GameState.getDifficulty() < 3) {
                    GameState.setStage((byte)1);
                    GameState.setAnimFrame(19);
                }
                GameState.refreshStats();
                LoadScreen.cacheLoadedSounds();
                BulletPattern.loadBuiltInPatterns();
                // Needs a LoadScreen to exist, since getInstance returns the static that its
                // constructor sets.
                LoadScreen.getInstance().switchTo(GameApp.createLogoScreen());
                // touches ItemType so that it is initialized
                ItemType.goods.getClass();
                // Clears the overlay and removes the logo tip so that the logo screen shows;
                // returning true ends the effect.
                LoadScreen.overlay.setColor(0.0f, 0.0f, 0.0f, 0.0f);
                this.logoImage.remove();
                return true;
            }
        }
        this.stateTime += delta;
        return false;
    }
}
