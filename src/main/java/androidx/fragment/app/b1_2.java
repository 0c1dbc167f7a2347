/*
 * Adapts three abstract hooks to FragmentPagerAdapter. getItem, getCount and getPageTitle are
 * final and only forward to m, c and e, so subclasses supply their pages through those hooks
 * alone.
 */
package androidx.fragment.app;

/**
 * Tab pager adapter over a fixed list of fragments: subclasses give the fragment at a position
 * ({@code m}), the number of pages ({@code c}) and the page titles ({@code e}).
 */
public abstract class b1_2 extends FragmentPagerAdapter {

    public b1_2(FragmentManager fragmentManager) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page's fragment; the
        // other pages stop at STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /** The fragment shown at {@code position}. */
    public abstract Fragment m(int position);

    /** The number of pages. */
    public abstract int c();

    /** The title of the page at {@code position}. */
    public abstract CharSequence e(int position);

    @Override
    public final Fragment getItem(int position) {
        return m(position);
    }

    @Override
    public final int getCount() {
        return c();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return e(position);
    }
}
