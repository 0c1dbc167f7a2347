/*
 * Binds a list of named custom fields to editable rows in one of two modes, set by the
 * constructor. In mode 0, for the product screen, each entry of values is a list of strings; in
 * mode 1, for the transaction item screen, each entry is a single text. Each row's field name is
 * matched case-insensitively against cached ParamItem specs to get its hint and input type. Typed
 * text flows back through IndexedTextWatcher; multi-value product fields are edited in a dialog
 * opened by EntryClickListener and confirmed by BindingHolder, and transaction rows open a picker
 * through BindingHolder.
 */
package app.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters2.ImageListAdapter;
import app.adapters2.IndexedTextWatcher;
import app.adapters2.SpinnerHelper;
import app.config.InvoiceHelper;
import app.ui.ActionClickListener;
import app.listener.ItemBinding;
import app.params.ParamItem;
import app.ui.ActionClickListener;
import util.ErrorLogger;
import intents.IntentExtraChecker;
import app.work.TaskRunnable;
import com.google.android.material.textfield.TextInputLayout;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.AddContactPro;
import melnoria.gstbillingapp.products.AddProductPro;
import melnoria.gstbillingapp.root.BaseActivity;
import melnoria.gstbillingapp.transaction.AddItem;

import java.util.ArrayList;

public final class CustomFieldAdapter extends RecyclerView.Adapter {

    public final BaseActivity activity;
    public final ArrayList names;
    /**
     * Parallel to names by position. In mode 0 each element is an ArrayList of strings; in mode 1
     * it is a CharSequence.
     */
    public final ArrayList values;
    /**
     * Holds the Activity in mode 0 and the sno string in mode 1, so every cast of it must match
     * the mode.
     */
    public final Object context;
    public final int viewType;
    /*
    0 AddProduct
    1 Transaction
     */
    public final  ArrayList specs;

    public CustomFieldAdapter(AddProductPro activity, ArrayList names, ArrayList values, Activity context) {
        this.viewType = 0;
        this.activity = activity;
        this.names = names;
        this.values = values;
        this.context = context;
        specs = InvoiceHelper.getCachedTransactions(true);
    }

    public CustomFieldAdapter(AddItem activity, ArrayList names, ArrayList values, String sno) {
        this.viewType = 1;
        this.activity = activity;
        this.names = names;
        this.values = values;
        this.context = sno;
        specs = InvoiceHelper.getCachedTransactions(true);
    }

    /**
     * Usable only in mode 0, since it casts context to Activity. It opens a dialog listing the
     * values of row pos for editing.
     */
    public final void showEditDialog(int pos) {
        int flag = 0;
        String head = "";
        final Dialog edialog = new Dialog((Activity) context, R.style. PopTheme);
        edialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        edialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        edialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        edialog.setContentView(R.layout.multispec_ui);

        RecyclerView recyclerView = (RecyclerView) edialog.findViewById(R.id.recycler_view1);
        Button confirmButton = (Button) edialog.findViewById(R.id.confirm);
        final Button addMoreButton = (Button) edialog.findViewById(R.id.negativeBtn);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        addMoreButton.setText("Add More");
        confirmButton.setText(InvoiceHelper.getStringRes(R.string.OK));

        TextView title = (TextView) edialog.findViewById(com.google.firebase.R.id.title);


        // There is no break here, so when several specs share the key the last one sets the hint
        // and the flag. Any type other than 1 gives flag 0.
        for (int i = 0; i < specs.size(); i++) {
            if (((ParamItem) specs.get(i)).key.equalsIgnoreCase((String) names.get(pos))) {
                head = ((ParamItem) specs.get(i)).hint;


                if (((ParamItem) specs.get(i)).type == 0) {
                    flag = 0;
                } else if (((ParamItem) specs.get(i)).type == 1) {
                    flag = 1;
                } else {
                    flag = 0;
                }
            }
        }
        title.setText(head);
        // The dialog's adapter is given the row's list from values; BindingHolder's confirm check
        // later reads the list at that same position.
        ImageListAdapter adapter = new ImageListAdapter(head, (ArrayList) values.get(pos), (Activity) context, flag);
        recyclerView.setAdapter(adapter);
        recyclerView.post(new TaskRunnable(this, recyclerView, 19));
        addMoreButton.setOnClickListener(new app.math.ActionClickListener(this, adapter, 5));
        final int finalPos = pos;
        final String finalHead = head;
        // Confirm runs the kind 0 BindingHolder check, which cancels the dialog and refreshes row
        // pos only when the values pass.
        confirmButton.setOnClickListener(new BindingHolder(this, finalPos, finalHead, edialog));
        // Not cancelable, so a back press or a touch outside does not close it; the confirm
        // handler is what calls cancel.
        edialog.setCancelable(false);
        edialog.show();

    }

