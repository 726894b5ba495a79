/*
 * Builds a random nickname of two or three consonant and vowel pairs, with only the first
 * consonant upper case, followed by a number from 10 to 99, such as Kabo42 or Tamesu17.
 */
package app.game.play.loading;

import com.badlogic.gdx.math.MathUtils;

/**
 * Random nicknames for the name dialog and the ranking rows. A name is two or three syllables
 * and two digits, at most 8 ASCII letters and digits, so NameConfirmListener accepts it.
 */
public class RandomNames {
  private static final String consonants = "BCDFGHJKLMNPRSTVWXYZ";
  private static final String vowels = "aeiou";

  public static String randomName() {
    StringBuilder name = new StringBuilder();
    // MathUtils.random(int, int) includes both ends, so a name has 2 or 3 syllables.
    int syllables = MathUtils.random(2, 3);
    for (int i = 0; i < syllables; i++) {
      char c = consonants.charAt(MathUtils.random(consonants.length() - 1));
      name.append(i == 0 ? c : Character.toLowerCase(c));
      name.append(vowels.charAt(MathUtils.random(vowels.length() - 1)));
    }
    name.append(MathUtils.random(10, 99));
    return name.toString();
  }
}
