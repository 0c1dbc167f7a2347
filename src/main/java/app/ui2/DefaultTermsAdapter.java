/*
 * Drives one RecyclerView list in one of three forms, fixed by the constructor used. Mode 0 shows
 * an editable text input per parameter key. Mode 1 shows payment terms with a default check box
 * and edit and delete buttons. Mode 2 shows search results with the typed text highlighted. The
 * fields source, query and items hold different types per mode, so every cast in the bind and
 * create methods is valid only for the mode that set them. onCreateViewHolder and onBindViewHolder
 * switch on the same mode, which keeps each holder cast matched to the layout it was inflated
 * from.
 */
package app.ui2;

import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.AddContactPro;
import melnoria.gstbillingapp.settings.Due_Link;
import melnoria.gstbillingapp.settings.QConsoleSearch;

import java.io.Serializable;
import java.util.ArrayList;

import app.adapters.ClickDispatcher;
import app.adapters.DefaultTermCheckListener;
import app.adapters2.IndexedTextWatcher;
import app.billing.ConsoleEntry;
import app.billing.DueTermItem;
import util.ErrorLogger;
import app.compat.ActivityLauncher;
import app.config.InvoiceHelper;
import app.invoice.pdf.ConsoleSearchViewHolder;
import app.invoice.pdf.DefaultTermHolder;
import app.invoice.pdf.DueTermClickListener;
import app.params.ParamItem;

public final class DefaultTermsAdapter extends RecyclerView.Adapter {
    /**
     * Set once by the constructor: 0 for parameter inputs, 1 for terms, 2 for search results; the
     * default branches of the switches handle 2.
     */
    public final int mode;
    /**
     * In mode 0 this is the list from InvoiceHelper.getCachedTransactions(false), read as
     * ParamItem entries; in mode 1 it is the Due_Link screen; in mode 2 it is the QConsoleSearch
     * screen, whose application context supplies the highlight colour.
     */
    public final Object source;
    /**
     * In mode 0 this is the value list, parallel to items; in mode 1 a list collecting each row's
     * check box by position; in mode 2 the search text as a String.
     */
    public final Serializable query;
    /**
     * Row data, whose size is the row count in every mode: keys in mode 0, DueTermItem entries in
     * mode 1, ConsoleEntry entries in mode 2.
     */
    public final ArrayList items;

    public DefaultTermsAdapter(QConsoleSearch searchConsole, ArrayList source, String query) {
        this.mode = 2;
        this.source = searchConsole;
        this.items = source;
        this.query = query;
    }

    /**
     * Marks the first case-insensitive match of the query in str with a yellow background; flag 33
     * is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. For query "gst" and str "Add GST rate", indexOf gives 4
     * and the span covers 4 to 7. With no match, indexOf is -1, setSpan throws, and the catch
     * shows str without a highlight.
     */
    public final void highlightMatch(TextView textView, String str) {
        String str2 = (String) this.query;
        int indexOf = str.toUpperCase().indexOf(str2.toUpperCase());
        try {
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(new BackgroundColorSpan(ActivityLauncher.getColor(((QConsoleSearch) this.source).getApplicationContext(), R.color.yellowhighlighter)), indexOf, str2.length() + indexOf, 33);
            textView.setText(spannableString);
        } catch (Exception e) {
            textView.setText(str);
        }
    }

