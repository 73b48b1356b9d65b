package positive;

import java.awt.Color;

/**
 * Plain data holder for a wave's geometry, timing and drawing color.
 */
public final class WaveSnapshot {

  Position origin;
  Position leftEdge;
  Position rightEdge;
  long fireTime;
  long startTime;
  long arrivalTime;
  double speed;
  Color color;

}
