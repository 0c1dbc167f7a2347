/*
 * Builds a ledger statement for a date range as both a CSV file and an A4 PDF in the background,
 * then opens the PDF in PdfActivity. The isParty and isCashFlow flags pick one of three modes: a
 * party statement, an account book for accountId, or a cash flow listing of account 0 with no
 * balance column. generateReport fetches the period's LedgerItem rows and computes a running
 * balance and in/out totals. It writes tilde-separated rows through CsvExporter, then draws the
 * same data as iText tables, one table per row, all built from the same column widths. The
 * AsyncTask callbacks share state in order: onPreExecute creates the dialog, doInBackground sets
 * outputFile, and onPostExecute dismisses the dialog and opens that file.
 */
package app.report;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.bumptech.glide.e_2;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import app.config.InvoiceHelper;
import app.math.NumberParser;

import util.ErrorLogger;
import app.dispatch.LoadingDialog;
import pdfreport.PageEventHandler;
import app.eventloop.CheckBoxSettings;
import app.ledger.BalanceCalculator;
import app.ledger.DatabaseHelper;
import csv.CsvExporter;
import model.BusinessInfo;
import app.model.LedgerItem;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.LowInventory;
import melnoria.gstbillingapp.utility.PdfActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The constructor sets the report parameters once as final fields; outputFile, progressDialog and
 * partyPhone are filled in while the task runs.
 */
public final class CreditBookPdfTask extends AsyncTask<String, Void, String> {

    /**
     * Used for string resources, the CsvExporter and starting the viewer; it comes from the
     * constructor's content argument.
     */
    public final Activity activity;
    public final DatabaseHelper ledger;
    /**
     * Read only in account-book mode, where it selects the account for both the transaction query
     * and the opening and closing balances.
     */
    public final int accountId;
    public final String partyName;
    /**
     * startDate and endDate bound the query and the balance lookups, while fromLabel and toLabel
     * are only display text for headings, the opening row and the file name.
     */
    public final String startDate;
    public final String endDate;
    public final String fromLabel;
    public final String toLabel;
    /**
     * Passed to getPartyPhone in party mode; when it is empty, the PDF leaves out the Party Phone
     * line.
     */
    public final String phone;
    public final boolean isParty;
    public final boolean isCashFlow;
    /**
     * Holds the CSV path first and is then overwritten with the PDF path, which is the file
     * onPostExecute opens.
     */
    public File outputFile;
    public LoadingDialog progressDialog;
    /**
     * Only party mode looks up a value; the other modes keep the empty default.
     */
    public String partyPhone = "";

    /**
     * Arguments do not map in declaration order: cashDate becomes startDate, startDate becomes
     * endDate, fromText becomes fromLabel, d2 becomes toLabel, s becomes partyName, number becomes
     * phone, b becomes isParty, cfs becomes isCashFlow and i becomes accountId.
     */
    public CreditBookPdfTask(Activity activity, Activity content,
                             DatabaseHelper ledger, String cashDate, String startDate, String fromText, String d2, String s, String number, boolean b, boolean cfs, int i) {
        this.activity = content;
        this.ledger = ledger;
        this.partyName = s;
        this.startDate = cashDate;
        this.fromLabel = fromText;
        this.toLabel = d2;
        this.endDate = startDate;
        this.phone = number;
        this.isParty = b;
        this.isCashFlow = cfs;
        this.accountId = i;
    }

    /**
     * PDF amount cells go through these two helpers: numbers use formatRupees and already-textual
     * amounts use formatRupeesText, both with false as the second argument.
     */
    public static String formatAmount(Double value) {
        return InvoiceHelper.formatRupees(value, false);
    }

    public static String formatAmountText(String value) {
        return InvoiceHelper.formatRupeesText(value, false);
    }

    /**
     * Appends CSV rows of the form "Label :~value", where '~' splits label and value into two
     * cells. The Name row is always added; Phone, Address, GSTIN and E-Mail rows are added only
     * when InvoiceHelper.isSameText does not match the field against "".
     */
    public static void addBusinessDetails(ArrayList<String> rows, BusinessInfo business) {
        rows.add("Business Details");
        rows.add("Name :~" + business.name);
        String text = business.phone;
        if (!InvoiceHelper.isSameText(text, "")) {
            rows.add("Phone :~" + text);
        }
        text = business.address;
        if (!InvoiceHelper.isSameText(text, "")) {
            rows.add("Address :~" + text);
        }
        text = business.gstin;
        if (!InvoiceHelper.isSameText(text, "")) {
            rows.add("GSTIN :~" + text);
        }
        text = business.email;
        if (!InvoiceHelper.isSameText(text, "")) {
            rows.add("E-Mail :~" + text);
        }
    }

