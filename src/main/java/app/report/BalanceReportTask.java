/*
 * Builds a stock-balance or party-balance report on a background thread, writing the same rows
 * both as an iText PDF table and as "~"-separated CSV lines. onPreExecute shows a loading dialog.
 * doInBackground collects business details, loads rows through BalanceCalculator and lays out a
 * column set chosen by isItemTable and the show flags. onPostExecute dismisses the dialog and
 * opens the PDF in PdfActivity. The public fields are inputs that must be set before execute, and
 * file is the shared result, left null when the PDF could not be finished so that no viewer is
 * started.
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
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import model.BusinessInfo;
import app.config.InvoiceHelper;
import csv.CsvExporter;
import app.ledger.BalanceCalculator;
import app.ledger.DatabaseHelper;
import pdfreport.PageEventHandler;
import model.BalanceRow;
import app.dispatch.LoadingDialog;
import app.billing.KeyValuePair;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.utility.PdfActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/* 生成商品/账户余额 PDF 报表和 CSV 文件 */
public final class BalanceReportTask extends AsyncTask {

    /**
     * Host activity. It supplies resources for file paths and strings, serves as the context for
     * the CSV exporter, and starts the PDF viewer once the work is done.
     */
    public Activity activity;
    public LoadingDialog dialog;
    /**
     * Result of doInBackground. It points at the PDF as soon as the path is built, and is reset to
     * null if an exception happens before the document is closed, which tells onPostExecute not to
     * open a viewer.
     */
    public File file;
    /**
     * For item reports this filters the stock report and also becomes part of the file name; for
     * party reports it is passed with accountType to loadParties.
     */
    public String filterName;
    /**
     * isItemTable switches every layout decision between the six-column stock table and the party
     * table. Each party show flag adds one optional column (Phone, Address, GSTIN) to both the PDF
     * and the CSV, giving four to seven party columns.
     */
    public boolean isItemTable, showConvertedRate, showPhone, showAddress, showGstin;
    public int accountType;
    /**
     * CSV lines, each using "~" between fields, filled in report order and handed to the exporter
     * at the end. Nothing here clears the list, so a reused list would still carry its earlier
     * rows, and a null list makes the task produce nothing.
     */
    public ArrayList<String> csvFileRows;
    /**
     * Display switch only: when set, item rows show a divided rate with a suffix.
     * showConvertedRate is the flag handed to loadStockReport.
     */
    public boolean convertedRate;

    /**
     * PDF-side amount text, always produced by formatRupees with its flag false, whatever the
     * report type.
     */
    public static String formatAmount(Double amt) {
        return InvoiceHelper.formatRupees(amt, false);
    }

    /**
     * CSV-side amount text: three decimals for stock reports and two for party reports, so a CSV
     * field can carry more precision than the PDF cell for the same value.
     */
    public final String formatAmountByMode(Double amt) {
        return isItemTable ? InvoiceHelper.formatThreeDecimals(amt) : InvoiceHelper.formatTwoDecimals(amt);
    }

