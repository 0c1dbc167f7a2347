package app.report;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.utility.PdfActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The bill-wise report: every sale, sales return, purchase and purchase return dated between
 * startDate and endDate (yyyy-MM-dd, both included), one line each with its date, number, type,
 * party and total, then the net of sales less returns and of purchases less returns. rows receives
 * the lines ("~" between fields); the PDF opens in the viewer, or an alert says there was nothing.
 */
public final class BillwiseReportTask extends AsyncTask<String, Void, File> {
    public Activity activity;
    /** The range as SQL dates, matched against SYSDATE. */
    public String startDate;
    public String endDate;
    /** The range as shown to the user, printed in the heading. */
    public String startText;
    public String endText;
    public ArrayList<String> rows;
    public String errorMessage;

    @Override
    public final File doInBackground(String... params) {
        double sales = 0;
        double purchases = 0;
        rows.add("Date~Bill No~Type~Party~Total");
        String query = "SELECT transaction_list.DATE, IFNULL(transaction_list.prefix_id,'') || IFNULL(transaction_list.reference_id,''),"
                + " transaction_list.POSITION, IFNULL(party_list.NAME,''), transaction_list.TOTAL FROM transaction_list"
                + " LEFT JOIN party_list ON transaction_list.PHONE = party_list.PHONE"
                + " WHERE transaction_list.SYSDATE BETWEEN ? AND ? AND transaction_list.POSITION IN (0,3,4,9)"
                + " ORDER BY transaction_list.SYSDATE, transaction_list.TIMESTAMP";
        try (Cursor cursor = DatabaseHelper.db.rawQuery(query, new String[]{startDate, endDate})) {
            while (cursor.moveToNext()) {
                int position = cursor.getInt(2);
                double total = Math.abs(cursor.getDouble(4));
                // Returns reduce their side's net.
                if (position == 0) {
                    sales += total;
                } else if (position == 3) {
                    sales -= total;
                } else if (position == 9) {
                    purchases += total;
                } else {
                    purchases -= total;
                }
                rows.add(cursor.getString(0) + "~" + cursor.getString(1) + "~" + typeName(position) + "~" + cursor.getString(3) + "~" + amount(total));
            }
        } catch (Exception e) {
            errorMessage = "" + e;
            return null;
        }
        if (rows.size() == 1) {
            return null;
        }
        try {
            File folder = new File(com.bumptech.glide.e_2.q() + activity.getString(R.string.temppdf));
            folder.mkdirs();
            File file = new File(folder, "Billwise.pdf");
            writePdf(file, sales, purchases);
            return file;
        } catch (Exception e) {
            errorMessage = "" + e;
            return null;
        }
    }

    @Override
    public final void onPostExecute(File file) {
        if (errorMessage != null) {
            InvoiceHelper.showAlert(errorMessage);
        } else if (file == null) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.No_Transactions_to_Export));
        } else {
            Intent intent = new Intent(activity, PdfActivity.class);
            intent.setData(Uri.fromFile(file));
            activity.startActivity(intent);
        }
    }

    private void writePdf(File file, double sales, double purchases) throws Exception {
        Document document = new Document(PageSize.A4, 36f, 36f, 30f, 36f);
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        Font title = new Font(Font.FontFamily.HELVETICA, 16f, Font.BOLD);
        Font head = new Font(Font.FontFamily.HELVETICA, 10f, Font.BOLD);
        Font data = new Font(Font.FontFamily.HELVETICA, 9f);
        Paragraph heading = new Paragraph("BILL WISE REPORT", title);
        heading.setAlignment(Element.ALIGN_CENTER);
        document.add(heading);
        document.add(new Paragraph("From " + startText + " To " + endText, data));
        document.add(new Paragraph(" ", data));
        PdfPTable table = new PdfPTable(new float[]{16f, 18f, 18f, 30f, 18f});
        table.setWidthPercentage(100f);
        table.setHeaderRows(1);
        for (int index = 0; index < rows.size(); index++) {
            String[] cells = rows.get(index).split("~", -1);
            for (int column = 0; column < cells.length; column++) {
                PdfPCell cell = new PdfPCell(new Phrase(cells[column], index == 0 ? head : data));
                if (column == cells.length - 1) {
                    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                }
                table.addCell(cell);
            }
        }
        document.add(table);
        document.add(new Paragraph(" ", data));
        document.add(new Paragraph("Net Sales (less returns) : " + amount(sales), head));
        document.add(new Paragraph("Net Purchases (less returns) : " + amount(purchases), head));
        document.close();
    }

    private static String typeName(int position) {
        switch (position) {
            case 0:
                return "Sale";
            case 3:
                return "Sales Return";
            case 9:
                return "Purchase";
            default:
                return "Purchase Return";
        }
    }

    private static String amount(double value) {
        return String.format(Locale.ENGLISH, "%.2f", value);
    }
}
