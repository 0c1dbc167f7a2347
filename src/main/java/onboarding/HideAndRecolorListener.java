/*
 * Runs when a page's reveal animation ends: it paints the root with the new page color and removes
 * the temporary overlay that drew the reveal, so overlays do not pile up in the background
 * container.
 */
package onboarding;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

public final class HideAndRecolorListener extends android.animation.AnimatorListenerAdapter {

  public final int color;
  public final View view;
  public final OnboardingController owner;
  
  public HideAndRecolorListener(int color, ImageView view, OnboardingController owner) {
    this.owner = owner;
    this.color = color;
    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animator animator){
    owner.root.setBackgroundColor(this.color);
    this.view.setVisibility(View.GONE);
    owner.backgroundContainer.removeView(this.view);
  }
}