    /**
     * Every mode counts the same list, so the switch has no effect on the result.
     */
    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int i2 = 0;
        switch (this.mode) {
            case 0:
                TextInputViewHolder textInputViewHolder = (TextInputViewHolder) viewHolder;
                // The tag under R.id.sno holds the watcher from this view's previous bind.
                // Removing it before setText keeps the old row's watcher from seeing the new text
                // and stops watchers piling up on a recycled view.
                Object oldWatcher = textInputViewHolder.editText.getTag(R.id.sno);
                if (oldWatcher instanceof TextWatcher) {
                    textInputViewHolder.editText.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                // The value for row i comes from the parallel value list at the same index.
                textInputViewHolder.editText.setText((CharSequence) ((ArrayList) this.query).get(i));
                // Linear search for the first ParamItem whose key equals this row's key, ignoring
                // case; it sets the hint and the input style, with type 1 getting quantity input
                // and every other type a text field. With no match, the hint and input style stay
                // as a previous bind left them.
                while (true) {
                    if (i2 >= ((ArrayList) this.source).size()) {
                        break;
                    }
                    if (((ParamItem) ((ArrayList) this.source).get(i2)).key.equalsIgnoreCase((String) this.items.get(i))) {
                        String str2 = ((ParamItem) ((ArrayList) this.source).get(i2)).hint;
                        textInputViewHolder.inputLayout.setHint(str2);
                        if (((ParamItem) ((ArrayList) this.source).get(i2)).type == 0) {
                            AddContactPro.configureTextField(textInputViewHolder.editText);
                        } else if (((ParamItem) ((ArrayList) this.source).get(i2)).type == 1) {
                            InvoiceHelper.setQuantityInput(textInputViewHolder.editText);
                        } else {
                            AddContactPro.configureTextField(textInputViewHolder.editText);
                        }
                        break;
                    }
                    i2++;
                }
                // The watcher is attached only after setText, so loading the value doesn't trigger
                // it, then stored in the tag so the next bind can remove it.
                IndexedTextWatcher rowWatcher = new IndexedTextWatcher(this, i, 1);
                textInputViewHolder.editText.addTextChangedListener(rowWatcher);
                textInputViewHolder.editText.setTag(R.id.sno, rowWatcher);
                return;
            case 1:
                DefaultTermHolder defaultTermHolder = (DefaultTermHolder) viewHolder;
                // Holder fields are crossed against their names: termDays is the R.id.name view
                // and shows the term name, and termName is the R.id.days input and shows the day
                // count.
                TextView nameView = defaultTermHolder.termDays;
                CompoundButton defaultCheck = defaultTermHolder.defaultCheck;
                nameView.setText(((DueTermItem) this.items.get(i)).termName);
                // String concatenation turns the day count into text, e.g. 30 becomes "30".
                String daysText = "" + ((DueTermItem) this.items.get(i)).termDays;
                EditText daysInput = defaultTermHolder.termName;
                daysInput.setText(daysText);
                Boolean disabled = Boolean.FALSE;
                InvoiceHelper.setFieldEnabled(defaultTermHolder.termDays, disabled);
                InvoiceHelper.setFieldEnabled(daysInput, disabled);
                // Keeps the check box of each row at its position; rows seen for the first time are appended
                try {
                    ((ArrayList) this.query).set(i, defaultCheck);
                } catch (Exception e) {
                    ((ArrayList) this.query).add(defaultCheck);
                }
                // The old listener is detached before setChecked, so restoring isDefault on a
                // recycled box doesn't fire a change for another row; a listener for this position
                // is attached last.
                defaultCheck.setOnCheckedChangeListener(null);
                if (((DueTermItem) this.items.get(i)).isDefault == 1) {
                    defaultCheck.setChecked(true);
                } else {
                    defaultCheck.setChecked(false);
                }
                // Edit and delete share one listener class, told apart by the code 0 or 1, and
                // each carries the row position.
                DueTermClickListener editListener = new DueTermClickListener(this, i, 0);
                ImageView editButton = defaultTermHolder.editButton;
                editButton.setOnClickListener(editListener);
                DueTermClickListener deleteListener = new DueTermClickListener(this, i, 1);
                ImageView deleteButton = defaultTermHolder.deleteButton;
                deleteButton.setOnClickListener(deleteListener);
                // Only editable terms show the buttons; 0 is View.VISIBLE and 8 is View.GONE, and
                // both branches set them because the view may be recycled from a row of the other
                // kind.
                if (((DueTermItem) this.items.get(i)).editable) {
                    editButton.setVisibility(0);
                    deleteButton.setVisibility(0);
                } else {
                    editButton.setVisibility(8);
                    deleteButton.setVisibility(8);
                }
                defaultCheck.setOnCheckedChangeListener(new DefaultTermCheckListener(this, i, defaultTermHolder, 1));
                return;
            default:
                ConsoleSearchViewHolder consoleSearchViewHolder = (ConsoleSearchViewHolder) viewHolder;
                // Both the code and the label are highlighted against the same search text.
                highlightMatch(consoleSearchViewHolder.title, ((ConsoleEntry) this.items.get(i)).code);
                highlightMatch(consoleSearchViewHolder.subtitle, ((ConsoleEntry) this.items.get(i)).label);
                // sortOrder is used as a drawable resource id for the row icon.
                consoleSearchViewHolder.icon.setImageResource(((ConsoleEntry) this.items.get(i)).sortOrder);
                LinearLayout linearLayout = consoleSearchViewHolder.container;
                // The whole row is clickable; ClickDispatcher gets the position and action code
                // 13.
                linearLayout.setOnClickListener(new ClickDispatcher(this, i, 13));
                return;
        }
    }

