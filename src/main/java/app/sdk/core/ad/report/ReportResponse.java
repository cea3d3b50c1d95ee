package app.sdk.core.ad.report;

/**
 * The server's answer to a report.
 */
public class ReportResponse {
    public int code;
    public String message;
}
