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

    // The same pair under the names other callers read: key is the title, value the subtitle.
    public String key;
    public String value;

    public KeyValuePair(String title, String subtitle) {
        this.subtitle = subtitle;
        this.title = title;
        this.key = title;
        this.value = subtitle;
    }

    public final String getLabel() {
        return this.title;
    }

    public final String getValue() {
        return this.subtitle;
    }
}
