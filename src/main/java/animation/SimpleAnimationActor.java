/*
 * Plays a frame-based animation described by AnimationManager data as a scene2d actor, drawing
 * each frame's elements from texture atlas regions. changeAnimation turns every frame's element
 * list into a FrameNode tree: nested sub-animation elements become child nodes, and plain elements
 * resolve to atlas regions. act advances a FrameTracker and fires per-frame scripts, and draw
 * composes each node with the actor's own transform through combine before drawing it through a
 * flipped copy of its region. The static scratchEntry, resultEntry and tempRegion are shared by
 * every instance and overwritten on each use, so each result must be consumed before the next call
 * produces another.
 */
package animation;

import android.util.Log;

import animation.AnimationManager.ActorListener;
import animation.AnimationManager.AnimationData;
import animation.AnimationManager.ElementData;
import animation.AnimationManager.FrameData;
import animation.AnimationManager.PathResolver;
import animation.AnimationManager.ScriptListener;
import app.flow.Assets;
import app.flow.ShapeDrawer;
import app.flow.StageManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;

/**
 * Poolable, so reset returns the playback and transform fields to their starting values before
 * reuse.
 */
public class SimpleAnimationActor extends Actor implements Pool.Poolable {

    /**翻转模式：1 水平翻转，2 垂直翻转，3 两者*/
    public byte flipMode;

    /**当前动画的播放追踪器*/
    public FrameTracker player;

    /**引用AnimationManager中的元素*/
    public FrameData[] events;

    /**引用AnimationManager中的元素*/
    public FrameNode[][] frames;

    /**
     * Handed to the FrameTracker when an animation is loaded; changing it later has no effect
     * until the next changeAnimation.
     */
    public byte playMode = Animation.LOOP;
    /**当前帧序号，真实值*/
    public short rawFrame = 1;
    /**当前帧序号，规整值*/
    public short frameIndex = 0;
    /**
     * Maps a leaf element's resDir to the atlas name to load, given this actor's animationName;
     * null keeps resDir as is.
     */
    public PathResolver pathResolver;
    public String animationName;
    /**
     * Static and reused by every draw of every actor; reset on any instance clears it for all.
     */
    public static AtlasRegion tempRegion;
    public ActorListener listener;
    /**
     * When true, child entries are combined with their parent while the nodes are built and
     * drawNodes skips that step; when false, the parent combine happens at draw time.
     */
    public boolean copyEntries = false;
    public static boolean debugDraw = false;
    /**时间差，用来推进动画，注意不是每一个动画都用时间差，默认使用时间差*/
    public boolean useDelta = true;
    /**
     * Filled while frame nodes are built and cleared right after, so it only saves repeated
     * Assets.getAtlas calls within one changeAnimation.
     */
    public static final ObjectMap atlasCache = new ObjectMap();// 新建一个Map，存储图集名字到实例的映射

    /**
     * Output of combine, overwritten on every call.
     */
    public static final ElementData resultEntry = new ElementData(null);
    /**
     * Holds the actor's own transform as returned by getCurrentEntry.
     */
    public static final ElementData scratchEntry = new ElementData(null);

    public SimpleAnimationActor() {
        super();
    }

    /**
     * Field initializers have already run, so this loads with LOOP mode, no resolver, no listener,
     * copyEntries false and an empty suffix.
     */
    public SimpleAnimationActor(String animName, String animFrom) {
        super();

        changeAnimation(animName, animFrom, this.playMode, this.pathResolver, this.listener, this.copyEntries, "");
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // player stays null until a changeAnimation succeeds, and is nulled again if one throws.
        if (this.player == null) return;

        // 播放结束时通知监听器
        if (this.listener != null && this.player.isFinished())
            this.listener.onAnimationFinished(this);

        // 推进动画，需要区分时间差或者帧差
        if (this.useDelta)
            this.rawFrame = this.player.advance(delta);
        else
            this.rawFrame = this.player.advance(this.rawFrame);

        this.frameIndex = (short) (Math.abs(this.rawFrame) - 1);

        // Scripts fire only when the tracker reports a new frame, and they use the index just
        // computed.
        if (player.hasFrameChanged()) {
            this.fireFrameEvents(this.frameIndex);
        }
    }

