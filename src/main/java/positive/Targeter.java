/*
 * Builds a linked chain of BulletState nodes giving the per-tick velocities that cover a target
 * distance from a start velocity, following Robocode acceleration rules.
 */
package positive;

import java.util.ArrayList;

public final class Targeter {
  Portia robot;

  public Targeter(Portia robot) {
    this.robot = robot;
  }

  /**
   * Simulates movement over targetDistance with Robocode's +1 acceleration, 2 deceleration and top
   * speed 8, capped by maxVelocityFlat of the remaining distance. A negative distance is solved
   * as positive and its sign restored.
   */
  final BulletState buildPath(double startVelocity, double targetDistance) {
    ArrayList velocityPathBuilder = new ArrayList();
    double distance0 = targetDistance;
    double velocity0 = startVelocity;
    if (targetDistance < 0.0) {
      distance0 = -targetDistance;
      velocity0 = -startVelocity;
    }

    // Each pass records the current velocity. Below the cap for the remaining distance, it speeds
    // up by 1, to at most 8, or by 2 when moving backward, without crossing zero. Otherwise it
    // brakes by 2, or by 1 further negative down to -8, never past the cap. The loop stops once
    // one step covers the rest.
    while (distance0 != 0.0) {
      velocityPathBuilder.add(new Double(velocity0));
      double maxTerminalVelocity = BattleMath.maxVelocityFlat(distance0);
      boolean belowTerminal = velocity0 < maxTerminalVelocity;
      double accelerationVelocity = velocity0;
      if (belowTerminal) {
        accelerationVelocity = velocity0 < 0.0
            ? (accelerationVelocity + 2.0 > 0.0 ? 0.0 : accelerationVelocity + 2.0)
            : (accelerationVelocity + 1.0 > 8.0 ? 8.0 : accelerationVelocity + 1.0);
        if (accelerationVelocity > maxTerminalVelocity) {
          accelerationVelocity = maxTerminalVelocity;
        }
      } else {
        accelerationVelocity = velocity0 > 0.0
            ? (accelerationVelocity - 2.0 < 0.0 ? 0.0 : accelerationVelocity - 2.0)
            : (accelerationVelocity - 1.0 < -8.0 ? -8.0 : accelerationVelocity - 1.0);
        if (accelerationVelocity < maxTerminalVelocity) {
          accelerationVelocity = maxTerminalVelocity;
        }
      }
      velocity0 = accelerationVelocity;
      if (accelerationVelocity >= distance0) {
        break;
      }
      distance0 -= velocity0;
    }

    // The chain is built backwards. The last node holds the final velocity and the leftover
    // distance ahead of an all-zero terminal node. Each earlier node holds its recorded velocity
    // and the next one's, with signs restored for negative targets.
    BulletState terminalState = new BulletState(0.0, 0.0, 0.0, 0.0, null);
    double carryVelocity = velocity0;
    if (targetDistance < 0.0) {
      carryVelocity = -carryVelocity;
      distance0 = -distance0;
    }
    BulletState nextState = new BulletState(carryVelocity, 0.0, distance0, 0.0, terminalState);

    for (int i = velocityPathBuilder.size() - 1; i >= 0; i--) {
      double currentVelocity = ((Double) velocityPathBuilder.get(i)).doubleValue();
      if (targetDistance < 0.0) {
        currentVelocity = -currentVelocity;
      }
      nextState = new BulletState(currentVelocity, carryVelocity, carryVelocity, 0.0, nextState);
      carryVelocity = currentVelocity;
    }

    return nextState;
  }
}
