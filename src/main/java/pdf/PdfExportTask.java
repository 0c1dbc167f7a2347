/*
 * Builds a business document as an A4 PDF on a background thread, then opens a preview screen for
 * it. When the PRINT_TYPE preference is false, it also builds a plain-text receipt for a thermal
 * preview. onPreExecute may show a loading dialog. doInBackground first maps documentType to the
 * numeric invoiceType, which the title, file-name and section helpers read, so that mapping must
 * come first. It then writes the page from top to bottom: title, payment row, income or expense
 * line, delivery state, contact details, business and party blocks, item table, amount in words
 * and footer. onPostExecute resets static InvoiceHelper state and starts PdfActivity or
 * ThermalPreview.
 */
package pdf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import app.adapters2.SpinnerHelper;
import app.config.AppSettings;
import app.config.InvoiceHelper;
import app.math.NumberParser;
import app.report.ReportTask2;

import util.ErrorLogger;
import app.dispatch.LoadingDialog;
import pdfreport.PageEventHandler;
import app.ledger.DatabaseHelper;
import model.BusinessInfo;
import model.PartyInfo;
import app.billing.KeyValuePair;
import app.callbacks.DelayedRunnable;

import com.bumptech.glide.e_2;
import com.google.android.gms.measurement.internal.a_2;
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

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.utility.PdfActivity;
import melnoria.gstbillingapp.utility.ThermalPreview;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

public final class PdfExportTask extends AsyncTask {
   /**
    * Passed through to the InvoiceHelper table, footer and thermal builders, and to
    * markReceiptClosed once the export finishes.
    */
   public final DatabaseHelper invoiceDatabase;
   /**
    * Filled in doInBackground only when PRINT_TYPE is false; it is the header, summary and print
    * text joined together. onPostExecute sends it as the "data" extra to ThermalPreview, so in PDF
    * mode that extra is never built.
    */
   public String thermalData = "";
   /**
    * Created in onPreExecute only when InvoiceHelper.roundOffEnabled is false; otherwise it stays
    * null, which is why onPostExecute checks it before dismissing.
    */
   public LoadingDialog progressDialog;
   /**
    * Set in doInBackground before the writer opens it; both preview intents in onPostExecute use
    * its Uri, including the thermal one.
    */
   public File pdfFile;
   public final AppSettings appSettings;
   public final Context context;
   public final Activity activity;
   public final String errorMessage = "";
   /**
    * Combined as prefix followed by suffix to form the printed document number; for example prefix
    * "INV-" and suffix "12" print "INV-12". Expense file names use the suffix alone.
    */
   public final String invoiceSuffix;
   public final String invoicePrefix;
   /**
    * The value 3 overrides the document type: the title becomes PURCHASE or SAMPLE RECEIPT and the
    * file label becomes "Raw".
    */
   public final int documentCode;
   /**
    * Date printed in the title row of every document; invoiceDate is only used for the reference
    * line on credit and debit notes.
    */
   public final String invoiceDateText;
   public final String documentType;
   /**
    * Stays 0 until doInBackground maps documentType to it; a type that matches none of the known
    * strings keeps 0. The title, additional-fields check, footer and thermal builder all read it,
    * so those calls must come after the mapping.
    */
   public int invoiceType = 0;
   public final String invoiceDate;
   public final String sellerName;
   /**
    * Does several jobs depending on the type: the referenced invoice on credit or debit notes, the
    * purchase number (printed as "-" when empty), and the subject after "Expense For" or "Income
    * For".
    */
   public final String invoiceNumber;
   public final String customerName;
   public final String sellerPhone;
   public final String sellerEmail;
   public final String sellerGstin;
   public final String sellerAddress;
   public final String sellerExtra;
   public final String sellerCode;
   public final String partyName;
   public final String extraField1;
   public final String extraField2;
   public final String extraField3;
   /**
    * Handed unchanged to the PDF item table and the thermal summary builder.
    */
   public final NumberParser taxSettings;
   public final String remarks;
   public final String amountInWords;
   public final String paymentMode;
   /**
    * Printed only when the payment mode contains "Credit"; see addPaymentMode.
    */
   public final String dueDate;
   public final String deliveryState;
   /**
    * Identifies the receipt that onPostExecute passes to markReceiptClosed for invoices, credit
    * notes, debit notes and purchases.
    */
   public final String sessionId;
   /**
    * Written to InvoiceHelper.selectedFilter after the export finishes.
    */
   public final String savedPath;
   /**
    * Acts as a switch in doInBackground: when empty, the whole payment-mode row is left out, even
    * though that row prints paymentMode.
    */
   public final String paymentTerms;

