package positive;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RadarTest {
  /**
   * Two opponents, one of them tracked: the radar turns past it, and once it is lost spins on
   * the way it last turned.
   */
  @Test
  public void theSpinAfterLosingTheOneTrackedEnemyKeepsTheWayOfTheTurnTowardIt() {
    double[] bearings = { 90.0D, 270.0D };
    for (int i = 0; i < bearings.length; i++) {
      TestPortia robot = new TestPortia(2);
      robot.time = 10L;
      robot.scan("a", 100.0D, bearings[i], 200.0D, 0.0D, 0.0D);
      EnemyList.refreshEnemies();
      robot.radar.steer();
      double toward = robot.radarTurn;
      // The turn goes 10 past the enemy: 90 to the right becomes 100, and 270, which is 90 to the
      // left, becomes -100.
      assertEquals(bearings[i] == 90.0D ? 100.0D : -100.0D, toward, 1e-9);

      // Thirty ticks pass without a scan, so the enemy is lost.
      robot.time = 40L;
      robot.state.update();
      EnemyList.refreshEnemies();
      robot.radar.steer();
      // An infinite turn is a spin, and its sign must be the sign of the last turn toward the
      // enemy.
      assertEquals(Math.signum(toward) * Double.POSITIVE_INFINITY, robot.radarTurn, 0.0D);
    }
  }
}
