/*
 * Mutable data holder with public name, date, nullable Double value and description fields, and no
 * behavior.
 */
package app.report;

public final class ReportRow {
    public String name;
    public String date;
    public Double value;
    public String description;
}
