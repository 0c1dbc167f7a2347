/*
 * Maps the report font roles onto e_2's fixed getters (bold 14, 13 and 12, regular 11), so report
 * code names a role rather than a size. It also maps the header text colour onto white and the
 * storage path onto e_2's external files path.
 */
package com.bumptech.glide;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Font;

/**
 * The app's file and PDF helpers (e_2) under the name the report and business-info code uses:
 * storage paths, report fonts and colours, image loading. Adds the report font roles and the
 * position a Drive file dialog was opened for.
 */
public abstract class AppUtils extends e_2 {
    /** Position of the Drive file the open dialog acts on. */
    public static int maxItems;

    /** The folder the app keeps its files in (the temp report folder is below it). */
    public static String getStoragePath() {
        return getExternalFilesPath();
    }

    /** Loads the report fonts, so a missing font file shows before the report starts. */
    public static void initFonts() {
        // Each getter is called once and its result discarded; only the loading side effect
        // matters.
        getBaseFont();
        getBoldFont14();
        getBoldFont13();
        getBoldFont12();
        getRegularFont11();
    }

    /** Totals and key lines of a report. */
    public static Font titleFont() {
        return getBoldFont14();
    }

    /** Section headings of a report. */
    public static Font headerFont() {
        return getBoldFont13();
    }

    /** Labels of a report, such as its period and business. */
    public static Font getSignatureFont() {
        return getBoldFont12();
    }

    /** Table text of a report. */
    public static Font bodyFont() {
        return getRegularFont11();
    }

    /** Text colour on the coloured header bands. */
    public static BaseColor getHeaderTextColor() {
        return getWhiteColor();
    }
}
