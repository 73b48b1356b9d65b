package positive;

/**
 * An enemy bullet taken as fired straight from the enemy at us. Its weight drops to 0 once it
 * is spent on a robot.
 */
public final class Target {
  public final Position origin;
  public final double heading;
  public final double power;
  public final long startTime;
  public final long endTime;
  public double weight = 1.0D;

  public Target(final Position origin, final double heading, final double power, final long startTime) {
    this.origin = origin;
    this.heading = heading;
    this.power = power;
    this.startTime = startTime;
    // Gone once it has crossed the whole field.
    this.endTime = startTime + (long) Math.ceil(BattleConstants.diagonal / MathUtil.bulletSpeed(power));
  }

  public final Position positionAt(final long time) {
    // Before startTime the distance is negative, so the point lies behind the origin.
    return MathUtil.project(origin, MathUtil.bulletSpeed(power) * (time - startTime), heading);
  }

  public final double remaining() {
    return weight;
  }

  public final double danger() {
    // A spent target adds no danger.
    return weight * MathUtil.bulletDamage(power);
  }
}
