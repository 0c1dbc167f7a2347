/*
 * Builds an InAppUpdateController from a new VerifierCore of the requested type, the caller's
 * listener and the shared defaultOptions.
 */
package app.verification;

import app.dispatch.InAppUpdateController;

import app.model2.VerifierOptions;

import app.verification.core.VerifierCore;

// Factory to create verifiers
public abstract class VerifierFactory {
    public static InAppUpdateController create(int type, VerificationListener callback) {
        VerifierCore verifier = new VerifierCore(type); // Create the core verifier
        return new InAppUpdateController(15, verifier, callback, defaultOptions);
    }

    /**
     * Created once when the class loads and shared by every controller that create returns.
     */
    public static final VerifierOptions defaultOptions = new VerifierOptions(27);
}
