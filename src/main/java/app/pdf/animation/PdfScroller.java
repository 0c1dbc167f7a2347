/*
 * Drives 400 ms decelerating ValueAnimators over a PDFView. Each animate method first calls
 * stopAnimation, which cancels the running animator and forces the fling scroller to finish. It
 * then attaches a listener that moves or zooms the view on each frame. The listeners call back
 * into pdfView and hideScrollHandle when an animation ends or is cancelled. pdfView and
 * flingScroller must be set before any animate call.
 */
package app.pdf.animation;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import com.github.barteksc.pdfviewer.PDFView;

import app.handle.PdfErrorHandler;

/**
 * Handles animations and scrolling for a PDFView.
 */
public final class PdfScroller {

    public ValueAnimator animator;
    public PDFView pdfView;
    public OverScroller flingScroller;
    public boolean dragging;
    public boolean animating;
    
    /**
     * The hide is delayed by 1000 ms on the handle's own handler. A scroll handle that is not a
     * PdfErrorHandler makes the cast throw.
     */
    public void hideScrollHandle() {
        PDFView pdfView = this.pdfView;
        if (pdfView.getScrollHandle() != null) {
            PdfErrorHandler scrollHandle = (PdfErrorHandler) pdfView.getScrollHandle();
            scrollHandle.handler.postDelayed(scrollHandle.hideRunnable, 1000L);
        }
    }


    /**
     * This passes axis 1, so the listener moves the y offset.
     */
    public void animateYOffset(float start, float end) {
        // Cancelling the old animator runs its listener's cancel and end callbacks before the new
        // animator replaces it.
        stopAnimation();
        animator = ValueAnimator.ofFloat(start, end);
        ScrollAnimatorListener listener = new ScrollAnimatorListener(this, 1);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(listener);
        animator.addListener(listener);
        animator.setDuration(400);
        animator.start();
    }

    public void animateXOffset(float start, float end) {
        stopAnimation();
        animator = ValueAnimator.ofFloat(start, end);
        ScrollAnimatorListener listener = new ScrollAnimatorListener(this, 1);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(listener);
        animator.addListener(listener);
        animator.setDuration(400);
        animator.start();

    }

    /**
     * FlingAnimatorListener passes each animated value from start to end as the zoom for
     * zoomCenteredTo around (targetX, targetY).
     */
    public void animateFling(float targetX, float targetY, float start, float end) {
        stopAnimation();
        animator = ValueAnimator.ofFloat(start, end);
        animator.setInterpolator(new DecelerateInterpolator());
        
        FlingAnimatorListener listener = new FlingAnimatorListener(this, targetX, targetY);
        animator.addUpdateListener(listener);
        animator.addListener(listener);
        animator.setDuration(400);
        animator.start();
    }

    public void stopAnimation() {

        // Setting animator to null makes a repeat call skip the cancel. dragging is still reset
        // and the fling scroller forced to finish every time.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        dragging = false;
        flingScroller.forceFinished(true);
    }
}
