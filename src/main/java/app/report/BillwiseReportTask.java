/*
 * Builds a report in three steps. onPreExecute shows a progress dialog. doInBackground queries the
 * bills, fills rows with CSV lines and writes both files. onPostExecute dismisses the dialog and
 * then opens the PDF or shows an alert. Callers must set activity, the four date strings and rows
 * before execute. errorMessage passes from the background step to the UI step, and a non-null
 * value takes priority over a null file.
 */
package app.report;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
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

import app.config.InvoiceHelper;
import app.dispatch.LoadingDialog;
import app.ledger.BalanceCalculator;
import app.ledger.DatabaseHelper;
import csv.CsvExporter;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.utility.PdfActivity;
import pdfreport.PageEventHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The bill-wise profit report: every sale (and sales return, which counts against it) dated from
 * startDate to endDate (SQL dates, both included), one line each with its date, number, party, sale
 * value before tax, the cost of its items (quantity times the cost on each line) and the profit,
 * then the totals. rows receives the CSV lines ("~" between fields); the PDF, with the CSV of the
 * same name beside it, opens in the viewer, or an alert says there was nothing to report.
 */
public final class BillwiseReportTask extends AsyncTask<String, Void, File> {
    public Activity activity;
    /** The range as SQL dates, matched against SYSDATE. */
    public String startDate;
    public String endDate;
    /** The range as shown to the user, printed in the heading and the file name. */
    public String startText;
    public String endText;
    /**
     * A caller-supplied list that must be non-null. It is filled in place, and any lines already
     * in it also get the row-end mark.
     */
    public ArrayList<String> rows;
    /**
     * Set by the background step when the query or a file step throws, and read on the UI thread
     * afterwards.
     */
    public String errorMessage;
    public LoadingDialog progressDialog;

    /**
     * Columns by index: 0 date; 1 prefix and reference joined as the bill number; 2 party name, or
     * empty when no party has that phone; 3 position; 4 the summed item amounts; 5 the summed
     * quantity times cost. Items belong to a bill by matching TIMESTAMP and POSITION. TOTAL gives
     * 0.0 rather than null for a bill with no items.
     */
    private static final String BILLS = "SELECT transaction_list.DATE, transaction_list.prefix_id || transaction_list.reference_id,"
            + " IFNULL(party_list.NAME, ''), transaction_list.POSITION,"
            + " (SELECT TOTAL(i.AMOUNT) FROM transaction_item_list i WHERE i.TIMESTAMP = transaction_list.TIMESTAMP AND i.POSITION = transaction_list.POSITION),"
            + " (SELECT TOTAL(i.QTY * i.COST) FROM transaction_item_list i WHERE i.TIMESTAMP = transaction_list.TIMESTAMP AND i.POSITION = transaction_list.POSITION)"
            + " FROM transaction_list LEFT JOIN party_list ON transaction_list.PHONE = party_list.PHONE"
            + " WHERE transaction_list.SYSDATE BETWEEN ? AND ? AND transaction_list.POSITION IN (0, 3)"
            + " ORDER BY transaction_list.SYSDATE, transaction_list.TIMESTAMP";

    @Override
    public final void onPreExecute() {
        progressDialog = new LoadingDialog(23, null);
        progressDialog.show(activity, InvoiceHelper.getStringRes(R.string.Generating));
    }

