package app.dispatch2;

/** Abstract key-value store. */
public abstract class ValueStore {
  /**
   * Subclasses decide how str and str2 are kept for obj.
   */
  public abstract void put(Object obj, String str, String str2);
}
