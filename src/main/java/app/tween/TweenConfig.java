/*
 * Holds final transition settings for a screen switch, built through the create factories, plus
 * one shared default that setDefaults replaces.
 */
package app.tween;

import com.badlogic.gdx.math.Interpolation;

/**
 * How a screen switch is shown: type 0 fades the new screen in, type 2 slides it in from amount
 * pixels to the right. setDefaults sets the one used by a switch that names none.
 */
public class TweenConfig {
	/**
	 * Starts as a 0.2 second type 0 fade with amount 0 and linear interpolation, the values
	 * create(duration, type) fills in.
	 */
	public static TweenConfig defaults = create(0.2f, 0);

	public final float duration;
	public final int type;
	public final int amount;
	public final Interpolation interpolation;

	public TweenConfig(float duration, int type, int amount, Interpolation interpolation) {
		this.duration = duration;
		this.type = type;
		this.amount = amount;
		this.interpolation = interpolation;
	}

	public static TweenConfig create(float duration, int type, int amount, Interpolation interpolation) {
		return new TweenConfig(duration, type, amount, interpolation);
	}

	/**
	 * Fills amount with 0 and interpolation with Interpolation.linear, so a fade needs only its
	 * length and type.
	 */
	public static TweenConfig create(float duration, int type) {
		return new TweenConfig(duration, type, 0, Interpolation.linear);
	}

	public static void setDefaults(float duration, int type, int amount, Interpolation interpolation) {
		// Replaces the shared object instead of changing it, so a TweenConfig already read from
		// defaults keeps its old values.
		defaults = create(duration, type, amount, interpolation);
	}
}
