package positive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import robocode.Bullet;
import robocode.BulletHitEvent;
import robocode.HitByBulletEvent;

/**
 * One-on-one: we stand at the centre facing east, the opponent 250 to the north; seen from it,
 * a positive guess factor is to our west.
 */
public class WaveSurfingTest {
  /**
   * Shared between steps, and rebuilt by each test.
   */
  private static TestPortia robot;

  private static void tick(final String name, final long time, final double energy) {
    robot.time = time;
    // The opponent always stands 250 due north, facing east and not moving.
    robot.scan(name, energy, 0.0D, 250.0D, 90.0D, 0.0D);
    robot.turn();
  }

  /**
   * Fires a wave at 40, lets it hit us at the given guess factor, and returns which way along x
   * we move away from the next wave.
   */
  private static double surfAfterHit(final String name, final double factor) {
    robot = new TestPortia(1);
    robot.heading = 90.0D;
    tick(name, 40L, 100.0D);
    // Energy falls 100 to 97: a power 3 shot, dated one tick before the drop is seen.
    tick(name, 41L, 97.0D);
    // Energy stays the same at the next tick, so no second wave is made.
    tick(name, 42L, 97.0D);
    assertEquals(1, robot.surfer.targets.size());
    HitRecord record = (HitRecord) robot.surfer.targets.values().iterator().next();
    // 11 is the speed of a power 3 bullet.
    assertEquals(11.0D, record.wave.distanceScale, 1e-9);
    assertEquals(40L, record.wave.fireTime);

    // 23 ticks after firing, the wave has covered 253, just past the 250 to us.
    robot.time = 63L;
    // The opponent looks south at us. The hit lands at factor times the largest escape angle,
    // asin(8/11) for top speed 8 against a bullet of 11.
    double heading = 180.0D + factor * MathUtil.asin(8.0D / 11.0D);
    robot.onHitByBullet(new HitByBulletEvent(0.0D, new Bullet(Math.toRadians(heading), 400.0D, 300.0D, 3.0D, name, null, true, 1)));
    double[] bins = robot.config.opponent.stats.guessFactors.getWeights(record.statsKey);
    // The bin at the hit's factor must weigh more than its mirror.
    assertTrue(GuessFactorStats.valueAt(bins, factor) > GuessFactorStats.valueAt(bins, -factor));

    // It gets back three times the hit's power and fires another 3.
    tick(name, 64L, 103.0D);
    assertEquals(1, robot.surfer.targets.size());
    // The x part of our planned move: a positive value moves east.
    return robot.ahead * MathUtil.sin(robot.heading + robot.turn);
  }

  @Test
  public void anEnergyDropMakesOneWaveAndAHitIsAvoidedNextTime() {
    // A hit to the west sends us east next time, and a hit to the east sends us west.
    assertTrue(surfAfterHit("west", 0.8D) > 0.0D);
    assertTrue(surfAfterHit("east", -0.8D) < 0.0D);
  }

  /**
   * Our hit takes energy from the opponent, and its hit on us gives it some back: neither is a
   * shot; a shot in the tick it hits us is one wave of its own power.
   */
  @Test
  public void knownEnergyChangesAreNoShots() {
    robot = new TestPortia(1);
    tick("target", 40L, 100.0D);
    robot.time = 41L;
    // Our power 3 hit does 4 * 3 + 2 * 2 = 16 damage, so 100 becomes 84 and no wave is made.
    robot.onBulletHit(new BulletHitEvent("target", 84.0D, new Bullet(0.0D, 400.0D, 550.0D, 3.0D, "Portia", "target", false, 1)));
    tick("target", 41L, 84.0D);
    assertEquals(0, robot.surfer.targets.size());

    robot.time = 42L;
    // Its power 2 hit gives it 3 * 2 = 6 back, 84 + 6 = 90. Falling to 88.5 then means one shot of
    // 1.5.
    robot.onHitByBullet(new HitByBulletEvent(0.0D, new Bullet(Math.PI, 400.0D, 300.0D, 2.0D, "target", "Portia", false, 2)));
    tick("target", 42L, 88.5D);
    assertEquals(1, robot.surfer.targets.size());
    assertEquals(1.5D, ((HitRecord) robot.surfer.targets.values().iterator().next()).wave.power, 1e-9);
  }
}
