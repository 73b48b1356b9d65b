/*
 * distanceAt returns distanceScale times the ticks since fireTime: a scale of 14 after 10 ticks
 * gives 140, and a time before fireTime gives a negative value.
 */
package positive;

public final class Wave {
  public Position origin;
  public long fireTime;
  public double power;
  public double distanceScale;

  public final double distanceAt(final long time) {
    return this.distanceScale * (time - this.fireTime);
  }
}
