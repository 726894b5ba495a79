/*
 * Turns one script command into a scene2d Action. parseAction takes the command name from
 * tokens[0], splits tokens[1] on commas into the static currentArgs, and then the get*Arg helpers
 * read typed values from it by index. Standard commands map to the Actions factory methods.
 * Game-specific commands wrap an ActionUpdater in DelegateAction.create, or wrap a Runnable in
 * Actions.run. Because currentArgs is one static array, the helpers only make sense within a
 * parseAction call, and two parses running at once would overwrite each other's arguments.
 */
package app.script.actions;

import app.animation.action.CircularMoveByAction;
import app.animation.action.CircularMoveToAction;
import app.animation.action.DelegateAction;
import app.animation.action.SetOriginAction;
import app.animation.action.DestroyActorAction;
import app.flow.Assets;
import app.flow.StringUtils;
import app.game2.GeomUtil;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ActionParser {
    /**
     * Arguments of the command being parsed. Set at the start of parseAction and read by every
     * get*Arg helper.
     */
    public static String[] currentArgs;
    public static Interpolation[] interpolations;

    static {
        // Slot 0 is left null, so code 0 behaves like a negative code in getInterpolationArg.
        // Codes 1 to 35 pick a curve, and code 36 or more throws ArrayIndexOutOfBoundsException.
        Interpolation[] interps = new Interpolation[36];
        interps[1] = Interpolation.linear;
        interps[2] = Interpolation.fade;
        interps[3] = Interpolation.pow2;
        interps[4] = Interpolation.pow2In;
        interps[5] = Interpolation.pow2Out;
        interps[6] = Interpolation.pow3;
        interps[7] = Interpolation.pow3In;
        interps[8] = Interpolation.pow3Out;
        interps[9] = Interpolation.pow4;
        interps[10] = Interpolation.pow4In;
        interps[11] = Interpolation.pow4Out;
        interps[12] = Interpolation.pow5;
        interps[13] = Interpolation.pow5In;
        interps[14] = Interpolation.pow5Out;
        interps[15] = Interpolation.sine;
        interps[16] = Interpolation.sineIn;
        interps[17] = Interpolation.sineOut;
        interps[18] = Interpolation.exp10;
        interps[19] = Interpolation.exp10In;
        interps[20] = Interpolation.exp10Out;
        interps[21] = Interpolation.exp5;
        interps[22] = Interpolation.exp5In;
        interps[23] = Interpolation.exp5Out;
        interps[24] = Interpolation.circle;
        interps[25] = Interpolation.circleIn;
        interps[26] = Interpolation.circleOut;
        interps[27] = Interpolation.elastic;
        interps[28] = Interpolation.elasticIn;
        interps[29] = Interpolation.elasticOut;
        interps[30] = Interpolation.swing;
        interps[31] = Interpolation.swingIn;
        interps[32] = Interpolation.swingOut;
        interps[33] = Interpolation.bounce;
        interps[34] = Interpolation.bounceIn;
        interps[35] = Interpolation.bounceOut;
        interpolations = interps;
    }

    /**
     * The updater spawns the named effect at the actor's position plus the given offset.
     */
    public static Action effectAtOffset(String effectName, int offsetX, int offsetY, boolean loop) {
        return DelegateAction.create(new AddEffectAtOffsetAction(effectName, offsetX, offsetY, loop));
    }

    /**
     * "0" gives true and "1" gives false. Any other text goes through Boolean.parseBoolean, so
     * "TRUE" gives true, while "yes" or "2" give false.
     */
    public static boolean getBoolArg(int index) {
        if (currentArgs[index].equals("0")) {
            return true;
        }
        if (currentArgs[index].equals("1")) {
            return false;
        }
        return Boolean.parseBoolean(currentArgs[index]);
    }

    /**
     * The number only chooses between two colours. A negative value such as "-1" gives WHITE, zero
     * or more gives RED, and non-numeric text throws NumberFormatException.
     */
    public static Color getColorArg(int index) {
        if (Integer.parseInt(currentArgs[index]) < 0) {
            return Color.WHITE;
        }
        return Color.RED;
    }

    public static float getFloatArg(int index) {
        return Float.parseFloat(currentArgs[index]);
    }

    /**
     * Throws NumberFormatException for text such as "1.5", and ArrayIndexOutOfBoundsException when
     * the command has fewer arguments than the index needs.
     */
    public static int getIntArg(int index) {
        return Integer.parseInt(currentArgs[index]);
    }

    /**
     * A negative code returns null, and so does code 0 through the empty slot. Code 5, for
     * example, gives pow2Out.
     */
    public static Interpolation getInterpolationArg(int index) {
        int code = Integer.parseInt(currentArgs[index]);
        if (code < 0) {
            return null;
        }
        return interpolations[code];
    }

    public static String getStringArg(int index) {
        return currentArgs[index];
    }

    /**
     * Code 0 gives enabled, 1 disabled and 2 childrenOnly. A negative code also gives disabled,
     * and 3 or more throws ArrayIndexOutOfBoundsException.
     */
    public static Touchable getTouchableArg(int index) {
        Touchable[] values = {Touchable.enabled, Touchable.disabled, Touchable.childrenOnly};
        int code = Integer.parseInt(currentArgs[index]);
        if (code < 0) {
            return Touchable.disabled;
        }
        return values[code];
    }

    public static Action teachAction(int index) {
        return DelegateAction.create(new ShowTutorialAction(index));
    }

    /**
     * The second parameter is not passed on. Only the name and values reach
     * SetComponentEffectAction.
     */
    public static Action fireEffectAction(String name, int unused, int[] values) {
        return DelegateAction.create(new SetComponentEffectAction(name, values));
    }

    public static Action labelAction(String text, int offsetX, int offsetY) {
        return DelegateAction.create(new SetLabelAction(text, offsetX, offsetY));
    }

    public static Action bossAIAction(String name) {
        return DelegateAction.create(new BossPlayAction(name));
    }

    public static Action pendingTextAction(String text) {
        return DelegateAction.create(new SetPendingTextAction(text));
    }

    /**
     * Actions.run runs the task once, when the sequence reaches this action.
     */
    public static Action soundAction(String soundName) {
        return Actions.run(new PlaySoundTask(soundName));
    }

    public static Action animationAction(String name, byte mode) {
        return DelegateAction.create(new SetAnimationAction(name, mode));
    }

    public static Action stopShootingAction(int[] values) {
        return DelegateAction.create(new StopComponentsAtAction(values));
    }

    /**
     * Both parameters are ignored. The result wraps NoOpAction, whose update only returns true.
     */
    public static Action noOpAction(int unused, int[] unused2) {
        return DelegateAction.create(new NoOpAction());
    }

    public static Action stopAllShootingAction() {
        return DelegateAction.create(new StopComponentsAction());
    }

    public static Action checkHpAction(int hpThreshold) {
        return DelegateAction.create(new CheckHpAction(hpThreshold));
    }

    public static Action playerStateAction(boolean enabled) {
        return Actions.run(new SetPlayerStateTask(enabled));
    }

    /**
     * With delayed set, the log task is sequenced after DestroyActorAction. Otherwise it runs at
     * once.
     */
    public static Action finishAction(boolean delayed) {
        // When delayed is set, the actor-destroy step comes first and the log task follows it.
        Action finish = Actions.run(new FinishLogTask());
        if (delayed) {
            return Actions.sequence(DestroyActorAction.obtain(), finish);
        }
        return finish;
    }

    public static Action componentOffsetAction(int index, int x, int y) {
        return DelegateAction.create(new SetComponentOffsetAction(index, x, y));
    }

    /**
     * The music is loaded through Assets.loadMusic when the action is built, not when it runs.
     * Looping and the pause flag are applied later, by MusicPlayTask.
     */
    public static Action musicAction(String path, boolean loop, boolean force) {
        Music music = Assets.loadMusic(path);
        return Actions.run(new MusicPlayTask(music, loop, force));
    }

    /**
     * tokens needs at least two entries, or tokens[1] throws. Names are matched case-sensitively,
     * and the first match returns. For example, {"moveTo", "100,200,0.5,1"} gives
     * Actions.moveTo(100, 200, 0.5f, Interpolation.linear).
     */
    public static Action parseAction(String[] tokens) {
        String name = tokens[0];
        currentArgs = StringUtils.split(tokens[1], ",");

        if (name.equals("sizeTo")) {
            return Actions.sizeTo(getFloatArg(0), getFloatArg(1), getFloatArg(2), getInterpolationArg(3));
        }
        if (name.equals("sizeBy")) {
            return Actions.sizeBy(getFloatArg(0), getFloatArg(1), getFloatArg(2), getInterpolationArg(3));
        }
        if (name.equals("moveTo")) {
            return Actions.moveTo(getFloatArg(0), getFloatArg(1), getFloatArg(2), getInterpolationArg(3));
        }
        if (name.equals("moveBy")) {
            return Actions.moveBy(getFloatArg(0), getFloatArg(1), getFloatArg(2), getInterpolationArg(3));
        }
        // Reads five floats and an interpolation code. arcMoveBy below reads its fifth value as an
        // int instead.
        if (name.equals("arcMoveTo")) {
            return CircularMoveToAction.create(getFloatArg(0), getFloatArg(1), getFloatArg(2), getFloatArg(3), getFloatArg(4), getInterpolationArg(5));
        }
        if (name.equals("arcMoveBy")) {
            return CircularMoveByAction.create(getFloatArg(0), getFloatArg(1), getFloatArg(2), getFloatArg(3), getIntArg(4), getInterpolationArg(5));
        }
        if (name.equals("scaleTo")) {
            return Actions.scaleTo(getFloatArg(0), getFloatArg(1), getFloatArg(2), getInterpolationArg(3));
        }
        if (name.equals("scaleBy")) {
            return Actions.scaleBy(getFloatArg(0), getFloatArg(1), getFloatArg(2), getInterpolationArg(3));
        }
        if (name.equals("rotateTo")) {
            return Actions.rotateTo(getFloatArg(0), getFloatArg(1), getInterpolationArg(2));
        }
        if (name.equals("rotateBy")) {
            return Actions.rotateBy(getFloatArg(0), getFloatArg(1), getInterpolationArg(2));
        }
        // The first argument only picks white or red through getColorArg. The second is the
        // duration.
        if (name.equals("color")) {
            return Actions.color(getColorArg(0), getFloatArg(1), getInterpolationArg(2));
        }
        if (name.equals("alpha")) {
            return Actions.alpha(getFloatArg(0), getFloatArg(1), getInterpolationArg(2));
        }
        if (name.equals("delay")) {
            return Actions.delay(getFloatArg(0));
        }
        if (name.equals("touchable")) {
            return Actions.touchable(getTouchableArg(0));
        }
        if (name.equals("visible")) {
            return Actions.visible(getBoolArg(0));
        }
        if (name.equals("originTo")) {
            return SetOriginAction.createAt(getFloatArg(0), getFloatArg(1));
        }
        if (name.equals("originToAnchor")) {
            return SetOriginAction.alignTo(getIntArg(0));
        }
        if (name.equals("shoot")) {
            // leading argument is parsed but not used
            getIntArg(0);
            // A non-integer in the first slot still throws NumberFormatException, even though the
            // value is discarded.
            int[] values = GeomUtil.parseInts(currentArgs, 1);
            return shootAction(values);
        }
        if (name.equals("shootAll")) {
            // The parsed values are dropped, because shootAllAction takes no arguments.
            GeomUtil.parseInts(currentArgs);
            return shootAllAction();
        }
        if (name.equals("stop")) {
            // leading argument is parsed but not used
            getIntArg(0);
            int[] values = GeomUtil.parseInts(currentArgs, 1);
            return stopShootingAction(values);
        }
        if (name.equals("stopAll")) {
            GeomUtil.parseInts(currentArgs);
            return stopAllShootingAction();
        }
        // The resulting updater reports canActivate(hpThreshold) instead of always true.
        if (name.equals("checkHp")) {
            // Example: "checkHp 30" passes 30 as the threshold.
            return checkHpAction(getIntArg(0));
        }
        if (name.equals("changeAnimation")) {
            // leading argument is parsed but not used
            getIntArg(0);
            String animation = getStringArg(1);
            int repeat = getIntArg(2);
            // The cast keeps only the low eight bits, so a repeat of 200 becomes -56.
            return animationAction(animation, (byte) repeat);
        }
        if (name.equals("nextAnimation")) {
            // leading argument is parsed but not used
            getIntArg(0);
            String animation = getStringArg(1);
            // The animation name from argument 1 becomes the pending text.
            return pendingTextAction(animation);
        }
        if (name.equals("bossAI")) {
            String animation = getStringArg(0);
            return bossAIAction(animation);
        }
        if (name.equals("changeHit")) {
            int value = getIntArg(0);
            int[] values = GeomUtil.parseInts(currentArgs, 1);
            // The value and the list are parsed but have no effect, because noOpAction ignores
            // both.
            return noOpAction(value, values);
        }
        if (name.equals("addEffect")) {
            String effect = getStringArg(0);
            // The fourth argument uses getBoolArg, so "0" means loop and "1" means play once.
            return effectAtOffset(effect, getIntArg(1), getIntArg(2), getBoolArg(3));
        }
        if (name.equals("addFollowEffect")) {
            String effect = getStringArg(0);
            // A follow effect becomes a SetLabelAction carrying the effect name and the offset.
            return labelAction(effect, getIntArg(1), getIntArg(2));
        }
        if (name.equals("fireEffect")) {
            String effect = getStringArg(0);
            int value = getIntArg(1);
            int[] values = GeomUtil.parseInts(currentArgs, 2);
            return fireEffectAction(effect, value, values);
        }
        if (name.equals("userBullet")) {
            return playerStateAction(getBoolArg(0));
        }
        if (name.equals("moveShooter")) {
            // leading argument is parsed but not used
            getIntArg(0);
            // Arguments 1 to 3 are the component index and its x and y offsets.
            return componentOffsetAction(getIntArg(1), getIntArg(2), getIntArg(3));
        }
        if (name.equals("finish")) {
            // Through getBoolArg, "finish 0" destroys the actor before logging, and "finish 1"
            // logs at once.
            return finishAction(getBoolArg(0));
        }
        if (name.equals("sound")) {
            String sound = getStringArg(0);
            return soundAction(sound);
        }
        if (name.equals("music")) {
            // Both flags use getBoolArg, so "music bg.ogg,0,1" loops and clears the force flag.
            return musicAction(getStringArg(0), getBoolArg(1), getBoolArg(2));
        }
        if (name.equals("teach")) {
            return teachAction(getIntArg(0));
        }
        // Unknown names give null, which EventScriptLoader.buildSequence skips.
        return null;
    }

    public static Action shootAction(int[] values) {
        return DelegateAction.create(new StartComponentsAtAction(values));
    }

    public static Action shootAllAction() {
        return DelegateAction.create(new StartComponentsAction());
    }
}
