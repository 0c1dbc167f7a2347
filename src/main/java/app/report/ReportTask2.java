/*
 * Runs one of three background jobs, chosen by which constructor is used: a stock ledger report
 * for one item, a purchase report for a date range, or loading an item's thumbnail into a list
 * row. The two report jobs query DatabaseHelper in doInBackground and write the same figures
 * twice: first as '~'-separated rows through CsvExporter, then as an iText PDF. onPostExecute then
 * dismisses the LoadingDialog shown by onPreExecute and opens the PDF in PdfActivity. The
 * thumbnail job finds the image file on the worker thread and, on the UI thread, passes that file
 * or a letter placeholder to e_2 together with the RequestManager. Fields are reused with
 * different meanings per job, and taskType picks the branch in onPreExecute, doInBackground and
 * onPostExecute. The static helpers build the PDF tables, headings and CSV rows that the report
 * methods assemble.
 */
package app.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import com.bumptech.glide.e_2;
import com.bumptech.glide.RequestManager;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.LowInventory;
import melnoria.gstbillingapp.products.Categories;
import melnoria.gstbillingapp.products.Products;
import melnoria.gstbillingapp.utility.PdfActivity;

import app.ledger.BalanceCalculator;
import app.ledger.DatabaseHelper;
import app.config.InvoiceHelper;
import model.BusinessInfo;
import app.billing.ItemRecord;
import records.LedgerEntry;
import app.billing.PurchaseRecord;
import entities.UnitInfo;
import util.ErrorLogger;
import app.dispatch.LoadingDialog;
import pdfreport.PageEventHandler;
import csv.CsvExporter;
import app.textdrawable.ImageHolder;
import app.textdrawable.ImageOptionsBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Extends AsyncTask with Object for params, progress and result; onPostExecute ignores the result
 * it receives and reads only the fields that doInBackground filled in.
 */
public final class ReportTask2 extends AsyncTask<Object, Object, Object> {
    /**
     * The fields below are reused across jobs. For job 0, fileName and fromDate bound the query's
     * date range and toDate/reportEnd are the displayed start/end. For job 1, itemId and fileName
     * bound the range and fromDate/toDate are displayed. For job 2, fromDate holds the RecyclerView.ViewHolder,
     * toDate the ImageView and config the RequestManager.
     */
    public final DatabaseHelper database;
    /**
     * The report jobs cast this to String, so any other type here makes those casts throw
     * ClassCastException.
     */
    public final Object toDate;
    /**
     * In job 0 this is also parsed as yyyy-MM-dd to find the closing-balance date, so it must be
     * in that form there.
     */
    public final Object fromDate;
    /**
     * Item key in jobs 0 and 2, where job 2 takes its placeholder letter from it. In job 1 it is
     * the lower bound of the queried date range instead.
     */
    public final String itemId;
    /**
     * Job 0 prints it and builds the output file names from it. Job 2 looks up the image by it and
     * treats an empty name as having no image. Job 1 sets it to empty.
     */
    public final String itemName;
    /**
     * Used for resources, the progress dialog, CsvExporter and starting PdfActivity. openPdf also
     * checks its concrete type to decide whether to finish it.
     */
    public final Activity activity;
    /**
     * Passed to the purchase queries and to the toast in openPdf.
     */
    public final Context context;
    /**
     * Displayed end date in job 0. Job 1 sets it to empty, and openPdf shows it as a toast only
     * when it is not empty.
     */
    public String reportEnd;
    /**
     * Job 0 holds the item's UnitInfo, job 1 the product-wise Boolean, job 2 the RequestManager image
     * options.
     */
    public Object config;
    /**
     * The report jobs set it to the CSV path and then to the PDF path, so after a full run openPdf
     * opens the PDF. The thumbnail job points it at the image file.
     */
    public File outputFile;
    // Image-exists flag for the thumbnail task, ledger entries for the item report
    public Serializable items;
    /**
     * Job 0 uses it as the start date and job 1 as the end date of the query range. In job 2
     * doInBackground overwrites it with the stored image path.
     */
    public String fileName;
    /**
     * Holds the LoadingDialog for jobs 0 and 1 and the ImageHolder placeholder for job 2. The
     * field is shared, so a job must not expect it to hold the other type.
     */
    public Object task;
    /**
     * Fixed by the constructor: 0 item report, 1 purchase report, 2 thumbnail. Every switch sends
     * any value other than 0 and 1 to the thumbnail branch.
     */
    public final int taskType;

    /**
     * Item report job. items and config stay unset until generateItemReport fills them, so
     * formatBalance must not run before that.
     */
    public ReportTask2(Activity context, Activity activity, DatabaseHelper database, String fileName, String fromDate, String toDate, String reportEnd, String itemName, String itemId) {
        taskType = 0;
        this.context = context;
        this.activity = activity;
        this.database = database;
        this.itemName = itemName;
        this.fileName = fileName;
        this.toDate = toDate;
        this.reportEnd = reportEnd;
        this.fromDate = fromDate;
        this.itemId = itemId;
    }

    /**
     * Purchase report job. showProductWise must not be null, because generatePurchaseReport
     * unboxes config as Boolean. The blank reportEnd means openPdf shows no toast.
     */
    public ReportTask2(Activity context, Activity activity, DatabaseHelper database, String itemId, String fileName, String fromDate, String toDate, Boolean showProductWise) {
        taskType = 1;
        itemName = "";
        reportEnd = "";
        this.context = context;
        this.activity = activity;
        this.database = database;
        this.items = null;
        config = showProductWise;
        this.itemId = itemId;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.fileName = fileName;
    }

    /**
     * Thumbnail constructor. The ImageView is stored in toDate and the RecyclerView.ViewHolder in fromDate, and
     * onPostExecute casts them back. items starts as FALSE so an empty itemName falls through to
     * the placeholder.
     */
    public ReportTask2(Activity paramActivity1, Context paramContext, ImageView paramImageView, RecyclerView.ViewHolder paramR1, RequestManager option, String itemName, String itemId, String fileName, DatabaseHelper database) {
        taskType = 2;
        items = Boolean.FALSE;
        context = paramContext;
        activity = paramActivity1;
        this.itemName = itemName;
        this.itemId = itemId;
        this.database = database;
        this.fromDate = paramR1;
        this.toDate = paramImageView;
        this.fileName = fileName;
        config = option;
    }

    /**
     * Thin wrapper over InvoiceHelper.formatTwoDecimals, so the PDF summary lines format amounts
     * the same way as the CSV rows. The sign is kept, and callers strip it where they need to.
     */
    public static String formatAmount(Double amount) {
        return InvoiceHelper.formatTwoDecimals(amount);
    }

    /**
     * Appends label-value rows in which '~' moves the value into the next CSV cell, as the column
     * header rows in this class do. The name row is always written. Phone, address, GSTIN and
     * e-mail rows follow in that order, each only when InvoiceHelper.isSameText finds the value
     * differs from empty.
     */
    public static void addBusinessDetails(ArrayList<String> itemRows, BusinessInfo businessInfo) {
        itemRows.add("Business Details");
        itemRows.add("Name :~" + businessInfo.name);

        String phone = businessInfo.phone;
        if (!InvoiceHelper.isSameText(phone, "")) {
            itemRows.add("Phone :~" + phone);
        }
        String address = businessInfo.address;
        if (!InvoiceHelper.isSameText(address, "")) {
            itemRows.add("Address :~" + address);
        }
        String gst = businessInfo.gstin;
        if (!InvoiceHelper.isSameText(gst, "")) {
            itemRows.add("GSTIN :~" + gst);
        }
        String email = businessInfo.email;
        if (!InvoiceHelper.isSameText(email, "")) {
            itemRows.add("E-Mail :~" + email);
        }
    }

