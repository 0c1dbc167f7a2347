package app.tracing;

/** The status a traced span ends with; SpanOptions carries it as given. */
public final class SpanSettings {
}
