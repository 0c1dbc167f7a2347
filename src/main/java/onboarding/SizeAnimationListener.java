/*
 * Animates a pager icon's size: on each frame it writes the animator's current int to both width
 * and height of the layout params, which keeps the icon square, and then requests layout so the
 * row re-measures.
 */
package onboarding;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class SizeAnimationListener implements android.animation.ValueAnimator.AnimatorUpdateListener {

  public final int mode;
  public final LinearLayout.LayoutParams params;
  public final ViewGroup container;
  
  public SizeAnimationListener(LinearLayout.LayoutParams params, ViewGroup container, int mode) {
    this.mode = mode;
    this.params = params;
    this.container = container;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animator) {
    this.params.height = (Integer) animator.getAnimatedValue();
    this.params.width = (Integer) animator.getAnimatedValue();
    this.container.requestLayout();
  }
}
