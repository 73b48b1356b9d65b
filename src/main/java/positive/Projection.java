/*
 * Pairs a Target with a Position in two public fields.
 */
package positive;

public final class Projection {

	public Target target;
	public Position position;

	public Projection(Target target, Position position) {
		this.target = target;
		this.position = position;
	}
}
