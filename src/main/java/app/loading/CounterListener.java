package app.loading;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class CounterListener extends ClickListener
{
    public final RankSelectScreen owner;

    public CounterListener(RankSelectScreen owner)
    {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent event, float x, float y)
    {
        // Each click moves currentPage forward by one, capped at 7. At the cap a click still
        // rescrolls to the same rank.
        owner.currentPage++;
        if (owner.currentPage >= 8)
        {
            owner.currentPage = 7;
        }
        owner.scrollToRank();
        super.clicked(event, x, y);
    }

}
