/*
 * Keeps a static registry of enemy robots and turns Robocode scan, hit and death events into
 * per-enemy state. initialize must run before any handler, because it creates the shared lists and
 * map; on later calls it refills liveEnemies from allEnemies and resets each enemy. onRobotScanned
 * records a scan and fills one state per tick, interpolating across gaps between scans.
 * updateHistory then feeds those ticks into the aim, position and path predictors, builds a
 * weighted feature vector, updates a danger value, and hands off to the bullet logger and painter.
 * refreshEnemies recomputes which enemies are recent, and their distance and bearing from the
 * robot's current position.
 */
package positive;

import java.util.ArrayList;
import java.util.HashMap;

import robocode.BulletHitEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;

public final class EnemyList {
  /**
   * Set by initialize; handlers read the robot's own state and gun through it.
   */
  private static Portia robot;
  /**
   * allEnemies keeps every enemy ever seen and is never cleared. liveEnemies drops an enemy on its
   * death event. recentEnemies is rebuilt by refreshEnemies. enemiesByName maps each name to the
   * same Enemy2 objects.
   */
  public static ArrayList allEnemies = null;
  public static ArrayList liveEnemies = null;
  public static ArrayList recentEnemies = null;
  public static HashMap enemiesByName = null;
  /**
   * Counts enemies scanned for the first time since initialize; allScanned turns true once this
   * equals the number of other robots.
   */
  private static long scannedCount;
  public static boolean allScanned;

  public static void initialize(Portia portia) {
    robot = portia;
    int enemyCount = 0;

    // The static collections survive repeat calls, so on a later call every known enemy is made
    // live again instead of being recreated; only the first call allocates them.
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

    // enemyCount stays zero on the first call, so reset only runs for enemies carried over from
    // earlier calls.
    for (int i = 0; i < enemyCount; i++)
      ((Enemy2) allEnemies.get(i)).reset();

    scannedCount = 0L;
    allScanned = false;
  }