    /**
     * Writes the business details as one PDF paragraph per field, in the order name, phone,
     * e-mail, GSTIN; the address is not printed here. Phone, e-mail and GSTIN must be non-null,
     * because equalsIgnoreCase is called on them and only DocumentException is caught.
     */
    public static void addPartyInfo(BusinessInfo businessInfo, Document document, Font labelFont, Font valueFont) {
        Paragraph paragraph;
        String name, email, phone, gst;
        try {
            paragraph = new Paragraph();
            paragraph.add(new Chunk("Name       :    ", labelFont));
            name = businessInfo.name;
            gst = businessInfo.gstin;
            email = businessInfo.email;
            phone = businessInfo.phone;
            paragraph.add(new Chunk(name, valueFont));
            document.add(paragraph);
            // An empty value skips its row; the name row above is written without such a check.
            if (!phone.equalsIgnoreCase("")) {
                paragraph = new Paragraph();
                paragraph.add(new Chunk("Phone      :    ", labelFont));
                paragraph.add(new Chunk(phone, valueFont));
                document.add(paragraph);
            }
            if (!email.equalsIgnoreCase("")) {
                paragraph = new Paragraph();
                paragraph.add(new Chunk("E-Mail       :    ", labelFont));
                paragraph.add(new Chunk(email, valueFont));
                document.add(paragraph);
            }
            if (!gst.equalsIgnoreCase("")) {
                paragraph = new Paragraph();
                paragraph.add(new Chunk("GSTIN      :    ", labelFont));
                paragraph.add(new Chunk(gst, valueFont));
                document.add(paragraph);
            }
        } catch (DocumentException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws a seven-column PDF table of ItemRecord lines: a header row, one row per record and a
     * totals row. Each row is its own one-row PdfPTable with the same column widths, so the rows
     * line up as one grid as they are added in turn. showCost only switches the fifth header
     * between Cost and Price. An empty list adds nothing, and any exception is printed and stops
     * the table where it is.
     */
    public static void addItemsSection(ArrayList<ItemRecord> items, Font headerFont, Font normalFont, Document document, boolean showCost) {
        try {
            if (items.size() > 0) {
                // Relative widths that add up to 100, so each value is a share of the table width;
                // Item Name gets the widest column.
                float[] columnWidths = new float[]{14f, 12f, 8f, 26f, 13f, 12f, 15f};
                PdfPTable table = new PdfPTable(columnWidths);
                // HEADER
                PdfPCell c1 = new PdfPCell(new Phrase("Date", headerFont));
                PdfPCell c2 = new PdfPCell(new Phrase("Ref. No#", headerFont));
                PdfPCell c3 = new PdfPCell(new Phrase("SNO", headerFont));
                PdfPCell c4 = new PdfPCell(new Phrase("Item Name", headerFont));
                PdfPCell c5 = new PdfPCell(new Phrase((showCost ? "Cost" : "Price") + "(Inc. Tax)", headerFont));
                PdfPCell c6 = new PdfPCell(new Phrase("Qty", headerFont));
                PdfPCell c7 = new PdfPCell(new Phrase("Amount", headerFont));
                // The sums keep each value's sign; only the printed text loses its minus signs.
                Double totalPrice = 0.0, totalQty = 0.0, totalAmount = 0.0;
                table.addCell(c1);
                table.addCell(c2);
                table.addCell(c3);
                table.addCell(c4);
                table.addCell(c5);
                table.addCell(c6);
                table.addCell(c7);
                // More than 100 percent, so the table is wider than the space between the page
                // margins; every row uses the same value to stay aligned.
                table.setWidthPercentage(107.5f);
                document.add(table);

                for (int i = 0; i < items.size(); i++) {
                    table = new PdfPTable(columnWidths);
                    PdfPCell x1 = new PdfPCell(new Phrase(items.get(i).date, normalFont));
                    PdfPCell x2 = new PdfPCell(new Phrase(items.get(i).refNo, normalFont));
                    PdfPCell x3 = new PdfPCell(new Phrase(items.get(i).getSerialNo(), normalFont));
                    PdfPCell x4 = new PdfPCell(new Phrase(items.get(i).itemName, normalFont));
                    // replace removes every minus sign, so negative return values print as
                    // positive figures; the totals row is treated the same way.
                    PdfPCell x5 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(items.get(i).getPrice()).replace("-", ""), normalFont));
                    // The quantity text is joined directly to the unit, with no space between
                    // them.
                    PdfPCell x6 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(items.get(i).quantity).replace("-", "") + items.get(i).unit, normalFont));
                    PdfPCell x7 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(items.get(i).amount).replace("-", ""), normalFont));
                    totalPrice = totalPrice + items.get(i).getPrice();
                    totalQty = totalQty + items.get(i).quantity;
                    totalAmount = totalAmount + items.get(i).amount;
                    table.addCell(x1);
                    table.addCell(x2);
                    table.addCell(x3);
                    table.addCell(x4);
                    table.addCell(x5);
                    table.addCell(x6);
                    table.addCell(x7);
                    table.setWidthPercentage(107.5f);
                    document.add(table);
                }
                // FOOTER ROW

                columnWidths = new float[]{15f + 45f, 13f, 12f, 15f};
                PdfPTable tablex = new PdfPTable(columnWidths);
                c1 = new PdfPCell(new Phrase("", headerFont));
                c2 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(totalPrice).replace("-", ""), headerFont));
                c3 = new PdfPCell(new Phrase("", headerFont));
                c4 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(totalAmount).replace("-", ""), headerFont));
                tablex.addCell(c1);
                tablex.addCell(c2);
                tablex.addCell(c3);
                tablex.addCell(c4);
                tablex.setWidthPercentage(107.5f);
                document.add(tablex);
            }

        } catch (Exception x) {
            x.printStackTrace();
        }

    }

    /**
     * Six-column variant without Ref. No#. At Price shows each record's amount field, Qty uses
     * three decimals, and Amount shows getTotal(). Row-per-table layout, sign stripping and
     * empty-list handling are the same as in addItemsSection.
     */
    public static void addProductTable(ArrayList<ItemRecord> items, Font headerFont, Font normalFont, Document document) {
        try {
            if (items.size() > 0) {
                float[] columnWidths = new float[]{14f, 10f, 31f, 15f, 15f, 15f};
                PdfPTable table = new PdfPTable(columnWidths);
                // HEADER
                PdfPCell c1 = new PdfPCell(new Phrase("Date", headerFont));
                PdfPCell c3 = new PdfPCell(new Phrase("SNO", headerFont));
                PdfPCell c4 = new PdfPCell(new Phrase("Item Name", headerFont));
                PdfPCell c5 = new PdfPCell(new Phrase("At Price", headerFont));
                PdfPCell c6 = new PdfPCell(new Phrase("Qty", headerFont));
                PdfPCell c7 = new PdfPCell(new Phrase("Amount", headerFont));
                Double totalPrice = 0.0, totalQty = 0.0, totalAmount = 0.0;
                table.addCell(c1);
                table.addCell(c3);
                table.addCell(c4);
                table.addCell(c5);
                table.addCell(c6);
                table.addCell(c7);
                table.setWidthPercentage(107.5f);
                document.add(table);

                for (int i = 0; i < items.size(); i++) {
                    table = new PdfPTable(columnWidths);
                    PdfPCell x1 = new PdfPCell(new Phrase(items.get(i).date, normalFont));
                    PdfPCell x3 = new PdfPCell(new Phrase(items.get(i).getSerialNo(), normalFont));
                    PdfPCell x4 = new PdfPCell(new Phrase(items.get(i).itemName, normalFont));
                    PdfPCell x5 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(items.get(i).amount).replace("-", ""), normalFont));
                    PdfPCell x6 = new PdfPCell(new Phrase(InvoiceHelper.formatThreeDecimals(items.get(i).quantity).replace("-", "") + items.get(i).unit, normalFont));
                    PdfPCell x7 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(items.get(i).getTotal()).replace("-", ""), normalFont));
                    totalPrice = totalPrice + items.get(i).amount;
                    totalQty = totalQty + items.get(i).quantity;
                    totalAmount = totalAmount + items.get(i).getTotal();
                    table.addCell(x1);
                    table.addCell(x3);
                    table.addCell(x4);
                    table.addCell(x5);
                    table.addCell(x6);
                    table.addCell(x7);
                    table.setWidthPercentage(107.5f);
                    document.add(table);
                }
                // FOOTER ROW

                columnWidths = new float[]{15f + 40f, 15f, 15f, 15f};
                PdfPTable tablex = new PdfPTable(columnWidths);
                c1 = new PdfPCell(new Phrase("", headerFont));
                c3 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(totalPrice).replace("-", ""), headerFont));
                c4 = new PdfPCell(new Phrase("", headerFont));
                c5 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(totalAmount).replace("-", ""), headerFont));
                tablex.addCell(c1);
                tablex.addCell(c3);
                tablex.addCell(c4);
                tablex.addCell(c5);
                tablex.setWidthPercentage(107.5f);
                document.add(tablex);
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * CSV counterpart of addItemsSection, with Category, Party and Phone columns added; rows are
     * '~'-separated and appended to result. An empty list adds nothing; otherwise it adds a
     * header, one row per record, a totals row and a blank separator row.
     */
    public static void buildItemCsvRows(ArrayList<ItemRecord> items, boolean showCost, ArrayList<String> result) {
        try {
            if (items.size() > 0) {
                // Header
                result.add("Date~Ref. No #~SNO~Item Name~Category~" + (showCost ? "Cost" : "Price") + "(Inc. Tax)~Qty~Amount~Party~Phone");
                Double totalPrice = 0.0, totalQty = 0.0, totalAmount = 0.0;

                for (int i = 0; i < items.size(); i++) {
                    String categoryName = items.get(i).category;
                    // A null category, or one that isSameText matches to NA, is written as a
                    // hyphen.
                    if (categoryName == null || InvoiceHelper.isSameText(categoryName, "NA"))
                        categoryName = "-";

                    result.add(items.get(i).date + "~" + items.get(i).refNo + "~" + items.get(i).getSerialNo() + "~" + items.get(i).itemName + "~" + categoryName +
                            "~" + InvoiceHelper.formatTwoDecimals(items.get(i).getPrice()).replace("-", "") + "~" + InvoiceHelper.formatTwoDecimals(items.get(i).quantity).replace("-", "") + items.get(i).unit + "~" + InvoiceHelper.formatTwoDecimals(items.get(i).amount).replace("-", "") + "~" + items.get(i).partyName + "~" + items.get(i).phone);
                    totalPrice = totalPrice + items.get(i).getPrice();
                    totalQty = totalQty + items.get(i).quantity;
                    totalAmount = totalAmount + items.get(i).amount;
                }
                // Five leading separators put the price total in the sixth column (Price). Two
                // more skip Qty, so the amount total lands in the eighth column (Amount), and
                // Party and Phone stay empty.
                result.add("~~~~~" + InvoiceHelper.formatTwoDecimals(totalPrice).replace("-", "") + "~~" + InvoiceHelper.formatTwoDecimals(totalAmount).replace("-", ""));
                result.add("");
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * CSV counterpart of addProductTable with a Category column added: At Price is the record's
     * amount, Qty has three decimals, and Amount is getTotal().
     */
    public static void buildCsvRowsAtPrice(ArrayList<ItemRecord> items, ArrayList<String> result) {
        try {
            if (items.size() > 0) {
                // Header
                result.add("Date~SNO~Item Name~Category~At Price~Qty~Amount");
                Double totalPrice = 0.0, totalQty = 0.0, totalAmount = 0.0;

                for (int i = 0; i < items.size(); i++) {
                    String categoryName = items.get(i).category;
                    if (categoryName == null || InvoiceHelper.isSameText(categoryName, "NA"))
                        categoryName = "-";

                    result.add(items.get(i).date + "~" + items.get(i).getSerialNo() + "~" + items.get(i).itemName + "~" + categoryName + "~" +
                            InvoiceHelper.formatTwoDecimals(items.get(i).amount).replace("-", "") + "~" + InvoiceHelper.formatThreeDecimals(items.get(i).quantity).replace("-", "") + items.get(i).unit + "~" + InvoiceHelper.formatTwoDecimals(items.get(i).getTotal()).replace("-", ""));
                    totalPrice = totalPrice + items.get(i).amount;
                    totalQty = totalQty + items.get(i).quantity;
                    totalAmount = totalAmount + items.get(i).getTotal();
                }
                // Four separators put the at-price total in the fifth column, and two more put the
                // amount total in the seventh, under Amount.
                result.add("~~~~" + InvoiceHelper.formatTwoDecimals(totalPrice).replace("-", "") + "~~" + InvoiceHelper.formatTwoDecimals(totalAmount).replace("-", ""));
                result.add("");
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Adds a single full-width, borderless, centered banner cell whose text and background colors
     * come from e_2. The purchase report uses it as the title above each section.
     */
    public static void addSectionTitle(String heading, Font headerFont, Document document) {
        try {
            // Clone to avoid modifying the original headerFont
            Font sectionFont = new Font(headerFont);

            float[] columnWidths = new float[]{100f};
            PdfPTable table = new PdfPTable(columnWidths);

            sectionFont.setColor(e_2.A());

            PdfPCell cell = new PdfPCell(new Phrase(heading, sectionFont));
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBackgroundColor(e_2.y());
            table.addCell(cell);

            table.setWidthPercentage(107.5f);
            document.add(table);

        } catch (DocumentException x) {
            x.printStackTrace();
        }
    }


    /**
     * Like addSectionTitle, but it keeps the cell border, uses the e_2.x() background and pads the
     * cell by 4 points. Both report methods use it for their top title.
     */
    public static void addHeading(String heading, Font headerFont, Document document) {
        try {
            // Clone to prevent modification of the original headerFont
            Font tableHeaderFont = new Font(headerFont);

            float[] columnWidths = new float[]{100f};
            PdfPTable table = new PdfPTable(columnWidths);

            tableHeaderFont.setColor(e_2.A());

            PdfPCell cell = new PdfPCell(new Phrase(heading, tableHeaderFont));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setBackgroundColor(e_2.x());
            cell.setPadding(4);
            table.addCell(cell);

            table.setWidthPercentage(107.5f);
            document.add(table);

        } catch (DocumentException x) {
            x.printStackTrace();
        }
    }


    /**
     * Eight-column CSV layout with Ref. No, Party and Phone but no SNO or Category. The price
     * column uses getPrice() and Amount uses the record's amount field.
     */
    public static void buildCsvRowsWithPrice(ArrayList<ItemRecord> items, ArrayList<String> result) {
        try {
            if (items.size() > 0) {
                // Header
                result.add("Date~Ref. No #~Item Name~Price(Inc. Tax)~Qty~Amount~Party~Phone");
                Double totalPrice = 0.0, totalQty = 0.0, totalAmount = 0.0;

                for (int i = 0; i < items.size(); i++) {
                    result.add(items.get(i).date + "~" + items.get(i).refNo + "~" + items.get(i).itemName + "~" + InvoiceHelper.formatTwoDecimals(items.get(i).getPrice()).replace("-", "") + "~" + InvoiceHelper.formatTwoDecimals(items.get(i).quantity).replace("-", "") + items.get(i).unit + "~" + InvoiceHelper.formatTwoDecimals(items.get(i).amount).replace("-", "") + "~" + items.get(i).partyName + "~" + items.get(i).phone);
                    totalPrice = totalPrice + items.get(i).getPrice();
                    totalQty = totalQty + items.get(i).quantity;
                    totalAmount = totalAmount + items.get(i).amount;
                }
                // Three separators put the price total under Price (fourth column), and two more
                // put the amount total under Amount (sixth).
                result.add("~~~" + InvoiceHelper.formatTwoDecimals(totalPrice).replace("-", "") + "~~" + InvoiceHelper.formatTwoDecimals(totalAmount).replace("-", ""));
                result.add("");
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * PDF counterpart of buildCsvRowsWithPrice without the party columns. Header and totals use
     * boldFont and the rows use normalFont.
     */
    public static void addPriceTable(ArrayList<ItemRecord> items, Font boldFont, Font normalFont, Document document) {
        try {
            if (items.size() > 0) {
                float[] columnWidths = new float[]{14f, 17.2f, 17.2f, 20f, 11.6f, 20f};
                PdfPTable table = new PdfPTable(columnWidths);
                // HEADER
                PdfPCell c1 = new PdfPCell(new Phrase("Date", boldFont));
                PdfPCell c2 = new PdfPCell(new Phrase("Ref. No#", boldFont));
                PdfPCell c4 = new PdfPCell(new Phrase("Item Name", boldFont));
                PdfPCell c5 = new PdfPCell(new Phrase("Price (Inc. Tax)", boldFont));
                PdfPCell c6 = new PdfPCell(new Phrase("Qty", boldFont));
                PdfPCell c7 = new PdfPCell(new Phrase("Amount", boldFont));
                Double totalPrice = 0.0, totalQty = 0.0, totalAmount = 0.0;
                table.addCell(c1);
                table.addCell(c2);
                table.addCell(c4);
                table.addCell(c5);
                table.addCell(c6);
                table.addCell(c7);
                table.setWidthPercentage(107.5f);
                document.add(table);

                for (int i = 0; i < items.size(); i++) {
                    table = new PdfPTable(columnWidths);
                    PdfPCell x1 = new PdfPCell(new Phrase(items.get(i).date, normalFont));
                    PdfPCell x2 = new PdfPCell(new Phrase(items.get(i).refNo, normalFont));
                    PdfPCell x4 = new PdfPCell(new Phrase(items.get(i).itemName, normalFont));
                    PdfPCell x5 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(items.get(i).getPrice()).replace("-", ""), normalFont));
                    PdfPCell x6 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(items.get(i).quantity).replace("-", "") + items.get(i).unit, normalFont));
                    PdfPCell x7 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(items.get(i).amount).replace("-", ""), normalFont));
                    totalPrice = totalPrice + items.get(i).getPrice();
                    totalQty = totalQty + items.get(i).quantity;
                    totalAmount = totalAmount + items.get(i).amount;
                    table.addCell(x1);
                    table.addCell(x2);
                    table.addCell(x4);
                    table.addCell(x5);
                    table.addCell(x6);
                    table.addCell(x7);
                    table.setWidthPercentage(107.5f);
                    document.add(table);
                }
                // FOOTER ROW

                columnWidths = new float[]{48.4f, 20f, 11.6f, 20f};
                PdfPTable tablex = new PdfPTable(columnWidths);
                c1 = new PdfPCell(new Phrase("", boldFont));
                c2 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(totalPrice).replace("-", ""), boldFont));
                c4 = new PdfPCell(new Phrase("", boldFont));
                c5 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(totalAmount).replace("-", ""), boldFont));
                tablex.addCell(c1);
                tablex.addCell(c2);
                tablex.addCell(c4);
                tablex.addCell(c5);
                tablex.setWidthPercentage(107.5f);
                document.add(tablex);
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    /**
     * Adds vertical space as a one-cell borderless table holding a single blank, with space points
     * of top padding. If the add fails, the error is printed and ignored.
     */
    public static void addSpacer(Document document, Font headerFont, int space) {
        float[] x = new float[]{50f};
        PdfPCell cell = new PdfPCell(new Phrase(" ", headerFont));
        PdfPTable table = new PdfPTable(x);
        cell.setPaddingTop(space);
        cell.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell);
        try {
            document.add(table);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the purchase totals add getter values without unboxing a null, which would throw. A
     * null counts as zero, so values 100, null and 50 sum to 150.
     */
    public static Double nullToZero(Double number) {
        if (number == null)
            return 0.0;
        else
            return number;
    }

    /**
     * Maps a ledger entry type code to the short voucher label printed in the transaction type
     * column.
     */
    public static String formatType(int type)
    {
        return InvoiceHelper.getVoucherShortName(type);
    }

    /**
     * Draws a sub-heading band. The heading sits in the left cell, indented by six spaces and
     * shaded with e_2.y(), next to an empty right cell. Both cells are borderless so only the
     * shading shows, and columnWidths decide how far the band reaches across.
     */
    public static void addTwoColumnRow(Document document, Font headerFont, String heading, Font boldFont, float[] columnWidths) {
        PdfPTable table = new PdfPTable(columnWidths);
        PdfPCell c1 = new PdfPCell(new Phrase("      " + heading, boldFont));
        PdfPCell c2 = new PdfPCell(new Phrase("", headerFont));
        c1.setBorder(0);
        c2.setBorder(0);
        c1.setBackgroundColor(e_2.y());
        table.addCell(c1);
        table.addCell(c2);
        table.setWidthPercentage(107.5f);
        try {
            document.add(table);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a 5-point spacer, then a band covering 20 percent of the width.
     */
    public static void addWideSectionRow(Document document, Font headerFont, String heading, Font normalFont, Font boldFont) {
        addSpacer(document, normalFont, 5);
        addTwoColumnRow(document, headerFont, heading, boldFont, new float[]{20f, 80f});
    }

    /**
     * Same as addWideSectionRow, but the band covers 25 percent. The heading is drawn in the
     * boldFont argument, while headerFont only styles the empty right cell.
     */
    public static void addSectionHeader(Document document, Font headerFont, String title, Font normalFont, Font boldFont)
    {
        addSpacer(document, normalFont, 5);
        addTwoColumnRow(document, headerFont, title, boldFont, new float[]{25f, 75f});
    }

    /**
     * Runs on the worker thread. The report jobs return an empty string once their generator has
     * finished or logged its failure. The thumbnail job chooses between the stored image and a
     * letter placeholder, leaving the choice in items and the placeholder in task for
     * onPostExecute.
     */
    @Override
    public final Object doInBackground(Object[] args) {
        switch (taskType) {
            case 0:
            case 1:
                switch (taskType) {
                    case 0:
                        generateItemReport();
                        break;
                    default:
                        generatePurchaseReport();
                        break;
                }
                return "";
            default:
                try {
                    // An empty item name skips the lookup and goes straight to the placeholder.
                    if (!itemName.equalsIgnoreCase("")) {
                        String path = database.getItemImagePath(itemName);
                        // fileName is overwritten with the stored image path, which may be null.
                        fileName = path;
                        // A null or empty path leaves items at the FALSE set by the constructor.
                        if (path != null && !path.equalsIgnoreCase("")) {
                            // The image path is appended to the string from e_2.q() to form the
                            // file checked below.
                            outputFile = new File(e_2.q() + fileName);
                            if (outputFile.exists()) {
                                items = Boolean.TRUE;
                            }
                            if (!outputFile.exists()) {
                                items = Boolean.FALSE;
                            }
                        }
                    } else {
                        items = Boolean.FALSE;
                    }
                    // The placeholder is built only when no image file was found, so task stays
                    // null when the image exists.
                    if (!(Boolean) items) {
                        // The builder fields are set from a color resource and two flags;
                        // configure() then receives a second color and the first character of
                        // itemId.
                        ImageOptionsBuilder options = ImageHolder.builder();
                        options.height = activity.getResources().getColor(R.color.greylight2);
                        options.isBold = true;
                        options.isRound = true;
                        String name = InvoiceHelper.firstCharOf(itemId);
                        task = options.configure(activity.getResources().getColor(R.color.pad_button_ripple_color), name);
                    }
                } catch (Exception x) {
                    items = Boolean.FALSE;
                }
                return reportEnd;
        }


    }

    /**
     * Runs on the UI thread after doInBackground. The thumbnail branch casts toDate, config and
     * task back to the types stored by the third constructor and by doInBackground.
     */
    @Override
    public final void onPostExecute(Object object) {
        switch (taskType) {
            case 0:
                openPdf();
                return;
            case 1:
                openPdf();
                return;
            default:
                ((ImageView) toDate).setVisibility(View.VISIBLE);
                // items holds the exists flag from doInBackground, so exactly one of the two calls
                // below runs.
                if ((Boolean) items) {
                    e_2.M((ImageView) toDate, outputFile, (RequestManager) config);
                }
                if (!(Boolean) items) {
                    e_2.Q((ImageView) toDate, (ImageHolder) task, (RequestManager) config);
                }
        }
    }

    /**
     * Runs on the UI thread before the work starts. For the report jobs it shows a progress dialog
     * and keeps it in task so openPdf can dismiss it; the thumbnail job shows nothing.
     */
    @Override
    public final void onPreExecute() {
        switch (taskType) {
            case 0:
                task = (new LoadingDialog(23, null));
                ((LoadingDialog) task).show(activity, InvoiceHelper.getStringRes(R.string.Generating));
                return;
            case 1:
                task = (new LoadingDialog(23, null));
                ((LoadingDialog) task).show(activity, InvoiceHelper.getStringRes(R.string.Generating));
                return;
            default:
                return;
        }
    }

    @Override
    public final void onProgressUpdate(Object[] values) {
    }

    /**
     * Builds the stock ledger report for one item over a date range. It fetches the item's unit
     * and ledger entries, then derives an opening balance, in and out totals, a running balance
     * per entry and a closing balance. It writes the CSV and then the PDF from the same figures.
     * Any failure is logged with the ItemPDF.j tag and leaves whatever was already written, and
     * onPostExecute still calls openPdf.
     */
    private void generateItemReport() {
        // The query clause starts with fileName as the first quoted bound; the builder, fromDate
        // and a closing quote are passed to a_2.k to finish it.
        String dateRange = com.google.android.gms.measurement.internal.a_2.k(new StringBuilder("SYSDATE BETWEEN '")
                .append(fileName).append("' AND '"), (String) fromDate, "'");
        // A flag value of 1 reaches getItemLedger as true; any other value reaches it as false.
        boolean itemFlag = database.getItemFlag(itemId) == 1;
        // config is reused to hold the item's UnitInfo; formatBalance and every unit label below
        // read it from here.
        config = (UnitInfo) database.getItemUnit(itemId);
        // items is reused for the ledger entries so that formatBalance can read them by index.
        items = (ArrayList<LedgerEntry>) database.getItemLedger(dateRange, itemId, itemFlag);
        // The generation timestamp uses English month names whatever the device locale is.
        String date = (new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH)).format(new Date());
        BusinessInfo businessInfo = InvoiceHelper.getDatabase().getBusinessInfo();

        try {
            Document document;
            float[] tableColumnWidths;

            Double totalOut = 0.0;
            Double totalIn = 0.0;
            BalanceCalculator balanceCalculator = new BalanceCalculator(0);
            String todayDate = BalanceCalculator.getLastProductDate();
            // The opening balance is the stock at the start date fileName, with todayDate passed
            // as the third argument to getStockOnDate.
            Double openingBalance = balanceCalculator.getStockOnDate(itemId, fileName, todayDate);
            ArrayList<Double> runningBalances = new ArrayList<>();
            boolean hasOpeningEntry = false;

            // An entry of type 22 replaces the computed opening balance row
            for (int j = 0; j < ((ArrayList<LedgerEntry>) items).size(); j++) {
                if (((ArrayList<LedgerEntry>) items).get(j).getType() == 22) {
                    hasOpeningEntry = true;
                }
            }

            // Worked example: opening 10 with entries +5 then -3 gives running balances 15 and 12,
            // totalIn 5 and totalOut -3. When a type 22 entry exists the count starts from 0, so
            // that entry's own quantity sets the first balance.
            Double runningBalance = 0.0;
            if (!hasOpeningEntry) {
                runningBalance = runningBalance + openingBalance;
            }
            for (int m = 0; m < ((ArrayList<LedgerEntry>) items).size(); m++) {
                Double quantity = ((ArrayList<LedgerEntry>) items).get(m).getQuantity();
                // A zero quantity counts as In.
                if (((ArrayList<LedgerEntry>) items).get(m).getQuantity() < 0.0) {
                    totalOut = totalOut + quantity;
                } else {
                    totalIn = totalIn + quantity;
                }
                runningBalance = runningBalance + quantity;
                runningBalances.add(runningBalance);
            }
            for (int m = 0; m < ((ArrayList<LedgerEntry>) items).size(); m++) {
            }

            // fromDate is parsed as yyyy-MM-dd, passed through e_2.e and formatted back. If
            // parsing fails, closingDate stays empty and is still passed to getStockOnDate.
            DateFormat format3 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String closingDate = "";
            try {
                closingDate = format3.format(e_2.e(format3.parse((String) fromDate)));
            } catch (Exception ignored) {

            }

            Double endingBalance = balanceCalculator.getStockOnDate(itemId, closingDate, todayDate);
            // prepare and clear run before any rows are built. csvRows stays empty, and all
            // content goes into itemRows.
            CsvExporter csvExporter = new CsvExporter(activity);
            ArrayList<String> csvRows = new ArrayList<>();
            ArrayList<String> itemRows = new ArrayList<>();

            csvExporter.prepare();
            csvExporter.clear();

            itemRows.add("");
            itemRows.add("Report : From " + (String) toDate + " To " + reportEnd + " of " + businessInfo.getTitle());
            itemRows.add("Report Generated at : " + date);
            itemRows.add("");
            addBusinessDetails(itemRows, businessInfo);
            itemRows.add("");
            itemRows.add("Report Details");
            itemRows.add("Item Name :~" + itemName);
            itemRows.add("");
            itemRows.add("Transactions");
            // The out total can only be zero or negative, so its minus sign is stripped for
            // display: -3 is shown as 3 with two decimals, followed by the unit label.
            itemRows.add("(In Period) Out (-) :~" + InvoiceHelper.formatTwoDecimals(totalOut).replace("-", "") + " " + ((UnitInfo) config).getLabel());
            itemRows.add("(In Period) In (+) :~" + InvoiceHelper.formatTwoDecimals(totalIn).replace("-", "") + " " + ((UnitInfo) config).getLabel());

            // The closing balance keeps its sign, so a negative stock prints with a minus.
            String closingBalanceText = "Closing Balance :~" + InvoiceHelper.formatTwoDecimals(endingBalance) + " " + ((UnitInfo) config).getLabel();
            itemRows.add(closingBalanceText);
            itemRows.add("");
            itemRows.add("Date" + "~" + "Transaction Type" + "~" + "Reference No." + "~" + "Out" + "~" + "In" + "~" + "Balance");

            // Without a type 22 entry, an extra first row carries the opening balance. It is
            // labelled Closing Balance instead when the period has no entries.
            if (!hasOpeningEntry) {
                if (((ArrayList<LedgerEntry>) items).size() == 0) {
                    itemRows.add((String) toDate + "~" + "Closing Balance" + "~" + "~" + "~" + "~" + (InvoiceHelper.formatTwoDecimals(openingBalance) + " " + ((UnitInfo) config).getLabel()));
                } else {
                    itemRows.add((String) toDate + "~" + "Opening Balance" + "~" + "~" + "~" + "~" + (InvoiceHelper.formatTwoDecimals(openingBalance) + " " + ((UnitInfo) config).getLabel()));
                }
            }
            for (int k = 0; k < ((ArrayList<LedgerEntry>) items).size(); k++) {
                String qtyIn, qtyOut;
                if (((ArrayList<LedgerEntry>) items).get(k).getQuantity() < 0.0) {
                    // formatBalance shows the entry's own quantity in its unit, not the running
                    // balance; the running balance goes in the last column.
                    qtyOut = formatBalance(k);
                    qtyIn = "-";
                } else {
                    qtyOut = "-";
                    qtyIn = formatBalance(k);
                }

                String row = ((ArrayList<LedgerEntry>) items).get(k).getDate() + "~" +
                        formatType(((ArrayList<LedgerEntry>) items).get(k).getType()) + "~" +
                        ((ArrayList<LedgerEntry>) items).get(k).getRefNo() + "~" +
                        qtyOut + "~" + qtyIn +
                        "~" + (InvoiceHelper.formatTwoDecimals(runningBalances.get(k)) +
                        " " + ((UnitInfo) config).getLabel());

                itemRows.add(row);
            }
            // Six blank rows pad the end of the sheet; the loop below then adds a trailing
            // backtick to every row, these blanks included, before export.
            itemRows.add("");
            itemRows.add("");
            itemRows.add("");
            itemRows.add("");
            itemRows.add("");
            itemRows.add("");
            int i = 0;
            while (i < itemRows.size()) {
                itemRows.set(i, itemRows.get(i) + "`");
                i++;
            }

            // Spaces in the item name become underscores, and slashes in the name and dates become
            // hyphens, so no part of the name adds a directory level. The item id after # gives
            // items with the same name different files.
            outputFile = new File(e_2.q() + activity.getResources().getString(R.string.temppdf) + "/" + itemName.replaceAll(" ", "_").replaceAll("/", "-") + "#" + itemId + "(" + ((String) toDate).replaceAll("/", "-") + "_" + reportEnd.replaceAll("/", "-") + ").csv");
            // The CSV is written before outputFile is replaced; the empty csvRows and the full
            // itemRows are both passed in.
            csvExporter.export(outputFile, csvRows, itemRows, new BalanceCalculator(this, 19));

            // Same name with .pdf; this is the file openPdf opens.
            outputFile = new File(e_2.q() + activity.getResources().getString(R.string.temppdf) + "/" + itemName.replaceAll(" ", "_").replaceAll("/", "-") + "#" + itemId + "(" + ((String) toDate).replaceAll("/", "-") + "_" + reportEnd.replaceAll("/", "-") + ").pdf");

            document = new Document();
            // Margins in points: left, right, top, bottom.
            document.setMargins(36.0F, 36.0F, 30.0F, 36.0F);
            // The writer and its page event handler are attached before open(), so the handler is
            // in place from the first page.
            PdfWriter.getInstance(document, new FileOutputStream(outputFile)).setPageEvent(new PageEventHandler());
            document.open();
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("Item Report");
            document.addCreator(activity.getResources().getString(R.string.dev));
            BaseFont baseFont = e_2.p();

            // In iText, style 0 is normal and 1 is bold. colHeaderFont is bold 12-point text
            // recoloured for the table header row.
            Font normalFont = new Font(baseFont, 12.0F, 0, BaseColor.BLACK);
            Font boldFont = new Font(baseFont, 12.0F, 1, BaseColor.BLACK);
            Font headerFont = new Font(baseFont, 14.0F, 1, BaseColor.BLACK);
            Font colHeaderFont = new Font(baseFont, 12.0F, 1, BaseColor.BLACK);
            colHeaderFont.setColor(e_2.A());

            addHeading("ITEM REPORT", headerFont, document);
            document.add(new Paragraph(new Chunk("Report :From " + (String) toDate + " To " + reportEnd + " of " + businessInfo.getTitle(), boldFont)));
            document.add(new Paragraph(new Chunk("Report Generated at : " + date, boldFont)));
            // The heading is drawn in colHeaderFont, the last argument, on the band from
            // addTwoColumnRow.
            addSectionHeader(document, boldFont, "Business Details  ", boldFont, colHeaderFont);
            // party info
            Paragraph x = new Paragraph();
            addPartyInfo(businessInfo, document, boldFont, normalFont);
            addSectionHeader(document, boldFont, "Report Details  ", boldFont, colHeaderFont);
            x = new Paragraph();
            x.add(new Chunk("Item Name  : ", boldFont));
            x.add(new Chunk(itemName, normalFont));
            document.add(x);

            x = new Paragraph();
            x.add(new Chunk("(In Period) Out (-)  : ", boldFont));
            x.add(new Chunk(formatAmount(totalOut).replace("-", "") + " " + ((UnitInfo) config).getLabel(), normalFont));
            document.add(x);

            x = new Paragraph();
            x.add(new Chunk("(In Period) In (+)  : ", boldFont));
            x.add(new Chunk(formatAmount(totalIn).replace("-", "") + " " + ((UnitInfo) config).getLabel(), normalFont));
            document.add(x);

            x = new Paragraph();
            // The PDF labels this (Closing) Balance where the CSV says Closing Balance; both show
            // endingBalance.
            x.add(new Chunk("(Closing) Balance  : ", boldFont));
            x.add(new Chunk(formatAmount(endingBalance) + " " + ((UnitInfo) config).getLabel(), normalFont));
            document.add(x);
            document.add(new Paragraph(new Chunk(" ", boldFont)));

            PdfPCell x5 = new PdfPCell(new Phrase("Date", colHeaderFont));
            x5.setBackgroundColor(e_2.y());
            PdfPCell x6 = new PdfPCell(new Phrase("Ref. No.", colHeaderFont));
            x6.setBackgroundColor(e_2.y());
            PdfPCell x7 = new PdfPCell(new Phrase("Txn Type", colHeaderFont));
            x7.setBackgroundColor(e_2.y());
            PdfPCell x8 = new PdfPCell(new Phrase("Out", colHeaderFont));
            x8.setBackgroundColor(e_2.y());
            PdfPCell x9 = new PdfPCell(new Phrase("In", colHeaderFont));
            x9.setBackgroundColor(e_2.y());
            PdfPCell x10 = new PdfPCell(new Phrase("Balance", colHeaderFont));
            x10.setBackgroundColor(e_2.y());
            // Columns in order: Date, Txn Type, Ref. No., Out, In, Balance. Cells are added in
            // that order even though the variables are named x5, x7, x6.
            tableColumnWidths = new float[]{14f, 18f, 14f, 18f, 18f, 18f};
            PdfPTable table = new PdfPTable(tableColumnWidths);
            table.addCell(x5);
            table.addCell(x7);
            table.addCell(x6);
            table.addCell(x8);
            table.addCell(x9);
            table.addCell(x10);
            table.setWidthPercentage(107.5F);
            document.add(table);
            // The opening row mirrors the CSV: the date from toDate in the first column, the label
            // in the second, and a hyphen for the reference.
            if (!hasOpeningEntry) {
                table = new PdfPTable(tableColumnWidths);
                x5 = new PdfPCell(new Phrase("-", normalFont));
                x6 = new PdfPCell(new Phrase((String) toDate, normalFont));
                if (((ArrayList<LedgerEntry>) items).size() == 0) {
                    x7 = new PdfPCell(new Phrase("Closing Balance", normalFont));
                } else {
                    x7 = new PdfPCell(new Phrase("Opening Balance", normalFont));
                }
                x8 = new PdfPCell(new Phrase("-", normalFont));
                x9 = new PdfPCell(new Phrase("-", normalFont));
                x10 = new PdfPCell(new Phrase(formatAmount(openingBalance) + " " + ((UnitInfo) config).getLabel(), normalFont));
                // With no entries this row is the last one, so it gets a bottom border that closes
                // the table. Otherwise it gets side borders only, so the rows read as one
                // continuous grid.
                if (((ArrayList<LedgerEntry>) items).size() == 0) {
                    x6.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM);
                    x5.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM);
                    x7.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM);
                    x8.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM);
                    x9.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM);
                    x10.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM);
                } else {
                    x6.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                    x5.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                    x7.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                    x8.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                    x9.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                    x10.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                }
                table.addCell(x6);
                table.addCell(x7);
                table.addCell(x5);
                table.addCell(x8);
                table.addCell(x9);
                table.addCell(x10);
                table.setWidthPercentage(107.5F);
                document.add(table);
            }
            // i is reused from the backtick loop and reset to 0 here.
            for (i = 0; i < ((ArrayList<LedgerEntry>) items).size(); i++) {
                table = new PdfPTable(tableColumnWidths);
                x6 = new PdfPCell(new Phrase(((ArrayList<LedgerEntry>) items).get(i).getDate(), normalFont));
                x5 = new PdfPCell(new Phrase(((ArrayList<LedgerEntry>) items).get(i).getRefNo(), normalFont));
                x7 = new PdfPCell(new Phrase(formatType(((ArrayList<LedgerEntry>) items).get(i).getType()), normalFont));
                if (((ArrayList<LedgerEntry>) items).get(i).getQuantity() < 0.0) {
                    x8 = new PdfPCell(new Phrase(formatBalance(i), normalFont));
                    x9 = new PdfPCell(new Phrase("-", normalFont));
                } else {
                    x9 = new PdfPCell(new Phrase(formatBalance(i), normalFont));
                    x8 = new PdfPCell(new Phrase("-", normalFont));
                }
                x10 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(runningBalances.get(i)) + " " + ((UnitInfo) config).getLabel(), normalFont));
                x6.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                x5.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                x7.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                x8.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                x9.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                x10.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                // Only the last entry closes with a bottom border; with three entries that is i =
                // 2.
                if (i == ((ArrayList<LedgerEntry>) items).size() - 1) {
                    x6.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM);
                    x5.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM);
                    x7.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM);
                    x8.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM);
                    x9.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM);
                    x10.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM);
                }
                table.addCell(x6);
                table.addCell(x7);
                table.addCell(x5);
                table.addCell(x8);
                table.addCell(x9);
                table.addCell(x10);
                table.setWidthPercentage(107.5F);
                document.add(table);
            }
            document.close();
            return;
        } catch (Exception error) {
            ErrorLogger.log("", error, "ItemPDF.j");
            return;
        }

    }

    /**
     * Builds the purchase report from GST and non-GST purchases (type 9) and returns (type 4), as
     * CSV and then PDF. The summary lists are fetched only when no item, category or party filter
     * (InvoiceHelper.selectedDate) is set.
     */
    private void generatePurchaseReport() {
        // Unlike the item report, the range runs from itemId to fileName; a_2.k receives the
        // builder, the upper bound and the closing quote.
        String dateRange = com.google.android.gms.measurement.internal.a_2.k(new StringBuilder("SYSDATE BETWEEN '")
                .append(itemId).append("' AND '"), fileName, "'");

        BusinessInfo businessInfo = InvoiceHelper.getDatabase().getBusinessInfo();

        ArrayList<PurchaseRecord> purchaseItems = new ArrayList<>();
        ArrayList<PurchaseRecord> purchaseReturnItems = new ArrayList<>();
        ArrayList<PurchaseRecord> nonGstPurchaseItems = new ArrayList<>();
        ArrayList<PurchaseRecord> nonGstReturnItems = new ArrayList<>();

        // With a filter set in InvoiceHelper.selectedDate, the four summary lists stay empty, so
        // their totals stay 0 and their CSV and PDF sections are skipped.
        if (InvoiceHelper.selectedDate.equalsIgnoreCase("")) {
            purchaseItems = (ArrayList<PurchaseRecord>) database.getGstTransactions(9, context, dateRange);
            nonGstPurchaseItems = (ArrayList<PurchaseRecord>) database.getNonGstTransactions(9, context, dateRange);
            purchaseReturnItems = (ArrayList<PurchaseRecord>) database.getGstTransactions(4, context, dateRange);
            nonGstReturnItems = (ArrayList<PurchaseRecord>) database.getNonGstTransactions(4, context, dateRange);
        }

        Double nonGstPurchaseTotal = 0.0, nonGstReturnTotal = 0.0;
        Double purchaseTotal = 0.0, returnTotal = 0.0;
        Double purchaseTaxTotal = 0.0;
        Double returnTaxTotal = 0.0;
        Double purchaseAmount = 0.0;
        Double returnAmount = 0.0;
        String headerDateFormat = "dd/MMM/yyyy hh:mm a";
        SimpleDateFormat dateFormatter = new SimpleDateFormat(headerDateFormat, Locale.ENGLISH);
        String generatedOn = dateFormatter.format(new Date());

        // Non-GST records add only their total; GST records add amount, tax and total separately.
        if (nonGstPurchaseItems.size() != 0) {
            for (int i = 0; i < nonGstPurchaseItems.size(); i++) {
                nonGstPurchaseTotal = nonGstPurchaseTotal + nullToZero(nonGstPurchaseItems.get(i).getTotal());
            }
        }

        if (nonGstReturnItems.size() != 0) {
            for (int i = 0; i < nonGstReturnItems.size(); i++) {
                nonGstReturnTotal = nonGstReturnTotal + nullToZero(nonGstReturnItems.get(i).getTotal());
            }
        }

        if (purchaseItems.size() != 0) {
            for (int i = 0; i < purchaseItems.size(); i++) {
                purchaseAmount = purchaseAmount + nullToZero(purchaseItems.get(i).getAmount());
                purchaseTaxTotal = purchaseTaxTotal + nullToZero(purchaseItems.get(i).getTax());
                purchaseTotal = purchaseTotal + nullToZero(purchaseItems.get(i).getTotal());
            }
        }

        if (purchaseReturnItems.size() != 0) {
            for (int i = 0; i < purchaseReturnItems.size(); i++) {
                returnAmount = returnAmount + nullToZero(purchaseReturnItems.get(i).getAmount());
                returnTaxTotal = returnTaxTotal + nullToZero(purchaseReturnItems.get(i).getTax());
                returnTotal = returnTotal + nullToZero(purchaseReturnItems.get(i).getTotal());
            }
        }

        ArrayList<ItemRecord> detailedPurchaseItems = new ArrayList<>();
        ArrayList<ItemRecord> detailedReturnItems = new ArrayList<>();

        // Detailed item lines for types 9 and 4 are fetched when config holds TRUE or a filter is
        // set, ordered by date and then by timestamp.
        if ((Boolean) config || !InvoiceHelper.selectedDate.equalsIgnoreCase("")) {
            detailedPurchaseItems = (ArrayList<ItemRecord>) database.getItemWiseTransactions(9, dateRange, " ORDER BY SYSDATE , TIMESTAMP ");
            detailedReturnItems = (ArrayList<ItemRecord>) database.getItemWiseTransactions(4, dateRange, " ORDER BY SYSDATE , TIMESTAMP ");
        }

        CsvExporter csvExporter = new CsvExporter(activity);
        ArrayList<String> csvRows = new ArrayList<>();
        ArrayList<String> itemRows = new ArrayList<>();


        csvExporter.prepare();
        csvExporter.clear();

        // The displayed range uses fromDate and toDate, not the query bounds.
        itemRows.add("Report : From " + (String) fromDate + " To " + (String) toDate + " of " + businessInfo.getTitle());
        itemRows.add("Report Generated at : " + generatedOn);
        itemRows.add("");
        // The business rows come from CreditBookPdfTask.addBusinessDetails, not from this class's
        // method of the same name.
        CreditBookPdfTask.addBusinessDetails(itemRows, businessInfo);
        itemRows.add("");

        if (InvoiceHelper.selectedDate.equalsIgnoreCase("")) {
            // All four totals are added as fetched: totals of 1000, -200, 300 and -50 give a line
            // showing 1050.
            itemRows.add("Net Purchase (Total Purchase (-) Total Purchase Return) : ~" +
                    InvoiceHelper.formatTwoDecimals(purchaseTotal + returnTotal + nonGstPurchaseTotal + nonGstReturnTotal));
        }
        // ii is shared by every section loop below, and each for header resets it.
        int ii = 0;
        if (purchaseItems.size() != 0) {
            itemRows.add("");
            itemRows.add("Purchase Items");
            // Nine columns; the totals row uses six separators so amount, tax and total fall in
            // columns seven to nine.
            itemRows.add("Date~Party~Phone~Ref. No #~Transaction Remark~Reverse Charge~Amount~Tax~Total");
            for (ii = 0; ii < purchaseItems.size(); ii++) {
                // Reverse charge prints Yes only for the value 1 and No for any other value.
                // Purchase figures keep their sign.
                itemRows.add(purchaseItems.get(ii).getDate() + "~" + purchaseItems.get(ii).getPartyName() + "~" + purchaseItems.get(ii).getPhone() + "~" + purchaseItems.get(ii).getRefNo() + "~" + purchaseItems.get(ii).getRemark() + "~" + ((purchaseItems.get(ii).getReverseCharge() == 1) ? "Yes" : "No") + "~" + InvoiceHelper.formatTwoDecimals((purchaseItems.get(ii)).getAmount()) + "~" +
                        InvoiceHelper.formatTwoDecimals((purchaseItems.get(ii)).getTax()) + "~" + InvoiceHelper.formatTwoDecimals(purchaseItems.get(ii).getTotal()));
            }
            itemRows.add("~~~~~~" + InvoiceHelper.formatTwoDecimals(purchaseAmount) + "~" + InvoiceHelper.formatTwoDecimals(purchaseTaxTotal) + "~" + InvoiceHelper.formatTwoDecimals(purchaseTotal));
        }

// Purchase return
        if (purchaseReturnItems.size() != 0) {
            itemRows.add("");
            itemRows.add("Purchase Return Items");
            itemRows.add("Date~Party~Phone~Ref. No #~Transaction Remark~Reverse Charge~Amount~Tax~Total");
            for (ii = 0; ii < purchaseReturnItems.size(); ii++) {
                // Return figures have their minus signs removed, so returns print as positive
                // amounts.
                itemRows.add(purchaseReturnItems.get(ii).getDate() + "~" + purchaseReturnItems.get(ii).getPartyName() + "~" + purchaseReturnItems.get(ii).getPhone() + "~" + purchaseReturnItems.get(ii).getRefNo() + "~" + purchaseReturnItems.get(ii).getRemark() + "~" + ((purchaseReturnItems.get(ii).getReverseCharge() == 1) ? "Yes" : "No") + "~" + InvoiceHelper.formatTwoDecimals(purchaseReturnItems.get(ii).getAmount()).replace("-", "") +
                        "~" + InvoiceHelper.formatTwoDecimals(purchaseReturnItems.get(ii).getTax()).replace("-", "") + "~" + InvoiceHelper.formatTwoDecimals(purchaseReturnItems.get(ii).getTotal()).replace("-", ""));
            }
            itemRows.add("~~~~~~" + InvoiceHelper.formatTwoDecimals(returnAmount).replace("-", "") + "~" + InvoiceHelper.formatTwoDecimals(returnTaxTotal).replace("-", "") + "~" + InvoiceHelper.formatTwoDecimals(returnTotal).replace("-", ""));
        }

// Non GST purchase
        if (nonGstPurchaseItems.size() != 0) {
            itemRows.add("");
            itemRows.add("Non GST Purchase Items");
            // Non-GST sections have six columns, and the totals row uses five separators so the
            // total falls in the sixth column, Total.
            itemRows.add("Date~Party~Phone~Ref. No #~Transaction Remark~Total");
            for (ii = 0; ii < nonGstPurchaseItems.size(); ii++) {
                itemRows.add(nonGstPurchaseItems.get(ii).getDate() + "~" + nonGstPurchaseItems.get(ii).getPartyName() + "~" + nonGstPurchaseItems.get(ii).getPhone() + "~" + nonGstPurchaseItems.get(ii).getRefNo() + "~" + nonGstPurchaseItems.get(ii).getRemark() +
                        "~" + InvoiceHelper.formatTwoDecimals(nonGstPurchaseItems.get(ii).getTotal()).replace("-", ""));
            }
            itemRows.add("~~~~~" + InvoiceHelper.formatTwoDecimals(nonGstPurchaseTotal));
        }
// Non GST purchase return
        if (nonGstReturnItems.size() != 0) {
            itemRows.add("");
            itemRows.add("Non GST Purchase Return Items");
            itemRows.add("Date~Party~Phone~Ref. No #~Transaction Remark~Total");
            for (ii = 0; ii < nonGstReturnItems.size(); ii++) {
                itemRows.add(nonGstReturnItems.get(ii).getDate() + "~" + nonGstReturnItems.get(ii).getPartyName() + "~" + nonGstReturnItems.get(ii).getPhone() + "~" + nonGstReturnItems.get(ii).getRefNo() + "~" + nonGstReturnItems.get(ii).getRemark() + "~" +
                        InvoiceHelper.formatTwoDecimals(nonGstReturnItems.get(ii).getTotal()).replace("-", ""));
            }
            itemRows.add("~~~~~" + InvoiceHelper.formatTwoDecimals(nonGstReturnTotal).replace("-", ""));
        }


// Product wise detail
        if ((Boolean) config || !InvoiceHelper.selectedDate.equalsIgnoreCase("")) {
            // The section title is written only if at least one detailed list has rows.
            if (!detailedPurchaseItems.isEmpty() || !detailedReturnItems.isEmpty()) {
                itemRows.add("");
                itemRows.add("Product Wise Detailed Report");
            }

// Purchase
            if (detailedPurchaseItems.size() > 0) {
                itemRows.add("");
                itemRows.add("Purchase Items");
                // Passing true labels the price column Cost(Inc. Tax); buildItemCsvRows also adds
                // its own blank row after each section.
                buildItemCsvRows(detailedPurchaseItems, true, itemRows);
            }

            if (detailedReturnItems.size() > 0) {
                itemRows.add("Purchase Return Items");
                buildItemCsvRows(detailedReturnItems, true, itemRows);
            }
        }


        itemRows.add("");
        itemRows.add("");
        itemRows.add("");
        itemRows.add("");
        itemRows.add("");
        itemRows.add("");
        // Same padding and backtick suffix as the item report, applied to every row.
        int i = 0;
        while (i < itemRows.size()) {
            itemRows.set(i, itemRows.get(i) + "`");
            i++;
        }
        // The file name uses the displayed dates with slashes replaced by hyphens, in the form
        // Purchase(from_to).csv.
        outputFile = new File(e_2.q() + activity.getResources().getString(R.string.temppdf) + "/Purchase(" + ((String) fromDate).replaceAll("/", "-") + "_" + ((String) toDate).replaceAll("/", "-") + ").csv");
        // csvRows is empty; all content is in itemRows.
        csvExporter.export(outputFile, csvRows, itemRows, new BalanceCalculator(this, 23));

        outputFile = new File(e_2.q() + activity.getResources().getString(R.string.temppdf) + "/Purchase(" + ((String) fromDate).replaceAll("/", "-") + "_" + ((String) toDate).replaceAll("/", "-") + ").pdf");
        try {
            Document itemDocument = new Document();

            itemDocument.setMargins(36.0F, 36.0F, 30.0F, 36.0F);

            // The writer and page handler are set before open() so they apply from the first page.
            PdfWriter writer = PdfWriter.getInstance(itemDocument, new FileOutputStream(outputFile));
            PageEventHandler pageEventHandler = new PageEventHandler();
            writer.setPageEvent(pageEventHandler);

            itemDocument.open();
            itemDocument.setPageSize(PageSize.A4);
            itemDocument.addCreationDate();
            itemDocument.addAuthor("Report");
            itemDocument.addCreator(activity.getResources().getString(R.string.dev));

            e_2.p();
            // The report fonts come from e_2 getters. normalFont styles headers and totals,
            // paddedRowFont the data rows, and footerFont the section titles.
            Font normalFont = e_2.B();

            Font footerFont = e_2.C();
            Font headerFont = e_2.G();
            Font paddedRowFont = e_2.E();
            float[] columnWidths;

            addHeading("PURCHASE REPORT", headerFont, itemDocument);
            Paragraph paragraph = new Paragraph(new Chunk("Report : From " + (String) fromDate + " To " + (String) toDate + " of " + businessInfo.getTitle(), normalFont));
            itemDocument.add(paragraph);

            new Paragraph().add(new Chunk(" ", normalFont));

            // Summary sections appear only when no filter is set, matching the fetch above.
            if (InvoiceHelper.selectedDate.equalsIgnoreCase("")) {
                Paragraph netPurchaseParagraph = new Paragraph(new Chunk("Net Purchase (Total Purchase (-) Total Purchase Return) : " +
                        InvoiceHelper.formatTwoDecimals(Double.valueOf(purchaseTotal + returnTotal + nonGstPurchaseTotal + nonGstReturnTotal)), normalFont));

                itemDocument.add(netPurchaseParagraph);
// Purchase Items PDF
                if (purchaseItems.size() != 0 && purchaseItems.size() > 0) {
                    paragraph = new Paragraph();
                    paragraph.add(new Chunk(" ", normalFont));
                    itemDocument.add(paragraph);
                    addSectionTitle("Purchase Items", footerFont, itemDocument);
                    ii = 0;
                    // Seven columns: Date, Party, Ref. No #, Reverse Charge, Amount, Tax, Total.
                    // The PDF leaves out the Phone and Remark columns that the CSV has.
                    columnWidths = new float[]{15, 20f, 14f, 10f, 14f, 13f, 14f};
                    PdfPTable table = new PdfPTable(columnWidths);
                    PdfPCell pdfPCell = new PdfPCell(new Phrase("Date", normalFont));
                    PdfPCell pdfPCell22 = new PdfPCell(new Phrase("Party", normalFont));
                    PdfPCell pdfPCell31 = new PdfPCell(new Phrase("Ref. No #", normalFont));
                    PdfPCell pdfPCell4 = new PdfPCell(new Phrase("Reverse Charge", normalFont));
                    PdfPCell pdfPCell5 = new PdfPCell(new Phrase("Amount", normalFont));
                    PdfPCell pdfPCell6 = new PdfPCell(new Phrase("Tax", normalFont));
                    PdfPCell pdfPCell7 = new PdfPCell(new Phrase("Total", normalFont));
                    table.addCell(pdfPCell);
                    table.addCell(pdfPCell22);
                    table.addCell(pdfPCell31);
                    table.addCell(pdfPCell4);
                    table.addCell(pdfPCell5);
                    table.addCell(pdfPCell6);
                    table.addCell(pdfPCell7);
                    table.setWidthPercentage(107.5F);
                    itemDocument.add(table);

                    for (ii = 0; ii < purchaseItems.size(); ii++) {
                        table = new PdfPTable(columnWidths);
                        // Cell variables are reused in other roles, but they are added in column
                        // order: date, party, reference, reverse charge, amount, tax, total.
                        PdfPCell pdfPCell1 = new PdfPCell(new Phrase(purchaseItems.get(ii).getDate(), paddedRowFont));
                        pdfPCell22 = new PdfPCell(new Phrase(purchaseItems.get(ii).getPartyName(), paddedRowFont));
                        pdfPCell = new PdfPCell(new Phrase(purchaseItems.get(ii).getRefNo(), paddedRowFont));
                        PdfPCell pdfPCell2 = new PdfPCell(new Phrase((purchaseItems.get(ii).getReverseCharge() == 1) ? "Yes" : "No", paddedRowFont));
                        pdfPCell31 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals((purchaseItems.get(ii)).getAmount()), paddedRowFont));
                        PdfPCell pdfPCell11 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals((purchaseItems.get(ii)).getTax()), paddedRowFont));
                        pdfPCell4 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals((purchaseItems.get(ii)).getTotal()), paddedRowFont));

                        table.addCell(pdfPCell1);
                        table.addCell(pdfPCell22);
                        table.addCell(pdfPCell);
                        table.addCell(pdfPCell2);
                        table.addCell(pdfPCell31);
                        table.addCell(pdfPCell11);
                        table.addCell(pdfPCell4);
                        table.setWidthPercentage(107.5F);
                        itemDocument.add(table);
                    }

                    // 59 is the combined width of Date, Party, Ref. No # and Reverse Charge (15 +
                    // 20 + 14 + 10), so the three totals line up under Amount, Tax and Total.
                    table = new PdfPTable(new float[]{59f, 14f, 13f, 14f});
                    pdfPCell = new PdfPCell(new Phrase("", normalFont));
                    pdfPCell22 = new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(purchaseAmount), normalFont));
                    pdfPCell31 = new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(purchaseTaxTotal), normalFont));
                    pdfPCell4 = new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(purchaseTotal), normalFont));
                    table.addCell(pdfPCell);
                    table.addCell(pdfPCell22);
                    table.addCell(pdfPCell31);
                    table.addCell(pdfPCell4);
                    table.setWidthPercentage(107.5F);
                    itemDocument.add(table);
                }
