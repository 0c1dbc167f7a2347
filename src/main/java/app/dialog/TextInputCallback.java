package app.dialog;

/** Receives the text confirmed in DialogFactory's edit dialogs when onTextListener is set. */
public interface TextInputCallback {
    void onTextEntered(String text);
}
