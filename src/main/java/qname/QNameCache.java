/*
 * Caches QName objects in a map keyed by namespace and local name, creating each one on its first
 * request.
 */
package qname;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

/** Hands out one shared QName per namespace and local name, so equal names are not rebuilt. */
public final class QNameCache {
    private final Map<String, QName> names = new HashMap<>();

    public QName getName(String namespaceUri, String localName) {
        // The '}' keeps the two parts apart, so ("a", "bc") and ("ab", "c") get different keys.
        String key = namespaceUri + '}' + localName;
        QName name = this.names.get(key);
        if (name == null) {
            name = new QName(namespaceUri, localName);
            this.names.put(key, name);
        }
        return name;
    }
}
