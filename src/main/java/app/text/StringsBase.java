package app.text;

/** Base of the string helper classes; StringsKt adds the search and trim helpers. */
public abstract class StringsBase {
}
