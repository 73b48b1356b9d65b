/*
 * Chooses the next movement segment by danger. The candidates come from the movement planner, plus
 * the current segment if it belongs to the same epoch. Each is simulated for 20 samples. Its
 * danger is the sum of targets whose bullets fall in a 38x38 box around the samples in each tick's
 * bucket, counting each target once, plus 0.12 times the grid danger under each sample. The
 * lowest-danger segment is kept and advanced; if none qualifies, the robot stops.
 */
package positive;

import java.util.ArrayList;

public final class WaveSelector {
  public Portia robot;

  public DangerGrid danger;
  
  private BulletSegment currentWave = null;

  public WaveSelector(final Portia robot) {
    this.robot = robot;
    danger = new DangerGrid();
  }

  public final void selectWave() {
    // Runs only after tick 20, or after tick 4 when options.enabled is false.
    if (this.robot.state.time > 20L || !this.robot.options.enabled
        && this.robot.state.time > 4L) {
      double bestDanger = Double.POSITIVE_INFINITY;
      BulletSegment bestSegment = null;
      ArrayList segments = this.robot.movementPlanner.buildCandidates();
      if (currentWave != null) {
        BulletState bState = currentWave.state;
        // The current segment is carried over only within the same epoch; otherwise it is dropped.
        if (this.robot.state.epoch == bState.epoch) {
          segments.add(currentWave);
        } else {
          currentWave = null;
        }
      }
      int segmentCount = segments.size();

      for (int i = 0; i < segmentCount; ++i) {
        BulletSegment segment = (BulletSegment) segments.get(i);
        ArrayList samples;
        // Segments that yield fewer than 20 samples are skipped.
        if ((samples = this.robot.movementPlanner.simulatePath(segment, 20)).size() >= 20) {
          WaveManager waveManager = this.robot.waveManager;
          double waveDanger = 0.0D;
          int sampleCount = samples.size();
          ArrayList seen = new ArrayList();
          Rectangle firstBox = EnemyState.boundingBox(((SampleHolder) samples.get(0)).position, 38.0D, 38.0D);
          // Sample 0 is checked against the bucket for the next tick.
          ArrayList firstHits = waveManager.bucketAt(this.robot.state.time + 1L).getBulletsInArea(firstBox);
          int firstCount = firstHits.size();

          int index;
          for (index = 0; index < firstCount; ++index) {
            Target t = ((Projection) firstHits.get(index)).target;
            waveDanger += t.danger();
            seen.add(t);
          }

          // Each later tick counts targets near the current and the previous sample, each target once
          for (index = 1; index < sampleCount; ++index) {
            // Sample i uses the bucket for time + i + 1, and the previous sample is checked
            // against that same bucket.
            Bucket bucket = waveManager.bucketAt(this.robot.state.time + index + 1L);
            ArrayList current = bucket.getBulletsInArea(EnemyState.boundingBox(((SampleHolder) samples.get(index)).position, 38.0D, 38.0D));
            int currentSize = current.size();

            int segIndex;
            for (segIndex = 0; segIndex < currentSize; ++segIndex) {
              Target target = ((Projection) current.get(segIndex)).target;
              if (!seen.contains(target)) {
                seen.add(target);
                waveDanger += target.danger();
              }
            }

            ArrayList previous = bucket.getBulletsInArea(EnemyState.boundingBox(((SampleHolder) samples.get(index - 1)).position, 38.0D, 38.0D));
            int previousSize = previous.size();

            for (segIndex = 0; segIndex < previousSize; ++segIndex) {
              Target target = ((Projection) previous.get(segIndex)).target;
              if (!seen.contains(target)) {
                seen.add(target);
                waveDanger += target.danger();
              }
            }
          }

          double totalDanger = waveDanger;

          for (int s = 0; s < 20; ++s) {
            SampleHolder sample = (SampleHolder) samples.get(s);
            Position pos = sample.position;
            // Rounding x/cellWidth - 0.5 picks the containing cell: x = 130 with cells 50 wide
            // gives round(2.1) = 2.
            int col = (int) Math.round(pos.x / danger.cellWidth - 0.5D);
            int row = (int) Math.round(pos.y / danger.cellHeight - 0.5D);
            Cell cell = danger.cells[col][row];
            double dangerValue = cell.danger;
            // Grid danger counts at 0.12 of its value next to the bullet danger.
            totalDanger += dangerValue * 0.12D;
          }

          if (totalDanger < bestDanger) {
            bestDanger = totalDanger;
            bestSegment = segment;
          }
        }
      }

      // The winner is kept for the next call and advanced through the planner.
      if (bestSegment != null) {
        currentWave = bestSegment;
        this.robot.movementPlanner.advanceSegment(currentWave);
        return;
      }

      this.robot.velocityController.setVelocity(0.0D);
    }
  }
}
