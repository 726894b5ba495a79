/*
 * Handles a difficulty slot button in RankSelectScreen's popup: a click records the difficulty,
 * mode and level, then opens PlaneSelectScreen unless the level is locked. touchDown refuses slots
 * above the level's stored achievement value, and touchUp skips that same case, so a refused slot
 * neither tints nor clicks. Unlocking achievement 3 lifts both locks.
 */
package app.loading;

import app.flow.SoundManager;
import app.game.GameApp;
import app.game2.Achievement;
import app.game2.GameState;
import app.game2.PopupManager;
import app.game2.StrRes;
import app.scene.LevelScene;
import app.tween.TweenConfig;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class SlotSelectListener extends ClickListener {
    public final RankSelectScreen owner;
    public final int index;
    public final Button button;

    public SlotSelectListener(RankSelectScreen owner, int index, Button button) {
        this.owner = owner;
        this.index = index;
        this.button = button;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SoundManager.playSound("sure.ogg");
        // These three settings are written before the lock check, so they have already changed
        // when a locked level returns early.
        LevelScene.setDifficulty((byte) index);
        LevelScene.setMode((byte) 1);
        GameState.setWeaponLevel(RankSelectScreen.currentLevel);

        // 检查是否解锁
        if (RankSelectScreen.currentLevel > GameState.getAnimFrame()) {
            if (!Achievement.get(3).isUnlocked()) {
                PopupManager.showToast(StrRes.locked.get());
                owner.popupGroup.addAction(Actions.scaleTo(0, 0, 0.3f));
                return;
            }
        }

        TweenConfig tweenConfig = TweenConfig.create(0.2f, 0);
        owner.switchTo(GameApp.createPlaneSelectScreen(), tweenConfig);

        super.clicked(event, x, y);
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // getAchievement takes the zero-based level, so level 1 reads entry 0. A slot index above
        // that value is refused: returning true without calling super claims the touch but leaves
        // ClickListener unpressed, so clicked never fires.
        if (index > GameState.getAchievement(RankSelectScreen.currentLevel - 1)) {
            if (!Achievement.get(3).isUnlocked()) {
                PopupManager.showToast(StrRes.locked1.get());
                return true;
            }
        }

        this.button.setColor(Color.GRAY);
        return super.touchDown(event, x, y, pointer, button);
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Mirrors touchDown: only a touch that touchDown refused is left alone.
        if (index > GameState.getAchievement(RankSelectScreen.currentLevel - 1)
                && !Achievement.get(3).isUnlocked()) {
            return;
        }

        // The same white as Color.WHITE, written out as components.
        this.button.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        super.touchUp(event, x, y, pointer, button);
    }
}
