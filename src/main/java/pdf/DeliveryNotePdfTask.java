/*
 * Generates a delivery-note PDF in the background and then opens it in a viewer activity. Callers
 * fill the public fields (activity, context, note number and suffix, names, dates, seller details)
 * before execute(). onPreExecute shows a loading dialog unless InvoiceHelper.roundOffEnabled is
 * set. doInBackground calls generatePdf, which writes the file and records any failure in
 * errorMessage. onPostExecute then shows that error or launches PdfActivity with the file. Item
 * rows come from one of two static InvoiceHelper lists, chosen by a stored filter, and the task
 * resets several InvoiceHelper statics when it finishes.
 */
package pdf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import app.dispatch.LoadingDialog;

import app.report.ReportTask2;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import app.config.InvoiceHelper;

import app.ledger.DatabaseHelper;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.utility.PdfActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;

import model.BusinessInfo;
import model.CartItem;

import pdfreport.PageEventHandler;

import app.callbacks.DelayedRunnable;

import util.CommonUtils;

/**
 * Within this class only pdfFile, progressDialog and errorMessage are assigned; every other field
 * must be set by the caller before execute().
 */
public final class DeliveryNotePdfTask extends AsyncTask<String, Void, String> {

    public Activity activity;
    /**
     * Assigned in generatePdf on the background thread and read in onPostExecute to build the
     * viewer intent's URI.
     */
    public File pdfFile;

    /**
     * Stays null when roundOffEnabled was true at start, which is why onPostExecute checks it
     * before dismissing.
     */
    public LoadingDialog progressDialog;
    public Context context;
    public DatabaseHelper databaseHelper;
    public String deliveryNoteSuffix;
    public String deliveryNoteNo;
    public String receiverName;
    public String deliveredByName;
    public String stateOfDelivery;
    public String invoiceDate;
    public String customerName;
    /**
     * Written only in generatePdf's catch block; onPostExecute compares it with the empty string
     * to choose between the error dialog and the viewer.
     */
    public String errorMessage;
    /**
     * Copied back into InvoiceHelper.selectedFilter in onPostExecute.
     */
    public String savedState;
    public String sellerName;
    public String sellerPhone;
    public String sellerEmail;
    public String sellerGstin;
    public String sellerAddress;
    public String sellerState;
    public String title;
    /**
     * Fills the DATE cell in the header row, whereas invoiceDate prints a separate INVOICE DATE
     * line only when it is non-empty.
     */
    public String date;

    @Override
    public final void onPreExecute() {
        // onPostExecute sets this flag back to false, so the next task shows the dialog unless the
        // flag is set again.
        if (!InvoiceHelper.roundOffEnabled) {
            progressDialog = new LoadingDialog(23, null);
            progressDialog.show(activity, InvoiceHelper.getStringRes(R.string.Generating));
        }
    }

    @Override
    public final String doInBackground(String... arg0) {
        // The arguments are ignored and the result is always an empty string, so success or
        // failure travels through errorMessage instead.
        generatePdf();
        return "";
    }

    /**
     * Writes the Seller Details heading band through ReportTask2.addWideSectionRow; generatePdf
     * passes customerHeadingFont as headingFont and the recoloured copy of companyFont as
     * bankFont.
     */
    public static void addSellerDetailsSection(Document document, Font companyFont, Font headingFont, Font bankFont) {
        // this table is built but never added to the document
        PdfPTable sellerDetailsHeading = new PdfPTable(new float[]{20, 80});
        PdfPCell cell = new PdfPCell(new Phrase("      Seller Details  ", bankFont));
        cell.setBorder(Rectangle.NO_BORDER);
        cell.setBackgroundColor(com.bumptech.glide.e_2.y());
        sellerDetailsHeading.addCell(cell);
        sellerDetailsHeading.setWidthPercentage(107.5f);
        ReportTask2.addWideSectionRow(document, companyFont, "Seller Details  ", headingFont, bankFont);
    }

