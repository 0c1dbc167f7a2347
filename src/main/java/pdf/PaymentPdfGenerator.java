/*
 * Builds a PDF receipt for a payment in or a payment out on a background thread, then opens it in
 * PdfActivity. A caller sets the public fields and runs the task. onPreExecute may show a
 * LoadingDialog, doInBackground calls generatePdf to write the file at outputFile, and
 * onPostExecute dismisses the dialog and starts PdfActivity with that file's URI. generatePdf lays
 * out the page from top to bottom with the help of addTitle, addHeaderRow and spacer. It also
 * reads and writes static state held in InvoiceHelper, including the database, currentReceipt,
 * roundOffEnabled and selectedFilter.
 */
package pdf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import app.config.InvoiceHelper;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.utility.PdfActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import model.BusinessInfo;

import pdfreport.PageEventHandler;

import app.callbacks.DelayedRunnable;

import app.listener.DueTerm;

import app.ledger.DatabaseHelper;

import util.ErrorLogger;

/**
 * By its type arguments, doInBackground takes String varargs it ignores, no progress is ever
 * published, and a String result is handed to onPostExecute.
 */
public final class PaymentPdfGenerator extends AsyncTask<String, Void, String> {
    public Context context;
    public String date;
    public String companyName;
    public String companyState;
    public String companyEmail;
    public String companyPhone;
    public String companyGstin;
    public String companyAddress;
    /**
     * Each entry whose c() is true gets a row under Linked Transactions; when the list is null or
     * empty, a single remark row for transactionAmount is printed instead.
     */
    public ArrayList<DueTerm> transactions;
    public String referenceNo;
    public String paymentMode;
    public File outputFile;
    public Activity activity;
    public String paymentNumber;
    /**
     * Switches every text that depends on direction: title, number prefix, file name prefix, party
     * heading ("Paid To" or "Received From"), remark prefix, paid/received label, and the docType
     * (16 or 17) passed to the field and footer helpers.
     */
    public boolean isPaymentOut;
    public String transactionAmount;
    public String paymentNumberSuffix;
    public String transactionRemark;
    public DatabaseHelper companyProfile;
    /**
     * Copied into InvoiceHelper.selectedFilter in onPostExecute.
     */
    public String pendingMessage;
    public LoadingDialog progressDialog;
    /**
     * Unboxed by the > 0 test in generatePdf, so it must be set before the task runs; only a
     * positive value adds the paid/received and discount rows.
     */
    public Double discountAmount;
    public Double grandTotal;
    public Double linkedAmount;
    public Double unusedAmount;
    /**
     * Must be non-null because onPostExecute calls equalsIgnoreCase on it; an empty value shows no
     * message dialog.
     */
    public String notifyMessage;

    public PaymentPdfGenerator() {
    }

    /**
     * Writes the PAYMENT IN/OUT heading and then the number-and-date row; if the heading call
     * throws, the method returns before the row is added, and a failure in the row is swallowed
     * the same way.
     */
    public final void addTitle(Document paramDocument, Font paramFont1, Font paramFont2) {
        String str1;
        if (isPaymentOut) {
            str1 = "Payment Out";
        } else {
            str1 = "Payment In";
        }
        try {
            ReportTask2.addHeading(str1.toUpperCase(), paramFont1, paramDocument);
        } catch (Exception exception1) {
            return;
        }
        // The row text is paymentNumber followed directly by paymentNumberSuffix, so number "12"
        // and suffix "A" give "PAYMENT IN NO : 12A".
        str1 = date;
        String str = paymentNumberSuffix;
        String str2 = paymentNumber;
        try {
            if (isPaymentOut) {
                addHeaderRow(paramDocument, paramFont2, "PAYMENT OUT NO : " + str2 + str, str1);
            } else {
                addHeaderRow(paramDocument, paramFont2, "PAYMENT IN NO : " + str2 + str, str1);
            }
        } catch (Exception exception1) {
            return;
        }
    }

