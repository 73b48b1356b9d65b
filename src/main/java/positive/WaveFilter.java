package positive;

public final class WaveFilter
{
	private double velocity;
	private double turn;
	private double probeDistance;
	private double probeAngle;

	
	public WaveFilter next;
	
	public WaveFilter(
		double velocity,
		double turn,
		double probeDistance,
		double probeAngle
		)
	{
		this.velocity = velocity;
		this.turn = turn;
		this.probeDistance = probeDistance;
		this.probeAngle = probeAngle;
	}
	
	/**
	 * Returns null when either the probe point or the stepped position leaves the field, so
	 * callers must check for null.
	 */
	public final EnemyState advance(EnemyState state)
	{
		Position position = state.position;
		double heading = state.heading;
		
		double probeHeading = MathUtil.normalizeAngle(heading + probeAngle);

		// the probe point ahead of the state must be inside the field
		if (!MathUtil.project(position, probeDistance, probeHeading).isInBounds())
		{
			return null;
		}

		double nextHeading = MathUtil.normalizeAngle(heading + turn);
		// velocity is used both as the step length and as the new state's velocity.
		EnemyState next = new EnemyState(MathUtil.project(position, velocity, nextHeading), nextHeading, velocity);
		
		if (next.position.isInBounds())
			return next;
		else
			return null;
	}

	public WaveFilter()
	{
	}
}
