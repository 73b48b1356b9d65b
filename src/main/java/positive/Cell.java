package positive;

/**
 * One cell of the danger grid.
 */
public final class Cell {
  public Position center;
  /**
   * Reset to 0 and summed again from the hazards every melee tick.
   */
  public double danger;

  public Cell(final Position center) {
    this.center = center;
  }
}