    /**
     * Prints the name and, when non-empty, phone, e-mail and GSTIN as bold-label and soft-value
     * paragraphs; the address is not printed here, unlike in the CSV. Each field must be non-null
     * because equalsIgnoreCase is called on it. A DocumentException skips the remaining lines and
     * is only printed.
     */
    public static void addBusinessHeader(BusinessInfo business, Document document, Font bold, Font soft) {
        String name = business.name;
        String gstin = business.gstin;
        String email = business.email;
        String phone = business.phone;

        Paragraph name2 = new Paragraph();
        try {
            name2.add(new Chunk("Name       :    ", bold));
            name2.add(new Chunk(name, soft));
            document.add(name2);

            if (!phone.equalsIgnoreCase("")) {

                Paragraph add = new Paragraph();
                add.add(new Chunk("Phone      :    ", bold));
                add.add(new Chunk(phone, soft));
                document.add(add);
            }

            if (!email.equalsIgnoreCase("")) {

                Paragraph add = new Paragraph();
                add.add(new Chunk("E-Mail       :    ", bold));
                add.add(new Chunk(email, soft));
                document.add(add);
            }

            if (!gstin.equalsIgnoreCase("")) {

                Paragraph add = new Paragraph();
                add.add(new Chunk("GSTIN      :    ", bold));
                add.add(new Chunk(gstin, soft));
                document.add(add);
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * The PDF type column uses this short name, while the CSV rows use
     * InvoiceHelper.getVoucherName.
     */
    public static String transactionTypeName(int type) {
        return InvoiceHelper.getVoucherShortName(type);
    }

    @Override
    public final String doInBackground(final String... strings) {
        generateReport();
        return "";
    }

    /** Builds the CSV export and the PDF statement for the selected period. */
    public final void generateReport() {

        // Set when any fetched row has type 22. The flag then stops the opening balance from
        // seeding the running balance and suppresses the separate opening-balance row in both
        // outputs.
        boolean isOpeningSetOff = false;
        // The date filter is handed as text to the ledger queries, with both dates placed inside
        // single quotes.
        String dateWhere = "SYSDATE BETWEEN '" + startDate + "' AND '" + endDate + "'";
        double openingBalance = 0;
        double closingBalance = 0;

        ArrayList<LedgerItem> list;
        BalanceCalculator bc = new BalanceCalculator(0);
        if (isParty) {//only parties

            // Party mode looks up the phone to show, fetches party rows using only the date
            // clause, and reads the balance at startDate with true and at endDate with false.
            partyPhone = ledger.getPartyPhone(phone);

            list = ledger.getPartyTransactions(dateWhere);

            //opening balance
            openingBalance = BalanceCalculator.getPartyByPhone(startDate, InvoiceHelper.pendingReference, true).getBalance();

            closingBalance = BalanceCalculator.getPartyByPhone(endDate, InvoiceHelper.pendingReference, false).getBalance();

        } else if (!isCashFlow) {//bank books

            // Account mode fetches rows for accountId and reads the opening and closing balances
            // for the same account.
            list = ledger.getAccountTransactions(accountId, dateWhere);

            //opening balance
            openingBalance = BalanceCalculator.getPaymentTypeBalance(accountId, startDate, true);

            closingBalance = BalanceCalculator.getPaymentTypeBalance(accountId, endDate, false);
        } else { // Cash flow

            // Cash flow reads account 0 and leaves openingBalance and closingBalance at 0, so its
            // running balance starts from zero.
            list = ledger.getAccountTransactions(0, dateWhere);

        }

        // balance.get(i) is the running balance after list item i, so both output loops index it
        // in step with list.
        ArrayList<Double> balance = new ArrayList<>();

        double openingFiller = 0;

        double cr = 0;
        double dr = 0;

        // Only the presence of a type-22 row matters, so scanning the whole list finds one
        // anywhere in the period.
        for (int jk = 0; jk < list.size(); jk++) {

            if (list.get(jk).getType() == 22) {
                isOpeningSetOff = true;
            }
        }

        final boolean gOK = isOpeningSetOff;

        // Without a type-22 row the opening balance seeds openingFiller through ErrorLogger.add;
        // otherwise openingFiller stays 0.
        if (!isOpeningSetOff)
            openingFiller = ErrorLogger.add(openingBalance, openingFiller);


        //with for loop balance's calculations are done
        //noinspection SpellCheckingInspection
        for (int pos = 0; pos < list.size(); pos++) {
            // The running balance adds each parsed amount to the previous one. For example, an
            // opening of 500 with parsed amounts -200 then 300 stores 300 and 600.
            double amount = NumberParser.parse(list.get(pos).getAmount());

            // The sign test is made on the raw text: an amount containing '-' goes to dr and any
            // other amount goes to cr. Every later print of drTotal strips '-' characters.
            if (list.get(pos).getAmount().contains("-"))
                dr = ErrorLogger.add(amount, dr);
            else cr = ErrorLogger.add(amount, cr);

            amount = openingFiller + amount;

            balance.add(pos, amount);

            openingFiller = amount;
        }

        final double crTotal = cr;
        final double drTotal = dr;

        // The English locale keeps the month abbreviation in English whatever the device locale
        // is.
        String dateTime = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH).format(new Date());
        final BusinessInfo business = InvoiceHelper.getDatabase().getBusinessInfo();
        //CSV exports
        CsvExporter csvExporter = new CsvExporter(activity);

        final ArrayList<String> tableTitle = new ArrayList<>();

        final ArrayList<String> tableBody = new ArrayList<>();

        // The exporter is prepared and reset before any rows are collected.
        csvExporter.prepare();
        csvExporter.reset();
        // Each string is one CSV row: '~' separates cells, and an empty string makes a blank
        // spacer row.
        tableBody.add("");

        tableBody.add("Report : From " + fromLabel + " To " + toLabel + " of " + business.getDisplayName());
        tableBody.add("Report Generated at : " + dateTime);
        tableBody.add("");

        addBusinessDetails(tableBody, business);

        tableBody.add("");
        // Cash flow gets no Report Details heading and no party or bank name rows.
        if (!isCashFlow)
            tableBody.add("Report Details");

        if (isParty) {
            tableBody.add("Party Name :~" + partyName);
            tableBody.add("Party Phone :~" + partyPhone);
        } else if (!isCashFlow)
            tableBody.add("Bank Name :~" + partyName);

        tableBody.add("");
        tableBody.add("Transactions");
        if (isParty)
            tableBody.add("(In Period) Given (-" + ") :~" + InvoiceHelper.formatTwoDecimals(drTotal)
                    .replace("-", ""));
        else
            tableBody.add("(In Period) Out (-" + ") :~" + InvoiceHelper.formatTwoDecimals(drTotal)
                    .replace("-", ""));

        if (isParty)
            tableBody.add("(In Period) Received (+" + ") :~" + InvoiceHelper.formatTwoDecimals(crTotal)
                    .replace("-", ""));
        else
            tableBody.add("(In Period) In (+" + ") :~" + InvoiceHelper.formatTwoDecimals(crTotal)
                    .replace("-", ""));

        // The sign chooses the label, and the number is printed without '-'. Negative means "To
        // Receive" for a party and "Negative Balance" for an account. Cash flow adds no closing
        // row, because its closingBalance of 0 takes the else branch, where both inner conditions
        // fail.
        if (closingBalance < 0) {
            if (isParty)
                tableBody.add("(Closing) Bal. To Receive :~" + InvoiceHelper.formatTwoDecimals(closingBalance)
                        .replace("-", ""));
            else if (!isCashFlow)
                tableBody.add("(Closing) Negative Balance :~" + InvoiceHelper.formatTwoDecimals(closingBalance)
                        .replace("-", ""));
        } else {
            if (isParty)
                tableBody.add("(Closing) Bal. To Give :~" + InvoiceHelper.formatTwoDecimals(closingBalance)
                        .replace("-", ""));
            else if (!isCashFlow)
                tableBody.add("(Closing) Positive Balance :~" + InvoiceHelper.formatTwoDecimals(closingBalance)
                        .replace("-", ""));
        }


        // Column suffixes for the CSV header: non-party modes add Party and Phone columns, and
        // every mode except cash flow adds Balance.
        String partyPhoneTitle = "", payBalance = "";

        String crTitle, drTitle;

        if (isParty) {
            partyPhoneTitle = "";
            drTitle = "Paid";
        } else {
            partyPhoneTitle = "~Party~Phone";
            drTitle = "Out";
        }

        if (isParty)
            crTitle = "Received";
        else {
            crTitle = "In";
        }

        if (!isCashFlow) {
            payBalance = "~Balance";
        }

        // Header columns are Date, Transaction Type, Reference No., Payment Reference, Transaction
        // Remark, Pay. Mode, the out column and the in column, then the optional suffixes; each
        // transaction row below follows the same order.
        tableBody.add("Date~" +
                "Transaction Type~" +
                "Reference No.~" +
                "Payment Reference~" +
                "Transaction Remark~" +
                "Pay. Mode~" +

                drTitle + "~" +

                crTitle + payBalance
                + partyPhoneTitle);

        // In "~Opening Balance~~~~~~~", seven tildes follow the label, so the amount lands in the
        // ninth cell, under Balance.
        if ((!gOK) && !isCashFlow) {

            // With no transactions, the same openingBalance amount is labelled Closing Balance
            // instead.
            if (list.size() == 0)
                tableBody.add(fromLabel + "~Closing Balance~~~~~~~" + InvoiceHelper.formatTwoDecimals(openingBalance) + partyPhoneTitle);
            else
                tableBody.add(fromLabel + "~Opening Balance~~~~~~~" + InvoiceHelper.formatTwoDecimals(openingBalance) + partyPhoneTitle);
        }
        for (int fli = 0; fli < list.size(); fli++) {

            // In the CSV, empty-looking values become "" so the cell stays blank; the PDF loop
            // uses "-" instead.
            String CRref = list.get(fli).getReferenceNo();

            if (InvoiceHelper.isSameText(CRref, ""))
                CRref = "";

            String remark;
            // Rows of kind 2 show the remark in the Payment Reference column, and other kinds show
            // the payment reference there.
            if (list.get(fli).getKind() == 2) {
                remark = list.get(fli).getRemark();
            } else
                remark = list.get(fli).getPaymentReference();

            if (InvoiceHelper.isSameText(remark, ""))
                remark = "";

            // The Transaction Remark column always takes getRemark, so for kind 2 the remark
            // appears in both columns.
            String payRef = list.get(fli).getRemark();

            if (InvoiceHelper.isSameText(payRef, ""))
                payRef = "";

            String crA, drA;

            // The absolute value of a '-' amount goes into drA, the out/paid column, and the in
            // column stays blank. For other amounts it is the reverse, so exactly one of the two
            // cells has a value.
            if (list.get(fli).getAmount().contains("-")) {
                crA = list.get(fli).getAmount();
                drA = InvoiceHelper.formatTwoDecimalsText(crA.replaceAll("-", ""));
                crA = "";
            } else {
                drA = list.get(fli).getAmount();
                crA = InvoiceHelper.formatTwoDecimalsText(drA.replaceAll("-", ""));
                drA = "";
            }

            StringBuilder balStatement;

            String umm = "";
            // For non-party modes, the row's party name and party phone, with null turned into "",
            // are added through CheckBoxSettings.concat as the two trailing cells under the Party
            // and Phone headers.
            if (!isParty) {
                String pMode = list.get(fli).getPartyName();

                if(pMode==null)
                    pMode = "";

                String partyName = list.get(fli).getPartyPhone();

                if(partyName==null)
                    partyName ="";

                umm = (CheckBoxSettings.concat("~",pMode,"~",partyName));
            }

            // The Pay. Mode column shows the row's payment mode for party and cash flow. Account
            // mode shows the account's own name from the field. A null payment mode gives "" in
            // every mode.
            String partyName3 = list.get(fli).getPaymentMode();

            if(partyName3 == null)
                partyName3 = "";
            else if (isParty)
                partyName3 = list.get(fli).getPaymentMode();
            else if (isCashFlow)
                partyName3 = list.get(fli).getPaymentMode();
            else
                partyName3 = this.partyName;

            // The running-balance cell, with its leading '~', is added only when the report is not
            // cash flow, matching the optional Balance header.
            if (!isCashFlow) {
                balStatement = new StringBuilder("~" +
                        InvoiceHelper.formatTwoDecimals(balance.get(fli)));
            } else {
                balStatement = new StringBuilder();
            }

            tableBody.add(
                    list.get(fli).getDate() +
                            "~" +
                            InvoiceHelper.getVoucherName(list.get(fli).getType()) +
                            "~" +
                            CRref +

                            "~" +
                            remark +
                            "~" +
                            payRef +
                            "~" +
                            partyName3
                            + "~" +

                            drA +
                            "~" +
                            crA +
                            balStatement
                            + umm
            );
        }

        tableBody.add("");
        // Six leading tildes put the out total in the seventh cell and the in total in the eighth,
        // under the out and in headers.
        tableBody.add("~~~~~~" + InvoiceHelper.formatTwoDecimals(drTotal)
                .replaceAll("-", "") + "~" + InvoiceHelper.formatTwoDecimals(crTotal));

        tableBody.add("");
        tableBody.add("");
        tableBody.add("");
        tableBody.add("");
        tableBody.add("");
        tableBody.add("");

        // Every row, spacer rows included, gets a trailing backtick before writeCsv receives the
        // list.
        for (int pos = 0; pos < tableBody.size(); pos++) {
            String temp = tableBody.get(pos);
            tableBody.set(pos, temp + "`");
        }


        // The file name comes from partyName and both labels, with spaces turned to '_' and '/' to
        // '-'. For example, party "A B" with labels "x/y" and "z" gives "A_B(x-y_z).csv".
        outputFile = new File(e_2.q() + activity.getResources().getString(R.string.temppdf) + "/" + partyName.replaceAll(" ", "_").replaceAll("/", "-"
        ) + "(" + fromLabel.replaceAll("/", "-") + "_" + toLabel.replaceAll("/", "-") + ")" + ".csv");

        // tableTitle is still empty here, so all content, header row included, travels in
        // tableBody.
        csvExporter.writeCsv(outputFile, tableTitle, tableBody,new BalanceCalculator(this,14));


        // Same base name with a .pdf extension; this path stays in outputFile for onPostExecute.
        outputFile = new File(e_2.q() + activity.getResources().getString(R.string.temppdf) + "/" + partyName.replaceAll(" ", "_").replaceAll("/", "-"
        ) + "(" + fromLabel.replaceAll("/", "-") + "_" + toLabel.replaceAll("/", "-") + ")" + ".pdf");

        try {
            Document document = new Document();
            document.setMargins(36, 36, 30f, 36);

            PdfWriter writer = PdfWriter.getInstance(document,
                    new FileOutputStream(outputFile));
            // Page-level events for the PDF are delegated to PageEventHandler.
            writer.setPageEvent(new PageEventHandler());

            document.open();
            document.setPageSize(PageSize.A4);//pageSize
            document.addCreationDate();
            document.addAuthor("CREDIT BOOK");
            document.addCreator(activity.getResources().getString(R.string.dev));

            BaseFont baseFont = e_2.p();

            Font boldFont, regFont;

            // Bold 12 is used for labels, bold 14 for the main heading and regular 12 for values;
            // blue, also bold 12, styles the table headers and section headers.
            boldFont = new Font(baseFont, 12, Font.BOLD, BaseColor.BLACK);
            Font fontMed = new Font(baseFont, 14, Font.BOLD, BaseColor.BLACK);
            regFont = new Font(baseFont, 12, Font.NORMAL, BaseColor.BLACK);
            Font blue = new Font(baseFont, 12, Font.BOLD, BaseColor.BLACK);

            blue.setColor(e_2.A());

            // The main heading depends on the mode; cash flow is the fallback when neither party
            // nor account mode applies.
            if (isParty)
                ReportTask2.addHeading("PARTY STATEMENT", fontMed, document);
            else if (!isCashFlow)
                ReportTask2.addHeading("BANK STATEMENT", fontMed, document);
            else ReportTask2.addHeading("CASH FLOW STATEMENT", fontMed, document);

            Paragraph txtHead;
            String subHead = "Report :From " + fromLabel + " To " + toLabel + " of " + business.getDisplayName();

            txtHead = new Paragraph(new Chunk(subHead, boldFont));
            document.add(txtHead);

            String subHead2 = "Report Generated at : " + dateTime;

            Paragraph paragraphSubHeading = new Paragraph(new Chunk(subHead2, boldFont));
            document.add(paragraphSubHeading);

            ReportTask2.addSectionHeader(document, boldFont, "Business Details  ", boldFont, blue);

            paragraphSubHeading = new Paragraph();
            addBusinessHeader(business, document, boldFont, regFont);

            if (isParty) {

                ReportTask2.addSectionHeader(document, boldFont, "Report Details  ", boldFont, blue);

                paragraphSubHeading = new Paragraph();

                paragraphSubHeading.add(new Chunk("Party Name  : ", boldFont));

                paragraphSubHeading.add(new Chunk(partyName, regFont));

                document.add(paragraphSubHeading);

                // This check reads the constructor's phone, but the line prints the partyPhone
                // fetched from the ledger.
                if (!phone.equalsIgnoreCase("")) {

                    paragraphSubHeading = new Paragraph();

                    paragraphSubHeading.add(new Chunk("Party Phone : ", boldFont));

                    paragraphSubHeading.add(new Chunk(partyPhone, regFont));

                    document.add(paragraphSubHeading);
                }
            } else if (!isCashFlow) {

                ReportTask2.addSectionHeader(document, boldFont, "Report Details  ", boldFont, blue);

                paragraphSubHeading = new Paragraph();

                paragraphSubHeading.add(new Chunk("Bank Name  : ", boldFont));
                paragraphSubHeading.add(new Chunk(partyName, regFont));

                document.add(paragraphSubHeading);
            }

            paragraphSubHeading = new Paragraph();
            ReportTask2.addWideSectionRow(document, boldFont, "Transactions ", boldFont, blue);

            paragraphSubHeading = new Paragraph();

            if (isParty)
                paragraphSubHeading.add(
                        new Chunk("(In Period) Given (-)  : ", boldFont)
                );
            else
                paragraphSubHeading.add(
                        new Chunk("(In Period) Out (-)  : ", boldFont)
                );
            // drTotal is printed with '-' removed, so the "(-)" in the label carries the
            // direction.
            paragraphSubHeading.add(
                    new Chunk(
                            formatAmount(drTotal).replace("-", ""), regFont
                    )
            );
            document.add(paragraphSubHeading);

            paragraphSubHeading = new Paragraph();
            if (isParty)
                paragraphSubHeading.add(
                        new Chunk(
                                "(In Period) Received (+)  : ", boldFont
                        )
                );
            else
                paragraphSubHeading.add(
                        new Chunk(
                                "(In Period) In (+)  : ", boldFont
                        )
                );
            paragraphSubHeading.add(
                    new Chunk(formatAmount(crTotal)
                            .replace("-", ""), regFont)
            );
            document.add(paragraphSubHeading);

            // Cash flow prints no closing balance, because no closing value was read for it.
            if (!isCashFlow) {
                if (closingBalance < 0) {
                    paragraphSubHeading = new Paragraph();
                    if (isParty)
                        paragraphSubHeading.add(
                                new Chunk(
                                        "(Closing) Bal. To Receive  : ", boldFont
                                )
                        );
                    else
                        paragraphSubHeading.add(
                                new Chunk(
                                        "(Closing) Negative Balance  : ", boldFont
                                )
                        );
                    paragraphSubHeading.add(
                            new Chunk(
                                    formatAmount(closingBalance)
                                            .replace("-", ""), regFont
                            )
                    );
                    document.add(paragraphSubHeading);
                } else {
                    paragraphSubHeading = new Paragraph();
                    if (isParty)
                        paragraphSubHeading.add(
                                new Chunk(
                                        "(Closing) Bal. To Give  : ", boldFont
                                )
                        );
                    else
                        paragraphSubHeading.add(
                                new Chunk(
                                        "(Closing) Positive Balance  : ", boldFont
                                )
                        );
                    paragraphSubHeading.add(
                            new Chunk(formatAmount(closingBalance)
                                    .replace("-", ""), regFont)
                    );
                    document.add(paragraphSubHeading);
                }
            }

            // A single-space paragraph is a spacer between the summary and the table.
            document.add(new Paragraph(new Chunk(" ", boldFont)));


            //noinspection SpellCheckingInspection
            float[] cellWidth = {14, 15, 11, 12, 12, 12, 12, 12};

            if(isCashFlow)
                cellWidth = new float[]{14, 15, 11, 17, 17, 13, 13};

            PdfPTable pdfTable = new PdfPTable(cellWidth);

            PdfPCell pdfPCellRef = new PdfPCell(new Phrase("Ref. No.", blue));

            pdfPCellRef.setBackgroundColor(e_2.y());

            PdfPCell pdfPCellDate = new PdfPCell(new Phrase("Date", blue));
            pdfPCellDate.setBackgroundColor(e_2.y());

            PdfPCell pdfPCellTranType = new PdfPCell(new Phrase("Txn Type", blue));
            pdfPCellTranType.setBackgroundColor(e_2.y());

            PdfPCell pdfPCellRef2 = new PdfPCell(new Phrase("Pay. Ref.", blue));
            pdfPCellRef2.setBackgroundColor(e_2.y());

            PdfPCell pdfPCellPayMode = new PdfPCell(new Phrase("Pay. Mode", blue));
            pdfPCellPayMode.setBackgroundColor(e_2.y());

            PdfPCell pdfPCellDr;
            if (isParty)
                pdfPCellDr = new PdfPCell(new Phrase("Paid", blue));
            else
                pdfPCellDr = new PdfPCell(new Phrase("Out", blue));

            pdfPCellDr.setBackgroundColor(e_2.y());

            PdfPCell pdfPCellCr;
            if (isParty)
                pdfPCellCr = new PdfPCell(new Phrase("Received", blue));
            else
                pdfPCellCr = new PdfPCell(new Phrase("In", blue));
            pdfPCellCr.setBackgroundColor(e_2.y());

            PdfPCell pdfPCellBalance = new PdfPCell(new Phrase("Balance", blue));
            pdfPCellBalance.setBackgroundColor(e_2.y());

            // Header order is Date, Txn Type, Ref. No., Pay. Ref., Pay. Mode, out, in, Balance.
            // Every row table must add its cells in this order, and the PDF has no separate remark
            // column.
            pdfTable.addCell(pdfPCellDate);
            pdfTable.addCell(pdfPCellTranType);
            pdfTable.addCell(pdfPCellRef);
            pdfTable.addCell(pdfPCellRef2);
            pdfTable.addCell(pdfPCellPayMode);
            pdfTable.addCell(pdfPCellDr);
            pdfTable.addCell(pdfPCellCr);
            if (!isCashFlow)
                pdfTable.addCell(pdfPCellBalance);

            // Every table here uses 107.5 percent width, so the separately added tables keep
            // aligned columns.
            pdfTable.setWidthPercentage(107.5f);
            document.add(pdfTable);

            // The opening row has eight cells, which fit the eight widths only because it is
            // skipped for cash flow.
            if ((!gOK) && !isCashFlow) {

                final PdfPTable pdfTable1 = new PdfPTable(cellWidth);

                PdfPCell pdfPCell4 = new PdfPCell(new Phrase("-", regFont));
                PdfPCell pdfCell = new PdfPCell(new Phrase(fromLabel, regFont));
                PdfPCell pdfPCell1 = new PdfPCell(new Phrase("Opening Balance", regFont));

                if (list.size() == 0)
                    pdfPCell1 = new PdfPCell(new Phrase("Closing Balance", regFont));

                PdfPCell pdfPCell2 = new PdfPCell(new Phrase("-", regFont));
                PdfPCell pdfPCell5 = new PdfPCell(new Phrase("-", regFont));
                PdfPCell pdfCell2 = new PdfPCell(new Phrase("-", regFont));
                PdfPCell pdfPCell3 = new PdfPCell(new Phrase("-", regFont));
                PdfPCell pdfPCell6 = new PdfPCell(new Phrase(formatAmount(openingBalance), regFont));

                // When the list is empty this row is the last one, so it gets the closing border
                // value 14 that the last transaction row would otherwise get; otherwise it gets 12
                // like the middle rows.
                if (list.size() == 0) {
                    pdfPCell4.setBorder(14);
                    pdfCell.setBorder(14);
                    pdfPCell1.setBorder(14);
                    pdfPCell2.setBorder(14);
                    pdfPCell5.setBorder(14);
                    pdfCell2.setBorder(14);
                    pdfPCell3.setBorder(14);
                    pdfPCell6.setBorder(14);
                } else {
                    pdfPCell4.setBorder(12);
                    pdfCell.setBorder(12);
                    pdfPCell1.setBorder(12);
                    pdfPCell2.setBorder(12);
                    pdfPCell5.setBorder(12);
                    pdfCell2.setBorder(12);
                    pdfPCell3.setBorder(12);
                    pdfPCell6.setBorder(12);
                }

                // The amount is added last so it falls under Balance, and "-" fills the other
                // columns.
                pdfTable1.addCell(pdfCell);
                pdfTable1.addCell(pdfPCell1);
                pdfTable1.addCell(pdfPCell4);
                pdfTable1.addCell(pdfPCell2);
                pdfTable1.addCell(pdfPCell5);
                pdfTable1.addCell(pdfCell2);
                pdfTable1.addCell(pdfPCell3);
                pdfTable1.addCell(pdfPCell6);


                pdfTable1.setWidthPercentage(107.5f);

                document.add(pdfTable1);

            }

            // Each transaction becomes its own one-row table with the shared widths.
            for (int i = 0; i < list.size(); i++) {

                PdfPTable pdfTable2 = new PdfPTable(cellWidth);

                String CRref = list.get(i).getReferenceNo();
                if (InvoiceHelper.isSameText(CRref, ""))
                    CRref = "-";

                String remark;
                // Pay. Ref. follows the same kind-2 rule as the CSV.
                if (list.get(i).getKind() == 2)
                    remark = list.get(i).getRemark();
                else remark = list.get(i).getPaymentReference();

                if (InvoiceHelper.isSameText(remark, ""))
                    remark = "-";

                PdfPCell pdfPCell8 = new PdfPCell(new Phrase(CRref, regFont));
                PdfPCell pdfPCell1 = new PdfPCell(new Phrase(list.get(i).getDate(), regFont));
                PdfPCell pdfPCell2 = new PdfPCell(new Phrase(transactionTypeName(list.get(i).getType()), regFont));
                PdfPCell pdfPCell3 = new PdfPCell(new Phrase(remark, regFont));

                String partyName1 = list.get(i).getPaymentMode();
                if(partyName1 ==null)
                    partyName1 = "-";
                else if (isParty)
                    partyName1 = list.get(i).getPaymentMode();
                else if (isCashFlow)
                    partyName1 = list.get(i).getPaymentMode();
                else partyName1 = partyName;

                PdfPCell pdfPCell4 = new PdfPCell(new Phrase(partyName1, regFont));
                PdfPCell pdfPCell5;
                PdfPCell pdfPCell6;

                // Minus-marked amounts fill the out cell with the sign removed; the others fill
                // the in cell. The unused cell shows "-".
                if (list.get(i).getAmount().contains("-")) {

                    pdfPCell5 = new PdfPCell(new Phrase(formatAmountText(list.get(i).getAmount().replaceAll("-", "")), regFont));
                    pdfPCell6 = new PdfPCell(new Phrase("-", regFont));

                } else {
                    pdfPCell5 = new PdfPCell(new Phrase("-", regFont));

                    pdfPCell6 = new PdfPCell(new Phrase(formatAmountText(list.get(i)
                            .getAmount()), regFont));
                }
                // The balance cell is built in every mode but added only when the report is not
                // cash flow.
                PdfPCell pdfPCell7 = new PdfPCell(new Phrase(formatAmount(balance.get(i)), regFont));

                pdfPCell8.setBorder(12);
                pdfPCell1.setBorder(12);
                pdfPCell2.setBorder(12);
                pdfPCell3.setBorder(12);
                pdfPCell4.setBorder(12);
                pdfPCell5.setBorder(12);
                pdfPCell6.setBorder(12);
                pdfPCell7.setBorder(12);//for balance

                // Only the last row gets border value 14 instead of 12, which sets the bottom of
                // the block apart from the middle rows.
                if (i == list.size() - 1) {
                    pdfPCell8.setBorder(14);
                    pdfPCell1.setBorder(14);
                    pdfPCell2.setBorder(14);
                    pdfPCell3.setBorder(14);
                    pdfPCell4.setBorder(14);
                    pdfPCell5.setBorder(14);
                    pdfPCell6.setBorder(14);
                    pdfPCell7.setBorder(14);//for balance
                }

                pdfTable2.addCell(pdfPCell1);
                pdfTable2.addCell(pdfPCell2);
                pdfTable2.addCell(pdfPCell8);
                pdfTable2.addCell(pdfPCell3);
                pdfTable2.addCell(pdfPCell4);
                pdfTable2.addCell(pdfPCell5);
                pdfTable2.addCell(pdfPCell6);
                if (!isCashFlow)
                    pdfTable2.addCell(pdfPCell7);

                pdfTable2.setWidthPercentage(107.5f);

                document.add(pdfTable2);
            }

            // The first totals cell spans the first five column widths. For example,
            // 14+15+11+12+12 = 64, or 14+15+11+17+17 = 74 for cash flow, so the two totals fall
            // under the out and in columns.
            float[] width2 = {64, 12, 12, 12};

            if(isCashFlow)
                width2 = new float[]{74, 13, 13};

            PdfPTable pdfTable2 = new PdfPTable(width2);

            PdfPCell pdfPCell7 = new PdfPCell(new Phrase("", boldFont));
            // As in the summary, the out total has '-' removed, while the in total is printed as
            // it is.
            PdfPCell pdfPCell8 = new PdfPCell(new Phrase("" + formatAmount(drTotal)
                    .replaceAll("-", ""), boldFont));
            PdfPCell pdfPCell9 = new PdfPCell(new Phrase(formatAmount(crTotal)
                    , boldFont));

            pdfTable2.addCell(pdfPCell7);
            pdfTable2.addCell(pdfPCell8);
            pdfTable2.addCell(pdfPCell9);
            // The blank cell instance is added again to fill the Balance position in the totals
            // row.
            if (!isCashFlow)
                pdfTable2.addCell(pdfPCell7);

            pdfTable2.setWidthPercentage(107.5f);

            document.add(pdfTable2);

            document.close();
        } catch (Exception e) {
            // Any failure while writing the PDF is logged, and the method still returns normally,
            // so onPostExecute runs.
            ErrorLogger.logError("",e,"CreditBookPDF.j");
        }
    }


    @Override
    public final void onPostExecute(final String aVoid) {

        // The dialog is created in onPreExecute; the null check guards a callback that ran without
        // it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // The viewer receives the PDF path through a file Uri.
        Intent intent = new Intent(activity, PdfActivity.class);
        intent.setData(Uri.fromFile(outputFile));
        activity.startActivity(intent);

        // When the task was started from LowInventory, that screen is closed after the viewer
        // starts.
        if (activity instanceof LowInventory) {
            activity.finish();
        }
    }

    @Override
    public final void onPreExecute() {
        // The dialog is shown before background work begins, with the Generating string as its
        // text.
        progressDialog = new LoadingDialog(23, null);
        String generating =
                InvoiceHelper.getStringRes(R.string.Generating);
        progressDialog.show(activity, generating);
    }

    /**
     * Nothing in this class calls publishProgress, so this callback does no work.
     */
    @Override
    public final void onProgressUpdate(final Void... values) {
    }
}
