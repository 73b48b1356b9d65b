/*
 * Serializable holder of an int array, nine zeroed counts by default.
 */
package positive;

import java.io.Serializable;

final class BinCounts implements Serializable {
  int[] counts;

  public BinCounts() {
    counts = new int[9];
  }

  public BinCounts(int[] counts) {
    this.counts = counts;
  }
}