    public String getAnimationName() {
        return this.animationName;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {

        if (this.player == null) return;

        Color color = this.getColor();
        // The actor color is multiplied by the parent's alpha; node tints later scale only this
        // alpha.
        batch.setColor(color.r, color.g, color.b, parentAlpha * color.a);

        // A negative rawFrame hides the frame, but the debug rectangle below is still drawn.
        if (this.rawFrame >= 0) {
            drawNodes(batch, this.frames[this.frameIndex]);
        }

        // 调试模式，绘制矩形
        if (debugDraw) {
            final float x1 = this.getX() - this.getOriginX() * this.getScaleX();
            final float y1 = this.getY() - this.getOriginY() * this.getScaleY();
            final float w = this.getWidth() * this.getScaleX();
            final float h = this.getHeight() * this.getScaleY();

            final float ox = this.getOriginX() * this.getScaleX();
            final float oy = this.getOriginY() * this.getScaleY();

            // A single-axis flip mirrors the rectangle, so its rotation is reversed; with both
            // axes flipped the angle is kept.
            final float r = (this.flipMode == 1 || this.flipMode == 2) ? 360.0f - this.getRotation() : this.getRotation();

            ShapeDrawer.drawRotatedRect(batch, Color.GREEN, x1, y1, w, h, ox, oy, r, false);
        }
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // drawEntry places images at position minus origin, so the test point is shifted by the
        // origin to match what is drawn.
        return super.hit(x + this.getOriginX(), y + this.getOriginY(), touchable);
    }

    @Override
    public void reset() {
        this.playMode = Animation.LOOP;
        this.flipMode = 0;

        this.rawFrame = 1;
        this.frameIndex = 0;
        this.useDelta = true;

        this.player = null;
        this.listener = null;
        this.pathResolver = null;
        // tempRegion is static, so this affects every actor; the next prepareRegion allocates a
        // fresh one.
        this.tempRegion = null;
        this.events = null;
        this.animationName = null;

        this.setColor(Color.WHITE);
        this.setBounds(0.0f, 0.0f, 0.0f, 0.0f);
        this.setName(null);
    }

    public static ObjectMap getAtlasCache() {
        return atlasCache;
    }

    public final void drawNodes(SpriteBatch batch, final FrameNode[] nodes) {

        // A null frame draws nothing.
        for (int i = 0; nodes != null && i < nodes.length; i++) {

            // 没有子节点
            if (!nodes[i].hasChildren()) {
                final ElementData input = nodes[i].entry;
                // getCurrentEntry and combine return shared static objects, so the joined entry
                // must be drawn before the next iteration overwrites it.
                final ElementData current = this.getCurrentEntry();
                final ElementData joined = this.combine(current, input);
                this.drawEntry(batch, joined, nodes[i].region);

                // 有子节点
            } else {

                // -1 (0xffffffff) means no tint; otherwise only the alpha byte is used, e.g.
                // 0x80ffffff scales the current alpha by 128/255, about 0.5.
                int color = nodes[i].entry.argb;
                boolean tint = color != -1;
                // A copy, since the children's draws reuse the batch's color object. Only a tint
                // reads or restores it, so an untinted node allocates nothing.
                Color actorColor = tint ? batch.getColor().cpy() : null;

                if (tint) {
                    float a = ((color & 0xff000000) >>> 24) / 255f * actorColor.a;
                    batch.setColor(actorColor.r, actorColor.g, actorColor.b, a);
                }

                // 子节点依次渲染
                FrameNode[] sub = nodes[i].children;

                for (int j = 0; j < sub.length; j++) {
                    ElementData copy = sub[j].entry;

                    // merge entry with parents stand for combined entry
                    if (!this.copyEntries) {
                        // The result is resultEntry itself, which the next combine then takes as
                        // its entryProp.
                        copy = this.combine(nodes[i].entry, copy);
                    }

                    copy = this.combine(this.getCurrentEntry(), copy);
                    this.drawEntry(batch, copy, sub[j].region);
                }

                if (tint) {
                    // Restores the color copied before the children were drawn.
                    batch.setColor(actorColor);
                }
            }
        }
    }

    /**
     * Fills the shared scratchEntry with the actor's transform and flip mode; argb 0xffffffff
     * marks it as untinted.
     */
    public final ElementData getCurrentEntry() {
        scratchEntry.posX = this.getX();
        scratchEntry.posY = this.getY();
        scratchEntry.width = this.getWidth();
        scratchEntry.height = this.getHeight();
        scratchEntry.originX = this.getOriginX();
        scratchEntry.originY = this.getOriginY();
        scratchEntry.rotation = this.getRotation();
        scratchEntry.scaleX = this.getScaleX();
        scratchEntry.scaleY = this.getScaleY();
        scratchEntry.transMode = this.flipMode;
        scratchEntry.argb = 0xffffffff;
        return scratchEntry;
    }

    public final void drawEntry(SpriteBatch batch, ElementData entry, AtlasRegion image) {

        // combine already added the actor position, so subtracting the origin makes the actor's
        // position its origin point.
        final float px = entry.posX - this.getOriginX();
        final float py = entry.posY - this.getOriginY();

        final float originX = entry.originX;
        final float originY = entry.originY;

        final float scaleX = entry.scaleX;
        final float scaleY = entry.scaleY;

        float rotation = entry.rotation;
        final float width = entry.width;
        final float height = entry.height;
        final int color = entry.argb;

        Color actorColor = batch.getColor();
        // Only the alpha byte of a non-white argb is applied, multiplied into the current batch
        // alpha.
        boolean tint = color != 0xffffffff;

        if (tint) {
            float a = ((color & 0xff000000) >>> 24) / 255f * actorColor.a;
            batch.setColor(actorColor.r, actorColor.g, actorColor.b, a);
        }

        AtlasRegion target = this.prepareRegion(image, entry.transMode);

        // The plain draw uses the region's own size, not the entry's width and height, and is
        // taken only when nothing needs scaling, rotation or a rotated region.
        if (scaleX != 1.0f || scaleY != 1.0f || rotation != 0.0f || target.rotate) {
            // A negative scale product mirrors the image, so the angle is reversed: rotation 30
            // with scaleX -1 draws at 330.
            if ((scaleX * scaleY) < 0)
                rotation = 360.0f - rotation;

            // Regions packed rotated in the atlas need the overload that takes the clockwise flag.
            if (target.rotate)
                batch.draw(target, px, py, originX, originY, width, height, scaleX, scaleY, rotation, false);
            else
                batch.draw(target, px, py, originX, originY, width, height, scaleX, scaleY, rotation);

        } else {
            batch.draw(target, px, py);
        }

        if (tint)
            batch.setColor(actorColor);
    }

    /**
     * Places entryProp in actorProp's space: the child's rotation center is taken relative to the
     * parent origin, scaled and rotated by the parent, then mirrored by the parent's flip mode.
     * Example: parent origin (10,10), child pos (4,6), child origin (2,2) gives trx -4, try_ -2
     * and x = y = 8; with no rotation the result is (4,6), and with a parent rotation of 90 it is
     * (10,4) with r increased by 90.
     */
    public final ElementData combine(ElementData actorProp, ElementData entryProp) {

        final float ox = actorProp.originX;
        final float oy = actorProp.originY;

        final float wx = entryProp.posX;
        final float wy = entryProp.posY;

        final float wr = entryProp.rotation;

        float wsx = entryProp.scaleX;
        float wsy = entryProp.scaleY;

        // rotation center,prepare to transform
        float trx = wx - ox + entryProp.originX;
        float try_ = wy - oy + entryProp.originY;

        float x = wx - trx;
        float y = wy - try_;

        float r = wr;

        float ssx = actorProp.scaleX;
        float ssy = actorProp.scaleY;
        // Only offsets and child scales are scaled; width and height keep the entry's values.
        if (ssx != 1.0f || ssy != 1.0f) {

            // in current entry coords system,we apply parent scale to make children offsets fit with scale

            trx *= ssx;
            try_ *= ssy;

            wsx *= ssx;
            wsy *= ssy;
        }

        float ssr = actorProp.rotation;
        if (ssr != 0.0f) {

            final float cos = MathUtils.cosDeg(ssr);
            final float sin = MathUtils.sinDeg(ssr);

            float dx = trx * cos - try_ * sin;
            float dy = try_ * cos + trx * sin;

            x += dx;
            y += dy;

            r += ssr;
        } else {
            x += trx;
            y += try_;
        }

        float originX = entryProp.originX;
        float originY = entryProp.originY;

        float parentWidth = actorProp.width;
        float parentHeight = actorProp.height;
        resultEntry.width = entryProp.width;
        resultEntry.height = entryProp.height;
        // entryProp may be resultEntry itself, so keep its mode before overwriting
        final byte entryMode = entryProp.transMode;
        // Flip modes combine by XOR, so a child already flipped horizontally inside a horizontally
        // flipped parent ends up unflipped.
        resultEntry.transMode = (byte) (actorProp.transMode ^ entryMode);
        // entryMode ^ result equals the parent's mode, so the mirroring follows the parent: with
        // case 1, parentWidth 100, x 10 and width 20, x becomes 70.
        switch (entryMode ^ resultEntry.transMode) {
        case 0:
            break;
        case 1:
            x = parentWidth - x - entryProp.width;
            originX = entryProp.width - originX;
            r = 360.0f - r;
            break;
        case 2:
            y = parentHeight - y - entryProp.height;
            originY = entryProp.height - originY;
            r = 360.0f - r;
            break;
        // Mirroring on both axes leaves the angle unchanged.
        case 3: {
            x = parentWidth - x - entryProp.width;
            originX = entryProp.width - originX;
            y = parentHeight - y - entryProp.height;
            originY = entryProp.height - originY;
        }
            break;
        }

        resultEntry.resDir = entryProp.resDir;
        resultEntry.resName = entryProp.resName;
        resultEntry.resType = entryProp.resType;
        resultEntry.scaleX = wsx;
        resultEntry.scaleY = wsy;

        resultEntry.originX = originX;
        resultEntry.originY = originY;
        // The parent position is added only after mirroring, so mirroring works in the parent's
        // local space.
        resultEntry.posX = x + actorProp.posX;
        resultEntry.posY = y + actorProp.posY;
        resultEntry.rotation = r;
        resultEntry.argb = entryProp.argb;
        return resultEntry;
    }

    /**
     * Flips are applied to the shared copy, never to the atlas region itself; copyRegion resets
     * the texture coordinates from the source, so earlier flips do not accumulate. Modes outside 0
     * to 3 draw unflipped.
     */
    public final AtlasRegion prepareRegion(AtlasRegion region, int transMode) {

        if (tempRegion == null) {
            tempRegion = new AtlasRegion(region);
        } else {
            this.copyRegion(region);
        }

        switch (transMode) {
        case 0:
            break;
        case 1:
            tempRegion.flip(true, false);
            break;
        case 2:
            tempRegion.flip(false, true);
            break;
        case 3:
            tempRegion.flip(true, true);
            break;
        }

        return tempRegion;
    }

    public final void fireFrameEvents(int index) {
        final ScriptListener listener = AnimationManager.getEventListener();
        // Per-frame scripts go to the event listener, while animation-level scripts in fireEvents
        // go to the action listener.
        if (listener != null && index >= 0 && (this.events[index].scripts != null && this.events[index].scripts.length != 0)) {
            listener.onEvent(this, this.events[index].scripts);
        }
    }

    public final void fireEvents(String[][] scripts) {
        final ScriptListener listener = AnimationManager.getActionListener();
        if (listener != null && scripts != null && scripts.length != 0) {
            listener.onEvent(this, scripts);
        }
    }

    // copy src相关的参数给当前的
    public final void copyRegion(AtlasRegion src) {
        this.tempRegion.setRegion(src);
        this.tempRegion.index = src.index;
        this.tempRegion.name = src.name;
        this.tempRegion.offsetX = src.offsetX;
        this.tempRegion.offsetY = src.offsetY;
        this.tempRegion.packedWidth = src.packedWidth;
        this.tempRegion.packedHeight = src.packedHeight;
        this.tempRegion.originalWidth = src.originalWidth;
        this.tempRegion.originalHeight = src.originalHeight;
        this.tempRegion.rotate = src.rotate;
        // The splits array is shared with src, not copied.
        this.tempRegion.splits = src.splits;
    }

    public void setAnimation(String animFrom) {
        // Reloads the current animation name from another source, keeping mode, resolver, listener
        // and copyEntries.
        this.changeAnimation(this.animationName, animFrom, this.playMode, this.pathResolver, this.listener, this.copyEntries, "");
    }

    public void setAnimationWithMode(String animFrom, byte playMode) {
        this.changeAnimation(this.animationName, animFrom, playMode, this.pathResolver, this.listener, this.copyEntries, "");
    }

    public void setAnimationFrom(String animName, String animFrom) {
        this.changeAnimation(animName, animFrom, this.playMode, this.pathResolver, this.listener, this.copyEntries, "");
    }

    public void setAnimationWithSuffix(String animName, String animFrom, String suffix) {
        this.changeAnimation(animName, animFrom, this.playMode, this.pathResolver, this.listener, this.copyEntries, suffix);
    }

    public void setAnimationWithSuffixMode(String animName, String animFrom, String suffix, byte playMode) {
        this.changeAnimation(animName, animFrom, playMode, this.pathResolver, this.listener, this.copyEntries, suffix);
    }

    public void changeAnimation(String animName, String animFrom, byte playMode, PathResolver pathResolver, ActorListener listener, boolean copyEntries, String suffix) {
        try {

            FrameData[] frames = null;
            AnimationData data = AnimationManager.getData(animName, animFrom);

            // Set before nodes are built because FrameNode reads it, and set even when the lookup
            // fails.
            this.copyEntries = copyEntries;

            if (data != null) {
                this.playMode = playMode;
                this.listener = listener;
                this.animationName = animName;
                this.pathResolver = pathResolver;
                final ElementData[][] elements = data.elements;

                this.frames = new FrameNode[elements.length][];
                for (int index = 0; index < elements.length; index++) {
                    this.frames[index] = new FrameNode[elements[index].length];
                    for (int findex = 0; findex < elements[index].length; findex++) {
                        ElementData entry = elements[index][findex];
                        // Top-level nodes reference the manager's entries directly instead of
                        // copying them.
                        this.frames[index][findex] = new FrameNode(entry, false, suffix);
                    }
                }

                frames = data.frames;
                this.events = frames;

                atlasCache.clear();

                this.player = new FrameTracker(StageManager.getFrameTime(), frames, this.playMode);
                // Gives the first rawFrame before the actor has ever acted.
                this.rawFrame = this.player.advance(0.0f);

                this.setOrigin(data.originX, data.originY);
                this.setSize(data.width, data.height);
                this.setName(data.name);

                // Animation-level scripts run after size, origin and name are set, so a listener
                // sees the new values.
                this.fireEvents(data.script);

                this.frameIndex = (short) (Math.abs(this.rawFrame) - 1);
            } else {
                // On a failed lookup the player and frames are left alone, so the previous
                // animation keeps playing.
                String[] animations = AnimationManager.getAnimationNames();

                System.err.println("can't find animation [" + animName + " " + animFrom + "]\r\n begin");
                for (int i = 0, len = animations.length; i < len; i++) {
                    System.err.println(" __________ " + animations[i]);
                }
                System.err.println(" __________ end");
            }
        } catch (Exception e) {
            Log.e("GSimpleAnimation.changeAnimation**********", e.toString());
            // A half-built change is neither drawn nor played.
            this.player = null;
        }
    }

    public void toggleFlip(boolean flipX, boolean flipY) {
        // XOR makes each call a toggle: flipX on mode 2 gives 3, and a second call returns to 2.
        if (flipX)
            this.flipMode = (byte) (this.flipMode ^ 1);
        if (flipY)
            this.flipMode = (byte) (this.flipMode ^ 2);
    }

    public void setListener(ActorListener listener) {
        this.listener = listener;
    }

    /**
     * One element of a frame: either a leaf holding an atlas region, or a nested sub-animation
     * whose frame's elements become children.
     */
    private class FrameNode {

        public ElementData entry;
        public AtlasRegion region;
        public FrameNode[] children;

        public FrameNode(ElementData entry, boolean copyEntry, CharSequence suffix) {

            if (copyEntry) {
                this.entry = new ElementData(entry);
            } else {
                this.entry = entry;
            }

            // 准备一个节点
            if (entry.resType != 0) {
                // A non-zero resType marks a nested animation; its element list is chosen by
                // entry.curFrame through frameAtSlot.
                AnimationData subData = AnimationManager.getData(AnimationManager.makeKey(entry.resDir, entry.resName));
                int ix = FrameTracker.frameAtSlot(subData.frames, entry.curFrame);

                ElementData[] subEntries = subData.elements[ix];
                FrameNode[] childNodes = new FrameNode[subEntries.length];
                for (int i = 0; i < subEntries.length; i++) {
                    ElementData temp = subEntries[i];

                    if (SimpleAnimationActor.this.copyEntries)
                        temp = combineOf(SimpleAnimationActor.this, entry, temp);

                    // With copyEntries set, temp is the shared resultEntry, so passing copyEntries
                    // makes the node keep its own copy of it.
                    childNodes[i] = new FrameNode(temp, SimpleAnimationActor.this.copyEntries, suffix);
                }
                this.children = childNodes;

            } else {
                String subAnimName = entry.resDir;
                String subFrameName = entry.resName;
                if (pathResolverOf(SimpleAnimationActor.this) != null) {
                    // The resolver receives this actor's animationName together with the element's
                    // resDir.
                    subAnimName = pathResolverOf(SimpleAnimationActor.this).resolvePath(nameOf(SimpleAnimationActor.this), subAnimName);
                }

                TextureAtlas subAtlas = (TextureAtlas) getAtlasCache().get(subAnimName);
                if (subAtlas == null) {
                    // The atlas file is the resolved name plus ".pack"; the name is also recorded
                    // once in this animation's pack list.
                    subAtlas = Assets.getAtlas(subAnimName + ".pack");

                    getAtlasCache().put(subAnimName, subAtlas);

                    Array packs = AnimationManager.getPackNames(nameOf(SimpleAnimationActor.this));

                    // save pack reference

                    if (!packs.contains(subAnimName, false)) {
                        packs.add(subAnimName);
                    }
                }

                // A suffixed region name is tried first, falling back to the plain name, e.g.
                // "frame" with suffix "_b" tries "frame_b", then "frame".
                this.region = subAtlas.findRegion(subFrameName + suffix);
                if (this.region == null)
                    this.region = subAtlas.findRegion(subFrameName);
            }
        }

        public boolean hasChildren() {
            return this.children != null;
        }
    }

    /**
     * Static accessors used by FrameNode to reach the owning actor's fields and combine.
     */
    public static PathResolver pathResolverOf(SimpleAnimationActor simpleAnimationActor) {
        return simpleAnimationActor.pathResolver;
    }

    public static String nameOf(SimpleAnimationActor simpleAnimationActor) {
        return simpleAnimationActor.animationName;
    }

    public static ElementData combineOf(SimpleAnimationActor simpleAnimationActor, ElementData actorProp, ElementData entryProp) {
        return simpleAnimationActor.combine(actorProp, entryProp);
    }
}
