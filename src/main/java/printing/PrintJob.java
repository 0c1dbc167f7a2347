/*
 * Prints receipt markup. printFormattedText connects, resets the printer and makes one layout
 * state that every line shares. printLine cuts each line into columns, gives each column a share
 * of charsPerLine and has the markup parser turn it into pieces, which printPiece writes. A feed
 * and a cut close the receipt.
 */
package printing;

import androidx.recyclerview.widget.z1_2;

import java.util.ArrayList;

import app.connection.ConnectionException;
import app.dispatch.DialogActionListener;
import escpos.EscPosBuilder;
import usb.UsbPrinterDevice;

/**
 * One receipt to print: the printer, its resolution, paper width and characters per line, and
 * the receipt markup (payload). Each markup line holds columns opened by [L], [C] or [R], with
 * &lt;b&gt;, &lt;u&gt;, &lt;font&gt;, &lt;img&gt;, &lt;qrcode&gt; and &lt;barcode&gt; tags; the
 * columns are laid out by the markup parser (DialogActionListener) and sent as ESC/POS bytes.
 */
public final class PrintJob {
    public UsbPrinterDevice device;
    public final int dpi;
    public final float widthMm;
    public final int charsPerLine;
    /** Printable width in dots. */
    public final int widthDots;
    public String payload = "";

    public PrintJob(UsbPrinterDevice device, int dpi, float widthMm, int charsPerLine) {
        this.device = device;
        this.dpi = dpi;
        this.widthMm = widthMm;
        this.charsPerLine = charsPerLine;
        // There are 25.4 mm per inch, so 72 mm at 203 dpi is 575.4 dots, rounded to 575.
        this.widthDots = Math.round(widthMm * dpi / 25.4f);
    }

    /** Prints text (the receipt markup) on the connected printer, then feeds and cuts. */
    public void printFormattedText(String text) throws ConnectionException {
        device.connect();
        EscPosBuilder builder = new EscPosBuilder(device.getStream());
        builder.reset();
        // Made once per receipt, so whatever the parser keeps in it carries over from one line to
        // the next.
        w7.b_2 state = new w7.b_2(new q7.c_2(dpi, charsPerLine));
        // Null text prints as one empty line; split drops trailing empty lines.
        for (String line : (text == null ? "" : text).split("\n")) {
            printLine(builder, state, line);
        }
        builder.feed(3).cut();
        // Checked only once all bytes are sent, so a dropped link fails the whole receipt rather
        // than a single line.
        if (!device.isConnected()) {
            throw new ConnectionException("The printer stopped taking data");
        }
    }

    /** Splits a line into its columns, lays each out on its share of the width and prints it. */
    private void printLine(EscPosBuilder builder, w7.b_2 state, String line) {
        ArrayList<String> columns = new ArrayList<>();
        int start = 0;
        // Scanning from 1 lets a tag at index 0 open the first column, and reaching the end closes
        // the last one. For example, "[L]Item[R]10.00" gives "[L]Item" and "[R]10.00".
        for (int i = 1; i <= line.length(); i++) {
            if (i == line.length() || (line.startsWith("[", i) && i + 2 < line.length()
                    && "LCR".indexOf(Character.toUpperCase(line.charAt(i + 1))) >= 0 && line.charAt(i + 2) == ']')) {
                columns.add(line.substring(start, i));
                start = i;
            }
        }
        // An empty line yields no column; one empty column still prints a blank line.
        if (columns.isEmpty()) {
            columns.add("");
        }
        z1_2 style = new z1_2();
        style.a = columns.size();
        style.e = state;
        for (int c = 0; c < columns.size(); c++) {
            String column = columns.get(c);
            // Text without its own tag, or shorter than a tag, is left-aligned.
            if (column.length() < 3 || column.charAt(0) != '[') {
                column = "[L]" + column;
            }
            // The last column takes what the equal shares leave over.
            style.b = charsPerLine / columns.size() + (c == columns.size() - 1 ? charsPerLine % columns.size() : 0);
            try {
                DialogActionListener parsed = new DialogActionListener(style, column);
                for (w7.a_2 piece : (w7.a_2[]) parsed.owner) {
                    printPiece(builder, piece);
                }
            } catch (Exception e) {
                // On any parse failure, the column still prints as plain text with tags removed,
                // at normal size and weight and without underline.
                builder.printText(column.replaceAll("<[^>]*>", "").replaceAll("\\[[LCR]\\]", ""),
                        q7.b_2.i, q7.b_2.f, q7.b_2.m);
            }
        }
        builder.newLine();
    }

    private static void printPiece(EscPosBuilder builder, w7.a_2 piece) {
        if (piece instanceof app.printing.PrintJob) {
            ((app.printing.PrintJob) piece).print(builder);
        } else if (piece instanceof w7.c_2) {
            w7.c_2 image = (w7.c_2) piece;
            builder.align("C".equals(image.alignment) ? EscPosBuilder.ALIGN_CENTER
                    : "R".equals(image.alignment) ? EscPosBuilder.ALIGN_RIGHT : EscPosBuilder.ALIGN_LEFT);
            // Alignment goes back to left so text after the image is not aligned like the image.
            builder.write(image.image).newLine().align(EscPosBuilder.ALIGN_LEFT);
        }
    }
}
