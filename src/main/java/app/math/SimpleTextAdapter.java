/*
 * Shows due-term labels, each in a one-text row, reusing the recycled row view when one is passed
 * in.
 */
package app.math;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.billing.DueTermItem;
import util.ErrorLogger;
import melnoria.gstbillingapp.R;

import java.util.ArrayList;
import java.util.List;

public final class SimpleTextAdapter extends ArrayAdapter<DueTermItem> {
    public ArrayList values;

    public SimpleTextAdapter(Context context, int i, List objects) {
        super(context, i, objects);
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no view to reuse. The label comes from the values
        // field at pos, while the row count comes from the list given to the constructor. So
        // values must be set and hold at least that many items before display.
        if (convertView == null) {
            convertView = ErrorLogger.inflate(parent, R.layout.simple_textview, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text1)).setText(((DueTermItem) this.values.get(pos)).label);
        return convertView;
    }
}
