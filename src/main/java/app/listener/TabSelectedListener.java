/*
 * Tab listener for the item entry screen that switches between two panels. Tab 0 shows
 * detailsLayout and hides otherLayout, and any other tab does the reverse. Unselect and reselect
 * events are ignored, so reselecting a tab leaves the panels as they are.
 */
package app.listener;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import melnoria.gstbillingapp.transaction.AddItem;

public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final AddItem item;
    public TabSelectedListener(AddItem item) {
        this.item=item;
    }

    @Override
    public  final void onTabSelected(TabLayout.Tab tab) {
        if(tab.getPosition() == 0){
            item.detailsLayout.setVisibility(View.VISIBLE);
            item.otherLayout.setVisibility(View.GONE);
        }else{
            item.detailsLayout.setVisibility(View.GONE);
            item.otherLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {

    }
}
