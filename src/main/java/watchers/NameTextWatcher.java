/*
 * Fills the name field's suggestion dropdown from the phone's contacts. Each focused, non-blank
 * edit calls findContacts, which queries the provider's phone rows with a LIKE filter. It keeps up
 * to MAX_ROWS rows that have both a name and a number, and it always closes its cursor. The rows
 * go into a fresh ContactRowAdapter set on activity.nameInput. The dropdown opens unless nothing
 * matched or the text already equals the single match, and Row's toString supplies the text the
 * field takes on a pick.
 */
package watchers;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import melnoria.gstbillingapp.ledger.AddContactPro;
import util.ErrorLogger;

/**
 * Name suggestions from the phone's contacts on the add-contact screen (attached only when the
 * contacts permission is granted): each edit of the name lists the contacts whose name contains
 * the typed text, each row showing the name and the number. Picking a row fills name and phone
 * (ListItemClickListener mode 0 reads the row's two text views).
 */
public final class NameTextWatcher implements TextWatcher {
    /**
     * Caps the rows kept per query, so a short text such as one letter does not build a list of
     * every contact.
     */
    private static final int MAX_ROWS = 50;

    public final AddContactPro activity;
    public final int mode;

    public NameTextWatcher(AddContactPro activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set by the screen itself (loading a contact, a picked row) is not typing.
        if (!activity.nameInput.hasFocus()) {
            return;
        }
        // Trimmed, so text of only spaces counts as empty and leading or trailing spaces do not
        // narrow the match.
        String typed = s.toString().trim();
        if (typed.isEmpty()) {
            return;
        }
        List<Row> rows = findContacts(activity, typed);
        // Each edit sets a new adapter holding only this query's rows, replacing the previous
        // list.
        activity.nameInput.setAdapter(new ContactRowAdapter(activity, rows));
        // A name that was just picked (the only match, spelled out in full) needs no list.
        boolean justPicked = rows.size() == 1 && rows.get(0).name.equalsIgnoreCase(typed);
        if (!rows.isEmpty() && !justPicked) {
            activity.nameInput.showDropDown();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /** Name and number of the contacts whose name contains the text, by name. */
    public static List<Row> findContacts(Context context, String text) {
        List<Row> rows = new ArrayList<>();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = null;
        try {
            // Phone.CONTENT_URI gives one row per phone number, so a contact with two numbers
            // appears twice. The text is bound as an argument rather than spliced into SQL, but a
            // % or _ in it still acts as a LIKE wildcard.
            cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    projection,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ?",
                    new String[]{"%" + text + "%"},
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            // The null check covers a provider that returns no cursor. The size test stops adding
            // rows once MAX_ROWS have been kept, so no row past the 50th kept one is added.
            while (cursor != null && cursor.moveToNext() && rows.size() < MAX_ROWS) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                // Rows lacking a name or a number are skipped, so Row and the adapter never hold
                // null text.
                if (name != null && number != null) {
                    rows.add(new Row(name, number));
                }
            }
        } catch (Exception e) {
            // Any failure keeps the rows read so far, possibly none, and is only logged; the
            // caller still gets a list.
            ErrorLogger.log("", e, "contacts.suggest");
        } finally {
            // Runs on success and failure alike, so the cursor is released either way.
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }

    /** A contact's name and number; as text it is the name (what a picked row puts in the field). */
    public static final class Row {
        public final String name;
        public final String number;

        public Row(String name, String number) {
            this.name = name;
            this.number = number;
        }

        @Override
        public String toString() {
            // Returns only the name, so a picked row puts no number into the name field.
            return name;
        }
    }

    /** One row per contact: a RelativeLayout whose child 0 is the name and child 1 the number. */
    public static final class ContactRowAdapter extends ArrayAdapter<Row> {
        public ContactRowAdapter(Context context, List<Row> rows) {
            // Resource id 0 is never inflated, because getView builds its own rows.
            super(context, 0, rows);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout row;
            TextView name;
            TextView number;
            // A recycled view is reused only when it is a two-child RelativeLayout, the shape this
            // adapter builds; anything else gets a new row.
            if (convertView instanceof RelativeLayout && ((RelativeLayout) convertView).getChildCount() == 2) {
                row = (RelativeLayout) convertView;
                name = (TextView) row.getChildAt(0);
                number = (TextView) row.getChildAt(1);
            } else {
                Context context = getContext();
                // Converts 10dp to pixels for this screen's density; for example, at density 2 the
                // padding is 20 px.
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
                row = new RelativeLayout(context);
                row.setPadding(pad, pad, pad, pad);
                name = new TextView(context);
                // The name needs an id so the number can be placed BELOW it, because
                // RelativeLayout rules refer to views by id.
                name.setId(View.generateViewId());
                name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                number = new TextView(context);
                number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                RelativeLayout.LayoutParams numberParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                numberParams.addRule(RelativeLayout.BELOW, name.getId());
                // The add order fixes child 0 as the name and child 1 as the number, which the
                // reuse branch reads back.
                row.addView(name, nameParams);
                row.addView(number, numberParams);
            }
            Row item = getItem(position);
            name.setText(item.name);
            number.setText(item.number);
            return row;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // The list and the drop-down both get the same two-line row.
            return getView(position, convertView, parent);
        }
    }
}
