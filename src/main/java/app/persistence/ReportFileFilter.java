/*
 * Adapts two CrashlyticsReportPersistence checks to FilenameFilter. The filterId given at
 * construction picks which check accept delegates to: 0 selects one, and every other value selects
 * the other.
 */
package app.persistence;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FilenameFilter;

public final class ReportFileFilter implements FilenameFilter {
    public final int filterId;

    public ReportFileFilter(int filterId) {
        this.filterId = filterId;
    }

    @Override
    public final boolean accept(File dir, String filename) {
        switch (this.filterId) {
            case 0:
                return CrashlyticsReportPersistence.b(dir, filename);
            default:
                return CrashlyticsReportPersistence.d(dir, filename);
        }
    }
}
