/*
 * Selects an upgrade slot on PlaneStrengthen on touch down, working through its static
 * selectedIndex, selectIndicator, slotPositions, slotGroups and contentGroup. It moves the
 * indicator, swaps the draw order, stores the new index and refreshes the info panel.
 */
package app.loading;

import app.flow.SoundManager;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class SlotTouchListener extends InputListener {
    public final PlaneStrengthen screen;
    public final int slot;

    public SlotTouchListener(PlaneStrengthen screen, int slot) {
        this.screen = screen;
        this.slot = slot;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        SoundManager.playSound("button.ogg");
        // Touching the slot that is already selected only plays the sound, and returning true
        // still claims the touch.
        if (PlaneStrengthen.selectedIndex == slot) {
            return true;
        }
        // -1 means nothing is selected. It is replaced by 0 so that the slotGroups lookup in
        // swapActor below gets a valid index.
        if (PlaneStrengthen.selectedIndex == -1) {
            PlaneStrengthen.selectedIndex = 0;
        }
        PlaneStrengthen.selectIndicator.setVisible(true);
        // The indicator sits 13 to the left of and 8 below the slot's stored position; for
        // example, a slot at (100, 200) puts the indicator at (87, 192).
        PlaneStrengthen.selectIndicator.setPosition(
            PlaneStrengthen.slotPositions[slot][0] - 13,
            PlaneStrengthen.slotPositions[slot][1] - 8);
        // Bring the newly selected slot to the previously selected slot's draw order
        PlaneStrengthen.contentGroup.swapActor(
            PlaneStrengthen.slotGroups[PlaneStrengthen.selectedIndex],
            PlaneStrengthen.slotGroups[slot]);
        PlaneStrengthen.selectedIndex = slot;
        PlaneStrengthen.slotGroups[PlaneStrengthen.selectedIndex].setColor(1f, 1f, 1f, 1f);
        screen.refreshInfo();
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        super.touchUp(event, x, y, pointer, button);
    }
}
