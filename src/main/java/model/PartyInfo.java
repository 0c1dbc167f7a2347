/*
 * A mutable party record read through getters and short aliases. getPhone and e() return
 * userPhone, not phone, because phone holds the party key as text. id, partyId, linkId and
 * stateIndex all start at -1, which marks them as not set until a party is loaded. The string
 * fields start empty rather than null.
 */
package model;

/**
 * A party (customer or supplier) as picked for a bill: key, contact details, GST type and state.
 * The short getters a(), c(), d() and e() return the address, GSTIN, name and phone.
 */
public class PartyInfo {
    /** party_list.PHONE, the party key; phone and partyPhone hold it as text. */
    public int id = -1;
    public int partyId = -1;
    /** Set when the party has a stored state, which locks the IGST choice. */
    public int linkId = -1;
    public String partyCode = "";
    public String name = "";
    public String partyName = "";
    public String phone = "";
    public String partyPhone = "";
    /** The party's phone number (party_list.user_phone). */
    public String userPhone = "";
    public String address = "";
    public String email = "";
    public String gstin = "";
    public int gstType;
    public int partyType;
    /** Position of the party's state in the states list, -1 when none is stored. */
    public int stateIndex = -1;
    public String stateName = "";
    public String countryCode = "";
    /** custom_1..custom_10 of the party as "title~value" lines. */
    public String extraFields = "";
    public Double balance = 0.0;
    public Double creditLimit = 0.0;
    /** How far the balance is over the credit limit, empty when within it. */
    public String exceededBy = "";
    /**
     * selected and picked are separate flags, and nothing here keeps them in step.
     */
    public boolean selected;
    public boolean picked;

    public String getPhone() {
        return userPhone;
    }

    public String getGstin() {
        return gstin;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String a() {
        return address;
    }

    public String c() {
        return gstin;
    }

    public String d() {
        return name;
    }

    public String e() {
        return userPhone;
    }
}
