package game.battle.weapon;

/** Bomb weapon type; does no per-frame update. */
public class BombWeapon extends Weapon {
    /**
     * Skips Weapon's on-screen check and attack, so bombs are never despawned here.
     */
    @Override
    public void update() {
    }
}