    /**
     * Runs the whole export in order: CSV header lines, PDF setup, data loading, then the header,
     * data and footer tables, then CSV finalisation and writing. Any exception is logged and
     * swallowed. The method always returns null, so success is signalled only through file.
     */
    @Override
    public final Object doInBackground(Object[] objArr) {
        Activity act = activity; // 使用当前活动
        // Records whether document.close() completed, so a failure during the later CSV step still
        // leaves the finished PDF available to onPostExecute.
        boolean pdfClosed = false;
        try {
            Font normalFont;
            Font boldFont;
            Font smallFont;
            BusinessInfo bizInfo = InvoiceHelper.getDatabase().getBusinessInfo();
            // 格式化当前时间
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy hh:mm a", Locale.ENGLISH);
            // The same timestamp string feeds the CSV header, the PDF subtitle and, for party
            // reports, the file name, so all three agree.
            String now = sdf.format(new Date());
            // 导出 CSV 辅助
            CsvExporter csvExp = new CsvExporter(act);
            ArrayList<String> headerList = new ArrayList<>();
            // The exporter loads business details and settings before any rows exist; writeCsv at
            // the end relies on this preparation.
            csvExp.loadBusinessDetails();
            csvExp.loadSettings();
            // CSV 文件行
            ArrayList<String> rows = csvFileRows;
            String fileName;
            ArrayList<CustomerRecord> data;
            // 头部信息
            rows.add("Report Generated at : " + now);
            rows.add("");
            // The "~" after each label splits it from its value into two CSV fields. GSTIN and
            // e-mail lines are added only when non-empty, so this block has four to six lines.
            rows.add("Business Details");
            rows.add("Name :~" + bizInfo.getName());
            rows.add("Phone :~" + bizInfo.getPhone());
            rows.add("Address :~" + bizInfo.getAddress());
            if (!InvoiceHelper.isSameText(bizInfo.getGstin(), "")) {
                rows.add("GSTIN :~" + bizInfo.getGstin());
            }
            if (!InvoiceHelper.isSameText(bizInfo.getEmail(), "")) {
                rows.add("E-Mail :~" + bizInfo.getEmail());
            }
            rows.add("");
            // 构造文件名
            String fileNameTemp = isItemTable ? "Item_Balance" : "Party_Balance";
            // Item reports tag the file name with the filter text, while party reports tag it with
            // the date.
            if (isItemTable) {
                fileNameTemp = fileNameTemp + "(" + e_2.z(filterName) + ")";
            } else {
                // The first 11 characters of the timestamp are exactly its dd/MMM/yyyy part. The
                // slashes become dashes because "/" would otherwise split the name into
                // directories.
                fileNameTemp = fileNameTemp + "(" + now.substring(0, 11).replaceAll("/", "-") + ")";
            }
            fileName = fileNameTemp;
            // 创建 PDF 文件
            File pdfFileLocal = new File(
                    e_2.q() + act.getResources().getString(R.string.temppdf) + "/"
                            + fileName + ".pdf");
            // Assigned before any writing, so the catch block can clear it when the PDF is left
            // incomplete.
            this.file = pdfFileLocal;
            Document document = new Document();
            // iText margins in points, in the order left, right, top, bottom; the top margin is
            // slightly tighter than the others.
            document.setMargins(36f, 36f, 30f, 36f);
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFileLocal));
            // Registered before open, so the handler receives events from the first page onward.
            writer.setPageEvent(new PageEventHandler());
            document.open();
            document.setPageSize(PageSize.A4);
            // 元数据
            document.addCreationDate();
            document.addAuthor("Report");
            document.addCreator(act.getResources().getString(R.string.dev));
            // 字体
            normalFont = e_2.B();
            boldFont = e_2.C();
            smallFont = e_2.D();
            // A copy of the normal font recoloured for header cells, so the shared normalFont used
            // in body text keeps its own colour.
            Font headWhiteFont = new Font(normalFont);
            headWhiteFont.setColor(e_2.A());
            String title = isItemTable ? "STOCK BALANCES" : "PARTY BALANCES";
            PdfSectionWriter.addHeading(title, boldFont, document);
            // 标题与主体
            Paragraph header = new Paragraph(new Chunk(" ", e_2.F()));
            document.add(header);
            Paragraph bodyPara = new Paragraph(new Chunk("Report Generated at : " + now, normalFont));
            document.add(bodyPara);
            Paragraph emptyPara = new Paragraph(new Chunk(" ", normalFont));
            document.add(emptyPara);
            // 数据行
            DatabaseHelper db = InvoiceHelper.getDatabase();
            // Item reports load stock rows filtered by filterName and convert them below, while
            // party reports receive ready-built rows from loadParties filtered by accountType and
            // filterName. Both paths end in the same list type, so one table routine serves both.
            BalanceCalculator bc = new BalanceCalculator(0);

