package positive;

public final class WaveMath {

  private static double[] maxEscapeAngles;

  static {
    // Maximum escape angles for bullet velocities from 11 to 20 in 31 steps.
    maxEscapeAngles = new double[31];

    // Entry i covers velocity 11 + 0.3*i, so i = 30 gives 20; each holds asin(8 / v), e.g. v = 11
    // gives asin(0.727).
    for (int i = 0; i < maxEscapeAngles.length; i++) {
      maxEscapeAngles[i] = MathUtil.asin(
        8.0 / (0.3 * i + 11.0)
      );
    }
  }

  /**
   * Scales a floating point number in [-1, 1] to the range [- maxAngle, maxAngle]
   * where maxAngle is the maxEscapeAngle for a bullet.
   *
   * @param number A floating point number in the range [-1, 1].
   * @param bulletVelocity the velocity of the bullet
   * @return The angle scaled by maxEscapeAngle, or 0 for velocities outside 11 to 20.
   */
  public static double scaleByVelocity(double number, double bulletVelocity) {
    // Velocities outside the table would index out of range, so they scale to 0 instead.
    if (bulletVelocity < 11.0 || bulletVelocity > 20.0) {
      return 0.0;
    }
    // The index rounds up, e.g. 11.1 maps to ceil(0.33) = 1, the entry for 11.3, which is a
    // slightly smaller angle.
    return number *
      maxEscapeAngles[(int) Math.ceil((bulletVelocity - 11.0) /
      (20.0 - 11.0) * (maxEscapeAngles.length - 1))];
  }

  /**
   * Undoes scaleByVelocity, scaling an angle to [-1, 1].
   *
   * @param angle An angle in the range [-maxEscapeAngle, maxEscapeAngle].
   * @param velocity the velocity of the bullet
   * @return The normalized value in the range [-1, 1].
   */
  public static double clampedRatio(double angle, double velocity) {

    // Uses the same rounded-up index as scaleByVelocity so the two invert each other; velocities
    // outside 11 to 20 are not guarded and index out of range.
    double result = angle / maxEscapeAngles[
      (int) Math.ceil((velocity-11.0) / (20.0-11.0)
      * (maxEscapeAngles.length-1))
    ];

    // Angles past the escape angle saturate at the ends of [-1, 1].
    if (result >= 1.0) {
      return 1.0;
    } else if (result <= -1.0) {
      return -1.0;
    } else {
      return result;
    }
  }

  /**
   * Calculate the maximum angle estimation of an object in the distance <code>distance</code>.
   * @param distance The distance of the object.
   * @return The maximum angular size of the object.
   */
  public static double angularWidth(double distance) {
    // Needs distance of at least 16, since asin is taken of 16 / distance.
    return MathUtil.asin(16.0 / distance) / 32.0;
  }


}
