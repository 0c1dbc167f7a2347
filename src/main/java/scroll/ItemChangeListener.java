package scroll;

/**
 * Listener that a screen registers on a DiscreteScrollView to follow its current item. Plan, the
 * one screen that registers, reacts to no item change, so the type declares nothing to call.
 */
public interface ItemChangeListener {
}
