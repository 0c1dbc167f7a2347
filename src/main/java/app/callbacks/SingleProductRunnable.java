/*
 * Runs deferred work for the SingleProduct screen, with the action code choosing the step. Code 0
 * scrolls the scroll view, code 1 shares the view as an image and advances currentIndex, and any
 * other code finishes the screen.
 */
package app.callbacks;

import androidx.core.widget.NestedScrollView;

import melnoria.gstbillingapp.products.SingleProduct;

public final class SingleProductRunnable implements Runnable {

    public final int action;
    public final SingleProduct activity;

    public SingleProductRunnable(SingleProduct activitySingleProductBinding, int i) {
        this.action = i;
        this.activity = activitySingleProductBinding;
    }

    @Override
    public final void run() {
        switch (this.action) {
            default: {
                this.activity.finish();
                return;
            }
            case 0: {
                NestedScrollView scrollView = this.activity.scrollView;
                // getTop() is the scroll view's own offset inside its parent, so the scroll goes
                // to that offset rather than to 0.
                scrollView.scrollTo(0, scrollView.getTop());
                return;
            }
            case 1: {
                this.activity.shareViewAsImage();
                // The index moves forward only after the share call returns, so each run shares
                // the current item before stepping on.
                activity.currentIndex++;
                return;
            }
        }
    }
}
