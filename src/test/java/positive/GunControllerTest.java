/*
 * Tests GunController.aim with a TestPortia at (400, 300) and enemies set up as standing still.
 * The first test checks which enemy the gun turns toward. The second checks that aim fires only on
 * a tick when the gun is cool and already on the heading commanded in the tick before, and that
 * the shot is recorded both in the gun's bullet list and in BulletTrails.
 */
package positive;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GunControllerTest {
  /**
   * A standing enemy, recorded twice by EnemyList's predictors.
   */
  private static Enemy2 standing(final String name, final double x, final double y) {
    Enemy2 enemy = new Enemy2(name);
    Position p = new Position(x, y);
    enemy.position = p;
    enemy.recent = enemy.active = true;
    // Reads MathUtil.robot, so each test creates its TestPortia before calling this.
    enemy.distance = MathUtil.distance(MathUtil.robot.state.position, p);
    enemy.aimPredictor.previous = enemy.aimPredictor.latest = new EnemyState(p, 0.0D, 0.0D);
    enemy.aimPredictor.startTime = 99L;
    enemy.aimPredictor.time = 100L;
    enemy.positionPredictor.position = p;
    EnemyList.liveEnemies.add(enemy);
    return enemy;
  }

  private static double aimedHeading(final TestPortia robot) {
    // Where the gun will point once the commanded turn is done.
    return MathUtil.normalizeAngle(robot.gunHeading + robot.gunTurn);
  }

  @Test
  public void aimsAtThePredictionMostEnemiesSupportAndPrefersAStoppedEnemy() {
    TestPortia robot = new TestPortia(3);
    robot.time = 100L;
    robot.state.update();
    standing("a", 400.0D, 500.0D);
    standing("b", 430.0D, 500.0D);
    Enemy2 lone = standing("c", 400.0D, 100.0D);
    GunController gun = new GunController(robot);
    gun.aim();
    // a and b, side by side to the north, support each other against c alone to the south.
    assertEquals(0.0D, aimedHeading(robot), 10.0D);

    // A stopped c now outweighs the pair, and the gun must point due south.
    lone.positionPredictor.stop = true;
    gun.aim();
    assertEquals(180.0D, aimedHeading(robot), 1e-6);
  }

  @Test
  public void firesOnlyWhenCoolAndOnTheHeadingSetLastTick() {
    TestPortia robot = new TestPortia(3);
    robot.time = 100L;
    robot.gunHeat = 0.5D;
    robot.state.update();
    standing("a", 400.0D, 100.0D);
    GunController gun = new GunController(robot);
    gun.aim();
    // Completes the commanded turn before the next tick, as the engine would.
    robot.gunHeading = aimedHeading(robot);
    robot.time++;
    robot.state.update();
    gun.aim();
    assertEquals("gun not cool", 0, robot.fired);

    robot.gunHeat = 0.0D;
    robot.gunHeading = 170.0D;
    robot.time++;
    robot.state.update();
    gun.aim();
    assertEquals("gun not on its heading", 0, robot.fired);

    robot.gunHeading = aimedHeading(robot);
    robot.time++;
    robot.state.update();
    gun.aim();
    assertEquals(1, robot.fired);
    assertEquals(1, robot.gun.bullets.size());
    assertEquals(1, BulletTrails.trails.size());
  }
}
