/*
 * Holds a Portia reference that the constructor sets.
 */
package positive;

public final class RobotRef2 {
  Portia robot;

  public RobotRef2(final Portia robot) {
    this.robot = robot;
  }
}
