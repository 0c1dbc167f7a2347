/*
 * A mutable holder whose bundle stays null until setBundle is called.
 */
package app.accessibility;

import android.os.Bundle;

/** The arguments an accessibility action was performed with. */
public class CommandArguments {
    public Bundle bundle;

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
