/*
 * Holds one ranking row in three public mutable fields; the constructor sets them and the getters
 * return them unchanged.
 */
package app.loading;

/**
 * One row of the world ranking: score, player name and rank.
 */
public class RankEntry {
  public int score;
  public String name;
  public int rank;

  public RankEntry(int score, String name, int rank) {
    this.score = score;
    this.name = name;
    this.rank = rank;
  }

  public int getScore() {
    return score;
  }

  public String getName() {
    return name;
  }

  public int getRank() {
    return rank;
  }
}
