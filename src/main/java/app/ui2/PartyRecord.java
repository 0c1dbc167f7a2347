/*
 * Holds one party's contact, gstin, pan, bank and balance details, all final and set by the one
 * constructor; DialogChoiceListener hands it to DueTxn.sendWhatsApp.
 */
package app.ui2;

public class PartyRecord {
    public final String name;
    public final String phone;
    public final String email;
    public final String address;
    public final String gstin;
    public final String pan;
    public final String bank;
    public final String account;
    public final int balance;
    public final String note;

    /**
     * Arguments map to fields in declaration order; balance is the only int.
     */
    public PartyRecord(String name, String phone, String email, String address, String gstin, String pan, String bank, String account, int balance, String note) {
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.address = address;
        this.gstin = gstin;
        this.pan = pan;
        this.bank = bank;
        this.account = account;
        this.balance = balance;
        this.note = note;
    }
}
