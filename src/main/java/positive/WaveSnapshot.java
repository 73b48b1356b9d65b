/*
 * Groups a wave's origin, target, step, times, speed and color.
 */
package positive;

import java.awt.Color;

public final class WaveSnapshot {

  Position origin;
  Position target;
  Position step;
  long fireTime;
  long expiryTime;
  long arrivalTime;
  double speed;
  Color color;

}
