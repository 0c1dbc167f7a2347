/*
 * Functional interface whose supply() also serves as Supplier.get(), so implementations work
 * wherever a Supplier is expected.
 */
package app.util;

import java.util.function.Supplier;

/**
 * Supplies a value on demand (for example the ConnectivityManager). It is also a
 * java.util.function.Supplier, so it can be wrapped to be asked only once.
 */
public interface ValueSupplier extends Supplier<Object> {
    Object supply();

    @Override
    default Object get() {
        return supply();
    }
}