    /**
     * Adds a borderless two-column table, 78 to 22 by relative width, with paramString1 indented
     * by six spaces on the left and "DATE : " plus paramString2 on the right; a DocumentException
     * is printed and the row is dropped.
     */
    public static void addHeaderRow(Document paramDocument, Font paramFont, String paramString1, String paramString2) {
        try {
            PdfPTable pdfPTable = new PdfPTable(new float[]{78.0F, 22.0F});
            PdfPCell pdfPCell1 = new PdfPCell(new Phrase("      " + paramString1, paramFont));
            PdfPCell pdfPCell2 = new PdfPCell(new Phrase("DATE : " + paramString2, paramFont));
            pdfPCell1.setPaddingTop(10.0F);
            pdfPCell2.setPaddingTop(10.0F);
            pdfPCell1.setBorder(0);
            pdfPCell2.setBorder(0);
            // At 107.5 percent of the usable page width the table runs slightly past the margins;
            // every table in generatePdf uses the same value, so their edges line up.
            pdfPTable.setWidthPercentage(107.5F);
            pdfPTable.addCell(pdfPCell1);
            pdfPTable.addCell(pdfPCell2);
            paramDocument.add(pdfPTable);
        } catch (DocumentException documentException) {
            documentException.printStackTrace();
        }
    }

    // Padding that pushes the summary labels towards the right side of the cell.
    public static String spacer() {
        // The padding is rebuilt on every call, once per summary row.
        String str = "";
        for (int i = 0; i < 95; i++)
            str = com.google.android.gms.measurement.internal.a_2.h(str, " ");
        return str;
    }


