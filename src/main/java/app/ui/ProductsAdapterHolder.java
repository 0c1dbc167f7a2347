/*
 * One RecyclerView adapter whose constructor picks one of two layouts. Mode 0 lists string rows
 * with a title and subtitle taken from two parallel lists; mode 1 lists ParamItem fields with a
 * round index badge, a read-only name and a visibility switch. Both modes read items and
 * checkedStates by the same position, so checkedStates must be at least as long as items. Taps and
 * changes go to ClickDispatcher, CheckedChangeListener and ItemSelectedListener with the row
 * index, and context is taken from the most recently created view holder.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ClickDispatcher;
import app.adapters2.CheckedChangeListener;
import app.adapters2.FieldRowHolder;
import app.adapters2.ItemSelectedListener;
import app.config.InvoiceHelper;
import app.params.ParamItem;
import app.textdrawable.ImageHolder;
import app.textdrawable.ImageOptionsBuilder;

import com.bumptech.glide.AppUtils;
import com.bumptech.glide.RequestManager;

import util.ErrorLogger;

import melnoria.gstbillingapp.R;

import java.util.ArrayList;

public final class ProductsAdapterHolder extends RecyclerView.Adapter {
    public final Activity activity;
    public final ArrayList checkedStates;
    public final ArrayList items;
    /**
     * Holds a String flag in mode 0 and a Glide RequestManager in mode 1; only the mode 1 path
     * casts it back.
     */
    public final Object requestManager;
    public final int mode;
/**
 * context stays null until onCreateViewHolder runs; the mode 0 constructor stores aFlag in
 * requestManager.
 */
public Context context ;public ProductsAdapterHolder(ArrayList<String> data, Activity activity,
                                ArrayList<String> checkedStates, String aFlag) {
        this.mode = 0;
        this.items = data;
        this.requestManager = aFlag;
        this.checkedStates = checkedStates;
        this.activity = activity;
    }

public ProductsAdapterHolder(ArrayList<ParamItem> specs, Activity activitys,
                                 RequestManager requestManager, ArrayList<Boolean> checkedStates) {
        this.mode = 1;
        this.activity = activitys;
        this.items = specs;
        this.requestManager = requestManager;
        this.checkedStates = checkedStates;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        // mode picks both the layout and the holder type, so the casts in onBindViewHolder
	        // match the holder created here.
	        switch (this.mode) {
            case 0:
                View itemView = ErrorLogger.inflate(parent,
                R.layout.developerrow,
                parent, false);
                ItemViewHolder viewHolder = new ItemViewHolder(itemView);
                context = viewHolder.itemView.getContext();
                viewHolder.title = itemView.findViewById(R.id.rowtext);
                viewHolder.description = itemView.findViewById(R.id.rowtail);
                viewHolder.container = itemView.findViewById(R.id.card_view2);
                return viewHolder;

            default:
                View layoutView = ErrorLogger.inflate(parent,
                R.layout.specrow,
                parent, false);
                FieldRowHolder holder = new FieldRowHolder(layoutView);
                context = holder.itemView.getContext();
                holder.nameEdit = layoutView.findViewById(R.id.rowtext);
                holder.typeSpinner = layoutView.findViewById(R.id.input);
                holder.printSwitch = layoutView.findViewById(R.id.img);
                holder.inputLayout = layoutView.findViewById(R.id.inputlin);
                holder.toggleSwitch = layoutView.findViewById(R.id.swit);
                return holder;
        }
    }


    @Override
    public int getItemCount() {
	        return switch (this.mode) {
            case 0 -> items.size();
            default -> items.size();
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
	        switch (this.mode) {
            case 0:
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                viewHolder.title.setText((CharSequence) items.get(index));
                // In mode 0, checkedStates holds the subtitle strings, not booleans.
                CharSequence subtitle = (CharSequence) checkedStates.get(index);
                viewHolder.description.setText(subtitle);
                // ClickDispatcher mode 3 receives this adapter and the row index.
                ClickDispatcher dispatchClick = new ClickDispatcher(this,
                index, 3);
                viewHolder.container.setOnClickListener(dispatchClick);
                break;

            default:
                FieldRowHolder fieldHolder = (FieldRowHolder) holder;
                fieldHolder.nameEdit.setText(((ParamItem) items.get(index)).label);

                ImageOptionsBuilder optionsBuilder = ImageHolder.builder();
                optionsBuilder.height = activity.getResources()
                        .getColor(R.color.white);
                optionsBuilder.isRound = true;
                optionsBuilder.isBold = true;

                // The badge shows the one-based row number, e.g. index 0 shows "1", as text on a
                // grey oval.
                String indexText = index + 1 + "";
                int greyColor = activity.getResources()
                        .getColor(R.color.greylight2);
                optionsBuilder.shape = new OvalShape();
                optionsBuilder.color = greyColor;
                optionsBuilder.text = indexText;

                ImageHolder indexImage = new ImageHolder(optionsBuilder);
                AppUtils.loadWithSignature(fieldHolder.printSwitch, indexImage, (RequestManager) this.requestManager);

                // The type spinner's container is hidden, and the name field is made read-only
                // with no background.
                fieldHolder.inputLayout.setVisibility(View.GONE);
                Boolean canEdit = Boolean.valueOf(false);
                EditText editField = fieldHolder.nameEdit;
                InvoiceHelper.setEditable(editField, canEdit);
                fieldHolder.nameEdit.setBackgroundResource(android.R.color.transparent);

                // In mode 1, checkedStates holds Booleans; a null entry would throw when it is
                // unboxed.
                boolean isChecked = ((Boolean) checkedStates.get(index)).booleanValue();
                SwitchCompat switchCompat = fieldHolder.toggleSwitch;
                // Clearing the listener before setChecked stops a recycled row's old
                // CheckedChangeListener from firing for this row's state; the new listener is
                // attached only afterward.
                switchCompat.setOnCheckedChangeListener(null);
                if (isChecked) {
                    switchCompat.setChecked(true);
                } else {
                    switchCompat.setChecked(false);
                }

                String switchText = InvoiceHelper.getStringRes(R.string.Visible_in_Cataglogue);
                switchCompat.setText(switchText);
                CompoundButton.OnCheckedChangeListener noListener = null;
                switchCompat.setOnCheckedChangeListener(noListener);
                CheckedChangeListener checkedListener = new CheckedChangeListener(this,
                index);
                switchCompat.setOnCheckedChangeListener(checkedListener);

                // ItemSelectedListener mode 1 gets the row index for selections on the type
                // spinner.
                ItemSelectedListener itemSelectedListener = new ItemSelectedListener(this, index, 1);
                Spinner spinnerInput = fieldHolder.typeSpinner;
                spinnerInput.setOnItemSelectedListener(itemSelectedListener);
                break;
        }
    }
}
