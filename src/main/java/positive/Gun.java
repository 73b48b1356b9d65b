/*
 * Fires bullets and tracks them. fire issues the shot through FireHelper.robot, sets gun heat and
 * counts the shot. It keeps a FiredBullet for findBullet to look up and registers that bullet with
 * WaveStats.
 */
package positive;

import java.util.ArrayList;

import robocode.Bullet;

public final class Gun {
    public Portia robot;
    public ArrayList bullets = new ArrayList();

    Gun(Portia p) { robot = p; }

    public final FiredBullet fire(double power) {
        Bullet fired;
        // Powers under 0.1 skip firing and return null, as does a shot that setFireBullet refuses.
        if (power < 0.1D) { fired = null; }
        else { fired = FireHelper.robot.setFireBullet(power); }
        if (fired != null) {
            FireHelper.gunHeat = MathUtil.coolingTicks(power);
            BattleStats.recordShotFired();
            robot.state.shotCount++;
            FiredBullet fb = new FiredBullet(fired, robot.state.position, robot.state.time, power, robot.state.energy);
            bullets.add(fb);
            WaveStats.addBullet(fb);
            Shot shot = robot.shot;
            // The current shot choice is filed 100 ticks past the firing tick.
            if (shot.current != null) shot.byTime.put(robot.state.time + 100L, shot.current);
            return fb;
        }
        return null;
    }

    public final FiredBullet findBullet(Bullet b) {
        for (int i = 0; i < bullets.size(); i++)
            if (((FiredBullet)bullets.get(i)).bullet == b) return (FiredBullet)bullets.get(i);
        return null;
    }

    public final void tick() { robot.state.update(); }
}
