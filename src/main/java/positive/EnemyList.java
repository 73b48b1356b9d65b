package positive;

import java.util.ArrayList;
import java.util.HashMap;

import robocode.BulletHitEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;

/**
 * Static registry shared across rounds. allEnemies holds every enemy ever seen, liveEnemies those
 * not yet dead this round, recentEnemies those scanned within the last 16 ticks, and enemiesByName
 * maps a scan name to its single Enemy2 object.
 */
public final class EnemyList {
  private static Portia robot;
  public static ArrayList allEnemies = null;
  public static ArrayList liveEnemies = null;
  public static ArrayList recentEnemies = null;
  public static HashMap enemiesByName = null;
  private static long scannedCount;
  public static boolean allScanned;

  /**
   * The first call creates the collections. Later calls keep the Enemy2 objects, so their learned
   * data survives, and refill liveEnemies from allEnemies. liveEnemies is cleared first so no
   * enemy appears twice.
   */
  public static void initialize(Portia portia) {
    robot = portia;
    int enemyCount = 0;

    if (allEnemies != null) {
      enemyCount = allEnemies.size();
      liveEnemies.clear();
      for (int i = 0; i < enemyCount; i++)
        liveEnemies.add(allEnemies.get(i));
    } else {
      liveEnemies = new ArrayList();
      allEnemies = new ArrayList();
      recentEnemies = new ArrayList();
      enemiesByName = new HashMap();
    }

    // On the first call enemyCount stays 0, so nothing is reset.
    for (int i = 0; i < enemyCount; i++)
      ((Enemy2) allEnemies.get(i)).reset();

    scannedCount = 0L;
    allScanned = false;
  }

  /**
   * Only active enemies are touched. An enemy counts as recent if its last scan was at most 16
   * ticks ago; for example, a scan at tick 100 is still recent at tick 116. Distance and bearing
   * are recomputed from our current position for every active enemy, recent or not.
   */
  public static void refreshEnemies() {
    int liveCount = liveEnemies.size();
    recentEnemies.clear();
    for (int i = 0; i < liveCount; i++) {
      Enemy2 enemy = (Enemy2) liveEnemies.get(i);
      if (enemy.active) {
        long sinceScan = robot.state.time - enemy.lastScanTime;
        if (sinceScan <= 16L) {
          enemy.recent = true;
          recentEnemies.add(enemy);
        } else {
          enemy.recent = false;
        }
        enemy.distance = MathUtil.distance(robot.state.position, enemy.position);
        enemy.bearing = MathUtil.angleBetween(robot.state.position, enemy.position);
      }
    }
  }

