/*
 * Feeds a list of prefix strings to a spinner and builds a fresh row for both the closed view and
 * the drop-down. Each row shows its text and a delete icon that is hidden for the first entry. A
 * click on the icon goes to a ClickDispatcher in mode 5 with the row position; through this
 * adapter's public fields it can reach the spinner, activity, selected index and listener.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import util.ErrorLogger;

import app.adapters.ClickDispatcher;
import app.adapters2.SpinnerHelper;

import melnoria.gstbillingapp.R;

import java.util.ArrayList;

import libraries.singlelibrary.DetachableSpinner;

public final class PrefixHolder extends ArrayAdapter {
    public final Activity activity;
    public final ArrayList items;
    public final SpinnerHelper listener;
    public final int selectedIndex;
    public final DetachableSpinner spinner;

    public PrefixHolder(Context context, ArrayList<String> data,
                               DetachableSpinner spinnerView, Activity activityRef,
                               int selectedIndex, SpinnerHelper spinnerListener) {
        super(context, R.layout.prefixdropdown, data);
        this.items = data;
        this.spinner = spinnerView;
        this.activity = activityRef;
        this.selectedIndex = selectedIndex;
        this.listener = spinnerListener;
    }

    /**
     * Inflates a new view on every call and ignores any recycled view, so a row never keeps state
     * from another position.
     */
    public View inflateItemView(int position, ViewGroup parent) {
        View itemView = ErrorLogger.inflate(parent, R.layout.prefixdropdown,
        parent, false);

        CheckedTextView textView = itemView.findViewById(R.id.text1);
        CharSequence itemValue = (CharSequence) this.items.get(position);
        textView.setText(itemValue);

        ImageView deleteIcon = itemView.findViewById(R.id.delicon);
        // Position 0 has no delete icon, so the first prefix cannot be removed from its row.
        int visibility = position == 0 ? View.GONE : View.VISIBLE;
        deleteIcon.setVisibility(visibility);

        ClickDispatcher deleteClick = new ClickDispatcher(this, position, 5);
        deleteIcon.setOnClickListener(deleteClick);

        return itemView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return inflateItemView(position, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return inflateItemView(position, parent);
    }
}
