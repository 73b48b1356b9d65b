package positive;

/**
 * The last n recorded values and their average.
 */
public final class History {
  private final double[] values;
  private int count = 0;

  public History(final int n) {
    values = new double[n];
  }

  public final void record(final double value) {
    // count keeps growing; the slot is count modulo n, so after n values the oldest is
    // overwritten.
    values[count++ % values.length] = value;
  }

  /**
   * 0 before anything is recorded.
   */
  public final double average() {
    // Only filled slots count: 3 values in a window of 10 are averaged over 3.
    int n = Math.min(count, values.length);
    double sum = 0.0D;
    for (int i = 0; i < n; i++) {
      sum += values[i];
    }
    return n == 0 ? 0.0D : sum / n;
  }
}
