/*
 * Wraps a single position as a path point.
 */
package positive;

public final class Waypoint {
    public final Position point;
    public Waypoint(Position p) { point = p; }
}
