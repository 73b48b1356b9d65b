/*
 * Grid of cells whose danger values build up from circular hazards. Overlapping hazards add
 * together. The grid size, cell sizes and cells are set from outside this class.
 */
package positive;

public final class DangerGrid {
  public int columns;
  public int rows;
  public double cellWidth;
  public double cellHeight;
  public Cell[][] cells;
  public Portia robot;

  /**
   * Visits only the cells covering the circle's bounding square, clamped to the grid. Each cell
   * centre within the radius gains floor + span * (1 - d²/r²). With radius 100, peak 5 and floor
   * 1, a centre 50 away gains 0.75 * 4 + 1 = 4.
   */
  public final void addHazard(final Position position, final double radius, final double peak, final double floor) {
    int minCol = (int) Math.max(0.0D, Math.floor((position.x - radius) / this.cellWidth));
    int maxCol = (int) Math.min(this.columns - 1, Math.ceil((position.x + radius) / this.cellWidth));
    int minRow = (int) Math.max(0.0D, Math.floor((position.y - radius) / this.cellHeight));
    int maxRow = (int) Math.min(this.rows - 1, Math.ceil((position.y + radius) / this.cellHeight));
    double radiusSq = radius * radius;
    double span = peak - floor;

    for (int col = minCol; col <= maxCol; ++col) {
      Cell[] column = this.cells[col];

      for (int row = minRow; row <= maxRow; ++row) {
        Cell cell = column[row];
        double distanceSq;
        if ((distanceSq = MathUtil.distanceSq(position, cell.center)) <= radiusSq) {
          cell.danger += (1.0D - distanceSq / radiusSq) * span + floor;
        }
      }
    }
  }
}
