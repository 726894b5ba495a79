/*
 * Switches the selected rank when a page button is clicked; page is zero-based and the rank is
 * page + 1. It stores the rank in GameState, moves the markers, picks the marker style and
 * rebuilds the popup.
 */
package app.loading;

import app.flow.SoundManager;
import app.game2.GameState;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

// ==================== 页面切换点击监听器 ====================
public class PageButtonClickListener extends ClickListener
{

    public final SelectRankScreen owner;
    public final int page;

    public PageButtonClickListener(SelectRankScreen owner, int page)
    {
        this.owner = owner;
        this.page = page;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        SoundManager.playSound("button.ogg");
        // Clicking the rank already selected only plays the sound and returns before
        // super.clicked.
        if (SelectRankScreen.currentRank == page + 1)
        {
            return;
        }
        SelectRankScreen.currentRank = page + 1;
        GameState.setCurrentStage(SelectRankScreen.currentRank);
        owner.moveMarkers(page);
        // Ranks above 12 show the star marker instead of the rank mark; page 12 gives rank 13 and
        // the star.
        if (page + 1 > 12)
        {
            SelectRankScreen.getSelectStar(owner).setVisible(true);
            SelectRankScreen.getCurrentRankMark(owner).setVisible(false);
        } else
        {
            SelectRankScreen.getSelectStar(owner).setVisible(false);
            SelectRankScreen.getCurrentRankMark(owner).setVisible(true);
        }
        owner.popupGroup.clear();
        owner.showPopup(0.0F);
        super.clicked(event, x, y);
    }
}
