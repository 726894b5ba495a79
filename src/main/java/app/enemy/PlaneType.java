/*
 * Lists the plane kinds as pool specifications. Each constant carries a display label, a maximum
 * pool size, a subtype code and the class to instantiate. Each constant registers itself with
 * ClassPool while the enum initialises, and every kind reports EntityKind.PLANE as its main type.
 */
package app.enemy;

import app.game2.ClassPool;
import game.actor.base.EntityKind;
import game.actor.base.PoolSpec;

public enum PlaneType implements PoolSpec {
    // 第三个参数为 subType，对应下方的 T_* 常量
    user("主机", 1, 0, UserPlane.class),
    enemy("小兵", 50, 1, Enemy.class),
    boss("BOSS", 1, 2, Boss.class),
    wing("僚机", 6, 3, WingPlane.class),
    bomb("保险飞机", 8, 4, BombPlane.class),
    ;

    /**
     * Each code must equal the third constructor argument of the matching constant, which
     * getSubType returns.
     */
    public static final byte T_USER = 0;
    public static final byte T_ENEMY = 1;
    public static final byte T_BOSS = 2;
    public static final byte T_WING = 3;
    public static final byte T_BOMB = 4;

    public String name;
    /**
     * 该类型对象池的最大数量
     */
    public int max;
    public int subType;
    public Class classType;

    PlaneType(String name, int max, int subType, Class classType) {
        this.name = name;
        this.max = max;
        this.subType = subType;
        this.classType = classType;
        // Runs once per constant when PlaneType is first initialised, so ClassPool receives all
        // five constants at that moment.
        ClassPool.poolFor(this);
    }

    @Override
    public Class getClassType() {
        return classType;
    }

    public EntityKind getMainType() {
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