// Purchase return items PDF
                if (purchaseReturnItems.size() != 0 && purchaseReturnItems.size() > 0) {
                    paragraph = new Paragraph();
                    paragraph.add(new Chunk(" ", normalFont));
                    itemDocument.add(paragraph);
                    addSectionTitle("Purchase Return Items", footerFont, itemDocument);
                    ii = 0;
                    columnWidths = new float[]{15, 20f, 14f, 10f, 14f, 13f, 14f};
                    PdfPTable table = new PdfPTable(columnWidths);
                    PdfPCell pdfPCell = new PdfPCell(new Phrase("Date", normalFont));
                    PdfPCell pdfPCell22 = new PdfPCell(new Phrase("Party", normalFont));
                    PdfPCell pdfPCell31 = new PdfPCell(new Phrase("Ref. No #", normalFont));
                    PdfPCell pdfPCell4 = new PdfPCell(new Phrase("Reverse Charge", normalFont));
                    PdfPCell pdfPCell5 = new PdfPCell(new Phrase("Amount", normalFont));
                    PdfPCell pdfPCell6 = new PdfPCell(new Phrase("Tax", normalFont));
                    PdfPCell pdfPCell7 = new PdfPCell(new Phrase("Total", normalFont));
                    table.addCell(pdfPCell);
                    table.addCell(pdfPCell22);
                    table.addCell(pdfPCell31);
                    table.addCell(pdfPCell4);
                    table.addCell(pdfPCell5);
                    table.addCell(pdfPCell6);
                    table.addCell(pdfPCell7);
                    table.setWidthPercentage(107.5F);
                    itemDocument.add(table);

                    for (ii = 0; ii < purchaseReturnItems.size(); ii++) {
                        table = new PdfPTable(columnWidths);
                        PdfPCell pdfPCell1 = new PdfPCell(new Phrase(purchaseReturnItems.get(ii).getDate(), paddedRowFont));
                        pdfPCell22 = new PdfPCell(new Phrase(purchaseReturnItems.get(ii).getPartyName(), paddedRowFont));
                        pdfPCell = new PdfPCell(new Phrase(purchaseReturnItems.get(ii).getRefNo(), paddedRowFont));
                        PdfPCell pdfPCell2 = new PdfPCell(new Phrase((purchaseReturnItems.get(ii).getReverseCharge() == 1) ? "Yes" : "No", paddedRowFont));
                        pdfPCell31 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(purchaseReturnItems.get(ii).getAmount()).replace("-", ""), paddedRowFont));
                        PdfPCell pdfPCell11 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(purchaseReturnItems.get(ii).getTax()).replace("-", ""), paddedRowFont));
                        pdfPCell4 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(purchaseReturnItems.get(ii).getTotal()).replace("-", ""), paddedRowFont));

                        table.addCell(pdfPCell1);
                        table.addCell(pdfPCell22);
                        table.addCell(pdfPCell);
                        table.addCell(pdfPCell2);
                        table.addCell(pdfPCell31);
                        table.addCell(pdfPCell11);
                        table.addCell(pdfPCell4);
                        table.setWidthPercentage(107.5F);
                        itemDocument.add(table);
                    }

                    table = new PdfPTable(new float[]{59f, 14f, 13f, 14f});
                    pdfPCell = new PdfPCell(new Phrase("", normalFont));
                    pdfPCell22 = new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(returnAmount).replace("-", ""), normalFont));
                    pdfPCell31 = new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(returnTaxTotal).replace("-", ""), normalFont));
                    pdfPCell4 = new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(returnTotal).replace("-", ""), normalFont));
                    table.addCell(pdfPCell);
                    table.addCell(pdfPCell22);
                    table.addCell(pdfPCell31);
                    table.addCell(pdfPCell4);
                    table.setWidthPercentage(107.5F);
                    itemDocument.add(table);
                }
