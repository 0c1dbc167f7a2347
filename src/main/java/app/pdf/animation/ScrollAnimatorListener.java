/*
 * Moves a PDFView along one axis on each animation frame. The other offset is kept at its current
 * value, and the page for the new offset is loaded. When the animation ends or is cancelled, it
 * loads pages, clears scroller.animating and schedules the scroll handle to hide.
 * ValueAnimator.cancel also calls onAnimationEnd, so a cancelled animation runs that closing
 * sequence twice.
 */
package app.pdf.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

/**
 * Listener for scroll animations.
 */
public final class ScrollAnimatorListener extends AnimatorListenerAdapter
        implements ValueAnimator.AnimatorUpdateListener {

    /**
     * 0 animates the x offset; any other value animates the y offset.
     */
    public final int axis;
    public final PdfScroller scroller;

    public ScrollAnimatorListener(PdfScroller scroller, int axis) {
        this.axis = axis;
        this.scroller = scroller;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        // The default branch covers every non-zero axis, so 1 and 7 both move the view vertically.
        switch (axis) {
            case 0:
                float currentOffset = (Float) animation.getAnimatedValue();
                scroller.pdfView.moveTo(currentOffset, scroller.pdfView.getCurrentYOffset(), true);
                scroller.pdfView.loadPageByOffset();
                break;
            default:
                float currentYScroll = (Float) animation.getAnimatedValue();
                scroller.pdfView.moveTo(scroller.pdfView.getCurrentXOffset(), currentYScroll, true);
                scroller.pdfView.loadPageByOffset();
                break;
        }
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {
        switch (axis) {
            case 0:
                scroller.pdfView.loadPages();
                // Clearing animating on cancel as well keeps the flag from staying set after
                // stopAnimation.
                scroller.animating = false;
                scroller.hideScrollHandle();
                break;
            default:
                scroller.pdfView.loadPages();
                scroller.animating = false;
                scroller.hideScrollHandle();
                break;
        }
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        switch (axis) {
            case 0:
                scroller.pdfView.loadPages();
                scroller.animating = false;
                scroller.hideScrollHandle();
                break;
            default:
                scroller.pdfView.loadPages();
                scroller.animating = false;
                scroller.hideScrollHandle();
                break;
        }
    }
}
