/*
 * Turns elapsed time into a position in a slot table built from FrameData delays, where each frame
 * fills as many slots as its delay. The constructor builds the table, and advance maps time to a
 * slot by the libGDX Animation play mode and returns that slot's entry. isFinished and
 * hasFrameChanged then inspect currentFrame and lastFrame.
 */
package animation;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.ShortArray;

/**
 * 帧播放控制器
 */
public class FrameTracker {

	public float frameDuration;

	public float totalDuration;

	public float elapsed;

	public byte playMode = 0;

	public short currentFrame;

	public short lastFrame = -1;

	public short[] frameMap;

	/**
	 * 下次调用 wrapIndex 时是否前进一格
	 */
	public boolean pendingLoop = false;

	/**
	 * Works on 1-based values. While pendingLoop is set, it clears the flag and steps once,
	 * wrapping past the end to 1 for LOOP or holding at len for REVERSED, e.g. len 4 and next 4
	 * under LOOP give 1.
	 */
	public int wrapIndex(int next) {
		if (!pendingLoop) {
			return next;
		}
		pendingLoop = false;
		next++;
		int len = frameMap.length;
		if (next <= len) {
			return next;
		}
		switch (playMode) {
			case Animation.REVERSED:
				return len;
			case Animation.LOOP:
				return 1;
		}
		return next;
	}

	public static int frameAtSlot(AnimationManager.FrameData[] frames, int slot) {
		int slotCounter = 0;
		// Returns the 0-based frame owning the slot, or -1 past the end; here a frame with delay 0
		// fills no slot.
		for (int f = 0; f < frames.length; f++) {
			int delay = frames[f].delay;
			for (int d = 0; d < Math.abs(delay); d++) {
				if (slotCounter++ == slot) {
					return f;
				}
			}
		}
		return -1;
	}

	public boolean hasFrameChanged() {
		// Updates lastFrame, so calling it before isFinished makes the LOOP_PINGPONG check there
		// false.
		if (lastFrame != currentFrame) {
			lastFrame = currentFrame;
			return true;
		} else {
			return false;
		}
	}

	public static short[] buildFrameMap(AnimationManager.FrameData[] frames) {
		ShortArray array = new ShortArray();
		for (int f = 0; f < frames.length; f++) {
			int delay = frames[f].delay;
			// 每帧至少写入一次
			int d = 0;
			do {
				// Entries are 1-based frame numbers, negated for a delay of zero or less, e.g.
				// delays 2, 0, 1 give 1, 1, -2, 3.
				array.add(delay <= 0 ? -(f + 1) : (f + 1));
			} while (++d < Math.abs(delay));
		}
		return array.toArray();
	}

	public FrameTracker(float frameDuration, AnimationManager.FrameData[] frames, byte playMode) {
		super();
		this.frameDuration = frameDuration;
		this.playMode = playMode;
		this.frameMap = buildFrameMap(frames);
		// The total covers every slot, e.g. 4 slots of 0.1 give 0.4.
		this.totalDuration = frameDuration * frameMap.length;
	}

	/**
	 * 设置当前帧
	 */
	public short advance(float delta) {
		short len = (short)frameMap.length, frame = 1;
		// The slot comes from the time before this delta is added, e.g. frameDuration 0.1 and
		// elapsed 0.25 give slot 2.
		currentFrame = (short)(elapsed / frameDuration);
		elapsed += delta;
		if (len == 1 || currentFrame < 0) {
			return frame;
		}
		switch (playMode) {
		case Animation.LOOP_PINGPONG:
			// Ping-pong with period 2*len-2, e.g. len 4 gives 0,1,2,3,2,1. The len == 1 check above
			// excludes len 1, which would make the modulo 0.
			currentFrame = (short)(currentFrame % (len * 2 - 2));
			if (currentFrame >= len) {
				currentFrame = (short)(len - 2 - (currentFrame - len));
			}
			break;
		case Animation.LOOP_REVERSED:
			currentFrame = (short)(currentFrame % len);
			// Counts back from the last slot, e.g. len 4 and slot 5 give 1, then 2.
			currentFrame = (short)(len - currentFrame - 1);
			break;
		case Animation.LOOP:
			currentFrame = (short)(currentFrame % len);
			break;
		case Animation.LOOP_RANDOM:
			currentFrame = (short)MathUtils.random(len - 1);
			break;
		case Animation.NORMAL:
			currentFrame = (short)Math.min(len - 1, currentFrame);
			break;
		case Animation.REVERSED:
			// Once time runs past the table, this holds at slot 0.
			currentFrame = (short)Math.max(len - currentFrame - 1, 0);
			break;
		default:
			currentFrame = (short)Math.min(len - 1, currentFrame);
			break;
		}

		frame = frameMap[currentFrame];
		return frame;
	}

	public boolean isFinished() {
		switch (playMode) {
		case Animation.LOOP_PINGPONG:
			return currentFrame == 1 && lastFrame > currentFrame;
		case Animation.LOOP_REVERSED:
			return currentFrame == 0;
		case Animation.LOOP:
			return frameMap.length - 1 == currentFrame;
		case Animation.LOOP_RANDOM:
			return false;
		case Animation.NORMAL:
			return frameMap.length - 1 == currentFrame;
		case Animation.REVERSED:
			return currentFrame == 0;
		}
		return frameMap.length - 1 == currentFrame;
	}
}
