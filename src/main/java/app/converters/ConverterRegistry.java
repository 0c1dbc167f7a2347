/*
 * Keeps ConverterChain entries in a ConverterMap under a TypeKey built from three classes. A null
 * chain passed to register is replaced by the shared defaultConverter, so no null chain is stored.
 * Writes lock on the map object.
 */
package app.converters;

import chains.ConverterChain;
import chains.ConverterStep;

import data.transform.IdentityTransformation;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import keys.TypeKey;

import maps.ConverterMap;

public final class ConverterRegistry {

    public final ConverterMap converters = new ConverterMap();
    public final AtomicReference pendingRef = new AtomicReference();

    /**
     * One static Object→Object chain with a single IdentityTransformation step; every null
     * registration maps to this same instance.
     */
    public static final ConverterChain defaultConverter =
            new ConverterChain(
                    Object.class,
                    Object.class,
                    Object.class,
                    java.util.Collections.singletonList(
                            new ConverterStep(
                                    Object.class,
                                    Object.class,
                                    Object.class,
                                    Collections.emptyList(),
                                    new IdentityTransformation(),
                                    null)
                    ),
                    null
            );

    public final void register(
            Class inputType,
            Class outputType,
            Class extraType,
            ConverterChain converter
    ) {
        // Locks on the map object, so other code that uses the same map must lock on it too for
        // its writes to be ordered with these.
        synchronized (this.converters) {
            this.converters.put(
                    new TypeKey(inputType, outputType, extraType),
                    converter == null
                            ? defaultConverter
                            : converter
            );
        }
    }
}
