/*
 * Builds a GST return report for one date range, either sales (GSTR-1) or purchases (GSTR-2),
 * chosen by isPurchase. The output is a set of tilde-delimited text files plus one PDF, all
 * produced on the AsyncTask worker thread. doInBackground runs generatePdf, which queries
 * item-wise lists, saves the firm sheet, calls writeInvoiceReports for the invoice-wise files,
 * saves the item-wise and (for sales) HSN files, then lays out the PDF from the same lists and
 * totals. Every text file passes through saveReport, which records it in files and hands it to
 * CsvExporter with a slot index into results; writeExcel merges the files into one .xls only when
 * every slot is true. onPreExecute shows a progress dialog and onPostExecute opens the PDF and
 * dismisses the dialog.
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
import melnoria.gstbillingapp.products.Products;
import melnoria.gstbillingapp.utility.PdfActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import util.ErrorLogger;
import app.config.InvoiceHelper;
import app.dispatch.LoadingDialog;
import app.ledger.DatabaseHelper;
import csv.CsvExporter;
import model.BusinessInfo;
import pdfreport.PageEventHandler;
import app.fonts.ReportCallback;
import com.bumptech.glide.e_2;

/**
 * Raw AsyncTask: doInBackground takes and returns Object, and the empty String it returns arrives
 * in onPostExecute as obj. Every field is public and must be set by the caller before execute. The
 * Boolean fields are unboxed inside if tests, so leaving one null throws on first use.
 */
public final class GstReportTask2 extends AsyncTask {

    /**
     * Supplies resources for file paths, PDF metadata and strings, and constructs each
     * CsvExporter. It starts PdfActivity at the end and is finished afterwards when it is a
     * Products screen.
     */
    public Activity activity;
    /**
     * Passed to each transaction query and used as the parent of the closing message dialog.
     */
    public Context context;
    /**
     * Source of every row: the item-wise and invoice-wise lists for both modes and, for sales
     * only, the HSN summary. Each is filtered by the same SYSDATE range.
     */
    public DatabaseHelper database;
    /**
     * True selects the purchase variant throughout: Gstr-2 names, the COST column as the item
     * rate, positions 9/15 and 4, the extra Transaction Type, Expense Category and R.C columns,
     * and no HSN file.
     */
    public Boolean isPurchase;
    /**
     * Gates only the item and return tables in the PDF; the text files always list every row.
     */
    public Boolean showItemList;
    /**
     * Assigned in generatePdf before any PDF writing starts and opened by onPostExecute, so it is
     * non-null there even if writing the PDF later threw.
     */
    public File pdfFile;
    /**
     * Upper bound of the SYSDATE BETWEEN filter, pasted as a quoted literal into each query's
     * where clause; BETWEEN includes both ends.
     */
    public String endDate;
    /**
     * Display form of the range start, shown in report headings and, with each slash turned into a
     * hyphen, used in the PDF and .xls file names.
     */
    public String fromDate;
    /**
     * Lower bound of the SYSDATE BETWEEN filter shared by all queries.
     */
    public String startDate;
    /**
     * Display form of the range end, used like fromDate in headings and file names.
     */
    public String toDate;
    /**
     * Printed under an Error Log heading in the PDF when not empty; it must be non-null because
     * equalsIgnoreCase is called on it.
     */
    public String errorLog;
    public Boolean showSummary;
    /**
     * Created and shown in onPreExecute and dismissed in onPostExecute after the viewer is
     * started.
     */
    public LoadingDialog progressDialog;
    /**
     * Every text file given to saveReport, in save order: firm, invoice-wise main and return,
     * item-wise main and return, then HSN for sales. writeExcel turns each into one sheet.
     */
    public ArrayList files;
    /**
     * Shown in a message dialog by onPostExecute when not empty; must be non-null for the
     * equalsIgnoreCase test.
     */
    public String toastMessage;
    /**
     * Six Boolean slots matching the pos values 0 to 5 passed to saveReport. generatePdf appends
     * them, so the list should be empty when the task runs or the indices would not line up, and
     * writeExcel does nothing until all six are true.
     */
    public ArrayList results;

    /**
     * Queries the item-wise main and return lists, sums their money columns, then writes the firm,
     * invoice-wise, item-wise and HSN text files before laying out the PDF from the same lists and
     * totals. The text files are written outside the try block; only exceptions from the PDF block
     * are caught and logged here.
     */
    public final void generatePdf() {
        ArrayList<BillRecord> mainList;
        ArrayList<BillRecord> returnList;
        // Running sums of the main list: Q collects Total, D CGST, T SGST, AW IGST, AR CESS and
        // Amount the taxable amount. The R-prefixed set below does the same for the return list.
        double totalQ = 0;
        double totalD = 0;
        double totalT = 0;
        double totalAW = 0;
        double totalAR = 0;
        double totalAmount = 0;
        double totalRQ = 0;
        double totalRD = 0;
        double totalRT = 0;
        double totalRAW = 0;
        double totalRAR = 0;
        double totalRAmount = 0;

        // Inclusive date filter shared by the main and return queries; both bounds go in as quoted
        // SQL literals.
        String where = " transaction_item_list.SYSDATE BETWEEN '" + startDate + "' AND '" + endDate + "'";
        // Purchases read the COST column, pass 1 and take positions 9 and 15 together; sales read
        // PRICE, pass 0 and take position 0 only.
        if (isPurchase) {
            mainList = database.getItemWiseTransactions(context, where, 1, "COST", "(transaction_item_list.POSITION=9 OR transaction_item_list.POSITION=15)");

        } else {
            mainList = database.getItemWiseTransactions(context, where, 0, "PRICE", "transaction_item_list.POSITION=0");
        }

        // Rows with position 15 have each nonzero money field negated so the sums below net them
        // against the others. Example: a position-9 row with Amount 100 and a position-15 row with
        // Amount 40 give totalAmount 100 + (−40) = 60. Zero fields are left alone, since 0.0 * -1
        // would give −0.0.
        if (mainList.size() > 0) {
            for (int li = 0; li < mainList.size(); li++) {
                if (mainList.get(li).getPosition() == 15) {
                    if (mainList.get(li).getAmount() != 0) {
                        mainList.get(li).setAmount(mainList.get(li).getAmount() * -1);
                    }
                    if (mainList.get(li).getCgst() != 0) {
                        mainList.get(li).setCgst(mainList.get(li).getCgst() * -1);
                    }
                    if (mainList.get(li).getSgst() != 0) {
                        mainList.get(li).setSgst(mainList.get(li).getSgst() * -1);
                    }
                    if (mainList.get(li).getIgst() != 0) {
                        mainList.get(li).setIgst(mainList.get(li).getIgst() * -1);
                    }
                    if (mainList.get(li).getCess() != 0) {
                        mainList.get(li).setCess(mainList.get(li).getCess() * -1);
                    }
                    if (mainList.get(li).getTotal() != 0) {
                        mainList.get(li).setTotal(mainList.get(li).getTotal() * -1);
                    }
                }
            }
        }

        // Returns are read passing 0 in both modes: position 4 holds purchase returns and position
        // 3 sale returns.
        if (isPurchase) {
            returnList = database.getItemWiseTransactions(context, where, 0, "COST", "transaction_item_list.POSITION=4");
        } else {
            returnList = database.getItemWiseTransactions(context, where, 0, "PRICE", "transaction_item_list.POSITION=3");
        }

        if (mainList.size() != 0) {
            for (int i = 0; i < mainList.size(); i++) {
                totalQ += ReportUtils.toDouble(mainList.get(i).getTotal());
                totalD += ReportUtils.toDouble(mainList.get(i).getCgst());
                totalT += ReportUtils.toDouble(mainList.get(i).getSgst());
                totalAW += ReportUtils.toDouble(mainList.get(i).getIgst());
                totalAR += ReportUtils.toDouble(mainList.get(i).getCess());
                totalAmount += ReportUtils.toDouble(mainList.get(i).getAmount());
            }
        }
        if (returnList.size() != 0) {
            for (int i = 0; i < returnList.size(); i++) {

                totalRQ += ReportUtils.toDouble(returnList.get(i).getTotal());
                totalRD += ReportUtils.toDouble(returnList.get(i).getCgst());
                totalRT += ReportUtils.toDouble(returnList.get(i).getSgst());
                totalRAW += ReportUtils.toDouble(returnList.get(i).getIgst());
                totalRAR += ReportUtils.toDouble(returnList.get(i).getCess());
                totalRAmount += ReportUtils.toDouble(returnList.get(i).getAmount());
            }
        }


        // Report type label used in the PDF file name and, in writeExcel, in the .xls name.
        String reptype = "Gstr-1";
        if (isPurchase) {
            reptype = "Gstr-2";
        }

        BusinessInfo businessInfo = InvoiceHelper.getDatabase().getBusinessInfo();
        // Generation stamp for the firm sheet, using a 12-hour clock with an AM/PM marker and
        // English month abbreviations whatever the device locale.
        String datetime = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH).format(new Date());

