package positive;

/**
 * Sweep controller: turns in one direction until all live enemies are seen, then keeps enemies
 * ahead.
 */
public final class MoveController {
    public static Portia robot;

    public boolean clockwise = true;
    private double lastBearing = Double.POSITIVE_INFINITY;
    private double distance = 0D;
    private long lastReversal = 0L;
    public boolean active = false;
    private long nextCheck = -1L;

    public MoveController(Portia robot) {
        MoveController.robot = robot;
    }

    public final void update() {
        // Starts a sweep only with more than one opponent and after nextCheck; 100000 effectively
        // postpones the next one.
        if (!active && robot.state.others > 1L && robot.state.time >= nextCheck) {
            active = true;
            nextCheck = 100000L;
            lastBearing = robot.state.heading;
            distance = 0D;
        }
        // Once every enemy has been scanned, the sweep continues only while some live enemy is
        // untracked.
        if (active && EnemyList.allScanned) {
            int count = EnemyList.enemies.size();
            active = false;
            for (int i = 0; i < count; i++) {
                Enemy2 e = (Enemy2)EnemyList.enemies.get(i);
                if (e.alive && !e.tracked) { active = true; break; }
            }
        }
        if (active) {
            if (clockwise) {
                // The sweep ends when the swept angle stops growing, i.e. the heading has wrapped
                // past the start.
                double d = MathUtil.clockwiseDelta(lastBearing, robot.state.heading);
                if (d >= distance) distance = d;
                else active = false;
            } else {
                double d = MathUtil.counterClockwiseDelta(lastBearing, robot.state.heading);
                if (d >= distance) distance = d;
                else active = false;
            }
        }
    }