  /**
   * Our own state is updated first because the enemy position is projected from our position and
   * heading.
   */
  public static void onRobotScanned(ScannedRobotEvent event) {
    robot.state.update();
    Enemy2 enemy = getOrCreateEnemy(event.getName());
    // Scans of an enemy already marked dead change nothing.
    if (!enemy.alive) {
      return;
    }
    // The previous scan time is read before it is overwritten, because the gap between the two
    // scans decides whether states are interpolated below.
    long previousTime = enemy.lastScanTime;
    long currentTime = event.getTime();
    enemy.energy = event.getEnergy();
    // Absolute bearing is the scan bearing plus our heading.
    enemy.position = MathUtil.project(
      robot.state.position,
      event.getDistance(),
      MathUtil.normalizeAngle(event.getBearing() + robot.state.heading)
    );
    enemy.velocity = enemy.speed = event.getVelocity();
    enemy.heading = event.getHeading();
    enemy.lastScanTime = currentTime;
    enemy.projected = BattleMath.projectPosition(enemy.position, enemy.heading, enemy.velocity);

    // The first scan after initialized is false counts toward allScanned, which turns true once
    // the count equals robotCount.
    if (!enemy.initialized) {
      scannedCount++;
      allScanned = scannedCount == robot.state.others;
      enemy.initialized = true;
      enemy.active = true;
      enemy.recent = true;
    }

    // A zero-energy enemy is disabled. The check asks whether any of our virtual bullets is
    // inside, or still heading into, a 36 by 36 box around its projected position.
    if (enemy.energy == 0.0) {
      enemy.disabled = true;
      // Check whether any of our bullets is on course to cross the disabled enemy's box
      Gun cursor = robot.gun;
      Position centerPoint = enemy.projected;
      Gun cursorAlias = cursor;
      Rectangle box = EnemyState.boundingBox(centerPoint, 36.0, 36.0);
      long waveInstant = cursorAlias.robot.state.time;
      int bulletSize = cursorAlias.bullets.size();
      boolean intersects = false;
      for (int i = 0; i < bulletSize; i++) {
        Rectangle boxAlias = box;
        FiredBullet wave = (FiredBullet) cursorAlias.bullets.get(i);
        GuessFactor geometry = wave.geometry;
        GuessFactor geometryAlias = geometry;
        GuessFactor geometryRef = geometryAlias;
        boolean found = false;
        // The bullet's current point is its origin advanced by speed times the current battle
        // time.
        Position waveLocation = geometry.direction.advance(geometryRef.origin, geometryRef.speed * waveInstant);
        if (waveLocation.x >= boxAlias.left && waveLocation.x <= boxAlias.right) {
          if (waveLocation.y >= boxAlias.bottom && waveLocation.y <= boxAlias.top) {
            found = true;
          } else if (geometry.direction.dy > 0.0) {
            if (!(waveLocation.y > boxAlias.bottom)) {
              double splitX = geometry.direction.xAt(waveLocation, boxAlias.bottom);
              if (splitX >= boxAlias.left && splitX <= boxAlias.right) {
                found = true;
              }
            }
          } else if (!(waveLocation.y < boxAlias.top)) {
            double splitX = geometry.direction.xAt(waveLocation, boxAlias.top);
            if (splitX >= boxAlias.left && splitX <= boxAlias.right) {
              found = true;
            }
          }
        } else if (waveLocation.y >= boxAlias.bottom && waveLocation.y <= boxAlias.top) {
          if (geometry.direction.dx > 0.0) {
            if (!(waveLocation.x > boxAlias.left)) {
              double splitY = geometry.direction.yAt(waveLocation, boxAlias.left);
              if (splitY >= boxAlias.bottom && splitY <= boxAlias.top) {
                found = true;
              }
            }
          } else if (!(waveLocation.x < boxAlias.right)) {
            double splitY = geometry.direction.yAt(waveLocation, boxAlias.right);
            if (splitY >= boxAlias.bottom && splitY <= boxAlias.top) {
              found = true;
            }
          }
        } else {
          if (geometry.direction.dx > 0.0) {
            if (waveLocation.x > boxAlias.left) continue;
          } else if (waveLocation.x < boxAlias.right) continue;
          double splitY = geometry.direction.yAt(waveLocation, geometry.direction.dx > 0.0 ? boxAlias.left : boxAlias.right);
          if (splitY >= boxAlias.bottom && splitY <= boxAlias.top) {
            found = true;
          } else {
            if (geometry.direction.dy > 0.0) {
              if (waveLocation.y > boxAlias.bottom) continue;
            } else if (waveLocation.y < boxAlias.top) continue;
            double splitX = geometry.direction.xAt(waveLocation, geometry.direction.dy > 0.0 ? boxAlias.bottom : boxAlias.top);
            if (splitX >= boxAlias.left && splitX <= boxAlias.right) {
              found = true;
            }
          }
        }
        if (found) {
          intersects = true;
          break;
        }
      }
      enemy.hitByWave = intersects;
    } else {
      enemy.disabled = false;
      enemy.hitByWave = false;
    }

    EnemySnapshot currentSnapshot = new EnemySnapshot();
    currentSnapshot.energy = enemy.energy;
    currentSnapshot.heading = enemy.heading;
    currentSnapshot.position = enemy.position;
    currentSnapshot.velocity = enemy.velocity;
    currentSnapshot.time = enemy.lastScanTime;

    enemy.tickRecords.put(new Long(currentTime), currentSnapshot);

    // A negative previous time or a one-tick gap needs no interpolation; the scan is stored
    // directly.
    if (previousTime < 0L || currentTime - previousTime == 1L) {
      EnemyState state = new EnemyState(currentSnapshot.position, currentSnapshot.heading, currentSnapshot.velocity);
      enemy.states.put(new Long(currentTime), state);
      updateHistory(enemy, currentTime, currentTime);
      return;
    }

    // Tick gaps are filled linearly. For example, x=100 at tick 10 and x=130 at tick 13 gives a
    // step of 10, so ticks 11, 12 and 13 get 110, 120 and 130. Heading uses a signed difference so
    // it turns the short way across 0/360.
    EnemySnapshot previousSnapshot = (EnemySnapshot) enemy.tickRecords.get(new Long(previousTime));
    EnemySnapshot latestSnapshot = currentSnapshot;

    double tickDelta = currentTime - previousTime;
    double velocityXStep = (latestSnapshot.position.x - previousSnapshot.position.x) / tickDelta;
    double velocityYStep = (latestSnapshot.position.y - previousSnapshot.position.y) / tickDelta;
    double velocityStep = (latestSnapshot.velocity - previousSnapshot.velocity) / tickDelta;
    double headingStep = MathUtil.angleDiff(previousSnapshot.heading, latestSnapshot.heading) / tickDelta;

    Position interpolated = previousSnapshot.position;
    double interpolatedVelocity = previousSnapshot.velocity;
    double interpolatedHeading = previousSnapshot.heading;

    for (long t = previousTime + 1L; t <= currentTime; t++) {
      interpolated = new Position(interpolated.x + velocityXStep, interpolated.y + velocityYStep);
      interpolatedVelocity += velocityStep;
      interpolatedHeading = MathUtil.normalizeAngle(interpolatedHeading + headingStep);
      EnemyState state = new EnemyState(interpolated, interpolatedHeading, interpolatedVelocity);
      enemy.states.put(new Long(t), state);
    }
    // History starts at the first filled tick, so every tick from previousTime+1 to currentTime
    // has a state.
    updateHistory(enemy, previousTime + 1L, currentTime);
  }

