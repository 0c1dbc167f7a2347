/*
 * Byte constants for ESC/POS text styling, plus a builder for a raster image header. Each array is
 * a complete command sent as is; the size constants resend the font choice together with the size,
 * so one write sets both.
 */
package q7;

/**
 * ESC/POS commands that the thermal-receipt markup uses: text weight, underline and size, and
 * the header of a raster image (GS v 0).
 */
public final class b_2 {

    private b_2() {
    }

    /** Normal weight (ESC E 0). */
    public static final byte[] f = {0x1B, 0x45, 0x00};
    /** Bold (ESC E 1). */
    public static final byte[] g = {0x1B, 0x45, 0x01};
    /** Small text: font B at normal size (ESC M 1, GS ! 0). */
    public static final byte[] h = {0x1B, 0x4D, 0x01, 0x1D, 0x21, 0x00};
    /** Medium (normal) text: font A at normal size (ESC M 0, GS ! 0). */
    public static final byte[] i = {0x1B, 0x4D, 0x00, 0x1D, 0x21, 0x00};
    /** Tall text: double height (ESC M 0, GS ! 0x01). */
    public static final byte[] j = {0x1B, 0x4D, 0x00, 0x1D, 0x21, 0x01};
    /** Wide text: double width (ESC M 0, GS ! 0x10). */
    public static final byte[] k = {0x1B, 0x4D, 0x00, 0x1D, 0x21, 0x10};
    /** Big text: double width and height (ESC M 0, GS ! 0x11). */
    public static final byte[] l = {0x1B, 0x4D, 0x00, 0x1D, 0x21, 0x11};
    /** Underline off (ESC - 0). */
    public static final byte[] m = {0x1B, 0x2D, 0x00};
    /** Underline on (ESC - 1). */
    public static final byte[] n = {0x1B, 0x2D, 0x01};

    /**
     * A raster image command (GS v 0) for {@code bytesPerLine} bytes by {@code height} rows: the
     * 8-byte header followed by room for the row data, which the caller fills from index 8.
     */
    public static byte[] a(int bytesPerLine, int height) {
        // The total length is the header plus bytesPerLine * height bytes of rows; 72 bytes by 100
        // rows gives 7208.
        byte[] command = new byte[8 + bytesPerLine * height];
        command[0] = 0x1D;
        command[1] = 0x76;
        command[2] = 0x30;
        command[3] = 0x00;
        // Width and height are each stored in two bytes, low byte first, so 300 rows becomes 44,
        // 1. Only the low 16 bits are kept.
        command[4] = (byte) (bytesPerLine & 0xFF);
        command[5] = (byte) ((bytesPerLine >> 8) & 0xFF);
        command[6] = (byte) (height & 0xFF);
        command[7] = (byte) ((height >> 8) & 0xFF);
        return command;
    }
}
