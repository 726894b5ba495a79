/*
 * Pool spec for pickups: its one constant, goods, maps to GoodsActor, registers a pool with
 * ClassPool when it is built, reports kind GOODS and caps the pool at 300.
 */
package app.pickup;

import app.game2.ClassPool;
import game.actor.base.EntityKind;
import game.actor.base.PoolSpec;

public enum ItemType implements PoolSpec {
	goods("goods", 0, GoodsActor.class);

	public static final byte T_CRYSTAL = 1;

	public String name;
	public int subType;
	public Class classType;

	private ItemType(String name, int subType, Class classType) {
		this.name = name;
		this.subType = subType;
		this.classType = classType;
		ClassPool.poolFor(this);
	}

	@Override
	public Class getClassType() {
		return classType;
	}

	public EntityKind getMainType() {
		return EntityKind.GOODS;
	}

	public int getSubType() {
		return subType;
	}

	@Override
	public int getPoolMaxSize() {
		return 300;
	}
}
