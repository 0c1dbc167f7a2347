/*
 * Final holder of one kind code, read when an instance is handed back to a pool.
 */
package app.model2;

/**
 * How a pool treats an instance given back to it; the shared default (kind 27) keeps instances
 * as they are.
 */
public final class VerifierOptions {
    public final int kind;

    public VerifierOptions(int kind) {
        this.kind = kind;
    }
}
