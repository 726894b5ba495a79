package game.actor.base;

public interface PoolSpec {
    public int getPoolMaxSize();
    public Class getClassType();
}
