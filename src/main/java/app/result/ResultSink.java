package app.result;

/** Somewhere results of a background step can be handed; ConstantValue is one. */
public interface ResultSink {
}
