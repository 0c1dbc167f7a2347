package app.verification;

/** Guards a pooled object against use after it was given back to its pool. */
public interface Verifier {
}
