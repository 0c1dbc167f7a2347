/*
 * Parses the field after each edit and writes the result into the adapter's minValues or maxValues
 * at this row's position. The two earlier TextWatcher callbacks do nothing.
 */
package app.adapters2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the minimum (kind 0) or maximum (kind 1) typed for a number column of the search filter
 * in the adapter's list; an empty field clears it.
 */
public final class CsvFormatter implements TextWatcher {
    public final SearchFilterAdapter adapter;
    public final ReportCheckHolder holder;
    public final int position;
    public final int kind;

    public CsvFormatter(SearchFilterAdapter adapter, ReportCheckHolder holder, int position, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        Double value;
        try {
            // The text is trimmed before parsing, so " 12.5 " gives 12.5. A lone "-" or "." throws
            // NumberFormatException and ends as null, the same as an empty field.
            value = s.toString().trim().isEmpty() ? null : Double.valueOf(s.toString().trim());
        } catch (NumberFormatException e) {
            value = null;
        }
        (kind == 0 ? adapter.minValues : adapter.maxValues).set(position, value);
    }
}
