package libraries.singlelibrary.layouts;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridManager extends GridLayoutManager {

    public GridManager(int spanCount) {
        // The context is unused by GridLayoutManager, so none is needed here.
        super(null, spanCount);
    }

    /**
     * Only delegates to GridLayoutManager; layout behaves exactly as in the superclass.
     */
    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }


}
