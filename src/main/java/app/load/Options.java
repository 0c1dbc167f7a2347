package app.load;

/**
 * The settings of one image load (format, size rules and the like) that the decoders and loaders
 * receive and pass on unchanged.
 */
public final class Options {
}
