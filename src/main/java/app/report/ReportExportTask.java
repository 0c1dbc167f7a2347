/*
 * Exports ledger reports or loads a preview image as an AsyncTask, with the mode fixed by which
 * constructor ran. In mode 0, exportAllReports queries a date range and writes one report file per
 * non-empty section under the temppdf path. It lists each file in outputFiles and marks empty
 * sections in the 15-slot reportFlags list; buildWorkbook folds the files into one .xls workbook,
 * and onPostExecute opens it or shows an alert. In mode 1, doInBackground looks for an image file
 * or builds an ImageHolder, and onPostExecute passes one of them with the view to e_2.M or e_2.Q.
 * The Object fields hold different types per mode, so every cast follows taskType.
 */
package app.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import util.ErrorLogger;
import csv.CsvExporter;
import app.ledger.DatabaseHelper;
import app.dispatch.LoadingDialog;
import app.textdrawable.ImageHolder;
import app.textdrawable.ImageOptionsBuilder;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import model.ReportEntry;
import app.math.ReportMenuAdapter;
import utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import libraries.singlelibrary.layouts.CustomImageView;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import app.fonts.ReportCallback;

/**
 * Raw AsyncTask type, so params, progress and result are all Object. Neither mode reads the params
 * passed to execute, and doInBackground always hands null to onPostExecute, which reads each
 * mode's outcome from fields instead.
 */
public final class ReportExportTask extends AsyncTask {

    // 0 exports all reports into one workbook, 1 loads a preview image
    public final int taskType;
    /**
     * Used on the UI thread for the dialog, chooser and alert in mode 0, and for resource lookups
     * in both modes, including the color reads doInBackground makes in mode 1.
     */
    public final Activity activity;
    /**
     * Start of the range in mode 0. It is inlined into most WHERE clauses and bound as a query
     * argument in the two raw queries. In mode 1 it carries the image path, where null or an empty
     * string means there is no file.
     */
    public final String fromDate;
    /**
     * End of the range in mode 0. In mode 1 it is the title, whose value goes through
     * Utils.firstCharOf to label the placeholder.
     */
    public final String toDate;
    /**
     * Mode 1 stores the Context here. Mode 0 starts with null and onPreExecute replaces it with
     * the LoadingDialog that onPostExecute dismisses.
     */
    public Object progressDialog;
    /**
     * A Boolean in mode 1 that starts as FALSE and is set on every path of doInBackground, so the
     * unboxing casts in onPostExecute always find a Boolean. In mode 0 it holds the String passed
     * to the constructor.
     */
    public Object fileExists;
    /**
     * In mode 1, the image file probed by doInBackground. In mode 0 this class assigns it only in
     * buildWorkbook, to the Final.xls it writes, and onPostExecute checks it before opening
     * anything.
     */
    public File outputFile;
    /**
     * Holds the String from the constructor in mode 0. In mode 1 it holds the ImageHolder built
     * when no file exists, which onPostExecute passes to e_2.Q.
     */
    public Object imageRequest;
    /**
     * Mode 1 keeps the Glide RequestManager here for both image calls. Mode 0 replaces it with
     * App.getDatabaseHelper() at the start of exportAllReports.
     */
    public Object dataSource;
    /**
     * In mode 0, an ArrayList of 15 Booleans with one slot per report section; it is created empty
     * and exportAllReports fills it. Mode 1 stores the RecyclerView.ViewHolder here. The reference
     * is final, but the list contents change.
     */
    public final Object reportFlags;
    /**
     * Mode 1 holds the CustomImageView. Mode 0 replaces it with an ArrayList of report files in
     * the order their sections run, and that order becomes the sheet order in buildWorkbook.
     */
    public Object outputFiles;

    /**
     * Mode-1 constructor. It packs the preview arguments into the shared fields, so path and title
     * arrive in fromDate and toDate. It starts fileExists at FALSE so the field already holds a
     * Boolean before doInBackground runs.
     */
    public ReportExportTask(Context context, Activity activity, String path, RecyclerView.ViewHolder viewHolder,
            CustomImageView imageView, String title, com.bumptech.glide.RequestManager requestManager) {
        super();
        this.taskType = 1;
        this.fileExists = Boolean.FALSE;
        this.progressDialog = context;
        this.activity = activity;
        this.fromDate = path;
        this.toDate = title;
        this.dataSource = requestManager;
        this.reportFlags = viewHolder;
        this.outputFiles = imageView;
    }

    @Override
    public final void onProgressUpdate(Object[] values) {
        // Mode 1 ignores progress updates, and other modes defer to the default AsyncTask
        // handling.
        switch (this.taskType) {
            case 1:
                break;
            default:
                super.onProgressUpdate(values);
        }

    }

    /**
     * Mode-0 constructor. The two date strings bound the report range, and reportFlags starts
     * empty until exportAllReports adds its 15 slots. progressDialog, outputFiles, outputFile and
     * dataSource stay null until onPreExecute, exportAllReports or buildWorkbook assigns them.
     */
    public ReportExportTask(Activity activity, String fromDate, String toDate, String existsFlag, String request) {
        super();
        this.taskType = 0;
        this.reportFlags = new ArrayList<>();
        this.activity = activity;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.fileExists = existsFlag;
        this.imageRequest = request;
    }

    @Override
    public final void onPreExecute() {
        // Runs on the UI thread before doInBackground. Mode 0 shows a LoadingDialog titled with
        // the Generating string and stores it for later dismissal. Mode 1 shows nothing and keeps
        // its Context in progressDialog.
        switch (this.taskType) {
            case 1:
                break;
            default: {
                LoadingDialog dialog = new LoadingDialog(23, null);
                this.progressDialog = dialog;
                dialog.show(this.activity, Utils.getStringRes(R.string.Generating));
                super.onPreExecute();
            }
        }

    }

