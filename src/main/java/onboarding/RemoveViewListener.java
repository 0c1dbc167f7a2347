/*
 * Removes a view from one of the controller's containers once its exit animation ends, so after
 * each page change the text and icon containers return to holding a single child.
 */
package onboarding;

import android.animation.Animator;
import android.view.View;

public final class RemoveViewListener extends android.animation.AnimatorListenerAdapter {

  // 0 removes from the text container, anything else from the icon container
  public final int which;
  public final View view;
  public final OnboardingController owner;
  
  public RemoveViewListener(int which, View view, OnboardingController owner) {
    this.which = which;
    this.owner = owner;
    this.view = view;
  }

  @Override
  public void onAnimationEnd(Animator animator){
    switch (this.which) {
      case 0:
        owner.textContainer.removeView(this.view);
        return;
      default:
        owner.iconContainer.removeView(this.view);
        return;
    }
  }
}
