/*
 * Three guideline states, carried in CropSettings.guidelines and parcelled with the other options.
 */
package app.crop;

/** When the crop screen draws its guide lines. */
public enum CropMode {
    OFF,
    ON_TOUCH,
    ON
}
