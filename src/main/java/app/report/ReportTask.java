/*
 * Generates a report on an AsyncTask in one of two shapes, fixed by which constructor ran, and
 * writes both a PDF and a CSV under the same base name. onPreExecute shows a LoadingDialog.
 * doInBackground builds the files and leaves the PDF path in file. onPostExecute dismisses the
 * dialog and, unless mode 0 got an error back, starts PdfActivity on that path. Several
 * Object-typed fields hold different things per mode, so each read casts to the type the matching
 * constructor stored. CSV content is gathered as "~"-separated lines, and each gets a trailing "`"
 * before CsvExporter writes them.
 */
package app.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.Categories;
import melnoria.gstbillingapp.products.Products;
import melnoria.gstbillingapp.utility.PdfActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import util.ErrorLogger;
import app.dispatch.LoadingDialog;
import pdfreport.PageEventHandler;
import app.config.InvoiceHelper;
import app.ledger.BalanceCalculator;
import app.ledger.DatabaseHelper;
import csv.CsvExporter;
import model.BusinessInfo;
import app.billing.ItemRecord;
import app.billing.ReportItem;

// mode 0 builds the balance sheet, mode 1 the inventory report
public final class ReportTask extends AsyncTask {
	/**
	 * Created in onPreExecute before the background work starts, and dismissed in onPostExecute in
	 * both modes.
	 */
	public LoadingDialog progressDialog;
	/**
	 * start_date and end_date are inserted into the mode-1 SQL range filter. from_date and to_date
	 * appear only in titles and in file names, where "/" is replaced by "-".
	 */
	public final String end_date,start_date,from_date,to_date;
	/**
	 * Mode 0 only: the ReportItem rows for the left (Assets) column. It is null in mode 1.
	 */
	public final ArrayList items;
	/**
	 * Mode 0 collects its CSV lines here. Mode 1 sets it to an empty string and builds its lines
	 * in a local list instead.
	 */
	public final Serializable lines;
    /**
     * A DatabaseHelper in mode 1, queried for transaction items. In mode 0 it is the ArrayList of
     * ReportItem rows for the right (Liabilities) column.
     */
    public final Object database;
    /**
     * Either 0 or 1, fixed by the constructor. doInBackground, onPostExecute and onPreExecute
     * switch on it, with mode 1 handled by their default branch.
     */
    public final int mode;
    /**
     * In mode 0, the Double printed in both total cells of the balance sheet. In mode 1, the empty
     * string, which onPostExecute compares against before showing it as a message.
     */
    public final Object total;
    /**
     * In mode 1, the Context used for message dialogs. Mode 0 never sets it in its constructor and
     * stores the CSV File here just before writing it.
     */
    public Object context;
    /**
     * Path of the last file assigned by doInBackground. onPostExecute opens whatever it holds, so
     * each mode leaves the PDF path here.
     */
    public File file;
    /**
     * Source of string resources for paths and PDF metadata; it also backs CsvExporter and
     * launches PdfActivity.
     */
    public final Activity activity;

    /**
     * Inventory-report constructor (mode 1). The first Activity becomes context, used for dialogs,
     * and the second becomes activity, used for resources and the viewer. items is null, while
     * lines and total are empty strings, because mode 1 never reads them as lists or numbers.
     */
    public ReportTask(Activity invoiceSummary, Activity context, DatabaseHelper databaseHelper, String startDate, String endDate, String fromDate, String toDate) {
        this.mode = 1;
        this.items = null;
        this.lines ="";
        this.total ="";
        this.context = invoiceSummary;
        this.activity = context;
        this.database = databaseHelper;
        this.start_date = startDate;
        this.from_date = fromDate;
        this.to_date = toDate;
        this.end_date = endDate;
    }
    /**
     * Balance-sheet constructor (mode 0). items fills the asset column, root fills the liability
     * column, and total fills both total cells. lines starts as a fresh list to collect the CSV.
     */
    public ReportTask(Activity activity, String start_date, String end_date, String from_date, String to_date, ArrayList items, ArrayList root, Double total) {
        this.mode = 0;
        this.lines =new ArrayList();
        this.activity= activity;
        this.start_date = start_date;
        this.from_date = from_date;
        this.to_date = to_date;
        this.end_date = end_date;
        this.items =items;
        this.database =root;
        this.total =total;
    }

