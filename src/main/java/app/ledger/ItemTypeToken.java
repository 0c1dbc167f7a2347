package app.ledger;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Gson type of a stored custom-field value: a JSON array of strings read as an ArrayList of
 * String.
 */
public final class ItemTypeToken extends TypeToken<ArrayList<String>> {
}
