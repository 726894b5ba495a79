/*
 * Shows the world-rank screen. show computes the player's rank from total damage and builds the
 * header, then builds the list or first asks the platform for a name, with refresh finishing the
 * list later. The list is fourteen rows around the player's rank: loadEntries fills them once,
 * with the player's real damage and generated scores and names for the other rows, and buildList
 * lays them out.
 */
package app.loading;

import app.game.play.loading.RandomNames;
import app.flow.ActorGroup;
import app.flow.Assets;
import app.flow.BaseScreen;
import app.flow.ButtonFactory;
import app.flow.Layer;
import app.flow.StageManager;
import app.game.GameApp;
import app.game2.GameState;
import app.game2.PopupManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.List;

public class RankScreen extends BaseScreen {
  public static RankScreen instance;
  /**
   * Static, so once loadEntries has run, every later RankScreen reuses the same entries while it
   * stays false.
   */
  public static boolean needsLoad = true;
  public static List<RankEntry> rankEntries;
  /**
   * Ten thresholds in descending order; scoreForRank and rankIndexForScore both double them before
   * use.
   */
  public static int[] scoreThresholds = new int[]{3100400, 1930700, 1200700, 889800, 803200, 750200, 683000, 654300, 627000, 600000};
  public static int myRank;
  public static boolean altNav;
  public Group rootGroup;
  public TextureAtlas atlas;
  public Group listGroup;
  public Image[] rankImages;
  public ActorGroup panel;
  public String playerName;

  public RankScreen() {
    instance = this;
  }

  /**
   * Ranks 1 to 9 use the doubled threshold, so rank 3 gives 2401400. From 10 on, t = 5000 - rank
   * feeds a quadratic truncated to a multiple of 100: rank 5000 gives t = 0, hence 0, which
   * becomes 200. Rank must be at least 1.
   */
  public static int scoreForRank(int rank) {
    int result;
    if (rank < 10) {
      result = scoreThresholds[rank - 1] * 2;
    } else {
      int t = 5000 - rank;
      result = (int) (t * t * 0.05776465F + t * -47.76465F) / 100 * 100;
      if (result <= 0) {
        result = 200;
      }
    }

    return result;
  }

  /**
   * Returns the 1-based index of the first doubled threshold the damage exceeds: damage 2,000,000
   * first beats 1779600, giving 4. At 1,200,000 or less the curve is used, and 8000 or less gives
   * 5001.
   */
  public static int rankIndexForScore() {
    int totalDamage = GameState.getTotalDamage();

    for (int i = 0; i < scoreThresholds.length; ++i) {
      if (totalDamage > scoreThresholds[i] * 2) {
        return i + 1;
      }
    }

    return totalDamage > 8000 ? rankWithOffset(5000) : 5001;
  }

  // Solves the scoreForRank curve for the rank offset matching the total damage
  public static int rankWithOffset(int base) {
    // With a = 0.05776465 and b = -47.76465 from scoreForRank, this is b*b + 4a*damage, and the
    // roots are divided by 2a. The smaller root is used when positive, else the larger: damage
    // 8001 gives about 969, so rank about 4031.
    double discriminant = 2281.462F - (0.0F - GameState.getTotalDamage()) * 0.2310586F;
    int delta = (int) ((47.764652252197266 - Math.sqrt(discriminant)) / 0.11552930623292923);
    return delta > 0 ? base - delta : base - (int) ((Math.sqrt(discriminant) + 47.764652252197266) / 0.11552930623292923);
  }

  @Override
  public void show() {
    atlas = Assets.getAtlas("ui/worldrank.pack");
    rootGroup = new Group();
    GameState.setGameId(rankIndexForScore());
    myRank = GameState.getGameId();
    buildHeader();
    playerName = GameState.getPlayerName();
    if (playerName == null || playerName.equals("")) {
      // With no name the list is not built here; refresh builds it.
      GameApp.platform.showNameDialog();
    } else {
      loadEntries();
      buildList(40, 125);
    }
    StageManager.addToLayer(Layer.ui, rootGroup);
  }

  @Override
  public void update() {
  }

  /**
   * The nickname dialog calls this from the Android UI thread once a name is set; the list is then
   * built on the render thread, as show() does when the name is present.
   */
  @Override
  public void refresh() {
    Gdx.app.postRunnable(new Runnable() {
      @Override
      public void run() {
        playerName = GameState.getPlayerName();
        loadEntries();
        buildList(40, 125);
      }
    });
  }

