/*
 * Holds a snapshot of position, heading and velocity, plus static helpers for point-in-rectangle
 * tests and centred boxes.
 */
package positive;

public final class EnemyState
{
	public Position position;
	public double heading;
	public double velocity;
	
	public EnemyState(Position position, double heading, double velocity)
	{
		this.position = position;
		this.heading = heading;
		this.velocity = velocity;
	}
	
	public EnemyState()
	{
	}
	
	/**
	 * Points on an edge count as inside. top is the larger y value.
	 */
	public static boolean isInside(final Position location, final Rectangle room)
	{
		if (location.x > room.right || location.x < room.left ||
			location.y > room.top || location.y < room.bottom)
			return false;
		else
			return true;
	}
	
	/**
	 * A box of the given width and height centred on the point, with top = y + height/2.
	 */
	public static Rectangle boundingBox(Position circleCenter, double width, double height)
	{
		Rectangle rectangle = new Rectangle();

		rectangle.left = circleCenter.x - width / 2;
		rectangle.right = circleCenter.x + width / 2;
		rectangle.top = circleCenter.y + height / 2;
		rectangle.bottom = circleCenter.y - height / 2;
		
		return rectangle;
	}
}
