package libraries.singlelibrary.layouts;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.z1_2;

import java.util.ArrayList;

public class StaggeredLayout extends StaggeredGridLayoutManager {

  public StaggeredLayout(int spanCount) {
    super(spanCount);
  }

  public StaggeredLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  // Computes the smallest per-span position; the result is not used.
  public final void findMinLanePosition() {
    int[] positions = new int[a_3];
    for (int i = 0; i < a_3; i++) {
        z1_2 span = b[i];
    if (((StaggeredGridLayoutManager) span.f).h) {
      positions[i] = span.f(((ArrayList) span.e).size() - 1, -1, true, false);
    } else {

      positions[i] = span.f(0, ((ArrayList) span.e).size(), true, false);
    }
  }
  int min = 0;
    // The guard keeps positions[0] from being read when there are no spans; min then stays 0.
    if(a_3>0){
        min = positions[0];
        for (int i = 0; i < a_3 ; i++) {
            int position = positions[i];
        if (position < min) {
            min = position;
        }
      }
    }

  }

  public final int findMaxLanePosition() {
    int[] positions = new int[a_3];
    for (int i = 0; i < a_3; i++) {
        z1_2 span = b[i];
    // Scan direction is the reverse of findMinLanePosition's for the same flag.
    if (((StaggeredGridLayoutManager) span.f).h) {
      positions[i] = span.f(0, ((ArrayList) span.e).size(), true, false);
    } else {
      positions[i] = span.f(((ArrayList) span.e).size() - 1, -1, true, false);
    }
  }
  // Starting at 0, negative entries never win and no spans yields 0. E.g. {4, -1, 7} gives 7.
  int max = 0;
    for (int i = 0; i < a_3; i++) {
        int position = positions[i];
      if (position > max) {
          max = position;
      }
    }
      return max;
    }
}
