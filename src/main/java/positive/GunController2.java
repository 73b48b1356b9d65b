/*
 * Aims at a point mirrored through the field centre, for a target that stays near the mirror of
 * this robot's own position. predictMovement decides when this mode starts or stops, based on the
 * target's distance from that mirror point. While the mode is on, it keeps predictedPositions
 * filled with a simulated orbit of this robot around the centre. fireGun takes the predicted entry
 * at the bullet's flight time, mirrors it into the aim point and turns the gun. fireGun and paint
 * use lists that predictMovement creates only when firing begins.
 */
package positive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

public final class GunController2 {
  public Portia robot;
  private int waitTicks;
  private boolean firing;
  public ArrayList predictedPositions;
  private boolean clockwise;
  private double targetAngle;
  private double bulletPower;
  private double defaultPower;
  private Position aimPoint;
  private TimedPosition lastAimPoint;
  private ArrayList pendingWaves;
  private int retries;
  private ArrayList fireTimes;

  public GunController2(Portia robot) {
    waitTicks = 0;
    firing = false;
    clockwise = Math.random() < 0.5;
    defaultPower = 2.9998817262161;
    retries = 0;
    this.robot = robot;
  }

  public final void predictMovement() {
    if (robot.config.hasTarget && !robot.state.isDead) {
      double targetGap = MathUtil.distanceSq(robot.config.enemy.position, mirrorPoint(robot.state.position));
      if (!firing) {
        // Firing starts once the target has stayed within 36 units of the mirror point (1296 is 36
        // squared) for minWait ticks. It starts at most four times, with retries from 0 to 3. This
        // robot must also lie within half the shorter field side, less 30, of the centre.
        if (targetGap > 1296.0) {
          waitTicks = 0;
          return;
        }

        waitTicks++;
        if (waitTicks < robot.config.minWait) {
          return;
        }

        if (retries > 3) {
          return;
        }

        double mirrorRadius = MathUtil.min(BattleConstants.fieldHeight, BattleConstants.fieldWidth) / 2.0 - 30.0;
        if (mirrorRadius * mirrorRadius < MathUtil.distanceSq(robot.state.position, BattleConstants.center)) {
          return;
        }

        robot.config.minWait = 12;
        predictedPositions = new ArrayList();
        pendingWaves = new ArrayList();
        fireTimes = new ArrayList();
        firing = true;
      } else if (targetGap > 2304.0) {
        waitTicks = 0;
        firing = false;
        robot.config.minWait = 80;
        retries++;
        defaultPower = 2.49998812621;
        return;
      }

      // The head of the plan is used up each tick. If this robot is more than 18 units from it
      // (324 is 18 squared), the plan is discarded and rebuilt from the current state.
      if (predictedPositions.size() > 0) {
        if (MathUtil.distanceSq(((EnemyState) predictedPositions.get(0)).position, robot.state.position) > 324.0) {
          predictedPositions.clear();
        } else {
          predictedPositions.remove(0);
        }
      }

      EnemyState ownState;
      if (predictedPositions.size() == 0) {
        ownState = robot.state.snapshot.toState();
      } else {
        ownState = (EnemyState) predictedPositions.get(predictedPositions.size() - 1);
      }

      // The plan is topped up to cornerDistanceTicks entries, continuing from its last state.
      long remainingTicks = BattleConstants.cornerDistanceTicks - predictedPositions.size();
      // The orbit runs at +90 or -90 degrees from the bearing to the centre, whichever lies within
      // 90 degrees of the current heading.
      double orbitDirection = 90.0;
      double centerHeading = MathUtil.normalizeAngle(MathUtil.angleBetween(ownState.position, BattleConstants.center) + orbitDirection);
      if (MathUtil.absAngleDiff(ownState.heading, centerHeading) > 90.0) {
        orbitDirection = -90.0;
      }

      // Each simulated tick flips clockwise when a random draw exceeds directionChance raised to
      // itself. For example, distance 120 gives 0.1 to the power 0.1, about 0.794, so roughly a
      // 21% chance per tick.
      double directionChance = 12.0 / robot.config.distance;
      double directionThreshold = Math.pow(directionChance, directionChance);
      while (remainingTicks-- != 0L) {
        double targetHeading = MathUtil.normalizeAngle(MathUtil.angleBetween(ownState.position, BattleConstants.center) + orbitDirection);
        if (Math.random() > directionThreshold) {
          clockwise = !clockwise;
        }

        double desiredVelocity = 8.0;
        if (!clockwise) {
          desiredVelocity = -8.0;
        }

        double nextVelocity = MathUtil.nextVelocity(ownState.velocity, desiredVelocity);
        double nextHeading = MathUtil.nextHeading(ownState.heading, ownState.velocity, targetHeading);
        Position nextPosition = MathUtil.project(ownState.position, nextVelocity, nextHeading);
        ownState = new EnemyState(nextPosition, nextHeading, nextVelocity);
        predictedPositions.add(ownState);
      }
    }
  }

  public final boolean isFiring() {
    return firing && !robot.state.roundEnded && robot.config.alive;
  }

