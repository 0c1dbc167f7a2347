package app.model2;

/** Opens a file as the data a file loader hands out. */
public interface FileOpener {
}
