package positive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

import robocode.AdvancedRobot;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.RobotDeathEvent;
import robocode.RoundEndedEvent;
import robocode.ScannedRobotEvent;
import robocode.WinEvent;

/**
 * The robot. The engine creates it anew each round; what it learns lives on in the static
 * registries (EnemyList, BattleStats). One opponent left is fought with the one-on-one parts,
 * more with the melee parts.
 */
public class Portia extends AdvancedRobot {
  /**
   * Every part is built with this robot; a new robot each round means new parts each round.
   */
  public RobotState state = new RobotState(this);
  public RobotConfig config = new RobotConfig(this);
  public Gun gun = new Gun(this);
  public Shot shot = new Shot(this);
  public Options options = new Options();
  public RobotRef scoreboard = new RobotRef(this);
  public BulletLogger bulletLogger = new BulletLogger(this);
  public PathPainter painter = new PathPainter();
  public TurnController turnController = new TurnController(this);
  public VelocityController velocityController = new VelocityController(this);
  public FireGate firePolicy = new FireGate(this);
  public WaveManager waveManager = new WaveManager(this);
  public MovementPlanner movementPlanner = new MovementPlanner(this);
  public WaveSurfer surfer = new WaveSurfer(this);
  MoveController radar = new MoveController(this);
  GunController meleeGun = new GunController(this);
  GunController2 mirrorGun = new GunController2(this);
  Movement movement = new Movement(this);
  WaveSelector waveSelector = new WaveSelector(this);
  WaveTracker waveTracker = new WaveTracker(this);
  PathPainter pathPainter = new PathPainter();

  public void run() {
    // Runs once per round before the loop, so the statics point at this round's robot before any
    // part ticks.
    prepare();
    while (true) {
      turn();
      // turn only queues orders; execute hands them to the engine and waits for the next tick.
      execute();
    }
  }

  /**
   * Sets the static parts on this round's robot and lays the danger grid over the field.
   */
  final void prepare() {
    // Static parts reach the robot through these fields; left over from the last round they would
    // act on the old robot.
    MathUtil.robot = this;
    BotState.robot = this;
    BulletTrails.robot = this;
    BulletTrails.trails = new ArrayList();
    new FireHelper(this);
    // The field size must be known before the grid below is sized.
    BattleConstants.initialize(this);
    EnemyList.initialize(this);
    BattleStats.reset(this);
    DangerGrid grid = waveSelector.danger;
    grid.robot = this;
    // About 40 per cell, rounded up: 800 by 600 gives 20 by 15 cells.
    grid.columns = (int) Math.ceil(BattleConstants.fieldWidth / 40.0D);
    grid.rows = (int) Math.ceil(BattleConstants.fieldHeight / 40.0D);
    // The field is shared evenly so the cells tile it exactly: 810 wide gives 21 columns of about
    // 38.6.
    grid.cellWidth = BattleConstants.fieldWidth / grid.columns;
    grid.cellHeight = BattleConstants.fieldHeight / grid.rows;
    grid.cells = new Cell[grid.columns][grid.rows];
    for (int col = 0; col < grid.columns; col++) {
      for (int row = 0; row < grid.rows; row++) {
        grid.cells[col][row] = new Cell(new Position((col + 0.5D) * grid.cellWidth, (row + 0.5D) * grid.cellHeight));
      }
    }
    // The gun turns apart from the body and the radar apart from the gun, so the body's turns move
    // neither.
    setAdjustGunForRobotTurn(true);
    setAdjustRadarForGunTurn(true);
  }

