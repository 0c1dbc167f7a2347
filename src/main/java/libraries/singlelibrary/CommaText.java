/*
 * Builds an amount input whose text is reformatted while the user types, by a NumberFormatWatcher
 * attached in the constructor. The watcher gets this field, a pattern keeping at most two fraction
 * digits, a whole-number pattern, and mode 0. The public fields hold the field's settings, which
 * start as a comma separator, American grouping, no spacing and decimal mode on.
 */
package libraries.singlelibrary;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.config.NumberFormatWatcher;

import java.text.DecimalFormat;

/**
 * Amount field that groups its digits with commas as the user types, with an optional currency
 * symbol; NumberFormatWatcher formats it in its comma mode (0), the same steps as CurrencyText
 * without CurrencyText's length and decimal rules.
 */
public class CommaText extends AppCompatEditText {

    /**
     * Points at this field itself and is set before the watcher is added, so it is never null once
     * the watcher can run.
     */
    public final CommaText textView;
    /** The text this field last wrote, so the watcher does not format its own output again. */
    public String prefix = "";
    public String currency = "";
    public String separator = ",";
    /** "AMERICANFORMAT" or "INDIANFORMAT", for whole numbers (decimalMode off). */
    public String commaFormat = "AMERICANFORMAT";
    public Boolean spacing = false;
    public Boolean decimalMode = true;
    /** The last well-formed text, restored when the input grows too long. */
    public String pattern = "";

    public CommaText(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = this;
        // Added last, after every field above has its initial value, so the watcher finds a fully
        // built field.
        addTextChangedListener(new NumberFormatWatcher(this, new DecimalFormat("#,##,###.##"), new DecimalFormat("#,##,###"), 0));
    }
}