    /**
     * Builds the whole note in one pass: file name, header row, dates, seller block, business
     * details, extra fields, customer block, item table, total quantity, the two signature blocks
     * and the footer. Any exception in the outer try abandons the rest and becomes errorMessage.
     */
    public void generatePdf() {
        String localState = stateOfDelivery;
        String localDate = invoiceDate;

        DatabaseHelper db = databaseHelper;
        // An empty customer name adds nothing to the file name; otherwise spaces become
        // underscores behind a leading underscore, e.g. "ab cd" gives "_ab_cd". The result is
        // reused later to decide whether the customer Name line is printed.
        String local_customer_name = customerName;
        if (local_customer_name.equalsIgnoreCase(""))
            local_customer_name = "";
        else
            local_customer_name = "_" + local_customer_name.replaceAll(" ", "_");

        StringBuilder pdfNameBuilder = new StringBuilder("Delivery_Note#").append(deliveryNoteNo);
        String pdfName = com.google.android.gms.measurement.internal.a_2.l(pdfNameBuilder, deliveryNoteSuffix, local_customer_name, ".pdf");

        // Spaces are stripped and slashes become dashes so the name stays a single path segment,
        // e.g. "Delivery_Note#12/A" becomes "Delivery_Note#12-A".
        pdfName = pdfName.replaceAll(" ", "");

        pdfName = pdfName.replaceAll("/", "-");

        pdfName = CommonUtils.concat("/", pdfName);

        String strFileName = com.bumptech.glide.e_2.q() + activity.getResources().getString(R.string.temppdf) + pdfName;
        pdfFile = new File(strFileName);
        // The later check wins: when both the saved and the current filter match, recentItems
        // replaces recentEntries.
        ArrayList<CartItem> listData = null;
        if (CommonUtils.getSelectedFilter(activity, "fun", "saved"))
            listData = InvoiceHelper.recentEntries;

        if (CommonUtils.getSelectedFilter(activity, "fun", "current"))
            listData = InvoiceHelper.recentItems;

        try {

            Document document = new Document();
            // iText takes margins as left, right, top, bottom in points, so the top margin is 30
            // and the other three are 36.
            document.setMargins(36, 36, 30, 36);
            // The writer and its page event handler are attached before open() so the handler
            // receives events from the first page on.
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            PageEventHandler event = new PageEventHandler();
            writer.setPageEvent(event);

            document.open();
            document.setPageSize(PageSize.A4);
            document.addCreationDate();
            document.addAuthor("DELIVERYNOTE");
            document.addCreator(activity.getResources().getString(R.string.dev));

            InvoiceHelper.getDatabase();
            // This record feeds both the business block below and the footer call at the end.
            BusinessInfo businessInformation = DatabaseHelper.getBusinessInfo();
            com.bumptech.glide.e_2.p();
            Font companyFont = com.bumptech.glide.e_2.B();
            Font headingFont = com.bumptech.glide.e_2.C();
            Font bankFont = com.bumptech.glide.e_2.E();
            Font customerHeadingFont = com.bumptech.glide.e_2.F();
            // A copy of companyFont with only its colour changed, used for the item header cells
            // and section bands while companyFont keeps its own colour.
            Font font = new Font(companyFont);
            font.setColor(com.bumptech.glide.e_2.A());

            // Column ratios: 30/70 for the Delivery Note For row, and 70/30 for the total row,
            // where the label takes the wide left cell.
            float billToTableWidth[] = {30f, 70f};// for invoice table on left and right
            float billTwoToTableWidth[] = {70f, 30f};// for invoice table on left and right
            // Number plus suffix, e.g. "12" and "/A" give "12/A"; this form, without the file-name
            // cleanup, is printed and passed to the footer.
            String deliveryNoteNoSuffix = deliveryNoteNo + deliveryNoteSuffix;
            ReportTask2.addHeading("DELIVERY NOTE", headingFont, document);

            // Exceptions while building the number/date row are swallowed, so the note is still
            // written without that row.
            try {
                // The 78/22 split keeps the number on the left and the date in the narrow right
                // cell; a width of 107.5% lets the table reach slightly past the text margins.
                PdfPTable six = new PdfPTable(new float[]{78, 22});
                PdfPCell cell = new PdfPCell(new Phrase("      DELIVERY NOTE NO : " + deliveryNoteNoSuffix, companyFont));
                PdfPCell cell1 = new PdfPCell(new Phrase("DATE : " + date, companyFont));
                cell.setPaddingTop(10f);
                cell1.setPaddingTop(10f);
                cell.setBorder(Rectangle.NO_BORDER);
                cell1.setBorder(Rectangle.NO_BORDER);

                six.setWidthPercentage(107.5f);
                six.addCell(cell);
                six.addCell(cell1);
                document.add(six);

            } catch (Exception err) {
            }

            // The INVOICE DATE and State of Delivery lines are added only when their values are
            // non-empty.
            if (!localDate.equalsIgnoreCase(""))
                document.add(new Paragraph(new Chunk("INVOICE DATE : " + localDate, companyFont)));

            if (!localState.equalsIgnoreCase(""))
                document.add(new Paragraph(new Chunk("State of Delivery : " + localState, companyFont)));

            Paragraph para = (new Paragraph());

            InvoiceHelper.addContactDetails(document,companyFont,bankFont,sellerName,sellerPhone,sellerEmail,sellerGstin,sellerAddress,sellerState);

            // The business's own details follow the Seller Details band: Name is always printed,
            // while the phone, e-mail, GSTIN and address lines each appear only when non-empty.
            addSellerDetailsSection(document,companyFont,customerHeadingFont,font);
            para = new Paragraph();
            para.add(new Chunk("Name       :    ", companyFont));
            para.add(new Chunk(businessInformation.getName(), bankFont));
            document.add(para);

            if (!InvoiceHelper.textEquals(businessInformation.getPhone(), ""))
            {
                para = new Paragraph();
                para.add(new Chunk("Phone      :    ", companyFont));
                para.add(new Chunk(businessInformation.getPhone(), bankFont));
                document.add(para);
            }

            if (!businessInformation.getEmail().equalsIgnoreCase("")) {
                para = new Paragraph();
                para.add(new Chunk("E-Mail       :    ", companyFont));
                para.add(new Chunk(businessInformation.getEmail(), bankFont));
                document.add(para);
            }


            if (!businessInformation.getGstin().equalsIgnoreCase("")) {
                para = new Paragraph();
                para.add(new Chunk("GSTIN      :    ", companyFont));
                para.add(new Chunk(businessInformation.getGstin(), bankFont));
                document.add(para);
            }

            if (!businessInformation.getAddress().equalsIgnoreCase("")) {
                para = new Paragraph();
                para.add(new Chunk("Address   :    ", companyFont));
                para.add(new Chunk(businessInformation.getAddress(), bankFont));
                document.add(para);
            }

            // Reads exactly the first three rows of getAdditionalFields, each holding its label at
            // index 0 and its value at index 1; a row with an empty label is skipped.
            boolean additionalFields_tableExist = DatabaseHelper.tableExists(7, "additional_fields");
            if (additionalFields_tableExist) {
                ArrayList<ArrayList<String>> listArr = DatabaseHelper.getAdditionalFields();

                String extraFieldLabel1 = listArr.get(0).get(0);
                String extraFieldValue1 = listArr.get(0).get(1);

                String extraFieldLabel2 = listArr.get(1).get(0);
                String extraFieldValue2 = listArr.get(1).get(1);

                String extraFieldLabel3 = listArr.get(2).get(0);
                String extraFieldValue3 = listArr.get(2).get(1);

                if (!extraFieldLabel1.equalsIgnoreCase("")) {
                    para = new Paragraph();
                    para.add(new Chunk(extraFieldLabel1 + " : ", companyFont));
                    para.add(new Chunk(extraFieldValue1, bankFont));
                    document.add(para);
                }

                if (!extraFieldLabel2.equalsIgnoreCase("")) {
                    para = new Paragraph();
                    para.add(new Chunk(extraFieldLabel2 + " : ", companyFont));
                    para.add(new Chunk(extraFieldValue2, bankFont));
                    document.add(para);
                }

                if (!extraFieldLabel3.equalsIgnoreCase("")) {
                    para = new Paragraph();
                    para.add(new Chunk(extraFieldLabel3 + " : ", companyFont));
                    para.add(new Chunk(extraFieldValue3, bankFont));
                    document.add(para);
                }
            }

            // The spacer and the Delivery Note For row test customerName, while the Name line
            // below tests local_customer_name; both are empty in exactly the same cases.
            if (!customerName.equalsIgnoreCase(""))
                ReportTask2.addSpacer(document, customerHeadingFont, 5);


            if (!customerName.equalsIgnoreCase("")) {

                ReportTask2.addTwoColumnRow(document, companyFont, "Delivery Note For   ",
                        font, billToTableWidth);

            }

            if (!local_customer_name.equalsIgnoreCase("")) {
                para = new Paragraph();
                para.add(new Chunk("Name       :    ", companyFont));
                para.add(new Chunk(customerName, bankFont));
                document.add(para);
            }

            // Customer contact lines come from the static currentReceipt, which onPostExecute
            // clears to null after every run; each line prints only when its value is non-empty.
            if (InvoiceHelper.currentReceipt != null) {

                if (!InvoiceHelper.textEquals(InvoiceHelper.currentReceipt.getPhone(), ""))
                {
                    para = new Paragraph();
                    para.add(new Chunk("Phone      :    ", companyFont));
                    para.add(new Chunk(InvoiceHelper.currentReceipt.getPhone(), bankFont));
                    document.add(para);
                }


                if (!InvoiceHelper.textEquals(InvoiceHelper.currentReceipt.getGstin(), ""))
                {
                    para = new Paragraph();
                    para.add(new Chunk("GSTIN      :    ", companyFont));
                    para.add(new Chunk(InvoiceHelper.currentReceipt.getGstin(), bankFont));
                    document.add(para);
                }


                if (!InvoiceHelper.textEquals(InvoiceHelper.currentReceipt.getEmail(), ""))
                {
                    para = new Paragraph();
                    para.add(new Chunk("E-Mail       :    ", companyFont));
                    para.add(new Chunk(InvoiceHelper.currentReceipt.getEmail(), bankFont));
                    document.add(para);
                }

                if (!InvoiceHelper.textEquals(InvoiceHelper.currentReceipt.getAddress(), ""))
                {
                    para = new Paragraph();
                    para.add(new Chunk("Address   :    ", companyFont));
                    para.add(new Chunk(InvoiceHelper.currentReceipt.getAddress(), bankFont));
                    document.add(para);
                }
            }
            // A blank line separates the customer block from the item table.
            document.add(new Paragraph(new Chunk(" ", companyFont)));

            // The header row is its own table, and each item becomes a separate one-row table with
            // the same column widths, so the columns line up down the page.
            String HeaderRow[] = {" #", "Description of Goods              ", "HSN/SAC", "Quantity", "Unit"};
            float tableProductColumnWidths[] = {10, 40, 20, 15, 15};
            PdfPTable productRow = null;
            BaseColor headerColor = com.bumptech.glide.e_2.y();

            productRow = new PdfPTable(tableProductColumnWidths);
            PdfPCell hcell11 = new PdfPCell(new Phrase(HeaderRow[0], font));
            PdfPCell hcell22 = new PdfPCell(new Phrase(HeaderRow[1], font));
            PdfPCell hcell33 = new PdfPCell(new Phrase(HeaderRow[2], font));
            PdfPCell hcell44 = new PdfPCell(new Phrase(HeaderRow[3], font));
            PdfPCell hcell55 = new PdfPCell(new Phrase(HeaderRow[4], font));

            hcell11.setBackgroundColor(headerColor);
            hcell22.setBackgroundColor(headerColor);
            hcell33.setBackgroundColor(headerColor);
            hcell44.setBackgroundColor(headerColor);
            hcell55.setBackgroundColor(headerColor);

            productRow.addCell(hcell11);
            productRow.addCell(hcell22);
            productRow.addCell(hcell33);
            productRow.addCell(hcell44);
            productRow.addCell(hcell55);

            productRow.setWidthPercentage(107.5f);
            document.add(productRow);

            for (int i = 0; i < listData.size(); i++) {
                // Rows are numbered from 1, so i = 0 prints " 1".
                String sno = (i + 1) + "";
                productRow = new PdfPTable(tableProductColumnWidths);
                PdfPCell cell = new PdfPCell(new Phrase(" " + sno, bankFont));
                PdfPCell desp = new PdfPCell(new Phrase("" + listData.get(i).getName(), bankFont));
                PdfPCell desc = new PdfPCell(new Phrase(listData.get(i).getHsnCode(), bankFont));
                // The quantity is formatted by InvoiceHelper.formatTwoDecimals, and the unit text
                // comes from DatabaseHelper.getUnit for the same item.
                PdfPCell qty = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(listData.get(i).getQuantity()), bankFont));

                PdfPCell quantityamount = new PdfPCell(new Phrase(DatabaseHelper.getUnit(listData.get(i)), bankFont));

                // Item cells get only side borders, so the rows read as one continuous block.
                cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                desp.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                quantityamount.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                desc.setBorder(Rectangle.LEFT | Rectangle.RIGHT);
                qty.setBorder(Rectangle.LEFT | Rectangle.RIGHT);

                // Only the last row also gets a bottom border to close the block; with three items
                // that is i = 2.
                if (i == listData.size() - 1) {
                    cell.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM);
                    desp.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM);
                    quantityamount.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM);
                    desc.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM);
                    qty.setBorder(Rectangle.LEFT | Rectangle.RIGHT | Rectangle.BOTTOM);
                }

                productRow.addCell(cell);
                productRow.addCell(desp);
                productRow.addCell(desc);
                productRow.addCell(qty);
                productRow.addCell(quantityamount);
                productRow.setWidthPercentage(107.5f);
                document.add(productRow);
            }

            PdfPTable total = null;

            // Stays "0" if summing the quantities throws.
            String totalQty = "0";
            try {
                double qty = 0;
                for (int i = 0; i < listData.size(); i++) {
                    qty = qty + listData.get(i).getQuantity();
                }

                // toPlainString avoids scientific notation, e.g. a sum of 10000000.0 gives
                // "10000000" rather than "1.0E7"; the text is then reformatted by
                // formatTwoDecimalsText.
                totalQty = BigDecimal.valueOf(qty).toPlainString() + "";

            } catch (Exception err) {
            }

            total = new PdfPTable(billTwoToTableWidth);
            // The label is prefixed with spacer() inside the wide 70% cell, and the total sits in
            // the narrow right cell.
            PdfPCell cellTotal11 = new PdfPCell(new Phrase(spacer() + "Total Qty", companyFont));
            PdfPCell cellTotal22 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimalsText(totalQty), companyFont));
            total.addCell(cellTotal11);
            total.addCell(cellTotal22);
            total.setWidthPercentage(107.5f);
            document.add(total);


            Paragraph para1 = new Paragraph(new Chunk("", companyFont));
            document.add(para1);

            // The Received By and Delivered By blocks share one layout: a section band, the name,
            // then blank Date, Comment and Signature lines left to be filled in by hand.
            String aboutData = " Received By";
            ReportTask2.addWideSectionRow(document, companyFont, aboutData, customerHeadingFont, font);

            para = new Paragraph();
            para.add(new Chunk("Name          :   ", bankFont));
            para.add(new Chunk(receiverName, bankFont));
            document.add(para);

            para1 = new Paragraph(new Chunk("Date            :   ", bankFont));
            document.add(para1);
            para1 = new Paragraph(new Chunk("Comment  :   ", bankFont));
            document.add(para1);
            para1 = new Paragraph(new Chunk("Signature   :   ", bankFont));
            document.add(para1);


            aboutData = " Delivered By";
            ReportTask2.addWideSectionRow(document, companyFont, aboutData, customerHeadingFont, font);


            para = new Paragraph();
            para.add(new Chunk("Name          :   ", bankFont));
            para.add(new Chunk(deliveredByName, bankFont));
            document.add(para);


            para1 = new Paragraph(new Chunk("Date            :   ", bankFont));
            document.add(para1);
            para1 = new Paragraph(new Chunk("Comment  :   ", bankFont));
            document.add(para1);
            para1 = new Paragraph(new Chunk("Signature   :   ", bankFont));
            document.add(para1);

            // The footer is added after all body content and before close(), so it follows the
            // signature blocks.
            InvoiceHelper.addInvoiceFooter(db, context, activity, title, deliveryNoteNoSuffix, document, companyFont, bankFont,
                    businessInformation, 7, bankFont, font);

            // close() finishes the PDF that the writer streams into pdfFile.
            document.close();
        } catch (Exception err) {

            // The stored message is the string resource followed by the exception text; any
            // non-empty value makes onPostExecute show it and skip the viewer.
            Log.e("DeliveryNote.j.err", err + "");
            String alert = InvoiceHelper.getStringRes(R.string.No_application_found_to_open_this_file) + err;
            errorMessage = alert;
        }
    }

    // 110 spaces that push the "Total Qty" label to the right of its cell
    public static String spacer() {
        int len = 110;
        String text = "";
        for (int i = 0; i < len; i++)
            text = com.google.android.gms.measurement.internal.a_2.h(text, " ");
        return text;
    }

    @Override
    public final void onProgressUpdate(Void... values) {
    }

    /**
     * Runs on the UI thread after generatePdf: it reports any error, dismisses the dialog,
     * restores shared InvoiceHelper state and then opens the viewer on success.
     */
    @Override
    public final void onPostExecute(String xml) {
        String alert = errorMessage;

        if (!alert.equalsIgnoreCase(""))
            InvoiceHelper.showMessageDialog(context, alert);

        if (progressDialog != null)
            progressDialog.dismiss();

        // The caller's saved filter is put back, and clearing roundOffEnabled and currentReceipt
        // means the next run shows its dialog and starts without receipt details.
        InvoiceHelper.selectedFilter = savedState;

        InvoiceHelper.roundOffEnabled = false;
        InvoiceHelper.currentReceipt = null;

        // The viewer opens only when generation succeeded.
        if (alert.equalsIgnoreCase("")) {
            // Uri.fromFile yields a file URI for the path built in generatePdf.
            Intent target = new Intent(activity, PdfActivity.class);
            target.setData(Uri.fromFile(pdfFile));
            activity.startActivity(target);
        }

        // The Handler is created on the thread running onPostExecute, here the UI thread; it runs
        // a DelayedRunnable holding this task and 15 after 250 ms.
        Handler handler = new Handler();
        handler.postDelayed(new DelayedRunnable(this, 15), 250);

    }
}
