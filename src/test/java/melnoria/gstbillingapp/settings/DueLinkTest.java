/*
 * Tests the due-link screen, opened at invoicing position 10, which turns payment linking on and
 * manages the payment terms DatabaseHelper stores. Rows of the terms list are found by their name
 * text and acted on through their buttons. Effects are checked with DatabaseHelper.loadDueTerms,
 * not with the list. The shop starts with six terms, among them Net 7, Net 30 and Due on Receipt
 * as the default. The first test also shows that the panel's due-payments entry only opens once
 * linking is on.
 */
package melnoria.gstbillingapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.billing.DueTermItem;
import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.DueMgt;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** Due dates and payment linking: the switch and the payment terms with their default. */
@RunWith(RobolectricTestRunner.class)
public class DueLinkTest {

    private Shop shop;
    private Due_Link screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        shop = PanelSteps.shop();
        screen = PanelSteps.open(PanelSteps.openPanel(), PanelSteps.INVOICING, 10);
        list = screen.findViewById(R.id.recycler_view1);
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    /**
     * Walks the adapter by index comparing the name text. It fails the test when no row carries
     * the name, so a bare call doubles as an assertion that the term is shown.
     */
    private View termRow(String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = PanelSteps.row(list, i);
            if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no term " + name);
    }

    /**
     * Reads the stored terms directly, so it reflects saves even before the list refreshes; null
     * means no term has that name.
     */
    private static DueTermItem stored(String name) {
        for (DueTermItem term : DatabaseHelper.loadDueTerms()) {
            if (term.termName.equals(name)) {
                return term;
            }
        }
        return null;
    }

    @Test
    public void linkingIsSwitchedOnAndATermAdded() throws Exception {
        QConsole panel = PanelSteps.openPanel();
        PanelSteps.tap(panel, PanelSteps.CONTACT, 1);
        // Before linking, the panel's due-payments entry only shows linkmsg2, and the terms area
        // stays hidden.
        assertEquals(screen.getString(R.string.linkmsg2), PanelSteps.toast());
        assertFalse(DatabaseHelper.isLinked());
        assertEquals(View.GONE, screen.findViewById(R.id.due_terms).getVisibility());
        ((SwitchCompat) screen.findViewById(R.id.due_link_switch)).performClick();
        assertTrue(DatabaseHelper.isLinked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.due_terms).getVisibility());

        // The add dialog takes the term name in title and the number of days in message.
        shadowOf(screen).clickMenuItem(R.id.add);
        ((EditText) PanelSteps.dialog().findViewById(R.id.title)).setText("Net 90");
        ((EditText) PanelSteps.dialog().findViewById(R.id.message)).setText("90");
        PanelSteps.clickInDialog(R.id.positiveBtn);
        assertEquals(90, stored("Net 90").termDays);
        termRow("Net 90");

        // the panel's due payments open now
        PanelSteps.tap(panel, PanelSteps.CONTACT, 1);
        assertEquals(DueMgt.class.getName(), shadowOf(panel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void termsAreEditedMadeDefaultAndDeleted() {
        ((SwitchCompat) screen.findViewById(R.id.due_link_switch)).performClick();

        // The img button opens the edit dialog for the row; the days change from 7 to 10 while the
        // name stays Net 7.
        PanelSteps.click(termRow("Net 7").findViewById(R.id.img));
        ((EditText) PanelSteps.dialog().findViewById(R.id.message)).setText("10");
        PanelSteps.clickInDialog(R.id.positiveBtn);
        assertEquals(10, stored("Net 7").termDays);

        PanelSteps.click(termRow("Due on Receipt").findViewById(R.id.del));
        // The current default cannot be deleted; the attempt only shows Cannot_Remove_Default.
        assertEquals(screen.getString(R.string.Cannot_Remove_Default), PanelSteps.toast());

        // Checking Net 30 makes it the default and clears the flag on Due on Receipt, both in
        // storage and in that row's checkbox.
        PanelSteps.click(termRow("Net 30").findViewById(R.id.checker));
        assertEquals(1, stored("Net 30").isDefault);
        assertEquals(0, stored("Due on Receipt").isDefault);
        assertFalse(((CheckBox) termRow("Due on Receipt").findViewById(R.id.checker)).isChecked());

        // the old default is an ordinary term now, so it can go
        PanelSteps.click(termRow("Due on Receipt").findViewById(R.id.del));
        PanelSteps.clickInDialog(R.id.positiveBtn);
        assertEquals(null, stored("Due on Receipt"));
        ArrayList<DueTermItem> terms = DatabaseHelper.loadDueTerms();
        // Six terms to begin with, one deleted and none added, leaves five.
        assertEquals(5, terms.size());
    }
}
