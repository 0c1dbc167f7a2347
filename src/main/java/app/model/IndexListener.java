package app.model;

/** Callback interface for item index change events. */
public interface IndexListener {
  /** called when an item's index changes. */
  void onIndexChanged(int newIndex);
}