   /**
    * Copies the arguments into final fields. The item list for the output is read later from the
    * static InvoiceHelper lists, not from a parameter. appSettings is fetched here from
    * App.getSettings(), and both doInBackground and onPostExecute read PRINT_TYPE from this same
    * object.
    */
   public PdfExportTask(Context context,
                 Activity activity,
                 DatabaseHelper invoiceDatabase,
                 ArrayList items,
                 String sellerCode,
                 String partyName,
                 String customerName,
                 String amountInWords,
                 NumberParser taxSettings,
                 String invoiceSuffix,
                 String invoiceDateText,
                 String deliveryState,
                 Date date,
                 String savedPath,
                 String sessionId,
                 String text,
                 String sellerName,
                 String sellerPhone,
                 String sellerEmail,
                 String sellerGstin,
                 String sellerAddress,
                 String sellerExtra,
                 String invoiceNumber,
                 String documentType,
                 String invoiceDate,
                 int documentCode,
                 String extraField1,
                 String extraField2,
                 String extraField3,
                 String paymentTerms,
                 String invoicePrefix,
                 Double amount,
                 String paymentMode,
                 String dueDate,
                 String remarks) {
      this.context = context;
      this.activity = activity;
      this.invoiceDatabase = invoiceDatabase;
      this.sellerCode = sellerCode;
      this.dueDate = dueDate;
      this.paymentTerms = paymentTerms;
      this.invoicePrefix = invoicePrefix;
      this.partyName = partyName;
      this.remarks = remarks;
      this.invoiceDate = invoiceDate;
      this.documentType = documentType;
      this.invoiceNumber = invoiceNumber;
      this.documentCode = documentCode;
      this.sessionId = sessionId;
      this.deliveryState = deliveryState;
      this.customerName = customerName;
      this.paymentMode = paymentMode;
      this.sellerName = sellerName;
      this.sellerPhone = sellerPhone;
      this.sellerEmail = sellerEmail;
      this.sellerGstin = sellerGstin;
      this.sellerAddress = sellerAddress;
      this.sellerExtra = sellerExtra;
      this.extraField1 = extraField1;
      this.extraField2 = extraField2;
      this.extraField3 = extraField3;
      this.amountInWords = amountInWords;
      this.taxSettings = taxSettings;
      this.invoiceSuffix = invoiceSuffix;
      this.invoiceDateText = invoiceDateText;
      this.savedPath = savedPath;
      this.appSettings = App.getSettings();
   }

   /**
    * Adds a borderless two-column row: the number on the left at 78% and "Date : " plus the date
    * on the right at 22%. The table is 107.5% wide so it reaches past the side margins. The
    * leading spaces indent the number. A DocumentException is printed and swallowed, so the page
    * simply lacks that row.
    */
   public static void addNumberAndDateRow(Document document, Font font, String number, String date) {
      try {
         PdfPTable table = new PdfPTable(new float[]{78.0F, 22.0F});
         PdfPCell numberCell = new PdfPCell(new Phrase("      " + number, font));
         PdfPCell dateCell = new PdfPCell(new Phrase("Date : " + date, font));
         numberCell.setPaddingTop(10.0F);
         dateCell.setPaddingTop(10.0F);
         numberCell.setBorder(0);
         dateCell.setBorder(0);
         table.setWidthPercentage(107.5F);
         table.addCell(numberCell);
         table.addCell(dateCell);
         document.add(table);
      } catch (DocumentException e) {
         e.printStackTrace();
      }
   }

   /**
    * Prints up to three label/value lines, only when DatabaseHelper.isEnabled allows
    * "additional_fields" for the current invoiceType. Each entry is a list with the label at index
    * 0 and the value at index 1. All six reads happen before anything is added. If fewer than
    * three entries exist, the index exception is swallowed and none of them print.
    */
   public final void addAdditionalFields(Document document, Font labelFont, Font valueFont) {
      try {
         int type = this.invoiceType;
         if (DatabaseHelper.isEnabled(type, "additional_fields")) {
            ArrayList fields = DatabaseHelper.getAdditionalFields();
            String firstLabel = (String)((ArrayList)fields.get(0)).get(0);
            String firstValue = (String)((ArrayList)fields.get(0)).get(1);
            String secondLabel = (String)((ArrayList)fields.get(1)).get(0);
            String secondValue = (String)((ArrayList)fields.get(1)).get(1);
            String thirdLabel = (String)((ArrayList)fields.get(2)).get(0);
            String thirdValue = (String)((ArrayList)fields.get(2)).get(1);
            // An empty label hides its pair; an empty value still prints the label followed by " :
            // ".
            if (!firstLabel.equalsIgnoreCase("")) {
               Paragraph paragraph = new Paragraph();
               paragraph.add(new Chunk(firstLabel + " : ", labelFont));
               paragraph.add(new Chunk(firstValue, valueFont));
               document.add(paragraph);
            }

            if (!secondLabel.equalsIgnoreCase("")) {
               Paragraph paragraph = new Paragraph();
               paragraph.add(new Chunk(secondLabel + " : ", labelFont));
               paragraph.add(new Chunk(secondValue, valueFont));
               document.add(paragraph);
            }

            if (!thirdLabel.equalsIgnoreCase("")) {
               Paragraph paragraph = new Paragraph();
               paragraph.add(new Chunk(thirdLabel + " : ", labelFont));
               paragraph.add(new Chunk(thirdValue, valueFont));
               document.add(paragraph);
            }
         }
      } catch (Exception e) {
      }

   }

