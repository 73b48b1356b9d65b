package positive;

/**
 * Static geometry and movement rules in degrees, in Robocode's frame: 0 is north and angles grow
 * clockwise; x grows to the right and y upward.
 */
public final class MathUtil {
  /**
   * The robot of the running round; set by Portia when the round starts.
   */
  public static Portia robot;

  public static Position project(final Position p, final double distance, final double angle) {
    // sin for x and cos for y because 0 is north: angle 90 with distance 10 adds 10 to x only.
    return new Position(p.x + distance * sin(angle), p.y + distance * Math.cos(Math.toRadians(angle)));
  }

  public static double distance(final Position a, final Position b) {
    return Math.sqrt(distanceSq(a, b));
  }

  public static double distanceSq(final Position a, final Position b) {
    double dx = b.x - a.x;
    double dy = b.y - a.y;
    return dx * dx + dy * dy;
  }

  /**
   * Into 0..360, 360 itself becoming 0.
   */
  public static double normalizeAngle(final double angle) {
    // Java's % keeps the sign: -30 % 360 is -30, lifted to 330.
    double result = angle % 360.0D;
    return result < 0.0D ? result + 360.0D : result;
  }

  public static double reverseAngle(final double angle) {
    return normalizeAngle(angle + 180.0D);
  }

  /**
   * The absolute angle of the line from one position to the other.
   */
  public static double angleBetween(final Position from, final Position to) {
    // atan2 takes dx first, so the angle runs clockwise from north: a point straight to the right
    // gives 90.
    return normalizeAngle(Math.toDegrees(Math.atan2(to.x - from.x, to.y - from.y)));
  }

  /**
   * The signed turn from a to b, in -180..180; positive is clockwise.
   */
  public static double angleDiff(final double a, final double b) {
    double diff = normalizeAngle(b - a);
    // From 350 to 10 gives 20, clockwise; from 10 to 350, 340 becomes -20.
    return diff > 180.0D ? diff - 360.0D : diff;
  }

  public static double absAngleDiff(final double a, final double b) {
    return Math.abs(angleDiff(a, b));
  }

  public static double clockwiseDelta(final double from, final double to) {
    // From 350 to 10 is 20 clockwise but 340 counter-clockwise.
    return normalizeAngle(to - from);
  }

  public static double counterClockwiseDelta(final double from, final double to) {
    return normalizeAngle(from - to);
  }

  public static double sin(final double angle) {
    return Math.sin(Math.toRadians(angle));
  }

  public static double tan(final double angle) {
    return Math.tan(Math.toRadians(angle));
  }

  public static double asin(final double value) {
    return Math.toDegrees(Math.asin(value));
  }

  public static double abs(final double value) {
    return Math.abs(value);
  }

  public static double sign(final double value) {
    return Math.signum(value);
  }

  public static double min(final double a, final double b) {
    return Math.min(a, b);
  }

  public static double max(final double a, final double b) {
    return Math.max(a, b);
  }

  /**
   * Rounds down to a tenth, the step bullet powers are chosen in.
   */
  public static double roundDown(final double value) {
    return Math.floor(value * 10.0D) / 10.0D;
  }

  public static double bulletSpeed(final double power) {
    // Power 0.1 flies 19.7 a tick, power 3 flies 11.
    return 20.0D - 3.0D * power;
  }

  public static double bulletDamage(final double power) {
    // 4 per unit of power plus 2 per unit above 1: power 3 does 12 + 4 = 16.
    return 4.0D * power + (power > 1.0D ? 2.0D * (power - 1.0D) : 0.0D);
  }

  /**
   * Ticks the gun needs to cool after a shot of this power.
   */
  public static long coolingTicks(final double power) {
    // The heat is 1 + power / 5, so power 3 adds 1.6; dividing by the cooling rate and rounding up
    // gives whole ticks.
    return (long) Math.ceil((1.0D + power / 5.0D) / BattleConstants.gunCoolingRate);
  }

  /**
   * Ticks ahead to aim for: a bullet leaves one tick after the gun is turned at the earliest.
   */
  public static long leadTicks(final long ticks) {
    // A lead of 0 or less becomes 1.
    return Math.max(1L, ticks);
  }

  public static boolean isClose(final double a, final double b) {
    // Within a hundredth of a degree, also across the 0/360 seam.
    return absAngleDiff(a, b) < 0.01D;
  }

  public static boolean nearlyEqual(final double a, final double b) {
    return Math.abs(a - b) < 0.01D;
  }

  public static double accelerate(final double velocity) {
    // Caps at 8 only; a negative velocity gains 1 toward 0.
    return Math.min(8.0D, velocity + 1.0D);
  }

  /**
   * Brakes by 2 toward 0 from either side.
   */
  public static double decelerate(final double velocity) {
    // From 1 the brake stops at 0 rather than going on to -1.
    return velocity > 0.0D ? Math.max(0.0D, velocity - 2.0D) : Math.min(0.0D, velocity + 2.0D);
  }

  /**
   * Robocode's rule: speeding up adds 1, braking takes 2, and a brake through 0 spends the rest of
   * the tick accelerating the other way.
   */
  public static double nextVelocity(final double velocity, final double target) {
    if (velocity == target) {
      return velocity;
    }
    if (target > velocity) {
      if (velocity >= 0.0D) {
        // Speeding up from 0 or above adds 1 but never passes the target.
        return Math.min(velocity + 1.0D, target);
      }
      double next = velocity + 2.0D;
      // A brake through 0 keeps half of what is left: from -1 toward 8, -1 + 2 = 1, halved to 0.5.
      return Math.min(next > 0.0D ? next / 2.0D : next, target);
    }
    // Slowing down is the mirror image: negate both, step up, negate back.
    return -nextVelocity(-velocity, -target);
  }

  public static double limitSpeed(final double speed, final double distance) {
    return Math.min(speed, distance);
  }

  public static double maxTurnRate(final double velocity) {
    // 10 degrees a tick standing still, 4 at speed 8.
    return 10.0D - 0.75D * Math.abs(velocity);
  }

  /**
   * Turns toward the target heading by at most the turn rate the velocity allows.
   */
  public static double nextHeading(final double heading, final double velocity, final double target) {
    double turn = angleDiff(heading, target);
    double maxTurn = maxTurnRate(velocity);
    if (Math.abs(turn) <= maxTurn) {
      // Within reach the target is met exactly, with no overshoot.
      return target;
    }
    return normalizeAngle(heading + (turn > 0.0D ? maxTurn : -maxTurn));
  }

  /**
   * Cosine of a heading against the line from the opponent to us: -1 is straight at us.
   */
  public static double headingFactor(final double heading) {
    // Depends on robot.config.bearing, which Portia refreshes each tick only while it has a
    // target.
    return Math.cos(Math.toRadians(heading - robot.config.bearing));
  }
}
