/*
 * Sends printer commands through a chainable builder: every method writes its bytes through write
 * and returns this, so calls like reset().align(ALIGN_CENTER).printText(...).cut() run in order.
 * write drops anything while the stream is closed or when the bytes are null. createRasterImage
 * only builds the header and the buffer; the caller fills in the rows and writes the array.
 */
package escpos;

import java.nio.charset.Charset;

import melnoria.gstbillingapp.callbacks.PrinterStream;

/**
 * ESC/POS commands of a receipt printer, written to the printer's byte stream: initialise,
 * alignment, text with its size, weight and underline, line feeds, paper cut and raster images.
 */
public final class EscPosBuilder {
    public static final byte[] INIT = {0x1B, 0x40};
    public static final byte[] ALIGN_LEFT = {0x1B, 0x61, 0x00};
    public static final byte[] ALIGN_CENTER = {0x1B, 0x61, 0x01};
    public static final byte[] ALIGN_RIGHT = {0x1B, 0x61, 0x02};
    public static final byte[] LINE_FEED = {0x0A};
    /** Feeds the paper and makes a partial cut (GS V 66 0). */
    public static final byte[] CUT = {0x1D, 0x56, 0x42, 0x00};

    public final PrinterStream stream;
    /**
     * Text is encoded as US-ASCII, so characters outside ASCII are sent as '?'.
     */
    public final Charset charset = Charset.forName("US-ASCII");

    public EscPosBuilder(PrinterStream stream) {
        this.stream = stream;
    }

    /**
     * A raster image command (GS v 0) for bytesPerRow bytes by height rows: the 8-byte header,
     * then room for the rows, which the caller fills from index 8 (one bit a dot, 1 prints).
     */
    public static byte[] createRasterImage(int bytesPerRow, int height) {
        byte[] command = new byte[8 + bytesPerRow * height];
        command[0] = 0x1D;
        command[1] = 0x76;
        command[2] = 0x30;
        command[3] = 0x00;
        // Width and height are stored low byte first: 300 bytes per row gives 44 and then 1, since
        // 300 is 1×256+44.
        command[4] = (byte) (bytesPerRow & 0xFF);
        command[5] = (byte) ((bytesPerRow >> 8) & 0xFF);
        command[6] = (byte) (height & 0xFF);
        command[7] = (byte) ((height >> 8) & 0xFF);
        return command;
    }

    public EscPosBuilder write(byte[] bytes) {
        if (stream.isOpen() && bytes != null) {
            stream.write(bytes);
        }
        return this;
    }

    public EscPosBuilder reset() {
        return write(INIT);
    }

    public EscPosBuilder align(byte[] alignment) {
        return write(alignment);
    }

    /** Text in the given size, weight and underline commands (see q7.b_2). */
    public EscPosBuilder printText(String text, byte[] size, byte[] bold, byte[] underline) {
        // A null size, weight or underline command is skipped by write, so the printer keeps its
        // previous setting.
        write(size);
        write(bold);
        write(underline);
        return write(text.getBytes(charset));
    }

    public EscPosBuilder newLine() {
        return write(LINE_FEED);
    }

    public EscPosBuilder feed(int lines) {
        // Zero or negative line counts write nothing.
        for (int i = 0; i < lines; i++) {
            newLine();
        }
        return this;
    }

    public EscPosBuilder cut() {
        return write(CUT);
    }
}
