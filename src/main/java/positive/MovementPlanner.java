/*
 * Builds candidate movement segments, simulates where a segment would carry the robot, and applies
 * one step of a chosen segment. buildCandidates wraps the states ShotGenerator gives for the
 * current velocity, then adds up to two Targeter paths when a wall lies within 160 ahead or
 * behind. simulatePath turns and projects the segment's state tick by tick. advanceSegment feeds
 * the candidate's velocity and turn rate to the controllers and then advances that state, so
 * repeated calls walk through the segment.
 */
package positive;

import java.util.ArrayList;

public final class MovementPlanner {

  private Portia robot;
  private Targeter targeting;

  public MovementPlanner(Portia robot) {
    this.robot = robot;
    this.targeting = new Targeter(robot);
  }

  public final ArrayList buildCandidates() {

    final double speed = robot.state.velocity;
    ArrayList list = new ArrayList();
    ArrayList evaluate = ShotGenerator.candidates(speed);

    for (int i = 0; i < evaluate.size(); ++i) {
      list.add(new BulletSegment((BulletState) evaluate.get(i)));
    }

    // candidates from the wall distances ahead and behind
    //////////////////////////////////////////////
    ArrayList ret = new ArrayList();
    double ahead = BattleMath.distanceToWall(
      robot.state.position, robot.state.heading);
    // Negated so the backward distance is negative: a wall 100 behind gives -100, which passes the
    // -160 test below.
    double behind = -BattleMath.distanceToWall(
      robot.state.position, MathUtil.reverseAngle(robot.state.heading));
    if (ahead < 160.0) {
      ret.add(targeting.buildPath(robot.state.velocity, ahead));
    }
    if (behind > -160.0) {
      ret.add(targeting.buildPath(robot.state.velocity, behind));
    }

    for (int i = 0; i < ret.size(); ++i) {
      list.add(new BulletSegment((BulletState) ret.get(i)));
    }
    return list;
  }

  public final ArrayList simulatePath(BulletSegment segment, int minTurnsFlightTime) {

    ArrayList result = new ArrayList();

    double direction = robot.state.heading;
    Position rawPosition = BattleMath.clampToField(robot.state.position);
    BulletState bullet = segment.state;

    // Yields at most 20 sample positions, not counting the start, and stops at the first step
    // outside the field, so the list can be empty.
    for (int dt = 0; dt < 20; ++dt) {

      // The turn rate is applied before projecting, so even the first sample uses the turned
      // heading.
      direction = MathUtil.normalizeAngle(direction + bullet.turnRate);

      Position nextPos = MathUtil.project(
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

    // At exactly zero energy nothing is set and the state is not advanced.
    if (robot.state.energy == 0.0) { return; }
    double velocity = candidate.state.velocity;

    robot.velocityController.setVelocity(velocity);
    robot.turnController.setTurnRate(candidate.state.turnRate);

    // Advancing mutates the candidate itself, so the next call applies the following step.
    candidate.state = candidate.state.next();
  }
}
