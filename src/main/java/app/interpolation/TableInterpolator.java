/*
 * Maps an input fraction to an output by linear interpolation between neighbouring entries of a
 * value table; the entries sit at evenly spaced inputs, step apart. Inputs at or above 1 return 1
 * directly and inputs at or below 0 return 0 directly, without reading the table.
 */
package app.interpolation;

import android.view.animation.Interpolator;

import app.eventloop.CheckBoxSettings;

/** Interpolates linearly between evenly spaced entries of a value table. */
public abstract class TableInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public TableInterpolator(float[] values) {
        this.values = values;
        // Needs at least two values. For example, five values give a step of 0.25.
        this.step = 1.0F / (float)(values.length - 1);
    }

    @Override
    public final float getInterpolation(float value) {
        boolean clamped;
        boolean atEnd;
        float position;
        if (value >= 1.0F) {
            clamped = true;
            atEnd = true;
            position = 1.0F;
        } else {
            clamped = false;
            atEnd = false;
            position = value;
        }

        if (position <= 0.0F) {
            clamped = true;
            position = atEnd ? 1 : 0;
        }

        if (clamped) {
            value = position;
        } else {
            float[] table = this.values;
            // Example: with values {0, 0.5, 1}, step is 0.5; for input 0.75, index is
            // min((int)1.5, 1) = 1 and the remainder 0.25 gives a fraction of 0.5 between
            // values[1] and values[2]. Capping the index at length - 2 keeps index + 1 inside the
            // table.
            int index = Math.min((int)((float)(table.length - 1) * position), table.length - 2);
            value = this.step;
            position -= (float)index * value;
            float start = table[index];
            value = CheckBoxSettings.interpolate(table[index + 1], start, position / value, start);
        }

        return value;
    }
}
