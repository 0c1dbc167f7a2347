/*
 * Builds PDF table cells for the reports, with amounts in a fixed format.
 */
package da;

import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;

import java.util.Locale;

/** Table cells of the PDF reports. */
public final class CellFactory {
    private CellFactory() {
    }

    /**
     * A right-aligned cell with the amount to two decimals (a missing amount counts as 0);
     * grouped adds thousands separators, e.g. 1,234.50.
     */
    public static PdfPCell amountCell(Double amount, boolean grouped, Font font) {
        double value = amount == null ? 0.0 : amount;
        // Locale.ENGLISH keeps a dot for decimals and commas for grouping on any device. For
        // example, 1234.5 gives "1,234.50" when grouped and "1234.50" otherwise, and null gives
        // "0.00".
        String text = String.format(Locale.ENGLISH, grouped ? "%,.2f" : "%.2f", value);
        PdfPCell cell = new PdfPCell(new Phrase(text, font));
        cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        return cell;
    }
}
