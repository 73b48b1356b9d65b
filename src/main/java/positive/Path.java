package positive;

import java.util.ArrayList;

/**
 * The states to drive through, one a tick.
 */
public final class Path {
  public final ArrayList waypoints;

  public Path(final ArrayList waypoints) {
    // The list is held, not copied; its elements are cast on use.
    this.waypoints = waypoints;
  }
}
