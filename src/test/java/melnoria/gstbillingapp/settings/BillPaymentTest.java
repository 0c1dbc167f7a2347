/*
 * Drives the payment-details settings screen under Robolectric. Each test gets a fresh shop and
 * opens the screen from the control panel at invoicing position 4. It then fills fields, presses
 * save in the menu and reads back what the app database holds. Saving completes asynchronously, so
 * tests wait for the activity to finish instead of checking right after the click. The third test
 * never saves: it checks the UPI link built from an account number and IFSC, the clipboard copy,
 * and the QR bitmap shown in a dialog.
 */
package melnoria.gstbillingapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;
import model.BusinessInfo;

/** Bank or UPI details printed on invoices, and the UPI payment link and its QR code. */
@RunWith(RobolectricTestRunner.class)
public class BillPaymentTest {

    private Shop shop;
    private BillPayment screen;

    @Before
    public void setUp() throws Exception {
        shop = PanelSteps.shop();
        screen = PanelSteps.open(PanelSteps.openPanel(), PanelSteps.INVOICING, 4);
    }

    @After
    public void tearDown() {
        // shop stays null if PanelSteps.shop() threw, so closing is skipped rather than raising a
        // second error that would hide the first.
        if (shop != null) {
            shop.close();
        }
    }

    @Test
    public void bankDetailsAreSavedForInvoices() {
        // Confirms the screen's default choice before switching it to bank details.
        assertTrue(screen.noPaymentRadio.isChecked());
        screen.bankDetailsRadio.performClick();
        screen.kt.setText("State Bank");
        screen.acct.setText("12345678");
        screen.brat.setText("SBIN0001");
        screen.s.setChecked(false);
        shadowOf(screen).clickMenuItem(R.id.save);
        // The activity finishes only when the save has completed, so the test polls for up to 10
        // seconds; a timeout fails with the given message.
        assertTrue("saved after the server answered", Host.idleUntil(screen::isFinishing, 10000));

        DatabaseHelper db = App.getDatabase();
        // Bank details are stored as payment type 1; the UPI test below expects 2 for the same
        // call.
        assertEquals(1, db.getPaymentType());
        BusinessInfo info = db.loadBusinessInfo();
        assertEquals("State Bank", info.getBankName());
        assertEquals("12345678", info.getBankAccount());
        assertEquals("SBIN0001", info.getBankBranch());
        // The two bank_qr checks pin which flags the save leaves set: index 5 off and index 0 on.
        assertFalse(db.isCheckBoxChecked(5, "bank_qr"));
        assertTrue(db.isCheckBoxChecked(0, "bank_qr"));
    }

    @Test
    public void upiNeedsAnAddressThenSavesIt() {
        screen.upiRadio.performClick();
        screen.vpaRadio.performClick();
        screen.name.setText("Test Shop");
        shadowOf(screen).clickMenuItem(R.id.save);
        // With the address empty, save stops at validation: the FIll_VPA text is set as the error
        // on vpa and the activity keeps running.
        assertEquals(screen.getString(R.string.FIll_VPA), String.valueOf(screen.vpa.getError()));
        assertFalse(screen.isFinishing());

        screen.vpa.setText("shop@upi");
        shadowOf(screen).clickMenuItem(R.id.save);
        assertTrue(Host.idleUntil(screen::isFinishing, 10000));
        DatabaseHelper db = App.getDatabase();
        assertEquals(2, db.getPaymentType());
        // The list is read by position: name at 0, address at 1 and the string 2 at 4, so
        // reordering what loadUpiDetails returns breaks these assertions.
        ArrayList<String> upi = db.loadUpiDetails(screen);
        assertEquals("Test Shop", upi.get(0));
        assertEquals("shop@upi", upi.get(1));
        assertEquals("2", upi.get(4));
    }

    @Test
    public void paymentLinkIsCopiedAndShownAsQr() {
        screen.upiRadio.performClick();
        screen.bankAccountRadio.performClick();
        screen.name.setText("Test Shop");
        screen.acc.setText("998877");
        screen.ifc.setText("HDFC0001");
        PanelSteps.click(PanelSteps.withText(screen.upiLayout, "QR"));
        // Asking for a QR with no amount puts Fill_Order_Amount on amt as an error instead of
        // opening a dialog.
        assertEquals(screen.getString(R.string.Fill_Order_Amount), String.valueOf(screen.amt.getError()));

        screen.amt.setText("150");
        PanelSteps.click(PanelSteps.withText(screen.upiLayout, "Copy link"));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("upi://pay?pa=998877@HDFC0001.ifsc.npci&pn=Test Shop&am=150.0&mam=0.01&tn=",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        PanelSteps.click(PanelSteps.withText(screen.upiLayout, "QR"));
        Dialog dialog = PanelSteps.dialog();
        ImageView qr = dialog.findViewById(R.id.dialog_imageview);
        assertNotNull(qr);
        // The QR is checked only through its bitmap height of 420, not by decoding its content.
        assertEquals(420, ((BitmapDrawable) qr.getDrawable()).getBitmap().getHeight());
    }
}
