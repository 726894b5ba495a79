package game.actor.base;

import animation.SimpleAnimationActor;
import animation.AnimationManager;
import app.flow.ShapeDrawer;
import app.game.GameApp;
import app.game2.BulletPattern;
import app.game2.ClassPool;
import app.game2.GeomUtil;
import app.scene.GameStage;
import game.battle.weapon.AdditiveGroup;
import ui.particle.ParticleGroup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

/**
 * Pooled game actor with hit boxes, attached weapon shots and an optional
 * label effect.
 */
public abstract class PooledActor
extends SimpleAnimationActor
implements Pool.Poolable {

    public static Pool<SimpleAnimationActor> spritePool = Pools.get(SimpleAnimationActor.class);
    public static AnimationManager.ActorListener refreshListener = new RefreshOnFinishListener();
    public static Vector2 tempVector = new Vector2();
    public static final float[] cornerBufferA = new float[8];
    public static final float[] cornerBufferB = new float[8];

    public String effectName;
    public boolean hidden;
    public int type;
    public float maxSpeed;
    public String pendingText;
    public int attackPower;
    public Array<WeaponShot> components = new Array();
    public int hp;
    public short damage;
    public int shield;
    public boolean invincible;
    public float fallSpeed;
    public float delay;
    public float minSpeed;
    public float moveSpeed;
    public float moveAngle;
    public float deltaSpeed;
    public short score;
    public AdditiveGroup trail;
    public String text = "";
    public boolean reverseOnBound;
    public int group = -1;
    public ParticleGroup labelActor;
    public float labelOffsetX;
    public float labelOffsetY;
    public int[][] hitBoxes;
    public float centerX;
    public float centerY;
    public String[] tags;
    public Pool owningPool;

    public static PooledActor create(PoolSpec spec) {
        ClassPool pool = ClassPool.poolFor(spec);
        PooledActor actor = (PooledActor)pool.obtain();
        actor.setOwningPool(pool);
        actor.clearActions();
        return actor;
    }

    public void onRecycle() {
    }

    public void releaseLabel() {
        if (this.labelActor == null) return;
        this.labelActor.release();
        this.labelActor = null;
    }

    public void update() {
        this.positionLabel();
    }

    public void positionLabel() {
        Actor actor = this.labelActor;
        if (actor == null) return;
        actor.setPosition(this.getX() + this.labelOffsetX, this.getY() + this.labelOffsetY);
    }

    public void attachRefreshListener() {
        this.setListener(refreshListener);
    }

    public void startComponents() {
        int i = 0;
        while (i < this.components.size) {
            this.components.get(i).startAction();
            ++i;
        }
    }

    public void stopComponents() {
        int i = 0;
        while (i < this.components.size) {
            this.components.get(i).stopAction();
            ++i;
        }
    }

    public void flushPendingText() {
        if (this.pendingText == null) return;
        this.setAnimationWithSuffix(this.getAnimationName(), this.pendingText, this.text);
        this.pendingText = null;
    }

    public boolean canActivate(int hpThreshold) {
        return this.hp <= hpThreshold;
    }

    public WeaponShot getComponent(int index) {
        return this.components.get(index);
    }

    public void spawnEffect() {
        GameStage.spawnEffect(this.effectName, GameStage.getCrystalLayer(), this.getX(), this.getY(), false);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (!GameApp.showHitBoxes) return;
        int[][] boxes = this.hitBoxes;
        int count = boxes.length;
        int i = 0;
        while (i < count) {
            int[] box = boxes[i];
            float baseX = box[0] * this.getScaleX() + this.getX();
            float baseY = box[1] * this.getScaleY() + this.getY();
            float width = box[2] * this.getScaleX();
            float height = box[3] * this.getScaleY();
            float offsetX = -box[0] * this.getScaleX();
            float offsetY = -box[1] * this.getScaleY();
            ShapeDrawer.drawRotatedRect(batch, Color.RED, baseX, baseY, width, height, offsetX, offsetY, this.getRotation(), false);
            ++i;
        }
    }

    public void refresh() {
        this.flushPendingText();
    }

    public void clearComponentNames() {
        int i = 0;
        while (i < this.components.size) {
            this.components.get(i).setEffectName(null);
            ++i;
        }
    }

    public void removeAllComponents() {
        this.stopComponents();
        int n = this.components.size;
        while (true) {
            int n2 = n - 1;
            if (n2 < 0) return;
            this.components.get(n2).release();
            this.components.removeIndex(n2);
            n = n2;
        }
    }

    public void setDamage(int amount) {
        this.damage = (short)amount;
    }

    public void freeToPool() {
        if (this.owningPool != null) {
            this.owningPool.free(this);
            this.owningPool = null;
            return;
        }
        this.reset();
    }

    public String getText() {
        return this.text;
    }

    public int getAttackPower() {
        return this.attackPower;
    }

    public int getType() {
        return this.type;
    }

    public float getMoveAngle() {
        return this.moveAngle;
    }

    public AdditiveGroup getTrail() {
        return this.trail;
    }

    public int[][] getHitBoxes() {
        return this.hitBoxes;
    }

    public float getCenterX() {
        return this.centerX;
    }

    public float getCenterY() {
        return this.centerY;
    }

    public int getHp() {
        return this.hp;
    }

    @Override
    public void reset() {
        super.reset();
        this.setScale(1.0f, 1.0f);
        this.setRotation(0.0f);
        this.group = -1;
        this.pendingText = null;
        this.text = "";
    }

    public int getShield() {
        return this.shield;
    }

    @Override
    public void setRotation(float degrees) {
        degrees = -degrees % 360.0f;
        super.setRotation(degrees < 0.0f ? (degrees += 360.0f) : degrees);
    }

    public int getDamage() {
        return this.damage;
    }

    public int getScore() {
        return this.score;
    }

    public boolean isAlive() {
        return this.hp > 0;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public boolean isGrouped() {
        return this.group >= 0;
    }

    public boolean isInvincible() {
        return this.invincible;
    }

    public boolean destroy() {
        this.remove();
        this.freeToPool();
        this.clearActions();
        this.releaseLabel();
        this.removeAllComponents();
        return true;
    }

    public boolean hitTest(float pointX, float pointY, int[] hitBox) {
        int x = hitBox[0];
        int y = hitBox[1];
        int width = hitBox[2];
        int height = hitBox[3];
        float originX = this.getOriginX();
        float originY = this.getOriginY();
        this.setOrigin(0.0f, 0.0f);
        Vector2 localPoint = this.parentToLocalCoordinates(tempVector.set(pointX, pointY));
        this.setOrigin(originX, originY);
        return localPoint.x >= (float)x && localPoint.x < (float)(x + width) && localPoint.y >= (float)y && localPoint.y < (float)(y + height);
    }

    public void setEffectName(String effectName) {
        this.effectName = effectName;
    }

    public void takeDamage(int amount) {
        this.hp -= amount;
        if (this.hp > 0) return;
        this.onRecycle();
    }

    public void setDelay(float delay) {
        this.delay = delay;
    }

    public void setDamageAmount(int damage) {
        this.setDamage(damage);
    }

    public void setAttackPower(int attackPower) {
        this.attackPower = attackPower;
    }

    public void setInvincible(boolean invincible) {
        this.invincible = invincible;
    }

    public void setFallSpeed(float fallSpeed) {
        this.fallSpeed = fallSpeed;
    }

    public void setMinSpeed(float minSpeed) {
        this.minSpeed = minSpeed;
    }

    public final void setOwningPool(Pool pool) {
        this.owningPool = pool;
    }

    public void setPendingText(String pendingText) {
        this.pendingText = pendingText;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public void setHp(int hp) {
        this.hp = hp;
    }

    public void setScore(int score) {
        this.score = (short)score;
    }

    public float[] transformBoxPoint(float baseX, float baseY, int[] hitBox) {
        return this.transformPoint(baseX + hitBox[0], baseY + hitBox[1]);
    }

    public void setMoveSpeed(float moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    public float[] transformPoint(float x, float y) {
        GeomUtil.setPoint(x, y);
        float originX = this.getOriginX();
        float originY = this.getOriginY();
        this.setOrigin(0.0f, 0.0f);
        float[] polygon = GeomUtil.transformPoint(this);
        this.setOrigin(originX, originY);
        return polygon;
    }

    public void setLabel(String labelName) {
        if (this.labelActor != null && this.labelActor.getParent() != null) {
            this.labelActor.release();
        }
        this.labelActor = GameStage.spawnEffect(labelName, GameStage.getBgLayer(), 0.0f, 0.0f, true);
    }

    public boolean collidesWith(PooledActor other) {
        if (other.isGrouped()) return false;
        for (int[] boxA : this.hitBoxes) {
            if (boxA[2] <= 0 || boxA[3] <= 0) {
                continue;
            }
            GeomUtil.rectToVertices(this, boxA, cornerBufferA);
            for (int[] boxB : other.getHitBoxes()) {
                if (boxB[2] > 0 && boxB[3] > 0) {
                    GeomUtil.rectToVertices(other, boxB, cornerBufferB);
                    if (this.overlapsShape(boxA, other, boxB)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void setDeltaSpeed(float deltaSpeed) {
        this.deltaSpeed = deltaSpeed;
    }

    public void setReverseOnBound(boolean reverseOnBound) {
        this.reverseOnBound = reverseOnBound;
    }

    public void setLabelOffset(float offsetX, float offsetY) {
        this.labelOffsetX = offsetX;
        this.labelOffsetY = offsetY;
    }

    public void stopComponentsAt(int[] indices) {
        int n = indices.length;
        int n2 = 0;
        while (n2 < n) {
            int index = indices[n2];
            this.components.get(index).stopAction();
            ++n2;
        }
    }

    /**
     * Tests the corner sets in cornerBufferA and cornerBufferB: bounding boxes
     * first, then corners inside the other box, then crossing edge midlines.
     * Stores the center of the bounding-box overlap in the other actor.
     */
    public boolean overlapsShape(int[] hitBoxA, PooledActor other, int[] hitBoxB) {
        float aMinX = cornerBufferA[0];
        float aMaxY = cornerBufferA[1];
        float bMinX = cornerBufferB[0];
        float bMinY = cornerBufferB[1];
        float bMaxY = bMinY;
        float bMaxX = bMinX;
        float aMinY = aMaxY;
        float aMaxX = aMinX;
        int i = 0;
        while (i < cornerBufferA.length) {
            aMinX = Math.min(aMinX, cornerBufferA[i]);
            aMaxX = Math.max(aMaxX, cornerBufferA[i]);
            aMinY = Math.min(aMinY, cornerBufferA[i + 1]);
            aMaxY = Math.max(aMaxY, cornerBufferA[i + 1]);
            bMinX = Math.min(bMinX, cornerBufferB[i]);
            bMaxX = Math.max(bMaxX, cornerBufferB[i]);
            bMinY = Math.min(bMinY, cornerBufferB[i + 1]);
            bMaxY = Math.max(bMaxY, cornerBufferB[i + 1]);
            i += 2;
        }
        if (aMinX >= bMaxX) return false;
        if (aMaxX <= bMinX) return false;
        if (aMinY >= bMaxY) return false;
        if (aMaxY <= bMinY) return false;
        other.centerX = (Math.max(aMinX, bMinX) + Math.min(aMaxX, bMaxX)) / 2.0f;
        other.centerY = (Math.max(aMinY, bMinY) + Math.min(aMaxY, bMaxY)) / 2.0f;
        boolean cornerInside = false;
        i = 0;
        while (i < cornerBufferA.length) {
            if (!cornerInside && (this.hitTest(cornerBufferB[i], cornerBufferB[i + 1], hitBoxA)
                    || other.hitTest(cornerBufferA[i], cornerBufferA[i + 1], hitBoxB))) {
                cornerInside = true;
            }
            i += 2;
        }
        if (cornerInside) {
            return true;
        }
        i = 0;
        while (i < 4) {
            float aStartX = (cornerBufferA[i] + cornerBufferA[i + 2]) / 2.0f;
            float aStartY = (cornerBufferA[i + 1] + cornerBufferA[i + 3]) / 2.0f;
            float aEndX = (cornerBufferA[(i + 4) % 8] + cornerBufferA[(i + 6) % 8]) / 2.0f;
            float aEndY = (cornerBufferA[(i + 5) % 8] + cornerBufferA[(i + 7) % 8]) / 2.0f;
            int n = 0;
            while (n < 4) {
                float bStartX = (cornerBufferB[n] + cornerBufferB[n + 2]) / 2.0f;
                float bStartY = (cornerBufferB[n + 1] + cornerBufferB[n + 3]) / 2.0f;
                float bEndX = (cornerBufferB[(n + 4) % 8] + cornerBufferB[(n + 6) % 8]) / 2.0f;
                float bEndY = (cornerBufferB[(n + 5) % 8] + cornerBufferB[(n + 7) % 8]) / 2.0f;
                if (GeomUtil.intersectsSegment(aStartX, aStartY, aEndX, aEndY, bStartX, bStartY, bEndX, bEndY) && this.hitTest(GeomUtil.getPointX(), GeomUtil.getPointY(), hitBoxA)) {
                    return true;
                }
                n += 2;
            }
            i += 2;
        }
        return false;
    }

    public void addComponents(BulletPattern[] patterns) {
        if (patterns == null) return;
        this.removeAllComponents();
        int n = 0;
        while (n < patterns.length) {
            WeaponShot shot = WeaponShot.obtain();
            shot.setOwner(this);
            shot.setPattern(patterns[n]);
            shot.setOffsetX(patterns[n].getOffX());
            shot.setOffsetY(patterns[n].getOffY());
            this.components.add(shot);
            ++n;
        }
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setMoveAngle(float moveAngle) {
        this.moveAngle = moveAngle;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public void setComponentEffect(String componentName, int[] indices) {
        int n = indices.length;
        int n2 = 0;
        while (n2 < n) {
            int index = indices[n2];
            this.components.get(index).setEffectName(componentName);
            ++n2;
        }
    }

    public void setHitBox(int index, int[] hitBox) {
        this.hitBoxes[index] = hitBox;
    }

    public void setHitBoxes(int[][] hitBoxes) {
        this.hitBoxes = hitBoxes;
    }

    public void startComponentsAt(int[] indices) {
        int n = indices.length;
        int n2 = 0;
        while (n2 < n) {
            int index = indices[n2];
            this.components.get(index).startAction();
            ++n2;
        }
    }
}
