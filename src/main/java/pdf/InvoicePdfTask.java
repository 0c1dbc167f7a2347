/*
 * Builds one sales or purchase document as an A4 PDF with iText on a background thread, and when
 * the "PRINT_TYPE" preference is false it also builds a plain-text thermal receipt. The
 * constructor only stores the caller's values. doInBackground maps the type text to a numeric
 * documentKind, makes sure the temp PDF directory exists, builds thermalText if needed, then calls
 * generatePdf. generatePdf writes the title, payment, party, item-table and footer sections in a
 * fixed order, using the static helpers here and in InvoiceHelper and ReportTask2. onPreExecute
 * and onPostExecute run on the main thread: they show and dismiss a loading dialog, reset shared
 * InvoiceHelper state and start PdfActivity or ThermalPreview with the file's URI.
 */
package pdf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;

import app.dispatch.LoadingDialog;

import app.report.ReportTask2;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import pdfreport.PageEventHandler;

import app.adapters2.SpinnerHelper;

import app.math.NumberParser;

import app.config.AppSettings;
import app.config.InvoiceHelper;

import app.menu.ImageStore;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.utility.PdfActivity;
import melnoria.gstbillingapp.utility.ThermalPreview;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

import model.BusinessInfo;
import model.CartItem;

import app.billing.KeyValuePair;

import app.callbacks.DelayedRunnable;

import util.ErrorLogger;

import app.ledger.DatabaseHelper;

/**
 * The String arguments given to execute are not read, and doInBackground returns an empty string.
 * The real outputs are the pdfFile and thermalText fields, which onPostExecute reads back on the
 * main thread.
 */
public final class InvoicePdfTask extends AsyncTask<String, Void, String> {
    public final Activity activity;
    public final String additionalFieldFive;
    public final String additionalFieldFour;
    public final String additionalFieldOne;
    public final String additionalFieldThree;
    public final String additionalFieldTwo;
    public final AppSettings appSettings;
    public final String billingAddress;
    public final String buyerGstin;
    public final String buyerName;
    public final String customerAddress;
    public final String customerName;
    public final String customerState;
    public final String deliveryState;
    public final String documentDate;
    public final String documentNumber;
    public final String documentType;
    public final String dueDate;
    public final Double discount;
    public final String ewayNumber;
    public final String footerNote;
    public final boolean roundOff;
    public final String invoiceDate;
    public final String invoiceNumber;
    public final String invoiceSuffix;
    public final Boolean includeTax;
    /**
     * Handed to InvoiceHelper.addGstInvoiceTable next to the cart list that generatePdf picks from
     * InvoiceHelper's static lists. The cess total is summed from that picked list, not from this
     * one.
     */
    public final ArrayList items;
    /**
     * The value 3 switches to the "SAMPLE RECEIPT" title in addTitle and the "Raw" file-name
     * prefix in generatePdf, whatever documentType says.
     */
    public final int documentMode;
    public final String notes;
    public final String paymentTerms;
    public final String paymentMode;
    public final String placeOfSupply;
    public final DatabaseHelper repository;
    /**
     * Not read here; it is only passed on to the thermal text builder and to the PDF item-table
     * builder.
     */
    public final NumberParser taxSettings;
    public final String transportDetails;
    public final String totalLabelOne;
    public final String totalLabelTwo;
    public final String totalLabelThree;
    public final String vehicleNumber;
    public final Context context;
    /**
     * Stays null when onPreExecute skipped the dialog because InvoiceHelper.roundOffEnabled was
     * set, which is why onPostExecute checks it before dismissing.
     */
    public LoadingDialog progressDialog;
    /**
     * Assigned in generatePdf before the writer is created. It stays set even if writing then
     * fails, and onPostExecute uses it as the intent data URI for both preview screens.
     */
    public File pdfFile;
    /**
     * Stays empty unless PRINT_TYPE is false. It is sent to ThermalPreview as the "data" extra.
     */
    public String thermalText;
    /**
     * Holds -1 until doInBackground maps the type: INVOICE 0, QUOTATION 1, PROFORMA INVOICE 2,
     * CREDIT NOTE 3, DEBIT NOTE 4, SALE ORDER 5, PURCHASE ORDER 6, PURCHASE 9, INCOME 14, EXPENSE
     * 15. An unmatched type keeps -1, which then matches none of the kind checks later on.
     */
    public int documentKind;
    /**
     * Set to the empty string in the constructor. onPostExecute shows it in a message dialog only
     * when it is non-empty.
     */
    public final String errorMessage;

