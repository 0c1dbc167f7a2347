package viewer;

/** A screen that a PDF loader reports page changes to. */
public interface PdfPageCallback {
}
