/*
 * Holds the compression steps in list a, in the order they run.
 */
package q5;

import java.util.ArrayList;
import java.util.List;

/** The steps of an image compression, applied in order. */
public final class Compression {
    public final List<DefaultConstraint> a = new ArrayList<>();
}
