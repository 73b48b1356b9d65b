package positive;

/**
 * Pairs a target with a position.
 */
public final class Projection {

	public Target target;
	public Point position;

	public Projection(Target target, Point position) {
		this.target = target;
		this.position = position;
	}
}
