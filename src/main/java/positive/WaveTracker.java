/*
 * Each update turns a scanned enemy energy drop into a wave. The wave is fired one tick earlier
 * from the previous scan position. It is registered with the stats and the surfer, and then waves
 * that have passed are dropped and the closest is found. onBulletHit matches a bullet to a stored
 * wave and adds its angle to the guess factor tables.
 */
package positive;

import java.util.ArrayList;

import robocode.Bullet;

/**
 * Tracks the enemy's bullet waves, detected from its energy drops.
 */
public final class WaveTracker
{
	public boolean active = false;
	
	/**
	 * Static, so every tracker uses the robot passed to the last constructor.
	 */
	private static Portia robot;

	WaveTracker(final Portia robot)
	{
		WaveTracker.robot = robot;
	}	

	private ArrayList waves = new ArrayList();
	
	double previousEnergy;
	
	Position previousPosition;
	
	/**
	 * An expected loss added to previousEnergy so that it is not counted as a shot. It is reset to
	 * zero at the end of every update.
	 */
	double energyDrop;
	
	public boolean noWaves = true;	
	
	public final void update()
	{	
		if (robot.config.alive)
		{
			active = true;

			if (robot.config.scanned)
			{
				double energy = robot.config.enemy.energy;
				double drop;
				// previousEnergy holds the energy from the last scan; a positive drop beyond
				// energyDrop is taken as a shot.
				if ((drop = previousEnergy + energyDrop - energy)
				> 0)
				{
					// Drops are ignored during the initial cooling ticks or while paused. Below
					// 0.0999, a drop counts only if acceptAnyDrop is set.
					if (robot.state.time > BattleConstants.coolingTicks)
					if (!robot.state.paused)
					if (drop >= 0.0999 || robot.config.acceptAnyDrop)
					{
						final Wave wave = new Wave();
						
						wave.origin = previousPosition;
						wave.fireTime = robot.state.time - 1;
						// Power is capped at 3. distanceScale is the bullet speed, used as
						// distance travelled per tick.
						wave.power = Math.min(drop, 3);
						wave.distanceScale = MathUtil.bulletSpeed(wave.power);		
						
						
						waves.add(wave);
						
						// For example, power 2 gives 1.4. This is reduced by gunCoolingRate on
						// each update.
						cooldown = 1 + wave.power / 5;						
						
						// Exceptions from these calls are swallowed, and the wave stays in the
						// list.
						try
						{
                            BattleStats.recordVirtualHit(wave);

							WaveStats.addWave(wave);

							WaveSurfer surfer = robot.surfer;
							// A hit record is stored only when surfer indices exist and a target
							// is held.
							if (surfer.indices != null && robot.config.hasTarget)
							{
								surfer.targets.put(wave, new HitRecord(wave, MathUtil.reverseAngle(robot.config.bearing), robot.config.distance, surfer.indices, surfer.mirrored));
							}
						}
						catch (Exception e)
						{
						}
						
					}
				}

				// Updated on every scan, whether or not a shot was seen.
				previousEnergy = energy;
				previousPosition = robot.config.enemy.position;
			}
			
			closestWave = null;
			closestDistance = Double.POSITIVE_INFINITY;
			int i = 0;
			
			int size = waves.size();
			while (i < size)
			{
				Wave wave = (Wave)waves.get(i);
				// The distance from the origin minus the distance travelled. A negative value
				// means the wave is behind the robot.
				double codist = MathUtil.distance(wave.origin, robot.state.position) - 
								wave.distanceScale * (robot.state.time - wave.fireTime);
				
				// the wave has passed the robot
				if (codist < -25.4558441)
				{
					// Decrementing size and i revisits the same index, which now holds the next
					// wave.
					waves.remove(i);
					--size;
					--i;
				}
				else
				{
					if (codist < closestDistance)
					{
						closestDistance = codist;
						closestWave = wave;
					}						
				}
				
				++i;
			}
			
			noWaves = size == 0;
		}
		
		// Counts down to zero without going negative.
		if (cooldown > BattleConstants.gunCoolingRate)
			cooldown -= BattleConstants.gunCoolingRate;
		else
		if (cooldown != 0)
			cooldown = 0;
		
		energyDrop = 0;	
	}
	
	public double cooldown;

	public Wave closestWave;
	
	private double closestDistance;


	
	/**
	 * @param bullet
	 */
	final void onBulletHit(Bullet bullet)
	{
		robot.state.update();
		
		double bulletPower = bullet.getPower();
    	
		Position bulletPoint = new Position(bullet.getX(), bullet.getY());
		
		Wave closest = null;						
		int closestIndex = 0;

		// Only waves within 80 of the bullet point and within 0.5 power are candidates. The
		// nearest candidate must then match the power almost exactly.
		double smallestCodist = 80;
		
		int i = 0;
		while (i < waves.size())
		{
			Wave w = ((Wave)waves.get(i));
		
			double codist = w.distanceScale * (robot.state.time - w.fireTime);
			
			double distToWave = Math.abs(MathUtil.distance(w.origin, bulletPoint) - codist);
			
			if (distToWave < smallestCodist)
			if (Math.abs(w.power - bulletPower) < 0.5)
			{
				smallestCodist = distToWave;

				closest = w;
				closestIndex = i;
			}
			
			i++;
		}
		
		if (closest != null)
		if (MathUtil.nearlyEqual(closest.power, bulletPower))
		{
			waves.remove(closestIndex);

			record(closest, bullet.getHeading());
		}
	}	

	private void record(Wave wave, double bulletHeading)
	{
		robot.state.update();

		WaveSurfer surfer = robot.surfer;
		
		HitRecord hit = (HitRecord) surfer.targets.get(wave);
		
		if (hit != null)
		{
			surfer.targets.remove(wave);
			
			// The offset from the stored reference angle is scaled by bullet speed and negated for
			// flipped records. The kernel is added at three key depths, the full key first.
			double heading = MathUtil.angleDiff(hit.referenceAngle, bulletHeading);
			double angle = WaveMath.clampedRatio(heading, wave.distanceScale);
			if (hit.flipped)
			{
				angle = -angle;
	
			}
			
			double radius = WaveMath.angularWidth(hit.distance);
			
			GuessFactorStats gfs = robot.config.opponent.stats.guessFactors;
			int[] i = hit.statsKey;
			GuessFactorStats.addKernel(gfs.weights[i[0]][i[1]][i[2]], angle, radius);
			GuessFactorStats.addKernel(gfs.weightsByDistance[i[0]][i[1]], angle, radius);
			GuessFactorStats.addKernel(gfs.weightsByBin[i[0]], angle, radius);
		}
	}
}
