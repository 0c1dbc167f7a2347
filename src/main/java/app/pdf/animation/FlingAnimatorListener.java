package app.pdf.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.PointF;

import androidx.annotation.NonNull;

/**
 * Animation listener that updates the PDF view around a fixed point.
 */
public final class FlingAnimatorListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    public final PdfScroller scroller;
    public final float targetX;
    public final float targetY;

    public FlingAnimatorListener(PdfScroller scroller, float targetX, float targetY) {
        this.scroller = scroller;
        this.targetX = targetX;
        this.targetY = targetY;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        float xOffset = (Float) animation.getAnimatedValue();
        // Every frame passes the animated value together with the same fixed point, in a new
        // PointF.
        scroller.pdfView.zoomCenteredTo(xOffset, new PointF(targetX, targetY));
    }

    @Override
    public void onAnimationStart(@NonNull Animator animation) {
    }

    /**
     * This also runs right after onAnimationCancel, so performPageSnap() is called on both the
     * finished and the cancelled paths. Unlike ScrollAnimatorListener, scroller.animating is left
     * unchanged.
     */
    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        scroller.pdfView.loadPages();
        scroller.pdfView.performPageSnap();
        scroller.hideScrollHandle();
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {
        scroller.pdfView.loadPages();
        scroller.hideScrollHandle();
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {
    }
}
