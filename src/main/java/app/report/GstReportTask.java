/*
 * Runs one of three background jobs, chosen by taskType. Types 0 and 1 total the transaction items
 * of a date range into a GSTR-3B or a GSTR-4 summary, and any other value renames or adds a
 * product category and may save a new image for it. Each report builder sums the items into fixed
 * buckets and then writes the same rows twice: as iText tables in a PDF and as "~"-separated
 * strings in csvRows. The shared row helpers append to both, so the two outputs keep the same
 * order. onPreExecute shows a loading dialog, doInBackground does the work off the UI thread, and
 * onPostExecute dismisses the dialog and then either opens the PDF in PdfActivity or finishes the
 * calling screen. The fields carry state between these steps and change meaning by mode, so the
 * constructor used decides how each is read; for example, target is the PDF File in report mode
 * but the calling activity in category mode.
 */
package app.report;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;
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
import com.itextpdf.text.pdf.draw.LineSeparator;

import melnoria.gstbillingapp.root.BaseActivity;
import csv.CsvExporter;
import app.ledger.BalanceCalculator;
import app.ledger.DatabaseHelper;
import app.dispatch.LoadingDialog;
import app.config.InvoiceHelper;
import util.ErrorLogger;
import model.BusinessInfo;
import pdfreport.PageEventHandler;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.ManageCategory;
import melnoria.gstbillingapp.utility.PdfActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Uses the raw AsyncTask type, so parameters, progress and result are all Object. As with any
 * AsyncTask, an instance executes only once, so each report starts from the empty csvRows the
 * constructor made.
 */
public final class GstReportTask extends AsyncTask {
    /**
     * Created in onPreExecute whatever the mode, and dismissed in onPostExecute, which checks it
     * for null first.
     */
    public LoadingDialog progressDialog;
    /**
     * 0 selects GSTR-3B and 1 selects GSTR-4; the category constructor fixes it at 2.
     * onPreExecute, doInBackground and onPostExecute treat any value other than 0 and 1 as the
     * category job.
     */
    public final int taskType;
    /**
     * In report modes this starts as "" and becomes the text of any exception caught while
     * building; onPostExecute opens the PDF only while it is still "". The category constructor
     * stores the new category name here instead.
     */
    public String errorMessage;
    /**
     * In report modes it holds the showAll flag: when true, items whose code is "None" are kept in
     * the totals and the PDF page event handler is enabled. In category mode it starts false and
     * becomes the result of the rename or insert, which decides whether an image is saved and
     * which message is shown.
     */
    public boolean success;
    /**
     * In report modes an ArrayList of CSV lines, filled by the builders and row helpers and
     * written out at the end. The category constructor stores its ManageCategory argument here.
     */
    public Object csvRows;
    /**
     * Cast to Activity by both report builders and by the report branches of onPreExecute and
     * onPostExecute; the report constructor takes an Activity, which keeps those casts valid.
     */
    public final Context context;
    /**
     * Inclusive bound for SYSDATE in both builders, spliced into the query text between single
     * quotes, so it must be in the same format as the stored SYSDATE values. Empty in category
     * mode.
     */
    public final String fromDate;
    /**
     * Label for the start of the range, shown in headings and used in file names with every "/"
     * turned into "-". In category mode doInBackground puts the new category name here.
     */
    public String reportFrom;
    /**
     * Label for the end of the range, used like reportFrom. In category mode doInBackground puts
     * the activity's act type here, and onPostExecute reads it again to choose the message.
     */
    public String reportTo;
    /**
     * Upper SYSDATE bound, used exactly like fromDate.
     */
    public final String toDate;
    /**
     * Category mode: the calling BaseActivity, which onPostExecute finishes and then clears.
     * Report mode: the PDF File each builder creates and onPostExecute opens.
     */
    public Object target;
    /**
     * Category mode: passed in and used for the insert and image-path calls. Report mode: replaced
     * with InvoiceHelper.getDatabase() at the start of each builder.
     */
    public DatabaseHelper database;
    /**
     * Category mode: the Bitmap to store, or null to leave the category image alone. Report mode:
     * the CSV File the builder writes.
     */
    public Object output;

    /**
     * Category-mode constructor. Its arguments land in reused fields: the activity in target, the
     * helper in database, the ManageCategory in csvRows, the bitmap in output and the category
     * name in errorMessage. All report strings stay empty and success starts false.
     */
    public GstReportTask(Context context2, BaseActivity ma, DatabaseHelper d, Bitmap resizedBitmap, ManageCategory mdIntent, String catName) {
        this.taskType = 2;
        this.fromDate = "";
        this.toDate = "";
        this.reportFrom = "";
        this.reportTo = "";
        this.success = false;
        this.context = context2;
        this.target = ma;
        this.database = d;
        this.csvRows = mdIntent;
        this.output = resizedBitmap;
        this.errorMessage = catName;
    }

    /**
     * Report-mode constructor. success is written twice, and showAll, the second value, is the one
     * kept. csvRows gets a fresh empty list that both builders append to from the first line on.
     */
    public GstReportTask(int taskType, Activity context, String fromDate, String toDate, String reportFrom, String reportTo, boolean showAll) {
        this.taskType = taskType;
        this.errorMessage = "";
        this.success = false;
        this.csvRows = new ArrayList<>();
        this.context = context;
        this.fromDate = fromDate;
        this.reportFrom = reportFrom;
        this.reportTo = reportTo;
        this.toDate = toDate;
        this.success = showAll;
    }

    /**
     * True for a code of "None", "Exmp." or "0", ignoring case, so "EXMP." matches but "0.0" and
     * "" do not. A null code throws NullPointerException, which the builders catch and turn into
     * errorMessage.
     */
    public static boolean isNilRated(LineSummary item) {
        return item.code.equalsIgnoreCase("None") || item.code.equalsIgnoreCase("Exmp.") || item.code.equalsIgnoreCase("0");
    }

    /**
     * Like isNilRated but without "0": an item coded "0" is nil-rated yet not exempt, which still
     * lets it into the section 2 rows of GSTR-3B.
     */
    public static boolean isExempt(LineSummary item) {
        return item.code.equalsIgnoreCase("None") || item.code.equalsIgnoreCase("Exmp.");
    }

    /**
     * Runs on the UI thread before doInBackground. Report modes cast context to Activity and
     * attach the dialog there; category mode attaches it to the activity in target. Only the
     * message differs: Generating versus Adding.
     */
    @Override
    public final void onPreExecute() {
        switch (this.taskType) {
            case 0:
                this.progressDialog = new LoadingDialog(23, null);
                this.progressDialog.show((Activity) this.context, InvoiceHelper.getStringRes(R.string.Generating));
                break;
            case 1:
                this.progressDialog = new LoadingDialog(23, null);
                this.progressDialog.show((Activity) this.context, InvoiceHelper.getStringRes(R.string.Generating));
                break;
            default:
                this.progressDialog = new LoadingDialog(23, null);
                this.progressDialog.show((BaseActivity) this.target, InvoiceHelper.getStringRes(R.string.Adding));
                break;
        }
    }

