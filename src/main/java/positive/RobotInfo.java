package positive;

/**
 * What the predictors know of a robot's body.
 */
public final class RobotInfo {
  /**
   * Half the width of a robot.
   */
  public double size = 18.0D;
}
