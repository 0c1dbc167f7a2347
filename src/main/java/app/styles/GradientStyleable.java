/*
 * Aliases to AndroidX core's gradient styleable arrays, so gradient parsing indexes its attributes
 * through one place; the class cannot be instantiated.
 */
package app.styles;

/**
 * Attribute sets read from a gradient color resource: GRADIENT for the gradient tag (startColor,
 * endColor, type, centerX, centerY, gradientRadius, tileMode, centerColor, startX, startY, endX,
 * endY, at those indices) and ITEM for each item tag (color, offset).
 */
public final class GradientStyleable {
    /**
     * The field points at the library's array itself, so writing into it changes it for every
     * user.
     */
    public static final int[] GRADIENT = androidx.core.R.styleable.GradientColor;
    public static final int[] ITEM = androidx.core.R.styleable.GradientColorItem;

    private GradientStyleable() {
    }
}