  /**
   * The predictors and features run only when robotCount exceeds 1. Logging and painting always
   * run.
   */
  private static void updateHistory(Enemy2 enemy, long startTime, long endTime) {
    Enemy2 enemyPredictors = enemy;

    if (MathUtil.robot.state.others > 1L) {
      EnemyState latestState = new EnemyState(enemyPredictors.position, enemyPredictors.heading, enemyPredictors.velocity);
      AimPredictor aim = enemyPredictors.aimPredictor;
      aim.startTime = aim.time;
      aim.time = endTime;
      aim.previous = aim.latest;
      aim.latest = latestState;
      double speed = Math.abs(aim.latest.velocity);

      // A direction reversal is detected only at speed 6 or more. hitFlag holds the sign of the
      // last reversal's velocity, and -1000 means no earlier time is known.
      if (aim.previous != null && speed >= 6.0) {
        if ((!aim.hitFlag || !(aim.latest.velocity < 0.0)) && (aim.hitFlag || !(aim.latest.velocity > 0.0))) {
          // no reversal detected
        } else {
          // The reversal time is backdated: 2 ticks above speed 7.9, 1 tick from 7 upward. The
          // interval since the previous break is recorded in history.
          if (aim.fireTime != -1000L) {
            if (speed > 7.9) {
              aim.fireTime = endTime - 2L;
            } else if (speed >= 7.0) {
              aim.fireTime = endTime - 1L;
            } else {
              aim.fireTime = endTime;
            }
            if (aim.lastBreakTime != -1000L) {
              aim.history.record(aim.fireTime - aim.lastBreakTime);
            }
            aim.lastBreakTime = aim.lastFireTime;
          } else {
            aim.fireTime = endTime;
          }
          aim.hitFlag = aim.latest.velocity > 0.0;
        }

        if (speed >= 7.5) {
          aim.lastFireTime = endTime + 1L;
        } else {
          aim.lastFireTime = endTime;
        }
      }

      PositionPredictor predictor = enemyPredictors.positionPredictor;
      EnemyState latestForPredictor = latestState;
      PositionPredictor predictorRef = predictor;
      predictionBlock: {
        // direction -1 means tracking has ended for good, 0 means no sample yet, and 1 means
        // tracking.
        if (predictor.direction != -1) {
          if (predictorRef.direction == 0) {
            predictorRef.direction = 1;
          } else if (predictorRef.direction == 1) {
            double tickDelta = endTime - predictorRef.tick;
            double absVelocity = Math.abs(latestForPredictor.velocity);
            if (absVelocity > predictorRef.acceleration) {
              predictorRef.acceleration = absVelocity;
            }
            double turnStep = MathUtil.angleDiff(predictorRef.angle, latestForPredictor.heading) / tickDelta;
            double turnRate = Math.abs(turnStep);
            if (turnRate > predictorRef.maxChange) {
              predictorRef.maxChange = turnRate;
            }
            double prevAbsVelocity = Math.abs(predictorRef.velocity);
            if (prevAbsVelocity > absVelocity) {
              // A speed drop within 1+ceil(speed) ticks ends tracking.
              if (tickDelta < 1 + (int) Math.ceil(absVelocity)) {
                predictorRef.maxTicks = 90L;
                predictorRef.stop = false;
                predictorRef.direction = -1;
                break predictionBlock;
              }
            } else if (prevAbsVelocity == absVelocity &&
                       turnRate < Math.min(predictorRef.maxChange, 10.0 - absVelocity * 0.75) - 0.01) {
              predictorRef.maxTicks = 90L;
              predictorRef.stop = false;
              predictorRef.direction = -1;
              break predictionBlock;
            }

            // The first time endTime passes maxTicks, stop is set and maxTicks drops to 24; this
            // happens only once.
            if (predictorRef.stop || endTime <= predictorRef.maxTicks) {
              // keep going
            } else {
              predictorRef.maxTicks = 24L;
              predictorRef.stop = true;
            }

            predictorRef.lateralDirection = turnStep;
          }

          predictorRef.angle = latestForPredictor.heading;
          predictorRef.velocity = latestForPredictor.velocity;
          predictorRef.tick = endTime;
          predictorRef.position = latestForPredictor.position;
        }
      }

      RobotRef owner = MathUtil.robot.scoreboard;
      Enemy2 enemyRef = enemyPredictors;
      RobotRef ownerCopy = owner;
      // The path restarts when it is empty, after a gap of more than 25 ticks, or while the enemy
      // is disabled.
      if (enemyRef.waveSurf.wave == null || endTime - startTime > 25L || enemyRef.disabled) {
        enemyRef.waveSurf.reset();
        enemyRef.waveSurf.wave = null;
      }

      // One node is appended per covered tick, so the states map must hold every tick in the
      // range. Backward motion reflects the heading.
      for (long t = startTime; t <= endTime; t++) {
        EnemyState state = (EnemyState) enemyRef.states.get(t);
        double movementAngle = state.heading;
        if (t == endTime && state.velocity == 0.0) {
          if (enemyRef.speed > 0.0) {
            movementAngle = MathUtil.reverseAngle(movementAngle);
          }
        } else if (state.velocity < 0.0) {
          movementAngle = MathUtil.reverseAngle(movementAngle);
        }

        PathNode node = new PathNode(state.position, movementAngle);
        if (enemyRef.waveSurf.wave != null) {
          enemyRef.waveSurf.wave.next = node;
        }
        enemyRef.waveSurf.wave = node;

        // Feature records stored under a future tick are replayed and dropped once the path
        // reaches that tick.
        GuessFactorData pending = (GuessFactorData) enemyRef.waveSurf.waveHistory.get(new Long(t));
        if (pending != null) {
          enemyRef.waveSurf.hitStats.record(pending.factors, pending.wave);
          enemyRef.waveSurf.waveHistory.remove(new Long(t));
        }
      }

      double[] featureVector = new double[11];
      EnemyState latestEnemyState = (EnemyState) enemyRef.states.get(endTime);
      double bulletPower = MathUtil.min(8.0, MathUtil.abs(latestEnemyState.velocity));
      double distanceHeading = enemyRef.waveSurf.wave.distance;
      Position pathPosition = enemyRef.waveSurf.wave.position;
      EdgeFlags flags = new EdgeFlags(latestEnemyState);
      EnemyState adjustedState = latestEnemyState;
      EdgeFlags flagsRef = flags;
      EnemyState adjustedStateAlias = adjustedState;
      double adjustedX = adjustedStateAlias.position.x;
      double adjustedY = adjustedStateAlias.position.y;
      double adjustedHeading = adjustedStateAlias.heading;
      double adjustedVelocity = adjustedStateAlias.velocity;

      // The state is mirrored into the lower-left quarter so symmetric situations produce the same
      // features. Each flip also reflects the heading.
      if (flagsRef.rightHalf) {
        adjustedX = BattleConstants.fieldWidth - adjustedX;
        adjustedHeading = MathUtil.normalizeAngle(-adjustedHeading);
      }
      if (flagsRef.upperHalf) {
        adjustedY = BattleConstants.fieldHeight - adjustedY;
        adjustedHeading = MathUtil.normalizeAngle(180.0 - adjustedHeading);
      }
      if (flagsRef.movingDown) {
        adjustedVelocity = -adjustedVelocity;
        adjustedHeading = MathUtil.reverseAngle(adjustedHeading);
      }

      EnemyState normalizedState = new EnemyState(new Position(adjustedX, adjustedY), adjustedHeading, adjustedVelocity);
      double bulletPowerFeature = bulletPower / 8.0;
      EnemyState previousState = (EnemyState) enemyRef.states.get(endTime - 1L);
      if (previousState != null) {
        // Acceleration is signed along the direction of travel. After bounding to -2..2 it maps to
        // 0..1; for example, +1 gives 0.75.
        double accelDelta = latestEnemyState.velocity > 0.0
            ? latestEnemyState.velocity - previousState.velocity
            : previousState.velocity - latestEnemyState.velocity;
        double accelFeature = (MathUtil.max(MathUtil.min(2.0, accelDelta), -2.0) + 2.0) / 4.0;
        EnemyState oldState7 = (EnemyState) enemyRef.states.get(endTime - 7L);
        EnemyState oldState17 = (EnemyState) enemyRef.states.get(endTime - 17L);
        EnemyState oldState27 = (EnemyState) enemyRef.states.get(endTime - 27L);
        if (oldState7 != null && oldState17 != null && oldState27 != null) {
          // The divisors are 8 times the tick spans (56=8*7, 136=8*17, 216=8*27), the distance at
          // top speed 8, so each feature stays within 0..1.
          double distanceFeature7 = MathUtil.distance(oldState7.position, latestEnemyState.position) / 56.0;
          double distanceFeature17 = MathUtil.distance(oldState17.position, latestEnemyState.position) / 136.0;
          double distanceFeature27 = MathUtil.distance(oldState27.position, latestEnemyState.position) / 216.0;
          double headingRelative;
          // With no movement over 7 ticks the bearing is undefined, so the heading change is used
          // instead. Otherwise the angle is folded into ±90 by reflecting the old heading.
          if (distanceFeature7 != 0.0) {
            double bearing = MathUtil.angleBetween(oldState7.position, latestEnemyState.position);
            headingRelative = MathUtil.angleDiff(oldState7.heading, bearing);
            if (Math.abs(headingRelative) > 90.0) {
              headingRelative = MathUtil.angleDiff(MathUtil.reverseAngle(oldState7.heading), bearing);
            }
          } else {
            headingRelative = MathUtil.angleDiff(oldState7.heading, latestEnemyState.heading);
          }
          double headingFeature7 = (headingRelative + 90.0) / 180.0;
          // After mirroring, both ratios lie in 0..1 against the half field. The smaller one picks
          // the nearer wall, and the sine is taken relative to it.
          double normalizedDistanceX = normalizedState.position.x / (BattleConstants.fieldWidth / 2.0);
          double normalizedDistanceY = normalizedState.position.y / (BattleConstants.fieldHeight / 2.0);
          double lesserDistance;
          double greaterDistance;
          double headingOffsetFeature;
          if (normalizedDistanceX < normalizedDistanceY) {
            lesserDistance = normalizedDistanceX;
            greaterDistance = normalizedDistanceY;
            headingOffsetFeature = (bulletPower * MathUtil.sin(normalizedState.heading - 90.0) + 8.0) / 16.0;
          } else {
            lesserDistance = normalizedDistanceY;
            greaterDistance = normalizedDistanceX;
            headingOffsetFeature = (bulletPower * MathUtil.sin(normalizedState.heading) + 8.0) / 16.0;
          }
          // The search starts from the scoreboard robot's position and keeps the closest recent
          // other enemy. Squared distances are compared so only the winner needs a square root.
          Position targetPosition = ownerCopy.robot.state.position;
          double minDistanceSq = MathUtil.distanceSq(pathPosition, targetPosition);
          int listSize = EnemyList.allEnemies.size();
          for (int i = 0; i < listSize; i++) {
            Enemy2 other = (Enemy2) EnemyList.allEnemies.get(i);
            if (other != enemyRef && other.recent) {
              Position otherPos = other.positionAt(endTime);
              double distSq = MathUtil.distanceSq(pathPosition, otherPos);
              if (distSq < minDistanceSq) {
                minDistanceSq = distSq;
                targetPosition = otherPos;
              }
            }
          }
          double minDistanceNormalized = Math.sqrt(minDistanceSq) / BattleConstants.diagonal;
          double bearingRelative = MathUtil.angleDiff(distanceHeading, MathUtil.angleBetween(pathPosition, targetPosition));
          double bearingFeature = (bearingRelative + 180.0) / 360.0;
          // Weighted features for the pattern lookup
          featureVector[0] = bulletPowerFeature * 0.99999999;
          featureVector[1] = accelFeature * 0.7999999999;
          featureVector[2] = lesserDistance * 0.3999999999;
          featureVector[3] = distanceFeature7 * 0.39999999999;
          featureVector[4] = headingFeature7 * 0.39999999999;
          featureVector[5] = minDistanceNormalized * 0.29999999999;
          featureVector[6] = bearingFeature * 0.24999999999;
          featureVector[7] = headingOffsetFeature * 0.19999999999;
          featureVector[8] = distanceFeature17 * 0.249999999999;
          featureVector[9] = distanceFeature27 * 0.249999999999;
          featureVector[10] = greaterDistance * 0.09999999999999;

          GuessFactorData data = new GuessFactorData(featureVector, enemyRef.waveSurf.wave);
          // The record is parked 126 ticks ahead and recorded when the path reaches that tick.
          enemyRef.waveSurf.waveHistory.put(new Long(endTime + 126L), data);
          enemyRef.waveSurf.lastTarget = new Enemy(pathPosition, distanceHeading, endTime, featureVector);
        }
      }

      // One push per covered tick. The wall margin is floored at 18, and minDistance only ever
      // shrinks.
      for (long t = startTime; t <= endTime; t++) {
        enemyRef.distanceWindow.record(Math.max(18.0, BattleMath.wallMargin(enemyRef.position)));
        enemyRef.minDistance = Math.min(enemyRef.distanceWindow.average(), enemyRef.minDistance);
      }

      // First round: fixed 18 before tick 150, then the running minimum. Later rounds use the
      // profile value, or infinity without factors, so minDistance wins.
      if (MathUtil.robot.state.roundNumber == 0L) {
        if (MathUtil.robot.state.time < 150L) {
          enemyRef.dangerValue = 18.0;
        } else {
          enemyRef.dangerValue = enemyRef.minDistance;
        }
      } else {
        ProfileData profile = enemyRef.profile;
        double profileDanger = (profile.factors == null) ? Double.POSITIVE_INFINITY : profile.factors[profile.dimensions];
        enemyRef.dangerValue = Math.min(profileDanger, enemyRef.minDistance);
      }
    }

    robot.bulletLogger.logHistory(enemy, startTime, endTime);
    robot.painter.update(enemy);
  }

