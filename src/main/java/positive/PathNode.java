package positive;

/**
 * Singly linked node in a path; next is null at the end.
 */
public final class PathNode {
  /**
   * The position of this node
   */
  public final Position position;
  /**
   * The distance associated with this node's position.
   */
  public final double distance;
  /**
   * The next node to this node
   */
  public PathNode next = null;

  public PathNode(Position position, double distance) {
    this.position = position;
    this.distance = distance;
  }

  public final boolean hasNext() {
    if (next != null) { return true; }
    return false;
  }
}
