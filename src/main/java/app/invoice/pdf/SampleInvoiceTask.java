/*
 * Renders a fixed sample invoice into a temporary PDF off the main thread, so the InvoiceColour
 * screen can preview its chosen theme. onPreExecute swaps the preview for a progress bar.
 * doInBackground builds the page with iText from literal sample text, taking fonts, colours and
 * the optional icon, signature and QR images from the shared InvoiceColour. onPostExecute passes
 * the written file to a PdfLoader bound to the same PDF view and posts a delayed follow-up.
 * outputFile is the state handed from the background step to the UI step.
 */
package app.invoice.pdf;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.bumptech.glide.AppUtils;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import app.callbacks.DelayedRunnable;
import app.config.InvoiceHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.InvoiceColour;
import pdfreport.PageEventHandler;
import app.report.ReportTask2;
import app.work2.FileTarget;
import app.pdf.animation.PdfLoader;

import java.io.File;
import java.io.FileOutputStream;

public final class SampleInvoiceTask extends AsyncTask<Object, Object, Object> {

    /**
     * Set on the background thread and read in onPostExecute; AsyncTask makes writes in
     * doInBackground visible to onPostExecute.
     */
    public File outputFile;
    /**
     * Fonts, colours and images are read from this object while rendering, not copied at
     * construction, so they must be ready before execute().
     */
    public final InvoiceColour colour;

    public SampleInvoiceTask(InvoiceColour invoiceColour) {
        super();
        this.colour = invoiceColour;
    }

    @Override
    public final void onPreExecute() {
        // Runs on the UI thread before rendering, so the old preview is hidden while the file is
        // rewritten.
        this.colour.progressBar.setVisibility(View.VISIBLE);
        this.colour.pdfView.setVisibility(View.GONE);
        super.onPreExecute();
    }

