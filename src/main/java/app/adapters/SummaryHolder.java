/*
 * View holder whose public fields carry a summary card's texts, auto-fitting amounts, buttons,
 * separator and card view. The constructor assigns none of them, so whoever inflates the card must
 * look up each view before binding.
 */
package app.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import me.grantland.widget.AutofitTextView;

public final class SummaryHolder extends RecyclerView.ViewHolder {
    public TextView valueText, labelText, subtitleText, countText;
    public AutofitTextView primaryAmount, secondaryAmount;
    public Button actionButton;
    public View separator;
    public CardView card;
    public FloatingActionButton editButton, addButton;

    public SummaryHolder(View view) {
        super(view);
    }
}
