/*
 * Onboarding walkthrough of six feature pages, each built from a background colour, two drawables,
 * a title and a description, and handed in order to an OnboardingController attached to the root
 * view. The floating button starts hidden, and its clicks go to a BalanceClickListener bound to
 * this activity. A WalkthroughHolder for this activity is set as the controller's walkthroughHost
 * once the controller is built. skip ends the walkthrough and, when the screen was opened for
 * registration, continues to ManageCompany.
 */
package melnoria.gstbillingapp.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.config.InvoiceHelper;

import account.otp.BalanceClickListener;
import account.otp.WalkthroughHolder;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.ManageCompany;

import java.util.ArrayList;
import java.util.List;

import onboarding.OnboardingController;
import onboarding.OnboardingPage;

import base.SecureActivity;

public class Walkthrough extends SecureActivity {

    public FloatingActionButton floatingButton;
    public static final int FIRST_PAGE = 0;

    public TextView skipView;

    public Window window;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Walkthrough);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding_main_layout);

        // The button is hidden at start; its listener is set further down.
        floatingButton = findViewById(R.id.fab);
        skipView = findViewById(R.id.skipper);
        floatingButton.hide();

        View rootView = findViewById(R.id.onboardingRootView);

        // The order in which pages are added is the order passed to the controller.
        ArrayList<OnboardingPage> pages = new ArrayList<>();

        OnboardingPage walkthroughPage1 = new OnboardingPage(getResources().getColor(R.color.w1), R.drawable.w1h,
                R.drawable.w1t,
                InvoiceHelper.getStringRes(R.string.Business_Position),
                InvoiceHelper.getStringRes(R.string.Track_ups_and_downs_to_monitor_business_and_sales_position));
        pages.add(walkthroughPage1);

        OnboardingPage walkthroughPage2 = new OnboardingPage(getResources().getColor(R.color.hari), R.drawable.w2h,
                R.drawable.w2t,
                InvoiceHelper.getStringRes(R.string.Advance_Reports),
                InvoiceHelper.getStringRes(R.string.report_walkthrough_tale));
        pages.add(walkthroughPage2);

        OnboardingPage walkthroughPage3 = new OnboardingPage(getResources().getColor(R.color.w3), R.drawable.w3h,
                R.drawable.w3t,
                InvoiceHelper.getStringRes(R.string.Go_Paperless),
                InvoiceHelper.getStringRes(R.string.Save_bills_and_invoices_digitally_and_access_them_anytime__anywhere));
        pages.add(walkthroughPage3);

        OnboardingPage walkthroughPage4 = new OnboardingPage(getResources().getColor(R.color.w4), R.drawable.w4h,
                R.drawable.w4t,
                InvoiceHelper.getStringRes(R.string.Digital_Catalogue),
                InvoiceHelper.getStringRes(R.string.Classify_products_and_stocks_as_categories_in_a_systematic_order));
        pages.add(walkthroughPage4);

        OnboardingPage walkthroughPage5 = new OnboardingPage(getResources().getColor(R.color.w6), R.drawable.w5h,
                R.drawable.w5t,
                InvoiceHelper.getStringRes(R.string.Barcode_POS),
                InvoiceHelper.getStringRes(R.string.Create_QR_to_identify_products_while_billing__similar_as_product_barcode));
        pages.add(walkthroughPage5);

        OnboardingPage walkthroughPage6 = new OnboardingPage(getResources().getColor(R.color.w5), R.drawable.w6h,
                R.drawable.w6t,
                InvoiceHelper.getStringRes(R.string.Stock_Management),
                InvoiceHelper.getStringRes(R.string.View_status_about_your_inventory_and_get_notified_about_low_stock));
        pages.add(walkthroughPage6);


        // The controller receives the root view, the page list and the application context; its
        // walkthroughHost is assigned only after construction, at the end of onCreate.
        OnboardingController mOnboardingController = new OnboardingController(rootView, pages, getApplicationContext());
        floatingButton.setOnClickListener(new BalanceClickListener(this, 0));

        window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);


        mOnboardingController.walkthroughHost = new WalkthroughHolder(this);
    }

    /**
     * Skip handler. getIntent().getExtras() must not be null, so this activity has to be started
     * with extras, as Terms does with register set to true.
     */
    public void skip(View view) {
        // With register true, ManageCompany is opened with register set to true as well; in either
        // case this screen finishes.
        if (getIntent().getExtras().getBoolean("register")) {
            Intent intent = new Intent(getApplicationContext(), ManageCompany.class);
            intent.putExtra("register", true);
            startActivity(intent);
        }
        finish();
    }
}
