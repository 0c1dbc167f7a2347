/*
 * Row model for a bill with credit left. It fills PartyRecord's ten slots so the party list
 * adapter can show bills, and keeps the bill's own values in separate fields.
 */
package app.ui2;

/**
 * A bill with credit left, as the due list shows it. The list adapter reads it as a PartyRecord
 * (name = bill number, phone = bill date, email = total, address = balance due, account = due
 * date, balance = type, note = party); the row actions read the fields below, where phone is the
 * party key and hides PartyRecord.phone.
 */
public class DueEntry extends PartyRecord {
    /** TIMESTAMP of the bill. */
    public final String timestamp;
    /** POSITION of the bill. */
    public final int type;
    /** Party key (party_list.PHONE). */
    public final String phone;
    /**
     * Party name, also passed as PartyRecord's last slot.
     */
    public final String party;
    /** Credit left on the bill. */
    public final String amount;

    public DueEntry(String timestamp, int type, String partyKey, String party, String amount, String dueDate, String reference,
            String total, String date) {
        // Slot order: reference, date, total and amount fill the first four slots. Three empty
        // strings follow, then dueDate, type and party.
        super(reference, date, total, amount, "", "", "", dueDate, type, party);
        this.timestamp = timestamp;
        this.type = type;
        this.phone = partyKey;
        this.party = party;
        this.amount = amount;
    }
}
