package app.images;

/**
 * The source of the frames that SpinnerHelper's scanning role (kind 2, built with a verifier from
 * VerifierFactory) works on; SpinnerHelper keeps it as its extra.
 */
public interface ImageSource {
}
