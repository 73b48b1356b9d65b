package mirror;

import robocode.AdvancedRobot;
import robocode.ScannedRobotEvent;

/**
 * A test opponent that drives to the mirror of its opponent's position through the field's
 * centre, and never fires.
 */
public class MirrorBot extends AdvancedRobot {
  public void run() {
    // The radar turns apart from the body, so the body's turns do not bend the sweep.
    setAdjustRadarForRobotTurn(true);
    while (true) {
      // A new full sweep starts whenever the last one is done.
      if (getRadarTurnRemaining() == 0.0D) {
        setTurnRadarRight(360.0D);
      }
      execute();
    }
  }

  public void onScannedRobot(ScannedRobotEvent e) {
    double angle = Math.toRadians(getHeading() + e.getBearing());
    // The opponent reflected through the centre: at (100, 100) on 800 by 600 the goal is (700,
    // 500).
    double x = getBattleFieldWidth() - (getX() + e.getDistance() * Math.sin(angle));
    double y = getBattleFieldHeight() - (getY() + e.getDistance() * Math.cos(angle));
    double turn = Math.toDegrees(Math.atan2(x - getX(), y - getY())) - getHeading();
    // Into -180..180: 270 becomes -90.
    turn = ((turn % 360.0D) + 540.0D) % 360.0D - 180.0D;
    double distance = Math.hypot(x - getX(), y - getY());
    // Backs up rather than turning round when the point is behind.
    if (Math.abs(turn) > 90.0D) {
      turn = turn > 0.0D ? turn - 180.0D : turn + 180.0D;
      distance = -distance;
    }
    setTurnRight(turn);
    setAhead(distance);
    // Reverses the radar by what was left of its turn, swinging it back over the robot just
    // scanned.
    setTurnRadarLeft(getRadarTurnRemaining());
  }
}