   /**
    * Adds the reference-invoice line used by credit and debit notes, in one of four forms. With
    * both number and date, it adds a 70:30 borderless table. With only one of them, it adds a
    * single paragraph. With both empty, it adds nothing. A failure in any case is swallowed
    * without adding anything further.
    */
   public final void addInvoiceNoAndDate(Document document, Font font) {
      String number = this.invoiceNumber;
      String date = this.invoiceDate;
      try {
         if (!number.equalsIgnoreCase("") && !date.equalsIgnoreCase("")) {
            try {
               PdfPTable table = new PdfPTable(new float[]{70.0F, 30.0F});
               PdfPCell numberCell = new PdfPCell(new Phrase("      Invoice No : " + number, font));
               PdfPCell dateCell = new PdfPCell(new Phrase("Invoice Date : " + date, font));
               numberCell.setBorder(0);
               dateCell.setBorder(0);
               table.setWidthPercentage(107.5F);
               table.addCell(numberCell);
               table.addCell(dateCell);
               document.add(table);
            } catch (DocumentException e) {
               e.printStackTrace();
            }
         }

         if (!number.equalsIgnoreCase("") && date.equalsIgnoreCase("")) {
            document.add(new Paragraph(new Chunk("Invoice No : " + number, font)));
         }

         if (number.equalsIgnoreCase("") && !date.equalsIgnoreCase("")) {
            document.add(new Paragraph(new Chunk("Invoice Date : " + date, font)));
         }
      } catch (Exception e) {
      }

   }

   /**
    * Writes the heading and the number/date row. Each type check is a separate if, not an else-if,
    * so documentType values are tested one after another and the first match that throws ends the
    * rest silently. The number is prefix plus suffix, except for PURCHASE. For example, "credit
    * note" with prefix "CN" and suffix "4" gives heading CREDIT NOTE, then "Credit Note No : CN4",
    * then the reference line.
    */
   public final void addDocumentTitle(Document document, Font headingFont, Font font) {
      int code = this.documentCode;
      String number = this.invoiceNumber;
      String suffix = this.invoiceSuffix;
      String prefix = this.invoicePrefix;
      String date = this.invoiceDateText;
      String type = this.documentType;

      if (code != 3) {
         try {
            if (type.equalsIgnoreCase("INVOICE")) {
               ReportTask2.addHeading("INVOICE", headingFont, document);
               addNumberAndDateRow(document, font, "Invoice No : " + prefix + suffix, date);
            }

            if (type.equalsIgnoreCase("QUOTATION")) {
               ReportTask2.addHeading("QUOTATION", headingFont, document);
               addNumberAndDateRow(document, font, "Quotation No : " + prefix + suffix, date);
            }

            if (type.equalsIgnoreCase("PROFORMA INVOICE")) {
               ReportTask2.addHeading("PROFORMA INVOICE", headingFont, document);
               addNumberAndDateRow(document, font, "Proforma Invoice No : " + prefix + suffix, date);
            }

            if (type.equalsIgnoreCase("CREDIT NOTE")) {
               ReportTask2.addHeading("CREDIT NOTE", headingFont, document);
               addNumberAndDateRow(document, font, "Credit Note No : " + prefix + suffix, date);
               this.addInvoiceNoAndDate(document, font);
            }

            if (type.equalsIgnoreCase("DEBIT NOTE")) {
               ReportTask2.addHeading("DEBIT NOTE", headingFont, document);
               addNumberAndDateRow(document, font, "Debit Note No : " + prefix + suffix, date);
               this.addInvoiceNoAndDate(document, font);
            }

            if (type.equalsIgnoreCase("SALE ORDER")) {
               ReportTask2.addHeading("SALE ORDER", headingFont, document);
               addNumberAndDateRow(document, font, "Sale Order No : " + prefix + suffix, date);
            }

            // Income and expense are chosen by invoiceType 14 and 15, not by name, and reuse
            // documentType as both heading and label; for example, "EXPENSE" with suffix "7" and
            // empty prefix prints "EXPENSE No : 7".
            if (this.invoiceType == 14) {
               ReportTask2.addHeading(type, headingFont, document);
               addNumberAndDateRow(document, font, type + " No : " + prefix + suffix, date);
            }

            if (this.invoiceType == 15) {
               ReportTask2.addHeading(type, headingFont, document);
               addNumberAndDateRow(document, font, type + " No : " + prefix + suffix, date);
            }

            if (type.equalsIgnoreCase("PURCHASE ORDER")) {
               ReportTask2.addHeading("PURCHASE ORDER", headingFont, document);
               addNumberAndDateRow(document, font, "Purchase Order No : " + prefix + suffix, date);
            }

            // Purchases print invoiceNumber instead of prefix and suffix, with "-" when it is
            // empty.
            if (type.equalsIgnoreCase("PURCHASE")) {
               ReportTask2.addHeading("PURCHASE", headingFont, document);
               addNumberAndDateRow(document, font, "Purchase No : " + (number.equalsIgnoreCase("") ? "-" : number), date);
            }
         } catch (Exception e) {
         }
      } else {
         // With documentCode 3, only PURCHASE keeps its own title; every other type is printed as
         // SAMPLE RECEIPT with a "Raw No" built from prefix and suffix.
         try {
            if (type.equalsIgnoreCase("PURCHASE")) {
               ReportTask2.addHeading("PURCHASE", headingFont, document);
               addNumberAndDateRow(document, font, "Purchase No : " + (number.equalsIgnoreCase("") ? "-" : number), date);
            } else {
               ReportTask2.addHeading("SAMPLE RECEIPT", headingFont, document);
               addNumberAndDateRow(document, font, "Raw No : " + prefix + suffix, date);
            }
         } catch (Exception e) {
         }
      }

   }

