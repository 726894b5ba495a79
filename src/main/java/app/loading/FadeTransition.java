/*
 * Drives a fade-to-black, load, fade-back sequence between two screens using the static widgets of
 * LoadScreen, which LoadingStage must already have built. update takes a frame delta and returns
 * true only when finished. State 0 darkens the overlay for one second and switches to a new load
 * screen. State 1 polls Assets until it is done and switches to the screen picked by mode, and
 * state 2 fades back and detaches the stage.
 */
package app.loading;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;

import app.flow.Assets;
import app.flow.BaseScreen;
import app.flow.Layer;
import app.flow.StageManager;
import app.game.GameApp;
import app.scene.GameStage;

public final class FadeTransition implements StageManager.TimedEffect
{
    public final BaseScreen fromScreen;
    /**
     * Handed to LoadScreen.switchToLoadedScreen, where 0, 1 and 2 pick a screen and any other
     * value switches nothing.
     */
    public final int mode;
    public final int baseY;
    /**
     * 0 is fade out, 1 is loading and 2 is fade in; Java starts it at 0.
     */
    public byte state;
    public float stateTime;
    
    public FadeTransition(int baseY, BaseScreen fromScreen, int mode)
    {
        this.baseY=baseY;
        this.fromScreen=fromScreen;
        this.mode=mode;
    }
    
    public final void setState(byte newState) {
        this.state = newState;
        this.stateTime = 0.0f;
    }
    
    @Override
    public boolean update(float delta) {
        switch (this.state) {
            case 0: {
                // Alpha equals stateTime, so at 0.5 s the overlay is half black; once stateTime
                // reaches 1 the screen is covered and the swap happens.
                if (this.stateTime >= 1.0f) {
                    this.setState((byte)1);
                    LoadScreen.loadingAnim = GameStage.spawnEffect("zairu2", LoadScreen.stage, 240.0f, baseY, true);
                    LoadScreen.overlay.setColor(Color.BLACK);
                    LoadScreen.stage.remove();
                    fromScreen.switchTo(GameApp.createLoadScreen());
                    LoadScreen.stage.addActor(LoadScreen.progressLabel);
                    LoadScreen.progressLabel.setText("0%");
                    LoadScreen.stage.addActor(LoadScreen.progressBar);
                    // Every bar segment is hidden so that the bar restarts from zero for this
                    // load.
                    for (int i = 0; i < LoadScreen.progressBar.getChildren().size; ++i) {
                        LoadScreen.progressBar.getChildren().get(i).setVisible(false);
                    }
                    StageManager.addToLayer(Layer.top, LoadScreen.stage);
                    // The overlay stays black while the next screen loads.
                    break;
                }
                LoadScreen.overlay.setColor(0.0f, 0.0f, 0.0f, this.stateTime);
                break;
            }
            case 1: {
                Assets.update();
                final int progress = (int)Assets.getProgress();
                LoadScreen.progressLabel.setText(progress + "%");
                // Each segment stands for 5 percent, so at 47 percent 47 / 5 = 9 segments are
                // shown; segments are only turned on here, never off.
                for (int j = 0; j < progress / 5; ++j) {
                    LoadScreen.progressBar.getChildren().get(j).setVisible(true);
                }
                if (Assets.isDone()) {
                    LoadScreen.loadingAnim.release();
                    GameStage.spawnEffect("zairu3", LoadScreen.stage, 240.0f, baseY, false);
                    final SequenceAction sequence = Actions.sequence();
                    sequence.addAction(Actions.delay(0.8f));
                    sequence.addAction(Actions.removeActor());
                    // The label removes itself 0.8 s later, so it stays visible into the
                    // fade-back.
                    LoadScreen.progressLabel.addAction(sequence);
                    // The stage is detached before switchToLoadedScreen and re-added afterwards, so
                    // it ends up on the top layer above the newly switched screen.
                    LoadScreen.stage.remove();
                    LoadScreen.progressBar.remove();
                    LoadScreen.switchToLoadedScreen(this.mode);
                    StageManager.addToLayer(Layer.top, LoadScreen.stage);
                    this.setState((byte)2);
                    break;
                }
                break;
            }
            case 2: {
                // After 1.2 s the stage is detached, and returning true ends the effect.
                if (this.stateTime >= 1.2f) {
                    LoadScreen.stage.remove();
                    return true;
                }
                LoadScreen.overlay.setColor(0.0f, 0.0f, 0.0f, 1.0f - this.stateTime);
                break;
            }
        }
        // Added after the switch, so after setState the new state's time starts at this frame's
        // delta rather than at zero.
        this.stateTime += delta;
        return false;
    }
}
