/*
 * Slides a view downward as an AppBarLayout scrolls up, in proportion to how far the app bar has
 * moved. The constructor caches the theme's action bar height, layoutDependsOn makes
 * CoordinatorLayout watch any AppBarLayout sibling, and onDependentViewChanged turns the bar's
 * vertical offset into a translation of the view.
 */
package libraries.singlelibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import melnoria.gstbillingapp.R;

/** Move BottomBar with AppBar (via the layout_behavior attr in the chosen layout)*/
public class BottomBarBehavior extends CoordinatorLayout.Behavior<View> {
  public final int actionBarSize;

  @SuppressWarnings("unused")
  public BottomBarBehavior(Context context, AttributeSet attrs) {

    TypedArray tv =
        context.getTheme().obtainStyledAttributes(new int[] {R.attr.actionBarSize});
    // The theme dimension is converted to pixels and truncated to an int, with 0 if the attribute
    // is not defined.
    actionBarSize = (int) tv.getDimension(0, 0);
    tv.recycle();
  }

  @Override
  public final boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child,
      @NonNull View dependency) {
    return dependency instanceof AppBarLayout;
  }

  @Override
  public final boolean onDependentViewChanged(@NonNull CoordinatorLayout parent,
      @NonNull View child, @NonNull View dependency) {

    if (dependency instanceof AppBarLayout) {
      CoordinatorLayout.LayoutParams lp =
          (CoordinatorLayout.LayoutParams) child.getLayoutParams();
      int fabBottomMargin = lp.bottomMargin;
      // Example: height 56 plus bottom margin 16 gives 72; with the bar at y -28 and actionBarSize
      // 56 the ratio is -0.5, so translationY becomes 36.
      int distanceToScroll = child.getHeight() + fabBottomMargin;
      float ratio = (dependency.getY() / (float) actionBarSize);

      child.setTranslationY(-distanceToScroll * ratio);
    }

    return true;
  }
}