  public static void refreshEnemies() {
    int liveCount = liveEnemies.size();
    recentEnemies.clear();
    for (int i = 0; i < liveCount; i++) {
      Enemy2 enemy = (Enemy2) liveEnemies.get(i);
      if (enemy.active) {
        // An active enemy is recent if it was scanned within 16 ticks. For example, a scan at tick
        // 100 stays recent through tick 116 and lapses at 117. Distance and bearing are refreshed
        // for every active enemy, recent or not.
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

  public static void onRobotScanned(ScannedRobotEvent event) {
    // Own state is refreshed first because the enemy's position is projected from it.
    robot.state.update();
    Enemy2 enemy = getOrCreateEnemy(event.getName());
    // Scans of an enemy already marked dead are ignored entirely.
    if (!enemy.alive) {
      return;
    }
    long previousTime = enemy.lastScanTime;
    long currentTime = event.getTime();
    enemy.energy = event.getEnergy();
    // The absolute bearing is the scan's relative bearing plus own heading, so the enemy position
    // is own position projected by the scanned distance along that bearing.
    enemy.position = MathUtil.project(
      robot.state.position,
      event.getDistance(),
      MathUtil.normalizeAngle(event.getBearing() + robot.state.heading)
    );
    enemy.velocity = enemy.speed = event.getVelocity();
    enemy.heading = event.getHeading();
    enemy.lastScanTime = currentTime;
    // projected is derived from the fresh position, heading and velocity, and the disabled-enemy
    // check below builds its box around it.
    enemy.projected = BattleMath.projectPosition(enemy.position, enemy.heading, enemy.velocity);

    // Runs on the first scan while initialized is false: the enemy is counted once toward
    // allScanned and marked active and recent.
    if (!enemy.initialized) {
      scannedCount++;
      allScanned = scannedCount == robot.state.others;
      enemy.initialized = true;
      enemy.active = true;
      enemy.recent = true;
    }

    // Zero energy marks the enemy disabled. The loop then checks whether the line of any fired
    // bullet meets a 36 by 36 box around the projected position. Each bullet's point is its origin
    // advanced along its direction by its speed times the current time.
    if (enemy.energy == 0.0) {
      enemy.disabled = true;
      // Check whether any of our bullets is on course to cross the disabled enemy's box
      Gun gun = robot.gun;
      Rectangle box = EnemyState.boundingBox(enemy.projected, 36.0, 36.0);
      long waveInstant = gun.robot.state.time;
      int bulletSize = gun.bullets.size();
      boolean intersects = false;
      for (int i = 0; i < bulletSize; i++) {
        FiredBullet wave = (FiredBullet) gun.bullets.get(i);
        GuessFactor geometry = wave.geometry;
        boolean found = false;
        Position waveLocation = geometry.direction.advance(geometry.origin, geometry.speed * waveInstant);
        // Case where the point lies within the box's x span. If it is also within the y span, that
        // counts as a hit. Otherwise the line must head toward the box: upward from below means
        // testing the bottom edge, otherwise the top edge. The x where the line crosses that edge
        // must fall between left and right.
        if (waveLocation.x >= box.left && waveLocation.x <= box.right) {
          if (waveLocation.y >= box.bottom && waveLocation.y <= box.top) {
            found = true;
          } else if (geometry.direction.dy > 0.0) {
            if (!(waveLocation.y > box.bottom)) {
              double splitX = geometry.direction.xAt(waveLocation, box.bottom);
              if (splitX >= box.left && splitX <= box.right) {
                found = true;
              }
            }
          } else if (!(waveLocation.y < box.top)) {
            double splitX = geometry.direction.xAt(waveLocation, box.top);
            if (splitX >= box.left && splitX <= box.right) {
              found = true;
            }
          }
        } else if (waveLocation.y >= box.bottom && waveLocation.y <= box.top) {
          if (geometry.direction.dx > 0.0) {
            if (!(waveLocation.x > box.left)) {
              double splitY = geometry.direction.yAt(waveLocation, box.left);
              if (splitY >= box.bottom && splitY <= box.top) {
                found = true;
              }
            }
          } else if (!(waveLocation.x < box.right)) {
            double splitY = geometry.direction.yAt(waveLocation, box.right);
            if (splitY >= box.bottom && splitY <= box.top) {
              found = true;
            }
          }
        } else {
          // Case where the point is outside both spans. A bullet moving horizontally away from the
          // box is skipped. Otherwise the near vertical edge is tried first, then the near
          // horizontal edge, and the bullet is skipped if it is moving vertically away.
          if (geometry.direction.dx > 0.0) {
            if (waveLocation.x > box.left) continue;
          } else if (waveLocation.x < box.right) continue;
          double splitY = geometry.direction.yAt(waveLocation, geometry.direction.dx > 0.0 ? box.left : box.right);
          if (splitY >= box.bottom && splitY <= box.top) {
            found = true;
          } else {
            if (geometry.direction.dy > 0.0) {
              if (waveLocation.y > box.bottom) continue;
            } else if (waveLocation.y < box.top) continue;
            double splitX = geometry.direction.xAt(waveLocation, geometry.direction.dy > 0.0 ? box.bottom : box.top);
            if (splitX >= box.left && splitX <= box.right) {
              found = true;
            }
          }
        }
        // The first bullet that passes ends the search; hitByWave stays false when no bullet is
        // found.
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

    // Each scan is stored as a snapshot keyed by its tick, so the next scan can find it by
    // previousTime and interpolate from it.
    EnemySnapshot currentSnapshot = new EnemySnapshot();
    currentSnapshot.energy = enemy.energy;
    currentSnapshot.heading = enemy.heading;
    currentSnapshot.position = enemy.position;
    currentSnapshot.velocity = enemy.velocity;
    currentSnapshot.time = enemy.lastScanTime;

    enemy.tickRecords.put(new Long(currentTime), currentSnapshot);

    // With a negative previousTime, or a scan on the very next tick, the scanned state is stored
    // as is and history covers only this tick.
    if (previousTime < 0L || currentTime - previousTime == 1L) {
      EnemyState state = new EnemyState(currentSnapshot.position, currentSnapshot.heading, currentSnapshot.velocity);
      enemy.states.put(new Long(currentTime), state);
      updateHistory(enemy, currentTime, currentTime);
      return;
    }

    EnemySnapshot previousSnapshot = (EnemySnapshot) enemy.tickRecords.get(new Long(previousTime));
    EnemySnapshot latestSnapshot = currentSnapshot;

    // Across a gap, position, velocity and signed heading change are split evenly per tick. For
    // example, a previous scan at tick 10 with x 100 and a current scan at 13 with x 118 give a
    // step of 6. Ticks 11, 12 and 13 then get x values of 106, 112 and 118.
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
    // History is updated over every filled tick, from the tick after the previous scan through the
    // current one.
    updateHistory(enemy, previousTime + 1L, currentTime);
  }

  private static void updateHistory(Enemy2 enemy, long startTime, long endTime) {
    // The predictor, feature and danger updates run only while more than one other robot remains;
    // the logger and painter calls at the end run regardless.
    if (MathUtil.robot.state.others > 1L) {
      EnemyState latestState = new EnemyState(enemy.position, enemy.heading, enemy.velocity);
      AimPredictor aim = enemy.aimPredictor;
      // The window shifts by one scan: startTime takes the previous end time, and previous takes
      // the old latest state.
      aim.startTime = aim.time;
      aim.time = endTime;
      aim.previous = aim.latest;
      aim.latest = latestState;
      double speed = Math.abs(aim.latest.velocity);

      // A direction reversal is detected only at speed 6 or more. reversedForward holds the sign of
      // the last reversal's velocity, and -1000 means no earlier time is known.
      if (aim.previous != null && speed >= 6.0) {
        // A reversal means the latest velocity's sign is opposite to reversedForward: negative
        // after a forward reversal, or positive after a backward one.
        if ((!aim.reversedForward || !(aim.latest.velocity < 0.0)) && (aim.reversedForward || !(aim.latest.velocity > 0.0))) {
          // no reversal detected
        } else {
          // The reversal tick is moved back according to speed. Above 7.9 it is two ticks before
          // endTime, from 7 up to 7.9 one tick before, and below 7 it is endTime itself; for
          // example, endTime 50 at speed 8 gives 48. The interval since lastBreakTime is recorded,
          // then lastBreakTime takes the last fast time.
          if (aim.reversalTime != -1000L) {
            if (speed > 7.9) {
              aim.reversalTime = endTime - 2L;
            } else if (speed >= 7.0) {
              aim.reversalTime = endTime - 1L;
            } else {
              aim.reversalTime = endTime;
            }
            if (aim.lastBreakTime != -1000L) {
              aim.history.record(aim.reversalTime - aim.lastBreakTime);
            }
            aim.lastBreakTime = aim.lastFastTime;
          } else {
            // On the first reversal only the time is set; nothing is recorded into history.
            aim.reversalTime = endTime;
          }
          aim.reversedForward = aim.latest.velocity > 0.0;
        }

        // This runs on every qualifying sample, reversal or not: at 7.5 or faster lastFastTime is
        // one tick past endTime, otherwise endTime.
        if (speed >= 7.5) {
          aim.lastFastTime = endTime + 1L;
        } else {
          aim.lastFastTime = endTime;
        }
      }

      PositionPredictor predictor = enemy.positionPredictor;
      // direction works as a state. At -1 the predictor stops updating. At 0 it only stores the
      // sample and becomes 1. At 1 it compares the new sample against the stored one.
      predictionBlock: {
        if (predictor.direction != -1) {
          if (predictor.direction == 0) {
            predictor.direction = 1;
          } else if (predictor.direction == 1) {
            // tickDelta is the gap since the stored sample. maxSpeed and maxChange keep running
            // maxima of absolute speed and of the per-tick turn.
            double tickDelta = endTime - predictor.tick;
            double absVelocity = Math.abs(latestState.velocity);
            if (absVelocity > predictor.maxSpeed) {
              predictor.maxSpeed = absVelocity;
            }
            double turnStep = MathUtil.angleDiff(predictor.angle, latestState.heading) / tickDelta;
            double turnRate = Math.abs(turnStep);
            if (turnRate > predictor.maxChange) {
              predictor.maxChange = turnRate;
            }
            double prevAbsVelocity = Math.abs(predictor.velocity);
            // If speed dropped within fewer ticks than one plus the ceiling of the new speed, the
            // predictor switches off with maxTicks 90. For example, speed 3.2 after a 3-tick gap
            // gives 3 < 5.
            if (prevAbsVelocity > absVelocity) {
              if (tickDelta < 1 + (int) Math.ceil(absVelocity)) {
                predictor.maxTicks = 90L;
                predictor.stop = false;
                predictor.direction = -1;
                break predictionBlock;
              }
            } else if (prevAbsVelocity == absVelocity &&
                       turnRate < Math.min(predictor.maxChange, 10.0 - absVelocity * 0.75) - 0.01) {
              predictor.maxTicks = 90L;
              predictor.stop = false;
              predictor.direction = -1;
              break predictionBlock;
            }

            // Once endTime passes maxTicks while stop is clear, maxTicks becomes 24 and stop is
            // set, which short-circuits this check afterwards.
            if (predictor.stop || endTime <= predictor.maxTicks) {
              // keep going
            } else {
              predictor.maxTicks = 24L;
              predictor.stop = true;
            }

            predictor.lateralDirection = turnStep;
          }

          // The sample is stored for the next comparison whenever direction was 0 or 1 and no
          // break occurred.
          predictor.angle = latestState.heading;
          predictor.velocity = latestState.velocity;
          predictor.tick = endTime;
          predictor.position = latestState.position;
        }
      }

      RobotRef owner = MathUtil.robot.scoreboard;
      // The linked path starts over when none exists yet, when the filled span exceeds 25 ticks,
      // or when the enemy is disabled.
      if (enemy.waveSurf.wave == null || endTime - startTime > 25L || enemy.disabled) {
        enemy.waveSurf.reset();
        enemy.waveSurf.wave = null;
      }

      // Each tick's state becomes a PathNode linked after the previous one. The movement angle is
      // the heading, reversed when the enemy moves backward. At zero velocity on the last tick it
      // is reversed only when enemy.speed is positive.
      for (long t = startTime; t <= endTime; t++) {
        EnemyState state = (EnemyState) enemy.states.get(t);
        double movementAngle = state.heading;
        if (t == endTime && state.velocity == 0.0) {
          if (enemy.speed > 0.0) {
            movementAngle = MathUtil.reverseAngle(movementAngle);
          }
        } else if (state.velocity < 0.0) {
          movementAngle = MathUtil.reverseAngle(movementAngle);
        }

        PathNode node = new PathNode(state.position, movementAngle);
        if (enemy.waveSurf.wave != null) {
          enemy.waveSurf.wave.next = node;
        }
        enemy.waveSurf.wave = node;

        // Feature data queued for tick t, filed 126 ticks after its creation further below, is
        // recorded into hitStats with the path node it captured and then removed.
        GuessFactorData pending = (GuessFactorData) enemy.waveSurf.waveHistory.get(new Long(t));
        if (pending != null) {
          enemy.waveSurf.hitStats.record(pending.factors, pending.wave);
          enemy.waveSurf.waveHistory.remove(new Long(t));
        }
      }

      // The vector is filled only when states exist 1, 7, 17 and 27 ticks before endTime;
      // otherwise nothing is queued this time.
      double[] featureVector = new double[11];
      EnemyState latestEnemyState = (EnemyState) enemy.states.get(endTime);
      double enemySpeed = MathUtil.min(8.0, MathUtil.abs(latestEnemyState.velocity));
      double pathHeading = enemy.waveSurf.wave.heading;
      Position pathPosition = enemy.waveSurf.wave.position;
      // When a flag is set, the x or y coordinate is reflected across the field and the heading
      // reflected to match. movingDown additionally flips velocity and reverses the heading.
      EdgeFlags flags = new EdgeFlags(latestEnemyState);
      double adjustedX = latestEnemyState.position.x;
      double adjustedY = latestEnemyState.position.y;
      double adjustedHeading = latestEnemyState.heading;
      double adjustedVelocity = latestEnemyState.velocity;

      if (flags.rightHalf) {
        adjustedX = BattleConstants.fieldWidth - adjustedX;
        adjustedHeading = MathUtil.normalizeAngle(-adjustedHeading);
      }
      if (flags.upperHalf) {
        adjustedY = BattleConstants.fieldHeight - adjustedY;
        adjustedHeading = MathUtil.normalizeAngle(180.0 - adjustedHeading);
      }
      if (flags.movingDown) {
        adjustedVelocity = -adjustedVelocity;
        adjustedHeading = MathUtil.reverseAngle(adjustedHeading);
      }

      EnemyState normalizedState = new EnemyState(new Position(adjustedX, adjustedY), adjustedHeading, adjustedVelocity);
      double speedFeature = enemySpeed / 8.0;
      EnemyState previousState = (EnemyState) enemy.states.get(endTime - 1L);
      if (previousState != null) {
        // accelDelta is the velocity change signed toward the direction of travel. It is clamped
        // to [-2, 2] and mapped to [0, 1], so a change of +1 gives 0.75.
        double accelDelta = latestEnemyState.velocity > 0.0
            ? latestEnemyState.velocity - previousState.velocity
            : previousState.velocity - latestEnemyState.velocity;
        double accelFeature = (MathUtil.max(MathUtil.min(2.0, accelDelta), -2.0) + 2.0) / 4.0;
        EnemyState oldState7 = (EnemyState) enemy.states.get(endTime - 7L);
        EnemyState oldState17 = (EnemyState) enemy.states.get(endTime - 17L);
        EnemyState oldState27 = (EnemyState) enemy.states.get(endTime - 27L);
        if (oldState7 != null && oldState17 != null && oldState27 != null) {
          // Distances covered over 7, 17 and 27 ticks are divided by 8 per tick times the span:
          // 56, 136 and 216. For example, 28 units over 7 ticks gives 0.5.
          double distanceFeature7 = MathUtil.distance(oldState7.position, latestEnemyState.position) / 56.0;
          double distanceFeature17 = MathUtil.distance(oldState17.position, latestEnemyState.position) / 136.0;
          double distanceFeature27 = MathUtil.distance(oldState27.position, latestEnemyState.position) / 216.0;
          double headingRelative;
          // Compares the heading 7 ticks ago with the direction actually travelled since then,
          // switching to the reversed heading when the difference exceeds 90 degrees. With no
          // movement it uses the heading change instead. The result is shifted by 90 and divided
          // by 180.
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
          // Mirrored coordinates are scaled by half the field size, and the smaller and larger
          // become separate features. headingOffsetFeature maps speed times a sine of the mirrored
          // heading, picked by which coordinate is smaller, from [-8, 8] onto [0, 1].
          double normalizedDistanceX = normalizedState.position.x / BattleConstants.halfWidth;
          double normalizedDistanceY = normalizedState.position.y / BattleConstants.halfHeight;
          double lesserDistance;
          double greaterDistance;
          double headingOffsetFeature;
          if (normalizedDistanceX < normalizedDistanceY) {
            lesserDistance = normalizedDistanceX;
            greaterDistance = normalizedDistanceY;
            headingOffsetFeature = (enemySpeed * MathUtil.sin(normalizedState.heading - 90.0) + 8.0) / 16.0;
          } else {
            lesserDistance = normalizedDistanceY;
            greaterDistance = normalizedDistanceX;
            headingOffsetFeature = (enemySpeed * MathUtil.sin(normalizedState.heading) + 8.0) / 16.0;
          }
          // Nearest target to the path position: it starts as the owner robot's position, and any
          // other recent enemy that is closer by squared distance replaces it.
          Position targetPosition = owner.robot.state.position;
          double minDistanceSq = MathUtil.distanceSq(pathPosition, targetPosition);
          int listSize = EnemyList.allEnemies.size();
          for (int i = 0; i < listSize; i++) {
            Enemy2 other = (Enemy2) EnemyList.allEnemies.get(i);
            if (other != enemy && other.recent) {
              Position otherPos = other.positionAt(endTime);
              double distSq = MathUtil.distanceSq(pathPosition, otherPos);
              if (distSq < minDistanceSq) {
                minDistanceSq = distSq;
                targetPosition = otherPos;
              }
            }
          }
          // The nearest distance is scaled by the field diagonal. The bearing to that target,
          // relative to the path heading, is mapped from [-180, 180] onto [0, 1].
          double minDistanceNormalized = Math.sqrt(minDistanceSq) / BattleConstants.diagonal;
          double bearingRelative = MathUtil.angleDiff(pathHeading, MathUtil.angleBetween(pathPosition, targetPosition));
          double bearingFeature = (bearingRelative + 180.0) / 360.0;
          // Weighted features for the pattern lookup
          featureVector[0] = speedFeature * 0.99999999;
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

          // The vector and the current path node are queued under endTime plus 126, to be recorded
          // once the path reaches that tick. lastTarget keeps the same vector for the current path
          // position.
          GuessFactorData data = new GuessFactorData(featureVector, enemy.waveSurf.wave);
          enemy.waveSurf.waveHistory.put(new Long(endTime + 126L), data);
          enemy.waveSurf.lastTarget = new Enemy(pathPosition, pathHeading, endTime, featureVector);
        }
      }

      for (long t = startTime; t <= endTime; t++) {
        // One sample per filled tick: the current wall margin, floored at 18. minDistance keeps
        // the lowest running average ever seen.
        enemy.distanceWindow.record(Math.max(18.0, BattleMath.wallMargin(enemy.position)));
        enemy.minDistance = Math.min(enemy.distanceWindow.average(), enemy.minDistance);
      }

      // In the first round the danger is fixed at 18 for the first 150 ticks, then follows
      // minDistance. Later rounds take the smaller of minDistance and the profile value at index
      // dimensions, which counts as infinite when there are no factors.
      if (MathUtil.robot.state.roundNumber == 0L) {
        if (MathUtil.robot.state.time < 150L) {
          enemy.dangerValue = 18.0;
        } else {
          enemy.dangerValue = enemy.minDistance;
        }
      } else {
        ProfileData profile = enemy.profile;
        double profileDanger = (profile.factors == null) ? Double.POSITIVE_INFINITY : profile.factors[profile.dimensions];
        enemy.dangerValue = Math.min(profileDanger, enemy.minDistance);
      }
    }

    robot.bulletLogger.logHistory(enemy, startTime, endTime);
    robot.painter.update(enemy);
  }

  public static void onBulletHit(BulletHitEvent event) {
    // Only energy is taken from the hit event; an unknown name creates and registers a new enemy.
    getOrCreateEnemy(event.getName()).energy = event.getEnergy();
  }

  public static void onRobotDeath(RobotDeathEvent event) {
    // Clearing the flags keeps the enemy out of recentEnemies and refreshEnemies. It stays in
    // allEnemies and rejoins liveEnemies on the next initialize; the loop ends once it is removed.
    Enemy2 enemy = getOrCreateEnemy(event.getName());
    enemy.alive = false;
    enemy.recent = false;
    enemy.active = false;
    for (int i = 0; ; ++i) {
      if ((Enemy2) liveEnemies.get(i) == enemy) {
        liveEnemies.remove(i);
        return;
      }
    }
  }

  /**
   * Lookup is by exact name. A new enemy is added to allEnemies, liveEnemies and enemiesByName.
   */
  private static Enemy2 getOrCreateEnemy(String name) {
    Enemy2 existing = (Enemy2) enemiesByName.get(name);
    if (existing != null) {
      return existing;
    }

    Enemy2 enemy = new Enemy2(name);
    // stats.active records whether a data file named after the enemy with a .ho suffix exists. For
    // names such as "Bot (2)", the part before " (" is also tried. Any exception leaves active as
    // it already was.
    BotState botState = enemy.stats;
    enemy.stats.target = enemy;

    try {
      botState.active = BotState.robot.getDataFile(botState.target.name + ".ho").exists();
      if (!botState.active && botState.target.name.contains(" (")) {
        int index = botState.target.name.indexOf(" (");
        botState.active = BotState.robot.getDataFile(botState.target.name.substring(0, index) + ".ho").exists();
      }
    } catch (Exception ignored) {
    }

    allEnemies.add(enemy);
    liveEnemies.add(enemy);
    enemiesByName.put(name, enemy);
    return enemy;
  }
}
