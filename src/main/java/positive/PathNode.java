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
   * The direction of travel at this node's position.
   */
  public final double heading;
  /**
   * The next node to this node
   */
  public PathNode next = null;

  public PathNode(Position position, double heading) {
    this.position = position;
    this.heading = heading;
  }

  public final boolean hasNext() {
    if (next != null) { return true; }
    return false;
  }
}
