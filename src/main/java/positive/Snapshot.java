/*
 * Stores a tick, heading and position. mirrorY reflects y across the field height, and mirrorAngle
 * maps 30 degrees to 150.
 */
package positive;

public final class Snapshot {
    public long time;
    public double heading;
    public Position position;

    public Snapshot(long t, double h, Position p) { time = t; heading = h; position = p; }
    public Snapshot() {}

    public static Position mirrorY(Position p) { return new Position(p.x, BattleConstants.fieldHeight - p.y); }
    public static double mirrorAngle(double angle) { return MathUtil.normalizeAngle(180D - angle); }
}
