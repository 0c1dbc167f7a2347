/*
 * Static forwarders to ReportTask2's section and table methods, so report code can reach them
 * through this class. Each passes its arguments unchanged and adds no behavior of its own. The PDF
 * methods write into the caller's open Document, and the CSV builders are given the caller's
 * result list.
 */
package app.report;

import com.itextpdf.text.Document;
import com.itextpdf.text.Font;

import java.util.ArrayList;

import app.billing.ItemRecord;

/**
 * The report sections (titles, headings, item tables and their CSV rows) that the stock and
 * item-wise reports share; they are written by ReportTask2.
 */
public final class PdfSectionWriter {
    private PdfSectionWriter() {
    }

    public static void addSectionTitle(String heading, Font headerFont, Document document) {
        ReportTask2.addSectionTitle(heading, headerFont, document);
    }

    public static void addHeading(String heading, Font headerFont, Document document) {
        ReportTask2.addHeading(heading, headerFont, document);
    }

    /** The title band of a report: the same band as a heading. */
    public static void addTitle(String heading, Font headerFont, Document document) {
        ReportTask2.addHeading(heading, headerFont, document);
    }

    public static Double nullToZero(Double number) {
        // Forwarded as is; what a null becomes is decided in ReportTask2.
        return ReportTask2.nullToZero(number);
    }

    public static void addItemsSection(ArrayList<ItemRecord> items, Font headerFont, Font normalFont, Document document, boolean showCost) {
        ReportTask2.addItemsSection(items, headerFont, normalFont, document, showCost);
    }

    /**
     * Takes the same items and showCost as addItemsSection, so the PDF and CSV forms can come from
     * one list.
     */
    public static void buildItemCsvRows(ArrayList<ItemRecord> items, boolean showCost, ArrayList<String> result) {
        ReportTask2.buildItemCsvRows(items, showCost, result);
    }

    public static void addPriceTable(ArrayList<ItemRecord> items, Font boldFont, Font normalFont, Document document) {
        ReportTask2.addPriceTable(items, boldFont, normalFont, document);
    }

    public static void buildCsvRowsWithPrice(ArrayList<ItemRecord> items, ArrayList<String> result) {
        ReportTask2.buildCsvRowsWithPrice(items, result);
    }

    public static void addProductTable(ArrayList<ItemRecord> items, Font headerFont, Font normalFont, Document document) {
        ReportTask2.addProductTable(items, headerFont, normalFont, document);
    }

    public static void buildCsvRowsAtPrice(ArrayList<ItemRecord> items, ArrayList<String> result) {
        ReportTask2.buildCsvRowsAtPrice(items, result);
    }
}
