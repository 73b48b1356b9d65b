/*
 * Holds a factor array with a PathNode; the no-argument constructor leaves both null.
 */
package positive;

public final class GuessFactorData {
  public double[] factors;
  public PathNode wave;

  public GuessFactorData(final double[] factors, final PathNode wave) {
    this.factors = factors;
    this.wave = wave;
  }
  
  public GuessFactorData() {
  }
}
