/*
 * Runs short engine battles through BattleRunner and checks that Portia's printed statistics agree
 * with what the engine reports. Each test goes through fight. It rejects any output that mentions
 * an exception, requires that the robot moved, and expects exactly one survival line per round, so
 * the stats must be printed once per round.
 */
package positive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import robocode.BattleResults;

/**
 * Short real battles, with painting on so that onPaint runs too.
 */
public class BattleTest {
  @BeforeClass
  public static void paint() {
    // Set in a BeforeClass hook so it is in place before the first battle of this class starts.
    System.setProperty("PAINTING", "true");
  }

  /**
   * Counts non-overlapping matches of the regex, scanning left to right.
   */
  private static int count(final String text, final String regex) {
    Matcher m = Pattern.compile(regex).matcher(text);
    int n = 0;
    while (m.find()) {
      n++;
    }
    return n;
  }

  private static BattleRunner fight(final String robots, final int rounds) {
    BattleRunner battle = BattleRunner.run(robots, rounds);
    String out = battle.output.toString();
    assertFalse(out, out.contains("Exception"));
    assertTrue("moved", battle.moved);
    assertEquals(out, rounds, count(out, "Survival percentage"));
    return battle;
  }

  @Test
  public void duelFiresHitsAndPrintsWhatTheEngineCounts() {
    BattleRunner battle = fight(BattleRunner.DUEL, 3);
    BattleResults portia = battle.resultOf("positive.Portia");
    assertTrue(battle.portiaBullets > 0);
    assertTrue(portia.getBulletDamage() > 0);
    String out = battle.output.toString();
    // This uses integer division, so with 2 wins the line must read 66% (2/3).
    assertTrue(out, out.contains("Survival percentage: " + portia.getFirsts() * 100 / 3 + "% (" + portia.getFirsts() + "/3)"));
  }

  @Test
  public void meleeFiresAndHits() {
    BattleRunner battle = fight(BattleRunner.MELEE, 3);
    assertTrue(battle.resultOf("positive.Portia").getBulletDamage() > 0);
    assertTrue(count(battle.output.toString(), "My hit percentage: [1-9]") > 0);
  }

  @Test
  public void enemyShotsAreSeenAsWaves() {
    BattleRunner battle = fight("positive.Portia*,sample.Fire", 3);
    // Each of the three rounds must report an enemy hit percentage over at least one observed
    // enemy shot.
    assertEquals(3, count(battle.output.toString(), "Enemy hit percentage: \\d+% \\(\\d+/[1-9]"));
  }

  @Test
  public void theMirrorGunFiresAtAMirroringOpponent() {
    BattleRunner battle = fight("positive.Portia*,mirror.MirrorBot*", 2);
    assertTrue(battle.powers.contains(new Double(2.9998817262161)) || battle.powers.contains(new Double(2.49998812621)));
  }
}
