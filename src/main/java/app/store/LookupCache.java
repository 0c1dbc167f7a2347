/*
 * Holds two maps and a set as untyped collections and has no logic of its own.
 */
package app.store;

import java.util.HashMap;
import java.util.HashSet;

public final class LookupCache {
    public HashMap byId;
    public HashSet keys;
    public HashMap byName;
}
