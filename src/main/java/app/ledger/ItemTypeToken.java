package app.ledger;

import com.google.gson.reflect.TypeToken;

/**
 * Raw Gson TypeToken subclass that carries no type argument of its own.
 */
public final class ItemTypeToken extends TypeToken {
}
