package positive;

import java.util.HashMap;

/**
 * The shot being planned, and earlier ones filed by tick.
 */
public final class Shot {
  public Portia robot;
  public FiredBullet current;
  public HashMap byTime = new HashMap();

  public Shot(final Portia robot) {
    this.robot = robot;
  }
}
