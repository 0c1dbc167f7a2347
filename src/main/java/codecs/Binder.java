/*
 * A one-method contract that persists data into a given file and reports success.
 */
package codecs;

import java.io.File;

/** Writes data of one type to a file (for the disk cache); false when it could not. */
public interface Binder {
    boolean encode(Object data, File file);
}
