/*
 * Immutable pairing of an Enemy target, one RobotInfo sample and a weight, all fixed by the
 * constructor.
 */
package positive;

final class Candidate {
  public final Enemy target;
  public final RobotInfo sample;
  public final double weight;

  public Candidate(RobotInfo sample, Enemy target, double weight) {
    this.sample = sample;
    this.target = target;
    this.weight = weight;
  }
}
