/*
 * Immutable pair of settings passed when a span ends.
 */
package app.tracing;

/**
 * Options for ending a traced span: whether to keep it in the local span store, and the status
 * it ends with (may be null).
 */
public final class SpanOptions {
    public final boolean sampleToLocalSpanStore;
    public final SpanSettings status;

    public SpanOptions(Boolean sampleToLocalSpanStore, SpanSettings status) {
        // The Boolean is unboxed here, so a null sampleToLocalSpanStore throws
        // NullPointerException.
        this.sampleToLocalSpanStore = sampleToLocalSpanStore;
        this.status = status;
    }
}
