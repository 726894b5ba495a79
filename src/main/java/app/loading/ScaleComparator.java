/*
 * Orders actors by scaleX, smallest first, returning -1, 0 or 1. Example: 0.8 against 1.0 gives
 * -1. If either value is NaN the result is 1, and non-Actor arguments fail the cast.
 */
package app.loading;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Comparator;

public class ScaleComparator implements Comparator {

    private final PlaneSelectScreen owner;

    public ScaleComparator(PlaneSelectScreen owner) {
        this.owner = owner;
    }


    public int compareScale(Actor a, Actor b) {
        float scaleA = a.getScaleX();
        float scaleB = b.getScaleX();
        if (scaleA < scaleB) {
            return -1;
        }

        return scaleA <= scaleB ? 0 : 1;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareScale((Actor) o1, (Actor) o2);
    }
}
