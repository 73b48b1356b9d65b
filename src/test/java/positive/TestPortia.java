/*
 * Replaces the engine for unit tests. The getters return fields the test sets, the set commands
 * store their argument for the test to read, and output goes into a buffer. Building an instance
 * runs prepare and one state update, and the tests build a fresh one to start each round.
 */
package positive;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import robocode.Bullet;
import robocode.ScannedRobotEvent;

/**
 * Portia on an 800 by 600 field without the engine: the test sets what the engine would report
 * and reads what Portia commands.
 */
class TestPortia extends Portia {
  double x = 400.0D, y = 300.0D, heading, gunHeading, radarHeading, velocity, energy = 100.0D, gunHeat;
  double turn, gunTurn, radarTurn, ahead, maxVelocity;
  long time;
  int others;
  int fired = 0;
  final ByteArrayOutputStream printed = new ByteArrayOutputStream();

  TestPortia(final int others) {
    this.others = others;
    // Redirected before prepare so that anything printed during setup lands in printed too.
    out = new PrintStream(printed);
    prepare();
    state.update();
  }

  /**
   * An engine scan of an enemy at an absolute bearing and distance from us.
   */
  final void scan(final String name, final double energy, final double bearing, final double distance, final double enemyHeading, final double enemyVelocity) {
    // The event takes the bearing in radians and relative to our heading, so the absolute bearing
    // is first turned into an angle off our heading.
    ScannedRobotEvent e = new ScannedRobotEvent(name, energy, Math.toRadians(MathUtil.angleDiff(heading, bearing)), distance, Math.toRadians(enemyHeading), enemyVelocity, false);
    e.setTime(time);
    onScannedRobot(e);
  }

  public double getX() { return x; }
  public double getY() { return y; }
  public double getHeading() { return heading; }
  public double getGunHeading() { return gunHeading; }
  public double getRadarHeading() { return radarHeading; }
  public double getVelocity() { return velocity; }
  public double getEnergy() { return energy; }
  public double getGunHeat() { return gunHeat; }
  public long getTime() { return time; }
  public int getOthers() { return others; }
  public int getRoundNum() { return 0; }
  public double getBattleFieldWidth() { return 800.0D; }
  public double getBattleFieldHeight() { return 600.0D; }
  public double getGunCoolingRate() { return 0.1D; }
  public File getDataFile(final String name) { return new File("target", name); }
  public void setAdjustGunForRobotTurn(final boolean b) { }
  public void setAdjustRadarForGunTurn(final boolean b) { }
  public void setTurnRadarRight(final double d) { radarTurn = d; }
  public void setTurnRight(final double d) { turn = d; }
  public void setTurnGunRight(final double d) { gunTurn = d; }
  public void setAhead(final double d) { ahead = d; }
  public void setMaxVelocity(final double v) { maxVelocity = v; }

  /**
   * Mimics the engine: there is no shot while gunHeat is above zero, and firing power p sets the
   * heat to 1 + p/5, e.g. 1.6 for power 3. Nothing here cools the gun, so a test must lower
   * gunHeat itself.
   */
  public Bullet setFireBullet(final double power) {
    if (gunHeat > 0.0D) {
      return null;
    }
    gunHeat = 1.0D + power / 5.0D;
    fired++;
    return new Bullet(Math.toRadians(gunHeading), x, y, power, "Portia", null, true, fired);
  }
}
