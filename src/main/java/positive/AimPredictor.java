/*
 * Predicts where a tracked target will be when a bullet fired from a given source can reach it. It
 * steps a simulated motion forward tick by tick. predictInterception reads package-private fields
 * that outside code sets: the previous and latest states, the time stamps and the history of break
 * intervals. With no previous state it returns the latest position. Otherwise it runs one of two
 * loops: a zigzag model that reverses on a timed period or before a wall, or a steady orbit that
 * reverses only before a wall.
 */
package positive;

public final class AimPredictor
{
	private RobotInfo robotInfo;
	
	public AimPredictor(RobotInfo robotInfo)
	{
		this.robotInfo = robotInfo;
	}
	
	/**
	 * Its average is used as the zigzag period, in ticks between direction breaks.
	 */
	History history = new History(2);

	/**
	 * Both loops end only by returning. They return the first simulated position that falls inside
	 * the bullet circle around source. orbitDirection is the heading change from previous to
	 * latest, averaged per tick over time - startTime.
	 */
	public final Position predictInterception(Position source, double bulletSpeed, int ticks)
	{
		if (previous != null)
		{
			// Zigzag model only when the target was fast within 17 ticks and a break is recent; -1000
			// marks that no break has been seen yet.
			if (time - lastFastTime <= 17
			&& (lastBreakTime == -1000 || time - lastBreakTime <= 70))
			{
				// zigzag: the direction flips after each period or in front of a wall
				double orbitDirection = MathUtil.angleDiff(previous.heading, latest.heading) / (time - startTime);
				long ticksSinceBreak = time - lastBreakTime;
				// A period already exceeded, or one above 160, becomes 10000, which in effect
				// disables timed flips. For example, an average of 40 with 50 ticks since the last
				// break gives 10000.
				long period = (long) history.average();
				if (ticksSinceBreak > period || period > 160)
				{
					period = 10000;
				}

				// The full speed of 8 is used unless the speed was steady between the two states.
				double zigzagSpeed = 8;
				if (MathUtil.nearlyEqual(latest.velocity, previous.velocity))
				{
					zigzagSpeed = Math.abs(latest.velocity);
				}

				boolean forward;
				// Backward only when not above 7 and either below -7 or slowing down. For example,
				// latest 5 and previous 6 gives backward, and latest 8 gives forward.
				if (!(latest.velocity > 7) && (latest.velocity < -7 || latest.velocity < previous.velocity))
				{
					forward = false;
				}
				else
				{
					forward = true;
				}

				double radius = 16;
				double velocity = latest.velocity;
				double heading = latest.heading;
				Position position = latest.position;
				// The wall probe looks this far ahead along the direction of travel.
				double wallMargin = robotInfo.size + 12;
				long tick = time;

				while (true)
				{
					// The pre-increment counts the current tick. A timed flip skips the wall probe
					// that tick, and a wall flip also restarts the period count.
					if (++ticksSinceBreak >= period)
					{
						ticksSinceBreak = 0;
						forward = !forward;
						orbitDirection = -orbitDirection;
					}
					else
					{
						Position probe;
						if (forward)
						{
							probe = MathUtil.project(position, wallMargin, heading);
						}
						else
						{
							probe = MathUtil.project(position, -wallMargin, heading);
						}

						if (!EnemyState.isInside(probe, BattleConstants.bounds))
						{
							ticksSinceBreak = 0;
							forward = !forward;
							orbitDirection = -orbitDirection;
						}
					}

					// The turn is capped by the rate allowed at the current speed. For example, an
					// orbitDirection of 12 with a maxTurn of 8 gives 8, and -12 gives -8.
					double maxTurn = MathUtil.maxTurnRate(velocity);
					double turn;
					if (orbitDirection > 0)
					{
						turn = Math.min(orbitDirection, maxTurn);
					}
					else
					{
						turn = Math.max(orbitDirection, -maxTurn);
					}

					if (forward)
					{
						velocity = MathUtil.nextVelocity(velocity, zigzagSpeed);
					}
					else
					{
						velocity = MathUtil.nextVelocity(velocity, -zigzagSpeed);
					}

					heading = MathUtil.normalizeAngle(heading + turn);
					position = MathUtil.project(position, velocity, heading);

					// The bullet radius starts at 16 and grows by bulletSpeed each tick only from
					// tick `ticks` on. With bulletSpeed 14, the first checked tick uses radius 30.
					if (tick >= ticks)
					{
						radius += bulletSpeed;
						if (MathUtil.distanceSq(source, position) < radius * radius)
						{
							// The zigzag result is pulled inside the field by size + 16.
							return BattleMath.clampWithMargin(position, robotInfo.size + 18.0 - 2.0);
						}
					}

					tick++;
				}
			}
			else		
			{
				double speedMagnitude = Math.abs(latest.velocity);
				
				double orbitDirection = MathUtil.angleDiff(previous.heading, latest.heading) / (time - startTime);
				// The orbit model keeps the signed speed of the latest state.
				double targetSpeed = speedMagnitude;
				if (latest.velocity < 0)
				{
					targetSpeed = -speedMagnitude;
				}

				double radius = 16;
				double heading = latest.heading;
				double velocity = targetSpeed;
				Position position = latest.position;
				double wallMargin = robotInfo.size + 12;
				long tick = time;

				// orbit, reversing in front of a wall
				while (true)
				{
					Position probe;
					if (targetSpeed > 0)
					{
						probe = MathUtil.project(position, wallMargin, heading);
					}
					else
					{
						probe = MathUtil.project(position, -wallMargin, heading);
					}

					// Before a wall, both the speed sign and the turn direction flip. Unlike the
					// zigzag model, there is no period counter.
					if (!EnemyState.isInside(probe, BattleConstants.bounds))
					{
						targetSpeed = -targetSpeed;
						orbitDirection = -orbitDirection;
					}

					double maxTurn = MathUtil.maxTurnRate(velocity);
					double turn;
					if (orbitDirection > 0)
					{
						turn = Math.min(orbitDirection, maxTurn);
					}
					else
					{
						turn = Math.max(orbitDirection, -maxTurn);
					}

					// Here the heading turns before the velocity updates, while the zigzag loop
					// updates the velocity first. Both loops move along the new heading.
					heading = MathUtil.normalizeAngle(heading + turn);
					velocity = MathUtil.nextVelocity(velocity, targetSpeed);
					position = MathUtil.project(position, velocity, heading);

					if (tick >= ticks)
					{
						radius += bulletSpeed;
						if (MathUtil.distanceSq(source, position) < radius * radius)
						{
							// The orbit result is returned without clamping.
							return position;
						}
					}

					tick++;
				}
			}
		}
		else
		{
			return latest.position;
		}
	}

	/**
	 * time and startTime bound the interval over which the heading change from previous to latest
	 * is averaged. Both loops also start counting ticks from time.
	 */
	long time;
	long startTime;
	
	EnemyState latest;
	EnemyState previous;
	
	boolean reversedForward;
	
	long reversalTime;
	
	/**
	 * Compared against time to decide whether the zigzag model applies.
	 */
	long lastFastTime;
	
	long lastBreakTime;
}
