package game.actor.base;

import app.enemy.PlaneActor;
import app.pickup.GoodsActor;
import game.battle.weapon.Weapon;

/**
 * Kinds of pooled game actors with their display name and class.
 */
public enum EntityKind {
    PLANE("飞机", PlaneActor.class),
    BULLET("子弹", Weapon.class),
    GOODS("道具", GoodsActor.class);

    public String name;
    public Class classType;

    EntityKind(String name, Class classType) {
        this.name = name;
        this.classType = classType;
    }
}
