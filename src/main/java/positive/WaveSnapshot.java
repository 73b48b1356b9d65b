package positive;

import java.awt.Color;

/**
 * Plain data holder for a wave's geometry, timing and drawing color.
 */
public final class WaveSnapshot {

  Point origin;
  Point leftEdge;
  Point rightEdge;
  long fireTime;
  long startTime;
  long arrivalTime;
  double speed;
  Color color;

}
