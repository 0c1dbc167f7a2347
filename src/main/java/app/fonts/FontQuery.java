/*
 * An immutable request whose toString doubles as its cache key, joining authority, package and
 * query with hyphens; the certificates take no part in the key.
 */
package app.fonts;

import java.util.List;

/**
 * A downloadable-font request: which provider to ask (authority and package, checked against the
 * certificates) and the query naming the font.
 */
public final class FontQuery {
    public final String providerAuthority;
    public final String providerPackage;
    public final String query;
    public final List<List<byte[]>> certificates;

    public FontQuery(String providerAuthority, String providerPackage, String query, List<List<byte[]>> certificates) {
        this.providerAuthority = providerAuthority;
        this.providerPackage = providerPackage;
        this.query = query;
        this.certificates = certificates;
    }

    /** Cache key of this request. */
    @Override
    public String toString() {
        // e.g. authority a, package b and query name=x give a-b-name=x.
        return providerAuthority + "-" + providerPackage + "-" + query;
    }
}
