package positive;

/**
 * Plain mutable state; two fields are package-private.
 */
public final class RobotState {
  double energy;
  public long time;
  public double velocity;
  public long lastHitTime;
  long lastFireTime;
}