   /**
    * Hands the closing section to InvoiceHelper.addInvoiceFooter with the current invoiceType.
    * valueFont fills two of its font parameters.
    */
   public final void addItems(Document document, Font labelFont, Font valueFont, BusinessInfo businessInfo, Font accentFont) {
      InvoiceHelper.addInvoiceFooter(this.invoiceDatabase, this.context, this.activity, this.partyName, this.invoiceSuffix, document, labelFont, valueFont, businessInfo, this.invoiceType, valueFont, accentFont);
   }

   @Override
   public final Object doInBackground(Object[] params) {
      // Taken into locals before any output so later checks read the values as they were when the
      // task started.
      String stateOfDelivery = this.deliveryState;
      String terms = this.paymentTerms;
      // The checks are case-insensitive, so "Credit Note" maps to 3. EXPENSE maps to 15 and INCOME
      // to 14, and later code tests those numbers instead of the strings.
      if (this.documentType.equalsIgnoreCase("INVOICE")) {
         this.invoiceType = 0;
      }

      if (this.documentType.equalsIgnoreCase("QUOTATION")) {
         this.invoiceType = 1;
      }

      if (this.documentType.equalsIgnoreCase("PROFORMA INVOICE")) {
         this.invoiceType = 2;
      }

      if (this.documentType.equalsIgnoreCase("CREDIT NOTE")) {
         this.invoiceType = 3;
      }

      if (this.documentType.equalsIgnoreCase("DEBIT NOTE")) {
         this.invoiceType = 4;
      }

      if (this.documentType.equalsIgnoreCase("SALE ORDER")) {
         this.invoiceType = 5;
      }

      if (this.documentType.equalsIgnoreCase("PURCHASE ORDER")) {
         this.invoiceType = 6;
      }

      if (this.documentType.equalsIgnoreCase("PURCHASE")) {
         this.invoiceType = 9;
      }

      if (this.documentType.equalsIgnoreCase("EXPENSE")) {
         this.invoiceType = 15;
      }

      if (this.documentType.equalsIgnoreCase("INCOME")) {
         this.invoiceType = 14;
      }

      // mkdir only creates the last folder level and its result is not checked; if creation fails,
      // the FileOutputStream below throws and the catch at the end handles it.
      File tempFolder = new File(e_2.q() + this.activity.getResources().getString(R.string.temppdf));
      if (!tempFolder.exists()) {
         tempFolder.mkdir();
      }

      // Thermal printing: build the plain-text receipt shown in the preview
      if (!this.appSettings.PREFERENCES.getBoolean("PRINT_TYPE", true)) {
         // The builder gets the same invoiceType the PDF uses.
         SpinnerHelper thermalBuilder = new SpinnerHelper((Object) null);
         thermalBuilder.size = this.invoiceType;
         ArrayList items;
         // "current" takes priority over "saved"; when neither preference is set, items is null
         // and is passed on as null.
         if (ErrorLogger.isPrefSet(this.activity, "fun", "saved")) {
            items = InvoiceHelper.recentEntries;
         } else {
            items = null;
         }

         if (ErrorLogger.isPrefSet(this.activity, "fun", "current")) {
            items = InvoiceHelper.recentItems;
         }

         App.getDatabase();
         BusinessInfo businessInfo = DatabaseHelper.getBusinessInfo();
         String text = "" + thermalBuilder.buildHeaderText(this.documentCode, this.documentType, this.invoiceSuffix, this.invoiceDateText, this.invoiceNumber, this.invoiceDate, this.invoiceDatabase, this.deliveryState, this.sellerName, this.sellerPhone, this.sellerEmail, this.sellerGstin, this.sellerAddress, this.sellerExtra, this.customerName, businessInfo, this.invoicePrefix, this.dueDate, this.paymentMode);
         // Sales-side and purchase-side types append the same summary. A type in neither list gets
         // only the header and the print text.
         if (this.documentType.equalsIgnoreCase("INVOICE") || this.documentType.equalsIgnoreCase("QUOTATION") || this.documentType.equalsIgnoreCase("PROFORMA INVOICE") || this.documentType.equalsIgnoreCase("SALE ORDER") || this.documentType.equalsIgnoreCase("CREDIT NOTE") || this.documentType.equalsIgnoreCase("INCOME") || this.documentType.equalsIgnoreCase("EXPENSE")) {
            text = a_2.n(text).append(thermalBuilder.buildSummaryText(items, this.invoiceDatabase, this.sellerCode, this.partyName, this.taxSettings, this.extraField1, this.extraField2, this.extraField3, this.remarks)).toString();
         }

         if (this.documentType.equalsIgnoreCase("DEBIT NOTE") || this.documentType.equalsIgnoreCase("PURCHASE ORDER") || this.documentType.equalsIgnoreCase("PURCHASE")) {
            text = a_2.n(text).append(thermalBuilder.buildSummaryText(items, this.invoiceDatabase, this.sellerCode, this.partyName, this.taxSettings, this.extraField1, this.extraField2, this.extraField3, this.remarks)).toString();
         }

         this.thermalData = a_2.n(text).append(thermalBuilder.buildPrintText(this.invoiceDatabase, this.context, this.partyName, this.invoiceSuffix, this.documentType, businessInfo, this.invoicePrefix)).toString();
      }

      // The PDF repeats the same item-list choice as the thermal branch, so both outputs list the
      // same entries.
      ArrayList items;
      if (ErrorLogger.isPrefSet(this.activity, "fun", "saved")) {
         items = InvoiceHelper.recentEntries;
      } else {
         items = null;
      }

      if (ErrorLogger.isPrefSet(this.activity, "fun", "current")) {
         items = InvoiceHelper.recentItems;
      }

      String label = "";
      if (this.documentType.equalsIgnoreCase("INVOICE")) {
         label = "Invoice";
      }

      if (this.documentType.equalsIgnoreCase("QUOTATION")) {
         label = "Quotation";
      }

      if (this.documentType.equalsIgnoreCase("PROFORMA INVOICE")) {
         label = "Proforma";
      }

      if (this.documentType.equalsIgnoreCase("CREDIT NOTE")) {
         label = "Credit_Note";
      }

      if (this.documentType.equalsIgnoreCase("DEBIT NOTE")) {
         label = "Debit_Note";
      }

      if (this.documentType.equalsIgnoreCase("SALE ORDER")) {
         label = "Sale_Order";
      }

      if (this.documentType.equalsIgnoreCase("PURCHASE ORDER")) {
         label = "Purchase_Order";
      }

      if (this.documentType.equalsIgnoreCase("PURCHASE")) {
         label = "Purchase";
      }

      // Income and expense are labelled from invoiceType, and documentCode 3 then overrides every
      // earlier label with "Raw".
      if (this.invoiceType == 14) {
         label = "Income";
      }

      if (this.invoiceType == 15) {
         label = "Expense";
      }

      if (this.documentCode == 3) {
         label = "Raw";
      }

      // A customer "A B" yields "_A_B", so spaces never enter the file name through this part.
      String customerPart;
      if (this.customerName.equalsIgnoreCase("")) {
         customerPart = "";
      } else {
         customerPart = "_" + this.customerName.replaceAll(" ", "_");
      }

      // File name: document label, number and customer
      String fileName;
      // The number in the name depends on the type: purchases use invoiceNumber and expenses use
      // invoiceSuffix, each preceded by "#" only when not empty. All other types always take "#"
      // followed by prefix and suffix.
      if (this.invoiceType == 9) {
         fileName = a_2.l(a_2.n(label), this.invoiceNumber.equalsIgnoreCase("") ? "" : "#", this.invoiceNumber, customerPart);
      } else if (this.invoiceType == 15) {
         fileName = a_2.l(a_2.n(label), this.invoiceSuffix.equalsIgnoreCase("") ? "" : "#", this.invoiceSuffix, customerPart);
      } else {
         fileName = a_2.l(a_2.q(label, "#"), this.invoicePrefix, this.invoiceSuffix, customerPart);
      }

      // Spaces are removed and slashes become dashes, so a number such as "INV/12" cannot create
      // an extra folder; the name then gets ".pdf" after the temp folder path.
      String filePath = ErrorLogger.joinPath("/", fileName.replaceAll(" ", "").replaceAll("/", "-"));
      this.pdfFile = new File(e_2.q() + this.activity.getResources().getString(R.string.temppdf) + filePath + ".pdf");

      try {
         Document document = new Document();
         // iText margin order is left, right, top, bottom, in points: 36 points is half an inch,
         // with a slightly smaller top.
         document.setMargins(36.0F, 36.0F, 30.0F, 36.0F);
         // The writer and the page-event handler must be attached before document.open() so they
         // apply from the first page. A new Document already defaults to A4, so the later
         // setPageSize call matches the first page.
         PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(this.pdfFile));
         PageEventHandler pageEvents = new PageEventHandler();
         if (this.documentCode != 3 && !this.documentType.equalsIgnoreCase("PURCHASE")) {
            this.documentType.substring(0, 1);
            this.documentType.substring(1).toLowerCase();
         }

         writer.setPageEvent(pageEvents);
         document.open();
         document.setPageSize(PageSize.A4);
         document.addCreationDate();
         document.addAuthor(this.activity.getResources().getString(R.string.dev));
         document.addCreator(this.activity.getResources().getString(R.string.dev));
         App.getDatabase();
         BusinessInfo businessInfo = DatabaseHelper.getBusinessInfo();
         e_2.p();
         Font labelFont = e_2.B();
         Font headingFont = e_2.C();
         Font valueFont = e_2.E();
         // Copies labelFont and changes only its colour, so accent text keeps the label's family
         // and size.
         Font accentFont = new Font(labelFont);
         accentFont.setColor(e_2.A());
         Font sectionFont = e_2.F();
         String amountText = this.amountInWords;
         this.addDocumentTitle(document, headingFont, labelFont);
         new Paragraph();
         // Payment mode is shown only when paymentTerms is non-empty; the due date passed in is
         // filtered again inside addPaymentMode.
         if (!terms.equalsIgnoreCase("")) {
            this.addPaymentMode(document, labelFont, this.dueDate);
         }

         // Expense and income documents use invoiceNumber as the subject line, not as a number.
         if (this.invoiceType == 15) {
            Paragraph paragraph = new Paragraph();
            paragraph.add(new Chunk("Expense For : ", labelFont));
            paragraph.add(new Chunk(this.invoiceNumber, valueFont));
            document.add(paragraph);
         }

         if (this.invoiceType == 14) {
            Paragraph paragraph = new Paragraph();
            paragraph.add(new Chunk("Income For : ", labelFont));
            paragraph.add(new Chunk(this.invoiceNumber, valueFont));
            document.add(paragraph);
         }

         if (!stateOfDelivery.equalsIgnoreCase("")) {
            Paragraph paragraph = new Paragraph();
            paragraph.add(new Chunk("State of Delivery : ", labelFont));
            paragraph.add(new Chunk(stateOfDelivery, valueFont));
            document.add(paragraph);
         }

         InvoiceHelper.addContactDetails(document, labelFont, valueFont, this.sellerName, this.sellerPhone, this.sellerEmail, this.sellerGstin, this.sellerAddress, this.sellerExtra);
         String businessRole;
         String partyRole;
         // Sales-side types print the business as Seller and the party as Buyer; debit notes,
         // purchase orders, purchases and expenses swap them. Any other type leaves both empty, so
         // the party header reads just " Details  ".
         if (!this.documentType.equalsIgnoreCase("INVOICE") && !this.documentType.equalsIgnoreCase("QUOTATION") && !this.documentType.equalsIgnoreCase("PROFORMA INVOICE") && !this.documentType.equalsIgnoreCase("SALE ORDER") && !this.documentType.equalsIgnoreCase("CREDIT NOTE") && !this.documentType.equalsIgnoreCase("INCOME")) {
            businessRole = "";
            partyRole = "";
         } else {
            partyRole = "Buyer";
            businessRole = "Seller";
         }

         if (this.documentType.equalsIgnoreCase("DEBIT NOTE") || this.documentType.equalsIgnoreCase("PURCHASE ORDER") || this.documentType.equalsIgnoreCase("PURCHASE") || this.documentType.equalsIgnoreCase("EXPENSE")) {
            businessRole = "Buyer";
            partyRole = "Seller";
         }

         // Its boolean result decides whether the business address below goes through
         // InvoiceHelper.wrapLongText.
         boolean wrapAddress = InvoicePdfTask.addPartyDetails(document, labelFont, businessRole, this.activity, sectionFont, accentFont, true);
         Paragraph nameParagraph = new Paragraph();
         nameParagraph.add(new Chunk("Name       :    ", labelFont));
         nameParagraph.add(new Chunk(businessInfo.name, valueFont));
         document.add(nameParagraph);
         if (!InvoiceHelper.isSameText(businessInfo.phone, "")) {
            Paragraph paragraph = new Paragraph();
            paragraph.add(new Chunk("Phone      :    ", labelFont));
            paragraph.add(new Chunk(businessInfo.phone, valueFont));
            document.add(paragraph);
         }

         if (!businessInfo.email.equalsIgnoreCase("")) {
            Paragraph paragraph = new Paragraph();
            paragraph.add(new Chunk("E-Mail       :    ", labelFont));
            paragraph.add(new Chunk(businessInfo.email, valueFont));
            document.add(paragraph);
         }

         if (!businessInfo.gstin.equalsIgnoreCase("")) {
            Paragraph paragraph = new Paragraph();
            paragraph.add(new Chunk("GSTIN      :    ", labelFont));
            paragraph.add(new Chunk(businessInfo.gstin, valueFont));
            document.add(paragraph);
         }

         if (!businessInfo.address.equalsIgnoreCase("")) {
            Paragraph paragraph = new Paragraph();
            paragraph.add(new Chunk("Address   :    ", labelFont));
            paragraph.add(new Chunk(wrapAddress ? InvoiceHelper.wrapLongText(businessInfo.address) : businessInfo.address, valueFont));
            document.add(paragraph);
         }

         this.addAdditionalFields(document, labelFont, valueFont);
         ReportTask2.addWideSectionRow(document, labelFont, partyRole.concat(" Details  "), sectionFont, accentFont);
         Paragraph partyParagraph = new Paragraph();
         partyParagraph.add(new Chunk("Name       :    ", labelFont));
         partyParagraph.add(new Chunk(this.customerName, valueFont));
         document.add(partyParagraph);
         // The party's phone, GSTIN, e-mail, address and custom fields appear only while
         // InvoiceHelper.currentReceipt is set; onPostExecute clears it so the next export starts
         // without it.
         PartyInfo receipt = InvoiceHelper.currentReceipt;
         if (receipt != null) {
            if (!InvoiceHelper.isSameText(receipt.getPhone(), "")) {
               Paragraph paragraph = new Paragraph();
               paragraph.add(new Chunk("Phone      :    ", labelFont));
               paragraph.add(new Chunk(InvoiceHelper.currentReceipt.getPhone(), valueFont));
               document.add(paragraph);
            }

            if (!InvoiceHelper.isSameText(InvoiceHelper.currentReceipt.gstin, "")) {
               Paragraph paragraph = new Paragraph();
               paragraph.add(new Chunk("GSTIN      :    ", labelFont));
               paragraph.add(new Chunk(InvoiceHelper.currentReceipt.gstin, valueFont));
               document.add(paragraph);
            }

            if (!InvoiceHelper.isSameText(InvoiceHelper.currentReceipt.email, "")) {
               Paragraph paragraph = new Paragraph();
               paragraph.add(new Chunk("E-Mail       :    ", labelFont));
               paragraph.add(new Chunk(InvoiceHelper.currentReceipt.email, valueFont));
               document.add(paragraph);
            }

            if (!InvoiceHelper.isSameText(InvoiceHelper.currentReceipt.address, "")) {
               Paragraph paragraph = new Paragraph();
               paragraph.add(new Chunk("Address   :    ", labelFont));
               paragraph.add(new Chunk(InvoiceHelper.currentReceipt.address, valueFont));
               document.add(paragraph);
            }

            String partyCode = InvoiceHelper.currentReceipt.partyCode;
            // Each custom field of the party is printed as "key : value" in list order; an empty
            // list adds nothing.
            ArrayList partyFields = DatabaseHelper.getPartyFields(partyCode);

            for (int index = 0; index < partyFields.size(); ++index) {
               Paragraph paragraph = new Paragraph();
               paragraph.add(new Chunk(((KeyValuePair)partyFields.get(index)).key + " : ", labelFont));
               paragraph.add(new Chunk(((KeyValuePair)partyFields.get(index)).value, valueFont));
               document.add(paragraph);
            }
         }

         // A blank paragraph separates the party block from the item table.
         document.add(new Paragraph(new Chunk(" ", labelFont)));
         // The same table builder serves both sides; the boolean argument is false for sales-side
         // types and true for debit notes, purchase orders and purchases.
         if (this.documentType.equalsIgnoreCase("INVOICE") || this.documentType.equalsIgnoreCase("QUOTATION") || this.documentType.equalsIgnoreCase("PROFORMA INVOICE") || this.documentType.equalsIgnoreCase("SALE ORDER") || this.documentType.equalsIgnoreCase("CREDIT NOTE") || this.documentType.equalsIgnoreCase("INCOME") || this.documentType.equalsIgnoreCase("EXPENSE")) {
            InvoiceHelper.addSimpleInvoiceTable(document, labelFont, valueFont, items, this.invoiceDatabase, this.sellerCode, this.partyName, this.taxSettings, false, this.extraField1, this.extraField2, this.extraField3, accentFont, this.remarks);
         }

         if (this.documentType.equalsIgnoreCase("DEBIT NOTE") || this.documentType.equalsIgnoreCase("PURCHASE ORDER") || this.documentType.equalsIgnoreCase("PURCHASE")) {
            InvoiceHelper.addSimpleInvoiceTable(document, labelFont, valueFont, items, this.invoiceDatabase, this.sellerCode, this.partyName, this.taxSettings, true, this.extraField1, this.extraField2, this.extraField3, accentFont, this.remarks);
         }

         document.add(new Paragraph(new Chunk("Amount in Words : " + amountText, labelFont)));
         this.addItems(document, labelFont, valueFont, businessInfo, accentFont);
         // close() finishes the file, which has to happen before onPostExecute hands it to a
         // viewer.
         document.close();
      } catch (Exception e) {
         Log.e("NormalRaw.j", "" + e);
         InvoiceHelper.showMessageDialog(this.context, InvoiceHelper.getStringRes(R.string.No_application_found_to_open_this_file) + e);
      }

