/*
 * Drives the radar. update decides whether a full sweep is under way: it starts one when more than
 * one opponent remains and nextCheck has come, keeps it while some live enemy is not recent, and
 * ends it once the swept arc stops growing. steer runs after update and spins the radar during a
 * sweep. Otherwise it picks a turn by opponent count: oscillation with wall caps for three or
 * more, a covering arc for two, a lock for one, and no turn for none.
 */
package positive;

public final class MoveController {
    public static Portia robot;

    public boolean clockwise = true;
    private double lastBearing = Double.POSITIVE_INFINITY;
    /**
     * Largest arc swept so far from lastBearing in the current direction.
     */
    private double distance = 0D;
    private long lastReversal = 0L;
    public boolean active = false;
    /**
     * Tick at which update may start the next sweep; 100000 pushes it far ahead until steer lowers
     * it again.
     */
    private long nextCheck = -1L;

    public MoveController(Portia robot) {
        MoveController.robot = robot;
    }

    public final void update() {
        if (!active && robot.state.others > 1L && robot.state.time >= nextCheck) {
            active = true;
            nextCheck = 100000L;
            lastBearing = robot.state.radarHeading;
            distance = 0D;
        }
        // Once every enemy has been scanned, the sweep goes on only if some live enemy lacks a
        // recent scan.
        if (active && EnemyList.allScanned) {
            int count = EnemyList.liveEnemies.size();
            active = false;
            for (int i = 0; i < count; i++) {
                Enemy2 e = (Enemy2)EnemyList.liveEnemies.get(i);
                if (e.alive && !e.recent) { active = true; break; }
            }
        }
        if (active) {
            // The arc from the start heading grows as the radar turns. Once it shrinks, the radar
            // has wrapped past the start heading and the sweep ends.
            if (clockwise) {
                double d = MathUtil.clockwiseDelta(lastBearing, robot.state.radarHeading);
                if (d >= distance) distance = d;
                else active = false;
            } else {
                double d = MathUtil.counterClockwiseDelta(lastBearing, robot.state.radarHeading);
                if (d >= distance) distance = d;
                else active = false;
            }
        }
    }

