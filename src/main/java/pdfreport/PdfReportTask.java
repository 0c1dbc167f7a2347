/*
 * Generates a PDF sheet of barcode labels on a background thread and opens it in PdfActivity.
 * onPreExecute shows a loading dialog. doInBackground picks the output file and the label source
 * from InvoiceHelper.selectedBank, creates the writer and header font, and lays labels out four
 * per row. Each label is a one-column table from createItemTable: barcode image, a phone-and-name
 * line, and a price cell from createPriceCell. onPostExecute dismisses the dialog, opens the file
 * only on success, and clears the shared recent lists and the cart.
 */
package pdfreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import app.dispatch.LoadingDialog;

import com.bumptech.glide.AppUtils;
import com.google.android.gms.measurement.internal.a_2;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.Barcode128;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import util.ErrorLogger;
import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import app.billing.InvoiceTotals;
import model.CartItem;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.transaction.Cart;
import melnoria.gstbillingapp.utility.PdfActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Builds a PDF sheet of barcode labels off the UI thread into pdfFile. It returns "", or null if
 * generation fails. onPostExecute opens pdfFile only when generation succeeded.
 */
public final class PdfReportTask extends AsyncTask<String, Void, String> {

    public PdfWriter pdfWriter;

    public LoadingDialog loadingDialog;

    public Font headerFont;

    public File pdfFile;

    /**
     * Passed to createPriceCell as large, so it decides which note/total pair every label shows.
     * The constructor sets it only when pdfScreen is 1.
     */
    public boolean compact = false;

    public final String shareText = "";

    public final DatabaseHelper dbHelper;

    public final Context context;

    public final Activity activity;

    public PdfReportTask(Context context, Activity activity, DatabaseHelper databaseHelper, int pdfScreen) {

        this.context = context;

        this.activity = activity;

        this.dbHelper =databaseHelper;

        if (pdfScreen == 1) {

            compact = true;
        }
    }

    /**
     * With large, the label uses note and bankTotal; otherwise it uses email and grandTotal.
     * cashTotal acts as a percentage discount. The first price appears only when the chosen text
     * is non-empty, and the second only when a discount applies.
     */
    public static PdfPCell createPriceCell(InvoiceTotals totalsObj, boolean large, Font font) {

        PdfPCell pdfCell = new PdfPCell();

        String showPriceOf = large ? totalsObj.note : totalsObj.email;

        Double price = large ? totalsObj.bankTotal : totalsObj.grandTotal;

        Double finalprice = price;

        Double grossSales = totalsObj.cashTotal;

        Paragraph priceView = new Paragraph();

        Double gst = totalsObj.creditTotal;

        Double status = totalsObj.debitTotal;

        String vat = "";

        String txtGst = "";

        Chunk chunkvat = null;

        if (!(showPriceOf == null || InvoiceHelper.isSameText(showPriceOf, ""))) {

            // With count 1, finalprice becomes the tax-adjusted price. Otherwise price itself is
            // replaced by removeTaxFromPrice, while finalprice keeps the raw value that vat
            // formats.
            if (totalsObj.count == 1) {

                finalprice = InvoiceHelper.computeTaxAmount(ErrorLogger.formatAmount("", price), ErrorLogger.formatAmount("", gst), "" + status);
            } else {

                price = InvoiceHelper.removeTaxFromPrice(price, gst, status);
            }

            vat = InvoiceHelper.formatRupees(finalprice, false);
            chunkvat = new Chunk(vat, font);
        }

        // discounted price
        if (grossSales != 0 && finalprice != 0) {

            // Example: price 200 and cashTotal 10 give 200 - 2000/100 = 180, which is tax-adjusted
            // and then formatted into txtGst.
            finalprice = price - ((price * grossSales) / 100);
            txtGst = InvoiceHelper.formatRupees(InvoiceHelper.computeTaxAmount(ErrorLogger.formatAmount("", finalprice), ErrorLogger.formatAmount("", gst), "" + status), false);
        }

        if (!(InvoiceHelper.isSameText(txtGst, "") || InvoiceHelper.isSameText(vat, "") || finalprice == 0 || chunkvat == null)) {

            chunkvat.setUnderline(1f, 3f);
        }

        if (chunkvat != null) {

            priceView.add(chunkvat);
        }

        priceView.add(new Phrase(ErrorLogger.prefixText(" ", txtGst), font));

        // Falls back to a lone dash when neither price text was produced.
        return InvoiceHelper.isSameText(vat, "") && InvoiceHelper.isSameText(txtGst, "") ? new PdfPCell(new Phrase("-", font)) : new PdfPCell(priceView);

    }