            //编写两种形式(商品和账户)
            if (isItemTable) {
                // 商品行
                ArrayList<BalanceRow> balRows = bc.loadStockReport(filterName, showConvertedRate);
                data = new ArrayList<>();
                for (int i = 0; i < balRows.size(); i++) {
                    // The original balance is saved before a zero balance is replaced by 1.0, and
                    // both values are stored in the record.
                    Double tmpBalance = balRows.get(i).getBalance();
                    if (balRows.get(i).getBalance().doubleValue() == 0.0) {
                        balRows.get(i).setBalance(1.0);
                    }
                    // Average cost is total value divided by quantity, with zero quantity giving
                    // 0.0 instead of a division by zero. For example, a total value of 500 over a
                    // quantity of 4 gives 125.
                    Double avgCost = balRows.get(i).getQuantity().doubleValue() == 0.0 ? 0.0
                            : balRows.get(i).getTotalValue() / balRows.get(i).getQuantity();
                    // Each row's key is looked up in the database for a value and a label, which
                    // are stored in the record next to the stock figures.
                    KeyValuePair kv = db.lookupKeyValue(balRows.get(i).getKey());
                    CustomerRecord row = new CustomerRecord(
                            balRows.get(i).getName(),
                            balRows.get(i).getQuantity(),
                            avgCost,
                            kv.getValue(),
                            balRows.get(i).getRate(),
                            kv.getLabel(),
                            balRows.get(i).getBalance(),
                            tmpBalance,
                            balRows.get(i).getUnit());
                    data.add(row);
                }
            } else {
                // 账户行
                data = BalanceCalculator.loadParties(accountType, filterName);
            }
            // 无记录时输出提示
            if (data.size() > 0) {
                // 列宽
                float[] colWidths;
                boolean isPhone = showPhone;
                boolean isAddress = showAddress; /* 显示地址 */
                boolean isGstin = showGstin;     /* 显示 GSTIN */
                // Widths are relative weights that PdfPTable normalises, and their count must
                // equal the number of cells each row adds. For example, a party report with only
                // Phone adds Sn, Name, Phone, To Give and To Receive, matching the five weights
                // {4, 35, 21, 20, 20}.
                if (isItemTable) {
                    colWidths = new float[]{4, 35, 17, 13, 16, 15}; /* 6 列 */
                } else {
                    // Each combination of the three party flags maps to one width set. The first
                    // weight, 4, is always the serial-number column.
                    if (!isPhone && !isAddress && !isGstin) {
                        colWidths = new float[]{4, 46, 25, 25}; // 4列
                    } else if (isPhone && isAddress && isGstin) {
                        colWidths = new float[]{4, 22, 13, 22, 19, 10, 10}; // 7列
                    } else if (isPhone && !isAddress && !isGstin) {
                        colWidths = new float[]{4, 35, 21, 20, 20}; // 5列
                    } else if (!isPhone && isAddress && !isGstin) {
                        colWidths = new float[]{4, 21, 35, 15, 15}; // 5列
                    } else if (!isPhone && !isAddress && isGstin) {
                        colWidths = new float[]{4, 35, 25, 18, 18}; // 5列
                    } else if (isPhone && isAddress && !isGstin) {
                        colWidths = new float[]{4, 25, 16, 25, 15, 15}; // 6列
                    } else if (!isPhone && isAddress && isGstin) {
                        colWidths = new float[]{4, 21, 25, 20, 15, 15}; // 6列
                    } else if (isPhone && !isAddress && isGstin) {
                        colWidths = new float[]{4, 30, 15, 19, 16, 16}; // 6列
                    } else {
                        colWidths = new float[]{4, 50, 23, 23}; // 4列
                    }
                }
                // For parties, totalBal sums non-negative balances (To Give) and totalVal sums
                // negative ones (To Receive). For items, totalVal sums the values shown in the
                // Amount column.
                double totalBal = 0;
                double totalVal = 0;
                // The header row is its own table. Each data row and the footer are added as
                // separate tables with the same widths and width percentage, so their columns line
                // up on the page.
                PdfPTable table = new PdfPTable(colWidths);
                BaseColor headerColor = e_2.y();
                PdfPCell header1 = new PdfPCell(new Phrase("Sn.", headWhiteFont));
                PdfPCell header2;
                PdfPCell header3;
                PdfPCell header4;
                PdfPCell header5 = null;
                PdfPCell header6 = null;
                PdfPCell header7 = null;
                PdfPCell header8 = null;
                PdfPCell header9 = null;
                // Header cells are created into fixed variables and added in display order further
                // down. Item reports fill header8 and header5, while party reports fill header9,
                // header6 and header7 for their optional columns.
                if (isItemTable) {
                    header2 = new PdfPCell(new Phrase("Item Name", headWhiteFont));
                    header3 = new PdfPCell(new Phrase("Quantity", headWhiteFont));
                    header8 = new PdfPCell(new Phrase("Conv. Rate", headWhiteFont));
                    header4 = new PdfPCell(new Phrase("Avg. Cost", headWhiteFont));
                    header5 = new PdfPCell(new Phrase("Amount", headWhiteFont));
                    // The CSV column header follows the same column order as the PDF cells.
                    csvFileRows.add("Sno~Item Name~Qty~Conversion Rate~Average Cost~Amount");
                } else {
                    header2 = new PdfPCell(new Phrase("Party Name", headWhiteFont));
                    header3 = new PdfPCell(new Phrase("To Give", headWhiteFont));
                    header4 = new PdfPCell(new Phrase("To Receive", headWhiteFont));
                    if (isPhone) {
                        header9 = new PdfPCell(new Phrase("Phone", headWhiteFont));
                    }
                    if (isAddress) {
                        header6 = new PdfPCell(new Phrase("Address", headWhiteFont));
                    }
                    if (isGstin) {
                        header7 = new PdfPCell(new Phrase("GSTIN", headWhiteFont));
                    }
                    // Optional column names are inserted between Party Name and To Give, each
                    // followed by "~", in the same order as the PDF columns.
                    String rowInfo = "";
                    if (isPhone) {
                        rowInfo = rowInfo + "Phone~";
                    }
                    if (isAddress) {
                        rowInfo = rowInfo + "Address~";
                    }
                    if (isGstin) {
                        rowInfo = rowInfo + "GSTIN~";
                    }
                    csvFileRows.add("Sno~Party Name~" + rowInfo + "To Give~To Receive");
                }
                // Only cells that exist are styled; unused slots stay null for the whole branch.
                header1.setBackgroundColor(headerColor);
                header2.setBackgroundColor(headerColor);
                header3.setBackgroundColor(headerColor);
                header4.setBackgroundColor(headerColor);
                if (header5 != null) {
                    header5.setBackgroundColor(headerColor);
                }
                if (header8 != null) {
                    header8.setBackgroundColor(headerColor);
                }
                header1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                header2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                header3.setVerticalAlignment(Element.ALIGN_MIDDLE);
                header4.setVerticalAlignment(Element.ALIGN_MIDDLE);
                if (header5 != null) {
                    header5.setVerticalAlignment(Element.ALIGN_MIDDLE);
                }
                if (header8 != null) {
                    header8.setVerticalAlignment(Element.ALIGN_MIDDLE);
                }
                if (header9 != null) {
                    header9.setBackgroundColor(headerColor);
                    header9.setVerticalAlignment(Element.ALIGN_MIDDLE);
                }
                if (header6 != null) {
                    header6.setBackgroundColor(headerColor);
                    header6.setVerticalAlignment(Element.ALIGN_MIDDLE);
                }
                if (header7 != null) {
                    header7.setBackgroundColor(headerColor);
                    header7.setVerticalAlignment(Element.ALIGN_MIDDLE);
                }
                // The order of addCell calls sets the column order: Sn, Name, Phone, Address,
                // GSTIN, then Quantity or To Give, Conv. Rate, Avg. Cost or To Receive, and
                // Amount. Any null cell is skipped.
                table.addCell(header1);
                table.addCell(header2);
                if (header9 != null) {
                    table.addCell(header9);
                }
                if (header6 != null) {
                    table.addCell(header6);
                }
                if (header7 != null) {
                    table.addCell(header7);
                }
                table.addCell(header3);
                if (header8 != null) {
                    table.addCell(header8);
                }
                table.addCell(header4);
                if (header5 != null) {
                    table.addCell(header5);
                }
                // 107.5% makes the table slightly wider than the space between the margins. Every
                // table here uses the same value so that they stay aligned.
                table.setWidthPercentage(107.5f);
                document.add(table);
                // 数据行
                for (int r = 0; r < data.size(); r++) {
                    // A new one-row table is built for each record, sharing its widths with the
                    // header table.
                    PdfPTable rowDataTable = new PdfPTable(colWidths);
                    // Serial numbers start at 1.
                    PdfPCell snCell = new PdfPCell(new Phrase(r + 1 + "", smallFont));
                    PdfPCell dataCell2;
                    PdfPCell dataCell1;
                    PdfPCell dataCell3;
                    PdfPCell dataCell4 = null;
                    PdfPCell dataCell5 = null;
                    PdfPCell dataCell6 = null;
                    PdfPCell dataCell7 = null;
                    PdfPCell dataCell8 = null;
                    if (isItemTable) {
                        // By the add order below, the item cells land under Item Name, Quantity
                        // (getEmail), Conv. Rate (dataCell8), Avg. Cost (dataCell3) and Amount
                        // (dataCell4).
                        dataCell2 = new PdfPCell(new Phrase(data.get(r).getName(), smallFont));
                        dataCell1 = new PdfPCell(new Phrase(data.get(r).getEmail(), smallFont));
                        String itemDet;
                        String displayAmt;
                        // With convertedRate on and a non-empty getPhone suffix, the Avg. Cost
                        // text is getCreditLimit divided by getOpeningBalance followed by that
                        // suffix. Otherwise it is getCreditLimit with an optional getAddress
                        // suffix. Minus signs are stripped in both cases.
                        if (convertedRate && !data.get(r).getPhone().equalsIgnoreCase("")) {
                            itemDet = formatAmount(data.get(r).getCreditLimit() / data.get(r).getOpeningBalance()).replace("-", "") + " " + data.get(r).getPhone();
                            displayAmt = formatAmountByMode(data.get(r).getCreditLimit() / data.get(r).getOpeningBalance()).replace("-", "") + " " + data.get(r).getPhone();
                        } else {
                            itemDet = formatAmount(data.get(r).getCreditLimit()).replace("-", "") + (data.get(r).getAddress().equalsIgnoreCase("") ? "" : " " + data.get(r).getAddress());
                            displayAmt = formatAmountByMode(data.get(r).getCreditLimit()).replace("-", "") + (data.get(r).getAddress().equalsIgnoreCase("") ? "" : " " + data.get(r).getAddress());
                        }
                        dataCell3 = new PdfPCell(new Phrase(itemDet, smallFont));
                        // Amount is getBalance times getCreditLimit; for example, 3 times 125
                        // gives 375. The same product is what totalVal accumulates.
                        dataCell4 = new PdfPCell(new Phrase(formatAmount(data.get(r).getBalance() * data.get(r).getCreditLimit()), smallFont));
                        // A zero getDiscountRate shows "-" under Conv. Rate. Otherwise the cell
                        // shows getOpeningBalance with two decimals followed by the getPhone
                        // suffix.
                        if (data.get(r).getDiscountRate() == 0) {
                            dataCell8 = new PdfPCell(new Phrase("-", smallFont));
                        } else {
                            dataCell8 = new PdfPCell(new Phrase(InvoiceHelper.formatTwoDecimals(data.get(r).getOpeningBalance()) + " " + data.get(r).getPhone(), smallFont));
                        }
                        String unit = data.get(r).getEmail();
                        // The CSV item row holds the serial, name, getEmail, getGstin, the
                        // displayAmt text and the amount. It uses the CSV formatter rather than
                        // formatAmount.
                        String csvRow = "" + (r + 1) + "~" + data.get(r).getName() + "~" + unit + "~" + data.get(r).getGstin() + "~" + displayAmt + "~" + formatAmountByMode(data.get(r).getBalance() * data.get(r).getCreditLimit());
                        csvFileRows.add(csvRow);
                        totalBal += (data.get(r).getBalance());
                        totalVal += (data.get(r).getBalance() * data.get(r).getCreditLimit());
                    } else {
                        dataCell2 = new PdfPCell(new Phrase(data.get(r).getName(), smallFont));
                        // The sign is read from the Double's string form. A "-" sends the balance
                        // to To Receive (dataCell3, sign removed) and puts "-" under To Give;
                        // otherwise the balance appears under To Give and To Receive shows "-".
                        dataCell1 = new PdfPCell(new Phrase(("" + data.get(r).getBalance()).contains("-")
                                ? "-" : formatAmount(data.get(r).getBalance()), smallFont));
                        dataCell3 = new PdfPCell(new Phrase(("" + data.get(r).getBalance()).contains("-")
                                ? formatAmount(data.get(r).getBalance()).replace("-", "") : "-", smallFont));
                        // The Phone, Address and GSTIN cells take getCode, getState and getCity
                        // respectively, and each exists only when its flag is on, matching the
                        // header.
                        if (isPhone) {
                            dataCell6 = new PdfPCell(new Phrase(data.get(r).getCode(), smallFont));
                        }
                        if (isAddress) {
                            dataCell5 = new PdfPCell(new Phrase(data.get(r).getState(), smallFont));
                        }
                        if (isGstin) {
                            dataCell7 = new PdfPCell(new Phrase(data.get(r).getCity(), smallFont));
                        }
                        String rowInfo = "";
                        if (isPhone) {
                            rowInfo = rowInfo + data.get(r).getCode() + "~";
                        }
                        if (isAddress) {
                            rowInfo = rowInfo + data.get(r).getState() + "~";
                        }
                        if (isGstin) {
                            rowInfo = rowInfo + data.get(r).getCity() + "~";
                        }
                        // The CSV party row mirrors the PDF row: serial, name, the optional fields
                        // each followed by "~", then To Give and To Receive.
                        String csvRow = (r + 1) + "" + "~" + data.get(r).getName() + "~" + rowInfo
                                + (("" + data.get(r).getBalance()).contains("-") ? "-" : formatAmountByMode(data.get(r).getBalance())) + "~"
                                + (("" + data.get(r).getBalance()).contains("-") ? formatAmountByMode(
                                data.get(r)
                                        .getBalance())
                                .replace("-", "") : "-");
                        csvFileRows.add(csvRow);
                        // For example, balances of 100, -40 and 60 give totalBal 160 and totalVal
                        // -40, which the footer shows as 160 and 40.
                        if (("" + data.get(r).getBalance()).contains("-")) {
                            totalVal += data.get(r).getBalance();
                        } else {
                            totalBal += data.get(r).getBalance();
                        }
                    }
                    // Cells are added in the same order as the headers, with nulls skipped, so
                    // every row has exactly as many cells as colWidths has weights.
                    rowDataTable.addCell(snCell);
                    rowDataTable.addCell(dataCell2);
                    if (dataCell6 != null) {
                        rowDataTable.addCell(dataCell6);
                    }
                    if (dataCell5 != null) {
                        rowDataTable.addCell(dataCell5);
                    }
                    if (dataCell7 != null) {
                        rowDataTable.addCell(dataCell7);
                    }
                    rowDataTable.addCell(dataCell1);
                    if (dataCell8 != null) {
                        rowDataTable.addCell(dataCell8);
                    }
                    rowDataTable.addCell(dataCell3);
                    if (dataCell4 != null) {
                        rowDataTable.addCell(dataCell4);
                    }
                    rowDataTable.setWidthPercentage(107.5f);
                    document.add(rowDataTable);
                }
                PdfPTable footerTable = new PdfPTable(colWidths);
                // A single-space line separates the data rows from the totals in the CSV.
                csvFileRows.add(" ");
                PdfPCell footerCell1;
                PdfPCell footerCell2;
                PdfPCell footerCell3;
                PdfPCell footerCell4;
                PdfPCell footerCell5 = null;
                PdfPCell footerCell6 = null;
                PdfPCell footerCell7 = null;
                PdfPCell footerCell8 = null;
                PdfPCell footerCell9 = null;
                if (isItemTable) {
                    // The item footer leaves the first five columns blank and shows the amount
                    // total in the last one.
                    footerCell1 = new PdfPCell(new Phrase("", normalFont));
                    footerCell2 = new PdfPCell(new Phrase("", normalFont));
                    footerCell3 = new PdfPCell(new Phrase("", normalFont));
                    footerCell4 = new PdfPCell(new Phrase("", normalFont));
                    footerCell8 = new PdfPCell(new Phrase("", normalFont));
                    String fin = formatAmountByMode(totalVal);
                    footerCell5 = new PdfPCell(new Phrase(formatAmount(totalVal), normalFont));
                    // Five "~" separators place the total in the sixth field, under Amount.
                    csvFileRows.add("Totals~~~~~" + fin);
                } else {
                    footerCell1 = new PdfPCell(new Phrase("", normalFont));
                    footerCell2 = new PdfPCell(new Phrase("", normalFont));
                    if (isPhone) {
                        footerCell6 = new PdfPCell(new Phrase("", normalFont));
                    }
                    if (isAddress) {
                        footerCell7 = new PdfPCell(new Phrase("", normalFont));
                    }
                    if (isGstin) {
                        footerCell9 = new PdfPCell(new Phrase("", normalFont));
                    }
                    // Party totals go under To Give and To Receive, with the minus sign removed
                    // from the negative sum.
                    footerCell3 = new PdfPCell(new Phrase(formatAmount(totalBal), normalFont));
                    footerCell4 = new PdfPCell(new Phrase(formatAmount(totalVal).replace("-", ""), normalFont));
                    // One extra "~" per optional column keeps the CSV totals under their To Give
                    // and To Receive headings.
                    String footerInfo = "";
                    if (isPhone) {
                        footerInfo = footerInfo + "~";
                    }
                    if (isAddress) {
                        footerInfo = footerInfo + "~";
                    }
                    if (isGstin) {
                        footerInfo = footerInfo + "~";
                    }
                    csvFileRows.add("Totals~~" + footerInfo
                            + formatAmountByMode(totalBal) + "~" + formatAmountByMode(totalVal).replace("-", ""));
                }
                // Cells follow the same add order as the header and data rows, so the totals sit
                // under their own columns.
                footerTable.addCell(footerCell1);
                footerTable.addCell(footerCell2);
                if (footerCell6 != null) {
                    footerTable.addCell(footerCell6);
                }
                if (footerCell7 != null) {
                    footerTable.addCell(footerCell7);
                }
                if (footerCell9 != null) {
                    footerTable.addCell(footerCell9);
                }
                footerTable.addCell(footerCell3);
                if (footerCell8 != null) {
                    footerTable.addCell(footerCell8);
                }
                footerTable.addCell(footerCell4);
                if (footerCell5 != null) {
                    footerTable.addCell(footerCell5);
                }
                footerTable.setWidthPercentage(107.5f);
                document.add(footerTable);
            } else {
                // An empty result draws a thin centred line at the same 107.5% width, followed by
                // a "No Items" or "No Parties" line. In that case the CSV gets no column header
                // and no totals.
                document.add(new Chunk(new LineSeparator(0.5f, 107.5f, BaseColor.BLACK, Element.ALIGN_CENTER, 5)));
                Paragraph noData = new Paragraph(
                        new Chunk("No " + (isItemTable ? "Items" : "Parties"), normalFont));
                document.add(noData);
            }
            // CSV 结尾
            csvFileRows.add("");
            // Three empty lines end the CSV body.
            csvFileRows.add("");
            csvFileRows.add("");
            // After close returns the PDF is complete, so a later failure no longer clears file.
            document.close();
            pdfClosed = true;
            for (int i = 0; i < csvFileRows.size(); i++) {
                // Every CSV line, headers and blank lines included, receives a trailing "`" once
                // the PDF is finished and before writing.
                csvFileRows.set(i, csvFileRows.get(i) + "`");
            }
            // The CSV is placed beside the PDF, with the same base name and a ".csv" extension.
            File csvFile = new File(e_2.q() + act.getResources().getString(R.string.temppdf) + "/"
                    + fileName + ".csv");
            // headerList is still empty here, so all header content comes from csvFileRows.
            csvExp.writeCsv(csvFile, headerList, csvFileRows, new BalanceCalculator(this, 21));
        } catch (Exception e) {
            // Exceptions are only logged. The task still completes, and onPostExecute runs with
            // whatever file holds.
            InvoiceHelper.debug(e);
            if (!pdfClosed) {
                file = null;
            }
        }
        return null;
    }

    /**
     * Runs on the UI thread after doInBackground. The dialog is dismissed first, and the PDF is
     * opened only when file is non-null.
     */
    @Override
    public final void onPostExecute(Object obj) {
        if (dialog != null) {
            dialog.dismiss();
        }
        Intent intent;
        // The PDF reaches PdfActivity as a file URI in the intent's data.
        if (file != null) {
            (intent = new Intent(activity, PdfActivity.class)).setData(
                    Uri.fromFile(file));
            activity.startActivity(intent);
        }
        super.onPostExecute(obj);
    }

    /**
     * Runs on the UI thread before the background work begins, creating the dialog that
     * onPostExecute later dismisses.
     */
    @Override
    public final void onPreExecute() {
        // The dialog is stored in the field so that onPostExecute can dismiss it.
        dialog = new LoadingDialog(23, null);
        dialog.show(activity, InvoiceHelper.getStringRes(R.string.Generating));
    }


}
