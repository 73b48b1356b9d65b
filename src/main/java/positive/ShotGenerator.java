package positive;

import java.util.ArrayList;

/**
 * Candidate movements from the present velocity: full speed ahead or back with five turn rates
 * each, and a stop.
 */
public final class ShotGenerator {
  private static final double[] turns = { -1.0D, -0.5D, 0.0D, 0.5D, 1.0D };

  public static ArrayList candidates(final double speed) {
    ArrayList list = new ArrayList();
    for (int i = 0; i < turns.length; i++) {
      // Eleven candidates in all: five turns forward, five back and one stop.
      list.add(chain(speed, 8.0D, turns[i]));
      list.add(chain(speed, -8.0D, turns[i]));
    }
    list.add(chain(speed, 0.0D, 0.0D));
    return list;
  }

  /**
   * States until the target velocity is reached; the last one then repeats. The turn is the given
   * share of the most the velocity at the start of each tick allows.
   */
  private static BulletState chain(final double speed, final double target, final double turn) {
    ArrayList velocities = new ArrayList();
    double velocity = speed;
    // do-while records the start even when it already is the target, so the chain has one state
    // before the repeating one.
    do {
      velocities.add(new Double(velocity));
      velocity = MathUtil.nextVelocity(velocity, target);
    } while (velocity != target);
    // The repeating tail is built first, since each earlier state points to the one after it.
    BulletState state = new BulletState(target, target, target, turn * MathUtil.maxTurnRate(target), null);
    for (int i = velocities.size() - 1; i >= 0; i--) {
      double start = ((Double) velocities.get(i)).doubleValue();
      // A state's velocity is where its tick ends: from 6 toward 8 the states are 6 to 7, 7 to 8,
      // then 8 forever.
      double end = i + 1 < velocities.size() ? ((Double) velocities.get(i + 1)).doubleValue() : target;
      state = new BulletState(start, end, end, turn * MathUtil.maxTurnRate(start), state);
    }
    return state;
  }
}
