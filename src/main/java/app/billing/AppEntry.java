/*
 * Immutable holder for one card. The three-argument constructor passes an empty package to the
 * four-argument one, and that empty package is what marks an entry as a service rather than an
 * app.
 */
package app.billing;

/**
 * A card on the "our apps" and "our services" tabs: icon, name, the Play Store package (apps
 * only, "" for a service) and a description.
 */
public class AppEntry {
    public final int iconRes;
    public final String name;
    public final String appName;
    public final String packageName;
    public final String description;

    /** A service: icon, name and description. */
    public AppEntry(int iconRes, String name, String description) {
        this(iconRes, name, "", description);
    }

    /** An app: icon, name, Play Store package and description. */
    public AppEntry(int iconRes, String name, String packageName, String description) {
        this.iconRes = iconRes;
        this.name = name;
        // Both constructors end here, so appName always equals name.
        this.appName = name;
        this.packageName = packageName;
        this.description = description;
    }
}
