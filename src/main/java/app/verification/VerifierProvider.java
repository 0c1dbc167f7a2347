/*
 * Declares one accessor through which an object hands out its Verifier.
 */
package app.verification;

public interface VerifierProvider {
    Verifier getVerifier();
}
