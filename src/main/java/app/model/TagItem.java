package app.model;

/** Item with a label, start and end indices, and selection state. */
public final class TagItem {
  public final String label;
  public final int startIndex;
  public final int endIndex;
  public boolean selected;

  /**
   * Indices come before label here; only selected can change afterwards.
   */
  public TagItem(int startIndex, int endIndex, String label, boolean selected) {
    this.label     = label;
    this.startIndex = startIndex;
    this.endIndex   = endIndex;
    this.selected   = selected;
  }
}
