package positive;

/**
 * Learns from feature vectors, each with the path node it was taken at.
 */
public interface Statistic {
  /**
   * Histogram copies the array, so callers may reuse it there.
   */
  void record(double[] features, PathNode node);
}
