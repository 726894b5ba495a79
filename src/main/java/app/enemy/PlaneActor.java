/*
 * Base behaviour for pooled planes. Each update counts down the hit-flash timer and moves the
 * trail group onto the plane. onHit tints the plane red. dropItem and spawnItems take goods actors
 * from the pool, give each an item type and throw and fly schedules, and hand them to GameStage.
 * On destroy, the trail's particle groups are released before the pooled destroy runs.
 */
package app.enemy;

import app.pickup.GoodsActor;
import app.pickup.ItemType;
import app.scene.GameStage;
import game.actor.base.PooledActor;
import game.battle.weapon.AdditiveGroup;
import ui.particle.ParticleGroup;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public abstract class PlaneActor extends PooledActor {
    /**
     * The wave a plane was spawned by; told of each kill and each plane that leaves.
     */
    public interface PlaneOwner {
        void onKill();

        void removeSpawned(PlaneActor plane);
    }

    /**
     * 受击闪红的剩余帧数
     */
    public int hitFlashTimer;
    /**
     * 自定义功率
     */
    public int power;
    /**
     * 道具掉落类型
     */
    public int dropType;
    public PlaneOwner owner;
    public int level;

    public PlaneActor() {
        // Each plane owns its own trail group. update moves it to the plane every frame, and
        // disposeChildren casts every child to ParticleGroup, so the trail may hold only particle
        // groups.
        trail = new AdditiveGroup();
    }

    @Override
    public void update() {
        super.update();
        updateHitFlash();
        trail.setPosition(getX(), getY());
    }

    public void updateHitFlash() {
        // Only planes whose inherited group is negative run the flash; the rest return before the
        // colour reset below.
        if (group >= 0) {
            return;
        }
        if (hitFlashTimer > 0) {
            hitFlashTimer--;
        }
        // The colour goes back to white on every such update, so the red set by onHit lasts only
        // until the next update. The timer only holds off a new tint until it counts down from 2
        // to 0.
        setColor(1, 1, 1, 1);
    }

    public void dropDefaultItem() {
        dropItem(dropType);
    }

    public PlaneOwner getOwner() {
        return owner;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Player bullets hit only living planes that are not on the player's side (bomb escorts).
     */
    public boolean isHittable() {
        return isAlive() && !isInvincible();
    }

    public void hitWithEffect() {
        onHit(true);
    }

    public void disposeChildren() {
        Array children = trail.getChildren();
        int i = children.size;
        while (--i >= 0) {
            ((ParticleGroup) children.get(i)).release();
        }
    }

    public void spawnItems(boolean b, int[] counts) {
        // Items scatter within a quarter of the plane's smaller side. The fly delay is power*3/10
        // clamped to 10..30 tenths. For example, power 50 gives random(10, 15), which is 1.0 to
        // 1.5 seconds, and power 200 gives 60, which is clamped to 30.
        float w = Math.min(getWidth(), getHeight()) / 4;
        int max = Math.max(Math.min((power * 3 / 10), 30), 10);
        for (int i = 0; i < counts.length; i++) {
            // counts[i] is how many items of type i+6 to make, or i+9 when b is true. With b
            // false, counts {2,0,1} yields two type-6 items and one type-8 item, the crystal types
            // scored by UserPlane.pickUp.
            int id = i + 6;
            if (b) id += 3;
            for (int j = 0; j < counts[i]; j++) {
                GoodsActor item = (GoodsActor) PooledActor.create(ItemType.goods);
                item.setDamageAmount(id);
                item.scheduleThrow(0, 100);
                item.scheduleFly(MathUtils.random(10, max) / 10f, -1, 1200);
                item.setX(getX() + MathUtils.random(-w, w));
                item.setY(getY() + MathUtils.random(-w, w));
                GameStage.addGoods(item);
            }
        }
    }

    public void spawnItemsDefault(int[] counts) {
        spawnItems(false, counts);
    }

    public void onHit(boolean showEffect) {
        if (showEffect) {
            GameStage.spawnEffect("hited", GameStage.getCrystalLayer(), centerX, centerY, false, true);
        }
        // A new red tint is applied only after the previous flash timer has reached 0.
        if (hitFlashTimer == 0) {
            setColor(1, .5f, .5f, 1);
            hitFlashTimer = 2;
        }
    }

    public void dropItem(int type) {
        // -1 means no drop, so a plane whose dropType is -1 drops nothing from dropDefaultItem.
        if (type == -1) return;
        GoodsActor goods = (GoodsActor) PooledActor.create(ItemType.goods);
        goods.setDamageAmount(type);
        goods.scheduleThrow(0f, 100);
        goods.setPosition(getX(), getY());
        GameStage.addGoods(goods);
        // Types 1 and 2, the fire-power items in UserPlane.pickUp, get 150 as the second fly
        // argument, where every other type gets -1.
        if (type == 1 || type == 2)
            goods.scheduleFly(1f, 150, 1000);
        else
            goods.scheduleFly(1f, -1, 1000);
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setDropType(int dropType) {
        this.dropType = dropType;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public boolean destroy() {
        // Trail particles are released before the pooled destroy; UserPlane.destroy calls this
        // after its own cleanup.
        disposeChildren();
        return super.destroy();
    }

    public void setOwner(PlaneOwner owner) {
        this.owner = owner;
    }
}
