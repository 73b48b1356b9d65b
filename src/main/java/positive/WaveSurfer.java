/*
 * Finds the wave in targets that reaches the robot soonest, searches short movement paths against
 * it, and drives the robot along the least risky one. chooseWave runs a breadth-first search over
 * speed and heading states, steering roughly perpendicular to the opponent's last known position
 * with wall smoothing, and rates each branch by the guess factor weight where the wave meets it.
 * The found path's waypoints are kept and one is used per call, so a call that finds no path keeps
 * following the earlier waypoints. drawWaves paints the soonest wave's weight profile as a colored
 * arc.
 */
package positive;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class WaveSurfer {

  /**
  * The waves that can be surfed.
  */
  public HashMap targets = new HashMap();

  public int[] leftBins;
  public int[] rightBins;

  public boolean usePrediction;
  public boolean mirrored;
  /**
   * The stats key of our present situation: lateral speed, distance and wall distance segments.
   */
  public int[] indices;
  /**
   * Added to or subtracted from the perpendicular heading depending on whether the drive direction
   * and turn direction agree; 0 keeps it exactly perpendicular.
   */
  public double escapeAngleOffset = 0.0;

 /**
  * Contains the waypoints of the planned path,
  * not including the current position.
  */
  private ArrayList waypoints = new ArrayList();

  public Portia robot;

  public WaveSurfer(Portia robot) {
    this.robot = robot;
  }

 /**
  * This method chooses the wave that arrives first,
  * searches the path with the least danger on it,
  * and configures the robot for the next movement.
  */
  public final boolean chooseWave() {
    HitRecord nearest = null;
    double smallestTime = Double.POSITIVE_INFINITY;

    for (HitRecord wrapper : (Collection<HitRecord>) this.targets.values()) {
      Wave wave = wrapper.wave;
      long time = this.robot.state.time;
      // Distance the wave has travelled: distanceScale per tick times ticks since firing, e.g. 14
      // after 10 ticks gives 140.
      double waveDxHat = wave.distanceScale * (time - wave.fireTime);
      double sqrWaveDxHat = waveDxHat * waveDxHat;
      double sqrDx = MathUtil.distanceSq(wrapper.wave.origin, this.robot.state.position);

      // skip waves that have already passed us
      if (sqrDx < sqrWaveDxHat) {
        continue;
      }

      // Ticks until arrival, e.g. we are 300 away and the wave has travelled 140 at 14 per tick:
      // (300 - 140) / 14, about 11.4.
      double timeWhenWaveArrives =
        (Math.sqrt(sqrDx) - Math.sqrt(sqrWaveDxHat)) / wrapper.wave.distanceScale;

      if (timeWhenWaveArrives < smallestTime) {
        smallestTime = timeWhenWaveArrives;
        nearest = wrapper;
      }
    }

    // With no approaching wave, false is returned and velocity and heading are left as they were.
    if (nearest == null) {
      return false;
    }

    // Weights for this wave's stats key, read later to rate risk.
    double[] bins = this.robot.config.opponent.stats.guessFactors.getWeights(nearest.statsKey);

    //             CONFIGURATION
    //////////////////////////////////////////////
    boolean mirrored;

    //input state
    EnemyState startState;

    // check mirror
    if (MathUtil.absAngleDiff(
      (startState = this.robot.state.snapshot.toState()).heading,
      MathUtil.normalizeAngle(this.robot.config.bearing + 90.0)) > 90.0)
    {
      // When our heading is more than 90 degrees from bearing + 90, the search runs on a reversed
      // state (heading turned around, velocity negated); the output loop flips the states back.
      mirrored = true;
      startState = new EnemyState(
        startState.position,
        MathUtil.reverseAngle(startState.heading),
        -startState.velocity
      );
    } else {
      mirrored = false;
    }

    // TERMINATION CONSTRAINTS
    final long maxTime = this.robot.state.time + 16L;

    // Tracks the lowest-risk node among rated nodes that have come to a stop.
    SearchNode bestNode = null;
    double bestRisk = Double.POSITIVE_INFINITY;

    // Used as a FIFO queue: nodes are taken from index 0 and appended at the end, so the search
    // proceeds tick by tick.
    ArrayList stack = new ArrayList();

    // populate stack
    stack.add(new SearchNode(null, startState, this.robot.state.time, -1, 0.0));
    stack.add(new SearchNode(null, startState, this.robot.state.time, 1, 0.0));

    // Besides the backward (-1) and forward (1) seeds, a braking seed (0) is added only when speed
    // is under 2.
    if (MathUtil.abs(this.robot.state.velocity) < 2.0) {
      stack.add(new SearchNode(null, startState, this.robot.state.time, 0, 0.0));
    }

    Position waveOrigin = nearest.wave.origin;
    // The heuristic steers relative to the opponent's last position, not to the wave origin.
    Position opponentPos = this.robot.config.lastPosition;

    // SEARCH
    //////////////////////////////////////////////
    while (stack.size() > 0) {
      SearchNode currentNode = (SearchNode) stack.get(0);

      // dequeue element
      stack.remove(0);

      EnemyState stateAtTime = currentNode.state;

      // Steering -1, 0 and 1 map to a target velocity just under -8, 0 and just under 8.
      double targetVelocity;
      if (currentNode.steering == -1) {
        targetVelocity = -7.99999999999998;
      } else if (currentNode.steering == 0) {
        targetVelocity = 0.0;
      } else {
        targetVelocity = 7.99999999999997;
      }

      double opponentAngle = MathUtil.angleBetween(stateAtTime.position, opponentPos);

      // true is clockwise
      boolean turnDirection =
        MathUtil.angleDiff(stateAtTime.heading, opponentAngle) >= 0.0;

      // HEURISTIC MOVEMENT DIRECTION
      ////////////////////////////
      double absAngle;
      // Both choices sit around opponentAngle + 90; the offset's sign depends on whether the
      // velocity sign matches turnDirection.
      if (targetVelocity > 0.0 != turnDirection) {
        absAngle = MathUtil.normalizeAngle(
          opponentAngle + 90.0 + this.escapeAngleOffset);
      } else {
        absAngle = MathUtil.normalizeAngle(
          opponentAngle + 90.0 - this.escapeAngleOffset);
      }

      boolean isForward;
      // Braking nodes keep the direction of their current velocity, e.g. velocity 3 with target 0
      // counts as forward.
      if (targetVelocity == 0.0) {
        isForward = stateAtTime.velocity >= 0.0;
      } else {
        isForward = targetVelocity > 0.0;
      }

      double smoothedAngle;
      // Moving backward, the reversed heading is smoothed with the opposite turn direction and
      // reversed again, since the robot's back leads.
      if (isForward) {
        smoothedAngle = WallSmoothing.smooth(
          stateAtTime.position, absAngle, 150.0, turnDirection
        );
      }
      else {
        smoothedAngle = MathUtil.reverseAngle(
          WallSmoothing.smooth(
            stateAtTime.position,
            MathUtil.reverseAngle(absAngle),
            150.0,
            !turnDirection
          )
        );
      }

      // ignore large smoothing corrections away from the corners
      if (MathUtil.absAngleDiff(absAngle, smoothedAngle) > 55.0
        && BattleMath.distanceToCorner(stateAtTime.position) > 10000.0
      ) {
        // Away from corners by the BattleMath.distanceToCorner measure, a smoothing correction
        // over 55 degrees is dropped and the raw angle used.
        smoothedAngle = absAngle;
      }

      double nextVelocity = MathUtil.nextVelocity(stateAtTime.velocity, targetVelocity);
      double nextRotationAngle =
        MathUtil.nextHeading(stateAtTime.heading, stateAtTime.velocity, smoothedAngle);

      Position nextPosition;
      // A step leaving bounds prunes that whole branch.
      if (!(nextPosition = MathUtil.project(
        stateAtTime.position, nextVelocity, nextRotationAngle)).isInBounds()) {
        continue;
      }

      long nextTime = currentNode.time + 1L;
      // Risk 0 marks a branch not yet rated; once rated, the value is carried to every child.
      double risk = currentNode.risk;

      // rate the danger once the wave reaches us, we stop or the search ends
      if (risk == 0.0) {
        double waveRadius = nearest.wave.distanceAt(nextTime);
        // Rated when the wave radius passes the next position, a braking node has stopped, or the
        // branch reaches 16 ticks.
        if (waveRadius * waveRadius > MathUtil.distanceSq(nextPosition, waveOrigin)
          || currentNode.steering == 0 && nextVelocity == 0.0
          || nextTime >= maxTime) {
          double bearing = MathUtil.angleBetween(waveOrigin, nextPosition);
          double factor = WaveMath.clampedRatio(
            MathUtil.angleDiff(nearest.referenceAngle, bearing),
            nearest.wave.distanceScale);
          // Flipped records store the opposite sign, so the factor is negated before reading the
          // bins.
          if (nearest.flipped) {
            factor = -factor;
          }
          // The 1e-08 floor keeps a rated risk nonzero, because zero means unrated.
          risk = MathUtil.max(1e-08, GuessFactorStats.valueAt(bins, factor));
        }
      }

      EnemyState nextState = new EnemyState(nextPosition, nextRotationAngle, nextVelocity);

      // Only rated nodes that have stopped become candidates, and they end their branch.
      if (risk != 0.0 && nextVelocity == 0.0) {
        if (risk < bestRisk) {
          bestRisk = risk;
          bestNode = new SearchNode(currentNode, nextState, nextTime, 0, risk);
        }
        continue;
      }

      // Unrated moving nodes keep their steering and, while still moving that way, also branch
      // into braking.
      if (risk == 0.0 && currentNode.steering != 0) {
        if (currentNode.steering == -1) {
          if (nextVelocity < 0.0) {
            stack.add(new SearchNode(currentNode, nextState, nextTime, 0, risk));
          }
          stack.add(new SearchNode(currentNode, nextState, nextTime, -1, risk));
          continue;
        }
        if (currentNode.steering == 1) {
          if (nextVelocity > 0.0) {
            stack.add(new SearchNode(currentNode, nextState, nextTime, 0, risk));
          }
          stack.add(new SearchNode(currentNode, nextState, nextTime, 1, risk));
        }
        continue;
      }

      // Braking nodes and rated moving nodes continue with steering 0, so a rated branch always
      // brakes until it stops.
      stack.add(new SearchNode(currentNode, nextState, nextTime, 0, risk));
    }

    // output path
    Path path;
    // No branch came to a rated stop.
    if (bestNode == null) {
      path = null;
    } else {
      ArrayList states = new ArrayList();
      SearchNode node = bestNode;
      if (!mirrored) {
        // Follows parent links back, inserting at the front so states run from the first tick on;
        // the root's current state is left out.
        for (; node.parent != null; node = node.parent) {
          states.add(0, node.state);
        }
      } else {
        // Undoes the mirroring so headings and velocities are real ones.
        for (; node.parent != null; node = node.parent) {
          EnemyState state = node.state;
          states.add(0, new EnemyState(
            state.position, MathUtil.reverseAngle(state.heading), -state.velocity));
        }
      }
      path = new Path(states);
    }

    // A null path keeps the previous waypoints.
    if (path != null) {
      waypoints = path.waypoints;
    }

    // execute the path
    if (waypoints.size() != 0) {
      // One waypoint is consumed per call.
      EnemyState nextState = (EnemyState) waypoints.get(0);
      waypoints.remove(0);

      this.robot.velocityController.setVelocity(nextState.velocity);
      this.robot.turnController.setHeading(nextState.heading);
    } else {
      // With no waypoints left, stop and hold the current heading.
      this.robot.velocityController.setVelocity(0.0);
      this.robot.turnController.setHeading(this.robot.state.heading);
    }

    // True whenever a wave was found, even if the search produced no path.
    return true;
  }

  public final void drawWaves(Graphics2D g) {

    HitRecord nearest = null;
    double smallestTime = Double.POSITIVE_INFINITY;

    for (HitRecord wrapper : (Collection<HitRecord>) this.targets.values()) {
      double waveDx = wrapper.wave.distanceAt(this.robot.state.time);

      // ignore waves that have already passed us
      double minDx = waveDx - 19.0;
      double sqrDx = MathUtil.distanceSq(wrapper.wave.origin, this.robot.state.position);
      // A wave counts as passed only once it is more than 19 beyond us: radius 320 at distance 300
      // gives 301, so 300² < 301² skips it.
      if (sqrDx < minDx * minDx) {
        continue;
      }

      double timeWhenWaveArrives = (Math.sqrt(sqrDx) - waveDx) / wrapper.wave.distanceScale;
      if (timeWhenWaveArrives < smallestTime) {
        smallestTime = timeWhenWaveArrives;
        nearest = wrapper;
      }
    }

    if (nearest == null) { return; }

    Wave w = nearest.wave;
    // The arc is drawn 4 behind the wave front.
    double distanceTraveled = w.distanceAt(this.robot.getTime()) - 4.0;
    double referenceAngle = nearest.referenceAngle;
    double waveScale = w.distanceScale;
    Position waveOrigin = w.origin;

    double[] bins = this.robot.config.opponent.stats.guessFactors.getWeights(nearest.statsKey);
    double maxBin = 0.0;
    for (int j = 0; j < bins.length; j++) {
      if (bins[j] > maxBin) { maxBin = bins[j]; }
    }

    double scaleFactor = maxBin;
    // Scales intensities to at most 1; if no bin is positive, scaleFactor stays 0 and every
    // segment is blue.
    if (maxBin != 0){ scaleFactor = 1 / scaleFactor; }

    // The arc starts at factor -1, the far edge of the escape range.
    Position lastWavePointLocation = MathUtil.project(
      waveOrigin, distanceTraveled,
      MathUtil.normalizeAngle(
        referenceAngle + WaveMath.scaleByVelocity(-1.0, waveScale)
      )
    );

    g.setStroke(new BasicStroke(2));
    // Each step draws from the previous point to the point at the next factor, covering -1 to
    // about 1 in 0.1 steps.
    for (double angle = -0.9; angle <= 1.0; angle += 0.1) {
      Position point = MathUtil.project(
        waveOrigin, distanceTraveled,
        MathUtil.normalizeAngle(
          referenceAngle + WaveMath.scaleByVelocity(angle, waveScale)
        )
      );

      // Samples the middle of the 0.1-wide segment; flipped waves sample the mirrored middle.
      double indentedAngle = angle - 0.05;
      if (nearest.flipped) {
        indentedAngle = -indentedAngle;
      }

      double intensity = GuessFactorStats.valueAt(bins, indentedAngle) * scaleFactor;

      // High weight draws red and low weight draws blue.
      g.setColor(new Color(
        (int)(255.0 * intensity),
        0,
        (255 - (int)(255.0 * intensity))));
      g.drawLine(
        (int)lastWavePointLocation.x,
        (int)lastWavePointLocation.y,
        (int)point.x,
        (int)point.y
      );
      lastWavePointLocation = point;
    }
  }

}
