package positive;

/**
 * Steps a simple motion model forward to find where a target is when a wave catches it.
 */
public final class PositionPredictor {
  double angle;
  long tick; //time
  double velocity;
  double maxSpeed;
  double maxChange;
  Position position;
  double lateralDirection;

  int direction;
  long maxTicks = 50;
  boolean stop;

  /**
   * Steps the prediction tick by tick until a wave from source, growing by
   * bulletSpeed per tick from tick ticks on, reaches the predicted position.
   */
  public final Position predictPosition(Position source, double bulletSpeed, int ticks) {
    double targetVelocity;
    if (velocity > 0.0) {
      targetVelocity = maxSpeed;
    } else {
      targetVelocity = -maxSpeed;
    }
    // The reach starts at 18 and grows by bulletSpeed each tick once t reaches ticks.
    double reach = 18.0;
    double velocity = this.velocity;
    double angle = this.angle;
    Position position = this.position;

    double turn = maxChange;
    if (lateralDirection < 0.0) {
      turn = -turn;
    }

    long t = tick;
    while (true) {

      double maxHeadingChange = MathUtil.maxTurnRate(velocity);
      // The requested turn is limited by the turn rate allowed at the current speed.
      double headingChange = Math.max(Math.min(turn, maxHeadingChange), -maxHeadingChange);

      velocity = MathUtil.nextVelocity(velocity, targetVelocity);
      angle = MathUtil.normalizeAngle(angle + headingChange);

      // check for hit the wall
      if (!BattleMath.isInsideField(
        position = MathUtil.project(position, velocity, angle)
      )) {
        // reset velocity
        velocity = 0.0;
        position = BattleMath.pushInsideMargin(position, angle);
      }

      // Nothing stops the loop except reaching the target, so a target that is never reached would
      // loop forever.
      if (t >= ticks) {
        reach = reach + bulletSpeed;
        if (MathUtil.distanceSq(source, position) < reach * reach) {
          break;
        }
      }

      t++;
    }
    return position;
  }
}
