package positive;

/**
 * Holds the requested velocity for a tick and clamps it when read.
 */
public final class VelocityController {

  static Portia robot;

  double unused;

  private double v = 0;

  /**
   * The maximum allowed velocity.
   */
  double maxVelocity;
  /**
   * The minimum allowed velocity.
   */
  double minVelocity;

  boolean predictionRead;

  VelocityController(Portia robot) {
    this.robot = robot;
  }

  public final void setVelocity(double velocity) {
    // Once the value has been read, any later change throws instead of quietly going unseen.
    if (predictionRead) {
      throw new RuntimeException(
        "Trying to change velocity after prediction was read."
      );
    }
    this.v = velocity;
  }

  /**
   * Returns the requested velocity clamped to the allowed range;
   * afterwards it can no longer be changed.
   */
  public final double getVelocity() {
    // Locks the value before it is returned, so setVelocity fails from here on.
    predictionRead = true;
    if (v >= maxVelocity) {
      return maxVelocity;
    } else if (v <= minVelocity) {
      return minVelocity;
    } else {
      return v;
    }
  }

}