    /**
     * Builds the output path, then writes the whole document in one pass: title, payment mode,
     * contact details, seller block, additional fields, counterparty block, transaction table,
     * totals, amount in words and footer. Any exception during writing is logged with
     * ErrorLogger.log and the method returns normally, so onPostExecute still runs.
     */
    public final void generatePdf() {
        PdfWriter pdfWriter2;
        String str;
        String str1 = paymentMode;
        String str2 = referenceNo;
        // referenceNo and paymentMode must be non-null because equalsIgnoreCase is called on them;
        // a non-empty reference becomes a file name part that starts with an underscore and has
        // its spaces turned into underscores, so "ref 9" becomes "_ref_9".
        if (str2.equalsIgnoreCase("")) {
            str2 = "";
        } else {
            str2 = "_" + str2.replaceAll(" ", "_");
        }
        if (isPaymentOut) {
            str = "Payment_Out";
        } else {
            str = "Payment_In";
        }
        StringBuilder stringBuilder1 = com.google.android.gms.measurement.internal.a_2.q(str, "#");
        stringBuilder1.append(paymentNumber);
        // After the name is assembled, every space is removed and every "/" becomes "-", so a
        // number or reference containing a slash cannot add a directory level below the leading
        // "/".
        String fileName = ErrorLogger.concat("/", com.google.android.gms.measurement.internal.a_2.l(stringBuilder1, paymentNumberSuffix, str2, ".pdf").replaceAll(" ", "").replaceAll("/", "-"));
        // outputFile is assigned before the try block, so onPostExecute opens this path whether or
        // not writing completes.
        outputFile = new File(com.bumptech.glide.e_2.q() + activity.getResources().getString(R.string.temppdf) + fileName);
        try {
            Document document1 = new Document();
            // Margins are left, right, top and bottom in points; the page event handler is
            // attached before open() so it is in place from the first page.
            document1.setMargins(36.0F, 36.0F, 30.0F, 36.0F);
            pdfWriter2 = PdfWriter.getInstance(document1, new FileOutputStream(outputFile));
            PageEventHandler pdfPageEventHelper = new PageEventHandler();
            pdfWriter2.setPageEvent(pdfPageEventHelper);
            document1.open();
            document1.setPageSize(PageSize.A4);
            document1.addCreationDate();
            document1.addAuthor(activity.getResources().getString(R.string.dev));
            document1.addCreator(activity.getResources().getString(R.string.dev));
            BusinessInfo businessInfo = InvoiceHelper.getDatabase().getBusinessInfo();
            com.bumptech.glide.e_2.p();
            Font font1 = com.bumptech.glide.e_2.B();
            Font font2 = com.bumptech.glide.e_2.C();
            Font font3 = com.bumptech.glide.e_2.E();
            Font font = com.bumptech.glide.e_2.F();
            addTitle(document1, font2, font1);
            new Paragraph();
            // font4 is a copy of font1, so recolouring it for table headers and section headings
            // leaves font1 unchanged.
            Font font4 = new Font(font1);
            font4.setColor(com.bumptech.glide.e_2.A());

            // The Payment Mode line is printed only when the mode is non-empty.
            if (!str1.equalsIgnoreCase("")) {
                Paragraph paragraph1 = new Paragraph();
                paragraph1.add(new Chunk("Payment Mode : ", font1));
                paragraph1.add(new Chunk(str1, font3));
                document1.add(paragraph1);
            }
            InvoiceHelper.addContactDetails(document1, font1, font3, companyName, companyPhone, companyEmail, companyGstin, companyAddress, companyState);
            String str3 = null;
            if (isPaymentOut) {
                str3 = "Paid To";
            } else {
                str3 = "Received From";
            }
            // Prints the "Seller " section heading; its boolean result decides below whether the
            // business address goes through InvoiceHelper.wrapLongText.
            boolean bool = InvoicePdfTask.addPartyDetails(document1, font1, "Seller ", activity, font, font4, false);
            Paragraph paragraph2 = new Paragraph();
            paragraph2.add(new Chunk("Name       :    ", font1));
            // Name and Address lines are always printed, while Phone, E-Mail and GSTIN lines
            // appear only when their values are non-empty.
            paragraph2.add(new Chunk(businessInfo.d(), font3));
            document1.add(paragraph2);
            if (!InvoiceHelper.isSameText(businessInfo.f(), "")) {
                paragraph2 = new Paragraph();
                paragraph2.add(new Chunk("Phone      :    ", font1));
                paragraph2.add(new Chunk(businessInfo.f(), font3));
                document1.add(paragraph2);
            }
            if (!businessInfo.b().equalsIgnoreCase("")) {
                paragraph2 = new Paragraph();
                paragraph2.add(new Chunk("E-Mail       :    ", font1));
                paragraph2.add(new Chunk(businessInfo.b(), font3));
                document1.add(paragraph2);
            }
            if (!businessInfo.e().equalsIgnoreCase("")) {
                paragraph2 = new Paragraph();
                paragraph2.add(new Chunk("GSTIN      :    ", font1));
                paragraph2.add(new Chunk(businessInfo.e(), font3));
                document1.add(paragraph2);
            }
            paragraph2 = new Paragraph();
            paragraph2.add(new Chunk("Address   :    ", font1));
            str = businessInfo.c();
            if (bool) {
                str = InvoiceHelper.wrapLongText(str);
            }
            paragraph2.add(new Chunk(str, font3));
            document1.add(paragraph2);
            // docType is 16 for payment out and 17 for payment in; the same mapping is recomputed
            // before the footer call.
            int docType;
            if (isPaymentOut) {
                docType = 16;
            } else {
                docType = 17;
            }
            InvoicePdfTask.addAdditionalFields(document1, font1, font3, docType, companyProfile);
            // Section heading for the counterparty, chosen above as "Paid To" or "Received From".
            ReportTask2.addWideSectionRow(document1, font1, str3, font, font4);
            // The counterparty lines come from the static InvoiceHelper.currentReceipt. When it is
            // null only the heading is printed; when it is set, Name is always shown and Phone,
            // GSTIN and Address only if non-empty.
            if (InvoiceHelper.currentReceipt != null) {
                paragraph2 = new Paragraph();
                paragraph2.add(new Chunk("Name       :    ", font1));
                paragraph2.add(new Chunk(InvoiceHelper.currentReceipt.d(), font3));
                document1.add(paragraph2);
            }
            if (InvoiceHelper.currentReceipt != null) {
                if (!InvoiceHelper.isSameText(InvoiceHelper.currentReceipt.e(), "")) {
                    paragraph2 = new Paragraph();
                    paragraph2.add(new Chunk("Phone      :    ", font1));
                    paragraph2.add(new Chunk(InvoiceHelper.currentReceipt.e(), font3));
                    document1.add(paragraph2);
                }
                if (!InvoiceHelper.isSameText(InvoiceHelper.currentReceipt.c(), "")) {
                    paragraph2 = new Paragraph();
                    paragraph2.add(new Chunk("GSTIN      :    ", font1));
                    paragraph2.add(new Chunk(InvoiceHelper.currentReceipt.c(), font3));
                    document1.add(paragraph2);
                }
                if (!InvoiceHelper.isSameText(InvoiceHelper.currentReceipt.a(), "")) {
                    paragraph2 = new Paragraph();
                    paragraph2.add(new Chunk("Address   :    ", font1));
                    paragraph2.add(new Chunk(InvoiceHelper.currentReceipt.a(), font3));
                    document1.add(paragraph2);
                }
            }
            document1.add(new Paragraph(new Chunk(" ", font1)));
            // Column weights of 10, 60 and 30 are shared by the header table and every row table,
            // so the tables added one after another form aligned columns.
            float[] arrayOfFloat = new float[3];
            arrayOfFloat[0] = 10.0F;
            arrayOfFloat[1] = 60.0F;
            arrayOfFloat[2] = 30.0F;
            PdfPTable pdfPTable = new PdfPTable(arrayOfFloat);
            PdfPCell pdfPCell2 = new PdfPCell(new Phrase(" #", font4));
            PdfPCell pdfPCell3 = new PdfPCell(new Phrase("Linked Transactions", font4));
            PdfPCell pdfPCell4 = new PdfPCell(new Phrase("Amount", font4));
            BaseColor baseColor = com.bumptech.glide.e_2.y();
            pdfPCell2.setBackgroundColor(baseColor);
            pdfPCell3.setBackgroundColor(baseColor);
            pdfPCell4.setBackgroundColor(baseColor);

            // With no linked transactions, the table instead carries a Transaction Remark header
            // and a single row numbered 1, holding the direction prefix plus transactionRemark and
            // the amount; the Linked Amount and UNUSED rows are skipped in this case.
            if (transactions == null || transactions.size() <= 0) {
                pdfPTable = new PdfPTable(arrayOfFloat);
                PdfPCell pdfPCell = new PdfPCell(new Phrase(" #", font4));
                PdfPCell pdfPCell6 = new PdfPCell(new Phrase("Transaction Remark", font4));
                PdfPCell pdfPCell5 = new PdfPCell(new Phrase("Amount", font4));
                pdfPCell.setBackgroundColor(baseColor);
                pdfPCell6.setBackgroundColor(baseColor);
                pdfPCell5.setBackgroundColor(baseColor);
                pdfPTable.addCell(pdfPCell);
                pdfPTable.addCell(pdfPCell6);
                pdfPTable.addCell(pdfPCell5);
                pdfPTable.setWidthPercentage(107.5F);
                pdfPCell = new PdfPCell(new Phrase(" 1", font3));
                if (isPaymentOut) {
                    str3 = "Payment Out ";
                } else {
                    str3 = "Payment In ";
                }
                pdfPCell6 = new PdfPCell(new Phrase(str3 + transactionRemark, font3));
                pdfPCell5 = new PdfPCell(new Phrase("" + InvoiceHelper.formatRupeesText(transactionAmount, false), font3));
                pdfPTable.addCell(pdfPCell);
                pdfPTable.addCell(pdfPCell6);
                pdfPTable.addCell(pdfPCell5);
                pdfPTable.setWidthPercentage(107.5F);
                document1.add(pdfPTable);
            } else {
                // The header is added as its own table and each row as another table with the same
                // widths, so the rows stack under it.
                pdfPTable.addCell(pdfPCell2);
                pdfPTable.addCell(pdfPCell3);
                pdfPTable.addCell(pdfPCell4);
                pdfPTable.setWidthPercentage(107.5F);
                document1.add(pdfPTable);
                for (int i = 0; i < transactions.size(); i++) {
                    // Only entries whose c() is true are printed, but the number shown is the list
                    // position plus one, so if only entries 0 and 2 pass, they appear as 1 and 3.
                    if (((DueTerm) transactions.get(i)).c()) {
                        PdfPTable pdfPTable1 = new PdfPTable(arrayOfFloat);
                        PdfPCell pdfPCell6 = new PdfPCell(new Phrase(" " + (i + 1), font3));
                        PdfPCell pdfPCell5 = new PdfPCell(new Phrase(((DueTerm) transactions.get(i)).b(), font3));
                        PdfPCell pdfPCell = new PdfPCell(new Phrase("" + InvoiceHelper.formatRupeesText(((DueTerm) transactions.get(i)).a(), false), font3));
                        pdfPTable1.addCell(pdfPCell6);
                        pdfPTable1.addCell(pdfPCell5);
                        pdfPTable1.addCell(pdfPCell);
                        pdfPTable1.setWidthPercentage(107.5F);
                        document1.add(pdfPTable1);
                    }
                }
                float[] arrayOfFloat2 = new float[2];
                arrayOfFloat2[0] = 70.0F;
                arrayOfFloat2[1] = 30.0F;
                pdfPTable = new PdfPTable(arrayOfFloat2);
                // Summary rows use a 70/30 split, and spacer() pads the label so it sits toward
                // the amount column.
                PdfPCell pdfPCell8 = new PdfPCell(new Phrase(spacer() + "Linked Amount", font1));
                // Every "-" in the formatted amount is removed, so a negative linkedAmount prints
                // without its sign; the UNUSED and discount rows do the same, while GRAND TOTAL
                // keeps its sign.
                PdfPCell pdfPCell7 = new PdfPCell(new Phrase(InvoiceHelper.formatRupees(linkedAmount, false).replace("-", ""), font1));
                // In iText, border 12 is LEFT (4) plus RIGHT (8), so stacked summary rows share
                // side borders with no lines between them; 14 below adds BOTTOM (2) to close the
                // block.
                pdfPCell8.setBorder(12);
                pdfPCell7.setBorder(12);
                pdfPTable.addCell(pdfPCell8);
                pdfPTable.addCell(pdfPCell7);
                pdfPTable.setWidthPercentage(107.5F);
                document1.add(pdfPTable);
                pdfPTable = new PdfPTable(arrayOfFloat2);
                PdfPCell pdfPCell = new PdfPCell(new Phrase(spacer() + "UNUSED", font1));
                PdfPCell pdfPCell10 = new PdfPCell(new Phrase(InvoiceHelper.formatRupees(unusedAmount, false).replace("-", ""), font1));
                pdfPCell.setBorder(14);
                pdfPCell10.setBorder(14);
                pdfPTable.addCell(pdfPCell);
                pdfPTable.addCell(pdfPCell10);
                pdfPTable.setWidthPercentage(107.5F);
                document1.add(pdfPTable);
            }
            float[] arrayOfFloat4 = new float[2];
            arrayOfFloat4[0] = 70.0F;
            arrayOfFloat4[1] = 30.0F;
            // discountAmount is unboxed here and must be non-null; a positive discount adds Paid
            // or Received Amount and Discount Amount rows before the grand total.
            if (discountAmount > 0.0D) {
                if (isPaymentOut) {
                    str3 = "Paid Amount";
                } else {
                    str3 = "Received Amount";
                }
                pdfPTable = new PdfPTable(arrayOfFloat4);
                PdfPCell pdfPCell8 = new PdfPCell(new Phrase(spacer() + str3, font1));
                PdfPCell pdfPCell7 = new PdfPCell(new Phrase(InvoiceHelper.formatRupeesText(transactionAmount, false).replace("-", ""), font1));
                pdfPCell8.setBorder(12);
                pdfPCell7.setBorder(12);
                pdfPTable.addCell(pdfPCell8);
                pdfPTable.addCell(pdfPCell7);
                pdfPTable.setWidthPercentage(107.5F);
                document1.add(pdfPTable);
                pdfPTable = new PdfPTable(arrayOfFloat4);
                pdfPCell8 = new PdfPCell(new Phrase(spacer() + "Discount Amount", font1));
                pdfPCell7 = new PdfPCell(new Phrase(InvoiceHelper.formatRupees(discountAmount, false).replace("-", ""), font1));
                pdfPCell8.setBorder(12);
                pdfPCell7.setBorder(12);
                pdfPTable.addCell(pdfPCell8);
                pdfPTable.addCell(pdfPCell7);
                pdfPTable.setWidthPercentage(107.5F);
                document1.add(pdfPTable);
            }
            // GRAND TOTAL is printed in every case, with default cell borders.
            pdfPTable = new PdfPTable(arrayOfFloat4);
            PdfPCell pdfPCell6 = new PdfPCell(new Phrase(spacer() + "GRAND TOTAL", font1));
            PdfPCell pdfPCell5 = new PdfPCell(new Phrase(InvoiceHelper.formatRupees(grandTotal, false), font1));
            pdfPTable.addCell(pdfPCell6);
            pdfPTable.addCell(pdfPCell5);
            pdfPTable.setWidthPercentage(107.5F);
            document1.add(pdfPTable);

            // The words line is derived from grandTotal, the same value shown in the row above it.
            String str4 = InvoiceHelper.amountInWords(grandTotal);
            document1.add(new Paragraph(new Chunk("Amount in Words : " + str4, font1)));
            if (isPaymentOut) {
                docType = 16;
            } else {
                docType = 17;
            }
            // The footer receives the raw transactionAmount string and the number joined with its
            // suffix, so "12" and "A" become "12A".
            InvoiceHelper.addInvoiceFooter(companyProfile, context, activity, transactionAmount, paymentNumber + paymentNumberSuffix, document1, font1, font3, businessInfo, docType, font, font4);
            document1.close();
        } catch (Exception exception4) {
            Exception exception1 = exception4;
            ErrorLogger.log("", exception1, "NormalRaw.j");
        }
    }

