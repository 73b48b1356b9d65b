package positive;

/**
 * An immutable pairing of a weight with any value.
 */
public final class WeightedValue {
  public final double weight;
  public final Object value;

  /**
   * The byte argument only tells this constructor apart from the package one.
   */
  private WeightedValue(final double weight, final Object value, byte unused) {
    this.weight = weight;
    this.value = value;
  }

  WeightedValue(final double weight, final Object value) {
    this(weight, value, (byte) 0);
  }
}
