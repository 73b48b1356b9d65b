/*
 * Holds the robot reference and gun heat as static fields.
 */
package positive;

public final class FireHelper {
  static Portia robot;
  public static long gunHeat;

  FireHelper(Portia robotRef) {
    robot = robotRef;
  }
}
