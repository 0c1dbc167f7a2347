package libraries.singlelibrary.layouts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;


public class StaggeredLayout extends StaggeredGridLayoutManager {

  public StaggeredLayout(int spanCount) {
    super(spanCount, VERTICAL);
  }

  public StaggeredLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  // Computes the smallest per-span position; the result is not used.
  public final void findMinLanePosition() {
    // The first completely visible position of each span.
    int[] positions = findFirstCompletelyVisibleItemPositions(null);
  int min = 0;
    // The guard keeps positions[0] from being read when there are no spans; min then stays 0.
    if(getSpanCount()>0){
        min = positions[0];
        for (int i = 0; i < getSpanCount() ; i++) {
            int position = positions[i];
        if (position < min) {
            min = position;
        }
      }
    }

  }

  public final int findMaxLanePosition() {
    // The last completely visible position of each span.
    int[] positions = findLastCompletelyVisibleItemPositions(null);
  // Starting at 0, negative entries never win and no spans yields 0. E.g. {4, -1, 7} gives 7.
  int max = 0;
    for (int i = 0; i < getSpanCount(); i++) {
        int position = positions[i];
      if (position > max) {
          max = position;
      }
    }
      return max;
    }
}
