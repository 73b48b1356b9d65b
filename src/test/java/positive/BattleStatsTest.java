/*
 * Checks the text BattleStats.printResults writes to the robot's output. Before anything is
 * recorded, it must report that no bullets were fired. After two rounds, the asserts expect the
 * hit count and the damage from the latest round only, and survival counted over both rounds.
 */
package positive;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import robocode.Bullet;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;

public class BattleStatsTest {
  @Test
  public void printsHitAndSurvivalPercentagesAcrossRounds() {
    TestPortia robot = new TestPortia(1);
    BattleStats.printResults();
    assertTrue(robot.printed.toString().contains("My hit percentage: no bullets fired."));

    // A power 2 bullet, so each recorded hit is worth 4*2 + 2*(2-1) = 10 damage under Robocode's
    // rule.
    Bullet bullet = new Bullet(0.0D, 400.0D, 300.0D, 2.0D, "Portia", "e", false, 1);
    BattleStats.recordBulletHit(new BulletHitEvent("e", 50.0D, bullet));
    for (int i = 0; i < 3; i++) {
      BattleStats.recordBulletMissed(new BulletMissedEvent(bullet));
    }
    BattleStats.recordSurvival();
    robot = new TestPortia(1);
    BattleStats.recordBulletHit(new BulletHitEvent("e", 50.0D, bullet));
    BattleStats.recordBulletMissed(new BulletMissedEvent(bullet));
    BattleStats.recordDeath();
    BattleStats.printResults();
    String printed = robot.printed.toString();
    assertTrue(printed, printed.contains("My hit percentage: 50% (1/2)"));
    assertTrue(printed, printed.contains("Survival percentage: 50% (1/2)"));
    assertTrue(printed, printed.contains("My damage done by shooting: 10.0"));
  }
}
