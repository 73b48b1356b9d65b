/*
 * Keeps one of our bullets as it left the gun: where and when it was fired, its power, our energy,
 * and the straight line the bullet travels.
 */
package positive;

import robocode.Bullet;

/**
 * One of our bullets as it was fired.
 */
public final class FiredBullet {
  public final Bullet bullet;
  public final Position position;
  public final long time;
  public final double power;
  public final double energy;
  public final GuessFactor geometry;

  public FiredBullet(final Bullet bullet, final Position position, final long time, final double power, final double energy) {
    this.bullet = bullet;
    this.position = position;
    this.time = time;
    this.power = power;
    this.energy = energy;
    // The line's speed follows from power as 20 - 3 * power, so power 2 gives 14 a tick, and its
    // direction is the engine bullet's heading.
    this.geometry = new GuessFactor(position, time, MathUtil.bulletSpeed(power), bullet.getHeading());
  }
}
