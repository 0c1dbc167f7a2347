/*
 * Appends the field's current text onto the caller's builder, so the builder itself changes and
 * repeated calls keep making it longer.
 */
package z;

import android.widget.TextView;

/** Builds a label from a prefix and the text of an input field. */
public final class FieldTextAppender {

    private FieldTextAppender() {
    }

    /** Appends the text of {@code field} to {@code prefix} and returns the whole text. */
    public static String appendText(TextView field, StringBuilder prefix) {
        prefix.append(field.getText().toString());
        return prefix.toString();
    }
}
