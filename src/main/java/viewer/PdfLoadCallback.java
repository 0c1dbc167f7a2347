package viewer;

/** A screen that a PDF loader reports the loaded document to. */
public interface PdfLoadCallback {
}
