/*
 * Tracks Target waves and caches, for each tick, a Bucket of every live wave's projected position
 * at that tick. A wave is dropped when it expires, or when its projection falls in a 36 by 36 box
 * around our position at update time or around an enemy at scan time, with its weight zeroed
 * first. addWave refuses waves that already crossed a recorded position and adds new ones to
 * buckets already cached for later ticks.
 */
package positive;

import java.util.ArrayList;
import java.util.HashMap;

public final class WaveManager {
    public Portia robot;

    private HashMap bucketsByTime = new HashMap();
    private long oldestTime = 0L;
    private long latestTime = 0L;
    private ArrayList waves = new ArrayList();

    public WaveManager(Portia robot) {
        this.robot = robot;
    }

    public final void update() {
        // Evicts buckets older than the previous tick: at tick 50, keys up to 48 go and oldestTime
        // becomes 49.
        while (robot.state.time - oldestTime > 1L) {
            bucketsByTime.remove(new Long(oldestTime));
            oldestTime++;
        }

        // Drop expired waves
        int count = waves.size();
        for (int i = 0; i < count; i++) {
            Target w = (Target)waves.get(i);
            if (robot.state.time >= w.endTime) {
                // Stepping the index and count back keeps the element shifted into slot i from
                // being skipped.
                waves.remove(i);
                i--;
                count--;
            }
        }

        // Remove waves that hit our current position
        ArrayList hits = bucketAt(robot.state.time).getBulletsInArea(EnemyState.boundingBox(robot.state.position, 36D, 36D));
        int hitCount = hits.size();
        for (int i = 0; i < hitCount; i++) {
            Projection p = (Projection)hits.get(i);
            p.target.weight = 0D;
            waves.remove(p.target);
        }
    }

    public final void onEnemyScan(Enemy2 enemy) {
        ArrayList hits = bucketAt(robot.state.time).getBulletsInArea(
            EnemyState.boundingBox(enemy.position, 36D, 36D));
        int count = hits.size();
        for (int i = 0; i < count; i++) {
            Projection p = (Projection)hits.get(i);
            p.target.weight = 0D;
            waves.remove(p.target);
        }
    }

    public final void addWave(Target wave) {
        // Skip the wave if it already hit one of the recorded positions
        for (long t = wave.startTime; t <= robot.state.time && robot.state.history.containsKey(new Long(t)); t++) {
            EnemySnapshot s = (EnemySnapshot)robot.state.history.get(new Long(t));
            Rectangle b = EnemyState.boundingBox(s.position, 36D, 36D);
            Position pos = wave.positionAt(t);
            if (EnemyState.isInside(pos, b))
                return;
        }

        waves.add(wave);
        // Buckets already cached for later ticks within the wave's life get it added so they stay
        // complete.
        for (long t = robot.state.time + 1L; t <= latestTime && t < wave.endTime; t++)
            bucketAt(t).addBullet(new Projection(wave, wave.positionAt(t)));
    }

    public final Bucket bucketAt(long time) {
        Long key = new Long(time);
        Bucket bucket;
        if ((bucket = (Bucket)bucketsByTime.get(key)) != null) return bucket;

        bucket = new Bucket();
        int count = waves.size();
        for (int i = 0; i < count; i++) {
            Target w = (Target)waves.get(i);
            if (time < w.endTime)
                bucket.addBullet(new Projection(w, w.positionAt(time)));
        }

        // latestTime marks the last tick with a cached bucket and bounds the catch-up loop in
        // addWave.
        latestTime = Math.max(time, latestTime);
        bucketsByTime.put(key, bucket);
        return bucket;
    }
}
