package positive;

/**
 * A direction as its unit steps, so points along it need no trigonometry.
 */
public final class Radial {
  public final double dx;
  public final double dy;

  public Radial(final double angle) {
    dx = MathUtil.sin(angle);
    // A unit step, so distances are in field units: angle 0 gives (0, 1), north.
    dy = Math.cos(Math.toRadians(angle));
  }

  public final Position advance(final Position p, final double distance) {
    return new Position(p.x + dx * distance, p.y + dy * distance);
  }

  /**
   * The x at which the line through p along this direction reaches the given y.
   */
  public final double xAt(final Position p, final double y) {
    // dy is 0 on a due east or west line, and the division then gives an infinite or NaN x.
    return p.x + (y - p.y) * dx / dy;
  }

  public final double yAt(final Position p, final double x) {
    // Likewise dx is 0 on a due north or south line.
    return p.y + (x - p.x) * dy / dx;
  }
}
