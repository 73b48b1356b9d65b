package positive;

/**
 * An enemy wave as it was fired: the angle from its origin to us, our distance, the stats key of
 * our situation and whether we were orbiting the other way.
 */
public final class HitRecord {
  public final Wave wave;
  public final double referenceAngle;
  public final double distance;
  public final int[] statsKey;
  public final boolean flipped;

  /**
   * statsKey is held as given, not copied, so later changes to the array show here.
   */
  public HitRecord(final Wave wave, final double referenceAngle, final double distance, final int[] statsKey, final boolean flipped) {
    this.wave = wave;
    this.referenceAngle = referenceAngle;
    this.distance = distance;
    this.statsKey = statsKey;
    this.flipped = flipped;
  }
}
