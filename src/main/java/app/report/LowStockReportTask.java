/*
 * Writes the low-stock items to a CSV and a PDF in the background and then opens the PDF in
 * PdfActivity. onPreExecute shows a loading dialog, and doInBackground fetches the items and
 * business details and writes both files. onPostExecute reports any error, dismisses the dialog
 * and opens the viewer only when no error was recorded. reportFile is shared between the steps: it
 * names the CSV first and the PDF afterwards, and the PDF is the file onPostExecute opens.
 */
package app.report;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.bumptech.glide.e_2;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import pdfreport.PageEventHandler;
import app.config.InvoiceHelper;
import app.ledger.BalanceCalculator;
import csv.CsvExporter;
import app.dispatch.LoadingDialog;
import model.BusinessInfo;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.utility.PdfActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public final class LowStockReportTask extends AsyncTask<Void, Void, Void> {
    public Activity context;
    public File reportFile;
    public LoadingDialog progressDialog;
    /**
     * Holds the exception text when doInBackground fails; onPostExecute calls equalsIgnoreCase on
     * it, so it must not be null when the task runs.
     */
    public String errorMessage;


    @Override
    public final Void doInBackground(Void... voids) {

        Activity activity = context;
        try {
            int paperType = InvoiceHelper.lastSelectedIndex;

            Document document;
            String printedOn;

            ArrayList<StockItem> lowStock = App.b().getLowStockItems();

            BusinessInfo info = App.b().getBusinessInfo();
            SimpleDateFormat format = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH);
            printedOn = format.format(new Date());


            CsvExporter exporter;
            ArrayList<String> headers;
            ArrayList<String> rows;
            exporter = new CsvExporter(activity);
            headers = new ArrayList<String>();
            rows = new ArrayList<String>();
            exporter.separator = "~";
            exporter.lineEnd = "`";


            // The CSV starts with the timestamp and the business details from
            // BusinessDetailsWriter; the PDF has a title and a timestamp but no business details.
            rows.add("Report Generated at : " + printedOn);
            rows.add("");
            BusinessDetailsWriter.addBusinessDetails(rows, info);
            rows.add("");

            // With no low-stock items the CSV holds only that preamble, with no section title and
            // no header line.
            if (lowStock.size() > 0) {
                rows.add("Low Stock Items");
                rows.add("SNO~Item Name~Stock~Stock Alert At~Cost");
                for (int i = 0; i < lowStock.size(); i++) {
                    // The CSV gets cost exactly as stored, while the PDF formats it with
                    // formatRupeesText.
                    rows.add(lowStock.get(i).sno + "~" + lowStock.get(i).itemName + "~" + lowStock.get(i).stock + "~" + lowStock.get(i).stockAlertAt + "~" + lowStock.get(i).cost);
                }
            }

            // Marks the end of every line with "`", the marker the exporter was given.
            for (int i = 0; i < rows.size(); i++) {

                rows.set(i, rows.get(i) + "`");

            }
            // The file names are fixed, so every run writes to the same two paths in that folder.
            reportFile = new File(e_2.q()
                    + activity.getResources().getString(R.string.temppdf) + "/LowStock.csv");

            exporter.writeCsv(reportFile, headers, rows, new BalanceCalculator(this, 20));


            // Reassigned before the PDF is written. If a later step throws, reportFile still names
            // this PDF, but onPostExecute will not open it because errorMessage has been set.
            reportFile = new File(e_2.q()
                    + activity.getResources().getString(R.string.temppdf) + "/LowStock.pdf");


            document = new Document();
            document.setMargins(36f, 36f, 30f, 36f);
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(reportFile));
            PageEventHandler event = new PageEventHandler();
            writer.setPageEvent(event);
            document.open();
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("Report");
            document.addCreator(activity.getResources().getString(R.string.dev));

            e_2.p();
            Font mInvoiceFont = e_2.B();
            Font mFont = e_2.C();
            Font mFontTitle = e_2.G();

            Font mFontTableData = e_2.E();


            PdfSectionWriter.addHeading("LOW STOCK REPORT", mFontTitle, document);

            Paragraph mPp = new Paragraph(new Chunk("Report Generated at : " + printedOn, mFont));
            document.add(mPp);
            Paragraph mBlankLine = new Paragraph();
            mBlankLine.add(new Chunk(" ", mInvoiceFont));

            document.add(mBlankLine);

            if (lowStock.size() > 0) {
                PdfSectionWriter.addSectionTitle("Low Stock Items", mFont, document);

                // Five equal weights, so each column gets a fifth of the table width.
                float[] columnWidth = {20f, 20f, 20f, 20f, 20f};

                PdfPTable table = new PdfPTable(columnWidth);
                PdfPCell sno = new PdfPCell(new Phrase("SNO", mInvoiceFont));
                PdfPCell item = new PdfPCell(new Phrase("Item Name", mInvoiceFont));
                PdfPCell stock = new PdfPCell(new Phrase("Stock", mInvoiceFont));
                PdfPCell stockAlert = new PdfPCell(new Phrase("Stock Alert At", mInvoiceFont));
                PdfPCell cost = new PdfPCell(new Phrase("Cost", mInvoiceFont));


                table.addCell(sno);
                table.addCell(item);
                table.addCell(stock);
                table.addCell(stockAlert);
                table.addCell(cost);


                table.setWidthPercentage(107.5f);

                document.add(table);

                for (int i = 0; i < lowStock.size(); i++) {

                    // One table per item with the same weights keeps the columns aligned with the
                    // header table.
                    table = new PdfPTable(columnWidth);
                    sno = new PdfPCell(new Phrase(lowStock.get(i).sno, mFontTableData));
                    item = new PdfPCell(new Phrase(lowStock.get(i).itemName, mFontTableData));
                    stock = new PdfPCell(new Phrase(lowStock.get(i).stock, mFontTableData));
                    stockAlert = new PdfPCell(new Phrase(lowStock.get(i).stockAlertAt, mFontTableData));
                    cost = new PdfPCell(new Phrase(InvoiceHelper.formatRupeesText(lowStock.get(i).cost, false), mFontTableData));

                    table.addCell(sno);
                    table.addCell(item);
                    table.addCell(stock);
                    table.addCell(stockAlert);
                    table.addCell(cost);

                    table.setWidthPercentage(107.5f);


                    document.add(table);
                }
            }
            // An empty list gets a one-line notice instead of the section title and table.
            if (lowStock.size() == 0) {
                mPp = new Paragraph(new Chunk("No Items in Low Stock", mInvoiceFont));
                document.add(mPp);
            }
            document.close();


            return null;
        } catch (Exception ignored) {
            // The exception's string form, its class name followed by its message, becomes
            // errorMessage. The method returns null on both paths, so only this field tells
            // onPostExecute that the task failed.
            errorMessage = ignored + "";

            return null;
        }
    }


    @Override
    public final void onPreExecute() {
        progressDialog = new LoadingDialog(23, null);
        String mes = InvoiceHelper.getStringRes(R.string.Generating);
        progressDialog.show(context, mes);
    }


    @Override
    public final void onPostExecute(Void obj) {


        // The caller sets errorMessage to ""; a failure replaces it with the error.
        if (!errorMessage.equalsIgnoreCase(""))
            InvoiceHelper.showAlert(errorMessage + "");

        // The dialog is dismissed after any alert is shown and before the viewer starts.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }


        // The viewer opens only when no error was recorded.
        if (errorMessage.equalsIgnoreCase("")) {
            Intent i = new Intent(context, PdfActivity.class);

            i.setData(Uri.fromFile(reportFile));
            context.startActivity(i);
        }

        // The AsyncTask default runs last, after the viewer intent has been sent.
        super.onPostExecute(obj);
    }
}
