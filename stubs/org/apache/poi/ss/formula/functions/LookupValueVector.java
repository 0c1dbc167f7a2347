// Not a stand-in: POI itself is the real org.apache.poi:poi 3.17. Some of POI's own internal code
// was merged into the app's classes and refers to members that POI keeps to its own package; this
// file, placed in that package, hands them on unchanged.
package org.apache.poi.ss.formula.functions;

/** POI's lookup vector (LookupUtils.ValueVector), under a name other packages can use. */
public interface LookupValueVector extends LookupUtils.ValueVector
{
}
