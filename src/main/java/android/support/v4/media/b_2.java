/*
 * Builds three parallel arrays from one table of code and name pairs, so index i refers to the
 * same state in each, and callers can move between the lists by position. The two static helpers
 * put a list of account names, or a string array, into a spinner using the platform's simple item
 * layouts.
 */
package android.support.v4.media;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import app.billing.AccountItem;

/**
 * The app's state lists and the helpers that fill its spinners (the shrinker moved it into this
 * package). The three lists run in the same order: entry 0 means "no state", the Indian states
 * follow, and the business list ends with "Not Listed" (entry 37).
 */
public final class b_2 {

    private static final String NO_STATE = "Select State";

    /** GST state code and name of each state, in the order of the lists. */
    private static final String[][] STATES = {
            {"35", "Andaman and Nicobar Islands"},
            {"37", "Andhra Pradesh"},
            {"12", "Arunachal Pradesh"},
            {"18", "Assam"},
            {"10", "Bihar"},
            {"04", "Chandigarh"},
            {"22", "Chhattisgarh"},
            {"26", "Dadra and Nagar Haveli"},
            {"25", "Daman and Diu"},
            {"07", "Delhi"},
            {"30", "Goa"},
            {"24", "Gujarat"},
            {"06", "Haryana"},
            {"02", "Himachal Pradesh"},
            {"01", "Jammu and Kashmir"},
            {"20", "Jharkhand"},
            {"29", "Karnataka"},
            {"32", "Kerala"},
            {"31", "Lakshadweep Islands"},
            {"23", "Madhya Pradesh"},
            {"27", "Maharashtra"},
            {"14", "Manipur"},
            {"17", "Meghalaya"},
            {"15", "Mizoram"},
            {"13", "Nagaland"},
            {"21", "Odisha"},
            {"34", "Pondicherry"},
            {"03", "Punjab"},
            {"08", "Rajasthan"},
            {"11", "Sikkim"},
            {"33", "Tamil Nadu"},
            {"36", "Telangana"},
            {"16", "Tripura"},
            {"09", "Uttar Pradesh"},
            {"05", "Uttarakhand"},
            {"19", "West Bengal"},
    };

    /** State names (business and party state). */
    public String[] b;
    /** Place-of-supply entries "code-name" (transactions). */
    public String[] c;
    /** The two-digit GST state codes, which start a GSTIN. */
    public String[] d;

    public b_2() {
        load();
    }

    /** Fills the three lists. */
    public void load() {
        int n = STATES.length;
        // Two extra slots: index 0 holds the placeholder and index n + 1 holds Not Listed. With
        // the 36 table rows, the arrays are 38 long.
        String[] names = new String[n + 2];
        String[] places = new String[n + 2];
        String[] codes = new String[n + 2];
        names[0] = NO_STATE;
        places[0] = NO_STATE;
        // The placeholder and Not Listed entries get an empty code instead of a state code.
        codes[0] = "";
        for (int i = 0; i < n; i++) {
            names[i + 1] = STATES[i][1];
            // Example: the Delhi row, at table index 9, gives names[10] = Delhi, places[10] =
            // 07-Delhi and codes[10] = 07.
            places[i + 1] = STATES[i][0] + "-" + STATES[i][1];
            codes[i + 1] = STATES[i][0];
        }
        names[n + 1] = "Not Listed";
        places[n + 1] = "Not Listed";
        codes[n + 1] = "";
        // The fields are assigned only after all three arrays are complete, so calling load again
        // replaces the three lists together.
        b = names;
        c = places;
        d = codes;
    }

    /** Shows the names of the accounts in {@code accounts} (AccountItem entries) in the spinner. */
    public static void b(Context context, Spinner spinner, List<?> accounts) {
        List<String> names = new ArrayList<>();
        for (Object account : accounts) {
            // Entries that are not AccountItem fall back to String.valueOf, so a null entry shows
            // as null and a string shows as itself.
            names.add(account instanceof AccountItem ? ((AccountItem) account).name : String.valueOf(account));
        }
        // The adapter is given the new names list built above, so later changes to accounts reach
        // the spinner only when b is called again.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /** Shows {@code items} in the spinner. */
    public static void c(Context context, Spinner spinner, String[] items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }
}
