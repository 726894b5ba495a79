package game.battle.weapon;

import app.flow.Assets;
import app.flow.SoundManager;
import app.flow.StageManager;
import ui.particle.ParticleGroup;
import game.actor.base.PooledActor;
import game.actor.base.WeaponShot;
import app.enemy.PlaneActor;
import app.game2.BulletData;
import app.game2.GeomUtil;
import app.scene.GameStage;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * Laser beam bullet.
 *
 * <p>The beam keeps a {@link WeaponShot} reference set in
 * {@link #applyShot(WeaponShot)} and every {@link #update()} moves itself
 * to the shooter's muzzle position. It finds the nearest enemy under the beam
 * and damages it over time. Rendered as a repeating 3-slice region beam whose
 * texture scrolls.
 */
public class LaserWeapon extends Weapon {
    public ParticleGroup hitEffect;
    public ParticleGroup fireEffect;
    public TextureAtlas.AtlasRegion[] regions;
    /** Nearest enemy the beam touched this frame. */
    public PooledActor target;
    /** The shot whose owner the beam follows. */
    public WeaponShot shot;
    /**
     * Cycles 0–9 per damaging frame and drives the periodic hit flash.
     */
    public int frame;
    /** Beam length: the stage height, or the nearest hit distance. */
    public float beamLength;
    /**
     * Stays within 0 to one slice height minus 1 because act() wraps it.
     */
    public int scrollOffset;
    public int scrollSpeed;
    public float elapsed;
    /** When true, an overlapping enemy is damaged directly instead of only the nearest. */
    public boolean pierce;

    public LaserWeapon() {
        regions = new TextureAtlas.AtlasRegion[3];
        scrollOffset = 0;
        scrollSpeed = 5;
    }

    @Override
    public void update() {
        // The base update may run seekTarget or destroy the beam. shot must be set by applyShot
        // before the first update.
        super.update();
        // The accumulated time feeds computeFrameDamage.
        elapsed = elapsed + StageManager.getDeltaTime();
        // reposition to the current shooter + muzzle offset
        float[] corners = shot.getOwner().transformPoint(shot.getOffsetX(), shot.getOffsetY());
        float dx = corners[0] - getX();
        float dy = corners[1] - getY();
        translate(dx, dy);
        if (hitEffect != null) {
            hitEffect.translate(dx, dy);
        }
        if (fireEffect != null) {
            fireEffect.translate(dx, dy);
        }
    }

    // finds the nearest enemy under the beam and damages it
    @Override
    public void seekTarget() {
        // The length resets to full each frame, and considerTarget shortens it to the nearest hit.
        beamLength = StageManager.getStageHeight();
        Array<Actor> kids = GameStage.getEnemyLayer().getChildren();
        clearTarget();
        // collidesWith records only the nearest as `target`
        for (int i = kids.size; --i >= 0;) {
            collidesWith((PlaneActor) kids.get(i));
        }
        // Hidden unless a target is damaged this frame.
        hitEffect.setVisible(false);
        PooledActor hit = getTarget();
        if (!pierce && hit != null) {
            // Frames 1–9 pass false and the tenth wraps to 0 and passes true, so the flag is set
            // once every ten damaging frames.
            frame = (frame + 1) % 10;
            ((PlaneActor) hit).onHit(frame == 0);
            hit.takeDamage(computeFrameDamage(hit));
            if (hitEffect != null) {
                hitEffect.setVisible(true);
                // Placed at the beam's end, beamLength below the muzzle.
                hitEffect.setPosition(getX(), getY() - beamLength);
            }
        }
    }

    @Override
    public void playSound() {
        // A looping sound, stopped only in destroy().
        SoundManager.loopSound("laser.ogg");
    }

    public PooledActor getTarget() {
        return target;
    }

    // picks beam texture, scroll speed and hit effect from the bullet id
    public void configure() {
        // Ids not listed keep the current regions and scroll speed and pass a null effect name.
        TextureAtlas atlas = Assets.getAtlas("sucai.pack");
        String hitKey = "laser_hited_red";
        switch (damage) {
        case 17:
            setRegions(atlas.findRegion("laser1"));
            scrollSpeed = 25;
            hitKey = "laser_hited";
            break;
        case 29:
            setRegions(atlas.findRegion("laser2"));
            scrollSpeed = 25;
            hitKey = "laser_hited";
            break;
        case 25:
        case 26:
            setRegions(atlas.findRegion("laser3"));
            scrollSpeed = 15;
            hitKey = "laser_hited_red2";
            break;
        case 27:
        case 28:
            setRegions(atlas.findRegion("laser3"));
            scrollSpeed = 15;
            break;
        case 37:
            setRegions(atlas.findRegion("laser3"));
            scrollSpeed = 15;
            hitKey = "laser_hited_red2";
            break;
        default:
            hitKey = null;
            break;
        }
        // spawn the fire flare (stays with shooter) and reusable hit effect
        fireEffect = GameStage.spawnEffect("laser_fire", GameStage.getBgLayer(), getX(), getY(), true);
        hitEffect = GameStage.spawnEffect(hitKey, GameStage.getCrystalLayer(), 0.0F, 0.0F, true);
        hitEffect.setVisible(false);
    }

    // narrow the laser for some bullet types
    public void applyScale() {
        // Only the width is narrowed, since drawBeam always uses a y scale of 1. Ids not listed
        // keep the current scaleX.
        switch (damage) {
        case 26:
            setScaleX(0.5F);
            break;
        case 27:
            setScaleX(0.75F);
            break;
        case 37:
        case 25:
            setScaleX(0.25F);
            break;
        default:
            break;
        }
    }

    public void clearTarget() {
        target = null;
    }

    // draws the beam in 3 vertical slices so the texture can scroll
    public final void drawBeam(SpriteBatch batch) {
        int sliceHeight = regions[1].getRegionHeight();
        int sliceWidth = regions[1].getRegionWidth();
        // Centers the beam on x using integer half-width, truncated to whole pixels.
        float x = (int) (getX() - sliceWidth / 2);
        // Example: length 500, slice 64 and offset 10 leave 490 px, which is 7 full slices plus a
        // 42 px partial. 10 + 448 + 42 = 500.
        int fullSlices = (int) ((beamLength - scrollOffset) / sliceHeight);
        int partialHeight = (int) ((beamLength - scrollOffset) % sliceHeight);
        // Caps the top piece at the beam length.
        scrollOffset = Math.min(scrollOffset, (int) beamLength);
        if (scrollOffset >= 1) {
            // The top piece shows the last scrollOffset pixels of a slice, which makes the texture
            // appear to scroll.
            regions[0].setRegionY(regions[1].getRegionY() + (sliceHeight - scrollOffset));
            regions[0].setRegionHeight(scrollOffset);
            batch.draw(regions[0], x, getY() - scrollOffset, sliceWidth / 2, sliceHeight, sliceWidth, scrollOffset, getScaleX(), 1.0F, 0.0F);
        }
        // Full slices stack downward from the muzzle, below the top piece.
        for (int i = 0; i < fullSlices; ++i) {
            batch.draw(regions[1], x, getY() - sliceHeight - scrollOffset - i * sliceHeight, sliceWidth / 2, sliceHeight, sliceWidth, sliceHeight, getScaleX(), 1.0F, 0.0F);
        }
        if (partialHeight >= 1) {
            // regions[0] and regions[2] are resized every frame, so setRegions builds them as
            // separate copies.
            regions[2].setRegionHeight(partialHeight);
            batch.draw(regions[2], x, getY() - scrollOffset - fullSlices * sliceHeight - partialHeight, sliceWidth / 2, sliceHeight, sliceWidth, partialHeight, getScaleX(), 1.0F, 0.0F);
        }
    }

    @Override
    public void act(float dt) {
        // scroll the beam texture each frame
        // Wraps within one slice. Example: height 64 and speed 25 give 0, 25, 50, then 11.
        scrollOffset = (scrollOffset + scrollSpeed) % regions[1].getRegionHeight();
    }

    // damage dealt during the last frame, from the rate over elapsed time
    public final int computeFrameDamage(PooledActor hit) {
        // The rate is attackPower minus the enemy's type, per second. A negative rate deals nothing.
        int rate = getAttackPower() - hit.getType();
        float seconds = elapsed;
        // Taking the difference of integer totals carries the fractional remainder forward.
        // Example: rate 100, elapsed 1.02 s and a 0.016 s step give 102 − 100 = 2.
        return Math.max((int) (seconds * rate) - (int) ((seconds - StageManager.getDeltaTime()) * rate), 0);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // The batch color is restored so later actors are not tinted.
        Color saved = batch.getColor();
        batch.setColor(getColor());
        drawBeam(batch);
        batch.setColor(saved);
    }

    public void setPierce(boolean yes) {
        pierce = yes;
    }

    @Override
    public boolean destroy() {
        // The null checks make repeated destroy calls release each effect only once.
        SoundManager.stopSound("laser.ogg");
        if (hitEffect != null) {
            hitEffect.release();
            hitEffect = null;
        }
        if (fireEffect != null) {
            fireEffect.release();
            fireEffect = null;
        }
        return super.destroy();
    }

    // copies the source laser region into 3 flipped slice regions
    public final void setRegions(TextureAtlas.AtlasRegion src) {
        for (int i = 0; i < regions.length; i = i + 1) {
            // Copies keep the per-frame height and Y changes off the atlas region. Each copy is
            // flipped vertically.
            regions[i] = new TextureAtlas.AtlasRegion(src);
            regions[i].flip(false, true);
        }
    }

    @Override
    public void create(BulletData data) {
        // no-op (display handled by configure())
    }

    @Override
    public void applyShot(WeaponShot shot) {
        // Starts at full length before the first seekTarget. A reused beam also restarts elapsed
        // here, so damage timing begins again.
        beamLength = StageManager.getStageHeight();
        super.applyShot(shot);
        setPierce(shot.getPattern().isCanThrough());
        this.shot = shot;
        elapsed = 0.0F;
        configure();
        applyScale();
    }

    @Override
    public void addAttackActions() {
        // no-op
    }

    @Override
    public boolean collidesWith(PooledActor other) {
        // Grouped actors are never hit.
        if (other.isGrouped()) {
            return false;
        }
        boolean hit = false;
        for (int[] h : hitBoxes) {
            // Boxes with zero or negative size are skipped on both sides.
            if (h[2] <= 0 || h[3] <= 0) {
                continue;
            }
            // Vertices go into shared static buffers, so they are filled just before the overlap
            // test.
            GeomUtil.rectToVertices(this, h, PooledActor.cornerBufferA);
            for (int[] o : other.getHitBoxes()) {
                if (o[2] <= 0 || o[3] <= 0) {
                    continue;
                }
                GeomUtil.rectToVertices(other, o, PooledActor.cornerBufferB);
                if (overlapsShape(h, other, o)) {
                    if (pierce) {
                        // pierce: damage this enemy directly and stop
                        other.takeDamage(computeFrameDamage(other));
                        ((PlaneActor) other).hitWithEffect();
                        return true;
                    }
                    // Without pierce, every overlap is offered and only the nearest one is kept.
                    considerTarget(other, measureHit(other, o));
                    hit = true;
                }
            }
        }
        return hit;
    }

    // stores the nearest hit enemy and its beam-length distance
    public void considerTarget(PooledActor other, float dist) {
        // The first hit is always taken. Later hits replace it only when closer; distances 300
        // then 120 keep 120.
        if (target == null || dist < beamLength) {
            target = other;
            beamLength = dist;
        }
    }

    // distance along the beam at which the beam meets `other`
    public final float measureHit(PooledActor other, int[] box) {
        // When the muzzle point lies inside the box, the distance is the minimum of 1.
        if (other.hitTest(getX(), getY(), box)) {
            return 1.0F;
        }
        float[] centerCorners = other.transformBoxPoint(box[2] / 2, box[3] / 2, box);
        float dx = centerCorners[0] - getX();
        float dy = centerCorners[1] - getY();
        float dist = (float) Math.sqrt(dx * dx + dy * dy);
        // angle between beam and other-center direction, in degrees
        float angle = (float) Math.acos(dx / dist) * 57.29578F;
        if (dy > 0.0F) {
            angle = 360.0F - angle;
        }
        // Projects the center distance onto the beam and clamps it to 1–10000. Example: rotation 0
        // with a target 200 px straight below gives angle 90, sin 1 and a length of 200.
        return Math.min(Math.max(dist * MathUtils.sinDeg(angle + getRotation()), 1.0F), 10000.0F);
    }
}
