/*
 * An immutable value whose fields are set once in the constructor, in the order name, phone,
 * gstin, address, pincode, state. All parameters are Strings, so callers must keep that order;
 * swapped arguments would still compile.
 */
package objects.web;

/**
 * Billing details of a plan purchase, sent to the payment page as JSON (Gson writes each field
 * under its name). state is the state entry as shown, code prefix included.
 */
public final class BillArray {
    public final String name;
    public final String phone;
    public final String gstin;
    public final String address;
    public final String pincode;
    public final String state;

    public BillArray(String name, String phone, String gstin, String address, String pincode, String state) {
        this.name = name;
        this.phone = phone;
        this.gstin = gstin;
        this.address = address;
        this.pincode = pincode;
        this.state = state;
    }
}
