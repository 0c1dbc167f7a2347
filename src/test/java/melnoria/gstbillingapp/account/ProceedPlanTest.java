/*
 * Walks through buying the yearly plan. A test picks it from the plan list, opens the checkout
 * through an `ActivityController` and checks the price with GST. It then fills the billing form
 * and checks the extras handed to the payment gateway. The controller is kept in a field so the
 * payment test can pause and resume the checkout, which re-reads the plan and closes the screen.
 * The second test enters dealer IDs and checks that the backend accepts or rejects them before
 * payment.
 */
package melnoria.gstbillingapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import account.otp.ModeWebViewClient;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.AccountSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** Buying a plan: the price with GST, a dealer ID, the billing form, the payment page. */
@RunWith(RobolectricTestRunner.class)
public class ProceedPlanTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        AccountSteps.newProcess();
        shop = Shop.signedIn();
        // A business is added so that the billing form can prefill its name. Earlier starts are
        // then forgotten, so `started` only sees this test's screens.
        shop.addBusiness(Shop.BUSINESS);
        AccountSteps.forgetStarted();
    }

    @After
    public void tearDown() {
        shop.close();
    }

    /**
     * Set by `chooseYearly`. Only this controller can later drive pause and resume on the
     * checkout.
     */
    private ActivityController<ProceedPlan> controller;

    /** Plan list, then the yearly plan's Subscribe button. */
    private ProceedPlan chooseYearly() throws Exception {
        Plan plan = Host.launch(new Intent(Host.app(), Plan.class));
        RecyclerView picker = plan.findViewById(R.id.item_picker);
        assertTrue(Host.idleUntil(() -> picker.getAdapter() != null, 10000));
        PanelSteps.click(PanelSteps.row(picker, 1).findViewById(R.id.subscribe));
        Intent intent = AccountSteps.started(ProceedPlan.class);
        assertEquals("Y1", intent.getStringExtra("plancode"));
        controller = Robolectric.buildActivity(ProceedPlan.class, intent).setup();
        Host.idle();
        return controller.get();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void billingDetailsGoToThePaymentPageAndThePlanIsReadAgain() throws Exception {
        ProceedPlan checkout = chooseYearly();
        View screen = checkout.findViewById(android.R.id.content);
        // 1999 and 18% GST.
        assertTrue(text(screen, R.id.gstamount), text(screen, R.id.gstamount).contains("359.82"));
        assertTrue(text(screen, R.id.total), text(screen, R.id.total).contains("2,358.82"));

        // The first Pay click only reveals the billing layout, prefilled with the business name. A
        // second click is needed to submit.
        PanelSteps.click(checkout.payButton);
        assertEquals(View.VISIBLE, checkout.billLayout.getVisibility());
        assertEquals(Shop.BUSINESS, checkout.businessName.getText().toString());
        ((EditText) checkout.findViewById(R.id.addr)).setText("1 Main Road");
        // Position 0 of the state spinner is refused with the "Select State" toast, and no payment
        // screen starts.
        checkout.stateSpinner.setSelection(0);
        PanelSteps.click(checkout.payButton);
        assertEquals(checkout.getString(R.string.Select_State), PanelSteps.toast());

        // Index 12 is expected to be written into `gst_details` as "24-Gujarat", together with the
        // typed address. The dealer extra is empty because no dealer ID was checked.
        checkout.stateSpinner.setSelection(12);
        PanelSteps.click(checkout.payButton);
        Intent pay = AccountSteps.started(PaymentGateway.class);
        assertEquals("Y1", pay.getStringExtra("plancode"));
        assertEquals("", pay.getStringExtra("dealer"));
        JSONObject bill = new JSONObject(pay.getStringExtra("gst_details"));
        assertTrue(bill.toString(), bill.toString().contains("24-Gujarat") && bill.toString().contains("1 Main Road"));

        PaymentGateway gateway = Host.launch(pay);
        WebView page = gateway.findViewById(R.id.webview);
        // A UPI link of the page goes to a payment app.
        new ModeWebViewClient(gateway, 0).shouldOverrideUrlLoading(page, "upi://pay?pa=shop@bank&am=2358.82");
        assertEquals(Uri.parse("upi://pay?pa=shop@bank&am=2358.82"), shadowOf(gateway).getNextStartedActivity().getData());

        // Back from the payment: the plan is read again; the stand-in backend took no payment.
        controller.pause().resume();
        assertTrue(Host.idleUntil(checkout::isFinishing, 10000));
        assertEquals(0, App.getPrefs().prefs.getInt("is_paid", -1));
    }

    @Test
    public void dealerIdIsCheckedOnTheBackend() throws Exception {
        ProceedPlan checkout = chooseYearly();
        checkout.nameInput.setText("GBA999999");
        // A dealer ID unknown to the backend leaves `dealerCode` empty once the progress bar
        // hides.
        PanelSteps.click(checkout.proceedButton);
        Host.idleUntil(() -> checkout.progressBar.getVisibility() == View.GONE, 10000);
        assertEquals("", checkout.dealerCode);
        // Paying with a dealer ID that was not found asks first.
        PanelSteps.click(checkout.payButton);
        TextView message = PanelSteps.dialog().findViewById(R.id.message);
        // Paying with an unverified ID first shows a dialog whose message begins with that ID.
        // Confirming it still opens the billing form.
        assertTrue(message.getText().toString().startsWith("GBA999999 "));
        PanelSteps.clickInDialog(R.id.positiveBtn);
        assertEquals(View.VISIBLE, checkout.billLayout.getVisibility());
        // Back closes the billing form, so the next Pay click below has to reveal it again.
        checkout.onBackPressed();
        Host.idle();

        // The shop's own registration number is accepted as a dealer ID. It is stored in
        // `dealerCode` and shown with the success view.
        checkout.nameInput.setText(shop.registration);
        PanelSteps.click(checkout.proceedButton);
        assertTrue(Host.idleUntil(() -> checkout.dealerCode.equals(shop.registration), 10000));
        assertEquals(View.VISIBLE, checkout.refSuccess.getVisibility());
        PanelSteps.click(checkout.payButton);
        assertEquals(View.VISIBLE, checkout.billLayout.getVisibility());
    }
}
