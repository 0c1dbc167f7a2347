package app.futures;

/** The settable future an operation completes with its final state. */
public class SettableResult<V> extends SettableFuture<V> {
}
