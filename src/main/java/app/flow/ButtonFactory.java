/*
 * Builds a scene2d Button from up to four texture regions, taken in order for the up, down,
 * checked and disabled states.
 */
package app.flow;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ButtonFactory {


	public static Button createButton(TextureRegion[] regions) {
		// Stays all null when regions is null or empty, which gives a button with no drawables.
		TextureRegionDrawable[] drawables = new TextureRegionDrawable[4];
		if (regions != null) {
			for (int i = 0; i < Math.min(4, regions.length); i++) {
				drawables[i] = new TextureRegionDrawable(regions[i]);

				// 第一张图作为其余状态的默认图
				if (i == 0) {
					// These slots are filled before any later region overwrites them. With one
					// region, all four states show it. With two, checked and disabled still show
					// the first.
					drawables[1] = drawables[0];
					drawables[2] = drawables[0];
					drawables[3] = drawables[0];
				}
			}
		}

		Button.ButtonStyle buttonStyle = new Button.ButtonStyle();
		buttonStyle.up = drawables[0];
		buttonStyle.down = drawables[1];
		buttonStyle.checked = drawables[2];
		buttonStyle.disabled = drawables[3];
		
		return new Button(buttonStyle);
	}

}
