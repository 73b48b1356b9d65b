package positive;

/**
 * Turns a heading until a stick of the given length along it stays inside the field.
 */
public final class WallSmoothing {
  /**
   * Turns in steps of 2 degrees, clockwise or not; after a whole turn the heading is returned as
   * it was.
   */
  public static double smooth(final Position p, final double angle, final double stick, final boolean clockwise) {
    double heading = angle;
    // 180 steps of 2 cover the whole circle.
    for (int i = 0; i < 180; i++) {
      // Only the end of the stick is checked, not the points along it.
      if (MathUtil.project(p, stick, heading).isInBounds()) {
        return heading;
      }
      heading = MathUtil.normalizeAngle(heading + (clockwise ? 2.0D : -2.0D));
    }
    return angle;
  }
}
