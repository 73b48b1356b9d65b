/*
 * Records bullets as WaveSnapshot trails and draws them. addTrail stores the fire tick, the
 * per-tick step, the tick the bullet reaches its target and the tick it would leave the field.
 * paint drops expired trails from the front of the list and then draws the rest. Both methods read
 * the shared static robot and trails, which must be set before either is called.
 */
package positive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

public final class BulletTrails {
    public static ArrayList trails;
    public static Portia robot;

    public static void addTrail(Position source, Position target, double power, Color color) {
        // Returns silently once more than 20 trails are held, so the list grows to at most 21.
        if (trails.size() > 20) return; // cap

        WaveSnapshot t = new WaveSnapshot();
        t.fireTime = robot.state.time;
        t.origin = source;
        t.target = target;
        t.speed = MathUtil.bulletSpeed(power);
        t.color = color;
        t.arrivalTime = (long)Math.ceil(MathUtil.distance(t.origin, t.target) / t.speed) + t.fireTime;

        double angle = MathUtil.angleBetween(t.origin, t.target);
        // step is the bullet's movement per tick.
        Position edge = MathUtil.project(new Position(0D, 0D), t.speed, angle);
        t.step = edge;

        // Ticks until the bullet crosses the vertical bound it heads toward; origin x 100, right
        // bound 800 and step x 10 give 70.
        double dx = edge.x >= 0D ? (BattleConstants.rightBound - t.origin.x) / edge.x
                                : (t.origin.x - BattleConstants.leftBound) / -edge.x;
        double dy = edge.y >= 0D ? (BattleConstants.topBound - t.origin.y) / edge.y
                                : (t.origin.y - BattleConstants.bottomBound) / -edge.y;
        double period = dy > dx ? dx : dy;
        t.expiryTime = t.fireTime + (int)Math.ceil(period);

        trails.add(t);
    }

    public static void paint(Graphics2D g) {
        // Stops at the first trail not yet expired, so later trails are kept even if they expired
        // earlier.
        while (true) {
            if (trails.size() == 0) return;
            WaveSnapshot t = (WaveSnapshot)trails.get(0);
            if (robot.getTime() <= t.expiryTime) break;
            trails.remove(0);
        }

        int ticks = (int)robot.getTime();
        for (int i = 0; i < trails.size(); i++) {
            WaveSnapshot t = (WaveSnapshot)trails.get(i);
            g.setColor(t.color);
            long duration = robot.getTime() - t.fireTime;
            int remaining = (int)(t.arrivalTime - ticks);
            double leftX = t.origin.x + duration * t.step.x;
            double leftY = t.origin.y + duration * t.step.y;
            if (remaining > 0) {
                g.drawLine(
                    (int)leftX, (int)leftY,
                    (int)t.target.x, (int)t.target.y);
            }

            int[] alphas = new int[] {160, 144, 96, 85, 80, 70, 68, 66, 53};
            // Alpha fades with the distance in ticks from arrival, on either side: 3 ticks off
            // gives 85, and 8 or more gives 53.
            if (remaining < 0) remaining = -remaining;
            if (remaining >= alphas.length) remaining = alphas.length - 1;
            g.setColor(new Color(t.color.getRed(), t.color.getGreen(), t.color.getBlue(), alphas[remaining]));
            g.fillRect((int)t.target.x - 10, (int)t.target.y - 10, 20, 20);
        }
    }
}
