/*
 * Keeps the ReportFiles whose folders hold the reports still to send, fixed at construction.
 */
package app.report;

import app.persistence.ReportFiles;

/**
 * Sends crash reports; reportFiles holds the files of the reports still to send.
 */
public final class ReportSender {
    public final ReportFiles reportFiles;

    public ReportSender(ReportFiles reportFiles) {
        this.reportFiles = reportFiles;
    }
}
