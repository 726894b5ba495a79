/*
 * Selects a level on RankSelectScreen when its button is clicked, moving the star marker and
 * rebuilding the detail panel for the new level.
 */
package app.loading;

import app.flow.SoundManager;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class LevelButtonListener extends ClickListener
{
    public final int index;
    public final RankSelectScreen owner;

    public LevelButtonListener(RankSelectScreen owner, int index)
    {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        SoundManager.playSound("button.ogg");
        // index is zero-based and currentLevel one-based, so button 0 is level 1; clicking the
        // level already selected only plays the sound.
        if (RankSelectScreen.currentLevel == index + 1)
        {
            return;
        }
        RankSelectScreen.currentLevel = index + 1;
        owner.setStarPosition(index);
        // Levels 13 and up (index 12 and above) show the select star and lower ones show the
        // current-rank mark, so exactly one of the two is visible.
        if (index + 1 > 12)
        {
            RankSelectScreen.getSelectStar(owner).setVisible(true);
            RankSelectScreen.getCurrentRankMark(owner).setVisible(false);
        } else
        {
            RankSelectScreen.getSelectStar(owner).setVisible(false);
            RankSelectScreen.getCurrentRankMark(owner).setVisible(true);
        }
        // The detail group is emptied before it is rebuilt for the new level.
        owner.detailGroup.clear();
        owner.buildDetailPanel(0.0f);
        super.clicked(event, x, y);
    }

}
