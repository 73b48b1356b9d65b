package positive;

/**
 * One tick of a planned movement: the velocity to ask for, the distance it moves (negative is
 * backward) and the turn. The last state of a chain repeats itself.
 */
public final class BulletState {
  public final double velocity;
  public final double speed;
  public final double turnRate;
  public final long epoch;
  private final BulletState next;

  /**
   * The first argument is the velocity the tick starts from.
   */
  public BulletState(final double startVelocity, final double velocity, final double speed, final double turnRate, final BulletState next) {
    this.velocity = velocity;
    this.speed = speed;
    this.turnRate = turnRate;
    this.next = next;
    // Stamped with the robot state's epoch on construction, so MathUtil.robot must already be set.
    this.epoch = MathUtil.robot.state.epoch;
  }

  /**
   * Past the end of the chain the last state answers, so walking it never runs out.
   */
  public final BulletState next() {
    return next == null ? this : next;
  }
}
