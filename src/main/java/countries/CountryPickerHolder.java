/*
 * Keeps the state of one open country dialog. filter rebuilds the visible list from the full list
 * each time, so repeated searches never narrow an already filtered list.
 */
package countries;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.hbb20.CountryCodePicker;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of an open country selection dialog: the picker it belongs to, the countries listed
 * (in list order, so a row index picks one), the search field and the dialog itself.
 */
public class CountryPickerHolder {
    public final Context context;
    public final CountryCodePicker picker;
    public final Dialog dialog;
    public final EditText searchInput;
    /** All countries the picker offers. */
    public final List<CountryItem> allCountries;
    /** The countries currently listed (all, or those matching the search text). */
    public List<CountryItem> countries;

    public CountryPickerHolder(Context context, CountryCodePicker picker, Dialog dialog, EditText searchInput, List<CountryItem> allCountries) {
        this.context = context;
        this.picker = picker;
        this.dialog = dialog;
        this.searchInput = searchInput;
        // A null list becomes an empty one, so filter and row lookups never see null.
        this.allCountries = allCountries == null ? new ArrayList<>() : allCountries;
        // This is a copy, so replacing or changing the listed countries leaves allCountries as it
        // was.
        this.countries = new ArrayList<>(this.allCountries);
    }

    /** Lists the countries whose name, name code or dialling code contains the text. */
    public void filter(String text) {
        String query = text == null ? "" : text.trim().toLowerCase();
        // A leading plus is dropped, so "+91" finds the dialling code "91"; a lone "+" leaves an
        // empty query, which lists every country.
        if (query.startsWith("+")) {
            query = query.substring(1);
        }
        List<CountryItem> matches = new ArrayList<>();
        for (CountryItem country : allCountries) {
            if (query.isEmpty()
                    || country.name.toLowerCase().contains(query)
                    || country.nameCode.toLowerCase().contains(query)
                    || country.phoneCode.contains(query)) {
                matches.add(country);
            }
        }
        // A new list replaces the old one, so references taken earlier keep the earlier rows.
        countries = matches;
    }
}
