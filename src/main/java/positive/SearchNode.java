package positive;

/**
 * One state of the surfing search: steering is -1 back, 0 brake, 1 forward; risk 0 is unrated.
 */
public final class SearchNode {
  public final SearchNode parent;
  public final EnemyState state;
  public final long time;
  public final int steering;
  public final double risk;

  public SearchNode(final SearchNode parent, final EnemyState state, final long time, final int steering, final double risk) {
    // Following parent links walks back toward the start of the search.
    this.parent = parent;
    this.state = state;
    this.time = time;
    this.steering = steering;
    this.risk = risk;
  }
}
