package game.battle.weapon;

import game.actor.base.EntityKind;
import game.actor.base.PoolSpec;
import app.game2.ClassPool;

/**
 * Kind of weapon/bullet an entity emits, each with its bullet class and pool
 * size.
 */
public enum WeaponType implements PoolSpec {
    /** Straight-travel generic bullet (500 pooled). */
    common("common", 500, 0, CommonWeapon.class),
    /** Homing bullet (50 pooled). */
    track("track", 50, 1, TrackingWeapon.class),
    /** Speed-changing bullet (500 pooled). */
    speed("speed", 500, 2, SpeedWeapon.class),
    /** Parent bullet (1 pooled). */
    parent("parent", 1, 3, ParentWeapon.class),
    /** Laser beam (20 pooled). */
    laser("laser", 20, 4, LaserWeapon.class),
    /** Bomb (1 pooled). */
    Bomb("bomb", 1, 5, BombWeapon.class);

    public String name;
    public Class classType;
    public int max;
    public int subType;

    /**
     * subType follows declaration order, 0 to 5.
     */
    WeaponType(String name, int max, int subType, Class classType) {
        this.name = name;
        this.max = max;
        this.subType = subType;
        this.classType = classType;
        // Each constant registers its pool during enum initialization, so all pools exist once
        // WeaponType is loaded.
        ClassPool.poolFor(this);
    }

    @Override
    public Class getClassType() {
        return classType;
    }

    public EntityKind getMainType() {
        // Every weapon type reports PLANE.
        return EntityKind.PLANE;
    }

    @Override
    public int getPoolMaxSize() {
        return max;
    }

    public int getSubType() {
        return subType;
    }
}
