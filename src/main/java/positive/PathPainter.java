package positive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * Keeps a list of waypoints and paints them in orange. Once setPoints has been called they are
 * 4-pixel filled squares; before that they are 38-pixel outlined squares.
 */
public final class PathPainter {
    public ArrayList points;
    private boolean filled;

    public PathPainter() { points = new ArrayList(); }

    public final void setPoints(ArrayList ws) {
        filled = true;
        // The caller's list is held itself, so later update calls add to and trim that same list.
        points = ws;
    }

    /**
     * Marks the last 20 scanned enemy positions, as outlines while no path was set.
     */
    public final void update(Enemy2 enemy) {
        points.add(new Waypoint(enemy.position));
        // Drops the oldest point when a 21st arrives, holding the list at 20.
        if (points.size() > 20) points.remove(0);
    }

    public final void paint(Graphics2D g) {
        g.setColor(Color.orange);
        for (int i = 0; i < points.size(); i++) {
            Waypoint w = (Waypoint)points.get(i);
            if (filled)
                g.fillRect((int)w.point.x - 2, (int)w.point.y - 2, 4, 4);
            else {
                g.drawLine((int)w.point.x - 19, (int)w.point.y - 19, (int)w.point.x - 19, (int)w.point.y + 19);
                g.drawLine((int)w.point.x - 19, (int)w.point.y - 19, (int)w.point.x + 19, (int)w.point.y - 19);
                g.drawLine((int)w.point.x + 19, (int)w.point.y + 19, (int)w.point.x - 19, (int)w.point.y + 19);
                g.drawLine((int)w.point.x + 19, (int)w.point.y + 19, (int)w.point.x + 19, (int)w.point.y - 19);
            }
        }
    }
}
