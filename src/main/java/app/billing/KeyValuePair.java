package app.billing;

/**
 * Title/subtitle pair. Both fields are public and mutable despite the getters.
 */
public final class KeyValuePair {
    public final String getTitle() {
        return this.title;
    }

    public String subtitle;
    public final String getSubtitle() {
        return this.subtitle;
    }

    public String title;

    public KeyValuePair(String title, String subtitle) {
        this.subtitle = subtitle;
        this.title = title;
    }
}