        // One exporter serves the firm, item-wise and HSN files; writeInvoiceReports builds its
        // own. lines, lines1, lines2 and lines4 hold those files' rows, and lines6 stays an empty
        // list passed to every write.
        CsvExporter csvExporter = new CsvExporter(activity);
        ArrayList<String> lines = new ArrayList<String>();
        ArrayList<String> lines1 = new ArrayList<String>();
        ArrayList<String> lines2 = new ArrayList<String>();
        ArrayList<String> lines4 = new ArrayList<String>();
        ArrayList<String> lines6 = new ArrayList<String>();

        // Delimiter and line terminator are set before any write through this exporter.
        csvExporter.initDelimiter();
        csvExporter.initLineTerminator();

        // Header rows of the firm sheet, followed by a blank separator row.
        lines.add("Report : From " + fromDate + " To " + toDate + " of " + businessInfo.getFirmName());
        lines.add("Report Generated at : " + datetime);
        lines.add("");

        // Appends the business detail rows after the header and blank row.
        BusinessDetailsWriter.addDetails(lines, businessInfo);

        // The six slots, indices 0 to 5, must exist before the first saveReport call hands out its
        // pos. Slot 5 starts true for purchases because the HSN file, the only one saved with pos
        // 5, is written for sales only.
        results.add(Boolean.valueOf(false));
        results.add(Boolean.valueOf(false));
        results.add(Boolean.valueOf(false));
        results.add(Boolean.valueOf(false));
        results.add(Boolean.valueOf(false));

        if (!isPurchase) {
            results.add(Boolean.valueOf(false));
        } else {
            results.add(Boolean.valueOf(true));
        }

        // Firm sheet takes slot 2. The invoice-wise files follow immediately with slots 3 and 4,
        // so files lists them before the item-wise ones.
        saveReport(lines, "Firm", csvExporter, lines6, 2);

        writeInvoiceReports();

        // Header label for the per-item rate column, matching the COST or PRICE column queried
        // above.
        String itemLabel = "Price";
        if (isPurchase) {
            itemLabel = "Cost";
        }

        // Purchase rows carry three columns that sale rows lack: Transaction Type, Expense
        // Category, and a Serial No that is filled only for position 9.
        if (isPurchase) {
            lines1.add("GSTIN~Party~Phone~Transaction Type~Date~Time~Inv. No~GST Rate~Cess Rate~HSN/SAC~Amount~CGST~SGST~IGST~CESS~Total~Reverse Charge~Place of Supply~ITC Applicable~Expense Category~Item Name~Serial No~" + itemLabel + "~QTY~Fully Paid On");
            for (int i = 0; i < mainList.size(); i++) {
                StringBuilder line = new StringBuilder();
                line.append(mainList.get(i).getGstin()).append("~");
                line.append(mainList.get(i).getPartyName()).append("~");
                line.append(mainList.get(i).getPhone()).append("~");
                // Position 9 is labelled Purchase. Any other row, which the query limits to
                // position 15, is labelled Expense.
                line.append(mainList.get(i).getPosition() == 9 ? "Purchase" : "Expense").append("~");
                line.append(mainList.get(i).getDate()).append("~");
                line.append(mainList.get(i).getTime()).append("~");
                line.append(mainList.get(i).getNumber()).append("~");
                line.append(mainList.get(i).getGstRate()).append("~");
                line.append(mainList.get(i).getCessRate()).append("~");
                line.append(mainList.get(i).getHsn()).append("~");
                // The minus sign is stripped from each formatted figure, so position-15 rows print
                // their magnitude even though they were negated above. The totals line keeps the
                // netted sign.
                line.append(InvoiceHelper.formatTwoDecimals(mainList.get(i).getAmount()).replace("-", "")).append("~");
                line.append(InvoiceHelper.formatTwoDecimals(mainList.get(i).getCgst()).replace("-", "")).append("~");
                line.append(InvoiceHelper.formatTwoDecimals(mainList.get(i).getSgst()).replace("-", "")).append("~");
                line.append(InvoiceHelper.formatTwoDecimals(mainList.get(i).getIgst()).replace("-", "")).append("~");
                line.append(InvoiceHelper.formatTwoDecimals(mainList.get(i).getCess()).replace("-", "")).append("~");
                line.append(InvoiceHelper.formatTwoDecimals(mainList.get(i).getTotal()).replace("-", "")).append("~");
                line.append(mainList.get(i).getReverseCharge() == 1 ? "Yes" : "No").append("~");
                line.append(mainList.get(i).getPlaceOfSupply()).append("~");
                line.append(mainList.get(i).getItcApplicable()).append("~");
                line.append(mainList.get(i).getExpenseCategory()).append("~");
                line.append(mainList.get(i).getItemName()).append("~");
                // Serial No is left blank for expense rows, keeping the column count the same.
                line.append(mainList.get(i).getPosition() == 9 ? mainList.get(i).getSerialNo() : "").append("~");
                line.append(mainList.get(i).getRate()).append("~");
                line.append(InvoiceHelper.formatTwoDecimals(mainList.get(i).getQuantity()).replace("-", "")).append("~");
                // The last column gets no trailing delimiter.
                line.append(mainList.get(i).getFullyPaidOn()).append("");
                lines1.add(line.toString());
            }

            lines1.add("");
            // Ten tildes after Totals put the first figure in column 11, Amount, with CGST, SGST,
            // IGST, CESS and Total following in header order.
            lines1.add("Totals~~~~~~~~~~" + InvoiceHelper.formatTwoDecimals(totalAmount) + "~" + InvoiceHelper.formatTwoDecimals(totalD) + "~" + InvoiceHelper.formatTwoDecimals(totalT) + "~" + InvoiceHelper.formatTwoDecimals(totalAW) + "~" + InvoiceHelper.formatTwoDecimals(totalAR) + "~" + InvoiceHelper.formatTwoDecimals(totalQ));

        } else {
            // The sale header drops Transaction Type and Expense Category but keeps the same money
            // column order.
            lines1.add("GSTIN~Party~Phone~Date~Time~Inv. No~GST Rate~Cess Rate~HSN/SAC~Amount~CGST~SGST~IGST~CESS~Total~Reverse Charge~Place of Supply~ITC Applicable~Item Name~Serial No~" + itemLabel + "~QTY~Fully Paid On");
            for (int i = 0; i < mainList.size(); i++) {
                StringBuilder line = new StringBuilder();
                line.append(mainList.get(i).getGstin()).append("~");
                line.append(mainList.get(i).getPartyName()).append("~");
                line.append(mainList.get(i).getPhone()).append("~");
                line.append(mainList.get(i).getDate()).append("~");
                line.append(mainList.get(i).getTime()).append("~");
                line.append(mainList.get(i).getNumber()).append("~");
                line.append(mainList.get(i).getGstRate()).append("~");
                line.append(mainList.get(i).getCessRate()).append("~");
                line.append(mainList.get(i).getHsn()).append("~");
                line.append(InvoiceHelper.formatTwoDecimals(mainList.get(i).getAmount()).replace("-", "")).append("~");
                line.append(InvoiceHelper.formatTwoDecimals(mainList.get(i).getCgst()).replace("-", "")).append("~");
                line.append(InvoiceHelper.formatTwoDecimals(mainList.get(i).getSgst()).replace("-", "")).append("~");
                line.append(InvoiceHelper.formatTwoDecimals(mainList.get(i).getIgst()).replace("-", "")).append("~");
                line.append(InvoiceHelper.formatTwoDecimals(mainList.get(i).getCess()).replace("-", "")).append("~");
                line.append(InvoiceHelper.formatTwoDecimals(mainList.get(i).getTotal()).replace("-", "")).append("~");
                line.append(mainList.get(i).getReverseCharge() == 1 ? "Yes" : "No").append("~");
                line.append(mainList.get(i).getPlaceOfSupply()).append("~");
                line.append(mainList.get(i).getItcApplicable()).append("~");
                line.append(mainList.get(i).getItemName()).append("~");
                // Sales print the serial number on every row.
                line.append(mainList.get(i).getSerialNo()).append("~");
                line.append(mainList.get(i).getRate()).append("~");
                line.append(InvoiceHelper.formatTwoDecimals(mainList.get(i).getQuantity()).replace("-", "")).append("~");
                line.append(mainList.get(i).getFullyPaidOn()).append("");
                lines1.add(line.toString());
            }

            lines1.add("");
            // Nine tildes, one fewer than the purchase line, because the sale header has no
            // Transaction Type and Amount is column 10.
            lines1.add("Totals~~~~~~~~~" + InvoiceHelper.formatTwoDecimals(totalAmount) + "~" + InvoiceHelper.formatTwoDecimals(totalD) + "~" + InvoiceHelper.formatTwoDecimals(totalT) + "~" + InvoiceHelper.formatTwoDecimals(totalAW) + "~" + InvoiceHelper.formatTwoDecimals(totalAR) + "~" + InvoiceHelper.formatTwoDecimals(totalQ));
        }

