/*
 * Forwards every touch on the onboarding root to a GestureDetector whose gesture listener is given
 * this object, which holds the controller in owner; the detector's result tells Android whether
 * the event was consumed.
 */
package onboarding;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public final class SwipeTouchListener implements android.view.View.OnTouchListener {

  public final android.view.GestureDetector gestureDetector;
  public final OnboardingController owner;
  
  public SwipeTouchListener(OnboardingController owner, Context context) {
    this.owner = owner;
    this.gestureDetector = new android.view.GestureDetector(context, new gesture.SwipeGestureListener(this));
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return this.gestureDetector.onTouchEvent(event);
  }
}