    public final void steer() {
        if (active) {
            if (clockwise) robot.setTurnRadarRight(Double.POSITIVE_INFINITY);
            else robot.setTurnRadarRight(Double.NEGATIVE_INFINITY);
            return;
        }
        if (robot.state.others > 2L) {
            boolean anyUntracked = !EnemyList.allScanned;
            long oldestScan = Long.MAX_VALUE;
            for (int i = 0; i < EnemyList.liveEnemies.size(); i++) {
                Enemy2 e = (Enemy2)EnemyList.liveEnemies.get(i);
                if (e.alive) {
                    if (!e.recent) anyUntracked = true;
                    else if (e.lastScanTime < oldestScan) oldestScan = e.lastScanTime;
                }
            }
            // If an enemy lacks a recent scan, a sweep is scheduled within 90 ticks; otherwise it
            // is pushed far ahead.
            if (anyUntracked) nextCheck = Math.min(nextCheck, robot.state.time + 90L);
            else nextCheck = 100000L;

            // Reversal is weighed only once every recent enemy has been scanned since the last
            // reversal, or when none is recent.
            if (oldestScan >= lastReversal) {
                if (clockwise) {
                    double minDist = Double.POSITIVE_INFINITY;
                    for (int i = 0; i < EnemyList.liveEnemies.size(); i++) {
                        Enemy2 e = (Enemy2)EnemyList.liveEnemies.get(i);
                        if (e.recent) {
                            double d = e.bearing - robot.state.radarHeading;
                            // Clockwise gap made non-negative: heading 350 and bearing 20 give
                            // -330, then 30.
                            for (; d < 0D; d += 360D);
                            if (d < minDist) minDist = d;
                        }
                    }
                    // When the nearest recent enemy is more than 170 degrees ahead, the radar
                    // turns back rather than sweep the empty arc.
                    if (minDist > 170D) { clockwise = false; lastReversal = robot.state.time; }
                } else {
                    double minDist = Double.POSITIVE_INFINITY;
                    for (int i = 0; i < EnemyList.liveEnemies.size(); i++) {
                        Enemy2 e = (Enemy2)EnemyList.liveEnemies.get(i);
                        if (e.recent) {
                            double d = robot.state.radarHeading - e.bearing;
                            for (; d < 0D; d += 360D);
                            if (d < minDist) minDist = d;
                        }
                    }
                    if (minDist > 170D) { clockwise = true; lastReversal = robot.state.time; }
                }
            }

            // Within 36 of an edge, the turn is capped at the clockwise distance to a fixed
            // heading for that wall, such as 180.05 at the left edge, and a corner takes the
            // smaller cap. The default of 1000 is more than a full turn.
            if (clockwise) {
                double dist = 1000D;
                if (robot.state.position.x < 36D) dist = MathUtil.clockwiseDelta(robot.state.radarHeading, 180.05D);
                else if (robot.state.position.x > BattleConstants.fieldWidth - 36D) dist = MathUtil.clockwiseDelta(robot.state.radarHeading, 0.05D);
                if (robot.state.position.y < 36D) dist = Math.min(dist, MathUtil.clockwiseDelta(robot.state.radarHeading, 90.05D));
                else if (robot.state.position.y > BattleConstants.fieldHeight - 36D) dist = Math.min(dist, MathUtil.clockwiseDelta(robot.state.radarHeading, 270.05D));
                // A zero cap means the radar already sits on the limit, so it reverses and spins
                // the other way.
                if (dist > 0D) robot.setTurnRadarRight(dist);
                else { clockwise = false; robot.setTurnRadarRight(Double.NEGATIVE_INFINITY); }
            } else {
                // Counterclockwise mirror of the wall caps, each 0.05 short of its quarter
                // heading, with the turn given as a negative amount.
                double dist = 1000D;
                if (robot.state.position.x < 36D) dist = MathUtil.counterClockwiseDelta(robot.state.radarHeading, 359.95D);
                else if (robot.state.position.x > BattleConstants.fieldWidth - 36D) dist = MathUtil.counterClockwiseDelta(robot.state.radarHeading, 179.95D);
                if (robot.state.position.y < 36D) dist = Math.min(dist, MathUtil.counterClockwiseDelta(robot.state.radarHeading, 269.95D));
                else if (robot.state.position.y > BattleConstants.fieldHeight - 36D) dist = Math.min(dist, MathUtil.counterClockwiseDelta(robot.state.radarHeading, 89.95D));
                if (dist > 0D) robot.setTurnRadarRight(-dist);
                else { clockwise = true; robot.setTurnRadarRight(Double.POSITIVE_INFINITY); }
            }
            return;
        }

        if (robot.state.others == 2L) {
            Enemy2[] tracked = new Enemy2[2];
            int count = 0;
            for (int i = 0; i < EnemyList.liveEnemies.size(); i++) {
                Enemy2 e = (Enemy2)EnemyList.liveEnemies.get(i);
                if (e.recent) {
                    tracked[count++] = e;
                }
            }

            // With neither enemy recent, the radar spins and no sweep is scheduled. With one
            // recent, it locks onto that bearing with a 10 degree overshoot and schedules a sweep
            // within 50 ticks.
            if (count < 2) {
                if (count == 0) {
                    if (clockwise) robot.setTurnRadarRight(Double.POSITIVE_INFINITY);
                    else robot.setTurnRadarRight(Double.NEGATIVE_INFINITY);
                    nextCheck = 100000L;
                } else {
                    double d = MathUtil.angleDiff(robot.state.radarHeading, tracked[0].bearing);
                    if (d > 0D) d += 10D;
                    else d -= 10D;
                    clockwise = d > 0D;
                    robot.setTurnRadarRight(d);
                    nextCheck = Math.min(nextCheck, robot.state.time + 50L);
                }
                return;
            }

            // The ticks since each scan, plus 2, go to BattleMath.maxAngleAfter with that enemy's
            // distance. Two more degrees widen the arc kept around each enemy.
            int ticks1 = (int)(robot.state.time - tracked[0].lastScanTime) + 2;
            double maxEvade1 = 2D + BattleMath.maxAngleAfter(tracked[0].distance, ticks1);
            int ticks2 = (int)(robot.state.time - tracked[1].lastScanTime) + 2;
            double maxEvade2 = 2D + BattleMath.maxAngleAfter(tracked[1].distance, ticks2);

            if (ticks1 <= 16 && ticks2 <= 16) {
                // Reverse when both enemies are more than half a turn away in the current direction
                if (clockwise) {
                    double d = tracked[0].bearing - robot.state.radarHeading;
                    if (d < 0D) d += 360D;
                    double d2 = tracked[1].bearing - robot.state.radarHeading;
                    if (d2 < 0D) d2 += 360D;
                    if (Math.min(d, d2) > 180D) clockwise = false;
                } else {
                    double d = robot.state.radarHeading - tracked[0].bearing;
                    if (d < 0D) d += 360D;
                    double d2 = robot.state.radarHeading - tracked[1].bearing;
                    if (d2 < 0D) d2 += 360D;
                    if (Math.min(d, d2) > 180D) clockwise = true;
                }
                // Turn far enough to pass the farther enemy plus its margin, or only to the nearer
                // one if that exceeds 180. Enemies 30 and 150 ahead with margins 10 and 20 give 40
                // and 170, so 170; with the second enemy at 200, the turn is 40.
                if (clockwise) {
                    double d = tracked[0].bearing - robot.state.radarHeading;
                    if (d < 0D) d += 360D;
                    double d2 = d + maxEvade1;
                    d = tracked[1].bearing - robot.state.radarHeading;
                    if (d < 0D) d += 360D;
                    d += maxEvade2;
                    double max = Math.max(d2, d);
                    double min = Math.min(d2, d);
                    if (max > 180D) max = min;
                    robot.setTurnRadarRight(max);
                } else {
                    double d = robot.state.radarHeading - tracked[0].bearing;
                    if (d < 0D) d += 360D;
                    double d2 = d + maxEvade1;
                    d = robot.state.radarHeading - tracked[1].bearing;
                    if (d < 0D) d += 360D;
                    d += maxEvade2;
                    double max = Math.max(d, d2);
                    double min = Math.min(d, d2);
                    if (max > 180D) max = min;
                    robot.setTurnRadarRight(-max);
                }
            } else {
                // A stale scan leaves the arc unbounded, so the radar spins.
                if (clockwise) robot.setTurnRadarRight(Double.POSITIVE_INFINITY);
                else robot.setTurnRadarRight(Double.NEGATIVE_INFINITY);
            }
        } else if (robot.state.others == 1L) {
            // One opponent: lock with the same 10 degree overshoot while the last scan is under 3
            // ticks old; otherwise spin.
            if (robot.config.hasTarget && (robot.state.time - robot.config.enemy.time) < 3L) {
                double d = MathUtil.angleDiff(robot.state.radarHeading, robot.config.bearing);
                if (d > 0D) d += 10D;
                else d -= 10D;
                clockwise = d > 0D;
                robot.setTurnRadarRight(d);
            } else {
                if (clockwise) robot.setTurnRadarRight(Double.POSITIVE_INFINITY);
                else robot.setTurnRadarRight(Double.NEGATIVE_INFINITY);
            }
        } else {
            // No opponents left, so the radar stops.
            robot.setTurnRadarRight(0D);
        }
    }
}
