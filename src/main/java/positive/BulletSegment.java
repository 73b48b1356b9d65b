package positive;

/**
 * A candidate movement, at the state it has reached.
 */
public final class BulletSegment {
  /**
   * Not final, so the segment can be moved on to its state's next().
   */
  public BulletState state;

  public BulletSegment(final BulletState state) {
    this.state = state;
  }
}
