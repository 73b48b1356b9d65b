/*
 * Reads the battlefield size, gun cooling rate and opponent count from the robot, and derives
 * field limits that the geometry helpers use. All fields are static and stay zero or null until
 * initialize runs, so it must be called before any BattleMath call. The left, right, top and
 * bottom bounds sit 18 units inside each wall.
 */
package positive;

public final class BattleConstants {
  private static Portia robot;
  public static double fieldWidth;
  public static double fieldHeight;
  public static double diagonal;
  public static double halfWidth;
  public static double halfHeight;
  public static double rightBound;
  public static double leftBound;
  public static double topBound;
  public static double bottomBound;
  public static long cornerDistanceTicks;
  public static double gunCoolingRate;
  public static Position center;
  public static long coolingTicks;
  public static long cooldownRemainder;
  public static long others;
  public static Position topLeft;
  public static Position topRight;
  public static Position bottomLeft;
  public static Position bottomRight;
  public static Rectangle bounds;

  public static void initialize(final Portia robot) {
    BattleConstants.robot = robot;
    halfWidth = (fieldWidth = robot.getBattleFieldWidth()) / 2.0D;
    halfHeight = (fieldHeight = BattleConstants.robot.getBattleFieldHeight()) / 2.0D;
    rightBound = fieldWidth - 18.0D;
    leftBound = 18.0D;
    topBound = fieldHeight - 18.0D;
    bottomBound = 18.0D;
    topLeft = new Position(leftBound, topBound);
    topRight = new Position(rightBound, topBound);
    bottomLeft = new Position(leftBound, bottomBound);
    bottomRight = new Position(rightBound, bottomBound);
    diagonal = Math.sqrt(fieldWidth * fieldWidth + fieldHeight * fieldHeight);
    // Takes the distance between opposite inset corners, subtracts a fixed offset, divides by 11
    // and rounds up: on an 800x600 field that is about 949.63 minus 25.46, over 11, about 84.02,
    // so 85.
    cornerDistanceTicks = (long) Math.ceil((MathUtil.distance(topLeft, bottomRight) - 25.45584412271571D) / 11.0D);
    gunCoolingRate = BattleConstants.robot.getGunCoolingRate();
    center = new Position(halfWidth, halfHeight);
    // Both values are set in one step. cooldownRemainder goes negative whenever coolingTicks is
    // below 9.
    cooldownRemainder = (coolingTicks = (long) Math.ceil(3.0D / gunCoolingRate)) - 9L;
    others = BattleConstants.robot.getOthers();
    // Unlike the inset bounds above, this rectangle covers the whole field, from the walls at zero
    // up to the full width and height.
    bounds = new Rectangle();
    bounds.left = 0.0D;
    bounds.bottom = 0.0D;
    bounds.top = fieldHeight;
    bounds.right = fieldWidth;
  }
}
