/*
 * Fixed-capacity binary max-heap stored in parallel value and priority arrays, with the largest
 * priority at index 0. While it has room, insert appends and sifts the entry up. Once full, a new
 * entry replaces the root only if its priority is lower, and then sifts down. The heap therefore
 * keeps the capacity-smallest priorities it has seen, with the largest of them at the root.
 */
package positive;

final class BoundedMaxHeap {
  final Object[] values;
  final double[] priorities;
  final int capacity;
  int size;
  public Object topValue;
  public double topPriority;

    public BoundedMaxHeap(final int capacity) {
    this.values = new Object[capacity];
    this.priorities = new double[capacity];
    this.capacity = capacity;
    this.size = 0;
    }

  public final void insert(final double priority, final Object value) {
    if (this.size < this.capacity) {
      this.values[this.size] = value;
      this.priorities[this.size] = priority;
      int child = this.size;
    // The parent of slot i is (i - 1) / 2.
    int parent = (child - 1) / 2;

    // Sift the new entry up while it outranks its parent
    for (; child != 0 && this.priorities[child] > this.priorities[parent]; child = parent, parent = (parent - 1) / 2) {
      Object swapValue = this.values[parent];
      double swapPriority = this.priorities[parent];
      this.values[parent] = this.values[child];
      this.priorities[parent] = this.priorities[child];
      this.values[child] = swapValue;
      this.priorities[child] = swapPriority;
    }

    ++this.size;
    } else if (priority < this.priorities[0]) {
    this.values[0] = value;
    this.priorities[0] = priority;
    siftDown(0);
    }

  }

  /**
   * Begins with child 1, so it expects index 0, which is the only value insert passes. At each
   * level it picks the larger child and stops when the entry is not smaller than it; equal
   * priorities stop the sift.
   */
  final void siftDown(int index) {
    for (int child = 1; child < this.size; child = (child << 1) + 1) {
      if (child + 1 < this.size && this.priorities[child] < this.priorities[child + 1]) {
      ++child;
      }

      if (!(this.priorities[index] < this.priorities[child])) {
      return;
      }

      Object swapValue = this.values[index];
      double swapPriority = this.priorities[index];
      this.values[index] = this.values[child];
      this.priorities[index] = this.priorities[child];
      this.values[child] = swapValue;
      this.priorities[child] = swapPriority;
      index = child;
    }

  }
}
