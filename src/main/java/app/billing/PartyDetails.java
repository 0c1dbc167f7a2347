/*
 * Plain mutable holder for a party's name, GSTIN, phone, email and address.
 */
package app.billing;

public final class PartyDetails {
    public String name;
    public String gstin;
    public String phone;
    public String email;
    public String address;
}
