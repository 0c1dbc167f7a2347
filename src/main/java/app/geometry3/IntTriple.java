package app.geometry3;

/** Holder for three int values: minimum, maximum and current. */
public final class IntTriple {
  /**
   * Nothing keeps current between minimum and maximum.
   */
  public int minimum;
  public int maximum;
  public int current;
}
