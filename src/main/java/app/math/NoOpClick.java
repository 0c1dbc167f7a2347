/*
 * Click listener whose onClick does nothing, so attaching it makes a tap have no effect.
 */
package app.math;

import android.view.View;

public final class NoOpClick implements View.OnClickListener {
    public NoOpClick() {
    }

    @Override
    public final void onClick(View view) {
    }
}
