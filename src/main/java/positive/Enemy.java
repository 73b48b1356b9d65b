package positive;

/**
 * An enemy's situation at one tick, with its feature vector.
 */
public final class Enemy {
  public final Position position;
  public final double heading;
  public final long time;
  public final double[] features;

  public Enemy(final Position position, final double heading, final long time, final double[] features) {
    this.position = position;
    this.heading = heading;
    this.time = time;
    // The array is held, not copied, so later changes by the caller show here.
    this.features = features;
  }
}