// Non GST purchase items PDF
                if (nonGstPurchaseItems.size() != 0 && nonGstPurchaseItems.size() > 0) {
                    paragraph = new Paragraph();
                    paragraph.add(new Chunk(" ", normalFont));
                    itemDocument.add(paragraph);
                    addSectionTitle("Non GST Purchase Items", footerFont, itemDocument);
                    ii = 0;

                    // Four equal columns: Date, Party, Ref. No #, Total.
                    columnWidths = new float[]{25, 25, 25, 25};
                    PdfPTable table = new PdfPTable(columnWidths);

                    PdfPCell pdfPCell14 = new PdfPCell(new Phrase("Date", normalFont));
                    PdfPCell pdfPCell15 = new PdfPCell(new Phrase("Party", normalFont));
                    PdfPCell pdfPCell16 = new PdfPCell(new Phrase("Ref. No #", normalFont));
                    PdfPCell pdfPCell17 = new PdfPCell(new Phrase("Total", normalFont));

                    table.addCell(pdfPCell14);
                    table.addCell(pdfPCell15);
                    table.addCell(pdfPCell16);
                    table.addCell(pdfPCell17);

                    table.setWidthPercentage(107.5F);
                    itemDocument.add(table);

                    for (ii = 0; ii < nonGstPurchaseItems.size(); ii++) {
                        table = new PdfPTable(columnWidths);
                        PdfPCell pdfPCell18 = new PdfPCell(new Phrase(nonGstPurchaseItems.get(ii).getDate(), paddedRowFont));
                        PdfPCell pdfPCell19 = new PdfPCell(new Phrase(nonGstPurchaseItems.get(ii).getPartyName(), paddedRowFont));
                        PdfPCell pdfPCell20 = new PdfPCell(new Phrase(nonGstPurchaseItems.get(ii).getRefNo(), paddedRowFont));
                        PdfPCell pdfPCell21 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(nonGstPurchaseItems.get(ii).getTotal()), paddedRowFont));
                        table.addCell(pdfPCell18);
                        table.addCell(pdfPCell19);
                        table.addCell(pdfPCell20);
                        table.addCell(pdfPCell21);
                        table.setWidthPercentage(107.5F);
                        itemDocument.add(table);
                    }

                    // 75 spans the first three 25-wide columns, so the total sits under Total.
                    table = new PdfPTable(new float[]{75f, 25f});
                    PdfPCell pdfPCell24 = new PdfPCell(new Phrase("", normalFont));
                    PdfPCell pdfPCell23 = new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(nonGstPurchaseTotal), normalFont));
                    table.addCell(pdfPCell24);
                    table.addCell(pdfPCell23);
                    table.setWidthPercentage(107.5F);
                    itemDocument.add(table);
                }


