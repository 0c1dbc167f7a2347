package melnoria.gstbillingapp.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.BackupSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** A custom UPI payment link, paid, copied or shown as a QR code. */
@RunWith(RobolectricTestRunner.class)
public class UpiQRTest {

    /**
     * Section index passed to PanelSteps.open to reach the UPI entry.
     */
    private static final int UTILITY = 5;
    private Shop shop;
    private UpiQR upi;

    @Before
    public void setUp() throws Exception {
        shop = BackupSteps.signedInShop();
        shop.addBusiness(Shop.BUSINESS);
        upi = PanelSteps.open(PanelSteps.openPanel(), UTILITY, 1);
        upi.name.setText("Test Shop");
        upi.amt.setText("250");
        upi.rem.setText("Bill 7");
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    @Test
    public void aVpaLinkIsPaidCopiedAndShownAsQr() {
        upi.vpaRadio.setChecked(true);
        upi.vpa.setText("shop@bank");
        upi.copy(null);
        // Amount "250" appears as 250.0, mam is always 0.01, and the space in the name and remark
        // is left unencoded.
        String link = "upi://pay?pa=shop@bank&pn=Test Shop&am=250.0&mam=0.01&tn=Bill 7";
        ClipboardManager clipboard = (ClipboardManager) upi.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        upi.pay(null);
        Intent chooser = shadowOf(upi).getNextStartedActivity();
        // The real VIEW intent is the EXTRA_INTENT inside the chooser that pay starts.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getData().toString());

        upi.qr(null);
        assertEquals(View.VISIBLE, upi.qrImage.getVisibility());
        assertNotNull(upi.qrImage.getDrawable());
    }

    @Test
    public void aBankAccountNeedsItsIfscCode() {
        upi.bankAccountRadio.setChecked(true);
        upi.acc.setText("1234567890");
        upi.ifc.setText("");
        upi.pay(null);
        // With an empty IFSC, pay starts nothing and puts the Fill_IFSC_Code message on the field.
        assertNull(shadowOf(upi).getNextStartedActivity());
        assertEquals(upi.getString(R.string.Fill_IFSC_Code), upi.ifc.getError().toString());

        upi.ifc.setText("BANK0001");
        upi.pay(null);
        Intent view = shadowOf(upi).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("upi://pay?pa=1234567890@BANK0001.ifsc.npci&pn=Test Shop&am=250.0&mam=0.01&tn=Bill 7", view.getData().toString());
    }
}
