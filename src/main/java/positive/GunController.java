package positive;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Chooses bullet power, predicts enemy positions and turns the gun toward the most supported one.
 */
public final class GunController {
   private Portia robot;

   /*
    *  Stores the predicted position we aim at.
    */
   private Position predicted;

   /* Stores the last calculated angle to turn to. */
   private double lastHeading = Double.NaN;

  private double bulletPower = 0.0;

	public GunController(Portia robot) {
    this.robot = robot;
	}

	/**
	 * Aims the gun, fires if possible.
	 *
	 * If the gun is ready and turned to the last calculated angle, a bullet is fired.
	 * Then the bullet power is chosen, the enemies' future positions are predicted,
	 * and the gun is turned to the prediction that is best supported by the others.
	 */
  public final void aim() {

	if (robot.state.time < BattleConstants.cooldownRemainder) { return; }

	  long fireTicks;
	  // Fires only when the gun has cooled, a power was chosen and the gun reached the heading set
	  // last tick.
	  if (
		((fireTicks = FireHelper.gunHeat) == 0L)
		&& bulletPower > 0.0
		&& MathUtil.isClose(lastHeading, robot.state.gunHeading)
		&& robot.gun.fire(bulletPower) != null
	  ) {

		if (predicted != null) {
		  BulletTrails.addTrail(robot.state.position, predicted, bulletPower, Color.BLUE);
		  fireTicks = MathUtil.coolingTicks(bulletPower);
		}
	  }

	  double nearest = Double.POSITIVE_INFINITY;
	  ArrayList queue = new ArrayList();
	  for (int u = 0; u < EnemyList.liveEnemies.size(); u++) {
		Enemy2 enemy = (Enemy2) EnemyList.liveEnemies.get(u);
		// An inactive enemy is still considered if it is within 200.
		if (!enemy.recent && enemy.distance > 200.0) {
			continue;
		}
		if (nearest > enemy.distance) {
			nearest = enemy.distance;
		}
		queue.add(enemy);
	  }

	  double optimum = 2.9999981252116;

	  if (nearest > 120.0) {
		optimum = 2.499991821621612;
	  }

	  // In the first rounds, power drops as the nearest enemy gets farther away.
	  if (robot.state.roundNumber < 6L) {
		if (nearest > 300.0) {
		  optimum = 1.99291589126521;
		} if (nearest > 500.0) {
		  optimum = 0.99991295182521;
		} if (nearest > 700.0) {
		  optimum = 0.1;
		}
	  }

	  // never use more than the energy left
	  bulletPower = MathUtil.min(optimum, robot.state.energy - 0.01001);

	  long t = MathUtil.leadTicks(fireTicks);
	  long advancedT = t + robot.state.time;

		Position ownPosition = robot.state.firePosition();
    // Speed comes from the chosen power, not the power clamped to energy.
    double bulletSpeed = MathUtil.bulletSpeed(optimum);

		int count;
	  if ((count = queue.size()) == 0) { return; }

    double minimumCompromiseWaveWidth = 18.0 * t;

    double[] waveHeadings = new double[count];
    double[] rates = new double[count];
    double[] overlaps = new double[count];
    Position[] predictions = new Position[count];

    double gunHeading = robot.state.gunHeading;

		for (int i = 0; i < count; i++) {
			Enemy2 enemy = (Enemy2) queue.get(i);

      // nearer enemies are rated higher
      double distance = 1200.0 - enemy.distance;
      // Distances run 0 to 1200, so the rate is 1 at point blank and 0 at 1200, e.g. 600 gives
      // 0.25.
      double rate = distance * distance / 1.44E06;

			Position targetPoint;
			if (enemy.positionPredictor.stop) {
        targetPoint = enemy.positionPredictor.predictPosition(
          ownPosition, bulletSpeed, (int) advancedT);
			  // Stopped enemies get a large bonus, so they are nearly always chosen.
			  rate += 80.0;
			} else {
        targetPoint = enemy.aimPredictor.predictInterception(
          ownPosition, bulletSpeed, (int) advancedT);
			}

			double aimAngle = MathUtil.angleBetween(ownPosition, targetPoint);

			// the gun can't turn there in time
			if (MathUtil.absAngleDiff(gunHeading, aimAngle) > minimumCompromiseWaveWidth) {
			  // The rate is cut when the turn needed exceeds 18 per tick of lead time.
			  rate *= 0.7;
			}

			waveHeadings[i] = aimAngle;
			rates[i] = rate;
			predictions[i] = targetPoint;
		}

		double compromiseWaveWidth = 20.0;

		// predictions close to others get their rates added
		for (int i = 0; i < count; i++) {
			double heading = waveHeadings[i];
			double rate = rates[i];

			for (int k = 0; k < count; k++) {
				double gap;
				if (k != i
            && !((gap = MathUtil.absAngleDiff(heading, waveHeadings[k])) > compromiseWaveWidth)) {
					// Each neighbour within 20 degrees adds a share that falls linearly with the
					// gap, e.g. a gap of 10 adds half its rate.
					overlaps[k] += (20.0 - gap) / 20.0 * rate;
				}
			}
		}

		double bestHeading = 0.0;
		double maxRate = 0.0;
		Position best = null;

		for (int i = 0; i < count; i++) {
			double total = rates[i] + overlaps[i];
			// If no total is above 0, the best stays null and the gun heads for 0.
			if (total > maxRate) {
				maxRate = total;
				bestHeading = waveHeadings[i];
				best = predictions[i];
			}
		}

		predicted = best;
		this.lastHeading = GuessFactor.adjustHeading(ownPosition, bestHeading);

		robot.turnController.setGunHeading(lastHeading);
	}
}
