/*
 * One tick's record of position, heading, velocity, energy and time; toState passes on only
 * position, heading and velocity.
 */
package positive;

public final class EnemySnapshot {
  public Position position;
  public double heading;
  public double velocity;
  public double energy;
  public long time;

  public final EnemyState toState() {
    return new EnemyState(this.position, this.heading, this.velocity);
  }
}
