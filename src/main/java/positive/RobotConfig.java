package positive;

import java.util.HashMap;

/**
 * Shared state for one robot; fields are read and written directly by other classes.
 */
public final class RobotConfig {

  Portia robot;

  public boolean isReady = false;
  public boolean hasTarget = false;

  public long time = 0;

  public EnemySnapshot enemy;

  public HashMap enemies;

  public EnemySnapshot lastEnemy;

  public boolean hitFlag = false;

  public double energy;

  public double lastEnergy;

  public boolean scanned = false;

  public boolean paused = false;

  public boolean debug = false;

  public Rectangle box;

  public double direction = 0;

	/**
	 * Stays null until a position is recorded.
	 */
	public Position lastPosition = null;

	public double epsilon = 1e-13;

	public double tolerance = 1e-16;

  /**
   * Null until set.
   */
  public Enemy2 opponent = null;

  /**
   * The opponent seen from us: absolute bearing and distance, refreshed every tick.
   */
  public double bearing;
  public double distance;
  public boolean alive = false;
  public boolean acceptAnyDrop = false;
  /**
   * Ticks the mirror gun waits with the opponent at our mirror point before it starts.
   */
  public int minWait = 12;
  /**
   * Where the one-on-one gun aims, from WaveSimulator.
   */
  public double aimAngle;
  public Position aimPoint;

  public RobotConfig(Portia robot) {
    this.robot = robot;
  }

}