    @Override
    public final String doInBackground(String... paramVarArgs) {
        generatePdf();
        return "";
    }

    @Override
    public final void onPostExecute(String paramString) {
        if (!notifyMessage.equalsIgnoreCase("")) {
            InvoiceHelper.showMessageDialog(context, notifyMessage);
        }
        LoadingDialog progressDialog = this.progressDialog;
        if (progressDialog != null)
            progressDialog.dismiss();
        InvoiceHelper.selectedFilter = pendingMessage;
        // Resetting the flag means the next task's onPreExecute shows its progress dialog again,
        // unless a caller sets the flag first.
        InvoiceHelper.roundOffEnabled = false;
        // PdfActivity receives the file through the intent's data URI, built with Uri.fromFile.
        Intent intent = new Intent(activity, PdfActivity.class);
        intent.setData(Uri.fromFile(outputFile));
        activity.startActivity(intent);
        (new Handler()).postDelayed(new DelayedRunnable(this, 18), 250L);
    }

    @Override
    public final void onPreExecute() {
        // The progress dialog is created and shown only when InvoiceHelper.roundOffEnabled is
        // false; otherwise progressDialog keeps whatever it held, and onPostExecute dismisses that
        // if it is non-null.
        if (!InvoiceHelper.roundOffEnabled) {
            LoadingDialog progressDialog = new LoadingDialog(23, null);
            this.progressDialog = progressDialog;
            progressDialog.show(activity, InvoiceHelper.getStringRes(R.string.Generating));
        }
    }

    /**
     * Has nothing to handle, since this task never publishes progress.
     */
    @Override
    public final void onProgressUpdate(Void... paramVarArgs) {
    }
}
