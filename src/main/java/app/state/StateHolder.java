package app.state;

/** The state object a mode-1 FileTarget holds for its owner. */
public final class StateHolder {
}
