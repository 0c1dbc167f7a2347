/*
 * Draws a footer on each page of an iText PDF, plus a small bordered box near the top-right
 * corner. onStartPage runs for every page first: it rebuilds the bold and link fonts, resets
 * footerTextLabel and assembles footerPhrase from a plain bold chunk and an underlined colored
 * chunk that carry the same link anchor. onEndPage then writes footerPhrase at the bottom left
 * when footerTextLabel is non-empty, and a page-number label at the bottom right. Both handlers
 * swallow exceptions, so a failed step leaves that element off the page instead of aborting the
 * document.
 */
package pdfreport;

import com.bumptech.glide.AppUtils;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import app.config.InvoiceHelper;

public final class PageEventHandler extends PdfPageEventHelper {

    public Font linkFont;

    public Font boldFont;

    public String footerTextLabel = "";

    public Phrase footerPhrase;

    @Override
    public final void onEndPage(PdfWriter writer, Document document) {

        try {

            // The label only gates the drawing; the text written is footerPhrase, which
            // onStartPage must have built.
            if (!InvoiceHelper.isSameText(footerTextLabel, ""))

                ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_MIDDLE, this.footerPhrase, 25.0f, 5.0f, 0);

            // The page number is centered at x 545, just inside the right edge of a 595-point-wide
            // page.
            ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_CENTER, new Phrase(new Chunk("Page No : " + document.getPageNumber(), boldFont)), 545.0f, 5.0f, 0);

        } catch (Exception e) {
        }

    }

    @Override
    public final void onStartPage(PdfWriter writer, Document document) {

        this.boldFont = new Font(AppUtils.getBaseFont(), 11.0f, 1, BaseColor.BLACK);

        this.footerTextLabel = "Powered by Sample Ledger Suite - Download App Now";

        final Chunk linkText = new Chunk("Powered by Sample Ledger Suite ", boldFont);

        // Copies the bold font and changes only its color, so both chunks share the base font and
        // the 11-point size.
        this.linkFont = new Font(this.boldFont);

        this.linkFont.setColor(AppUtils.getSecondaryColor());

        final Chunk phone = new Chunk("Download Now", this.linkFont);

        linkText.setAnchor("https://play.google.com/store/apps/details?id=com.example.sample");

        // Underline 0.1 thick, drawn 2 points below the baseline.
        phone.setUnderline(0.1f, -2f);

        phone.setAnchor("https://play.google.com/store/apps/details?id=com.example.sample");

        footerPhrase = new Phrase();

        footerPhrase.add(linkText);

        footerPhrase.add(phone);

        final float xValue = 579;

        final float yValue = 825;

        final float w = 16.5f;

        final float h = 18;

        try {
            // iText's Rectangle takes two corners and normalizes them, so this box spans x 16.5 to
            // 579 and y 18 to 825.
            Rectangle rectangle = new Rectangle(xValue, yValue, w, h);

            // iText's side flags 1, 2, 4 and 8 are top, bottom, left and right, so all four
            // borders are drawn.
            rectangle.enableBorderSide(1);

            rectangle.enableBorderSide(2);

            rectangle.enableBorderSide(4);

            rectangle.enableBorderSide(8);

            rectangle.setBorderColor(BaseColor.BLACK);

            rectangle.setBorderWidth(1.0f);

            document.add(rectangle);
        } catch (Exception e) {
        }

    }

    public final void setTaxNote() {

        footerTextLabel = "Note: Item with \"None\" tax rate are treated as \"Tax Exempted\"";
    }

    /** Turns the tax note on for the report's pages; the GST reports call it in show-all mode. */
    public final void enable() {
        setTaxNote();
    }
}
