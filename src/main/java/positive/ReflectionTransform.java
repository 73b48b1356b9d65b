/*
 * Chooses whether to mirror in x and y and whether to reverse direction, based on a position and
 * state given to the constructor. reflect then applies the same choices to any EnemyState.
 */
package positive;

public final class ReflectionTransform {
  private final boolean headingNegated;
  private final boolean mirroredY;
  private final boolean mirroredX;

  /**
   * Direction is reversed when velocity is zero or below. y is mirrored when the state is above
   * the field centre. x is mirrored unless keepX is set, and y mirroring flips that choice: keepX
   * true with a state in the upper half mirrors both.
   */
  public ReflectionTransform(final Position position, final EnemyState state, final boolean keepX) {
    double x = position.x;
    double y = position.y;
    double stateY = state.position.y;
    double velocity = state.velocity;
    boolean noMirrorX = keepX;
    if (velocity <= 0.0D) {
      this.headingNegated = true;
    } else {
      this.headingNegated = false;
    }

    if (stateY > BattleConstants.halfHeight) {
      y = BattleConstants.fieldHeight - y;
      this.mirroredY = true;
      noMirrorX = !noMirrorX;
    } else {
      this.mirroredY = false;
    }

    if (!noMirrorX) {
      x = BattleConstants.fieldWidth - x;
      this.mirroredX = true;
    } else {
      this.mirroredX = false;
    }
  }

  public final EnemyState reflect(EnemyState state) {
    double heading = state.heading;
    double velocity = state.velocity;
    double x = state.position.x;
    double y = state.position.y;
    // Mirroring x negates the heading, and mirroring y maps h to 180 - h, so applying both gives h
    // + 180.
    if (this.mirroredX) {
      x = BattleConstants.fieldWidth - x;
      heading = MathUtil.normalizeAngle(-heading);
    }

    if (this.mirroredY) {
      y = BattleConstants.fieldHeight - y;
      heading = MathUtil.normalizeAngle(180.0D - heading);
    }

    // Negates velocity and reverses heading together.
    if (this.headingNegated) {
      velocity = -velocity;
      heading = MathUtil.reverseAngle(heading);
    }

    return new EnemyState(new Position(x, y), heading, velocity);
  }
}
