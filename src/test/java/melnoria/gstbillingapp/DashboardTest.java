package melnoria.gstbillingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import libraries.helpvideos.HelpDashboard;
import melnoria.gstbillingapp.account.Pin;
import melnoria.gstbillingapp.ledger.BusyDash;
import melnoria.gstbillingapp.ledger.LowInventory;
import melnoria.gstbillingapp.ledger.Receipt;
import melnoria.gstbillingapp.ledger.Report;
import melnoria.gstbillingapp.online.OnlineLauncher;
import melnoria.gstbillingapp.products.Categories;
import melnoria.gstbillingapp.products.Products;
import melnoria.gstbillingapp.settings.QConsole;
import melnoria.gstbillingapp.testing.DashSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.Shop;

/** B1-B5: the home screen, its shortcuts, new and saved transactions, the business sheet. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private Shop shop;
    private Dashboard home;

    @Before
    public void setUp() throws Exception {
        shop = DashSteps.shopWithBusiness();
        System.out.println("DIAG1 open=" + app.ledger.DatabaseHelper.openedDatabase);
        org.robolectric.android.controller.ActivityController<Dashboard> c = org.robolectric.Robolectric.buildActivity(Dashboard.class, new Intent(Host.app(), Dashboard.class));
        c.create();
        System.out.println("DIAG2 open=" + app.ledger.DatabaseHelper.openedDatabase);
        c.start().resume().visible();
        Thread watcher = new Thread(() -> {
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end && app.ledger.DatabaseHelper.openedDatabase != null) { Thread.onSpinWait(); }
            for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                StringBuilder b = new StringBuilder("DIAGT " + e.getKey().getName());
                for (StackTraceElement el : e.getValue()) b.append("\n    ").append(el);
                if (b.toString().contains("gstbillingapp") || b.toString().contains("app.")) System.out.println(b);
            }
        });
        watcher.start();
        System.out.println("DIAG3 open=" + app.ledger.DatabaseHelper.openedDatabase);
        Host.idle();
        System.out.println("DIAG4 open=" + app.ledger.DatabaseHelper.openedDatabase);
        home = c.get();
    }

    @After
    public void tearDown() {
        if (shop != null) shop.close();
    }

    /** Taps a shortcut; the screen it asks for must be the expected one and must start. */
    private Intent open(Consumer<View> shortcut, Class<? extends Activity> screen) throws Exception {
        shortcut.accept(null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " asked for", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        Activity started = Host.launch(next);
        assertEquals(screen, started.getClass());
        return next;
    }

    @Test
    public void eachShortcutOpensItsScreen() throws Exception {
        assertTrue(((TextView) home.findViewById(R.id.hst)).getText().length() > 0);
        assertEquals("BALANCE", open(home::creditbook, LowInventory.class).getStringExtra("fun"));
        assertEquals("ALL", open(home::transactions, Receipt.class).getStringExtra("act_type"));
        assertEquals("pdf", open(home::reports, Report.class).getStringExtra("fun"));
        assertEquals("all", open(home::controlpanel, QConsole.class).getStringExtra("fun"));
        open(home::admin, BusyDash.class);
        assertEquals("LEDGER", open(home::male, Products.class).getStringExtra("act_type"));
        assertEquals("LEDGER", open(home::allpros, Products.class).getStringExtra("act_type"));
        assertEquals("NOADMIN", open(home::allcats, Categories.class).getStringExtra("act_type"));
        open(home::dev, HelpDashboard.class);
        open(home::help, HelpDashboard.class);
        open(home::onlinestore, OnlineLauncher.class);
    }

    @Test
    public void dashboardPinGuardsTheLockedShortcutsOnly() throws Exception {
        App.getPrefs().editor.putString("PIN", "1234").commit();
        DatabaseHelper.updateSetting("1", "6");
        System.out.println("DIAG " + DatabaseHelper.isFeatureOn(6) + " pin=" + App.getPrefs().getPin() + " home.prefs=" + home.prefs.getPin() + " db=" + DatabaseHelper.db.getPath() + " open=" + DatabaseHelper.openedDatabase + " sel=" + App.getPrefs().getSelectedDatabase() + " same=" + (home.prefs == App.getPrefs()));

        home.creditbook(null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Pin.class.getName(), next.getComponent().getClassName());
        assertEquals("activity", next.getStringExtra("fun"));
        assertEquals(LowInventory.class.getName(), InvoiceHelper.pendingIntent.getComponent().getClassName());

        home.onlinestore(null);
        assertEquals(Pin.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(OnlineLauncher.class.getName(), InvoiceHelper.pendingIntent.getComponent().getClassName());

        // All items and categories are not locked.
        home.allpros(null);
        assertEquals(Products.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