  /**
   * One tick: our state, the enemies, the radar, then the melee or one-on-one movement and gun.
   */
  final void turn() {
    gun.tick();
    velocityController.predictionRead = false;
    // Limits go back to the full range and the wish to 0 each tick, so the robot stops unless the
    // fighting code asks otherwise.
    velocityController.maxVelocity = 8.0D;
    velocityController.minVelocity = -8.0D;
    velocityController.setVelocity(0.0D);
    // Enemies are refreshed before the target's distance and bearing are taken from our new
    // position.
    EnemyList.refreshEnemies();
    if (config.hasTarget) {
      // lastPosition is the last scanned point, so distance and bearing follow our own moves
      // between scans.
      config.distance = MathUtil.distance(state.position, config.lastPosition);
      config.bearing = MathUtil.angleBetween(state.position, config.lastPosition);
    }
    radar.update();
    radar.steer();
    // Two or more left is melee, one is the duel; with none, neither runs.
    if (state.others > 1) {
      fightMelee();
    } else if (state.others == 1) {
      fightDuel();
    }
    double velocity = velocityController.getVelocity();
    // The cap sets the speed, and a distance 100 times the velocity keeps that direction: velocity
    // -3 gives a cap of 3 and ahead -300.
    setMaxVelocity(Math.abs(velocity));
    setAhead(velocity * 100.0D);
    // Cleared after use; onScannedRobot sets it again when the opponent is seen.
    config.scanned = false;
  }

  private void fightMelee() {
    waveManager.update();
    // The grid carries the danger around each live enemy.
    Cell[][] cells = waveSelector.danger.cells;
    for (int col = 0; col < cells.length; col++) {
      for (int row = 0; row < cells[col].length; row++) {
        // Danger is rebuilt from zero every melee tick.
        cells[col][row].danger = 0.0D;
      }
    }
    for (int i = 0; i < EnemyList.liveEnemies.size(); i++) {
      Enemy2 enemy = (Enemy2) EnemyList.liveEnemies.get(i);
      // Inactive enemies add no danger.
      if (enemy.active) {
        waveSelector.danger.addHazard(enemy.position, 200.0D, 5.0D, 1.0D);
      }
    }
    waveSelector.selectWave();
    meleeGun.aim();
  }

  private void fightDuel() {
    firePolicy.update();
    // Our sideways speed as the opponent sees it; positive is clockwise around it.
    double lateral = state.velocity * MathUtil.sin(state.heading - MathUtil.reverseAngle(config.bearing));
    // At lateral 0 the last direction is kept, so stopping does not flip it.
    if (lateral != 0.0D) {
      surfer.mirrored = lateral < 0.0D;
    }
    // Lateral speed in steps of 2 up to 3, distance in steps of 200 up to 3, wall margin in steps
    // of 100 up to 2: 8, 450 and 150 give {3, 2, 1}.
    surfer.indices = new int[] { (int) Math.min(3.0D, Math.abs(lateral) / 2.0D),
        (int) Math.min(3.0D, config.distance / 200.0D), (int) Math.min(2.0D, BattleMath.wallMargin(state.position) / 100.0D) };
    waveTracker.update();
    // Movement takes over only when the surfer reports no wave.
    if (!surfer.chooseWave()) {
      movement.chooseMovement();
    }

    mirrorGun.predictMovement();
    if (mirrorGun.isFiring()) {
      mirrorGun.fireGun();
    } else if (config.lastEnemy != null) {
      // At most 3, leaving just over 0.01 energy: at 2 energy the power is 1.98999.
      double power = Math.min(3.0D, state.energy - 0.01001D);
      // The gun fires when it has reached last tick's aim.
      boolean aimed = MathUtil.isClose(config.aimAngle, state.gunHeading);
      WaveSimulator simulator = new WaveSimulator(this);
      // aimed was taken from the old aim; computing it after this line would check the new aim
      // against a gun not yet turned.
      config.aimAngle = simulator.simulate(config.lastEnemy, config.enemy, state.position, power);
      config.aimPoint = simulator.impactPoint;
      pathPainter.setPoints(simulator.path);
      // gun.fire is tried last, so no shot is made while the gun is hot or the movement says no.
      if (aimed && FireHelper.gunHeat == 0L && movement.shouldFire() && gun.fire(power) != null) {
        BulletTrails.addTrail(state.position, config.aimPoint, power, Color.red);
      }
      // The gun turns toward the new aim whether or not it fired, ready for next tick's check.
      turnController.setGunHeading(config.aimAngle);
    }
  }