    /**
     * Cells go into a four-column table that is flushed to the document as its own table after
     * every fourth item. Example: with 6 items, the first table of 4 is added, 2 cells remain, and
     * padding adds 3 borderless empty cells until the count reaches 5. An empty list yields 5
     * empty cells.
     */
    public final void addItemRows(ArrayList<InvoiceTotals> list, Document document, float[] columnWidths) {

        try {

            PdfPTable table = new PdfPTable(columnWidths);

            int cellCount = 0;

            int i = 0;

            while (i < list.size()) {

                table.addCell(createItemTable(list.get(i)));

                cellCount++;

                if ((i + 1) % 4 == 0 && i != 0) {

                    table.setWidthPercentage(100);

                    document.add(table);

                    table = new PdfPTable(columnWidths);

                    cellCount = 0;
                }

                i++;
            }

            i = cellCount;

            // pad the last row with empty cells
            while (i < 5) {

                PdfPCell emptyCell = new PdfPCell(new Phrase(""));

                emptyCell.setBorder(0);

                table.addCell(emptyCell);

                i++;
            }

            table.setWidthPercentage(100);

            document.add(table);

        } catch (DocumentException e) {

            // A DocumentException stops the remaining rows; it is printed, not rethrown.
            e.printStackTrace();
        }
    }

    /**
     * Needs pdfWriter and headerFont already set, which doInBackground does before building any
     * rows.
     */
    public final PdfPTable createItemTable(InvoiceTotals totals) {

        final Barcode128 barcodeSingle = new Barcode128();

        // A null font leaves no human-readable text under the bars.
        barcodeSingle.setFont(null);

        barcodeSingle.setCode(totals.address);

        barcodeSingle.setCodeType(9);

        Image image = barcodeSingle.createImageWithBarcode(pdfWriter.getDirectContent(), null, null);

        float bh = image.getHeight();

        float bw = image.getWidth();

        // Keeps the aspect ratio at a height of 35. For example, 100 by 50 gives a width of 70.
        // The width is capped at 133.31999, so long codes get squeezed horizontally.
        bw = bw * 35 / bh;

        if (bw > 133.31999) {

            bw = 133.31999f;
        }

        image.scaleAbsolute(bw, 35);

        PdfPCell pdfPCellBarcode = new PdfPCell(image);

        pdfPCellBarcode.setHorizontalAlignment(Element.ALIGN_CENTER);

        pdfPCellBarcode.setVerticalAlignment(Element.ALIGN_MIDDLE);

        Paragraph paragraph = new Paragraph();

        paragraph.setAlignment(Element.ALIGN_CENTER);

        float[] columnWidth = {25f};

        PdfPCell outercell = new PdfPCell();

        outercell.setHorizontalAlignment(Element.ALIGN_CENTER);

        outercell.setVerticalAlignment(Element.ALIGN_MIDDLE);

        outercell.addElement(paragraph);

        PdfPTable mytbl2 = new PdfPTable(columnWidth);

        PdfPCell cell2 = new PdfPCell(image);

        cell2.setHorizontalAlignment(Element.ALIGN_CENTER);

        cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);

