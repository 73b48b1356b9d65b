/*
 * Drives EnemyList through scans from a TestPortia at (400, 300). It checks that states are filled
 * in for the ticks missed between two scans, and that a robot death removes the enemy from the
 * live list. It also checks that starting a new round revives enemies while keeping their learned
 * predictors.
 */
package positive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import robocode.RobotDeathEvent;

public class EnemyListTest {
  @Test
  public void scansFillEveryTickBetweenThemAndADeathLeavesTheLiveList() {
    TestPortia robot = new TestPortia(3);
    robot.time = 10L;
    // Bearing 0 at distance 200 puts a at (400, 500), heading east at 8.
    robot.scan("a", 100.0D, 0.0D, 200.0D, 90.0D, 8.0D);
    robot.scan("b", 100.0D, 180.0D, 200.0D, 0.0D, 0.0D);
    robot.time = 14L;
    // Four ticks later, at 8 per tick east, a is scanned at (432, 500).
    robot.scan("a", 100.0D, MathUtil.angleBetween(new Position(400.0D, 300.0D), new Position(432.0D, 500.0D)),
        MathUtil.distance(new Position(400.0D, 300.0D), new Position(432.0D, 500.0D)), 90.0D, 8.0D);
    Enemy2 a = (Enemy2) EnemyList.enemiesByName.get("a");
    assertEquals(432.0D, a.position.x, 1e-6);
    for (long t = 11L; t <= 14L; t++) {
      EnemyState state = (EnemyState) a.states.get(new Long(t));
      assertNotNull("tick " + t, state);
      // The filled ticks follow the straight run, e.g. tick 12 at x = 400 + 8*2 = 416.
      assertEquals(400.0D + 8.0D * (t - 10L), state.position.x, 1e-6);
      assertEquals(500.0D, state.position.y, 1e-6);
    }
    EnemyList.refreshEnemies();
    assertTrue(a.recent);
    assertEquals(2, EnemyList.liveEnemies.size());

    robot.onRobotDeath(new RobotDeathEvent("b"));
    assertEquals(1, EnemyList.liveEnemies.size());
    assertTrue(EnemyList.liveEnemies.contains(a));
    assertFalse(((Enemy2) EnemyList.enemiesByName.get("b")).alive);

    // A new round brings every enemy back and forgets the round's states, not what was learned.
    AimPredictor learned = a.aimPredictor;
    new TestPortia(3);
    assertEquals(2, EnemyList.liveEnemies.size());
    assertTrue(a.alive);
    assertTrue(a.states.isEmpty());
    assertTrue(learned == a.aimPredictor);
  }
}