    /**
     * Only assigns fields, so the task can be built on the main thread and no work starts before
     * execute. Many neighbouring String parameters are positional. A swapped argument at a call
     * site still compiles but fills the wrong field: for example, paramString7 becomes
     * documentDate, while the later invoiceDate2 becomes invoiceDate.
     */
    public InvoicePdfTask(Context paramContext, Activity activity, DatabaseHelper repository, ArrayList arrayList, String paramString1, String paramString2, String customerState2, String paramString3, String paramString4, NumberParser taxSettings2, String invoiceSuffix2, String paramString7, String deliveryState3, Boolean paramBoolean, String transportDetails2, Date paramString9, String ewayNumber2, String vehicleNumber2, String footerNote, String paramString13, String placeOfSupply, String additionalFieldOne2, String additionalFieldTwo2, String additionalFieldThree2, String additionalFieldFour2, String additionalFieldFive2, String documentNumber, String documentType2, String invoiceDate2, int documentMode, String totalLabelOne2, String totalLabelTwo2, String totalLabelThree2, String paymentTerms, String invoiceNumber2, Double discount, String paymentMode, String dueDate, boolean roundOff, String notes, Double taxPercent, String billingAddress) {
        this.errorMessage = "";
        this.thermalText = "";
        this.documentKind = -1;
        this.context = paramContext;
        this.activity = activity;
        this.repository = repository;
        this.items = arrayList;
        this.customerName = paramString1;
        this.dueDate = dueDate;
        this.roundOff = roundOff;
        this.discount = discount;
        this.footerNote = footerNote;
        this.customerAddress = paramString2;
        this.notes = notes;
        this.paymentTerms = paymentTerms;
        this.customerState = customerState2;
        this.invoiceNumber = invoiceNumber2;
        this.documentMode = documentMode;
        this.billingAddress = billingAddress;
        this.invoiceDate = invoiceDate2;
        this.paymentMode = paymentMode;
        this.documentType = documentType2;
        this.documentNumber = documentNumber;
        this.placeOfSupply = placeOfSupply;
        this.additionalFieldOne = additionalFieldOne2;
        this.additionalFieldTwo = additionalFieldTwo2;
        this.additionalFieldThree = additionalFieldThree2;
        this.additionalFieldFour = additionalFieldFour2;
        this.additionalFieldFive = additionalFieldFive2;
        this.totalLabelOne = totalLabelOne2;
        this.totalLabelTwo = totalLabelTwo2;
        this.totalLabelThree = totalLabelThree2;
        this.buyerName = paramString3;
        this.buyerGstin = paramString4;
        this.deliveryState = deliveryState3;
        this.taxSettings = taxSettings2;
        this.invoiceSuffix = invoiceSuffix2;
        this.includeTax = paramBoolean;
        this.transportDetails = transportDetails2;
        this.documentDate = paramString7;
        this.ewayNumber = ewayNumber2;
        this.vehicleNumber = vehicleNumber2;
        int n = InvoiceHelper.lastSelectedIndex;
        // Its preferences are read again in both doInBackground and onPostExecute. The choice
        // between the PDF and thermal paths is therefore made twice, from the same settings
        // object.
        this.appSettings = App.c();
    }

