/*
 * Holds one spreadsheet row as text fields plus a few integer flags and ids. Validation messages
 * collect into a single string, and a flag records that at least one was added.
 */
package bulkimport;

/**
 * One row of an item or party spreadsheet being imported: the cell values as text, ready for
 * product_list or party_list, and the problems found while checking it.
 */
public class ImportRow {
    /**
     * Text fields start empty, so a cell that was never filled reads as "" rather than null.
     */
    public String name = "";
    public String barcode = "";
    public String categoryName = "";
    public String description = "";
    public String hsnCode = "";
    public int isService;
    public String primaryUnit = "";
    public String secondaryUnit = "";
    public String conversionRate = "";
    public String price = "";
    public String priceSecondary = "";
    public int priceExclTax;
    public String cost = "";
    public int costExclTax;
    public String gstPercent = "";
    public String cessPercent = "";
    public String discountPercentage = "";
    public String stockAlertAt = "";
    public String stockPrimary = "";
    public String stockSecondary = "";
    public String stockPricePrimary = "";
    public String stockPriceSecondary = "";

    /**
     * From here on the fields are party columns; the ones above are item columns.
     */
    public String phone = "";
    public String address = "";
    public String email = "";
    public String gstin = "";
    public int gstType;
    public int stateId;
    public String creditLimit = "";
    public String currentBalance = "";

    /**
     * Becomes true on the first addError, and nothing in this class sets it back to false.
     */
    public boolean hasError;
    /** Every problem found, one per line. */
    public String error = "";

    public void addError(String message) {
        // The first message replaces the initial value, so no leading newline appears; e.g. "bad
        // price" then "no name" gives "bad price\nno name".
        error = hasError ? error + "\n" + message : message;
        hasError = true;
    }
}
