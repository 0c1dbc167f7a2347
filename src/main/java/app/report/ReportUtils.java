package app.report;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;

/** Helpers of the GST report PDF: number parsing and the title and section heading lines. */
public final class ReportUtils {

    private ReportUtils() {
    }

    /** Reads a stored amount as a number: numbers as they are, text parsed, null or bad text as 0. */
    public static double toDouble(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            // Any Number, such as an Integer 5 or a Long, is widened to double.
            return ((Number) value).doubleValue();
        }
        // Other objects are read through their text with surrounding whitespace removed, so "
        // 12.50 " gives 12.5.
        String text = value.toString().trim();
        if (text.isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            // Unparseable text such as "12,50" gives 0, so a bad stored value counts as nothing
            // instead of failing the report.
            return 0;
        }
    }

    /** Adds the report title as a centred line. */
    public static void addTitle(String title, Font font, Document document) throws DocumentException {
        Paragraph paragraph = new Paragraph(new Chunk(title, font));
        paragraph.setAlignment(Element.ALIGN_CENTER);
        document.add(paragraph);
    }

    /** Adds a section heading followed by an empty line. */
    public static void addHeading(String heading, Font font, Document document) throws DocumentException {
        document.add(new Paragraph(new Chunk(heading, font)));
        // The blank line uses the same font, so its height matches the heading.
        document.add(new Paragraph(new Chunk(" ", font)));
    }
}
