/*
 * Turns touch gestures on the rank map into page moves: fling steps the static
 * SelectRankScreen.currentPage by one within 0 to 7, pan drags mapGroup sideways, and touchUp
 * calls scrollToCurrent so the map settles on the current page. The page index is static, so every
 * listener and the screen share it. touchDown also prints a line to standard output.
 */
package app.loading;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

public class DebugMapGestureListener extends ActorGestureListener{
	public DebugMapGestureListener(SelectRankScreen map){
		this.map=map;
	}
	
	public final SelectRankScreen map;

	@Override
	public void fling(InputEvent event, float velocityX,
			float velocityY, int button) {
		// A leftward or zero velocity goes to the next page, so page 7 becomes 8 and is clamped
		// back to 7.
		if (velocityX <= 0.0F) {
			SelectRankScreen.currentPage++;
			if (SelectRankScreen.currentPage >= 8) {
				SelectRankScreen.currentPage = 7;
			}
		} else {
			SelectRankScreen.currentPage--;
			if (SelectRankScreen.currentPage <= 0) {
				SelectRankScreen.currentPage = 0;
			}
		}
		// While locked, every fling lands on page 3, whatever its direction.
		if (map.isLocked()){
			SelectRankScreen.currentPage = 3;
		}
		super.fling(event, velocityX, velocityY, button);
	}

	@Override
	public void pan(InputEvent event, float x,
			float y, float deltaX, float deltaY) {
		float newX = this.map.mapGroup.getX() + deltaX;
		// Each page is 480 wide. When locked, panning left stops at page currentPage.
		if (map.isLocked())
			newX = Math.max(newX, -SelectRankScreen.currentPage * 480);
		map.mapGroup.setX(newX);
		super.pan(event, x, y, deltaX,
			deltaY);
	}

	@Override
	public void touchDown(InputEvent event, float x,
			float y, int pointer, int button) {
		System.out.println("totalmap touchDOwn");
		super.touchDown(event, x, y, pointer,
			button);
	}

	@Override
	public void touchUp(InputEvent event, float x,
			float y, int pointer, int button) {
		map.scrollToCurrent();
		super.touchUp(event, x, y, pointer,
			button);
	}
}
