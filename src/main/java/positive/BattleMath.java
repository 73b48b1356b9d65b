/*
 * Geometry helpers over the field in BattleConstants. They clamp positions to the inset rectangle
 * or to a margin, test containment, measure distance to a wall along a heading, find the nearest
 * corner, and project a braking stop. They also look up speed limits by displacement in two tables
 * that the static initializer fills. Every method reads the static BattleConstants fields, so
 * BattleConstants.initialize must run first.
 */
package positive;

public final class BattleMath {
  private static final double[] maxVelocities;
  private static final double[] maxVelocitiesFlat;

  /**
   * Clamps x and y separately to the inset rectangle; on 800x600, (5, 700) becomes (18, 582).
   */
  public static Position clampToField(Position position) {
    double x = position.x;
    if (x <= BattleConstants.leftBound) {
      x = BattleConstants.leftBound;
    } else if (x > BattleConstants.rightBound) {
      x = BattleConstants.rightBound;
    }
    double y = position.y;
    if (y <= BattleConstants.bottomBound) {
      return new Position(x, BattleConstants.bottomBound);
    } else if (y > BattleConstants.topBound) {
      return new Position(x, BattleConstants.topBound);
    } else {
      return new Position(x, y);
    }
  }

  // Slides a position that left the field back along the given angle until it is inside again
  public static final Position pushInsideMargin(Position position, double angle) {
    double x = position.x;
    double y = position.y;
    double overshoot;
    if (x > BattleConstants.rightBound) {
      overshoot = x - BattleConstants.rightBound;
      x = BattleConstants.rightBound;
      // The y shift is the overshoot divided by tan(angle), and the x shift below is the overshoot
      // times tan(angle). This keeps the point on a line whose dx/dy ratio is tan(angle). The x
      // wall is handled first, then the y wall, so a corner overshoot can adjust both.
      y -= overshoot / MathUtil.tan(angle);
    } else if (x < BattleConstants.leftBound) {
      overshoot = BattleConstants.leftBound - x;
      x = BattleConstants.leftBound;
      y += overshoot / MathUtil.tan(angle);
    }

    if (y > BattleConstants.topBound) {
      overshoot = y - BattleConstants.topBound;
      y = BattleConstants.topBound;
      x -= overshoot * MathUtil.tan(angle);
    } else if (y < BattleConstants.bottomBound) {
      overshoot = BattleConstants.bottomBound - y;
      y = BattleConstants.bottomBound;
      x += overshoot * MathUtil.tan(angle);
    }

    return new Position(x, y);
  }

  /**
   * Measures the margin from the real walls, not from the 18-unit inset; a margin of 50 on an
   * 800-wide field clamps x to [50, 750].
   */
  public static Position clampWithMargin(final Position position, final double margin) {
    double x = position.x;
    double y = position.y;
    if (x < margin) {
      x = margin;
    } else if (x > BattleConstants.fieldWidth - margin) {
      x = BattleConstants.fieldWidth - margin;
    }

    if (y < margin) {
      y = margin;
    } else if (y > BattleConstants.fieldHeight - margin) {
      y = BattleConstants.fieldHeight - margin;
    }

    return new Position(x, y);
  }

  /**
   * Inclusive: a point lying exactly on an inset bound counts as inside.
   */
  public static boolean isInsideField(final Position position) {
    return !(position.x > BattleConstants.rightBound)
        && !(position.x < BattleConstants.leftBound)
        && !(position.y > BattleConstants.topBound)
        && !(position.y < BattleConstants.bottomBound);
  }

  /**
   * Same test with 0.1 of slack on each side, so a point that lands just past the inset through
   * rounding still passes.
   */
  public static boolean isInsideMargin(final Position position) {
    return !(position.x > BattleConstants.rightBound + 0.1D)
         && !(position.x < BattleConstants.leftBound - 0.1D)
         && !(position.y > BattleConstants.topBound + 0.1D)
         && !(position.y < BattleConstants.bottomBound - 0.1D);
  }

  /**
   * Looks up floor(displacement) in the table. For example, 13.2 reads index 13 and gives
   * 6.333333333. Values of 18 or more give 8, and values of zero or below give 0, so the index
   * always stays within 0..17.
   */
  public static double maxVelocity(final double displacement) {
    if (displacement >= 18.0D) {
      return 8.0D;
    } else if (displacement <= 0.0D) {
      return 0.0D;
    } else {
      return maxVelocities[(int) Math.floor(displacement)];
    }
  }

  /**
   * Same lookup as maxVelocity but reads the flatter table; for example 7.5 gives 4.0 instead
   * of 4.5.
   */
  public static final double maxVelocityFlat(final double displacement) {
    if (displacement >= 18.0D) {
      return 8.0D;
    } else if (displacement <= 0.0D) {
      return 0.0D;
    } else {
      return maxVelocitiesFlat[(int) Math.floor(displacement)];
    }
  }