    /**
     * The viewType argument is ignored and mode alone picks the layout, so every row in a list has
     * the same layout.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate;
        switch (this.mode) {
            case 0:
                inflate = ErrorLogger.inflate(viewGroup, R.layout.simple_edittext, viewGroup, false);
                TextInputViewHolder textInputViewHolder = new TextInputViewHolder(inflate);
                textInputViewHolder.inputLayout = (TextInputLayout) inflate.findViewById(R.id.hint);
                // R.id.sno is also the tag key used in bind to hold the row's watcher.
                textInputViewHolder.editText = (EditText) inflate.findViewById(R.id.sno);
                return textInputViewHolder;
            case 1:
                inflate = ErrorLogger.inflate(viewGroup, R.layout.payment_term_line, viewGroup, false);
                DefaultTermHolder defaultTermHolder = new DefaultTermHolder(inflate);
                defaultTermHolder.termName = (EditText) inflate.findViewById(R.id.days);
                defaultTermHolder.termDays = (EditText) inflate.findViewById(R.id.name);
                defaultTermHolder.defaultCheck = (CheckBox) inflate.findViewById(R.id.checker);
                defaultTermHolder.editButton = (ImageView) inflate.findViewById(R.id.img);
                defaultTermHolder.deleteButton = (ImageView) inflate.findViewById(R.id.del);
                return defaultTermHolder;
            default:
                inflate = ErrorLogger.inflate(viewGroup, R.layout.adminlist, viewGroup, false);
                ConsoleSearchViewHolder consoleSearchViewHolder = new ConsoleSearchViewHolder(inflate);
                consoleSearchViewHolder.title = (TextView) consoleSearchViewHolder.itemView.findViewById(R.id.personNameTextView);
                consoleSearchViewHolder.subtitle = (TextView) consoleSearchViewHolder.itemView.findViewById(R.id.personNameTextView2);
                consoleSearchViewHolder.container = (LinearLayout) consoleSearchViewHolder.itemView.findViewById(R.id.holdercell);
                consoleSearchViewHolder.icon = (ImageView) consoleSearchViewHolder.itemView.findViewById(R.id.iim);
                return consoleSearchViewHolder;
        }
    }

    /**
     * Mode 1 starts query as an empty list that onBindViewHolder fills with check boxes.
     */
    public DefaultTermsAdapter(Due_Link dueLink, ArrayList termList) {
        this.mode = 1;
        this.source = dueLink;
        this.query = new ArrayList<>();
        this.items = termList;
    }

    /**
     * Mode 0 needs keyList and valueList as parallel lists, with valueList at least as long, since
     * items sets the row count and query is indexed by the same position. The ParamItem list is
     * loaded once here.
     */
    public DefaultTermsAdapter(ArrayList keyList, ArrayList valueList) {
        this.mode = 0;
        this.items = keyList;
        this.query = valueList;
        this.source = InvoiceHelper.getCachedTransactions(false);
    }
}
