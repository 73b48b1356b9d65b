/*
 * Holds one Portia reference supplied at construction.
 */
package positive;

public final class RobotRef {
    Portia robot;
    public RobotRef(Portia r) { robot = r; }
}