    @Override
    public final int getItemCount() {
        // Both modes show one row per field name.
        switch (viewType) {
            case 0:
                return names.size();
            default:
                return names.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        switch (viewType) {
            case 0: {
                ProductBinder myholder = (ProductBinder) holder;
                // Removes the watcher a recycled view kept from its previous position before
                // setText runs. Otherwise the new text would be written into the old position's
                // values.
                detachWatcher(myholder.editText);
                int flag = 0;
                String modData = "";

                // With fewer than two values the first element is shown as it is. Otherwise every
                // element feeds one display string, built in the loop and then passed through
                // removeTrailing.
                if(((ArrayList) values.get(pos)).size() < 2) {
                    myholder.editText.setText((CharSequence) ((ArrayList) values.get(pos)).get(0));
                }  else {
                    for(int i =0; i<((ArrayList) values.get(pos)).size();i++) {
                        modData = com.google.android.gms.measurement.internal.a_2.k(com.google.android.gms.measurement.internal.a_2.n(modData),
                                (String) ((ArrayList) values.get(pos)).get(i), ", ");
                    }

                    modData = IntentExtraChecker.removeTrailing(modData, 2, 0);
                    myholder.editText.setText(modData);
                }
                // Stops at the first spec whose key matches. Without a match no hint is set and
                // flag stays 0, which applies the text filter.
                for (int i = 0; i < specs.size(); i++) {
                    if (((ParamItem) specs.get(i)).key.equalsIgnoreCase((String) names.get(pos))) {
                        myholder.hintLayout.setHint(((ParamItem) specs.get(i)).hint);
                        if (((ParamItem) specs.get(i)).type == 0) {
                            flag = 0;
                        } else if (((ParamItem) specs.get(i)).type == 1) {
                            flag = 1;
                        }
                        break;
                    }
                }

                if(flag == 0) {
                    AddProductPro.setTextFilter(myholder.editText);
                } else if(flag == 1)
                {
                    ((AddProductPro) activity).setDecimalFilter(myholder.editText);
                }

                // Attached only after setText, so that filling the field during binding does not
                // fire the watcher.
                attachWatcher(myholder.editText, new IndexedTextWatcher(this, pos, 2));

                ActionClickListener listener = new ActionClickListener(this, myholder, pos, 5);
                myholder.actionButton.setOnClickListener(listener);

                EntryClickListener clickListener = new EntryClickListener(this, pos, myholder, flag);
                myholder.editText.setOnClickListener(clickListener);

                // A multi-value field is shown read-only with the text filter whatever its type,
                // because its text is a combined summary. Edits go through the dialog that opens
                // on tap.
                if(((ArrayList) values.get(pos)).size() > 1) {
                    myholder.editText.clearFocus();
                    InvoiceHelper.setEditable(myholder.editText, false);
                    SpinnerHelper.hideKeyboard((Activity) context);
                    AddProductPro.setTextFilter(myholder.editText);
                } else {
                    InvoiceHelper.setEditable(myholder.editText, true);
                    if(flag == 0)
                    {
                        AddProductPro.setTextFilter(myholder.editText);
                    } else if(flag == 1)
                    {
                        ((AddProductPro) activity).setDecimalFilter(myholder.editText);
                    }
                }

            } break;

            default: {
                ItemBinding myholder = (ItemBinding) holder;
                detachWatcher(myholder.input);
                // Mode 1 values are single texts, cast straight to CharSequence.
                myholder.input.setText((CharSequence) values.get(pos));
                String head = "";

                for (int i = 0; i < specs.size(); i++) {
                    if (((ParamItem) specs.get(i)).key.equalsIgnoreCase((String) names.get(pos))) {
                        head = ((ParamItem) specs.get(i)).hint;

                        // A type 1 field gets quantity input; every other matched type gets the
                        // plain text setup.
                        if (((ParamItem) specs.get(i)).type == 0) {
                            AddContactPro.configureTextField(myholder.input);

                        } else if (((ParamItem) specs.get(i)).type == 1) {
                            InvoiceHelper.setQuantityInput(myholder.input);

                        } else {
                            AddContactPro.configureTextField(myholder.input);
                        }
                        break;
                    }
                }
                myholder.inputLayout.setHint(head);
                attachWatcher(myholder.input, new IndexedTextWatcher(this, pos, 3));
                // An empty sno hides the Select button.
                if (((String) context).equalsIgnoreCase("")) {
                    myholder.button.setVisibility(View.GONE);
                }
                myholder.button.setText(InvoiceHelper.getStringRes(R.string.Select));
                final int finalPos = pos;
                final String finalHead = head;
                // The kind 1 BindingHolder launches MultiList for this row's column name.
                myholder.button.setOnClickListener(new BindingHolder(this, finalHead, finalPos, (ItemBinding) myholder));

            }
        }
    }

    /**
     * The watcher is kept in the view's tag under R.id.sno, and only a TextWatcher found there is
     * removed.
     */
    private static void detachWatcher(TextView field) {
        Object old = field.getTag(R.id.sno);
        if (old instanceof TextWatcher) {
            field.removeTextChangedListener((TextWatcher) old);
        }
    }

    /**
     * Adds the watcher and records it in the same step, so the next detachWatcher on this view
     * finds it.
     */
    private static void attachWatcher(TextView field, TextWatcher watcher) {
        field.addTextChangedListener(watcher);
        field.setTag(R.id.sno, watcher);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Switches on the adapter's mode field, not on the viewType parameter. Both modes inflate
        // the same layout and differ only in the holder class.
        switch (this.viewType) {
            case 0: {
                View view = ErrorLogger.inflate(parent, R.layout.simple_edittextmore, parent, false);
                ProductBinder target = new ProductBinder(view);
                target.hintLayout = (TextInputLayout) view.findViewById(R.id.hint);
                target.editText = (EditText) view.findViewById(R.id.sno);
                target.actionButton = (Button) view.findViewById(R.id.button);
                return target;
            }

            default: {
                View view = ErrorLogger.inflate(parent, R.layout.simple_edittextmore, parent, false);
                ItemBinding row = new ItemBinding(view);
                row.inputLayout = view.findViewById(R.id.hint);
                row.input = view.findViewById(R.id.sno);
                row.button = view.findViewById(R.id.button);
                return row;
            }

        }
    }
}
