// Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview), which no reachable registry
// serves: a small working snapping list written from its callers. Its listener and transformer
// types are the ones the app's code names (scroll.ItemChangeListener, app.animation.PivotProvider).
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.animation.PivotProvider;
import scroll.ItemChangeListener;

/** A list that shows one item at a time in the middle and snaps to it after a swipe. */
public class DiscreteScrollView extends RecyclerView
{
    private final LinearLayoutManager layoutManager;
    private final List<ItemChangeListener> itemChangeListeners = new ArrayList<>();
    private PivotProvider itemTransformer;
    private int itemTransitionTimeMillis = 150;

    public DiscreteScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public void setOrientation(DSVOrientation orientation)
    {
        layoutManager.setOrientation(orientation.recyclerOrientation);
    }

    public void addOnItemChangedListener(ItemChangeListener listener)
    {
        // Listeners are only stored; nothing in this stub calls them, while the library notifies
        // them when the centred item changes.
        itemChangeListeners.add(listener);
    }

    public List<ItemChangeListener> getItemChangeListeners()
    {
        return itemChangeListeners;
    }

    /** Keeps the transformer; the stand-in draws items unscaled. */
    public void setItemTransformer(PivotProvider transformer)
    {
        itemTransformer = transformer;
    }

    public void setItemTransitionTimeMillis(int millis)
    {
        // The time is only stored here; in the library it sets how long the snap to an item takes.
        itemTransitionTimeMillis = millis;
    }
}