    public final void steer() {
        if (active) {
            if (clockwise) robot.mover.setTurn(Double.POSITIVE_INFINITY);
            else robot.mover.setTurn(Double.NEGATIVE_INFINITY);
            return;
        }
        // Melee case: schedule a rescan within 90 ticks if any live enemy is untracked.
        if (robot.state.others > 2L) {
            boolean allDead = !EnemyList.allScanned;
            long fastestDeath = Long.MAX_VALUE;
            for (int i = 0; i < EnemyList.enemies.size(); i++) {
                Enemy2 e = (Enemy2)EnemyList.enemies.get(i);
                if (e.alive) {
                    if (!e.tracked) allDead = true;
                    else if (e.lastSeen < fastestDeath) fastestDeath = e.lastSeen;
                }
            }
            if (allDead) nextCheck = Math.min(nextCheck, robot.state.time + 90L);
            else nextCheck = 100000L;

            // Direction is reconsidered only if the stalest tracked enemy was seen since the last
            // reversal.
            if (fastestDeath >= lastReversal) {
                if (clockwise) {
                    double minDist = Double.POSITIVE_INFINITY;
                    for (int i = 0; i < EnemyList.enemies.size(); i++) {
                        Enemy2 e = (Enemy2)EnemyList.enemies.get(i);
                        if (e.tracked) {
                            double d = e.bearing - robot.state.heading;
                            for (; d < 0D; d += 360D);
                            if (d < minDist) minDist = d;
                        }
                    }
                    // Reverses when the nearest enemy ahead is more than 170 degrees away in the
                    // current direction.
                    if (minDist > 170D) { clockwise = false; lastReversal = robot.state.time; }
                } else {
                    double minDist = Double.POSITIVE_INFINITY;
                    for (int i = 0; i < EnemyList.enemies.size(); i++) {
                        Enemy2 e = (Enemy2)EnemyList.enemies.get(i);
                        if (e.alive) {
                            double d = robot.state.heading - e.bearing;
                            for (; d < 0D; d += 360D);
                            if (d < minDist) minDist = d;
                        }
                    }
                    if (minDist > 170D) { clockwise = true; lastReversal = robot.state.time; }
                }
            }

            if (clockwise) {
                double dist = 1000D;
                // Within 36 of a wall, the turn is capped at the heading pointing along that wall;
                // the 0.05 offset keeps the target off the exact edge.
                if (robot.state.position.x < 36D) dist = MathUtil.clockwiseDelta(robot.state.heading, 180.05D);
                else if (robot.state.position.x > BattleConstants.fieldWidth - 36D) dist = MathUtil.clockwiseDelta(robot.state.heading, 0.05D);
                if (robot.state.position.y < 36D) dist = Math.min(dist, MathUtil.clockwiseDelta(robot.state.heading, 90.05D));
                else if (robot.state.position.y > BattleConstants.fieldHeight - 36D) dist = Math.min(dist, MathUtil.clockwiseDelta(robot.state.heading, 270.05D));
                // A zero remaining turn flips direction instead of stopping.
                if (dist > 0D) robot.mover.setTurn(dist);
                else { clockwise = false; robot.mover.setTurn(Double.NEGATIVE_INFINITY); }
            } else {
                double dist = 1000D;
                if (robot.state.position.x < 36D) dist = MathUtil.counterClockwiseDelta(robot.state.heading, 359.95D);
                else if (robot.state.position.x > BattleConstants.fieldWidth - 36D) dist = MathUtil.counterClockwiseDelta(robot.state.heading, 179.95D);
                if (robot.state.position.y < 36D) dist = Math.min(dist, MathUtil.counterClockwiseDelta(robot.state.heading, 269.95D));
                else if (robot.state.position.y > BattleConstants.fieldHeight - 36D) dist = Math.min(dist, MathUtil.counterClockwiseDelta(robot.state.heading, 89.95D));
                if (dist > 0D) robot.mover.setTurn(-dist);
                else { clockwise = true; robot.mover.setTurn(-Double.NEGATIVE_INFINITY); }
            }
            return;
        }

        if (robot.state.others == 2L) {
            Enemy2[] alive = new Enemy2[2];
            int count = 0;
            for (int i = 0; i < EnemyList.enemies.size(); i++) {
                Enemy2 e = (Enemy2)EnemyList.enemies.get(i);
                if (e.tracked) {
                    alive[count++] = e;
                }
            }

            // With fewer than two tracked enemies, spin to search, or point 10 degrees past the
            // one known bearing.
            if (count < 2) {
                if (count == 0) {
                    if (clockwise) robot.mover.setTurn(Double.POSITIVE_INFINITY);
                    else robot.mover.setTurn(Double.NEGATIVE_INFINITY);
                    nextCheck = 100000L;
                } else {
                    double d = MathUtil.angleDiff(robot.state.heading, alive[0].bearing);
                    if (d > 0D) d += 10D;
                    else d -= 10D;
                    clockwise = d < 0D;
                    robot.mover.setTurn(d);
                    nextCheck = Math.min(nextCheck, robot.state.time + 50L);
                }
                return;
            }

            // Ticks since last seen, plus 2, bound how far each enemy may have moved sideways; 2
            // degrees of margin is added.
            int ticks1 = (int)(robot.state.time - alive[0].lastSeen) + 2;
            double maxEvade1 = 2D + BattleMath.maxAngleAfter(alive[0].distance, ticks1);
            int ticks2 = (int)(robot.state.time - alive[1].lastSeen) + 2;
            double maxEvade2 = 2D + BattleMath.maxAngleAfter(alive[1].distance, ticks2);

            // Stale data, over 16 ticks old, falls back to spinning.
            if (ticks1 <= 16 && ticks2 <= 16) {
                // Reverse when both enemies are more than half a turn away in the current direction
                if (clockwise) {
                    double d = alive[0].bearing - robot.state.heading;
                    if (d < 0D) d += 360D;
                    double d2 = alive[1].bearing - robot.state.heading;
                    if (d2 < 0D) d2 += 360D;
                    if (Math.min(d, d2) > 180D) clockwise = false;
                } else {
                    double d = robot.state.heading - alive[0].bearing;
                    if (d < 0D) d += 360D;
                    double d2 = robot.state.heading - alive[1].bearing;
                    if (d2 < 0D) d2 += 360D;
                    if (Math.min(d, d2) > 180D) clockwise = true;
                }
                if (clockwise) {
                    double d = alive[0].bearing - robot.state.heading;
                    if (d < 0D) d += 360D;
                    double d2 = d + maxEvade1;
                    d = alive[1].bearing - robot.state.heading;
                    if (d < 0D) d += 360D;
                    d += maxEvade2;
                    double max = Math.max(d2, d);
                    double min = Math.min(d2, d);
                    // Turns far enough to cover both enemies unless that passes 180, then covers
                    // the nearer one.
                    if (max > 180D) max = min;
                    robot.mover.setTurn(max);
                } else {
                    double d = robot.state.heading - alive[0].bearing;
                    if (d < 0D) d += 360D;
                    double d2 = d + maxEvade1;
                    d = robot.state.heading - alive[1].bearing;
                    if (d < 0D) d += 360D;
                    d += maxEvade2;
                    double max = Math.max(d, d2);
                    double min = Math.min(d, d2);
                    if (max > 180D) max = min;
                    robot.mover.setTurn(-max);
                }
            } else {
                if (clockwise) robot.mover.setTurn(Double.POSITIVE_INFINITY);
                else robot.mover.setTurn(Double.NEGATIVE_INFINITY);
            }
        } else if (robot.state.others == 1L) {
            // Duel: aims 10 degrees beyond the opponent if the scan is under 3 ticks old, else
            // keeps spinning.
            if (robot.opponent.known && (robot.state.time - robot.opponent.lastScan.time) < 3L) {
                double d = MathUtil.angleDiff(robot.state.heading, robot.opponent.bearing);
                if (d > 0D) d += 10D;
                else d -= 10D;
                clockwise = d > 0D;
                robot.mover.setTurn(d);
            } else {
                if (clockwise) robot.mover.setTurn(Double.POSITIVE_INFINITY);
                else robot.mover.setTurn(Double.NEGATIVE_INFINITY);
            }
        } else {
            robot.mover.setTurn(0D);
        }
    }
}
