/*
 * Builds a sale, income or expense report for a date range on a background thread, writes it first
 * as a '~'-separated sheet through CsvExporter and then as a PDF with iText, and finally opens the
 * PDF in PdfActivity. The constructor stores every input; onPreExecute shows a progress dialog on
 * the UI thread, doInBackground runs one of two builders chosen by variant, and onPostExecute
 * hands over to openReport, which dismisses the dialog and starts the viewer. Each builder queries
 * its lists through DatabaseHelper, sums them once, and feeds the same sums into both outputs, so
 * the sheet and PDF totals agree. The static InvoiceHelper.selectedDate is read throughout: when
 * it is non-empty the per-transaction summary is skipped and only item-wise rows are fetched.
 */
package app.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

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
import model.BusinessInfo;
import com.bumptech.glide.AppUtils;
import com.google.android.gms.measurement.internal.a_2;
import csv.CsvExporter;
import app.ledger.DatabaseHelper;
import database.TaskCallback;
import app.dispatch.LoadingDialog;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.MultiList;
import melnoria.gstbillingapp.products.Categories;
import melnoria.gstbillingapp.products.Products;
import melnoria.gstbillingapp.utility.PdfActivity;
import util.ErrorLogger;
import pdfreport.PageEventHandler;
import app.billing.PurchaseRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Raw AsyncTask: doInBackground takes and returns Object and no progress values are used. One
 * instance runs one report; the fields below are set in the constructor, onPreExecute and the
 * builders, and read back on the UI thread in openReport.
 */
public final class ProfitReportTask extends AsyncTask {
    /**
     * Selects the builder in doInBackground: 0 runs buildCategoryReport, any other value runs
     * buildReport. In openReport it also decides whether a Categories screen is finished after the
     * viewer starts; formatAmount and onPreExecute behave the same for every value.
     */
    public final int variant;

    /**
     * Holds the second constructor argument. Used for string resources, the CsvExporter, the
     * progress dialog and as the Intent source that starts PdfActivity, so it must still be usable
     * when onPostExecute runs.
     */
    public final Activity activity;
    /**
     * Holds the first constructor argument; it is passed only to the transaction queries and to
     * the notice dialog in openReport.
     */
    public final Context appContext;
    /**
     * When true the item-wise section is fetched and written. It is a boxed Boolean that the
     * builders unbox in their conditions, so a null value throws NullPointerException there.
     */
    public final Boolean detailed;
    /**
     * Report kind. The builders handle 0 (sales with returns), 14 (income) and 15 (expense); any
     * other value fetches nothing, gives an empty file-name prefix and no heading, and the PDF
     * then holds only the range line and the no-transaction message.
     */
    public final int category;
    /**
     * Its query methods are reached statically through DatabaseHelper, so this instance is only
     * touched by getClass(), which throws NullPointerException if it is null.
     */
    public final DatabaseHelper transactionDao;

    /**
     * fromDate and toDate go into the query filter between quotes; fromLabel and toLabel are the
     * readable forms used in titles and file names.
     */
    public final String fromDate;
    public final String fromLabel;
    public final String toDate;
    public final String toLabel;
    /**
     * Created in onPreExecute and dismissed in openReport; the null check there covers a run in
     * which onPreExecute did not create it.
     */
    public LoadingDialog progressDialog;
    /**
     * Points at the sheet file only while it is exported, then at the PDF; openReport opens
     * whatever it points to, which is the PDF path even when writing the PDF failed.
     */
    public File outputFile;
    public final String notice = "";
    public final String errorMessage = "";

    /**
     * Parameter names and field names cross over: the first Activity is kept as appContext and the
     * second as activity. No argument is checked here, so nulls only surface later inside the
     * background builder.
     */
    public ProfitReportTask(Activity activity, Activity pdfContext, DatabaseHelper transactionDao, String fromDate, String toDate, String fromLabel,
                            String toLabel, Boolean detailed, int category, int variant) {
        this.variant = variant;
        this.appContext = activity;
        this.activity = pdfContext;
        this.transactionDao = transactionDao;
        this.detailed = detailed;
        this.fromDate = fromDate;
        this.fromLabel = fromLabel;
        this.toLabel = toLabel;
        this.toDate = toDate;
        this.category = category;
    }

