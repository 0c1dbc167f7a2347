/*
 * Builds a profit and loss report as a PDF and a matching CSV in the background, then opens the
 * PDF in PdfActivity. generateReport reads a list of preformatted summary amounts and an isProfit
 * flag from the activity's intent extras. Each amount is written both as a one-row PDF table and
 * as a "label~value" line in allList, which goes to CsvExporter at the end.
 * InvoiceHelper.selectedDate decides which rows appear. The pdfFile field carries the result from
 * the background thread to onPostExecute, where null means failure.
 */
package app.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.e_2;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import app.config.InvoiceHelper;
import util.ErrorLogger;
import app.dispatch.LoadingDialog;
import pdfreport.PageEventHandler;
import app.ledger.BalanceCalculator;
import app.ledger.DatabaseHelper;
import csv.CsvExporter;
import model.BusinessInfo;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.utility.PdfActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The caller must set activity, context, fromDate, toDate and sharePath before execute(), because
 * every step reads them without checking.
 */
public final class ProfitLossPdfTask extends AsyncTask<String, Void, String> {
    public Context context;
    public String toDate, fromDate, sharePath;
    public File pdfFile;
    public Activity activity;
    public LoadingDialog progressDialog;

    /**
     * Turns a displayed amount into a bare number by removing commas, spaces and the rupee sign,
     * so "₹ 1,234.50" becomes "1234.50"; the result is used in both the PDF and the CSV.
     */
    public static String compile(String temp2) {
        return temp2.replace(",", "").replaceAll(" ", "").replace("₹", "");
    }

