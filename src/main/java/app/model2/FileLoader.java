/*
 * Pairs a file opener with a kind code, both fixed at construction, for the loader registry to
 * hand out.
 */
package app.model2;

/** Loads files through an opener; kind says what the opener produces (a stream, a descriptor). */
public final class FileLoader implements DataLoader {
    public final FileOpener opener;
    public final int kind;

    public FileLoader(FileOpener opener, int kind) {
        this.opener = opener;
        this.kind = kind;
    }
}
