package positive;

/**
 * Turns the body and the gun; the engine carries the turns out at the next execute.
 */
public final class TurnController {
  private Portia robot;

  public TurnController(final Portia robot) {
    this.robot = robot;
  }

  public final void setHeading(final double heading) {
    // The shortest way round: from 350 to 10 turns right 20, not left 340.
    robot.setTurnRight(MathUtil.angleDiff(robot.state.heading, heading));
  }

  public final void setTurnRate(final double turnRate) {
    robot.setTurnRight(turnRate);
  }

  public final void setGunHeading(final double heading) {
    // Measured from this tick's gun heading in the robot state.
    robot.setTurnGunRight(MathUtil.angleDiff(robot.state.gunHeading, heading));
  }
}
