package lifecycle;

import androidx.savedstate.SavedStateRegistry;

/** Gives the state to keep across a recreation as a Bundle when the owner saves its state. */
public interface StateProvider extends SavedStateRegistry.SavedStateProvider {
}
