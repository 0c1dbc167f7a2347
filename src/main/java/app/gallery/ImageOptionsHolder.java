/*
 * Recycler view holder of type x_2 that carries an options listener for callers to assign.
 */
package app.gallery;

import androidx.recyclerview.widget.x_2;

public final class ImageOptionsHolder extends x_2 {
    public ImageOptionsListener optionsListener;
}