        // The item-wise main file takes slot 0.
        saveReport(lines1, isPurchase ? "ItemWise Purchase" : "ItemWise Sale", csvExporter, lines6, 0);

        // The two return headers differ only in the rate column name.
        if (isPurchase) {
            lines2.add("GSTIN~Party~Phone~Return Date~Return Time~Return No~Inv. No~Inv. Date~GST Rate~Cess Rate~HSN/SAC~Amount~CGST~SGST~IGST~CESS~Total~Reverse Charge~Place of Supply~ITC Applicable~Item Name~Serial No~Cost~QTY~Fully Paid On");
        } else {
            lines2.add("GSTIN~Party~Phone~Return Date~Return Time~Return No~Inv. No~Inv. Date~GST Rate~Cess Rate~HSN/SAC~Amount~CGST~SGST~IGST~CESS~Total~Reverse Charge~Place of Supply~ITC Applicable~Item Name~Serial No~Price~QTY~Fully Paid On");
        }

        // The record's own date, time and number fill the Return Date, Return Time and Return No
        // columns. invoiceNo and invoiceDate point at the original invoice.
        for (int i = 0; i < returnList.size(); i++) {
            StringBuilder line = new StringBuilder();
            line.append(returnList.get(i).getGstin()).append("~");
            line.append(returnList.get(i).getPartyName()).append("~");
            line.append(returnList.get(i).getPhone()).append("~");
            line.append(returnList.get(i).getDate()).append("~");
            line.append(returnList.get(i).getTime()).append("~");
            line.append(returnList.get(i).getNumber()).append("~");
            line.append(returnList.get(i).getInvoiceNo()).append("~");
            line.append(returnList.get(i).getInvoiceDate()).append("~");
            line.append(returnList.get(i).getGstRate()).append("~");
            line.append(returnList.get(i).getCessRate()).append("~");
            line.append(returnList.get(i).getHsn()).append("~");
            line.append(InvoiceHelper.formatTwoDecimals(returnList.get(i).getAmount()).replace("-", "")).append("~");
            line.append(InvoiceHelper.formatTwoDecimals(returnList.get(i).getCgst()).replace("-", "")).append("~");
            line.append(InvoiceHelper.formatTwoDecimals(returnList.get(i).getSgst()).replace("-", "")).append("~");
            line.append(InvoiceHelper.formatTwoDecimals(returnList.get(i).getIgst()).replace("-", "")).append("~");
            line.append(InvoiceHelper.formatTwoDecimals(returnList.get(i).getCess()).replace("-", "")).append("~");
            line.append(InvoiceHelper.formatTwoDecimals(returnList.get(i).getTotal()).replace("-", "")).append("~");
            line.append(returnList.get(i).getReverseCharge() == 1 ? "Yes" : "No").append("~");
            line.append(returnList.get(i).getPlaceOfSupply()).append("~");
            line.append(returnList.get(i).getItcApplicable()).append("~");
            line.append(returnList.get(i).getItemName()).append("~");
            line.append(returnList.get(i).getSerialNo()).append("~");
            line.append(returnList.get(i).getRate()).append("~");
            line.append(InvoiceHelper.formatTwoDecimals(returnList.get(i).getQuantity()).replace("-", "")).append("~");
            line.append(returnList.get(i).getFullyPaidOn()).append("");
            lines2.add(line.toString());
        }

        lines2.add("");
        StringBuilder line = new StringBuilder();
        // Eleven tildes place the first total under column 12, Amount. CsvFormatter.appendUnsigned
        // receives the same "-", "" and "~" pieces that the rows pass to replace and append. The
        // final Total figure has its minus removed and no trailing delimiter.
        line.append("Totals~~~~~~~~~~~");
        CsvFormatter.appendUnsigned(totalRAmount, "-", "", line, "~");
        CsvFormatter.appendUnsigned(totalRD, "-", "", line, "~");
        CsvFormatter.appendUnsigned(totalRT, "-", "", line, "~");
        CsvFormatter.appendUnsigned(totalRAW, "-", "", line, "~");
        CsvFormatter.appendUnsigned(totalRAR, "-", "", line, "~");
        line.append(InvoiceHelper.formatTwoDecimals(totalRQ).replace("-", ""));
        lines2.add(line.toString());

        // The item-wise return file takes slot 1.
        saveReport(lines2, isPurchase ? "ItemWise Purchase Return" : "ItemWise Sale Return", csvExporter, lines6, 1);

