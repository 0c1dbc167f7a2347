package libraries.singlelibrary.layouts;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridManager extends GridLayoutManager {

    public GridManager(int spanCount) {
        super(spanCount);
    }

    /**
     * Only delegates to GridLayoutManager; layout behaves exactly as in the superclass.
     */
    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }


}
