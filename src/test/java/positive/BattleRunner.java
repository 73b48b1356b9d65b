/*
 * Runs one battle through the Robocode control API on an 800 by 600 field and listens to it as it
 * plays. After every turn, onTurnEnded gathers Portia's printed text, notes whether Portia's
 * position changed, and counts each of its bullets once by id. onBattleCompleted stores the ranked
 * results, which resultOf and main read, so results stays null until the engine reports
 * completion.
 */
package positive;

import java.io.File;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.BattleErrorEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IBulletSnapshot;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.ITurnSnapshot;

/**
 * Runs one battle in the Robocode engine and keeps what Portia printed, whether it moved and
 * fired, and the results. As a program: BattleRunner home duel|melee|robot,list rounds.
 */
public final class BattleRunner extends BattleAdaptor {
  public static final String DUEL = "positive.Portia*,sample.SpinBot";
  public static final String MELEE = "positive.Portia*,sample.SpinBot,sample.Walls,sample.Crazy,sample.Tracker,sample.RamFire";

  public final StringBuilder output = new StringBuilder();
  public BattleResults[] results;
  public int portiaBullets = 0;
  public final java.util.ArrayList powers = new java.util.ArrayList();
  /**
   * Bullet ids already counted; a bullet stays in the snapshots for many turns but is counted only
   * once.
   */
  private final java.util.HashSet seen = new java.util.HashSet();
  public boolean moved = false;
  private final boolean echo;
  /**
   * A negative value marks that no position has been seen yet, so the first turn only records
   * where Portia stands.
   */
  private double lastX = -1.0D;
  private double lastY = -1.0D;

  private BattleRunner(final boolean echo) {
    this.echo = echo;
  }

  public static BattleRunner run(final File home, final String robots, final int rounds, final boolean echo) {
    BattleRunner runner = new BattleRunner(echo);
    RobocodeEngine engine = new RobocodeEngine(home);
    try {
      engine.addBattleListener(runner);
      BattleSpecification spec = new BattleSpecification(rounds, new BattlefieldSpecification(800, 600),
          engine.getLocalRepository(robots));
      // Passing true makes the call wait until the battle is over, so results is filled in by the
      // time run returns.
      engine.runBattle(spec, true);
    } finally {
      // The engine is closed even when the battle throws.
      engine.close();
    }
    return runner;
  }

  public static BattleRunner run(final String robots, final int rounds) {
    // The Robocode home comes from the robocode.home property, falling back to target/robocode,
    // and nothing is echoed.
    return run(new File(System.getProperty("robocode.home", "target/robocode")), robots, rounds, false);
  }

  public void onTurnEnded(final TurnEndedEvent event) {
    ITurnSnapshot turn = event.getTurnSnapshot();
    IRobotSnapshot[] robots = turn.getRobots();
    for (int i = 0; i < robots.length; i++) {
      String text = robots[i].getOutputStreamSnapshot();
      boolean portia = robots[i].getName().startsWith("positive.Portia");
      if (text != null && text.length() > 0) {
        if (portia) {
          output.append(text);
        }
        if (echo) {
          // Every line of the robot's text is tagged with its name.
          System.out.print(robots[i].getName() + ": " + text.replace("\n", "\n" + robots[i].getName() + ": "));
          System.out.println();
        }
      }
      if (portia) {
        moved |= lastX >= 0.0D && (robots[i].getX() != lastX || robots[i].getY() != lastY);
        lastX = robots[i].getX();
        lastY = robots[i].getY();
        IBulletSnapshot[] bullets = turn.getBullets();
        for (int b = 0; b < bullets.length; b++) {
          // The bullet must belong to this robot's index, and seen.add returns false for an id
          // counted on an earlier turn.
          if (bullets[b].getOwnerIndex() == robots[i].getRobotIndex() && seen.add(new Integer(bullets[b].getBulletId()))) {
            portiaBullets++;
            powers.add(new Double(bullets[b].getPower()));
          }
        }
      }
    }
  }

  public void onBattleCompleted(final BattleCompletedEvent event) {
    results = event.getSortedResults();
  }

  public void onBattleError(final BattleErrorEvent event) {
    System.err.println("Battle error: " + event.getError());
  }

  /**
   * The first result whose leader name starts with the prefix, or null when none does.
   */
  public final BattleResults resultOf(final String prefix) {
    for (int i = 0; i < results.length; i++) {
      if (results[i].getTeamLeaderName().startsWith(prefix)) {
        return results[i];
      }
    }
    return null;
  }

  public static void main(final String[] args) {
    // Arguments are the home folder, then duel, melee or a robot list of one's own, then the
    // number of rounds.
    String robots = args[1].equals("duel") ? DUEL : args[1].equals("melee") ? MELEE : args[1];
    BattleRunner runner = run(new File(args[0]), robots, Integer.parseInt(args[2]), true);
    System.out.println("Rank  Robot                           Score  Survival  Bullet dmg  1sts");
    for (int i = 0; i < runner.results.length; i++) {
      BattleResults r = runner.results[i];
      System.out.println(String.format("%4d  %-30s %6d %9d %11d %5d", r.getRank(), r.getTeamLeaderName(), r.getScore(),
          r.getSurvival(), r.getBulletDamage(), r.getFirsts()));
    }
    System.exit(0);
  }
}