        // The HSN summary is built for sales only and saved with slot 5; for purchases that slot
        // was preset true.
        if (!isPurchase) {
            // The header ends with a delimiter, and so does each row below, leaving an empty last
            // field.
            lines4.add("HSN~Quantity~Unit~GST Rate~Cess Rate~Taxable Value~Central Tax Amount~State/UT Tax Amount~Integrated Tax Amount~CESS Amount~");

            // Reuses the same date-range where clause as the item queries.
            ArrayList<BillRecord> hsnList = database.getHsnSummary(where);
            for (int i = 0; i < hsnList.size(); i++) {
                // Figures keep their sign here, unlike the item files, and the Unit column is
                // filled from the record's invoiceDate field.
                lines4.add(hsnList.get(i).getHsn() + "~" + InvoiceHelper.formatTwoDecimals(hsnList.get(i).getQuantity()) + "~" + hsnList.get(i).getInvoiceDate() + "~" + hsnList.get(i).getGstRate() + "~" + hsnList.get(i).getCessRate() + "~" + InvoiceHelper.formatTwoDecimals(hsnList.get(i).getAmount()) + "~" + InvoiceHelper.formatTwoDecimals(hsnList.get(i).getCgst()) + "~" + InvoiceHelper.formatTwoDecimals(hsnList.get(i).getSgst()) + "~" + InvoiceHelper.formatTwoDecimals(hsnList.get(i).getIgst()) + "~" + InvoiceHelper.formatTwoDecimals(hsnList.get(i).getCess()) + "~");
            }

            saveReport(lines4, "HSN Sum", csvExporter, lines6, 5);
        }

