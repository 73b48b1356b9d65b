package positive;

import java.util.ArrayList;

/**
 * Builds candidate movement segments and simulates their positions.
 */
public final class MovementPlanner {

  private Portia robot;
  private Targeter targeting;

  public MovementPlanner(Portia robot) {
    this.robot = robot;
    this.targeting = new Targeter(robot);
  }

  public final ArrayList buildCandidates() {

    final double speed = robot.status.velocity;
    ArrayList list = new ArrayList();
    ArrayList evaluate = ShotGenerator.candidates(speed);

    for (int i = 0; i < evaluate.size(); ++i) {
      list.add(new BulletSegment((BulletState) evaluate.get(i)));
    }

    // candidates from the wall distances ahead and behind
    //////////////////////////////////////////////
    Targeter targeting = this.targeting;
    ArrayList ret = new ArrayList();
    // Ahead is a positive distance and behind a negative one, so the two states move in opposite
    // directions.
    double ahead = BattleMath.wallDistance(
      targeting.robot.status.position, targeting.robot.status.heading);
    double behind = -BattleMath.wallDistance(
      targeting.robot.status.position, MathUtil.reverseAngle(targeting.robot.status.heading));
    // Wall candidates are only added when the wall is within 160.
    if (ahead < 160.0) {
      ret.add(targeting.createState(targeting.robot.status.velocity, ahead));
    }
    if (behind > -160.0) {
      ret.add(targeting.createState(targeting.robot.status.velocity, behind));
    }

    for (int i = 0; i < ret.size(); ++i) {
      list.add(new BulletSegment((BulletState) ret.get(i)));
    }
    return list;
  }

  public final ArrayList simulatePath(BulletSegment Segment, int minTurnsFlightTime) {

    ArrayList result = new ArrayList();

    double direction = robot.status.heading;
    Point rawPosition = BattleMath.clampToField(robot.status.position);
    BulletState bullet = Segment.state;

    // Simulates at most 20 ticks and stops before the first position outside the field.
    for (int dt = 0; dt < 20; ++dt) {

      direction = MathUtil.normalizeAngle(direction + bullet.turnRate);

      Point nextPos = MathUtil.project(
        rawPosition, bullet.speed, direction
      );

      if (!BattleMath.isInsideField(nextPos)) { break; }

      rawPosition = nextPos;

      SampleHolder sh = new SampleHolder();
      sh.position = rawPosition;

      result.add(sh);

      bullet = bullet.next();
    }

    return result;
  }

  public final void advanceSegment(BulletSegment candidate) {

    // Zero energy issues no command and leaves the segment where it is.
    if (robot.status.energy == 0.0) { return; }
    double velocity = candidate.state.velocity;

    robot.velocityController.setVelocity(velocity);
    robot.turnController.setTurnRate(candidate.state.turnRate);

    // The segment moves on one state per call.
    candidate.state = candidate.state.next();
  }
}