    /**
     * Runs on the AsyncTask worker thread but reads the activity's intent and resources. Its only
     * outputs are the two files and the pdfFile field.
     */
    public final void generateReport() {
        Log.e("data-1", "");
        Activity activity = this.activity;
        Bundle extras = activity.getIntent().getExtras();
        // The "summary" list is read by position: 0 sale, 1 sale return, 2 purchase, 3 purchase
        // return, 4 tax payable, 5 tax receivable, 6 opening stock, 7 closing stock, 8 gross, 9
        // indirect expenses, 10 other income, 11 net, 12 direct expenses.
        ArrayList<String> dataList = (ArrayList) extras.getSerializable("summary");
        // Each entry is cleaned in place, so every later dataList.get(i) returns the stripped
        // form.
        for (int i = 0; i < dataList.size(); i++) {
            String temp = dataList.get(i);
            dataList.set(i, compile(temp));
        }
        DatabaseHelper database = InvoiceHelper.getDatabase();
        database.getClass();
        final BusinessInfo businessInfo = DatabaseHelper.getBusinessInfo();
        // Slashes in the dates become dashes so the dates cannot create extra path segments in the
        // file name. The CSV path built later uses the same base name with a .csv extension.
        pdfFile = new File(e_2.q() + activity.getResources().getString(R.string.temppdf) + "/Profit(" + fromDate.replaceAll("/", "-") + "_" + toDate.replaceAll("/", "-") + ").pdf");
        // Generation timestamp uses day, abbreviated English month name, year and a 12-hour clock
        // with AM/PM, and it is fixed to the English locale whatever the device language.
        final String tt = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH).format(new Date());
        final CsvExporter exporter = new CsvExporter(activity);
        ArrayList<String> Header = new ArrayList<>();
        final ArrayList<String> allList = new ArrayList<>();
        // The exporter is prepared before any rows are collected. Header stays empty and is passed
        // as-is at export time.
        exporter.initialize();
        exporter.reset();
        // allList is the CSV content. "~" separates the label from the value on each line, and
        // plain strings such as the title or "" form one-column or blank lines.
        allList.add("Report : From " + fromDate + " To " + toDate + " of " + businessInfo.getName());
        allList.add("Report Generated at : " + tt);
        allList.add("");
        allList.add("Business Details");
        allList.add("Name :~" + businessInfo.getName());
        allList.add("Phone :~" + businessInfo.getPhone());
        allList.add("Address :~" + businessInfo.getAddress());
        // GSTIN and e-mail lines are added only when isSameText does not match them to an empty
        // string, so missing details leave no empty label in the CSV.
        if (!InvoiceHelper.isSameText(businessInfo.getGstin(), ""))
            allList.add("GSTIN :~" + businessInfo.getGstin());
        if (!InvoiceHelper.isSameText(businessInfo.getEmail(), ""))
            allList.add("E-Mail :~" + businessInfo.getEmail());
        allList.add("");
        // Everything from here on, including indexing into dataList, is inside the try. A list too
        // short for the rows chosen below throws, and the catch turns that into a failed report.
        try {
            Document document = new Document();
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            PageEventHandler handler = new PageEventHandler();
            writer.setPageEvent(handler);
            document.open();
            document.setPageSize(com.itextpdf.text.PageSize.A4);
            document.addCreationDate();
            document.addAuthor("Report");
            document.addCreator(activity.getResources().getString(R.string.dev));
            BaseFont bf = e_2.p();
            Font smallbold = e_2.B();
            Font small = e_2.C();
            Font head = e_2.G();
            // White bold 14pt font over the font returned by e_2.p(), used for the column header
            // and for the gross and net rows, whose cells get coloured backgrounds.
            Font tableHeadCellText = new Font(bf, 14, Font.BOLD, BaseColor.WHITE);

            ReportTask2.addHeading("PROFIT & LOSS REPORT", head, document);


            document.add(new Paragraph(new Chunk("Report : From " + fromDate + " To " + toDate + " of " + businessInfo.getName(), small)));
            Bundle extras1 = activity.getIntent().getExtras();
            // Chooses only the label ("Profit" or "Loss") and the background colour resource for
            // the gross and net rows. The amounts shown are dataList entries 8 and 11 whatever the
            // flag is.
            boolean isProfit = extras1.getBoolean("isProfit");
            // Two paragraphs holding a single space each act as vertical spacing below the period
            // line.
            Paragraph paragraph2 = new Paragraph();
            paragraph2.add(new Chunk(" ", smallbold));
            document.add(paragraph2);
            Paragraph paragraph22 = new Paragraph();
            paragraph22.add(new Chunk(" ", smallbold));
            document.add(paragraph22);

            // Each row below is its own two-column table with equal columns at 90% page width.
            // Stacking them gives the look of one table while letting rows be skipped
            // independently.
            float[] columnWidths = new float[]{50f, 50f};
            PdfPTable tablea = new PdfPTable(columnWidths);

            // The column header line is followed by a line with two empty fields, which gives a
            // spacer row under the header in the CSV.
            allList.add(("Particulars") + ("~") + ("Amount"));
            allList.add(("") + ("~") + (""));
            PdfPCell cellss1 = new PdfPCell(new Phrase("Particulars", tableHeadCellText));
            PdfPCell cellss2 = new PdfPCell(new Phrase("Amount", tableHeadCellText));

            // Border 0 removes all cell borders so only the background fills the header band.
            cellss1.setBorder(0);
            cellss2.setBorder(0);
            cellss1.setBackgroundColor(e_2.y());
            cellss2.setBackgroundColor(e_2.y());
            tablea.addCell(cellss1);
            tablea.addCell(cellss2);

            tablea.setWidthPercentage(90);
            document.add(tablea);


            PdfPTable table = new PdfPTable(columnWidths);
            PdfPCell cell1 = new PdfPCell(new Phrase("Sale (+)", small));
            PdfPCell cell2 = new PdfPCell(new Phrase(dataList.get(0), small));
            allList.add(("Sale (+)") + ("~") + (dataList.get(0)));
            // In iText, border value 12 is LEFT (4) plus RIGHT (8), so body rows draw side lines
            // only, with no horizontal rules between the stacked tables.
            cell1.setBorder(12);
            cell2.setBorder(12);
            table.addCell(cell1);
            table.addCell(cell2);
            table.setWidthPercentage(90);
            document.add(table);

            PdfPTable tableb = new PdfPTable(columnWidths);
            allList.add(("Sale Return (-)") + ("~") + (dataList.get(1)));
            PdfPCell cellb1 = new PdfPCell(new Phrase("Sale Return (-)", small));
            PdfPCell cellb2 = new PdfPCell(new Phrase(dataList.get(1), small));
            cellb1.setBorder(12);
            cellb2.setBorder(12);
            tableb.addCell(cellb1);
            tableb.addCell(cellb2);
            tableb.setWidthPercentage(90);
            document.add(tableb);


            PdfPTable tablec = new PdfPTable(columnWidths);
            allList.add(("Purchase (-)") + ("~") + (dataList.get(2)));
            PdfPCell cellc1 = new PdfPCell(new Phrase("Purchase (-)", small));
            PdfPCell cellc2 = new PdfPCell(new Phrase(dataList.get(2), small));
            cellc1.setBorder(12);
            cellc2.setBorder(12);
            tablec.addCell(cellc1);
            tablec.addCell(cellc2);
            tablec.setWidthPercentage(90);
            document.add(tablec);
            PdfPTable tabled = new PdfPTable(columnWidths);
            allList.add(("Purchase Return(+)") + ("~") + (dataList.get(3)));
            PdfPCell celld1 = new PdfPCell(new Phrase("Purchase Return(+)", small));
            PdfPCell celld2 = new PdfPCell(new Phrase(dataList.get(3), small));
            celld1.setBorder(12);
            celld2.setBorder(12);
            tabled.addCell(celld1);
            tabled.addCell(celld2);
            tabled.setWidthPercentage(90);
            document.add(tabled);
            // Direct expenses read index 12 but are printed after purchase return. They appear
            // only when selectedDate is empty, the same condition as the indirect expense, other
            // income and net rows.
            if (InvoiceHelper.selectedDate.equalsIgnoreCase("")) {
                PdfPTable tableph = new PdfPTable(columnWidths);
                allList.add(("Direct Expenses (-)") + ("~") + (dataList.get(12)));
                PdfPCell cellph1 = new PdfPCell(new Phrase("Direct Expenses (-)", small));
                PdfPCell cellph2 = new PdfPCell(new Phrase(dataList.get(12), small));
                cellph1.setBorder(12);
                cellph2.setBorder(12);
                tableph.addCell(cellph1);
                tableph.addCell(cellph2);
                tableph.setWidthPercentage(90);
                document.add(tableph);
            }
            PdfPTable tablee = new PdfPTable(columnWidths);
            allList.add(("Tax Payable (-)") + ("~") + (dataList.get(4)));
            PdfPCell celle1 = new PdfPCell(new Phrase("Tax Payable (-)", small));
            PdfPCell celle2 = new PdfPCell(new Phrase(dataList.get(4), small));
            celle1.setBorder(12);
            celle2.setBorder(12);
            tablee.addCell(celle1);
            tablee.addCell(celle2);
            tablee.setWidthPercentage(90);
            document.add(tablee);


            PdfPTable tablef = new PdfPTable(columnWidths);
            allList.add(("Tax Receivable (+)") + ("~") + (dataList.get(5)));
            PdfPCell cellf1 = new PdfPCell(new Phrase("Tax Receivable (+)", small));
            PdfPCell cellf2 = new PdfPCell(new Phrase(dataList.get(5), small));
            cellf1.setBorder(12);
            cellf2.setBorder(12);
            tablef.addCell(cellf1);
            tablef.addCell(cellf2);
            tablef.setWidthPercentage(90);
            document.add(tablef);


            // An empty selectedDate contains no "PHONE", so an empty value shows every row. A
            // non-empty value without "PHONE" shows stock and gross but no expense, other income
            // or net rows. A value containing "PHONE" stops after tax receivable.
            if (!InvoiceHelper.selectedDate.contains("PHONE")) {
                PdfPTable tableg = new PdfPTable(columnWidths);
                allList.add(("Opening Stock (-)") + ("~") + (dataList.get(6)));
                PdfPCell cellg1 = new PdfPCell(new Phrase("Opening Stock (-)", small));
                PdfPCell cellg2 = new PdfPCell(new Phrase(dataList.get(6), small));
                cellg1.setBorder(12);
                cellg2.setBorder(12);
                tableg.addCell(cellg1);
                tableg.addCell(cellg2);
                tableg.setWidthPercentage(90);
                document.add(tableg);


                PdfPTable tableh = new PdfPTable(columnWidths);
                allList.add(("Closing Stock (+)") + ("~") + (dataList.get(7)));
                PdfPCell cellh1 = new PdfPCell(new Phrase("Closing Stock (+)", small));
                PdfPCell cellh2 = new PdfPCell(new Phrase(dataList.get(7), small));
                cellh1.setBorder(12);
                cellh2.setBorder(12);
                tableh.addCell(cellh1);
                tableh.addCell(cellh2);
                tableh.setWidthPercentage(90);
                document.add(tableh);


                //gross
                PdfPTable table666 = new PdfPTable(columnWidths);
                PdfPCell cell661;
                if (isProfit) {
                    allList.add(("Gross Profit") + ("~") + (dataList.get(8)));
                    cell661 = new PdfPCell(new Phrase("Gross Profit", tableHeadCellText));
                } else {
                    allList.add(("Gross Loss") + ("~") + (dataList.get(8)));
                    cell661 = new PdfPCell(new Phrase("Gross Loss", tableHeadCellText));
                }
                PdfPCell cell662 = new PdfPCell(new Phrase(dataList.get(8), tableHeadCellText));
                if (isProfit) {
                    // The colour resource is converted to an iText BaseColor for both cells.
                    // R.color.hari is used for profit and R.color.bhari for loss.
                    cell661.setBackgroundColor(new BaseColor(activity.getResources().getColor(R.color.hari)));
                    cell662.setBackgroundColor(new BaseColor(activity.getResources().getColor(R.color.hari)));
                } else {
                    cell661.setBackgroundColor(new BaseColor(activity.getResources().getColor(R.color.bhari)));
                    cell662.setBackgroundColor(new BaseColor(activity.getResources().getColor(R.color.bhari)));
                }
                table666.addCell(cell661);
                table666.addCell(cell662);
                table666.setWidthPercentage(90);
                document.add(table666);
            }
            // Indirect expenses, other income and net are kept together. The net row only makes
            // sense after the expense and income rows that precede it.
            if (InvoiceHelper.selectedDate.equalsIgnoreCase("")) {
                PdfPTable tablei = new PdfPTable(columnWidths);
                allList.add(("Indirect Expenses (-)") + ("~") + (dataList.get(9)));
                PdfPCell celli1 = new PdfPCell(new Phrase("Indirect Expenses (-)", small));
                PdfPCell celli2 = new PdfPCell(new Phrase(dataList.get(9), small));
                celli1.setBorder(12);
                celli2.setBorder(12);
                tablei.addCell(celli1);
                tablei.addCell(celli2);
                tablei.setWidthPercentage(90);
                document.add(tablei);


                PdfPTable tablej = new PdfPTable(columnWidths);
                allList.add(("Other Income (+)") + ("~") + (dataList.get(10)));
                PdfPCell cellj1 = new PdfPCell(new Phrase("Other Income (+)", small));
                PdfPCell cellj2 = new PdfPCell(new Phrase(dataList.get(10), small));
                cellj1.setBorder(12);
                cellj2.setBorder(12);
                tablej.addCell(cellj1);
                tablej.addCell(cellj2);
                tablej.setWidthPercentage(90);
                document.add(tablej);


                //net
                PdfPTable tablek = new PdfPTable(columnWidths);
                PdfPCell cellk1;
                if (isProfit) {
                    cellk1 = new PdfPCell(new Phrase("Net Profit", tableHeadCellText));
                    allList.add(("Net Profit") + ("~") + (dataList.get(11)));
                } else {
                    cellk1 = new PdfPCell(new Phrase("Net Loss", tableHeadCellText));
                    allList.add(("Net Loss") + ("~") + (dataList.get(11)));
                }
                PdfPCell cellk2 = new PdfPCell(new Phrase(dataList.get(11), tableHeadCellText));
                if (isProfit) {
                    cellk1.setBackgroundColor(new BaseColor(activity.getResources().getColor(R.color.hari)));
                    cellk2.setBackgroundColor(new BaseColor(activity.getResources().getColor(R.color.hari)));
                } else {
                    cellk1.setBackgroundColor(new BaseColor(activity.getResources().getColor(R.color.bhari)));
                    cellk2.setBackgroundColor(new BaseColor(activity.getResources().getColor(R.color.bhari)));
                }
                tablek.addCell(cellk1);
                tablek.addCell(cellk2);
                tablek.setWidthPercentage(90);
                document.add(tablek);
            }

            // Six empty lines are added at the end of the CSV content after all rows.
            allList.add("");
            allList.add("");
            allList.add("");
            allList.add("");
            allList.add("");
            allList.add("");
            // Every line, blank ones included, gets a trailing backtick before export. The
            // exporter receives the lines in this terminated form.
            for (int i = 0; i < allList.size(); i++) {
                String req = allList.get(i) + "`";
                allList.set(i, req);
            }
            File csvFile = new File(e_2.q() + activity.getResources().getString(R.string.temppdf) + "/Profit(" + fromDate.replaceAll("/", "-") + "_" + toDate.replaceAll("/", "-") + ").csv");
            // The CSV is written before document.close(). If the export throws, the PDF is never
            // closed and the catch clears pdfFile, so neither file is reported as a success.
            exporter.export(csvFile, Header, allList, new BalanceCalculator(this, 22));
            document.close();
        } catch (Exception e) {
            // Any failure is logged and pdfFile is cleared, so onPostExecute reports the failure
            // instead of opening an incomplete file.
            ErrorLogger.log("", e, "ProfitLossPDF.j.back");
            pdfFile = null;
        }
    }

    /**
     * before starting background thread
     */

    @Override
    public final void onPreExecute() {
        // Shows the "Generating" loading dialog on the UI thread before the background work
        // starts. onPostExecute dismisses it.
        progressDialog = new LoadingDialog(23, null);
        progressDialog.show(activity, InvoiceHelper.getStringRes(R.string.Generating));
    }

    /**
     * calling function while processing in background
     */
    @Override
    public final String doInBackground(String... lines) {
        // The returned empty string is never used. Success or failure is reported through pdfFile
        // instead.
        generateReport();
        return "";
    }

    /**
     * Calling after completing background processing
     */

    @Override
    public final void onPostExecute(final String map) {


        // A non-empty sharePath is shown in a message dialog before the result is handled, and
        // this happens whether or not generation succeeded.
        if (!sharePath.equalsIgnoreCase(""))
            InvoiceHelper.showMessageDialog(context, sharePath);
        if (progressDialog != null)
            progressDialog.dismiss();
        // A null pdfFile, set by the catch in generateReport, gives an error toast instead of
        // trying to open the viewer.
        if (pdfFile == null) {
            Toast.makeText(activity, InvoiceHelper.getStringRes(R.string.Error_Occurred), Toast.LENGTH_LONG).show();
            return;
        }
        final Intent pdfViewActivity = new Intent(activity,
                PdfActivity.class);
        pdfViewActivity.setData(Uri.fromFile(pdfFile));
        activity.startActivity(pdfViewActivity);

    }

    /**
     * While in progress status
     */

    @Override
    public final void onProgressUpdate(final Void[] values) {
    }

}