  public void onScannedRobot(ScannedRobotEvent e) {
    Enemy2 enemy = (Enemy2) EnemyList.enemiesByName.get(e.getName());
    // -1 for an enemy not yet active; the drop then comes out negative, so no wave is made.
    double energyBefore = enemy != null && enemy.active ? enemy.energy : -1.0D;
    EnemyList.onRobotScanned(e);
    // Looked up again: before the first scan the map may hold no entry.
    enemy = (Enemy2) EnemyList.enemiesByName.get(e.getName());
    if (!enemy.alive) {
      return;
    }
    waveManager.onEnemyScan(enemy);
    // An energy drop of a shot's size: a bullet fired last tick, taken as aimed straight at us.
    double drop = energyBefore - enemy.energy;
    // Only in melee; 0.0999 rather than 0.1 lets a drop of 0.1 pass despite floating-point
    // rounding.
    if (state.others > 1 && drop >= 0.0999D && drop <= 3.0D) {
      // The shot left a tick ago, so it starts where the enemy stood then.
      Position origin = enemy.positionAt(state.time - 1L);
      waveManager.addWave(new Target(origin, MathUtil.angleBetween(origin, state.position), drop, state.time - 1L));
    }
    if (state.others == 1) {
      // The previous scan is kept, since the simulator takes both.
      config.lastEnemy = config.enemy;
      config.enemy = (EnemySnapshot) enemy.tickRecords.get(new Long(e.getTime()));
      config.lastPosition = enemy.position;
      config.opponent = enemy;
      config.hasTarget = config.scanned = config.alive = true;
    }
  }

  public void onRobotDeath(RobotDeathEvent e) {
    EnemyList.onRobotDeath(e);
    if (isOpponent(e.getName())) {
      config.alive = false;
    }
  }

  /**
   * Whether the named robot is the one-on-one opponent.
   */
  private boolean isOpponent(final String name) {
    // With no opponent yet, no name matches.
    return config.opponent != null && config.opponent.name.equals(name);
  }

  public void onBulletHit(BulletHitEvent e) {
    BattleStats.recordBulletHit(e);
    EnemyList.onBulletHit(e);
    // The opponent's loss to our bullet is no shot of its own.
    if (isOpponent(e.getName())) {
      // Subtracted so waveTracker does not read this loss as the opponent firing: power 3 costs it
      // 16.
      waveTracker.energyDrop -= MathUtil.bulletDamage(e.getBullet().getPower());
    }
  }

  public void onBulletMissed(BulletMissedEvent e) {
    BattleStats.recordBulletMissed(e);
  }

  public void onHitByBullet(HitByBulletEvent e) {
    BattleStats.recordHitByBullet(e);
    waveTracker.onBulletHit(e.getBullet());
    // The opponent's bullet gives it back three times its power.
    if (isOpponent(e.getName())) {
      // Without this the energy it gains would hide a shot of its own: power 2 returns 6.
      waveTracker.energyDrop += 3.0D * e.getPower();
    }
  }

  public void onWin(WinEvent e) {
    state.roundEnded = true;
  }

  /**
   * A robot that dies in the round hears no more of it, so its statistics are printed here.
   */
  public void onDeath(DeathEvent e) {
    state.isDead = true;
    BattleStats.recordDeath();
    // Skips printing when the round has already ended.
    if (!state.roundEnded) {
      BattleStats.printResults();
    }
    state.roundEnded = true;
  }

  /**
   * The engine tells the round's end before it tells the win (or the death of a disabled robot),
   * so a round survived is one with no opponent left.
   */
  public void onRoundEnded(RoundEndedEvent e) {
    state.roundEnded = true;
    // The last tick's hits and misses are still queued behind this event.
    java.util.Vector hits = getBulletHitEvents();
    for (int i = 0; i < hits.size(); i++) {
      BattleStats.recordBulletHit((BulletHitEvent) hits.get(i));
    }
    java.util.Vector misses = getBulletMissedEvents();
    for (int i = 0; i < misses.size(); i++) {
      BattleStats.recordBulletMissed((BulletMissedEvent) misses.get(i));
    }
    // No opponent left, so this round was survived.
    if (getOthers() == 0) {
      BattleStats.recordSurvival();
    }
    BattleStats.printResults();
  }

  public void onPaint(Graphics2D g) {
    BulletTrails.paint(g);
    surfer.drawWaves(g);
    // The mirror gun draws only once it has predicted positions.
    if (mirrorGun.predictedPositions != null) {
      mirrorGun.paint(g);
    }
    pathPainter.paint(g);
    painter.paint(g);
  }
}
