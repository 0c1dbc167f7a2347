package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * Positive button of DialogFactory's edit dialogs (mode 0 the single-field dialog, mode 1 the one
 * with a subtitle): hands the typed text to the factory's onTextListener, then closes the dialog.
 */
public final class TextSubmitListener implements View.OnClickListener {
    public final DialogFactory host;
    public final EditText input;
    public final Dialog dialog;
    public final int mode;

    public TextSubmitListener(DialogFactory host, EditText input, Dialog dialog, int mode) {
        this.host = host;
        this.input = input;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        this.host.onTextListener.onTextEntered(this.input.getText().toString());
        this.dialog.dismiss();
    }
}
