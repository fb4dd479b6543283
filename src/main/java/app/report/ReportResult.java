/*
 * Immutable holder of a handed-over report's id, read only through getReportId.
 */
package app.report;

/**
 * A crash report that was handed over for sending, known by its id.
 */
public final class ReportResult {
    private final String reportId;

    public ReportResult(String reportId) {
        this.reportId = reportId;
    }

    public String getReportId() {
        return reportId;
    }
}
