package app.printing;

import escpos.EscPosBuilder;

/**
 * One printable piece of a receipt line (text, barcode, picture) that writes its own ESC/POS
 * commands.
 */
public interface PrintJob {

    /** The number of character columns the piece takes on its line. */
    int length();

    /** Writes the piece to the printer. */
    PrintJob print(EscPosBuilder builder);
}