    /**
     * Builder for variant 0, which carries a Category column in every transaction table and orders
     * item rows by transaction_item_list.SYSDATE. It runs on the background thread in a fixed
     * order: queries, sums, sheet export, then PDF; only the PDF part is inside a try, so an
     * exception thrown earlier leaves doInBackground uncaught.
     */
    private void buildCategoryReport() {
        // The StringBuilder holds the opening of a BETWEEN condition on SYSDATE with fromDate
        // quoted; it is passed to a_2.k together with toDate and the closing quote, and the
        // returned string is the filter for every query below. Both dates are inserted between
        // quotes as given, with no conversion here.
        String dateFilter = a_2.k(new StringBuilder(" SYSDATE BETWEEN '").append(this.fromDate)
                .append("' AND '"), this.toDate, "'");
        // All four lists start empty and are replaced only in the branch for the current category,
        // so sections for other kinds stay empty and their sums stay 0.0.
        ArrayList saleList = new ArrayList<>();
        ArrayList nonGstSaleList = new ArrayList<>();
        ArrayList returnList = new ArrayList<>();
        ArrayList nonGstReturnList = new ArrayList<>();
        // Summary transactions are fetched only when no single date is selected; with a selected
        // date every summary list stays empty and only the item-wise lists further down can be
        // filled.
        if (InvoiceHelper.selectedDate.equalsIgnoreCase("")) {
            // Sales fetch both directions: type 0 rows fill the sale-side lists and type 3 rows
            // fill the return-side lists, each through a GST query and a non-GST query.
            if (this.category == 0) {
                this.transactionDao.getClass();
                saleList = DatabaseHelper.getTransactions(0, this.appContext, dateFilter);
                nonGstSaleList = DatabaseHelper.getNonGstTransactions(0, this.appContext, dateFilter);
                returnList = DatabaseHelper.getTransactions(3, this.appContext, dateFilter);
                nonGstReturnList = DatabaseHelper.getNonGstTransactions(3, this.appContext, dateFilter);
            } else if (this.category == 14) {
                this.transactionDao.getClass();
                saleList = DatabaseHelper.getTransactions(this.category, this.appContext, dateFilter);
                nonGstSaleList = DatabaseHelper.getNonGstTransactions(this.category, this.appContext, dateFilter);
            } else if (this.category == 15) {
                this.transactionDao.getClass();
                returnList = DatabaseHelper.getTransactions(this.category, this.appContext, dateFilter);
                nonGstReturnList = DatabaseHelper.getNonGstTransactions(this.category, this.appContext, dateFilter);
            }
        }
        // Running sums in boxed Double; the non-GST lists contribute only a total because their
        // rows are shown and summed without amount or tax.
        Double saleTotal = 0.0;
        Double saleTax = 0.0;
        Double saleAmount = 0.0;
        Double returnTotal = 0.0;
        Double returnTax = 0.0;
        Double returnAmount = 0.0;
        Double nonGstSaleTotal = 0.0;
        Double nonGstReturnTotal = 0.0;
        // Each record is cast to PurchaseRecord, so any other element type throws
        // ClassCastException, and each value goes through PdfSectionWriter.nullToZero before it is
        // added.
        if (nonGstSaleList.size() != 0) {
            for (int i = 0; i < nonGstSaleList.size(); i++) {
                nonGstSaleTotal = PdfSectionWriter.nullToZero(((PurchaseRecord) nonGstSaleList.get(i)).getTotal()) + nonGstSaleTotal;
            }
        }
        if (nonGstReturnList.size() != 0) {
            for (int i = 0; i < nonGstReturnList.size(); i++) {
                nonGstReturnTotal = PdfSectionWriter.nullToZero(((PurchaseRecord) nonGstReturnList.get(i)).getTotal()) + nonGstReturnTotal;
            }
        }
        // Amount, tax and total are summed separately; for two rows with amounts 100.0 and 50.0,
        // tax 18.0 and 9.0, and totals 118.0 and 59.0, the sums become 150.0, 27.0 and 177.0,
        // which later fill the totals row of the sale table.
        if (saleList.size() != 0) {
            for (int i = 0; i < saleList.size(); i++) {
                saleAmount = PdfSectionWriter.nullToZero(((PurchaseRecord) saleList.get(i)).getAmount()) + saleAmount;
                saleTax = PdfSectionWriter.nullToZero(((PurchaseRecord) saleList.get(i)).getTax()) + saleTax;
                saleTotal = PdfSectionWriter.nullToZero(((PurchaseRecord) saleList.get(i)).getTotal()) + saleTotal;
            }
        }
        // Return sums keep whatever sign the stored values carry; minus signs are only stripped
        // later, when values are formatted for display.
        if (returnList.size() != 0) {
            for (int i = 0; i < returnList.size(); i++) {
                returnAmount = PdfSectionWriter.nullToZero(((PurchaseRecord) returnList.get(i)).getAmount()) + returnAmount;
                returnTax = PdfSectionWriter.nullToZero(((PurchaseRecord) returnList.get(i)).getTax()) + returnTax;
                returnTotal = PdfSectionWriter.nullToZero(((PurchaseRecord) returnList.get(i)).getTotal()) + returnTotal;
            }
        }
        // getDatabase() is only dereferenced, which throws if it returns null; the business
        // details then come from a static call, and getName() on them below needs a non-null
        // result before anything is written.
        InvoiceHelper.getDatabase().getClass();
        BusinessInfo businessInfo = DatabaseHelper.getBusinessInfo();
        ArrayList itemList = new ArrayList<>();
        ArrayList returnItemList = new ArrayList<>();
        // Item-wise rows are fetched for a detailed report or whenever a single date is selected,
        // whatever detailed says. The three ifs are independent, but at most one can match a given
        // category.
        if (this.detailed || !InvoiceHelper.selectedDate.equalsIgnoreCase("")) {
            if (this.category == 0) {
                this.transactionDao.getClass();
                // Sales use getSaleItemRows with types 0 and 3, while income and expense use
                // getItemRows with the category itself; all three order by
                // transaction_item_list.SYSDATE.
                itemList = DatabaseHelper.getSaleItemRows(0, dateFilter, " ORDER BY transaction_item_list.SYSDATE ");
                returnItemList = DatabaseHelper.getSaleItemRows(3, dateFilter, " ORDER BY transaction_item_list.SYSDATE ");
            }
            if (this.category == 14) {
                this.transactionDao.getClass();
                itemList = DatabaseHelper.getItemRows(this.category, dateFilter, " ORDER BY transaction_item_list.SYSDATE ");
            }
            if (this.category == 15) {
                this.transactionDao.getClass();
                returnItemList = DatabaseHelper.getItemRows(this.category, dateFilter, " ORDER BY transaction_item_list.SYSDATE ");
            }
        }
        // Generation time for the sheet header, formatted with an English locale so month names
        // and the AM/PM marker do not follow the device language.
        String format = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH).format(new Date());
        // The exporter is built on the activity, and prepare then init are called on it before any
        // row is collected; export further down is the only call that receives the rows.
        CsvExporter csvExporter = new CsvExporter(this.activity);
        // headerRows is never filled, so every line of the sheet, titles included, travels through
        // rows. Each entry of rows is one whole line whose fields are joined with '~'.
        ArrayList headerRows = new ArrayList<>();
        ArrayList rows = new ArrayList<>();
        csvExporter.prepare();
        csvExporter.init();
        // Header block: range and business name, generation time, a blank line, the lines added by
        // BusinessDetailsWriter, then another blank line.
        rows.add("Report : From " + this.fromLabel + " To " + this.toLabel + " of " + businessInfo.getName());
        rows.add("Report Generated at : " + format);
        rows.add("");
        BusinessDetailsWriter.writeDetails(rows, businessInfo);
        rows.add("");
        // The net figure adds all four sums, so it equals sales minus returns only when return
        // totals are negative: with sale 500.0, return -120.0, non-GST sale 80.0 and non-GST
        // return 0.0 it is 460.0. The '~' puts the number in the second field.
        if (InvoiceHelper.selectedDate.equalsIgnoreCase("") && this.category == 0) {
            rows.add("Net Sale (Total Sale (-) Total Sale Return) : ~" + InvoiceHelper.formatTwoDecimals(Double.valueOf(saleTotal + returnTotal + nonGstSaleTotal + nonGstReturnTotal)));
        }
        if (InvoiceHelper.selectedDate.equalsIgnoreCase("") && this.category == 14) {
            // Income and expense show the same four-way sum with every '-' removed from the
            // formatted text, so -350.00 and 350.00 both print as 350.00.
            rows.add("Net Other Income : ~" + InvoiceHelper.formatTwoDecimals(Double.valueOf(saleTotal + returnTotal + nonGstSaleTotal + nonGstReturnTotal)).replace("-", ""));
        }
        if (InvoiceHelper.selectedDate.equalsIgnoreCase("") && this.category == 15) {
            rows.add("Net Expense : ~" + InvoiceHelper.formatTwoDecimals(Double.valueOf(saleTotal + returnTotal + nonGstSaleTotal + nonGstReturnTotal)).replace("-", ""));
        }
        // Sale-side table, titled by category; its header has nine fields and every data row below
        // keeps that order.
        if (saleList.size() != 0) {
            rows.add("");
            if (this.category == 0) {
                rows.add("Sale Items");
            }
            if (this.category == 14) {
                rows.add("Other Income");
            }
            rows.add("Date~Party~Phone~Category~Ref. No #~Transaction Remark~Amount~Tax~Total");
            for (int i = 0; i < saleList.size(); i++) {
                PurchaseRecord record = (PurchaseRecord) saleList.get(i);
                rows.add(record.getDate() + "~" + record.getParty() + "~" + record.getPhone() + "~" + record.getCategory() + "~"
                        + record.getRefNo() + "~" + record.getRemark() + "~" + InvoiceHelper.formatTwoDecimals(record.getAmount()) + "~"
                        + InvoiceHelper.formatTwoDecimals(record.getTax()) + "~" + InvoiceHelper.formatTwoDecimals(record.getTotal()));
            }
            // Totals row: six leading '~' leave the first six fields empty, so the three sums land
            // in fields seven to nine, under Amount, Tax and Total.
            rows.add("~~~~~~" + InvoiceHelper.formatTwoDecimals(saleAmount) + "~" + InvoiceHelper.formatTwoDecimals(saleTax) + "~" + InvoiceHelper.formatTwoDecimals(saleTotal));
        }
        // Return-side table with the same nine fields; each amount, tax and total has its minus
        // sign stripped, so rows and totals show magnitudes while the net line above used the
        // signed sums.
        if (returnList.size() != 0) {
            rows.add("");
            if (this.category == 0) {
                rows.add("Sale Return Items");
            }
            if (this.category == 15) {
                rows.add("Expense Items");
            }
            rows.add("Date~Party~Phone~Category~Ref. No #~Transaction Remark~Amount~Tax~Total");
            for (int i = 0; i < returnList.size(); i++) {
                PurchaseRecord record = (PurchaseRecord) returnList.get(i);
                rows.add(record.getDate() + "~" + record.getParty() + "~" + record.getPhone() + "~" + record.getCategory() + "~"
                        + record.getRefNo() + "~" + record.getRemark() + "~" + InvoiceHelper.formatTwoDecimals(record.getAmount()).replace("-", "") + "~"
                        + InvoiceHelper.formatTwoDecimals(record.getTax()).replace("-", "") + "~"
                        + InvoiceHelper.formatTwoDecimals(record.getTotal()).replace("-", ""));
            }
            // Same shape as the sale totals row: six empty fields, then amount and tax through
            // RowBuilder.value with the '-' and '' arguments, then the total with its minus sign
            // removed.
            StringBuilder sb = new StringBuilder();
            sb.append("~~~~~~");
            RowBuilder.value(returnAmount, "-", "", sb, "~");
            RowBuilder.value(returnTax, "-", "", sb, "~");
            sb.append(InvoiceHelper.formatTwoDecimals(returnTotal).replace("-", ""));
            rows.add(sb.toString());
        }
        // Non-GST sale table with seven fields ending in Total, since these rows carry no amount
        // or tax; the six '~' of its totals row put the sum in the seventh field, under Total.
        if (nonGstSaleList.size() != 0) {
            rows.add("");
            if (this.category == 0) {
                rows.add("Non GST Sale Items");
            }
            if (this.category == 14) {
                rows.add("Other Income");
            }
            rows.add("Date~Party~Phone~Category~Ref. No #~Transaction Remark~Total");
            for (int i = 0; i < nonGstSaleList.size(); i++) {
                PurchaseRecord record = (PurchaseRecord) nonGstSaleList.get(i);
                rows.add(record.getDate() + "~" + record.getParty() + "~" + record.getPhone() + "~" + record.getCategory() + "~"
                        + record.getRefNo() + "~" + record.getRemark() + "~" + InvoiceHelper.formatTwoDecimals(record.getTotal()).replace("-", ""));
            }
            rows.add("~~~~~~" + InvoiceHelper.formatTwoDecimals(nonGstSaleTotal));
        }
        // Non-GST return table uses the same seven fields and strips the minus sign from each row
        // and from the sum.
        if (nonGstReturnList.size() != 0) {
            rows.add("");
            if (this.category == 0) {
                rows.add("Non GST Sale Return Items");
            }
            if (this.category == 15) {
                rows.add("Non GST Expense Items");
            }
            rows.add("Date~Party~Phone~Category~Ref. No #~Transaction Remark~Total");
            for (int i = 0; i < nonGstReturnList.size(); i++) {
                PurchaseRecord record = (PurchaseRecord) nonGstReturnList.get(i);
                rows.add(record.getDate() + "~" + record.getParty() + "~" + record.getPhone() + "~" + record.getCategory() + "~"
                        + record.getRefNo() + "~" + record.getRemark() + "~" + InvoiceHelper.formatTwoDecimals(record.getTotal()).replace("-", ""));
            }
            rows.add("~~~~~~" + InvoiceHelper.formatTwoDecimals(nonGstReturnTotal).replace("-", ""));
        }
        // Same condition as the item queries, so the item lists tested here can only be non-empty
        // when that branch fetched them.
        if (this.detailed || !InvoiceHelper.selectedDate.equalsIgnoreCase("")) {
            if (itemList.size() != 0 || returnItemList.size() != 0) {
                rows.add("");
                rows.add("Item Wise Detailed Report");
            }
            // Sale items go through buildItemCsvRows with false and income items through
            // buildCsvRowsWithPrice; each helper appends its lines directly to rows.
            if (itemList.size() > 0) {
                rows.add("");
                if (this.category == 0) {
                    rows.add("Sale Items");
                    PdfSectionWriter.buildItemCsvRows(itemList, false, rows);
                }
                if (this.category == 14) {
                    rows.add("Other Income");
                    PdfSectionWriter.buildCsvRowsWithPrice(itemList, rows);
                }
            }
            // Category 0 writes return items with the same helper as sale items, and category 15
            // writes expense items with the price-based helper.
            if (returnItemList.size() > 0) {
                if (this.category == 0) {
                    rows.add("Sale Return Items");
                    PdfSectionWriter.buildItemCsvRows(returnItemList, false, rows);
                }
                if (this.category == 15) {
                    rows.add("Expense Items");
                    PdfSectionWriter.buildCsvRowsWithPrice(returnItemList, rows);
                }
            }
        }
        // Six empty rows pad the end of the sheet; they pass through the terminator loop below
        // like every other row.
        rows.add("");
        rows.add("");
        rows.add("");
        rows.add("");
        rows.add("");
        rows.add("");
        // terminate every CSV line with a backtick
        for (int i = 0; i < rows.size(); i = RowBuilder.appendQuoteAndNext(new StringBuilder(), (String) rows.get(i), "`", rows, i, i, 1)) {
        }
        // Prefix shared by both file names: 0 gives Sale, 15 Expense, 14 Income, and any other
        // category leaves it empty.
        String reportName = this.category == 0 ? "Sale" : "";
        if (this.category == 15) {
            reportName = "Expense";
        }
        if (this.category == 14) {
            reportName = "Income";
        }
        // Sheet and PDF share one directory under the storage path and one base name; '/' in a
        // label is turned into '-' because it would otherwise split the name into directories.
        // Labels a/b and c/d give Sale(a-b_c-d).csv for a sale report; replaceAll takes a regular
        // expression, but '/' has no special meaning in one.
        File file = new File(AppUtils.getStoragePath() + this.activity.getResources().getString(R.string.temppdf) + "/" + reportName + "(" + this.fromLabel.replaceAll("/", "-") + "_" + this.toLabel.replaceAll("/", "-") + ").csv");
        this.outputFile = file;
        // Export receives the file, the empty header list, the finished rows and a TaskCallback
        // built on this task; outputFile is moved to the PDF path right after, so the viewer
        // opened later gets the PDF.
        csvExporter.export(file, headerRows, rows, new TaskCallback(this, 15));
        this.outputFile = new File(AppUtils.getStoragePath() + this.activity.getResources().getString(R.string.temppdf) + "/" + reportName + "(" + this.fromLabel.replaceAll("/", "-") + "_" + this.toLabel.replaceAll("/", "-") + ").pdf");
        // The whole PDF part sits in one try, so any failure, including a FileNotFoundException
        // when the directory does not exist, is logged and the task still reaches onPostExecute.
        try {
            Document document = new Document();
            // iText margins in points, in the order left, right, top, bottom; 36 points is half an
            // inch.
            document.setMargins(36.0f, 36.0f, 30.0f, 36.0f);
            // The writer and the page event handler are attached before open(), so the first page
            // is already written to the stream and already raises page events.
            PdfWriter.getInstance(document, new FileOutputStream(this.outputFile)).setPageEvent(new PageEventHandler());
            document.open();
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("Report");
            document.addCreator(this.activity.getResources().getString(R.string.dev));
            // initFonts runs first, then four roles are read: the title font for column headers
            // and totals, the signature font for the range line and section titles, the header
            // font for headings, and the body font for cell text.
            AppUtils.initFonts();
            Font convertToFontItext = AppUtils.titleFont();
            Font signatureFont = AppUtils.getSignatureFont();
            Font font2 = AppUtils.headerFont();
            Font isoLatinSubsetFont = AppUtils.bodyFont();
            // Only categories 0, 14 and 15 get a heading; any other category starts directly with
            // the range line.
            if (this.category == 0) {
                PdfSectionWriter.addHeading("SALE REPORT", font2, document);
            }
            if (this.category == 14) {
                PdfSectionWriter.addHeading("INCOME REPORT", font2, document);
            }
            if (this.category == 15) {
                PdfSectionWriter.addHeading("EXPENSE REPORT", font2, document);
            }
            // Same range and business-name text as the first sheet line, in the signature font.
            document.add(new Paragraph(new Chunk("Report : From " + this.fromLabel + " To " + this.toLabel + " of " + businessInfo.getName(), signatureFont)));
            // The per-transaction summary sits inside this check, matching the queries that fill
            // these lists only when no date is selected; the inner tests repeat it, so inside this
            // block only category decides.
            if (InvoiceHelper.selectedDate.equalsIgnoreCase("")) {
                if (InvoiceHelper.selectedDate.equalsIgnoreCase("") && this.category == 0) {
                    // PDF net lines go through formatAmount instead of formatTwoDecimals, so the
                    // sum is turned into Double text first; the four-way sum and the minus removal
                    // for income and expense are the same as in the sheet.
                    document.add(new Paragraph(new Chunk("Net Sale (Total Sale (-) Total Sale Return) : " + formatAmount(Double.valueOf(saleTotal + returnTotal + nonGstSaleTotal + nonGstReturnTotal)), convertToFontItext)));
                }
                if (InvoiceHelper.selectedDate.equalsIgnoreCase("") && this.category == 14) {
                    document.add(new Paragraph(new Chunk("Net Other Income : " + formatAmount(Double.valueOf(saleTotal + returnTotal + nonGstSaleTotal + nonGstReturnTotal)).replace("-", ""), convertToFontItext)));
                }
                if (InvoiceHelper.selectedDate.equalsIgnoreCase("") && this.category == 15) {
                    document.add(new Paragraph(new Chunk("Net Expense : " + formatAmount(Double.valueOf(saleTotal + returnTotal + nonGstSaleTotal + nonGstReturnTotal)).replace("-", ""), convertToFontItext)));
                }
                // Each section is a blank paragraph, a category-dependent title, a header table,
                // one table per record, and a totals table.
                if (saleList.size() != 0 && saleList.size() > 0) {
                    Paragraph paragraph = new Paragraph();
                    paragraph.add(new Chunk(" ", convertToFontItext));
                    document.add(paragraph);
                    if (this.category == 0) {
                        PdfSectionWriter.addSectionTitle("Sale Items", signatureFont, document);
                    }
                    if (this.category == 14) {
                        PdfSectionWriter.addSectionTitle("Other Income", signatureFont, document);
                    }
                    // Seven relative widths adding up to 100; the same array is used for the
                    // header and every row table, which is what keeps the columns aligned.
                    float[] widths = new float[]{15.0f, 17.0f, 15.0f, 13.0f, 15.0f, 10.0f, 15.0f};
                    PdfPTable headerTable = new PdfPTable(widths);
                    headerTable.addCell(new PdfPCell(new Phrase("Date", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Party", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Category", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Ref. No #", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Amount", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Tax", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Total", convertToFontItext)));
                    // At 107.5 percent each table is slightly wider than the space between the
                    // margins; every table in the report uses the same value, so their edges
                    // match.
                    headerTable.setWidthPercentage(107.5f);
                    document.add(headerTable);
                    for (int i = 0; i < saleList.size(); i++) {
                        PurchaseRecord record = (PurchaseRecord) saleList.get(i);
                        // Each record becomes its own single-row table rather than a row in one
                        // big table, so only the shared widths keep its cells under the header.
                        PdfPTable rowTable = new PdfPTable(widths);
                        rowTable.addCell(new PdfPCell(new Phrase(record.getDate(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(record.getParty(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(record.getCategory(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(record.getRefNo(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(record.getAmount()), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(record.getTax()), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(record.getTotal()), isoLatinSubsetFont)));
                        rowTable.setWidthPercentage(107.5f);
                        document.add(rowTable);
                    }
                    // The first totals cell is 60 wide, equal to Date, Party, Category and Ref. No
                    // # (15+17+15+13), so the three sums sit under Amount (15), Tax (10) and Total
                    // (15).
                    PdfPTable totalTable = new PdfPTable(new float[]{60.0f, 15.0f, 10.0f, 15.0f});
                    totalTable.addCell(new PdfPCell(new Phrase("", convertToFontItext)));
                    totalTable.addCell(new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(saleAmount), convertToFontItext)));
                    totalTable.addCell(new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(saleTax), convertToFontItext)));
                    totalTable.addCell(new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(saleTotal), convertToFontItext)));
                    totalTable.setWidthPercentage(107.5f);
                    document.add(totalTable);
                }
                // Return section with the same layout; every amount, tax, total and sum is printed
                // without its minus sign.
                if (returnList.size() != 0 && returnList.size() > 0) {
                    Paragraph paragraph = new Paragraph();
                    paragraph.add(new Chunk(" ", convertToFontItext));
                    document.add(paragraph);
                    if (this.category == 0) {
                        PdfSectionWriter.addSectionTitle("Sale Return Items", signatureFont, document);
                    }
                    if (this.category == 15) {
                        PdfSectionWriter.addSectionTitle("Expense Items", signatureFont, document);
                    }
                    float[] widths = new float[]{15.0f, 17.0f, 15.0f, 13.0f, 15.0f, 10.0f, 15.0f};
                    PdfPTable headerTable = new PdfPTable(widths);
                    headerTable.addCell(new PdfPCell(new Phrase("Date", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Party", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Category", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Ref. No #", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Amount", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Tax", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Total", convertToFontItext)));
                    headerTable.setWidthPercentage(107.5f);
                    document.add(headerTable);
                    for (int i = 0; i < returnList.size(); i++) {
                        PurchaseRecord record = (PurchaseRecord) returnList.get(i);
                        PdfPTable rowTable = new PdfPTable(widths);
                        rowTable.addCell(new PdfPCell(new Phrase(record.getDate(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(record.getParty(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(record.getCategory(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(record.getRefNo(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(record.getAmount()).replace("-", ""), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(record.getTax()).replace("-", ""), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(record.getTotal()).replace("-", ""), isoLatinSubsetFont)));
                        rowTable.setWidthPercentage(107.5f);
                        document.add(rowTable);
                    }
                    PdfPTable totalTable = new PdfPTable(new float[]{60.0f, 15.0f, 10.0f, 15.0f});
                    totalTable.addCell(new PdfPCell(new Phrase("", convertToFontItext)));
                    totalTable.addCell(new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(returnAmount).replace("-", ""), convertToFontItext)));
                    totalTable.addCell(new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(returnTax).replace("-", ""), convertToFontItext)));
                    totalTable.addCell(new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(returnTotal).replace("-", ""), convertToFontItext)));
                    totalTable.setWidthPercentage(107.5f);
                    document.add(totalTable);
                }
                if (nonGstSaleList.size() != 0 && nonGstSaleList.size() > 0) {
                    Paragraph paragraph = new Paragraph();
                    paragraph.add(new Chunk(" ", convertToFontItext));
                    document.add(paragraph);
                    if (this.category == 0) {
                        PdfSectionWriter.addSectionTitle("Non GST Sale Items", signatureFont, document);
                    }
                    if (this.category == 14) {
                        PdfSectionWriter.addSectionTitle("Other Income", signatureFont, document);
                    }
                    // Non-GST tables have five columns adding up to 100; the totals table's 75
                    // covers the first four (15+20+20+20), leaving the sum under Total at 25.
                    float[] widths = new float[]{15.0f, 20.0f, 20.0f, 20.0f, 25.0f};
                    PdfPTable headerTable = new PdfPTable(widths);
                    headerTable.addCell(new PdfPCell(new Phrase("Date", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Party", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Category", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Ref. No #", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Total", convertToFontItext)));
                    headerTable.setWidthPercentage(107.5f);
                    document.add(headerTable);
                    for (int i = 0; i < nonGstSaleList.size(); i++) {
                        PurchaseRecord record = (PurchaseRecord) nonGstSaleList.get(i);
                        PdfPTable rowTable = new PdfPTable(widths);
                        rowTable.addCell(new PdfPCell(new Phrase(record.getDate(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(record.getParty(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(record.getCategory(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(record.getRefNo(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(record.getTotal()), isoLatinSubsetFont)));
                        rowTable.setWidthPercentage(107.5f);
                        document.add(rowTable);
                    }
                    PdfPTable totalTable = new PdfPTable(new float[]{75.0f, 25.0f});
                    totalTable.addCell(new PdfPCell(new Phrase("", convertToFontItext)));
                    totalTable.addCell(new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(nonGstSaleTotal), convertToFontItext)));
                    totalTable.setWidthPercentage(107.5f);
                    document.add(totalTable);
                }
                // Non-GST return section with the same five-column layout; the minus sign is
                // stripped from each total and from the sum.
                if (nonGstReturnList.size() != 0 && nonGstReturnList.size() > 0) {
                    Paragraph paragraph = new Paragraph();
                    paragraph.add(new Chunk(" ", convertToFontItext));
                    document.add(paragraph);
                    if (this.category == 0) {
                        PdfSectionWriter.addSectionTitle("Non GST Sale Return Items", signatureFont, document);
                    }
                    if (this.category == 15) {
                        PdfSectionWriter.addSectionTitle("Non GST Expense Items", signatureFont, document);
                    }
                    float[] widths = new float[]{15.0f, 20.0f, 20.0f, 20.0f, 25.0f};
                    PdfPTable headerTable = new PdfPTable(widths);
                    headerTable.addCell(new PdfPCell(new Phrase("Date", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Party", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Category", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Ref. No #", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Total", convertToFontItext)));
                    headerTable.setWidthPercentage(107.5f);
                    document.add(headerTable);
                    for (int i = 0; i < nonGstReturnList.size(); i++) {
                        PurchaseRecord record = (PurchaseRecord) nonGstReturnList.get(i);
                        PdfPTable rowTable = new PdfPTable(widths);
                        rowTable.addCell(new PdfPCell(new Phrase(record.getDate(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(record.getParty(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(record.getCategory(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(record.getRefNo(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(record.getTotal()).replace("-", ""), isoLatinSubsetFont)));
                        rowTable.setWidthPercentage(107.5f);
                        document.add(rowTable);
                    }
                    PdfPTable totalTable = new PdfPTable(new float[]{75.0f, 25.0f});
                    totalTable.addCell(new PdfPCell(new Phrase("", convertToFontItext)));
                    totalTable.addCell(new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(nonGstReturnTotal).replace("-", ""), convertToFontItext)));
                    totalTable.setWidthPercentage(107.5f);
                    document.add(totalTable);
                }
            }
            // Item-wise PDF part mirrors the sheet: a blank paragraph is added whenever this
            // branch runs, the title only when an item list has rows, then per category either
            // addItemsSection with false or addPriceTable.
            if (this.detailed || !InvoiceHelper.selectedDate.equalsIgnoreCase("")) {
                document.add(new Paragraph(" ", isoLatinSubsetFont));
                if (itemList.size() != 0 || returnItemList.size() != 0) {
                    document.add(new Paragraph("Item Wise Detailed Report", font2));
                    document.add(new Paragraph(" ", isoLatinSubsetFont));
                }
                if (itemList.size() > 0) {
                    if (this.category == 0) {
                        PdfSectionWriter.addSectionTitle(" Sale Items", signatureFont, document);
                        PdfSectionWriter.addItemsSection(itemList, convertToFontItext, isoLatinSubsetFont, document, false);
                    }
                    if (this.category == 14) {
                        PdfSectionWriter.addSectionTitle("Other Income", signatureFont, document);
                        PdfSectionWriter.addPriceTable(itemList, convertToFontItext, isoLatinSubsetFont, document);
                    }
                    document.add(new Paragraph(" ", isoLatinSubsetFont));
                }
                if (returnItemList.size() > 0) {
                    if (this.category == 0) {
                        PdfSectionWriter.addSectionTitle(" Sale Return Items", signatureFont, document);
                        PdfSectionWriter.addItemsSection(returnItemList, convertToFontItext, isoLatinSubsetFont, document, false);
                    }
                    if (this.category == 15) {
                        PdfSectionWriter.addSectionTitle("Expense Items", signatureFont, document);
                        PdfSectionWriter.addPriceTable(returnItemList, convertToFontItext, isoLatinSubsetFont, document);
                    }
                }
                if (!this.errorMessage.equalsIgnoreCase("")) {
                    Paragraph paragraph5 = new Paragraph();
                    paragraph5.add(new Chunk("Error Log", convertToFontItext));
                    document.add(paragraph5);
                    Paragraph paragraph6 = new Paragraph();
                    paragraph6.add(new Chunk(this.errorMessage, isoLatinSubsetFont));
                    document.add(paragraph6);
                }
            }
            // Shown only when all six lists are empty, which covers a selected date with no items,
            // an unhandled category, and a non-detailed report with no transactions.
            if (saleList.size() == 0 && nonGstSaleList.size() == 0 && returnList.size() == 0 && nonGstReturnList.size() == 0 && itemList.size() == 0
                    && returnItemList.size() == 0) {
                document.add(new Paragraph(new Chunk("No Transaction Found", convertToFontItext)));
            }
            // close() finishes the PDF and, by iText's default, closes the FileOutputStream too;
            // an exception before it skips it, leaving an incomplete file at outputFile.
            document.close();
        } catch (Exception e) {
            // The exception is logged and not rethrown, so doInBackground still returns normally
            // and the viewer is still started.
            ErrorLogger.log("", e, "ProfitPDF.j.back");
        }
    }

    /**
     * Builder for every variant other than 0. It follows the same steps as buildCategoryReport but
     * has no Category column, orders item rows by SYSDATE then TIMESTAMP, titles income sections
     * Income Items, and passes a different number to the TaskCallback.
     */
    private void buildReport() {
        // Same date filter as in the other builder; both dates go between quotes unchanged.
        String dateFilter = a_2.k(new StringBuilder(" SYSDATE BETWEEN '").append(this.fromDate)
                .append("' AND '"), this.toDate, "'");
        ArrayList saleList = new ArrayList<>();
        ArrayList nonGstSaleList = new ArrayList<>();
        ArrayList returnList = new ArrayList<>();
        ArrayList nonGstReturnList = new ArrayList<>();
        // Same fetch rules as in the other builder: with a selected date nothing is fetched here,
        // and categories 0, 14 and 15 fill four, two and two lists.
        if (InvoiceHelper.selectedDate.equalsIgnoreCase("")) {
            if (this.category == 0) {
                this.transactionDao.getClass();
                saleList = DatabaseHelper.getTransactions(0, this.appContext, dateFilter);
                nonGstSaleList = DatabaseHelper.getNonGstTransactions(0, this.appContext, dateFilter);
                returnList = DatabaseHelper.getTransactions(3, this.appContext, dateFilter);
                nonGstReturnList = DatabaseHelper.getNonGstTransactions(3, this.appContext, dateFilter);
            } else if (this.category == 14) {
                this.transactionDao.getClass();
                saleList = DatabaseHelper.getTransactions(this.category, this.appContext, dateFilter);
                nonGstSaleList = DatabaseHelper.getNonGstTransactions(this.category, this.appContext, dateFilter);
            } else if (this.category == 15) {
                this.transactionDao.getClass();
                returnList = DatabaseHelper.getTransactions(this.category, this.appContext, dateFilter);
                nonGstReturnList = DatabaseHelper.getNonGstTransactions(this.category, this.appContext, dateFilter);
            }
        }
        // Summed the same way as in the other builder, so for the same data both variants print
        // the same net line and totals.
        Double saleTotal = 0.0;
        Double saleTax = 0.0;
        Double saleAmount = 0.0;
        Double returnTotal = 0.0;
        Double returnTax = 0.0;
        Double returnAmount = 0.0;
        Double nonGstSaleTotal = 0.0;
        Double nonGstReturnTotal = 0.0;
        if (nonGstSaleList.size() != 0) {
            for (int i = 0; i < nonGstSaleList.size(); i++) {
                nonGstSaleTotal = PdfSectionWriter.nullToZero(((PurchaseRecord) nonGstSaleList.get(i)).getTotal()) + nonGstSaleTotal;
            }
        }
        if (nonGstReturnList.size() != 0) {
            for (int i = 0; i < nonGstReturnList.size(); i++) {
                nonGstReturnTotal = PdfSectionWriter.nullToZero(((PurchaseRecord) nonGstReturnList.get(i)).getTotal()) + nonGstReturnTotal;
            }
        }
        if (saleList.size() != 0) {
            for (int i = 0; i < saleList.size(); i++) {
                saleAmount = PdfSectionWriter.nullToZero(((PurchaseRecord) saleList.get(i)).getAmount()) + saleAmount;
                saleTax = PdfSectionWriter.nullToZero(((PurchaseRecord) saleList.get(i)).getTax()) + saleTax;
                saleTotal = PdfSectionWriter.nullToZero(((PurchaseRecord) saleList.get(i)).getTotal()) + saleTotal;
            }
        }
        // Return sums keep their stored sign here as well; only display strips it.
        if (returnList.size() != 0) {
            for (int i = 0; i < returnList.size(); i++) {
                returnAmount = PdfSectionWriter.nullToZero(((PurchaseRecord) returnList.get(i)).getAmount()) + returnAmount;
                returnTax = PdfSectionWriter.nullToZero(((PurchaseRecord) returnList.get(i)).getTax()) + returnTax;
                returnTotal = PdfSectionWriter.nullToZero(((PurchaseRecord) returnList.get(i)).getTotal()) + returnTotal;
            }
        }
        // Business details are read before the sheet header is written; getName() on them below
        // needs a non-null result.
        InvoiceHelper.getDatabase().getClass();
        BusinessInfo businessInfo = DatabaseHelper.getBusinessInfo();
        ArrayList itemList = new ArrayList<>();
        ArrayList returnItemList = new ArrayList<>();
        // Item rows are ordered by SYSDATE and then TIMESTAMP, so rows sharing a date come out in
        // TIMESTAMP order.
        if (this.detailed || !InvoiceHelper.selectedDate.equalsIgnoreCase("")) {
            if (this.category == 0) {
                this.transactionDao.getClass();
                itemList = DatabaseHelper.getSaleItemRows(0, dateFilter, " ORDER BY SYSDATE , TIMESTAMP ");
                returnItemList = DatabaseHelper.getSaleItemRows(3, dateFilter, " ORDER BY SYSDATE , TIMESTAMP ");
            }
            if (this.category == 14) {
                this.transactionDao.getClass();
                itemList = DatabaseHelper.getItemRows(this.category, dateFilter, " ORDER BY SYSDATE , TIMESTAMP ");
            }
            if (this.category == 15) {
                this.transactionDao.getClass();
                returnItemList = DatabaseHelper.getItemRows(this.category, dateFilter, " ORDER BY SYSDATE , TIMESTAMP ");
            }
        }
        // English-locale timestamp for the generation line, independent of the device language.
        String format = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH).format(new Date());
        CsvExporter csvExporter = new CsvExporter(this.activity);
        ArrayList headerRows = new ArrayList<>();
        ArrayList rows = new ArrayList<>();
        csvExporter.prepare();
        csvExporter.init();
        // Header block with the same lines as in the other builder.
        rows.add("Report : From " + this.fromLabel + " To " + this.toLabel + " of " + businessInfo.getName());
        rows.add("Report Generated at : " + format);
        rows.add("");
        BusinessDetailsWriter.writeDetails(rows, businessInfo);
        rows.add("");
        // Same signed four-way sum as the other builder; for income the label is Net Income and
        // the minus sign is removed.
        if (InvoiceHelper.selectedDate.equalsIgnoreCase("") && this.category == 0) {
            rows.add("Net Sale (Total Sale (-) Total Sale Return) : ~" + InvoiceHelper.formatTwoDecimals(Double.valueOf(saleTotal + returnTotal + nonGstSaleTotal + nonGstReturnTotal)));
        }
        if (InvoiceHelper.selectedDate.equalsIgnoreCase("") && this.category == 14) {
            rows.add("Net Income : ~" + InvoiceHelper.formatTwoDecimals(Double.valueOf(saleTotal + returnTotal + nonGstSaleTotal + nonGstReturnTotal)).replace("-", ""));
        }
        if (InvoiceHelper.selectedDate.equalsIgnoreCase("") && this.category == 15) {
            rows.add("Net Expense : ~" + InvoiceHelper.formatTwoDecimals(Double.valueOf(saleTotal + returnTotal + nonGstSaleTotal + nonGstReturnTotal)).replace("-", ""));
        }
        // Eight fields here, without Category; the totals row below therefore starts with five
        // '~', so Amount, Tax and Total still land in fields six to eight.
        if (saleList.size() != 0) {
            rows.add("");
            if (this.category == 0) {
                rows.add("Sale Items");
            }
            if (this.category == 14) {
                rows.add("Income Items");
            }
            rows.add("Date~Party~Phone~Ref. No #~Transaction Remark~Amount~Tax~Total");
            for (int i = 0; i < saleList.size(); i++) {
                PurchaseRecord record = (PurchaseRecord) saleList.get(i);
                rows.add(record.getDate() + "~" + record.getParty() + "~" + record.getPhone() + "~" + record.getRefNo() + "~"
                        + record.getRemark() + "~" + InvoiceHelper.formatTwoDecimals(record.getAmount()) + "~"
                        + InvoiceHelper.formatTwoDecimals(record.getTax()) + "~" + InvoiceHelper.formatTwoDecimals(record.getTotal()));
            }
            // Five empty fields, then the amount sum, the tax sum and the total sum, each
            // separated by '~'.
            rows.add("~~~~~" + InvoiceHelper.formatTwoDecimals(saleAmount) + "~" + InvoiceHelper.formatTwoDecimals(saleTax) + "~" + InvoiceHelper.formatTwoDecimals(saleTotal));
        }
        // Return rows follow the eight-field layout with every minus sign removed.
        if (returnList.size() != 0) {
            rows.add("");
            if (this.category == 0) {
                rows.add("Sale Return Items");
            }
            if (this.category == 15) {
                rows.add("Expense Items");
            }
            rows.add("Date~Party~Phone~Ref. No #~Transaction Remark~Amount~Tax~Total");
            for (int i = 0; i < returnList.size(); i++) {
                PurchaseRecord record = (PurchaseRecord) returnList.get(i);
                rows.add(record.getDate() + "~" + record.getParty() + "~" + record.getPhone() + "~" + record.getRefNo() + "~"
                        + record.getRemark() + "~" + InvoiceHelper.formatTwoDecimals(record.getAmount()).replace("-", "")
                        + "~" + InvoiceHelper.formatTwoDecimals(record.getTax()).replace("-", "") + "~"
                        + InvoiceHelper.formatTwoDecimals(record.getTotal()).replace("-", ""));
            }
            // Five empty fields first, matching the shorter header.
            StringBuilder sb = new StringBuilder();
            sb.append("~~~~~");
            RowBuilder.value(returnAmount, "-", "", sb, "~");
            RowBuilder.value(returnTax, "-", "", sb, "~");
            sb.append(InvoiceHelper.formatTwoDecimals(returnTotal).replace("-", ""));
            rows.add(sb.toString());
        }
        // Six fields ending in Total, so the totals row uses five '~' to reach that field.
        if (nonGstSaleList.size() != 0) {
            rows.add("");
            if (this.category == 0) {
                rows.add("Non GST Sale Items");
            }
            if (this.category == 14) {
                rows.add("Non GST Income Items");
            }
            rows.add("Date~Party~Phone~Ref. No #~Transaction Remark~Total");
            for (int i = 0; i < nonGstSaleList.size(); i++) {
                PurchaseRecord record = (PurchaseRecord) nonGstSaleList.get(i);
                rows.add(record.getDate() + "~" + record.getParty() + "~" + record.getPhone() + "~" + record.getRefNo() + "~"
                        + record.getRemark() + "~" + InvoiceHelper.formatTwoDecimals(record.getTotal()).replace("-", ""));
            }
            // The non-GST sale sum is printed as formatted, without removing a minus sign.
            rows.add("~~~~~" + InvoiceHelper.formatTwoDecimals(nonGstSaleTotal));
        }
        // Non-GST return rows and their sum are printed without minus signs.
        if (nonGstReturnList.size() != 0) {
            rows.add("");
            if (this.category == 0) {
                rows.add("Non GST Sale Return Items");
            }
            if (this.category == 15) {
                rows.add("Non GST Expense Items");
            }
            rows.add("Date~Party~Phone~Ref. No #~Transaction Remark~Total");
            for (int i = 0; i < nonGstReturnList.size(); i++) {
                PurchaseRecord record = (PurchaseRecord) nonGstReturnList.get(i);
                rows.add(record.getDate() + "~" + record.getParty() + "~" + record.getPhone() + "~" + record.getRefNo() + "~"
                        + record.getRemark() + "~" + InvoiceHelper.formatTwoDecimals(record.getTotal()).replace("-", ""));
            }
            rows.add("~~~~~" + InvoiceHelper.formatTwoDecimals(nonGstReturnTotal).replace("-", ""));
        }
        // Same item-wise sheet part as in the other builder, except that income items are titled
        // Income Items.
        if (this.detailed || !InvoiceHelper.selectedDate.equalsIgnoreCase("")) {
            if (itemList.size() != 0 || returnItemList.size() != 0) {
                rows.add("");
                rows.add("Item Wise Detailed Report");
            }
            if (itemList.size() > 0) {
                rows.add("");
                if (this.category == 0) {
                    rows.add("Sale Items");
                    PdfSectionWriter.buildItemCsvRows(itemList, false, rows);
                }
                if (this.category == 14) {
                    rows.add("Income Items");
                    PdfSectionWriter.buildCsvRowsWithPrice(itemList, rows);
                }
            }
            if (returnItemList.size() > 0) {
                if (this.category == 0) {
                    rows.add("Sale Return Items");
                    PdfSectionWriter.buildItemCsvRows(returnItemList, false, rows);
                }
                if (this.category == 15) {
                    rows.add("Expense Items");
                    PdfSectionWriter.buildCsvRowsWithPrice(returnItemList, rows);
                }
            }
        }
        // Same six trailing blank rows before the terminator loop.
        rows.add("");
        rows.add("");
        rows.add("");
        rows.add("");
        rows.add("");
        rows.add("");
        // terminate every CSV line with a backtick
        for (int i = 0; i < rows.size(); i = RowBuilder.appendQuoteAndNext(new StringBuilder(), (String) rows.get(i), "`", rows, i, i, 1)) {
        }
        // Same prefix rule as the other builder, so both variants write to the same paths for the
        // same category and labels.
        String reportName = this.category == 0 ? "Sale" : "";
        if (this.category == 15) {
            reportName = "Expense";
        }
        if (this.category == 14) {
            reportName = "Income";
        }
        // Sheet path in the same directory; this builder hands the TaskCallback 24 where the other
        // builder uses 15.
        File file = new File(AppUtils.getStoragePath() + this.activity.getResources().getString(R.string.temppdf) + "/" + reportName + "(" + this.fromLabel.replaceAll("/", "-") + "_" + this.toLabel.replaceAll("/", "-") + ").csv");
        this.outputFile = file;
        csvExporter.export(file, headerRows, rows, new TaskCallback(this, 24));
        // The PDF path replaces the sheet path in outputFile before the PDF is written, so
        // openReport opens the PDF.
        this.outputFile = new File(AppUtils.getStoragePath() + this.activity.getResources().getString(R.string.temppdf) + "/" + reportName + "(" + this.fromLabel.replaceAll("/", "-") + "_" + this.toLabel.replaceAll("/", "-") + ").pdf");
        try {
            // Same document setup as the other builder: margins, writer and page events before
            // open(), then metadata and fonts.
            Document document = new Document();
            document.setMargins(36.0f, 36.0f, 30.0f, 36.0f);
            PdfWriter.getInstance(document, new FileOutputStream(this.outputFile)).setPageEvent(new PageEventHandler());
            document.open();
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("Report");
            document.addCreator(this.activity.getResources().getString(R.string.dev));
            AppUtils.initFonts();
            Font convertToFontItext = AppUtils.titleFont();
            Font signatureFont = AppUtils.getSignatureFont();
            Font font = AppUtils.headerFont();
            Font isoLatinSubsetFont = AppUtils.bodyFont();
            if (this.category == 0) {
                PdfSectionWriter.addHeading("SALE REPORT", font, document);
            }
            if (this.category == 14) {
                PdfSectionWriter.addHeading("INCOME REPORT", font, document);
            }
            if (this.category == 15) {
                PdfSectionWriter.addHeading("EXPENSE REPORT", font, document);
            }
            // Range line with the same text as the first sheet line.
            document.add(new Paragraph(new Chunk("Report : From " + this.fromLabel + " To " + this.toLabel + " of " + businessInfo.getName(), signatureFont)));
            if (InvoiceHelper.selectedDate.equalsIgnoreCase("")) {
                if (InvoiceHelper.selectedDate.equalsIgnoreCase("") && this.category == 0) {
                    document.add(new Paragraph(new Chunk("Net Sale (Total Sale (-) Total Sale Return) : " + formatAmount(Double.valueOf(saleTotal + returnTotal + nonGstSaleTotal + nonGstReturnTotal)), convertToFontItext)));
                }
                if (InvoiceHelper.selectedDate.equalsIgnoreCase("") && this.category == 14) {
                    document.add(new Paragraph(new Chunk("Net Income : " + formatAmount(Double.valueOf(saleTotal + returnTotal + nonGstSaleTotal + nonGstReturnTotal)).replace("-", ""), convertToFontItext)));
                }
                if (InvoiceHelper.selectedDate.equalsIgnoreCase("") && this.category == 15) {
                    document.add(new Paragraph(new Chunk("Net Expense : " + formatAmount(Double.valueOf(saleTotal + returnTotal + nonGstSaleTotal + nonGstReturnTotal)).replace("-", ""), convertToFontItext)));
                }
                // Sale-side PDF section without a Category column; income sections are titled
                // Income Items.
                if (saleList.size() != 0 && saleList.size() > 0) {
                    Paragraph paragraph = new Paragraph();
                    paragraph.add(new Chunk(" ", convertToFontItext));
                    document.add(paragraph);
                    if (this.category == 0) {
                        PdfSectionWriter.addSectionTitle("Sale Items", signatureFont, document);
                    }
                    if (this.category == 14) {
                        PdfSectionWriter.addSectionTitle("Income Items", signatureFont, document);
                    }
                    // Six relative widths adding up to 100 (15 plus five times 17), shared by the
                    // header and every row table.
                    float[] widths = new float[]{15.0f, 17.0f, 17.0f, 17.0f, 17.0f, 17.0f};
                    PdfPTable headerTable = new PdfPTable(widths);
                    headerTable.addCell(new PdfPCell(new Phrase("Date", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Party", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Ref. No #", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Amount", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Tax", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Total", convertToFontItext)));
                    headerTable.setWidthPercentage(107.5f);
                    document.add(headerTable);
                    for (int i = 0; i < saleList.size(); i++) {
                        PurchaseRecord record = (PurchaseRecord) saleList.get(i);
                        PdfPTable rowTable = new PdfPTable(widths);
                        rowTable.addCell(new PdfPCell(new Phrase(record.getDate(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(record.getParty(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(record.getRefNo(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(record.getAmount()), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(record.getTax()), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(record.getTotal()), isoLatinSubsetFont)));
                        rowTable.setWidthPercentage(107.5f);
                        document.add(rowTable);
                    }
                    // The first totals cell is 49 wide, equal to Date, Party and Ref. No #
                    // (15+17+17), so the sums sit under Amount, Tax and Total at 17 each.
                    PdfPTable totalTable = new PdfPTable(new float[]{49.0f, 17.0f, 17.0f, 17.0f});
                    totalTable.addCell(new PdfPCell(new Phrase("", convertToFontItext)));
                    totalTable.addCell(new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(saleAmount), convertToFontItext)));
                    totalTable.addCell(new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(saleTax), convertToFontItext)));
                    totalTable.addCell(new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(saleTotal), convertToFontItext)));
                    totalTable.setWidthPercentage(107.5f);
                    document.add(totalTable);
                }
                if (returnList.size() != 0 && returnList.size() > 0) {
                    Paragraph paragraph = new Paragraph();
                    paragraph.add(new Chunk(" ", convertToFontItext));
                    document.add(paragraph);
                    if (this.category == 0) {
                        PdfSectionWriter.addSectionTitle("Sale Return Items", signatureFont, document);
                    }
                    if (this.category == 15) {
                        PdfSectionWriter.addSectionTitle("Expense Items", signatureFont, document);
                    }
                    float[] widths = new float[]{15.0f, 17.0f, 17.0f, 17.0f, 17.0f, 17.0f};
                    PdfPTable headerTable = new PdfPTable(widths);
                    headerTable.addCell(new PdfPCell(new Phrase("Date", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Party", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Ref. No #", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Amount", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Tax", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Total", convertToFontItext)));
                    headerTable.setWidthPercentage(107.5f);
                    document.add(headerTable);
                    for (int i = 0; i < returnList.size(); i++) {
                        PurchaseRecord record = (PurchaseRecord) returnList.get(i);
                        PdfPTable rowTable = new PdfPTable(widths);
                        rowTable.addCell(new PdfPCell(new Phrase(record.getDate(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(record.getParty(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(record.getRefNo(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(record.getAmount()).replace("-", ""), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(record.getTax()).replace("-", ""), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(record.getTotal()).replace("-", ""), isoLatinSubsetFont)));
                        rowTable.setWidthPercentage(107.5f);
                        document.add(rowTable);
                    }
                    // Return totals line up the same way and are printed without minus signs.
                    PdfPTable totalTable = new PdfPTable(new float[]{49.0f, 17.0f, 17.0f, 17.0f});
                    totalTable.addCell(new PdfPCell(new Phrase("", convertToFontItext)));
                    totalTable.addCell(new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(returnAmount).replace("-", ""), convertToFontItext)));
                    totalTable.addCell(new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(returnTax).replace("-", ""), convertToFontItext)));
                    totalTable.addCell(new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(returnTotal).replace("-", ""), convertToFontItext)));
                    totalTable.setWidthPercentage(107.5f);
                    document.add(totalTable);
                }
                // Non-GST sales use four equal columns; the totals table's 75 covers Date, Party
                // and Ref. No #, putting the sum under Total.
                if (nonGstSaleList.size() != 0 && nonGstSaleList.size() > 0) {
                    Paragraph paragraph = new Paragraph();
                    paragraph.add(new Chunk(" ", convertToFontItext));
                    document.add(paragraph);
                    if (this.category == 0) {
                        PdfSectionWriter.addSectionTitle("Non GST Sale Items", signatureFont, document);
                    }
                    if (this.category == 14) {
                        PdfSectionWriter.addSectionTitle("Income Items", signatureFont, document);
                    }
                    float[] widths = new float[]{25.0f, 25.0f, 25.0f, 25.0f};
                    PdfPTable headerTable = new PdfPTable(widths);
                    headerTable.addCell(new PdfPCell(new Phrase("Date", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Party", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Ref. No #", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Total", convertToFontItext)));
                    headerTable.setWidthPercentage(107.5f);
                    document.add(headerTable);
                    for (int i = 0; i < nonGstSaleList.size(); i++) {
                        PurchaseRecord record = (PurchaseRecord) nonGstSaleList.get(i);
                        PdfPTable rowTable = new PdfPTable(widths);
                        rowTable.addCell(new PdfPCell(new Phrase(record.getDate(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(record.getParty(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(record.getRefNo(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(record.getTotal()), isoLatinSubsetFont)));
                        rowTable.setWidthPercentage(107.5f);
                        document.add(rowTable);
                    }
                    PdfPTable totalTable = new PdfPTable(new float[]{75.0f, 25.0f});
                    totalTable.addCell(new PdfPCell(new Phrase("", convertToFontItext)));
                    totalTable.addCell(new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(nonGstSaleTotal), convertToFontItext)));
                    totalTable.setWidthPercentage(107.5f);
                    document.add(totalTable);
                }
                // Non-GST returns share that layout; for category 15 they are titled Expense
                // Items, the same title as the GST expense table above.
                if (nonGstReturnList.size() != 0 && nonGstReturnList.size() > 0) {
                    Paragraph paragraph = new Paragraph();
                    paragraph.add(new Chunk(" ", convertToFontItext));
                    document.add(paragraph);
                    if (this.category == 0) {
                        PdfSectionWriter.addSectionTitle("Non GST Sale Return Items", signatureFont, document);
                    }
                    if (this.category == 15) {
                        PdfSectionWriter.addSectionTitle("Expense Items", signatureFont, document);
                    }
                    float[] widths = new float[]{25.0f, 25.0f, 25.0f, 25.0f};
                    PdfPTable headerTable = new PdfPTable(widths);
                    headerTable.addCell(new PdfPCell(new Phrase("Date", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Party", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Ref. No #", convertToFontItext)));
                    headerTable.addCell(new PdfPCell(new Phrase("Total", convertToFontItext)));
                    headerTable.setWidthPercentage(107.5f);
                    document.add(headerTable);
                    for (int i = 0; i < nonGstReturnList.size(); i++) {
                        PurchaseRecord record = (PurchaseRecord) nonGstReturnList.get(i);
                        PdfPTable rowTable = new PdfPTable(widths);
                        rowTable.addCell(new PdfPCell(new Phrase(record.getDate(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(record.getParty(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(record.getRefNo(), isoLatinSubsetFont)));
                        rowTable.addCell(new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(record.getTotal()).replace("-", ""), isoLatinSubsetFont)));
                        rowTable.setWidthPercentage(107.5f);
                        document.add(rowTable);
                    }
                    PdfPTable totalTable = new PdfPTable(new float[]{75.0f, 25.0f});
                    totalTable.addCell(new PdfPCell(new Phrase("", convertToFontItext)));
                    totalTable.addCell(new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(nonGstReturnTotal).replace("-", ""), convertToFontItext)));
                    totalTable.setWidthPercentage(107.5f);
                    document.add(totalTable);
                }
            }
            // Item-wise PDF part with the same structure as in the other builder; income items use
            // the Income Items title.
            if (this.detailed || !InvoiceHelper.selectedDate.equalsIgnoreCase("")) {
                document.add(new Paragraph(" ", isoLatinSubsetFont));
                if (itemList.size() != 0 || returnItemList.size() != 0) {
                    document.add(new Paragraph("Item Wise Detailed Report", font));
                    document.add(new Paragraph(" ", isoLatinSubsetFont));
                }
                if (itemList.size() > 0) {
                    if (this.category == 0) {
                        PdfSectionWriter.addSectionTitle(" Sale Items", signatureFont, document);
                        PdfSectionWriter.addItemsSection(itemList, convertToFontItext, isoLatinSubsetFont, document, false);
                    }
                    if (this.category == 14) {
                        PdfSectionWriter.addSectionTitle("Income Items", signatureFont, document);
                        PdfSectionWriter.addPriceTable(itemList, convertToFontItext, isoLatinSubsetFont, document);
                    }
                    document.add(new Paragraph(" ", isoLatinSubsetFont));
                }
                if (returnItemList.size() > 0) {
                    if (this.category == 0) {
                        PdfSectionWriter.addSectionTitle(" Sale Return Items", signatureFont, document);
                        PdfSectionWriter.addItemsSection(returnItemList, convertToFontItext, isoLatinSubsetFont, document, false);
                    }
                    if (this.category == 15) {
                        PdfSectionWriter.addSectionTitle("Expense Items", signatureFont, document);
                        PdfSectionWriter.addPriceTable(returnItemList, convertToFontItext, isoLatinSubsetFont, document);
                    }
                }
                if (!this.errorMessage.equalsIgnoreCase("")) {
                    Paragraph paragraph5 = new Paragraph();
                    paragraph5.add(new Chunk("Error Log", convertToFontItext));
                    document.add(paragraph5);
                    Paragraph paragraph6 = new Paragraph();
                    paragraph6.add(new Chunk(this.errorMessage, isoLatinSubsetFont));
                    document.add(paragraph6);
                }
            }
            // Same empty-report rule as the other builder: all six lists must be empty.
            if (saleList.size() == 0 && nonGstSaleList.size() == 0 && returnList.size() == 0 && nonGstReturnList.size() == 0 && itemList.size() == 0
                    && returnItemList.size() == 0) {
                document.add(new Paragraph(new Chunk("No Transaction Found", convertToFontItext)));
            }
            // Closes the document inside the try; on failure the partly written file stays at
            // outputFile.
            document.close();
        } catch (Exception e) {
            // Both builders log under this same tag.
            ErrorLogger.log("", e, "ProfitPDF.j.back");
        }
    }

    /**
     * Both cases pass the text of d, built by string concatenation, to the same formatter, so
     * Double.toString decides what it receives: 460.0 arrives as "460.0", and values of 10,000,000
     * or more arrive in exponent form such as "1.0E7".
     */
    public final String formatAmount(Double d) {
        switch (this.variant) {
            case 0:
                return InvoiceHelper.formatTwoDecimalsText("" + d);
            default:
                return InvoiceHelper.formatTwoDecimalsText("" + d);
        }
    }

    /**
     * Runs on the UI thread from onPostExecute: an optional notice dialog on appContext, then the
     * progress dialog is dismissed, then PdfActivity is started on outputFile from activity.
     */
    public final void openReport() {
        switch (this.variant) {
            case 0:
                Activity activity = this.activity;
                Context context = this.appContext;
                String str = this.notice;
                if (!str.equalsIgnoreCase("")) {
                    InvoiceHelper.showMessageDialog(context, str);
                }
                LoadingDialog loadingDialog = this.progressDialog;
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                Intent intent = new Intent(activity, PdfActivity.class);
                // Uri.fromFile gives a file: URI for the path; the file's existence is not checked
                // here, so the viewer gets the path even when writing the PDF failed.
                intent.setData(Uri.fromFile(this.outputFile));
                activity.startActivity(intent);
                // Variant 0 finishes the launching screen only when it is Products or MultiList,
                // so it leaves the back stack once the viewer starts.
                if (activity instanceof Products || activity instanceof MultiList) {
                    activity.finish();
                }
                return;
            default:
                Activity activity2 = this.activity;
                Context context2 = this.appContext;
                String str2 = this.notice;
                if (!str2.equalsIgnoreCase("")) {
                    InvoiceHelper.showMessageDialog(context2, str2);
                }
                LoadingDialog loadingDialog2 = this.progressDialog;
                if (loadingDialog2 != null) {
                    loadingDialog2.dismiss();
                }
                Intent intent2 = new Intent(activity2, PdfActivity.class);
                intent2.setData(Uri.fromFile(this.outputFile));
                activity2.startActivity(intent2);
                // The other variants also finish a Categories screen.
                if (activity2 instanceof Products || activity2 instanceof MultiList || activity2 instanceof Categories) {
                    activity2.finish();
                }
                return;
        }
    }

    /**
     * Both outer cases run the same inner switch: variant 0 builds with buildCategoryReport and
     * every other value with buildReport. The returned empty string goes to onPostExecute, which
     * ignores it.
     */
    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (this.variant) {
            case 0:
                switch (this.variant) {
                    case 0:
                        buildCategoryReport();
                        break;
                    default:
                        buildReport();
                        break;
                }
                return "";
            default:
                switch (this.variant) {
                    case 0:
                        buildCategoryReport();
                        break;
                    default:
                        buildReport();
                        break;
                }
                return "";
        }
    }

    /**
     * Called on the UI thread after doInBackground returns, including after a PDF failure that was
     * logged, and opens the report for every variant.
     */
    @Override
    public final void onPostExecute(Object result) {
        switch (this.variant) {
            case 0:
                openReport();
                return;
            default:
                openReport();
                return;
        }
    }

    /**
     * Creates a new LoadingDialog for each run and shows it on activity with the Generating text
     * before the background work starts; openReport later dismisses this same instance.
     */
    @Override
    public final void onPreExecute() {
        switch (this.variant) {
            case 0:
                this.progressDialog = new LoadingDialog(23, null);
                this.progressDialog.show(this.activity, InvoiceHelper.getStringRes(R.string.Generating));
                return;
            default:
                this.progressDialog = new LoadingDialog(23, null);
                this.progressDialog.show(this.activity, InvoiceHelper.getStringRes(R.string.Generating));
                return;
        }
    }

    /**
     * Does nothing for any variant.
     */
    @Override
    public final void onProgressUpdate(Object[] values) {
        switch (this.variant) {
            case 0:
                break;
            default:
                break;
        }
    }
}
