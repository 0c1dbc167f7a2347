/*
 * An auto-complete field that always filters with an empty string in place of the typed text, so
 * the adapter's filter never receives the user's input.
 */
package libraries.customautotextview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class CustomAutoCompleteView extends AppCompatAutoCompleteTextView {
    public CustomAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void performFiltering(CharSequence text, int keyCode) {
        super.performFiltering("", keyCode);
    }
}
