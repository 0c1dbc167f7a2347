/*
 * Holds one shared empty set that refuses changes, exposed as INSTANCE.
 */
package support;

import java.util.Collections;
import java.util.Set;

/** The empty set of changed tables that the invalidation check reports when it cannot run. */
public final class PdfSectionWriter {
    public static final Set INSTANCE = Collections.emptySet();

    private PdfSectionWriter() {
    }
}