	/**
	 * Mode 0 returns null on success, or the exception if it failed before the PDF was closed.
	 * Mode 1 returns an empty string whenever it completes. onPostExecute uses mode 0's result to
	 * decide whether to open the PDF.
	 */
	@Override
	public final Object doInBackground(Object[] unused) {
        switch (this.mode) {
            case 0: {
                // Becomes true only after document.close(). It decides whether a later exception
                // is returned, which blocks the viewer, or swallowed so the finished PDF still
                // opens.
                boolean pdfComplete = false;
                try {
                    BaseColor header_bg;
                    int i = InvoiceHelper.lastSelectedIndex;
                    App.getInstance();
                    BusinessInfo businessInfo = DatabaseHelper.getBusinessInfo();
                    // The English locale keeps the month abbreviation and the AM/PM marker
                    // independent of the device language.
                    String date = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH).format(new Date());
                    CsvExporter exporter = new CsvExporter(this.activity);
                    ArrayList row_index = new ArrayList();
                    // The lines below put "~" between columns to match this separator. The "`"
                    // quote char is appended to every line only after the PDF is done.
                    exporter.separator = "~";
                    exporter.quoteChar = "`";
                    ((ArrayList) this.lines).add("Report : From " + this.from_date + " To " + this.to_date + "");
                    ((ArrayList) this.lines).add("Report Generated at : " + date);
                    ((ArrayList) this.lines).add("");
                    ((ArrayList) this.lines).add("Business Details");
                    ((ArrayList) this.lines).add("Name :~" + businessInfo.name);
                    ((ArrayList) this.lines).add("Phone :~" + businessInfo.phone);
                    ((ArrayList) this.lines).add("Address :~" + businessInfo.address);
                    // The GSTIN and e-mail rows are added only when isSameText does not match the
                    // field against an empty string, so absent optional fields leave no rows.
                    if (!InvoiceHelper.isSameText(businessInfo.gstin, "")) {
                        ((ArrayList) this.lines).add("GSTIN :~" + businessInfo.gstin);
                    }
                    if (!InvoiceHelper.isSameText(businessInfo.email, "")) {
                        ((ArrayList) this.lines).add("E-Mail :~" + businessInfo.email);
                    }
                    ((ArrayList) this.lines).add("");
                    // Replacing "/" with "-" in the dates keeps them from splitting the name into
                    // directories; for example, a/b/c becomes a-b-c. The CSV written later reuses
                    // this base name with a .csv extension.
                    this.file = new File(com.bumptech.glide.e_2.q() + this.activity.getResources().getString(R.string.temppdf) + "/Balance_Sheet(" + this.from_date.replaceAll("/", "-") + "_" + this.to_date.replaceAll("/", "-") + ").pdf");
                    Document document = new Document();
                    // iText margins in points, in the order left, right, top, bottom.
                    document.setMargins(36.0f, 36.0f, 30.0f, 36.0f);
                    // The writer is bound and given its page-event handler before open(), so the
                    // handler also sees the first page.
                    PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(this.file));
                    writer.setPageEvent(new PageEventHandler());
                    document.open();
                    document.setPageSize(PageSize.A4);
                    document.addCreationDate();
                    document.addAuthor("Report");
                    document.addCreator(this.activity.getResources().getString(R.string.dev));
                    BaseFont bf = com.bumptech.glide.e_2.p();
                    // In iText style 1 is bold and 0 is normal. fTable (bold) is used for the
                    // heading lines, bold rows and totals; fItem is used for ordinary rows.
                    Font fTable = new Font(bf, 12.0f, 1, BaseColor.BLACK);
                    Font fItem = new Font(bf, 12.0f, 0, BaseColor.BLACK);
                    Font fTitle = new Font(bf, 14.0f, 1, BaseColor.BLACK);
                    Font fheader = new Font(bf, 12.0f, 1, BaseColor.BLACK);
                    fheader.setColor(com.bumptech.glide.e_2.A());
                    PdfSectionWriter.addHeading("BALANCE SHEET", fTitle, document);
                    document.add(new Paragraph(new Chunk("Report : From " + this.from_date + " To " + this.to_date + "", fTable)));
                    document.add(new Paragraph(new Chunk("Name   : " + businessInfo.name, fTable)));
                    document.add(new Paragraph(new Chunk("Phone  : " + businessInfo.phone, fTable)));
                    if (!InvoiceHelper.isSameText(businessInfo.gstin, "")) {
                        document.add(new Paragraph(new Chunk("GSTIN  : " + businessInfo.gstin, fTable)));
                    }
                    document.add(new Paragraph(new Chunk(" ", fTable)));
                    // The relative widths 35:15:35:15 give each name column 35% and each amount
                    // column 15% of the table width. Every row table repeats them so the columns
                    // line up across the separate tables.
                    PdfPTable headerTable = new PdfPTable(new float[]{35.0f, 15.0f, 35.0f, 15.0f});
                    PdfPCell assetsCell = new PdfPCell(new Phrase("Assets", fheader));
                    PdfPCell assetsAmountCell = new PdfPCell(new Phrase("Amount", fheader));
                    PdfPCell liabilitiesCell = new PdfPCell(new Phrase("Liablilities", fheader));
                    PdfPCell liabilitiesAmountCell = new PdfPCell(new Phrase("Amount", fheader));
                    ((ArrayList) this.lines).add("Assets~Amount~Liablilities~Amount");
                    ((ArrayList) this.lines).add("");
                    header_bg = com.bumptech.glide.e_2.y();
                    assetsCell.setBackgroundColor(header_bg);
                    assetsAmountCell.setBackgroundColor(header_bg);
                    liabilitiesCell.setBackgroundColor(header_bg);
                    liabilitiesAmountCell.setBackgroundColor(header_bg);
                    headerTable.addCell(assetsCell);
                    headerTable.addCell(assetsAmountCell);
                    headerTable.addCell(liabilitiesCell);
                    headerTable.addCell(liabilitiesAmountCell);
                    // 107.5% of the width between the margins. The table is centered by default,
                    // so on A4 it extends roughly 20 points into each side margin.
                    headerTable.setWidthPercentage(107.5f);
                    document.add(headerTable);
                    // The row count is the larger list size; for example, 7 assets and 4
                    // liabilities give 7 rows.
                    if (this.items.size() > ((ArrayList) this.database).size()) {
                        i = this.items.size();
                    } else {
                        i = ((ArrayList) this.database).size();
                    }
                    // the shorter side gets empty cells once its list runs out
                    for (int row = 0; row < i; row++) {
                        String assetName;
                        String assetAmount;
                        Font fAsset;
                        // When row is past the end of items, get(row) throws and the outer catch
                        // turns it into an empty asset cell. The inner catches keep the name
                        // already read if reading the later fields fails.
                        try {
                            assetName = ((ReportItem) this.items.get(row)).name;
                            try {
                                // With showAmount false the amount cell stays blank. With bold
                                // true the row uses fTable instead of fItem.
                                if (((ReportItem) this.items.get(row)).showAmount) {
                                    assetAmount = InvoiceHelper.formatTwoDecimals(((ReportItem) this.items.get(row)).amount);
                                } else {
                                    assetAmount = "";
                                }
                                try {
                                    if (((ReportItem) this.items.get(row)).bold) {
                                        fAsset = fTable;
                                    } else {
                                        fAsset = fItem;
                                    }
                                } catch (Exception e) {
                                    fAsset = fItem;
                                }
                            } catch (Exception e) {
                                assetAmount = "";
                                fAsset = fItem;
                            }
                        } catch (Exception e) {
                            assetName = "";
                            assetAmount = "";
                            fAsset = fItem;
                        }
                        String liabilityName;
                        String liabilityAmount;
                        Font fLiability;
                        try {
                            // Same fallback handling as the asset side, applied to the liability
                            // list held in database.
                            liabilityName = ((ReportItem) ((ArrayList) this.database).get(row)).name;
                            try {
                                if (((ReportItem) ((ArrayList) this.database).get(row)).showAmount) {
                                    liabilityAmount = InvoiceHelper.formatTwoDecimals(((ReportItem) ((ArrayList) this.database).get(row)).amount);
                                } else {
                                    liabilityAmount = "";
                                }
                                try {
                                    if (((ReportItem) ((ArrayList) this.database).get(row)).bold) {
                                        fLiability = fTable;
                                    } else {
                                        fLiability = fItem;
                                    }
                                } catch (Exception e) {
                                    fLiability = fItem;
                                }
                            } catch (Exception e) {
                                liabilityAmount = "";
                                fLiability = fItem;
                            }
                        } catch (Exception e) {
                            liabilityName = "";
                            liabilityAmount = "";
                            fLiability = fItem;
                        }
                        // Each row is its own one-row table with the header's widths and 107.5%
                        // width, so it stays aligned with the header table above.
                        PdfPTable rowTable = new PdfPTable(new float[]{35.0f, 15.0f, 35.0f, 15.0f});
                        rowTable.addCell(new PdfPCell(new Phrase(assetName, fAsset)));
                        rowTable.addCell(new PdfPCell(new Phrase(assetAmount, fAsset)));
                        rowTable.addCell(new PdfPCell(new Phrase(liabilityName, fLiability)));
                        rowTable.addCell(new PdfPCell(new Phrase(liabilityAmount, fLiability)));
                        rowTable.setWidthPercentage(107.5f);
                        document.add(rowTable);
                        ((ArrayList) this.lines).add(assetName + "~" + assetAmount + "~" + liabilityName + "~" + liabilityAmount);
                    }
                    PdfPTable totalTable = new PdfPTable(new float[]{35.0f, 15.0f, 35.0f, 15.0f});
                    totalTable.addCell(new PdfPCell(new Phrase("Total", fTable)));
                    // Both sides print the single total given to the constructor, formatted by
                    // formatTwoDecimals.
                    totalTable.addCell(new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals((Double) this.total), fTable)));
                    totalTable.addCell(new PdfPCell(new Phrase("Total", fTable)));
                    totalTable.addCell(new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals((Double) this.total), fTable)));
                    totalTable.setWidthPercentage(107.5f);
                    document.add(totalTable);
                    ((ArrayList) this.lines).add("Total~" + InvoiceHelper.formatTwoDecimals((Double) this.total) + "~Total~" + InvoiceHelper.formatTwoDecimals((Double) this.total) + "");
                    ((ArrayList) this.lines).add("");
                    ((ArrayList) this.lines).add("");
                    ((ArrayList) this.lines).add("");
                    // Closing flushes the PDF to disk. From here on a failure no longer blocks
                    // opening it.
                    document.close();
                    pdfComplete = true;
                    // Appends the quote char to each line; for example, "Name :~X" becomes "Name
                    // :~X`".
                    for (int index = 0; index < ((ArrayList) this.lines).size(); index++) {
                        ((ArrayList) this.lines).set(index, (String) ((ArrayList) this.lines).get(index) + "`");
                    }
                    // The CSV path is kept in context, while file keeps pointing at the PDF that
                    // onPostExecute opens.
                    File csvFile = new File(com.bumptech.glide.e_2.q() + this.activity.getResources().getString(R.string.temppdf) + "/Balance_Sheet(" + this.from_date.replaceAll("/", "-") + "_" + this.to_date.replaceAll("/", "-") + ").csv");
                    this.context= csvFile;
                    exporter.writeCsv(csvFile, row_index, (ArrayList) this.lines, new BalanceCalculator(this, 11));
                    return null;
                } catch (Exception e) {
                    InvoiceHelper.logDebug(e);
                    // An error before close() reaches onPostExecute and prevents the viewer from
                    // opening. An error after close(), such as while writing the CSV, is only
                    // logged, and the PDF still opens.
                    return pdfComplete ? null : e;
                }
            }
            default: {
                Object[] params = unused;
                // Builds a SQL condition that keeps rows whose SYSDATE lies between start_date and
                // end_date, both inclusive under BETWEEN, with the dates inserted as quoted
                // literals. The same where string is passed to all six queries.
                StringBuilder builder = new StringBuilder("SYSDATE BETWEEN '").append(this.start_date);
                builder.append("' AND '");
                String where = com.google.android.gms.measurement.internal.a_2.k(builder, this.end_date, "'");
                // The four ordered queries sort by transaction_item_list.SYSDATE, so each section
                // lists its rows by date. The two stock-adjustment lists come from
                // getItemsByTypeAll, which gets no ordering clause.
                ArrayList Purchase_list = ((DatabaseHelper) this.database).getItemsByTypeOrdered(9, where, " ORDER BY transaction_item_list.SYSDATE ");
                ArrayList Purchase_return_list = ((DatabaseHelper) this.database).getItemsByTypeOrdered(4, where, " ORDER BY transaction_item_list.SYSDATE ");
                ArrayList Sell_list = ((DatabaseHelper) this.database).getItemsByTypeOrdered(0, where, " ORDER BY transaction_item_list.SYSDATE ");
                ArrayList Sell_Return_list = ((DatabaseHelper) this.database).getItemsByTypeOrdered(3, where, " ORDER BY transaction_item_list.SYSDATE ");
                Double Stock_adjustment_in = 0.0d;
                ArrayList Stock_adjustment_in_list = ((DatabaseHelper) this.database).getItemsByTypeAll(23, where);
                ArrayList Stock_adjustment_out_list = ((DatabaseHelper) this.database).getItemsByTypeAll(24, where);
                Double Closing_sell = Stock_adjustment_in;
                for (ItemRecord item : (ArrayList<ItemRecord>) Purchase_list) {
                    Closing_sell = ErrorLogger.add(item.amount, Closing_sell.doubleValue());
                }
                for (ItemRecord item : (ArrayList<ItemRecord>) Sell_Return_list) {
                    Closing_sell = Closing_sell - item.amount;
                }
                for (ItemRecord item : (ArrayList<ItemRecord>) Purchase_return_list) {
                    Stock_adjustment_in = Stock_adjustment_in - item.amount;
                }
                for (ItemRecord item : (ArrayList<ItemRecord>) Sell_list) {
                    Stock_adjustment_in = ErrorLogger.add(item.amount, Stock_adjustment_in.doubleValue());
                }
                for (ItemRecord item : (ArrayList<ItemRecord>) Stock_adjustment_in_list) {
                    Closing_sell = ErrorLogger.add(item.amount, Closing_sell.doubleValue());
                }
                for (ItemRecord item : (ArrayList<ItemRecord>) Stock_adjustment_out_list) {
                    Stock_adjustment_in = Stock_adjustment_in - item.amount;
                }
                int selectedIndex = InvoiceHelper.lastSelectedIndex;
                App.getInstance();
                BusinessInfo businessInfo = DatabaseHelper.getBusinessInfo();
                String date = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH).format(new Date());
                CsvExporter exporter = new CsvExporter(this.activity);
                ArrayList row_index = new ArrayList();
                // A local list, separate from the lines field, which is an empty string in this
                // mode.
                ArrayList lines = new ArrayList();
                exporter.separator = "~";
                exporter.quoteChar = "`";
                // Unlike the balance sheet, this title line also names the business.
                lines.add("Report : From " + this.from_date + " To " + this.to_date + " of " + businessInfo.name);
                lines.add("Report Generated at : " + date);
                lines.add("");
                // The business detail rows come from CreditBookPdfTask's helper rather than being
                // written inline.
                CreditBookPdfTask.addBusinessDetails(lines, businessInfo);
                lines.add("");
                lines.add("");
                // Each section is added only when its list is non-empty. Purchases and purchase
                // returns pass true to buildItemCsvRows and sales pass false. Stock adjustments
                // use buildCsvRowsAtPrice.
                if (Purchase_list.size() > 0) {
                    lines.add("Purchase Items");
                    PdfSectionWriter.buildItemCsvRows(Purchase_list, true, lines);
                }
                if (Purchase_return_list.size() > 0) {
                    lines.add("Purchase Return Items");
                    PdfSectionWriter.buildItemCsvRows(Purchase_return_list, true, lines);
                }
                if (Sell_list.size() > 0) {
                    lines.add("Sale Items");
                    PdfSectionWriter.buildItemCsvRows(Sell_list, false, lines);
                }
                if (Sell_Return_list.size() > 0) {
                    lines.add("Sale Return Items");
                    PdfSectionWriter.buildItemCsvRows(Sell_Return_list, false, lines);
                }
                if (Stock_adjustment_in_list.size() > 0) {
                    lines.add("Stock Adjustments (IN)");
                    PdfSectionWriter.buildCsvRowsAtPrice(Stock_adjustment_in_list, lines);
                }
                if (Stock_adjustment_out_list.size() > 0) {
                    lines.add("Stock Adjustments (Out)");
                    PdfSectionWriter.buildCsvRowsAtPrice(Stock_adjustment_out_list, lines);
                }
                lines.add("");
                lines.add("");
                lines.add("");
                lines.add("");
                lines.add("");
                lines.add("");
                // appends the quote char to each line; the helper returns the next index
                for (int lineIndex = 0; lineIndex < lines.size(); ) {
                    // appendCell receives the current line, the quote char, the list and the
                    // index. The loop ends only because the index it returns is larger than the
                    // one passed in.
                    lineIndex = CsvFormatter.appendCell(new StringBuilder(), (String) lines.get(lineIndex), "`", lines, lineIndex, lineIndex, 1);
                }
                // The CSV is written while file holds the .csv path. File is then repointed at the
                // PDF path, which is what onPostExecute opens.
                this.file = new File(com.bumptech.glide.e_2.q() + this.activity.getResources().getString(R.string.temppdf) + "/Inventory(" + this.from_date.replaceAll("/", "-") + "_" + this.to_date.replaceAll("/", "-") + ").csv");
                exporter.writeCsv(this.file, row_index, lines, new BalanceCalculator(this, 18));
                this.file = new File(com.bumptech.glide.e_2.q() + this.activity.getResources().getString(R.string.temppdf) + "/Inventory(" + this.from_date.replaceAll("/", "-") + "_" + this.to_date.replaceAll("/", "-") + ").pdf");
                // PDF failures are caught here, logged and shown in a dialog. The result is still
                // the empty string, so onPostExecute opens the path either way.
                try {
                    Document document = new Document();
                    document.setMargins(36.0f, 36.0f, 30.0f, 36.0f);
                    PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(this.file));
                    writer.setPageEvent(new PageEventHandler());
                    document.open();
                    document.setPageSize(PageSize.A4);
                    document.addCreationDate();
                    document.addAuthor("Report");
                    document.addCreator(this.activity.getResources().getString(R.string.dev));
                    BaseFont bf = com.bumptech.glide.e_2.p();
                    Font fItem = com.bumptech.glide.e_2.B();
                    Font fTotal = com.bumptech.glide.e_2.C();
                    Font fTitle = com.bumptech.glide.e_2.G();
                    Font fheader = com.bumptech.glide.e_2.E();
                    new Font(bf, 0.5f, 0, BaseColor.BLACK);
                    // The title and a blank spacer paragraph come before the sections, which
                    // follow the same order as the CSV.
                    PdfSectionWriter.addHeading("INVENTORY REPORT", fTitle, document);
                    document.add(new Paragraph(new Chunk("Report : From " + this.from_date + " To " + this.to_date + " of " + businessInfo.name, fTotal)));
                    new Paragraph();
                    Paragraph para = new Paragraph();
                    para.add(new Chunk(" ", fItem));
                    document.add(para);
                    // Uses the same sections and flags as the CSV: true for the purchase lists and
                    // false for the sale lists. Each later section starts with a blank paragraph
                    // to separate it from the previous table.
                    if (Purchase_list.size() > 0) {
                        PdfSectionWriter.addSectionTitle(" Purchase Items", fTotal, document);
                        PdfSectionWriter.addItemsSection(Purchase_list, fItem, fheader, document, true);
                    }
                    if (Purchase_return_list.size() > 0) {
                        document.add(new Paragraph(" ", fheader));
                        PdfSectionWriter.addSectionTitle(" Purchase Return", fTotal, document);
                        PdfSectionWriter.addItemsSection(Purchase_return_list, fItem, fheader, document, true);
                    }
                    if (Sell_list.size() > 0) {
                        document.add(new Paragraph(new Chunk(" ", fItem)));
                        PdfSectionWriter.addSectionTitle(" Sale Items", fTotal, document);
                        PdfSectionWriter.addItemsSection(Sell_list, fItem, fheader, document, false);
                    }
                    if (Sell_Return_list.size() > 0) {
                        document.add(new Paragraph(" ", fheader));
                        PdfSectionWriter.addSectionTitle(" Sale Return", fTotal, document);
                        PdfSectionWriter.addItemsSection(Sell_Return_list, fItem, fheader, document, false);
                    }
                    // Stock adjustments render through addProductTable rather than
                    // addItemsSection.
                    if (Stock_adjustment_in_list.size() > 0) {
                        document.add(new Paragraph(" ", fheader));
                        PdfSectionWriter.addSectionTitle(" Stock Adjustments (IN)", fTotal, document);
                        PdfSectionWriter.addProductTable(Stock_adjustment_in_list, fItem, fheader, document);
                    }
                    if (Stock_adjustment_out_list.size() > 0) {
                        document.add(new Paragraph(" ", fheader));
                        PdfSectionWriter.addSectionTitle(" Stock Adjustments (OUT)", fTotal, document);
                        PdfSectionWriter.addProductTable(Stock_adjustment_out_list, fItem, fheader, document);
                    }
                    // Reached only when all six lists are empty, so the PDF holds just the
                    // heading, the title line and this message.
                    if (!(Sell_list.size() != 0 || Sell_Return_list.size() != 0 || Stock_adjustment_in_list.size() != 0 || Stock_adjustment_out_list.size() != 0 || Purchase_list.size() != 0 || Purchase_return_list.size() != 0)) {
                        document.add(new Paragraph(new Chunk("No Transaction Found", fItem)));
                    }
                    document.close();
                    return "";
                } catch (Exception ex) {
                    ErrorLogger.logError("", ex, "InventoryPDF.j");
                    InvoiceHelper.showMessageDialog((Context) this.context, "No application found to open this file." + ex);
                    return "";
                }
            }
        }
    }

	@Override
	public final void onPostExecute(Object unused) {
        switch (this.mode) {
            case 0: {
                // The dialog is dismissed before checking the result, so it also closes when the
                // report failed.
                LoadingDialog loadingDialog = this.progressDialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // A non-null result is the exception returned by doInBackground, and in that case
                // nothing is opened.
                if (unused != null) {
                    return;
                }
                // The viewer receives a file URI built from the PDF path left in file.
                Intent intent = new Intent(this.activity, PdfActivity.class);
                intent.setData(Uri.fromFile(this.file));
                this.activity.startActivity(intent);
                super.onPostExecute(unused);
                return;
            }
            default: {
                String result = (String) unused;
                if (!((String) this.total).equalsIgnoreCase("")) {
                    InvoiceHelper.showMessageDialog((Context) this.context, "" + ((String) this.total));
                }
                // Unlike mode 0, the PDF is opened regardless of the result, since doInBackground
                // returns an empty string either way.
                Intent intent = new Intent(this.activity, PdfActivity.class);
                intent.setData(Uri.fromFile(this.file));
                this.activity.startActivity(intent);
                Activity activity = this.activity;
                // When the task was started from Products or Categories, that screen is finished
                // after the viewer is launched.
                if (activity instanceof Products || activity instanceof Categories) {
                    activity.finish();
                }
                // In this mode the dialog is dismissed last, after the viewer has been started.
                LoadingDialog loadingDialog = this.progressDialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    return;
                }
                return;
            }
        }
    }

	@Override
	public final void onPreExecute() {
        switch (this.mode) {
            case 0:
                this.progressDialog = new LoadingDialog(23, null);
                this.progressDialog.show(this.activity, InvoiceHelper.getStringRes(R.string.Generating));
                return;
            default:
                this.progressDialog = new LoadingDialog(23, null);
                this.progressDialog.show(this.activity, "Generating");
                return;
        }
    }

	@Override
	public final void onProgressUpdate(Object[] objArr) {
        switch (this.mode) {
            case 1:
                Void[] values = (Void[]) objArr;
                break;
            default:
                super.onProgressUpdate(objArr);
                break;
        }
    }
}
