/*
 * One styled run of receipt text. length reports how many printer columns the run fills, and print
 * hands the text and its three command byte arrays to the ESC/POS builder in a single call.
 */
package app.dispatch;

import java.util.Arrays;

import app.printing.PrintJob;
import escpos.EscPosBuilder;

/**
 * A run of text on a receipt line with the text size, weight and underline commands in force
 * where it stands in the markup.
 */
public final class BusinessDetailsWriter implements w7.a_2, PrintJob {
    public final String text;
    public final byte[] size;
    public final byte[] bold;
    public final byte[] underline;

    public BusinessDetailsWriter(String text, byte[] size, byte[] bold, byte[] underline) {
        this.text = text;
        this.size = size;
        this.bold = bold;
        this.underline = underline;
    }

    /** Characters on the line; double-width sizes take two columns a character. */
    @Override
    public int length() {
        // Sizes are compared by content, so a separately built array with the same bytes still
        // counts; at a matching size, "Total" counts 10.
        boolean wide = Arrays.equals(size, q7.b_2.k) || Arrays.equals(size, q7.b_2.l);
        return text.length() * (wide ? 2 : 1);
    }

    @Override
    public PrintJob print(EscPosBuilder builder) {
        builder.printText(text, size, bold, underline);
        return this;
    }
}
