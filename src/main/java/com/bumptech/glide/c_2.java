package com.bumptech.glide;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Base of the app's text translators (such as the CSV field escaper): each one writes its
 * translation of the input, starting at an index, and says how many code points it consumed.
 */
public abstract class c_2 {

    /**
     * Writes the translation of {@code input} from {@code index} to {@code out} and returns the
     * number of code points consumed.
     */
    public abstract int t(CharSequence input, int index, StringWriter out) throws IOException;
}
