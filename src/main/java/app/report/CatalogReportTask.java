/*
 * Builds an item catalog as a PDF and a matching CSV in the background, then opens the PDF in
 * PdfActivity. onPreExecute shows a loading dialog. doInBackground reads the business profile and
 * the catalog rows, then writes a header block, a column-heading table and one table per item to
 * the PDF while collecting the same text as "~"-separated CSV lines. onPostExecute dismisses the
 * dialog. The caller must set context, store and the three flags before execute; doInBackground
 * reports success with "" and failure with null.
 */
package app.report;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.bumptech.glide.e_2;
import com.google.android.gms.measurement.internal.a_2;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import da.CellFactory;
import pdfreport.PageEventHandler;
import app.config.InvoiceHelper;
import app.ledger.BalanceCalculator;
import app.ledger.DatabaseHelper;
import csv.CsvExporter;
import app.dispatch.LoadingDialog;
import model.BusinessInfo;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.utility.PdfActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public final class CatalogReportTask extends AsyncTask<String, Void, String> {
    public Activity context;
    public File csv_file;
    /**
     * Passed to getCatalogItems and to CellFactory.amountCell for every price cell.
     */
    public boolean detailed;
    /**
     * Only forwarded to getCatalogItems; it does not change the table layout.
     */
    public boolean includeArchived;
    /**
     * Adds an Image column between Sno and Item Name in the PDF only; the CSV keeps its three
     * columns either way.
     */
    public boolean isImage;
    public LoadingDialog progressdialog;
    /**
     * Set in doInBackground and read by onPostExecute to build the viewer Uri.
     */
    public File pdfFile;
    public DatabaseHelper store;

    @Override
    public final String doInBackground(String[] params) {

        boolean detail = detailed;

        BusinessInfo profile = store.getStoreProfile();

        Locale locale = Locale.ENGLISH;

        // The same instant is formatted twice: with slashes for the visible timestamp, and with
        // dashes for the file name, where a slash would add a directory level.
        SimpleDateFormat reportDateFormat = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", locale);
        Date now = new Date();

        String generatedTime = reportDateFormat.format(now);
        String fileNameTime = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", locale).format(now);

        CsvExporter csv = new CsvExporter(context);

        ArrayList<String> header = new ArrayList<String>();
        ArrayList<String> list = new ArrayList<String>();
        // The lines below put "~" between columns and get "`" appended at the end; the exporter is
        // given these same two markers.
        csv.separator = "~";
        csv.lineEnd = "`";
        // Strips punctuation from the business name before it goes into the file name, so "A&B
        // Store." becomes "AB Store". Letters, digits and spaces stay.
        String fileName = Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]").matcher(profile.name).replaceAll("");
        // The .csv and .pdf files are built from this one base name, so both carry the same
        // timestamp.
        fileName = e_2.q()
                + context.getResources().getString(R.string.temppdf) + "/" + "Catalog - "
                + fileName + " " + fileNameTime;

        String content;
        list.add("CATALOG - " + profile.name);
        list.add("");
        content = "Report Generated at : " + generatedTime;
        list.add(content);
        list.add("");
        list.add("Business Details");
        list.add("Name :~" + profile.name);

        list.add("Phone :~" + profile.phone);

        content = "Address :~" + profile.address;
        list.add(content);

        // The GSTIN and e-mail lines are added only when non-empty, while name, phone and address
        // are added even when empty.
        if (!InvoiceHelper.isSameText(profile.gstin,  ""))
            list.add("GSTIN :~" + profile.gstin);

        if (!InvoiceHelper.isSameText(profile.email,  ""))
            list.add("E-Mail :~" + profile.email);

        list.add("");
        this.csv_file = new File(a_2.h(fileName, ".csv"));
        this.pdfFile = new File(a_2.h(fileName, ".pdf"));

        try {
            Document document = new Document();
            // Margins are left, right, top and bottom in points; the tables are widened to 107.5%
            // below, so they reach past these margins.
            document.setMargins(36f, 36f, 30f, 36f);
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            PageEventHandler event = new PageEventHandler();
            writer.setPageEvent(event);
            document.open();
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("CATALOG");
            document.addCreator(context.getResources().getString(R.string.dev));

            Font mFont = e_2.B();
            Font mFontTitle = e_2.C();
            Font mFontTableData = e_2.E();
            // The header font copies the base font and changes only its colour.
            Font mFontTableHead = new Font(mFont);
            mFontTableHead.setColor(e_2.A());
            PdfSectionWriter.addHeading("CATALOG - " + profile.name, mFontTitle, document);

            Paragraph mPp = new Paragraph(new Chunk(" ", e_2.F()));
            document.add(mPp);
            mPp = new Paragraph(new Chunk("Report Generated at : " + generatedTime, mFont));
            document.add(mPp);

            mPp = new Paragraph(new Chunk(" ", mFont));
            document.add(mPp);

            // Column weights with images are Sno, Image, Item Name, Rate; without images the image
            // weight is folded into Item Name (59 + 13 = 72).
            float[] startRatio = {6f, 13f, 59f, 25f};
            float[] detRatio = {6f, 72f, 25f};

            // The heading row is its own one-row table; each item later gets a new table with the
            // same weights, so the columns line up across the separate tables.
            PdfPTable table = new PdfPTable((!isImage) ? detRatio : startRatio);

            BaseColor hb = e_2.y();

            list.add("Sno~Item Name~Rate");

            PdfPCell text1h = new PdfPCell(new Phrase("Sno", mFontTableHead));
            // text2h stays null without images, and the null checks below keep the number of cells
            // equal to the column count, 3 or 4.
            PdfPCell text2h = null;
            if (isImage) {
                text2h = new PdfPCell(new Phrase("Image", mFontTableHead));
            }
            PdfPCell text3h = new PdfPCell(new Phrase("Item Name", mFontTableHead));
            PdfPCell text5h = new PdfPCell(new Phrase("Rate", mFontTableHead));

            text1h.setPadding(2f);
            text3h.setPadding(2f);
            text5h.setPadding(2f);

            text1h.setBackgroundColor(hb);
            text3h.setBackgroundColor(hb);
            if (text2h != null) {
                text2h.setPadding(2f);
                text2h.setBackgroundColor(hb);
            }
            text5h.setBackgroundColor(hb);


            table.addCell(text1h);
            if (text2h != null) {
                table.addCell(text2h);
            }
            table.addCell(text3h);
            table.addCell(text5h);

            table.setWidthPercentage(107.5f);
            document.add(table);


            // A static call; the store field is used only for the profile.
            ArrayList<ReportRow> reportData = DatabaseHelper.getCatalogItems(includeArchived, detail);


            // Each item's table is added to the document as soon as it is built, so items appear
            // in list order, numbered from 1.
            for (int i = 0; i < reportData.size(); i++) {
                table = new PdfPTable(!isImage ? detRatio : startRatio);

                PdfPCell text1 = new PdfPCell(new Phrase((i + 1) + "", mFontTableData));


                // The CSV and the PDF both print the row value: the primary price, or the secondary
                // price when includeArchived (the "Secondary Price" box) is set.
                list.add((i + 1) + "~" + reportData.get(i).description + "~" + InvoiceHelper.formatTwoDecimals(reportData.get(i).value));


                PdfPCell text3 = new PdfPCell(new Phrase(reportData.get(i).description, mFontTableData));
                text3.setPaddingLeft(5f);
                text3.setVerticalAlignment(Element.ALIGN_MIDDLE);


                PdfPCell text5 = CellFactory.amountCell(reportData.get(i).value, detail, mFontTableData);
                text5.setPaddingLeft(5f);
                text5.setVerticalAlignment(Element.ALIGN_MIDDLE);
                PdfPCell image = null;
                if (isImage) {
                    // The image path is e_2.q() followed by the row's date field; a missing file
                    // gives an empty cell.
                    File file = new File(e_2.q() + reportData.get(i).date);
                    if (file.exists()) {
                        try {
                            Bitmap myBitmap = InvoiceHelper.decodeBitmapFile(file);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // Re-encodes the picture as JPEG at quality 15 before embedding it;
                            // scaleToFit then bounds it to 69 by 69 points and keeps its aspect
                            // ratio.
                            myBitmap.compress(Bitmap.CompressFormat.JPEG, 15, stream);
                            Image im = Image.getInstance(stream.toByteArray());
                            im.scaleToFit(69, 69);
                            image = new PdfPCell(im);
                            image.setHorizontalAlignment(Element.ALIGN_CENTER);
                        } catch (Exception ignore) {
                            // A bitmap that cannot be decoded or embedded yields an empty cell
                            // instead of failing the whole report.
                            image = new PdfPCell(new Phrase("", mFontTableData));
                        }
                    } else {
                        image = new PdfPCell(new Phrase("", mFontTableData));
                    }
                    // Every image cell, filled or empty, gets this height, so each row in image
                    // mode is at least 69.5 points tall whether or not a picture was found.
                    image.setFixedHeight(69.5f);

                    image.setVerticalAlignment(Element.ALIGN_MIDDLE);
                }


                table.addCell(text1);
                if (image != null) {
                    table.addCell(image);
                }
                table.addCell(text3);
                table.addCell(text5);


                table.setWidthPercentage(107.5f);
                document.add(table);


            }
            // The line-end marker is appended to every collected line, the header block included,
            // before the CSV is written.
            int i = 0;


            while (i < list.size()) {

                list.set(i, list.get(i) + "`");
                i++;
            }
            // The CSV is written before the PDF is closed; an exception from either step lands in
            // the catch, which returns null.
            csv.writeCsv(csv_file, header, list, new BalanceCalculator(this, 13));
            document.close();
        } catch (Exception e) {
            return null;
        }

        // An empty string marks success; onPostExecute checks only for null.
        return "";

    }

    @Override
    public final void onProgressUpdate(Void[] params) {

    }

    @Override
    public final void onPostExecute(String result) {
        if (progressdialog != null) {
            progressdialog.dismiss();
        }
        // Opens the PDF only when the background step finished without an error.
        if (result == null) {
            return;
        }
        Intent i = new Intent(context, PdfActivity.class);

        i.setData(Uri.fromFile(pdfFile));
        context.startActivity(i);
    }

    @Override
    public final void onPreExecute() {
        // A new dialog is made on each run, and onPostExecute dismisses this instance.
        progressdialog = new LoadingDialog(23, null);
        String mes = InvoiceHelper.getStringRes(R.string.Generating);
        progressdialog.show(context, mes);
    }
}
