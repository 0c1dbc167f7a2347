package app.billing;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so changing fields alters the default UID and
 * breaks reading previously serialized instances.
 */
public final class ConsoleEntry implements Serializable {
    public final int colorId;
    public final int width;
    public final String label;
    public final String code;
    public final int height;
    // The settings console builds entries with the list position, the group and the item in it
    // as the last three values (colorId, width, height), and reads them under these names.
    public final int groupIndex;
    public final int itemIndex;
    public final int position;
    public final Integer sortOrder;

    public ConsoleEntry(String code, String label, Integer sortOrder, int colorId, int width, int height) {
        this.code = code;
        this.label = label;
        this.sortOrder = sortOrder;
        this.colorId = colorId;
        this.width = width;
        this.height = height;
        this.position = colorId;
        this.groupIndex = width;
        this.itemIndex = height;
    }
}