    @Override
    public final File doInBackground(String... params) {
        // Bills are gathered first so the totals are known before any row or file is written.
        ArrayList<String[]> bills = new ArrayList<>();
        double totalValue = 0;
        double totalCost = 0;
        try (Cursor cursor = DatabaseHelper.db.rawQuery(BILLS, new String[]{startDate, endDate})) {
            while (cursor.moveToNext()) {
                // A return takes its value and cost back off the sales.
                int sign = cursor.getInt(3) == 3 ? -1 : 1;
                // The stored sign is discarded and the sign comes only from the position. A return
                // with value 250 and cost 200 adds -250 and -200 to the totals, giving a profit of
                // -50.
                double value = sign * Math.abs(cursor.getDouble(4));
                double cost = sign * Math.abs(cursor.getDouble(5));
                totalValue += value;
                totalCost += cost;
                // Return rows are marked by putting "Return " before the party name.
                bills.add(new String[]{cursor.getString(0), cursor.getString(1), (sign < 0 ? "Return " : "") + cursor.getString(2),
                        InvoiceHelper.formatTwoDecimals(value), InvoiceHelper.formatTwoDecimals(cost),
                        InvoiceHelper.formatTwoDecimals(value - cost)});
            }
        } catch (Exception e) {
            // The exception text becomes the alert, and null means no file is opened.
            errorMessage = "" + e;
            return null;
        }
        // With no matching bills the method returns null while errorMessage stays null, which
        // onPostExecute shows as the no-transactions alert.
        if (bills.isEmpty()) {
            return null;
        }
        String[] totals = {"Total", "", "", InvoiceHelper.formatTwoDecimals(totalValue), InvoiceHelper.formatTwoDecimals(totalCost),
                InvoiceHelper.formatTwoDecimals(totalValue - totalCost)};
        // Slashes in the displayed dates would be read as directories, so they become dashes. The
        // CSV and the PDF share this base name and differ only in extension.
        String name = e_2.q() + activity.getString(R.string.temppdf) + "/Bill_Wise_Profit(" + startText.replaceAll("/", "-") + "_"
                + endText.replaceAll("/", "-") + ")";
        try {
            rows.add("Report : From " + startText + " To " + endText);
            rows.add("");
            rows.add("Date~Bill No~Party~Sale Value~Cost~Profit");
            for (String[] bill : bills) {
                rows.add(String.join("~", bill));
            }
            rows.add(String.join("~", totals));
            // Every line, including the range line and the blank line, gets a trailing backtick as
            // its row-end mark.
            for (int i = 0; i < rows.size(); i++) {
                rows.set(i, rows.get(i) + "`");
            }
            new CsvExporter(activity).writeCsv(new File(name + ".csv"), new ArrayList(), rows, new BalanceCalculator(this, 21));
            File pdf = new File(name + ".pdf");
            // Written after the CSV, so a failure here leaves the CSV already on disk while the
            // task reports an error.
            writePdf(pdf, bills, totals);
            return pdf;
        } catch (Exception e) {
            errorMessage = "" + e;
            return null;
        }
    }

    @Override
    public final void onPostExecute(File file) {
        // Dismissed before any alert or new screen, so the dialog does not stay on top of them.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (errorMessage != null) {
            InvoiceHelper.showAlert(errorMessage);
        } else if (file == null) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.No_Transactions_to_Export));
        } else {
            Intent intent = new Intent(activity, PdfActivity.class);
            // The viewer receives the generated PDF as a file URI.
            intent.setData(Uri.fromFile(file));
            activity.startActivity(intent);
        }
    }

    private void writePdf(File file, ArrayList<String[]> bills, String[] totals) throws Exception {
        Document document = new Document();
        // Margins in points, in left, right, top, bottom order.
        document.setMargins(36f, 36f, 30f, 36f);
        // The page event handler is attached before open so it sees every page.
        PdfWriter.getInstance(document, new FileOutputStream(file)).setPageEvent(new PageEventHandler());
        document.open();
        document.setPageSize(PageSize.A4);
        Font head = e_2.B();
        Font data = e_2.E();
        PdfSectionWriter.addHeading("BILL WISE PROFIT", e_2.G(), document);
        document.add(new Paragraph(new Chunk("Report : From " + startText + " To " + endText, e_2.C())));
        document.add(new Paragraph(new Chunk(" ", head)));
        // Relative column widths that sum to 100, one for each of the six cells per row; the party
        // column gets the most space.
        float[] widths = {16f, 16f, 26f, 14f, 14f, 14f};
        addRow(document, widths, new String[]{"Date", "Bill No", "Party", "Sale Value", "Cost", "Profit"}, head);
        for (String[] bill : bills) {
            addRow(document, widths, bill, data);
        }
        // The totals row uses the heading font so it stands out from the bill rows.
        addRow(document, widths, totals, head);
        document.close();
    }

    private static void addRow(Document document, float[] widths, String[] cells, Font font) throws Exception {
        // Each row is a separate one-row table. Building every row from the same widths array
        // keeps the header, bill and totals columns aligned.
        PdfPTable table = new PdfPTable(widths);
        for (String cell : cells) {
            table.addCell(new PdfPCell(new Phrase(cell, font)));
        }
        table.setWidthPercentage(107.5f);
        document.add(table);
    }
}
