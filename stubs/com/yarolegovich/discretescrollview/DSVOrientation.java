// Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview), which no reachable registry
// serves: the scroll directions the view offers.
package com.yarolegovich.discretescrollview;

import androidx.recyclerview.widget.RecyclerView;

/** Which way a DiscreteScrollView scrolls. */
public enum DSVOrientation
{
    HORIZONTAL(RecyclerView.HORIZONTAL),
    VERTICAL(RecyclerView.VERTICAL);

    final int recyclerOrientation;

    DSVOrientation(int recyclerOrientation)
    {
        this.recyclerOrientation = recyclerOrientation;
    }
}
