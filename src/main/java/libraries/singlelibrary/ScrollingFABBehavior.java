/*
 * Moves a FloatingActionButton down out of view as an AppBarLayout scrolls away. The constructor
 * caches the theme's action bar height in pixels, layoutDependsOn ties the button to any
 * AppBarLayout sibling, and onDependentViewChanged sets the button's translation from the bar's
 * offset. Returning true tells CoordinatorLayout the child's position changed.
 */
package libraries.singlelibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import melnoria.gstbillingapp.R;

/** Move FAB with AppBar (via the layout_behavior attr in the chosen layout)*/
public class ScrollingFABBehavior extends CoordinatorLayout.Behavior<FloatingActionButton> {
  public final int actionBarSize;

  @SuppressWarnings("unused")
  public ScrollingFABBehavior(Context context, AttributeSet attrs) {

    TypedArray tv = context.getTheme()
        .obtainStyledAttributes(new int[] {
            R.attr.actionBarSize
        });

    actionBarSize = (int) tv.getDimension(0, 0);
    tv.recycle();
  }

  @Override
  public final boolean layoutDependsOn(@NonNull CoordinatorLayout parent,
      @NonNull FloatingActionButton child, View dependency) {
    return dependency instanceof AppBarLayout;
  }

  @Override
  public final boolean onDependentViewChanged(@NonNull CoordinatorLayout parent,
      @NonNull final FloatingActionButton child, @NonNull View dependency) {

    if (dependency instanceof AppBarLayout) {
      CoordinatorLayout.LayoutParams lp =
          (CoordinatorLayout.LayoutParams) child.getLayoutParams();
      int fabBottomMargin = lp.bottomMargin;
      // Example: a 40 px button with margin 24 travels 64 px; a fully collapsed bar at y -56 with
      // actionBarSize 56 gives ratio -1 and translationY 64, and y 0 restores it.
      int distanceToScroll = child.getHeight() + fabBottomMargin;
      float ratio = (dependency.getY() / (float) actionBarSize);

      child.setTranslationY(-distanceToScroll * ratio);
    }

    return true;
  }
}
