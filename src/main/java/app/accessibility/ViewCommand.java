/*
 * Has a single method, so a lambda can implement it.
 */
package app.accessibility;

import android.view.View;

/** An accessibility action run on a view; true when the view handled it. */
public interface ViewCommand {
    boolean perform(View view, CommandArguments arguments);
}
