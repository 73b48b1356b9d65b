package positive;

/**
 * Counts our bullets and the enemy waves seen over the whole battle.
 */
public final class WaveStats {
  /**
   * Static, so the counts outlive the new robot built each round.
   */
  public static long bullets = 0;
  public static long waves = 0;

  public static void addBullet(final FiredBullet bullet) {
    bullets++;
  }

  public static void addWave(final Wave wave) {
    waves++;
  }
}
