/*
 * Mutable data holder with public title, subtitle, code and note strings plus four nullable Double
 * amount fields, and no behavior.
 */
package app.report;

public final class ReportSummary {

    public String title;
    public String subtitle;
    public String code;

    public Double amount;
    public Double debit;
    public Double credit;
    public Double balance;

    public String note;

}
