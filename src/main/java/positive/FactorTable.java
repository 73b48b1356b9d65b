/*
 * Precomputes at class load a 9 by 12 table, by starting speed 0 to 8 and ticks 1 to 12, of the
 * mean summed distance under acceleration and under deceleration.
 */
package positive;

public final class FactorTable {
    private static double[][] factors;

    public static double lookupFactor(double guessFactor, int segment) {
        int seg = segment - 1;
        if (seg < 0) return 0D;
        if (seg > 11) seg = 11;
        // A segment of 0 or less gives 0, and one above 12 uses column 12. The factor's magnitude
        // rounds up, so 2.3 reads row 3, and the sign carries over.
        if (guessFactor >= 0D)
            return factors[(int)(guessFactor + 0.99D)][seg];
        else
            return -factors[(int)(-guessFactor + 0.99D)][seg];
    }

    static {
        if (factors == null) {
            factors = new double[9][12];
            for (double i = 0D; (int)i <= 8; i++) {
                int index = (int) i;
                double e = i;
                double u = i;
                double sum1 = 0D;
                double sum2 = 0D;
                for (int j = 0; j < 12; j++) {
                    u = MathUtil.accelerate(u);
                    e = MathUtil.decelerate(e);
                    sum1 += u;
                    sum2 += e;
                    factors[index][j] = (sum2 + sum1) / 2D;
                }
            }
        }
    }
}
