/*
 * Plain holder whose four text fields start empty rather than null, so printing code can append
 * them directly.
 */
package app.model;

/**
 * The party printed under a thermal bill: phone, address, GSTIN and its custom fields in the text
 * form that DatabaseHelper.getCustomFields reads.
 */
public class CompanyProfile {
    public String phone = "";
    public String address = "";
    public String gstin = "";
    public String customFields = "";
}
