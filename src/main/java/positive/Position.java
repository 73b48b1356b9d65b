package positive;

/**
 * A point on the battlefield; y grows upward.
 */
public final class Position {
  public final double x;
  public final double y;

  public Position(final double x, final double y) {
    this.x = x;
    this.y = y;
  }

  /**
   * Inside the bounds a robot's centre can reach, 18 in from each edge.
   */
  public final boolean isInBounds() {
    // Delegates to BattleMath, where the 18-unit margin is kept.
    return BattleMath.isInsideField(this);
  }

  public final Position moveAlong(final Radial radial, final double distance) {
    return radial.advance(this, distance);
  }
}
