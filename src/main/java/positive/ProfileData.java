/*
 * Holds a factors array and a dimension count, initially 2.
 */
package positive;

public final class ProfileData {

  public double[] factors;
  public int dimensions = 2;

}
