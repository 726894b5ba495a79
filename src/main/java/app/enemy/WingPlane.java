/*
 * Escort plane built by UserPlane.createWings. initWing sets the zero-based variant, then uses the
 * one-based variant to pick the animation and bullet patterns, mirrors left wings, and sets every
 * shot's Y offset to -20.
 */
package app.enemy;

import app.game2.BulletPattern;
import app.game2.GameState;
import game.actor.base.WeaponShot;

public class WingPlane extends PlaneActor {
    {
        hitBoxes = new int[1][4];
    }

    public void initWing(int type, boolean isLeft) {
        setDamageAmount(type);
        type++;
        invincible = true;
        setAttackPower(GameState.getExtraHealthPercent());
        setAnimationFrom("wing" + type, "g_0");
        String text;
        // Only variants 1 and 5 have a separate pattern for each side, chosen by isLeft.
        switch (type) {
            case 1:
            case 5:
                text = "liao" + type + (isLeft ? "zuo" : "you");
                break;
            default:
                text = "liao" + type;
        }
        addComponents(BulletPattern.getPatterns(text));
        toggleFlip(isLeft, false);
        for (int i = 0; i < components.size; i++) {
            ((WeaponShot) components.get(i)).setOffsetY(-20f);
        }
    }
}
