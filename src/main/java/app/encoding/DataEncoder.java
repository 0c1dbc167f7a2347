/*
 * Single-method contract; the data arrives as Object, so each encoder casts it itself.
 */
package app.encoding;

import java.io.File;

/** Writes loaded data into a cache file; false when it could not. */
public interface DataEncoder {
    boolean writeStream(Object data, File file, EncodeOptions options);
}
