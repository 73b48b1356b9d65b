package positive;

/**
 * Prints which ticks each scan filled in an enemy's history, when enabled.
 */
public final class BulletLogger {
  public boolean enabled = false;
  private Portia robot;

  public BulletLogger(final Portia robot) {
    this.robot = robot;
  }

  /**
   * Prints nothing unless enabled, which starts false; the line goes to the robot's own output
   * stream.
   */
  public final void logHistory(final Enemy2 enemy, final long startTime, final long endTime) {
    if (enabled) {
      robot.out.println(enemy.name + ": ticks " + startTime + " to " + endTime);
    }
  }
}
