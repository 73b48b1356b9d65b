package positive;

/**
 * Singly linked node in a path; next is null at the end.
 */
public final class PathNode {
  /**
   * The position of this node
   */
  public final Point position;
  /**
   * The distance associated with this node's position.
   */
  public final double distance;
  /**
   * The next node to this node
   */
  public PathNode next = null;

  public PathNode(Point position, double distance) {
    this.position = position;
    this.distance = distance;
  }

  public final boolean hasNext() {
    if (next != null) { return true; }
    return false;
  }
}