    @Override
    public final Object doInBackground(Object... params) {
        // File.mkdir creates only the last path segment, and its result is ignored. If the
        // directory can't be made, FileOutputStream fails below and the exception is caught there.
        File filePath = new File(AppUtils.getStoragePath() + this.colour.getResources().getString(R.string.temppdf));
        if (!filePath.exists()) filePath.mkdir();
        // Assigned before the try, so it is non-null even when rendering later fails. Every run
        // writes over the same Sample.pdf.
        this.outputFile = new File(AppUtils.getStoragePath() + this.colour.getResources().getString(R.string.temppdf) + "/Sample.pdf");
        try {
            Document invoiceDoc = new Document();
            // iText order is left, right, top, bottom, in points; 36 pt is half an inch.
            invoiceDoc.setMargins(36, 36, 30, 36);
            // The writer must be attached before open(). The page event handler is then called by
            // iText for each page written.
            PdfWriter.getInstance(invoiceDoc, new FileOutputStream(this.outputFile)).setPageEvent(new PageEventHandler());
            invoiceDoc.open();
            invoiceDoc.setPageSize(PageSize.A4);
            invoiceDoc.addCreationDate();
            invoiceDoc.addAuthor("INVOICE");
            invoiceDoc.addCreator(this.colour.getResources().getString(R.string.dev));
            // Elements appear top to bottom in the order they are added to the document, so the
            // order of these calls is the page layout.
            addHeader(this.colour.titleFont, invoiceDoc);
            // Column weights are relative. Every table here uses 107.5% of the text width, so all
            // rows line up and run slightly into the margins. On A4 (595 pt wide, minus 72 pt of
            // margins) that is 523 × 1.075 ≈ 562 pt, so this first column is about 438 pt.
            PdfPTable shopSigRow = new PdfPTable(new float[]{78, 22});
            PdfPCell invoiceNoCell = new PdfPCell(new Phrase("      INVOICE NO : ABC-125", this.colour.boldFont));
            PdfPCell sigCell = new PdfPCell(new Phrase("DATE : 01/May/2021", this.colour.boldFont));
            // Border 0 removes every edge, so the row reads as plain text.
            invoiceNoCell.setBorder(0);
            sigCell.setBorder(0);
            shopSigRow.setWidthPercentage(107.5f);
            invoiceNoCell.setPaddingTop(10.0f);
            sigCell.setPaddingTop(10.0f);
            shopSigRow.addCell(invoiceNoCell);
            shopSigRow.addCell(sigCell);
            invoiceDoc.add(shopSigRow);
            new Paragraph();
            PdfPTable paymentRow = new PdfPTable(new float[]{73, 27});
            PdfPCell paymentCell = new PdfPCell(new Phrase("      Payment Mode : Cash \u20b9150", this.colour.boldFont));
            // The blank cell completes the two-column row; iText lays out a table row only once
            // all its cells are present.
            PdfPCell emptyCell = new PdfPCell(new Phrase("", this.colour.boldFont));
            paymentCell.setBorder(0);
            emptyCell.setBorder(0);
            paymentRow.setWidthPercentage(107.5f);
            paymentRow.addCell(paymentCell);
            paymentRow.addCell(emptyCell);
            invoiceDoc.add(paymentRow);
            ReportTask2.addSpacer(invoiceDoc, this.colour.spacerFont, 5);
            addSectionRow(invoiceDoc, this.colour.boldFont, "Seller Details  ", this.colour.whiteFont, new float[]{20, 80});
            Paragraph shopRow = new Paragraph();
            shopRow.add(new Chunk("Name       :    ", this.colour.boldFont));
            shopRow.add(new Chunk("Arjun", this.colour.regularFont));
            invoiceDoc.add(shopRow);
            // The icon is added only when an image is set, as an inline image chunk offset 290 pt
            // right and 40 pt below the phone line.
            if(this.colour.iconImage != null) {
                Paragraph phNo = new Paragraph();
                phNo.add(new Chunk("Phone      :    ", this.colour.boldFont));
                phNo.add(new Chunk("1234567890", this.colour.regularFont));
                phNo.add(new Chunk(colour.iconImage, 290f, -40f));
                invoiceDoc.add(phNo);
            } else {
                Paragraph contact = new Paragraph();
                contact.add(new Chunk("Phone      :    ", this.colour.boldFont));
                contact.add(new Chunk("1234567890", this.colour.regularFont));
                invoiceDoc.add(contact);
            }
            ReportTask2.addSpacer(invoiceDoc, this.colour.spacerFont, 5);
            addSectionRow(invoiceDoc, this.colour.boldFont, "Buyer Details  ", this.colour.whiteFont, new float[]{20, 80});
            Paragraph customerBox = new Paragraph();
            customerBox.add(new Chunk("Name       :    ", this.colour.boldFont));
            customerBox.add(new Chunk("Vikram Rao", this.colour.regularFont));
            invoiceDoc.add(customerBox);
            Paragraph phNo = new Paragraph();
            phNo.add(new Chunk("Phone      :    ", this.colour.boldFont));
            phNo.add(new Chunk("1234567890", this.colour.regularFont));
            invoiceDoc.add(phNo);
            invoiceDoc.add(new Paragraph(new Chunk(" ", this.colour.boldFont)));
            //columnSize
            float[] cWidth = new float[]{5, 29, 12, 8, 10, 12, 7, 17};
            PdfPTable prTopRow = new PdfPTable(cWidth);
            PdfPCell h1 = new PdfPCell(new Phrase(" #", this.colour.whiteFont));
            PdfPCell h2 = new PdfPCell(new Phrase("Description              ", this.colour.whiteFont));
            PdfPCell h3 = new PdfPCell(new Phrase("HSN/SAC", this.colour.whiteFont));
            PdfPCell h4 = new PdfPCell(new Phrase("GST", this.colour.whiteFont));
            PdfPCell h5 = new PdfPCell(new Phrase("QTY", this.colour.whiteFont));
            PdfPCell h6 = new PdfPCell(new Phrase("Price", this.colour.whiteFont));
            PdfPCell h7 = new PdfPCell(new Phrase("Disc.", this.colour.whiteFont));
            PdfPCell h8 = new PdfPCell(new Phrase("Amount    ", this.colour.whiteFont));
            // Headings use white text on the secondary colour, so changing the theme recolours
            // this band.
            h1.setBackgroundColor(colour.secondaryColor);
            h2.setBackgroundColor(this.colour.secondaryColor);
            h3.setBackgroundColor(this.colour.secondaryColor);
            h4.setBackgroundColor(this.colour.secondaryColor);
            h5.setBackgroundColor(this.colour.secondaryColor);
            h6.setBackgroundColor(this.colour.secondaryColor);
            h7.setBackgroundColor(this.colour.secondaryColor);
            h8.setBackgroundColor(this.colour.secondaryColor);
            prTopRow.addCell(h1);
            prTopRow.addCell(h2);
            prTopRow.addCell(h3);
            prTopRow.addCell(h4);
            prTopRow.addCell(h5);
            prTopRow.addCell(h6);
            prTopRow.addCell(h7);
            prTopRow.addCell(h8);
            prTopRow.setWidthPercentage(107.5f);
            invoiceDoc.add(prTopRow);
            PdfPTable prRow1 = new PdfPTable(cWidth);
            PdfPCell d1 = new PdfPCell(new Phrase(" 1", this.colour.regularFont));
            PdfPCell d2 = new PdfPCell(new Phrase(" Ketchup 1Kg", this.colour.regularFont));
            PdfPCell d3 = new PdfPCell(new Phrase("12345", this.colour.regularFont));
            PdfPCell d4 = new PdfPCell(new Phrase("5%", this.colour.regularFont));
            PdfPCell d5 = new PdfPCell(new Phrase("1", this.colour.regularFont));
            PdfPCell d6 = new PdfPCell(new Phrase("\u20b9114.29", this.colour.regularFont));
            PdfPCell d7 = new PdfPCell(new Phrase("-", this.colour.regularFont));
            PdfPCell d8 = new PdfPCell(new Phrase("\u20b9114.29", this.colour.regularFont));

            // In iText, border 12 is LEFT (4) plus RIGHT (8), so item rows show only vertical
            // lines and stack into one grid.
            d1.setBorder(12);
            d2.setBorder(12);
            d3.setBorder(12);
            d4.setBorder(12);
            d5.setBorder(12);
            d6.setBorder(12);
            d7.setBorder(12);
            d8.setBorder(12);
            prRow1.addCell(d1);
            prRow1.addCell(d2);
            prRow1.addCell(d3);
            prRow1.addCell(d4);
            prRow1.addCell(d5);
            prRow1.addCell(d6);
            prRow1.addCell(d7);
            prRow1.addCell(d8);
            prRow1.setWidthPercentage(107.5f);
            invoiceDoc.add(prRow1);
            PdfPTable prRow2 = new PdfPTable(cWidth);
            PdfPCell d9 = new PdfPCell(new Phrase(" 2", this.colour.regularFont));
            PdfPCell d10 = new PdfPCell(new Phrase(" Biscuit 100 Gm", this.colour.regularFont));
            PdfPCell d11 = new PdfPCell(new Phrase("54321", this.colour.regularFont));
            PdfPCell d12 = new PdfPCell(new Phrase("3%", this.colour.regularFont));
            PdfPCell d13 = new PdfPCell(new Phrase("1", this.colour.regularFont));
            PdfPCell d14 = new PdfPCell(new Phrase("\u20b919.42", this.colour.regularFont));
            PdfPCell d15 = new PdfPCell(new Phrase("-", this.colour.regularFont));
            PdfPCell d16 = new PdfPCell(new Phrase("\u20b919.42", this.colour.regularFont));
            // 14 adds BOTTOM (2) to the side borders, closing the grid under this last item row.
            d9.setBorder(14);
            d10.setBorder(14);
            d11.setBorder(14);
            d12.setBorder(14);
            d15.setBorder(14);
            d13.setBorder(14);
            d14.setBorder(14);
            d16.setBorder(14);
            prRow2.addCell(d9);
            prRow2.addCell(d10);
            prRow2.addCell(d11);
            prRow2.addCell(d12);
            prRow2.addCell(d13);
            prRow2.addCell(d14);
            prRow2.addCell(d15);
            prRow2.addCell(d16);
            prRow2.setWidthPercentage(107.5f);
            invoiceDoc.add(prRow2);
            // 83 equals the first seven item-column weights (5+29+12+8+10+12+7), and 17 is the
            // Amount column. Total values therefore sit directly under the item amounts.
            float[] totalTable = new float[]{83, 17};
            PdfPTable subRow;
            // The literal matches the two item amounts: 114.29 + 19.42 = 133.71.
            PdfPCell subTotal = new PdfPCell(new Phrase(InvoiceHelper.indentSpaces(123) + "SUB TOTAL", this.colour.boldFont));
            PdfPCell Subtotal = new PdfPCell(new Phrase("\u20b9133.71", this.colour.boldFont));
            subTotal.setBorder(12);
            Subtotal.setBorder(12);
            subRow = new PdfPTable(totalTable);
            subRow.addCell(subTotal);
            subRow.addCell(Subtotal);
            subRow.setWidthPercentage(107.5f);
            invoiceDoc.add(subRow);
            PdfPTable CGSTrow;
            PdfPCell CGST = new PdfPCell(new Phrase(InvoiceHelper.indentSpaces(123) + "CGST", this.colour.boldFont));
            // Matches the per-row CGST in the tax table below: 2.86 + 0.29 = 3.15; SGST uses the
            // same figures.
            PdfPCell Cgst = new PdfPCell(new Phrase("\u20b93.15", this.colour.boldFont));
            CGST.setBorder(12);
            Cgst.setBorder(12);
            CGSTrow = new PdfPTable(totalTable);
            CGSTrow.addCell(CGST);
            CGSTrow.addCell(Cgst);
            CGST.setBorder(12);
            Cgst.setBorder(12);
            CGSTrow.setWidthPercentage(107.5f);
            invoiceDoc.add(CGSTrow);
            PdfPCell SGST = new PdfPCell(new Phrase(InvoiceHelper.indentSpaces(123) + "SGST", this.colour.boldFont));
            PdfPCell Sgst = new PdfPCell(new Phrase("\u20b93.15", this.colour.boldFont));
            SGST.setBorder(12);
            Sgst.setBorder(12);
            subRow = new PdfPTable(totalTable);
            subRow.addCell(SGST);
            subRow.addCell(Sgst);
            subRow.setWidthPercentage(107.5f);
            invoiceDoc.add(subRow);
            PdfPCell roundOff = new PdfPCell(new Phrase(InvoiceHelper.indentSpaces(123) + "ROUND OFF", this.colour.boldFont));
            PdfPCell RoundOff = new PdfPCell(new Phrase("(+) " + "10", this.colour.boldFont));
            roundOff.setBorder(12);
            RoundOff.setBorder(12);
            subRow = new PdfPTable(totalTable);
            subRow.addCell(roundOff);
            subRow.addCell(RoundOff);
            subRow.setWidthPercentage(107.5f);
            invoiceDoc.add(subRow);
            // The grand total cells keep iText's default full box border, unlike the side-only
            // borders above, so the final row is boxed.
            PdfPCell GRANDtOTAL = new PdfPCell(new Phrase(InvoiceHelper.indentSpaces(123) + "GRAND TOTAL", this.colour.boldFont));
            PdfPCell grtotal = new PdfPCell(new Phrase("\u20b9150", this.colour.boldFont));
            subRow = new PdfPTable(totalTable);
            subRow.addCell(GRANDtOTAL);
            subRow.addCell(grtotal);
            subRow.setWidthPercentage(107.5f);
            invoiceDoc.add(subRow);
            invoiceDoc.add(new Paragraph(new Chunk("Total Items : 2", this.colour.boldFont)));
            invoiceDoc.add(new Paragraph(new Chunk("Amount in Words : One Hundred Fifty", this.colour.boldFont)));
            invoiceDoc.add(new Paragraph(new Chunk(" ", this.colour.boldFont)));
            // Seven weights summing to 100. The tax header and rows all keep the default box
            // border, making a fully ruled table.
            float[] taxWidth = new float[]{14, 10, 10, 21, 15, 15, 15};
            PdfPTable taxTopRow = new PdfPTable(taxWidth);
            PdfPCell t1 = new PdfPCell(new Phrase("HSN Code", this.colour.whiteFont));
            PdfPCell t2 = new PdfPCell(new Phrase("Tax(%)", this.colour.whiteFont));
            PdfPCell t3 = new PdfPCell(new Phrase("Qty", this.colour.whiteFont));
            PdfPCell t4 = new PdfPCell(new Phrase("Taxable Amount", this.colour.whiteFont));
            PdfPCell t5 = new PdfPCell(new Phrase("CGST", this.colour.whiteFont));
            PdfPCell t6 = new PdfPCell(new Phrase("SGST", this.colour.whiteFont));
            PdfPCell t7 = new PdfPCell(new Phrase("Total TAX", this.colour.whiteFont));
            t1.setBackgroundColor(this.colour.secondaryColor);
            t2.setBackgroundColor(this.colour.secondaryColor);
            t3.setBackgroundColor(this.colour.secondaryColor);
            t4.setBackgroundColor(this.colour.secondaryColor);
            t5.setBackgroundColor(this.colour.secondaryColor);
            t6.setBackgroundColor(this.colour.secondaryColor);
            t7.setBackgroundColor(this.colour.secondaryColor);
            taxTopRow.addCell(t1);
            taxTopRow.addCell(t2);
            taxTopRow.addCell(t3);
            taxTopRow.addCell(t4);
            taxTopRow.addCell(t5);
            taxTopRow.addCell(t6);
            taxTopRow.addCell(t7);
            taxTopRow.setWidthPercentage(107.5f);
            invoiceDoc.add(taxTopRow);
            PdfPTable taxRow1 = new PdfPTable(taxWidth);
            PdfPCell r1 = new PdfPCell(new Phrase("12345", this.colour.regularFont));
            PdfPCell r2 = new PdfPCell(new Phrase("5", this.colour.regularFont));
            PdfPCell r3 = new PdfPCell(new Phrase("1", this.colour.regularFont));
            PdfPCell r4 = new PdfPCell(new Phrase("\u20b9114.29", this.colour.regularFont));
            PdfPCell r5 = new PdfPCell(new Phrase("\u20b92.86", this.colour.regularFont));
            PdfPCell r6 = new PdfPCell(new Phrase("\u20b92.86", this.colour.regularFont));
            // Total tax per row is CGST plus SGST: 2.86 + 2.86 = 5.72.
            PdfPCell r7 = new PdfPCell(new Phrase("\u20b95.72", this.colour.regularFont));
            taxRow1.addCell(r1);
            taxRow1.addCell(r2);
            taxRow1.addCell(r3);
            taxRow1.addCell(r4);
            taxRow1.addCell(r5);
            taxRow1.addCell(r6);
            taxRow1.addCell(r7);
            taxRow1.setWidthPercentage(107.5f);
            invoiceDoc.add(taxRow1);
            PdfPTable taxRow2 = new PdfPTable(taxWidth);
            PdfPCell r8 = new PdfPCell(new Phrase("54321", this.colour.regularFont));
            PdfPCell r9 = new PdfPCell(new Phrase("3", this.colour.regularFont));
            PdfPCell r10 = new PdfPCell(new Phrase("1", this.colour.regularFont));
            PdfPCell r11 = new PdfPCell(new Phrase("\u20b919.42", this.colour.regularFont));
            PdfPCell r12 = new PdfPCell(new Phrase("\u20b90.29", this.colour.regularFont));
            PdfPCell r13 = new PdfPCell(new Phrase("\u20b90.29", this.colour.regularFont));
            PdfPCell r14 = new PdfPCell(new Phrase("\u20b90.58", this.colour.regularFont));
            taxRow2.addCell(r8);
            taxRow2.addCell(r9);
            taxRow2.addCell(r10);
            taxRow2.addCell(r11);
            taxRow2.addCell(r12);
            taxRow2.addCell(r13);
            taxRow2.addCell(r14);
            taxRow2.setWidthPercentage(107.5f);
            invoiceDoc.add(taxRow2);
            ReportTask2.addSpacer(invoiceDoc, this.colour.regularFont, 5);
            addSectionRow(invoiceDoc, this.colour.boldFont, "Bank Details", this.colour.whiteFont, new float[]{20, 80});
            Paragraph accountName = new Paragraph();
            accountName.add(new Chunk("Account Name  :  ", this.colour.boldFont));
            accountName.add(new Chunk("Arjun Mehta", this.colour.regularFont));
            invoiceDoc.add(accountName);
            Paragraph accountNumber = new Paragraph();
            accountNumber.add(new Chunk("Account No        :  ", this.colour.boldFont));
            accountNumber.add(new Chunk("1234567890", this.colour.regularFont));
            invoiceDoc.add(accountNumber);
            Paragraph bankName = new Paragraph();
            bankName.add(new Chunk("IFSC Code           :  ", this.colour.boldFont));
            bankName.add(new Chunk("SBIN005", this.colour.regularFont));
            invoiceDoc.add(bankName);
            // Adds a spacer and a wider heading band; the two terms lines that follow are then
            // placed under it.
            addTermsSection(invoiceDoc, this.colour.boldFont, this.colour.regularFont, this.colour.whiteFont);
            invoiceDoc.add(new Paragraph(new Chunk("1) We offer Money Back Guarantee within 3 Days of Purchase.", this.colour.regularFont)));
            invoiceDoc.add(new Paragraph(new Chunk("2) All Subject to Jodhpur Jurisdiction only.", this.colour.regularFont)));
            ReportTask2.addSpacer(invoiceDoc, this.colour.regularFont, 5);
            addSectionRow(invoiceDoc, this.colour.boldFont, "Declaratation", this.colour.whiteFont, new float[]{20, 80});
            invoiceDoc.add(new Paragraph(new Chunk("We declare that this Invoice shows the actual price of the goods\n" + "described and that all particulars are true and correct.", this.colour.regularFont)));
            Paragraph auth_signature = new Paragraph();
            // The label goes first, so the optional signature chunk is positioned from the end of
            // this text.
            auth_signature.add(new Chunk(InvoiceHelper.indentSpaces(133) + "Authorised Signature", this.colour.boldFont));
            // Like the icon, the signature and QR image chunks are added only when an image is
            // set.
            if(this.colour.signatureImage != null) auth_signature.add(new Chunk(this.colour.signatureImage, 395f, 20f));
            invoiceDoc.add(auth_signature);
            Paragraph qrinfo = new Paragraph();
            // The empty bold chunk starts the paragraph; the optional QR image is then offset 10
            // pt left and 70 pt down.
            qrinfo.add(new Chunk("", this.colour.boldFont));
            if(this.colour.qrImage != null) qrinfo.add(new Chunk(this.colour.qrImage, -10f, -70f));
            invoiceDoc.add(qrinfo);
            // Closing finishes the PDF and flushes it through the writer, so the preview can only
            // read a complete file after this line.
            invoiceDoc.close();
        } catch(Exception e) {
            InvoiceHelper.logDebug(e);
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object o) {
        // outputFile is null only if doInBackground stopped before its assignment, for example if
        // building the path threw.
        if(this.outputFile != null) new PdfLoader(this.colour.pdfView, new FileTarget(this.outputFile, 21)).load();
        // Handler() binds to the looper of the current thread, the UI thread in onPostExecute, so
        // the runnable runs there 150 ms later.
        new Handler().postDelayed(new DelayedRunnable(this, 3), 150L);
        super.onPostExecute(o);
    }

    /**
     * Copies the given font before recolouring it, so the shared titleFont keeps its colour. The
     * heading is a single full-width cell on the primary colour with 4 pt padding; alignment 1 is
     * iText's ALIGN_CENTER. A DocumentException is printed, not rethrown, so rendering goes on
     * without a header.
     */
    public final void addHeader(Font header, Document document) {
        try {
            Font fnt = new Font(header);
            PdfPTable headerTable = new PdfPTable(new float[]{100});
            fnt.setColor(AppUtils.getHeaderTextColor());
            PdfPCell cell = new PdfPCell(new Phrase("SAMPLE INVOICE", fnt));
            cell.setHorizontalAlignment(1);
            cell.setBackgroundColor(this.colour.primaryColor);
            cell.setPadding(4.0f);
            headerTable.addCell(cell);
            headerTable.setWidthPercentage(107.5f);
            document.add(headerTable);
        } catch(DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a two-column band: the title in font_12 on the secondary colour, then an uncoloured
     * blank cell in font_8. pWidth sets how much of the width is coloured; {20, 80} colours a
     * fifth. The six leading spaces indent the title inside its band.
     */
    public final void addSectionRow(Document document, Font font_8, String title, Font font_12, float[] pWidth) {
        PdfPTable fullWidthTable = new PdfPTable(pWidth);
        PdfPCell fullc1 = new PdfPCell(new Phrase("      " + title, font_12));
        PdfPCell fullc2 = new PdfPCell(new Phrase("", font_8));
        fullc1.setBorder(0);
        fullc2.setBorder(0);
        fullc1.setBackgroundColor(this.colour.secondaryColor);
        fullWidthTable.addCell(fullc1);
        fullWidthTable.addCell(fullc2);
        fullWidthTable.setWidthPercentage(107.5f);
        try {
            document.add(fullWidthTable);
        } catch(DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses weights {30, 70}, so this band is wider than the 20% bands of the other sections.
     */
    public final void addTermsSection(Document document, Font font_8, Font font_5, Font font_12) {
        ReportTask2.addSpacer(document, font_5, 5);
        addSectionRow(document, font_8, "Terms and Conditions", font_12, new float[]{30, 70});
    }

}
