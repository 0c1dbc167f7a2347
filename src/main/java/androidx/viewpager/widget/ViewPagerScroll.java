/*
 * Lives in ViewPager's package so it can call the package-private setScrollState and populate.
 */
package androidx.viewpager.widget;

/**
 * Reaches ViewPager's package-private end-of-scroll steps for the app's posted runnable
 * (androidx.activity.d_2 kind 9): the pager goes idle and lays its pages out again.
 */
public final class ViewPagerScroll {
    private ViewPagerScroll() {
    }

    public static void endScroll(ViewPager pager) {
        // The state is set to idle first, so populate runs after scrolling is over.
        pager.setScrollState(ViewPager.SCROLL_STATE_IDLE);
        pager.populate();
    }
}
