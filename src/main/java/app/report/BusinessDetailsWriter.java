/*
 * Turns a BusinessInfo into labelled rows appended to the caller's list. The three other public
 * methods call writeDetails unchanged.
 */
package app.report;

import java.util.List;

import model.BusinessInfo;

/**
 * Writes the business's details (name, address, phone, e-mail, GSTIN) as the heading rows of a
 * report file, one "label~value" row each, skipping the empty ones.
 */
public final class BusinessDetailsWriter {
    private BusinessDetailsWriter() {
    }

    public static void writeDetails(List rows, BusinessInfo business) {
        // A missing business adds nothing to the list.
        if (business == null) {
            return;
        }
        String[][] details = {{"Business", business.name}, {"Address", business.address}, {"Phone", business.phone},
                {"E-Mail", business.email}, {"GSTIN", business.gstin}};
        for (String[] detail : details) {
            // Null, empty and whitespace-only values are skipped. Line breaks become spaces so
            // each value stays on one row: a two-line address "A" and "B" gives Address~A B.
            if (detail[1] != null && !detail[1].trim().isEmpty()) {
                rows.add(detail[0] + "~" + detail[1].replace("\n", " "));
            }
        }
    }

    public static void appendBusinessDetails(List rows, BusinessInfo business) {
        writeDetails(rows, business);
    }

    public static void addBusinessDetails(List rows, BusinessInfo business) {
        writeDetails(rows, business);
    }

    public static void addDetails(List rows, BusinessInfo business) {
        writeDetails(rows, business);
    }
}
