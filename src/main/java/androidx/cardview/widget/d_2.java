/*
 * Keeps card drawing apart from the card view: the view side passes its a_2 or c_2 handle into
 * each call, so one implementation can serve many cards. Apart from n, which takes the background
 * values together, each call passes or returns a single value, and k brings the padding and
 * minimum size up to date.
 */
package androidx.cardview.widget;

import android.content.Context;
import android.content.res.ColorStateList;

/** Draws a card's background and shadow and keeps its padding and minimum size in step. */
public interface d_2 {

    /** Installs the background on {@code card}. */
    void n(a_2 card, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation);

    /** The card's corner-overlap setting changed. */
    void r(c_2 card);

    /** The card's compat-padding setting changed. */
    void f(c_2 card);

    void b(c_2 card, float radius);

    float d(c_2 card);

    void g(c_2 card, float maxElevation);

    float c(c_2 card);

    /** Smallest width. */
    float m(c_2 card);

    /** Smallest height. */
    float l(c_2 card);

    void t(c_2 card, float elevation);

    float h(c_2 card);

    void s(c_2 card, ColorStateList backgroundColor);

    ColorStateList i(c_2 card);

    /** Recomputes the padding and minimum size. */
    void k(c_2 card);
}
