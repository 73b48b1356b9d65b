/*
 * Computes an aim angle from the robot's heading, optionally flipped by 180 degrees. When
 * mirrored, it turns the gun with the bearing negated.
 */
package positive;

public final class GunAimer
{
	private Portia robot;
	public double aimAngle;
	public GunAimer(Portia robot)
	{
		this.robot = robot;
	}

	public boolean mirrored = false;

	public final void computeAim()
	{
		final double heading = robot.state.heading;
		// When mirrored, a heading of 200 gives 20, and a heading of 90 gives 270.
		aimAngle = mirrored ?
			heading > 180 ?
				heading - 180 :
				heading + 180 :
					heading;
	}
	
	public final void syncAim()
	{
		aimAngle = robot.state.heading;
	}
	
	public final void turnGun(double bearing)
	{
		robot.turnController.setGunHeading(mirrored ? -bearing : bearing);
	}
}