    /**
     * Writes up to three "key : value" paragraphs taken from DatabaseHelper.getAdditionalFields,
     * but only when the "additional_fields" setting is on for this documentKind. Each row is read
     * as a list of key then value. All six strings are read before anything is added, so a list
     * with fewer than three rows throws first, the exception is swallowed, and the whole section
     * is left out.
     */
    public static void addAdditionalFields(Document document, Font font1, Font font2, int documentKind1, DatabaseHelper repository1) {
        try {
            int n = InvoiceHelper.lastSelectedIndex;
            repository1.getClass();
            if (DatabaseHelper.isSettingEnabled(documentKind1, "additional_fields")) {
                ArrayList arrayListOfArrayList = DatabaseHelper.getAdditionalFields();
                String key1 = (String) ((ArrayList) arrayListOfArrayList.get(0)).get(0);
                String val1 = (String) ((ArrayList) arrayListOfArrayList.get(0)).get(1);
                String key2 = (String) ((ArrayList) arrayListOfArrayList.get(1)).get(0);
                String val2 = (String) ((ArrayList) arrayListOfArrayList.get(1)).get(1);
                String key3 = (String) ((ArrayList) arrayListOfArrayList.get(2)).get(0);
                String val3 = (String) ((ArrayList) arrayListOfArrayList.get(2)).get(1);
                // Only the key is tested. An entry with a key but an empty value still prints as
                // "key : ", and for example keys "PAN", "" and "CIN" give two paragraphs.
                if (!key1.equalsIgnoreCase("")) {
                    Paragraph paragraph = new Paragraph();
                    paragraph.add(new Chunk(key1.concat(" : "), font1));
                    paragraph.add(new Chunk(val1, font2));
                    document.add(paragraph);
                }
                if (!key2.equalsIgnoreCase("")) {
                    Paragraph paragraph = new Paragraph();
                    paragraph.add(new Chunk(key2.concat(" : "), font1));
                    paragraph.add(new Chunk(val2, font2));
                    document.add(paragraph);
                }
                if (!key3.equalsIgnoreCase("")) {
                    Paragraph paragraph = new Paragraph();
                    paragraph.add(new Chunk(key3.concat(" : "), font1));
                    paragraph.add(new Chunk(val3, font2));
                    document.add(paragraph);
                }
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Draws the first party's section header with the business logo beside it. It returns true
     * only when the logo file decoded and the table was added to the document. On any failure it
     * falls back to ReportTask2.addWideSectionRow with the same label and returns false.
     * generatePdf uses the result to decide whether to wrap the business address.
     */
    public static boolean addPartyDetails(Document document, Font bodyFont, String partyDesc, Activity activity1, Font detailFont, Font headerFont, boolean withLogo) {
        Image image;
        float[] widths;
        // The withLogo flag chooses a 20/80 or a 25/75 column split, and the logo chunk's
        // horizontal offset further down is paired with each split.
        if (withLogo) {
            float[] widths2 = {20.0f, 80.0f};
            widths = widths2;
        } else {
            float[] widths3 = {25.0f, 75.0f};
            widths = widths3;
        }
        PdfPTable table = new PdfPTable(widths);
        PdfPCell headerCell = new PdfPCell(new Phrase(ErrorLogger.concat("      ", partyDesc, " Details  "), headerFont));
        boolean f = false;
        headerCell.setBorder(0);
        headerCell.setBackgroundColor(com.bumptech.glide.e_2.y());
        table.addCell(headerCell);
        // 107.5 percent makes the table wider than the text area between the 36-point side
        // margins. Every table and separator built in this class uses the same value, so their
        // edges line up.
        table.setWidthPercentage(107.5f);
        try {
            File file = new File(com.bumptech.glide.e_2.q() + activity1.getResources().getString(R.string.businesslogo, InvoiceHelper.getDbFileSuffix()));
            Bitmap bitmap = InvoiceHelper.decodeBitmapFile(file);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // iText's Image.getInstance takes encoded bytes, so the bitmap is re-encoded as JPEG
            // at quality 100. Any failure while decoding, compressing or adding lands in the
            // fallback below.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] data = stream.toByteArray();
            image = Image.getInstance(data);
            // Scaled to a fixed 64 by 64 points, whatever the source bitmap's size or aspect
            // ratio.
            image.scaleAbsolute(64.0f, 64.0f);
            PdfPCell cell22;
            if (withLogo) {
                // The offsets move the image 360 points right and 70 points down from where the
                // chunk starts. This keeps the logo out of the header cell's text in the wider
                // layout.
                cell22 = new PdfPCell(new Paragraph(new Chunk(image, 360.0f, -70.0f)));
            } else {
                cell22 = new PdfPCell(new Paragraph(new Chunk(image, 330.0f, -70.0f)));
            }
            cell22.setBorder(0);
            table.addCell(cell22);
            ReportTask2.addSpacer(document, bodyFont, 0);
            document.add(table);
            // Set only after document.add succeeds, so an exception while adding the table reports
            // false and the fallback row is written instead.
            f = true;
        } catch (Exception unused) {
            ReportTask2.addWideSectionRow(document, bodyFont, partyDesc.concat(" Details  "), detailFont, headerFont);
        }
        return f;
    }

    /**
     * Adds one borderless row: the label, indented by six spaces, in 78 percent of the width, and
     * "Date : " plus docDate in the other 22 percent. Both cells get 10 points of top padding to
     * space the row below the heading. A DocumentException is printed and only this row is lost.
     */
    public static void addDateRow(Document document, Font font, String id, String docDate) {
        try {
            PdfPTable table = new PdfPTable(new float[]{78.0f, 22.0f});
            PdfPCell cell1 = new PdfPCell(new Phrase("      " + id, font));
            PdfPCell cell2 = new PdfPCell(new Phrase("Date : " + docDate, font));
            cell1.setBorder(0);
            cell2.setBorder(0);
            table.setWidthPercentage(107.5f);
            cell1.setPaddingTop(10.0f);
            cell2.setPaddingTop(10.0f);
            table.addCell(cell1);
            table.addCell(cell2);
            document.add(table);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the slot 2 temp record under tempDir and deletes every file ImageStore lists as
     * temporary for slot 2. It then stores each pending file's absolute path as a new temp record
     * and empties both lists. Deleting comes before the pending paths are recorded, and clearing
     * comes last, so a second call neither deletes nor records the same files again.
     */
    public static void clearTempFiles(DatabaseHelper repository, String tempDir) {
        repository.getClass();
        DatabaseHelper.resetTempRecord(2, tempDir);
        int i = 0;
        while (i < ImageStore.getTempFiles(2).size()) {
            // A failed delete is ignored and the loop moves on to the next file. The list size is
            // read again on each pass.
            try {
                ((File) ImageStore.getTempFiles(2).get(i)).delete();
            } catch (Exception unused) {
            }
            i++;
        }
        if (ImageStore.getPendingFiles(2).size() != 0) {
            int j = 0;
            while (j < ImageStore.getPendingFiles(2).size()) {
                String fileName = ((File) ImageStore.getPendingFiles(2).get(j)).getAbsolutePath();
                DatabaseHelper.saveTempFile(2, fileName, tempDir);
                j++;
            }
        }
        ImageStore.getPendingFiles(2).clear();
        ImageStore.getTempFiles(2).clear();
    }

    /**
     * Prints documentNumber as "Invoice No" and invoiceDate as "Invoice Date". It is called only
     * for credit and debit notes. When both are non-empty they go in a 70/30 row; when only one is
     * set it goes in its own paragraph without the six-space indent; when both are empty nothing
     * is printed. A null field throws at equalsIgnoreCase and the whole block is skipped.
     */
    public final void addInvoiceNoAndDate(Document document, Font font) {
        String str = this.documentNumber;
        String str2 = this.invoiceDate;
        try {
            if (!str.equalsIgnoreCase("") && !str2.equalsIgnoreCase("")) {
                try {
                    PdfPTable table = new PdfPTable(new float[]{70.0f, 30.0f});
                    PdfPCell cell1 = new PdfPCell(new Phrase("      Invoice No : ".concat(str), font));
                    PdfPCell cell2 = new PdfPCell(new Phrase("Invoice Date : ".concat(str2), font));
                    cell1.setBorder(0);
                    cell2.setBorder(0);
                    table.setWidthPercentage(107.5f);
                    table.addCell(cell1);
                    table.addCell(cell2);
                    document.add(table);
                } catch (DocumentException e) {
                    e.printStackTrace();
                }
            }
            if (!str.equalsIgnoreCase("") && str2.equalsIgnoreCase("")) {
                document.add(new Paragraph(new Chunk("Invoice No : ".concat(str), font)));
            }
            if (str.equalsIgnoreCase("") && !str2.equalsIgnoreCase("")) {
                document.add(new Paragraph(new Chunk("Invoice Date : ".concat(str2), font)));
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Writes the heading and the number-and-date row. documentMode 3 overrides the type with a
     * "SAMPLE RECEIPT" heading, a separator and a "Raw No" line. Otherwise each recognised type
     * prints its heading and a row showing invoiceNumber followed directly by invoiceSuffix, so
     * "12" and "/A" give "Invoice No : 12/A". The checks are separate ifs, so an unmatched type
     * gets no title, and any exception is swallowed so generatePdf carries on.
     */
    public final void addTitle(Document document, Font headerFont, Font bodyFont) {
        String str = this.documentNumber;
        String str2 = this.invoiceSuffix;
        String str3 = this.invoiceNumber;
        String str4 = this.documentDate;
        String str5 = this.documentType;
        if (this.documentMode == 3) {
            try {
                ReportTask2.addHeading("SAMPLE RECEIPT", headerFont, document);
                document.add(new Paragraph(new Chunk(new LineSeparator(0.5f, 107.5f, BaseColor.BLACK, 1, 5.0f))));
                // A purchase has no invoiceNumber and suffix of its own here, so its Raw line
                // shows documentNumber instead.
                if (str5.equalsIgnoreCase("PURCHASE")) {
                    document.add(new Paragraph(new Chunk("Raw No : " + str + " & Date : " + str4, bodyFont)));
                } else {
                    document.add(new Paragraph(new Chunk("Raw No : " + str3 + str2 + " & Date : " + str4, bodyFont)));
                }
            } catch (Exception unused) {
            }
        } else {
            try {
                if (str5.equalsIgnoreCase("INVOICE")) {
                    ReportTask2.addHeading("TAX INVOICE", headerFont, document);
                    addDateRow(document, bodyFont, "Invoice No : " + str3 + str2, str4);
                }
                if (str5.equalsIgnoreCase("QUOTATION")) {
                    ReportTask2.addHeading("QUOTATION", headerFont, document);
                    addDateRow(document, bodyFont, "Quotation No : " + str3 + str2, str4);
                }
                if (str5.equalsIgnoreCase("PROFORMA INVOICE")) {
                    ReportTask2.addHeading("PROFORMA INVOICE", headerFont, document);
                    addDateRow(document, bodyFont, "Proforma Invoice No : " + str3 + str2, str4);
                }
                if (str5.equalsIgnoreCase("CREDIT NOTE")) {
                    ReportTask2.addHeading("CREDIT NOTE", headerFont, document);
                    addDateRow(document, bodyFont, "Credit Note No : " + str3 + str2, str4);
                    // The note's own number row comes first, then the invoice number and date it
                    // carries.
                    addInvoiceNoAndDate(document, bodyFont);
                }
                if (str5.equalsIgnoreCase("DEBIT NOTE")) {
                    ReportTask2.addHeading("DEBIT NOTE", headerFont, document);
                    addDateRow(document, bodyFont, "Debit Note No : " + str3 + str2, str4);
                    addInvoiceNoAndDate(document, bodyFont);
                }
                if (str5.equalsIgnoreCase("SALE ORDER")) {
                    ReportTask2.addHeading("SALE ORDER", headerFont, document);
                    addDateRow(document, bodyFont, "Sale Order No : " + str3 + str2, str4);
                }
                if (str5.equalsIgnoreCase("PURCHASE ORDER")) {
                    ReportTask2.addHeading("PURCHASE ORDER", headerFont, document);
                    addDateRow(document, bodyFont, "Purchase Order No : " + str3 + str2, str4);
                }
                // INCOME and EXPENSE are matched by documentKind rather than by text, so they
                // depend on doInBackground having set it first. The type text as typed is used
                // both as the heading and in the label, for example "EXPENSE No : 7".
                if (this.documentKind == 14) {
                    ReportTask2.addHeading(str5, headerFont, document);
                    addDateRow(document, bodyFont, str5 + " No : " + str3 + str2, str4);
                }
                if (this.documentKind == 15) {
                    ReportTask2.addHeading(str5, headerFont, document);
                    addDateRow(document, bodyFont, str5 + " No : " + str3 + str2, str4);
                }
                if (str5.equalsIgnoreCase("PURCHASE")) {
                    ReportTask2.addHeading("PURCHASE", headerFont, document);
                    // A purchase uses documentNumber and shows "-" when it is empty, instead of
                    // the invoiceNumber plus suffix pair.
                    addDateRow(document, bodyFont, "Purchase No : ".concat(str.equalsIgnoreCase("") ? "-" : str), str4);
                }
            } catch (Exception unused2) {
            }
        }
    }

    @Override
    public final String doInBackground(String... strArr) {
        // These are separate case-insensitive equality tests. "PURCHASE ORDER" is not equal to
        // "PURCHASE", so the two branches cannot both match.
        String docType = this.documentType;
        if (docType.equalsIgnoreCase("INVOICE")) {
            this.documentKind = 0;
        }
        if (docType.equalsIgnoreCase("QUOTATION")) {
            this.documentKind = 1;
        }
        if (docType.equalsIgnoreCase("PROFORMA INVOICE")) {
            this.documentKind = 2;
        }
        if (docType.equalsIgnoreCase("CREDIT NOTE")) {
            this.documentKind = 3;
        }
        if (docType.equalsIgnoreCase("DEBIT NOTE")) {
            this.documentKind = 4;
        }
        if (docType.equalsIgnoreCase("SALE ORDER")) {
            this.documentKind = 5;
        }
        if (docType.equalsIgnoreCase("PURCHASE ORDER")) {
            this.documentKind = 6;
        }
        if (docType.equalsIgnoreCase("PURCHASE")) {
            this.documentKind = 9;
        }
        if (docType.equalsIgnoreCase("EXPENSE")) {
            this.documentKind = 15;
        }
        if (docType.equalsIgnoreCase("INCOME")) {
            this.documentKind = 14;
        }
        Activity activity = this.activity;
        // The directory is made from the e_2.q() value and the temppdf resource. mkdir creates
        // only the last level. If creation fails, that shows up when generatePdf opens the
        // FileOutputStream, where the error is caught and logged.
        File file = new File(com.bumptech.glide.e_2.q() + activity.getResources().getString(R.string.temppdf));
        if (!file.exists()) {
            file.mkdir();
        }
        // Thermal printing: build the plain-text receipt shown in the preview
        if (!this.appSettings.preferences.getBoolean("PRINT_TYPE", true)) {
            // documentKind is stored in the helper's size field before any of its build methods
            // run.
            SpinnerHelper adapter = new SpinnerHelper((Object) null);
            DatabaseHelper repository = this.repository;
            adapter.size = this.documentKind;
            // The "current" flag is checked after "saved", so when both hold, recentItems wins.
            // One of the two flags must pick a list, because the loop below calls size on it.
            ArrayList items = null;
            if (ErrorLogger.hasFlag(activity, "fun", "saved")) {
                items = InvoiceHelper.recentEntries;
            }
            if (ErrorLogger.hasFlag(activity, "fun", "current")) {
                items = InvoiceHelper.recentItems;
            }
            double total = 0.0d;
            // The sum of the lines' cess rates: 0 when no line carries cess, which picks the
            // receipt layout without the cess column. An entry that is not a CartItem is skipped
            // without stopping the sum.
            for (int i = 0; i < items.size(); i++) {
                try {
                    total = total + ((CartItem) items.get(i)).cessRate;
                } catch (Exception unused) {
                }
            }
            int n = InvoiceHelper.lastSelectedIndex;
            App.b().getClass();
            BusinessInfo bi = DatabaseHelper.getBusinessInfo();
            // The header text is built first. The type-specific body and then the print footer are
            // appended to it, which is the order they appear on the receipt.
            String summaryText = "" + adapter.buildHeaderText(this.documentMode, docType, this.invoiceSuffix, this.documentDate, this.documentNumber, this.invoiceDate, repository, this.deliveryState, this.placeOfSupply, this.additionalFieldOne, this.additionalFieldTwo, this.additionalFieldThree, this.additionalFieldFour, this.additionalFieldFive, this.buyerName, bi, this.invoiceNumber, this.dueDate, this.paymentMode);
            // booleanValue unboxes this field, so includeTax must not be null on the thermal path.
            Boolean bool2 = this.includeTax;
            // The tenth argument is false for sales-side types and true for DEBIT NOTE, PURCHASE
            // ORDER and PURCHASE. A type in neither list gets only the header and footer, with no
            // item body.
            if (docType.equalsIgnoreCase("INVOICE") || docType.equalsIgnoreCase("QUOTATION") || docType.equalsIgnoreCase("PROFORMA INVOICE") || docType.equalsIgnoreCase("SALE ORDER") || docType.equalsIgnoreCase("CREDIT NOTE") || docType.equalsIgnoreCase("INCOME") || docType.equalsIgnoreCase("EXPENSE")) {
                summaryText = com.google.android.gms.measurement.internal.a_2.n(summaryText).append(adapter.buildThermalText(total, items, repository, bool2.booleanValue(), this.customerName, this.customerAddress, this.customerState, this.transportDetails, this.ewayNumber, false, this.taxSettings, this.totalLabelOne, this.totalLabelTwo, this.totalLabelThree, this.discount, this.roundOff, this.notes, this.billingAddress)).toString();
            }
            if (docType.equalsIgnoreCase("DEBIT NOTE") || docType.equalsIgnoreCase("PURCHASE ORDER") || docType.equalsIgnoreCase("PURCHASE")) {
                summaryText = com.google.android.gms.measurement.internal.a_2.n(summaryText).append(adapter.buildThermalText(total, items, repository, bool2.booleanValue(), this.customerName, this.customerAddress, this.customerState, this.transportDetails, this.ewayNumber, true, this.taxSettings, this.totalLabelOne, this.totalLabelTwo, this.totalLabelThree, this.discount, this.roundOff, this.notes, this.billingAddress)).toString();
            }
            this.thermalText = com.google.android.gms.measurement.internal.a_2.n(summaryText).append(adapter.buildPrintText(repository, this.context, this.customerState, this.invoiceSuffix, docType, bi, this.invoiceNumber)).toString();
        }
        // The PDF is written in both print modes, because onPostExecute passes pdfFile to
        // ThermalPreview as well as to PdfActivity.
        generatePdf();
        return "";
    }

    /**
     * Writes "Payment Mode" on the left. The right 27 percent cell shows "Due Date" only when
     * dueDate is non-empty and paymentMode contains "Credit", and that check is case-sensitive.
     * For example, "Credit 30 days" with a due date shows both, while "Cash" gets an empty cell so
     * the row still has its two cells.
     */
    public final void addPaymentMode(Document document, Font font, String dueDate) {
        String str = this.paymentMode;
        try {
            PdfPTable table = new PdfPTable(new float[]{73.0f, 27.0f});
            PdfPCell cell1 = new PdfPCell(new Phrase("      Payment Mode : " + str, font));
            PdfPCell cell2 = !InvoiceHelper.isSameText(dueDate, "") && str.contains("Credit") ? new PdfPCell(new Phrase("Due Date : " + dueDate, font)) : new PdfPCell(new Phrase("", font));
            cell1.setBorder(0);
            cell2.setBorder(0);
            table.setWidthPercentage(107.5f);
            table.addCell(cell1);
            table.addCell(cell2);
            document.add(table);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    public final void generatePdf() {
        // The cart list is chosen by the same flag rule as in doInBackground, with "current"
        // beating "saved".
        ArrayList items = null;
        Activity activity = this.activity;
        if (ErrorLogger.hasFlag(activity, "fun", "saved")) {
            items = InvoiceHelper.recentEntries;
        }
        if (ErrorLogger.hasFlag(activity, "fun", "current")) {
            items = InvoiceHelper.recentItems;
        }
        // The cess sum is computed again here with the same rule, because the thermal branch that
        // also computes it does not run when PRINT_TYPE is true. A sum of 0 gives the table
        // without the cess column.
        double total = 0.0d;
        for (int i = 0; i < items.size(); i++) {
            try {
                total = total + ((CartItem) items.get(i)).cessRate;
            } catch (Exception unused) {
            }
        }
        String docType = this.documentType;
        // This is the file-name prefix. Later checks override earlier ones, so documentMode 3
        // gives "Raw" whatever the type, and an unmatched type leaves the prefix empty.
        String docName = docType.equalsIgnoreCase("INVOICE") ? "Invoice" : "";
        if (docType.equalsIgnoreCase("QUOTATION")) {
            docName = "Quotation";
        }
        if (docType.equalsIgnoreCase("PROFORMA INVOICE")) {
            docName = "Proforma";
        }
        if (docType.equalsIgnoreCase("CREDIT NOTE")) {
            docName = "Credit_Note";
        }
        if (docType.equalsIgnoreCase("DEBIT NOTE")) {
            docName = "Debit_Note";
        }
        if (docType.equalsIgnoreCase("SALE ORDER")) {
            docName = "Sale_Order";
        }
        if (docType.equalsIgnoreCase("PURCHASE ORDER")) {
            docName = "Purchase_Order";
        }
        if (docType.equalsIgnoreCase("PURCHASE")) {
            docName = "Purchase";
        }
        if (this.documentKind == 15) {
            docName = "Expense";
        }
        if (this.documentKind == 14) {
            docName = "Income";
        }
        if (this.documentMode == 3) {
            docName = "Raw";
        }
        String buyerSuffix;
        // "North Depot" becomes "_North_Depot", and an empty buyerName adds nothing to the name.
        if (this.buyerName.equalsIgnoreCase("")) {
            buyerSuffix = "";
        } else {
            buyerSuffix = "_" + this.buyerName.replaceAll(" ", "_");
        }
        String baseName;
        // The pieces handed on are docName, a "#" separator, a number field and buyerSuffix.
        // PURCHASE uses documentNumber and EXPENSE uses invoiceSuffix, each with "#" only when
        // that field is non-empty. Every other kind passes "#", invoiceNumber and invoiceSuffix.
        if (this.documentKind == 9) {
            baseName = com.google.android.gms.measurement.internal.a_2.l(com.google.android.gms.measurement.internal.a_2.n(docName), this.documentNumber.equalsIgnoreCase("") ? "" : "#", this.documentNumber, buyerSuffix);
        } else if (this.documentKind == 15) {
            baseName = com.google.android.gms.measurement.internal.a_2.l(com.google.android.gms.measurement.internal.a_2.n(docName), this.invoiceSuffix.equalsIgnoreCase("") ? "" : "#", this.invoiceSuffix, buyerSuffix);
        } else {
            baseName = com.google.android.gms.measurement.internal.a_2.l(com.google.android.gms.measurement.internal.a_2.q(docName, "#"), this.invoiceNumber, this.invoiceSuffix, buyerSuffix);
        }
        // Spaces are stripped and "/" becomes "-" before the name joins the path. Otherwise a
        // number such as "12/A" would be read as a directory separator and the file could not be
        // opened.
        String tab = ErrorLogger.join("/", baseName.replaceAll(" ", "").replaceAll("/", "-"));
        // This is the same directory doInBackground created. FileOutputStream replaces any earlier
        // file with the same name.
        this.pdfFile = new File(com.bumptech.glide.e_2.q() + activity.getResources().getString(R.string.temppdf) + tab + ".pdf");
        String partyType = "";
        String partyType2 = "";
        // The first party, the business, is labelled Seller for sales-side types and Buyer for
        // purchase-side types, and the second party gets the other label. An unmatched type leaves
        // both labels empty, so the headers read just " Details  ".
        if (docType.equalsIgnoreCase("INVOICE") || docType.equalsIgnoreCase("QUOTATION") || docType.equalsIgnoreCase("PROFORMA INVOICE") || docType.equalsIgnoreCase("SALE ORDER") || docType.equalsIgnoreCase("CREDIT NOTE") || docType.equalsIgnoreCase("INCOME")) {
            partyType = "Seller";
            partyType2 = "Buyer";
        }
        if (docType.equalsIgnoreCase("DEBIT NOTE") || docType.equalsIgnoreCase("PURCHASE ORDER") || docType.equalsIgnoreCase("PURCHASE") || docType.equalsIgnoreCase("EXPENSE")) {
            partyType = "Buyer";
            partyType2 = "Seller";
        }
        Document document;
        BusinessInfo bi;
        try {
            document = new Document();
            // iText takes the margins in the order left, right, top, bottom: 36, 36, 30 and 36
            // points.
            document.setMargins(36.0f, 36.0f, 30.0f, 36.0f);
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(this.pdfFile));
            PageEventHandler pageEvent = new PageEventHandler();
            if (this.documentMode != 3 && !docType.equalsIgnoreCase("PURCHASE")) {
                docType.substring(0, 1);
                docType.substring(1).toLowerCase();
            }
            // The page event is attached before open so that it also receives the events for the
            // first page.
            writer.setPageEvent(pageEvent);
            document.open();
            // Document() already defaults to A4, and in iText a page size set after open applies
            // only from the next page on.
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("INVOICE");
            document.addCreator(activity.getResources().getString(R.string.dev));
            int n = InvoiceHelper.lastSelectedIndex;
            App.b().getClass();
            bi = DatabaseHelper.getBusinessInfo();
        } catch (Exception fsx) {
            ErrorLogger.logError("", fsx, "NormalGst.j");
            return;
        }
        // Read before the second try block, so getBusinessInfo must have returned a non-null
        // record.
        String description = bi.address;
        try {
            Font font = com.bumptech.glide.e_2.B();
            Font font3 = com.bumptech.glide.e_2.C();
            Font font2 = com.bumptech.glide.e_2.E();
            Font font4 = com.bumptech.glide.e_2.F();
            Font font5 = com.bumptech.glide.e_2.D();
            // The copy constructor gives a separate Font, so setting its colour leaves the body
            // font unchanged. It is used for the text of section headers.
            Font font6 = new Font(font);
            font6.setColor(com.bumptech.glide.e_2.A());
            String payer = this.buyerGstin;
            // The sections are added in order: title, payment row, Expense or Income line,
            // delivery state, contact details, the first party with its additional fields, the
            // second party, the item table and the footer. Any exception stops the remaining
            // sections, is logged, and document.close is skipped.
            addTitle(document, font3, font);
            new Paragraph();
            // This is gated on paymentTerms being non-empty, while the row itself prints
            // paymentMode and dueDate.
            if (!this.paymentTerms.equalsIgnoreCase("")) {
                addPaymentMode(document, font, this.dueDate);
            }
            // For EXPENSE and INCOME, documentNumber holds the text after "For :" and is not a
            // number.
            if (this.documentKind == 15) {
                Paragraph paragraph = new Paragraph();
                paragraph.add(new Chunk("Expense For : ", font));
                paragraph.add(new Chunk(this.documentNumber, font2));
                document.add(paragraph);
            }
            if (this.documentKind == 14) {
                Paragraph paragraph2 = new Paragraph();
                paragraph2.add(new Chunk("Income For : ", font));
                paragraph2.add(new Chunk(this.documentNumber, font2));
                document.add(paragraph2);
            }
            if (!this.deliveryState.equalsIgnoreCase("")) {
                Paragraph paragraph3 = new Paragraph();
                paragraph3.add(new Chunk("State of Delivery : ", font));
                paragraph3.add(new Chunk(this.deliveryState, font2));
                document.add(paragraph3);
            }
            InvoiceHelper.addContactDetails(document, font, font2, this.placeOfSupply, this.additionalFieldOne, this.additionalFieldTwo, this.additionalFieldThree, this.additionalFieldFour, this.additionalFieldFive);
            // true means the logo table was drawn. The business address below then goes through
            // InvoiceHelper.wrapAddress instead of being printed as it is.
            boolean addBg = addPartyDetails(document, font, partyType, this.activity, font4, font6, true);
            Paragraph paragraph5 = new Paragraph();
            paragraph5.add(new Chunk("Name       :    ", font));
            paragraph5.add(new Chunk(bi.name, font2));
            document.add(paragraph5);
            if (!InvoiceHelper.isSameText(bi.phone, "")) {
                Paragraph paragraph6 = new Paragraph();
                paragraph6.add(new Chunk("Phone      :    ", font));
                paragraph6.add(new Chunk(bi.phone, font2));
                document.add(paragraph6);
            }
            if (!bi.email.equalsIgnoreCase("")) {
                Paragraph paragraph7 = new Paragraph();
                paragraph7.add(new Chunk("E-Mail       :    ", font));
                paragraph7.add(new Chunk(bi.email, font2));
                document.add(paragraph7);
            }
            if (!bi.gstin.equalsIgnoreCase("")) {
                Paragraph paragraph8 = new Paragraph();
                paragraph8.add(new Chunk("GSTIN      :    ", font));
                paragraph8.add(new Chunk(bi.gstin, font2));
                document.add(paragraph8);
            }
            if (!description.equalsIgnoreCase("")) {
                Paragraph paragraph9 = new Paragraph();
                paragraph9.add(new Chunk("Address   :    ", font));
                paragraph9.add(new Chunk(addBg ? InvoiceHelper.wrapAddress(description) : description, font2));
                document.add(paragraph9);
            }
            addAdditionalFields(document, font, font2, this.documentKind, this.repository);
            // The second party's header always uses the wide fallback row and never shows a logo.
            ReportTask2.addWideSectionRow(document, font, partyType2 + " Details  ", font4, font6);
            Paragraph paragraph10 = new Paragraph();
            paragraph10.add(new Chunk("Name       :    ", font));
            paragraph10.add(new Chunk(this.buyerName, font2));
            document.add(paragraph10);
            // Apart from the name, the second party's details come from the shared
            // InvoiceHelper.currentReceipt, not from this task's fields. When it is null only the
            // name prints. onPostExecute sets it back to null afterwards.
            if (InvoiceHelper.currentReceipt != null) {
                if (!InvoiceHelper.isSameText(InvoiceHelper.currentReceipt.getPhone(), "")) {
                    Paragraph paragraph11 = new Paragraph();
                    paragraph11.add(new Chunk("Phone      :    ", font));
                    paragraph11.add(new Chunk(InvoiceHelper.currentReceipt.getPhone(), font2));
                    document.add(paragraph11);
                }
                if (!InvoiceHelper.isSameText(InvoiceHelper.currentReceipt.gstin, "")) {
                    Paragraph paragraph12 = new Paragraph();
                    paragraph12.add(new Chunk("GSTIN      :    ", font));
                    paragraph12.add(new Chunk(InvoiceHelper.currentReceipt.gstin, font2));
                    document.add(paragraph12);
                }
                if (!InvoiceHelper.isSameText(InvoiceHelper.currentReceipt.email, "")) {
                    Paragraph paragraph13 = new Paragraph();
                    paragraph13.add(new Chunk("E-Mail       :    ", font));
                    paragraph13.add(new Chunk(InvoiceHelper.currentReceipt.email, font2));
                    document.add(paragraph13);
                }
                if (!InvoiceHelper.isSameText(InvoiceHelper.currentReceipt.address, "")) {
                    Paragraph paragraph14 = new Paragraph();
                    paragraph14.add(new Chunk("Address   :    ", font));
                    paragraph14.add(new Chunk(InvoiceHelper.currentReceipt.address, font2));
                    document.add(paragraph14);
                }
                DatabaseHelper repository2 = this.repository;
                String extraFields = InvoiceHelper.currentReceipt.extraFields;
                repository2.getClass();
                // Each KeyValuePair returned is printed as its own "key : value" paragraph, in
                // list order.
                ArrayList arrayListOfKV = DatabaseHelper.parseExtraFields(extraFields);
                for (int i2 = 0; i2 < arrayListOfKV.size(); i2++) {
                    Paragraph paragraph15 = new Paragraph();
                    String key = ((KeyValuePair) arrayListOfKV.get(i2)).key;
                    paragraph15.add(new Chunk(key + " : ", font));
                    paragraph15.add(new Chunk(((KeyValuePair) arrayListOfKV.get(i2)).value, font2));
                    document.add(paragraph15);
                }
            }
            if (docType.equalsIgnoreCase("INVOICE") || docType.equalsIgnoreCase("QUOTATION") || docType.equalsIgnoreCase("PROFORMA INVOICE") || docType.equalsIgnoreCase("SALE ORDER") || docType.equalsIgnoreCase("CREDIT NOTE") || docType.equalsIgnoreCase("INCOME") || docType.equalsIgnoreCase("EXPENSE")) {
                // Both the flag-chosen list and the constructor's items list are passed. The
                // purchase-side flag is false for these types, matching the split used for the
                // thermal text.
                InvoiceHelper.addGstInvoiceTable(document, font, font2, font5, total, items, this.repository, payer, this.includeTax, this.items, this.customerName, this.customerAddress, this.customerState, this.transportDetails, this.ewayNumber, false, this.taxSettings, this.totalLabelOne, this.totalLabelTwo, this.totalLabelThree, this.discount, this.roundOff, this.notes, font6, this.billingAddress);
            }
            if (docType.equalsIgnoreCase("DEBIT NOTE") || docType.equalsIgnoreCase("PURCHASE ORDER") || docType.equalsIgnoreCase("PURCHASE")) {
                InvoiceHelper.addGstInvoiceTable(document, font, font2, font5, total, items, this.repository, payer, this.includeTax, this.items, this.customerName, this.customerAddress, this.customerState, this.transportDetails, this.ewayNumber, true, this.taxSettings, this.totalLabelOne, this.totalLabelTwo, this.totalLabelThree, this.discount, this.roundOff, this.notes, font6, this.billingAddress);
            }
            // The footer gets invoiceNumber and invoiceSuffix joined with no separator, so "12"
            // and "/A" give "12/A".
            InvoiceHelper.addInvoiceFooter(this.repository, this.context, this.activity, this.customerState, this.invoiceNumber + this.invoiceSuffix, document, font, font2, bi, this.documentKind, font4, font6);
            // Finishes the PDF. With iText's defaults this also closes the FileOutputStream the
            // writer was given.
            document.close();
        } catch (Exception fsx) {
            ErrorLogger.logError("", fsx, "NormalGst.j");
        }
    }

    @Override
    public final void onPostExecute(String str) {
        // Runs on the main thread once doInBackground has returned, so the dialog, intents and
        // static resets below cannot overlap with the PDF writing.
        String err = this.errorMessage;
        if (!err.equalsIgnoreCase("")) {
            InvoiceHelper.showMessageDialog(this.context, err);
        }
        // Cleared so that the next document does not print this receipt's phone, GSTIN, address or
        // extra fields.
        InvoiceHelper.currentReceipt = null;
        LoadingDialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        String type = this.documentType;
        // Only these four types pass the repository and footerNote to
        // InvoiceHelper.markReceiptClosed. Quotations, proformas, orders, income and expense skip
        // it.
        if (type.equalsIgnoreCase("INVOICE") || type.equalsIgnoreCase("CREDIT NOTE") || type.equalsIgnoreCase("DEBIT NOTE") || type.equalsIgnoreCase("PURCHASE")) {
            InvoiceHelper.markReceiptClosed(this.repository, this.footerNote);
        }
        InvoiceHelper.selectedFilter = this.vehicleNumber;
        // Reset so that the next task's onPreExecute shows the loading dialog again.
        InvoiceHelper.roundOffEnabled = false;
        // The same preference and default as in doInBackground. true opens the PDF viewer; false
        // opens the thermal preview with both the text and the PDF URI.
        if (this.appSettings.preferences.getBoolean("PRINT_TYPE", true)) {
            Intent intent2 = new Intent((Context) this.activity, PdfActivity.class);
            intent2.setData(Uri.fromFile(this.pdfFile));
            this.activity.startActivity(intent2);
        } else {
            Intent intent = new Intent((Context) this.activity, ThermalPreview.class);
            intent.putExtra("data", "" + this.thermalText);
            intent.setData(Uri.fromFile(this.pdfFile));
            this.activity.startActivity(intent);
        }
        // new Handler() binds to this thread's looper, so DelayedRunnable runs on the main thread
        // 250 ms after the preview activity is started.
        new Handler().postDelayed(new DelayedRunnable(this, 16), 250L);
    }

    @Override
    public final void onPreExecute() {
        // When roundOffEnabled is true no dialog is created and progressDialog stays null, which
        // onPostExecute allows for.
        if (!InvoiceHelper.roundOffEnabled) {
            LoadingDialog dialog = new LoadingDialog(23, (Object) null);
            this.progressDialog = dialog;
            String str = InvoiceHelper.getStringRes(R.string.Generating);
            dialog.show(this.activity, str);
        }
    }

    @Override
    public final void onProgressUpdate(Void[] progress) {
    }
}
