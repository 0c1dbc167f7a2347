/*
 * Wraps a SavedStateRegistry so callers can register providers by key. Registering the same key
 * twice makes the registry throw.
 */
package lifecycle;

import androidx.savedstate.SavedStateRegistry;

/** Registers state providers under a key with a component's saved state registry. */
public final class StateRegistry {
    public final SavedStateRegistry registry;

    public StateRegistry(SavedStateRegistry registry) {
        this.registry = registry;
    }

    public void register(String key, StateProvider provider) {
        this.registry.registerSavedStateProvider(key, provider);
    }
}
