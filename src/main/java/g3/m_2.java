package g3;

import com.bumptech.glide.load.Options;

import java.io.File;

/** Writes a decoded image resource to a cache file. */
public interface m_2 {

    /** Writes {@code data} to {@code file}; false when that fails. */
    boolean f(Object data, File file, Options options);

    /** Which form is written (as an EncodeStrategy ordinal). */
    int g(Options options);
}
