/*
 * Name filter for File.listFiles that compares only the start of the name, so id "r1" accepts both
 * "r1_meta" and "r10".
 */
package app.persistence;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the files of one report: those whose name starts with the report id.
 */
public final class ReportFileFilter implements FilenameFilter {
    public final String reportId;

    public ReportFileFilter(String reportId) {
        this.reportId = reportId;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.startsWith(reportId);
    }
}
