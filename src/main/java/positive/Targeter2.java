/*
 * Holds targeting state. extractFeatures turns three successive enemy states into six weighted
 * features: speed, turn and speed change between the last two states, heading change and
 * displacement since the oldest state, and distance to a wall.
 */
package positive;

import java.util.ArrayList;

public final class Targeter2 {

  public final Portia robot;
  
  public final Histogram history = new Histogram(6, 297);

  public ArrayList waves = new ArrayList();
  
  public Position lastTarget = null;
  public double lastAngle = 0.0;
  public ArrayList candidates = new ArrayList();

  public long lastTime = -1L;
  public WaveFilter lastWave = null;
  public double lastDistance = -1.0D;
  
  
  public Targeter2(final Portia robot) {
    this.robot = robot;
  }
  
  /*
   * Builds the weighted feature vector describing the enemy's recent movement.
   */
  public static double[] extractFeatures(final EnemyState current, final EnemyState previous, final EnemyState older, final Position enemyPosition) {
    double enemyVel = current.velocity; 
    double enemyHeadingChange = MathUtil.angleDiff(previous.heading, current.heading);
    double enemyVelChange = current.velocity - previous.velocity;
    double displacement;
    double headingChange;
    // When the enemy has not moved, no bearing exists between the two points, so the heading
    // change falls back to the change in heading itself.
    if (current.position.x == older.position.x && current.position.y == older.position.y) {
      displacement = 0.0D;
      headingChange = MathUtil.angleDiff(older.heading, current.heading);
    } else {
      displacement = MathUtil.distance(current.position, older.position);
      headingChange = MathUtil.angleDiff(older.heading, MathUtil.angleBetween(older.position, current.position));
    }
    // Throws if the enemy lies outside the inset field.
    double enemyNearestWallDistance = BattleMath.distanceToWall(current.position, current.heading);
    // Most terms are shifted to centre on 0.5 and then weighted. Speed 8 gives 3.0, no speed
    // change gives 0.5, and a wall 600 away is capped at 1 and gives 0.2.
    double[] features = new double[] {
          enemyVel / 8.0D * 3.0D, 
          (enemyHeadingChange / 20.0D + 0.5D) * 0.3D,	enemyVelChange / 16.0D + 0.5D, 
          (headingChange / 160.0D + 0.5D) * 0.5D, (displacement / 128.0D + 0.5D) * 0.5D, 
          MathUtil.min(1.0D, enemyNearestWallDistance / 400.0D) * 0.2D };
    return features;
  }
}