  public void buildList(float x, float y) {
    listGroup = new Group();
    listGroup.setTouchable(Touchable.disabled);
    rankImages = new Image[14];
    panel = new ActorGroup();
    panel.setPosition(x, y);
    panel.setClipBounds(0, 0, 470, 575);

    // Stops after 14 rows, or earlier at the first entry ranked past 5000 unless the player is
    // also past 5000.
    for (int i = 0; i < 14 && (rankEntries.get(i).getRank() <= 5000 || myRank > 5000); ++i) {
      if (rankEntries.get(i).getRank() != myRank) {
        rankImages[i] = new Image(atlas.findRegion("008"));
      } else {
        rankImages[i] = new Image(atlas.findRegion("007"));
      }
      // Rows sit 41 apart from y 25, so row 13 is centred at 558, inside the 575-high clip.
      rankImages[i].setPosition(197 - rankImages[i].getWidth() / 2, 25 + i * 41 - rankImages[i].getHeight() / 2);
      listGroup.addActor(rankImages[i]);
      Actor rankName = PopupManager.createLabel(rankEntries.get(i).getName(), new Color(0.54509807F, 0.9254902F, 0.9490196F, 1.0F), 1);
      rankName.setPosition(160, 10 + i * 41);
      listGroup.addActor(rankName);
      Actor rankScore = PopupManager.createLabel(rankEntries.get(i).getScore() + "", new Color(0.54509807F, 0.9254902F, 0.9490196F, 1.0F), 1);
      rankScore.setPosition(30, 10 + i * 41);
      listGroup.addActor(rankScore);
      Actor rankStanding = PopupManager.createLabel(rankEntries.get(i).getRank() + "", new Color(0.54509807F, 0.9254902F, 0.9490196F, 1.0F), 1);
      rankStanding.setPosition(300, 10 + i * 41);
      listGroup.addActor(rankStanding);
      panel.addActor(listGroup);
      rootGroup.addActor(panel);
    }

  }

  @Override
  public void dispose() {
    StageManager.clearLayer(Layer.ui);
    Assets.unload("ui/worldrank.pack");
    // Of the fields only the instance is cleared. The static rankEntries and needsLoad stay for
    // later visits.
    instance = null;
  }

  public void loadEntries() {
    if (!needsLoad) {
      return;
    }

    rankEntries = new ArrayList<>();

    for (int i = 0; i < 14; ++i) {
      // Only the row whose rank equals myRank carries the real damage and name.
      if (rankAt(i) == myRank) {
        rankEntries.add(new RankEntry(GameState.getTotalDamage(), GameState.getPlayerName(), myRank));
      } else {
        rankEntries.add(new RankEntry(scoreForRank(rankAt(i)), RandomNames.randomName(), rankAt(i)));
      }
    }

    needsLoad = false;
  }

  public void buildHeader() {
    Image headerImage = new Image(atlas.findRegion("001"));
    rootGroup.setWidth(headerImage.getWidth());
    rootGroup.setHeight(headerImage.getHeight());
    // Centres the group on x 240 and on half the scaled height, using the header image's size.
    rootGroup.setPosition(240.0F - headerImage.getWidth() / 2.0F, GameApp.scaledHeight / 2 - headerImage.getHeight() / 2.0F);
    rootGroup.addActor(headerImage);
    Button returnButton = ButtonFactory.createButton(new TextureRegion[]{atlas.findRegion("003")});
    returnButton.setPosition(rootGroup.getWidth() / 2.0F - returnButton.getWidth() / 2.0F - 3.0F, 705);
    returnButton.addListener(new RankNavListener(this, returnButton));
    rootGroup.addActor(returnButton);
  }

  // Rank shown at list position pos, keeping the player's own rank in the window
  public int rankAt(int pos) {
    // A player past 4986 sees ranks 4987 to 5000. Up to rank 7 the rows show 1 to 14; above that
    // they start at myRank - 7, so rank 100 shows 93 to 106 with the player in row 7.
    if (myRank > 5000) {
      return 5001 + pos - 14;
    } else if (myRank > 5000 - 14) {
      return 5001 + pos - 14;
    } else {
      return myRank <= 7 ? pos + 1 : pos + (myRank - 7);
    }
  }

}
