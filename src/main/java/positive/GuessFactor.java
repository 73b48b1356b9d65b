package positive;

/**
 * The line one of our bullets travels: the point it would have stood on at time 0, its speed and
 * its direction, so that at time t it is at origin advanced by speed * t.
 */
public final class GuessFactor {
  public final Position origin;
  public final double speed;
  public final Radial direction;

  public GuessFactor(final Position firePosition, final long fireTime, final double speed, final double heading) {
    this.speed = speed;
    this.direction = new Radial(heading);
    // Stepped back by speed * fireTime so that origin advanced by speed * t is the fire position
    // at t = fireTime; speed 11 fired at tick 10 starts 110 behind.
    this.origin = direction.advance(firePosition, -speed * fireTime);
  }

  /**
   * A gun heading in 0..360 for the aim from the given position.
   */
  public static double adjustHeading(final Position position, final double heading) {
    // -10 becomes 350.
    return MathUtil.normalizeAngle(heading);
  }
}
