/*
 * Autocomplete field that shows suggestions but never lets a chosen suggestion overwrite the typed
 * text.
 */
package libraries.singlelibrary;

import android.content.Context;
import android.util.AttributeSet;

public class NoReplaceAutoText extends androidx.appcompat.widget.AppCompatAutoCompleteTextView {

  public NoReplaceAutoText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final void replaceText(CharSequence text) {
    // no op
  }

  @Override
  public final void performFiltering(CharSequence text, int keyCode) {
    // Filters on an empty string, so the suggestion list ignores what was typed.
    super.performFiltering("", keyCode);
  }


}
