package positive;

/**
 * Switches of the robot: enabled starts the melee movement only after tick 20, forceFire lets
 * the one-on-one gun fire whatever the fire policy says. Both are off.
 */
public final class Options {
  public boolean enabled = false;
  public boolean forceFire = false;
}
