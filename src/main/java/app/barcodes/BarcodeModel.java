/*
 * Plain fields that subclasses fill in; the base class adds only the length of data.
 */
package app.barcodes;

/**
 * A bar code for the thermal printer (ESC/POS "GS k"): the symbology code, the text to encode,
 * the module width, the height in dots and where the human-readable text goes (0 none, 1 above,
 * 2 below, 3 both).
 */
public class BarcodeModel {
    public int type;
    public String data = "";
    public int width;
    public int height;
    public int textPosition;

    /** How many characters of data are sent. */
    public int encodedLength() {
        // Counts any prefix stored in data as well: CODE 128 text "ABC" is stored as "{B" plus the
        // text, giving 5.
        return data.length();
    }
}
