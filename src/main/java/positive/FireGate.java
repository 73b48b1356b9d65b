/*
 * Sets an active flag each update from the enemy's turning and its distance. getActive and
 * isInactive read the result of the last update.
 */
package positive;

public final class FireGate
{
	private Portia robot;
	private boolean active;
	
	public FireGate(Portia robot)
	{
		this.robot = robot;
	}

	public final boolean getActive()
	{
		return active;
	}
	
	public final boolean isInactive()
	{
		if (active)
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Static, so the count is shared across instances and persists between updates.
	 */
	private static int matchCount = 0;
	private double lastHeading = -1;

	public final void update()
	{
		if (!robot.config.hasTarget)
			return;
		
		// With no target or zero velocity, the early return leaves active as it was.
		if (robot.config.enemy.velocity == 0)
			return;
		
		double heading = robot.config.enemy.heading;
		// When moving backward, the heading is reversed so that it follows the direction of
		// travel.
		if (robot.config.enemy.velocity < 0)
			heading = MathUtil.reverseAngle(heading);
		
		// count ticks in which the heading change agrees in sign with the change towards the reversed bearing
		if (lastHeading != -1)
		{
			double headingChange = MathUtil.angleDiff(lastHeading, heading);
			double reversedBearing = MathUtil.reverseAngle(robot.config.bearing);
			double bearingChange = MathUtil.angleDiff(lastHeading, reversedBearing);
			
			if (MathUtil.sign(headingChange) == MathUtil.sign(bearingChange))
			{
				matchCount++;
			}
			else
			if (MathUtil.abs(headingChange) > 0.2 && MathUtil.abs(bearingChange) > 60)
			{
				// A count of 100 or more survives a contrary turn unless the enemy is faster than
				// 6.
				if (matchCount < 100 ||
					MathUtil.abs(robot.config.enemy.velocity) > 6)
				{
					matchCount = 0;
				}
			}
		}
		
		lastHeading = heading;
		

		double distance = robot.config.distance;
		
		double correlation;
		
		// correlation is assigned inside the condition and reused below. The three tests apply in
		// order, and the first match sets active.
		if ((correlation = MathUtil.sign(robot.config.enemy.velocity) * MathUtil.headingFactor(robot.config.enemy.heading)) < -0.9 && distance < 260)		
		{
			active = true;
			return;
		}
		
		if (distance < 550)
		if (matchCount > 70)
		{
			active = true;
			return;
		}			
		
		if (correlation < -0.4)
		{
			if (distance < 90)			
			{
				active = true;
				return;
			}
		}
		
		// No test matched.
		active = false;
	}
}