  public final void fireGun() {
    double heat = FireHelper.gunHeat;
    // fireTimes holds the estimated arrival ticks of bullets in flight; entries already past are
    // dropped.
    for (int i = 0; i < fireTimes.size(); i++) {
      if ((Long) fireTimes.get(i) < robot.state.time) {
        fireTimes.remove(i);
        i--;
      }
    }

    // Holds fire, with power set to zero so the later fire check fails, when cooling ticks times
    // bullets in flight, less 16, exceed the enemy's energy at range over 400 with own energy
    // under 60.
    if (MathUtil.coolingTicks(bulletPower) * fireTimes.size() - 16.0 > robot.config.enemy.energy && robot.config.distance > 400.0 && robot.state.energy < 60.0) {
      bulletPower = 0.0;
      targetAngle = robot.config.aimAngle;
      robot.turnController.setGunHeading(targetAngle);
      return;
    }

    // Fires only at zero heat, power of at least 0.1 and the gun close to the target angle. A shot
    // that goes out sets the local heat to its cooling ticks and queues the previous aim for
    // painting.
    if (heat == 0.0 && bulletPower >= 0.1 && MathUtil.isClose(robot.state.gunHeading, targetAngle)) {
      if (robot.gun.fire(bulletPower) != null) {
        BulletTrails.addTrail(robot.state.position, aimPoint, bulletPower, Color.white);
        heat = MathUtil.coolingTicks(bulletPower);
        if (lastAimPoint != null) {
          pendingWaves.add(lastAimPoint);
        }
        fireTimes.add(Long.valueOf((long) (robot.state.time + MathUtil.distance(robot.state.position, aimPoint) / MathUtil.bulletSpeed(bulletPower))));
      } else {
        BattleStats.missedOpportunities++;
      }
    }

    // While heat exceeds 4 the gun simply follows the configured aim.
    if (heat > 4.0) {
      aimPoint = robot.config.aimPoint;
      targetAngle = robot.config.aimAngle;
      robot.turnController.setGunHeading(targetAngle);
      return;
    }

    double coolingTicks = MathUtil.max(1.0, heat);
    double calculatedPower = defaultPower;
    if (robot.config.distance < 120.0) {
      calculatedPower = 2.9999127861647326;
    }

    // Power stays just under own energy. Below 51.3 energy at range over 240, it is also capped at
    // the enemy's energy rounded down.
    bulletPower = MathUtil.min(calculatedPower, robot.state.energy - 0.01001);
    if (robot.state.energy < 51.3 && robot.config.distance > 240.0) {
      bulletPower = MathUtil.min(calculatedPower, MathUtil.roundDown(robot.config.enemy.energy - 0.009999999999994));
    }

    double speed = MathUtil.bulletSpeed(bulletPower);
    // The plan index is distance over bullet speed plus heat (at least 1) minus 6. For example,
    // distance 300 at speed 11 with heat 2 gives 23.3, truncated to 23.
    int targetTick = (int) (robot.config.distance / speed + coolingTicks - 6.0);
    aimPoint = mirrorPoint(((EnemyState) predictedPositions.get(targetTick)).position);
    lastAimPoint = new TimedPosition(aimPoint, robot.state.time + targetTick + 5L);
    targetAngle = MathUtil.angleBetween(robot.state.position(), aimPoint);
    robot.turnController.setGunHeading(targetAngle);
  }

  /**
   * Position reflection through the field center.
   */
  private static Position mirrorPoint(Position point) {
    return new Position(BattleConstants.fieldWidth - point.x, BattleConstants.fieldHeight - point.y);
  }

  /**
   * Draws a line from the oldest unexpired pending aim point to its mirror, plus a circle around
   * the centre with half that length as radius. Expired entries are dropped first. With none
   * pending, the circle passes through this robot.
   */
  public final void paint(Graphics2D g) {
    g.setColor(Color.gray.darker());
    double radius = MathUtil.distance(robot.state.position, BattleConstants.center);
    while (pendingWaves.size() != 0) {
      TimedPosition pendingWave = (TimedPosition) pendingWaves.get(0);
      if (pendingWave.time >= robot.state.time) {
        Position waveStart = pendingWave.position;
        Position mirrored = mirrorPoint(waveStart);
        g.drawLine((int) waveStart.x, (int) waveStart.y, (int) mirrored.x, (int) mirrored.y);
        radius = MathUtil.distance(waveStart, mirrored) / 2.0;
        break;
      }

      pendingWaves.remove(0);
    }

    g.drawOval((int) (BattleConstants.center.x - radius), (int) (BattleConstants.center.y - radius), (int) radius << 1, (int) radius << 1);
  }

  public GunController2() {}

  /**
   * Squared Euclidean distance over left's length; right must be at least as long.
   */
  public static double sumSquaredDiff(double[] left, double[] right) {
    double sum = 0.0;
    int length = left.length;
    for (int i = 0; i < length; i++) {
      double diff = left[i] - right[i];
      sum += diff * diff;
    }
    return sum;
  }
}