        // Path is the e_2.q() string, the temppdf resource folder and a name such as
        // Gstr-1(<from>_<to>).pdf. Each slash in the dates becomes a hyphen so the dates cannot
        // add folder levels.
        String dest = e_2.q() + activity.getResources().getString(R.string.temppdf) + "/" + reptype + "(" + fromDate.replaceAll("/", "-") + "_" + toDate.replaceAll("/", "-") + ").pdf";
        // Assigned before the try, so onPostExecute has a File to open even when writing throws.
        pdfFile = new File(dest);
        try {
            Document document = new Document();
            // iText margin order is left, right, top, bottom, so only the top margin is narrower
            // at 30 points.
            document.setMargins(36, 36, 30, 36);
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            // The page event handler is registered before open so it receives events from the
            // first page on.
            writer.setPageEvent(new PageEventHandler());
            document.open();
            document.setPageSize(PageSize.A4);

            document.addCreationDate();
            document.addAuthor("Report");
            document.addCreator(activity.getResources().getString(R.string.dev));

            BaseFont baseFont = e_2.p();

            // Bold font for table headers and totals
            Font mNormalFont = new Font(baseFont, 9f, Font.BOLD, BaseColor.BLACK);

            // Font for section titles
            Font mTitleFont = new Font(baseFont, 10f, Font.BOLD, BaseColor.BLACK);

            // Font for the report title
            Font mReportFont = e_2.G();

            // Font for table body
            Font mHeadingFont = new Font(baseFont, 9f, Font.NORMAL, BaseColor.BLACK);
            // The title depends only on isPurchase.
            if (isPurchase) {
                //GSTR2
                ReportUtils.addTitle("GSTR-2 REPORT", mReportFont, document);
            } else {
                //GSTR1
                ReportUtils.addTitle("GSTR-1 REPORT", mReportFont, document);
            }

            // Despite its name, this chunk is added as an ordinary paragraph right under the
            // title, repeating the report range and firm name.
            Chunk footerChunk = new Chunk("Report : From " + fromDate + " To " + toDate + " of " + businessInfo.getFirmName(), mTitleFont);
            Paragraph pNumbers = new Paragraph(footerChunk);
            document.add(pNumbers);

            // A single-space paragraph serves as vertical spacing before the tables.
            Paragraph p = new Paragraph();
            Chunk c = new Chunk(" ", mNormalFont);
            p.add(c);
            document.add(p);

            // The item table is drawn only when showItemList is on and rows exist. The header row,
            // each data row and the totals row are separate PdfPTable objects with matching
            // widths, added one after another so their columns line up.
            if (showItemList && mainList.size() != 0) {
                if (isPurchase) {
                    ReportUtils.addHeading("GST Purchase Items", mTitleFont, document);
                } else {
                    ReportUtils.addHeading("GST Sale Items", mTitleFont, document);
                }

                PdfPTable table;
                if (isPurchase) {
                    // The purchase layout has 13 relative widths for 13 cells, the sixth (width 4)
                    // being R.C. The sale layout omits it, giving 12.
                    table = new PdfPTable(new float[]{9, 7, 8, 5, 5, 4, 9, 8, 8, 8, 8, 9, 11});
                } else {
                    table = new PdfPTable(new float[]{9, 7, 6, 6, 6, 9, 9, 9, 9, 9, 9, 11});
                }
                PdfPCell cell = new PdfPCell(new Phrase("GSTIN", mNormalFont));
                PdfPCell cellz = new PdfPCell(new Phrase("Date", mNormalFont));
                PdfPCell cells = new PdfPCell(new Phrase("Inv. No", mNormalFont));
                PdfPCell cellh = new PdfPCell(new Phrase("GST Rate", mNormalFont));
                PdfPCell cellctax = new PdfPCell(new Phrase("Cess Rate", mNormalFont));

                PdfPCell cellz2 = new PdfPCell(new Phrase("Amount", mNormalFont));
                PdfPCell cellz3 = new PdfPCell(new Phrase("CGST", mNormalFont));
                PdfPCell cellz4 = new PdfPCell(new Phrase("SGST", mNormalFont));
                PdfPCell cellz5 = new PdfPCell(new Phrase("IGST", mNormalFont));
                PdfPCell cellz6 = new PdfPCell(new Phrase("CESS", mNormalFont));
                PdfPCell ct = new PdfPCell(new Phrase("Total", mNormalFont));
                PdfPCell clo = new PdfPCell(new Phrase("R.C", mNormalFont));
                PdfPCell pos = new PdfPCell(new Phrase("Place of Supply", mNormalFont));


                // Cells go in column order, with R.C inserted only for purchases so the cell count
                // matches the width array.
                table.addCell(cell);
                table.addCell(cellz);
                table.addCell(cells);
                table.addCell(cellh);
                table.addCell(cellctax);
                if (isPurchase) {
                    table.addCell(clo);
                }
                table.addCell(cellz2);
                table.addCell(cellz3);
                table.addCell(cellz4);
                table.addCell(cellz5);
                table.addCell(cellz6);
                table.addCell(ct);
                table.addCell(pos);
                // At 107.5 percent the tables run slightly wider than the text area between the
                // margins.
                table.setWidthPercentage(107.5f);
                document.add(table);

                // Each main-list row becomes its own one-row table, rebuilt with the same widths
                // as the header.
                for (int i = 0; i < mainList.size(); i++) {

                    PdfPTable tablei;
                    if (isPurchase) {
                        tablei = new PdfPTable(new float[]{9, 7, 8, 5, 5, 4, 9, 8, 8, 8, 8, 9, 11});
                    } else {
                        tablei = new PdfPTable(new float[]{9, 7, 6, 6, 6, 9, 9, 9, 9, 9, 9, 11});
                    }
                    // Unlike the text files and the return table, main-list figures here keep
                    // their minus sign, so position-15 rows appear negative.
                    PdfPCell cell2 = new PdfPCell(new Phrase(mainList.get(i).getGstin(), mHeadingFont));
                    PdfPCell cellz2i = new PdfPCell(new Phrase(mainList.get(i).getDate(), mHeadingFont));
                    PdfPCell cellh2 = new PdfPCell(new Phrase(mainList.get(i).getNumber(), mHeadingFont));
                    PdfPCell cellctx2 = new PdfPCell(new Phrase(mainList.get(i).getGstRate(), mHeadingFont));
                    PdfPCell cellZi = new PdfPCell(new Phrase(mainList.get(i).getCessRate(), mHeadingFont));

                    String textRX = "No";
                    if (mainList.get(i).getReverseCharge() == 1) {
                        textRX = "Yes";
                    }
                    PdfPCell cellzi2 = new PdfPCell(new Phrase(textRX, mHeadingFont));
                    PdfPCell cellz3i = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(mainList.get(i).getAmount()), mHeadingFont));
                    PdfPCell cellz4i = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(mainList.get(i).getCgst()), mHeadingFont));
                    PdfPCell cellz5i = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(mainList.get(i).getSgst()), mHeadingFont));
                    PdfPCell cellz6i = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(mainList.get(i).getIgst()), mHeadingFont));
                    // cti holds CESS and cti2 holds Total, matching the header order.
                    PdfPCell cti = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(mainList.get(i).getCess()), mHeadingFont));
                    PdfPCell cti2 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(mainList.get(i).getTotal()), mHeadingFont));
                    PdfPCell chi = new PdfPCell(new Phrase(mainList.get(i).getPlaceOfSupply(), mHeadingFont));

                    tablei.addCell(cell2);
                    tablei.addCell(cellz2i);
                    tablei.addCell(cellh2);
                    tablei.addCell(cellctx2);
                    tablei.addCell(cellZi);
                    if (isPurchase) {
                        tablei.addCell(cellzi2);
                    }
                    tablei.addCell(cellz3i);
                    tablei.addCell(cellz4i);
                    tablei.addCell(cellz5i);
                    tablei.addCell(cellz6i);
                    tablei.addCell(cti);
                    tablei.addCell(cti2);
                    tablei.addCell(chi);
                    tablei.setWidthPercentage(107.5f);

                    document.add(tablei);
                }

                // The totals row has 8 columns. The first width equals the columns before Amount
                // (purchase 9+7+8+5+5+4 = 38, sale 9+7+6+6+6 = 34), so the six totals sit under
                // Amount through Total and the last blank cell falls under Place of Supply.
                PdfPTable tablei2;
                if (isPurchase) {
                    tablei2 = new PdfPTable(new float[]{38, 9, 8, 8, 8, 8, 9, 11});
                } else {
                    tablei2 = new PdfPTable(new float[]{34, 9, 9, 9, 9, 9, 9, 11});
                }
                PdfPCell ctotal = new PdfPCell(new Phrase("", mNormalFont));
                PdfPCell totaltaxable = new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(totalAmount), mNormalFont));
                PdfPCell totalct = new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(totalD), mNormalFont));
                PdfPCell totalst = new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(totalT), mNormalFont));
                PdfPCell totaligst = new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(totalAW), mNormalFont));
                PdfPCell totalcess = new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(totalAR), mNormalFont));
                PdfPCell totaltotal = new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(totalQ), mNormalFont));
                PdfPCell totalqty = new PdfPCell(new Phrase("", mNormalFont));


                tablei2.addCell(ctotal);
                tablei2.addCell(totaltaxable);
                tablei2.addCell(totalct);
                tablei2.addCell(totalst);
                tablei2.addCell(totaligst);
                tablei2.addCell(totalcess);
                tablei2.addCell(totaltotal);
                tablei2.addCell(totalqty);
                tablei2.setWidthPercentage(107.5f);

                document.add(tablei2);
            }

            // The return table is also gated by showItemList. A spacer paragraph separates it from
            // the item table.
            if (showItemList && returnList.size() != 0) {

                c = new Chunk(" ", mNormalFont);
                p = new Paragraph(c);
                document.add(p);

                if (!isPurchase) {
                    ReportUtils.addHeading("GST Sale Return Items", mTitleFont, document);
                } else {
                    ReportUtils.addHeading("GST Purchase Return Items", mTitleFont, document);
                }

                PdfPTable table2;
                if (isPurchase) {
                    // The purchase return layout has 15 widths with R.C (width 4) eighth. The sale
                    // layout has 14 and gives Place of Supply width 9.
                    table2 = new PdfPTable(new float[]{7, 6, 6, 6, 6, 5, 5, 4, 7, 7, 7, 7, 7, 8, 7});
                } else {
                    table2 = new PdfPTable(new float[]{7, 6, 6, 6, 6, 5, 5, 8, 7, 7, 7, 7, 8, 9});
                }
                // Header order is invoice date, invoice number, then the return's own date and
                // number, followed by rates and money columns.
                PdfPCell cell33 = new PdfPCell(new Phrase("GSTIN", mNormalFont));
                PdfPCell cellz33 = new PdfPCell(new Phrase("Inv. Date", mNormalFont));
                PdfPCell cell3h3 = new PdfPCell(new Phrase("Inv. No", mNormalFont));
                PdfPCell cik2 = new PdfPCell(new Phrase("Return Date", mNormalFont));
                PdfPCell chit = new PdfPCell(new Phrase("Return No", mNormalFont));
                PdfPCell ch6 = new PdfPCell(new Phrase("GST Rate", mNormalFont));
                PdfPCell cctax6 = new PdfPCell(new Phrase("Cess Rate", mNormalFont));
                PdfPCell clo6 = new PdfPCell(new Phrase("R.C", mNormalFont));
                PdfPCell cellz23 = new PdfPCell(new Phrase("Amount", mNormalFont));
                PdfPCell cellz33i = new PdfPCell(new Phrase("CGST", mNormalFont));
                PdfPCell cellh33i = new PdfPCell(new Phrase("SGST", mNormalFont));
                PdfPCell cellct33i = new PdfPCell(new Phrase("IGST", mNormalFont));
                PdfPCell cellq23i = new PdfPCell(new Phrase("CESS", mNormalFont));
                PdfPCell cch = new PdfPCell(new Phrase("Total", mNormalFont));
                PdfPCell pos = new PdfPCell(new Phrase("Place of Supply", mNormalFont));

                table2.addCell(cell33);
                table2.addCell(cellz33);
                table2.addCell(cell3h3);
                table2.addCell(cik2);
                table2.addCell(chit);
                table2.addCell(ch6);
                table2.addCell(cctax6);
                if (isPurchase) {
                    table2.addCell(clo6);
                }
                table2.addCell(cellz23);
                table2.addCell(cellz33i);
                table2.addCell(cellh33i);
                table2.addCell(cellct33i);
                table2.addCell(cellq23i);
                table2.addCell(cch);
                table2.addCell(pos);
                table2.setWidthPercentage(107.5f);
                document.add(table2);


                for (int i = 0; i < returnList.size(); i++) {
                    PdfPTable table3;
                    if (isPurchase) {
                        table3 = new PdfPTable(new float[]{7, 6, 6, 6, 6, 5, 5, 4, 7, 7, 7, 7, 7, 8, 7});
                    } else {
                        table3 = new PdfPTable(new float[]{7, 6, 6, 6, 6, 5, 5, 8, 7, 7, 7, 7, 8, 9});
                    }
                    PdfPCell cell4 = new PdfPCell(new Phrase(returnList.get(i).getGstin(), mHeadingFont));
                    // Row cells follow the header order: invoice date, invoice number, return date
                    // from getDate and return number from getNumber.
                    PdfPCell cell33i = new PdfPCell(new Phrase(returnList.get(i).getInvoiceDate(), mHeadingFont));
                    PdfPCell invoiceNoCell = new PdfPCell(new Phrase(returnList.get(i).getInvoiceNo(), mHeadingFont));
                    PdfPCell cell3h3i = new PdfPCell(new Phrase(returnList.get(i).getDate(), mHeadingFont));
                    PdfPCell cellk233i = new PdfPCell(new Phrase(returnList.get(i).getNumber(), mHeadingFont));
                    PdfPCell cellh6 = new PdfPCell(new Phrase(returnList.get(i).getGstRate(), mHeadingFont));
                    PdfPCell cellctax6 = new PdfPCell(new Phrase(returnList.get(i).getCessRate(), mHeadingFont));
                    // The R.C cell is built in both modes but added only for purchases.
                    PdfPCell cellq = new PdfPCell(new Phrase("No", mHeadingFont));
                    if (returnList.get(i).getReverseCharge() == 1) {
                        cellq = new PdfPCell(new Phrase("Yes", mHeadingFont));
                    }
                    // Return figures have their minus stripped, matching the return text file.
                    PdfPCell cellz2 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(returnList.get(i).getAmount()).replace("-", ""), mHeadingFont));
                    PdfPCell cellz3 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(returnList.get(i).getCgst()).replace("-", ""), mHeadingFont));
                    PdfPCell cellh3 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(returnList.get(i).getSgst()).replace("-", ""), mHeadingFont));
                    PdfPCell cellct3 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(returnList.get(i).getIgst()).replace("-", ""), mHeadingFont));
                    PdfPCell cellq2 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(returnList.get(i).getCess()).replace("-", ""), mHeadingFont));
                    PdfPCell cellct = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(returnList.get(i).getTotal()).replace("-", ""), mHeadingFont));
                    PdfPCell cho = new PdfPCell(new Phrase(returnList.get(i).getPlaceOfSupply(), mHeadingFont));

                    table3.addCell(cell4);
                    table3.addCell(cell33i);
                    table3.addCell(invoiceNoCell);
                    table3.addCell(cell3h3i);
                    table3.addCell(cellk233i);
                    table3.addCell(cellh6);
                    table3.addCell(cellctax6);
                    if (isPurchase) {
                        table3.addCell(cellq);
                    }
                    table3.addCell(cellz2);
                    table3.addCell(cellz3);
                    table3.addCell(cellh3);
                    table3.addCell(cellct3);
                    table3.addCell(cellq2);
                    table3.addCell(cellct);
                    table3.addCell(cho);
                    table3.setWidthPercentage(107.5f);

                    document.add(table3);

                }

                // Again the first width spans the columns before Amount: purchase 7+6+6+6+6+5+5+4
                // = 45, sale 7+6+6+6+6+5+5 = 41. The remaining seven widths repeat Amount through
                // Place of Supply.
                PdfPTable table4;
                if (isPurchase) {
                    table4 = new PdfPTable(new float[]{45, 7, 7, 7, 7, 7, 8, 7});
                } else {
                    table4 = new PdfPTable(new float[]{41, 8, 7, 7, 7, 7, 8, 9});
                }

                PdfPCell cell44 = new PdfPCell(new Phrase("", mNormalFont));
                // Return totals are shown without a sign, like the return rows.
                PdfPCell cellz24 = new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(totalRAmount).replace("-", ""), mNormalFont));
                PdfPCell cellh34 = new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(totalRD).replace("-", ""), mNormalFont));
                PdfPCell cellct34 = new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(totalRT).replace("-", ""), mNormalFont));
                PdfPCell cellq24 = new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(totalRAW).replace("-", ""), mNormalFont));
                PdfPCell cellct4 = new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(totalRAR).replace("-", ""), mNormalFont));
                PdfPCell cellco = new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(totalRQ).replace("-", ""), mNormalFont));
                PdfPCell cell = new PdfPCell(new Phrase("", mNormalFont));

                table4.addCell(cell44);
                table4.addCell(cellz24);
                table4.addCell(cellh34);
                table4.addCell(cellct34);
                table4.addCell(cellq24);
                table4.addCell(cellct4);
                table4.addCell(cellco);
                table4.addCell(cell);
                table4.setWidthPercentage(107.5f);

                document.add(table4);
            }

            // The error section appears only when errorLog holds text.
            if (!errorLog.equalsIgnoreCase("")) {

                p = new Paragraph();
                c = new Chunk("Error Log", mNormalFont);
                p.add(c);
                document.add(p);

                p = new Paragraph();
                c = new Chunk(errorLog, mHeadingFont);
                p.add(c);
                document.add(p);
            }

            // The empty message depends only on both lists being empty, not on showItemList. With
            // showItemList off and rows present, the PDF holds just the title lines.
            if (mainList.size() == 0 && returnList.size() == 0) {

                Chunk chEmptyMessage = new Chunk("No Transaction Found", mNormalFont);
                Paragraph pEmptyMessage = new Paragraph(chEmptyMessage);
                document.add(pEmptyMessage);
            }
            // Closing the document writes its remaining content to pdfFile.
            document.close();

        } catch (Exception ex) {
            // PDF errors are logged under the tag GSTPDF.j and not rethrown, so doInBackground
            // still returns and onPostExecute runs.
            ErrorLogger.log("", ex, "GSTPDF.j");
        }
    }

    /**
     * Writes the invoice-wise main and return text files with slots 3 and 4, using its own queries
     * over the same date range. generatePdf calls it right after saving the firm sheet. It reads
     * BillRecord fields directly rather than through getters.
     */
    public final void writeInvoiceReports() {
        ArrayList<BillRecord> mainList;
        ArrayList<BillRecord> returnList;

        String where = " transaction_item_list.SYSDATE BETWEEN '" + startDate + "' AND '" + endDate + "'";
        if (isPurchase) {
            // Same passed flags and position filters as the item-wise queries, minus the rate
            // column argument.
            mainList = database.getInvoiceWiseTransactions(context, where, 1, "(transaction_item_list.POSITION=9 OR transaction_item_list.POSITION=15)");
        } else {
            mainList = database.getInvoiceWiseTransactions(context, where, 0, "transaction_item_list.POSITION=0");
        }

        if (mainList.size() > 0) {
            for (int li = 0; li < mainList.size(); li++) {
                // Position-15 rows have the same six fields flipped as in generatePdf, here by
                // passing each nonzero value with -1.0 to ErrorLogger.multiply. Zero fields are
                // skipped again.
                if (mainList.get(li).position == 15) {
                    if (((BillRecord) mainList.get(li)).amount != 0) {
                        mainList.get(li).amount = ErrorLogger.multiply(mainList.get(li).amount, -1.0);

                    }
                    if (((BillRecord) mainList.get(li)).igst != 0) {
                        mainList.get(li).igst = ErrorLogger.multiply(mainList.get(li).igst, -1.0);
                    }
                    if (((BillRecord) mainList.get(li)).sgst != 0) {
                        mainList.get(li).sgst = ErrorLogger.multiply(mainList.get(li).sgst, -1.0);
                    }
                    if (((BillRecord) mainList.get(li)).cess != 0) {
                        mainList.get(li).cess = ErrorLogger.multiply(mainList.get(li).cess, -1.0);
                    }
                    if (((BillRecord) mainList.get(li)).total != 0) {
                        mainList.get(li).total = ErrorLogger.multiply(mainList.get(li).total, -1.0);
                    }
                    if (((BillRecord) mainList.get(li)).cgst != 0) {
                        mainList.get(li).cgst = ErrorLogger.multiply(mainList.get(li).cgst, -1.0);
                    }
                }
            }
        }

        // Returns again pass 0: position 4 for purchases, position 3 for sales.
        if (isPurchase) {
            returnList = database.getInvoiceWiseTransactions(context, where, 0, "transaction_item_list.POSITION=4");
        } else {
            returnList = database.getInvoiceWiseTransactions(context, where, 0, "transaction_item_list.POSITION=3");
        }

        // The totals follow generatePdf's naming: Q is Total, D CGST, T SGST, AW IGST and AR CESS,
        // with R-prefixed copies for returns.
        double totalQ = 0;
        double totalD = 0;
        double totalT = 0;
        double totalAW = 0;
        double totalAR = 0;
        double totalAmount = 0;

        double totalRQ = 0;
        double totalRD = 0;
        double totalRT = 0;
        double totalRAW = 0;
        double totalRAR = 0;
        double totalRAmount = 0;

        if (mainList.size() != 0) {
            for (int i = 0; i < mainList.size(); i++) {

                totalQ += ReportUtils.toDouble(((BillRecord) mainList.get(i)).total);
                totalD += ReportUtils.toDouble(((BillRecord) mainList.get(i)).cgst);
                totalT += ReportUtils.toDouble(((BillRecord) mainList.get(i)).sgst);
                totalAW += ReportUtils.toDouble(((BillRecord) mainList.get(i)).igst);
                totalAR += ReportUtils.toDouble(((BillRecord) mainList.get(i)).cess);
                totalAmount += ReportUtils.toDouble(((BillRecord) mainList.get(i)).amount);

            }
        }
        if (returnList.size() != 0) {
            for (int i = 0; i < returnList.size(); i++) {

                totalRQ += ReportUtils.toDouble(((BillRecord) returnList.get(i)).total);
                totalRD += ReportUtils.toDouble(((BillRecord) returnList.get(i)).cgst);
                totalRT += ReportUtils.toDouble(((BillRecord) returnList.get(i)).sgst);
                totalRAW += ReportUtils.toDouble(((BillRecord) returnList.get(i)).igst);
                totalRAR += ReportUtils.toDouble(((BillRecord) returnList.get(i)).cess);
                totalRAmount += ReportUtils.toDouble(((BillRecord) returnList.get(i)).amount);

            }
        }

        // A separate exporter is configured directly with "~" between fields and "`" as line
        // terminator, the same backtick that saveReport's suffix pass appends.
        CsvExporter csvExporter = new CsvExporter(activity);
        ArrayList<String> lines6 = new ArrayList<String>();
        csvExporter.delimiter = "~";
        csvExporter.lineTerminator = "`";

        ArrayList<String> lines11 = new ArrayList<String>();

        // Purchase rows add Transaction Type and Expense Category, and position 9 is again
        // labelled Purchase.
        if (isPurchase) {
            lines11.add("GSTIN~Party~Phone~Transaction Type~Date~Inv. No~Amount~CGST~SGST~IGST~CESS~Total~Reverse Charge~Place of Supply~Expense Category~Fully Paid On");
            for (int i = 0; i < mainList.size(); i++) {
                StringBuilder line = new StringBuilder();
                line.append(((BillRecord) mainList.get(i)).gstin).append("~");
                line.append(((BillRecord) mainList.get(i)).partyName).append("~");
                line.append(((BillRecord) mainList.get(i)).phone).append("~");
                line.append(((BillRecord) mainList.get(i)).position == 9 ? "Purchase" : "Expense").append("~");
                line.append(((BillRecord) mainList.get(i)).date).append("~");
                line.append(((BillRecord) mainList.get(i)).number).append("~");
                // Each figure goes through CsvFormatter.appendUnsigned with "-", "" and "~", the
                // pieces the item-wise rows pass to replace and append.
                CsvFormatter.appendUnsigned(((BillRecord) mainList.get(i)).amount, "-", "", line, "~");
                CsvFormatter.appendUnsigned(((BillRecord) mainList.get(i)).cgst, "-", "", line, "~");
                CsvFormatter.appendUnsigned(((BillRecord) mainList.get(i)).sgst, "-", "", line, "~");
                CsvFormatter.appendUnsigned(((BillRecord) mainList.get(i)).igst, "-", "", line, "~");
                CsvFormatter.appendUnsigned(((BillRecord) mainList.get(i)).cess, "-", "", line, "~");
                CsvFormatter.appendUnsigned(((BillRecord) mainList.get(i)).total, "-", "", line, "~");
                line.append(((BillRecord) mainList.get(i)).reverseCharge == 1 ? "Yes" : "No").append("~");
                line.append(((BillRecord) mainList.get(i)).placeOfSupply).append("~");
                line.append(((BillRecord) mainList.get(i)).expenseCategory).append("~");
                line.append(((BillRecord) mainList.get(i)).fullyPaidOn).append("");
                lines11.add(line.toString());
            }

            lines11.add("");
            // Six tildes put the Amount total in column 7 of the purchase layout. The sale line
            // below uses five tildes for column 6.
            lines11.add("Totals~~~~~~" + InvoiceHelper.formatTwoDecimals(totalAmount) + "~" + InvoiceHelper.formatTwoDecimals(totalD) + "~" + InvoiceHelper.formatTwoDecimals(totalT) + "~" + InvoiceHelper.formatTwoDecimals(totalAW) + "~" + InvoiceHelper.formatTwoDecimals(totalAR) + "~" + InvoiceHelper.formatTwoDecimals(totalQ));
        } else {
            lines11.add("GSTIN~Party~Phone~Date~Inv. No~Amount~CGST~SGST~IGST~CESS~Total~Reverse Charge~Place of Supply~Fully Paid On");
            for (int i = 0; i < mainList.size(); i++) {
                StringBuilder line = new StringBuilder();
                line.append(((BillRecord) mainList.get(i)).gstin).append("~");
                line.append(((BillRecord) mainList.get(i)).partyName).append("~");
                line.append(((BillRecord) mainList.get(i)).phone).append("~");
                line.append(((BillRecord) mainList.get(i)).date).append("~");
                line.append(((BillRecord) mainList.get(i)).number).append("~");
                CsvFormatter.appendUnsigned(((BillRecord) mainList.get(i)).amount, "-", "", line, "~");
                CsvFormatter.appendUnsigned(((BillRecord) mainList.get(i)).cgst, "-", "", line, "~");
                CsvFormatter.appendUnsigned(((BillRecord) mainList.get(i)).sgst, "-", "", line, "~");
                CsvFormatter.appendUnsigned(((BillRecord) mainList.get(i)).igst, "-", "", line, "~");
                CsvFormatter.appendUnsigned(((BillRecord) mainList.get(i)).cess, "-", "", line, "~");
                CsvFormatter.appendUnsigned(((BillRecord) mainList.get(i)).total, "-", "", line, "~");
                line.append(((BillRecord) mainList.get(i)).reverseCharge == 1 ? "Yes" : "No").append("~");
                line.append(((BillRecord) mainList.get(i)).placeOfSupply).append("~");
                line.append(((BillRecord) mainList.get(i)).fullyPaidOn).append("");
                lines11.add(line.toString());
            }

            lines11.add("");
            lines11.add("Totals~~~~~" + InvoiceHelper.formatTwoDecimals(totalAmount) + "~" + InvoiceHelper.formatTwoDecimals(totalD) + "~" + InvoiceHelper.formatTwoDecimals(totalT) + "~" + InvoiceHelper.formatTwoDecimals(totalAW) + "~" + InvoiceHelper.formatTwoDecimals(totalAR) + "~" + InvoiceHelper.formatTwoDecimals(totalQ));
        }

        saveReport(lines11, isPurchase ? "InvoiceWise Purchase" : "InvoiceWise Sale", csvExporter, lines6, 3);

        ArrayList<String> lines111 = new ArrayList<String>();

        // One header serves both modes because return rows have no transaction type.
        lines111.add("GSTIN~Party~Phone~Return Date~Return No~Inv. No~Inv. Date~Amount~CGST~SGST~IGST~CESS~Total~Reverse Charge~Place of Supply~Fully Paid On");

        for (int i = 0; i < returnList.size(); i++) {
            StringBuilder line = new StringBuilder();
            line.append(((BillRecord) returnList.get(i)).gstin).append("~");
            line.append(((BillRecord) returnList.get(i)).partyName).append("~");
            line.append(((BillRecord) returnList.get(i)).phone).append("~");
            // The record's date and number fill Return Date and Return No, followed by the
            // original invoice's number and date.
            line.append(((BillRecord) returnList.get(i)).date).append("~");
            line.append(((BillRecord) returnList.get(i)).number).append("~");
            line.append(((BillRecord) returnList.get(i)).invoiceNo).append("~");
            line.append(((BillRecord) returnList.get(i)).invoiceDate).append("~");
            CsvFormatter.appendUnsigned(((BillRecord) returnList.get(i)).amount, "-", "", line, "~");
            CsvFormatter.appendUnsigned(((BillRecord) returnList.get(i)).cgst, "-", "", line, "~");
            CsvFormatter.appendUnsigned(((BillRecord) returnList.get(i)).sgst, "-", "", line, "~");
            CsvFormatter.appendUnsigned(((BillRecord) returnList.get(i)).igst, "-", "", line, "~");
            CsvFormatter.appendUnsigned(((BillRecord) returnList.get(i)).cess, "-", "", line, "~");
            CsvFormatter.appendUnsigned(((BillRecord) returnList.get(i)).total, "-", "", line, "~");
            line.append(((BillRecord) returnList.get(i)).reverseCharge == 1 ? "Yes" : "No").append("~");
            line.append(((BillRecord) returnList.get(i)).placeOfSupply).append("~");
            line.append(((BillRecord) returnList.get(i)).fullyPaidOn).append("");
            lines111.add(line.toString());
        }

        lines111.add("");
        StringBuilder line = new StringBuilder();
        // Seven tildes place the first total under Amount, column 8, and the final Total is
        // written without a sign or trailing delimiter.
        line.append("Totals~~~~~~~");
        CsvFormatter.appendUnsigned(totalRAmount, "-", "", line, "~");
        CsvFormatter.appendUnsigned(totalRD, "-", "", line, "~");
        CsvFormatter.appendUnsigned(totalRT, "-", "", line, "~");
        CsvFormatter.appendUnsigned(totalRAW, "-", "", line, "~");
        CsvFormatter.appendUnsigned(totalRAR, "-", "", line, "~");
        line.append(InvoiceHelper.formatTwoDecimals(totalRQ).replace("-", ""));
        lines111.add(line.toString());

        // The invoice-wise return file takes slot 4.
        saveReport(lines111, isPurchase ? "InvoiceWise Purchase Return" : "InvoiceWise Sale Return", csvExporter, lines6, 4);


    }

    /**
     * Pads the rows, runs the suffix pass over every row, registers the file and starts its write.
     * lines is changed in place. The target is the temppdf folder plus reportName with no
     * extension, and pos, together with this task, goes to the ReportCallback given to the
     * exporter.
     */
    public final void saveReport(ArrayList lines, String reportName, CsvExporter csvExporter, ArrayList lines6, final int pos) {
        File file = new File(e_2.q() + activity.getResources().getString(R.string.temppdf) + "/" + reportName);
        // Six blank rows trail every file, and they too receive the suffix in the pass below.
        lines.add("");
        lines.add("");
        lines.add("");
        lines.add("");
        lines.add("");
        lines.add("");
        // Terminate every line with a backtick; the helper returns the next index
        for (int i = 0; i < lines.size(); i = CsvFormatter.appendSuffix(new StringBuilder(), (String) lines.get(i), "`", lines, i, i, 1)) {
        }
        // The file is registered before the write starts, so files keeps save order whatever the
        // write's outcome.
        files.add(file);
        // Every call passes the same empty lines6 list alongside the padded rows.
        csvExporter.write(file, lines6, lines, new ReportCallback(this, pos, 13));
    }

    /**
     * Builds one .xls workbook with a sheet per registered text file, each line becoming a row. It
     * returns at once unless every results slot is true.
     */
    public final void writeExcel() {
        // Any false slot ends the call, so calling it before all six slots are true has no effect.
        for (int i = 0; i < results.size(); i++) {

            if (!((Boolean) results.get(i)).booleanValue()) {
                return;
            }
        }

        String reptype = "Gstr-1";
        if (isPurchase) {
            reptype = "Gstr-2";
        }

        // Base name shared with the PDF, for example Gstr-2(<from>_<to>) for purchases.
        String path = reptype + "(" + fromDate.replaceAll("/", "-") + "_" + toDate.replaceAll("/", "-") + ")";
        try {
            HSSFWorkbook wb = new HSSFWorkbook();
            ArrayList<File> filenames = files;

            // Only entries that exist as regular files get a sheet; others are skipped silently.
            for (File file : filenames) {
                if (file.isFile() && file.isFile()) {

                    ArrayList<String> arrayStr = new ArrayList<>();

                    // Each sheet is named after its file. HSSF rejects duplicate sheet names, and
                    // each report name given to saveReport differs.
                    HSSFSheet sheet = wb.createSheet(file.getName());

                    FileInputStream lnputStream = new FileInputStream(file);
                    BufferedReader bufferreader = new BufferedReader(new InputStreamReader(lnputStream));
                    String line;
                    while ((line = bufferreader.readLine()) != null) {
                        arrayStr.add(line);
                    }

                    int rowIndex = 0;

                    for (String s : arrayStr) {
                        HSSFRow row = sheet.createRow(rowIndex);
                        rowIndex++;

                        // Each line is split on commas, and each piece fills one cell in order. A
                        // piece equal to null, in any letter case, becomes an empty cell.
                        String[] splitStr = s.split(",");
                        for (int j = 0; j < splitStr.length; j++) {
                            HSSFCell cell = row.createCell(j);
                            if (splitStr[j].equalsIgnoreCase("null")) {
                                cell.setCellValue("");
                            } else {
                                cell.setCellValue(splitStr[j]);
                            }
                        }
                    }

                    lnputStream.close();

                    // Every pass writes the whole workbook to the same .xls path, so after the
                    // last file it holds all sheets added so far.
                    String newfilename = e_2.q() + App.context.getResources().getString(R.string.temppdf) + "/" + path + ".xls";
                    File outfile = new File(newfilename);
                    FileOutputStream fout = new FileOutputStream(outfile);

                    wb.write(fout);
                    fout.flush();
                    fout.close();
                    bufferreader.close();

                }
            }

        } catch (Exception ex) {
            // Any exception is logged and ends the loop, leaving later files without sheets.
            InvoiceHelper.logDebug(ex);
        }
    }

    /**
     * Runs on the UI thread before doInBackground starts.
     */
    @Override
    public final void onPreExecute() {
        // The dialog is kept in progressDialog so onPostExecute can dismiss it.
        LoadingDialog loadingDialog = progressDialog = new LoadingDialog(23, null);
        String string = InvoiceHelper.getStringRes(R.string.Generating);
        loadingDialog.show(activity, string);
    }

    /**
     * Runs on the UI thread after generatePdf returns. obj is the empty string from doInBackground
     * and is not used beyond the cast.
     */
    @Override
    public final void onPostExecute(Object obj) {
        String result = (String) obj;
        String toastString = toastMessage;
        // A non-empty toastMessage is shown in a dialog before the viewer opens.
        if (!toastString.equalsIgnoreCase("")) {
            InvoiceHelper.showMessageDialog(context, toastString);
        }
        // The PDF is opened by file URI in PdfActivity whether or not generation succeeded.
        Intent intent = new Intent(activity, PdfActivity.class);
        intent.setData(Uri.fromFile(pdfFile));
        activity.startActivity(intent);
        LoadingDialog loadingDialog = progressDialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // A Products screen is closed once the viewer has been started.
        Activity activity2 = activity;
        if (activity2 instanceof Products) {
            activity2.finish();
        }
    }

    /**
     * No progress is published; values is only cast.
     */
    @Override
    public final void onProgressUpdate(Object[] values) {
        Void[] voidArr = (Void[]) values;
    }

    /**
     * Runs the whole report on the worker thread through generatePdf. writeExcel is not called
     * from this method.
     */
    @Override
    public final Object doInBackground(Object[] objArr) {
        Object[] objects = objArr;
        generatePdf();
        return "";
    }
}
