/*
 * Runs the battle screen. show binds the level, stage and HUD singletons in that order, and update
 * ticks them each frame unless the stage is suspended. Touch positions are kept per pointer in
 * static arrays, so each drag event moves the player plane by the change since the last event.
 * dispose tears down the battle objects, logs the heap freed by clearing the effect cache and
 * reloads the resource packs.
 */
package app.loading;

import app.enemy.UserPlane;
import app.flow.BaseScreen;
import app.scene.GameStage;
import app.scene.LevelScene;
import app.scene.SupplyPanel;
import ui.particle.EffectBuilder;

import com.badlogic.gdx.Gdx;

// 类简介：战斗主屏幕，协调 GameStage/LevelScene/UserPlane/SupplyPanel 实现主循环
public class GameScreen extends BaseScreen
{
    public EffectBuilder assetFactory;
    public LevelScene levelManager;
    public SupplyPanel hudController;
    /**
     * Up to 10 pointers are tracked; storeTouchPoint and onTouchDragged ignore higher pointer
     * indexes.
     */
    public static float[] lastTouchX = new float[10];
    public static float[] lastTouchY = new float[10];

    public final void storeTouchPoint(int pointer, float x, float y)
    {
        if (pointer < lastTouchX.length)
        {
            lastTouchX[pointer] = x;
            lastTouchY[pointer] = y;
        }
    }

    @Override
    public void onTouchUp(int screenX, int screenY, int pointer, int button)
    {
        if (GameStage.isUiEnabled())
        {
            // Release calls moveWithinBounds with zero delta, under the same player conditions as
            // a drag.
            if (!GameStage.getPlayer().isActive() && GameStage.getPlayer().isAlive())
                GameStage.getPlayer().moveWithinBounds(0.0F, 0.0F);
        }
    }

    @Override
    public void update()
    {
        if (GameStage.isSuspended())
        {
            return;
        }
        levelManager.tick();
        GameStage.updateAll();
        hudController.refreshHud();
    }

    @Override
    public void dispose()
    {
        GameStage.getPlayer().stopComponents();
        levelManager.unloadAssets();
        GameStage.resetStage();
        hudController.dispose();
        assetFactory = null;
        System.gc();
        long heapBefore = Gdx.app.getJavaHeap();
        EffectBuilder.clearCache();
        System.gc();
        long heapAfter = Gdx.app.getJavaHeap();
        // The two gc calls bracket EffectBuilder.clearCache, so freedKB is the heap drop in
        // kilobytes around that call and can be negative.
        long freedKB = (heapBefore - heapAfter) / 1024L;
        System.out.println("________________heap : " + freedKB);
        GameStage.loadLoadingPacks();
        GameStage.loadAllPacks();
    }

    @Override
    public void pause()
    {
        SupplyPanel.openLibaoPanel();
        super.pause();
    }

    @Override
    public void resume()
    {
        // super.resume runs only while MainMenu.overlay exists and is attached to a parent.
        if (MainMenu.overlay == null || MainMenu.overlay.getParent() == null)
        {
            return;
        }
        super.resume();
    }

    @Override
    public boolean onTouchDown(int screenX, int screenY, int pointer, int button)
    {
        if (GameStage.isUiEnabled())
        {
            if (GameStage.isSuspended())
                return false;
            // The point is stored, and true returned, only for a touch accepted under all of these
            // conditions.
            if (!GameStage.getPlayer().isActive() && GameStage.getPlayer().isAlive())
            {
                storeTouchPoint(pointer, screenX, screenY);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTouchDragged(int screenX, int screenY, int pointer)
    {
        if (pointer < lastTouchX.length)
        {
            // Horizontal movement is scaled by 680/480, so a 48 pixel drag moves 68 units;
            // vertical movement is not scaled.
            float deltaX = (screenX - lastTouchX[pointer]) * 680.0F / 480.0F;
            float deltaY = screenY - lastTouchY[pointer];
            // The point is updated before the ui and suspend checks, so a drag ignored while
            // suspended does not cause a jump when it resumes.
            storeTouchPoint(pointer, screenX, screenY);
            if (GameStage.isUiEnabled())
            {
                if (GameStage.isSuspended())
                    return;
                UserPlane player = GameStage.getPlayer();
                if (!player.isActive() && player.isAlive())
                {
                    player.moveWithinBounds(deltaX, deltaY);
                    if (!GameStage.isRunning())
                    {
                        GameStage.followActor(player);
                    }
                }
            }
        }
    }

    @Override
    public void show()
    {
        levelManager = LevelScene.getInstance();
        levelManager.show(this);
        GameStage.init(this);
        hudController = SupplyPanel.getInstance();
        hudController.show(this);
    }

    @Override
    public boolean onKeyDown(int keycode)
    {
        return true;
    }

    @Override
    public boolean onKeyUp(int keycode)
    {
        return false;
    }
}
