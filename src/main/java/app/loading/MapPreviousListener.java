/*
 * Moves the rank map back one page on click, using the static currentPage that the gesture
 * listeners also change, then scrolls to it.
 */
package app.loading;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class MapPreviousListener extends ClickListener{
	public final SelectRankScreen map;
	public MapPreviousListener(SelectRankScreen map){
		this.map=map;
	}
	@Override
	public void clicked(InputEvent event, float x, float y) {
		SelectRankScreen.currentPage--;
		// A click on page 0 stays on page 0.
		if (SelectRankScreen.currentPage <= 0) {
			SelectRankScreen.currentPage = 0;
		}
		map.scrollToCurrent();
		
		super.clicked(event, x, y);
	}
}
