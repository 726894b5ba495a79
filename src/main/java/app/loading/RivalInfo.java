/*
 * Picks the rival's display name from loaded ranking rows, falling back to a generated name.
 */
package app.loading;

import app.game.play.loading.RandomNames;
import app.game2.GameState;

/**
 * The rival one place below the player (rank game id + 1), as RankUpScreen shows it.
 */
public class RivalInfo {

  /**
   * The name on RankScreen's row for that rank when the rows hold it, otherwise a generated one.
   */
  public static String getName() {
    // Game id 4 means rival rank 5; the first row with rank 5 wins.
    int rank = GameState.getGameId() + 1;
    if (RankScreen.rankEntries != null) {
      for (RankEntry entry : RankScreen.rankEntries) {
        if (entry.getRank() == rank) {
          return entry.getName();
        }
      }
    }
    // Reached when rows are null or none matches.
    return RandomNames.randomName();
  }
}
