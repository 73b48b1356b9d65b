/*
 * Collects Projection objects and returns those whose position lies inside a given Rectangle.
 * While scanning, it deletes any projection inside the area whose target reports zero remaining.
 */
package positive;

import java.util.ArrayList;

public final class Bucket {
  public ArrayList bullets = new ArrayList();
  private int bulletCount = 0;

  public final void addBullet(Projection bullet) {
    bullets.add(bullet);
    bulletCount++;
  }

  public final ArrayList getBulletsInArea(Rectangle area) {
    ArrayList result = new ArrayList();
    for (int i = 0; i < bulletCount; i++) {
      Projection projection = (Projection) bullets.get(i);
      if (EnemyState.isInside(projection.position, area)) {
        if (projection.target.remaining() != 0.0) {
          result.add(projection);
        } else {
          bullets.remove(i);
          bulletCount--;
          // Stepping i back makes the next pass read the element that the removal shifted into
          // this slot.
          i--;
        }
      }
    }
    return result;
  }
}
