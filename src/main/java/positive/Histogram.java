package positive;

/**
 * Keeps the latest capacity feature vectors of dims values each, with their path nodes; the
 * oldest entry is overwritten once it is full.
 */
public final class Histogram implements Statistic {
  public final double[][] features;
  public final PathNode[] nodes;
  public int size = 0;
  private int next = 0;

  public Histogram(final int dims, final int capacity) {
    features = new double[capacity][dims];
    nodes = new PathNode[capacity];
  }

  public final void record(final double[] values, final PathNode node) {
    // Copies the values, so the caller may reuse its array; values needs at least dims entries.
    System.arraycopy(values, 0, features[next], 0, features[next].length);
    nodes[next] = node;
    // Wraps at capacity, so the oldest slot is written next.
    next = (next + 1) % nodes.length;
    // size stops growing at capacity.
    size = Math.min(size + 1, nodes.length);
  }
}