  /**
   * Chooses by quadrant around the field centre; a point exactly on a midline goes to the right or
   * top corner. The result is one of the shared BattleConstants corner objects.
   */
  public static Position nearestCorner(final Position position) {
    if (position.x < BattleConstants.halfWidth) {
      if (position.y < BattleConstants.halfHeight) {
        return BattleConstants.bottomLeft;
      } else {
        return BattleConstants.topLeft;
      }
    } else if (position.y < BattleConstants.halfHeight) {
      return BattleConstants.bottomRight;
    } else {
      return BattleConstants.topRight;
    }
  }

  /**
   * Returns the squared distance, so any threshold compared against it must also be squared.
   */
  public static double distanceToCorner(final Position position) {
    return MathUtil.distanceSq(position, nearestCorner(position));
  }

  /**
   * Throws unless the position is inside the inset. For each axis it takes the gap to the inset
   * wall the unit vector points toward, and divides by that component's size to get the path
   * length to that wall. It returns the shorter one. From (400,300) on 800x600 with a unit vector
   * of (1,0), the x gap is 382 and y has no limit, so the result is 382.
   */
  public static double distanceToWall(final Position position, final double angle) {
    if (!isInsideField(position)) {
      throw new RuntimeException("Invalid Position: " + "(" + "x: " + position.x + "," + "y: " + position.y + ")");
    } else {
      Position unit = MathUtil.project(new Position(0.0D, 0.0D), 1.0D, angle);
      double absX = Math.abs(unit.x);
      double absY = Math.abs(unit.y);
      double dy = Double.POSITIVE_INFINITY;
      double dx;
      if (unit.x < 0.0D) {
        dx = position.x - BattleConstants.leftBound;
      } else if (unit.x > 0.0D) {
        dx = BattleConstants.rightBound - position.x;
      } else {
        // dy still holds infinity here, so a zero x component marks the x axis as having no wall
        // limit.
        dx = dy;
      }

      if (unit.y < 0.0D) {
        dy = position.y - BattleConstants.bottomBound;
      } else if (unit.y > 0.0D) {
        dy = BattleConstants.topBound - position.y;
      }

      if (dx == Double.POSITIVE_INFINITY) {
        return dy;
      } else if (dy == Double.POSITIVE_INFINITY) {
        return dx;
      } else {
        double stepsX = dx / absX;
        double stepsY = dy / absY;
        double result;
        if (stepsX < stepsY) {
          result = stepsX;
        } else {
          result = stepsY;
        }

        if (result < 0.0D) {
          result = 0.0D;
        }

        return result;
      }
    }
  }

  // Position reached when braking from the given velocity, clamped to the field
  public static Position projectPosition(final Position pos, final double angle, final double distance) {
    double travelled = 0.0D;
    double speed;
    double heading;
    if (distance >= 0.0D) {
      speed = distance;
      heading = angle;
    } else {
      speed = -distance;
      heading = MathUtil.reverseAngle(angle);
    }

    // Speed drops by 2 per step and only positive remainders add up: a distance of 8 travels 6+4+2
    // = 12. A negative distance runs the same sum along the reversed angle.
    while (!((speed -= 2.0D) <= 0.0D)) {
      travelled += speed;
    }

    return clampToField(MathUtil.project(pos, travelled, heading));
  }

  /**
   * Returns 180 once ticks at speed 8 can cover the distance. Otherwise it returns
   * asin(reach/distance); distance 160 over 10 ticks gives asin(80/160) = asin(0.5).
   */
  public static final double maxAngleAfter(final double distance, final long ticks) {
    double maxVelocity = 8.0D;
    if (ticks * maxVelocity >= distance) {
      return 180.0;
    }
    return MathUtil.asin((maxVelocity * ticks) / distance);
  }

  static {
    // Both tables have 18 entries, indexed by floor(displacement) from 0 to 17. The range checks
    // in the lookups above keep every index within them.
    maxVelocities = new double[] {
        2.0D,
        2.0D,
        2.0D,
        3.0D,
        4.0D,
        4.0D,
        4.0D,
        4.5D,
        5.0D,
        5.5D,
        6.0D,
        6.0D,
        6.0D,
        6.333333333D,
        6.666666666D,
        7.0D,
        7.333333333D,
        7.666666666D
    };
    maxVelocitiesFlat = new double[] {
        2.0D,
        2.0D,
        2.0D,
        3.0D,
        4.0D,
        4.0D,
        4.0D,
        4.0D,
        5.0D,
        5.0D,
        6.0D,
        6.0D,
        6.0D,
        6.0D,
        6.0D,
        7.0D,
        7.0D,
        7.0D
    };
  }

  /**
   * Distance to the nearest real wall, not the inset, using the nearer wall on each axis;
   * (750,100) on 800x600 gives min(50, 100) = 50.
   */
  public static double wallMargin(Position position) {
    double x0;
    double y0;
    if (position.x > BattleConstants.halfWidth) {
      x0 = BattleConstants.fieldWidth - position.x;
    } else {
      x0 = position.x;
    }

    if (position.y > BattleConstants.halfHeight) {
      y0 = BattleConstants.fieldHeight - position.y;
    } else {
      y0 = position.y;
    }

    return Math.min(x0, y0);
  }
}
