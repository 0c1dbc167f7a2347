package app.model2;

/** Loads the data behind one kind of model; a LoaderFactory builds it. */
public interface DataLoader {
}