      // The result is ignored by onPostExecute; the outputs are pdfFile and thermalData.
      return "";
   }

   /**
    * Adds a 73:27 borderless row. The right cell shows "Due Date : " only when dueDate is
    * non-empty and the mode contains "Credit" (case-sensitive). For example, "Cash" leaves that
    * cell empty, which still fills the second column so the row completes.
    */
   public final void addPaymentMode(Document document, Font font, String dueDate) {
      String mode = this.paymentMode;

      try {
         PdfPTable table = new PdfPTable(new float[]{73.0F, 27.0F});
         PdfPCell modeCell = new PdfPCell(new Phrase("      Payment Mode : " + mode, font));
         PdfPCell dueDateCell;
         if (!InvoiceHelper.isSameText(dueDate, "") && mode.contains("Credit")) {
            dueDateCell = new PdfPCell(new Phrase("Due Date : " + dueDate, font));
         } else {
            dueDateCell = new PdfPCell(new Phrase("", font));
         }

         modeCell.setBorder(0);
         dueDateCell.setBorder(0);
         table.setWidthPercentage(107.5F);
         table.addCell(modeCell);
         table.addCell(dueDateCell);
         document.add(table);
      } catch (DocumentException e) {
         e.printStackTrace();
      }
   }

   /**
    * Runs on the UI thread after the PDF is written. It dismisses the dialog if one was shown and
    * clears the shared receipt. It closes the receipt only for invoices, credit notes, debit notes
    * and purchases. It then sets roundOffEnabled to false so the next export shows its loading
    * dialog again.
    */
   @Override
   public final void onPostExecute(Object result) {
      if (!this.errorMessage.equalsIgnoreCase("")) {
         InvoiceHelper.showMessageDialog(this.context, this.errorMessage);
      }

      LoadingDialog dialog = this.progressDialog;
      if (dialog != null) {
         dialog.dismiss();
      }

      InvoiceHelper.currentReceipt = null;
      if (this.documentType.equalsIgnoreCase("INVOICE") || this.documentType.equalsIgnoreCase("CREDIT NOTE") || this.documentType.equalsIgnoreCase("DEBIT NOTE") || this.documentType.equalsIgnoreCase("PURCHASE")) {
         InvoiceHelper.markReceiptClosed(this.invoiceDatabase, this.sessionId);
      }

      InvoiceHelper.selectedFilter = this.savedPath;
      InvoiceHelper.roundOffEnabled = false;
      // Reads the same PRINT_TYPE preference as doInBackground: true opens the PDF viewer, false
      // opens the thermal preview with the text built earlier.
      if (this.appSettings.PREFERENCES.getBoolean("PRINT_TYPE", true)) {
         Intent intent = new Intent(this.activity, PdfActivity.class);
         intent.setData(Uri.fromFile(this.pdfFile));
         this.activity.startActivity(intent);
      } else {
         Intent intent = new Intent(this.activity, ThermalPreview.class);
         intent.setData(Uri.fromFile(this.pdfFile));
         intent.putExtra("data", "" + this.thermalData);
         this.activity.startActivity(intent);
      }

      (new Handler()).postDelayed(new DelayedRunnable(this, 17), 250L);
   }

   /**
    * Skips the loading dialog when InvoiceHelper.roundOffEnabled is true; progressDialog then
    * stays null.
    */
   @Override
   public final void onPreExecute() {
      if (!InvoiceHelper.roundOffEnabled) {
         LoadingDialog dialog = this.progressDialog = new LoadingDialog(23, null);
         dialog.show(this.activity, InvoiceHelper.getStringRes(R.string.Generating));
      }

   }

   @Override
   public final void onProgressUpdate(Object[] values) {
   }
}