// Non GST purchase return items PDF
                if (nonGstReturnItems.size() != 0 && nonGstReturnItems.size() > 0) {
                    paragraph = new Paragraph();
                    paragraph.add(new Chunk(" ", normalFont));
                    itemDocument.add(paragraph);
                    addSectionTitle("Non GST Purchase Return Items", footerFont, itemDocument);
                    ii = 0;

                    columnWidths = new float[]{25, 25, 25, 25};
                    PdfPTable table = new PdfPTable(columnWidths);

                    PdfPCell pdfPCell14 = new PdfPCell(new Phrase("Date", normalFont));
                    PdfPCell pdfPCell15 = new PdfPCell(new Phrase("Party", normalFont));
                    PdfPCell pdfPCell16 = new PdfPCell(new Phrase("Ref. No #", normalFont));
                    PdfPCell pdfPCell17 = new PdfPCell(new Phrase("Total", normalFont));

                    table.addCell(pdfPCell14);
                    table.addCell(pdfPCell15);
                    table.addCell(pdfPCell16);
                    table.addCell(pdfPCell17);

                    table.setWidthPercentage(107.5F);
                    itemDocument.add(table);

                    for (ii = 0; ii < nonGstReturnItems.size(); ii++) {
                        table = new PdfPTable(columnWidths);
                        PdfPCell pdfPCell18 = new PdfPCell(new Phrase(nonGstReturnItems.get(ii).getDate(), paddedRowFont));
                        PdfPCell pdfPCell19 = new PdfPCell(new Phrase(nonGstReturnItems.get(ii).getPartyName(), paddedRowFont));
                        PdfPCell pdfPCell20 = new PdfPCell(new Phrase(nonGstReturnItems.get(ii).getRefNo(), paddedRowFont));
                        // Return totals are printed without minus signs, as in the CSV.
                        PdfPCell pdfPCell21 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(nonGstReturnItems.get(ii).getTotal()).replace("-", ""), paddedRowFont));
                        table.addCell(pdfPCell18);
                        table.addCell(pdfPCell19);
                        table.addCell(pdfPCell20);
                        table.addCell(pdfPCell21);
                        table.setWidthPercentage(107.5F);
                        itemDocument.add(table);
                    }

                    table = new PdfPTable(new float[]{75f, 25f});
                    PdfPCell pdfPCell24 = new PdfPCell(new Phrase("", normalFont));
                    PdfPCell pdfPCell23 = new PdfPCell(new Phrase("" + InvoiceHelper.formatTwoDecimals(nonGstReturnTotal).replace("-", ""), normalFont));
                    table.addCell(pdfPCell24);
                    table.addCell(pdfPCell23);
                    table.setWidthPercentage(107.5F);
                    itemDocument.add(table);
                }
            }


