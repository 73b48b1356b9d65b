/*
 * Pairs a position with the tick it belongs to.
 */
package positive;

final class TimedPosition {
    public final Position position;
    public final long time;

    public TimedPosition(Position p, long t) { position = p; time = t; }
}
