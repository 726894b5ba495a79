/*
 * Spawns one wave from a script entry: each plane i is taken from the pool, given this spawner as
 * owner, set up with the entry's model, placed at an offset that grows with i, and started on its
 * scripted action. The planes call back removeSpawned from destroy and onKill from die.
 */
package app.enemy;

import app.game2.ResourceManager;
import app.game2.ScriptEntry;
import app.scene.GameStage;
import game.actor.base.PooledActor;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

/**
 * Spawns one scripted wave and tracks its planes. kills counts the kills reported from die.
 */
public class WaveSpawner implements PlaneActor.PlaneOwner {
    public int waveSize;
    public int kills;
    public final Array spawned = new Array(true, 4);

    public void spawnWave(PlaneType t, ScriptEntry entry) {
        waveSize = entry.getCount();
        for (int i = 0; i < waveSize; i++) {
            PlaneActor e = (PlaneActor) PooledActor.create(t);
            GameStage.addEnemy(e);
            e.setOwner(this);
            e.setDamageAmount(entry.getModel());
            spawned.add(e);
            // Plane i sits at posX + offX*i and posY + offY*i, with only x scaled by 1.307692.
            e.setPosition(
                    (entry.getPosX() + entry.getOffX() * i) * 1.307692f,
                    entry.getPosY() + entry.getOffY() * i
            );
            Action a = ResourceManager.getAction(entry.getAction());
            // The delay of waitTime*i staggers the planes, so plane 0 starts at once.
            e.addAction(Actions.sequence(Actions.delay(entry.getWaitTime() * i), a));
        }
    }

    public void removeSpawned(PlaneActor e) {
        spawned.removeValue(e, true);
    }

    public void onKill() {
        kills++;
    }
}