    @Override
    public final void onPostExecute(Object result) {
        // Runs on the UI thread, where view and activity calls belong, after the background work
        // has set the fields read here.
        switch (this.taskType) {
            case 1:
                ((CustomImageView) this.outputFiles).setVisibility(View.VISIBLE);
                if ((Boolean) this.fileExists) {
                    com.bumptech.glide.e_2.M((CustomImageView) this.outputFiles, this.outputFile,
                            (com.bumptech.glide.RequestManager) this.dataSource);
                }

                if (!(Boolean) this.fileExists) {
                    com.bumptech.glide.e_2.Q((CustomImageView) this.outputFiles, (ImageHolder) this.imageRequest,
                            (com.bumptech.glide.RequestManager) this.dataSource);
                }
                break;
            default:
                // The dialog is dismissed before either the chooser or the alert appears, whether
                // or not a workbook was produced.
                LoadingDialog dialog = (LoadingDialog) this.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                File file = this.outputFile;

                // A chooser opens only when outputFile is set and present on disk. If
                // buildWorkbook has not written Final.xls by this point, outputFile is still null
                // and the No_Transactions_to_Export alert is shown instead.
                if (file != null && file.exists()) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // Utils.attachFileToIntent receives the file and the intent before
                    // Intent.createChooser wraps it, so whatever it adds to the intent travels
                    // with the chooser.
                    Utils.attachFileToIntent(this.outputFile, intent);
                    this.activity.startActivity(Intent.createChooser(intent, Utils.getStringRes(R.string.Open)));
                } else {
                    Utils.showAlert(Utils.getStringRes(R.string.No_Transactions_to_Export));
                }
                super.onPostExecute(result);
        }

    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Runs off the UI thread. Mode 0 does all the querying and file writing here. Mode 1 only
        // checks the file and builds the placeholder, leaving every view call to onPostExecute.
        switch (this.taskType) {
            case 0:
                this.exportAllReports();
                break;
            default:
                try {
                    String path = this.fromDate;
                    // Both a null path and an empty path end with fileExists set to FALSE. Only a
                    // non-empty path is appended to the result of e_2.q() to form the file.
                    if (path == null) {
                        this.fileExists = Boolean.FALSE;
                    } else if (!path.equalsIgnoreCase("")) {
                        this.outputFile = new File(com.bumptech.glide.e_2.q() + this.fromDate);
                        // fileExists ends as TRUE only if both exists() calls see the file. If the
                        // file vanishes between the calls, the second assignment sets it back to
                        // FALSE, and if it appears late, the value set in the constructor, FALSE,
                        // remains.
                        if (this.outputFile.exists()) {
                            this.fileExists = Boolean.TRUE;
                        }

                        if (!this.outputFile.exists()) {
                            this.fileExists = Boolean.FALSE;
                        }
                    } else {
                        this.fileExists = Boolean.FALSE;
                    }

                    // The placeholder is built only when no file was found, so on the file path
                    // imageRequest is left untouched and onPostExecute uses outputFile instead.
                    if (!(Boolean) this.fileExists) {
                        ImageOptionsBuilder builder = ImageHolder.builder();
                        builder.height = this.activity.getResources().getColor(R.color.greylight2);
                        builder.isRound = true;
                        builder.isBold = true;
                        String title = Utils.firstCharOf(this.toDate);
                        int color = this.activity.getResources().getColor(R.color.pad_button_ripple_color);
                        this.imageRequest = builder.configure(color, title);
                    }
                } catch (Exception e) {
                    this.fileExists = Boolean.FALSE;
                }
                break;
        }
        return null;
    }

    // Runs only once every report has flagged itself as done.
    public final void buildWorkbook() {
        // This works only in mode 0, where reportFlags is an ArrayList. Any FALSE slot ends the
        // call with nothing written. With all 15 slots TRUE, as when every section found no rows,
        // the method proceeds; outputFiles is then empty, the loop writes nothing, and outputFile
        // stays as it was.
        for (int i = 0; i < ((ArrayList) this.reportFlags).size(); i++) {
            if (!(Boolean) ((ArrayList) this.reportFlags).get(i)) {
                return;
            }
        }
        // Files are read in the order exportAllReports added them, with one sheet per file named
        // after that file. The sheet names stay distinct because every section uses its own file
        // name, and HSSFWorkbook.createSheet rejects duplicate names.
        ArrayList files = (ArrayList) this.outputFiles;
        try {
            HSSFWorkbook workbook = new HSSFWorkbook();
            new ArrayList<>();
            for (File file : (ArrayList<File>) files) {
                // Entries that are not regular files on disk are skipped and get no sheet.
                if (file.isFile() && file.isFile()) {
                    ArrayList strings = new ArrayList<>();
                    HSSFSheet sheet = workbook.createSheet(file.getName());
                    FileInputStream fileInputStream = new FileInputStream(file);
                    // InputStreamReader decodes with the platform default charset. All lines of a
                    // file are held in memory before any row is created.
                    BufferedReader br = new BufferedReader(new InputStreamReader(fileInputStream));

                    String strLine;
                    while ((strLine = br.readLine()) != null) {
                        strings.add(strLine);
                    }

                    Iterator iterator = strings.iterator();

                    // Row indexes start at 0, so the first line of each file becomes the top row
                    // of its sheet.
                    for (int i = 0; iterator.hasNext(); i++) {
                        String line = (String) iterator.next();
                        HSSFRow row = sheet.createRow(i);

                        // split(",") drops trailing empty fields, so "a,null,,b" gives four cells
                        // (a, blank, blank, b) while "a,b,," gives only two. A comma inside a
                        // field value also splits that value across extra cells.
                        String[] split = line.split(",");
                        for (int j = 0; j < split.length; j++) {
                            HSSFCell cell = row.createCell(j);
                            // The text null in any letter case, such as NULL or Null, becomes an
                            // empty cell rather than the literal word.
                            if (split[j].equalsIgnoreCase("null")) {
                                cell.setCellValue("");
                            } else {
                                cell.setCellValue(split[j]);
                            }
                        }
                    }
                    fileInputStream.close();
                    // Each pass writes the whole workbook so far to the same Final.xls path, so
                    // the copy left after the last pass holds every sheet. If a later file throws,
                    // the file on disk keeps the sheets written before it.
                    this.outputFile = new File(com.bumptech.glide.e_2.q()
                            + App.instance.getResources().getString(R.string.temppdf) + "/Final.xls");
                    FileOutputStream fileOutputStream = new FileOutputStream(this.outputFile);
                    workbook.write(fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    br.close();
                }
            }
        } catch (Exception e) {
            // Any I/O or POI failure is only logged. The method returns normally and outputFile
            // keeps whatever it last held.
            Utils.logDebug(e);
        }
    }

    /**
     * Builds every report section in a fixed order on the background thread. Seven sections are
     * written inline here and eight more by the methods called at the end. Each section either
     * marks its reportFlags slot TRUE when its query returns nothing, or adds its file to
     * outputFiles and passes its rows to a CsvExporter. In the second case it gives the exporter a
     * ReportCallback whose first number is that same slot.
     */
    private void exportAllReports() {
        int state = Utils.state;
        // DatabaseHelper.initialize() runs before any query in this task, including the raw
        // queries on the static DatabaseHelper.db in the later methods.
        this.dataSource = App.getDatabaseHelper();
        DatabaseHelper.initialize();
        // deleteFromStorage gets the temppdf path with a trailing slash, and createAppFolders runs
        // after it. Both run before any report File is created.
        ReportMenuAdapter.deleteFromStorage(this.activity.getResources().getString(R.string.temppdf) + "/");
        Utils.createAppFolders(this.activity);
        this.outputFiles = new ArrayList<File>();
        // Exactly 15 slots, indexed 0 to 14, one per section. The seven inline sections use 0 to
        // 6, and the eight methods called at the end use 7 to 14 in call order. A new section
        // needs a new slot here: buildWorkbook checks only existing slots, and set on an index
        // past 14 throws.
        for (int i = 0; i < 15; ++i) {
            ((ArrayList) this.reportFlags).add(Boolean.FALSE);
        }

        // The range is written into the clause text between single quotes rather than bound,
        // unlike the ? arguments in exportAdditionalCharges and exportBankTransactions. The same
        // clause is rebuilt before each section.
        String where = com.google.android.gms.measurement.internal.a_2.k(
                new StringBuilder(" transaction_item_list.SYSDATE BETWEEN '").append(this.fromDate).append("' AND '"),
                this.toDate, "'");
        // Slot 0, file gst_regular_sale, built from rows with POSITION=0 and read with the PRICE
        // column name passed through.
        ArrayList saleList = DatabaseHelper.queryItems(this.activity, where, 0, "PRICE",
                "transaction_item_list.POSITION=0");
        // An empty result writes no file and marks the slot complete at once, so buildWorkbook
        // never waits on it.
        if (saleList.size() == 0) {
            ((ArrayList) this.reportFlags).set(0, Boolean.TRUE);
        } else {
            CsvExporter exporter = new CsvExporter(this.activity);
            ArrayList fileList = new ArrayList<>();
            ArrayList rows = new ArrayList<>();
            // The separator matches the ~ that joins the header and row fields. The quote
            // character matches the ` given to RowBuilder.appendQuoteAndNext below.
            exporter.separator = "~";
            exporter.quote = "`";
            File file = new File(com.bumptech.glide.e_2.q()
                    + this.activity.getResources().getString(R.string.temppdf) + "/gst_regular_sale");
            // 23 header columns, which the row loop must match field for field in the same order.
            // A column added here without its appendPart call shifts every later value one cell to
            // the left.
            rows.add("GSTIN~Party~Phone~Date~Time~Inv. No~GST Rate~Cess Rate~HSN/SAC~Amount~CGST~SGST~IGST~CESS~Total~Reverse Charge~Place of Supply~ITC Applicable~Item Name~Serial No~Price~QTY~Fully Paid On");
            for (int i = 0; i < saleList.size(); i++) {
                StringBuilder builder = new StringBuilder();
                // Each appendPart call returns an object that is cast to BillRecord and used to
                // read the next field. Numeric columns go through RowBuilder.value with "-" and an
                // empty string instead.
                BillRecord record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) saleList.get(i)).gstin, "~", saleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.partyName, "~", saleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.phone, "~", saleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.date, "~", saleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.time, "~", saleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.invoiceNo, "~", saleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.gstRate, "~", saleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.cessRate, "~", saleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.hsnCode, "~", saleList, i);
                RowBuilder.value(record.amount, "-", "", builder, "~");
                RowBuilder.value(((BillRecord) saleList.get(i)).cgst, "-", "", builder, "~");
                RowBuilder.value(((BillRecord) saleList.get(i)).sgst, "-", "", builder, "~");
                RowBuilder.value(((BillRecord) saleList.get(i)).igst, "-", "", builder, "~");
                RowBuilder.value(((BillRecord) saleList.get(i)).cess, "-", "", builder, "~");
                RowBuilder.value(((BillRecord) saleList.get(i)).total, "-", "", builder, "~");
                // A reverseCharge of 1 prints Yes, and any other value, such as 0 or 2, prints No.
                record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) saleList.get(i)).reverseCharge == 1 ? "Yes" : "No", "~", saleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.placeOfSupply, "~", saleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.itcApplicable, "~", saleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.itemName, "~", saleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.serialNo, "~", saleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.rate, "~", saleList, i);
                RowBuilder.value(record.quantity, "-", "", builder, "~");
                // The last column is appended without a trailing separator, which closes the row
                // and makes field 23.
                rows.add(builder.append(((BillRecord) saleList.get(i)).fullyPaidOn).toString());
            }
            // the helper rewrites row i and returns the next index
            for (int i = 0; i < rows.size(); i = RowBuilder.appendQuoteAndNext(new StringBuilder(), (String) rows.get(i), "`", rows, i, i, 1)) {}
            ((ArrayList) this.outputFiles).add(file);
            // The file joins outputFiles before write is called, and the callback carries 0, the
            // same slot the empty branch sets.
            exporter.write(file, fileList, rows, new ReportCallback(this, 0, 6));
        }

        where = com.google.android.gms.measurement.internal.a_2.k(
                new StringBuilder(" transaction_item_list.SYSDATE BETWEEN '").append(this.fromDate).append("' AND '"),
                this.toDate, "'");
        // Slot 1, file gst_regular_sale_return, from POSITION=3 rows. In its 25 columns, date and
        // time fill Return Date and Return Time, invoiceNo fills Return No, and originalInvoiceNo
        // and originalInvoiceDate fill Inv. No and Inv. Date.
        ArrayList saleReturnList = DatabaseHelper.queryItems(this.activity, where, 0, "PRICE",
                "transaction_item_list.POSITION=3");
        if (saleReturnList.size() == 0) {
            ((ArrayList) this.reportFlags).set(1, Boolean.TRUE);
        } else {
            CsvExporter exporter = new CsvExporter(this.activity);
            ArrayList fileList = new ArrayList<>();
            ArrayList rows = new ArrayList<>();
            exporter.separator = "~";
            exporter.quote = "`";
            File file = new File(com.bumptech.glide.e_2.q()
                    + this.activity.getResources().getString(R.string.temppdf) + "/gst_regular_sale_return");
            rows.add("GSTIN~Party~Phone~Return Date~Return Time~Return No~Inv. No~Inv. Date~GST Rate~Cess Rate~HSN/SAC~Amount~CGST~SGST~IGST~CESS~Total~Reverse Charge~Place of Supply~ITC Applicable~Item Name~Serial No~Price~QTY~Fully Paid On");
            for (int i = 0; i < saleReturnList.size(); i++) {
                StringBuilder builder = new StringBuilder();
                BillRecord record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) saleReturnList.get(i)).gstin, "~", saleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.partyName, "~", saleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.phone, "~", saleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.date, "~", saleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.time, "~", saleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.invoiceNo, "~", saleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.originalInvoiceNo, "~", saleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.originalInvoiceDate, "~", saleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.gstRate, "~", saleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.cessRate, "~", saleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.hsnCode, "~", saleReturnList, i);
                RowBuilder.value(record.amount, "-", "", builder, "~");
                RowBuilder.value(((BillRecord) saleReturnList.get(i)).cgst, "-", "", builder, "~");
                RowBuilder.value(((BillRecord) saleReturnList.get(i)).sgst, "-", "", builder, "~");
                RowBuilder.value(((BillRecord) saleReturnList.get(i)).igst, "-", "", builder, "~");
                RowBuilder.value(((BillRecord) saleReturnList.get(i)).cess, "-", "", builder, "~");
                RowBuilder.value(((BillRecord) saleReturnList.get(i)).total, "-", "", builder, "~");
                // Same Yes/No rule as the sale report: only a reverseCharge of 1 prints Yes.
                record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) saleReturnList.get(i)).reverseCharge == 1 ? "Yes" : "No", "~", saleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.placeOfSupply, "~", saleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.itcApplicable, "~", saleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.itemName, "~", saleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.serialNo, "~", saleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.rate, "~", saleReturnList, i);
                RowBuilder.value(record.quantity, "-", "", builder, "~");
                rows.add(builder.append(((BillRecord) saleReturnList.get(i)).fullyPaidOn).toString());
            }
            for (int i = 0; i < rows.size(); i = RowBuilder.appendQuoteAndNext(new StringBuilder(), (String) rows.get(i), "`", rows, i, i, 1)) {}
            ((ArrayList) this.outputFiles).add(file);
            exporter.write(file, fileList, rows, new ReportCallback(this, 1, 7));
        }

        where = com.google.android.gms.measurement.internal.a_2.k(
                new StringBuilder(" transaction_item_list.SYSDATE BETWEEN '").append(this.fromDate).append("' AND '"),
                this.toDate, "'");
        // Slot 2, file gst_composite_sale, from POSITION=0 rows limited to bill_type=1 through
        // queryItemsByBillType. Its 14-column layout drops the rate, tax and ITC columns, and
        // Total comes from record.total.
        ArrayList compositeSaleList = DatabaseHelper.queryItemsByBillType(this.activity, where, "PRICE",
                "transaction_item_list.POSITION=0 AND transaction_item_list.bill_type=1 ");
        if (compositeSaleList.size() == 0) {
            ((ArrayList) this.reportFlags).set(2, Boolean.TRUE);
        } else {
            CsvExporter exporter = new CsvExporter(this.activity);
            ArrayList fileList = new ArrayList<>();
            ArrayList rows = new ArrayList<>();
            exporter.separator = "~";
            exporter.quote = "`";
            File file = new File(com.bumptech.glide.e_2.q()
                    + this.activity.getResources().getString(R.string.temppdf) + "/gst_composite_sale");
            rows.add("GSTIN~Party~Phone~Date~Time~Inv. No~HSN/SAC~Total~Place of Supply~Item Name~Serial No~Price~QTY~Fully Paid On");
            for (int i = 0; i < compositeSaleList.size(); i++) {
                StringBuilder builder = new StringBuilder();
                BillRecord record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) compositeSaleList.get(i)).gstin, "~", compositeSaleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.partyName, "~", compositeSaleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.phone, "~", compositeSaleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.date, "~", compositeSaleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.time, "~", compositeSaleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.invoiceNo, "~", compositeSaleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.hsnCode, "~", compositeSaleList, i);
                RowBuilder.value(record.total, "-", "", builder, "~");
                record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) compositeSaleList.get(i)).placeOfSupply, "~", compositeSaleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.itemName, "~", compositeSaleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.serialNo, "~", compositeSaleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.rate, "~", compositeSaleList, i);
                RowBuilder.value(record.quantity, "-", "", builder, "~");
                rows.add(builder.append(((BillRecord) compositeSaleList.get(i)).fullyPaidOn).toString());
            }
            for (int i = 0; i < rows.size(); i = RowBuilder.appendQuoteAndNext(new StringBuilder(), (String) rows.get(i), "`", rows, i, i, 1)) {}
            ((ArrayList) this.outputFiles).add(file);
            exporter.write(file, fileList, rows, new ReportCallback(this, 2, 11));
        }

        where = com.google.android.gms.measurement.internal.a_2.k(
                new StringBuilder(" transaction_item_list.SYSDATE BETWEEN '").append(this.fromDate).append("' AND '"),
                this.toDate, "'");
        // Slot 3, file gst_composite_sale_return, from POSITION=3 rows with bill_type=1. It uses
        // the 16-column return layout, which adds Return No, Inv. No and Inv. Date to the
        // composite columns.
        ArrayList compositeSaleReturnList = DatabaseHelper.queryItemsByBillType(this.activity, where, "PRICE",
                "transaction_item_list.POSITION=3 AND transaction_item_list.bill_type=1");
        if (compositeSaleReturnList.size() == 0) {
            ((ArrayList) this.reportFlags).set(3, Boolean.TRUE);
        } else {
            CsvExporter exporter = new CsvExporter(this.activity);
            ArrayList fileList = new ArrayList<>();
            ArrayList rows = new ArrayList<>();
            exporter.separator = "~";
            exporter.quote = "`";
            File file = new File(com.bumptech.glide.e_2.q()
                    + this.activity.getResources().getString(R.string.temppdf) + "/gst_composite_sale_return");
            rows.add("GSTIN~Party~Phone~Return Date~Return Time~Return No~Inv. No~Inv. Date~HSN/SAC~Total~Place of Supply~Item Name~Serial No~Price~QTY~Fully Paid On");
            for (int i = 0; i < compositeSaleReturnList.size(); i++) {
                StringBuilder builder = new StringBuilder();
                BillRecord record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) compositeSaleReturnList.get(i)).gstin, "~", compositeSaleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.partyName, "~", compositeSaleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.phone, "~", compositeSaleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.date, "~", compositeSaleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.time, "~", compositeSaleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.invoiceNo, "~", compositeSaleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.originalInvoiceNo, "~", compositeSaleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.originalInvoiceDate, "~", compositeSaleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.hsnCode, "~", compositeSaleReturnList, i);
                RowBuilder.value(record.total, "-", "", builder, "~");
                record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) compositeSaleReturnList.get(i)).placeOfSupply, "~", compositeSaleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.itemName, "~", compositeSaleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.serialNo, "~", compositeSaleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.rate, "~", compositeSaleReturnList, i);
                RowBuilder.value(record.quantity, "-", "", builder, "~");
                rows.add(builder.append(((BillRecord) compositeSaleReturnList.get(i)).fullyPaidOn).toString());
            }
            for (int i = 0; i < rows.size(); i = RowBuilder.appendQuoteAndNext(new StringBuilder(), (String) rows.get(i), "`", rows, i, i, 1)) {}
            ((ArrayList) this.outputFiles).add(file);
            exporter.write(file, fileList, rows, new ReportCallback(this, 3, 12));
        }

        where = com.google.android.gms.measurement.internal.a_2.k(
                new StringBuilder(" transaction_item_list.SYSDATE BETWEEN '").append(this.fromDate).append("' AND '"),
                this.toDate, "'");
        // Slot 4, file non_gst_sale, from POSITION=0 rows with bill_type=2, in the same 14-column
        // layout as the composite sale report. The row count is logged before the empty check.
        ArrayList nonGstSaleList = DatabaseHelper.queryItemsByBillType(this.activity, where, "PRICE",
                "transaction_item_list.POSITION=0 AND transaction_item_list.bill_type=2 ");
        Utils.logDebug("Non GST Sale" + nonGstSaleList.size());
        if (nonGstSaleList.size() == 0) {
            ((ArrayList) this.reportFlags).set(4, Boolean.TRUE);
        } else {
            CsvExporter exporter = new CsvExporter(this.activity);
            ArrayList fileList = new ArrayList<>();
            ArrayList rows = new ArrayList<>();
            exporter.separator = "~";
            exporter.quote = "`";
            File file = new File(com.bumptech.glide.e_2.q()
                    + this.activity.getResources().getString(R.string.temppdf) + "/non_gst_sale");
            rows.add("GSTIN~Party~Phone~Date~Time~Inv. No~HSN/SAC~Total~Place of Supply~Item Name~Serial No~Price~QTY~Fully Paid On");
            for (int i = 0; i < nonGstSaleList.size(); i++) {
                StringBuilder builder = new StringBuilder();
                BillRecord record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) nonGstSaleList.get(i)).gstin, "~", nonGstSaleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.partyName, "~", nonGstSaleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.phone, "~", nonGstSaleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.date, "~", nonGstSaleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.time, "~", nonGstSaleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.invoiceNo, "~", nonGstSaleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.hsnCode, "~", nonGstSaleList, i);
                RowBuilder.value(record.total, "-", "", builder, "~");
                record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) nonGstSaleList.get(i)).placeOfSupply, "~", nonGstSaleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.itemName, "~", nonGstSaleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.serialNo, "~", nonGstSaleList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.rate, "~", nonGstSaleList, i);
                RowBuilder.value(record.quantity, "-", "", builder, "~");
                rows.add(builder.append(((BillRecord) nonGstSaleList.get(i)).fullyPaidOn).toString());
            }
            for (int i = 0; i < rows.size(); i = RowBuilder.appendQuoteAndNext(new StringBuilder(), (String) rows.get(i), "`", rows, i, i, 1)) {}
            ((ArrayList) this.outputFiles).add(file);
            exporter.write(file, fileList, rows, new ReportCallback(this, 4, 13));
        }

        where = com.google.android.gms.measurement.internal.a_2.k(
                new StringBuilder(" transaction_item_list.SYSDATE BETWEEN '").append(this.fromDate).append("' AND '"),
                this.toDate, "'");
        // Slot 5, file non_gst_sale_return, from POSITION=3 rows with bill_type=2, in the
        // 16-column return layout.
        ArrayList nonGstSaleReturnList = DatabaseHelper.queryItemsByBillType(this.activity, where, "PRICE",
                "transaction_item_list.POSITION=3 AND transaction_item_list.bill_type=2");
        if (nonGstSaleReturnList.size() == 0) {
            ((ArrayList) this.reportFlags).set(5, Boolean.TRUE);
        } else {
            CsvExporter exporter = new CsvExporter(this.activity);
            ArrayList fileList = new ArrayList<>();
            ArrayList rows = new ArrayList<>();
            exporter.separator = "~";
            exporter.quote = "`";
            File file = new File(com.bumptech.glide.e_2.q()
                    + this.activity.getResources().getString(R.string.temppdf) + "/non_gst_sale_return");
            rows.add("GSTIN~Party~Phone~Return Date~Return Time~Return No~Inv. No~Inv. Date~HSN/SAC~Total~Place of Supply~Item Name~Serial No~Price~QTY~Fully Paid On");
            for (int i = 0; i < nonGstSaleReturnList.size(); i++) {
                StringBuilder builder = new StringBuilder();
                BillRecord record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) nonGstSaleReturnList.get(i)).gstin, "~", nonGstSaleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.partyName, "~", nonGstSaleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.phone, "~", nonGstSaleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.date, "~", nonGstSaleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.time, "~", nonGstSaleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.invoiceNo, "~", nonGstSaleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.originalInvoiceNo, "~", nonGstSaleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.originalInvoiceDate, "~", nonGstSaleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.hsnCode, "~", nonGstSaleReturnList, i);
                RowBuilder.value(record.total, "-", "", builder, "~");
                record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) nonGstSaleReturnList.get(i)).placeOfSupply, "~", nonGstSaleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.itemName, "~", nonGstSaleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.serialNo, "~", nonGstSaleReturnList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.rate, "~", nonGstSaleReturnList, i);
                RowBuilder.value(record.quantity, "-", "", builder, "~");
                rows.add(builder.append(((BillRecord) nonGstSaleReturnList.get(i)).fullyPaidOn).toString());
            }
            for (int i = 0; i < rows.size(); i = RowBuilder.appendQuoteAndNext(new StringBuilder(), (String) rows.get(i), "`", rows, i, i, 1)) {}
            ((ArrayList) this.outputFiles).add(file);
            exporter.write(file, fileList, rows, new ReportCallback(this, 5, 14));
        }

        where = com.google.android.gms.measurement.internal.a_2.k(
                new StringBuilder(" transaction_item_list.SYSDATE BETWEEN '").append(this.fromDate).append("' AND '"),
                this.toDate, "'");
        // Slot 6, file gst_regular_purchase, from POSITION=9 rows read with COST, so the header
        // says Cost where the sale report says Price. The rest of the 23-column layout matches
        // gst_regular_sale.
        ArrayList purchaseList = DatabaseHelper.queryItems(this.activity, where, 0, "COST",
                "(transaction_item_list.POSITION=9 )");
        if (purchaseList.size() == 0) {
            ((ArrayList) this.reportFlags).set(6, Boolean.TRUE);
        } else {
            CsvExporter exporter = new CsvExporter(this.activity);
            ArrayList fileList = new ArrayList<>();
            ArrayList rows = new ArrayList<>();
            exporter.separator = "~";
            exporter.quote = "`";
            File file = new File(com.bumptech.glide.e_2.q()
                    + this.activity.getResources().getString(R.string.temppdf) + "/gst_regular_purchase");
            rows.add("GSTIN~Party~Phone~Date~Time~Inv. No~GST Rate~Cess Rate~HSN/SAC~Amount~CGST~SGST~IGST~CESS~Total~Reverse Charge~Place of Supply~ITC Applicable~Item Name~Serial No~Cost~QTY~Fully Paid On");
            for (int i = 0; i < purchaseList.size(); i++) {
                StringBuilder builder = new StringBuilder();
                BillRecord record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) purchaseList.get(i)).gstin, "~", purchaseList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.partyName, "~", purchaseList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.phone, "~", purchaseList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.date, "~", purchaseList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.time, "~", purchaseList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.invoiceNo, "~", purchaseList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.gstRate, "~", purchaseList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.cessRate, "~", purchaseList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.hsnCode, "~", purchaseList, i);
                RowBuilder.value(record.amount, "-", "", builder, "~");
                RowBuilder.value(((BillRecord) purchaseList.get(i)).cgst, "-", "", builder, "~");
                RowBuilder.value(((BillRecord) purchaseList.get(i)).sgst, "-", "", builder, "~");
                RowBuilder.value(((BillRecord) purchaseList.get(i)).igst, "-", "", builder, "~");
                RowBuilder.value(((BillRecord) purchaseList.get(i)).cess, "-", "", builder, "~");
                RowBuilder.value(((BillRecord) purchaseList.get(i)).total, "-", "", builder, "~");
                record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) purchaseList.get(i)).reverseCharge == 1 ? "Yes" : "No", "~", purchaseList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.placeOfSupply, "~", purchaseList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.itcApplicable, "~", purchaseList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.itemName, "~", purchaseList, i);
                // serial numbers are only shown for purchase entries
                record = (BillRecord) ErrorLogger.appendPart(builder, record.position == 9 ? ((BillRecord) purchaseList.get(i)).serialNo : "", "~", purchaseList, i);
                record = (BillRecord) ErrorLogger.appendPart(builder, record.rate, "~", purchaseList, i);
                RowBuilder.value(record.quantity, "-", "", builder, "~");
                rows.add(builder.append(((BillRecord) purchaseList.get(i)).fullyPaidOn).toString());
            }
            for (int i = 0; i < rows.size(); i = RowBuilder.appendQuoteAndNext(new StringBuilder(), (String) rows.get(i), "`", rows, i, i, 1)) {}
            ((ArrayList) this.outputFiles).add(file);
            // Callback slot 6 matches the slot set by the empty branch above.
            exporter.write(file, fileList, rows, new ReportCallback(this, 6, 8));
        }
        // These calls fill slots 7 to 14 in this order, which is also the order their files join
        // outputFiles after the seven inline sections.
        this.exportGstPurchaseReturn();
        this.exportOtherPurchase();
        this.exportOtherPurchaseReturn();
        this.exportGstExpense();
        this.exportOtherExpense();
        this.exportAdditionalCharges();
        this.exportOtherIncome();
        this.exportBankTransactions();
    }

    /**
     * Slot 12, file additional_transaction_charge. It reads transaction_list directly instead of
     * item rows, so each transaction gives at most one row, ordered by SYSDATE then TIMESTAMP. A
     * row qualifies only with POSITION 0, 3, 4 or 9 and C1+C2+C3 above zero. With C1=10, C2=0 and
     * C3=5 the sum is 15 and the row is kept; all zeros drops it, and a NULL in any term makes the
     * sum NULL in SQLite, which also fails the > 0 test.
     */
    public final void exportAdditionalCharges() {
        // dates are bound as query arguments
        String where = " SYSDATE BETWEEN ? AND ?";
        ArrayList list = new ArrayList<>();
        String sql = ErrorLogger.concat(" SELECT (C1+C2+C3),DATE,TIME,POSITION,prefix_id||reference_id FROM  transaction_list WHERE (POSITION=0 OR POSITION=3 OR POSITION=4 OR POSITION=9) AND (C1+C2+C3)>0 AND ",
                where, " ORDER BY SYSDATE , TIMESTAMP ");
        // Cursor indexes follow the SELECT list: 0 is the charge sum, 1 the date, 2 the time, 3
        // the position, and 4 prefix_id joined with reference_id.
        Cursor cursor = DatabaseHelper.db.rawQuery(sql,
                new String[]{String.valueOf(this.fromDate), String.valueOf(this.toDate)});
        while (cursor.moveToNext()) {
            String date = cursor.getString(1);
            String time = cursor.getString(2);
            // Utils.transactionTypeName turns the POSITION code into the Transaction Type text.
            // The charge sum is formatted by Utils.formatAmount before it is stored as a string.
            String type = Utils.transactionTypeName(cursor.getInt(3));
            String charges = Utils.formatAmount(cursor.getDouble(0));
            String receiptNo = cursor.getString(4);
            ReportEntry entry = new ReportEntry();
            entry.date = date;
            entry.time = time;
            entry.transactionType = type;
            entry.charges = charges;
            entry.receiptNo = receiptNo;
            list.add(entry);
        }
        cursor.close();
        // When no transaction qualifies, slot 12 is marked done and no file is written.
        if (list.size() == 0) {
            ((ArrayList) this.reportFlags).set(12, Boolean.TRUE);
            return;
        }
        CsvExporter exporter = new CsvExporter(this.activity);
        ArrayList fileList = new ArrayList<>();
        ArrayList rows = new ArrayList<>();
        exporter.separator = "~";
        exporter.quote = "`";
        String path = com.bumptech.glide.e_2.q() + this.activity.getResources().getString(R.string.temppdf)
                + "/additional_transaction_charge";
        File file = new File(path);
        // Five columns. The row loop follows header order, filling Reciept No from receiptNo
        // before Transaction Type, and closes with the already formatted charges string.
        rows.add("Date~Time~Reciept No~Transaction Type~Charges");
        for (int i = 0; i < list.size(); i++) {
            StringBuilder builder = new StringBuilder();
            ReportEntry entry = (ReportEntry) ErrorLogger.appendPart(builder, ((ReportEntry) list.get(i)).date, "~", list, i);
            entry = (ReportEntry) ErrorLogger.appendPart(builder, entry.time, "~", list, i);
            entry = (ReportEntry) ErrorLogger.appendPart(builder, entry.receiptNo, "~", list, i);
            entry = (ReportEntry) ErrorLogger.appendPart(builder, entry.transactionType, "~", list, i);
            rows.add(builder.append(entry.charges).toString());
        }
        for (int i = 0; i < rows.size(); i = RowBuilder.appendQuoteAndNext(new StringBuilder(), (String) rows.get(i), "`", rows, i, i, 1)) {}
        ((ArrayList) this.outputFiles).add(file);
        // Callback slot 12 matches the empty-branch slot above.
        exporter.write(file, fileList, rows, new ReportCallback(this, 12, 5));
    }

    /**
     * Slot 14, file bank_transactions. It joins payment_ledger to party_list by PHONE and to
     * payment_type_balance by keyid; both are LEFT JOINs, so ledger rows with no match still
     * appear, with NULL names. Rows with POSITION 21 are left out, and the rest are ordered by
     * payment type name.
     */
    public final void exportBankTransactions() {
        // dates are bound as query arguments
        String where = " SYSDATE BETWEEN ? AND ?";
        ArrayList list = new ArrayList<>();
        try {
            String sql = " SELECT AMOUNT,DATE,TIME,party_list.user_phone,prefix_id||reference_id,party_list.NAME,payment_type_balance.NAME,party_list.GSTIN,payment_ledger.PHONE,REMARK,POSITION,PUREREMARK FROM payment_ledger LEFT JOIN party_list ON payment_ledger.PHONE = party_list.PHONE   LEFT JOIN payment_type_balance ON payment_ledger.keyid = payment_type_balance.keyid  WHERE POSITION!=21 AND "
                    + where + " ORDER BY payment_type_balance.NAME";
            Cursor cursor = DatabaseHelper.db.rawQuery(sql,
                    new String[]{String.valueOf(this.fromDate), String.valueOf(this.toDate)});
            while (cursor.moveToNext()) {
                // For POSITION 20, the REMARK column is parsed as an integer and looked up through
                // DatabaseHelper.getPaymentTypeName. Every other position gets an empty string
                // there.
                int position = cursor.getInt(10);
                String paymentTypeName = position == 20
                        ? DatabaseHelper.getPaymentTypeName(Utils.parseInteger(cursor.getString(9)).intValue())
                        : "";
                // The constructor receives the amount, date, party name, joined reference, GSTIN,
                // time, ledger phone, payment type name, transaction type text, looked-up name and
                // PUREREMARK, in that argument order.
                list.add(new BillRecord(Double.valueOf(cursor.getDouble(0)), cursor.getString(1), cursor.getString(5),
                        cursor.getString(4), cursor.getString(7), cursor.getString(2), cursor.getString(8),
                        cursor.getString(6), Utils.transactionTypeName(position), paymentTypeName, cursor.getString(11)));
            }
            cursor.close();
        } catch (Exception e) {
            // A failure while querying or reading is logged with the tag text d.get_GST_Items.
            // Rows collected before the failure are still exported below, and a failure before the
            // first row leaves the list empty, so slot 14 is marked done.
            Utils.logError(this.activity, ErrorLogger.errorMessage("d.get_GST_Items", e, "tag", "", e));
        }
        if (list.size() == 0) {
            ((ArrayList) this.reportFlags).set(14, Boolean.TRUE);
            return;
        }
        CsvExporter exporter = new CsvExporter(this.activity);
        ArrayList fileList = new ArrayList<>();
        ArrayList rows = new ArrayList<>();
        exporter.separator = "~";
        exporter.quote = "`";
        File file = new File(com.bumptech.glide.e_2.q() + this.activity.getResources().getString(R.string.temppdf)
                + "/bank_transactions");
        // Eleven columns. By this order, placeOfSupply fills Transaction Type, invoiceNo fills
        // Reciept No, category fills Bank Name, gstRate fills Remark, and hsnCode closes the row
        // as Transfer To.
        rows.add("GSTIN~Party~Phone~Date~Time~Transaction Type~Reciept No~Total~Bank Name~Remark~Transfer To");
        for (int i = 0; i < list.size(); i++) {
            StringBuilder builder = new StringBuilder();
            BillRecord record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) list.get(i)).gstin, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.partyName, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.phone, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.date, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.time, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.placeOfSupply, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.invoiceNo, "~", list, i);
            RowBuilder.value(record.total, "-", "", builder, "~");
            record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) list.get(i)).category, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.gstRate, "~", list, i);
            rows.add(builder.append(record.hsnCode).toString());
        }
        for (int i = 0; i < rows.size(); i = RowBuilder.appendQuoteAndNext(new StringBuilder(), (String) rows.get(i), "`", rows, i, i, 1)) {}
        ((ArrayList) this.outputFiles).add(file);
        exporter.write(file, fileList, rows, new ReportCallback(this, 14, 4));
    }

    /**
     * Slot 10, file gst_expense, from POSITION=15 rows through queryItems with 1 and COST. Its 23
     * columns replace Serial No with Expense Category, placed before Item Name, so category is
     * appended right after itcApplicable.
     */
    public final void exportGstExpense() {
        String where = com.google.android.gms.measurement.internal.a_2.k(
                new StringBuilder(" transaction_item_list.SYSDATE BETWEEN '").append(this.fromDate).append("' AND '"),
                this.toDate, "'");
        ArrayList list = DatabaseHelper.queryItems(this.activity, where, 1, "COST", "(transaction_item_list.POSITION=15 )");
        if (list.size() == 0) {
            ((ArrayList) this.reportFlags).set(10, Boolean.TRUE);
            return;
        }
        CsvExporter exporter = new CsvExporter(this.activity);
        ArrayList fileList = new ArrayList<>();
        ArrayList rows = new ArrayList<>();
        exporter.separator = "~";
        exporter.quote = "`";
        File file = new File(com.bumptech.glide.e_2.q() + this.activity.getResources().getString(R.string.temppdf)
                + "/gst_expense");
        rows.add("GSTIN~Party~Phone~Date~Time~Inv. No~GST Rate~Cess Rate~HSN/SAC~Amount~CGST~SGST~IGST~CESS~Total~Reverse Charge~Place of Supply~ITC Applicable~Expense Category~Item Name~Cost~QTY~Fully Paid On");
        for (int i = 0; i < list.size(); i++) {
            StringBuilder builder = new StringBuilder();
            BillRecord record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) list.get(i)).gstin, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.partyName, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.phone, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.date, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.time, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.invoiceNo, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.gstRate, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.cessRate, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.hsnCode, "~", list, i);
            RowBuilder.value(record.amount, "-", "", builder, "~");
            RowBuilder.value(((BillRecord) list.get(i)).cgst, "-", "", builder, "~");
            RowBuilder.value(((BillRecord) list.get(i)).sgst, "-", "", builder, "~");
            RowBuilder.value(((BillRecord) list.get(i)).igst, "-", "", builder, "~");
            RowBuilder.value(((BillRecord) list.get(i)).cess, "-", "", builder, "~");
            RowBuilder.value(((BillRecord) list.get(i)).total, "-", "", builder, "~");
            record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) list.get(i)).reverseCharge == 1 ? "Yes" : "No", "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.placeOfSupply, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.itcApplicable, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.category, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.itemName, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.rate, "~", list, i);
            RowBuilder.value(record.quantity, "-", "", builder, "~");
            rows.add(builder.append(((BillRecord) list.get(i)).fullyPaidOn).toString());
        }
        for (int i = 0; i < rows.size(); i = RowBuilder.appendQuoteAndNext(new StringBuilder(), (String) rows.get(i), "`", rows, i, i, 1)) {}
        ((ArrayList) this.outputFiles).add(file);
        // Callback slot 10 matches the empty-branch slot above.
        exporter.write(file, fileList, rows, new ReportCallback(this, 10, 10));
    }

    /**
     * Slot 7, file gst_regular_purchase_return, from POSITION=4 rows read with COST. It uses the
     * same 25-column return layout as the sale return report, with Cost in place of Price.
     */
    public final void exportGstPurchaseReturn() {
        String where = com.google.android.gms.measurement.internal.a_2.k(
                new StringBuilder(" transaction_item_list.SYSDATE BETWEEN '").append(this.fromDate).append("' AND '"),
                this.toDate, "'");
        ArrayList list = DatabaseHelper.queryItems(this.activity, where, 0, "COST", "transaction_item_list.POSITION=4");
        if (list.size() == 0) {
            ((ArrayList) this.reportFlags).set(7, Boolean.TRUE);
            return;
        }
        CsvExporter exporter = new CsvExporter(this.activity);
        ArrayList fileList = new ArrayList<>();
        ArrayList rows = new ArrayList<>();
        exporter.separator = "~";
        exporter.quote = "`";
        File file = new File(com.bumptech.glide.e_2.q() + this.activity.getResources().getString(R.string.temppdf)
                + "/gst_regular_purchase_return");
        rows.add("GSTIN~Party~Phone~Return Date~Return Time~Return No~Inv. No~Inv. Date~GST Rate~Cess Rate~HSN/SAC~Amount~CGST~SGST~IGST~CESS~Total~Reverse Charge~Place of Supply~ITC Applicable~Item Name~Serial No~Cost~QTY~Fully Paid On");
        for (int i = 0; i < list.size(); i++) {
            StringBuilder builder = new StringBuilder();
            BillRecord record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) list.get(i)).gstin, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.partyName, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.phone, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.date, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.time, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.invoiceNo, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.originalInvoiceNo, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.originalInvoiceDate, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.gstRate, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.cessRate, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.hsnCode, "~", list, i);
            RowBuilder.value(record.amount, "-", "", builder, "~");
            RowBuilder.value(((BillRecord) list.get(i)).cgst, "-", "", builder, "~");
            RowBuilder.value(((BillRecord) list.get(i)).sgst, "-", "", builder, "~");
            RowBuilder.value(((BillRecord) list.get(i)).igst, "-", "", builder, "~");
            RowBuilder.value(((BillRecord) list.get(i)).cess, "-", "", builder, "~");
            RowBuilder.value(((BillRecord) list.get(i)).total, "-", "", builder, "~");
            record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) list.get(i)).reverseCharge == 1 ? "Yes" : "No", "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.placeOfSupply, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.itcApplicable, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.itemName, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.serialNo, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.rate, "~", list, i);
            RowBuilder.value(record.quantity, "-", "", builder, "~");
            rows.add(builder.append(((BillRecord) list.get(i)).fullyPaidOn).toString());
        }
        for (int i = 0; i < rows.size(); i = RowBuilder.appendQuoteAndNext(new StringBuilder(), (String) rows.get(i), "`", rows, i, i, 1)) {}
        ((ArrayList) this.outputFiles).add(file);
        exporter.write(file, fileList, rows, new ReportCallback(this, 7, 9));
    }

    /**
     * Slot 11, file other_expense, from POSITION=15 rows through queryCategoryItems. Rows must
     * have a bill_type other than 0 or is_None=1. Its 14 columns add Expense Category and have no
     * Serial No, and the list size is logged before the empty check.
     */
    public final void exportOtherExpense() {
        String where = com.google.android.gms.measurement.internal.a_2.k(
                new StringBuilder(" transaction_item_list.SYSDATE BETWEEN '").append(this.fromDate).append("' AND '"),
                this.toDate, "'");
        ArrayList list = DatabaseHelper.queryCategoryItems(this.activity, where, 1, "COST",
                "transaction_item_list.POSITION=15 AND (transaction_item_list.bill_type!=0 OR is_None=1)  ");
        Utils.logDebug("buty" + list.size());
        if (list.size() == 0) {
            ((ArrayList) this.reportFlags).set(11, Boolean.TRUE);
            return;
        }
        CsvExporter exporter = new CsvExporter(this.activity);
        ArrayList fileList = new ArrayList<>();
        ArrayList rows = new ArrayList<>();
        exporter.separator = "~";
        exporter.quote = "`";
        File file = new File(com.bumptech.glide.e_2.q() + this.activity.getResources().getString(R.string.temppdf)
                + "/other_expense");
        rows.add("GSTIN~Party~Phone~Date~Time~Inv. No~HSN/SAC~Total~Place of Supply~Expense Category~Item Name~Cost~QTY~Fully Paid On");
        for (int i = 0; i < list.size(); i++) {
            StringBuilder builder = new StringBuilder();
            BillRecord record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) list.get(i)).gstin, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.partyName, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.phone, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.date, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.time, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.invoiceNo, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.hsnCode, "~", list, i);
            RowBuilder.value(record.total, "-", "", builder, "~");
            record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) list.get(i)).placeOfSupply, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.category, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.itemName, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.rate, "~", list, i);
            RowBuilder.value(record.quantity, "-", "", builder, "~");
            rows.add(builder.append(((BillRecord) list.get(i)).fullyPaidOn).toString());
        }
        for (int i = 0; i < rows.size(); i = RowBuilder.appendQuoteAndNext(new StringBuilder(), (String) rows.get(i), "`", rows, i, i, 1)) {}
        ((ArrayList) this.outputFiles).add(file);
        exporter.write(file, fileList, rows, new ReportCallback(this, 11, 2));
    }

    /**
     * Slot 13, file other_income, from POSITION=14 rows through queryCategoryItems with PRICE.
     * invoiceNo fills the Receipt No column and category fills Income Category.
     */
    public final void exportOtherIncome() {
        String where = com.google.android.gms.measurement.internal.a_2.k(
                new StringBuilder(" transaction_item_list.SYSDATE BETWEEN '").append(this.fromDate).append("' AND '"),
                this.toDate, "'");
        ArrayList list = DatabaseHelper.queryCategoryItems(this.activity, where, 0, "PRICE", "transaction_item_list.POSITION=14 ");
        if (list.size() == 0) {
            ((ArrayList) this.reportFlags).set(13, Boolean.TRUE);
            return;
        }
        CsvExporter exporter = new CsvExporter(this.activity);
        ArrayList fileList = new ArrayList<>();
        ArrayList rows = new ArrayList<>();
        exporter.separator = "~";
        exporter.quote = "`";
        File file = new File(com.bumptech.glide.e_2.q() + this.activity.getResources().getString(R.string.temppdf)
                + "/other_income");
        rows.add("GSTIN~Party~Phone~Date~Time~Receipt No~HSN/SAC~Total~Place of Supply~Income Category~Item Name~Price~QTY~Fully Paid On");
        for (int i = 0; i < list.size(); i++) {
            StringBuilder builder = new StringBuilder();
            BillRecord record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) list.get(i)).gstin, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.partyName, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.phone, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.date, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.time, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.invoiceNo, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.hsnCode, "~", list, i);
            RowBuilder.value(record.total, "-", "", builder, "~");
            record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) list.get(i)).placeOfSupply, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.category, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.itemName, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.rate, "~", list, i);
            RowBuilder.value(record.quantity, "-", "", builder, "~");
            rows.add(builder.append(((BillRecord) list.get(i)).fullyPaidOn).toString());
        }
        for (int i = 0; i < rows.size(); i = RowBuilder.appendQuoteAndNext(new StringBuilder(), (String) rows.get(i), "`", rows, i, i, 1)) {}
        ((ArrayList) this.outputFiles).add(file);
        exporter.write(file, fileList, rows, new ReportCallback(this, 13, 3));
    }

    /**
     * Slot 8, file other_purchase, from POSITION=9 rows with a bill_type other than 0 or
     * is_None=1. It uses the 14-column layout with Cost in place of Price.
     */
    public final void exportOtherPurchase() {
        String where = com.google.android.gms.measurement.internal.a_2.k(
                new StringBuilder(" transaction_item_list.SYSDATE BETWEEN '").append(this.fromDate).append("' AND '"),
                this.toDate, "'");
        ArrayList list = DatabaseHelper.queryItemsByBillType(this.activity, where, "COST",
                "transaction_item_list.POSITION=9 AND (transaction_item_list.bill_type!=0 OR is_None=1) ");
        if (list.size() == 0) {
            ((ArrayList) this.reportFlags).set(8, Boolean.TRUE);
            return;
        }
        CsvExporter exporter = new CsvExporter(this.activity);
        ArrayList fileList = new ArrayList<>();
        ArrayList rows = new ArrayList<>();
        exporter.separator = "~";
        exporter.quote = "`";
        File file = new File(com.bumptech.glide.e_2.q() + this.activity.getResources().getString(R.string.temppdf)
                + "/other_purchase");
        rows.add("GSTIN~Party~Phone~Date~Time~Inv. No~HSN/SAC~Total~Place of Supply~Item Name~Serial No~Cost~QTY~Fully Paid On");
        for (int i = 0; i < list.size(); i++) {
            StringBuilder builder = new StringBuilder();
            BillRecord record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) list.get(i)).gstin, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.partyName, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.phone, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.date, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.time, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.invoiceNo, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.hsnCode, "~", list, i);
            RowBuilder.value(record.total, "-", "", builder, "~");
            record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) list.get(i)).placeOfSupply, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.itemName, "~", list, i);
            // serial numbers are only shown for purchase entries
            record = (BillRecord) ErrorLogger.appendPart(builder, record.position == 9 ? ((BillRecord) list.get(i)).serialNo : "", "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.rate, "~", list, i);
            RowBuilder.value(record.quantity, "-", "", builder, "~");
            rows.add(builder.append(((BillRecord) list.get(i)).fullyPaidOn).toString());
        }
        for (int i = 0; i < rows.size(); i = RowBuilder.appendQuoteAndNext(new StringBuilder(), (String) rows.get(i), "`", rows, i, i, 1)) {}
        ((ArrayList) this.outputFiles).add(file);
        // Callback slot 8 matches the empty-branch slot above.
        exporter.write(file, fileList, rows, new ReportCallback(this, 8, 0));
    }

    /**
     * Slot 9, file other_purchase_return, from POSITION=4 rows with the same bill_type or is_None
     * filter. It uses the 16-column return layout, where invoiceNo fills Return No and the
     * original invoice fields fill Inv. No and Inv. Date.
     */
    public final void exportOtherPurchaseReturn() {
        String where = com.google.android.gms.measurement.internal.a_2.k(
                new StringBuilder(" transaction_item_list.SYSDATE BETWEEN '").append(this.fromDate).append("' AND '"),
                this.toDate, "'");
        ArrayList list = DatabaseHelper.queryItemsByBillType(this.activity, where, "COST",
                "transaction_item_list.POSITION=4 AND (transaction_item_list.bill_type!=0 OR is_None=1) ");
        if (list.size() == 0) {
            ((ArrayList) this.reportFlags).set(9, Boolean.TRUE);
            return;
        }
        CsvExporter exporter = new CsvExporter(this.activity);
        ArrayList fileList = new ArrayList<>();
        ArrayList rows = new ArrayList<>();
        exporter.separator = "~";
        exporter.quote = "`";
        File file = new File(com.bumptech.glide.e_2.q() + this.activity.getResources().getString(R.string.temppdf)
                + "/other_purchase_return");
        rows.add("GSTIN~Party~Phone~Return Date~Return Time~Return No~Inv. No~Inv. Date~HSN/SAC~Total~Place of Supply~Item Name~Serial No~Cost~QTY~Fully Paid On");
        for (int i = 0; i < list.size(); i++) {
            StringBuilder builder = new StringBuilder();
            BillRecord record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) list.get(i)).gstin, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.partyName, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.phone, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.date, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.time, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.invoiceNo, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.originalInvoiceNo, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.originalInvoiceDate, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.hsnCode, "~", list, i);
            RowBuilder.value(record.total, "-", "", builder, "~");
            record = (BillRecord) ErrorLogger.appendPart(builder, ((BillRecord) list.get(i)).placeOfSupply, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.itemName, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.serialNo, "~", list, i);
            record = (BillRecord) ErrorLogger.appendPart(builder, record.rate, "~", list, i);
            RowBuilder.value(record.quantity, "-", "", builder, "~");
            rows.add(builder.append(((BillRecord) list.get(i)).fullyPaidOn).toString());
        }
        for (int i = 0; i < rows.size(); i = RowBuilder.appendQuoteAndNext(new StringBuilder(), (String) rows.get(i), "`", rows, i, i, 1)) {}
        ((ArrayList) this.outputFiles).add(file);
        // Callback slot 9 matches the empty-branch slot above and is the last of the eight slots
        // set by the trailing calls.
        exporter.write(file, fileList, rows, new ReportCallback(this, 9, 1));
    }
}
