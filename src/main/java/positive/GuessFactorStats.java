/*
 * Keeps 47-bin weight profiles at three levels of detail, plus a flat fallback for each first-key
 * index. getWeights returns the most specific profile whose first bin is nonzero. The constructor
 * builds each fallback from two kernels: one at 0 and one at an angle ratio that depends on the
 * index.
 */
package positive;

public final class GuessFactorStats {
  public final double[][][][] weights = new double[4][4][3][47];
  public final double[][][] weightsByDistance = new double[4][4][47];
  public final double[][] weightsByBin = new double[4][47];
  private final double[][] flatWeights = new double[4][47];

  public GuessFactorStats() {
    double power = 2.0;
    double bulletSpeed = MathUtil.bulletSpeed(power);

    for (int index = 0; index < 4; ++index) {
      // Uses power-2 bullet speed: the ratio is asin((2i+2)/speed) over asin(8/speed), so index 3
      // gives exactly 1.
      double angle = MathUtil.asin(((index << 1) + 2) / bulletSpeed);
      double weight = angle / MathUtil.asin(8.0D / bulletSpeed);
      double[] weights = this.flatWeights[index];
      addKernel(weights, 0.0D, 0.15D);
      addKernel(weights, weight, 0.15D);
    }

  }

  public final double[] getWeights(final int[] statsKey) {
    double[] weights = this.weights[statsKey[0]][statsKey[1]][statsKey[2]];
    // A zero first bin marks a profile as empty, so the lookup moves on to the coarser level.
    if (weights[0] != 0.0D) {
      return weights;
    } else {
      weights = this.weightsByDistance[statsKey[0]][statsKey[1]];
      if (weights[0] != 0.0D) {
        return weights;
      } else {
        weights = this.weightsByBin[statsKey[0]];
        return weights[0] != 0.0D ? weights : this.flatWeights[statsKey[0]];
      }
    }
  }

  public static void addKernel(final double[] weights, final double center, final double width) {
    double left = MathUtil.max(-1.0, center - width);
    double right = MathUtil.min(1.0, center + width);
    // Maps -1..1 onto bins 0..46 with rounding: a centre of 0 and width 0.15 spans bins 20 to 26.
    int leftIndex = (int) ((left + 1.0) / 2.0 * 46.0 + 0.5);
    int rightIndex = (int) ((right + 1.0) / 2.0 * 46.0 + 0.5);

    for (int index = 0; index < 47; ++index) {
      // Every bin first decays by 0.83. Bins outside the span then gain 0.15/gap², and bins inside
      // gain about 0.17.
      weights[index] *= 0.83D;
      if (index < leftIndex) {
        double gap = leftIndex - index;
        weights[index] += 0.15D / (gap * gap);
      } else if (index > rightIndex) {
        double gap = index - rightIndex;
        weights[index] += 0.15D / (gap * gap);
      } else {
        double w = 0.17 - MathUtil.abs(-0.95 + index / 47.0 * 2.0 - center) * 1.0E-5;
        weights[index] += w;
      }
    }

  }

  /**
   * Uses the same mapping as addKernel, so position must lie within [-1, 1] to stay within the 47
   * bins.
   */
  public static double valueAt(final double[] weights, final double position) {
    return weights[(int) ((position + 1.0D) / 2.0D * 46.0D + 0.5D)];
  }
}
