/*
 * Plain holder of one picker country; every field starts as an empty string.
 */
package countries;

/** A country picked in the phone code picker: name, ISO name code and dialling code. */
public class CountryItem {
    public String name = "";
    public String nameCode = "";
    public String phoneCode = "";
}
