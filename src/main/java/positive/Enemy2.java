package positive;

import java.util.HashMap;

/**
 * One enemy as EnemyList records it. The object lives for the whole battle: reset() clears what
 * belongs to a round, while its predictors' history, its path statistics and its BotState stay.
 */
public final class Enemy2 {
  public final String name;
  public boolean alive;
  public boolean active;
  public boolean initialized;
  public boolean recent;
  public boolean disabled;
  public boolean hitByWave;
  public long lastScanTime;
  public double distance;
  public double bearing;
  public double energy;
  public double velocity;
  public double speed;
  public double heading;
  public Position position;
  public Position projected;
  /**
   * Scans by tick, as EnemySnapshot.
   */
  public HashMap tickRecords = new HashMap();
  /**
   * Every tick from the first scan on, as EnemyState; ticks between scans are filled in.
   */
  public HashMap states = new HashMap();
  public AimPredictor aimPredictor = new AimPredictor(new RobotInfo());
  public PositionPredictor positionPredictor;
  public TargetState waveSurf = new TargetState();
  public BotState stats = new BotState();
  public History distanceWindow;
  public double minDistance;
  public double dangerValue;
  public ProfileData profile = new ProfileData();

  public Enemy2(final String name) {
    this.name = name;
    reset();
  }

  public final void reset() {
    alive = true;
    active = false;
    initialized = false;
    recent = false;
    disabled = false;
    hitByWave = false;
    // -1 marks that the enemy has had no scan this round.
    lastScanTime = -1L;
    // Infinite until the first scan, so any measured distance compares smaller.
    distance = Double.POSITIVE_INFINITY;
    tickRecords.clear();
    states.clear();
    aimPredictor.time = 0L;
    aimPredictor.startTime = 0L;
    aimPredictor.latest = null;
    aimPredictor.previous = null;
    // -1000 puts these times far before the round's first tick.
    aimPredictor.reversalTime = -1000L;
    aimPredictor.lastFastTime = -1000L;
    aimPredictor.lastBreakTime = -1000L;
    // A new predictor each round, while aimPredictor is kept and only rewound.
    positionPredictor = new PositionPredictor();
    waveSurf.reset();
    // Averages only the last 10 values, and starts empty each round.
    distanceWindow = new History(10);
    minDistance = Double.POSITIVE_INFINITY;
  }

  /**
   * The recorded state of that tick, or the last scan carried on along its heading.
   */
  public final Position positionAt(final long time) {
    EnemyState state = (EnemyState) states.get(new Long(time));
    if (state != null) {
      return state.position;
    }
    // A straight-line guess kept inside the field: velocity 8, three ticks after the scan, gives
    // 24 along the heading.
    return BattleMath.clampToField(MathUtil.project(position, velocity * (time - lastScanTime), heading));
  }
}
