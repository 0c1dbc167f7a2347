package w7;

/** One printable piece of a receipt line (text, barcode or image). */
public interface a_2 {

    /** The number of character columns the piece takes on its line. */
    int length();
}