  /**
   * An unseen name creates the enemy here.
   */
  public static void onBulletHit(BulletHitEvent event) {
    getOrCreateEnemy(event.getName()).energy = event.getEnergy();
  }

  public static void onRobotDeath(RobotDeathEvent event) {
    Enemy2 enemy = getOrCreateEnemy(event.getName());
    enemy.alive = false;
    enemy.recent = false;
    enemy.active = false;
    // The loop has no bound and ends only by finding the enemy, so the enemy must be in
    // liveEnemies.
    for (int i = 0; ; ++i) {
      if ((Enemy2) liveEnemies.get(i) == enemy) {
        liveEnemies.remove(i);
        return;
      }
    }
  }

  /**
   * The .ho data file decides stats.active. A name with " (" is also tried without that suffix,
   * and any exception is ignored.
   */
  private static Enemy2 getOrCreateEnemy(String name) {
    Enemy2 existing = (Enemy2) enemiesByName.get(name);
    if (existing != null) {
      return existing;
    }

    Enemy2 enemy = new Enemy2(name);
    BotState botState = enemy.stats;
    BotState botStateLocal = botState;
    enemy.stats.target = enemy;

    try {
      botStateLocal.active = BotState.robot.getDataFile(botState.target.name + ".ho").exists();
      if (!botStateLocal.active && botStateLocal.target.name.contains(" (")) {
        int index = botStateLocal.target.name.indexOf(" (");
        botStateLocal.active = BotState.robot.getDataFile(botStateLocal.target.name.substring(0, index) + ".ho").exists();
      }
    } catch (Exception ignored) {
    }

    allEnemies.add(enemy);
    liveEnemies.add(enemy);
    enemiesByName.put(name, enemy);
    return enemy;
  }
}
