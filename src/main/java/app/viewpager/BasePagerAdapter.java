/*
 * ViewPager adapter base that answers every per-page position query with one subclass-wide value,
 * so all pages are kept or all are rebuilt together.
 */
package app.viewpager;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter whose pages all share one position answer: getItemPosition() tells the pager
 * whether pages keep their place (POSITION_UNCHANGED) or must be rebuilt (POSITION_NONE).
 */
public abstract class BasePagerAdapter extends PagerAdapter {
    public abstract int getItemPosition();

    @Override
    public int getItemPosition(Object object) {
        return getItemPosition();
    }
}
