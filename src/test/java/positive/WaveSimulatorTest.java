/*
 * Checks WaveSimulator.simulate. From two snapshots of an enemy, it projects the enemy's path and
 * returns the firing angle from the gun to the point where a power 3 bullet meets it. One enemy
 * runs straight and one turns.
 */
package positive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WaveSimulatorTest {
  private static EnemySnapshot snapshot(final double x, final double y, final double heading, final double velocity) {
    EnemySnapshot s = new EnemySnapshot();
    s.position = new Position(x, y);
    s.heading = heading;
    s.velocity = velocity;
    return s;
  }

  /**
   * The angle points at where the bullet, growing from 18 by its speed each tick, first reaches
   * the simulated enemy.
   */
  private static void assertMeets(final WaveSimulator simulator, final double angle, final Position gun) {
    int ticks = simulator.path.size();
    double reach = MathUtil.distance(gun, simulator.impactPoint);
    // A power 3 bullet moves 20 - 3*3 = 11 per tick. So the impact lies inside the wave after the
    // last tick, but the path point one tick earlier was still outside it.
    assertTrue(reach < 18.0D + 11.0D * ticks);
    assertTrue(MathUtil.distance(gun, ((Waypoint) simulator.path.get(ticks - 2)).point) >= 18.0D + 11.0D * (ticks - 1));
    assertEquals(MathUtil.angleBetween(gun, simulator.impactPoint), angle, 1e-9);
  }

  @Test
  public void aimsWhereTheBulletMeetsAStraightAndATurningOpponent() {
    // Built only for its setup; the instance itself is not used.
    new TestPortia(1);
    Position gun = new Position(400.0D, 100.0D);
    WaveSimulator straight = new WaveSimulator(null);
    double angle = straight.simulate(snapshot(100.0D, 400.0D, 90.0D, 8.0D), snapshot(108.0D, 400.0D, 90.0D, 8.0D), gun, 3.0D);
    assertMeets(straight, angle, gun);
    assertEquals(400.0D, straight.impactPoint.y, 1e-9);
    // Running east at 8 per tick from x = 108, y never changes and x grows by 8 per path step.
    assertEquals(108.0D + 8.0D * straight.path.size(), straight.impactPoint.x, 1e-9);

    WaveSimulator turning = new WaveSimulator(null);
    angle = turning.simulate(snapshot(100.0D, 400.0D, 85.0D, 8.0D), snapshot(108.0D, 400.0D, 90.0D, 8.0D), gun, 3.0D);
    assertMeets(turning, angle, gun);
    // Turning right by 5 a tick, it ends below its straight line.
    assertTrue(turning.impactPoint.y < 400.0D);
  }
}
