/*
 * A flat record of five strings, each defaulting to empty so an export can write them without null
 * checks.
 */
package model;

/** One bill with extra charges in the additional-charges export: date, time, number, type and the charges as text. */
public class ReportEntry {
    public String date = "";
    public String time = "";
    public String receiptNo = "";
    public String transactionType = "";
    public String charges = "";
}
