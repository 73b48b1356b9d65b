package positive;

public final class WaveFilter
{
	private double angleOffset;
	private double stepSize;
	private double halfWidth;
	private double lateralOffset;

	
	public WaveFilter next;
	
	public WaveFilter(
		double alpha,
		double theta,
		double iota,
		double omicron
		)
	{
		angleOffset = alpha;
		stepSize = theta;
		halfWidth = iota;
		lateralOffset = omicron;
	}
	
	/**
	 * Returns null when either the probe point or the stepped position leaves the field, so
	 * callers must check for null.
	 */
	public final EnemyState advance(EnemyState state)
	{
		Position lp = state.position;
		double lh = state.heading;
		
		double h = MathUtil.normalizeAngle(lh + lateralOffset);

		// the probe point ahead of the state must be inside the field
		if (!MathUtil.project(lp, halfWidth, h).isInBounds())
		{
			return null;
		}

		double nheading = MathUtil.normalizeAngle(lh + stepSize);
		// angleOffset is used both as the step length and as the new state's velocity.
		EnemyState next = new EnemyState(MathUtil.project(lp, angleOffset, nheading), nheading, angleOffset);
		
		if (next.position.isInBounds())
			return next;
		else
			return null;
	}

	public WaveFilter()
	{
	}
}