        cell2.setBorder(0);

        cell2.setUseAscender(true);

        // Each label stacks a 42.1-point barcode row and two 12-point text rows.
        cell2.setFixedHeight(42.1f);

        mytbl2.addCell(cell2);

        cell2 = new PdfPCell(new Phrase(totals.phone + " #" + totals.customerName, headerFont));

        cell2.setBorder(0);

        cell2.setHorizontalAlignment(Element.ALIGN_CENTER);

        cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);

        cell2.setFixedHeight(12);

        mytbl2.addCell(cell2);

        cell2 = createPriceCell(totals, compact, headerFont);

        cell2.setBorder(0);

        cell2.setHorizontalAlignment(Element.ALIGN_CENTER);

        cell2.setVerticalAlignment(Element.ALIGN_MIDDLE);

        cell2.setFixedHeight(12);

        InvoiceHelper.logDebug(cell2.getHeight());

        mytbl2.addCell(cell2);

        cell2.addElement(mytbl2);

        cell2.setUseAscender(true);

        return mytbl2;
    }

    @Override
    public final String doInBackground(String... inputFile) {

        // mkdir creates only the last directory level, so the external files path must already
        // exist.
        final String TEMP_PDF_DIRECTORY = AppUtils.getExternalFilesPath() + activity.getResources().getString(R.string.temppdf);

        File temPdf = new File(TEMP_PDF_DIRECTORY);

        if (!temPdf.exists()) {

            temPdf.mkdir();
        }

        // The file name depends on the mode. QRPRO's path builder starts with pendingParty's phone
        // with spaces turned into underscores. QRCAT uses the category name for lastSelectedIndex.
        // Any other mode writes Barcode.pdf.
        if (InvoiceHelper.selectedBank.equalsIgnoreCase("QRPRO")) {

            pdfFile = new File(a_2.k(new StringBuilder().append(AppUtils.getExternalFilesPath()).append(activity.getResources().getString(R.string.temppdf)).append("/").append(InvoiceHelper.pendingParty.phone.replaceAll(" ", "_")).append("_#"), InvoiceHelper.pendingParty.customerName, ".pdf"));
        } else if (InvoiceHelper.selectedBank.equalsIgnoreCase("QRCAT")) {

            StringBuilder pathBuilder = new StringBuilder().append(AppUtils.getExternalFilesPath()).append(activity.getResources().getString(R.string.temppdf)).append("/");

            pdfFile = new File(a_2.k(pathBuilder, dbHelper.getCategoryName("" + InvoiceHelper.lastSelectedIndex).replaceAll(" ", "_"), ".pdf"));
        } else {

            pdfFile = new File(AppUtils.getExternalFilesPath() + activity.getResources().getString(R.string.temppdf) + "/" + "Barcode.pdf");
        }

        try {
            float pageWidth = 595f;

            float pageHeight = 842f;

            final Rectangle rect = new Rectangle(pageWidth, pageHeight);

            // Zero margins let the label tables use the full page width.
            Document document = new Document(rect, 0, 0, 0, 0);

            // The writer must exist before createItemTable, which draws barcodes on its direct
            // content.
            pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));

            document.open();

            document.setPageSize(PageSize.A4);

            document.addCreationDate();

            document.addAuthor("Report");

            document.addCreator(activity.getResources().getString(R.string.dev));

            headerFont = new Font(AppUtils.getBaseFont(), 8, Font.BOLD, BaseColor.BLACK);

            // Four equal columns give four labels per row.
            float[] columnWidths = new float[]{25f, 25f, 25f, 25f};

            if (InvoiceHelper.selectedBank.equalsIgnoreCase("QRCAT")) {

                ArrayList<InvoiceTotals> list = dbHelper.getCategoryItems(context);

                addItemRows(list, document, columnWidths);

            }

            if (InvoiceHelper.selectedBank.equalsIgnoreCase("QRPRO")) {

                final InvoiceTotals item = InvoiceHelper.pendingParty;

                PdfPTable table = new PdfPTable(columnWidths);

                int i = 0;

                // 48 copies of the same party label fill 12 rows of 4.
                while (i < 48) {

                    table.addCell(createItemTable(item));

                    i++;
                }

                table.setWidthPercentage(100);

                document.add(table);
            }

            if (InvoiceHelper.selectedBank.equalsIgnoreCase("QRCARTS") || InvoiceHelper.selectedBank.equalsIgnoreCase("QRCARTC")) {

                ArrayList<CartItem> sourceList = new ArrayList<>();

                // QRCARTS reads recentEntries and QRCARTC reads recentItems; both then go through
                // the same expansion.
                if (InvoiceHelper.selectedBank.equalsIgnoreCase("QRCARTS")) {

                    sourceList = InvoiceHelper.recentEntries;
                }

                if (InvoiceHelper.selectedBank.equalsIgnoreCase("QRCARTC")) {

                    sourceList = InvoiceHelper.recentItems;
                }

                ArrayList<InvoiceTotals> list = new ArrayList<>();

                for (int i = 0; i < sourceList.size(); i++) {

                    String barcode = null;

                    String sql = "SELECT BARCODE FROM product_list WHERE SNO=?";

                    // Looks up the barcode by serial number; if several rows match, the last one
                    // wins.
                    Cursor cursor = DatabaseHelper.database.rawQuery(sql, new String[]{String.valueOf(sourceList.get(i).serialNumber)});

                    while (cursor.moveToNext()) {

                        barcode = cursor.getString(0);
                    }

                    cursor.close();

                    final InvoiceTotals currentItem = DatabaseHelper.getProductBySno(sourceList.get(i).serialNumber);

                    int count = 1;

                    // Entries without a barcode produce no labels. Others repeat by rounded
                    // quantity: 2.6 gives 3 labels, and 0.4 gives none.
                    if (!InvoiceHelper.isEmptyText(barcode)) {

                        try {
                            // If this throws NumberFormatException, count stays at 1.
                            count = (int) Math.round(sourceList.get(i).quantity.doubleValue());
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }

                        int j = 0;

                        while (j < count) {

                            list.add(currentItem);

                            j++;
                        }
                    }
                }
                addItemRows(list, document, columnWidths);
            }

            document.close();

        } catch (Exception e) {
            // Any failure, including one before close, is logged under this tag, and the null
            // result keeps onPostExecute from opening the file.
            ErrorLogger.logException("", e, "QrPdf.j.err");
            return null;
        }

        return "";
    }

    @Override
    public final void onPostExecute(String result) {

        if (this.loadingDialog != null) {

            this.loadingDialog.dismissDialog();
        }

        Intent mIntent = new Intent(activity, PdfActivity.class);

        mIntent.setData(Uri.fromFile(pdfFile));

        // The intent is always built, but it is started only when generation returned a non-null
        // result.
        if (result != null) {
            activity.startActivity(mIntent);
        }

        if (!shareText.equalsIgnoreCase("")) {

            InvoiceHelper.showMessageDialog(context, shareText);
        }

        // The shared lists and the cart are cleared whatever the outcome. Each step has its own
        // try, so one failure does not skip the next.
        try {
            InvoiceHelper.recentEntries.clear();
        } catch (Exception e) {
        }

        try {
            InvoiceHelper.recentItems.clear();
        } catch (Exception e) {
        }

        try {
            Cart.instance.finish();
        } catch (Exception e) {
        }
    }

    @Override
    public final void onProgressUpdate(Void... values) {

    }

    @Override
    public final void onPreExecute() {

        // Stored in the field so onPostExecute can dismiss it.
        loadingDialog = new LoadingDialog(23, null);

        loadingDialog.showProgressDialog(activity, InvoiceHelper.getStringRes(R.string.Generating));
    }
}
