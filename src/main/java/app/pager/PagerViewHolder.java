/*
 * Abstract base whose only state is the page's root view, set once in the constructor.
 */
package app.pager;

import android.view.View;

/** One page of a ViewPager adapter: the page's root view, which the adapter adds and removes. */
public abstract class PagerViewHolder {
    public final View itemView;

    protected PagerViewHolder(View itemView) {
        this.itemView = itemView;
    }
}