    /**
     * Runs off the UI thread and returns null in every branch; the outcome is left in
     * errorMessage, success, target and output for onPostExecute.
     */
    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (this.taskType) {
            case 0:
                buildGstr3b();
                return null;
            case 1:
                buildGstr4();
                return null;
            default:
                // The act type of the calling activity decides the action: the two values tested
                // next rename, ADDCATEGORY inserts, and any other value leaves success false,
                // which onPostExecute reports as a failed save.
                this.reportTo = InvoiceHelper.getActType((BaseActivity) this.target);
                if (this.reportTo.equalsIgnoreCase("CHANGECATEGORY") || this.reportTo.equalsIgnoreCase("CHANGETILECATEOGORY")) {
                    this.reportFrom = this.errorMessage;
                    InvoiceHelper.getActHeader((BaseActivity) this.target);
                    String categoryName = this.reportFrom;
                    Activity activity = (BaseActivity) this.target;
                    // The row to rename comes from the static InvoiceHelper.lastSelectedIndex, so
                    // that index must point at the chosen category before the task runs; the image
                    // update below uses the same index.
                    int categoryId = InvoiceHelper.lastSelectedIndex;
                    boolean updated;
                    try {
                        ContentValues values = new ContentValues();
                        values.put("CATEGORYNAME", categoryName);
                        // updated becomes true whenever update returns without throwing; the
                        // number of rows changed is not read.
                        DatabaseHelper.db.update("category_list", values, "category_id= " + categoryId, null);
                        // Stores the new name under act_type in the activity's intent, so later
                        // reads of that extra see the renamed value.
                        activity.getIntent().putExtra("act_type", categoryName);
                        updated = true;
                    } catch (Exception e) {
                        // A failed update is logged and reported as false, which also skips the
                        // image step.
                        ErrorLogger.log("", e, "d.CHANGECATEGORY");
                        updated = false;
                    }
                    this.success = updated;
                }
                // The insert helper's boolean result becomes success directly.
                if (this.reportTo.equalsIgnoreCase("ADDCATEGORY")) {
                    this.success = this.database.addCategory((BaseActivity) this.target, this.errorMessage);
                }
                // The image is written only when a bitmap was passed and the rename or insert
                // succeeded.
                if (((Bitmap) this.output) != null && this.success) {
                    // Builds the old image file from e_2.q() and the stored category image path,
                    // then deletes it. Any exception is swallowed, so a failed delete never stops
                    // the new image from being saved.
                    File dir = new File(e_2.q() + this.database.getCategoryImagePath((BaseActivity) this.target));
                    try {
                        dir.delete();
                    } catch (Exception e) {
                    }
                    // The new name ends in the current time in milliseconds, so each save gets a
                    // file name of its own, such as Pic1700000000000.webp.
                    dir = new File(e_2.q() + ((BaseActivity) this.target).getResources().getString(R.string.pathimage) + InvoiceHelper.getDbFileSuffix() + "/Pic" + System.currentTimeMillis() + ".webp");
                    // filePath is whatever e_2.c returns for this bitmap and file; a null or empty
                    // result is stored unchanged below.
                    String filePath = e_2.c((Bitmap) this.output, dir);
                    f_2.k((BaseActivity) this.target, dir, new BalanceCalculator(this, 26));
                    // A non-empty path has the app's external files directory removed, so the
                    // database keeps a path relative to it: "<files dir>/img/Pic1.webp" becomes
                    // "/img/Pic1.webp". replaceAll reads that directory text as a regular
                    // expression.
                    if (!(filePath == null || filePath.equalsIgnoreCase(""))) {
                        filePath = filePath.replaceAll(((BaseActivity) this.target).getExternalFilesDir(null).toString(), "");
                    }
                    // Stores the path against the same lastSelectedIndex used for the rename.
                    this.database.updateCategoryImage(InvoiceHelper.lastSelectedIndex, filePath);
                }
                return null;
        }
    }

    /**
     * Runs on the UI thread after doInBackground. The two report cases follow the same steps and
     * differ only in which builder filled the fields.
     */
    @Override
    public final void onPostExecute(Object result) {
        switch (this.taskType) {
            case 0: {
                // An error is only shown as an alert; the PDF viewer is started with the file
                // path held in target only when the build had no error.
                if (!this.errorMessage.equalsIgnoreCase("")) {
                    // Shows the exception text the builder captured.
                    InvoiceHelper.showAlert("" + this.errorMessage);
                }
                if (this.progressDialog != null) {
                    this.progressDialog.dismiss();
                }
                if (this.errorMessage.equalsIgnoreCase("")) {
                    Intent pdfIntent = new Intent((Activity) this.context, PdfActivity.class);
                    pdfIntent.setData(Uri.fromFile((File) this.target));
                    ((Activity) this.context).startActivity(pdfIntent);
                }
                super.onPostExecute(result);
                break;
            }
            case 1: {
                // Same sequence as the GSTR-3B case: alert on error, dismiss, then open the PDF
                // held in target only when errorMessage is still empty.
                if (!this.errorMessage.equalsIgnoreCase("")) {
                    InvoiceHelper.showAlert("" + this.errorMessage);
                }
                if (this.progressDialog != null) {
                    this.progressDialog.dismiss();
                }
                if (this.errorMessage.equalsIgnoreCase("")) {
                    Intent pdfIntent = new Intent((Activity) this.context, PdfActivity.class);
                    pdfIntent.setData(Uri.fromFile((File) this.target));
                    ((Activity) this.context).startActivity(pdfIntent);
                }
                super.onPostExecute(result);
                break;
            }
            // Category mode finishes the calling screen whatever the outcome. It then either
            // leaves a subtitle string in InvoiceHelper.pendingSubtitle or shows a failure alert.
            default:
                if (this.progressDialog != null) {
                    this.progressDialog.dismiss();
                }
                ((BaseActivity) this.target).finish();
                if (this.success) {
                    // reportTo still holds the act type set in doInBackground, so a rename leaves
                    // the UPDATE string and any other successful action leaves the SAVE string.
                    if (this.reportTo.equalsIgnoreCase("CHANGECATEGORY") || this.reportTo.equalsIgnoreCase("CHANGETILECATEOGORY")) {
                        InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.UPDATE);
                    } else {
                        InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.SAVE);
                    }
                } else {
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Save_Failed));
                }
                // Drops the reference to the finished activity.
                this.target = null;
                break;
        }
    }

    /**
     * Category mode ignores progress updates; other modes pass them to AsyncTask's default, which
     * does nothing.
     */
    @Override
    public final void onProgressUpdate(Object[] values) {
        switch (this.taskType) {
            case 2:
                break;
            default:
                super.onProgressUpdate(values);
                break;
        }
    }

    /**
     * Builds the GSTR-3B report. It loads the items and walks them once to fill each section's
     * totals. It then writes the header and sections 1 to 4, in order, to both the PDF and
     * csvRows, closes the PDF, ends each CSV line with "`" and writes the CSV file. Any Exception
     * on the way ends the build and is stored in errorMessage; this includes exceptions from the
     * row helpers other than a DocumentException.
     */
    private void buildGstr3b() {
        try {
            this.database = InvoiceHelper.getDatabase();
            // Items dated from fromDate to toDate, both ends included by BETWEEN, whose
            // transaction has any business_bill_type other than 2.
            ArrayList<LineSummary> items = this.database.getTransactionItems(" transaction_item_list.SYSDATE BETWEEN '" + this.fromDate + "' AND '" + this.toDate + "' AND transaction_list.business_bill_type!=2");
            // Section 4 nil-rated inward totals, split by sortOrder: 1 goes to the inter-state
            // column, anything else to intra-state.
            double nilRatedSuppliesInterState = 0.0;
            double nilRatedSuppliesIntraState = 0.0;
            // Every five-value bucket is filled from the same five getters in the same order:
            // price, netAmount, discountAmount, taxAmount and totalAmount. These land under the
            // Taxable value, Integrated, Central, State/UT and CESS columns.
            double outwardTaxable = 0.0;
            double outwardIgst = 0.0;
            double outwardCgst = 0.0;
            double outwardSgst = 0.0;
            double outwardCess = 0.0;
            // Nil-rated and exempt outward totals, which fill the third row of section 1.
            InvoiceTotals nilRatedTotals = new InvoiceTotals(Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(0.0d));
            // Section 1 row 4: inward items with getId() 1.
            double reverseChargeTaxable = 0.0;
            double reverseChargeIgst = 0.0;
            double reverseChargeCgst = 0.0;
            double reverseChargeSgst = 0.0;
            double reverseChargeCess = 0.0;
            // The ITC, blocked and ineligible Value totals only ever have 0.0 added. Section 3
            // prints through addReportRowWithoutTax, which leaves that first amount out.
            double itcReverseChargeValue = 0.0;
            double itcReverseChargeIgst = 0.0;
            double itcReverseChargeCgst = 0.0;
            double itcReverseChargeSgst = 0.0;
            double itcReverseChargeCess = 0.0;
            double itcOtherValue = 0.0;
            double itcOtherIgst = 0.0;
            double itcOtherCgst = 0.0;
            double itcOtherSgst = 0.0;
            double itcOtherCess = 0.0;
            double blockedValue = 0.0;
            double blockedIgst = 0.0;
            double blockedCgst = 0.0;
            double blockedSgst = 0.0;
            double blockedCess = 0.0;
            double ineligibleOtherValue = 0.0;
            double ineligibleOtherIgst = 0.0;
            double ineligibleOtherCgst = 0.0;
            double ineligibleOtherSgst = 0.0;
            double ineligibleOtherCess = 0.0;
            // Rows for section 2, one per qualifying outward item, labelled by the item
            // description; addItemRows later merges equal labels.
            ArrayList<ReportGroup> nilratedsuppliesIntrastate = new ArrayList<>();
            BusinessInfo businessInfo;
            for (int j = 0; j < items.size(); j++) {
                // Type 15 entries are counted with the opposite sign.
                if (((LineSummary) items.get(j)).getUnitId() == 15) {
                    ((LineSummary) items.get(j)).setPrice(((LineSummary) items.get(j)).getPrice() * -1.0d);
                    ((LineSummary) items.get(j)).setNetAmount(((LineSummary) items.get(j)).getNetAmount() * -1.0d);
                    ((LineSummary) items.get(j)).setDiscountAmount(((LineSummary) items.get(j)).getDiscountAmount() * -1.0d);
                    ((LineSummary) items.get(j)).setTaxAmount(((LineSummary) items.get(j)).getTaxAmount() * -1.0d);
                    ((LineSummary) items.get(j)).setTotalAmount(((LineSummary) items.get(j)).getTotalAmount() * -1.0d);
                }
                // Checked after the sign flip; the code test does not depend on amounts.
                boolean zeroRated = isNilRated((LineSummary) items.get(j));
                // stockLevel and sortOrder steer the item between buckets. stockLevel 0, -1 or 2
                // admits a non-nil-rated inward item to section 3, stockLevel also picks the
                // section 2 columns, and sortOrder 1 selects the inter-state side.
                int stockLevel = ((LineSummary) items.get(j)).getStockLevel();
                int sortOrder = ((LineSummary) items.get(j)).sortOrder;
                boolean isNone;
                // Both branches test for "None", so the result does not depend on taskType.
                switch (this.taskType) {
                    case 0:
                        isNone = ((LineSummary) items.get(j)).code.equalsIgnoreCase("None");
                        break;
                    default:
                        isNone = ((LineSummary) items.get(j)).code.equalsIgnoreCase("None");
                        break;
                }
                // An item is left out only when its code is "None", showAll was false and its
                // stockLevel is not 1. Example: code "None", showAll false and stockLevel 0 is
                // skipped, while the same item with stockLevel 1 is counted.
                if (!isNone || this.success || stockLevel == 1) {
                    // Unit ids 9, 4 and 15 feed section 1 row 4, section 3 and section 4. A
                    // reverse-charge item can be counted both in row 4 and in section 3.
                    if (((LineSummary) items.get(j)).getUnitId() == 9 || ((LineSummary) items.get(j)).getUnitId() == 4 || ((LineSummary) items.get(j)).getUnitId() == 15) {
                        // getId() 1 adds the full amounts to the reverse-charge row; the same item
                        // may also add to the reverse-charge ITC just below.
                        if (((LineSummary) items.get(j)).getId() == 1) {
                            reverseChargeTaxable += ((LineSummary) items.get(j)).getPrice();
                            reverseChargeIgst += ((LineSummary) items.get(j)).getNetAmount();
                            reverseChargeCgst += ((LineSummary) items.get(j)).getDiscountAmount();
                            reverseChargeSgst += ((LineSummary) items.get(j)).getTaxAmount();
                            reverseChargeCess += ((LineSummary) items.get(j)).getTotalAmount();
                            // Quantity 0 or 1 marks ITC as available here, while quantities 2 and
                            // 3 are routed further down to the ineligible rows.
                            if (!zeroRated && (stockLevel == 0 || stockLevel == -1 || stockLevel == 2) && (((LineSummary) items.get(j)).getQuantity() == 0 || ((LineSummary) items.get(j)).getQuantity() == 1)) {
                                itcReverseChargeValue += 0.0;
                                itcReverseChargeIgst += ((LineSummary) items.get(j)).getNetAmount();
                                itcReverseChargeCgst += ((LineSummary) items.get(j)).getDiscountAmount();
                                itcReverseChargeSgst += ((LineSummary) items.get(j)).getTaxAmount();
                                itcReverseChargeCess += ((LineSummary) items.get(j)).getTotalAmount();
                            }
                        } else if (!zeroRated && (stockLevel == 0 || stockLevel == -1 || stockLevel == 2) && (((LineSummary) items.get(j)).getQuantity() == 0 || ((LineSummary) items.get(j)).getQuantity() == 1)) {
                            // Same test as the reverse-charge ITC above but for a getId() other
                            // than 1; it feeds "(5) All other ITC".
                            itcOtherValue += 0.0;
                            itcOtherIgst += ((LineSummary) items.get(j)).getNetAmount();
                            itcOtherCgst += ((LineSummary) items.get(j)).getDiscountAmount();
                            itcOtherSgst += ((LineSummary) items.get(j)).getTaxAmount();
                            itcOtherCess += ((LineSummary) items.get(j)).getTotalAmount();
                        }
                        // Independent of getId(): under the same code and stockLevel test,
                        // quantity 2 feeds the section 17(5) row and quantity 3 the Others row.
                        // Quantity 0 or 1 was already counted as available above.
                        if (!zeroRated && (stockLevel == 0 || stockLevel == -1 || stockLevel == 2)) {
                            if (((LineSummary) items.get(j)).getQuantity() == 2) {
                                blockedValue += 0.0;
                                blockedIgst += ((LineSummary) items.get(j)).getNetAmount();
                                blockedCgst += ((LineSummary) items.get(j)).getDiscountAmount();
                                blockedSgst += ((LineSummary) items.get(j)).getTaxAmount();
                                blockedCess += ((LineSummary) items.get(j)).getTotalAmount();
                            } else if (((LineSummary) items.get(j)).getQuantity() == 3) {
                                ineligibleOtherValue += 0.0;
                                ineligibleOtherIgst += ((LineSummary) items.get(j)).getNetAmount();
                                ineligibleOtherCgst += ((LineSummary) items.get(j)).getDiscountAmount();
                                ineligibleOtherSgst += ((LineSummary) items.get(j)).getTaxAmount();
                                ineligibleOtherCess += ((LineSummary) items.get(j)).getTotalAmount();
                            }
                        } else if (sortOrder == 1) {
                            // Reached when the code is nil-rated or stockLevel is outside 0, -1
                            // and 2, so a taxable item with stockLevel 1 also lands in section 4.
                            // Example: unit id 9, code "18", stockLevel 1, sortOrder 1 and price
                            // 500 adds 500 to the inter-state column.
                            nilRatedSuppliesInterState += ((LineSummary) items.get(j)).getPrice();
                        } else {
                            nilRatedSuppliesIntraState += ((LineSummary) items.get(j)).getPrice();
                        }
                    }
                    // Unit ids 0 and 3 are outward supplies for sections 1 and 2; other unit ids
                    // add nothing here.
                    if (((LineSummary) items.get(j)).getUnitId() == 0 || ((LineSummary) items.get(j)).getUnitId() == 3) {
                        // With alertLevel 0 the code decides between the taxable row and the
                        // nil-rated row. alertLevel 1, below, always goes to nil-rated, and other
                        // values add nothing.
                        if (((LineSummary) items.get(j)).getAlertLevel() == 0) {
                            if (!zeroRated) {
                                outwardTaxable += ((LineSummary) items.get(j)).getPrice();
                                outwardIgst += ((LineSummary) items.get(j)).getNetAmount();
                                outwardCgst += ((LineSummary) items.get(j)).getDiscountAmount();
                                outwardSgst += ((LineSummary) items.get(j)).getTaxAmount();
                                outwardCess += ((LineSummary) items.get(j)).getTotalAmount();
                            } else {
                                nilRatedTotals.accumulate(((LineSummary) items.get(j)).getPrice(), ((LineSummary) items.get(j)).getNetAmount(), ((LineSummary) items.get(j)).getDiscountAmount(), ((LineSummary) items.get(j)).getTaxAmount(), ((LineSummary) items.get(j)).getTotalAmount());
                            }
                            // Section 2 rows need sortOrder 1 and a code other than "None" or
                            // "Exmp."; a code of "0" still qualifies.
                            boolean exempt = isExempt((LineSummary) items.get(j));
                            if (stockLevel == 1 && sortOrder == 1 && !exempt) {
                                // stockLevel 1 fills the composition pair, with price as value and
                                // netAmount as tax, and leaves the unregistered pair at zero.
                                nilratedsuppliesIntrastate.add(new ReportGroup(((LineSummary) items.get(j)).getDescription(), Double.valueOf(0.0d), Double.valueOf(0.0d), ((LineSummary) items.get(j)).getPrice(), ((LineSummary) items.get(j)).getNetAmount()));
                            }
                            if ((stockLevel == 2 || stockLevel == -1) && sortOrder == 1 && !exempt) {
                                // stockLevel 2 or -1 fills the unregistered pair instead;
                                // stockLevel 0 items get no section 2 row.
                                nilratedsuppliesIntrastate.add(new ReportGroup(((LineSummary) items.get(j)).getDescription(), ((LineSummary) items.get(j)).getPrice(), ((LineSummary) items.get(j)).getNetAmount(), Double.valueOf(0.0d), Double.valueOf(0.0d)));
                            }
                        }
                        if (((LineSummary) items.get(j)).getAlertLevel() == 1) {
                            nilRatedTotals.accumulate(((LineSummary) items.get(j)).getPrice(), ((LineSummary) items.get(j)).getNetAmount(), ((LineSummary) items.get(j)).getDiscountAmount(), ((LineSummary) items.get(j)).getTaxAmount(), ((LineSummary) items.get(j)).getTotalAmount());
                        }
                    }
                }
            }
            // Read after the totals; if it throws, the build stops before any file is created.
            businessInfo = InvoiceHelper.getDatabase().getBusinessInfo();
            // English month abbreviations and a 12-hour clock with AM/PM, whatever the device
            // locale.
            String currentDate = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH).format(new Date());
            // recipients stays empty and is passed as is to writeCsv; prepare and reset run before
            // any row is added.
            CsvExporter cec = new CsvExporter((Activity) this.context);
            ArrayList<String> recipients = new ArrayList<>();
            cec.prepare();
            cec.reset();
            ((ArrayList) this.csvRows).add("Report : From " + this.reportFrom + " To " + this.reportTo);
            ((ArrayList) this.csvRows).add("Report Generated at : " + currentDate);
            ((ArrayList) this.csvRows).add("");
            // appendBusinessDetails adds to this same list, so reassigning csvRows keeps the same
            // object and the blank line that follows lands after those details.
            ArrayList rows = (ArrayList) this.csvRows;
            BusinessDetailsWriter.appendBusinessDetails(rows, businessInfo);
            this.csvRows = rows;
            rows.add("");
            // The PDF path goes into target before the file is opened, so onPostExecute can find
            // it. Every "/" in the labels becomes "-" so the name stays in one directory; "Q1/Q2"
            // becomes "Q1-Q2".
            this.target = new File(e_2.q() + ((Activity) this.context).getResources().getString(R.string.temppdf) + "/Gstr-3b(" + this.reportFrom.replaceAll("/", "-") + "_" + this.reportTo.replaceAll("/", "-") + ").pdf");
            Document document = new Document();
            // Margins in points: left 36, right 36, top 30, bottom 36.
            document.setMargins(36.0f, 36.0f, 30.0f, 36.0f);
            // Opening the stream creates or overwrites the file; a failure throws before
            // document.open and is caught at the end.
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream((File) this.target));
            // The handler is always attached but enabled only when showAll is true. It is set
            // before document.open so that it already sees the first page.
            PageEventHandler pageEventHandler = new PageEventHandler();
            if (this.success) {
                pageEventHandler.enable();
            }
            writer.setPageEvent(pageEventHandler);
            document.open();
            // Set after open, so in iText it applies from the next new page on.
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("Report");
            document.addCreator(((Activity) this.context).getResources().getString(R.string.dev));
            e_2.p();
            // iText style 1 is bold and 0 is normal, so catFont is bold and smallBold is regular
            // weight despite its name. Both are 11-point black on the font from e_2.p().
            Font catFont = new Font(e_2.p(), 11.0f, 1, BaseColor.BLACK);
            Font smallBold = new Font(e_2.p(), 11.0f, 0, BaseColor.BLACK);
            Font mainFont = e_2.G();
            e_2.E();
            // A copy of the bold font, so its colour can change without touching catFont; it
            // styles every header cell.
            Font boldGlobal = new Font(catFont);
            boldGlobal.setColor(e_2.A());
            PdfSectionWriter.addTitle("GSTR-3B REPORT", mainFont, document);
            document.add(new Paragraph(new Chunk("Report : From " + this.reportFrom + " To " + this.reportTo, catFont)));
            document.add(new Paragraph(new Chunk("Name   : " + businessInfo.getName(), catFont)));
            if (!InvoiceHelper.isSameText(businessInfo.getPhone(), "")) {
                document.add(new Paragraph(new Chunk("Phone  : " + businessInfo.getPhone(), catFont)));
            }
            if (!InvoiceHelper.isSameText(businessInfo.getGstin(), "")) {
                document.add(new Paragraph(new Chunk("GSTIN  : " + businessInfo.getGstin(), catFont)));
            }
            // A 0.5-point black rule, centred, 107.5% wide with offset 5. The width matches every
            // table's width percentage, so the rule lines up with the tables.
            LineSeparator line = new LineSeparator(0.5f, 107.5f, BaseColor.BLACK, 1, 5.0f);
            document.add(new Chunk(line));
            // Each section heading goes to the PDF and, as its own line, to csvRows. "~" separates
            // CSV fields, and a trailing "~" leaves an empty last field.
            document.add(new Paragraph(new Chunk("1. Details of Outward supplies and Inward supplies liable to reverse charge", catFont)));
            ((ArrayList) this.csvRows).add("1. Details of Outward supplies and Inward supplies liable to reverse charge" + "~");
            ((ArrayList) this.csvRows).add(" " + "~");
            document.add(new Paragraph(new Chunk(" ", e_2.F())));
            // Relative widths summing to 100. addReportRow builds each body row with the same
            // widths, so the separately added tables line up as one.
            float[] columnWidthstable1 = new float[]{34.0f, 14.0f, 14.0f, 14.0f, 14.0f, 10.0f};
            PdfPTable table1 = new PdfPTable(columnWidthstable1);
            PdfPCell cell1 = new PdfPCell(new Phrase("Nature of Supplies", boldGlobal));
            PdfPCell cell2 = new PdfPCell(new Phrase("Total taxable value", boldGlobal));
            PdfPCell cell3 = new PdfPCell(new Phrase("Integrated Tax", boldGlobal));
            PdfPCell cell4 = new PdfPCell(new Phrase("Central Tax", boldGlobal));
            PdfPCell cell5 = new PdfPCell(new Phrase("State/UT Tax", boldGlobal));
            PdfPCell cell6 = new PdfPCell(new Phrase("CESS", boldGlobal));
            ((ArrayList) this.csvRows).add("Nature of Supplies" + "~" + "Total taxable value" + "~" + "Integrated Tax" + "~" + "Central Tax" + "~" + "State/UT Tax" + "~" + "CESS" + "~");
            BaseColor boldbackGround = e_2.y();
            cell1.setBackgroundColor(boldbackGround);
            cell2.setBackgroundColor(boldbackGround);
            cell3.setBackgroundColor(boldbackGround);
            cell4.setBackgroundColor(boldbackGround);
            cell5.setBackgroundColor(boldbackGround);
            cell6.setBackgroundColor(boldbackGround);
            // Vertical alignment 5 is iText's middle alignment; cell2 and cell3 keep the default.
            cell1.setVerticalAlignment(5);
            cell4.setVerticalAlignment(5);
            cell5.setVerticalAlignment(5);
            cell6.setVerticalAlignment(5);
            table1.addCell(cell1);
            table1.addCell(cell2);
            table1.addCell(cell3);
            table1.addCell(cell4);
            table1.addCell(cell5);
            table1.addCell(cell6);
            // Wider than 100% so the tables reach a little past the page margins, matching the
            // rule above.
            table1.setWidthPercentage(107.5f);
            document.add(table1);
            ArrayList<InvoiceTotals> aL1 = new ArrayList<>();
            aL1.add(new InvoiceTotals("Outward taxable supplies(Other than zero rated, nil rated and exempted)", Double.valueOf(outwardTaxable), Double.valueOf(outwardIgst), Double.valueOf(outwardCgst), Double.valueOf(outwardSgst), Double.valueOf(outwardCess)));
            // The zero-rated and Non-GST rows are always zero because no item is summed into them.
            aL1.add(new InvoiceTotals("Outward taxable supplies(Zero rated)", Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(0.0d)));
            // The five nilRatedTotals getters fill the five columns in order.
            aL1.add(new InvoiceTotals("Other Outward supplies(Nil rated and exempted)", nilRatedTotals.getSubtotal(), nilRatedTotals.getDiscount(), nilRatedTotals.getTaxAmount(), nilRatedTotals.getRoundOff(), nilRatedTotals.getGrandTotal()));
            aL1.add(new InvoiceTotals("Inward supplies(Liable to reverse charge)", Double.valueOf(reverseChargeTaxable), Double.valueOf(reverseChargeIgst), Double.valueOf(reverseChargeCgst), Double.valueOf(reverseChargeSgst), Double.valueOf(reverseChargeCess)));
            aL1.add(new InvoiceTotals("Non-GST outward supplies", Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(0.0d)));
            // With taskType 0, addReportRow keeps minus signs, so the flipped type 15 amounts can
            // show as negatives.
            for (int k = 0; k < aL1.size(); k++) {
                addReportRow(document, smallBold, (InvoiceTotals) aL1.get(k));
            }
            document.add(new Paragraph(new Chunk(" ", e_2.F())));
            document.add(new Paragraph(new Chunk("2. Details of Inter-State supplies made to Unregistered persons, Composition Dealer and UIN Holders", catFont)));
            document.add(new Paragraph(new Chunk(" ", e_2.F())));
            ((ArrayList) this.csvRows).add(" ");
            ((ArrayList) this.csvRows).add("2. Details of Inter-State supplies made to Unregistered persons, Composition Dealer and UIN Holders" + "~");
            ((ArrayList) this.csvRows).add(" " + "~");
            // Two-column frame: the Place of Supply cell spans two rows, while the right column
            // holds two nested tables, first the three group names and then six sub-headings.
            // Widths 20 and 80 match addItemRows' 20 plus six times 13.33.
            PdfPTable table = new PdfPTable(new float[]{20.0f, 80.0f});
            cell1 = new PdfPCell(new Phrase("Place of Supply(State/UT)", boldGlobal));
            cell1.setRowspan(2);
            cell1.setVerticalAlignment(5);
            cell1.setBackgroundColor(boldbackGround);
            table.addCell(cell1);
            // The CSV gets the same header as two flat lines. Each group name is followed by a
            // blank field so it sits over its own Taxable Value and Integrated Tax pair.
            PdfPTable firstTable = new PdfPTable(new float[]{33.0f, 33.0f, 33.0f});
            cell1 = new PdfPCell(new Phrase("Supplies made to Unregistered Persons", boldGlobal));
            cell2 = new PdfPCell(new Phrase("Supplies made to Composition Taxable Persons", boldGlobal));
            cell3 = new PdfPCell(new Phrase("Supplies made to UIN holders", boldGlobal));
            cell1.setVerticalAlignment(5);
            cell2.setVerticalAlignment(5);
            cell3.setVerticalAlignment(5);
            firstTable.addCell(cell1);
            firstTable.addCell(cell2);
            firstTable.addCell(cell3);
            ((ArrayList) this.csvRows).add(" " + "~" + "Supplies made to Unregistered Persons" + "~" + " " + "~" + "Supplies made to Composition Taxable Persons" + "~" + " " + "~" + "Supplies made to UIN holders");
            ((ArrayList) this.csvRows).add("Place of Supply(State/UT)" + "~" + "Taxable Value" + "~" + "Integrated Tax" + "~" + "Taxable Value" + "~" + "Integrated Tax" + "~" + "Taxable Value" + "~" + "Integrated Tax");
            PdfPCell firstTableCell1 = new PdfPCell(firstTable);
            firstTableCell1.setBackgroundColor(boldbackGround);
            table.addCell(firstTableCell1);
            // Six equal sub-columns, adding up to about 100.
            firstTable = new PdfPTable(new float[]{16.6f, 16.6f, 16.6f, 16.6f, 16.6f, 16.6f});
            cell1 = new PdfPCell(new Phrase("Taxable Value", boldGlobal));
            cell2 = new PdfPCell(new Phrase("Integrated Tax", boldGlobal));
            cell3 = new PdfPCell(new Phrase("Taxable Value", boldGlobal));
            cell4 = new PdfPCell(new Phrase("Integrated Tax", boldGlobal));
            cell5 = new PdfPCell(new Phrase("Taxable Value", boldGlobal));
            cell6 = new PdfPCell(new Phrase("Integrated Tax", boldGlobal));
            cell1.setBackgroundColor(boldbackGround);
            cell2.setBackgroundColor(boldbackGround);
            cell3.setBackgroundColor(boldbackGround);
            cell4.setBackgroundColor(boldbackGround);
            cell5.setBackgroundColor(boldbackGround);
            cell6.setBackgroundColor(boldbackGround);
            firstTable.addCell(cell1);
            firstTable.addCell(cell2);
            firstTable.addCell(cell3);
            firstTable.addCell(cell4);
            firstTable.addCell(cell5);
            firstTable.addCell(cell6);
            firstTableCell1 = new PdfPCell(firstTable);
            firstTableCell1.setBackgroundColor(boldbackGround);
            table.addCell(firstTableCell1);
            table.setWidthPercentage(107.5f);
            document.add(table);
            // Body rows of section 2, merged by place of supply; an empty list prints a single row
            // of dashes.
            addItemRows(document, smallBold, nilratedsuppliesIntrastate);
            document.add(new Paragraph(new Chunk(" ", e_2.F())));
            document.add(new Paragraph(new Chunk("3. Details of Eligible Input Tax Credit", catFont)));
            document.add(new Paragraph(new Chunk(" ", e_2.F())));
            ((ArrayList) this.csvRows).add(" ");
            ((ArrayList) this.csvRows).add("3. Details of Eligible Input Tax Credit" + "~");
            ((ArrayList) this.csvRows).add(" " + "~");
            // Five columns with no taxable value, matching addReportRowWithoutTax.
            float[] columnWidthstableinpustTaxCredit = new float[]{40.0f, 15.0f, 15.0f, 15.0f, 15.0f};
            PdfPTable tableinputTaxCredit = new PdfPTable(columnWidthstableinpustTaxCredit);
            ((ArrayList) this.csvRows).add("Details" + "~" + "Integrated Tax" + "~" + "Central Tax" + "~" + "State/UT Tax" + "~" + "CESS");
            cell1 = new PdfPCell(new Phrase("Details", boldGlobal));
            cell2 = new PdfPCell(new Phrase("Integrated Tax", boldGlobal));
            cell3 = new PdfPCell(new Phrase("Central Tax", boldGlobal));
            cell4 = new PdfPCell(new Phrase("State/UT Tax", boldGlobal));
            cell5 = new PdfPCell(new Phrase("CESS", boldGlobal));
            cell1.setBackgroundColor(boldbackGround);
            cell2.setBackgroundColor(boldbackGround);
            cell3.setBackgroundColor(boldbackGround);
            cell4.setBackgroundColor(boldbackGround);
            cell5.setBackgroundColor(boldbackGround);
            tableinputTaxCredit.addCell(cell1);
            tableinputTaxCredit.addCell(cell2);
            tableinputTaxCredit.addCell(cell3);
            tableinputTaxCredit.addCell(cell4);
            tableinputTaxCredit.addCell(cell5);
            tableinputTaxCredit.setWidthPercentage(107.5f);
            document.add(tableinputTaxCredit);
            float[] columnWidthstableItcAvailable = new float[]{100.0f};
            PdfPTable tableItcAvailable = new PdfPTable(columnWidthstableItcAvailable);
            // Sub-headings are single-cell, full-width tables so they sit flush with the rows
            // around them.
            cell1 = new PdfPCell(new Phrase("(A) ITC Available(Whether in full or part)", catFont));
            ((ArrayList) this.csvRows).add("(A) ITC Available(Whether in full or part)");
            tableItcAvailable.addCell(cell1);
            tableItcAvailable.setWidthPercentage(107.5f);
            document.add(tableItcAvailable);
            ArrayList<InvoiceTotals> aL2 = new ArrayList<>();
            // The import and ISD rows are always zero; only rows 3 and 5 carry summed ITC.
            aL2.add(new InvoiceTotals("(1) Import of goods", Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(0.0d)));
            aL2.add(new InvoiceTotals("(2) Import of services", Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(0.0d)));
            aL2.add(new InvoiceTotals("(3) Inward supplies liable to reverse charge (other than 1 & 2 above)", Double.valueOf(itcReverseChargeValue), Double.valueOf(itcReverseChargeIgst), Double.valueOf(itcReverseChargeCgst), Double.valueOf(itcReverseChargeSgst), Double.valueOf(itcReverseChargeCess)));
            aL2.add(new InvoiceTotals("(4) Inward supplies for ISD", Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(0.0d)));
            aL2.add(new InvoiceTotals("(5) All other ITC", Double.valueOf(itcOtherValue), Double.valueOf(itcOtherIgst), Double.valueOf(itcOtherCgst), Double.valueOf(itcOtherSgst), Double.valueOf(itcOtherCess)));
            for (int i = 0; i < aL2.size(); i++) {
                addReportRowWithoutTax(document, smallBold, (InvoiceTotals) aL2.get(i));
            }
            float[] columnWidthstableineligibleItc = new float[]{100.0f};
            PdfPTable tableineligibBleItc = new PdfPTable(columnWidthstableineligibleItc);
            cell1 = new PdfPCell(new Phrase("(D) Ineligible ITC", catFont));
            ((ArrayList) this.csvRows).add("(D) Ineligible ITC");
            tableineligibBleItc.addCell(cell1);
            tableineligibBleItc.setWidthPercentage(107.5f);
            document.add(tableineligibBleItc);
            ArrayList<InvoiceTotals> aL3 = new ArrayList<>();
            // The 17(5) row takes the quantity 2 totals and Others takes the quantity 3 totals.
            aL3.add(new InvoiceTotals("(1) As per section 17(5)", Double.valueOf(blockedValue), Double.valueOf(blockedIgst), Double.valueOf(blockedCgst), Double.valueOf(blockedSgst), Double.valueOf(blockedCess)));
            aL3.add(new InvoiceTotals("(2) Others", Double.valueOf(ineligibleOtherValue), Double.valueOf(ineligibleOtherIgst), Double.valueOf(ineligibleOtherCgst), Double.valueOf(ineligibleOtherSgst), Double.valueOf(ineligibleOtherCess)));
            for (int i2 = 0; i2 < aL3.size(); i2++) {
                addReportRowWithoutTax(document, smallBold, (InvoiceTotals) aL3.get(i2));
            }
            document.add(new Paragraph(new Chunk(" ", e_2.F())));
            document.add(new Paragraph(new Chunk("4. Details of exempt, Nil-rated and non-GST inward supplies", catFont)));
            document.add(new Paragraph(new Chunk(" ", e_2.F())));
            ((ArrayList) this.csvRows).add(" ");
            ((ArrayList) this.csvRows).add("4. Details of exempt, Nil-rated and non-GST inward supplies");
            ((ArrayList) this.csvRows).add(" ");
            float[] columnWidthsExemptedTable = new float[]{70.0f, 15.0f, 15.0f};
            PdfPTable exemptedTable = new PdfPTable(columnWidthsExemptedTable);
            cell1 = new PdfPCell(new Phrase("Nature of Supplies", boldGlobal));
            cell2 = new PdfPCell(new Phrase("Inter-State Supplies", boldGlobal));
            cell3 = new PdfPCell(new Phrase("Intra-State Supplies", boldGlobal));
            cell1.setVerticalAlignment(5);
            cell1.setBackgroundColor(boldbackGround);
            cell2.setBackgroundColor(boldbackGround);
            cell3.setBackgroundColor(boldbackGround);
            exemptedTable.addCell(cell1);
            exemptedTable.addCell(cell2);
            exemptedTable.addCell(cell3);
            ((ArrayList) this.csvRows).add("Nature of Supplies" + "~" + "Inter-State Supplies" + "~" + "Intra-State Supplies");
            exemptedTable.setWidthPercentage(107.5f);
            document.add(exemptedTable);
            ArrayList<ValuePair> aL4 = new ArrayList<>();
            // addSimpleRow prints minValue under Inter-State and maxValue under Intra-State; the
            // Non GST row is always zero.
            aL4.add(new ValuePair(nilRatedSuppliesInterState, nilRatedSuppliesIntraState, "From a supplier under composition scheme, Exempt and Nil rated supply"));
            aL4.add(new ValuePair(0.0d, 0.0d, "Non GST supply"));
            for (int a = 0; a < aL4.size(); a++) {
                addSimpleRow(document, smallBold, (ValuePair) aL4.get(a));
            }
            // Closing finishes the PDF before the CSV is written. If CSV writing then fails, the
            // PDF exists but errorMessage is set, so onPostExecute does not open it.
            document.close();
            // Runs after every helper has added its lines, so each line, blank ones included, ends
            // in "`"; "A~1.00~" becomes "A~1.00~`".
            for (int a2 = 0; a2 < ((ArrayList) this.csvRows).size(); a2++) {
                ((ArrayList) this.csvRows).set(a2, ((ArrayList) this.csvRows).get(a2) + "`");
            }
            // Same base name as the PDF, with a .csv extension.
            File masterFile = new File(e_2.q() + ((Activity) this.context).getResources().getString(R.string.temppdf) + "/Gstr-3b(" + this.reportFrom.replaceAll("/", "-") + "_" + this.reportTo.replaceAll("/", "-") + ").csv");
            this.output = masterFile;
            // Receives the list with the backtick endings, together with a BalanceCalculator built
            // with 16.
            cec.writeCsv(masterFile, recipients, (ArrayList) this.csvRows, new BalanceCalculator(this, 16));
        } catch (Exception e) {
            // "" + e gives the exception's toString, its class name and message, which
            // onPostExecute shows as an alert.
            this.errorMessage = "" + e;
        }
    }

    /**
     * Builds the GSTR-4 report along the same write path as buildGstr3b: totals first, then the
     * header, a five-row summary and the 6(TXOS) tax line, written to the PDF and csvRows, then
     * the CSV file. Unlike buildGstr3b, type 15 amounts keep their stored sign, and the PDF prints
     * amounts without minus signs.
     */
    private void buildGstr4() {
        try {
            this.database = InvoiceHelper.getDatabase();
            // Only transactions with business_bill_type 1; SQLite reads == as equality.
            ArrayList<LineSummary> items = this.database.getTransactionItems(" transaction_item_list.SYSDATE BETWEEN '" + this.fromDate + "' AND '" + this.toDate + "' AND transaction_list.business_bill_type==1");
            BusinessInfo businessInfo = InvoiceHelper.getDatabase().getBusinessInfo();
            // Turnover uses only the date condition, with no bill-type filter, and feeds splitTax
            // below. Example: tax rate 1 and turnover 200000 give 1 / 100 × 200000 / 2 = 1000 for
            // each of central and state. A null turnover fails on unboxing and ends up in
            // errorMessage.
            Double turnOver = this.database.getTurnover("SYSDATE BETWEEN '" + this.fromDate + "' AND '" + this.toDate + "'");
            // Central and state tax each take half of the composition rate.
            Double splitTax = businessInfo.getTaxRate() / 100.0d * turnOver / 2.0d;
            // The five-value buckets again take price, netAmount, discountAmount, taxAmount and
            // totalAmount in that order. 4A, 4B and 4C come from unit ids 9 and 15, and the two
            // note rows from unit id 4.
            double regRegisteredSuppliesB2B = 0.0d;
            double b2bIgst = 0.0d;
            double b2bCgst = 0.0d;
            double b2bSgst = 0.0d;
            double b2bCess = 0.0d;
            double regRegisteredSuppliesB2BReverseCharge = 0.0d;
            double reverseChargeIgst = 0.0d;
            double reverseChargeCgst = 0.0d;
            double reverseChargeSgst = 0.0d;
            double reverseChargeCess = 0.0d;
            double regUnRegisteredSuppliesB2BUR = 0.0d;
            double b2burIgst = 0.0d;
            double b2burCgst = 0.0d;
            double b2burSgst = 0.0d;
            double b2burCess = 0.0d;
            double cdnrTaxable = 0.0d;
            double cdnrIgst = 0.0d;
            double cdnrCgst = 0.0d;
            double cdnrSgst = 0.0d;
            double cdnrCess = 0.0d;
            double cdnurTaxable = 0.0d;
            double cdnurIgst = 0.0d;
            double cdnurCgst = 0.0d;
            double cdnurSgst = 0.0d;
            double cdnurCess = 0.0d;
            // Unlike buildGstr3b, no sign is flipped here, so type 15 items add their stored
            // amounts.
            for (int j = 0; j < items.size(); j++) {
                boolean isNone;
                // Both branches test for "None".
                switch (this.taskType) {
                    case 0:
                        isNone = ((LineSummary) items.get(j)).code.equalsIgnoreCase("None");
                        break;
                    default:
                        isNone = ((LineSummary) items.get(j)).code.equalsIgnoreCase("None");
                        break;
                }
                int stockLevel = ((LineSummary) items.get(j)).getStockLevel();
                // Same inclusion rule as buildGstr3b: an item is skipped only when its code is
                // "None", showAll is false and its stockLevel is not 1.
                if (!isNone || this.success || stockLevel == 1) {
                    if (((LineSummary) items.get(j)).getUnitId() == 9 || ((LineSummary) items.get(j)).getUnitId() == 15) {
                        // A stockLevel other than 0 and 1, such as 2 or -1, goes to 4C
                        // unregistered; otherwise getId() 1 selects 4B reverse charge and any
                        // other id selects 4A.
                        if (stockLevel != 0 && stockLevel != 1) {
                            regUnRegisteredSuppliesB2BUR += ((LineSummary) items.get(j)).getPrice();
                            b2burIgst += ((LineSummary) items.get(j)).getNetAmount();
                            b2burCgst += ((LineSummary) items.get(j)).getDiscountAmount();
                            b2burSgst += ((LineSummary) items.get(j)).getTaxAmount();
                            b2burCess += ((LineSummary) items.get(j)).getTotalAmount();
                        } else if (((LineSummary) items.get(j)).getId() == 1) {
                            regRegisteredSuppliesB2BReverseCharge += ((LineSummary) items.get(j)).getPrice();
                            reverseChargeIgst += ((LineSummary) items.get(j)).getNetAmount();
                            reverseChargeCgst += ((LineSummary) items.get(j)).getDiscountAmount();
                            reverseChargeSgst += ((LineSummary) items.get(j)).getTaxAmount();
                            reverseChargeCess += ((LineSummary) items.get(j)).getTotalAmount();
                        } else {
                            regRegisteredSuppliesB2B += ((LineSummary) items.get(j)).getPrice();
                            b2bIgst += ((LineSummary) items.get(j)).getNetAmount();
                            b2bCgst += ((LineSummary) items.get(j)).getDiscountAmount();
                            b2bSgst += ((LineSummary) items.get(j)).getTaxAmount();
                            b2bCess += ((LineSummary) items.get(j)).getTotalAmount();
                        }
                    }
                    if (((LineSummary) items.get(j)).getUnitId() == 4) {
                        // Unit id 4 is split by the same stockLevel test into the unregistered and
                        // registered note rows.
                        if (stockLevel != 0 && stockLevel != 1) {
                            cdnurTaxable += ((LineSummary) items.get(j)).getPrice();
                            cdnurIgst += ((LineSummary) items.get(j)).getNetAmount();
                            cdnurCgst += ((LineSummary) items.get(j)).getDiscountAmount();
                            cdnurSgst += ((LineSummary) items.get(j)).getTaxAmount();
                            cdnurCess += ((LineSummary) items.get(j)).getTotalAmount();
                        } else {
                            cdnrTaxable += ((LineSummary) items.get(j)).getPrice();
                            cdnrIgst += ((LineSummary) items.get(j)).getNetAmount();
                            cdnrCgst += ((LineSummary) items.get(j)).getDiscountAmount();
                            cdnrSgst += ((LineSummary) items.get(j)).getTaxAmount();
                            cdnrCess += ((LineSummary) items.get(j)).getTotalAmount();
                        }
                    }
                }
            }
            // From here the header and CSV set-up match buildGstr3b step for step.
            String currentDate = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH).format(new Date());
            CsvExporter cec = new CsvExporter((Activity) this.context);
            ArrayList<String> recipients = new ArrayList<>();
            cec.prepare();
            cec.reset();
            ((ArrayList) this.csvRows).add("Report : From " + this.reportFrom + " To " + this.reportTo);
            ((ArrayList) this.csvRows).add("Report Generated at : " + currentDate);
            ((ArrayList) this.csvRows).add("");
            ArrayList rows = (ArrayList) this.csvRows;
            BusinessDetailsWriter.appendBusinessDetails(rows, businessInfo);
            this.csvRows = rows;
            rows.add("");
            // GSTR-4 file name, built the same way as the GSTR-3B one.
            this.target = new File(e_2.q() + ((Activity) this.context).getResources().getString(R.string.temppdf) + "/Gstr-4(" + this.reportFrom.replaceAll("/", "-") + "_" + this.reportTo.replaceAll("/", "-") + ").pdf");
            Document document = new Document();
            document.setMargins(36.0f, 36.0f, 30.0f, 36.0f);
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream((File) this.target));
            PageEventHandler pageEventHandler = new PageEventHandler();
            if (this.success) {
                pageEventHandler.enable();
            }
            writer.setPageEvent(pageEventHandler);
            document.open();
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("Report");
            document.addCreator(((Activity) this.context).getResources().getString(R.string.dev));
            e_2.p();
            Font catFont = new Font(e_2.p(), 11.0f, 1, BaseColor.BLACK);
            Font smallBold = new Font(e_2.p(), 11.0f, 0, BaseColor.BLACK);
            Font mainFont = e_2.G();
            e_2.E();
            Font boldGlobal = new Font(catFont);
            boldGlobal.setColor(e_2.A());
            PdfSectionWriter.addTitle("GSTR-4 REPORT", mainFont, document);
            document.add(new Paragraph(new Chunk("Report : From " + this.reportFrom + " To " + this.reportTo, catFont)));
            document.add(new Paragraph(new Chunk("Name   : " + businessInfo.getName(), catFont)));
            if (!InvoiceHelper.isSameText(businessInfo.getPhone(), "")) {
                document.add(new Paragraph(new Chunk("Phone  : " + businessInfo.getPhone(), catFont)));
            }
            if (!InvoiceHelper.isSameText(businessInfo.getGstin(), "")) {
                document.add(new Paragraph(new Chunk("GSTIN  : " + businessInfo.getGstin(), catFont)));
            }
            LineSeparator line = new LineSeparator(0.5f, 107.5f, BaseColor.BLACK, 1, 5.0f);
            document.add(new Chunk(line));
            document.add(new Paragraph(new Chunk("Summary", catFont)));
            ((ArrayList) this.csvRows).add("Summary" + "~");
            ((ArrayList) this.csvRows).add(" " + "~");
            document.add(new Paragraph(new Chunk(" ", e_2.F())));
            float[] columnWidthstable1 = new float[]{34.0f, 14.0f, 14.0f, 14.0f, 14.0f, 10.0f};
            PdfPTable table1 = new PdfPTable(columnWidthstable1);
            PdfPCell cell1 = new PdfPCell(new Phrase("Description", boldGlobal));
            PdfPCell cell2 = new PdfPCell(new Phrase("Total Taxable Value", boldGlobal));
            PdfPCell cell3 = new PdfPCell(new Phrase("Integrated Tax", boldGlobal));
            PdfPCell cell4 = new PdfPCell(new Phrase("Central Tax", boldGlobal));
            PdfPCell cell5 = new PdfPCell(new Phrase("State/UT Tax", boldGlobal));
            PdfPCell cell6 = new PdfPCell(new Phrase("CESS", boldGlobal));
            ((ArrayList) this.csvRows).add("Description" + "~" + "Total Taxable Value" + "~" + "Integrated Tax" + "~" + "Central Tax" + "~" + "State/UT Tax" + "~" + "CESS" + "~");
            BaseColor boldbackGround = e_2.y();
            cell1.setBackgroundColor(boldbackGround);
            cell2.setBackgroundColor(boldbackGround);
            cell3.setBackgroundColor(boldbackGround);
            cell4.setBackgroundColor(boldbackGround);
            cell5.setBackgroundColor(boldbackGround);
            cell6.setBackgroundColor(boldbackGround);
            cell1.setVerticalAlignment(5);
            cell4.setVerticalAlignment(5);
            cell5.setVerticalAlignment(5);
            cell6.setVerticalAlignment(5);
            table1.addCell(cell1);
            table1.addCell(cell2);
            table1.addCell(cell3);
            table1.addCell(cell4);
            table1.addCell(cell5);
            table1.addCell(cell6);
            table1.setWidthPercentage(107.5f);
            document.add(table1);
            // These rows go through addReportRow's non-zero branch, so the PDF shows every amount
            // without its minus sign while the CSV keeps it.
            ArrayList<InvoiceTotals> aL1 = new ArrayList<>();
            aL1.add(new InvoiceTotals("4A(B2B) Inward supplies received from registered supplier(excluding reverse charge)", Double.valueOf(regRegisteredSuppliesB2B), Double.valueOf(b2bIgst), Double.valueOf(b2bCgst), Double.valueOf(b2bSgst), Double.valueOf(b2bCess)));
            aL1.add(new InvoiceTotals("4B(B2B) Inward supplies received from registered supplier(attracting reverse charge)", Double.valueOf(regRegisteredSuppliesB2BReverseCharge), Double.valueOf(reverseChargeIgst), Double.valueOf(reverseChargeCgst), Double.valueOf(reverseChargeSgst), Double.valueOf(reverseChargeCess)));
            aL1.add(new InvoiceTotals("4C(B2BUR) Inward supplies received from an unregistered supplier ", Double.valueOf(regUnRegisteredSuppliesB2BUR), Double.valueOf(b2burIgst), Double.valueOf(b2burCgst), Double.valueOf(b2burSgst), Double.valueOf(b2burCess)));
            aL1.add(new InvoiceTotals("5B(CDNR) Debit notes/Credit notes (for registered)", Double.valueOf(cdnrTaxable), Double.valueOf(cdnrIgst), Double.valueOf(cdnrCgst), Double.valueOf(cdnrSgst), Double.valueOf(cdnrCess)));
            aL1.add(new InvoiceTotals("5B(CDNUR) Debit notes/Credit notes (for unregistered)", Double.valueOf(cdnurTaxable), Double.valueOf(cdnurIgst), Double.valueOf(cdnurCgst), Double.valueOf(cdnurSgst), Double.valueOf(cdnurCess)));
            for (int k = 0; k < aL1.size(); k++) {
                addReportRow(document, smallBold, (InvoiceTotals) aL1.get(k));
            }
            document.add(new Paragraph(new Chunk(" ", e_2.F())));
            document.add(new Paragraph(new Chunk("Summary of 6(TXOS)", catFont)));
            document.add(new Paragraph(new Chunk(" ", e_2.F())));
            ((ArrayList) this.csvRows).add(" ");
            ((ArrayList) this.csvRows).add("Summary of 6(TXOS)" + "~");
            ((ArrayList) this.csvRows).add(" " + "~");
            // Four equal columns; the header and the single value row are separate tables with the
            // same widths.
            float[] columnWidthstableTXOS = new float[]{25.0f, 25.0f, 25.0f, 25.0f};
            PdfPTable tableTXOS = new PdfPTable(columnWidthstableTXOS);
            ((ArrayList) this.csvRows).add("Rate Of Tax" + "~" + "Turnover" + "~" + "Central Tax" + "~" + "State/UT Tax");
            cell1 = new PdfPCell(new Phrase("Rate Of Tax", boldGlobal));
            cell2 = new PdfPCell(new Phrase("Turnover", boldGlobal));
            cell3 = new PdfPCell(new Phrase("Central Tax", boldGlobal));
            cell4 = new PdfPCell(new Phrase("State/UT Tax", boldGlobal));
            cell1.setBackgroundColor(boldbackGround);
            cell2.setBackgroundColor(boldbackGround);
            cell3.setBackgroundColor(boldbackGround);
            cell4.setBackgroundColor(boldbackGround);
            tableTXOS.addCell(cell1);
            tableTXOS.addCell(cell2);
            tableTXOS.addCell(cell3);
            tableTXOS.addCell(cell4);
            tableTXOS.setWidthPercentage(107.5f);
            document.add(tableTXOS);
            tableTXOS = new PdfPTable(columnWidthstableTXOS);
            // Rate, turnover and splitTax are formatted to two decimals; the same splitTax fills
            // both the Central and the State/UT cell.
            cell1 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(businessInfo.getTaxRate()), smallBold));
            cell2 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(turnOver), smallBold));
            cell3 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(splitTax), smallBold));
            cell4 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(splitTax), smallBold));
            ((ArrayList) this.csvRows).add(InvoiceHelper.formatTwoDecimals(businessInfo.getTaxRate()) + "~" + InvoiceHelper.formatTwoDecimals(turnOver) + "~" + InvoiceHelper.formatTwoDecimals(splitTax) + "~" + InvoiceHelper.formatTwoDecimals(splitTax));
            tableTXOS.addCell(cell1);
            tableTXOS.addCell(cell2);
            tableTXOS.addCell(cell3);
            tableTXOS.addCell(cell4);
            tableTXOS.setWidthPercentage(107.5f);
            document.add(tableTXOS);
            // Close the PDF, end each CSV line with "`" and write the CSV, as in buildGstr3b.
            document.close();
            for (int a = 0; a < ((ArrayList) this.csvRows).size(); a++) {
                ((ArrayList) this.csvRows).set(a, ((ArrayList) this.csvRows).get(a) + "`");
            }
            File masterFile = new File(e_2.q() + ((Activity) this.context).getResources().getString(R.string.temppdf) + "/Gstr-4(" + this.reportFrom.replaceAll("/", "-") + "_" + this.reportTo.replaceAll("/", "-") + ").csv");
            this.output = masterFile;
            cec.writeCsv(masterFile, recipients, (ArrayList) this.csvRows, new BalanceCalculator(this, 17));
        } catch (Exception e) {
            // Stores the exception text for onPostExecute to show.
            this.errorMessage = "" + e;
        }
    }

    /**
     * Adds one three-column row (label, minValue, maxValue) to the PDF and the same three fields
     * to csvRows. A DocumentException is printed and dropped, so the CSV line stays and the build
     * carries on.
     */
    public final void addSimpleRow(Document document, Font smallBold, ValuePair aL3) {
        // 70/15/15 matches the section 4 header table.
        float[] columnWidthsExemptedTable = new float[]{70.0f, 15.0f, 15.0f};
        PdfPTable exemptedTable = new PdfPTable(columnWidthsExemptedTable);
        PdfPCell cell1 = new PdfPCell(new Phrase(aL3.label, smallBold));
        PdfPCell cell2 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(aL3.minValue), smallBold));
        PdfPCell cell3 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(aL3.maxValue), smallBold));
        ((ArrayList) this.csvRows).add(aL3.label + "~" + InvoiceHelper.formatTwoDecimals(aL3.minValue) + "~" + InvoiceHelper.formatTwoDecimals(aL3.maxValue));
        exemptedTable.addCell(cell1);
        exemptedTable.addCell(cell2);
        exemptedTable.addCell(cell3);
        exemptedTable.setWidthPercentage(107.5f);
        try {
            document.add(exemptedTable);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums the rows by place-of-supply text, matching without regard to case. For example, "X"
     * with 100/18 and "X" with 50/9 gives one "X" row of 150/27. Row order follows the labels
     * sorted without regard to case. The last two columns are always "0".
     */
    public final void addItemRows(Document document, Font smallBold, ArrayList<ReportGroup> itemlist) {
        int j;
        int i;
        float[] columnWidths = new float[]{20.0f, 13.33f, 13.33f, 13.33f, 13.33f, 13.33f, 13.33f};
        PdfPTable table = new PdfPTable(columnWidths);
        // An empty list still produces one row: seven dashes in the PDF and "-~-~-~-~-~-~-" in
        // csvRows.
        if (itemlist.size() == 0) {
            PdfPCell pdfPCell;
            ((ArrayList) this.csvRows).add("-~-~-~-~-~-~-");
            pdfPCell = new PdfPCell(new Phrase("-", smallBold));
            PdfPCell cell2 = new PdfPCell(new Phrase("-", smallBold));
            PdfPCell cell3 = new PdfPCell(new Phrase("-", smallBold));
            PdfPCell cell4 = new PdfPCell(new Phrase("-", smallBold));
            PdfPCell cell5 = new PdfPCell(new Phrase("-", smallBold));
            PdfPCell cell6 = new PdfPCell(new Phrase("-", smallBold));
            PdfPCell cell7 = new PdfPCell(new Phrase("-", smallBold));
            table.addCell(pdfPCell);
            table.addCell(cell2);
            table.addCell(cell3);
            table.addCell(cell4);
            table.addCell(cell5);
            table.addCell(cell6);
            table.addCell(cell7);
            table.setWidthPercentage(107.5f);
            try {
                document.add(table);
            } catch (DocumentException e) {
                e.printStackTrace();
                // On failure the method ends here; the dash line was already added to csvRows.
                return;
            }
        } else {
            // Collects every label. A null label makes the TreeSet below throw
            // NullPointerException, which buildGstr3b catches.
            ArrayList hsnTemp = new ArrayList();
            for (j = 0; j < itemlist.size(); j++) {
                hsnTemp.add(((ReportGroup) itemlist.get(j)).placeOfSupply);
            }
            // The TreeSet removes repeated labels. Its matching ignores case, like the
            // equalsIgnoreCase sums below.
            TreeSet hsnSet = new TreeSet(String.CASE_INSENSITIVE_ORDER);
            // When two labels differ only in case, the first one added stays, so "Abc" followed by
            // "ABC" leaves "Abc" as the printed label.
            hsnSet.addAll(hsnTemp);
            // Copying the set gives the labels in case-insensitive sorted order, which fixes the
            // order of the printed rows.
            ArrayList hsns = new ArrayList(hsnSet);
            // One zeroed total per label, at the same index as in hsns.
            ArrayList hsnSumList = new ArrayList();
            for (j = 0; j < hsns.size(); j++) {
                hsnSumList.add(new ReportGroup((String) hsns.get(j), Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(0.0d)));
            }
            // For each item, finds its label and adds its four amounts to the matching total. The
            // loops make items × labels × labels comparisons.
            for (j = 0; j < itemlist.size(); j++) {
                for (i = 0; i < hsns.size(); i++) {
                    if (((ReportGroup) itemlist.get(j)).placeOfSupply.equalsIgnoreCase((String) hsns.get(i))) {
                        for (int k = 0; k < hsnSumList.size(); k++) {
                            if (((ReportGroup) hsnSumList.get(k)).placeOfSupply.equalsIgnoreCase((String) hsns.get(i))) {
                                // Each sum builds a new ReportGroup in place of the old total.
                                // Argument order is label, unregisteredValue, unregisteredTax,
                                // compositionValue, compositionTax, the same order buildGstr3b
                                // used when creating the rows.
                                hsnSumList.set(k, new ReportGroup(((ReportGroup) hsnSumList.get(k)).placeOfSupply, Double.valueOf(((ReportGroup) itemlist.get(j)).unregisteredValue + ((ReportGroup) hsnSumList.get(k)).unregisteredValue), Double.valueOf(((ReportGroup) itemlist.get(j)).unregisteredTax + ((ReportGroup) hsnSumList.get(k)).unregisteredTax), Double.valueOf(((ReportGroup) itemlist.get(j)).compositionValue + ((ReportGroup) hsnSumList.get(k)).compositionValue), Double.valueOf(((ReportGroup) itemlist.get(j)).compositionTax + ((ReportGroup) hsnSumList.get(k)).compositionTax)));
                            }
                        }
                    }
                }
            }
            // Each merged group becomes its own seven-column table with the widths above, printed
            // in sorted label order.
            for (i = 0; i < hsnSumList.size(); i++) {
                table = new PdfPTable(columnWidths);
                ((ArrayList) this.csvRows).add(((ReportGroup) hsnSumList.get(i)).placeOfSupply + "~" + InvoiceHelper.formatTwoDecimals(((ReportGroup) hsnSumList.get(i)).unregisteredValue) + "~" + InvoiceHelper.formatTwoDecimals(((ReportGroup) hsnSumList.get(i)).unregisteredTax) + "~" + InvoiceHelper.formatTwoDecimals(((ReportGroup) hsnSumList.get(i)).compositionValue) + "~" + InvoiceHelper.formatTwoDecimals(((ReportGroup) hsnSumList.get(i)).compositionTax) + "~" + "0" + "~" + "0" + "~");
                PdfPCell cell1 = new PdfPCell(new Phrase(((ReportGroup) hsnSumList.get(i)).placeOfSupply, smallBold));
                PdfPCell cell2 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(((ReportGroup) hsnSumList.get(i)).unregisteredValue), smallBold));
                PdfPCell cell3 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(((ReportGroup) hsnSumList.get(i)).unregisteredTax), smallBold));
                PdfPCell cell4 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(((ReportGroup) hsnSumList.get(i)).compositionValue), smallBold));
                PdfPCell cell5 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(((ReportGroup) hsnSumList.get(i)).compositionTax), smallBold));
                // The UIN holder columns are fixed at "0" in both the PDF and the CSV line.
                PdfPCell cell6 = new PdfPCell(new Phrase("0", smallBold));
                PdfPCell cell7 = new PdfPCell(new Phrase("0", smallBold));
                cell1.setVerticalAlignment(5);
                cell2.setVerticalAlignment(5);
                cell3.setVerticalAlignment(5);
                cell4.setVerticalAlignment(5);
                cell5.setVerticalAlignment(5);
                cell6.setVerticalAlignment(5);
                cell7.setVerticalAlignment(5);
                table.addCell(cell1);
                table.addCell(cell2);
                table.addCell(cell3);
                table.addCell(cell4);
                table.addCell(cell5);
                table.addCell(cell6);
                table.addCell(cell7);
                table.setWidthPercentage(107.5f);
                try {
                    document.add(table);
                } catch (DocumentException e2) {
                    // A failed row is printed and skipped; its CSV line was already added.
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds one six-column row: the name, then subtotal, discount, taxAmount, roundOff and
     * grandTotal under the Taxable, Integrated, Central, State/UT and CESS headings. The CSV line
     * always keeps the sign; only the PDF text differs by taskType.
     */
    public final void addReportRow(Document document, Font s, InvoiceTotals invoiceTotals) {
        PdfPCell cell1;
        PdfPCell cell2;
        PdfPCell cell3;
        PdfPCell cell4;
        PdfPCell cell5;
        PdfPCell cell6;
        switch (this.taskType) {
            // GSTR-3B prints amounts as formatted, minus signs included.
            case 0: {
                float[] columnWidths = new float[]{34.0f, 14.0f, 14.0f, 14.0f, 14.0f, 10.0f};
                PdfPTable table = new PdfPTable(columnWidths);
                ((ArrayList) this.csvRows).add(invoiceTotals.name + "~" + InvoiceHelper.formatTwoDecimals(invoiceTotals.subtotal) + "~" + InvoiceHelper.formatTwoDecimals(invoiceTotals.discount) + "~" + InvoiceHelper.formatTwoDecimals(invoiceTotals.taxAmount) + "~" + InvoiceHelper.formatTwoDecimals(invoiceTotals.roundOff) + "~" + InvoiceHelper.formatTwoDecimals(invoiceTotals.grandTotal) + "~");
                cell1 = new PdfPCell(new Phrase(invoiceTotals.name, s));
                cell2 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(invoiceTotals.subtotal), s));
                cell3 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(invoiceTotals.discount), s));
                cell4 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(invoiceTotals.taxAmount), s));
                cell5 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(invoiceTotals.roundOff), s));
                cell6 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(invoiceTotals.grandTotal), s));
                cell1.setVerticalAlignment(5);
                cell2.setVerticalAlignment(5);
                cell3.setVerticalAlignment(5);
                cell4.setVerticalAlignment(5);
                cell5.setVerticalAlignment(5);
                cell6.setVerticalAlignment(5);
                table.addCell(cell1);
                table.addCell(cell2);
                table.addCell(cell3);
                table.addCell(cell4);
                table.addCell(cell5);
                table.addCell(cell6);
                table.setWidthPercentage(107.5f);
                // A DocumentException is printed and the row is left out of the PDF, while its CSV
                // line stays.
                try {
                    document.add(table);
                    return;
                } catch (DocumentException e) {
                    e.printStackTrace();
                    return;
                }
            }
            // Other task types remove every "-" from the PDF text, so -150.00 prints as 150.00
            // while the CSV line still reads -150.00.
            default: {
                float[] columnWidths = new float[]{34.0f, 14.0f, 14.0f, 14.0f, 14.0f, 10.0f};
                PdfPTable table = new PdfPTable(columnWidths);
                ((ArrayList) this.csvRows).add(invoiceTotals.name + "~" + InvoiceHelper.formatTwoDecimals(invoiceTotals.subtotal) + "~" + InvoiceHelper.formatTwoDecimals(invoiceTotals.discount) + "~" + InvoiceHelper.formatTwoDecimals(invoiceTotals.taxAmount) + "~" + InvoiceHelper.formatTwoDecimals(invoiceTotals.roundOff) + "~" + InvoiceHelper.formatTwoDecimals(invoiceTotals.grandTotal) + "~");
                cell1 = new PdfPCell(new Phrase(invoiceTotals.name, s));
                cell2 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(invoiceTotals.subtotal).replace("-", ""), s));
                cell3 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(invoiceTotals.discount).replace("-", ""), s));
                cell4 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(invoiceTotals.taxAmount).replace("-", ""), s));
                cell5 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(invoiceTotals.roundOff).replace("-", ""), s));
                cell6 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(invoiceTotals.grandTotal).replace("-", ""), s));
                cell1.setVerticalAlignment(5);
                cell2.setVerticalAlignment(5);
                cell3.setVerticalAlignment(5);
                cell4.setVerticalAlignment(5);
                cell5.setVerticalAlignment(5);
                cell6.setVerticalAlignment(5);
                table.addCell(cell1);
                table.addCell(cell2);
                table.addCell(cell3);
                table.addCell(cell4);
                table.addCell(cell5);
                table.addCell(cell6);
                table.setWidthPercentage(107.5f);
                try {
                    document.add(table);
                    return;
                } catch (DocumentException e2) {
                    e2.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * Adds a five-column row without the subtotal: discount, taxAmount, roundOff and grandTotal
     * fill the four tax columns of section 3. Unlike addReportRow, the CSV line has no trailing
     * "~". A DocumentException is printed and dropped.
     */
    public final void addReportRowWithoutTax(Document document, Font smallBold, InvoiceTotals invoiceTotals) {
        float[] columnWidthstableItcAvailable1 = new float[]{40.0f, 15.0f, 15.0f, 15.0f, 15.0f};
        PdfPTable tableItcAvailablerows = new PdfPTable(columnWidthstableItcAvailable1);
        ((ArrayList) this.csvRows).add(invoiceTotals.name + "~" + InvoiceHelper.formatTwoDecimals(invoiceTotals.discount) + "~" + InvoiceHelper.formatTwoDecimals(invoiceTotals.taxAmount) + "~" + InvoiceHelper.formatTwoDecimals(invoiceTotals.roundOff) + "~" + InvoiceHelper.formatTwoDecimals(invoiceTotals.grandTotal));
        PdfPCell cell1 = new PdfPCell(new Phrase(invoiceTotals.name, smallBold));
        PdfPCell cell2 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(invoiceTotals.discount), smallBold));
        PdfPCell cell3 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(invoiceTotals.taxAmount), smallBold));
        PdfPCell cell4 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(invoiceTotals.roundOff), smallBold));
        PdfPCell cell5 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(invoiceTotals.grandTotal), smallBold));
        tableItcAvailablerows.addCell(cell1);
        tableItcAvailablerows.addCell(cell2);
        tableItcAvailablerows.addCell(cell3);
        tableItcAvailablerows.addCell(cell4);
        tableItcAvailablerows.addCell(cell5);
        tableItcAvailablerows.setWidthPercentage(107.5f);
        try {
            document.add(tableItcAvailablerows);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }
}
