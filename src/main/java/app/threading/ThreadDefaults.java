/*
 * Shares one y0_2 instance, built with 27, as an implicitly static constant.
 */
package app.threading;

import androidx.fragment.app.y0_2;

public interface ThreadDefaults {
    y0_2 defaults = new y0_2(27);
}
