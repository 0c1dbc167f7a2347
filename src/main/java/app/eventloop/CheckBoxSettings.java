/*
 * Stateless static helpers called directly from screens and dialogs. The text checks treat null as
 * an empty string and ignore letter case, the string builders join their parts in the order given
 * with nothing between them, and the check-box helper writes straight to the section_settings
 * table.
 */
package app.eventloop;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.dialog.DialogDismissListener;
import app.dialog.DialogFactory;
import app.ledger.DatabaseHelper;

/**
 * Small static helpers of the screens and dialogs: intent-extra checks, text checks, query and
 * row building, the dialog button wiring, the check boxes of the per-document sections, and a
 * linear interpolation step.
 */
public final class CheckBoxSettings {
    private CheckBoxSettings() {
    }

    /** Whether the screen's intent extra key equals value, ignoring case. */
    public static boolean hasExtraValue(Object screen, String key, String value) {
        // Anything that is not an Activity, or an Activity with no intent, counts as no match
        // instead of throwing.
        if (!(screen instanceof Activity) || ((Activity) screen).getIntent() == null) {
            return false;
        }
        String extra = ((Activity) screen).getIntent().getStringExtra(key);
        // A missing extra gives null and so false; e.g. the extra "YES" with the value "yes" gives
        // true.
        return extra != null && extra.equalsIgnoreCase(value);
    }

    public static boolean extraEquals(Object screen, String key, String value) {
        return hasExtraValue(screen, key, value);
    }

    public static boolean textEquals(String first, String second) {
        // Null on either side becomes "", so null matches ""; e.g. "Abc" and "aBC" match.
        return (first == null ? "" : first).equalsIgnoreCase(second == null ? "" : second);
    }

    /** Whether the field's text equals the text, ignoring case (a "" check for an empty field). */
    public static boolean textEquals(TextView field, String text) {
        return textEquals(field == null || field.getText() == null ? "" : field.getText().toString(), text);
    }

    /** Whether the field's text equals text (a "" check for an empty field). */
    public static boolean isEmpty(TextView field, String text) {
        // Unlike the overload above, field and its text must not be null here; the comparison
        // still ignores case.
        return textEquals(field.getText().toString(), text);
    }

    public static String buildQuery(String first, String second, String third, String fourth) {
        return first + second + third + fourth;
    }

    public static String concat(String first, Object second, Object third, Object fourth) {
        return first + second + third + fourth;
    }

    /** A search condition with the typed text placed twice. */
    public static String buildSearchClause(String first, String text, String middle, String text2, String last) {
        return first + text + middle + text2 + last;
    }

    /** Puts a text column and an id column into values. */
    public static void putTextAndId(ContentValues values, String textKey, String text, int id, String idKey) {
        values.put(textKey, text);
        values.put(idKey, id);
    }

    /** Makes button run dialog action code of the factory (see DialogDismissListener). */
    public static void attachClick(DialogFactory factory, Dialog dialog, int code, View button) {
        // Replaces any click listener the button already had; the new listener keeps the factory,
        // dialog and code for when it fires.
        button.setOnClickListener(new DialogDismissListener(factory, dialog, code));
    }

    /** Stores whether box is ticked as the setting of position in section (section_settings). */
    public static void saveCheckBoxState(CompoundButton box, DatabaseHelper database, int position, String section) {
        // Runs on the shared static connection; a ticked box is stored as 1 and an unticked one as
        // 0, and INSERT OR REPLACE overwrites a row that clashes on a unique key instead of
        // failing.
        DatabaseHelper.database.execSQL("INSERT OR REPLACE INTO section_settings (section,position,enabled) VALUES (?,?,?)",
                new Object[]{section, position, box.isChecked() ? 1 : 0});
    }

    /** The value a fraction of the way from start to end: interpolate(end, start, f, start). */
    public static float interpolate(float end, float start, float fraction, float base) {
        // e.g. end 10, start 2, fraction 0.5 and base 2 give 8 × 0.5 + 2 = 6; fraction 0 gives the
        // base.
        return (end - start) * fraction + base;
    }
}
