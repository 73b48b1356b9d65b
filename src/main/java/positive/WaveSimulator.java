/*
 * Predicts where an enemy meets a bullet. From s2 it moves the enemy forward each tick, turning by
 * the heading change seen from s1 to s2, slowing within 36 of a wall and clamping to the field.
 * Each position is logged in path, and the result is the angle from target to the first position
 * within the bullet's reach.
 */
package positive;

import java.util.ArrayList;

public final class WaveSimulator {
    public Portia robot;
    public Position impactPoint = null;
    public ArrayList path = new ArrayList();
    public double bulletPower;
    public double lateralSpeed;

    public WaveSimulator(Portia robot) { this.robot = robot; }

    public final double simulate(EnemySnapshot s1, EnemySnapshot s2, Position target, double power) {
        double bulletSpeed = MathUtil.bulletSpeed(power);
        Position pos = BattleMath.clampToField(s2.position);
        double heading = s2.heading;
        double turnRate = MathUtil.angleDiff(s1.heading, s2.heading);
        double speed = s2.velocity;
        if (speed < 0D) { speed = -speed; heading = MathUtil.reverseAngle(heading); }
        // Reach starts at one bullet step plus 18 and grows by one step per tick: at speed 11, it
        // is 29 and then 40.
        double totalSpeed = bulletSpeed + 18D;
        do {
            heading = MathUtil.normalizeAngle(heading + turnRate);
            double dist = BattleMath.distanceToWall(pos, heading);
            if (dist < 36D) speed = MathUtil.decelerate(speed);
            pos = BattleMath.clampToField(MathUtil.project(pos, MathUtil.limitSpeed(speed, dist), heading));
            path.add(new Waypoint(pos));
            if (MathUtil.distanceSq(target, pos) < totalSpeed * totalSpeed) {
                impactPoint = BattleMath.clampToField(pos);
                return MathUtil.angleBetween(target, impactPoint);
            }
            totalSpeed += bulletSpeed;
        } while (true);
    }
}
