/*
 * Immutable pairing of a weight and a value, created only within the package.
 */
package positive;

public final class WeightedValue {
  public final double weight;
  public final Object value;

  WeightedValue(final double weight, final Object value) {
    this.weight = weight;
    this.value = value;
  }
}
