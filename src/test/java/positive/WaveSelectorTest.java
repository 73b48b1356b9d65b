package positive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WaveSelectorTest {
  /**
   * The velocity and turn the chosen segment asks for, standing at the centre heading north.
   */
  private static String chosen(final TestPortia robot) {
    robot.velocityController.predictionRead = false;
    robot.waveSelector.selectWave();
    // Gives "velocity/turn", e.g. "1.0/-10.0" for the first candidate.
    return robot.velocityController.getVelocity() + "/" + robot.turn;
  }

  private static TestPortia robot() {
    TestPortia robot = new TestPortia(3);
    robot.time = 30L;
    robot.state.update();
    // Full speed both ways, so no candidate is cut short by a velocity bound.
    robot.velocityController.maxVelocity = 8.0D;
    robot.velocityController.minVelocity = -8.0D;
    return robot;
  }

  /**
   * With nothing in the way the first candidate wins: ahead, turning left hard, ending near
   * (282, 332).
   */
  @Test
  public void theSegmentThroughADangerousCellIsNotChosen() {
    assertEquals("1.0/-10.0", chosen(robot()));
    TestPortia robot = robot();
    // A hazard where the first candidate ends must make another candidate win.
    robot.waveSelector.danger.addHazard(new Position(282.0D, 332.0D), 40.0D, 5.0D, 5.0D);
    assertFalse("1.0/-10.0".equals(chosen(robot)));
  }

  @Test
  public void theSegmentCrossingABulletIsNotChosen() {
    TestPortia robot = robot();
    // Flies south through (282, 332) twenty ticks from now, when that segment ends there.
    robot.waveManager.addWave(new Target(new Position(282.0D, 552.0D), 180.0D, 3.0D, 30L));
    assertFalse("1.0/-10.0".equals(chosen(robot)));
  }

  @Test
  public void aBulletThatReachesUsIsSpentAndLeavesTheBuckets() {
    TestPortia robot = robot();
    // Starts 30 west of us and flies east at 11 a tick. At tick 31 it is at x 381, outside the box
    // edge at 382, and at tick 32 it is at x 392, inside.
    Target bullet = new Target(new Position(370.0D, 300.0D), 90.0D, 3.0D, 30L);
    robot.waveManager.addWave(bullet);
    Rectangle box = EnemyState.boundingBox(robot.state.position, 36.0D, 36.0D);
    assertEquals(0, robot.waveManager.bucketAt(31L).getBulletsInArea(box).size());
    assertEquals(1, robot.waveManager.bucketAt(32L).getBulletsInArea(box).size());
    robot.time = 32L;
    robot.state.update();
    // At tick 32 the bullet reaches us: it is spent and leaves this bucket and all later ones.
    robot.waveManager.update();
    assertEquals(0.0D, bullet.remaining(), 0.0D);
    assertEquals(0, robot.waveManager.bucketAt(32L).getBulletsInArea(box).size());
    assertEquals(0, robot.waveManager.bucketAt(33L).bullets.size());
  }

  /**
   * Buckets cached ahead get a new bullet only until it has crossed the field, at tick 121.
   */
  @Test
  public void aNewBulletIsInNoCachedBucketPastItsEnd() {
    TestPortia robot = robot();
    // The buckets are cached before the bullet exists, so adding it must update them.
    for (long t = 31L; t <= 130L; t++) {
      robot.waveManager.bucketAt(t);
    }
    Target bullet = new Target(new Position(100.0D, 100.0D), 0.0D, 3.0D, 30L);
    robot.waveManager.addWave(bullet);
    // 121 = 30 + 91, and 91 ticks at 11 a tick first pass 1000, the diagonal of the 800 by 600
    // field.
    assertEquals(121L, bullet.endTime);
    assertEquals(1, robot.waveManager.bucketAt(120L).bullets.size());
    assertEquals(0, robot.waveManager.bucketAt(125L).bullets.size());
  }

  /**
   * With the wall 82 behind, the backward candidate moves only backward to its end.
   */
  @Test
  public void theCandidateTowardTheWallBehindNeverMovesAhead() {
    TestPortia robot = robot();
    // We face north, and the wall behind is 100 - 18 = 82 away.
    robot.y = 100.0D;
    robot.state.update();
    java.util.ArrayList candidates = robot.movementPlanner.buildCandidates();
    // The backward candidate is the last one built.
    BulletSegment behind = (BulletSegment) candidates.get(candidates.size() - 1);
    java.util.ArrayList samples = robot.movementPlanner.simulatePath(behind, 20);
    double y = 100.0D;
    for (int i = 0; i < samples.size(); i++) {
      double next = ((SampleHolder) samples.get(i)).position.y;
      // y must never rise: every sample moves south or stays put.
      assertTrue("sample " + i + " at " + next, next <= y);
      y = next;
    }
    // Most of the 82 to the wall is covered.
    assertTrue(y < 30.0D);
  }
}
