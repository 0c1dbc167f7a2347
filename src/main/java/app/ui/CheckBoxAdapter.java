/*
 * Shows one checkbox per label and keeps each box's checked state in a parallel list, which an
 * ActionClickListener of type 0 rewrites on every click.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import util.ErrorLogger;

import melnoria.gstbillingapp.R;

import java.util.ArrayList;

public final class CheckBoxAdapter extends RecyclerView.Adapter {

    /**
     * One Boolean per row in label order; each label index needs a non-null entry, or unboxing it
     * during binding throws.
     */
    public ArrayList checkedStates;
    public ArrayList labels;

    @Override
    public final int getItemCount() {
        // The row count comes from labels alone, so checkedStates must be at least as long.
        return labels.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CheckBoxViewHolder checkBoxViewHolder = (CheckBoxViewHolder) holder;
        checkBoxViewHolder.checkBox.setText((CharSequence) labels.get(position));
        boolean isChecked = ((Boolean) checkedStates.get(position));
        CheckBox checkBox = checkBoxViewHolder.checkBox;
        checkBox.setChecked(isChecked);
        // A new listener is made on every bind so it carries the row's current position.
        checkBox.setOnClickListener(new ActionClickListener(this, position, checkBoxViewHolder, 0));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = ErrorLogger.inflate(parent, R.layout.fancycheckbox, parent, false);
        CheckBoxViewHolder viewHolder = new CheckBoxViewHolder(inflatedView);
        viewHolder.itemView.getContext();
        viewHolder.checkBox = (CheckBox) inflatedView.findViewById(R.id.title1);
        return viewHolder;
    }
}
