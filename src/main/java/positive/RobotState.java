package positive;

import java.util.HashMap;

/**
 * Plain mutable state; two fields are package-private.
 */
public final class RobotState {
  double energy;
  public long time;
  public double velocity;
  public long lastHitTime;
  long lastFireTime;

  Portia robot;
  public Position position;
  public double heading;
  public double gunHeading;
  public double radarHeading;
  public long roundNumber;
  /**
   * Opponents still alive.
   */
  public long others;
  public long epoch;
  public long shotCount = 0L;
  public boolean isDead = false;
  public boolean roundEnded = false;
  public boolean fireBlocked = false;
  public boolean paused = false;
  /**
   * Ourselves as of the last update.
   */
  public EnemySnapshot snapshot;
  /**
   * Our snapshot of each tick this round.
   */
  public HashMap history = new HashMap();

  public RobotState(final Portia robot) {
    this.robot = robot;
  }

  /**
   * Reads the engine's figures for this tick; FireHelper.gunHeat gets the ticks until the gun is
   * cool.
   */
  public final void update() {
    time = robot.getTime();
    position = new Position(robot.getX(), robot.getY());
    heading = robot.getHeading();
    gunHeading = robot.getGunHeading();
    radarHeading = robot.getRadarHeading();
    velocity = robot.getVelocity();
    energy = robot.getEnergy();
    others = robot.getOthers();
    epoch = roundNumber = robot.getRoundNum();
    FireHelper.gunHeat = (long) Math.ceil(robot.getGunHeat() / BattleConstants.gunCoolingRate);
    snapshot = new EnemySnapshot();
    snapshot.position = position;
    snapshot.heading = heading;
    snapshot.velocity = velocity;
    snapshot.energy = energy;
    snapshot.time = time;
    history.put(new Long(time), snapshot);
  }

  public final Position position() {
    return position;
  }

  /**
   * Where a bullet fired now starts.
   */
  public final Position firePosition() {
    return position;
  }
}