// Product wise detail PDF
            if ((Boolean) config || !InvoiceHelper.selectedDate.equalsIgnoreCase("")) {
                itemDocument.add(new Paragraph(" ", paddedRowFont));
                if (!detailedPurchaseItems.isEmpty() || !detailedReturnItems.isEmpty()) {
                    itemDocument.add(new Paragraph("Product Wise Detailed Report", headerFont));
                    itemDocument.add(new Paragraph(" ", paddedRowFont));
                }
// Purchase

                if (detailedPurchaseItems.size() > 0) {
                    addSectionTitle(" Purchase Items", footerFont, itemDocument);
                    // Passing true labels the fifth column Cost(Inc. Tax) instead of Price(Inc.
                    // Tax).
                    addItemsSection(detailedPurchaseItems, normalFont, paddedRowFont, itemDocument, true);
                }

// Purchase Return
                if (detailedReturnItems.size() > 0) {
                    itemDocument.add(new Paragraph(" ", paddedRowFont));
                    addSectionTitle(" Purchase Return Items", footerFont, itemDocument);
                    addItemsSection(detailedReturnItems, normalFont, paddedRowFont, itemDocument, true);
                }
            }

            InvoiceHelper.logActionCode("101");
            // The note is added after all sections, and only when all six lists are empty. That
            // includes a filtered run that found no detailed rows.
            if (purchaseItems.size() == 0 && nonGstPurchaseItems.size() == 0 && purchaseReturnItems.size() == 0 && nonGstReturnItems.size() == 0 && detailedPurchaseItems.size() == 0 && detailedReturnItems.size() == 0) {
                itemDocument.add(new Paragraph(new Chunk("No Transaction Found", normalFont)));
            }

            itemDocument.close();

            return;
        } catch (Exception x) {
            // Failures are logged with the PurchasePDF.j.back tag. outputFile already holds the
            // PDF path set before the try, and onPostExecute still opens it.
            ErrorLogger.log("", x, "PurchasePDF.j.back");
            return;
        }
    }

    /**
     * Formats one ledger entry's quantity for the Out or In column. It needs items to hold the
     * ledger list and config the UnitInfo, which only generateItemReport sets up. In unit mode 1,
     * baseQuantity is converted by ErrorLogger.convertQuantity with the entry's conversionRate and
     * followed by altUnit. Otherwise baseQuantity is followed by the entry's unit name. Both cases
     * use three decimals.
     */
    public final String formatBalance(int index) {
        ArrayList<LedgerEntry> items = (ArrayList<LedgerEntry>) this.items;
        UnitInfo config = (UnitInfo) this.config;

        String displayBalance;

        if (items.get(index).unitMode == 1) {
            double signedBalance = items.get(index).baseQuantity;
            displayBalance = InvoiceHelper.formatThreeDecimals(ErrorLogger.convertQuantity(items.get(index).conversionRate, signedBalance))
                    + " "
                    + items.get(index).altUnit;
        } else {
            // Fall back to the item's default unit when the entry has none
            String unitName = items.get(index).unitName;
            // For example, an entry with quantity 2.5 and no unit name, on an item whose base unit
            // is kg, shows 2.5 to three decimals followed by kg.
            String unit = unitName == null || InvoiceHelper.isSameText(unitName, "") ? config.baseUnit : unitName;
            displayBalance = InvoiceHelper.formatThreeDecimals(items.get(index).baseQuantity)
                    + " "
                    + unit;
        }
        return displayBalance;
    }

    /**
     * Called from onPostExecute for both report jobs. It dismisses the progress dialog if one was
     * shown, opens outputFile in PdfActivity through a file Uri, and finishes the calling screen
     * for certain activity types.
     */
    public final void openPdf() {
        switch (taskType) {
            case 0: {
                if (task != null) {
                    ((LoadingDialog) task).dismiss();
                }
                Intent pdfIntent = new Intent(activity, PdfActivity.class);
                Uri pdfUri = Uri.fromFile(outputFile);
                pdfIntent.setData(pdfUri);
                activity.startActivity(pdfIntent);
                // Only a LowInventory screen is closed after the item report opens.
                if (activity instanceof LowInventory) {
                    activity.finish();
                }
                break;
            }
            default: {
                // Job 1 sets reportEnd to empty, so as constructed this branch shows no toast.
                if (!reportEnd.equalsIgnoreCase("")) {
                    InvoiceHelper.showToast(context, "" + reportEnd);
                }
                if (task != null) {
                    ((LoadingDialog) task).dismiss();
                }
                final Intent pdfIntent = new Intent(activity, PdfActivity.class);
                final Uri uri = Uri.fromFile(outputFile);
                pdfIntent.setData(uri);
                activity.startActivity(pdfIntent);
                // Products and Categories screens are closed after the purchase report opens.
                if ((activity instanceof Products) || (activity instanceof Categories)) {
                    activity.finish();
                }
                break;
            }
        }

    }

}
