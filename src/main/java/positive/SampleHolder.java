/*
 * Mutable holder for one Position, read as a simulated sample by WaveSelector.
 */
package positive;

public final class SampleHolder {
  public Position position;
}
