/*
 * Switches the add-contact screen between four sections as tabs are picked; tab positions 0 to 3
 * each show one section and hide the other three.
 */
package app.ui2;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import melnoria.gstbillingapp.ledger.AddContactPro;

public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final AddContactPro activity;

    public TabSelectionListener(AddContactPro addContactPro) {
        this.activity = addContactPro;
    }

    /**
     * Reselecting a tab changes nothing; the section shown stays as it was set on selection.
     */
    @Override
    public final void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public final  void onTabSelected(TabLayout.Tab tab) {

        // Tab order is party, balance, GST, other: position 1 shows the balance section and
        // position 2 the GST section. Hidden sections use GONE so they take no space, and a
        // position above 3 changes nothing.
        int position = tab.getPosition();
        AddContactPro addContactPro = this.activity;

        if (position == 0) {
            addContactPro.partyLayout.setVisibility(View.VISIBLE);
            addContactPro.gstLayout.setVisibility(View.GONE);
            addContactPro.balanceLayout.setVisibility(View.GONE);
            addContactPro.otherLayout.setVisibility(View.GONE);
        }
        if (position == 1) {
            addContactPro.partyLayout.setVisibility(View.GONE);
            addContactPro.balanceLayout.setVisibility(View.VISIBLE);
            addContactPro.gstLayout.setVisibility(View.GONE);
            addContactPro.otherLayout.setVisibility(View.GONE);
        }
        if (position == 2) {
            addContactPro.partyLayout.setVisibility(View.GONE);
            addContactPro.balanceLayout.setVisibility(View.GONE);
            addContactPro.gstLayout.setVisibility(View.VISIBLE);
            addContactPro.otherLayout.setVisibility(View.GONE);
        }
        if (position == 3) {
            addContactPro.partyLayout.setVisibility(View.GONE);
            addContactPro.balanceLayout.setVisibility(View.GONE);
            addContactPro.gstLayout.setVisibility(View.GONE);
            addContactPro.otherLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nothing is hidden on unselect, since the next onTabSelected sets all four sections.
     */
    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {

    }
}
