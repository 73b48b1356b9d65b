/*
 * Picks the robot's move toward a target each tick. chooseMovement simulates a short drive for
 * every pairing of six speeds with fourteen heading offsets from the enemy bearing. It drops any
 * drive that leaves bounds or ends near a corner. Each remaining drive is scored by how far its
 * end lies from a preferred range and, near that range, by how far its heading is from
 * perpendicular. The best drive is stored, and one state is taken from it per call.
 */
package positive;

import java.util.ArrayList;
import java.util.Iterator;

public final class Movement {
  private Portia robot;
  private ArrayList path = new ArrayList();
  /**
   * Six target speeds, three in each direction.
   */
  private static double[] velocities = { -7.999999D, -2.99999D, -1.0D, 1.0D, 2.99999D, 7.9999999D };
  /**
   * Heading offsets, added to the enemy bearing.
   */
  private static double[] moveAngles = { 0.0D, -30.0D, 30.0D, 60.0D, -60.0D, 82.0D, -82.0D, 98.0D, -98.0D, 120.0D,
      -120.0D, 150.0D, -150.0D, 180.0D };
  /**
   * Driven steps before braking. get(pathLength) reads the ninth state, the first one added while
   * braking.
   */
  private static int pathLength = 8;

  public Movement(final Portia robot) {
    this.robot = robot;
  }

  /**
   * Fires whenever there is no target. Otherwise it fires on forceFire, or when firing is not
   * blocked, the fire policy is active and the target is closer than 240.
   */
  public final boolean shouldFire() {
    if (!this.robot.config.hasTarget) {
      return true;
    } else {
      return (this.robot.options.forceFire || !this.robot.state.fireBlocked && this.robot.firePolicy.getActive() && this.robot.config.distance < 240.0D);
    }
  }

  public final void chooseMovement() {
    if (!this.robot.config.hasTarget) {
      return;
    } else {
      double enemyDistance = this.robot.config.distance;
      double myEnergy = this.robot.state.energy;
      double enemyEnergy = this.robot.config.enemy.energy;
      double enemyBearing = this.robot.config.bearing;
      // For example, with 50 energy against an enemy at 0.5, the first test holds and gives 280,
      // and the inner test then cuts it to 160.
      double preferredDistance = 450.0D;
      if (enemyEnergy * 10.0D < myEnergy || enemyEnergy < 2.0D && myEnergy > 10.0D || myEnergy - 40.0D > enemyEnergy) {
        preferredDistance = 280.0D;
        if (myEnergy > 22.0D && enemyEnergy < 0.6D) {
          preferredDistance = 160.0D;
        }
      } else if (enemyEnergy > myEnergy && myEnergy < 0.2D) {
        preferredDistance = 800.0D;
      }

      ArrayList paths = new ArrayList();
      EnemyState start = this.robot.state.snapshot.toState();

      // 6 x 14 = 84 simulated paths, minus those that leave bounds.
      for (int i = 0; i < velocities.length; ++i) {
        for (int j = 0; j < moveAngles.length; ++j) {
          ArrayList candidate;
          if ((candidate = simulatePath(start, MathUtil.normalizeAngle(enemyBearing + moveAngles[j]), velocities[i],
              pathLength)) != null) {
            paths.add(candidate);
          }
        }
      }

      Iterator iterator = paths.iterator();
      double bestScore = Double.POSITIVE_INFINITY;
      ArrayList bestPath = null;
      // Only within 250 of the preferred range does heading matter in the score.
      boolean nearPreferred = MathUtil.abs(enemyDistance - preferredDistance) < 250.0D;

      while (iterator.hasNext()) {
        ArrayList current;
        EnemyState end;
        // Skip paths ending within 90 pixels of a corner
        if (!(MathUtil.distanceSq(BattleMath.nearestCorner((end = (EnemyState) (current = (ArrayList) iterator.next())
            .get(pathLength)).position), end.position) < 8100.0D)) {
          // Measured from the path's end to the target's last known position.
          final double distanceError = MathUtil.abs(MathUtil.distance(end.position, this.robot.config.lastPosition) - preferredDistance);
          double offset;
          // Compared against both perpendiculars to the bearing, so either side can count as
          // perpendicular.
          if (MathUtil.abs(offset = MathUtil.angleDiff(end.heading, MathUtil.normalizeAngle(enemyBearing + 90.0D))) > 90.0D) {
            offset = MathUtil.angleDiff(end.heading, MathUtil.normalizeAngle(enemyBearing - 90.0D));
          }

          // An error of 100 with a 45-degree offset scores 0.5 + 2025/8100 = 0.75.
          double score = distanceError / 200.0D;
          if (nearPreferred) {
            score += offset * offset / 8100.0D;
          }

          if (score < bestScore) {
            bestScore = score;
            bestPath = current;
          }
        }
      }

      // If every path was rejected, the rest of the previous path stays in use.
      if (bestPath != null) {
        this.path = bestPath;
      }

      // Stops and turns perpendicular to the bearing when no path is left, or early in the round
      // (before tick 100, no shots fired, over 200 away and the policy inactive). It picks
      // whichever perpendicular lies within 90 degrees of the current heading.
      if (this.path.size() == 0 || this.robot.state.shotCount == 0L && this.robot.state.time < 100L && this.robot.config.distance > 200.0D
          && this.robot.firePolicy.isInactive()) {
        this.robot.velocityController.setVelocity(0.0D);
        double heading = MathUtil.normalizeAngle(this.robot.config.bearing + 90.0D);
        if (MathUtil.absAngleDiff(this.robot.state.heading, heading) > 90.0D) {
          heading = MathUtil.reverseAngle(heading);
        }

        this.robot.turnController.setHeading(heading);
      } else {
        // Consumes the first state. Since a new best path usually replaces the old one each call,
        // mostly only this first step is used.
        EnemyState next = (EnemyState) this.path.get(0);
        this.path.remove(0);
        this.robot.velocityController.setVelocity(next.velocity);
        this.robot.turnController.setHeading(next.heading);
      }
    }
  }

  /**
   * Each step turns and then changes speed. Once the heading matches the target exactly, it moves
   * along the precomputed radial. Any position out of bounds discards the whole path by returning
   * null. After the driven steps it keeps braking until velocity reaches zero, and records every
   * state.
   */
  private static ArrayList simulatePath(final EnemyState state, final double targetHeading, final double targetVelocity, int steps) {
    ArrayList states = new ArrayList();
    Position position = state.position;
    double heading = state.heading;
    double velocity = state.velocity;
    Radial targetRadial = new Radial(targetHeading);

    while (steps != 0) {
      heading = MathUtil.nextHeading(heading, velocity, targetHeading);
      velocity = MathUtil.nextVelocity(velocity, targetVelocity);
      if (heading == targetHeading) {
        position = position.moveAlong(targetRadial, velocity);
      } else {
        position = MathUtil.project(position, velocity, heading);
      }

      if (!position.isInBounds()) {
        return null;
      }

      states.add(new EnemyState(position, heading, velocity));
      --steps;
    }

    // Brake to a stop along the final heading
    Radial finalRadial = new Radial(heading);

    while (velocity != 0.0D) {
      velocity = MathUtil.decelerate(velocity);
      position = position.moveAlong(finalRadial, velocity);
      if (!position.isInBounds()) {
        return null;
      }

      states.add(new EnemyState(position, heading, velocity));
    }

    return states;
  }
}
