package positive;

/**
 * An axis-aligned box; y grows upward, so top is the larger y.
 */
public final class Rectangle {
  public double left;
  public double right;
  public double top;
  public double bottom;
}
