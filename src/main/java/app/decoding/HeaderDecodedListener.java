/*
 * Scales an image to fit its requested box in ImageDecoder's header callback, before any pixels
 * are decoded. The smaller of the two side ratios is applied to both sides, so the result fits the
 * box. It can be larger than the source when the box is larger.
 */
package app.decoding;

import android.graphics.ImageDecoder;
import android.util.Size;

import app.load.Options;

/**
 * Sizes an image as ImageDecoder reads its header: the picture is scaled to fit inside the
 * requested width and height, keeping its aspect ratio. Integer.MIN_VALUE for a side asks for the
 * image's own size on that side.
 */
public final class HeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
    public final int width;
    public final int height;
    public final Options options;

    public HeaderDecodedListener(int width, int height, Options options) {
        this.width = width;
        this.height = height;
        this.options = options;
    }

    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        Size size = info.getSize();
        int sourceWidth = size.getWidth();
        int sourceHeight = size.getHeight();
        // A missing or empty size leaves the decoder's own target size untouched.
        if (sourceWidth <= 0 || sourceHeight <= 0) {
            return;
        }
        int targetWidth = width == Integer.MIN_VALUE ? sourceWidth : width;
        int targetHeight = height == Integer.MIN_VALUE ? sourceHeight : height;
        // For example, 4000x3000 into 1000x1000 gives min(0.25, 0.333) = 0.25, so the target is
        // 1000x750.
        float scale = Math.min(targetWidth / (float) sourceWidth, targetHeight / (float) sourceHeight);
        // Each side is kept at least 1: 10000x10 into 100x100 scales by 0.01, the 0.1-pixel height
        // rounds to 0, and 1 is set instead.
        decoder.setTargetSize(Math.max(1, Math.round(sourceWidth * scale)), Math.max(1, Math.round(sourceHeight * scale)));
    }
}
