/*
 * Holds the current wave, a wave history map, a hit-statistics histogram and the last target.
 * reset clears the wave, the map and the target, but keeps hitStats.
 */
package positive;

import java.util.HashMap;

public final class TargetState {
  public PathNode wave;
  public HashMap waveHistory = new HashMap();
  public Statistic hitStats = new Histogram(11, 5000);
  public Enemy lastTarget;

  public final void reset() {
    this.wave = null;
    this.waveHistory.clear();
    this.lastTarget = null;
  }
}
