package positive;

/*
 * Maps a point given relative to one origin and angle onto another origin and angle.
 */
public final class PositionPredictor2 {
  /**
   * The source angle the bearing is measured against.
   */
  private final double sourceAngle;
  private final double angle;
  private final Position origin;
  private final Position target;

  public PositionPredictor2(final Position origin, final double sourceAngle, final Position target, final double angle) {
    this.sourceAngle = sourceAngle;
    this.angle = angle;
    this.origin = origin;
    this.target = target;
  }

  /**
   * Keeps the distance from origin and carries the angle relative to sourceAngle onto the angle at
   * target.
   */
  public final Position projectPosition(final Position pos) {
    double distance = MathUtil.distance(origin, pos);
    double bearing = MathUtil.angleBetween(origin, pos);
    double relativeAngle = MathUtil.angleDiff(sourceAngle, bearing);
    double mappedAngle = MathUtil.normalizeAngle(angle + relativeAngle);
    return MathUtil.project(target, distance, mappedAngle);
  }
}
